/*
 * Check box whose label follows the application locale. The String and icon-only constructors wrap
 * their key in a TranslationKey and pass it to the Translatable constructor. That constructor
 * shows the translation and registers a weak locale listener. localeChanged translates the stored
 * Translatable again, and setText stores a new one, so a later locale switch uses the latest
 * label.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;

public class JTranslatedCheckbox extends JCheckBox implements LocaleListener {
    private static final long serialVersionUID = -4077093754351402939L;
    private Translatable translatable;

    public JTranslatedCheckbox(String translationKey) {
        this(translationKey, null, false);
    }

    public JTranslatedCheckbox(Icon icon) {
        // The cast selects the String overload. A null key is still wrapped in a TranslationKey,
        // so translatable is not null after this constructor.
        this((String) null, icon, false);
    }

    public JTranslatedCheckbox(String translationKey, Icon icon) {
        this(translationKey, icon, false);
    }

    public JTranslatedCheckbox(Icon icon, boolean selected) {
        this((String) null, icon, selected);
    }

    public JTranslatedCheckbox(String translationKey, Icon icon,
                               boolean selected) {
        this(new TranslationKey(translationKey), icon, selected);
    }

    public JTranslatedCheckbox(Translatable translatable) {
        this(translatable, null, false);
    }

    public JTranslatedCheckbox(Translatable translatable, Icon icon) {
        this(translatable, icon, false);
    }

    public JTranslatedCheckbox(@NotNull Translatable translatable, Icon icon,
                               boolean selected) {
        // The label is taken from the Translatable's own translate(), so this constructor needs a
        // non-null translatable.
        super(translatable.translate(), icon, selected);
        this.translatable = translatable;
        Translator.addWeakLocaleListener(this);
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Skipped when translatable is null, which happens only if setText(Translatable) was given
        // null.
        if (this.translatable != null)
            super.setText(Translator.translate(this.translatable));
    }

    @Override
    public void setText(String translationKey) {
        // The key is stored as a Translatable, so a later locale change translates it again
        // instead of keeping fixed text.
        this.setText(new TranslationKey(translationKey));
    }

    public void setText(Translatable translatable) {
        this.translatable = translatable;
        // super.setText bypasses the String override, which would otherwise treat the translated
        // text as a new key.
        super.setText(Translator.translate(translatable));
    }
}
