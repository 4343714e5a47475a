/*
 * Contract for reducing a list of tokens to the ones an implementation keeps.
 */
package ch.usi.inf.prompter.keyword.filter;

import java.util.List;

public interface IFilter {
	
	public List<String> filter(List<String> tokens);

}
