/*
 * Keys under which the plugin stores its preferences; the initializer, the preference page and the
 * context builder all look values up by these exact strings. Changing a string leaves any value
 * already saved under the old key unread.
 */
package ch.usi.inf.prompter.preferences;

public class PrompterPreferencesConstant {
	public static String SERVICE_URL 		 = "ch.inf.usi.prompter.preferences.serviceUrl";
	public static String ENTROPY_THRESHOLD 	 = "ch.inf.usi.prompter.preferences.entropyThreshold";
	public static String ENTROPY_THRESHOLD_TYPE 	 = "ch.inf.usi.prompter.preferences.entropyThresholdType";
	public static String SCORE_THRESHOLD 	 = "ch.inf.usi.prompter.preferences.scoreThreshold";
	public static String NOTIFICATION_SOUND	 = "ch.inf.usi.prompter.preferences.notificationSound";
	public static String BROWSER_RENDERER 	 = "ch.inf.usi.prompter.preferences.browserRenderer";
	public static String USERNAME			 = "ch.inf.usi.prompter.preferences.username";
	public static String TRACKING_MODE		 = "ch,inf.usi.prompter.preferences.trackingMode";
}
