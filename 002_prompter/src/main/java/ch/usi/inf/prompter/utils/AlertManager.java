package ch.usi.inf.prompter.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Tells the user of an error in a dialog, from any thread.
 */
public abstract class AlertManager {

	public static void showErrorMessage(final String message) {
		System.err.println("[Prompter] " + message);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Prompter", message);
			}
		});
	}
}
