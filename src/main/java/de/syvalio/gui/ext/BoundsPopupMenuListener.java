package de.syvalio.gui.ext;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Adjusts the popup of a combo box when it opens: widens it to its widest item
 * and/or places it above the combo box.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {
    private final boolean popupWider;
    private final boolean popupAbove;

    /**
     * @param popupWider whether the popup grows as wide as its widest item
     * @param popupAbove whether the popup opens above the combo box
     */
    public BoundsPopupMenuListener(boolean popupWider, boolean popupAbove) {
        this.popupWider = popupWider;
        this.popupAbove = popupAbove;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox<?> comboBox = (JComboBox<?>) e.getSource();
        // the combo box lays out its popup after this event: adjust it once it shows
        SwingUtilities.invokeLater(() -> adjust(comboBox));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void adjust(JComboBox comboBox) {
        Object child = comboBox.getAccessibleContext().getAccessibleChild(0);
        if (!(child instanceof BasicComboPopup) || !((BasicComboPopup) child).isVisible()) return;
        BasicComboPopup popup = (BasicComboPopup) child;
        JList list = popup.getList();
        ListCellRenderer renderer = comboBox.getRenderer();
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);

        if (popupWider) {
            int widest = 0;
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                widest = Math.max(widest, renderer.getListCellRendererComponent(list, comboBox.getItemAt(i), i,
                        false, false).getPreferredSize().width);
            }
            if (comboBox.getItemCount() > comboBox.getMaximumRowCount())
                widest += scrollPane.getVerticalScrollBar().getPreferredSize().width;
            Dimension size = scrollPane.getPreferredSize();
            size.width = Math.max(size.width, widest + scrollPane.getInsets().left + scrollPane.getInsets().right);
            scrollPane.setPreferredSize(size);
            scrollPane.setMinimumSize(size);
            scrollPane.setMaximumSize(size);
            scrollPane.invalidate();
        }

        if (popupAbove) {
            Point location = comboBox.getLocationOnScreen();
            popup.setLocation(location.x, location.y - popup.getPreferredSize().height);
        }
        popup.pack();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // the bounds are set anew each time the popup opens
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // the bounds are set anew each time the popup opens
    }
}
