package ch.usi.inf.prompter.keyword.filter;

/**
 * Splits camel-case tokens into their words: "getElementById" gives "get", "Element", "By", "Id"
 * and "IOException" gives "IO", "Exception".
 */
public class CamelCaseFilter extends SplitFilter {

	public CamelCaseFilter(boolean keepOriginal) {
		super("(?<=[\\p{Ll}\\p{N}])(?=\\p{Lu})|(?<=\\p{Lu})(?=\\p{Lu}\\p{Ll})", keepOriginal);
	}

}
