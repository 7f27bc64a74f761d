package de.syvalio.gui.validator;

import de.syvalio.gui.translation.Translator;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nullable;

/**
 * An InputVerifier that marks a failing component, shows the translated message
 * in a small popup beside the field and tells its ValidationListeners.
 */
public abstract class AbstractValidator extends InputVerifier implements Validatable {
	private static final Color INVALID_BACKGROUND = Color.PINK;

	protected final String translationKey;
	private final Window parent;
	private final JTextField field;
	private final Color background;
	private final List<ValidationListener> listeners = new CopyOnWriteArrayList<>();
	private String message;
	private boolean popupEnabled = true;
	private boolean validated;
	private JWindow popup;
	private JLabel popupLabel;

	/**
	 * @param parent the owner of the message popup, or null for the field's window
	 * @param field the verified field
	 * @param translationKey the key of the message shown when the input fails
	 * @param origText the text the field started with (the verification does not use it)
	 */
	protected AbstractValidator(@Nullable Window parent, JTextField field, String translationKey, @Nullable String origText) {
		this.parent = parent;
		this.field = field;
		this.translationKey = translationKey;
		this.message = translationKey;
		this.background = field.getBackground();
	}

	/**
	 * @param component the verified component
	 * @return whether its input passes
	 */
	protected abstract boolean validationCriteria(JComponent component);

	@Override
	public boolean verify(JComponent component) {
		boolean valid = validationCriteria(component);
		component.setBackground(valid ? background : INVALID_BACKGROUND);
		if (valid || !popupEnabled || !component.isShowing()) hidePopup();
		else showPopup(component);
		validated = valid;
		listeners.forEach(listener -> listener.validated(component, valid));
		return valid;
	}

	private void showPopup(JComponent component) {
		if (popup == null) {
			popup = new JWindow(parent != null ? parent : SwingUtilities.getWindowAncestor(field));
			popupLabel = new JLabel();
			popupLabel.setOpaque(true);
			popupLabel.setBackground(INVALID_BACKGROUND);
			popupLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			popup.add(popupLabel);
		}
		popupLabel.setText(Translator.translate(message));
		popup.pack();
		Point location = component.getLocationOnScreen();
		popup.setLocation(location.x + component.getWidth(), location.y);
		popup.setVisible(true);
	}

	/**
	 * Hides the message popup, if it shows.
	 */
	public void hidePopup() {
		if (popup != null) popup.setVisible(false);
	}

	/**
	 * @param translationKey the key of the message shown when the input fails
	 */
	public void setMessage(String translationKey) {
		this.message = translationKey;
	}

	/**
	 * @param component a text component or a label
	 * @return its text, "" for another component
	 */
	protected String getText(JComponent component) {
		if (component instanceof JTextComponent) return ((JTextComponent) component).getText();
		if (component instanceof JLabel) return ((JLabel) component).getText();
		return "";
	}

	/**
	 * @return whether the field is being edited, so that its edit format applies
	 */
	protected boolean isEditorEnabled() {
		return field.hasFocus();
	}

	/**
	 * @param enable whether a failing verification shows its message popup
	 */
	public void enablePopup(boolean enable) {
		this.popupEnabled = enable;
		if (!enable) hidePopup();
	}

	@Override
	public void addValidationListener(ValidationListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeValidationListener(ValidationListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean isValidated() {
		return validated;
	}
}
