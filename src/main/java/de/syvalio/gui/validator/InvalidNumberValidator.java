/*
 * Accepts FormattedField's invalid marker text and otherwise leaves the decision to
 * NumberValidator. Unlike the empty variants, empty text gets no shortcut here.
 */
package de.syvalio.gui.validator;

import de.syvalio.gui.FormattedField;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A NumberValidator that also lets {@link FormattedField#INVALID_TEXT} pass.
 */
public class InvalidNumberValidator extends NumberValidator {

	public InvalidNumberValidator(Window parent, JTextField textField, String message, String origText, double minValue,
								  double maxValue) {
		super(parent, textField, message, origText, minValue, maxValue);
	}

	@Override
	protected boolean validationCriteria(JComponent component) {
		// equals is called on the constant, so the comparison is exact and case-sensitive.
		return FormattedField.INVALID_TEXT.equals(getText(component)) || super.validationCriteria(component);
	}
}
