package de.syvalio.gui.validator;

/**
 * A component whose input is verified.
 */
public interface Validatable {

	void addValidationListener(ValidationListener listener);

	void removeValidationListener(ValidationListener listener);

	/**
	 * @return whether the last verification passed
	 */
	boolean isValidated();
}
