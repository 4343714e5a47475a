/*
 * Scores a document between 0 and 1 from the score of its first body node, read as the question,
 * using a logistic curve. A document with an empty body, or whose first node is not a
 * StackExchangeNode, gets 0.0.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.base.DocumentNode;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeNode;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It implements the confidence level based on the score/reputation of the
 * question.
 */
public class QuestionScoreAnalyzer implements IAnalyzer {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<DocumentBase, Double> getSimilarities(
			PrompterContextData contextData, List<DocumentBase> docs) {

		Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();

		for (DocumentBase doc : docs) {
			similarities.put(doc, getSimilarity(contextData, doc));
		}

		return similarities;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getSimilarity(PrompterContextData contextData,
			DocumentBase doc) {

		List<DocumentNode> nodes = doc.getBody();

		if (nodes.isEmpty())
			return 0.0;

		// Only the first node is looked at, and later StackExchangeNodes are ignored. Example:
		// score 0 gives 1 / (1 + e^1.554239) ≈ 0.17, and score 3 gives about 0.81.
		if (!(nodes.get(0) instanceof StackExchangeNode))
			return 0.0;

		StackExchangeNode node = (StackExchangeNode) nodes.get(0);

		// logistic function of the question score
		return 1 / (1 + Math.exp(1.554239 - node.getScore()));
	}
}
