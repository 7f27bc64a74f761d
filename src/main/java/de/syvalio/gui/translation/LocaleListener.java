package de.syvalio.gui.translation;

import java.util.Locale;

/**
 * Listens to the language switches of the {@link Translator}.
 */
public interface LocaleListener {

	/**
	 * Called after the {@link Translator} switched its locale or its unit system.
	 *
	 * @param oldLocale the locale before the switch, may be null
	 * @param newLocale the locale now in use
	 */
	void localeChanged(Locale oldLocale, Locale newLocale);
}
