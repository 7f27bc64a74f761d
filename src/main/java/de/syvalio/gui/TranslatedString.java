/*
 * Holds the translation of a fixed key and translates it again whenever the locale changes.
 * translate() returns the stored text without looking it up again.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

public class TranslatedString implements LocaleListener, Translatable {
	private final String translationKey;
	/**
	 * Cached text, set in the constructor and replaced on each locale change.
	 */
	private String translation;
	public TranslatedString(String translationKey) {
		this.translationKey = translationKey;
		this.translation = Translator.translate(this.translationKey);
		Translator.addWeakLocaleListener(this);
	}
	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		this.translation = Translator.translate(this.translationKey);
	}
	@Deprecated
	public String getTranslation() {
		// Returns the same cached text as translate().
		return this.translate();
	}
	
	@Override
	public String translate() {
		// Returns the cached value and does no lookup. It is current only as far as the last
		// locale notification.
		return this.translation;
	}
}
