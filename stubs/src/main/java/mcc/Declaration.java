/*
 * Stand-in for the C++ model capture tool (outside code that no registry serves): what the memoria
 * loaders read of it, written here from their needs.
 */
package mcc;

import java.util.ArrayList;
import java.util.List;

/**
 * One declaration found in C++ sources. The scope is the enclosing namespaces joined by dots
 * ("" outside any); members also name their class.
 */
public class Declaration {

	public enum Kind {
		CLASS, ATTRIBUTE, METHOD, GLOBAL_FUNCTION, GLOBAL_VARIABLE
	}

	public final Kind kind;

	public final String scope;

	public final String className;

	public final String name;

	/** The type of a variable or attribute, as written. */
	public final String type;

	/** The base classes of a class and the parameter types of a function, as written. */
	public final List<String> types = new ArrayList<String>();

	public Declaration(Kind kind, String scope, String className, String name, String type) {
		this.kind = kind;
		this.scope = scope;
		this.className = className;
		this.name = name;
		this.type = type;
	}

	@Override
	public String toString() {
		return kind + " " + scope + (className == null ? "" : "." + className) + "." + name + " " + types;
	}
}
