/*
 * Lists every alias in a sortable table backed by AliasSummaryTableModel, with New, View Details,
 * Modify and Delete buttons. AliasSummaryController handles those buttons and also listens for
 * mouse events and row selection on the table. createMainPanel must run createComponents before
 * createSummaryPanel, since the latter groups and sizes columns of the table the former creates.
 * The bar sits above the table, which fills the rest. updateValues only tells the table to re-read
 * the model.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.AliasSummaryController;
import com.obroren.web.ad.model.AliasSummaryTableModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

/**
 * ADAlias Summary View
 */


public class AliasSummaryView extends ADBasicView  {

  public static final String STR_NEW_ALIAS_TEXT = ResourceManager.getString("AdminDomain.New_Alias_Text");
  public static final String STR_NEW_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.New_Alias_Tooltip");
  public static final String STR_VIEW_ALIAS_DETAILS_TEXT = ResourceManager.getString("AdminDomain.View_Details");
  public static final String STR_VIEW_ALIAS_DETAILS_TOOL_TIP = ResourceManager.getString("AdminDomain.View_Alias_Details_Tooltip");
  public static final String STR_RENAME_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");
  public static final String STR_RENAME_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.Rename_Alias_Tooltip");
  public static final String STR_MODIFY_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Modify_Text");
  public static final String STR_MODIFY_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.Modify_Alias_Tooltip");
  public static final String STR_DELETE_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Delete_Text");
  public static final String STR_DELETE_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.Delete_Alias_Tooltip");


  private BFoldableActionBar actionBar;
  private AliasSummaryTableModel tableModel;
  private BSortedTable table;

  /**
   * Constructor
   * @param name
   */
  public AliasSummaryView(String name) {
    super(name);
  }

  /* (non-Javadoc)
   * @see com.obroren.web.ad.view.ADBasicView#updateValues()
   */
  public void updateValues() {
    // Requires createMainPanel to have run; it only signals a full data change so the table
    // reloads every row.
    tableModel.fireTableDataChanged();
  }

  /* (non-Javadoc)
   * @see com.obroren.web.ad.view.ADBasicView#createMainPanel()
   */
  protected JPanel createMainPanel() {
    JPanel panel = new JPanel();
    // Must come first: createSummaryPanel and createActionBar return or configure objects created
    // here.
    createComponents();
    JPanel summaryPanel = createSummaryPanel();
    BFoldableActionBar bar = createActionBar();
    panel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5));
    panel.setLayout(new BorderLayout(2,2));
    panel.add(BorderLayout.NORTH, bar);
    panel.add(BorderLayout.CENTER, summaryPanel);
    return panel;
  }

  private void createComponents() {
    tableModel = new AliasSummaryTableModel();
    table = new BSortedTable(tableModel);
    table.setPrintHeader("Aliases");
    // The controller is built around the table and then gets tree, tree model, action bar, parent
    // container and main panel before the selection listener is attached.
    controller = new AliasSummaryController(table);
    table.addMouseListener(controller);
    actionBar = new BFoldableActionBar();    
    actionBar.addActionButton(STR_NEW_ALIAS_TEXT, STR_NEW_ALIAS_TOOL_TIP, controller);
    // The separator sets New apart from the three buttons that act on an existing alias.
    actionBar.addSeparator();
    actionBar.addActionButton(STR_VIEW_ALIAS_DETAILS_TEXT, STR_VIEW_ALIAS_DETAILS_TOOL_TIP, controller);
    actionBar.addActionButton(STR_MODIFY_ALIAS_TEXT, STR_MODIFY_ALIAS_TOOL_TIP, controller);
    actionBar.addActionButton(STR_DELETE_ALIAS_TEXT, STR_DELETE_ALIAS_TOOL_TIP, controller);    
    controller.setADTree(adTree);
    controller.setADTreeModel(adTreeModel);
    controller.setActionBar(actionBar);
    controller.setParentContainer(getParentContainer());
    controller.setMainPanel(mainPanel);
    table.getSelectionModel().addListSelectionListener(controller);
    
    // Columns 0 to 2 are placed in the FixedColumns client property before
    // TableColumnChooser.install.
    int[] fixedCols = {0,1,2};
    table.putClientProperty("FixedColumns", fixedCols);
    TableColumnChooser.install(table);

  }


  private BFoldableActionBar createActionBar() {
    return actionBar;
  }



  private JPanel createSummaryPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    TableColumnModel cm = table.getColumnModel();
    ColumnGroup group = new ColumnGroup("Number of");
    // The 0-based columns 1 and 2 share a Number of group header; the cast requires a
    // GroupableTableHeader.
    group.add(cm.getColumn(1));
    group.add(cm.getColumn(2));
    GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
    header.addColumnGroup(group);
    // Preferred widths give the first column twice the width of each count column: 120 against 60.
    cm.getColumn(0).setPreferredWidth(120);
    cm.getColumn(1).setPreferredWidth(60);
    cm.getColumn(2).setPreferredWidth(60);
    GridBagConstraints gc = new GridBagConstraints();
    // Both weights at 1.0 with BOTH fill let the table take all the space the panel gets.
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(table.getTableWithCustomHeader(), gc);
    return panel;
  }



}
