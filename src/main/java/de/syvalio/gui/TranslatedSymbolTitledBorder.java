/*
 * Keeps a Swing titled border's title in step with the locale, the unit system and the shown
 * unit's value. Every constructor funnels into the four-argument one, which validates the flags,
 * builds the first title and then registers itself as a weak locale listener and, if a unit is
 * given, as a weak unit listener. Every callback ends in updateText, which rebuilds the title from
 * a translation key, a unit's name, or both.
 */
package de.syvalio.gui;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;
import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.GuiUnitValue;

import java.util.Locale;

import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.Nullable;

public class TranslatedSymbolTitledBorder extends TitledBorder implements LocaleListener, UnitListener {

    private static final long serialVersionUID = 4583466463390404097L;

    private final boolean symbol;
    private @Nullable GuiUnitValue unit = null;
    private boolean shortName;
    private final @Nullable String translationKey;

    public TranslatedSymbolTitledBorder(@Nullable String translationKey) {
        this(translationKey, null);
    }

    public TranslatedSymbolTitledBorder(@Nullable String translationKey, @Nullable GuiUnitValue unit) {
        this(translationKey, unit, false);
    }

    public TranslatedSymbolTitledBorder(@Nullable GuiUnitValue unit) {
        this(null, unit, false);
    }

    public TranslatedSymbolTitledBorder(@Nullable String translationKey, @Nullable GuiUnitValue unit, boolean shortName) {
        this(translationKey, unit, shortName, false);
    }

    public TranslatedSymbolTitledBorder(@Nullable GuiUnitValue unit, boolean shortName) {
        this(null, unit, shortName, false);
    }

    public TranslatedSymbolTitledBorder(@Nullable String translationKey, @Nullable GuiUnitValue unit, boolean shortName,
                                        boolean symbol) {
        // An empty initial title stays in place when both key and unit are null, since updateText
        // then sets nothing.
        super("");
        // Rejected because updateText would need the unit for the bracketed symbol; e.g. ("key",
        // null, false, true) throws.
        if (unit == null && symbol) throw new IllegalArgumentException("symbol can not be true with null unit.");

        this.translationKey = translationKey;

        this.unit = unit;
        this.shortName = shortName;
        this.symbol = symbol;

        // The title is built with the current unit system before any listener is added, so the
        // border never shows the empty placeholder.
        updateText(Translator.unit());

        Translator.addWeakLocaleListener(this);
        if (unit != null) unit.addWeakUnitListener(this);
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        updateText(Translator.unit());
    }

    /**
     * The new unit system arrives as an argument and is used directly rather than read again from
     * the Translator.
     */
    public void unitChanged(SystemUnits unit) {
        updateText(unit);
    }

    public void valueChanged() {
        updateText(Translator.unit());
    }

    /**
     * With a key, the title is the translated text plus " [symbol]" only when symbol is set; e.g.
     * text "Flow" and symbol "X" give "Flow [X]". Without a key, the unit's short or long name is
     * used instead.
     */
    private void updateText(SystemUnits unit) {
        if (this.translationKey != null)
            super.setTitle(Translator.translate(this.translationKey) +
                    (symbol && this.unit != null ? " [" +this.unit.getSymbol(unit)+ "]" : ""));
        else if (this.unit != null)
            super.setTitle((shortName ? this.unit.getShortName(unit) : this.unit.getLongName(unit)) +
                    (symbol ? " ["+this.unit.getSymbol(unit)+"]" : ""));
    }

}
