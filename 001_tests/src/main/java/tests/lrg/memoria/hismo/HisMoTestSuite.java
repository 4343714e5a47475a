/*
 * Groups the nine HisMo history test classes into one suite, adding each by class so that JUnit
 * builds one case per test method. main runs the suite in the text runner, or in the Swing runner
 * when the first argument is "graphic". Classes extending HismoTestCaseRoot share a single
 * HismoTestData instance through its setUp, so the version data is built once per JVM rather than
 * once per test.
 */
package tests.lrg.memoria.hismo;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class HisMoTestSuite extends TestSuite {

	public static void main(String[] args) {
		if (args.length > 0 && args[0].equalsIgnoreCase("graphic")) {
			TestRunner.run(HisMoTestSuite.class);
		} else {
			junit.textui.TestRunner.run(suite());
		}
	}

	public HisMoTestSuite(String name) {
		super(name);
	}

	public static Test suite() {

		HisMoTestSuite hismoTestSuite = new HisMoTestSuite("HisMo Tests");

		hismoTestSuite.addTestSuite(TestAttributeHistory.class);
		hismoTestSuite.addTestSuite(TestMethodHistory.class);
		hismoTestSuite.addTestSuite(TestClassHistory.class);
		hismoTestSuite.addTestSuite(TestGlobalFunctionHistory.class);
		hismoTestSuite.addTestSuite(TestGlobalVariableHistory.class);
		hismoTestSuite.addTestSuite(TestPackageHistory.class);
		hismoTestSuite.addTestSuite(TestSystemHistory.class);
		hismoTestSuite.addTestSuite(TestHistoryGroup.class);
		hismoTestSuite.addTestSuite(TestEntitiesThatChangeTogether.class);
		return hismoTestSuite;
	}

}
