package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Tab;

/**
 * A tab whose text is automatically translated.
 */
public class TranslatedTab extends Tab implements LocaleListener {

    /**
     * Source of the tab text. It is null when built with the no-argument constructor.
     */
    private Translatable translatable;

    /**
     * Creates a tab with an empty string for its label and no content.
     */
    public TranslatedTab() {
        this((Translatable) null, null);
    }

    /**
     * Creates a tab with a localized text and empty content.
     *
     * @param translationKey The key used to translate the text.
     */
    public TranslatedTab(String translationKey) {
        this(new TranslationKey(translationKey), null);
    }

    /**
     * Creates a tab with a localized text and the specified content.
     *
     * @param translationKey The key used to translate the text.
     * @param content The content for this tab.
     */
    public TranslatedTab(String translationKey, Node content) {
        this(new TranslationKey(translationKey), content);
    }

    /**
     * Creates a tab with localized text and the specified content.
     *
     * @param translatable The translation to use for the text.
     * @param content The content for this tab.
     */
    public TranslatedTab(Translatable translatable, Node content) {
        // The text is translated before the field is set, since the super constructor must run
        // first.
        super(Translator.translate(translatable));
        // The Tab constructor used takes only text, so content is set separately. It may be null,
        // as the shorter constructors pass.
        setContent(content);
        this.translatable = translatable;
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the translation for the tab text.
     *
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        // The field is stored first so that later locale changes translate the new value.
        this.translatable = translatable;
        super.setText(Translator.translate(translatable));
    }

    /**
     * Sets the translation for the tab text.
     *
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated text of the tab.
     *
     * @return The translated text of the tab at the time of calling this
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
