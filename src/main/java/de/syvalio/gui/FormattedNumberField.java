package de.syvalio.gui;

import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.translation.format.DecimalScientificFormat;
import de.syvalio.gui.validator.AbstractValidator;
import de.syvalio.gui.validator.EmptyNumberValidator;
import de.syvalio.gui.validator.InvalidEmptyNumberValidator;
import de.syvalio.gui.validator.InvalidNumberValidator;
import de.syvalio.gui.validator.NumberValidator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jetbrains.annotations.Nullable;

/**
 * Superclass for FormattedDecimalField and FormattedIntegerField
 * @param <E> the type (Integer or Double) of the value
 */
public abstract class FormattedNumberField<E extends Number> extends FormattedField<E, E> {
	private static final long serialVersionUID = 3338126685403922752L;

	private NumberFormat format;
	private NumberFormat editFormat;

	private final Class<?> valueClass;

	/**
	 * Creates a formatted number field.
	 * @param minimum the minimum value that can be input
	 * @param maximum the maximum value that can be input
	 * @param value the initial value
	 * @param columns the number of columns
	 * @param style The style defines special behaviour. NONE for regular Number input,
	 * EMPTY for an additional field state, that displays no number. INVALID allows a special
	 * invalidation number and displays INVALID_TEXT for this value. INVALID_EMPTY combines both.
	 * @param converter an optional converter that converts the value when
	 *                  {@code setValue} accepts a value of type E
	 */
	public FormattedNumberField(E minimum, E maximum, E value, int columns, FormattedField.STYLE style, NumberConverter<E> converter) {
		// The FormattedField constructor has already set minimum and maximum and called
		// initInputVerifier and localeChanged, while valueClass and format are still unset.
		super(minimum, maximum, value, columns, style, converter);

		if (minimum.doubleValue() > maximum.doubleValue())
			throw new IllegalArgumentException("The minimum should be greater than the maximum");

		// Formatters return values of this class, so an integer field yields Integer and a decimal
		// field yields Double.
		valueClass = minimum.getClass();

		// Reapplies the format now that valueClass is set.
		setNumberFormat(getFormat(Translator.locale()));
	}

	@Override
	public AbstractValidator initInputVerifier(@Nullable E value, STYLE style) {
		String defaultText;
		if (value == null)
			defaultText = "";
		else
			defaultText = value.toString();

		NumberValidator validator;

		switch (style) {
		case EMPTY:
			// Matches the blank start in FormattedField: an out-of-range initial value gives an
			// empty default text.
			if (value != null && (value.doubleValue() < minimum.doubleValue() || value.doubleValue() > maximum.doubleValue()))
				defaultText = "";
			validator = new EmptyNumberValidator(null, this, "invalidDecimal", defaultText, minimum.doubleValue(), maximum.doubleValue());
			break;
		case INVALID: 
			validator = new InvalidNumberValidator(null, this, "invalidDecimal", defaultText, minimum.doubleValue(), maximum.doubleValue());
			break;
		case INVALID_EMPTY:
			validator = new InvalidEmptyNumberValidator(null, this, "invalidDecimal", defaultText, minimum.doubleValue(), maximum.doubleValue());
			break;
		default: 
			validator = new NumberValidator(null, this, "invalidDecimal", defaultText, minimum.doubleValue(), maximum.doubleValue());
			break;
		}

		setInputVerifier(validator);

		return validator;
	}

	/**
	 * @param format sets the format used for formatting a number, keeping the current editing format
	 */
	public void setNumberFormat(NumberFormat format) {
		setNumberFormat(format, editFormat);
	}

	/**
	 * Sets the format used for formatting and editing a number
	 * @param format the number format
	 * @param editFormat use a different format for speficically for editing
	 */
	public void setNumberFormat(NumberFormat format, NumberFormat editFormat) {
		this.format = format;
		this.editFormat = editFormat;

		applyFormat(format, editFormat);
	}

