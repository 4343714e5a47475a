/*
 * Queries the public YaCy search service's JSON endpoint, turns the items of its first channel
 * into ranked search results, and reports LOW priority.
 */
package ch.usi.inf.prompter.crawlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class YacyCrawler extends WebSearchCrawler
{
	@Override
	protected List<SearchResult> parseRawResults(String rawHTMLResults)
	{
		List<SearchResult> results = new ArrayList<SearchResult>();
		// Expects a "channels" array whose first object holds an "items" array. Only a malformed
		// link is caught, per item, so any other shape error propagates.
		JsonObject root = new JsonParser().parse(rawHTMLResults).getAsJsonObject();
		
		JsonObject channels = root.get("channels")
								.getAsJsonArray()
								.get(0)
								.getAsJsonObject();
		JsonArray items = channels.get("items")
									.getAsJsonArray();		
		for(int i = 0; i < items.size(); i++)
		{
			try
			{
				JsonObject result = items.get(i).getAsJsonObject();
				
				// Rank is the item's 1-based position, counted before any item is skipped: if item
				// 2 of 3 has a bad link, the results carry ranks 1 and 3. In each title, one
				// specific character is replaced by a period.
				results.add(new SearchResult(result.get("title").getAsString().replace('\u1985', '.'),
						new URL(result.get("link").getAsString()),
						i + 1,
						"Yacy"));
			}
			catch(MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
		
		return results;
	}

	@Override
	protected URL prepareURLForQuery(String query)
	{
		URL url = null;
		
		try
		{
			StringBuilder sb = new StringBuilder();
			
			// With x.com ignored, y.org as target and query "java list", this builds "-site:x.com
			// site:y.org java list". The whole string is then URL-encoded, so spaces become + and
			// colons become %3A.
			for(String s : this.getIgnoredSites())	{ sb.append("-site:" + s + " "); }
			
			if(!this.getTargetSite().isEmpty())		{ sb.append("site:" + this.getTargetSite() + " "); }
			
			sb.append(query);
					
			String urlStr = String.format("http://search.yacy.net/yacysearch.json?query=%s&maximumRecords=%d",
					URLEncoder.encode(sb.toString(), this.getCharSet()), this.resultSetSize);
			
			System.out.println(urlStr);
			url = new URL(urlStr);
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		
		return url;
	}
	
	@Override
	public WebSearchCrawlerPriority getPriority()
	{
		return WebSearchCrawlerPriority.LOW;
	}
}
