/*
 * Accepts empty text first and leaves any other text to NumberValidator's criteria, so the field
 * may be left blank.
 */
package de.syvalio.gui.validator;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A NumberValidator that also lets empty text pass.
 */
public class EmptyNumberValidator extends NumberValidator {

	public EmptyNumberValidator(Window parent, JTextField textField, String message, String origText, double minValue,
								double maxValue) {
		super(parent, textField, message, origText, minValue, maxValue);
	}

	@Override
	protected boolean validationCriteria(JComponent component) {
		// Empty text passes without reaching the parent check. For example, "" passes, while "abc"
		// is judged by NumberValidator.
		return getText(component).isEmpty() || super.validationCriteria(component);
	}
}
