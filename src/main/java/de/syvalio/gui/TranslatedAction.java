/*
 * Abstract Swing Action whose NAME is the translation of a fixed key. On a locale change it
 * translates the key again, stores the result as NAME and fires a NAME property change, so
 * components bound to the action can update their text.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class TranslatedAction extends AbstractAction implements LocaleListener {
	private static final long serialVersionUID = 5944066573159540170L;
	private final String translationKey;
	/**
	 * The previous name, kept to serve as the old value in the next change event.
	 */
	private String oldTranslation;
	protected TranslatedAction(String translationKey) {
		super(Translator.translate(translationKey));
		this.translationKey = translationKey;
		this.oldTranslation = Translator.translate(translationKey);
		Translator.addWeakLocaleListener(this);
	}
	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		String newTranslation = Translator.translate(this.translationKey);
		this.putValue(Action.NAME, newTranslation);
		this.firePropertyChange(Action.NAME, this.oldTranslation, newTranslation);
		// Updated after firing, so the next event reports this translation as its old value.
		this.oldTranslation = newTranslation;
	}
}
