/*
 * Stand-in for the RECODER Java analysis library (outside code that no registry serves): the part
 * that the memoria Java importer calls, written here from those calls. Parsing is handed to
 * JavaParser (com.github.javaparser:javaparser-core).
 */
package recoder.convenience;

import com.github.javaparser.ast.Node;

import recoder.java.CompilationUnit;

/** Walks a syntax tree depth first, in source order, telling its listener. */
public class ASTIterator {

	private ASTIteratorListener listener;

	public void setListener(ASTIteratorListener listener) {
		this.listener = listener;
	}

	public void iterate(CompilationUnit unit) {
		walk(unit.getUnit());
	}

	private void walk(Node node) {
		listener.enteringNode(this, node);
		for (Node child : node.getChildNodes())
			walk(child);
		listener.leavingNode(this, node);
	}
}
