package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.List;
import java.util.Map;

/**
 * 
 * Interface for analyzers.
 *
 */
public interface IAnalyzer {

	/**
	 * Returns a set of documents associated to a confidence level (number
	 * between 0 and 1) that indicates the confidence level (the higher values
	 * indicate the higher confidence levels) of documents with respect to a
	 * given context.
	 * 
	 * @param contextData
	 * @param docs
	 * @return a set of documents associated to a confidence level (number
	 *         between 0 and 1) that indicates the confidence level (the higher
	 *         values indicate the higher confidence levels) of documents with
	 *         respect to a given context.
	 */
	public Map<DocumentBase, Double> getSimilarities(
			PrompterContextData contextData, List<DocumentBase> docs);

	/**
	 * Returns a number between 0 and 1 which indicates the similarity of a
	 * document with respect to a given context.
	 * 
	 * @param contextData
	 * @param doc
	 * @return a number between 0 and 1 which indicates the similarity of a
	 *         document with respect to a given context.
	 */
	public double getSimilarity(PrompterContextData contextData,
			DocumentBase doc);

}
