/*
 * Swing button whose caption follows the application locale. It keeps the Translatable it shows,
 * translates it for display, and registers itself as a weak locale listener so that localeChanged
 * can translate it again. Any String given as text is treated as a translation key.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class JTranslatedButton extends JButton implements LocaleListener {
	private static final long serialVersionUID = 269461728292833368L;
	private Translatable translatable;
	public JTranslatedButton(String translationKey) {
		this(translationKey, null);
	}
	public JTranslatedButton(String translationKey, Icon icon) {
		this(new TranslationKey(translationKey), icon);
	}
	public JTranslatedButton(Translatable translatable) {
		this(translatable, null);
	}
	public JTranslatedButton(Translatable translatable, Icon icon) {
		super(Translator.translate(translatable), icon);
		this.translatable = translatable;
		Translator.addWeakLocaleListener(this);
	}
	/**
	 * The caption comes from the action, and translatable stays unset until setText is called.
	 */
	public JTranslatedButton(Action action) {
		super(action);
		Translator.addWeakLocaleListener(this);
	}

	@Override
	public void setText(String translationKey) {
		// Any String set through this override is wrapped as a key, including a name that
		// AbstractButton copies from an Action.
		this.setText(new TranslationKey(translationKey));
	}

	public void setText(Translatable translatable) {
		this.translatable = translatable;
		// super.setText is used so that the translated text is not wrapped again as a key.
		super.setText(Translator.translate(translatable));
	}
	
	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		super.setText(Translator.translate(this.translatable));
	}
}
