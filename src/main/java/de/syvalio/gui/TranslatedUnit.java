package de.syvalio.gui;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;
import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.GuiUnitValue;

import java.text.NumberFormat;
import java.util.Locale;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;

import org.jetbrains.annotations.NotNull;

/**
 * TranslatedUnit enables automatic translation of unit entries by the
 * {@link Translator}. It can display the unit value as name, symbol
 * and/or value.
 */
public class TranslatedUnit implements LocaleListener, UnitListener, Translatable {

    @NotNull protected final
    GuiUnitValue unit;
    /**
     * The output order is always name, symbol, colon, then value, each only if its flag is set.
     */
    protected final boolean displayName, shortName, displaySymbol, displayDot, displayUnit;
    protected final NumberFormat numberFormat;

    protected final ReadOnlyStringWrapper translation = new ReadOnlyStringWrapper();

    /**
     * Create a dynamic label with the given settings. All settings are final.
     */
    public TranslatedUnit(@NotNull GuiUnitValue unit, boolean displayName, boolean shortName, boolean displaySymbol,
                   boolean displayDot, boolean displayUnit, NumberFormat numberFormat) {
        this.displayName = displayName;
        this.displayUnit = displayUnit;
        this.numberFormat = numberFormat;

        this.unit = unit;
        this.shortName = shortName;
        this.displaySymbol = displaySymbol;
        this.displayDot = displayDot;

        //noinspection Convert2MethodRef
        Translator.addWeakLocaleListener(this, runnable -> runnable.run());
        unit.addWeakUnitListener(this);
        // Built last, after both listeners are registered, so the property holds a text once
        // construction ends.
        setTranslation(Translator.unit());
    }

    /**
     * Recreate the translation corresponding to the locale change.
     *
     * @param newLocale the new locale
     */
    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        setTranslation(Translator.unit());
    }

    /**
     * Recreate the translation for the new unit system.
     *
     * @param unit the new unit system
     */
    public void unitChanged(SystemUnits unit) {
        setTranslation(unit);
    }

    /**
     * Recreate the translation corresponding to the new value.
     */
    public void valueChanged() {
        setTranslation(Translator.unit());
    }

    /**
     * Example: long name "Temperature", symbol "°C", dot and value 21.5 give "Temperature
     * [°C]:21.5". There is no space before the value. Without the name, the text starts with a
     * space, as in " [°C]".
     */
    private void setTranslation(SystemUnits unit) {
        StringBuilder sb = new StringBuilder(64);

        if (displayName) {
            if (shortName) sb.append(this.unit.getShortName(unit));
            else           sb.append(this.unit.getLongName(unit));
        }

        if (displaySymbol)
            sb.append(" [").append(this.unit.getSymbol(unit)).append("]");

        if (displayDot)
            sb.append(":");

        if (displayUnit) {
            // an empty value in either unit system is shown as a blank line
            if (Translator.EMPTY.compareTo(this.unit.getValue(SystemUnits.IP).doubleValue()) != 0
                    && Translator.EMPTY.compareTo(this.unit.getValue(SystemUnits.SI).doubleValue()) != 0)
            {
                // Without a format, Java's double text is used: 21.5 gives "21.5" and 1e7 gives
                // "1.0E7".
                if (numberFormat == null) sb.append(this.unit.getValue(unit).doubleValue());
                else sb.append(this.unit.getValue(unit, this.numberFormat));
            } else {
                // Placeholder of fixed length that stands for an empty value.
                sb.append("____");
            }
        }

        translation.set(sb.toString());
    }

    /**
     * Returns the current translation.
     *
     * @return the translation if already set.
     */
    @Override
    public String translate() {
        return translation.get();
    }

    /**
     * Returns the translation property. Changes on locale change.
     *
     * @return the translation property.
     */
    public ReadOnlyStringProperty translationProperty() {
        return translation.getReadOnlyProperty();
    }

    /**
     * Returns the translation property. Changes on locale change.
     *
     * @return the translation property.
     */
    public ReadOnlyStringProperty textProperty() {
        return translationProperty();
    }

    /**
     * Returns the current translation.
     *
     * @return the translation if already set.
     */
    public String getText() {
        return translate();
    }

}
