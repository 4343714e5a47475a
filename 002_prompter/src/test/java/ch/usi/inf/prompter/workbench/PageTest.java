/*
 * Drives the notification page through JavaScript calls, clicks and waits. It checks each action's
 * effect on NotificationManager, the preferences, the editor and the feedback events tracked under
 * the test's user name. Each test starts from a recommendation and the index page with tracking
 * on. Most tests end by waiting until the expected event appears among the tracked ones.
 */
package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.observer.context.PrompterContextBuilder;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.services.data.Feedback.FeedbackStatus;
import ch.usi.inf.prompter.views.DocumentView;
import ch.usi.inf.prompter.views.NotificationManager;
import ch.usi.inf.prompter.views.StackOverflowEvaluationPageBuilder;

import java.lang.reflect.Field;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The jobs of the notification page, each through the page and the plug-in's browser functions,
 * with feedback tracking on.
 */
public class PageTest extends WorkbenchTestCase {

	private String uid;

	@Override
	protected void setUp() throws Exception {
		// The name is new for each test, so events tracked by earlier tests or runs cannot satisfy
		// a wait.
		uid = "workbench-" + System.nanoTime();
		store.setValue(PrompterPreferencesConstant.USERNAME, uid);
		store.setValue(PrompterPreferencesConstant.TRACKING_MODE, true);
		recommendation();
		load("index.html");
	}

	@Override
	protected void tearDown() throws Exception {
		// Only tracking is reset here; the user name stays as it was set.
		store.setToDefault(PrompterPreferencesConstant.TRACKING_MODE);
	}

	private void waitForEvent(FeedbackStatus status) throws Exception {
		// Polls until the event's value appears among the events tracked for this test's user.
		waitFor(status + " in tracked_feedback", () -> trackedEvents(uid).contains(status.value()));
	}

	public void testListsAndUnseenCounter() throws Exception {
		assertTrue(evaluate("return JavaGetNotifications('fired')").toString().contains(READ_LINES));
		assertEquals(new ObjectMapper().writeValueAsString(NotificationManager.getInstance().getLastResultSet()),
				evaluate("return JavaGetNotifications('results')"));
		evaluate("ResetUnseenCounter()");
		// After the reset, the unseen count is zero.
		assertEquals(0, ((Number) evaluate("return JavaGetNotifications('unseen')")).intValue());
	}

	public void testSensitivitySetsBothThresholds() throws Exception {
		try {
			// A sensitivity of 40 gives an entropy threshold of 40/100 = 0.4 and a score threshold
			// of 1 - 0.4 = 0.6. Reading the sensitivity back gives 40 again.
			evaluate("JavaSetSensitivity('set', 40)");
			assertEquals(0.4, store.getDouble(PrompterPreferencesConstant.ENTROPY_THRESHOLD), 1e-6);
			assertEquals(0.6, store.getDouble(PrompterPreferencesConstant.SCORE_THRESHOLD), 1e-6);
			assertEquals(40.0, ((Number) evaluate("return JavaSetSensitivity('get')")).doubleValue(), 1e-6);
		} finally {
			// The defaults are restored whatever the assertions did, so later tests see them.
			store.setToDefault(PrompterPreferencesConstant.ENTROPY_THRESHOLD);
			store.setToDefault(PrompterPreferencesConstant.SCORE_THRESHOLD);
		}
	}

	public void testRatingALikeIsKeptAndTracked() throws Exception {
		click("#fired", ".like");
		waitForEvent(FeedbackStatus.LIKE);
		// A like is stored as rating 1 on the notification's result.
		assertEquals(1, notification(READ_LINES).getResult().getRating());
	}

	public void testOpeningTheDiscussionAndCopyingFromIt() throws Exception {
		click("#fired", ".title");
		waitForEvent(FeedbackStatus.OPENED);
		DocumentView view = ui(() -> (DocumentView) page().findView(DocumentView.ID));
		// The view keeps its browser in a private field, which is read here by reflection.
		Field field = DocumentView.class.getDeclaredField("browser");
		field.setAccessible(true);
		Browser browser = (Browser) field.get(view);
		// Waits for both the discussion's URL and the page's $ function, because the copy trigger
		// below uses $.
		waitFor("the discussion page", () -> ui(() -> browser.getUrl().equals(READ_LINES)
				&& "function".equals(browser.evaluate("return typeof $"))));
		assertTrue(ui(() -> browser.getText()).contains("Wrap a"));

		ui(() -> browser.execute("$('body').trigger('copy');"));
		waitForEvent(FeedbackStatus.COPY);
	}

