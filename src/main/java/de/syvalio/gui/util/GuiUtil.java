/*
 * Collects static Swing helpers: yes/no/cancel dialogs labelled with the look-and-feel button
 * texts, file choosers that carry the application icons, shared and custom cursors, font
 * delegation, a language-code-to-locale table, and placing windows on a chosen monitor. One
 * private instance holds the locale table and a weak map of the monitor each window was last moved
 * to. adjustScreen reads and updates that map, and getMonitorNumber derives a monitor number from
 * the digits in a device ID.
 */
package de.syvalio.gui.util;

import de.syvalio.gui.FontUtil;
import de.syvalio.gui.translation.Translator;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jetbrains.annotations.Nullable;

public class GuiUtil {
	/**
	 * The values equal JOptionPane's, so they compare directly with showOptionsDialog results;
	 * APPROVE_OPTION, NO_OPTION and CANCEL_OPTION (0, 1, 2) also index dialogOptions.
	 */
	public static final int
			APPROVE_OPTION = JOptionPane.YES_OPTION,
			NO_OPTION = JOptionPane.NO_OPTION,
			CANCEL_OPTION = JOptionPane.CANCEL_OPTION,
			ERROR_OPTION = JOptionPane.CLOSED_OPTION;
	public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
	public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	public static final Cursor
			CLOSED_HAND_CURSOR,
			OPEN_HAND_CURSOR;

	static {
		// Both custom cursors are built once at class load from cursor images; each Point is the
		// hotspot within its image.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		CLOSED_HAND_CURSOR = toolkit
				.createCustomCursor(ImageLoader.getCursorImage("closed_hand_32"),
									new Point(8, 0), "closedHand");
		OPEN_HAND_CURSOR = toolkit
				.createCustomCursor(ImageLoader.getCursorImage("open_hand_32"),
									new Point(6, 3), "openHand");
	}

	/**
	 * The texts are read once at class load, so they follow the look and feel and locale current
	 * then; their order matches option indices 0 to 2.
	 */
	private static final Object[] dialogOptions = {UIManager.getString("OptionPane.yesButtonText"),
												   UIManager.getString("OptionPane.noButtonText"),
												   UIManager.getString("OptionPane.cancelButtonText")};
	private static final GuiUtil instance = new GuiUtil();
	/**
	 * Matches every non-digit, so removing the matches leaves only the digits of a device ID.
	 */
	private static final Pattern DISPLAY_PATTERN = Pattern.compile("[\\D]");
	private final Map<String, Locale> languages = new HashMap<>(16);
	/**
	 * Weak keys let a window that is otherwise unreachable drop out of this map without explicit
	 * removal.
	 */
	private final Map<Component, Integer> monitor = new WeakHashMap<>(16);

	/**
	 * Some languages take the country of the default locale, others a fixed one; 'cz' and 'jp' are
	 * aliases for the same locales as 'cs' and 'ja'.
	 */
	protected GuiUtil() {
		String country = Locale.getDefault().getCountry();
		languages.put("de", new Locale("de", country));
		languages.put("en", new Locale("en", country));
		languages.put("fi", new Locale("fi", "FI"));
		languages.put("pl", new Locale("pl", "PL"));
		languages.put("fr", new Locale("fr", country));
		languages.put("no", new Locale("no", "NO"));
		languages.put("sv", new Locale("sv", "SE"));
		languages.put("es", new Locale("es", country));
		languages.put("it", Locale.ITALY);
		languages.put("pt", new Locale("pt", country));
		languages.put("cs", new Locale("cs", "CZ"));
		languages.put("cz", new Locale("cs", "CZ"));
		languages.put("ja", Locale.JAPAN);
		languages.put("jp", Locale.JAPAN);
	}

	public static void setIconImage(Window window) {
		List<Image> icons = ImageLoader.getIcons();
		// With no images loaded, the window keeps its current icons.
		if (!icons.isEmpty()) window.setIconImages(icons);
	}

	/**
	 * The preselected choice is No, so overwriting needs a deliberate pick.
	 */
	public static int showOverwriteDialog(Component parentComponent) {
		return showOptionsDialog(parentComponent, Translator.translate("file.overwrite"),
								 Translator.translate("confirm"), NO_OPTION);
	}

	public static int showOptionsDialog(Component parentComponent, Object message, String title) {
		return showOptionsDialog(parentComponent, message, title, APPROVE_OPTION);
	}

