package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.ServiceHome;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class ScheduledSearchEngineExecutorTest extends TestCase {

	private static final List<String> HIGH = Arrays.asList("Google", "StartPage");

	private String engine(ScheduledSearchEngineExecutor executor) throws Exception {
		List<SearchResult> results = executor.performQuery("jlabel background color java");
		assertFalse(results.isEmpty());
		return results.get(0).getCrawlerName();
	}

	public void testFailingCrawlersAreSuspendedForTheNextInPriority() throws Exception {
		ServiceHome.useStandIn();
		ScheduledSearchEngineExecutor executor = new ScheduledSearchEngineExecutor();
		assertTrue(HIGH.contains(engine(executor)));

		// Both high-priority engines are cut off from the stand-in, so they fail and are suspended.
		System.setProperty("http.nonProxyHosts", "localhost|127.*|www.google.com|startpage.com");
		assertFalse(HIGH.contains(engine(executor)));
		System.clearProperty("http.nonProxyHosts");
		assertFalse(HIGH.contains(engine(executor)));

		Thread.sleep(1400);
		assertTrue(HIGH.contains(engine(executor)));
	}
}
