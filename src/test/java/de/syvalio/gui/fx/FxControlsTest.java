/*
 * Tests translated JavaFX controls and the text formatters. The toolkit is started once, and after
 * setLocale the test waits for the FX event queue to drain before reading texts, so the retitling
 * is complete. The formatter tests set whole texts on unshown TextFields and check which changes
 * the formatter lets through.
 */
package de.syvalio.gui.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.syvalio.gui.TestSupport;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FxControlsTest {

	@BeforeAll
	static void startFx() {
		TestSupport.startFx();
	}

	@BeforeEach
	void english() throws InterruptedException {
		TestSupport.reset();
		// reset may have changed the language, so the queued retitles are drained before the test
		// starts and cannot land in the middle of it.
		TestSupport.flushFx();
	}

	@Test
	void controlsAreRetitledOnTheFxThread() throws InterruptedException {
		TranslatedButton button = new TranslatedButton("confirm");
		TranslatedCheckBox checkBox = new TranslatedCheckBox("confirm");
		TranslatedLabel label = new TranslatedLabel("confirm");
		label.setColon(true);
		TranslatedRadioButton radio = new TranslatedRadioButton("confirm");
		TranslatedTab tab = new TranslatedTab("confirm");
		TranslatedTab empty = new TranslatedTab();
		TranslatedTableColumn<Object, Object> column = new TranslatedTableColumn<>("confirm");
		TranslatedText text = new TranslatedText("confirm");
		text.setColon(true);
		TranslatedTitledPane pane = new TranslatedTitledPane("confirm", null);
		TranslatedCheckBox bare = new TranslatedCheckBox();
		bare.setTranslation("confirm");
		assertEquals("Confirm:", label.getText());
		// A tab without a key has empty text until setTranslation gives it one.
		assertEquals("", empty.getText());
		empty.setTranslation("unit.metre");
		button.setTranslation("unit.metre");

		Translator.setLocale(Locale.GERMAN);
		TestSupport.flushFx();
		// getTranslation returns the translated text of the key set with setTranslation.
		assertEquals("Meter", button.getTranslation());
		assertEquals("Bestätigen", checkBox.getText());
		assertEquals("Bestätigen:", label.getText());
		assertEquals("Bestätigen", radio.getText());
		assertEquals("Bestätigen", tab.getText());
		assertEquals("Meter", empty.getText());
		assertEquals("Bestätigen", column.getText());
		assertEquals("Bestätigen:", text.getText());
		assertEquals("Bestätigen", pane.getText());
		assertEquals("Bestätigen", bare.getText());
	}

	/**
	 * Replaces the whole text. A refused change leaves the earlier text, which is what is
	 * returned.
	 */
	private static String type(TextField field, String text) {
		field.replaceText(0, field.getLength(), text);
		return field.getText();
	}

	@Test
	void positiveFormatterRefusesSignsAndPartialNumbers() {
		TextField field = new TextField();
		field.setTextFormatter(new CustomTextFormatter.Positive());
		assertEquals("12.5", type(field, "12.5"));
		// A sign, trailing letters and bare minus signs are refused, so 12.5 stays. Empty text is
		// allowed.
		assertEquals("12.5", type(field, "-12.5"));
		assertEquals("12.5", type(field, "12.5x"));
		assertEquals("12.5", type(field, "----"));
		assertEquals("", type(field, ""));
		TextField empty = new TextField();
		empty.setTextFormatter(new CustomTextFormatter.Positive(true));
		// With the true flag, "----" is accepted.
		assertEquals("----", type(empty, "----"));
	}

	@Test
	void negativeFormatterTakesWholeNumbersAndALoneMinus() {
		TextField field = new TextField();
		field.setTextFormatter(new CustomTextFormatter.Negative());
		// A lone minus passes as the start of a negative number, while letters and repeated minus
		// signs are refused. Positive whole numbers pass as well.
		assertEquals("-", type(field, "-"));
		assertEquals("-3", type(field, "-3"));
		assertEquals("-3", type(field, "-3a"));
		assertEquals("-3", type(field, "----"));
		assertEquals("7", type(field, "7"));
		TextField empty = new TextField();
		empty.setTextFormatter(new CustomTextFormatter.Negative(true));
		// With the true flag, "----" and empty text both pass.
		assertEquals("----", type(empty, "----"));
		assertEquals("", type(empty, ""));
	}
}
