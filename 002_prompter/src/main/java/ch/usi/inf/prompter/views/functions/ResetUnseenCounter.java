/*
 * Registers a browser-callable ResetUnseenCounter function that ignores its arguments, clears the
 * unseen count in NotificationManager.getInstance() and returns null to the page.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.views.NotificationManager;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;

/**
 * Reset unseen notification counter from the notification manager
 *
 */
public class ResetUnseenCounter extends BrowserFunction {

    public ResetUnseenCounter(Browser browser) {
        super(browser, "ResetUnseenCounter");
    }

    @Override
    public Object function(Object[] arguments) {
        NotificationManager.getInstance().resetUnseenCounter();
        return null;
    }

}
