/*
 * Lets the page ask for the code tied to a notification. The first argument, a JSON string, is
 * parsed into a Notification and passed to NotificationManager.getInstance().showJavaElement on
 * the SWT UI thread.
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
 * Java function to notify the manager to focus the java elements
 * related to a particular notification
 *
 */
public class ShowJavaElement extends BrowserFunction {

    public ShowJavaElement(Browser browser) {
        super(browser, "ShowJavaElement");
    }

    @Override
    public Object function(Object[] arguments) {
        // The call returns null at once, and parsing and focusing happen later on the UI thread.
        // Errors therefore cannot reach the page and are shown in an alert instead.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    Notification notification = mapper.readValue((String) arguments[0], Notification.class);
                    NotificationManager manager = NotificationManager.getInstance();
                    manager.showJavaElement(notification);
                } catch (Exception e) {
                    AlertManager.showErrorMessage("Cannot show code selection related to this notification.");
                    e.printStackTrace();
                }
            }

        });
        return null;
    }

}
