/*
 * Implements the tree search over displayed rows, converting each row's value to text and
 * upper-casing both sides when ignoreCase is set. getNextMatch walks the rows once, wrapping
 * round, and for a collapsed row first searches its descendants in the model depth-first. search
 * starts after the lead selection, then selects the found path and scrolls to it.
 */
package com.obroren.common.ui.actions;

import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * Selects the next node of a tree whose text matches, also among the children of collapsed
 * nodes.
 */
public class TreeSearchAction extends SearchAction {

    public TreeSearchAction() {
        super();
    }

    protected boolean search(JComponent target, String text) {
        JTree tree = (JTree) target;
        // Without this guard the modulo below would divide by zero.
        if (tree.getRowCount() == 0) {
            return false;
        }
        int start = tree.getLeadSelectionRow();
        // A lead row of -1 (no selection) gives row 0; the last of 10 rows gives (9 + 1) % 10 = 0.
        int from = (start + 1) % tree.getRowCount();
        TreePath path = getNextMatch(tree, text, from, Position.Bias.Forward);
        if (path == null) {
            return false;
        }
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        return true;
    }

    /**
     * The path of the first row from startingRow on (wrapping round) whose text matches the
     * wildcard text; a collapsed row's hidden descendants are searched right after it.
     */
    public TreePath getNextMatch(JTree tree, String prefix, int startingRow, Position.Bias bias) {
        int max = tree.getRowCount();
        if (prefix == null) {
            throw new IllegalArgumentException();
        }
        if (startingRow < 0 || startingRow >= max) {
            throw new IllegalArgumentException();
        }
        // Case is ignored by upper-casing the wildcard text here and each node text, not by regex
        // flags.
        if (ignoreCase) {
            prefix = prefix.toUpperCase();
        }
        String pattern = getRegExPattern(prefix);
        // A null bias counts as forward; Position.Bias.Backward walks up.
        int increment = (bias == null || bias == Position.Bias.Forward) ? 1 : -1;
        int row = startingRow;
        do {
            TreePath path = tree.getPathForRow(row);
            String text = rowText(tree, path.getLastPathComponent(), row);
            if (Pattern.matches(pattern, text)) {
                return path;
            }
            // Hidden descendants are tried right after their collapsed row and before the next
            // row.
            if (tree.isCollapsed(row)) {
                TreePath hidden = searchCollapsedNodes(tree, path, pattern);
                if (hidden != null) {
                    return hidden;
                }
            }
            // Adding max keeps a backward step from row 0 at max - 1; the loop stops on returning
            // to startingRow.
            row = (row + increment + max) % max;
        } while (row != startingRow);
        return null;
    }

    /** The first descendant of the collapsed path whose text matches the regular expression. */
    protected TreePath searchCollapsedNodes(JTree tree, TreePath path, String pattern) {
        Object node = path.getLastPathComponent();
        int count = tree.getModel().getChildCount(node);
        for (int i = 0; i < count; i++) {
            Object child = tree.getModel().getChild(node, i);
            TreePath childPath = path.pathByAddingChild(child);
            // Hidden nodes have no row, so they are converted as unselected, unexpanded and with
            // row -1.
            String text = tree.convertValueToText(child, false, false, tree.getModel().isLeaf(child), -1, false);
            if (ignoreCase) {
                text = text.toUpperCase();
            }
            if (Pattern.matches(pattern, text)) {
                return childPath;
            }
            // A child's own subtree is searched before its next sibling.
            TreePath deeper = searchCollapsedNodes(tree, childPath, pattern);
            if (deeper != null) {
                return deeper;
            }
        }
        return null;
    }

    /**
     * Visible rows are converted with their real selection and expansion state, unlike hidden
     * nodes.
     */
    private String rowText(JTree tree, Object value, int row) {
        String text = tree.convertValueToText(value, tree.isRowSelected(row), tree.isExpanded(row),
                tree.getModel().isLeaf(value), row, false);
        return ignoreCase ? text.toUpperCase() : text;
    }
}
