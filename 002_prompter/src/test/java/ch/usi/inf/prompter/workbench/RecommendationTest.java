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
		manager.onNewResults(ctx, results, false);
		assertNull(notification(url));
		assertEquals(1, manager.getLastResultSet().size());

		results.getResults().get(0).setScore(threshold + 0.01);
		manager.onNewResults(ctx, results, false);
		assertNotNull(notification(url));
		manager.deleteNotification(url);
	}

	public void testTheNewestFiredNotificationStaysMarkedNewUntilTheNextFires() throws Exception {
		load("index.html");
		NotificationManager manager = NotificationManager.getInstance();
		PrompterContextData ctx = new PrompterContextData();
		ctx.setQuery("mark java");
		String[] urls = { "http://stackoverflow.com/questions/2/first", "http://stackoverflow.com/questions/3/next" };
		for (String url : urls) {
			PrompterResults results = new PrompterResults();
			results.addResult(new PrompterResult(url.substring(url.lastIndexOf('/') + 1), new URL(url), 0.99));
			manager.onNewResults(ctx, results, false);
			assertEquals(results.first().getTitle(), evaluate("return $('#fired li.new .title').text()"));
		}
		for (String url : urls)
			manager.deleteNotification(url);
	}

	public void testSearchingASelectedMethodFiresAnInvokedNotification() throws Exception {
		String uid = "invoked-" + System.nanoTime();
		IMethod method = method("readLines");
		NotificationManager.getInstance().deleteNotification(READ_LINES);
		store.setValue(PrompterPreferencesConstant.USERNAME, uid);
		store.setValue(PrompterPreferencesConstant.TRACKING_MODE, true);
		try {
			ui(() -> {
				IViewPart explorer = page().showView(JavaUI.ID_PACKAGES);
				((ISetSelectionTarget) explorer).selectReveal(new StructuredSelection(method));
				assertEquals(method, ((IStructuredSelection) explorer.getSite().getSelectionProvider().getSelection()).getFirstElement());
				return explorer.getSite().getService(IHandlerService.class).executeCommand("ch.usi.inf.prompter.commands.search", null);
			});
			waitFor("the invoked notification", () -> notification(READ_LINES) != null);
			waitFor("INVOKED in tracked_feedback", () -> trackedEvents(uid).contains(FeedbackStatus.INVOKED.value()));
		} finally {
			store.setToDefault(PrompterPreferencesConstant.TRACKING_MODE);
		}
	}
}
