/*
 * Gathers the versions of one method; its full name includes parameter types, so each overload has
 * its own history.
 */
package lrg.memoria.hismo.core;

import lrg.memoria.core.Method;

public class MethodHistory extends AbstractHistory<Method> {

	public MethodHistory(String fullName) {
		super(fullName);
	}
}
