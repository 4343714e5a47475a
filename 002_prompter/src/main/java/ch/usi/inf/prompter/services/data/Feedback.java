/*
 * Mutable record of one user event on a notification, sent as JSON through
 * PrompterServiceManager.storeFeedback. It carries the event kind, the related context and url, a
 * map from string keys to doubles, two timestamps, and the threshold and score values. The fields
 * are protected and reached through plain getters and setters.
 */
package ch.usi.inf.prompter.services.data;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Feedback
{
	/**
	 * Each constant carries a fixed integer code from 1 to 10 in declaration order; value() and
	 * the public field both expose it.
	 */
	public static enum FeedbackStatus
	{
		FIRED(1),
		OPENED(2),
		DELETED(3),
		LINKED(4),
		SEARCHED(5),
		LIKE(6),
		DISLIKE(7),
		COPY(8),
		INVOKED(9),
		MANUAL(10);
		
		public int value;
		
		FeedbackStatus(int value)
		{
			this.value = value;
		}
		
		public int value()
		{
			return value;
		}
		
		/**
		 * Linear scan over all constants. A code with no match, such as 0 or 11, returns null, so
		 * callers must check the result before use.
		 */
		public static FeedbackStatus fromValue(int value)
		{
			for (FeedbackStatus v: values())
			{
				if (v.value == value)
					return v;
			}
			return null;
		}
		
	}
	protected String uid;
	protected PrompterContextData context;
	protected FeedbackStatus status;
	protected String url;
	/**
	 * Starts empty rather than null. setModel replaces the map itself rather than copying into it.
	 */
	protected Map<String, Double> model = new HashMap<String, Double>();
	/**
	 * Both dates default to the moment this object is created, so an event not given its own time
	 * carries its construction time.
	 */
	protected Date notificationDate = new Date();
	protected Date eventDate = new Date();
	protected boolean manualSearched;
	protected double entropyThreshold;
	protected double scoreThreshold;
	protected double score;
	
	public PrompterContextData getContext()
	{
		return context;
	}

	public void setContext(PrompterContextData context)
	{
		this.context = context;
	}

	public FeedbackStatus getStatus()
	{
		return status;
	}

	public void setStatus(FeedbackStatus status)
	{
		this.status = status;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public Map<String, Double> getModel()
	{
		return model;
	}

	public void setModel(Map<String, Double> model)
	{
		this.model = model;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public Date getNotificationDate()
	{
		return notificationDate;
	}

	public void setNotificationDate(Date notificationDate)
	{
		this.notificationDate = notificationDate;
	}

	public Date getEventDate()
	{
		return eventDate;
	}

	public void setEventDate(Date eventDate)
	{
		this.eventDate = eventDate;
	}

	public boolean getManualSearched()
	{
		return this.manualSearched;
	}

	public void setManualSearched(boolean manualSearched)
	{
		this.manualSearched = manualSearched;
	}

	public double getEntropyThreshold()
	{
		return entropyThreshold;
	}

	public void setEntropyThreshold(double entropyThreshold)
	{
		this.entropyThreshold = entropyThreshold;
	}

	public double getScoreThreshold()
	{
		return scoreThreshold;
	}

	public void setScoreThreshold(double scoreThreshold)
	{
		this.scoreThreshold = scoreThreshold;
	}

	public double getScore()
	{
		return score;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

}
