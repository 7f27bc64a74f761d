/*
 * Radio button whose label follows the application locale. All constructors end in the
 * Translatable constructor. It shows the translation through Translator, stores the Translatable
 * and registers a weak locale listener. setText and setTranslatable replace the stored
 * Translatable, so the next locale change translates the most recent label.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JRadioButton;

public class JTranslatedRadioButton extends JRadioButton implements LocaleListener {
	private static final long serialVersionUID = 7217031485777307362L;
	private Translatable translatable;
	
	/**
	 * @see {@link JRadioButton#JRadioButton(String)}
	 */
	public JTranslatedRadioButton(String translationKey) {
		this(new TranslationKey(translationKey), null, false);
	}
	/**
	 * @see {@link JRadioButton#JRadioButton(Icon)}
	 */
	public JTranslatedRadioButton(Icon icon) {
		// The cast selects the String overload. The null key is wrapped in a TranslationKey, so
		// translatable itself is not null.
		this((String)null, icon, false);
	}
	/**
	 * @see {@link JRadioButton#JRadioButton(String, Icon)}
	 */
	public JTranslatedRadioButton(String translationKey, Icon icon) {
		this(new TranslationKey(translationKey), icon, false);
	}
	
	/**
	 * @see {@link JRadioButton#JRadioButton(Icon, boolean)}
	 */
	public JTranslatedRadioButton(Icon icon, boolean selected) {
		this((String)null, icon, selected);
	}	
	/**
	 * @see {@link JRadioButton#JRadioButton(String, Icon, boolean)}
	 */
	public JTranslatedRadioButton(String translationKey, Icon icon, boolean selected) {
		this(new TranslationKey(translationKey), icon, selected);
	}
	/**
	 * @see {@link JRadioButton#JRadioButton(String)}
	 */
	public JTranslatedRadioButton(Translatable translatable) {
		this(translatable, null, false);
	}
	/**
	 * @see {@link JRadioButton#JRadioButton(Icon)}
	 */
	public JTranslatedRadioButton(Translatable translatable, Icon icon) {
		this(translatable, icon, false);
	}	
	/**
	 * @see {@link JRadioButton#JRadioButton(String, Icon)}
	 * @see {@link JRadioButton#JRadioButton(Icon, boolean)}
	 * @see {@link JRadioButton#JRadioButton(String, Icon, boolean)}
	 */
	public JTranslatedRadioButton(Translatable translatable, Icon icon, boolean selected) {
		// Translator.translate is called before the field is assigned, because the superclass
		// constructor needs the text first.
		super(Translator.translate(translatable), icon, selected);
		this.translatable = translatable;
		Translator.addWeakLocaleListener(this);
	}
	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		// Skipped when translatable is null, which happens only if setTranslatable was given null.
		if(this.translatable != null)
			super.setText(Translator.translate(this.translatable));
	}

	@Override
	public void setText(String translationKey) {
		// Wraps the String as a key, so later locale switches translate it again.
		this.setTranslatable(new TranslationKey(translationKey));
	}
	
	public void setTranslatable(Translatable translatable) {
		this.translatable = translatable;
		// super.setText avoids this class's override, which would treat the translated text as
		// another key.
		super.setText(Translator.translate(translatable));
	}
}
