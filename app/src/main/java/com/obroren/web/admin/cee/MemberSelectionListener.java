package com.obroren.web.admin.cee;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Enables a member list's Remove button while at least one member is selected. */
class MemberSelectionListener implements ListSelectionListener {
    private final JList list;
    private final JButton button;

    MemberSelectionListener(JList list, JButton button) {
        this.list = list;
        this.button = button;
    }

    public void valueChanged(ListSelectionEvent e) {
        button.setEnabled(list.getSelectedIndices().length > 0);
    }
}
