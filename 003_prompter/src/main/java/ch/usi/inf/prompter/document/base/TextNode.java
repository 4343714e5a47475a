package ch.usi.inf.prompter.document.base;

/**
 * Leaf node for prose; accept passes itself typed as TextNode, so visitors reach visit(TextNode).
 */
public class TextNode extends DocumentLeafNode
{
	public TextNode() {}
	public TextNode(String content) { setBody(content); }

	@Override
	public void accept(IDocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
