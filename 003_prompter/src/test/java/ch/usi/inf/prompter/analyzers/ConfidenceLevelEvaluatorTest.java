/*
 * Runs ConfidenceLevelEvaluator over the sample discussions and checks the order of the map it
 * returns. The tests take the map's iteration order as the ranking, so the map must keep its
 * entries sorted by level, highest first. The second test adds a copy of a discussion under
 * another URL to check that two documents with equal levels both keep an entry.
 */
package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.Discussions;
import ch.usi.inf.prompter.ServiceHome;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class ConfidenceLevelEvaluatorTest extends TestCase {

	public void testTheMatchingDiscussionRanksFirst() throws Exception {
		ServiceHome.prepare();
		List<DocumentBase> docs = Discussions.documents();
		PrompterContextData ctx = new PrompterContextData();
		ctx.setEntityCode("BufferedReader reader = new BufferedReader(new FileReader(file));\n"
				+ "String line = reader.readLine();\nwhile (line != null) { line = reader.readLine(); }\nreader.close();");
		ctx.setApiInvokedMethodNames(Arrays.asList("readLine", "close"));
		ctx.setApiTypes(Arrays.asList("java.io.BufferedReader", "java.io.FileReader"));
		ctx.setQuery("buffered reader file line java");

		Map<DocumentBase, Double> levels = new ConfidenceLevelEvaluator().getConfidenceLevels(ctx, docs);

		assertEquals(2, levels.size());
		// The first key in iteration order counts as the top-ranked document.
		DocumentBase first = levels.keySet().iterator().next();
		assertEquals(Discussions.READ_LINES, first.getUrl());
		assertTrue(levels.get(first) > levels.get(docs.get(0)));
	}

	public void testDiscussionsOfEqualConfidenceBothStay() throws Exception {
		ServiceHome.prepare();
		List<DocumentBase> docs = Discussions.documents();
		// A second call to documents() builds separate objects, so changing this copy's URL leaves
		// docs.get(0) as it was.
		DocumentBase copy = Discussions.documents().get(0);
		copy.setUrl(Discussions.SORT_MAP + "-copy");
		docs.add(copy);
		PrompterContextData ctx = new PrompterContextData();
		ctx.setEntityCode("entries.sort(Map.Entry.comparingByValue());");
		ctx.setApiInvokedMethodNames(Arrays.asList("entrySet", "sort", "getValue"));
		ctx.setQuery("sort map values java");

		Map<DocumentBase, Double> levels = new ConfidenceLevelEvaluator().getConfidenceLevels(ctx, docs);

		assertEquals(3, levels.size());
		assertEquals(levels.get(docs.get(0)), levels.get(copy));
		// Starting at MAX_VALUE lets the first level pass. Each later level must not exceed the
		// one before it.
		Double previous = Double.MAX_VALUE;
		for (Double level : levels.values()) {
			assertTrue(level <= previous);
			previous = level;
		}
	}
}
