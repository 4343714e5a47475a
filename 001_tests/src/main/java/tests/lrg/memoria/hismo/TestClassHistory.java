/*
 * Checks class histories in the shared fixture: age is the version count, and birth is the name of
 * the first version.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.ClassHistory;

public class TestClassHistory extends HismoTestCaseRoot {

	public TestClassHistory(String name) {
		super(name);
	}

	/**
	 * The ages pair with the births in testClassBirth: FourthClass first appears in ver3 and has
	 * two versions (ver3 and ver4), and ThirdClass appears only in ver4.
	 */
	public void testClassAge() {
		ClassHistory classHistory = hismoWrapper.getClassHistoryNamed("first_namespace.FirstClass");
		assertNotNull(classHistory);
		assertEquals(4, classHistory.getNumberOfVersions());

		classHistory = hismoWrapper.getClassHistoryNamed("first_namespace.ThirdClass");
		assertNotNull(classHistory);
		assertEquals(1, classHistory.getNumberOfVersions());

		classHistory = hismoWrapper.getClassHistoryNamed("first_namespace.FourthClass");
		assertNotNull(classHistory);
		assertEquals(2, classHistory.getNumberOfVersions());
	}

	public void testClassBirth() {
		assertEquals("ver1", hismoWrapper.getClassHistoryNamed("first_namespace.FirstClass")
				.getFirstVersion().versionName());
		assertEquals("ver3", hismoWrapper.getClassHistoryNamed("first_namespace.FourthClass")
				.getFirstVersion().versionName());
		assertEquals("ver4", hismoWrapper.getClassHistoryNamed("first_namespace.ThirdClass")
				.getFirstVersion().versionName());
	}

}
