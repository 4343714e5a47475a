/*
 * Checks package histories: first_namespace lives in all four versions starting at ver1, while
 * global_functions appears only from ver2 and spans three.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.PackageHistory;

public class TestPackageHistory extends HismoTestCaseRoot {

	public TestPackageHistory(String name) {
		super(name);
	}

	public void testPackageAgeAndBirth() {
		PackageHistory packageHistory = hismoWrapper.getPackageHistoryNamed("first_namespace");
		assertNotNull(packageHistory);
		assertEquals(4, packageHistory.getNumberOfVersions());
		assertEquals("ver1", packageHistory.getFirstVersion().versionName());

		// A package missing from the first version starts its history at the version where it
		// appears.
		packageHistory = hismoWrapper.getPackageHistoryNamed("global_functions");
		assertNotNull(packageHistory);
		assertEquals(3, packageHistory.getNumberOfVersions());
		assertEquals("ver2", packageHistory.getFirstVersion().versionName());
	}

}
