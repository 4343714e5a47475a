/*
 * Gathers the versions of one namespace, matched across versions by its name.
 */
package lrg.memoria.hismo.core;

import lrg.memoria.core.Namespace;

public class PackageHistory extends AbstractHistory<Namespace> {

	public PackageHistory(String fullName) {
		super(fullName);
	}
}
