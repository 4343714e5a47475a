/*
 * Checks three analyzers one at a time against the two discussions from Discussions.documents().
 * All three tests share one context whose code setUp sets. setUp runs ServiceHome.prepare first,
 * so the stop-word file and the database exist before any analyzer or PrompterServiceConstants
 * needs them. Each test asks for similarities over the list and compares the values per document.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.Discussions;
import ch.usi.inf.prompter.ServiceHome;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.document.stackexchange.StackExchangeNode;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.utils.PrompterServiceConstants;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * The analyzers that the confidence evaluator leaves out.
 */
public class AnalyzersTest extends TestCase {

	/**
	 * Filled again by each setUp, so every test gets its own fresh documents.
	 */
	private List<DocumentBase> docs;

	private final PrompterContextData ctx = new PrompterContextData();

	@Override
	protected void setUp() throws Exception {
		ServiceHome.prepare();
		docs = Discussions.documents();
		// Eight relevant lines, four of them copied from the answer of the READ_LINES discussion.
		ctx.setEntityCode("int total = 0;\n"
				+ "for (Order order : orders) {\n"
				+ "BufferedReader reader = new BufferedReader(new FileReader(file));\n"
				+ "String line = reader.readLine();\n"
				+ "while (line != null) {\n"
				+ "    lines.add(line);\n"
				+ "}\n"
				+ "total += order.getAmount();\n"
				+ "return total;\n");
	}

	public void testCodeSimilarityIsTheShareOfContextLinesInAClone() {
		Map<DocumentBase, Double> similarities = new CodeSimilarityAnalyzer().getSimilarities(ctx, docs);

		// The context has eight relevant lines, and four of them occur in the second discussion's
		// answer: 4 / 8 = 0.5. The first discussion shares none, so its value is exactly 0.
		assertEquals(0.0, similarities.get(docs.get(0)), 0.0);
		assertEquals(0.5, similarities.get(docs.get(1)), 1e-9);
	}

	public void testLuceneTextSimilarityScoresTheMatchingDiscussionOnly() {
		// The stop-word file here is the one ServiceHome.prepare wrote under the service's conf
		// directory.
		LuceneTextAnalyzer analyzer = new LuceneTextAnalyzer(PrompterServiceConstants.PROMPTER_SERVICE_CONF.resolve("stopwords.txt").toFile());

		Map<DocumentBase, Double> similarities = analyzer.getSimilarities(ctx, docs);

		// Only the matching discussion is expected in the map. The other one still gets an
		// explicit 0 when asked on its own.
		assertEquals(1, similarities.size());
		assertTrue(similarities.get(docs.get(1)) > 0);
		assertEquals(0.0, analyzer.getSimilarity(ctx, docs.get(0)), 0.0);
	}

	public void testAcceptedAnswerScoresItsScoreOnALogisticCurve() {
		AcceptedAnswerAnalyzer analyzer = new AcceptedAnswerAnalyzer();
		DocumentBase unanswered = new DocumentBase();
		unanswered.addNode(new StackExchangeNode());

		// The expected value puts 20 into the logistic curve that the test name describes. A
		// document whose only node is a bare StackExchangeNode has no accepted answer, so it
		// scores 0.
		assertEquals(1 / (1 + Math.exp(3.227824 - 20)), analyzer.getSimilarities(ctx, docs).get(docs.get(1)), 1e-12);
		assertEquals(0.0, analyzer.getSimilarity(ctx, unanswered), 0.0);
	}
}
