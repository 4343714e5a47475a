/*
 * Opens the discussion linked to a notification when the page asks. The first argument, a JSON
 * string, is parsed into a Notification and passed to
 * NotificationManager.getInstance().showDocument on the SWT UI thread.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.utils.AlertManager;
import ch.usi.inf.prompter.views.Notification;
import ch.usi.inf.prompter.views.NotificationManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.widgets.Display;

/**
 * Java function to notify the manager to open the stack overflow thread
 * related to a particular notification
 *
 */
public class ShowStackOverflowDocument extends BrowserFunction {

    public ShowStackOverflowDocument(Browser browser) {
        super(browser, "ShowStackOverflowDocument");
    }

    @Override
    public Object function(Object[] arguments) {
        // asyncExec queues the work, so the page gets null back before the document opens; parse
        // or display errors appear as a user alert plus a printed stack trace.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    Notification notification = mapper.readValue((String) arguments[0], Notification.class);
                    NotificationManager manager = NotificationManager.getInstance();
                    manager.showDocument(notification);
                } catch (Exception e) {
                    AlertManager.showErrorMessage("Cannot show the discussion related to this notification.");
                    e.printStackTrace();
                }
            }

        });
        return null;
    }

}
