/*
 * Crawls Bing result pages: prepareURLForQuery builds the search URL from the ignored sites, the
 * target site and the query, and parseRawResults turns the returned HTML into ranked SearchResult
 * objects.
 */
package ch.usi.inf.prompter.crawlers;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

/***
 * Implementation of the {@link WebSearchCrawler} for Bing search engine.
 ***/
public class BingCrawler extends WebSearchCrawler {
	/**
	 * Each element with class sb_tlst gives one result from its first link. Ranks start at 1 and
	 * grow only when a result is added, so a failing element is skipped and leaves no gap.
	 */
	@Override
	protected List<SearchResult> parseRawResults(String rawHTMLResults) {
		List<SearchResult> links = new ArrayList<SearchResult>();
    	Source source = new Source(rawHTMLResults);
    	List<Element> elements = source.getAllElementsByClass("sb_tlst");
    	double res = 1;
    	for(Element e : elements){
    		try{
    			Element aTag = e.getFirstElement("a");
    			// Replacement characters here, and ellipsis characters on the next line, both
    			// become a plain dot.
    			String title = aTag.getTextExtractor().toString().replace('\uFFFD', '.');
    			links.add(new SearchResult(title.replace('\u2026', '.'),new URL(aTag.getAttributeValue("href")), res,"Bing"));
    			res++;
    		} catch(Exception ex){
    			ex.printStackTrace();
    		}
    	}
    	return links;
	}
	
	@Override
	protected URL prepareURLForQuery(String query) {
		try {
			StringBuilder sb = new StringBuilder();
			// Example: ignored a.com, target stackoverflow.com and query "java list" give
			// -site%3Aa.com+site%3Astackoverflow.com+java+list after encoding.
			for (final String s : this.ignoredSites) {
				sb.append("-site:" + s + " ");
			}
			if (!this.targetSite.isEmpty()) {
				sb.append("site:" + this.targetSite + " ");
			}
			sb.append(query);
			String url = String.format("http://www.bing.com/search?q=%s", URLEncoder.encode(sb.toString(), this.getCharSet()));

			System.out.println(url);
			return new URL(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public WebSearchCrawlerPriority getPriority() {
		return WebSearchCrawlerPriority.MEDIUM;
	}
}
