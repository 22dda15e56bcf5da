/*
 * Shows a tree on the left of a split pane and, on the right, the page belonging to the selected
 * node, each inside its own scroll pane. Selecting a TreePageNode shows the panel that node
 * returns; selecting any other node shows the default page when one was given. The panel registers
 * itself as the tree's selection listener at the end of construction, after the page area exists.
 */
package com.obroren.common.gui.container;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class TreePagePanel extends JPanel implements TreeSelectionListener {

  private JPanel m_treePanel = null;
  private JPanel m_pagePanel = null;
  private JTree  m_tree = null;
  private JPanel m_defaultPage = null;
  
  public TreePagePanel(JTree tree) {
    this(tree, null);
  }
  
  public TreePagePanel(JTree tree, JPanel defaultPage) {
    m_tree = tree;
    m_defaultPage = defaultPage;
    init();
  }

  /**
   * Set the new selected page on the right panel.
   */
  public void valueChanged(TreeSelectionEvent e) {
    // Single selection mode makes the last selected component the only selected one; a cleared
    // selection returns early and leaves the current page shown.
    Object object = m_tree.getLastSelectedPathComponent();
    if (object == null) {
      return;
    }
    JPanel panel = null;
    if (object instanceof TreePageNode) {
      TreePageNode node = (TreePageNode) object;
      panel = node.getNodePage();
    } else {
      if (m_defaultPage != null) {
        panel = m_defaultPage;
      }
    }

    // When no panel results, as for a non-page node without a default page or a node returning
    // null, the previous page stays. Each change wraps the page in a new scroll pane that replaces
    // the old one.
    if (panel != null) {
      JScrollPane scrollPane = new JScrollPane(panel,
              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
              JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      m_pagePanel.removeAll();
      m_pagePanel.add(scrollPane, BorderLayout.CENTER);
      this.revalidate();
      this.repaint();
    }
  }

  /**
   * Initialize the tree and page panels.
   */
  private void init() {

    // Initialize the panel on the right side.
    m_pagePanel = new JPanel(new BorderLayout());
    if (m_defaultPage != null) {
      JScrollPane scrollPane2 = new JScrollPane(m_defaultPage,
              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
              JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      m_pagePanel.add(scrollPane2, BorderLayout.CENTER);
    }

    // Initialize the tree panel on the left side.
    m_tree.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_tree.setBackground(ColorAndFont.NAV_TREE_BG);
    m_tree.setForeground(ColorAndFont.NAV_TREE_FG);
    m_tree.setFont(ColorAndFont.NAV_TREE_DEFAULT_FONT);
    m_treePanel = new JPanel(new BorderLayout());
    JScrollPane scrollPane = new JScrollPane(m_tree,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.getViewport().setBackground(ColorAndFont.NAV_TREE_BG);
    m_treePanel.add(scrollPane, BorderLayout.CENTER);

    // Initialize the split panel with the tree panel and page panel.
    JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_treePanel, m_pagePanel);
    // The tree side receives 10% of the extra width when the split pane grows.
    splitPanel.setResizeWeight(0.1);
    splitPanel.setDividerSize(7);
    splitPanel.setOneTouchExpandable(true);

    // Initialize this (the actual container) 
    this.setLayout(new BorderLayout());
    this.add(splitPanel, BorderLayout.CENTER);

    // Listen to the tree selection event.
    m_tree.addTreeSelectionListener(this);
  } 
}
