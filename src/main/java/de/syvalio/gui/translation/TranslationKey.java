/*
 * Joins the translations of its keys with nothing in between. The keys are looked up again in the
 * Translator's current locale on each translate() call.
 */
package de.syvalio.gui.translation;

/**
 * One or several translation keys, whose translations are joined.
 */
public class TranslationKey implements Translatable {
	private final String[] translationKeys;

	public TranslationKey(String... translationKeys) {
		this.translationKeys = translationKeys;
	}

	@Override
	public String translate() {
		StringBuilder sb = new StringBuilder(64);
		// A key without a translation adds the key itself as text.
		for (String translationKey : this.translationKeys)
			sb.append(Translator.translate(translationKey));
		return sb.toString();
	}
}
