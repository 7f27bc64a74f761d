package de.syvalio.gui.validator;

import javax.swing.JComponent;

/**
 * Told each time a component was verified.
 */
public interface ValidationListener {

	/**
	 * @param component the verified component
	 * @param valid whether its input passed
	 */
	void validated(JComponent component, boolean valid);
}
