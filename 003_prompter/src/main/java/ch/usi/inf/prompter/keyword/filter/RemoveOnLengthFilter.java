package ch.usi.inf.prompter.keyword.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the tokens that are no longer than the given length: with 2, "io" goes and "add" stays.
 */
public class RemoveOnLengthFilter implements IFilter {

	private final int length;

	public RemoveOnLengthFilter(int length) {
		this.length = length;
	}

	@Override
	public List<String> filter(List<String> tokens) {
		List<String> filtered = new ArrayList<String>();
		for (String t : tokens) {
			if (t.length() > length) {
				filtered.add(t);
			}
		}
		return filtered;
	}

}
