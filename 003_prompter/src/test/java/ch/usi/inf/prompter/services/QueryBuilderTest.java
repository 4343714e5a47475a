/*
 * Checks QueryBuilder.getQuery and QueryService.buildQuery against the entropies that
 * ServiceHome.prepare writes into terms_quality. Each query is expected to end in "java". Whether
 * to trigger depends on how the median entropy of the query terms compares with the threshold in
 * the options.
 */
package ch.usi.inf.prompter.services;

import ch.usi.inf.prompter.ServiceHome;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterQueryResponse;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;

import java.util.Arrays;

import junit.framework.TestCase;

public class QueryBuilderTest extends TestCase {

	private static final String CODE = "public List<String> readLines(File file) throws IOException {\n"
			+ "	BufferedReader reader = new BufferedReader(new FileReader(file));\n"
			+ "	List<String> lines = new ArrayList<String>();\n"
			+ "	String line = reader.readLine();\n"
			+ "	while (line != null) { lines.add(line); line = reader.readLine(); }\n"
			+ "	reader.close();\n"
			+ "	return lines;\n"
			+ "}";

	@Override
	protected void setUp() throws Exception {
		ServiceHome.prepare();
	}

	public void testQueryHoldsTheLowEntropyTermsAndEndsInJava() throws Exception {
		PrompterContextData ctx = new PrompterContextData();
		ctx.setEntityCode(CODE);
		// One type is given fully qualified and one bare, and both forms are passed in the same
		// list.
		ctx.setApiTypes(Arrays.asList("java.io.BufferedReader", "FileReader"));

		String query = new QueryBuilder().getQuery(ctx);

		// Five terms by frequency times (1 - entropy): "lines" is merged into "line", the terms
		// without entropy score 0 and "IOException" is dropped with its "exception" part.
		assertEquals("line reader list file buffered java", query);
	}

	public void testTermsOneEditApartAreMergedIntoTheMoreFrequent() throws Exception {
		PrompterContextData ctx = new PrompterContextData();
		ctx.setEntityCode("list list lists lists lists");

		// "list" occurs twice and "lists" three times. They are one edit apart, so only the more
		// frequent "lists" stays.
		assertEquals("lists java", new QueryBuilder().getQuery(ctx));
	}

	public void testBuildQueryTriggersWhenTheMedianEntropyIsBelowTheThreshold() {
		PrompterServiceOpts opts = new PrompterServiceOpts();
		PrompterContextData ctx = new PrompterContextData();
		ctx.setEntityCode("reader reader reader line line file buffered stream");
		opts.setContext(ctx);

		// Entropies 0.1 (java) to 0.6: the median of six takes the lower middle, 0.3.
		opts.setEntropyThreshold(0.35);
		PrompterQueryResponse response = new QueryService().buildQuery(opts);
		assertEquals("reader line file buffered stream java", response.getContext().getQuery());
		assertTrue(response.isToTrigger());

		// A median equal to the threshold does not trigger, so the comparison is strict.
		opts.setEntropyThreshold(0.3);
		assertFalse(new QueryService().buildQuery(opts).isToTrigger());
	}
}
