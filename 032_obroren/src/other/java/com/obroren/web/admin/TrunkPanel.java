/*
 * Shows the trunk groups read from a TrunkDoc as Swing tables: one tab per active slot, or a
 * single table when the doc's start blade is 0. setPanelFromDoc rebuilds the view from the doc.
 * Each table gets a fresh TrunkTableModel that holds the slot's trunk group, master port and
 * member port lists as parallel columns. Tab changes reach stateChanged, which maps the tab index
 * back to a slot through the doc's active slot list, so tab order and list order must match. The
 * chosen slot is kept in selectedBlade and is written to both the doc and the backup doc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

public class TrunkPanel
   extends DocPanel
   implements  ChangeListener, SwitchAdminConstantsIf
{   

  private static final String DISPLAY_NAME = "Trunking";
  private final String        DOC_TIP      = "View Trunking Information";

  // GUI Widgets  
  private JTabbedPane       tabPane     = null;
  /**
   * Shows red message text in the north region. It is emptied when the doc has trunk info.
   */
  private JLabel            msgArea     = null;
  /**
   * Holds the tables of the current tabbed view in tab order. It is replaced by a new list on each
   * rebuild.
   */
  private ArrayList         trunkTable  = null;
  /**
   * Created on the first single-table view and reused after that. It is hidden when the doc has no
   * trunk info.
   */
  private JPanel            terminatorPanel = null; 
  private JTable            terminatorTable = null;
  
  /**
   * Slot number of the selected tab. It starts at 0 and only stateChanged changes it.
   */
  private int selectedBlade = 0;
    
  public TrunkPanel()
  {
      setLayout(new BorderLayout());
      setBorder( getTabPanelBorder() );

      msgArea = new JLabel("", SwingConstants.CENTER);
      add(msgArea, BorderLayout.NORTH);      
      // Restore Buttons      
      add(getSouthPanel(), BorderLayout.SOUTH);
  }
   
  /**
   * Wraps the table in a scroll pane and adds the panel to this panel's CENTER region itself, so
   * the caller must not add it again.
   */
  private JPanel newTerminatorPanel (JTable table)
  {        
      final JPanel panel = new JPanel(new BorderLayout());                       
      JScrollPane pane = new JScrollPane(table);
      panel.add(pane, BorderLayout.CENTER);      
      add(panel, BorderLayout.CENTER);
      return panel;
  }  

  /**
   * Tabs sit at the bottom. Registering this panel as listener makes selection changes, including
   * those made through setSelectedIndex, run stateChanged.
   */
  private JTabbedPane newTabPane () 
  {
    final JTabbedPane tabPane = new JTabbedPane(JTabbedPane.BOTTOM);       
    tabPane.addChangeListener(this);                                    
    add(tabPane, BorderLayout.CENTER);                                  
    return tabPane;
  }
  
  /**
   * Unlike newTerminatorPanel, this does not add the panel here; setPanelFromDoc places it in a
   * tab.
   */
  private JPanel getTablePanel (JTable table) 
  {
      final JPanel panel = new JPanel(new BorderLayout());                       
      panel.setBorder( getTabPanelBorder() );
      JScrollPane pane = new JScrollPane(table);
      panel.add(pane, BorderLayout.CENTER);      
      return panel;
  }  
  
  public JPanel getSouthPanel ()   
  {                                                                        
      JPanel southPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );  
      southPanel.setBorder( getCommonButtonBorder() );                      
      // Restore Buttons                                                    
      BitSet commonButtons = getEmptyCommonButtons();                       
      // Only the common buttons at indexes 2 and 4 are shown.
      commonButtons.set(2);                                      
      commonButtons.set(4);                                    
      appendCommonButtons(southPanel, commonButtons);                       
      return southPanel;                                                    
  }
  
  public void stateChanged(ChangeEvent e) 
  {
      Object      oldDoc     = null;
	  int         oldIndex   = 0;
	  JScrollPane scrollPane = null;
	  
	  try {
	      TrunkDoc doc = (TrunkDoc) getDoc();
	      
    	  // The index is -1 when no tab is selected, and any index outside the slot list leaves
    	  // selectedBlade unchanged. With active slots [1, 3, 5], tab 2 gives slot 5.
    	  int index       = tabPane.getSelectedIndex();
          ArrayList slots = doc.getActiveSlots();
          if (index >= 0 && index < slots.size())
              selectedBlade = ( (Integer) slots.get(index)).intValue();
    	  Debug.print("Selected Slot: " + selectedBlade);
	  } catch (Exception ex) {
	      // Failures are only logged, and selectedBlade keeps its previous value.
	      Debug.print("TrunkInfo: Exception in stateChanged method: " + selectedBlade);
	  }
  }

  public int getSelectedBlade() 
  {
      return selectedBlade;
  }  
  
  private void showMessage (String msg) {

      if (msgArea != null) {
          msgArea.setForeground(Color.red);
          msgArea.setText(msg);
      }
  }
  
  public String getDisplayName() {
     return DISPLAY_NAME;
  }
  public String getTip() {
     return DOC_TIP;
  }

  public final void setDocFromPanel ()   
  {        
      Object oldIndex = null;
  	  TrunkDoc doc = (TrunkDoc)getDoc(); 
  	  TrunkDoc backDoc = (TrunkDoc)getBackupDoc();
      // The current doc and the backup doc both get the same selected slot.
      doc.setSelectedBlade(selectedBlade);
      backDoc.setSelectedBlade(selectedBlade);
  }
    
  public final void setPanelFromDoc()   
  {   
      Object      oldDoc    = null;
      JScrollPane scrollP   = null;      
      int         docIndex  = -1;
      int         oldIndex  = 0; 
      
      // Obtain access to trunk info
      try {
          TrunkDoc     doc    = (TrunkDoc)getDoc(); 

          if (doc == null)
          {   
              Debug.print("TrunkInfo: Doc is NULL");
              return;
          }
    	  
          // Without trunk info, the doc's message is shown in red and as quick help. Old tabs are
          // removed and the single table is hidden.
          if ( ! doc.hasTrunkInfo())
          {   
    		  showMessage(doc.getMessage());
              getContext( ).setQuickHelp( doc.getMessage() );
            
              // get rid of the old views if they still exist
              if (tabPane != null && tabPane.getTabCount( ) > 0)                
                  tabPane.removeAll( );              
              
              if (terminatorPanel != null)
                  terminatorPanel.setVisible(false);
                  
                  
              return;
          }
    	  
    	  showMessage("");
          
    	  // Enable the terminator Panel.
          if (terminatorPanel != null)
              terminatorPanel.setVisible(true);  
    	    	  
    	  // Throw away the old tables
    	  trunkTable = new ArrayList( );          

    	  ArrayList slots = doc.getActiveSlots( );              
    	  // A start blade of 0 picks the single-table view. Any other value builds one tab per
    	  // active slot.
    	  int       start = doc.getStartBlade( );

    	  // Now figure out the View to layout the panels.
    	  if (start != 0)
    	  {   
              // Only one tabbed view per Modular Switch
              if (tabPane == null)
                  tabPane = newTabPane( );        
              else if (tabPane != null && tabPane.getTabCount( ) > 0) {                                               
                  // The selected tab is remembered before the tabs are removed, so it can be
                  // restored after the rebuild.
                  oldIndex = tabPane.getSelectedIndex( );                         
                  tabPane.removeAll( );                
              }
              
              // Create Tabs for 1 or more boards.  
    		  for (int blade = 0; blade < slots.size( ); blade++)
    		  {               
                  // Pull the slot number and use it as the label                   
                  int slot = ( (Integer) slots.get(blade)).intValue( );      
                  // Tabs are added in the order of the active slot list. stateChanged and the loop
                  // below rely on this to map a tab index to a slot.
                  String tabName =  new  StringBuffer( ).append("Slot_").append(slot).toString( );    
                  JTable table =  new  JTable( );
                  table.setRowHeight(21);
                  final JPanel panel = getTablePanel (table);                                                
        
                  tabPane.addTab(tabName, null, panel, tabName);
                  
                  // The model is set after the tab is added. Each call builds a new model from the
                  // doc for this slot.
                  setTableModel (table, slot);
                  trunkTable.add(table);            
    		  }
    		  
    		  // Select the first enabled tab
              int idx = 0;                      
              // The first enabled tab's slot becomes the selected blade in both docs. New tabs are
              // enabled by default, so with at least one slot this is index 0.
              while (idx < tabPane.getTabCount( )) {
                   if (tabPane.isEnabledAt(idx)) 
                   {          
                       // Set selectedBlade to the tab's slot number
                       int slot = ( (Integer) slots.get(idx)).intValue( );
                       doc.setSelectedBlade(slot);
                       TrunkDoc backDoc = (TrunkDoc)getBackupDoc();
                       backDoc.setSelectedBlade(slot);
                       tabPane.setSelectedIndex(idx);
                       break;
                   }             
                   idx++;
              }        
              
              // When the earlier index still exists, it is selected again, replacing the pick
              // above in the view, and the change runs stateChanged. On the first build oldIndex
              // is 0.
              if (tabPane != null && oldIndex < tabPane.getTabCount( ))
                  tabPane.setSelectedIndex(oldIndex);                         
              
    	  } else {
    		  // The single table and its panel are built once. Later calls only replace the
    		  // table's model.
    		  if ( terminatorPanel == null ) {
    			  terminatorTable = new JTable();
    			  terminatorTable.setRowHeight(21);
    			  terminatorPanel = newTerminatorPanel(terminatorTable);
    		  }
    		  // The model is built for slot value start, which is 0 in this branch. The header is
    		  // repainted so the column 2 title shows.
    		  setTableModel(terminatorTable, start);
    		  terminatorTable.getColumnModel().getColumn(2).setHeaderValue("Member Ports"); 
    		  terminatorTable.getTableHeader().repaint();
    		  doc.setSelectedBlade(start);
    		  TrunkDoc backDoc = (TrunkDoc)getBackupDoc();
    		  backDoc.setSelectedBlade(start);
    	  }  			  
      }
      catch (Exception ex) 
      {   
          // Send message to Log
          Debug.print("TrunkInfo: Exception in setPanelFromDoc: " + ex.getMessage());
          // Any failure during the rebuild is logged and reported through the context with its
          // message.
          getContext( ).showException(ex.getMessage( ));
      }
  }
  
  // This builds the TrunkTableModel for a slot and installs it in the table.  
  private void setTableModel (JTable table, int slot) {
      // The model keeps the three lists it is given for the slot. It reads them by row index, so
      // they must line up group by group.
      TrunkDoc     doc   =  (TrunkDoc)getDoc();
      TrunkTableModel model = new TrunkTableModel( this );
      model.setMasterPort(doc.getMasterPort(slot));
      model.setMemberPort(doc.getMemberPort(slot));
      model.setTrunkGroup(doc.getTrunkGroup(slot));
      table.setModel( model );                                
      // Columns are fitted to the table width, and later resizing changes only the last column.
      table.sizeColumnsToFit( -1 );
      table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN ); 
  }
  // this gets all the blade info and passes it to table with current view
  private static class TrunkTableModel extends AbstractTableModel
  {
      private String[] trunkHeaders;
      private ArrayList trunkGroup;
      private ArrayList masterPort;
      private ArrayList memberPort;
      private final TrunkPanel trunkPanel;
      
      /**
       * Column titles are fixed at three, so column indexes 0 to 2 are the only ones used.
       */
      private TrunkTableModel (TrunkPanel panel) 
      {
          trunkPanel = panel;
          trunkHeaders = new String[]{"Trunk Group", "Master Port", "Member Ports"};
      }
      
      public void setTrunkGroup(ArrayList aList) 
      {
          this.trunkGroup = aList;
      }
      
      public ArrayList getTrunkGroup () 
      {
          return trunkGroup;
      }
      
      public ArrayList getMemberPort () 
      {
          return memberPort;
      }
      
      public void setMemberPort(ArrayList aList) 
      {
          this.memberPort = aList;
      }
      
      public void setMasterPort(ArrayList aList) 
      {
          this.masterPort = aList;
      }
      
      public ArrayList getMasterPort () 
      {
          return masterPort;
      }
      
      public String getColumnName(int column) {
          return trunkHeaders[column];
      }
    
      public int getColumnCount() {
          return trunkHeaders.length;
      }    
    
      /**
       * The row count follows trunkGroup only. The master and member lists are read with the same
       * row index.
       */
      public int getRowCount() {
          return (trunkGroup != null ? trunkGroup.size() : 0);
      }
    
      public boolean isCellEditable(int row, int col) {
          return false;
      }
    
      /**
       * A null list, or one shorter than trunkGroup, gives an empty string for that cell instead
       * of throwing.
       */
      public Object getValueAt(int row, int col) {
          Object obj = new String("");
          switch (col) {
              case 0: {
                  if (trunkGroup != null && row < trunkGroup.size()) {
                      obj = trunkGroup.get(row);
                  }
                  break;
              }
              case 1: {
                  if (masterPort != null && row < masterPort.size()) {
                      obj = masterPort.get(row);
                  }
                  break;
              }
              case 2: {
                  if (memberPort != null && row < memberPort.size()) {
                      obj = memberPort.get(row);
                  }
                  break;
              }
          }
          return obj;
      } 
    
      /**
       * Cells are never editable, so table editing does not call this. Direct calls write into the
       * held list only when the row exists and are otherwise ignored.
       */
      public void setValueAt(Object value, int row, int col) {
          switch (col) {
              case 0: {
                  if (trunkGroup != null && row < trunkGroup.size()) {
                      trunkGroup.set(row, value);
                  }
                  break;
              }
              case 1: {
                  if (masterPort != null && row < masterPort.size()) {
                      masterPort.set(row, value);
                  }
                  break;
              }
              case 2: {
                  if (memberPort != null && row < memberPort.size()) {
                      memberPort.set(row, value);
                  }
                  break;
              }
          }
      }         
    }  // Inner Class TrunkTableModel
  
} // End of TrunkPanel
