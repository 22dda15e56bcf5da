/*
 * Implements the combo-box search: it tries each item once, starting just after the selected one
 * and wrapping round, and selects the first whose text matches.
 */
package com.obroren.common.ui.actions;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/** Selects the next item of a combo box whose text matches. */
public class ComboSearchAction extends SearchAction {

    public ComboSearchAction() {
        super();
    }

    protected boolean search(JComponent target, String text) {
        JComboBox combo = (JComboBox) target;
        int size = combo.getItemCount();
        int start = combo.getSelectedIndex();
        for (int i = 1; i <= size; i++) {
            // Adding size keeps the index non-negative when nothing is selected (start -1), so 5
            // items are tried as 0..4; with item 2 selected the order is 3,4,0,1,2.
            int index = (start + i + size) % size;
            Object value = combo.getItemAt(index);
            if (matches(text, value == null ? null : value.toString())) {
                combo.setSelectedIndex(index);
                return true;
            }
        }
        return false;
    }
}
