package ch.usi.inf.prompter.keyword.filter;

/**
 * Drops the digits of each token, splitting it where they stood: "utf8Reader" gives "utf" and
 * "Reader", "2012" gives nothing.
 */
public class DigitsFilter extends SplitFilter {

	public DigitsFilter(boolean keepOriginal) {
		super("\\p{N}+", keepOriginal);
	}

}
