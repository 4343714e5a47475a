package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.services.data.PrompterContextData;
import ch.usi.inf.prompter.services.data.PrompterResult;
import ch.usi.inf.prompter.services.data.PrompterResults;
import ch.usi.inf.prompter.views.NotificationManager;

import java.net.URL;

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
}
