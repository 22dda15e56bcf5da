package com.obroren.gui.common;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The program's JTree: a plain JTree.
 */
public class BrcdJTree extends JTree {

    public BrcdJTree() {
    }

    public BrcdJTree(TreeModel model) {
        super(model);
    }

}
