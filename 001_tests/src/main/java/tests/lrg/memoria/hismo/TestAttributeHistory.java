/*
 * Checks attribute histories in the shared four-version fixture. Age is the number of versions in
 * which an attribute appears, and birth is the name of its first version.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.AttributeHistory;

public class TestAttributeHistory extends HismoTestCaseRoot {

	public TestAttributeHistory(String name) {
		super(name);
	}

	/**
	 * Each count here matches the birth checked in testAttributeBirth, given that the attribute
	 * lasts until ver4. For example, anAttributeSecondClass is born in ver3 and so has two
	 * versions, ver3 and ver4, while firstAttribute spans all four.
	 */
	public void testAttributeAge() {
		AttributeHistory attributeHistory = hismoWrapper
				.getAttributeHistoryNamed("first_namespace.SecondClass.anAttributeSecondClass");
		assertNotNull(attributeHistory);
		assertEquals(2, attributeHistory.getNumberOfVersions());

		attributeHistory = hismoWrapper
				.getAttributeHistoryNamed("first_namespace.ThirdClass.anAttributeThirdClass");
		assertNotNull(attributeHistory);
		assertEquals(1, attributeHistory.getNumberOfVersions());

		attributeHistory = hismoWrapper
				.getAttributeHistoryNamed("first_namespace.FirstClass.firstAttribute");
		assertNotNull(attributeHistory);
		assertEquals(4, attributeHistory.getNumberOfVersions());
	}

	public void testAttributeBirth() {
		assertEquals("ver1", hismoWrapper
				.getAttributeHistoryNamed("first_namespace.FirstClass.firstAttribute")
				.getFirstVersion().versionName());

		assertEquals("ver3", hismoWrapper
				.getAttributeHistoryNamed	("first_namespace.SecondClass.anAttributeSecondClass")
				.getFirstVersion().versionName());

		assertEquals("ver4", hismoWrapper
				.getAttributeHistoryNamed("first_namespace.ThirdClass.anAttributeThirdClass")
				.getFirstVersion().versionName());
	}

}
