/*
 * Adds the accepted flag to Post's fields; Jackson fills it from the is_accepted key straight into
 * the private field, and it stays false when the key is absent.
 */
package ch.usi.inf.prompter.stackexchange;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An answer item of the Stack Exchange API 2.1.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Answer extends Post {

	@JsonProperty("is_accepted")
	private boolean accepted;

	public boolean isAccepted() {
		return accepted;
	}
}
