package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.text.Text;

/**
 * A {@link Text} whose content is automatically translated.
 */
public class TranslatedText extends Text implements LocaleListener, Translatable {

    /**
     * The current translatable.
     */
    private Translatable translatable;

    /**
     * <code>true</code> if the text should have a colon behind it, otherwise
     * <code>false</code>.
     */
    private boolean colon = false;

    /**
     * The colon.
     */
    private static final String COLON = ":";

    /**
     * Creates a text without any text.
     */
    public TranslatedText() {
        this((Translatable) null);
    }

    /**
     * Creates a text with a localized text.
     * 
     * @param translationKey The key used for translating the text.
     */
    public TranslatedText(String translationKey) {
        this(new TranslationKey(translationKey));
    }

    /**
     * Creates a text with a localized text at a given position.
     * 
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     * @param translationKey The key used for translating the text.
     */
    public TranslatedText(double x, double y, String translationKey) {
        this(x, y, new TranslationKey(translationKey));
    }

    /**
     * Creates a text with localized text.
     * 
     * @param translatable The translatable for the text.
     */
    public TranslatedText(Translatable translatable) {
        super(Translator.translate(translatable));
        // Sets the field and re-applies the text through translate(), so the text and the colon
        // rule agree from the start.
        setTranslatable(translatable);
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Creates a text with a localized at a given position.
     * 
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     * @param translatable The translatable for the text.
     */
    public TranslatedText(double x, double y, Translatable translatable) {
        super(x, y, Translator.translate(translatable));
        // Same as above. The position is set by the super constructor, and only the content is
        // re-applied.
        setTranslatable(translatable);
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the text of the text.
     * 
     * @param translatable The translatable for the text.
     */
    public void setTranslatable(Translatable translatable) {
        this.translatable = translatable;
        // Goes through translate() rather than the translator so that the colon setting is kept.
        super.setText(translate());
    }

    /**
     * Sets the text of the text.
     * 
     * @param translationKey The key used for translating the text.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated text of the text.
     *
     * @return The translated text of the text at the time of calling this
     * method.
     */
    public String getTranslation() {
        // Returns the shown text, including the colon when it is set.
        return super.getText();
    }

    /**
     * Sets whether a colon should be appended to the text or not.
     * 
     * @param colon <code>true</code> if a colon should be appended to the text,
     * otherwise <code>false</code>.
     */
    public void setColon(boolean colon) {
        this.colon = colon;
        // Re-applies the current translatable so the new colon setting shows at once.
        setTranslatable(translatable);
    }

    /**
     * Returns whether a colon should be appended to the text or not.
     * 
     * @return <code>true</code> if a colon should be appended to the text,
     * otherwise <code>false</code>.
     */
    public boolean getColon() {
        return colon;
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Uses translate() so that the colon survives a locale change. Text set directly with
        // setText is replaced.
        super.setText(translate());
    }

    @Override
    public String translate() {
        // With a translation "Name" and colon set, this returns "Name:". Without colon, it returns
        // the translation alone.
        return Translator.translate(translatable) + (colon ? COLON : "");
    }

}