	public NumberFormat getNumberFormat() {
		return format;
	}

	public NumberFormat getEditFormat() {
		// Without a separate edit format, editing uses the display format.
		if (editFormat == null)
			return format;
		else
			return editFormat;
	}

	@Override
	protected void updateText() {
		String text = getText();

		// Blank text becomes a null value. Text is parsed here only when no value is held yet.
		if (style.isEmpty()) {
			if (text.isEmpty())
				setValue(null);
			else if (getValue() == null) {
				try {
					setValue(getEditFormat().parse(text));
				} catch (ParseException e) {}
			}
		}

		if (style.isInvalid()) {
			// The marker text maps back to the invalid value. Parse errors are ignored and the
			// previous value stays.
			if (INVALID_TEXT.equals(text))
				setValue(FormattedDecimalField.Invalid.INVALID_VALUE);
			else if (!text.isEmpty()) {
				try {
					setValue(getEditFormat().parse(text));
				} catch (ParseException e) {}
			}
		}
	}

	/**
	 * Applies the given NumberFormat
	 * @param format the format used for display, combined with the current editing format
	 */
	protected void applyFormat(NumberFormat format) {
		applyFormat(format, editFormat);
	}

	/**
	 * Applies the given a default NumberFormat as well as a editing NumberFormat
	 * @param format default format
	 * @param edit editing format, or null to use the default format
	 */
	protected void applyFormat(NumberFormat format, NumberFormat edit) {
		NumberFormatter defaultFormat = new CaretNumberFormatter(format);
		defaultFormat.setValueClass(valueClass);

		NumberFormatter displayFormat = new CaretNumberFormatter(format);
		displayFormat.setValueClass(valueClass);

		NumberFormatter editFormat = new CaretNumberFormatter(edit != null ? edit : format);
		editFormat.setValueClass(valueClass);
		// The value is committed on every valid keystroke, not only when focus is lost.
		editFormat.setCommitsOnValidEdit(true);

		setFormatterFactory(new DefaultFormatterFactory(defaultFormat, displayFormat, editFormat));
	}

	/**
	 * @param locale the current locale
	 * @return the current format or a new DecimalScientificFormat instance, if none is set
	 */
	protected NumberFormat getFormat(Locale locale) {
		// A format set earlier is kept across locale changes. A new DecimalScientificFormat is
		// used only when none is set.
		if (format == null)
			return new DecimalScientificFormat();
		else
			return format;
	}

	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		// Rebuilds the formatters and keeps the current edit format.
		applyFormat(getFormat(newLocale));
	}

	/**
	 * Custom implementation of a NumberFormatter, which keeps the caret position
	 * when it is installed on a field
	 */
	private class CaretNumberFormatter extends NumberFormatter {

		public CaretNumberFormatter() {
			super();
		}

		public CaretNumberFormatter(NumberFormat numberFormat) {
			super(numberFormat);
		}

		@Override
		public void install(JFormattedTextField ftf) {
			// Installing a formatter rewrites the text, which would move the caret. Example: caret
			// at 7, text shrinks to 5, caret goes to 5.
			int oldLength = ftf.getDocument().getLength();
			int oldPosition = ftf.getCaretPosition();

			super.install(ftf);

			if (oldLength == ftf.getDocument().getLength())
				ftf.setCaretPosition(oldPosition);
			else
				ftf.setCaretPosition(Math.min(oldPosition, ftf.getDocument().getLength()));
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			return style.isInvalid() && isInvalid(value) ? INVALID_TEXT : super.valueToString(value);
		}

		@Override
		public Object stringToValue(String text) throws ParseException {
			// Only fields that implement InvalidField turn INVALID_TEXT back into the marker
			// value. All other text is parsed normally.
			if (style.isInvalid() && INVALID_TEXT.equals(text) && FormattedNumberField.this instanceof InvalidField)
				return FormattedDecimalField.Invalid.INVALID_VALUE;
			return super.stringToValue(text);
		}
	}
}
