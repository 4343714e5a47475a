package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.core.SystemHistory;

public class TestSystemHistory extends HismoTestCaseRoot {

	public TestSystemHistory(String name) {
		super(name);
	}

	/**
	 * The versions keep the order they were given in; each holds its own model.
	 */
	public void testVersionsInOrder() {
		SystemHistory systemHistory = hismoWrapper.getSystemHistory();
		assertEquals(4, systemHistory.getNumberOfVersions());
		assertEquals("ver1", systemHistory.getFirstVersion().versionName());
		assertEquals("ver4", systemHistory.getLastVersion().versionName());
		assertEquals(2, systemHistory.getFirstVersion().getEntity().getClasses().size());
		assertEquals(4, systemHistory.getLastVersion().getEntity().getClasses().size());
	}

}
