package de.syvalio.gui;

import de.syvalio.gui.validator.AbstractValidator;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

/**
 * A table cell editor that edits with a FormattedNumberField and hands back its number.
 * Editing does not stop while the field's verifier refuses the text.
 */
public class FormattedCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 2245105367403716148L;
	private final FormattedNumberField<?> field;

	public FormattedCellEditor(@NotNull FormattedNumberField<?> field) {
		super(field);
		this.field = field;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		field.setValue(value);
		return field;
	}

	@Override
	public Object getCellEditorValue() {
		return field.getValue();
	}

	@Override
	public boolean stopCellEditing() {
		if (!field.getInputVerifier().verify(field))
			return false;
		try {
			field.commitEdit();
		} catch (ParseException e) {
			field.updateText(); // empty or invalid text
		}
		return super.stopCellEditing();
	}

	@Override
	public void cancelCellEditing() {
		if (field.getInputVerifier() instanceof AbstractValidator)
			((AbstractValidator) field.getInputVerifier()).hidePopup(); // the message goes with the edit
		super.cancelCellEditing();
	}
}
