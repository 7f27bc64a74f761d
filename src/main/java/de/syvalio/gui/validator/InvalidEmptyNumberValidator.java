/*
 * Lets a field be blank or show FormattedField's invalid marker text, and leaves any other text to
 * NumberValidator's criteria.
 */
package de.syvalio.gui.validator;

import de.syvalio.gui.FormattedField;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A NumberValidator that also lets empty text and {@link FormattedField#INVALID_TEXT} pass.
 */
public class InvalidEmptyNumberValidator extends NumberValidator {

	public InvalidEmptyNumberValidator(Window parent, JTextField textField, String message, String origText,
									   double minValue, double maxValue) {
		super(parent, textField, message, origText, minValue, maxValue);
	}

	@Override
	protected boolean validationCriteria(JComponent component) {
		String text = getText(component);
		// The text is read once and compared exactly. Either shortcut returns true before the
		// parent check runs.
		return text.isEmpty() || FormattedField.INVALID_TEXT.equals(text) || super.validationCriteria(component);
	}
}
