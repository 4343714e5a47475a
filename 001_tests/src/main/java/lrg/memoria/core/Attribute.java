/*
 * Models a field of a class; its full name is the owner's full name, a dot and its own,
 * "ns.A.count" for field count of class ns.A, and its type name can be rewritten later.
 */
package lrg.memoria.core;

public class Attribute extends ModelElement {

	private static final long serialVersionUID = 1L;

	private final Class owner;

	private String type;

	Attribute(String name, Class owner, String type) {
		super(name);
		this.owner = owner;
		this.type = type;
	}

	@Override
	public String getFullName() {
		return owner.getFullName() + "." + name;
	}

	public Class getOwner() {
		return owner;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
