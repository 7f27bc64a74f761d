package de.syvalio.gui.util;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Loads the images that ship in the resources.
 */
public class ImageLoader {
	private static final String PATH = "/de/syvalio/gui/images/";

	private ImageLoader() {
	}

	/**
	 * @param name the cursor's name, e.g. "open_hand_32"
	 * @return its image
	 */
	public static Image getCursorImage(String name) {
		return load("cursors/" + name + ".png");
	}

	/**
	 * @return the application icons
	 */
	public static List<Image> getIcons() {
		return List.of(load("icon_32.png"));
	}

	private static Image load(String path) {
		try {
			return ImageIO.read(ImageLoader.class.getResource(PATH + path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
