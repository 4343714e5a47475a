/*
 * Lower-cases each token into a new list, keeping order and duplicates; toLowerCase uses the
 * default locale.
 */
package ch.usi.inf.prompter.keyword.filter;

import java.util.ArrayList;
import java.util.List;

public class LowerCaseFilter implements IFilter {

	@Override
	public List<String> filter(List<String> tokens) {
		List<String> filtered = new ArrayList<String>();
		for (String t : tokens) {
			filtered.add(t.toLowerCase());
		}
		return filtered;
	}

}
