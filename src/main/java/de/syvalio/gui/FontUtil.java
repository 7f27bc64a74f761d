package de.syvalio.gui;

import java.awt.Font;
import java.util.Collections;
import java.util.function.UnaryOperator;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Sets the default font of the Swing components made afterwards.
 */
public class FontUtil {

	private FontUtil() {
	}

	/**
	 * Sets the font family, keeping the style and size of each default.
	 * @param name the font name
	 */
	public static void setFont(String name) {
		replaceFonts(old -> new FontUIResource(name, old.getStyle(), old.getSize()));
	}

	/**
	 * @param font the font of every Swing component
	 */
	public static void setFont(Font font) {
		FontUIResource resource = new FontUIResource(font);
		replaceFonts(old -> resource);
	}

	private static void replaceFonts(UnaryOperator<Font> replace) {
		for (Object key : Collections.list(UIManager.getDefaults().keys())) {
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) UIManager.put(key, replace.apply((Font) value));
		}
	}
}
