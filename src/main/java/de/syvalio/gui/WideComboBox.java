package de.syvalio.gui;

import de.syvalio.gui.ext.BoundsPopupMenuListener;
import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translator;

import java.util.Locale;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * WideComboBox is a combo box which can be sized to the
 * longest item.
 */
public class WideComboBox<E> extends JComboBox<E>
                              implements LocaleListener
{

    private static final long serialVersionUID = 1462075062211068732L;

    private boolean isWide;
    private final E prototypeDisplayValue;
    /**
     * Kept so the previous listener can be removed before a new one is added.
     */
    private BoundsPopupMenuListener listener;

    /**
     * Create a default empty combo box.
     */
    public WideComboBox() {
        this(true);
    }

    /**
     * Create a default empty combo box.
     */
    public WideComboBox(boolean isWide) {
        this.isWide = isWide;
        // No fixed prototype, so narrow mode falls back to the first item.
        this.prototypeDisplayValue = null;
        init();
    }

    /**
     * Create combo box with entries.
     *
     * @param items the entries
     */
    public WideComboBox(E[] items) {
        this(items, true);
    }

    /**
     * Create combo box with entries.
     *
     * @param items the entries
     */
    public WideComboBox(E[] items, boolean isWide) {
        this(items, isWide, null);
    }

    /**
     * Create combo box with entries.
     *
     * @param items the entries
     */
    public WideComboBox(E[] items, boolean isWide, E prototypeDisplayValue) {
        super(items);

        this.isWide = isWide;
        this.prototypeDisplayValue = prototypeDisplayValue;
        init();
    }

    /**
     * Create combo box with entries.
     *
     * @param items the entries
     */
    public WideComboBox(Vector<E> items) {
        this(items, true);
    }

    /**
     * Create combo box with entries.
     *
     * @param items the entries
     */
    public WideComboBox(Vector<E> items, boolean isWide) {
        this(items, isWide, null);
    }

    /**
     * Create combo box with entries.
     *
     * @param items the entries
     */
    public WideComboBox(Vector<E> items, boolean isWide, E prototypeDisplayValue) {
        super(items);

        this.isWide = isWide;
        this.prototypeDisplayValue = prototypeDisplayValue;
        init();
    }

    /**
     * Create combo box with entries.
     *
     * @param model the model holding the entries
     */
    public WideComboBox(ComboBoxModel<E> model) {
        this(model, true);
    }

    /**
     * Create combo box with entries.
     *
     * @param model the model holding the entries
     */
    public WideComboBox(ComboBoxModel<E> model, boolean isWide) {
        this(model, isWide, null);
    }

    /**
     * Create combo box with entries.
     *
     * @param model the model holding the entries
     */
    public WideComboBox(ComboBoxModel<E> model, boolean isWide, E prototypeDisplayValue) {
        super(model);

        this.isWide = isWide;
        this.prototypeDisplayValue = prototypeDisplayValue;
        init();
    }

    public boolean isWide() {
        return this.isWide;
    }

    /**
     * Resizes at once.
     */
    public void setWide(boolean isWide) {
        this.isWide = isWide;
        updateSize();
    }

    private void init() {
        Translator.addWeakLocaleListener(this);
        updateSize();
    }

    private void updateSize() {
        // In narrow mode the box width comes from the prototype, not from the longest item.
        if (!this.isWide) { // is restricted
            // updateSize runs again on setWide and on locale change, so without this the listeners
            // would stack up.
            if (listener != null) removePopupMenuListener(listener);

            // let the popup grow wider than the combo box
            listener = new BoundsPopupMenuListener(true, false);
            addPopupMenuListener(listener);

            if (prototypeDisplayValue == null) {
                // set prototype size to first item
                if (dataModel.getSize() > 0) {
                    setPrototypeDisplayValue(getItemAt(0));
                }
            } else {
                setPrototypeDisplayValue(this.prototypeDisplayValue);
            }
        }

        // A separate check rather than an else, so a switch to wide keeps the popup listener
        // installed.
        if (this.isWide) { // is not restricted
            ComboBoxModel<E> model = getModel();
            // assume, that the width of the longest text
            // relates to the highest overall pixel-count.
            // Therefore it is fine to use length()
            // instead of calculating the pixels for
            // every item.
            E longest = null;
            // For an empty model, longest stays null, and a null prototype makes Swing measure all
            // items.
            for (int i = 0; i < model.getSize(); i++) {
                E at = model.getElementAt(i);
                // Items must not be null. With equal lengths the earlier item wins.
                if (longest == null || at.toString().length() > longest.toString().length())
                    longest = at;
            }

            // size the combo box to the longest element
            setPrototypeDisplayValue(longest);
        }
    }

    /**
     * Updates the size for a new translation.
     *
     * @param newLocale the new locale
     */
    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Item texts may change length with the locale, so the longest item is looked up again.
        setPrototypeDisplayValue(null); // so that the same prototype is measured anew
        updateSize();
    }

}
