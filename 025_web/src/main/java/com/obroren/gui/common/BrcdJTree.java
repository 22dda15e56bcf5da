package com.obroren.gui.common;

import javax.swing.JTree;

/**
 * The program's JTree: a plain JTree.
 */
public class BrcdJTree extends JTree {

    public BrcdJTree() {
    }

}
