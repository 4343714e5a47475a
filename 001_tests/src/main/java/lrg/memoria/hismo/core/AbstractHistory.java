package lrg.memoria.hismo.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of one entity: its versions, oldest first, over the versions of the system it lives
 * in.
 */
public abstract class AbstractHistory<E> {

	private final String fullName;

	private final List<Version<E>> versions = new ArrayList<Version<E>>();

	protected AbstractHistory(String fullName) {
		this.fullName = fullName;
	}

	public String getFullName() {
		return fullName;
	}

	public void addVersion(String versionName, E entity) {
		versions.add(new Version<E>(versionName, entity));
	}

	public List<Version<E>> getVersions() {
		return versions;
	}

	public int getNumberOfVersions() {
		return versions.size();
	}

	public Version<E> getFirstVersion() {
		return versions.get(0);
	}

	public Version<E> getLastVersion() {
		return versions.get(versions.size() - 1);
	}

	@Override
	public String toString() {
		return fullName;
	}
}
