/*
 * Callback that receives fitted weights keyed by analyzer class name.
 */
package ch.usi.inf.prompter.model;

import java.util.Map;

interface IAnalysisResultHandler {
	
	public void onAnalysisDone(Map<String,Double> analysisParameters);

}
