package ch.usi.inf.prompter.stackexchange;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The owner of a post or comment, as the Stack Exchange API 2.1 gives it.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

	@JsonProperty("display_name")
	private String displayName;
	private long reputation;

	public String getDisplayName() {
		return displayName;
	}

	public long getReputation() {
		return reputation;
	}
}
