package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.PrompterServiceConstants;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * It evaluates the confidence level for a document with respect to a given
 * context.
 * 
 * This class aggregates all the analyzers for the confidence evaluation.
 */
public class ConfidenceLevelEvaluator {

	private final Map<IAnalyzer, Double> analyzers;
	/**
	 * Holds the scores of the most recently scored document, keyed by analyzer simple class name.
	 * Each document overwrites the previous entries.
	 */
	private final Map<String, Double> analyzersValues;

	private File dumpFile;

	/**
	 * Default constructor.
	 */
	public ConfidenceLevelEvaluator() {
		analyzers = new HashMap<IAnalyzer, Double>();
		analyzersValues = new HashMap<String, Double>();

		// The weights add up to 1.00, so the confidence stays in 0 to 1 when every analyzer does.
		// For example, all scores at 0.5 give 0.5.
		analyzers.put(new MethodInvocationAnalyzer(), 0.30);
		analyzers.put(new TextCosineSimilarityAnalyzer(
				PrompterServiceConstants.PROMPTER_SERVICE_CONF.resolve(
						"stopwords.txt").toFile()), 0.32);
		analyzers.put(new TagsAnalyzer(), 0.18);
		analyzers.put(new UserReputationAnalyzer(), 0.13);
		analyzers.put(new QuestionScoreAnalyzer(), 0.07);

	}

	/**
	 * Picks the first numbered CSV, starting at 1, that does not exist yet. Each call to
	 * getConfidenceLevels moves on to a fresh file.
	 */
	private void setDumpFileName() {
		int i = 0;
		File f;
		do {
			i++;
			f = new File("/Users/someuser/Desktop/docs/" + i + ".csv");
		} while (f.exists());

		dumpFile = f;

	}

	/**
	 * Writes the URL, the five analyzer scores and the confidence, in that order. Keys must match
	 * analyzer simple class names, and a missing key is written as "null".
	 */
	private void printDump(DocumentBase doc,
			Map<String, Double> analyzers_values, double confidence) {
		try {
			File f = dumpFile;
			FileWriter fw = new FileWriter(f, true);

			fw.append(doc.getUrl() + ",");
			fw.append(analyzers_values.get("MethodInvocationAnalyzer") + ",");
			fw.append(analyzers_values.get("TextCosineSimilarityAnalyzer")
					+ ",");
			fw.append(analyzers_values.get("TagsAnalyzer") + ",");
			fw.append(analyzers_values.get("UserReputationAnalyzer") + ",");
			fw.append(analyzers_values.get("QuestionScoreAnalyzer") + ",");
			fw.append(confidence + "\n");

			fw.flush();
			fw.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a value between 0 and 1 which indicates the confidence level
	 * (higher values indicates a higher level of confidence) of a document with
	 * respect to a given context.
	 * 
	 * @param contextData
	 * @param document
	 * @return a value between 0 and 1 which indicates the confidence level
	 *         (higher values indicates a higher level of confidence) of a
	 *         document with respect to a given context.
	 */
	public double getConfidenceLevel(final PrompterContextData contextData,
			DocumentBase document) {
		List<DocumentBase> documents = new ArrayList<DocumentBase>();
		documents.add(document);

		Map<DocumentBase, Double> levels = getConfidenceLevels(contextData,
				documents);

		// A document with no entry in the result gets 0.0.
		if (levels.containsKey(document))
			return levels.get(document);

		return 0.0;
	}

	/**
	 * Returns a list of documents associated to a confidence level (value
	 * between 0 and 1) which indicates the confidence level (higher values
	 * indicates a higher confidence level) of a given document (with respect to
	 * a given context). The list is sorted by confidence level (in descending
	 * order).
	 * 
	 * @param contextData
	 * @param documents
	 * @return a list of documents associated to a confidence level (value
	 *         between 0 and 1) which indicates the confidence level (higher
	 *         values indicates a higher confidence level) of a given document
	 *         (with respect to a given context). The list is sorted by
	 *         confidence level (in descending order).
	 */
	public Map<DocumentBase, Double> getConfidenceLevels(
			final PrompterContextData contextData, List<DocumentBase> documents) {

		setDumpFileName();

		final Map<DocumentBase, Map<String, Double>> vals = new HashMap<DocumentBase, Map<String, Double>>();

		Map<DocumentBase, Double> confidenceLevels = new HashMap<DocumentBase, Double>();

		// The comparator orders by descending confidence, documents of equal confidence by their URL,
		// and reads confidenceLevels, so a document must be in that map before it goes into this one.
		Map<DocumentBase, Double> sortedLevels = new TreeMap<DocumentBase, Double>(
				new Comparator<DocumentBase>() {

					@Override
					public int compare(DocumentBase doc1, DocumentBase doc2) {

						Double conf1 = confidenceLevels.get(doc1);

						// A document not yet in confidenceLevels compares as confidence 0.0.
						int order = confidenceLevels.get(doc2).compareTo(
								conf1 == null ? 0.0 : conf1);
						return order != 0 ? order : doc1.getUrl().compareTo(doc2.getUrl());
					}

				});

		for (DocumentBase doc : documents) {
			double confidence = 0.0;

			for (Map.Entry<IAnalyzer, Double> e : analyzers.entrySet()) {

				IAnalyzer analyzer = e.getKey();
				double weight = e.getValue();

				// The sum does not depend on the HashMap's iteration order, so any analyzer order
				// gives the same total.
				double score = analyzer.getSimilarity(contextData, doc);

				analyzersValues.put(analyzer.getClass().getSimpleName(), score);

				confidence += weight * score;
			}

			vals.put(doc, analyzersValues);
			// This must come before sortedLevels.put, because the comparator looks the new
			// document up here.
			confidenceLevels.put(doc, confidence);
			sortedLevels.put(doc, confidence);
		}

		return sortedLevels;
	}

	/**
	 * Returns the live map, which reflects only the last document scored.
	 */
	public Map<String, Double> getAnalyzersValues() {
		return this.analyzersValues;
	}
}
