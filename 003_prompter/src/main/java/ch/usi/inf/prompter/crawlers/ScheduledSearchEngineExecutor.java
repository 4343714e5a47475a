/*
 * Answers each query with a single crawler chosen by priority. A crawler that throws IOException
 * is suspended for 1300 ms and another is tried. When every crawler is suspended, one is picked at
 * random.
 */
package ch.usi.inf.prompter.crawlers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

import org.reflections.Reflections;

public final class ScheduledSearchEngineExecutor {

	private final Map<WebSearchCrawlerPriority, List<WebSearchCrawler>> priorityMap;

	/**
	 * Maps each suspended crawler to the time, in milliseconds, when it was suspended.
	 */
	private final Map<WebSearchCrawler, Long> suspended;

	/**
	 * Milliseconds a crawler stays suspended before restoreCrawlers releases it.
	 */
	private final long suspensionTime = 1300;

	public ScheduledSearchEngineExecutor() throws InstantiationException, IllegalAccessException {
		this.suspended = new HashMap<WebSearchCrawler, Long>();
		this.priorityMap = new HashMap<WebSearchCrawlerPriority, List<WebSearchCrawler>>();
		final Reflections reflections = new Reflections(ScheduledSearchEngineExecutor.class.getPackage().getName());

		final Set<Class<? extends WebSearchCrawler>> classes = reflections.getSubTypesOf(WebSearchCrawler.class);

		for (final Class<? extends WebSearchCrawler> c : classes) {
			final WebSearchCrawler instance = c.newInstance();
			if (!this.priorityMap.containsKey(instance.getPriority())) {
				this.priorityMap.put(instance.getPriority(), new ArrayList<WebSearchCrawler>());
			}
			this.priorityMap.get(instance.getPriority()).add(instance);
		}
	}

	public List<SearchResult> performQuery(final String query) throws IOException {
		WebSearchCrawler crawler = null;
		// The loop ends only by returning results or by throwing.
		while (true) {
			try {
				crawler = this.selectCrawler();
				Logger.getLogger("DEBUG:").info("Crawler - " + crawler.getClass().getSimpleName());
				return crawler.onlyResultsForSite("stackoverflow.com").query(query);
			} catch (final IOException e) {
				// A crawler that was suspended already was picked because every crawler is: it stays
				// set, so the query fails.
				if (crawler != null && this.suspended.put(crawler, Calendar.getInstance().getTimeInMillis()) == null) {
					crawler = null;
				}
				e.printStackTrace();
				if (crawler != null) {
					throw new IOException("Impossible to retrieve results from the web.");
				}
			}
		}
	}

	private void restoreCrawlers() {
		final List<WebSearchCrawler> toRestore = new ArrayList<WebSearchCrawler>();
		for (final Map.Entry<WebSearchCrawler, Long> e : this.suspended.entrySet()) {
			final long suspdendedTime = e.getValue();
			final long now = Calendar.getInstance().getTimeInMillis();
			final long diff = now - suspdendedTime;
			// Example: a crawler suspended at 10,000 ms and checked at 11,200 gives a difference
			// of 1,200 and stays suspended; at 11,400 the difference is 1,400 and it is restored.
			if (diff > this.suspensionTime) {
				toRestore.add(e.getKey());
			}
		}
		// Crawlers are removed after the loop because removing them during iteration would throw
		// ConcurrentModificationException.
		for (final WebSearchCrawler crawler : toRestore) {
			this.suspended.remove(crawler);
		}
	}

	private WebSearchCrawler selectCrawler() {
		this.restoreCrawlers();
		// Priorities are tried in the enum's declaration order, and crawlers within one priority
		// in the order they were added.
		for (final WebSearchCrawlerPriority p : WebSearchCrawlerPriority.values()) {
			if (this.priorityMap.containsKey(p)) {
				final List<WebSearchCrawler> crawlers = this.priorityMap.get(p);
				for (final WebSearchCrawler crawler : crawlers) {
					if (!this.suspended.containsKey(crawler)) {
						return crawler;
					}
				}

			}
		}
		// all crawlers are suspended: pick a random one
		final Random rand = new Random();
		final WebSearchCrawlerPriority[] values = WebSearchCrawlerPriority.values();
		WebSearchCrawlerPriority priorityValue = null;
		// Draws priorities until one has crawlers; this needs at least one crawler in priorityMap.
		while (priorityValue == null || !this.priorityMap.containsKey(priorityValue)) {
			priorityValue = values[rand.nextInt(values.length)];
		}

		final List<WebSearchCrawler> crawlers = this.priorityMap.get(priorityValue);

		return crawlers.get(rand.nextInt(crawlers.size()));
	}

}
