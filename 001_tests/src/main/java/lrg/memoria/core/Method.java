/*
 * Models a function owned by a class, which serves as its scope, so its full name reads
 * "ns.A.f(int)".
 */
package lrg.memoria.core;

import java.util.List;

public class Method extends Function {

	private static final long serialVersionUID = 1L;

	private final Class owner;

	Method(String name, Class owner, List<String> parameterTypes) {
		super(name, parameterTypes);
		this.owner = owner;
	}

	@Override
	protected ModelElement getScope() {
		return owner;
	}

	public Class getOwner() {
		return owner;
	}
}
