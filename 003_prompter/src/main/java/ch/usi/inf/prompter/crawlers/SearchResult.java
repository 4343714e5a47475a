/*
 * Holds one search hit. Equality and hashing use the URL alone, so sets merge the same page found
 * by several engines.
 */
package ch.usi.inf.prompter.crawlers;

import java.net.URL;

public class SearchResult{
	private final String title,crawlerName;
	private final URL url;
	private final double rank;
	
	public SearchResult(final String title, final URL url,final double rank, final String crawlerName){
		this.title = title;
		this.url = url;
		this.rank = rank;
		this.crawlerName = crawlerName;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public URL getURL(){
		return this.url;
	}
	
	@Override
	public String toString(){
		return this.title + " - " + this.url;
	}
	
	@Override
	public boolean equals(final Object obj){
		// java.net.URL equality compares resolved hosts, so this check may perform network
		// lookups.
		if((obj instanceof SearchResult) && ((SearchResult)obj).url.equals(this.url)){
			return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode(){
		return this.url.hashCode();
	}

	public double getRank() {
		return this.rank;
	}

	public String getCrawlerName() {
		return this.crawlerName;
	}
}
