/*
 * Shows a context menu for a JTree. Both mousePressed and mouseReleased call showPopup, because
 * the popup trigger comes on press on some platforms and on release on others. The node under the
 * pointer is selected before buildPopupMenu is called, so the menu's actions see it in the
 * selection. Subclasses change the items by overriding buildPopupMenu or getDefaultMenu.
 */
package com.obroren.common.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Context menu of a tree: on the popup trigger the node under the mouse is selected (unless it
 * already is) and the menu from buildPopupMenu is shown. The default menu expands or collapses
 * the node.
 */
public class BTreeListener extends MouseAdapter {

    protected final JTree tree;

    public BTreeListener(JTree tree) {
        this.tree = tree;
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
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // Selecting only an unselected node keeps an existing multiple selection intact when the
        // click lands on one of its nodes.
        if (path != null && !tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        JPopupMenu popup = buildPopupMenu(e);
        // A null or empty menu from an override is not shown, so a subclass can suppress the popup
        // for some nodes.
        if (popup != null && popup.getComponentCount() > 0) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        return getDefaultMenu(e).getPopupMenu();
    }

    protected JMenu getDefaultMenu(MouseEvent e) {
        JMenu menu = new JMenu("Tree");
        // The path is captured once here and used later by both actions, so they act on the node
        // that was under the pointer when the menu opened.
        final TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        JMenuItem expand = new JMenuItem("Expand");
        expand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                tree.expandPath(path);
            }
        });
        JMenuItem collapse = new JMenuItem("Collapse");
        collapse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                tree.collapsePath(path);
            }
        });
        // With no node under the pointer both items are disabled, so neither action ever runs with
        // a null path.
        expand.setEnabled(path != null && !tree.isExpanded(path));
        collapse.setEnabled(path != null && tree.isExpanded(path));
        menu.add(expand);
        menu.add(collapse);
        return menu;
    }
}
