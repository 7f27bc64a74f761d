/*
 * String list model whose rows can follow the application locale. Rows added through
 * addElement(Translatable) are recorded in a map from row index to Translatable. localeChanged
 * writes a new translation into each recorded row. A ListDataListener moves the map keys whenever
 * rows are inserted or removed, so each Translatable stays on its row. Rows added by other
 * DefaultListModel methods are not recorded and keep their text.
 */
package de.syvalio.gui;

import de.syvalio.gui.translation.LocaleListener;
import de.syvalio.gui.translation.Translatable;
import de.syvalio.gui.translation.TranslationKey;
import de.syvalio.gui.translation.Translator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jetbrains.annotations.NotNull;

public class TranslatedListModel extends DefaultListModel<String> implements LocaleListener {
    /**
     * Row index to Translatable, only for rows added through addElement. Keys must match the
     * current row positions.
     */
    private final Map<Integer, Translatable> rows = new HashMap<>(12);

    public TranslatedListModel() {
        Translator.addWeakLocaleListener(this);
        this.addListDataListener(new ListDataListener() { // the translated rows move with the rows added or removed before them
            @Override
            public void intervalAdded(final ListDataEvent e) {
                TranslatedListModel.this.shiftRows(e.getIndex0(), e.getIndex1(), false);
            }

            @Override
            public void intervalRemoved(final ListDataEvent e) {
                TranslatedListModel.this.shiftRows(e.getIndex0(), e.getIndex1(), true);
            }

            @Override
            public void contentsChanged(final ListDataEvent e) {
            }
        });
    }

    private void shiftRows(final int index0, final int index1, final boolean removed) {
        // The number of rows inserted or removed. For example, an interval from 2 to 4 gives 3.
        final int count = index1 - index0 + 1;
        final Map<Integer, Translatable> shifted = new HashMap<>(12);
        // Rows before the interval keep their keys. On insert, every later key moves up by count.
        // On removal, rows inside the interval are dropped and later keys move down by count. For
        // example, keys {0, 2, 3} with rows 1 to 2 removed become {0, 1}.
        for (final Map.Entry<Integer, Translatable> entry : this.rows.entrySet())
            if (entry.getKey() < index0)
                shifted.put(entry.getKey(), entry.getValue());
            else if (!removed)
                shifted.put(entry.getKey() + count, entry.getValue());
            else if (entry.getKey() > index1)
                shifted.put(entry.getKey() - count, entry.getValue());
        // A separate map is built and then copied in, so that moved keys cannot overwrite entries
        // not yet visited.
        this.rows.clear();
        this.rows.putAll(shifted);
    }

    @Override
    public void localeChanged(final Locale oldLocale, final Locale newLocale) {
        // setElementAt fires only contentsChanged, which the listener ignores, so the map does not
        // change while it is being iterated.
        for (final Map.Entry<Integer, Translatable> entry : this.rows.entrySet())
            this.setElementAt(entry.getValue().translate(), entry.getKey());
    }

    @Override
    public void addElement(final @NotNull String translationKey) {
        this.addElement(new TranslationKey(translationKey));
    }

    public void addElement(final @NotNull String... translationKeys) {
        // All the keys go into one TranslationKey, so the row is treated as a single Translatable.
        this.addElement(new TranslationKey(translationKeys));
    }

    public void addElement(@NotNull final Translatable translatable) {
        final String translation = translatable.translate();
        // The new row's index is the size before adding. super.addElement fires intervalAdded
        // first, and because no key reaches that index yet, the shift changes nothing.
        final int index = this.size();
        super.addElement(translation);
        // Throws unless the row at that index holds the new text, before the Translatable is
        // recorded for it.
        if (translation.equals(super.get(index)))
            this.rows.put(index, translatable);
        else
            throw new IllegalStateException("could not find added element");
    }

    /**
     * Joins the translations of the keys in order, with no separator. An empty array gives an
     * empty string.
     */
    private static String translate(final @NotNull String... translationKeys) {
        final StringBuilder sb = new StringBuilder(64);
        for (final String translationKey : translationKeys)
            sb.append(Translator.translate(translationKey));
        return sb.toString();
    }
}
