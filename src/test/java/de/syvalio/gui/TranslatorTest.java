/*
 * Checks the static Translator state and the texts that follow it. Keys go into components, the
 * language or unit system is switched, and the text is read straight after, so these Swing
 * controls update before setLocale returns. Listeners added with an executor get their calls
 * handed to it instead. Language and unit are reset before each test because the state outlives a
 * test.
 */
package de.syvalio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.translation.UnitTranslationKey;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TranslatorTest {

	@BeforeEach
	void english() {
		TestSupport.reset();
	}

	@Test
	void setLocaleSwitchesButtonText() {
		// The constructor takes a key, and the button shows the key's translation.
		JTranslatedButton button = new JTranslatedButton("color.choose");
		assertEquals("Choose a colour", button.getText());
		Translator.setLocale(Locale.GERMAN);
		assertEquals("Farbe wählen", button.getText());
		Translator.setLocale(Locale.ENGLISH);
		assertEquals("Choose a colour", button.getText());
	}

	@Test
	void textsFollowLocaleAndUnit() {
		TranslationKey key = new TranslationKey("confirm");
		TranslatedString string = new TranslatedString("confirm");
		// Uses the first key under SI and the second under IP, as the IP assertion below shows.
		UnitTranslationKey unitKey = new UnitTranslationKey(new TranslationKey("unit.metre"), new TranslationKey("unit.foot"));
		JTranslatedLabel label = new JTranslatedLabel(unitKey);
		assertEquals("metre", label.getText());
		Translator.setLocale(Locale.GERMAN);
		assertEquals("Bestätigen", key.translate());
		assertEquals("Bestätigen", string.translate());
		assertEquals("Meter", label.getText());
		Translator.setUnit(SystemUnits.IP);
		assertEquals("Fuß", label.getText());
		// An unknown key is returned as it stands.
		assertEquals("no.such.key", Translator.translate("no.such.key"));
	}

	@Test
	void nullsAndSeveralKeys() {
		// Null keys give empty text instead of failing.
		assertEquals("", Translator.translate((String) null));
		assertEquals("", Translator.translate((Translatable) null));
		assertEquals("", new TranslationKey((String) null).translate());
		// Several keys are joined with no separator: "Confirm" + "metre".
		assertEquals("Confirmmetre", new TranslationKey("confirm", "unit.metre").translate());
	}

	@Test
	void listenersRunThroughTheirExecutorAndWeakOnesAreNotKept() {
		List<Locale> calls = new ArrayList<>();
		List<Runnable> queued = new ArrayList<>();
		LocaleListener listener = (oldLocale, newLocale) -> calls.add(newLocale);
		// The executor here only collects tasks, so setLocale queues the call and nothing runs
		// until the queue is run by hand. The local variable keeps the weakly registered listener
		// reachable until then.
		Translator.addWeakLocaleListener(listener, queued::add);
		Translator.setLocale(Locale.GERMAN);
		assertTrue(calls.isEmpty());
		queued.forEach(Runnable::run);
		assertEquals(List.of(Locale.GERMAN), calls);

		WeakReference<LocaleListener> weak = new WeakReference<>(new TranslatedString("confirm"));
		// System.gc is only a request, so it is retried up to 50 times. The null check shows that
		// registration does not keep a TranslatedString alive.
		for (int i = 0; i < 50 && weak.get() != null; i++) System.gc();
		assertNull(weak.get());
	}

	@Test
	void swingControlsFollowLocale() {
		JTranslatedLabel.Colon colon = new JTranslatedLabel.Colon("confirm");
		JTranslatedCheckbox checkbox = new JTranslatedCheckbox("confirm");
		JTranslatedRadioButton radio = new JTranslatedRadioButton("confirm");
		TranslatedTitledBorder border = new TranslatedTitledBorder("confirm");
		TranslatedAction action = new TranslatedAction("confirm") {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
		TranslatedListModel list = new TranslatedListModel();
		list.addElement("confirm");
		// Two keys in one element are joined like TranslationKey does: "MeterFuß" in German.
		list.addElement("unit.metre", "unit.foot");
		JTranslatedButton button = new JTranslatedButton("confirm");
		// setText on these controls takes a key, not a finished text.
		button.setText("color.choose");
		// A newline in the text becomes an HTML line break so that the label shows two lines.
		assertEquals("<html>first<br>second</html>", new JTranslatedLabel("first\nsecond").getText());

		Translator.setLocale(Locale.GERMAN);
		assertEquals("Bestätigen:", colon.getText());
		assertEquals("Bestätigen", checkbox.getText());
		assertEquals("Bestätigen", radio.getText());
		assertEquals("Bestätigen", border.getTitle());
		assertEquals("Bestätigen", action.getValue(Action.NAME));
		assertEquals("Bestätigen", list.get(0));
		assertEquals("MeterFuß", list.get(1));
		assertEquals("Farbe wählen", button.getText());
		radio.setText("unit.metre");
		checkbox.setText("unit.metre");
		assertEquals("Meter", radio.getText());
		assertEquals("Meter", checkbox.getText());
	}

	@Test
	void tabTitlesAndListRowsFollowAfterARemovedOne() {
		JTranslatedTabbedPane tabs = new JTranslatedTabbedPane();
		JLabel first = new JLabel(), second = new JLabel(), third = new JLabel();
		tabs.addTab("confirm", first);
		tabs.addTab("unit.metre", second);
		tabs.addTab("unit.foot", third);
		// The titles must stay with their tabs and rows after the first one is removed, and not
		// shift by one.
		tabs.remove(first);
		TranslatedListModel list = new TranslatedListModel();
		list.addElement("confirm");
		list.addElement("unit.metre");
		list.addElement("unit.foot");
		list.remove(0);
		Translator.setLocale(Locale.GERMAN);
		assertEquals("Meter", tabs.getTitleAt(0));
		assertEquals("Fuß", tabs.getTitleAt(1));
		assertEquals(List.of("Meter", "Fuß"), List.of(list.toArray()));
		// Tabs added and rows cleared after the first switch must also follow the next one.
		tabs.addTab("confirm", first);
		list.clear();
		list.addElement("confirm");
		Translator.setLocale(Locale.ENGLISH);
		assertEquals(List.of("Confirm"), List.of(list.toArray()));
		assertEquals("metre", tabs.getTitleAt(0));
		assertEquals("foot", tabs.getTitleAt(1));
		assertEquals("Confirm", tabs.getTitleAt(2));
	}

	@Test
	void coordinatesFollowLocale() {
		// Two FormatUtil classes share the same hemisphere letters: two decimals, with the sign
		// replaced by N/S or E/W, and German uses O for east.
		assertEquals("12.50 N", de.syvalio.gui.util.FormatUtil.latitude().format(12.5));
		assertEquals("12.50 W", de.syvalio.gui.util.FormatUtil.longitude().format(-12.5));
		assertEquals("12.50 S", de.syvalio.format.FormatUtil.latitude().format(-12.5));
		Translator.setLocale(Locale.GERMAN);
		assertEquals("12.50 O", de.syvalio.gui.util.FormatUtil.longitude().format(12.5));
		assertEquals("12.50 O", de.syvalio.format.FormatUtil.longitude().format(12.5));
		assertEquals("12.50 S", de.syvalio.format.FormatUtil.latitude().format(-12.5));
	}
}
