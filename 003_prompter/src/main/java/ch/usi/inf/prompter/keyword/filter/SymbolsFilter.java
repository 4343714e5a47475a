package ch.usi.inf.prompter.keyword.filter;

/**
 * Drops every character that is neither a letter nor a digit, splitting the token there:
 * "list.add(item);" gives "list", "add" and "item".
 */
public class SymbolsFilter extends SplitFilter {

	public SymbolsFilter(boolean keepOriginal) {
		super("[^\\p{L}\\p{N}]+", keepOriginal);
	}

}
