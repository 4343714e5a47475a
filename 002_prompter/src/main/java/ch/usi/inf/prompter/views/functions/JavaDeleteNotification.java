/*
 * Registers a browser-callable JavaDeleteNotification function that forwards its first argument to
 * NotificationManager.getInstance() for deletion.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.views.NotificationManager;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;

/**
 * Delete a notification from the notification manager
 *
 */
public class JavaDeleteNotification extends BrowserFunction {

    public JavaDeleteNotification(Browser browser) {
        super(browser, "JavaDeleteNotification");
    }

    @Override
    public Object function(Object[] arguments) {
        NotificationManager manager = NotificationManager.getInstance();
        // The first argument must be a String, or the cast fails; the page always gets null back.
        manager.deleteNotification((String) arguments[0]);
        return null;
    }

}
