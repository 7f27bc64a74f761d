package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * A button whose text is automatically translated.
 */
public class TranslatedButton extends Button implements LocaleListener {

    /**
     * Source of the button text. It is null when built with the no-argument constructor and is
     * passed to the translator as it is.
     */
    private Translatable translatable;

    /**
     * Creates a button.
     */
    public TranslatedButton() {
        this((Translatable) null, null);
    }

    /**
     * Creates a button with a localized text and empty graphic.
     * 
     * @param translationKey The key used to translate the text.
     */
    public TranslatedButton(String translationKey) {
        this(new TranslationKey(translationKey), null);
    }

    /**
     * Creates a button with a localized text and the specified graphic.
     * 
     * @param translationKey The key used to translate the text.
     * @param graphic The icon for this button.
     */
    public TranslatedButton(String translationKey, Node graphic) {
        this(new TranslationKey(translationKey), graphic);
    }

    /**
     * Creates a button with localized text and the specified graphic.
     * 
     * @param translatable The translation to use for the text.
     * @param graphic The icon for this button.
     */
    public TranslatedButton(Translatable translatable, Node graphic) {
        // The text is translated before the field is set, since the super constructor must run
        // first.
        super(Translator.translate(translatable), graphic);
        this.translatable = translatable;
        // Locale changes are handed to Platform.runLater, so the text update runs on the JavaFX
        // application thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the translation for the button text.
     * 
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        // The field is stored first so that later locale changes translate the new value.
        this.translatable = translatable;
        super.setText(Translator.translate(translatable));
    }

    /**
     * Sets the translation for the button text.
     * 
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated text of the button.
     * 
     * @return The translated text of the button at the time of calling this
     * method.
     */
    public String getTranslation() {
        // Returns the shown text. This may have come from a direct setText call, which the next
        // locale change overwrites.
        return super.getText();
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Re-translates the stored translatable, replacing any text set directly with setText.
        super.setText(Translator.translate(translatable));
    }

}
