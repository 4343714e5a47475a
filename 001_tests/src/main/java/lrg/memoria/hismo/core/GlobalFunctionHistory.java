/*
 * Gathers the versions of one global function, whose full name includes its parameter types.
 */
package lrg.memoria.hismo.core;

import lrg.memoria.core.GlobalFunction;

public class GlobalFunctionHistory extends AbstractHistory<GlobalFunction> {

	public GlobalFunctionHistory(String fullName) {
		super(fullName);
	}
}
