package de.syvalio.gui;

import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.util.GuiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.Serializable;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * This button represents and displays a color in its background. Upon clicking
 * a dialog for choosing a new color will pop up. Once closed, the button
 * displays the new selection.
 * <p>
 * When the user picks a different color in the dialog, a
 * {@linkplain java.beans.PropertyChangeEvent} is fired with the property name
 * {@code "color"}.
 */
public class JColorButton extends JTranslatedButton implements Icon {
    private static final long serialVersionUID = -1371926306771275897L;
    /**
     * One chooser is shared by every color button, so each click first loads this button's current
     * color into it (see ColorListener). Otherwise the dialog would open on whatever color another
     * button last picked.
     */
    private static final JColorChooser CHOOSER = new JColorChooser();
    private static final String DEFAULT_TEXT = " ";
    private ActionListener colorListener;

    private final ObjectProperty<Color> color = new SimpleObjectProperty<>();

    /**
     * Constructs a button with no Icon and no initial color.
     */
    public JColorButton() {
        this(null, null);
    }

    /**
     * Constructs a button with no Icon and selects the given color.
     *
     * @param color
     *            The initial color of the button.
     */
    public JColorButton(final Color color) {
        this(null, color);
    }

    /**
     * Creates a button with an icon and no initial color.
     */
    public JColorButton(final Icon icon) {
        this(icon, null);
    }

    /**
     * Creates a button with an action and no initial color.
     */
    public JColorButton(final Action a) {
        super(a);
        // The text goes through the translating setText override, which also stores the
        // translatable that localeChanged re-translates. It replaces whatever Swing set from the
        // action's name. The color stays null until the user picks one.
        this.setText(DEFAULT_TEXT);
        this.init();
    }

    /**
     * Creates a button with an icon and selects the given color.
     *
     * @param icon
     *            The icon of the button.
     * @param color
     *            The initial color of the button, may be null.
     */
    public JColorButton(final Icon icon, final Color color) {
        super(DEFAULT_TEXT, icon);
        this.init();
        if (color != null)
            this.setColor(color);
    }

    private void init() {
        this.colorListener = new ColorListener(this);
        this.setName("colorButton");
        this.addActionListener(this.colorListener);
        // Every change to the property, including one made through colorProperty(), updates the
        // background. A null value hands null to setBackground, so Swing falls back to the
        // parent's background.
        this.color.addListener((observable, oldValue, newValue) -> super.setBackground(newValue));
    }

    @Override
    public void paintComponent(final Graphics g) {
        // Paints only the background over the whole area and skips the superclass painting, so the
        // text and icon are never drawn.
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getSize().width, this.getSize().height);
    }

    /**
     * Sets the color of the button by setting it to the color property.
     *
     * @param color
     *            The new chosen color.
     */
    public final void setColor(final Color color) {
        this.color.set(color);
    }

    /**
     * Returns the property containing the currently selected color.
     *
     * @return The property.
     */
    public ObjectProperty<Color> colorProperty() {
        return color;
    }

    /**
     * Returns the currently selected color or null if none was chosen so far.
     *
     * @return The currently chosen color.
     */
    public Color getColor() {
        return this.color.get();
    }

    /**
     * Removes the listener that opens the color dialog from this button.
     */
    public void close() {
        // After this, clicks no longer open the dialog. The listener is private, so it cannot be
        // added again.
        this.removeActionListener(this.colorListener);
    }

    /* For implementing the Icon interface. */

    @Override
    public void paintIcon(final Component c, final Graphics g, final int x,
                          final int y) {
        // not needed
    }

    /**
     * The icon is as large as the button, so it is 0 by 0 until the button has been laid out.
     */
    @Override
    public int getIconWidth() {
        return this.getSize().width;
    }

    @Override
    public int getIconHeight() {
        return this.getSize().height;
    }

    /* Inner Classes */

    /**
     * Remembers the color of the chooser when the dialog is confirmed.
     */
    class ColorTracker implements ActionListener, Serializable {
        private static final long serialVersionUID = 7948366916988314947L;
        private final JColorChooser chooser;
        Color color;

        ColorTracker(final JColorChooser c) {
            this.chooser = c;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // JColorChooser calls this only for the OK button. After a cancel, color stays null.
            this.color = this.chooser.getColor();
        }

        Color getColor() {
            return this.color;
        }
    }

    /**
     * Disposes the dialog once it has been hidden.
     */
    static class DisposeOnClose extends ComponentAdapter
            implements Serializable {
        private static final long serialVersionUID = 6429004759158669885L;

        @Override
        public void componentHidden(final ComponentEvent e) {
            // This cast holds because this listener is only added to the dialog created in
            // ColorListener.
            final Window w = (Window) e.getComponent();
            // Each click builds a new dialog, so every dialog is disposed once it has been hidden.
            w.dispose();
        }
    }

    private class ColorListener implements ActionListener {
        private final Component component;

        ColorListener(final Component c) {
            this.component = c;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {

            final Color oldColor = JColorButton.this.color.get();
            // The shared chooser is reset on every click.
            CHOOSER.setColor(oldColor);
            final ColorTracker ok = new ColorTracker(CHOOSER);
            final JDialog dialog =
                    JColorChooser.createDialog(this.component,
                            Translator.translate("color.choose"), true, CHOOSER, ok,
                            null);
            // This must be added before setVisible, which does not return until the dialog is
            // hidden.
            dialog.addComponentListener(new DisposeOnClose());
            GuiUtil.adjustScreen(GuiUtil.getMonitorNumber(component), dialog);
            dialog.setVisible(true); // blocks until user brings dialog down...

            // null when the dialog was not confirmed; then the current color stays.
            final Color newColor = ok.getColor();
            // Cancelling or confirming the same color fires nothing. newColor is checked first, so
            // a null oldColor is fine.
            if ((newColor != null) && !newColor.equals(oldColor)) {
                // The property is set before the event fires, so "color" listeners see the new
                // value through getColor(). A call to setColor() updates only the property and
                // fires no "color" event.
                JColorButton.this.color.set(newColor);
                JColorButton.this.firePropertyChange("color", oldColor,
                        newColor);
            }
        }
    }
}
