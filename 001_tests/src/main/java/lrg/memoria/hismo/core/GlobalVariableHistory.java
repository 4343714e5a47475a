/*
 * Gathers the versions of one global variable, matched across versions by full name.
 */
package lrg.memoria.hismo.core;

import lrg.memoria.core.GlobalVariable;

public class GlobalVariableHistory extends AbstractHistory<GlobalVariable> {

	public GlobalVariableHistory(String fullName) {
		super(fullName);
	}
}
