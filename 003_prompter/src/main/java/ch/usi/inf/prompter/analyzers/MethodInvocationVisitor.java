package ch.usi.inf.prompter.analyzers;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * 
 * Ad-hoc AST visitor for Java block of codes.
 * 
 * It extracts information about method invocations.
 *
 */
public class MethodInvocationVisitor extends ASTVisitor {

	private final Set<String> methodNames = new HashSet<String>();

	/**
	 * {@inheritDoc}
	 */
	public boolean visit(MethodInvocation invocation) {

		// Stores only the simple method name, so "list.add(x)" records "add". The set drops
		// repeats.
		methodNames.add(invocation.getName().getFullyQualifiedName());

		// Returning true also visits nested calls, so "a(b())" records both names.
		return true;
	}

	/**
	 * @return the set of methods invoked in the set of blocks in input.
	 */
	public Set<String> getMethodNames() {
		return methodNames;
	}
}
