/*
 * Base of document nodes: holds creation and last-edit dates and an owner, each null until set,
 * and leaves visiting to subclasses through accept.
 */
package ch.usi.inf.prompter.document.base;

import java.util.Date;

/**
 * A node of a document: dated, owned, visitable and rendered as text.
 */
public abstract class DocumentNode implements ITextSerializable
{
	protected Date creationDate, lastEditDate;
	protected UserBase owner;
	
	/**
	 * Each subclass calls the visitor method for its own type, as DocumentLeafNode does.
	 */
	public abstract void accept(IDocumentVisitor visitor);
	
	public Date getCreationDate()
	{
		return creationDate;
	}
	
	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}
	
	public Date getLastEditDate()
	{
		return lastEditDate;
	}
	
	public void setLastEditDate(Date lastEditDate)
	{
		this.lastEditDate = lastEditDate;
	}
	
	public UserBase getOwner()
	{
		return owner;
	}
	
	public void setOwner(UserBase owner)
	{
		this.owner = owner;
	}
}
