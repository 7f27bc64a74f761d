/*
 * Shows a Swing titled border whose text comes from a Translatable and is replaced on each locale
 * change.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javax.swing.border.TitledBorder;

/**
 * A border with a translatable title.
 */
public class TranslatedTitledBorder extends TitledBorder implements LocaleListener {

    private static final long serialVersionUID = -583751649144872731L;

    private final Translatable translatable;

    /**
     * A plain resource name is wrapped in a TranslationKey so both constructors share one path.
     */
    public TranslatedTitledBorder(String translationKey) {
        this(new TranslationKey(translationKey));
    }

    public TranslatedTitledBorder(Translatable translatable) {
        // The first title is set before listening starts.
        super(Translator.translate(translatable));

        this.translatable = translatable;

        Translator.addWeakLocaleListener(this);
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // On a locale change the title is taken from the stored Translatable itself.
        setTitle(this.translatable.translate());
    }

}
