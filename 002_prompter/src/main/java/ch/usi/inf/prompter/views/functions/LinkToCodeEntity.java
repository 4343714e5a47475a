/*
 * Lets the page link a notification to the selected Java element. The first argument, a JSON
 * string, is parsed into a Notification and passed to
 * NotificationManager.getInstance().linkNotification on the SWT UI thread.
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
 * Java function to delegate the linking between a selected Java Element and a
 * notification to the NotificationManager
 *
 */
public class LinkToCodeEntity extends BrowserFunction {

    public LinkToCodeEntity(Browser browser) {
        super(browser, "LinkToCodeEntity");
    }

    @Override
    public Object function(final Object[] arguments) {
        // asyncExec only queues the work, so the function returns null to the page before linking
        // happens; arguments is final so the Runnable can read it later.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    Notification notification = mapper.readValue((String) arguments[0], Notification.class);
                    NotificationManager.getInstance().linkNotification(notification);
                } catch (Exception e) {
                    AlertManager.showErrorMessage("Cannot link notification to source code.");
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

}
