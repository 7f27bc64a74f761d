/*
 * Supplies per-thread latitude and longitude number formats whose positive and negative patterns
 * end in translated compass directions, and rebuilds those patterns whenever the locale listener
 * fires.
 */
package de.syvalio.gui.util;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtil implements LocaleListener {
	/**
	 * The part before ';' formats positive values and the part after it negative ones, without a
	 * minus sign: 12.3 gives '12.30 ' plus the north text, -1 gives '1.00 ' plus the south text.
	 */
	private DecimalFormat
			latitude = new DecimalFormat("0.00 " + translate("cardinal.direction.north") + ";0.00 " +
										 translate("cardinal.direction.south")),
			longitude = new DecimalFormat("0.00 " + translate("cardinal.direction.east") + ";0.00 " +
										  translate("cardinal.direction.west"));
	/**
	 * Each thread gets its own instance because DecimalFormat is not synchronized; each new
	 * instance registers itself for locale changes.
	 */
	private static ThreadLocal<FormatUtil> instance = ThreadLocal.withInitial(FormatUtil::new);

	private FormatUtil() {Translator.addLocaleListener(this);}

	private static FormatUtil getInstance() {return instance.get();}

	public static NumberFormat longitude() {return getInstance().longitude;}

	public static NumberFormat latitude() {return getInstance().latitude;}

	public void localeChanged(Locale oldLocale, Locale newLocale) {
		latitude.applyPattern("0.00 " + translate("cardinal.direction.north") + ";0.00 " +
							  translate("cardinal.direction.south"));
		longitude.applyPattern("0.00 " + translate("cardinal.direction.east") + ";0.00 " +
							   translate("cardinal.direction.west"));
	}

	/**
	 * A '.' left in a suffix would be read as the pattern's decimal separator, so dots are
	 * stripped from the translated text.
	 */
	private String translate(String translationKey) {
		return Translator.translate(translationKey).replace(".", "");
	}
}
