/*
 * Gives functions and methods a full name built from their scope and parameter types, so two
 * overloads of one name get different full names.
 */
package lrg.memoria.core;

import java.util.List;

/**
 * A function with its parameter types, named "scope.name(type,type)".
 */
public abstract class Function extends ModelElement {

	private static final long serialVersionUID = 1L;

	private final List<String> parameterTypes;

	protected Function(String name, List<String> parameterTypes) {
		super(name);
		this.parameterTypes = parameterTypes;
	}

	protected abstract ModelElement getScope();

	public List<String> getParameterTypes() {
		return parameterTypes;
	}

	@Override
	public String getFullName() {
		// A method g of ns.A whose parameter types are "int" and "ns.B*" yields
		// "ns.A.g(int,ns.B*)"; an empty list yields "ns.A.g()".
		return getScope().getFullName() + "." + name + "(" + String.join(",", parameterTypes) + ")";
	}
}
