/*
 * Helpers shared by the workbench tests, which run off the user interface thread. ui hands a task
 * to the display thread and passes back its result or exception, and waitFor polls a condition
 * every 200 ms for up to a minute. sources builds the demo Java project once and caches its io
 * package, and method creates Lines.java from LINES on first use. caretInto and recommendation
 * move the editor caret until the readLines notification appears. browser reaches the view's
 * private browser by reflection, evaluate and load run scripts or pages in it once it is ready,
 * and trackedEvents reads stored feedback from the service database.
 */
package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.views.Notification;
import ch.usi.inf.prompter.views.NotificationManager;
import ch.usi.inf.prompter.views.NotificationView;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import junit.framework.TestCase;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * What the workbench tests share: the Java project they work on (demo, with io/Lines.java), the
 * user interface thread, the notification page and the tracked feedback. The tests run on a
 * worker thread.
 */
public abstract class WorkbenchTestCase extends TestCase {

	/**
	 * URL of the notification that recommendation waits for; notification compares it exactly with
	 * the string form of each result URL.
	 */
	static final String READ_LINES = "http://stackoverflow.com/questions/7411301/how-do-i-read-a-text-file-line-by-line-with-bufferedreader";

	/**
	 * Source of io/Lines.java: readLines reads a file with a BufferedReader and count calls it, so
	 * the caret has two methods to move between.
	 */
	static final String LINES = "package io;\n\n"
			+ "import java.io.BufferedReader;\nimport java.io.File;\nimport java.io.FileReader;\nimport java.io.IOException;\n"
			+ "import java.util.ArrayList;\nimport java.util.List;\n\n"
			+ "public class Lines {\n\n"
			+ "	/**\n	 * Reads the lines of a text file.\n	 */\n"
			+ "	public List<String> readLines(File file) throws IOException {\n"
			+ "		// one line at a time with a buffered reader\n"
			+ "		BufferedReader reader = new BufferedReader(new FileReader(file));\n"
			+ "		List<String> lines = new ArrayList<String>();\n"
			+ "		String line = reader.readLine();\n"
			+ "		while (line != null) {\n			lines.add(line);\n			line = reader.readLine();\n		}\n"
			+ "		reader.close();\n		return lines;\n	}\n\n"
			+ "	public int count(File file) throws IOException {\n		return readLines(file).size();\n	}\n}\n";

	/**
	 * Cached io package, set by the first sources call and never reset, so every later test reuses
	 * the same project.
	 */
	private static IPackageFragment sources;

