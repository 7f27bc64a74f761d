/*
 * Label whose text follows the application locale and which is itself a Translatable. Every path
 * that sets the text goes through translate(): the constructors through setTranslatable, setText
 * through setTranslatable, and localeChanged directly. A subclass that overrides translate()
 * therefore changes the text everywhere. Colon uses this to append a colon. Each instance
 * registers as a weak locale listener.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javax.swing.Icon;

public class JTranslatedLabel extends HTMLLabel implements LocaleListener, Translatable {
	private static final long serialVersionUID = 7694945101129057176L;
	/**
	 * Source of the label text; the shown text is always derived from it through translate().
	 */
	private Translatable translatable;
	public JTranslatedLabel(String translationKey) {
		this(new TranslationKey(translationKey));
	}
	public JTranslatedLabel(String translationKey, Icon icon) {
		this(translationKey, icon, LEFT);
	}
	public JTranslatedLabel(String translationKey, Icon icon, int horizontalAlignment) {
		this(new TranslationKey(translationKey), icon, horizontalAlignment);
	}
	public JTranslatedLabel(Translatable translatable) {
		// The superclass first receives the plain translation. setTranslatable then replaces it
		// with this.translate(), so for Colon the text already ends with the colon once
		// construction finishes.
		super(Translator.translate(translatable));
		this.setTranslatable(translatable);
		Translator.addWeakLocaleListener(this);
	}
	public JTranslatedLabel(Translatable translatable, Icon icon) {
		this(translatable, icon, LEFT);
	}
	public JTranslatedLabel(Translatable translatable, Icon icon, int horizontalAlignment) {
		super(Translator.translate(translatable), icon, horizontalAlignment);
		this.setTranslatable(translatable);
		Translator.addWeakLocaleListener(this);
	}
	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		// Goes through translate() rather than Translator directly so that a subclass's added text
		// survives a locale switch.
		super.setText(this.translate());
	}

	@Override
	public void setText(String translationKey) {
		// The String is stored as a key and is not shown as it is.
		this.setTranslatable(new TranslationKey(translationKey));
	}

	public void setTranslatable(Translatable translatable) {
		this.translatable = translatable;
		// super.setText is used because this class's setText would wrap the translated text as a
		// new key.
		super.setText(this.translate());
	}
	
	@Override
	public String translate() {
		// Translates the stored Translatable on each call, so the result always matches the
		// current locale.
		return Translator.translate(this.translatable);
	}
	
	/**
	 * This component appends a colon to translated text.<br>
	 * As this is often required in front of input fields.<br>
	 * NOTE: It does not add a whitespace in front of the colon.
	 *
	 */
	public static class Colon extends JTranslatedLabel {
		private static final long serialVersionUID = -5687294438479356042L;
		/**
		 * Appended with no space before it. For example, a key translating to "Name" is shown as
		 * "Name:".
		 */
		private static final String COLON = ":";
		
		
		/**
		 * 
		 * @see {@link JTranslatedLabel#JTranslatedLabel(String)}
		 */
		public Colon(String translationKey) {
			super(translationKey);
		}
		/**
		 * 
		 * @see {@link JTranslatedLabel#JTranslatedLabel(String, Icon)}
		 */
		public Colon(String translationKey, Icon icon) {
			super(translationKey, icon);
		}
		
		
		/**
		 * 
		 * @see {@link JTranslatedLabel#JTranslatedLabel(String, Icon, int)}
		 */
		public Colon(String translationKey, Icon icon, int horizontalAlignment) {
			super(translationKey, icon, horizontalAlignment);
		}
		/**
		 * 
		 * @see {@link JTranslatedLabel#JTranslatedLabel(Translatable)}
		 */
		public Colon(Translatable translatable) {
			super(translatable);
		}
		/**
		 * 
		 * @see {@link JTranslatedLabel#JTranslatedLabel(Translatable, Icon)}
		 */
		public Colon(Translatable translatable, Icon icon) {
			super(translatable, icon);
		}
		/**
		 * 
		 * @see {@link JTranslatedLabel#JTranslatedLabel(Translatable, Icon, int)}
		 */
		public Colon(Translatable translatable, Icon icon, int horizontalAlignment) {
			super(translatable, icon, horizontalAlignment);
		}
		
		@Override
		public String translate() {
			// Because setTranslatable and localeChanged both call translate(), the colon is kept
			// after every text or locale change.
			return super.translate() + COLON;
		}
	}
}
