/*
 * Shows admin domains and aliases over an ADTreeModel and adds keyboard and popup handling on top
 * of BTree. New alias and domain nodes are inserted under the folder nodes the model reports, can
 * optionally be selected, and the tree is then fully expanded. Delete and F2 on a domain node
 * become ActionEvents carrying ADDetailsView's delete or rename label, which are passed to that
 * node's ADDetailsController. A popup trigger shows the selected node's own menu, and Ctrl+F1 on a
 * node of type 2 toggles the shared ADTreeNode.debugEnabled flag.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.ad.model.TreeNodeUserObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ADTree extends BTree {

    public ADTree(ADTreeModel model) {
        super(model);
        
        // Root handles are shown so the folder nodes can still be collapsed when the root is
        // hidden, as ADTreePanel does.
        setShowsRootHandles(true);
        addPopupListener();
        addKeyListener();
    }

    public void addAliasNode(ADAlias alias) {
        // Adds the node without changing the selection.
        addAliasNode(alias, false);
    }

    /**
     * If the model returns no alias parent node, the alias is dropped without error. ADTreePanel
     * inserts that folder only when alias support is on.
     */
    public void addAliasNode(ADAlias alias, boolean selectNode) {
        ADTreeNode node = new ADTreeNode(alias);
        ADTreeModel model = (ADTreeModel)getModel();
        
        ADTreeNode aliasParentNode = model.getAliasParentNode();
        if (aliasParentNode != null) {
            model.insertNodeInto(node, aliasParentNode);
            
            if (selectNode) {
                // Selecting the new node needs the full root-to-node path from the model.
                TreeNode[] nodes = model.getPathToRoot(node);
                setSelectionPath(new TreePath(nodes));
            }

            // Expand all rows.
            for (int i=0; i<getRowCount(); i++) {
                // getRowCount is re-read on each pass, so rows revealed by expanding earlier rows
                // are expanded as well, and the whole tree ends up open.
                expandRow(i);
            }
        }
    }

    public void addAdminDomainNode(AD ad) {
        addAdminDomainNode(ad, false);
    }

    /**
     * Works like addAliasNode, but inserts under the model's AD parent node; nothing is added if
     * that node is null.
     */
    public void addAdminDomainNode(AD ad, boolean selectNode) {
        ADTreeNode node = new ADTreeNode(ad);
        ADTreeModel model = (ADTreeModel)getModel();
        
        ADTreeNode adParentNode = model.getADParentNode();
        if (adParentNode != null) {
            model.insertNodeInto(node, adParentNode);
            
            if (selectNode) {
                TreeNode[] nodes = model.getPathToRoot(node);
                setSelectionPath(new TreePath(nodes));
            }

            // Expand all rows.
            for (int i=0; i<getRowCount(); i++) {
                expandRow(i);
            }
        }
    }

    /**
     * Acts only on a selected node whose user object has member type 1, which is then cast to AD,
     * and it skips domain id 0. The delete is sent as an ActionEvent with command
     * ADDetailsView.STR_DELETE_TEXT to the node's controller, so the Delete key takes the same
     * route as that labelled action.
     */
    private void deleteSelectedNode() {
        Object lastPathComp = getLastSelectedPathComponent();
        if (lastPathComp != null) {
            ADTreeNode node = (ADTreeNode)lastPathComp;
            Object uo = node.getUserObject();
            if (uo instanceof MemberTypeIntf) {
                MemberTypeIntf memberType = (MemberTypeIntf)uo;

                if (memberType.getMemberType() == 1) {
                    AD ad = (AD)memberType;

                    // Don't process if AD is default AD(0)
                    if (ad.getId() != 0) {
                        ADDetailsController controller = (ADDetailsController)node.getController();
                        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_FIRST, ADDetailsView.STR_DELETE_TEXT);
                        controller.actionPerformed(actionEvent);
                    }
                }
            }
        }
    }

    /**
     * Mirrors deleteSelectedNode with the same type 1 and id 0 checks, but sends the command
     * ADDetailsView.STR_RENAME_TEXT.
     */
    private void renameSelectedNode() {
        Object lastPathComp = getLastSelectedPathComponent();
        if (lastPathComp != null) {
            ADTreeNode node = (ADTreeNode)lastPathComp;
            Object uo = node.getUserObject();
            if (uo instanceof MemberTypeIntf) {
                MemberTypeIntf memberType = (MemberTypeIntf)uo;

                if (memberType.getMemberType() == 1) {
                    AD ad = (AD)memberType;

                    // Don't process if AD is default AD(0)
                    if (ad.getId() != 0) {
                        ADDetailsController controller = (ADDetailsController)node.getController();
                        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_FIRST, ADDetailsView.STR_RENAME_TEXT);
                        controller.actionPerformed(actionEvent);
                    }
                }
            }
        }
    }

    private void addPopupListener() {
        addMouseListener(new MouseEventHandler(this));
    }
    static class MouseEventHandler extends MouseAdapter    {
        private final ADTree tree;
        MouseEventHandler(ADTree tree) {
            this.tree = tree;
        }
        /**
         * The menu shown belongs to the last selected node, not to the node under the pointer.
         * Both the press and the release event are checked.
         */
        public void mousePressed(MouseEvent e) {
            // Swing reports the popup trigger on press on some platforms and on release on others,
            // so the press event is routed through the same check.
            mouseReleased(e);
        }
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // The menu comes from the selected node; if nothing is selected, no menu is shown.
                ADTreeNode node = (ADTreeNode)tree.getLastSelectedPathComponent();
                if (node == null) {
                    return;
                }
                JPopupMenu popupMenu = node.getPopup();
                if (popupMenu != null) {
                    // The menu opens at the pointer position inside the component that received
                    // the event.
                    popupMenu.show((JComponent)e.getSource(), e.getX(), e.getY());
                }
            }
        }
    }
        
    private void addKeyListener() {
        addKeyListener(new KeyHandler(this));
    }
    static class KeyHandler extends KeyAdapter    {
        private final ADTree tree;
        KeyHandler(ADTree tree) {
            this.tree = tree;
        }
        public void keyReleased(KeyEvent e) {
            // Handled on key release. Delete and F2 act on the selected node, and F1 counts only
            // while Ctrl is held.
            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                tree.deleteSelectedNode();
            } else if (e.getKeyCode() == KeyEvent.VK_F2) {
                tree.renameSelectedNode();
            } else if (e.getKeyCode() == KeyEvent.VK_F1 && e.isControlDown()) {
                ADTreeNode node = (ADTreeNode)tree.getLastSelectedPathComponent();
                if (node!=null) {
                    TreeNodeUserObject uo = (TreeNodeUserObject)node.getUserObject();
                    // Only nodes whose user object has type 2, such as the Admin Domains folder
                    // built in ADTreePanel, toggle the flag. The flag is static, so the change
                    // applies to every ADTreeNode.
                    if (uo.getType() == 2) {
                        ADTreeNode.debugEnabled = !ADTreeNode.debugEnabled;
                    }
                    
                }
            }
        }
    }
}
