package ch.usi.inf.prompter.preferences;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A field for a decimal number; the page cannot be saved while the text is not one.
 */
public class FloatFieldEditor extends StringFieldEditor {

	public FloatFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		setErrorMessage(labelText + " must be a number");
		setEmptyStringAllowed(false);
	}

	@Override
	protected boolean doCheckState() {
		try {
			Float.parseFloat(getStringValue().trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
