/*
 * Contract for splitting a text string into a list of string tokens.
 */
package ch.usi.inf.prompter.keyword.tokenizer;

import java.util.List;

public interface ITokenizer {
	
	public List<String> tokenize(String content);

}
