package lrg.memoria.hismo.core;

import java.io.Serializable;

/**
 * An entity as it is in one version of the system.
 */
public class Version<E> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String versionName;

	private final E entity;

	public Version(String versionName, E entity) {
		this.versionName = versionName;
		this.entity = entity;
	}

	public String versionName() {
		return versionName;
	}

	public E getEntity() {
		return entity;
	}
}
