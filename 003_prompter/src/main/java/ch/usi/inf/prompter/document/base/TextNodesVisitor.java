/*
 * Collects the text nodes met while a document is visited, clearing the list on the document visit
 * so that reuse starts empty. DocumentIndexer uses its joined text as the indexed content.
 */
package ch.usi.inf.prompter.document.base;

import java.util.ArrayList;
import java.util.List;

public class TextNodesVisitor implements IDocumentVisitor
{
	private final List<TextNode> textNodes;
	
	public TextNodesVisitor()
	{
		this.textNodes = new ArrayList<TextNode>();
	}

	@Override
	public void visit(DocumentNode node) {}

	@Override
	public void visit(TextNode node)
	{
		this.textNodes.add(node);
	}

	@Override
	public void visit(CodeNode node) {}

	@Override
	public void visit(DocumentBase document)
	{
		this.textNodes.clear();
	}
	
	public List<TextNode> getTextNodes()
	{
		return this.textNodes;
	}
	
	public String getText()
	{
		StringBuilder sb = new StringBuilder();
		
		// Bodies are joined directly: "foo" and "bar" give "foobar".
		for(TextNode txt : this.textNodes)	{ sb.append(txt.getBody()); }
		
		return sb.toString();
	}
}
