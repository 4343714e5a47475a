/*
 * Scores a document between 0 and 1 by the score of its accepted answer. The body is scanned for
 * the first StackExchangeNode marked as accepted, and that node's score goes through a logistic
 * curve. A document without one gets 0.0.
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
 * It implements the confidence level for the "right" answer.
 */
public class AcceptedAnswerAnalyzer implements IAnalyzer {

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

		for (DocumentNode node : doc.getBody()) {

			if (!(node instanceof StackExchangeNode))
				continue;

			StackExchangeNode stackNode = (StackExchangeNode) node;

			// The method returns at the first accepted answer, so any later one is ignored. The
			// curve rises with the score: score 0 gives 1 / (1 + e^3.227824) ≈ 1 / 26.2 ≈ 0.038,
			// and score 5 gives 1 / (1 + e^-1.772) ≈ 0.85.
			if (stackNode.isAcceptedAnswer()) {
				// logistic function of the answer score
				return 1 / (1 + Math.exp(3.227824 - stackNode.getScore()));
			}

		}

		return 0.0;
	}
}
