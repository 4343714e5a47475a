/*
 * Opens the preference dialog on the plug-in's page without blocking. It checks that this page is
 * the selected one and is valid with the stored values, then closes the dialog whatever the
 * outcome.
 */
package ch.usi.inf.prompter.workbench;

import ch.usi.inf.prompter.preferences.PrompterPreferencePage;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class PreferencesTest extends WorkbenchTestCase {

	public void testThePreferencePageOpensUnderWindowPreferences() throws Exception {
		PreferenceDialog dialog = ui(() -> {
			PreferenceDialog d = PreferencesUtil.createPreferenceDialogOn(null, "ch.usi.inf.prompter.preferences.PrompterPreferencePage", null, null);
			// Without this, open would block until the dialog closed.
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		try {
			assertTrue(ui(() -> dialog.getSelectedPage()) instanceof PrompterPreferencePage);
			assertTrue(ui(() -> ((PrompterPreferencePage) dialog.getSelectedPage()).isValid()));
		} finally {
			ui(() -> dialog.close());
		}
	}
}
