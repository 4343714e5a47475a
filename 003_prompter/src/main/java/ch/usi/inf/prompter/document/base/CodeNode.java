/*
 * Leaf node for a code fragment; its text wraps the body in code tags, so "x++" gives
 * "<code>x++</code>".
 */
package ch.usi.inf.prompter.document.base;

public class CodeNode extends DocumentLeafNode
{
	public CodeNode() {}
	public CodeNode(String content) { setBody(content); }
	
	@Override
	public String text()
	{
		return "<code>" + getBody() + "</code>";
	}

	@Override
	public void accept(IDocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
