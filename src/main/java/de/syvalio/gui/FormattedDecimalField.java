package de.syvalio.gui;

/**
 * A FormattedNumberField for decimal numbers.
 */
public class FormattedDecimalField extends FormattedNumberField<Double> implements InvalidField {
	private static final long serialVersionUID = -3020495457614720131L;

	/**
	 * Holds the value that stands for "invalid" in a decimal field.
	 */
	public interface Invalid {
		Double INVALID_VALUE = FormattedField.INVALID_VALUE.doubleValue();
	}

	/**
	 * @see FormattedNumberField#FormattedNumberField(Number, Number, Number, int, FormattedField.STYLE, NumberConverter)
	 */
	public FormattedDecimalField(double minimum, double maximum, double value, int columns, STYLE style) {
		super(minimum, maximum, value, columns, style, Number::doubleValue);
	}
}
