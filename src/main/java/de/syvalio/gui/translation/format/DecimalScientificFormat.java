package de.syvalio.gui.translation.format;

import de.syvalio.gui.translation.Translator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Formats ordinary magnitudes as plain decimals and very large or very small
 * ones in scientific notation, and parses both, in the locale of the
 * {@link Translator} at the time of the call.
 */
public class DecimalScientificFormat extends NumberFormat {
	private static final long serialVersionUID = -2715340618735870113L;
	private static final String DECIMAL = "0.######", SCIENTIFIC = "0.######E0";
	private static final double SMALL = 1e-3, LARGE = 1e7;

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		double magnitude = Math.abs(number);
		boolean scientific = magnitude != 0 && (magnitude < SMALL || magnitude >= LARGE) && !Double.isInfinite(number);
		return format(scientific ? SCIENTIFIC : DECIMAL).format(number, toAppendTo, pos);
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
		return format((double) number, toAppendTo, pos);
	}

	@Override
	public Number parse(String source, ParsePosition parsePosition) {
		return format(DECIMAL).parse(source, parsePosition);
	}

	private static DecimalFormat format(String pattern) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Translator.locale()));
	}
}
