/*
 * Exercises Swing helpers by showing real windows: each test adds components to a frame that is
 * disposed after the test, opens modal dialogs with invokeLater so the test thread stays free,
 * then polls for the dialog by its title. Inside it, find searches the component tree, and buttons
 * are pressed on the event thread. After each step, TestSupport.onEdt with an empty task waits
 * until the queued listener work has run, so assertions see settled state. Language is reset to
 * English before each test, so the dialog titles and messages match the English texts.
 */
package de.syvalio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.util.GuiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SwingHelpersTest {
	/**
	 * JUnit makes a new test instance per method by default, so each test gets its own frame, and
	 * close disposes it afterwards.
	 */
	private final JFrame frame = new JFrame();

	/** A combo box item whose text follows the language. */
	private record Item(String key) {
		/**
		 * The text is translated on each call, so the combo shows the current language without
		 * rebuilding its items.
		 */
		@Override
		public String toString() {
			return Translator.translate(key);
		}
	}

	@BeforeEach
	void english() {
		// English and SI, because Translator keeps its language and unit system in static state
		// shared by all tests.
		TestSupport.reset();
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	/**
	 * Packing applies preferred sizes, and setVisible makes the components showing, so widths are
	 * real and dialogs have a visible parent.
	 */
	private void show(Component... components) {
		JPanel panel = new JPanel();
		for (Component component : components) panel.add(component);
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}

	/** Waits for the showing dialog with the given title. */
	private static JDialog dialog(String title) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, so it gives up after about five seconds.
		for (int i = 0; i < 100; i++) {
			// Window.getWindows also returns windows that were closed but are not yet collected,
			// so only showing dialogs count.
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
					return (JDialog) window;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Depth-first search returning the first match in component order. A null text matches any
	 * component of the type. A non-null text is read through a JButton cast, so it is passed
	 * together with JButton as the type.
	 */
	private static <C> C find(Container container, Class<C> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (text == null || text.equals(((JButton) component).getText())))
				return type.cast(component);
			if (component instanceof Container) {
				C found = find((Container) component, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void colorButtonTakesTheChosenColor() throws Exception {
		JColorButton button = new JColorButton(Color.BLUE);
		List<Object> changes = new ArrayList<>();
		button.addPropertyChangeListener("color", e -> changes.add(e.getNewValue()));
		show(button);
		// doClick opens a modal chooser and blocks until it closes, so it is queued instead of run
		// with invokeAndWait.
		SwingUtilities.invokeLater(button::doClick);
		JDialog chooser = dialog("Choose a colour");
		find(chooser, JColorChooser.class, null).setColor(Color.RED);
		// The OK label comes from the look and feel's own key, so the search matches whatever text
		// the chooser shows.
		SwingUtilities.invokeAndWait(find(chooser, JButton.class, UIManager.getString("ColorChooser.okText"))::doClick);
		TestSupport.onEdt(() -> { });
		assertEquals(Color.RED, button.getColor());
		assertEquals(Color.RED, button.getBackground());
		// Exactly one "color" event for the accepted colour.
		assertEquals(List.of(Color.RED), changes);

		SwingUtilities.invokeLater(button::doClick);
		chooser = dialog("Choose a colour");
		find(chooser, JColorChooser.class, null).setColor(Color.GREEN);
		// Cancel must leave the earlier red in place, although green was set in the chooser.
		SwingUtilities.invokeAndWait(find(chooser, JButton.class, UIManager.getString("ColorChooser.cancelText"))::doClick);
		TestSupport.onEdt(() -> { });
		assertEquals(Color.RED, button.getColor());

		// A button built from an Action still paints its background with the set colour.
		JColorButton withAction = new JColorButton(new AbstractAction("pick") {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		withAction.setColor(Color.ORANGE);
		assertEquals(Color.ORANGE, withAction.getBackground());
	}

	@Test
	void wideComboBoxesSizeToTheirItems() throws Exception {
		Item[] items = {new Item("color.choose"), new Item("example.title"), new Item("unit.foot")};
		WideComboBox<Item> wide = new WideComboBox<>(items);
		WideComboBox<Item> narrow = new WideComboBox<>(new Item[]{new Item("unit.foot"), items[0], items[1]}, false);
		show(wide, narrow);
		// The wide combo takes one of its items as prototype, and a language change picks it
		// again: the first item in English, the second in German.
		assertSame(items[0], wide.getPrototypeDisplayValue());
		Translator.setLocale(Locale.GERMAN);
		assertSame(items[1], wide.getPrototypeDisplayValue());
		assertEquals("unit.foot", ((Item) narrow.getPrototypeDisplayValue()).key());
		// The narrow combo is as large as a combo holding only the foot item.
		assertEquals(new WideComboBox<>(new Item[]{new Item("unit.foot")}, false).getPreferredSize(), narrow.getPreferredSize());
		assertTrue(narrow.getWidth() < wide.getWidth());
		TestSupport.onEdt(narrow::showPopup);
		// The combo's first accessible child is its popup.
		BasicComboPopup popup = (BasicComboPopup) narrow.getAccessibleContext().getAccessibleChild(0);
		int width = popup.getPreferredSize().width; // the popup window's own size comes late, at times never, from the X server
		// Allows 30 pixels of slack: the popup of the narrow combo must reach about the width of
		// the wide one.
		assertTrue(width >= wide.getWidth() - 30, width + " vs " + wide.getWidth());
		SwingUtilities.invokeAndWait(narrow::hidePopup);
		// Switching wide off brings the prototype back to the first item, while the language is
		// still German.
		wide.setWide(false);
		assertSame(items[0], wide.getPrototypeDisplayValue());
	}

	@Test
	void dialogsAndFileChooser() throws Exception {
		// Starts at a value that none of the asserted answers take, so an unchanged value shows
		// that no answer came.
		AtomicInteger answer = new AtomicInteger(-5);
		SwingUtilities.invokeLater(() -> answer.set(GuiUtil.showOverwriteDialog(null)));
		JDialog dialog = dialog("Confirm");
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		assertEquals("The file exists already. Overwrite it?", pane.getMessage());
		// Setting the second option as the pane's value closes the dialog, and showOverwriteDialog
		// maps it to NO_OPTION.
		SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getOptions()[1]));
		TestSupport.onEdt(() -> { });
		assertEquals(GuiUtil.NO_OPTION, answer.get());

		JFileChooser chooser = GuiUtil.getFileChooser();
		chooser.setDialogTitle("files");
		SwingUtilities.invokeLater(() -> answer.set(chooser.showOpenDialog(frame)));
		dialog = dialog("files");
		assertFalse(dialog.getIconImages().isEmpty());
		// cancelSelection closes the modal chooser, so showOpenDialog returns CANCEL_OPTION to the
		// queued task.
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		TestSupport.onEdt(() -> { });
		assertEquals(JFileChooser.CANCEL_OPTION, answer.get());
	}

	@Test
	void cursorsFontsLocalesAndScreens() {
		JLabel label = new JLabel();
		GuiUtil.setOpenHandCursor(label);
		assertEquals("openHand", label.getCursor().getName());
		GuiUtil.setClosedHandCursor(label);
		assertEquals("closedHand", label.getCursor().getName());
		GuiUtil.setWaitCursor(label);
		assertSame(GuiUtil.WAIT_CURSOR, label.getCursor());

		// setFont changes the defaults globally, so the old font is kept and restored at the end
		// for later tests.
		Font font = UIManager.getFont("Label.font");
		GuiUtil.setFont("Monospaced");
		assertEquals("Monospaced", new JLabel().getFont().getFamily());
		// Setting only a family name keeps the default size.
		assertEquals(font.getSize(), new JLabel().getFont().getSize());
		GuiUtil.setFont(new Font("Serif", Font.BOLD, 17));
		assertEquals(new Font("Serif", Font.BOLD, 17), new JComboBox<>().getFont());
		GuiUtil.setFont(font);

		// Codes are matched without regard to case, "cz" yields Czech in the Czech Republic, and
		// unknown or null codes give null.
		assertEquals("de", GuiUtil.getLocale("DE").getLanguage());
		assertEquals(new Locale("cs", "CZ"), GuiUtil.getLocale("cz"));
		assertNull(GuiUtil.getLocale("xx"));
		assertNull(GuiUtil.getLocale(null));

		show(new JLabel("screen"));
		assertEquals(0, GuiUtil.getMonitorNumber(frame));
		JDialog window = new JDialog(frame);
		window.setSize(50, 50);
		// A new dialog starts at 0,0, and adjustScreen moves it elsewhere.
		GuiUtil.adjustScreen(window);
		assertNotEquals(new Point(0, 0), window.getLocation());
		window.dispose();
	}
}
