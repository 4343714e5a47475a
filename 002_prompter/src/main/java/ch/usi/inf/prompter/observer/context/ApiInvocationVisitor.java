package ch.usi.inf.prompter.observer.context;

import ch.usi.inf.prompter.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SimpleType;

/**
 * Collects, within one member of a compilation unit's syntax tree, the API it uses: the methods
 * it invokes and the types it names or instantiates that are not declared in its project. Needs a
 * tree with resolved bindings.
 */
public class ApiInvocationVisitor extends ASTVisitor {

	private final IJavaProject project;

	private final int start, end;

	private final List<String> invocationNames = new ArrayList<String>();

	private final List<String> types = new ArrayList<String>();

	/** Starts with the invocations and types that previous, the visitor of another member or null, found. */
	public ApiInvocationVisitor(IMember member, ApiInvocationVisitor previous) throws JavaModelException {
		this.project = member.getJavaProject();
		ISourceRange range = member.getSourceRange();
		this.start = range.getOffset();
		this.end = range.getOffset() + range.getLength();
		if (previous != null) {
			invocationNames.addAll(previous.invocationNames);
			types.addAll(previous.types);
		}
	}

	private boolean inMember(ASTNode node) {
		return node.getStartPosition() >= start && node.getStartPosition() + node.getLength() <= end;
	}

	/** Adds the type when it is an API type; returns whether it is. */
	private boolean addType(ITypeBinding binding) {
		if (binding == null)
			return false;
		ITypeBinding type = binding.getErasure();
		while (type.isArray())
			type = type.getElementType();
		if (type.isPrimitive() || type.isTypeVariable() || type.getQualifiedName().isEmpty())
			return false;
		try {
			if (ProjectUtils.isDeclaredInProject(project, type.getQualifiedName()))
				return false;
		} catch (JavaModelException e) {
			return false;
		}
		if (!types.contains(type.getQualifiedName()))
			types.add(type.getQualifiedName());
		return true;
	}

	@Override
	public boolean visit(MethodInvocation node) {
		IMethodBinding method = node.resolveMethodBinding();
		if (inMember(node) && method != null && addType(method.getDeclaringClass()) && !invocationNames.contains(method.getName()))
			invocationNames.add(method.getName());
		return true;
	}

	@Override
	public boolean visit(ClassInstanceCreation node) {
		if (inMember(node))
			addType(node.resolveTypeBinding());
		return true;
	}

	@Override
	public boolean visit(SimpleType node) {
		if (inMember(node))
			addType(node.resolveBinding());
		return true;
	}

	public List<String> getInvocationNames() {
		return invocationNames;
	}

	public List<String> getTypes() {
		return types;
	}
}
