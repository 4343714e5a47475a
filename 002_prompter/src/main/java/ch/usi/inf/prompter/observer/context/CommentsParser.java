package ch.usi.inf.prompter.observer.context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Finds the comments of a piece of Java code: line, block and Javadoc comments, each without its
 * markers and trimmed. Comment markers inside string and character literals are not comments.
 */
public class CommentsParser {

	public Set<String> parse(String code) {
		Set<String> comments = new LinkedHashSet<String>();
		int i = 0;
		while (i < code.length()) {
			char c = code.charAt(i);
			if (c == '"' || c == '\'') {
				i++;
				while (i < code.length() && code.charAt(i) != c && code.charAt(i) != '\n')
					i += code.charAt(i) == '\\' ? 2 : 1;
				i++;
			} else if (code.startsWith("//", i)) {
				int end = code.indexOf('\n', i);
				end = end < 0 ? code.length() : end;
				add(comments, code.substring(i + 2, end));
				i = end;
			} else if (code.startsWith("/*", i)) {
				int end = code.indexOf("*/", i + 2);
				end = end < 0 ? code.length() : end;
				add(comments, code.substring(i + 2, end).replaceAll("(?m)^\\s*\\*+", "").replaceFirst("^\\*", ""));
				i = end + 2;
			} else {
				i++;
			}
		}
		return comments;
	}

	private void add(Set<String> comments, String comment) {
		String text = comment.trim().replaceAll("\\s+", " ");
		if (!text.isEmpty())
			comments.add(text);
	}
}
