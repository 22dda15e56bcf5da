/*
 * Mouse handler for the user account table: a single click on a real cell records its row as the
 * panel's selected account and refreshes the panel's button state.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AccountTableMouseAdapter extends MouseAdapter {
    private final BasicUserAdminPanel panel;

    AccountTableMouseAdapter(BasicUserAdminPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        int row = -1;
        int col = -1;
        Point origin = e.getPoint();
        if (e.getClickCount() == 1) {
            row = panel.accountTable.rowAtPoint(origin);
            col = panel.accountTable.columnAtPoint(origin);
            // rowAtPoint and columnAtPoint return -1 outside the table's cells, so clicks on empty
            // space leave the selection and buttons unchanged.
            if (row < 0 || col < 0) {
                return;
            }
            BasicUserAdminPanel.UserTableModel rtm = (BasicUserAdminPanel.UserTableModel) panel.accountTable
                    .getModel();

            panel.selectedAccountIndex = row;
            Debug.print("select row=" + panel.selectedAccountIndex);
            panel.updateButtonState();
        }
    }
}
