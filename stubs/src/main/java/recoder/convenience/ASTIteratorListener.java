/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.convenience;

import com.github.javaparser.ast.Node;

/** Told of each node of a syntax tree as the iterator enters and leaves it. */
public interface ASTIteratorListener {

	void enteringNode(ASTIterator iterator, Node node);

	void leavingNode(ASTIterator iterator, Node node);

}