	/**
	 * defaultButton must be 0, 1 or 2 because it indexes dialogOptions; the result is the chosen
	 * index, or -1 when the dialog is closed.
	 */
	public static int showOptionsDialog(Component parentComponent, Object message, String title, int defaultButton) {
		return JOptionPane
				.showOptionDialog(parentComponent, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
								  JOptionPane.WARNING_MESSAGE, null,
								  dialogOptions, dialogOptions[defaultButton]);
	}

	public static JFileChooser getFileChooser(String path) {
		return new JFileChooser(path) {
			private static final long serialVersionUID = 8490215931443195810L;

			@Override
			protected JDialog createDialog(Component parent) throws HeadlessException {
				// Both the parent window and the new dialog get the icons, since createDialog
				// builds a fresh dialog on each show.
				if (parent instanceof Window) GuiUtil.setIconImage((Window) parent);
				JDialog dialog = super.createDialog(parent);
				GuiUtil.setIconImage(dialog);
				return dialog;
			}
		};
	}

	public static JFileChooser getFileChooser() {
		return getFileChooser(null);
	}

	public static void setDefaultCursor(Component... components) {
		setCursor(DEFAULT_CURSOR, components);
	}

	public static void setWaitCursor(Component... components) {
		setCursor(WAIT_CURSOR, components);
	}

	public static void setHandCursor(Component... components) {
		setCursor(HAND_CURSOR, components);
	}

	public static void setOpenHandCursor(Component... components) {
		setCursor(OPEN_HAND_CURSOR, components);
	}

	public static void setClosedHandCursor(Component... components) {
		setCursor(CLOSED_HAND_CURSOR, components);
	}

	/**
	 * Every component gets the same cursor; a call with no components does nothing.
	 */
	public static void setCursor(Cursor cursor, Component... components) {
		for (Component component : components) component.setCursor(cursor);
	}

	@Deprecated
	public static void setFont(String fontName) {
		FontUtil.setFont(fontName);
	}

	public static void setFont(Font font) {
		FontUtil.setFont(font);
	}

	@Nullable
	public static Locale getLocale(@Nullable String value) {
		// Lower-casing lets 'DE' and 'de' match; unknown codes and null both return null.
		return instance.languages.get(value != null ? value.toLowerCase() : null);
	}

	/**
	 * Centres the window on the monitor it is on now, but only the first time or when it was last
	 * recorded on another monitor.
	 */
	public static void adjustScreen(Window window) {
		adjustScreen(getMonitorNumber(window), window);
	}

	public static void adjustScreen(int monitorNum, Window window) {
		adjustScreen(monitorNum, window, false);
	}

	public static void adjustScreen(int monitorNum, Window window, boolean force) {
		final GraphicsDevice[] graphicsDevices = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getScreenDevices();
		// Work is skipped when the window was already placed on this monitor, unless force is set.
		Integer previousMonitorNum = instance.monitor.get(window);
		if (force || previousMonitorNum == null || previousMonitorNum != monitorNum) {
			if (graphicsDevices.length == 0) //no screen to place the window on
				throw new HeadlessException("no screen found to set as display");
			for (final GraphicsDevice graphicsDevice : graphicsDevices) {
				// Takes the first device whose ID contains the number as text, so 1 also matches
				// an ID holding 10 or 21; if none matches, the window stays put and nothing is
				// recorded.
				if (graphicsDevice.getIDstring().contains(String.valueOf(monitorNum))) {
					// A throwaway frame on the chosen device is the reference that
					// setLocationRelativeTo centres the window on; it is disposed right after.
					JFrame dispose = new JFrame(graphicsDevice.getDefaultConfiguration());
					window.setLocationRelativeTo(dispose);
					dispose.dispose();
					instance.monitor.put(window, monitorNum);
					break;
				}
			}
		}
	}

	public static int getMonitorNumber(Component component) {
		try {
			// All digits are joined into one number, so an ID 'abc2' gives 2 and 'a1b2' gives 12.
			return Integer.parseInt(DISPLAY_PATTERN.matcher(component.getGraphicsConfiguration()
																	 .getDevice().getIDstring()).replaceAll(""));
		} catch (final NumberFormatException ignored) {
			// An ID with no digits leaves an empty string, and a digit run too long for an int
			// also fails to parse; both cases count as monitor 0.
			return 0;
		}
	}
}