	/** The method of the context that the readLines notification was fired for. */
	private String notifiedMethod() {
		String id = notification(READ_LINES).getContext().getEntityId();
		// Take an id such as demo.io.Lines.readLines(File file). The search for the last dot
		// starts at the parenthesis, so any dots inside the parameter types are passed over and
		// readLines is left.
		return id.substring(id.lastIndexOf('.', id.indexOf('(')) + 1, id.indexOf('('));
	}

	public void testLinkingWritesTheAnnotationThatComesBackAsLinked() throws Exception {
		String linked = notifiedMethod();
		click("#fired", ".link");
		ITextEditor editor = ui(() -> (ITextEditor) page().getActiveEditor());
		IDocument document = ui(() -> editor.getDocumentProvider().getDocument(editor.getEditorInput()));
		try {
			// The tag has to land as the last Javadoc line, tab-indented, just before the closing
			// marker.
			waitFor("the annotation", () -> document.get().contains("	 * @prompter " + READ_LINES + "\n	 */"));
			waitForEvent(FeedbackStatus.LINKED);
			// The element as the editor's working copy holds it now.
			ICompilationUnit copy = ui(() -> JavaUI.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput()));
			// The method is looked up in the working copy by its name and the QFile; signature
			// that the demo method has.
			IMethod method = copy.getType("Lines").getMethod(linked, new String[] { "QFile;" });
			waitFor("the linked discussion", () -> {
				// Reconciling makes the working copy's elements follow the edited buffer, so each
				// retry builds the context from the current text.
				copy.reconcile(ICompilationUnit.NO_AST, false, null, null);
				return new PrompterContextBuilder().build(method).getLinkedDiscussions().contains(READ_LINES);
			});
		} finally {
			ui(() -> {
				// Reverting drops the inserted tag, so the demo file is unchanged for the other
				// tests.
				editor.doRevertToSaved();
				return null;
			});
		}
	}

	public void testShowingTheCodeSelectsTheElement() throws Exception {
		// The caret on the method's name: its context stays the notification's.
		String shown = notifiedMethod();
		caretInto(method(shown));
		click("#fired", ".show");
		waitForEvent(FeedbackStatus.SEARCHED);
		ITextSelection selection = ui(() -> (ITextSelection) ((ITextEditor) page().getActiveEditor()).getSelectionProvider().getSelection());
		// The selection has to cover exactly the method's source range, from its offset to its
		// length.
		assertEquals(method(shown).getSourceRange().getOffset(), selection.getOffset());
		assertEquals(method(shown).getSourceRange().getLength(), selection.getLength());
	}

	public void testManualSearchShowsItsResults() throws Exception {
		caretInto(method("readLines"));
		load("search.html");
		// Fills in the query field and submits the form, as a user would.
		evaluate("$('#query').val('jlabel background color'); $('#manual-search').submit();");

		waitFor("the manual results", () -> ((Number) evaluate("return $('#manual li').length")).intValue() > 0);
		assertTrue(evaluate("return $('#manual .title').first().text()").toString().contains("JLabel"));
		assertEquals("jlabel background color", NotificationManager.getInstance().getManualSearchSet().get(0).getContext().getQuery());
		// Only fired notifications can be rated.
		assertEquals(0, ((Number) evaluate("return $('#manual .like, #manual .dislike, #results .like').length")).intValue());
		waitForEvent(FeedbackStatus.MANUAL);
	}

	public void testDeletingANotification() throws Exception {
		click("#fired", ".delete");
		waitFor("the deletion", () -> notification(READ_LINES) == null);
		waitForEvent(FeedbackStatus.DELETED);
		// No fired item mentioning BufferedReader is left on the page.
		assertEquals(0, ((Number) evaluate("return $('#fired .title:contains(BufferedReader)').length")).intValue());
	}

	public void testStackOverflowPageIsFetchedAndCleaned() throws Exception {
		// The page is fetched from the network here, so this test depends on reaching the site.
		String html = new StackOverflowEvaluationPageBuilder().getAndPreparePage(READ_LINES);

		assertTrue(html.contains("Wrap a <code>FileReader</code>"));
		for (String removed : new String[] { "id=\"topbar\"", "id=\"sidebar\"", "id=\"footer\"", "class=\"post-menu\"", "class=\"comments-link\"" })
			assertFalse(removed, html.contains(removed));
		assertTrue(html.contains("src=\"http://ajax.googleapis.com/"));
		// No link relative to the site's root is left in the prepared page.
		assertFalse(html.contains("href=\"/"));
	}
}
