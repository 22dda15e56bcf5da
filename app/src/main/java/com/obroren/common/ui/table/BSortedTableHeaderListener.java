/*
 * Builds the popup for a click on a BSortedTable's header. buildPopupMenu returns null when the
 * menu options turn the default menu off, and otherwise wraps the menu from getDefaultMenu. When
 * the click hits a column, that menu gets three sort items for it, with the column converted from
 * view to model index. When the options allow, it also gets a Customize item that opens
 * TableColumnChooser. The options come from the constructor, or from the table when none are
 * given.
 */
package com.obroren.common.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of a BSortedTable's header: sort the clicked column ascending, descending or
 * not at all, and choose the shown columns (STR_CUSTOMIZE_MENU), as the menu options allow.
 */
public class BSortedTableHeaderListener extends BTableListener {

    public static final String STR_CUSTOMIZE_MENU = "Customize...";
    public static final String STR_SORT_ASCENDING = "Sort Ascending";
    public static final String STR_SORT_DESCENDING = "Sort Descending";
    public static final String STR_UNSORT = "Unsort";

    private final BSortedTable sortedTable;
    private final BSortedTable.TableMenuOptions options;

    public BSortedTableHeaderListener(BSortedTable table, BSortedTable.TableMenuOptions options) {
        super(table);
        this.sortedTable = table;
        this.options = options != null ? options : table.getTableMenuOptions();
    }

    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        if (!options.showDefaultMenu) {
            return null;
        }
        return getDefaultMenu(e).getPopupMenu();
    }

    protected JMenu getDefaultMenu(MouseEvent e) {
        JMenu menu = new JMenu("Table");
        // A click past the last column gives -1; the menu then has no sort items.
        int viewColumn = sortedTable.getTableHeader().columnAtPoint(e.getPoint());
        if (viewColumn >= 0) {
            // The sorter works by model column, so a column that was moved in the view must be
            // converted first.
            final int column = sortedTable.convertColumnIndexToModel(viewColumn);
            menu.add(sortItem(STR_SORT_ASCENDING, column, BTableSorter.ASCENDING));
            menu.add(sortItem(STR_SORT_DESCENDING, column, BTableSorter.DESCENDING));
            menu.add(sortItem(STR_UNSORT, column, BTableSorter.NOT_SORTED));
        }
        if (options.showCustomizeColumns) {
            // The separator is added even when no sort items come before it.
            menu.addSeparator();
            JMenuItem customize = new JMenuItem(STR_CUSTOMIZE_MENU);
            customize.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    TableColumnChooser.showChooser(sortedTable);
                }
            });
            menu.add(customize);
        }
        return menu;
    }

    private JMenuItem sortItem(String text, final int column, final int status) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                BTableSorter sorter = sortedTable.getTableSorter();
                sorter.cancelSorting();
                sorter.setSortingStatus(column, status);
            }
        });
        return item;
    }
}
