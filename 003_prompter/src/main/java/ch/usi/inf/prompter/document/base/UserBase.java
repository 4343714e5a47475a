/*
 * Plain holder of an author's display name and reputation; the name is null and the reputation
 * zero until they are set.
 */
package ch.usi.inf.prompter.document.base;

/**
 * The author of a document or node.
 */
public class UserBase
{
	protected String displayName;
	protected long reputation;
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	public long getReputation()
	{
		return reputation;
	}
	
	public void setReputation(long reputation)
	{
		this.reputation = reputation;
	}
}
