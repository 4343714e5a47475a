/*
 * Sends one query to every crawler in this package at once and merges the answers. The constructor
 * finds and instantiates each WebSearchCrawler subclass. performQuery runs each crawler on its own
 * pool thread, limited to stackoverflow.com, and joins the lists without duplicate URLs.
 */
package ch.usi.inf.prompter.crawlers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import org.reflections.Reflections;

public class MultiRequestSearchEngineExecutor implements ISearchEngineExecutor {
	private final List<WebSearchCrawler> crawlers = new ArrayList<>();

	private class CrawlerCallable implements Callable<List<SearchResult>> {
		private final WebSearchCrawler crawler;
		private final String query;

		public CrawlerCallable(final String query, final WebSearchCrawler crawler) {
			this.query = query;
			this.crawler = crawler;
		}

		@Override
		public List<SearchResult> call() throws Exception {
			List<SearchResult> results = new ArrayList<>();
			try {
				// A failure becomes an empty list, so one failing engine does not fail the whole
				// query.
				results = this.crawler.onlyResultsForSite("stackoverflow.com").query(this.query);
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return results;
		}
	}

	public MultiRequestSearchEngineExecutor() throws InstantiationException, IllegalAccessException {
		// The package name comes from ScheduledSearchEngineExecutor, which is in the same package.
		// Each class found needs a public no-argument constructor, or newInstance throws.
		final Reflections reflections = new Reflections(ScheduledSearchEngineExecutor.class.getPackage().getName());

		final Set<Class<? extends WebSearchCrawler>> classes = reflections.getSubTypesOf(WebSearchCrawler.class);

		for (final Class<? extends WebSearchCrawler> c : classes) {
			final WebSearchCrawler instance = c.newInstance();
			this.crawlers.add(instance);
		}
	}

	@Override
	public List<SearchResult> performQuery(final String query) throws IOException, InterruptedException,
			ExecutionException {
		final Set<SearchResult> results = new HashSet<SearchResult>();
		final List<Future<List<SearchResult>>> futures = new ArrayList<>();
		// The pool has one thread per crawler. With no crawlers its size is zero, and creating it
		// throws IllegalArgumentException.
		final ExecutorService executorService = Executors.newFixedThreadPool(this.crawlers.size());

		for (final WebSearchCrawler c : this.crawlers) {
			final CrawlerCallable worker = new CrawlerCallable(query, c);

			futures.add(executorService.submit(worker));
		}
		for (final Future<List<SearchResult>> future : futures) {
			// Waits for each crawler in turn. The set keeps the first result seen for each URL,
			// and the returned list has no defined order.
			results.addAll(future.get());
		}
		Logger.getLogger("DEBUG: ").info(results.size() + " results retrieved from search engines.");
		executorService.shutdown();
		return new ArrayList<SearchResult>(results);
	}
}
