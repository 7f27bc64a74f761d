/*
 * Tabbed pane whose tab titles are translation keys. addTab creates a TabHolder for each key and
 * finds where the component landed, then records that index in a map. localeChanged resets every
 * recorded title from its holder. remove(Component) moves the map entries of later tabs down by
 * one, so the map keys stay equal to the tab positions.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.Translator;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class JTranslatedTabbedPane extends JTabbedPane implements LocaleListener {
	private static final long serialVersionUID = -1173921969799725883L;
	
	/**
	 * Keys are the current tab indices. The map must be kept in step with the pane's tab order, or
	 * titles land on the wrong tab.
	 */
	private final Map<Integer, TabHolder> tabs;
	
	public JTranslatedTabbedPane() {
		super();
		// Initial capacity 4 and load factor 1.
		this.tabs = new HashMap<>(4, 1);
		Translator.addWeakLocaleListener(this);
	}
	
	@Override
	public void localeChanged(Locale oldLocale, Locale newLocale) {
		// Titles are set by index, so each key must still match the tab's position.
		for(Map.Entry<Integer, TabHolder> entry: this.tabs.entrySet())
			this.setTitleAt(entry.getKey(), entry.getValue().translate());
	}
	
	@Override
	public void addTab(String translationKey, Component component) {
		this.addTab(translationKey, null, component);
	}
	
	/**
	 * 
	 * @see {@link JTabbedPane#addTab(String, Icon, Component)}
	 */
	@Override
	public void addTab(String translationKey, Icon icon, Component component) {
		TabHolder tabHolder = new TabHolder(translationKey, component);
		super.addTab(tabHolder.translate(), icon, component);
		boolean inserted = false;
		// The pane is searched for the component rather than assuming it is last, and its index
		// becomes the map key.
		for(int i = 0; i < this.getTabCount(); i++) {
			if(component.equals(this.getComponentAt(i))) {
				this.tabs.put(i, tabHolder);
				inserted = true;
				break;
			}
		}
		// Throws if the component cannot be found after adding it, so no tab is left without an
		// entry in the map.
		if(!inserted)
			throw new IllegalStateException("could not find added component");
	}
	
	@Override
	public void remove(Component component) {
		// Runs before super.remove, while the removed tab still counts in getTabCount. For
		// example, with tabs 0, 1 and 2, removing tab 1 drops key 1, and then j=2 moves entry 2 to
		// key 1.
		for(int i = 0; i < this.getTabCount(); i++) {
			if(component.equals(this.getComponentAt(i))) {
				this.tabs.remove(i);
				for(int j = i + 1; j < this.getTabCount(); j++) // the later tabs move one index down
					if(this.tabs.containsKey(j)) this.tabs.put(j - 1, this.tabs.remove(j));
				break;
			}
		}
		// The pane removes the component only after the map is renumbered.
		super.remove(component);
	}
	
	private class TabHolder implements Translatable {
		private final Component component;
		private final String translationKey;
		public TabHolder(String translationKey, Component component) {
			super();
			this.component = component;
			this.translationKey = translationKey;
		}
		@Override
		public String translate() {
			// Translates the key again on each call, so a locale change is picked up.
			return Translator.translate(this.translationKey);
		}
	}
}
