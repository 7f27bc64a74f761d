/*
 * Checks in JUnit tests that BindingUtil ties Swing components to JavaFX properties. It covers
 * two-way bindings for text, numbers, check boxes and sliders, one-way bindings and converters,
 * the enable, visibility and editable bindings, and a DoubleProperty of a CombinedUnitValue that
 * follows Translator's unit system. Edits made on the Swing side that the bindings are expected to
 * pick up run through TestSupport.onEdt.
 */
package de.syvalio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.CombinedUnitValue;

import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.util.converter.IntegerStringConverter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BindingUtilTest {

	@BeforeEach
	void english() {
		TestSupport.reset();
	}

	@Test
	void swingComponentsAndPropertiesFollowEachOther() throws Exception {
		JTextField text = new JTextField();
		StringProperty string = new SimpleStringProperty("a");
		BindingUtil.bindBidirectional(string, text);
		assertEquals("a", text.getText());
		TestSupport.onEdt(() -> text.setText("b"));
		assertEquals("b", string.get());

		JTextField number = new JTextField();
		DoubleProperty value = new SimpleDoubleProperty(1.5);
		BindingUtil.bindBidirectional(number, value);
		assertEquals("1.5", number.getText());
		TestSupport.onEdt(() -> number.setText("2.25"));
		assertEquals(2.25, value.get());
		value.set(3);
		// A whole double is expected to show without a decimal part: 3.0 shows as 3.
		assertEquals("3", number.getText());
		// Setting 1/3 on the EDT must leave the full double in the property; a value read back
		// from a rounded text would fail this exact comparison.
		TestSupport.onEdt(() -> value.set(1.0 / 3));
		assertEquals(1.0 / 3, value.get());

		JCheckBox toggle = new JCheckBox();
		BooleanProperty selected = new SimpleBooleanProperty(true);
		BindingUtil.bindBidirectional(selected, toggle);
		assertTrue(toggle.isSelected());
		toggle.setSelected(false);
		assertFalse(selected.get());

		JSlider slider = new JSlider(0, 10, 0);
		IntegerProperty position = new SimpleIntegerProperty(4);
		BindingUtil.bindBidirectional(slider, position);
		assertEquals(4, slider.getValue());
		slider.setValue(7);
		assertEquals(7, position.get());

		JLabel label = new JLabel();
		BindingUtil.bind(value, label);
		// 1e9 is expected in scientific notation, while 1.5 and 3 above stayed plain decimals.
		value.set(1e9);
		assertEquals("1E9", label.getText());

		BindingUtil.bindDisable(selected, text);
		BindingUtil.bindInvisibility(selected, label);
		BindingUtil.bindNotEditable(selected, number);
		// selected is false here because the toggle was cleared, so setting it true is a change
		// the three inverted bindings react to.
		selected.set(true);
		assertFalse(text.isEnabled() || label.isVisible() || number.isEditable());
		// Binding the same components again with the direct forms is expected to take over: with
		// selected still true they become enabled, visible and editable.
		BindingUtil.bindEnable(selected, text);
		BindingUtil.bindVisibility(selected, label);
		BindingUtil.bindEditable(selected, number);
		assertTrue(text.isEnabled() && label.isVisible() && number.isEditable());
	}

	@Test
	void oneWayBindingsAndConverters() throws Exception {
		JTextField text = new JTextField("x");
		StringProperty property = BindingUtil.textProperty(text);
		assertEquals("x", property.get());
		property.set("y");
		assertEquals("y", text.getText());

		ObjectProperty<Integer> count = new SimpleObjectProperty<>(3);
		JTextField converted = new JTextField();
		BindingUtil.bindBidirectional(converted, count, new IntegerStringConverter());
		assertEquals("3", converted.getText());
		TestSupport.onEdt(() -> converted.setText("8"));
		assertEquals(8, count.get());

		DoubleProperty typed = new SimpleDoubleProperty();
		JTextField source = new JTextField();
		BindingUtil.bind(source, typed);
		// Text that does not parse is expected to leave no trace, so only the later 6.5 reaches
		// the property.
		TestSupport.onEdt(() -> source.setText("abc"));
		TestSupport.onEdt(() -> source.setText("6.5"));
		assertEquals(6.5, typed.get());

		DoubleProperty shown = new SimpleDoubleProperty(2);
		JTextField target = new JTextField();
		BindingUtil.bind(shown, target);
		// After the switch to German the bound text is expected with a decimal comma.
		Translator.setLocale(Locale.GERMAN);
		shown.set(2.5);
		assertEquals("2,5", target.getText());
		StringProperty title = new SimpleStringProperty("t");
		JLabel label = new JLabel();
		BindingUtil.bind(title, label);
		title.set("u");
		assertEquals("u", label.getText());
	}

	@Test
	void doublePropertyOfAUnitValueFollowsTheUnitSystem() {
		CombinedUnitValue length = TestSupport.length(2);
		DoubleProperty property = BindingUtil.doubleProperty(length);
		assertEquals(2.0, property.get());
		// Translator and GuiUnitValue keep unit listeners only in weak sets, so collecting garbage
		// before the switch checks that the binding is still told of it.
		System.gc();
		Translator.setUnit(SystemUnits.IP);
		// Together the assertions imply that the length converts as ip = si / 0.3048 with no
		// offset: 2 m reads as about 6.5617 ft, and 10 ft set through the property reads back as
		// 3.048 m.
		assertEquals(2 / 0.3048, property.get(), 1e-9);
		property.set(10);
		assertEquals(10.0, length.getValue(SystemUnits.IP));
		assertEquals(3.048, length.getValue(SystemUnits.SI), 1e-9);
		// GuiUnitValue.setValue skips a value equal to the current one; 1 m differs from 3.048 m,
		// so valueChanged reaches the property, which then shows 1 / 0.3048 in IP.
		length.setValue(1, SystemUnits.SI);
		assertEquals(1 / 0.3048, property.get(), 1e-9);
	}
}
