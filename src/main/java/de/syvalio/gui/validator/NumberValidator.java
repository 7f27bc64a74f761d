package de.syvalio.gui.validator;

import de.syvalio.gui.FormattedField;
import de.syvalio.gui.FormattedNumberField;
import de.syvalio.gui.translation.format.DecimalScientificFormat;

import java.awt.Window;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

import org.jetbrains.annotations.Nullable;

public class NumberValidator extends AbstractValidator {
	private final double minValue, maxValue;
	protected static final DecimalScientificFormat DECIMAL_SCIENTIFIC_FORMAT = new DecimalScientificFormat();

	/**
	 * {@inheritDoc}
	 * accepted value: any {@code double}
	 */
	public NumberValidator(Window parent, JTextField textField, String translationKey) {
		this(parent, textField, translationKey, null);
	}

	/**
	 * {@inheritDoc}
	 * accepted value: any {@code double}
	 */
	public NumberValidator(Window parent, JTextField textField, String translationKey, String origText) {
		this(parent, textField, translationKey, origText, FormattedField.MIN_DOUBLE_VALUE, Double.MAX_VALUE);
	}

	/**
	 * {@inheritDoc}
	 * @param minValue allowed minimum of parsed {@code double}
	 * @param maxValue allowed maximum of parsed {@code double}
	 */
	public NumberValidator(Window parent, JTextField textField, String message, String origText, double minValue,
						   double maxValue) {
		super(parent, textField, message, origText);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@SuppressWarnings("AutoUnboxing")
	@Override
	protected boolean validationCriteria(JComponent component) {
		String text = getText(component);
		// Empty text, or a FormattedField whose value is null, counts as an empty field.
		if (!text.isEmpty() &&
			!(component instanceof FormattedField &&
			  ((FormattedField) component).getValue() == null)) { // check if a value was set in the first place
			// The message is reset on every check so text from an earlier failure does not remain.
			setMessage(translationKey);
			Number val = parse(component, text); // try to parse value from given text
			// Text that does not parse fails with the translationKey message.
			if (val == null) return false;
			// Both bounds are inclusive; NaN fails both comparisons and is rejected.
			boolean result = val.doubleValue() >= minValue && val.doubleValue() <= maxValue; // Parsed value is in allowed range?
			if (!result) {
				// A range from 0 up to the maximum reports a negative input. A range from the
				// minimum up to 0 keeps the translationKey message. Any other range, including
				// Positive or Negative without zero, reports a plain invalid input.
				if (minValue == 0 && (maxValue == Integer.MAX_VALUE || maxValue == Double.MAX_VALUE))
					setMessage("invalidInput.negative");
				else if (!(maxValue == 0 && (minValue == Integer.MIN_VALUE || minValue == FormattedField.MIN_DOUBLE_VALUE)))
					setMessage("invalidInput"); // feed message with characteristic of input
			}
			return result;
		} else setMessage("invalidEmptyField"); // input text was empty or no value was set
		return false;
	}

	@Nullable
	protected Number parse(JComponent component) {
		return parse(component, getText(component), isEditorEnabled());
	}

	@Nullable
	protected Number parse(JComponent component, String text) {
		return parse(component, text, isEditorEnabled());
	}

	@Nullable
	protected Number parse(JComponent component, String text, boolean isEditor) {
		try {
			if (component instanceof FormattedNumberField) {
				FormattedNumberField field = (FormattedNumberField) component;
				NumberFormat format;
				if (isEditorEnabled()) format = field.getEditFormat();
				else format = (NumberFormat) ((NumberFormatter) field.getFormatterFactory().getFormatter(field))
						.getFormat();
				// With a ParsePosition, text must be consumed completely: "12abc" stops at index 2
				// of 5 and is rejected, where parse(String) would return 12.
				ParsePosition pos = new ParsePosition(0);
				// On failure this returns null, and the NullPointerException from doubleValue() is
				// caught below.
				Number value = format.parse(text, pos);
				if (pos.getIndex() == text.length())
					return value.doubleValue();
				else return null;
			} else return DECIMAL_SCIENTIFIC_FORMAT.parse(text);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	public static class Positive extends NumberValidator {
		/** {@inheritDoc}
		 * accepted value: any positive {@code double} (including {@code 0})
		 */
		public Positive(Window parent, JTextField textField, String translationKey) {
			this(parent, textField, translationKey, null);
		}

		/** {@inheritDoc}
		 * accepted value: any positive {@code double}
		 */
		public Positive(Window parent, JTextField textField, String translationKey, boolean allowZero) {
			this(parent, textField, translationKey, null, allowZero);
		}

		/** {@inheritDoc}
		 * accepted value: any positive {@code double} (including {@code 0})
		 */
		public Positive(Window parent, JTextField textField, String translationKey, String origText) {
			this(parent, textField, translationKey, origText, true);
		}

		/** {@inheritDoc}
		 * @see #NumberValidator(Window, JTextField, String, String, double, double)
		 */
		public Positive(Window parent, JTextField textField, String translationKey, String origText, boolean allowZero) {
			// Double.MIN_VALUE is the smallest positive double, so without zero, 0 is rejected and
			// every positive value is accepted.
			super(parent, textField, translationKey, origText, allowZero ? 0 : Double.MIN_VALUE, Double.MAX_VALUE);
		}
	}

	public static class Negative extends NumberValidator {
		/** {@inheritDoc}
		 * accepted value: any negative {@code double} (including {@code 0})
		 */
		public Negative(Window parent, JTextField textField, String translationKey) {
			this(parent, textField, translationKey, null);
		}

		/** {@inheritDoc}
		 * accepted value: any negative {@code double}
		 */
		public Negative(Window parent, JTextField textField, String translationKey, boolean allowZero) {
			this(parent, textField, translationKey, null, allowZero);
		}

		/** {@inheritDoc}
		 * accepted value: any negative {@code double} (including {@code 0})
		 */
		public Negative(Window parent, JTextField textField, String translationKey, String origText) {
			this(parent, textField, translationKey, origText, true);
		}

		/** {@inheritDoc}
		 * @see #NumberValidator(Window, JTextField, String, String, double, double)
		 */
		public Negative(Window parent, JTextField textField, String translationKey, String origText,
						boolean allowZero) {
			// -Double.MIN_VALUE is the largest negative double, so without zero only strictly
			// negative values pass.
			super(parent, textField, translationKey, origText, FormattedField.MIN_DOUBLE_VALUE, allowZero
																								? 0 :
																								-Double.MIN_VALUE
			);
		}
	}
}
