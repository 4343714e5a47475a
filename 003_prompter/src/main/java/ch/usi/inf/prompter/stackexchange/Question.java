/*
 * Adds title, link, tags and answers to Post's fields, all set by Jackson through the private
 * fields.
 */
package ch.usi.inf.prompter.stackexchange;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A question item of the Stack Exchange API 2.1, with its answers and comments.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Question extends Post {

	private String title;
	private String link;
	/**
	 * Tags and answers start empty, so a question whose JSON lacks them gives empty lists; the
	 * getters return these same lists, not copies.
	 */
	private List<String> tags = new ArrayList<String>();
	private List<Answer> answers = new ArrayList<Answer>();

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<Answer> getAnswers() {
		return answers;
	}
}
