package ch.usi.inf.prompter.keyword;

import ch.usi.inf.prompter.ServiceHome;

import java.util.Arrays;

import junit.framework.TestCase;

public class StandardKeywordExtractorTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		ServiceHome.prepare();
	}

	public void testFilterChain() throws Exception {
		StandardKeywordExtractor extractor = new StandardKeywordExtractor();

		// Symbols and digits split tokens, camel case keeps the whole word beside its parts,
		// stop words, short words and words holding "exception" go.
		assertEquals(Arrays.asList("readline", "read", "line", "buffer", "catch", "parsexml", "parse", "xml", "node"),
				extractor.extractKeywords("new readLine(buffer2); catch (IOException e) parseXML.node"));
	}
}
