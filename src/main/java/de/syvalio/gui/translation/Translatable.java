package de.syvalio.gui.translation;

/**
 * Something that has a text in the current locale of the {@link Translator}.
 */
public interface Translatable {

	/**
	 * @return the text in the current locale
	 */
	String translate();
}
