package ch.usi.inf.prompter.services.data;

import java.net.URL;

/**
 * One ranked discussion: its title, URL, confidence score and the user's rating (1 like, -1
 * dislike, 0 none). Two results are equal when their URLs are.
 */
public class PrompterResult
{
	protected String title;
	protected URL url;
	protected double score;
	protected int rating;

	public PrompterResult()
	{
	}

	public PrompterResult(String title, URL url, double score)
	{
		this.title = title;
		this.url = url;
		this.score = score;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public URL getUrl()
	{
		return url;
	}

	public void setUrl(URL url)
	{
		this.url = url;
	}

	public double getScore()
	{
		return score;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

	public int getRating()
	{
		return rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	/**
	 * URLs are compared as strings, since URL.equals resolves host names.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof PrompterResult))
			return false;
		PrompterResult other = (PrompterResult) obj;
		return url == null ? other.url == null : other.url != null && url.toString().equals(other.url.toString());
	}

	@Override
	public int hashCode()
	{
		return url == null ? 0 : url.toString().hashCode();
	}

	@Override
	public String toString()
	{
		return title + " - " + url + " (" + score + ")";
	}
}
