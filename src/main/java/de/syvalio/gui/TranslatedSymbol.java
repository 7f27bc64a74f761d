package de.syvalio.gui;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.api.unit.interfaces.UnitListener;
import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.Translator;
import de.syvalio.unit.helper.GuiUnitValue;

import java.util.Locale;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;

import org.jetbrains.annotations.NotNull;

/**
 * TranslatedSymbol represents a label of {@link GuiUnitValue} together
 * with the translation accordant to the {@link SystemUnits} of the
 * {@link Translator}.
 */
public class TranslatedSymbol implements LocaleListener, UnitListener, Translatable {

    /**
     * Stays null until setTranslation has run with a key or a unit, so the default constructor
     * leaves translate() returning null.
     */
    private final ReadOnlyStringWrapper translation = new ReadOnlyStringWrapper();

    private String translationKey = null;
    private GuiUnitValue unit = null;
    private boolean shortName;
    private boolean symbolOnly;
    private boolean colon;

    /**
     * Create a default label.
     */
    public TranslatedSymbol() {
        // Runnable::run makes locale updates run directly on the thread that reports the change.
        Translator.addWeakLocaleListener(this, Runnable::run);
    }

    /**
     * Create a label with a translated text followed by the unit symbol and a colon.
     *
     * @param translationKey the resource name of the text
     * @param unit the unit whose symbol is shown
     */
    public TranslatedSymbol(@NotNull String translationKey, @NotNull GuiUnitValue unit) {
        this(translationKey, unit, false);
    }

    /**
     * Create a label with a translated text followed by the unit symbol and a colon.
     *
     * @param translationKey the resource name of the text
     * @param unit the unit whose symbol is shown
     * @param symbolOnly whether to show only the symbol when no text is set
     */
    public TranslatedSymbol(String translationKey, GuiUnitValue unit, boolean symbolOnly) {
        this(translationKey, unit, symbolOnly, true);
    }

    /**
     * Create a label with a translated text followed by the unit symbol.
     *
     * @param translationKey the resource name of the text
     * @param unit the unit whose symbol is shown
     * @param symbolOnly whether to show only the symbol when no text is set
     * @param colon whether to append a colon
     */
    public TranslatedSymbol(String translationKey, GuiUnitValue unit, boolean symbolOnly, boolean colon) {
        this();

        this.translationKey = translationKey;

        this.unit = unit;
        // Unit may be null here, unlike the translate methods, which call the new unit without a
        // check.
        if (unit != null) unit.addWeakUnitListener(this);

        this.symbolOnly = symbolOnly;
        this.colon = colon;

        setTranslation(Translator.unit());

        Translator.addWeakLocaleListener(this, Runnable::run);
    }

    /**
     * Change the translated text and the unit whose symbol is shown after it.
     *
     * @param translationKey the resource name of the text
     * @param unit the unit whose symbol is shown
     */
    public void translate(@NotNull String translationKey, @NotNull GuiUnitValue unit) {
        this.translationKey = translationKey;

        // The old unit's listener is dropped before switching, so changes to the old unit no
        // longer rebuild this label.
        if (this.unit != null) this.unit.removeUnitListener(this);
        this.unit = unit;
        unit.addWeakUnitListener(this);

        setTranslation(Translator.unit());
    }

    /**
     * Set the unit, which to show, by its long name and symbol.
     *
     * <p><b>Note:</b> If you need the short name, use
     * {@link TranslatedSymbol#translate(GuiUnitValue, boolean)}.</p>
     *
     * @param unit the {@link GuiUnitValue} to show
     */
    public void translate(GuiUnitValue unit) {
        translate(unit, false);
    }

    /**
     * Define whether only the symbol is shown instead of name and symbol.
     *
     * @param symbolOnly whether to show only the symbol
     */
    public void translate(boolean symbolOnly) {
        this.symbolOnly = symbolOnly;
        setTranslation(Translator.unit());
    }

    /**
     * Define the unit, which to show, by its name and symbol.
     *
     * @param unit the {@link GuiUnitValue} to show
     * @param shortName whether to use the short name.
     */
    public void translate(GuiUnitValue unit, boolean shortName) {
        // Clearing the key sends setTranslation to the name branch, which shows the unit name
        // instead of a text.
        this.translationKey = null;

        if (this.unit != null) this.unit.removeUnitListener(this);
        this.unit = unit;
        unit.addWeakUnitListener(this);

        this.shortName = shortName;
        setTranslation(Translator.unit());
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Nothing to rebuild when neither key nor unit is set.
        if (this.translationKey != null || unit != null) setTranslation(Translator.unit());
    }

    public void unitChanged(SystemUnits unit) {
        // Here unit is the SystemUnits argument, which hides the field of the same name.
        if (this.translationKey != null || unit != null) setTranslation(unit);
    }

    public void valueChanged() {
        if (this.translationKey != null || this.unit != null) setTranslation(Translator.unit());
    }

    /**
     * Example: key text "Flow", symbol "m³/h" and colon give "Flow [m³/h]:". With a key,
     * symbolOnly and shortName are ignored. Without a key or a unit, the previous text is kept.
     */
    private void setTranslation(SystemUnits unit) {
        if (this.translationKey != null) {
            translation.set(Translator.translate(this.translationKey) +
                    (this.unit != null ? " [" + this.unit.getSymbol(unit) + "]" : "") +
                    (colon ? ":" : ""));
        } else if (this.unit != null) {
            if (symbolOnly)
                translation.set("["+this.unit.getSymbol(unit)+"]" + (colon ? ":" : ""));
            else
                translation.set((shortName ? this.unit.getShortName(unit) : this.unit.getLongName(unit)) +
                        " [" + this.unit.getSymbol(unit) + "]" + (colon ? ":" : ""));
        }
    }

    /**
     * Returns the current translation.
     *
     * @return the translation if already set.
     */
    @Override
    public String translate() {
        // Null until a key or unit has been set.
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

}
