/*
 * Checks global function histories, which are keyed by the function name plus its parameter list.
 * Parameter types carry the _GLOBAL_NAMESPACE_ prefix, and a function without parameters is keyed
 * with empty parentheses.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.GlobalFunctionHistory;

public class TestGlobalFunctionHistory extends HismoTestCaseRoot {

	public TestGlobalFunctionHistory(String name) {
		super(name);
	}

	/**
	 * With ver4 as the last version, age equals 5 minus the birth version's number:
	 * firstGlobalFunction, born in ver2, gives 3; secondGlobalFunction, born in ver3, gives 2;
	 * thirdGlobalFunction, born in ver4, gives 1.
	 */
	public void testGlobalFunctionAge() {
		GlobalFunctionHistory globalFunctionHistory = hismoWrapper.getGlobalFunctionHistoryNamed("global_functions.firstGlobalFunction(_GLOBAL_NAMESPACE_.int)");
		assertNotNull(globalFunctionHistory);
		assertEquals(3, globalFunctionHistory.getNumberOfVersions());
		
		globalFunctionHistory = hismoWrapper.getGlobalFunctionHistoryNamed("global_functions.secondGlobalFunction(_GLOBAL_NAMESPACE_.int)");
		assertNotNull(globalFunctionHistory);
		assertEquals(2, globalFunctionHistory.getNumberOfVersions());

		globalFunctionHistory = hismoWrapper.getGlobalFunctionHistoryNamed("global_functions.thirdGlobalFunction()");
		assertNotNull(globalFunctionHistory);
		assertEquals(1, globalFunctionHistory.getNumberOfVersions());
	}

	/**
	 * Each birth version plus its age from above must reach ver4.
	 */
	public void testGlobalFunctionBirth() {
		assertEquals("ver2", hismoWrapper.getGlobalFunctionHistoryNamed("global_functions.firstGlobalFunction(_GLOBAL_NAMESPACE_.int)")
				.getFirstVersion().versionName());
		assertEquals("ver3", hismoWrapper.getGlobalFunctionHistoryNamed("global_functions.secondGlobalFunction(_GLOBAL_NAMESPACE_.int)")
				.getFirstVersion().versionName());
		assertEquals("ver4", hismoWrapper.getGlobalFunctionHistoryNamed("global_functions.thirdGlobalFunction()")
				.getFirstVersion().versionName());
	}

}
