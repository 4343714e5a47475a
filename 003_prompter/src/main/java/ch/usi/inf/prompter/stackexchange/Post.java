/*
 * Fields shared by questions and answers, filled by Jackson through private fields while unknown
 * keys are skipped; comments starts as an empty list, so a post whose JSON lacks comments gives an
 * empty list rather than null.
 */
package ch.usi.inf.prompter.stackexchange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * What questions and answers of the Stack Exchange API 2.1 have in common. Dates come as seconds
 * since the epoch.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Post {

	private String body;
	private User owner;
	private long score;
	private List<Comment> comments = new ArrayList<Comment>();
	private Date creationDate;
	private Date lastEditDate;

	public String getBody() {
		return body;
	}

	public User getOwner() {
		return owner;
	}

	public long getScore() {
		return score;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	@JsonProperty("creation_date")
	public void setCreationDate(long seconds) {
		// Seconds times 1000 as a long, so 1300000000 gives 1300000000000 ms.
		creationDate = new Date(seconds * 1000);
	}

	public Date getLastEditDate() {
		return lastEditDate;
	}

	/**
	 * A post with no last_edit_date key never reaches this setter, so its date stays null.
	 */
	@JsonProperty("last_edit_date")
	public void setLastEditDate(long seconds) {
		lastEditDate = new Date(seconds * 1000);
	}
}
