package de.syvalio.gui;

/**
 * A FormattedNumberField for whole numbers.
 */
public class FormattedIntegerField extends FormattedNumberField<Integer> {
	private static final long serialVersionUID = 4719466917617436925L;

	/**
	 * @see FormattedNumberField#FormattedNumberField(Number, Number, Number, int, FormattedField.STYLE, NumberConverter)
	 */
	public FormattedIntegerField(int minimum, int maximum, int value, int columns, STYLE style) {
		super(minimum, maximum, value, columns, style, Number::intValue);
	}
}
