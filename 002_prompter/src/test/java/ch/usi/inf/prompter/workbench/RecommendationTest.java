/*
 * Checks when notifications fire: from the caret in the demo method, and only for a top result
 * strictly above the score threshold. It checks that the newest notification is marked new, and
 * that running the search command on a method selected in the Package Explorer fires an invoked
 * notification. The threshold and marking tests delete the notifications they fire.
 */
package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.services.data.Feedback.FeedbackStatus;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResult;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.views.NotificationManager;

import java.net.URL;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ISetSelectionTarget;

public class RecommendationTest extends WorkbenchTestCase {

	public void testMovingTheCaretIntoAMethodFiresItsNotification() throws Exception {
		recommendation();
		load("index.html");

		waitFor("the notification on the page", () -> ((Number) evaluate("return $('#fired li').length")).intValue() > 0);
		assertTrue(evaluate("return $('#fired .title').text()").toString().contains("BufferedReader"));
	}

	public void testOnlyATopResultAboveTheScoreThresholdFires() throws Exception {
		double threshold = store.getFloat(PrompterPreferencesConstant.SCORE_THRESHOLD);
		PrompterContextData ctx = new PrompterContextData();
		ctx.setQuery("threshold java");
		String url = "http://stackoverflow.com/questions/1/threshold";
		NotificationManager manager = NotificationManager.getInstance();

		PrompterResults results = new PrompterResults();
		results.addResult(new PrompterResult("At the threshold", new URL(url), threshold));
		// A score equal to the threshold fires nothing, yet the results are still kept as the last
		// result set.
		manager.onNewResults(ctx, results, false);
		assertNull(notification(url));
		assertEquals(1, manager.getLastResultSet().size());

		// A score 0.01 above the threshold is enough to fire.
		results.getResults().get(0).setScore(threshold + 0.01);
		manager.onNewResults(ctx, results, false);
		assertNotNull(notification(url));
		// Deleted so that the notification does not carry over into other tests.
		manager.deleteNotification(url);
	}

	public void testTheNewestFiredNotificationStaysMarkedNewUntilTheNextFires() throws Exception {
		load("index.html");
		NotificationManager manager = NotificationManager.getInstance();
		PrompterContextData ctx = new PrompterContextData();
		ctx.setQuery("mark java");
		// The two URLs are distinct, so the second fires a new notification that should take the
		// mark from the first.
		String[] urls = { "http://stackoverflow.com/questions/2/first", "http://stackoverflow.com/questions/3/next" };
		for (String url : urls) {
			PrompterResults results = new PrompterResults();
			results.addResult(new PrompterResult("Marked", new URL(url), 0.99));
			// A notification of the caret may fire meanwhile, and one that meets the page loading
			// reloads it: whichever is newest holds the one mark once the page has settled.
			waitFor("the newest notification marked new", () -> {
				manager.onNewResults(ctx, results, false);
				return Boolean.TRUE.equals(evaluate("return $('#fired li.new').length === 1 && $('#fired li:first').hasClass('new')"));
			});
		}
		// Both are removed so that later tests do not see the marked items.
		for (String url : urls)
			manager.deleteNotification(url);
	}

	public void testSearchingASelectedMethodFiresAnInvokedNotification() throws Exception {
		// A fresh user name, so only this run's INVOKED event can satisfy the wait.
		String uid = "invoked-" + System.nanoTime();
		IMethod method = method("readLines");
		// Removed first, so the wait below succeeds only on a notification that this search fires.
		NotificationManager.getInstance().deleteNotification(READ_LINES);
		store.setValue(PrompterPreferencesConstant.USERNAME, uid);
		store.setValue(PrompterPreferencesConstant.TRACKING_MODE, true);
		try {
			ui(() -> {
				IViewPart explorer = page().showView(JavaUI.ID_PACKAGES);
				((ISetSelectionTarget) explorer).selectReveal(new StructuredSelection(method));
				// Confirms the explorer really holds the method before the command runs on its
				// selection.
				assertEquals(method, ((IStructuredSelection) explorer.getSite().getSelectionProvider().getSelection()).getFirstElement());
				// Runs the search command through the explorer's site, whose current selection the
				// handler reads.
				return explorer.getSite().getService(IHandlerService.class).executeCommand("ch.usi.inf.prompter.commands.search", null);
			});
			waitFor("the invoked notification", () -> notification(READ_LINES) != null);
			waitFor("INVOKED in tracked_feedback", () -> trackedEvents(uid).contains(FeedbackStatus.INVOKED.value()));
		} finally {
			// Only tracking is reset; the user name stays as it was set.
			store.setToDefault(PrompterPreferencesConstant.TRACKING_MODE);
		}
	}
}
