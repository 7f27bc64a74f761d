/*
 * Builds a translated label for a value shown in a unit and keeps it current. The text is rebuilt
 * from the translated key, the unit symbol, an optional colon and the value. This happens on
 * construction, on a locale change, on a unit-system change and whenever the bound DoubleProperty
 * changes. The flags decide which parts appear and whether the symbol comes right after the label
 * or at the end. The result is written into the inherited translation property.
 */
package de.syvalio.gui;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.GuiUnitValue;

import java.text.NumberFormat;
import java.util.Locale;

import javafx.beans.property.DoubleProperty;

import org.jetbrains.annotations.NotNull;

public class TranslatedCustomUnit extends TranslatedUnit {
    private final DoubleProperty valueProperty;
    private final @NotNull String translationKey;
    private final boolean insertAfterLabel;
    private final boolean brackets;

    public TranslatedCustomUnit(final @NotNull String translationKey,
                         final @NotNull GuiUnitValue unit,
                         final @NotNull DoubleProperty valueProperty,
                         final boolean displaySymbol, final boolean insertAfterLabel,
                         final boolean brackets, final boolean displayDot,
                         final boolean displayUnit, final NumberFormat format) {
        // Passes false for the superclass's second and third flags, then handles key, placement
        // and brackets here.
        super(unit, false, false, displaySymbol, displayDot, displayUnit, format);
        this.translationKey = translationKey;
        this.insertAfterLabel = insertAfterLabel;
        this.brackets = brackets;
        this.valueProperty = valueProperty;
        // The unit gets the current value before the first label is built, so the label never
        // starts from an unset value.
        this.unit.setValue(valueProperty.doubleValue(), Translator.unit());
        this.setTranslation(Translator.unit(), this.translationKey);
        this.valueProperty
                .addListener((observable, oldValue, newValue) -> this
                        .unit.setValue(newValue, Translator.unit())); // its valueChanged() sets the translation
    }

    @Override
    public void localeChanged(final Locale oldLocale, final Locale newLocale) {
        // A locale change affects both the translated key and the formatted value, so the whole
        // label is rebuilt.
        this.setTranslation(Translator.unit(), this.translationKey);
    }

    @Override
    public void unitChanged(final SystemUnits unit) {
        // Uses the unit system passed in, since Translator.unit() may not yet report the new one.
        this.setTranslation(unit, this.translationKey);
    }

    @Override
    public void valueChanged() {
        this.setTranslation(Translator.unit(), this.translationKey);
    }

    private void setTranslation(final SystemUnits unit,
                                final @NotNull String translationKey) {
        final StringBuilder sb = new StringBuilder(64);
        sb.append(Translator.translate(translationKey));
        // The symbol is added here only when it belongs right after the label. For example, key
        // "Length" with symbol "m" gives "Length [m]" with brackets or "Length m" without them.
        if (this.displaySymbol && this.insertAfterLabel)
            if (this.brackets)
                sb.append(" [").append(this.unit.getSymbol(unit)).append("]");
            else
                sb.append(" ").append(this.unit.getSymbol(unit));
        if (this.displayDot)
            sb.append(":");
        // If the value in IP or in SI equals Translator.EMPTY, a blank "____" is shown instead of
        // a number. Otherwise the value is written raw, or through numberFormat when one is set.
        if (this.displayUnit)
            if (Translator.EMPTY.compareTo(this.unit.getValue(SystemUnits.IP).doubleValue()) == 0 ||
                    Translator.EMPTY.compareTo(this.unit.getValue(SystemUnits.SI).doubleValue()) == 0)
                sb.append("____");
            else if (this.numberFormat == null)
                sb.append(" ").append(this.unit.getValue(unit).doubleValue());
            else
                sb.append(" ").append(this.unit.getValue(unit, this.numberFormat));
        // This is the symbol at the end. For example, "Length" with displayDot, value 2.5 and no
        // brackets gives "Length: 2.5 m".
        if (this.displaySymbol && !this.insertAfterLabel)
            if (this.brackets)
                sb.append(" [").append(this.unit.getSymbol(unit)).append("]");
            else
                sb.append(" ").append(this.unit.getSymbol(unit));
        // Writes the finished label into the inherited translation property, replacing the
        // previous text.
        this.translation.set(sb.toString());
    }
}