	/**
	 * An instance field, so it is read each time a test object is made; Activator.getDefault()
	 * must be non-null by then.
	 */
	protected final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/** Runs the task on the user interface thread and gives its result. */
	@SuppressWarnings("unchecked")
	protected static <T> T ui(Callable<T> task) throws Exception {
		// One-element arrays let the lambda hand out its result and exception, since captured
		// locals must be effectively final.
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		// syncExec blocks until the task has run on the display thread; an exception is caught
		// there and rethrown here, so it fails the calling test.
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		// An unchecked cast: the caller's T decides the type, and a wrong type only fails where
		// the value is used.
		return (T) result[0];
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		// The condition is tried before the deadline, so a true one returns without sleeping; a
		// null or false result means not yet, and after 60 s fail throws.
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what);
			Thread.sleep(200);
		}
	}

	protected static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The package io of the project demo (a Java project on the running JRE), made once. */
	protected static IPackageFragment sources() throws Exception {
		// The first call builds the project; later calls return the cached package.
		if (sources == null) {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IPackageFragment[] made = new IPackageFragment[1];
			// Workspace run batches the changes under the root rule; made carries the package out
			// of the lambda.
			ResourcesPlugin.getWorkspace().run(monitor -> {
				IProject project = root.getProject("demo");
				// Create is skipped and open does no harm on an existing project, so a demo
				// project left by an earlier run is reused.
				if (!project.exists())
					project.create(monitor);
				project.open(monitor);
				IProjectDescription description = project.getDescription();
				description.setNatureIds(new String[] { JavaCore.NATURE_ID });
				project.setDescription(description, monitor);
				IFolder src = project.getFolder("src");
				if (!src.exists())
					src.create(true, true, monitor);
				IJavaProject javaProject = JavaCore.create(project);
				// Classpath: src as the source folder plus the default JRE container, with output
				// going to bin.
				javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
						JavaCore.newContainerEntry(JavaRuntime.newDefaultJREContainerPath()) }, project.getFolder("bin").getFullPath(), monitor);
				made[0] = javaProject.getPackageFragmentRoot(src).createPackageFragment("io", true, monitor);
			}, root, 0, null);
			sources = made[0];
		}
		return sources;
	}

	protected static ICompilationUnit unit(String name, String source) throws Exception {
		// With force true, an existing unit of the same name is overwritten.
		return sources().createCompilationUnit(name, source, true, null);
	}

	protected static IMethod method(String name) throws Exception {
		// Lines.java is created from LINES only when it is absent, so a test's edits to it carry
		// over to later calls; a name that is not among Lines' methods gives null.
		ICompilationUnit lines = sources().getCompilationUnit("Lines.java");
		if (!lines.exists())
			lines = unit("Lines.java", LINES);
		for (IMethod m : lines.getType("Lines").getMethods())
			if (m.getElementName().equals(name))
				return m;
		return null;
	}

	/** Opens Lines.java in the Java editor and puts the caret on the method's name. */
	protected static ITextEditor caretInto(IMethod method) throws Exception {
		return ui(() -> {
			ITextEditor editor = (ITextEditor) JavaUI.openInEditor(method.getCompilationUnit());
			// Placing the caret one past the start of the name puts it inside the identifier, and
			// length zero makes it a caret rather than a selection.
			editor.selectAndReveal(method.getNameRange().getOffset() + 1, 0);
			return editor;
		});
	}

	protected static Notification notification(String url) {
		// The loop walks a copy of the manager's list and returns the first match, or null.
		for (Notification n : new ArrayList<Notification>(NotificationManager.getInstance().getNotifications()))
			if (n.getResult().getUrl().toString().equals(url))
				return n;
		return null;
	}

	/** The notification of readLines, fired by moving the caret into readLines if need be. */
	protected static Notification recommendation() throws Exception {
		// When the notification is missing, the caret goes to count first, then after 1.5 s into
		// readLines, so it moves from one method into another before the wait.
		if (notification(READ_LINES) == null) {
			caretInto(method("count"));
			Thread.sleep(1500);
			caretInto(method("readLines"));
			waitFor("the notification of readLines", () -> notification(READ_LINES) != null);
		}
		return notification(READ_LINES);
	}

	protected static Browser browser() throws Exception {
		return ui(() -> {
			// showView opens the view or brings it forward, so each call reaches the live browser
			// even after a test closes the view.
			Object view = page().showView(NotificationView.ID);
			// The view keeps its browser in a private field named browser; renaming that field
			// breaks every test that touches the page.
			Field field = NotificationView.class.getDeclaredField("browser");
			field.setAccessible(true);
			return (Browser) field.get(view);
		});
	}

	/**
	 * Evaluates the script in the notification page once it is ready. The plug-in reloads the page
	 * when an update cannot run in it, so a script that meets a page being reloaded runs again.
	 */
	protected static Object evaluate(String script) throws Exception {
		Browser browser = browser();
		// The page counts as ready once it has loaded and both $ and JavaGetNotifications are
		// functions.
		Callable<Boolean> ready = () -> ui(() -> Boolean.TRUE.equals(browser.evaluate(
				"return document.readyState === 'complete' && typeof $ === 'function' && typeof JavaGetNotifications === 'function'")));
		waitFor("the page", ready);
		try {
			return ui(() -> browser.evaluate(script));
		} catch (SWTException e) {
			waitFor("the page", ready);
			return ui(() -> browser.evaluate(script));
		}
	}

	/** Loads a page of the service's user interface in the notification view. */
	protected static void load(String page) throws Exception {
		Browser browser = browser();
		// For example, index.html gives the SERVICE_URL preference followed by /ui/index.html.
		String url = Activator.getDefault().getPreferenceStore().getString(PrompterPreferencesConstant.SERVICE_URL) + "/ui/" + page;
		ui(() -> browser.setUrl(url));
		// Matching the URL suffix keeps the wait from passing while the old page is still shown.
		waitFor(page, () -> ui(() -> Boolean.TRUE.equals(browser.evaluate("return location.href.endsWith('" + page
				+ "') && document.readyState === 'complete' && typeof JavaGetNotifications === 'function'"))));
	}

	/** Clicks a button of the readLines notification in a list of the page. */
	protected static void click(String list, String button) throws Exception {
		// Takes the first item of the list whose .title text contains BufferedReader and clicks
		// the button selector inside it; when nothing matches, jQuery clicks nothing.
		evaluate("$('" + list + " li').filter(function () { return $(this).find('.title').text().indexOf('BufferedReader') >= 0; })"
				+ ".first().find('" + button + "').click();");
	}

	/** The events stored in tracked_feedback for the user, in order. */
	protected static List<Integer> trackedEvents(String uid) throws Exception {
		Properties login = new Properties();
		login.setProperty("user", "prompter");
		List<Integer> events = new ArrayList<Integer>();
		// Connects through the PostgreSQL driver to a local prompter-service database as user
		// prompter with no password; try-with-resources closes the connection.
		try (Connection conn = new org.postgresql.Driver().connect("jdbc:postgresql://localhost:5432/prompter-service", login)) {
			// Rows come back in id order; an empty list means no feedback is stored for the uid.
			PreparedStatement stmt = conn.prepareStatement("SELECT event FROM tracked_feedback WHERE uid = ? ORDER BY id");
			stmt.setString(1, uid);
			ResultSet rows = stmt.executeQuery();
			while (rows.next())
				events.add(rows.getInt(1));
		}
		return events;
	}
}
