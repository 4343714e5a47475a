/*
 * Records a copy event as user feedback. The notification is given at construction or replaced
 * through setNotification. Each call from the page rates that notification's result with the COPY
 * status on the UI thread, and the call's own arguments are ignored.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.views.Notification;
import ch.usi.inf.prompter.views.NotificationManager;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.widgets.Display;

/**
 * JS - Java bridge to notify the notification manager that a notification was
 * copied to the clipboard, in order to keep the user feedback
 * 
 *
 */
public class NotificationCopied extends BrowserFunction {

    /**
     * Holds the notification whose result gets rated; it is read when function is called.
     */
    private Notification notification;

    public NotificationCopied(Browser browser, Notification notification) {
        super(browser, "NotificationCopied");
        this.notification = notification;
    }

    @Override
    public Object function(Object[] arguments) {
        Display.getDefault().asyncExec(new Runnable() {
            // Holds the notification that is current when function runs, so a setNotification
            // before the queued Runnable executes does not change which one is rated.
            private Notification notification = NotificationCopied.this.notification;

            @Override
            public void run() {
                try {
                    NotificationManager manager = NotificationManager.getInstance();
                    
                    manager.rateNotification(notification.getResult(), Feedback.FeedbackStatus.COPY);
                    
                    // This line is printed only if rateNotification returned without throwing.
                    System.out.println("[DEBUG] - " + notification.getResult().getTitle() + " -- " + Feedback.FeedbackStatus.COPY + " EVENT STORED");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    /**
     * Replaces the notification rated by later calls of function.
     */
    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
