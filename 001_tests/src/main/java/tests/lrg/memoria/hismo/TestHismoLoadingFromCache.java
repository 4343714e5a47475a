/*
 * Checks that a system history can be rebuilt from cache files. setUp first constructs a
 * HismoLoader over the four source versions, with one .dat cache path each, and discards it. It
 * then builds a second loader from the cache directory and keeps that loader's system history.
 * HisMoTestSuite does not add this class.
 */
package tests.lrg.memoria.hismo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lrg.memoria.hismo.core.HismoLoader;
import lrg.memoria.hismo.core.SystemHistory;

public class TestHismoLoadingFromCache extends HismoTestCaseRoot {

	private SystemHistory currentSystemHistory;

	public TestHismoLoadingFromCache(String name) {
		super(name);
	}

	/**
	 * This no-argument constructor supplies the class name as the test name.
	 */
	public TestHismoLoadingFromCache(){
		super("TestHismoLoadingFromCache");
	}

	/**
	 * Replaces HismoTestCaseRoot.setUp without calling it, so hismoWrapper is never set for this
	 * class.
	 */
	@Override
	public void setUp() {
		ArrayList versionNames = new ArrayList();
		ArrayList paths         = new ArrayList();
		ArrayList cachePaths    = new ArrayList();

		versionNames.add("ver1");
		paths.add("temp" + File.separator + "McC" + File.separator +"hismo" + File.separator + "ver1");
		cachePaths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "cache" + File.separator + "ver1.dat");

		versionNames.add("ver2");
		paths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "ver2");
		cachePaths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "cache" + File.separator + "ver2.dat");

		versionNames.add("ver3");
		paths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "ver3");
		cachePaths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "cache" + File.separator + "ver3.dat");

		versionNames.add("ver4");
		paths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "ver4");
		cachePaths.add("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "cache" + File.separator + "ver4.dat");

		// Runs before the cache directory is read below; only the constructor call itself matters,
		// because the resulting loader is not kept.
		new HismoLoader(versionNames, paths, cachePaths, "test_data", null, HismoLoader.CPP_SOURCES);


		try {
			// If reading fails, the stack trace is printed and currentSystemHistory stays null,
			// which makes testSystemWasLoaded fail.
			currentSystemHistory = new HismoLoader(new File("temp" + File.separator + "McC" +File.separator + "hismo" + File.separator + "cache"), "testdata",null).getSystemHistory();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void testSystemWasLoaded(){
		assertNotNull(currentSystemHistory);
	}

}
