/*
 * Registers a default for each preference this plugin sets up in its preference store; a default
 * applies only while no value has been stored under that key. The service URL defaults to a local
 * address, both thresholds to 0.3, the threshold type to the median, and the browser renderer to
 * the system default.
 */
package ch.usi.inf.prompter.preferences;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PrompterPreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * These strings are what gets stored for the browser renderer preference; the preference page
	 * offers them as its combo values.
	 */
	public static abstract class BrowserType{
		public static final String DEFAULT = "Default";
		public static final String MOZILLA = "Mozilla";
		public static final String WEBKIT = "WebKit";
	}
	
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(PrompterPreferencesConstant.SERVICE_URL, "http://localhost:8080/prompter-service");
		store.setDefault(PrompterPreferencesConstant.ENTROPY_THRESHOLD, 0.3d);
		store.setDefault(PrompterPreferencesConstant.ENTROPY_THRESHOLD_TYPE, PrompterServiceOpts.ThresholdType.MEDIAN.getValue());
		store.setDefault(PrompterPreferencesConstant.SCORE_THRESHOLD, 0.3d);
		store.setDefault(PrompterPreferencesConstant.NOTIFICATION_SOUND, true);
		store.setDefault(PrompterPreferencesConstant.BROWSER_RENDERER, BrowserType.DEFAULT);
		// The JVM property user.name gives the operating-system login name, which the context
		// builder later sends as the user id.
		store.setDefault(PrompterPreferencesConstant.USERNAME, System.getProperty("user.name"));
		store.setDefault(PrompterPreferencesConstant.TRACKING_MODE, false);
	}
}
