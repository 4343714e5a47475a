/*
 * Walks syntax trees and records classes, attributes and methods in the shared repository as each
 * node is entered. Entering a class or interface declaration adds the class with its package,
 * imports and written base names, then pushes it onto two stacks. A field or method counts only
 * when it sits directly inside the innermost open declaration. Leaving a declaration pops both
 * stacks, so each enteringNode for a declaration must be matched by a leavingNode.
 */
package lrg.memoria.importer.recoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import lrg.memoria.core.Class;
import recoder.convenience.ASTIterator;
import recoder.convenience.ASTIteratorListener;

/**
 * Builds the model of the current repository from the syntax trees the iterator walks: a class for
 * each class and interface (a nested one is named Outer.Inner), with its base classes (what it
 * extends and implements; the hierarchy root for a class that extends nothing), its fields as
 * attributes and its methods.
 */
public class ModelConstructor implements ASTIteratorListener {

	private final ModelRepository repository = DefaultModelRepository.getModelRepository();

	private final Deque<Class> classes = new ArrayDeque<Class>();

	/**
	 * The declaration nodes, kept in step with classes, so a member can be checked against the
	 * syntax node of the innermost open type.
	 */
	private final Deque<Node> declarations = new ArrayDeque<Node>();

	@Override
	public void enteringNode(ASTIterator iterator, Node node) {
		if (node instanceof ClassOrInterfaceDeclaration) {
			enterClass((ClassOrInterfaceDeclaration) node);
		} else if (!classes.isEmpty() && node.getParentNode().orElse(null) == declarations.peek()) {
			if (node instanceof FieldDeclaration) {
				for (VariableDeclarator v : ((FieldDeclaration) node).getVariables())
					repository.addAttribute(classes.peek(), v.getNameAsString(), v.getTypeAsString());
			} else if (node instanceof MethodDeclaration) {
				List<String> types = new ArrayList<String>();
				for (Parameter p : ((MethodDeclaration) node).getParameters())
					types.add(p.getTypeAsString() + (p.isVarArgs() ? "[]" : ""));
				repository.addMethod(classes.peek(), ((MethodDeclaration) node).getNameAsString(), types);
			}
		}
	}

	@Override
	public void leavingNode(ASTIterator iterator, Node node) {
		if (node instanceof ClassOrInterfaceDeclaration) {
			// Popping both stacks together keeps classes.peek() and declarations.peek() on the
			// same type, so later members go to the right class.
			classes.pop();
			declarations.pop();
		}
	}

	private void enterClass(ClassOrInterfaceDeclaration declaration) {
		// get() needs the declaration to hang under a compilation unit, as it does in trees parsed
		// from files.
		CompilationUnit unit = declaration.findCompilationUnit().get();
		// A unit with no package declaration goes under the empty package name.
		String packageName = unit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
		List<String> imports = new ArrayList<String>();
		for (ImportDeclaration i : unit.getImports())
			imports.add(i.getNameAsString() + (i.isAsterisk() ? ".*" : ""));
		// A nested class is prefixed by its enclosing model class: Point inside Circle becomes
		// Circle.Point, and deeper nesting chains the same way.
		String name = classes.isEmpty() ? declaration.getNameAsString() : classes.peek().getName() + "." + declaration.getNameAsString();
		Class c = repository.addClass(packageName, name, imports);
		for (ClassOrInterfaceType base : declaration.getExtendedTypes())
			repository.addBaseClass(c, base.getNameWithScope());
		for (ClassOrInterfaceType base : declaration.getImplementedTypes())
			repository.addBaseClass(c, base.getNameWithScope());
		// Written base names go to the repository to be resolved later, but a class with no
		// extends clause gets the hierarchy root added straight to its base classes; interfaces
		// never get it.
		if (!declaration.isInterface() && declaration.getExtendedTypes().isEmpty())
			c.getBaseClasses().add(Class.getHierarchyRootClass());
		classes.push(c);
		declarations.push(declaration);
	}
}
