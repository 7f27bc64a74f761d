/*
 * Renders numeric table cells with the text the wrapped formatted field would display, then runs
 * that field's input verifier against this label to tint cells that fail. One field and its
 * verifier serve every cell this renderer paints.
 */
package de.syvalio.gui;

import de.syvalio.gui.util.FormatUtil;
import de.syvalio.gui.validator.AbstractValidator;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * A DefaultTableCellRenderer that incorporates a FormattedField to match its display format.
 */
public class FormattedCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -5116384123863448213L;
	private final FormattedField<?, ?> formattedField;

	/**
	 * Constructs a FormattedCellRenderer that uses the specified formattedField for formatting.
	 * @param formattedField a FormattedField
	 */
	public FormattedCellRenderer(@NotNull FormattedField<?, ?> formattedField) {
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
		this.formattedField = formattedField;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets default colors and value.toString() as text, which non-numeric
		// values keep.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// display the number as it would be displayed by the field
		if(value instanceof Number) {
			String text;
			try {
				// Compares after conversion to long, so a fractional part is ignored when matching
				// the invalid sentinel.
				if (formattedField instanceof InvalidField && FormattedDecimalField.Invalid.INVALID_VALUE.longValue() == ((Number) value).longValue())
					text = FormattedField.INVALID_TEXT;
				else if(formattedField instanceof FormattedDecimalField && ((FormattedDecimalField) formattedField).getNumberFormat() != null)
					text = ((FormattedDecimalField) formattedField).getNumberFormat().format(value);
				else
					text = formattedField.getFormatter().valueToString(value);
				
				setText(text);
			} catch (ParseException e) {
				// Unlike the long comparison above, equals also requires the same boxed type.
				if (value.equals(FormattedDecimalField.Invalid.INVALID_VALUE))
					text = FormattedField.INVALID_TEXT;
				else
					text = FormatUtil.longitude().format(value);
				setText(text);
			}
		}
		
		// validate the cell content with the field's verifier, without showing its popup
		InputVerifier verifier = formattedField.getInputVerifier();
		// Silences the verifier's popup so painting cells never shows one.
		if(verifier instanceof AbstractValidator)
			((AbstractValidator) verifier).enablePopup(false);

		boolean verify = verifier.verify(this);

		if (verify) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else  {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		}
		else {
			// Only the background changes here; the foreground stays as the superclass set it.
			this.setBackground(Color.PINK);
		}
		
		// The same component is returned for every cell, so colors must be set on each call.
		return this;
	}
}
