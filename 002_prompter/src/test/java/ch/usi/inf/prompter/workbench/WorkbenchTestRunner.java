package ch.usi.inf.prompter.workbench;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

/**
 * Runs the plug-in's tests inside the workbench, writes their summary to the file that the
 * system property prompter.test.results names, and closes the workbench. The tests run on a
 * thread of their own, so that the other startup extensions (the plug-in's among them) run too.
 */
public class WorkbenchTestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		String results = System.getProperty("prompter.test.results");
		if (results != null)
			new Thread(() -> run(results), "Prompter workbench tests").start();
	}

	private void run(String results) {
		TestSuite suite = new TestSuite("Prompter plug-in");
		suite.addTestSuite(StartTest.class);
		suite.addTestSuite(ContextTest.class);
		suite.addTestSuite(RecommendationTest.class);
		suite.addTestSuite(PageTest.class);
		suite.addTestSuite(PreferencesTest.class);
		TestResult result = TestRunner.run(suite);
		try (PrintWriter out = new PrintWriter(new FileWriter(results))) {
			int failed = result.failureCount() + result.errorCount();
			out.println("workbench: " + (result.runCount() - failed) + " passed, " + failed + " failed");
			for (Enumeration<TestFailure> e = result.errors(); e.hasMoreElements();)
				out.println(e.nextElement().trace());
			for (Enumeration<TestFailure> e = result.failures(); e.hasMoreElements();)
				out.println(e.nextElement().trace());
		} catch (IOException e) {
			e.printStackTrace();
		}
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
	}
}
