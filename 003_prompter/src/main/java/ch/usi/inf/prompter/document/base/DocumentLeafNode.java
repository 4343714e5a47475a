package ch.usi.inf.prompter.document.base;

/**
 * A node that holds a piece of content and no children.
 */
public abstract class DocumentLeafNode extends DocumentNode
{
	protected String body;
	
	public String getBody()
	{
		return body;
	}
	
	public void setBody(String body)
	{
		this.body = body;
	}
	
	@Override
	public String text()
	{
		return body;
	}
	
	@Override
	public void accept(IDocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
