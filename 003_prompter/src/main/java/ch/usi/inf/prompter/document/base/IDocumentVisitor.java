/*
 * One visit overload per node kind; each element's accept picks its own overload.
 */
package ch.usi.inf.prompter.document.base;

public interface IDocumentVisitor
{
	void visit(DocumentBase document);
	void visit(DocumentNode node);
	void visit(TextNode node);
	void visit(CodeNode node);
}
