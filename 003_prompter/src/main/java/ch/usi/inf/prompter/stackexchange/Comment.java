/*
 * Jackson maps a comment's body and owner straight into private fields and skips unknown keys.
 */
package ch.usi.inf.prompter.stackexchange;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A comment item of the Stack Exchange API 2.1. Dates come as seconds since the epoch.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment {

	private String body;
	private User owner;
	private Date creationDate;

	public String getBody() {
		return body;
	}

	public User getOwner() {
		return owner;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * The seconds are multiplied by 1000 as a long to get milliseconds: 1300000100 becomes
	 * 1300000100000. A missing key leaves the date null.
	 */
	@JsonProperty("creation_date")
	public void setCreationDate(long seconds) {
		creationDate = new Date(seconds * 1000);
	}
}
