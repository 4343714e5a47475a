package lrg.memoria.hismo.utils;

import lrg.memoria.core.Class;

/**
 * The number of direct subclasses changes.
 */
public class NumberOfChildrenChange implements ChangeProperty {

	@Override
	public boolean changed(Class before, Class after) {
		return before.getChildren().size() != after.getChildren().size();
	}
}
