package de.syvalio.gui;

/**
 * A field whose number type can hold {@link FormattedDecimalField.Invalid#INVALID_VALUE},
 * which is shown as {@link FormattedField#INVALID_TEXT}.
 */
public interface InvalidField {
}
