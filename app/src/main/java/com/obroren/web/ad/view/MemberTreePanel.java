/*
 * Shows a read-only, fully expanded tree of AD members under a hidden "Members" root, drawn by
 * FabricTreeCellRenderer. setMemberList refills the shared MemberParentNode and then rebuilds the
 * tree's model from it.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.ADMember;
import com.obroren.web.ad.model.MemberParentNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MemberTreePanel extends BPanel {

  private MemberParentNode memberParentNode = new MemberParentNode("Members");

  /**
   * The root wraps the parent node but is hidden, so only its children are shown.
   */
  private DefaultMutableTreeNode memberRoot = new DefaultMutableTreeNode(memberParentNode);

  private BSortedTreeModel memberTreeModel = new BSortedTreeModel(memberRoot);

  private BTree memberTree = new BTree(memberTreeModel);

  public MemberTreePanel() {
    super(new BorderLayout());

    memberTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);
    memberTree.setShowsRootHandles(false);
    memberTree.setCellRenderer(new FabricTreeCellRenderer());
    memberTree.setRootVisible(false);
    memberTree.setBackground(UIManager.getColor("ToolTip.background"));
    // Registration is needed for the renderer's per-row tooltips, including the alias member
    // lists, to appear.
    ToolTipManager.sharedInstance().registerComponent(memberTree);
    JScrollPane pane = memberTree.createScrollPane();
    pane.setMinimumSize(new Dimension(10, 10));
    pane.setPreferredSize(new Dimension(150, 150));
    pane.setMaximumSize(new Dimension(200, 200));
    add(pane);
  }

  /**
   * A null list leaves the tree unchanged; an empty list clears it. Each call replaces the
   * previous members.
   */
  public void setMemberList(List memberList) {
    if (memberList != null) {
      Iterator iterator = memberList.iterator();
      memberParentNode.removeAll();
      while (iterator.hasNext()) {
        ADMember member = (ADMember)iterator.next();
        memberParentNode.addMember(member);
      }
      refreshMemberTree();
    }
  }

  private void refreshMemberTree() {
    memberTreeModel.reload((TreeNode)memberTreeModel.getRoot());
    // Installs a fresh sorted model built from the parent node, replacing the model created in the
    // field initialisers.
    memberTree.setModel(new BSortedTreeModel(memberParentNode.getTreeNode()));
    // getRowCount is read on every pass, so rows revealed by an expansion are visited and expanded
    // too, opening the whole tree top-down.
    for (int row = 0; row < memberTree.getRowCount(); row++)
      memberTree.expandRow(row);
  }
}
