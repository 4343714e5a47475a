/*
 * Crawls StartPage result pages: the search URL uses host: and -host: filters instead of site:,
 * and each result link in the HTML becomes a SearchResult ranked from 1.
 */
package ch.usi.inf.prompter.crawlers;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StartPageCrawler extends WebSearchCrawler {

	@Override
	protected List<SearchResult> parseRawResults(final String rawHTMLResults) {
		final List<SearchResult> results = new ArrayList<SearchResult>();
		final Document doc = Jsoup.parse(rawHTMLResults);
		// The attribute selector needs the class attribute to equal exactly "result", so divs with
		// extra classes are skipped. Only links directly under an h3 directly under such a div
		// count.
		final Elements links = doc.select("div[class=result] > h3 > a");
		int count = 1;
		for (final Element link : links) {
			try {
				final String href = link.attr("href");
				final String title = link.text();
				final SearchResult res = new SearchResult(title, new URL(href), count, "StartPage");
				results.add(res);
				// The rank grows only when a result is added, so a malformed link leaves no gap.
				count++;
			} catch (final MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	@Override
	protected URL prepareURLForQuery(final String query) {
		try {
			final StringBuilder sb = new StringBuilder();
			for (final String s : this.getIgnoredSites()) {
				sb.append("-host:" + s + " ");
			}
			if (!this.getTargetSite().isEmpty()) {
				sb.append("host:" + this.getTargetSite() + " ");
			}
			sb.append(query);
			// Apart from the encoded query, every parameter is fixed, including web category and
			// English language, over https.
			final String url = String
					.format("https://startpage.com/do/search?cat=web&cmd=process_search&language=english&engine0=v1all&prf=7305a17c24c8955f41fd9bfb9ff1cfc9&query=%s",
							URLEncoder.encode(sb.toString(), this.getCharSet()));
			System.out.println(url);
			return new URL(url);
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public WebSearchCrawlerPriority getPriority() {
		return WebSearchCrawlerPriority.HIGH;
	}
}
