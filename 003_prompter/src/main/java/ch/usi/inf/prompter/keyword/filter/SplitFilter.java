package ch.usi.inf.prompter.keyword.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits each token at a pattern and keeps the non-empty parts in order. With keepOriginal a
 * token that splits is kept whole as well, before its parts.
 */
abstract class SplitFilter implements IFilter {

	private final Pattern separator;

	private final boolean keepOriginal;

	protected SplitFilter(String separator, boolean keepOriginal) {
		this.separator = Pattern.compile(separator);
		this.keepOriginal = keepOriginal;
	}

	@Override
	public List<String> filter(List<String> tokens) {
		List<String> filtered = new ArrayList<String>();
		for (String t : tokens) {
			String[] parts = separator.split(t);
			if (keepOriginal && (parts.length != 1 || !parts[0].equals(t)) && !t.isEmpty()) {
				filtered.add(t);
			}
			for (String p : parts) {
				if (!p.isEmpty()) {
					filtered.add(p);
				}
			}
		}
		return filtered;
	}

}
