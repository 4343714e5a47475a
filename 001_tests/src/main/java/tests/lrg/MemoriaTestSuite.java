/*
 * Aggregate and entry point for the memoria tests. suite() wraps the Recoder importer suite in one
 * named suite. main runs that suite in the text runner, or hands the importer suite class to the
 * Swing runner when the first argument is "graphic", case ignored.
 */
package tests.lrg;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

import tests.lrg.memoria.importer.recoder.MEMORIARecoderImporterTestSuite;

public class MemoriaTestSuite extends TestSuite {

	public static void main(String[] args) {

		if (args.length > 0 && args[0].equalsIgnoreCase("graphic")) {
			TestRunner.run(MEMORIARecoderImporterTestSuite.class);
		} else {
			junit.textui.TestRunner.run(suite());
		}
	}

	public MemoriaTestSuite(String name) {
		super(name);
	}

	public static Test suite() {

		MemoriaTestSuite memoriaTestSuite = new MemoriaTestSuite("Memoria Tests");

		memoriaTestSuite
				.addTest(MEMORIARecoderImporterTestSuite.suite());

		return memoriaTestSuite;
	}

}
