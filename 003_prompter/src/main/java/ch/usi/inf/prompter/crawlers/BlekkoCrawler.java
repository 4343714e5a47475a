/*
 * Queries the Blekko web service and reads its JSON reply. prepareURLForQuery encodes the site
 * filters and the query and adds the result-set size, and parseRawResults maps the RESULT array to
 * SearchResult objects with markup-free titles.
 */
package ch.usi.inf.prompter.crawlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.htmlparser.jericho.Source;

public class BlekkoCrawler extends WebSearchCrawler {
	/**
	 * Jericho's text extraction drops the HTML tags from the title, and U+FFFD characters then
	 * become a dot.
	 */
	private String cleanTitle(final String originalTitle) {
		final Source source = new Source(originalTitle);
		return source.getTextExtractor().toString()
				.replace('\uFFFD', '.');
	}
	
	@Override
	protected List<SearchResult> parseRawResults(final String rawHTMLResults) {		
		final List<SearchResult> results = new ArrayList<SearchResult>();
		final JsonObject root = new JsonParser().parse(rawHTMLResults).getAsJsonObject();
		final JsonElement resultElement = root.get("RESULT");
		// A reply without RESULT yields an empty list rather than an error.
		if(resultElement == null){
			return results;
		}
		final JsonArray items = resultElement.getAsJsonArray();
		
		for(int i = 0; i < items.size(); i++){
			try{
				final JsonObject result = items.get(i).getAsJsonObject();
				final JsonElement rss = result.get("url");
				// Entries without url are skipped, but the rank comes from the array index, so
				// ranks can have gaps: if item 0 is skipped, the next result gets rank 2.
				if(rss != null){
					final String url = rss.getAsString();
					results.add(new SearchResult(this.cleanTitle(result.get("url_title").getAsString()),
							new URL(url),i+1,"Blekko") );
				}
			} catch (final MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		return results;
	}
	
	@Override
	protected URL prepareURLForQuery(String query) {
		try {
			final StringBuilder sb = new StringBuilder();
			for (final String s : this.getIgnoredSites()) {
				sb.append("-site:" + s + " ");
			}
			if (!this.getTargetSite().isEmpty()) {
				sb.append("site:" + this.getTargetSite() + " ");
			}
			sb.append(query);
			// The /json and /ps suffixes are added after encoding, so they stay unencoded and each
			// '+' reads as a space.
			final String url = String.format("http://blekko.com/ws/?q=%s+/json+/ps=%d", URLEncoder.encode(sb.toString(), this.getCharSet()),this.resultSetSize);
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
		return WebSearchCrawlerPriority.MEDIUM;
	}

}
