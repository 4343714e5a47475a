/*
 * Models a function declared in a namespace rather than a class; the namespace is its scope, so
 * its full name reads "ns.f(int)".
 */
package lrg.memoria.core;

import java.util.List;

public class GlobalFunction extends Function {

	private static final long serialVersionUID = 1L;

	private final Namespace namespace;

	GlobalFunction(String name, Namespace namespace, List<String> parameterTypes) {
		super(name, parameterTypes);
		this.namespace = namespace;
	}

	@Override
	protected ModelElement getScope() {
		return namespace;
	}

	public Namespace getNamespace() {
		return namespace;
	}
}
