/*
 * Drives ScheduledSearchEngineExecutor against the server configured by ServiceHome.useStandIn.
 * Engines are cut off by listing their hosts in http.nonProxyHosts, so requests to those hosts
 * skip the proxy and fail. engine() runs one query and reports which crawler produced the first
 * result, which shows which priority level answered. The state of each executor, including
 * suspensions, carries across its successive queries.
 */
package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.ServiceHome;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

public class ScheduledSearchEngineExecutorTest extends TestCase {

	/**
	 * The two highest-priority crawlers.
	 */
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
		// The hosts are reachable again, yet the suspended engines are still skipped, so a
		// lower-priority engine answers.
		assertFalse(HIGH.contains(engine(executor)));

		// Waits 1.4 s. The suspension must end within that time for the high-priority engines to
		// answer again.
		Thread.sleep(1400);
		assertTrue(HIGH.contains(engine(executor)));
	}

	public void testTheQueryFailsWhenEveryCrawlerFails() throws Exception {
		ServiceHome.useStandIn();
		ScheduledSearchEngineExecutor executor = new ScheduledSearchEngineExecutor();
		// Every engine is cut off from the stand-in.
		System.setProperty("http.nonProxyHosts", "localhost|127.*|www.google.com|startpage.com|www.bing.com|blekko.com|search.yacy.net");
		// The query runs on a daemon thread and is awaited for at most 60 s, so a hanging query
		// can neither block the test forever nor keep the JVM alive.
		FutureTask<List<SearchResult>> query = new FutureTask<List<SearchResult>>(() -> executor.performQuery("jlabel background color java"));
		Thread thread = new Thread(query);
		thread.setDaemon(true);
		thread.start();
		try {
			query.get(60, TimeUnit.SECONDS);
			fail("results without a crawler");
		} catch (ExecutionException e) {
			// The executor's failure arrives wrapped in ExecutionException, and its cause must be
			// an IOException.
			assertTrue(e.getCause() instanceof IOException);
		} finally {
			// Cleared in finally so that later tests in the same JVM can reach every engine again.
			System.clearProperty("http.nonProxyHosts");
		}
	}
}
