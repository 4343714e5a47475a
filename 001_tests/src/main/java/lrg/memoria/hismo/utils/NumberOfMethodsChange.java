/*
 * Flags a change when the two versions hold different method counts, so one method removed and
 * another added in the same version counts as no change.
 */
package lrg.memoria.hismo.utils;

import lrg.memoria.core.Class;

/**
 * The number of methods changes.
 */
public class NumberOfMethodsChange implements ChangeProperty {

	@Override
	public boolean changed(Class before, Class after) {
		return before.getMethods().size() != after.getMethods().size();
	}
}
