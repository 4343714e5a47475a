package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lrg.dude.duplication.CodeFragment;
import lrg.dude.duplication.Duplication;

/**
 * It implements the confidence level for code similarity with the context.
 */
public class CodeSimilarityAnalyzer implements IAnalyzer {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<DocumentBase, Double> getSimilarities(
			PrompterContextData contextData, List<DocumentBase> docs) {
		Map<DocumentBase, Double> similarities = new HashMap<DocumentBase, Double>();

		for (DocumentBase doc : docs)
			similarities.put(doc, getSimilarity(contextData, doc));

		return similarities;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getSimilarity(PrompterContextData contextData,
			DocumentBase doc) {

		DuDeWrapper dude = new DuDeWrapper();
		dude.run(contextData, doc);

		List<Duplication> dups = dude.getDuplicationsForContext();

		// A set counts each context line once, even when several duplications cover it.
		Set<Long> lines = new HashSet<Long>();

		for (Duplication d : dups) {
			CodeFragment refCode = d.getReferenceCode();
			for (long i = refCode.getBeginLine(); i <= refCode.getEndLine(); i++)
				lines.add(i);
		}

		// This is the share of relevant context lines that appear in a clone. For example, 12
		// covered lines out of 40 relevant ones gives 0.3.
		double coverage = ((double) lines.size())
				/ ((double) dude.getRelevantLinesForContext());

		// The clamp keeps the value within the 0 to 1 range that IAnalyzer promises; a context
		// without relevant lines (0 / 0) has no coverage.
		return Double.isNaN(coverage) ? 0.0 : coverage > 1.0 ? 1.0 : coverage;
	}
}
