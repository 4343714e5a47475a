/*
 * Answers page requests for notification data. The first argument selects one of four kinds, and
 * the matching data from NotificationManager.getInstance() is serialised to JSON with Jackson. The
 * unseen count is the exception and is returned without serialisation. Serialisation errors are
 * printed and yield null.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.views.NotificationManager;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;

/**
 * Retrieve notifications from the notification manager
 *
 */
public class JavaGetNotifications extends BrowserFunction {

    /**
     * Maps the request strings "fired", "results", "manual" and "unseen" onto the data the
     * function can return.
     */
    private enum NotificationType {
        FIRED("fired"),
        RESULTS("results"),
        MANUAL("manual"),
        UNSEEN("unseen");

        private String value;

        private NotificationType(String value) {
            this.value = value;
        }

        /**
         * Runs a linear search over the constants, comparing exact strings; an unknown or
         * differently cased value returns null.
         */
        private static NotificationType fromValue(String value) {
            for (NotificationType v : NotificationType.values()) {
                if (v.value.equals(value)) {
                    return v;
                }
            }
            return null;
        }

    }

    public JavaGetNotifications(Browser browser) {
        super(browser, "JavaGetNotifications");
    }

    @Override
    public Object function(Object[] arguments) {
        try {
            NotificationManager manager = NotificationManager.getInstance();
            ObjectMapper mapper = new ObjectMapper();
            String typeValue = (String) arguments[0];
            NotificationType type = NotificationType.fromValue(typeValue);
            // fromValue gives null for any string outside the four known values, so the page must
            // pass one of them before this switch runs.
            switch (type) {
            case FIRED:
                return mapper.writeValueAsString(manager.getNotifications());
            case RESULTS:
                return mapper.writeValueAsString(manager.getLastResultSet());
            case MANUAL:
                return mapper.writeValueAsString(manager.getManualSearchSet());
            case UNSEEN:
                // The count is handed back as the manager returns it, not as a JSON string like
                // the other cases.
                return manager.getUnseenNotificationCount();
            }

            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
