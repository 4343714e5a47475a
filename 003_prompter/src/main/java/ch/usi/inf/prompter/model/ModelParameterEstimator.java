/*
 * Holds one weight per analyzer class, keyed by class name. Initial weights are equal, shared
 * among the IAnalyzer subtypes found by scanning the analyzer package. update starts a
 * DataAnalyzerThread, whose result replaces the whole map through onAnalysisDone. Because the
 * field is volatile, readers see either the old map or the new one.
 */
package ch.usi.inf.prompter.model;

import ch.usi.inf.prompter.analyzers.IAnalyzer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;

public class ModelParameterEstimator implements IAnalysisResultHandler {
	
	private volatile Map<String,Double> parameters;
	private static ModelParameterEstimator instance;
	
	public ModelParameterEstimator() {
		
		parameters = new HashMap<String,Double>();
				
		Reflections reflections = new Reflections(IAnalyzer.class.getPackage().getName());

		Set<Class<? extends IAnalyzer>> classes = reflections.getSubTypesOf(IAnalyzer.class);
		
		for(Class<? extends IAnalyzer> c : classes) {
			
			// With n subtypes each weight starts at 1/n, for example 0.25 when four are found.
			parameters.put(c.getName(),1.0 / (double)classes.size());
			
		}
		
	}
	
	public static ModelParameterEstimator getInstance() {
		
		if(instance == null) {
			
			instance = new ModelParameterEstimator();
			
		}
		
		return instance;
		
	}
	
	public void update() throws ClassNotFoundException {
		
		Thread thread = new Thread(new DataAnalyzerThread(this));
		thread.start();
		
	}
	
	@Override
	public synchronized void onAnalysisDone(Map<String,Double> analysisParameters) {
		
		this.parameters = analysisParameters;
		
	}
	
	/**
	 * Unboxing throws NullPointerException if the analyzer's class name has no entry in the map.
	 */
	public double getParameterValue(IAnalyzer analyzer) {
		
		return this.parameters.get(analyzer.getClass().getName());
		
	}
	
	public Map<String,Double> getParameters() {
		
		return this.parameters;
		
	}
	
}
