/*
 * Collects the code nodes met while a document is visited. Visiting the document itself clears the
 * list, so the same visitor can be reused for each document.
 */
package ch.usi.inf.prompter.document.base;

import java.util.ArrayList;
import java.util.List;

public class CodeNodesVisitor implements IDocumentVisitor
{
	private final List<CodeNode> codeNodes;
	
	public CodeNodesVisitor()
	{
		this.codeNodes = new ArrayList<CodeNode>();
	}

	@Override
	public void visit(DocumentNode node) {}

	@Override
	public void visit(TextNode node) {}

	@Override
	public void visit(CodeNode node)
	{
		this.codeNodes.add(node);		
	}
	
	@Override
	public void visit(DocumentBase document)
	{
		this.codeNodes.clear();
	}
	
	public List<CodeNode> getCodeNodes()
	{
		return this.codeNodes;
	}
	
	public String mergeCodeNodesToString()
	{
		StringBuilder sb = new StringBuilder();
		
		// Each body is followed by a newline: bodies "a" and "b" give "a\nb\n".
		for(CodeNode node : this.codeNodes)	{ sb.append(node.getBody() + "\n"); }
		
		return sb.toString();
	}
}
