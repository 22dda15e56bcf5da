/*
 * Builds titled search panels that wrap a tree or a sorted table: a bordered command strip holding
 * a search button sits at the top, and the scrolled component fills the rest. createTreePanel and
 * createTablePanel follow the same steps and differ in the button's action, the tooltip, and how
 * the scroll pane is obtained.
 */
package com.obroren.web.admin.acl.util;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.tree.BTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel creator for tree/table and search functionalities
 */
public class ACLPanelCreator
{
    /**
     * Creates a tree panel for search.
     * 
     * @param title
     *            to be displayed
     * @param tree
     *            tree to be wrapped
     * @return panel
     */
    public static JPanel createTreePanel(String title, BTree tree)
    {
        BPanel commandPanel = new BPanel();
        // The matte border draws only a one-pixel light gray line along the bottom, which
        // separates the command strip from the scrolled area below.
        commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            Color.LIGHT_GRAY));

        // The weights and fill set here are overwritten before the constraints are first used;
        // only the 4-pixel left and right insets carry through to the glue.
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 4, 0, 4);

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The glue takes all the spare horizontal weight, which pushes the search button that
        // follows toward the right end of the strip.
        commandPanel.add(Box.createHorizontalGlue(), gc);

        gc.weightx = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        BButton searchButton = new BButton(tree.getFindAction());
        searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
        searchButton.makeLinkable();
        // Attaches the wrapped tree to the button under the key "COMPONENT", where
        // getClientProperty on the button can retrieve it.
        searchButton.putClientProperty("COMPONENT", tree);
        commandPanel.add(searchButton);

        JPanel treePanel = new JPanel(new BorderLayout(0, 0));
        treePanel.add(BorderLayout.NORTH, commandPanel);

        // The tree supplies its own scroll pane here, whereas the table variant builds a plain
        // JScrollPane and sets the table as its viewport view.
        JScrollPane pane = tree.createScrollPane();
        pane.setMinimumSize(new Dimension(187, 50));
        // The preferred height of 350 feeds the panel's preferred size, and BorderLayout CENTER
        // then gives the pane whatever space remains below the strip.
        pane.setPreferredSize(new Dimension(187, 350));
        treePanel.add(BorderLayout.CENTER, pane);

        TitledPanel panel = new TitledPanel(treePanel, title);

        return panel;
    }

    /**
     * Creates a table panel for search.
     * 
     * @param title
     *            to be displayed
     * @param table
     *            table to be wrapped
     * @return panel
     */
    public static JPanel createTablePanel(String title, BSortedTable table)
    {
        BPanel commandPanel = new BPanel();
        commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            Color.LIGHT_GRAY));

        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 4, 0, 4);

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        commandPanel.add(Box.createHorizontalGlue(), gc);

        gc.weightx = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        // Uses the table's search action, whereas the tree panel uses the tree's find action; no
        // tooltip is set in this variant.
        BButton searchButton = new BButton(table.getSearchAction());
        searchButton.makeLinkable();
        // Stores the table on the button under the same "COMPONENT" key used for the tree.
        searchButton.putClientProperty("COMPONENT", table);
        commandPanel.add(searchButton);

        JPanel treePanel = new JPanel(new BorderLayout(0, 0));
        treePanel.add(BorderLayout.NORTH, commandPanel);

        JScrollPane pane = new JScrollPane();
        pane.setMinimumSize(new Dimension(187, 50));
        pane.setPreferredSize(new Dimension(187, 350));
        pane.setViewportView(table);
        treePanel.add(BorderLayout.CENTER, pane);

        TitledPanel panel = new TitledPanel(treePanel, title);

        return panel;
    }
}
