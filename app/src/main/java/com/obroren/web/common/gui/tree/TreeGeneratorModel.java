/*
 * Wraps DefaultTreeModel for createTreeModel, adding nothing beyond passing root and
 * asksAllowsChildren on.
 */
package com.obroren.web.common.gui.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class TreeGeneratorModel extends DefaultTreeModel{
   TreeGeneratorModel(DefaultMutableTreeNode root, boolean asksAllowsChildren){
         super(root, asksAllowsChildren );
   }
}
