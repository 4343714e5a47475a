/*
 * Preference page that edits the plugin settings through field editors, each bound to one key from
 * PrompterPreferencesConstant. The workbench calls init before the page builds its controls, so
 * the editors load and save values through the plugin preference store set there, the same store
 * PrompterPreferenceInitializer fills with defaults. TRACKING_MODE is the one key that has no
 * editor on this page.
 */
package ch.usi.inf.prompter.preferences;

import ch.usi.inf.prompter.Activator;
import ch.usi.inf.prompter.services.data.PrompterServiceOpts;

import org.eclipse.ant.internal.ui.preferences.URLFieldEditor;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PrompterPreferencePage extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {

	public final static String ID = "ch.usi.inf.prompter.preferences.PrompterPreferencePage";
	
	public PrompterPreferencePage() {
		// GRID lays each editor's label and control out in aligned columns.
		super(GRID);
	}

	@Override
	public void createFieldEditors() {	
		addField(new StringFieldEditor(PrompterPreferencesConstant.USERNAME, "Username:", getFieldEditorParent()));
		addField(new URLFieldEditor(PrompterPreferencesConstant.SERVICE_URL, "Prompter Service Base URL:", getFieldEditorParent()));
		addField(new FloatFieldEditor(PrompterPreferencesConstant.ENTROPY_THRESHOLD, "Query Entropy Threshold:", getFieldEditorParent()));
		// Each row is a pair of a visible label and the value that gets stored, so the stored
		// values must stay equal to the ThresholdType values that other code reads.
		addField(new ComboFieldEditor(PrompterPreferencesConstant.ENTROPY_THRESHOLD_TYPE, "Query Entropy Threshold type:", 
				new String[][] {
			{"Median", PrompterServiceOpts.ThresholdType.MEDIAN.getValue()},
			{"Mean", PrompterServiceOpts.ThresholdType.MEAN.getValue()}
		}, getFieldEditorParent()));
		addField(new FloatFieldEditor(PrompterPreferencesConstant.SCORE_THRESHOLD, "Result Score Threshold:", getFieldEditorParent()));
		addField(new BooleanFieldEditor(PrompterPreferencesConstant.NOTIFICATION_SOUND, "Play Sound Whenerever a new notification is fired", getFieldEditorParent()));
		// The stored values are the BrowserType constants, so the default "Default" from the
		// initializer selects "System Default" here.
		addField(new ComboFieldEditor(PrompterPreferencesConstant.BROWSER_RENDERER, "Web Browser Renderer:", new String[][] { 
			{ "System Default", PrompterPreferenceInitializer.BrowserType.DEFAULT }, 
			{ "Mozilla", PrompterPreferenceInitializer.BrowserType.MOZILLA },
			{ "WebKit", PrompterPreferenceInitializer.BrowserType.WEBKIT }
			
		}, getFieldEditorParent()));
	}

	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}
}
