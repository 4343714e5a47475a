/*
 * Models a variable declared in a namespace, with a fixed type name; its full name is the
 * namespace's name, a dot and its own, such as "ns.counter".
 */
package lrg.memoria.core;

public class GlobalVariable extends ModelElement {

	private static final long serialVersionUID = 1L;

	private final Namespace namespace;

	private final String type;

	GlobalVariable(String name, Namespace namespace, String type) {
		super(name);
		this.namespace = namespace;
		this.type = type;
	}

	@Override
	public String getFullName() {
		return namespace.getFullName() + "." + name;
	}

	public Namespace getNamespace() {
		return namespace;
	}

	public String getType() {
		return type;
	}
}
