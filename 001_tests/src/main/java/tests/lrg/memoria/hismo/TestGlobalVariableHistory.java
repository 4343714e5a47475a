/*
 * Checks global variable histories in the shared fixture. The expectations assume that one
 * variable is introduced in each of the four versions and that every one of them remains through
 * ver4, so the ages step down from 4 to 1.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.GlobalVariableHistory;

public class TestGlobalVariableHistory extends HismoTestCaseRoot {

	public TestGlobalVariableHistory(String name) {
		super(name);
	}

	/**
	 * Each lookup is asserted non-null before its count is read, so a missing name fails as an
	 * assertion rather than as a NullPointerException.
	 */
	public void testGlobalVariableAge() {
		GlobalVariableHistory globalVariableHistory = hismoWrapper.getGlobalVariableHistoryNamed("global_variables.firstGlobalVariable");
		assertNotNull(globalVariableHistory);
		// firstGlobalVariable is expected in ver1 through ver4, which makes four versions; each
		// later variable loses one version from that count.
		assertEquals(4, globalVariableHistory.getNumberOfVersions());
		
		globalVariableHistory = hismoWrapper.getGlobalVariableHistoryNamed("global_variables.secondGlobalVariable");
		assertNotNull(globalVariableHistory);
		assertEquals(3, globalVariableHistory.getNumberOfVersions());

		globalVariableHistory = hismoWrapper.getGlobalVariableHistoryNamed("global_variables.thirdGlobalVariable");
		assertNotNull(globalVariableHistory);
		assertEquals(2, globalVariableHistory.getNumberOfVersions());

		globalVariableHistory = hismoWrapper.getGlobalVariableHistoryNamed("global_variables.fourthGlobalVariable");
		assertNotNull(globalVariableHistory);
		assertEquals(1, globalVariableHistory.getNumberOfVersions());
	}

	/**
	 * Birth versions ver1 to ver4 match ages 4 to 1 in testGlobalVariableAge.
	 */
	public void testGlobalVariableBirth() {
		assertEquals("ver1", hismoWrapper.getGlobalVariableHistoryNamed("global_variables.firstGlobalVariable")
				.getFirstVersion().versionName());
		assertEquals("ver2", hismoWrapper.getGlobalVariableHistoryNamed("global_variables.secondGlobalVariable")
				.getFirstVersion().versionName());
		assertEquals("ver3", hismoWrapper.getGlobalVariableHistoryNamed("global_variables.thirdGlobalVariable")
				.getFirstVersion().versionName());
		assertEquals("ver4", hismoWrapper.getGlobalVariableHistoryNamed("global_variables.fourthGlobalVariable")
				.getFirstVersion().versionName());
	}

}
