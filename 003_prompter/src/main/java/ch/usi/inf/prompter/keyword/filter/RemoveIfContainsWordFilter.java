package ch.usi.inf.prompter.keyword.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the tokens that contain the word, whatever their case: "exception" drops "IOException".
 */
public class RemoveIfContainsWordFilter implements IFilter {

	private final String word;

	public RemoveIfContainsWordFilter(String word) {
		this.word = word.toLowerCase();
	}

	@Override
	public List<String> filter(List<String> tokens) {
		List<String> filtered = new ArrayList<String>();
		for (String t : tokens) {
			if (!t.toLowerCase().contains(word)) {
				filtered.add(t);
			}
		}
		return filtered;
	}

}
