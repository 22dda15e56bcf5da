package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;

import javax.swing.JPanel;

/**
 * Puts the context menu of a port table in place: the given table listener (a plain one when none
 * is given) is installed on the table once, however often addTableMenuListener is called. The
 * menu panel is the one whose buttons act on the table's selection.
 */
public class BTableSelectionListener {

    private final BSortedTable table;
    private final JPanel menuPanel;
    private BTableListener listener;
    private boolean installed = false;

    public BTableSelectionListener(BTableListener listener, BSortedTable table, JPanel menuPanel) {
        this.listener = listener;
        this.table = table;
        this.menuPanel = menuPanel;
    }

    public void addTableMenuListener() {
        if (installed || table == null) {
            return;
        }
        if (listener == null) {
            listener = new BTableListener(table);
        }
        table.installTableContextMenuListener(listener);
        installed = true;
    }

    public JPanel getMenuPanel() {
        return menuPanel;
    }
}
