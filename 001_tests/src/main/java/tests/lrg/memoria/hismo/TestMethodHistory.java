/*
 * Checks method histories across the versions: a method is looked up by its full name with
 * parameter types, then its number of versions and first version are checked.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.MethodHistory;

public class TestMethodHistory extends HismoTestCaseRoot {

	public TestMethodHistory(String name) {
		super(name);
	}

	/**
	 * Method names carry their parameter types: built-in ones in the global namespace, classes of
	 * the system by their full name.
	 */
	public void testMethodAge() {
		MethodHistory methodHistory = hismoWrapper.getMethodHistoryNamed("first_namespace.FirstClass.firstMethod(" + intName + ")");
		assertNotNull(methodHistory);
		assertEquals(4, methodHistory.getNumberOfVersions());

		// A pointer parameter is written as the full class name followed by *, and this method is
		// present in two of the four versions.
		methodHistory = hismoWrapper.getMethodHistoryNamed("first_namespace.FourthClass.fourthMethod(first_namespace.FirstClass*)");
		assertNotNull(methodHistory);
		assertEquals(2, methodHistory.getNumberOfVersions());
	}

	public void testMethodBirth() {
		assertEquals("ver2", hismoWrapper.getMethodHistoryNamed("first_namespace.SecondClass.isReady()")
				.getFirstVersion().versionName());
		// reset first appears one version later than isReady, so its history starts at ver3.
		assertEquals("ver3", hismoWrapper.getMethodHistoryNamed("first_namespace.SecondClass.reset(" + intName + ")")
				.getFirstVersion().versionName());
	}

}
