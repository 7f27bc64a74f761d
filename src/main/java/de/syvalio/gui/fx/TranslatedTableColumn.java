package de.syvalio.gui.fx;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javafx.application.Platform;
import javafx.scene.control.TableColumn;

/**
 * A table column whose header text is automatically translated.
 *
 * @param <S> The type of the TableView generic type (i.e. S == TableView&lt;S&gt;). This should also match with the first generic type in TableColumn.
 * @param <T> The type of the content in all cells in this TableColumn.
 */
public class TranslatedTableColumn<S, T> extends TableColumn<S, T> implements LocaleListener {

    /**
     * Source of the header text. It is null when built with the no-argument constructor.
     */
    private Translatable translatable;

    /**
     * Creates a table column with an empty string for text.
     */
    public TranslatedTableColumn() {
        this((Translatable) null);
    }

    /**
     * Creates a table column with a localized text.
     *
     * @param translationKey The key used to translate the text.
     */
    public TranslatedTableColumn(String translationKey) {
        this(new TranslationKey(translationKey));
    }

    public TranslatedTableColumn(Translatable translatable) {
        // The header is translated before the field is set, since the super constructor must run
        // first.
        super(Translator.translate(translatable));
        this.translatable = translatable;
        // Locale changes are handed to Platform.runLater, so updates run on the JavaFX application
        // thread.
        Translator.addWeakLocaleListener(this, Platform::runLater);
    }

    /**
     * Sets the translation for the column text.
     *
     * @param translatable The translation.
     */
    public void setTranslatable(Translatable translatable) {
        // The field is stored first so that later locale changes translate the new value.
        this.translatable = translatable;
        super.setText(Translator.translate(translatable));
    }

    /**
     * Sets the translation for the column text.
     *
     * @param translationKey The translation key.
     */
    public void setTranslation(String translationKey) {
        setTranslatable(new TranslationKey(translationKey));
    }

    /**
     * Returns the currently translated text of the column.
     *
     * @return The translated text of the column at the time of calling this
     * method.
     */
    public String getTranslation() {
        return super.getText();
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Re-translates the stored translatable, replacing any header text set directly with
        // setText.
        super.setText(Translator.translate(translatable));
    }

}
