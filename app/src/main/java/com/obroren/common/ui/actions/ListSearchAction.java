/*
 * Implements the list search: it tries each row once from just after the selection, wrapping
 * round, then selects the first match and scrolls to it.
 */
package com.obroren.common.ui.actions;

import javax.swing.JComponent;
import javax.swing.JList;

/** Selects the next row of a list whose text matches. */
public class ListSearchAction extends SearchAction {

    public ListSearchAction() {
        super();
    }

    protected boolean search(JComponent target, String text) {
        JList list = (JList) target;
        int size = list.getModel().getSize();
        int start = list.getSelectedIndex();
        for (int i = 1; i <= size; i++) {
            // With start -1 (no selection) and 4 rows, this gives 0,1,2,3; with row 1 selected,
            // 2,3,0,1, so the selected row comes last.
            int index = (start + i + size) % size;
            Object value = list.getModel().getElementAt(index);
            if (matches(text, value == null ? null : value.toString())) {
                list.setSelectedIndex(index);
                // Selecting alone does not scroll, so a match outside the viewport would stay
                // hidden.
                list.ensureIndexIsVisible(index);
                return true;
            }
        }
        return false;
    }
}
