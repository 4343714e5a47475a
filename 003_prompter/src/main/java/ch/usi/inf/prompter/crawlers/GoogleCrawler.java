/*
 * Crawls Google result pages: the query URL carries the site filters plus the query, and each
 * element of class r in the HTML becomes a SearchResult.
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

public class GoogleCrawler extends WebSearchCrawler {
	/**
	 * Ranks start at 0 here and rise only when a result is added. A failure on an element, such as
	 * a missing link, skips that element.
	 */
	@Override
	protected List<SearchResult> parseRawResults(final String rawHTMLResults) {
		final List<SearchResult> links = new ArrayList<SearchResult>();
    	final Source source = new Source(rawHTMLResults);
    	final List<Element> elements = source.getAllElementsByClass("r");
    	double res = 0;
    	for(final Element e : elements){
    		try{
    			final Element aTag = e.getFirstElement("a");
    			final String title = aTag.getTextExtractor().toString();
    			final String href = aTag.getAttributeValue("href");
    			URL url = null;
    			// Links without the redirect prefix are used as they are.
    			if(!href.contains("/url?q=")){
    				url = new URL(href);
    			}
    			else{
    				final int index = href.lastIndexOf("&sa=");
    				url = new URL(href.substring(0, index).replace("/url?q=", ""));
    			}
    			
    			links.add(new SearchResult(title, url, res,"Google"));
    			res++;
    		} catch(final Exception ex){
    			ex.printStackTrace();
    		}
    	}
    	return links;
	}

	@Override
	protected URL prepareURLForQuery(final String query) {
		try {
			final StringBuilder sb = new StringBuilder();
			for (final String s : this.getIgnoredSites()) {
				sb.append("-site:" + s + " ");
			}
			if (!this.getTargetSite().isEmpty()) {
				sb.append("site:" + this.getTargetSite() + " ");
			}
			sb.append(query);
			final String url = String.format("http://www.google.com/search?q=%s", URLEncoder.encode(sb.toString(), this.getCharSet()));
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
