/*
 * Pairs a query context with one result and records when the pair was made and whether it came
 * from a manual search. Equality and hashing use only the context's query and the result, so two
 * notifications with different creation times or manual flags still count as equal.
 */
package ch.usi.inf.prompter.views;

import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResult;

import java.util.Date;
import java.util.Objects;

public class Notification {

	protected PrompterContextData context;
	protected PrompterResult result;
	protected long creationTime;
	protected boolean manualSearched;
	
	public Notification(PrompterContextData context, PrompterResult result) {
		this();
		this.context = context;
		this.result = result;
	}
	
	public Notification() {
		// Milliseconds since the epoch at construction; the two-argument constructor chains here,
		// so both constructors set a timestamp.
		this.creationTime = new Date().getTime();
	}

	public PrompterContextData getContext() {
		return context;
	}

	public void setContext(PrompterContextData context) {
		this.context = context;
	}

	public PrompterResult getResult() {
		return result;
	}

	public void setResult(PrompterResult result) {
		this.result = result;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public boolean isManualSearched() {
		return manualSearched;
	}

	public void setManualSearched(boolean manualSearched) {
		this.manualSearched = manualSearched;
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Notification)){
			return false;
		}
		Notification notification = (Notification) obj;
		if(!notification.context.getQuery().equals(context.getQuery())){
			return false;
		}
		if(!notification.getResult().equals(result)){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same two values that equals compares, so equal notifications always get equal
		// hash codes.
		return Objects.hash(context.getQuery(), result);
	}
}
