package lrg.memoria.core;

import java.io.Serializable;

/**
 * An element of one version's model, known by its full name.
 */
public abstract class ModelElement implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final String name;

	protected ModelElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The scope's full name, a dot and the name: "first_namespace.FirstClass". */
	public abstract String getFullName();

	@Override
	public String toString() {
		return getFullName();
	}
}
