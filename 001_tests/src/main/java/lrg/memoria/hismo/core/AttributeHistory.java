/*
 * Gathers the versions of one attribute, matched across versions by full name.
 */
package lrg.memoria.hismo.core;

import lrg.memoria.core.Attribute;

public class AttributeHistory extends AbstractHistory<Attribute> {

	public AttributeHistory(String fullName) {
		super(fullName);
	}
}
