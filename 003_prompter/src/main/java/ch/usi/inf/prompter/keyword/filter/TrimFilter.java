package ch.usi.inf.prompter.keyword.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Trims each token and drops the ones left empty.
 */
public class TrimFilter implements IFilter {

	@Override
	public List<String> filter(List<String> tokens) {
		List<String> filtered = new ArrayList<String>();
		for (String t : tokens) {
			String trimmed = t.trim();
			if (!trimmed.isEmpty()) {
				filtered.add(trimmed);
			}
		}
		return filtered;
	}

}
