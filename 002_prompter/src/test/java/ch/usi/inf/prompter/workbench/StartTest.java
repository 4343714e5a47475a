package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.views.NotificationView;

public class StartTest extends WorkbenchTestCase {

	public void testStartShowsTheServicePageWithTheBrowserFunctions() throws Exception {
		assertNotNull(Activator.getDefault());
		assertEquals(0.3, store.getDefaultDouble(PrompterPreferencesConstant.SCORE_THRESHOLD), 1e-9);
		assertEquals("MEDIAN", store.getDefaultString(PrompterPreferencesConstant.ENTROPY_THRESHOLD_TYPE));
		waitFor("the notification view", () -> ui(() -> page().findView(NotificationView.ID) != null));
		waitFor("the notification page", () -> "function".equals(evaluate("return typeof JavaGetNotifications")));
		assertTrue(ui(() -> browser().getUrl()).toString().endsWith("/prompter-service/ui/index.html"));
		assertEquals("function", evaluate("return typeof PerformManualSearch"));
		assertEquals(30.0, ((Number) evaluate("return Number($('#sensitivity').val())")).doubleValue(), 1e-9);
	}
}
