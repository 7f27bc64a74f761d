package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * A label whose text is automatically translated.
 */
public class TranslatedLabel extends Label implements LocaleListener, Translatable {

    private Translatable translatable;
    /**
     * When true, translate() appends COLON to the translated text.
     */
    private boolean colon = false;
    private static final String COLON = ":";

    /**
     * Creates a label with an empty string for text.
     */
    public TranslatedLabel() {
        this((Translatable) null);
    }

    /**
     * Creates a label with a localized text and empty graphic.
     *
     * @param translationKey The key used to translate the text.
     */
    public TranslatedLabel(String translationKey) {
        this(new TranslationKey(translationKey));
    }

    /**
     * Creates a label with a localized text and the specified graphic.
     *
     * @param translationKey The key used to translate the text.
     * @param graphic The icon for this label.
     */
    public TranslatedLabel(String translationKey, Node graphic) {
        this(new TranslationKey(translationKey), graphic);
    }

    /**
     * Creates a label with localized text and the specified graphic.
     *
     * @param translatable The translation to use for the text.
     * @param graphic The icon for this label.
     */
    public TranslatedLabel(Translatable translatable, Node graphic) {
        super(Translator.translate(translatable), graphic);
        // Sets the field and re-applies the text through translate(), so the text and the colon
        // rule agree from the start.
        setTranslatable(translatable);
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    public TranslatedLabel(Translatable translatable) {
        super(Translator.translate(translatable));
        setTranslatable(translatable);
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the translation for the label text.
     *
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        this.translatable = translatable;
        // Goes through translate() rather than the translator so that the colon setting is kept.
        super.setText(translate());
    }

    public void setColon(boolean colon) {
        this.colon = colon;
        // Re-applies the current translatable so the new colon setting shows at once.
        setTranslatable(translatable);
    }

    public boolean getColon() {
        return colon;
    }

    /**
     * Sets the translation for the label text.
     *
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated text of the label.
     *
     * @return The translated text of the label at the time of calling this
     * method.
     */
    public String getTranslation() {
        // Returns the shown text, including the colon when it is set.
        return super.getText();
    }

    @Override
    public String translate() {
        // With a translation "Name" and colon set, this returns "Name:". Without colon, it returns
        // the translation alone.
        return Translator.translate(translatable) + (colon ? COLON : "");
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Uses translate() so that the colon survives a locale change.
        super.setText(translate());
    }

}
