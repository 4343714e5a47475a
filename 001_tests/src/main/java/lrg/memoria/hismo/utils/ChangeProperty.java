package lrg.memoria.hismo.utils;

import lrg.memoria.core.Class;

/**
 * A property of a class whose changes from one version to the next are looked for.
 */
public interface ChangeProperty {

	boolean changed(Class before, Class after);

}
