/*
 * Contract for turning a query string into a list of search results.
 */
package ch.usi.inf.prompter.crawlers;

import java.util.List;

public interface ISearchEngineExecutor {
	
	public List<SearchResult> performQuery(String query) throws Exception;
}
