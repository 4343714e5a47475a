/*
 * Checks that the plug-in starts with its default preferences and that the notification view shows
 * the service's user interface page with its script functions. It then checks that shrinking the
 * browser resizes the page body to match. Each check waits for JavaGetNotifications before reading
 * the page.
 */
package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;
import ch.usi.inf.prompter.views.NotificationView;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;

public class StartTest extends WorkbenchTestCase {

	public void testStartShowsTheServicePageWithTheBrowserFunctions() throws Exception {
		assertNotNull(Activator.getDefault());
		// These are default values, not current ones, so a preference that another test changes
		// does not affect the check.
		assertEquals(0.3, store.getDefaultDouble(PrompterPreferencesConstant.SCORE_THRESHOLD), 1e-9);
		assertEquals("MEDIAN", store.getDefaultString(PrompterPreferencesConstant.ENTROPY_THRESHOLD_TYPE));
		waitFor("the notification view", () -> ui(() -> page().findView(NotificationView.ID) != null));
		waitFor("the notification page", () -> "function".equals(evaluate("return typeof JavaGetNotifications")));
		assertTrue(ui(() -> browser().getUrl()).toString().endsWith("/prompter-service/ui/index.html"));
		assertEquals("function", evaluate("return typeof PerformManualSearch"));
		// Number() turns the field's text into a JavaScript number, which SWT's evaluate hands
		// back as a Double.
		assertEquals(30.0, ((Number) evaluate("return Number($('#sensitivity').val())")).doubleValue(), 1e-9);
	}

	public void testTheResizedPageFitsTheView() throws Exception {
		waitFor("the notification page", () -> "function".equals(evaluate("return typeof JavaGetNotifications")));
		Browser browser = browser();
		Point size = ui(() -> {
			browser.setSize(browser.getSize().x - 20, browser.getSize().y - 20);
			return browser.getSize();
		});

		// The page updates after the resize arrives, so the height is polled; the width is checked
		// once the height matches.
		waitFor("the body's height", () -> (size.y + "px").equals(evaluate("return document.body.style.height")));
		assertEquals(size.x + "px", evaluate("return document.body.style.width"));
		assertTrue((Boolean) evaluate("return document.documentElement.scrollWidth <= window.innerWidth"));
		assertTrue((Boolean) evaluate("return $('body').outerHeight(true) <= window.innerHeight"));
	}
}
