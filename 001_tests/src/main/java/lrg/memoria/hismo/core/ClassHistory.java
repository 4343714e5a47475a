/*
 * Gathers the versions of one class, matched across versions by full name.
 */
package lrg.memoria.hismo.core;

import lrg.memoria.core.Class;

public class ClassHistory extends AbstractHistory<Class> {

	public ClassHistory(String fullName) {
		super(fullName);
	}
}
