/*
 * Node that holds an ordered list of child nodes; its text joins the children's texts with no
 * separator. The children list must be supplied through setChildren before adding, visiting or
 * printing, since nothing here creates it.
 */
package ch.usi.inf.prompter.document.base;

import java.util.List;

public abstract class DocumentCompositeNode extends DocumentNode
{
	protected List<DocumentNode> children;
	
	public void addChild(DocumentNode child)
	{
		this.children.add(child);
	}
	
	public void removeChild(DocumentNode child)
	{
		this.children.remove(child);
	}
	
	public List<DocumentNode> getChildren()
	{
		return this.children;
	}
	
	public void setChildren(List<DocumentNode> children)
	{
		this.children = children;
	}
	
	@Override
	public void accept(IDocumentVisitor visitor)
	{
		// Post-order: the children are visited before the node itself.
		for(DocumentNode n : this.children) { n.accept(visitor); }
		visitor.visit(this);
	}

	@Override
	public String text()
	{
		StringBuilder sb = new StringBuilder();
		
		for(DocumentNode n : this.children) { sb.append(n.text()); }
		
		return sb.toString();
	}
	
	@Override
	public String toString()
	{
		return this.children.toString();
	}
}
