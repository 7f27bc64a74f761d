package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.control.CheckBox;

/**
 * A checkbox whose text is automatically translated.
 */
public class TranslatedCheckBox extends CheckBox implements LocaleListener {

    /**
     * Source of the label text. It is null when built with the no-argument constructor.
     */
    private Translatable translatable;

    /**
     * Creates a check box with an empty string for its label.
     */
    public TranslatedCheckBox() {
        this((Translatable) null);
    }

    /**
     * Creates a check box with a localized text.
     * 
     * @param translationKey The key used to translate the text.
     */
    public TranslatedCheckBox(String translationKey) {
        this(new TranslationKey(translationKey));
    }

    /**
     * The text is translated before the field is set, since the super constructor must run first.
     */
    public TranslatedCheckBox(Translatable translatable) {
        super(Translator.translate(translatable));
        this.translatable = translatable;
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the translation for the checkbox text.
     * 
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        // The field is stored first so that later locale changes translate the new value.
        this.translatable = translatable;
        super.setText(Translator.translate(translatable));
    }

    /**
     * Sets the translation for the checkbox text.
     * 
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated text of the checkbox.
     * 
     * @return The translated text of the checkbox at the time of calling this
     * method.
     */
    public String getTranslation() {
        return super.getText();
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Re-translates the stored translatable, replacing any text set directly with setText.
        super.setText(Translator.translate(translatable));
    }

}
