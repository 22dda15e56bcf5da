package com.obroren.common.ui.table;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Context menu of a table: on the popup trigger the row under the mouse is selected (unless it
 * already is) and the menu from buildPopupMenu is shown. The default menu copies the selected
 * rows as tab separated text.
 */
public class BTableListener extends MouseAdapter {

    public static final String STR_COPY_MENU = "Copy Rows";

    protected final JTable table;

    public BTableListener(JTable table) {
        this.table = table;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (e.getSource() == table) {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        }
        JPopupMenu popup = buildPopupMenu(e);
        if (popup != null && popup.getComponentCount() > 0) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** The menu to show; the default menu's items. */
    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        return getDefaultMenu(e).getPopupMenu();
    }

    /** The table's standard items in a menu. */
    protected JMenu getDefaultMenu(MouseEvent e) {
        JMenu menu = new JMenu("Table");
        JMenuItem copy = new JMenuItem(STR_COPY_MENU);
        copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                copySelectedRows();
            }
        });
        copy.setEnabled(table.getSelectedRowCount() > 0);
        menu.add(copy);
        return menu;
    }

    /** Puts the selected rows, tab separated, on the clipboard. */
    protected void copySelectedRows() {
        StringBuffer text = new StringBuffer();
        int[] rows = table instanceof BSortedTable ? ((BSortedTable) table).getSelectedViewRows() : table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (c > 0) {
                    text.append('\t');
                }
                Object value = table.getValueAt(rows[i], c);
                text.append(value == null ? "" : value.toString());
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
