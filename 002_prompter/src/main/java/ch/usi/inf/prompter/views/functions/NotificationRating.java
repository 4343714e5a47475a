/*
 * Rates a notification from the page, synchronously on the calling thread. The first argument, a
 * JSON string, is parsed into a Notification, and the second, numeric argument becomes a feedback
 * status. Both go to NotificationManager.getInstance().rateNotification.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.services.data.Feedback;
import ch.usi.inf.prompter.views.Notification;
import ch.usi.inf.prompter.views.NotificationManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;

/**
 * Java function to rate notification
 *
 */
public class NotificationRating extends BrowserFunction {

    public NotificationRating(Browser browser) {
        super(browser, "NotificationRating");
    }

    @Override
    public Object function(Object[] arguments) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Notification notification = mapper.readValue((String) arguments[0], Notification.class);
            // Page numbers arrive as Double; the cast to int truncates, so 2.7 becomes status 2.
            double value = (Double) arguments[1];

            Feedback.FeedbackStatus status = Feedback.FeedbackStatus.fromValue((int) value);
            NotificationManager manager = NotificationManager.getInstance();
            manager.rateNotification(notification.getResult(), status);

        } catch (Exception e) {
            // Any failure is only printed, and the page still receives null.
            e.printStackTrace();
        }

        return null;
    }
}
