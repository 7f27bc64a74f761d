/*
 * Tests texts that join translated unit names and symbols with the value of a CombinedUnitValue.
 * TestSupport.length gives a length of 2 m, converted to feet by 1/0.3048, so both unit systems
 * can be checked against known numbers. Each text is read again after the unit system, the value
 * or the language changes. Labels and borders are checked through getText and getTitle, and the
 * others through translate.
 */
package de.syvalio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.CombinedUnitValue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UnitLabelTest {
	/**
	 * US symbols keep "." as the decimal point even after the language turns German.
	 */
	private final DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

	@BeforeEach
	void english() {
		TestSupport.reset();
	}

	@Test
	void unitLabelsFollowSystemValueAndLocale() {
		CombinedUnitValue length = TestSupport.length(2);
		TranslatedUnit unit = new TranslatedUnit(length, true, false, true, true, true, format);
		TranslatedCustomUnit custom = new TranslatedCustomUnit("unit.length", length, BindingUtil.doubleProperty(length),
				true, false, true, true, true, format);
		TranslatedSymbol symbol = new TranslatedSymbol("unit.length", length);
		TranslatedSymbolTitledBorder border = new TranslatedSymbolTitledBorder("unit.length", length, false, true);
		// With this set of flags and the format, the text is name, bracketed symbol, colon and
		// value: "metre [m]:2.00".
		assertEquals("metre [m]:2.00", unit.getText());
		assertEquals("Length: 2.00 [m]", custom.translate());
		assertEquals("Length [m]:", symbol.translate());
		assertEquals("Length [m]", border.getTitle());

		Translator.setUnit(SystemUnits.IP);
		// 2 m / 0.3048 = 6.5617 ft, shown as 6.56.
		assertEquals("foot [ft]:6.56", unit.getText());
		assertEquals("Length: 6.56 [ft]", custom.translate());
		assertEquals("Length [ft]:", symbol.translate());
		assertEquals("Length [ft]", border.getTitle());

		// A value set in IP is kept as given: 10 ft reads 10.00, not a rounded conversion.
		length.setValue(10, SystemUnits.IP);
		Translator.setLocale(Locale.GERMAN);
		assertEquals("Fuß [ft]:10.00", unit.getText());
		assertEquals("Länge: 10.00 [ft]", custom.translate());
		assertEquals("Länge [ft]:", symbol.translate());
		assertEquals("Länge [ft]", border.getTitle());
	}

	@Test
	void valuesConvertBothWaysAndEmptyStaysEmpty() {
		CombinedUnitValue length = TestSupport.length(2);
		// Without a format, the value is shown as Double.toString gives it: "2.0".
		TranslatedUnit plain = new TranslatedUnit(length, false, true, false, false, true, null);
		List<String> texts = new ArrayList<>();
		plain.textProperty().addListener((observable, oldValue, newValue) -> texts.add(newValue));
		assertEquals("2.0", plain.getText());
		length.setValue(0.1, SystemUnits.IP);
		assertEquals(0.1, length.getValue(SystemUnits.IP));
		// 0.1 ft × 0.3048 = 0.03048 m, compared within floating-point rounding.
		assertEquals(0.03048, length.getValue(SystemUnits.SI), 1e-12);
		assertEquals("0.03048", length.getValue(SystemUnits.SI, new DecimalFormat("0.#####", DecimalFormatSymbols.getInstance(Locale.US))));
		// EMPTY set in one system reads as EMPTY in the other, and the label shows "____" instead
		// of a number.
		length.setValue(Translator.EMPTY, SystemUnits.SI);
		assertEquals(Translator.EMPTY, length.getValue(SystemUnits.IP));
		assertEquals("____", plain.getText());
		// One text change for each setValue: the converted 0.1 ft, then the empty value.
		assertEquals(2, texts.size());
	}

	@Test
	void customUnitFollowsItsPropertyAndPlacesTheSymbol() {
		CombinedUnitValue length = TestSupport.length(2);
		// The property is tied to the length in both directions: setting it stores SI metres, and
		// after the switch to IP it reads feet.
		DoubleProperty property = BindingUtil.doubleProperty(length);
		TranslatedCustomUnit after = new TranslatedCustomUnit("unit.length", length, property, true, true, false, false, true, format);
		TranslatedCustomUnit plain = new TranslatedCustomUnit("unit.length", length, property, false, false, false, true, true, null);
		SimpleDoubleProperty own = new SimpleDoubleProperty(2);
		// Bound to its own property, so the text follows that property and not the length it was
		// given.
		TranslatedCustomUnit unbound = new TranslatedCustomUnit("unit.length", TestSupport.length(2), own, false, false, false, true, true, null);
		own.set(5);
		assertEquals("Length: 5.0", unbound.translate());
		property.set(3);
		assertEquals(3.0, length.getValue(SystemUnits.SI));
		// The flags here put a bare symbol after the name, with the formatted value last: "Length
		// m 3.00".
		assertEquals("Length m 3.00", after.translate());
		assertEquals("Length: 3.0", plain.translate());
		Translator.setUnit(SystemUnits.IP);
		// 3 m / 0.3048 ≈ 9.8425 ft once the unit system is IP.
		assertEquals(3 / 0.3048, property.get(), 1e-9);
		property.set(Translator.EMPTY);
		assertEquals("Length:____", plain.translate());
	}

	@Test
	void symbolFormsAndBorderNames() {
		CombinedUnitValue length = TestSupport.length(2);
		TranslatedSymbol symbol = new TranslatedSymbol();
		// Each translate overload changes what the symbol shows: name and symbol, then the short
		// symbol, then the bracket alone, then a key in place of the unit name.
		symbol.translate(length);
		assertEquals("metre [m]", symbol.translate());
		symbol.translate(length, true);
		assertEquals("m [m]", symbol.translate());
		symbol.translate(true);
		assertEquals("[m]", symbol.translate());
		symbol.translate("unit.length", length);
		assertEquals("Length [m]", symbol.translate());
		// A null key with the colon flag leaves only the bracketed symbol and colon.
		assertEquals("[m]:", new TranslatedSymbol(null, length, true).translate());
		assertEquals("m", new TranslatedSymbolTitledBorder(length, true).getTitle());
		assertEquals("metre [m]", new TranslatedSymbolTitledBorder(null, length, false, true).getTitle());
		assertEquals("Length", new TranslatedSymbolTitledBorder("unit.length", length).getTitle());
	}
}
