/*
 * Tests number fields, validators, table renderers and table editors built by FieldBuilder, mostly
 * by setting text and reading back isValidated, the background, the text and the message popup of
 * AbstractValidator. AbstractValidator.verify shows its popup only for a component that is
 * showing. Tests that check popup text therefore first place the component in the frame through
 * show(), and the frame is disposed after each test. Fields left unshown are checked only through
 * isValidated and their text.
 */
package de.syvalio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.validator.NumberValidator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FieldTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own frame, which close()
	 * disposes.
	 */
	private final JFrame frame = new JFrame();

	@BeforeEach
	void english() {
		TestSupport.reset();
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	/**
	 * Packs and shows the frame so that the component reports isShowing() and its validator may
	 * open a popup.
	 */
	private <C extends JComponent> C show(C component) {
		frame.add(component);
		frame.pack();
		frame.setVisible(true);
		return component;
	}

	/** The text of the validation popup that is showing, or null. */
	private static String popupText() {
		// Reads the label that AbstractValidator.showPopup puts in its JWindow; the first visible
		// JWindow found wins, so these checks rely on at most one popup showing at a time.
		for (Window window : Window.getWindows())
			if (window instanceof JWindow && window.isVisible())
				return ((JLabel) ((JWindow) window).getContentPane().getComponent(0)).getText();
		return null;
	}

	@Test
	void builtFieldTakesInputInRangeAndRefusesTheRest() {
		List<Boolean> told = new ArrayList<>();
		FormattedNumberField<Double> field = show(FieldBuilder.create().range(0.0, 10.0)
				.validationListeners((component, valid) -> told.add(valid)).build());
		field.setText("5");
		assertTrue(field.isValidated());
		assertNull(popupText());
		field.setText("12");
		assertFalse(field.isValidated());
		assertEquals("The value is out of range.", popupText());
		// Pink is the background AbstractValidator gives a failing component.
		assertEquals(Color.PINK, field.getBackground());
		field.setText("abc");
		// Text that is no number gets its own message, unlike the out-of-range 12.
		assertEquals("Please enter a valid number.", popupText());
		field.setText("7.5");
		assertNull(popupText());
		assertEquals(List.of(true, true, false, false, true), told);
	}

	@Test
	void intFieldAndMessageBranches() {
		FormattedNumberField<Integer> positive = show(FieldBuilder.createInt().positive().build());
		positive.setText("-3");
		assertEquals("The value must not be negative.", popupText());
		// 4.7 is expected to be cut to 4, as Number.intValue does, and 4 passes positive().
		positive.setValue(4.7);
		assertEquals(4, positive.getValue());
		assertTrue(positive.isValidated());
		assertEquals(2, FieldBuilder.createInt().value(TestSupport.length(2)).build().getValue());
		// noZero and negative are never shown, so they open no popup and only isValidated is
		// checked.
		FormattedNumberField<Integer> noZero = FieldBuilder.createInt().positive().noZero().build();
		noZero.setText("0");
		assertFalse(noZero.isValidated());
		FormattedNumberField<Double> negative = FieldBuilder.create().negative().build();
		negative.setText("1");
		assertFalse(negative.isValidated());
		negative.setText("-1");
		assertTrue(negative.isValidated());
		FormattedNumberField<Double> plain = show(FieldBuilder.create().build());
		// Without empty(), an empty text fails with its own message.
		plain.setText("");
		assertEquals("Please enter a value.", popupText());
	}

	@Test
	void emptyAndInvalidStyles() throws Exception {
		FormattedNumberField<Double> empty = show(FieldBuilder.create().empty().build());
		empty.setText("");
		assertTrue(empty.isValidated());
		empty.setText("abc");
		assertEquals("Please enter a valid number.", popupText());
		FormattedNumberField<Double> invalid = FieldBuilder.create().invalid().range(0.0, 1.0).build();
		// The invalid value is expected to show as INVALID_TEXT and still pass the 0 to 1 range.
		invalid.setValue(FormattedDecimalField.Invalid.INVALID_VALUE);
		assertEquals(FormattedField.INVALID_TEXT, invalid.getText());
		assertTrue(invalid.isValidated());
		Translator.setLocale(Locale.GERMAN); // installs the formatters anew
		invalid.commitEdit();
		assertEquals(FormattedField.INVALID_TEXT, invalid.getText());
		invalid.setValue(0.5);
		// INVALID_TEXT set as text is expected to turn back into INVALID_VALUE once updateText
		// runs.
		invalid.setText(FormattedField.INVALID_TEXT);
		invalid.updateText();
		assertEquals(FormattedDecimalField.Invalid.INVALID_VALUE, invalid.getValue());
		// With both styles, empty text and INVALID_TEXT pass while any other non-number fails.
		FormattedNumberField<Double> both = FieldBuilder.create().invalid().empty().build();
		both.setText("");
		assertTrue(both.isValidated());
		both.setText(FormattedField.INVALID_TEXT);
		assertTrue(both.isValidated());
		both.setText("x");
		assertFalse(both.isValidated());
	}

	@Test
	void germanDecimals() throws Exception {
		FormattedNumberField<Double> field = FieldBuilder.create().value(2.5).build();
		// The switch is expected to show the existing 2.5 again with a decimal comma.
		Translator.setLocale(Locale.GERMAN);
		assertEquals("2,5", field.getText());
		field.setText("3,25");
		assertTrue(field.isValidated());
		field.commitEdit();
		assertEquals(3.25, field.getValue());
		// With German symbols the point is no decimal separator, and this text is expected to
		// fail.
		field.setText("3.25");
		assertFalse(field.isValidated());
	}

	@Test
	void builderOptions() {
		DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		List<String> commands = new ArrayList<>();
		// The US symbols fix the point as the decimal separator, so 2 is expected as 2.00 whatever
		// the Translator's locale.
		FieldBuilder<Double> builder = FieldBuilder.create().format(format).columns(4).name("length")
				.actionCommand("go").actionListeners(e -> commands.add(e.getActionCommand()))
				.preferredSize(new Dimension(80, 20)).adjustMinMaxSize().disable().value(TestSupport.length(2));
		// from(builder) is expected to carry every option: text, columns, name, sizes, enabled
		// state and action command are all checked on the copy.
		FormattedNumberField<Double> field = FieldBuilder.from(builder).build();
		assertEquals("2.00", field.getText());
		assertEquals(4, field.getColumns());
		assertEquals("length", field.getName());
		assertEquals(field.getPreferredSize(), field.getMinimumSize());
		assertEquals(field.getPreferredSize(), field.getMaximumSize());
		assertFalse(field.isEnabled());
		field.postActionEvent();
		assertEquals(List.of("go"), commands);
		DecimalFormat editFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
		// The edit format is kept as the same object, yet the unfocused field is expected to still
		// show the display format 0.00.
		FormattedNumberField<Double> edit = builder.to().editFormat(editFormat).build();
		assertSame(editFormat, edit.getEditFormat());
		assertEquals("2.00", edit.getText());
	}

	@Test
	void validatorsOnAPlainTextField() {
		JTextField field = show(new JTextField(8));
		NumberValidator.Positive positive = new NumberValidator.Positive(null, field, "invalidInput");
		field.setText("-2");
		assertFalse(positive.verify(field));
		assertEquals("The value must not be negative.", popupText());
		field.setText("abc");
		assertFalse(positive.verify(field));
		// On this validator, text that is no number gets the out-of-range message, unlike the
		// builder's fields.
		assertEquals("The value is out of range.", popupText());
		field.setText("2E3");
		// Scientific notation such as 2E3 is accepted as a positive number.
		assertTrue(positive.verify(field));
		assertNull(popupText());
		NumberValidator.Negative negative = new NumberValidator.Negative(null, field, "invalidInput", false);
		assertFalse(negative.verify(field));
		field.setText("-0.5");
		assertTrue(negative.verify(field));
		assertTrue(new NumberValidator(null, field, "invalidInput").verify(field));
		field.setText("");
		assertFalse(positive.verify(field));
		assertEquals("Please enter a value.", popupText());
	}

	@Test
	void cellRendererShowsNumbersAsTheFieldWould() {
		JTable table = new JTable(new DefaultTableModel(new Object[][]{{5.0}}, new Object[]{"a"}));
		FormattedCellRenderer renderer = FieldBuilder.create().range(0.0, 10.0).buildCellRenderer();
		show(table);
		// 5.0 is expected to render as 5 with the table's own background.
		renderer.getTableCellRendererComponent(table, 5.0, false, false, 0, 0);
		assertEquals("5", renderer.getText());
		assertEquals(table.getBackground(), renderer.getBackground());
		// The renderer colours an out-of-range cell like a failed verification but opens no popup.
		renderer.getTableCellRendererComponent(table, 12.0, false, false, 0, 0);
		assertEquals("12", renderer.getText());
		assertEquals(Color.PINK, renderer.getBackground());
		assertNull(popupText());
		FormattedCellRenderer invalid = FieldBuilder.create().range(0.0, 10.0).invalid().buildCellRenderer();
		// With invalid(), INVALID_VALUE renders as INVALID_TEXT and keeps the normal background.
		invalid.getTableCellRendererComponent(table, FormattedDecimalField.Invalid.INVALID_VALUE, false, false, 0, 0);
		assertEquals(FormattedField.INVALID_TEXT, invalid.getText());
		assertEquals(table.getBackground(), invalid.getBackground());
	}

	@Test
	void cellEditorHandsBackItsNumberAndKeepsRefusedText() {
		JTable table = show(new JTable(new DefaultTableModel(new Object[][]{{5.0}}, new Object[]{"a"})));
		table.getColumnModel().getColumn(0).setCellEditor(FieldBuilder.create().range(0.0, 10.0).buildCellEditor());
		assertTrue(table.editCellAt(0, 0));
		// FormattedCellEditor returns its one field for every edit, so this reference is still the
		// editor component during the second edit.
		JTextField field = (JTextField) table.getEditorComponent();
		assertEquals("5", field.getText());
		field.setText("12");
		// stopCellEditing returns false while the verifier refuses 12, so the table keeps editing.
		assertFalse(table.getCellEditor().stopCellEditing());
		assertTrue(table.isEditing());
		// FormattedCellEditor.cancelCellEditing hides the message popup through
		// AbstractValidator.hidePopup.
		table.getCellEditor().cancelCellEditing();
		assertNull(popupText());
		assertTrue(table.editCellAt(0, 0));
		field.setText("7");
		assertTrue(table.getCellEditor().stopCellEditing());
		// After commitEdit, getCellEditorValue hands the Double 7.0 to the model.
		assertEquals(7.0, table.getValueAt(0, 0));
	}
}
