package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;

/**
 * A titled pane whose text is automatically translated.
 */
public class TranslatedTitledPane extends TitledPane implements LocaleListener {

    /**
     * Source of the title. It is null when built with the no-argument constructor.
     */
    private Translatable translatable;

    /**
     * Creates a titled pane with an empty string for its title and no content.
     */
    public TranslatedTitledPane() {
        this((Translatable) null, null);
    }

    /**
     * Creates a titled pane with a localized title and the specified content.
     * 
     * @param translationKey The key used to translate the title.
     * @param content The content for this titled pane.
     */
    public TranslatedTitledPane(String translationKey, Node content) {
        this(new TranslationKey(translationKey), content);
    }

    /**
     * Creates a titled pane with localized title and the specified content.
     * 
     * @param translatable The translation to use for the title.
     * @param content The content for this titled pane.
     */
    public TranslatedTitledPane(Translatable translatable, Node content) {
        // The title is translated before the field is set, since the super constructor must run
        // first. Content may be null, as the no-argument constructor passes.
        super(Translator.translate(translatable), content);
        this.translatable = translatable;
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the translation for the title.
     * 
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        // The field is stored first so that later locale changes translate the new value.
        this.translatable = translatable;
        super.setText(Translator.translate(translatable));
    }

    /**
     * Sets the translation for the title.
     * 
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated title of the titled pane.
     * 
     * @return The translated title of the titled pane at the time of calling this
     * method.
     */
    public String getTranslation() {
        return super.getText();
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Re-translates the stored translatable, replacing any title set directly with setText.
        super.setText(Translator.translate(translatable));
    }

}
