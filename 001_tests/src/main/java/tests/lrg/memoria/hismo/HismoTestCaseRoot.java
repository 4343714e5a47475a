/*
 * Before every test, points hismoWrapper at the shared HismoTestData instance, which is built on
 * first use.
 */
package tests.lrg.memoria.hismo;

import tests.lrg.memoria.MemoriaTestCaseRoot;

public class HismoTestCaseRoot extends MemoriaTestCaseRoot {

	protected HismoTestData hismoWrapper;

	protected HismoTestCaseRoot(String name) {
		super(name);
	}

	@Override
	public void setUp() {
		hismoWrapper = HismoTestData.getInstance();
	}


}
