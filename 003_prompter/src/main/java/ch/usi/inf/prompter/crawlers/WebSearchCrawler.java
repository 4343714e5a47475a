/*
 * Base for search-engine crawlers: query has the subclass build a request URL, fetches it with one
 * HTTP GET, and passes the raw response back to the subclass to parse. The option setters return
 * the same instance, so calls can be chained before querying. Subclasses read those options while
 * building the URL.
 */
package ch.usi.inf.prompter.crawlers;

import ch.usi.inf.prompter.utils.NetworkRequestManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class WebSearchCrawler
{
	protected final List<String> ignoredSites;
	
	protected String targetSite,
					 charset;
	
	protected int resultSetSize;
	
	/**
	 * Defaults are UTF-8 encoding, no ignored sites, an empty target site meaning no site
	 * restriction, and ten results.
	 */
	public WebSearchCrawler()
	{
		this.charset = "UTF-8";
		this.ignoredSites = new ArrayList<String>();
		this.targetSite = "";
		this.resultSetSize = 10;
	}
	
	public List<SearchResult> query(String query) throws IOException
	{
		String rawHtml = getRawResultsForQuery(query);
		return parseRawResults(rawHtml);
	}
	
	protected abstract List<SearchResult> parseRawResults(String rawResults);
	protected abstract URL prepareURLForQuery(String query);
	
	private String getRawResultsForQuery(String query) throws IOException
	{
		URL url = prepareURLForQuery(query);
		NetworkRequestManager manager = new NetworkRequestManager();
		
		return manager.getRequest(url.toString());
	}
	
	public WebSearchCrawler ignoreSites(String... sites)
	{
		// Sites are appended in call order, and a repeated site is kept rather than merged.
		for(String s : sites)	{ this.ignoredSites.add(s); }

		return this;
	}
	
	public WebSearchCrawler onlyResultsForSite(String site)
	{
		this.targetSite = site;
		return this;
	}
	
	public WebSearchCrawler withResultSetSize(int size)
	{
		this.resultSetSize = size;
		return this;
	}
	
	public List<String> getIgnoredSites() { return this.ignoredSites; }
	public String getCharSet() { return this.charset; }
	public String getTargetSite() { return this.targetSite; }
	
	public WebSearchCrawlerPriority getPriority()
	{
		return WebSearchCrawlerPriority.MEDIUM;
	}
}
