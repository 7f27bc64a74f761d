package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.control.RadioButton;

/**
 * A radio button whose text is re-translated whenever the locale changes.
 */
public class TranslatedRadioButton extends RadioButton implements LocaleListener {
    
    /**
     * Source of the button text. It is null when built with the no-argument constructor.
     */
    private Translatable translatable;
    
    /**
     * Creates a radio button with an empty string for its label.
     */
    public TranslatedRadioButton() {
        this((Translatable) null);
    }
    
    /**
     * Creates a radio button with a localized text.
     *
     * @param translationKey The key used to translate the text.
     */
    public TranslatedRadioButton(String translationKey) {
        this(new TranslationKey(translationKey));
    }
    
    /**
     * Creates a radio button with localized text.
     *
     * @param translatable The translation to use for the text.
     */
    public TranslatedRadioButton(Translatable translatable) {
        // The text is translated before the field is set, since the super constructor must run
        // first.
        super(Translator.translate(translatable));
        this.translatable = translatable;
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }
    
    /**
     * Sets the translation for the radio button text.
     *
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        // The field is stored first so that later locale changes translate the new value.
        this.translatable = translatable;
        super.setText(Translator.translate(translatable));
    }
    
    /**
     * Sets the translation for the radio button text.
     *
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }
    
    /**
     * Returns the currently translated text of the radio button.
     *
     * @return The translated text of the radio button at the time of calling this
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
