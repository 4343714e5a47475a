/*
 * Stores the UI sensitivity slider as two opposed preference thresholds and reads it back. The
 * "set" call writes both thresholds, and "get" returns the entropy threshold rescaled to the
 * slider's 0..100 range.
 */
package ch.usi.inf.prompter.views.functions;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.preferences.PrompterPreferencesConstant;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;

/**
 * Java function to store the sensitivity slider value of the UI
 *
 */
public class JavaSetSensitivity extends BrowserFunction {

    public JavaSetSensitivity(Browser browser) {
        super(browser, "JavaSetSensitivity");
    }

    @Override
    public Object function(Object[] arguments) {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        String method = (String) arguments[0];
        if ("set".equals(method)) {
            // Numbers from the page arrive boxed as Double, so the slider value is cast directly.
            Double sliderValue = (Double) arguments[1];
            
            double entropyThreshold = sliderValue / 100.0d;
            // The two thresholds move in opposite directions: a slider at 30 gives an entropy
            // threshold of 0.3 and a score threshold of 1.0 - 0.3 = 0.7.
            double resultScoreThreshold = 1.0f - (sliderValue / 100.0f);
            
            store.setValue(PrompterPreferencesConstant.ENTROPY_THRESHOLD, entropyThreshold);
            store.setValue(PrompterPreferencesConstant.SCORE_THRESHOLD, resultScoreThreshold);
        }

        if ("get".equals(method)) {
            // Scale the entropyThreshold within a range of 0..100
            return store.getDouble(PrompterPreferencesConstant.ENTROPY_THRESHOLD) * 100.0d;
        }
        // "set" and any unrecognised method string both return null.
        return null;
    }

}
