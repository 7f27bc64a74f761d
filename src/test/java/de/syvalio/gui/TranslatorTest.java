package de.syvalio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class TranslatorTest {

	@Test
	void setLocaleSwitchesButtonText() {
		Translator.setLocale(Locale.ENGLISH);
		JTranslatedButton button = new JTranslatedButton("color.choose");
		assertEquals("Choose a colour", button.getText());
		Translator.setLocale(Locale.GERMAN);
		assertEquals("Farbe wählen", button.getText());
		Translator.setLocale(Locale.ENGLISH);
		assertEquals("Choose a colour", button.getText());
	}
}
