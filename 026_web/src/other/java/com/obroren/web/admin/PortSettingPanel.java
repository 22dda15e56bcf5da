/*
 * Shows and edits switch port settings in Swing tables, with one table per slot in a tabbed pane,
 * or a single table when the doc's start blade is 0. setPanelFromDoc builds a PortSettingModel for
 * each enabled slot from the PortSettingDoc and picks a tab to show. Cell edits go through the
 * model's setValueAt into its per-port lists. setDocFromPanel stops pending edits and records the
 * shown slot on the doc and the backup doc. stateChanged checks for unapplied changes before a tab
 * switch is allowed, and apply validates the allowed port types, builds warnings by comparing
 * against the backup doc, calls the inherited apply and then starts a delayed refresh.
 */
package com.obroren.web.admin;

import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
*
* Description: Port Setting panel for Switch admin
*
**/

public class PortSettingPanel
	extends DocPanel implements ChangeListener, SwitchAdminConstantsIf {

	/**
	 * Returned by getDisplayName, and also used as the title of the placeholder tab that
	 * setPanelFromDoc adds when no slot has ports.
	 */
	private static final String DISPLAY_NAME = "Ports";
	/**
	 * Returned by getTip.
	 */
	private static final String TOOL_TIP_NAME = "Configure Port Setting parameters";

    
	private static final int 	TRUNKCOLUMN	= 3;
	/**
	 * Port-name length limit used when the context reports FMS mode; outside that mode
	 * setPanelFromDoc uses 32.
	 */
	private static final int 	FICONCUP_MAX_PORTNAME	= 24;
        
        
        /**
         * Reassigned at the start of each setPanelFromDoc. Both the port-name cell editor and the
         * model's setValueAt length check read it, so it must be set before setTableModel runs.
         */
        private int  maxPortName=32; //preliminary until we know fms
        
    /**
     * True only while setDocFromPanel is stopping table edits. During that time the model's
     * setValueAt records a rejected port name without showing it, and setDocFromPanel throws it
     * afterwards.
     */
    private boolean isSetDoc=false;
    /**
     * Message for the last rejected port name. setDocFromPanel clears it before stopping edits and
     * throws it as a DataFormatException if it is set again meanwhile.
     */
    private String invalidPortname=null;
        
    private JScrollBar scrollbar=null;
    /**
     * Overwritten by every getTablePanel and newTerminatorPanel call, so it holds the scroll pane
     * of the most recently wrapped table; displaySelectedRow relies on that.
     */
    private JScrollPane scrollpane=null;    
        
	/**
	 * Column indices; they must follow the order of PortSettingModel.headers, e.g. index 2 is the
	 * "L-Port" header and 12 is "Port Name".
	 */
	private static final int	COL_PORTNUMBER          = 0;
	private static final int	COL_LICENSE             = 1;
	private static final int        COL_ALLOWFLPORT         = 2;
	private static final int        COL_ALLOWFPORT          = 3;
	private static final int        COL_ALLOWEPORT          = 4;
	private static final int	COL_PORTTYPE            = 5;
	private static final int	COL_TRUNK               = 6;
	private static final int      	COL_STATUS              = 7;
	private static final int	COL_PERSISTENT          = 8;
	private static final int	COL_STATE               = 9;
	private static final int	COL_SPEED               = 10;
	private static final int	COL_NEWSPEED            = 11;
	private static final int	COL_PORTNAME            = 12;
        
        /**
         * Labels returned by getOfflinePortType; ONLINE is also compared, trimmed and ignoring
         * case, against each port's logical state in getValueAt.
         */
        private static final String E_PORT              = "E-Port";
        private static final String F_PORT              = "F-Port";
        private static final String L_PORT              = "L-Port";
        private static final String U_PORT              = "U-Port";
        private static final String G_PORT              = "G-Port";
        private static final String FL_PORT             = "F-Port,L-Port";
        private static final String FE_PORT             = "F-Port,E-Port";
        private static final String EL_PORT             = "E-Port,L-Port";
        private static final String OFFLINE             = "Offline";
        private static final String ONLINE              = "Online";

	/**
	 * Tab index, not a slot number, of the tab stateChanged currently treats as selected;
	 * getSlotByTabIndex turns it into a slot.
	 */
	private int                                     selectedBlade;
	/**
	 * Tab index selected before the latest switch; in terminator mode setPanelFromDoc sets it to
	 * the start blade instead.
	 */
	private int                                     oldIndex;
	/**
	 * Set for the duration of stateChanged so that setDocFromPanel reads selectedBlade rather than
	 * the tab pane, whose selection has already moved to the new tab.
	 */
	private boolean                                 isStateChanged;
	private boolean                                 isReset;
        
	/**
	 * Draws the Change Speed cell as a combo box holding only the cell's current value; the
	 * selectable speeds come from the per-row editors that renderPortTable registers.
	 */
	private static class PortSpeedCellRenderer extends JComboBox
	implements TableCellRenderer
	{
          private DefaultComboBoxModel mod;
          private final PortSettingPanel panel;

          public PortSpeedCellRenderer(final PortSettingPanel panel) {
            this.panel=panel;
            setBorder(BorderFactory.createEmptyBorder());
          }

          public Component getTableCellRendererComponent( 
                    JTable table, Object value, boolean isSelected, 
                    boolean hasFocus, int row, int column) 
          {
            // A fresh one-item model is built on every call because this single component paints
            // every row of the column.
            Vector v = new Vector();
            v.add(value);
            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
          }
        }
        
        /**
         * JTable that can take the Change Speed editor from a RowEditorModel per row, so each port
         * offers only its own speed list; all other columns use the normal JTable editor lookup.
         */
        private static class JTableX extends JTable {
   
          protected RowEditorModel rm;
          private final PortSettingPanel panel;

          public JTableX(final PortSettingPanel panel) {
     
            super();
            this.panel=panel;
            rm = null;
          }
    
          public JTableX(final PortSettingPanel panel,TableModel tm) {
            super(tm);
            this.panel=panel;
            rm = null;
          }
    
          public JTableX(final PortSettingPanel panel,TableModel tm, TableColumnModel cm) {
            super(tm, cm);
            this.panel=panel;
            rm = null;
          }
    
          public JTableX(final PortSettingPanel panel,TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
            super(tm, cm, sm);
            this.panel=panel;
            rm = null;
          }
    
          public JTableX(final PortSettingPanel panel,int rows, int cols) {
            super(rows, cols);
            this.panel=panel;
            rm = null;
          }
    
          public JTableX(final PortSettingPanel panel,Vector rowData, Vector columnNames) {
            super(rowData, columnNames);
            this.panel=panel;
            rm = null;
          }
    
          public JTableX(final PortSettingPanel panel,Object[][] rowData, Object[] colNames) {
            super(rowData, colNames);
            this.panel=panel;
            rm = null;
          }
    
          /**
           * Null column and selection models make JTable create its default ones.
           */
          public JTableX(final PortSettingPanel panel,TableModel tm, RowEditorModel rm) {   
            super(tm, null, null);
            this.panel=panel;
            this.rm = rm;

          }

          /* Manage the Row Editor Model */
    
          public void setRowEditorModel(RowEditorModel rm) {
            this.rm = rm;
          }
    
          public RowEditorModel getRowEditorModel() {
            return rm;
          }

          /* The speed column uses the per-row editor from the Row Editor Model */
    
          public TableCellEditor getCellEditor(int row, int col) {
            TableCellEditor tmpEditor = null;
            // With a row model present, the Change Speed column returns whatever that model holds
            // for the row, which is null for a row with no entry, rather than the column's default
            // editor.
            if (rm != null && col == COL_NEWSPEED ) {
              tmpEditor = rm.getEditor(row);
            } else { 
              tmpEditor = super.getCellEditor(row, col);
            }
            return tmpEditor;
          }
        }
        
        /**
         * Maps a row index, boxed as an Integer key, to its cell editor; renderPortTable fills one
         * entry per row listed in the model's speed capabilities.
         */
        private class RowEditorModel {
   
          private Hashtable data;
   
          public RowEditorModel() {
            data = new Hashtable();
          }
   
          /**
           * Hashtable rejects null values, so passing a null editor here throws.
           */
          public void addEditorForRow(int row, TableCellEditor e) {
            data.put(new Integer(row), e);
          }

          public void removeEditorForRow(int row) {
            data.remove(new Integer(row)); 
          }
   
          public TableCellEditor getEditor(int row) {
            return (TableCellEditor)data.get(new Integer(row));
          }
        } 

        /**
         * Created on the first slot-mode setPanelFromDoc and reused afterwards; it stays null in
         * terminator mode, which is why apply and the mouse adapter check it.
         */
        private JTabbedPane                             tabPane;
        private boolean                                 showTrunkInfo        = false; 

	//------------------------- Constructors & Initializers --------------------

	public PortSettingPanel() {
          // Only the button row is added here; the center component, either the tab pane or the
          // terminator table, is added later by setPanelFromDoc.
          super();
          setLayout(new BorderLayout());
          setBorder(DocPanel.getTabPanelBorder());
          add(newSouthPanel(),BorderLayout.SOUTH); 
          // Holds the table of each enabled slot tab, or the one terminator table; setDocFromPanel
          // and apply walk it, and slot-mode setPanelFromDoc clears it before rebuilding.
          portTable=new ArrayList();
        
        }


//-------------------------------------------------------------------------

	public int getSelectedBlade() {
          // Returns the tab index tracked by stateChanged, not a slot number.
          return selectedBlade;
        }     
        
//-------------------------------------------------------------------------
	private ArrayList portTable;
                
//------------------------------------------------------------------------------
	private JPanel getTablePanel(JTable table) {
		// Each call replaces the scrollpane field, which displaySelectedRow reads for this table's
		// vertical scroll bar.
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(DocPanel.getTabPanelBorder());
                scrollpane=new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		p.add(scrollpane, BorderLayout.CENTER);
		return p;
	}

//------------------------------------------------------------------------------
        private JPanel terminatorPanel;
        /**
         * Single table used when the doc's start blade is 0; it is built once and then gets a new
         * model on each setPanelFromDoc.
         */
        private JTableX terminatorTable;
        
        /**
         * Places the terminator table straight in the panel's center, with no tab pane, and
         * records its scroll pane in the scrollpane field.
         */
        private JPanel newTerminatorPanel(JTable table) {
          JPanel result = new JPanel(new BorderLayout());
          scrollpane=new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          result.add(scrollpane, BorderLayout.CENTER);
          add(result, BorderLayout.CENTER);
          return result;
        }

//------------------------------------------------------------------------------

        private JTabbedPane newTabPane() {
          // Registering this panel as the change listener routes every selection change, including
          // the ones setPanelFromDoc and stateChanged make in code, through stateChanged.
          JTabbedPane result = new JTabbedPane(SwingConstants.BOTTOM);
          result.addChangeListener(this);
          add(result, BorderLayout.CENTER);
          return result;
        }

//------------------------------------------------------------------------------

        private JPanel newSouthPanel() {
          // Right-aligned button row; bits 1, 2 and 4 set in the membership set choose what
          // appendCommonButtons adds to it.
          JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          EmptyBorder border = DocPanel.getCommonButtonBorder();
          result.setBorder(border);
          BitSet membership = DocPanel.getEmptyCommonButtons();
          membership.set(1);
          membership.set(2);
          membership.set(4);
          appendCommonButtons(result, membership);
          return result;
        }



//------------------------------------------------------------------------------
	//Renderer for PortTable
	private void renderPortTable(JTableX t) {
          // Needs a PortSettingModel whose speed capabilities are already set, as setTableModel
          // arranges. It must run after every setModel, since JTable rebuilds its columns then and
          // drops their renderers and editors.
          int          psCol         = COL_NEWSPEED;
          PortSettingModel psm       = (PortSettingModel)t.getModel();
		
          // Columns are found by header name, so getColumnName must return the same text it gave
          // when the columns were built; a model with swapped ports renames column 0 "Port
          // (AreaID)".
          TableColumn ps0            = t.getColumn(psm.getColumnName(COL_PORTNUMBER));
          DefaultTableCellRenderer dtcr1=new DefaultTableCellRenderer();
          dtcr1.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
          ps0.setCellRenderer(dtcr1);

          TableColumn pstype  = t.getColumn(psm.getColumnName(COL_PORTTYPE));
          pstype.setCellRenderer(dtcr1);
        
          TableColumn ps5            = t.getColumn(psm.getColumnName(COL_STATE));
          ps5.setCellRenderer(dtcr1);
                
          
          TableColumn ps6         = t.getColumn(psm.getColumnName(COL_SPEED));
          ps6.setCellRenderer(dtcr1);

          TableColumn ps1   = t.getColumn(psm.getColumnName(COL_LICENSE));
          ps1.setCellRenderer(dtcr1);
                

          TableColumn ps =  t.getColumn(psm.getColumnName(psCol));

          // One combo-box editor per entry in the speed capability list, each listing "Negotiate"
          // and that port's speeds. Rows past the end of the list get no entry, and JTableX then
          // returns a null editor for them.
          RowEditorModel rm = new RowEditorModel();
          t.setRowEditorModel(rm);
          final int size=psm.getPortSpeedCap().size();
          for (int i=0;i<size;i++) {
            String[] speed=(String[])psm.getPortSpeedCap().get(i);
            JComboBox cb=new JComboBox(speed);
            DefaultCellEditor ed = new DefaultCellEditor(cb);
            rm.addEditorForRow(i, ed);
          }
          PortSpeedCellRenderer psr=new PortSpeedCellRenderer(this);
          psr.setToolTipText("Click to get Port Speed");
          ps.setCellRenderer(psr);

          TableColumn pn   = t.getColumn(psm.getColumnName(COL_PORTNAME));
          pn.setCellRenderer(new PortNameColumnRenderer(this));
          // The port-name editor limits input to maxPortName characters. Its isValidChar first
          // applies the base field's check and then rejects '@', ',' and ';' with a message;
          // setValueAt later repeats the comma and semicolon check and adds a length check.
          pn.setCellEditor(new DefaultCellEditor(new JPrtAsciiTextField(maxPortName,"Port name"){
		public boolean isValidChar(char c){
			if ( ! super.isValidChar(c))
				return false;
			if (c == '@' || c==',' || c==';'){
				handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
				return false;
			}
			return true;
		}
	
	}));

          String name      = null;
          int count        =psm.getColumnCount();

          // Each header is drawn by a multi-line renderer built from the column's name.
          for (int i = 0; i < count; i++) {
            name = psm.getColumnName(i);
            TableColumn tb = t.getColumn(name);
            tb.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name,2));
          }
        }

//-------------------------------------------------------------------------

	//switch to other tabpane
	//check the changes are applied or not
	public void stateChanged(ChangeEvent ce) {
            // The tab pane has already changed when this runs. The old tab's changes are checked,
            // and the user may apply them, discard them, or be sent back to the old tab.
            int saveIndex=0;
            try {
              // Cleared in finally, so setDocFromPanel falls back to the tab pane's selection
              // outside this method.
              isStateChanged = true;
              oldIndex = selectedBlade;
              selectedBlade       = tabPane.getSelectedIndex();          
              saveIndex           = selectedBlade;
              // Nothing to check when the index did not change; this also ends the nested call
              // caused by setSelectedIndex below.
              if(oldIndex==selectedBlade){
                return;
              }
              try {
                // An old index outside the current tabs, for example after setPanelFromDoc removed
                // tabs, skips the check.
                if (!(oldIndex>=0 && oldIndex<tabPane.getTabCount())){
                  return;
                }
                // selectedBlade points back at the tab being left while verifyApplied runs, so
                // that anything reading getSelectedBlade, such as setDocFromPanel while
                // isStateChanged is set, sees the old tab's slot.
                selectedBlade = oldIndex;           
                verifyApplied();
                selectedBlade = saveIndex;
                oldIndex      = selectedBlade ;            
              } catch(ChangesNotAppliedException e) {
                String title = "Changes not applied";
                // A result of 0 applies the old tab's changes and 1 discards them with reset; any
                // other result keeps the user on the old tab.
                int retOfDialog=showDialog(title, null);
                if (retOfDialog==0){
                  // A nonzero apply result sends the user back. selectedBlade is set to oldIndex
                  // before setSelectedIndex, so the stateChanged call that setSelectedIndex fires
                  // finds the indices equal and returns at once; for example, leaving tab 2 for
                  // tab 0 re-enters with oldIndex 2 and selectedBlade 2.
                  if (apply(null, null, false) != 0){
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);
                    return;
                  }
                  selectedBlade=saveIndex;
                } else if (retOfDialog==1){
                  selectedBlade=saveIndex;
                  reset();                
                }
                else { 
                  // The dialog was cancelled or closed with neither choice, so the old tab is
                  // selected again; the nested stateChanged returns early for the same reason as
                  // above.
                  selectedBlade=oldIndex;
                  tabPane.setSelectedIndex(selectedBlade);
                  return;
                }
              } catch (DataFormatException dfe) {        
                String messsage=dfe.getMessage()+"\nThe changes can not be saved."+
                "\nDo you want to go back?";
                // Any answer but No goes back to the old tab. selectedBlade still holds oldIndex
                // from before verifyApplied threw, so the nested event is ignored. Answering No
                // discards the changes and stays on the new tab.
                if ((showDialog("Changes Not Applied", messsage, JOptionPane.YES_OPTION,
                JOptionPane.ERROR_MESSAGE)) != JOptionPane.NO_OPTION) {
                  tabPane.setSelectedIndex(oldIndex);
                  return;
                } else {
                  selectedBlade=saveIndex;
                  reset();                
                }
              }// catch (DataFormatException dfe)
            } catch (Exception e) {
              Debug.print("PortSetting: Exception in stateChanged method.");
              Debug.printTrace(e);
              getContext().showException(e.getMessage());
            } finally {
              // Always cleared, even after an early return or an error shown above.
              isStateChanged = false;
            }          
          }


//--------------------------------------------------------------------------

	//set doc from panel
	//stops the table edits so that pending values reach the doc
        public final void setDocFromPanel() throws DataFormatException {
          // The pending-edit stop runs with isSetDoc set, so a bad port name is only recorded in
          // invalidPortname and not shown by setValueAt; it is then thrown after the try block,
          // where the catch-all handler cannot swallow it.
          PortSettingDoc psd = null;
          int sblade         = 0;
          int startBlade     = -1;
          try {
            psd        =	(PortSettingDoc)getDoc();
            startBlade =        psd.getStartBlade();

            //When startblade==0,it means that there is a terminator(virtual) blade
            //When startblade!=0,it means that there aren't any virtual blades

            isSetDoc=true;
            // Cleared first so that only errors raised by this round of edit stops are thrown
            // below.
            invalidPortname=null;            
                        
            // With start blade 0 only the terminator table exists; otherwise every slot table in
            // portTable is stopped, not only the visible one.
            if(startBlade==0){
              stopTableEdits(terminatorTable);
            }else{                
              if (portTable != null) {
                for (int i = 0; i < portTable.size(); i++) {
                  JTable jtable= (JTable)portTable.get(i);                                    
                  stopTableEdits(jtable);
                }
              }             
            }
            isSetDoc=false;
            // Only slot mode records a selected blade; terminator mode sets it once in
            // setPanelFromDoc.
            if (startBlade > 0) {
              // Inside stateChanged the tab pane already shows the new tab, so the tracked
              // selectedBlade, pointing at the tab being left, is used instead.
              if (!isStateChanged) {
                sblade=tabPane.getSelectedIndex();
              } else {
                sblade = getSelectedBlade();
              }
                
              // A negative index means no tab is selected; the method returns after showing the
              // message, before the port-name check.
              if (sblade<0) {
                getContext().showException("No Active Slots to Change.");
                return;
              }
              // The doc and the backup doc receive the same slot, so later comparisons between
              // them, as in apply, concern the same slot.
              psd.setSelectedBlade(getSlotByTabIndex(sblade));
              PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc(); 
              bpsd.setSelectedBlade(getSlotByTabIndex(sblade));
            }
          } catch (Exception e) {
            Debug.printTrace(e);
            getContext().showException("PortSetting: Exception in setDocFromPanel: "+ e.getMessage());                          
          }
          // Reached after both normal completion and a caught exception; a rejected port name
          // always ends as a DataFormatException for the caller.
          if(invalidPortname!=null){
            throw new DataFormatException(invalidPortname);
          }                  
	}
        
//--------------------------------------------------------------------------        

	public final void setPanelFromDoc() {
          // Rebuilds the panel from the current PortSettingDoc. A nonzero start blade gives one
          // tab per slot from startBlade to bladeCount inclusive; 0 gives the single terminator
          // table.
          PortSettingDoc psd = null;
          int bladeCount     = 0;
          int startBlade     = -1;
          int s       = 0;
          int selectedPort   = 0;
          int selectedSlot   = 0; 
          try {
            psd = (PortSettingDoc)getDoc();
            if (psd == null) {
              getContext().showException("PortSettingPanel: Doc is NULL");
              return;
            }
            bladeCount  = psd.getBladeCount();
            startBlade  = psd.getStartBlade();
            // The port-name limit must be set before setTableModel builds the editors that use it.
            maxPortName=((SwitchAdminContextIf)getContext()).getFmsMode() ? FICONCUP_MAX_PORTNAME:32;
                            
            // Any nonzero start blade, including a negative one, takes the tabbed path.
            if (startBlade != 0) {
              if (portTable != null && portTable.size()>0) {
                portTable.clear();
              }
              // A slot chosen elsewhere in the context, -1 when none; it takes priority over the
              // previously selected tab and is cleared at the end.
              selectedSlot = ((SwitchAdminContextIf)getContext()).getSelectedSlot();

                                //Terminator doesnt have tabpanes
              if (tabPane==null) {
                tabPane = newTabPane();
              } else if (tabPane!=null && tabPane.getTabCount()>0) {
                // The previous tab index is kept so that the same tab can be reselected after the
                // rebuild when no slot was preselected.
                s = tabPane.getSelectedIndex();
                tabPane.removeAll();
              }
              Debug.print("sblade="+s);
              int n=0;
              int j=-1;
              // j counts created tabs and is recorded against slot i with setSlotNum. For example,
              // with startBlade 1, bladeCount 4 and port counts 16, -1, 0 and 32, the result is
              // tab 0 for Slot_1 (enabled), no tab for slot 2, tab 1 for Slot_3 (disabled) and tab
              // 2 for Slot_4 (enabled), and portTable holds two tables.
              for (int i = startBlade; i <= bladeCount; i++) {
                n = psd.getNumPorts(i);
                // A negative port count leaves the slot out entirely, without using a tab index.
                if(n<0){
                  continue;
                }
                j++;
                setSlotNum(j,i);
                String id        = "Slot_"+i;
                String bladeState=psd.getBladeState(i);
                JTableX tbl = new JTableX(this);
                tbl.setRowHeight(21);

                tbl.addMouseListener(new AdminMouseAdapter(this,tbl));

                JPanel p = getTablePanel(tbl);

                tabPane.addTab(id, null, p,id+": "+bladeState);
                                //setting tab enable or disable.
                if ((n == 0) || (bladeState.equals("FAULTY"))) {
                  tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
                } else {
                  setTableModel(tbl, i);
                  if((selectedSlot>-1) && (selectedSlot==i)) displaySelectedRow(tbl);
                  portTable.add(tbl);
                }
              }//for (int i = startBlade; i <= bladeCount; i++)

              // A tab is chosen in this order: the enabled tab of the preselected slot, then the
              // first enabled tab, else a "No ports found" message. The chosen slot is written to
              // both the doc and the backup doc.
              boolean noBladeFound = true;
              boolean preSelectedSlot=false;
              if((selectedSlot>-1)){
                for (int i = 0; i < tabPane.getTabCount(); i++) {
                  if(!tabPane.isEnabledAt(i)) continue;
                  if(selectedSlot==getSlotByTabIndex(i)){
                    psd.setSelectedBlade(getSlotByTabIndex(i));
                    PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc();
                    bpsd.setSelectedBlade(getSlotByTabIndex(i));
                    tabPane.setSelectedIndex(i);
                    oldIndex = i;
                    noBladeFound = false;
                    break;
                  }// if(selectedSlot==getSlotByTabIndex(i))                    
                }
              }
              // The fallback also covers a preselected slot whose tab is disabled or missing.
              if (noBladeFound) {
                for (int i = 0; i < tabPane.getTabCount(); i++) {
                  if(tabPane.isEnabledAt(i)){
                    psd.setSelectedBlade(getSlotByTabIndex(i));
                    PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc(); 
                    bpsd.setSelectedBlade(getSlotByTabIndex(i));
                    tabPane.setSelectedIndex(i);
                    oldIndex = i;
                    noBladeFound=false;
                    break;
                  }
                }
              }//if (noBladeFound)
              // No enabled tab exists. Tab 0's panel, or a placeholder tab titled DISPLAY_NAME
              // when none exist, is replaced by a centered message, and the method returns before
              // the selected slot is cleared.
              if (noBladeFound) {
                if (tabPane.getTabCount()==0) {
                  tabPane.addTab(DISPLAY_NAME, new JPanel());
                }
                JPanel cpt = (JPanel)tabPane.getComponentAt(0);
                cpt.removeAll();
                cpt.setLayout(new GridLayout(1,1));
                cpt.add(new JLabel("No ports found in the system!!!", SwingConstants.CENTER));
                tabPane.setSelectedIndex(0);
                return;
              }
              // The preselected slot is used once and then reset to -1 in the context. Without
              // one, the tab shown before the rebuild is restored if it still exists and is
              // enabled.
              if((selectedSlot>-1)) ((SwitchAdminContextIf)getContext()).setSelectedSlot(-1);
              else if(s!=oldIndex && s<tabPane.getTabCount() && tabPane.isEnabledAt(s)){
                tabPane.setSelectedIndex(s);
                oldIndex = s;
              }                            
	    } else {
                          //do this only for terminator
              if (terminatorPanel==null) {
                // Built only on the first terminator-mode call, which also adds the table to
                // portTable once; later calls only replace the model.
                terminatorTable=new JTableX(this);
                terminatorTable.setRowHeight(21);
                terminatorTable.addMouseListener(new AdminMouseAdapter(this,terminatorTable));
                terminatorPanel=newTerminatorPanel(terminatorTable);
                portTable.add(terminatorTable);
              }
              // The start blade, 0 here, is passed as the slot number for the doc lookups.
              setTableModel(terminatorTable,startBlade);
              displaySelectedRow(terminatorTable);

              // The doc and the backup doc record the start blade as the selected blade, and
              // oldIndex takes the same value.
              psd.setSelectedBlade(startBlade);
              PortSettingDoc bpsd = (PortSettingDoc)getBackupDoc(); 
              bpsd.setSelectedBlade(startBlade);
              oldIndex = startBlade;
            }                
          }catch (Exception e) {
            Debug.print("PortSetting: Exception in setPanelFromDoc: "+e.getMessage());
            Debug.printTrace(e);
            getContext().showException(e.getMessage());
          }
	}

//------------------------------------------------------------------------------

	private void setTableModel(JTableX table, int i) {
          // Builds a new model for slot i from the doc's per-port lists and installs it. Column
          // renderers and editors are then rebuilt, because setModel recreates the table's
          // columns.
          PortSettingDoc psd = (PortSettingDoc)getDoc();
          PortSettingModel psm = new PortSettingModel(this);

                
          //Set Up Data Into Model
          psm.setNumPorts(psd.getNumPorts(i));
          psm.setPortLicense(psd.getPortLicense(i));
          psm.setPortSpeed(psd.getPortSpeed(i));
          psm.setTrunkStatus(psd.getTrunkStatus(i));
          psm.setPortStatus(psd.getPortStatus(i));
          psm.setPortStateName(psd.getPortStateName(i));
          // Current Speed reads its own copy of the speed list, so choosing a new speed in Change
          // Speed does not alter Current Speed until apply copies the lists again.
          psm.setCurrentValue(new ArrayList(psd.getPortSpeed(i)));
          psm.setPortName(psd.getPortName(i));
          psm.setPersistentDisable(psd.getPersistentDisable(i));
          psm.setSwitchStatus(psd.getSwitchStatus());
          psm.setInterOpMode(psd.isInterOpMode());
          psm.setAreaID(psd.getAreaID(i)); 
          psm.setHasSwappedPorts(psd.getPsSlots(i));
          psm.setPortType(psd.getPortType(i));
          psm.setAllowFPort(psd.getAllowFPort(i));
          psm.setAllowFLPort(psd.getAllowFLPort(i));
          psm.setAllowEPort(psd.getAllowEPort(i));
          psm.setPhysicalState(psd.getPhysicalState(i));
          psm.setLogicalState(psd.getLogicalState(i));
          // Each slot's comma-separated speed capability strings become label arrays, which
          // renderPortTable turns into per-row combo editors.
          psm.setPortSpeedCap(psm.convertSpeedCaptoSpeedLabel(psd.getPortSpeedCap(i)));

          table.setModel(psm);
          renderPortTable(table);        

          // Columns are fitted to the current width once, and auto-resize is then turned off, so
          // the widths stay fixed and the horizontal scroll bar appears when needed.
          table.sizeColumnsToFit(-1);
          table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                
        }
        
//------------------------------------------------------------------------------

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

//------------------------------------------------------------------------------

	public String getTip() {
          return TOOL_TIP_NAME;
	}
        
//-------------------------------------------------------------------------------------------------

	public void displaySelectedRow(JTable table) {
          // Reads the scrollpane field, so the call must follow the wrapping of this same table;
          // both callers in setPanelFromDoc do this.
          JScrollBar scrollbar=scrollpane.getVerticalScrollBar();
          
          int selectedPort=((SwitchAdminContextIf)getContext()).getSelectedPort();
          int selectedSlot=((SwitchAdminContextIf)getContext()).getSelectedSlot();
          int maxRow = table.getRowCount();
          // The context's selected port is used as a row index. It is selected and marked as the
          // editing row only when the table has that many rows; otherwise a message names the
          // port.
          if(maxRow>selectedPort) {
            table.setRowSelectionInterval(selectedPort,selectedPort);
            table.setEditingRow(selectedPort);
          }else{
            String msg="Invalid Port number "+selectedPort + " is selected. ";
            showMessage("Switch Admin: Ports", msg);
          }
          
          scrollbar.setEnabled(true);
          // The scroll bar is positioned at 20 units per row; for port 10 in a 32-row table the
          // value is 200, the visible amount 50 and the range 0 to 640.
          scrollbar.setValues(selectedPort*20,50,0,(maxRow)*20);
          
        }



  /**
   * Validates the visible slot's allowed port types, prepares warnings for enable or disable
   * changes, and runs the inherited apply. On success it re-syncs every table and refreshes after
   * half a second.
   */
  public int apply() {

    // The initial value is always replaced by either -1 from validation or the result of
    // super.apply.
    int rc = -8;
    boolean displayPersistentWarning	= false;
    boolean displayEnableWarning		= false;
    StringBuffer warning                = new StringBuffer();
    StringBuffer errorMsg               = new StringBuffer();
    PortSettingDoc psd = null;
    PortSettingDoc bpsd = null;
    psd  = (PortSettingDoc)getDoc();
    bpsd = (PortSettingDoc)getBackupDoc();
    
    ArrayList a1=null;
    ArrayList a2=null;
    ArrayList el=null;
    ArrayList fl=null;
    ArrayList ll=null;
    
    int sblade         = 0;
    int startBlade = psd.getStartBlade();
    
    // With no tab pane, in terminator mode, tab index 0 is passed to getSlotByTabIndex.
    if (tabPane != null)  sblade = tabPane.getSelectedIndex();
    
    el = psd.getAllowEPort(getSlotByTabIndex(sblade));
    fl = psd.getAllowFPort(getSlotByTabIndex(sblade));
    ll = psd.getAllowFLPort(getSlotByTabIndex(sblade));
    // Every port must allow the F-Port type or the L-Port type. For example, E only (E true, F
    // false, L false) gives the "E-Port only" error, and all three false gives the "disable all"
    // error.
    for (int i = 0; i < el.size(); i++) {
      if ( (Boolean)el.get(i) && !(Boolean)fl.get(i) && !(Boolean)ll.get(i) ) {
        errorMsg.append("Cannot configure port [")
          .append(i)
          .append("] to be E-Port only.\n");
      }
      else if ( !(Boolean)fl.get(i) && !(Boolean)ll.get(i) ) {
        errorMsg.append("Invalid configuration for port [")
          .append(i)
          .append("]. Not allow to disable all the port types.\n");
      }
    }
    // All errors are shown together in one message, and super.apply is not called.
    if (errorMsg.length() > 0) {
      showException(errorMsg.toString());
      return -1;
    }
    
    // Changes are found by comparing the visible slot's lists in the doc with those in the backup
    // doc, using ArrayList.equals, which compares element by element.
    a1=psd.getPersistentDisable(getSlotByTabIndex(sblade));
    a2=bpsd.getPersistentDisable(getSlotByTabIndex(sblade));
    if(!a1.equals(a2)) {
      displayPersistentWarning=true;
    }
    
    a1=psd.getPortStatus(getSlotByTabIndex(sblade));
    a2=bpsd.getPortStatus(getSlotByTabIndex(sblade));
    if(!a1.equals(a2)) {
      displayEnableWarning=true;
    }
    
    // Only a status change gives "WARNING: Disabling or enabling the port(s) may reconfigure the
    // fabric." A persistent-disable change puts its own sentence first, which already carries the
    // prefix; both texts end with "Would you like to continue?".
    if (displayPersistentWarning) {
      warning.append("WARNING: Persistent disabling or enabling port(s) will disable\n"+
                       "or enable the port(s) immediately.\n");
    }
    if (displayEnableWarning || displayPersistentWarning) {
      if (warning.length()==0) {
        warning.append("WARNING: ");
      }
      warning.append("Disabling or enabling the port(s) may reconfigure the fabric.\n");
    }
    // The text is passed to setDialogMessage and setShowDialog before super.apply runs; with no
    // changes no dialog message is set.
    if (warning.length()>0) {
      warning.append("Would you like to continue?");
      setDialogMessage(null, warning.toString());
      setShowDialog(true);
    }
    
    // The tab that was visible before applying is selected again afterwards.
    rc=super.apply();
    if (tabPane!=null) {
      tabPane.setSelectedIndex(sblade);
    }
    
    // After a successful apply each model gets fresh copies of its status, type and speed lists.
    // Copying the new speeds into the current value makes Current Speed show the applied speeds.
    if (rc == 0) {
      for (int i=0;portTable != null && i < portTable.size();i++) {   
        JTable t = (JTable)portTable.get(i);
        PortSettingModel psm = (PortSettingModel)t.getModel();
        psm.setPortStatus(new ArrayList(psm.getPortStatus()));
        psm.setCurrentValue(new ArrayList(psm.getPortSpeed()));
        psm.setPortType(new ArrayList(psm.getPortType()));
        psm.fireTableDataChanged();
      }
      // The refresh runs on a new thread after a 500 ms sleep, not on the Swing event thread; an
      // interrupted sleep is printed and the refresh still runs.
      Runnable doRefreshThread = new Runnable() {
        public void run() {
          try {
            Thread.currentThread().sleep(500);
          } catch(Exception e) {
            Debug.printTrace(e);
          }
          doRefresh();
        }
      };              
      new Thread(doRefreshThread).start();                 
    }
    return rc;
  }        
        /**
         * Calls the refresh inherited from DocPanel; the Runnable in apply reaches it through this
         * method.
         */
        private void doRefresh() {
           super.refresh();
        }
        
 //---------------------------------------------------------------------

	private static class PortNameColumnRenderer extends JTextField implements TableCellRenderer
	{
          /**
           * The panel reference is stored but not used by this renderer.
           */
          private final PortSettingPanel panel;
                  
          public PortNameColumnRenderer(final PortSettingPanel panel) {
            super();
            this.panel=panel;
            setBorder(BorderFactory.createEmptyBorder());
          }

          public void verifyApplied(){

          }

          /**
           * Shows the port name as plain text and puts it in an HTML tooltip, adding a line break
           * and the name only when it is not empty. A null value leaves the text and tooltip from
           * the previous row, since one instance paints every row.
           */
          public Component getTableCellRendererComponent( 
                   JTable table, Object value, boolean isSelected, 
                   boolean hasFocus, int row, int column) 
          {
            String s=(String)value;
            StringBuffer sb=null;
            if(value!=null){ 
              sb=new StringBuffer();
              sb.append("<html><center>");
              sb.append("Click to change the port name ");
              if(!s.equals("")){
                sb.append(":<br>");
                sb.append(s);
              }
              sb.append("</center></html>");
              setText((String)value);
              setToolTipText(sb.toString());
            }
            return this;
          }
        }
        
 //-------------------------------------------------------------
        private static class AdminMouseAdapter extends MouseAdapter{
          /**
           * Table whose model is checked on each click; the column is taken from the table's
           * selected column, not from the click point.
           */
          JTable table;
          private String ERROR_SWITCHDISABLED="Please enable the switch prior to enabling the port.\n";
          private String ERROR_UNLICENSEPORT="Cannot enable unlicensed ports.\n";
          private String ERROR_INTEROPMODE="Trunking is disabled when switch is in InterOp mode.\n";
          private String ERROR_PERSISTENTDISABLEPORT="Cannot enable persistent disabled ports.\n";
          private final PortSettingPanel panel;
          
          public AdminMouseAdapter(final PortSettingPanel panel,JTable t){
            this.panel=panel;
            table=t;
          }
          /**
           * Runs after a click on the Enable Port or Enable Trunking column and may reverse an
           * edit the user has just made.
           */
          public void mouseClicked(MouseEvent e) {
            PortSettingModel pm=(PortSettingModel)table.getModel();
            
            if(table.getSelectedColumn()==COL_STATUS){              
              ArrayList licensedPort=pm.getPortLicense();
              PortSettingDoc bpsd = (PortSettingDoc)panel.getBackupDoc(); 
              int sblade         = 0;
              boolean fmsMode=((SwitchAdminContextIf)panel.getContext()).getFmsMode();
              if (panel.tabPane != null)  sblade = panel.tabPane.getSelectedIndex();
              ArrayList a2 = bpsd.getPersistentDisable(panel.getSlotByTabIndex(sblade));
              Point p = e.getPoint();
              // The row comes from the click point; the model's persistent-disable value and
              // current status for that row decide which rule applies below.
              int r=table.rowAtPoint(p);
              boolean b1=((Boolean)(pm.getValueAt(r,COL_PERSISTENT))).booleanValue();
              Boolean b2=(Boolean)a2.get(r);
              String licenseStr=(String)pm.getValueAt(r,COL_LICENSE);
              Boolean portStatus=(Boolean)pm.getValueAt(r,COL_STATUS);
              // A null status is treated as enabled.
              boolean pStatus=true;
              if(portStatus!=null) {
                pStatus = portStatus;
              }
              // Rules in order: a disabled switch only shows a message; an unlicensed port ("No",
              // any case) that is enabled is set back to disabled with a message; outside FMS mode
              // a persistent-disabled port that is enabled is set back to disabled with a message;
              // in FMS mode such a port is set to enabled again.
              if (!pm.getSwitchStatus()) {
                DataFormatException d=new DataFormatException(ERROR_SWITCHDISABLED);
                d.setSeverity((byte) 0);
                panel.getContext().showException(d);
              }else if(licenseStr.equalsIgnoreCase("No") && pStatus){
                DataFormatException d=new DataFormatException(ERROR_UNLICENSEPORT);
                d.setSeverity((byte) 0);
                panel.getContext().showException(d);
                pm.setValueAt(new Boolean(false),r,COL_STATUS);
                pm.fireTableDataChanged();                  
              }else if(!fmsMode){
                if(b1 && pStatus){
                  DataFormatException d=new DataFormatException(ERROR_PERSISTENTDISABLEPORT);
                  d.setSeverity((byte) 0);
                  panel.getContext().showException(d);
                  pm.setValueAt(new Boolean(false),r,COL_STATUS);
                  pm.fireTableDataChanged();
                }
              }else if(fmsMode){
                 if(b1 && pStatus && fmsMode){
                  pm.setValueAt(new Boolean(true),r,COL_STATUS);
                  pm.fireTableDataChanged();
                 }
              }
            }else if(table.getSelectedColumn()==COL_TRUNK){
              // Clicking Enable Trunking in InterOp mode shows a message only, because
              // isCellEditable already blocks the edit.
              if(pm.isInterOpMode()){
                DataFormatException d=new DataFormatException(ERROR_INTEROPMODE);
                d.setSeverity((byte) 0);
                panel.getContext().showException(d);
              }
            }
          }
	}
        
 //-------------------------------------------------------------------   
        
        private static class PortTopologyCellRenderer extends JComboBox implements TableCellRenderer
	{
          /**
           * Draws a cell as a combo box holding only the cell's value, using a new one-item model
           * on each call.
           */
          private DefaultComboBoxModel mod;
          private final PortSettingPanel panel;
                  
          public PortTopologyCellRenderer(final PortSettingPanel panel) {
            super();
            this.panel=panel;
            setBorder(BorderFactory.createEmptyBorder());
          }

          public Component getTableCellRendererComponent( 
                   JTable table, Object value, boolean isSelected, 
                   boolean hasFocus, int row, int column) 
          {
            Vector v = new Vector();
            v.add(value);
            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
          }
        }
  
 //-------------------------------------------------------------------------
 //_________________________________________________________________________ 
 //-------------------------------------------------------------------------
        private static class PortSettingModel extends AbstractTableModel
	{
          /**
           * Table model over parallel per-port lists, one row per port, with numPorts rows. The
           * header order defines the COL_ constants, and each getter and setter checks that the
           * row lies inside its list.
           */
          private String[] headers = {"Port Number",
          "Licensed Port","L-Port",
          "F-Port","E-Port",
          "Current Type",
          "Enable Trunking",
          "Enable Port",
          "Persistent Disable",
          "Port State",
          "Current Speed",
          "Change Speed",
          "Port Name"};


          /**
           * The index of a label is the speed code stored in portSpeed: 0 is Negotiate, 1 is 1G, 2
           * is 2G and 3 is 4G.
           */
          private String[] allSpeedLabels = {"Negotiate", "1G",  "2G", "4G"};
          private String[] topologyLabels = {"U-Port", "G-Port[Pt-to-Pt]", "L-Port[Loop]"};
          private int numPorts;
          private ArrayList portLicense;
          private ArrayList persistentDisable;
          private ArrayList trunkStatus;
          private ArrayList portStatus;
          private ArrayList portSpeed;
          private ArrayList portStateName;
          private ArrayList currValue;
          private ArrayList portName;
          private ArrayList areaID;
          private ArrayList portSpeedCap;

          private ArrayList portSpeedLabel;

          private boolean hasSwappedPort;
          private boolean switchStatus;
          private boolean interOpMode;
          private ArrayList portType;
          private ArrayList allowFPort;
          private ArrayList allowEPort;
          private ArrayList allowFLPort;
          private ArrayList logicalState;
          private ArrayList physicalState;
          private final PortSettingPanel panel;

          /**
           * The switch starts as enabled and InterOp mode as off until setTableModel supplies the
           * doc's values.
           */
          private PortSettingModel(final PortSettingPanel panel) {
            this.panel=panel;
            switchStatus = true;
            interOpMode=false;
          }
  
          public ArrayList getPortSpeedCap(){
            return portSpeedCap;
          }
          public void setPortSpeedCap(ArrayList l){
            portSpeedCap=l;
          }  
          /**
           * Turns each comma-separated capability string into a label array that starts with
           * "Negotiate".
           */
          public ArrayList convertSpeedCaptoSpeedLabel(ArrayList l) {
            ArrayList speedList=new ArrayList();
            final int size=l.size();
            for (int j=0;j<size;j++) {
              String s = (String)l.get(j);
              StringTokenizer st = new StringTokenizer(s,",");              
              // Array size assumes one-character speeds with single commas between them; for
              // "1,2,4" the length is 5, (5+1)/2+1 gives 4, and the result is
              // {"Negotiate","1G","2G","4G"}.
              int speedItem=(s.length()+1)/2+1;
              String[] speedLabels=new String[speedItem];
              int i=1;
              speedLabels[0]=new String("Negotiate");
              while(st.hasMoreTokens()){
                speedLabels[i]=new String(st.nextToken()+"G");
                i++;
              }
              speedList.add(speedLabels);
            }
            System.out.println("speedList::"+speedList);
            return speedList;
          }          
          public ArrayList getPortLicense(){
            return portLicense;
          }
          public void setPortLicense(ArrayList l){
            portLicense=l;
          }  
          public void setSwitchStatus(boolean b) {
            switchStatus = b;            
          }
          public boolean getSwitchStatus(){
            return switchStatus;
          }
          public void setInterOpMode(boolean b) {
            interOpMode = b;
          }        
          public boolean isInterOpMode() {
            return interOpMode;
          }
          public void setTrunkStatus(ArrayList v){
            trunkStatus=v;
          }
          public void setPersistentDisable(ArrayList v){
            persistentDisable=v;
          }         
          public void setPortStatus(ArrayList v){
            portStatus=v;
          }
          public void setPortSpeed(ArrayList v){
            portSpeed=v;
          }
          public void setCurrentValue(ArrayList v){
            currValue=v;
          }
          public void setPortName(ArrayList v){
            portName=v;
          }
          public ArrayList getPortName(){
            return portName;
          }
          public void setLogicalState(ArrayList v) {
            logicalState = v;
          }
          public void setPhysicalState(ArrayList v) {
            physicalState = v;
          }
          public ArrayList getLogicalState() {
            return logicalState;
          }
          public ArrayList getPhysicalState() {
            return physicalState;
          }
          public ArrayList getTrunkStatus(){
            return trunkStatus;
          }
          public void setPortStateName(ArrayList v) {
            portStateName = v;
          }
          public ArrayList getPersistentDisable() {
            return persistentDisable;
          }
          public ArrayList getPortStatus() {
            return portStatus;
          }
          public ArrayList getPortSpeed(){
            return portSpeed;
          }
          public void setAllowFPort(ArrayList v){
            allowFPort=v;
          }
          public ArrayList getAllowFPort() {
            return allowFPort;
          }
          public void setAllowFLPort(ArrayList v){
            allowFLPort=v;
          }
          public ArrayList getAllowFLPort() {
            return allowFLPort;
          }
          public void setPortType(ArrayList v) {
            portType=v;
          }
          public ArrayList getPortType() {
            return portType;
          }
          public void setAllowEPort(ArrayList v) {
            allowEPort=v;
          }
          public ArrayList getAllowEPort() {
            return allowEPort;
          }

          /**
           * Case-insensitive lookup of a speed label's index; "2g" gives 2, and an unknown label
           * gives 0, the index of Negotiate.
           */
          public int getSpeedIndex(String label){
            for (int i=0;i<allSpeedLabels.length;i++) {
              if(allSpeedLabels[i].equalsIgnoreCase(label)) return i;
            }
            return 0;
          }
          public void setNumPorts(int n) {
            numPorts = n;
          }
          public void setAreaID(ArrayList aid) {
            areaID=aid;
          }
          public ArrayList getAreaID() {
            return areaID;
          }
          public void setHasSwappedPorts(boolean sp) {
            hasSwappedPort=sp;
          }
          public boolean getHasSwappedPorts() {
            return hasSwappedPort;
          }
          /**
           * Formats a current-speed code: 3 is shown as "4G", other positive codes n as "nG", 0 as
           * "Auto", and a negative code as "N" followed by its absolute value, so -2 gives "N2".
           */
          public String getCurrentSpeed(int idx) {
            if (idx==3) {
              idx++;
            }
            String ret="Unknown";
            if (idx>0) {
              ret=idx+"G";
            } else if (idx==0) {
              ret="Auto";
            } else {
              ret="N"+Math.abs(idx);
            }
            return ret;
          }
          public int getNumPorts() {
            return numPorts;
          }
          public int getColumnCount() {
            return headers.length;
          }
          /**
           * A model with swapped ports renames column 0; renderPortTable looks columns up by this
           * name, so the flag must be set before setModel, as setTableModel does.
           */
          public  String getColumnName(int column) {
            if (hasSwappedPort&&(column == COL_PORTNUMBER)) {
              return "Port (AreaID)";
            }
            return headers[column];
          }
          public  int getRowCount() {
            return numPorts;
          }
          /**
           * Port number, license, current type, state and current speed are read-only; the three
           * allow flags, new speed and name are always editable.
           */
          public  boolean isCellEditable(int row, int col) {	
            boolean ret=false;
            
            switch (col) {
               case COL_PORTNUMBER:
               case COL_LICENSE:
               case COL_PORTTYPE:
               case COL_STATE:
               case COL_SPEED:{
                  ret=false;
               }break;
               case COL_ALLOWFLPORT:
               case COL_ALLOWFPORT:
               case COL_ALLOWEPORT:
               case COL_NEWSPEED:
               case COL_PORTNAME:
                  ret=true;
               break;
               case COL_TRUNK:
                  if (isInterOpMode()) {
                    ret=false;
                  } else {
                    ret=true;
                  }
               break;
               case COL_STATUS:{
                  if ( switchStatus == true ) {
                    ret=true;
                  } else {
                    ret=false;
                  }
               }break;
               // Persistent Disable is editable only when the context is not in FMS mode; this is
               // the last case, so no break is needed.
               case COL_PERSISTENT:{
                  ret = !(((SwitchAdminContextIf)panel.  getContext()).getFmsMode());
               }
            }//Switch
            return ret;
          }
                    
          /**
           * Row 0 decides the class of the whole column, and with it the renderer and editor; for
           * example, the port-number column is Integer when port 0 has no area ID and String when
           * it has one.
           */
          public  Class getColumnClass(int c) {
            return getValueAt(0,c).getClass();
          }
                    
          /**
           * A write whose list is null or too short for the row is ignored without notice.
           */
          public  void setValueAt(Object aValue, int row, int column) {
            switch(column) {
              case COL_ALLOWFLPORT:
                if (allowFLPort!=null&&row<allowFLPort.size()) {
                  allowFLPort.set(row, aValue);
                }
                break;
              case COL_ALLOWFPORT:
               if (allowFPort!=null&&row<allowFPort.size()) {
                 allowFPort.set(row, aValue);
               }
               break;
              case COL_ALLOWEPORT:
               if (allowEPort!=null&&row<allowEPort.size()) {
                 allowEPort.set(row, aValue);
               }
               break;
              case COL_PORTTYPE:
               if (portType!=null&&row<portType.size()) {
                 portType.set(row, aValue);
               }
               break;
            case COL_TRUNK:
               if (trunkStatus!=null&&row<trunkStatus.size()) {
                 trunkStatus.set(row, aValue);
               }
               break;
            case COL_STATUS:
               if (portStatus!=null&&row<portStatus.size()) {
                 portStatus.set(row, aValue);
               }
               break;
            case COL_PERSISTENT:
              if (persistentDisable!=null&&row<persistentDisable.size()) {
                persistentDisable.set(row, aValue);
              }
              break;
              // Stores the index of the chosen label, not the label itself, so choosing "4G"
              // stores 3.
              case COL_NEWSPEED:
                if (portSpeed!=null&&row<portSpeed.size()) {
                  String l = (String)aValue;
                  int sp = getSpeedIndex(l);
                  portSpeed.set(row, new Integer(sp));
                }
                break;
            case COL_PORTNAME:
              // A name longer than maxPortName or containing a comma or semicolon is not stored;
              // the message goes to invalidPortname and is shown at once unless setDocFromPanel is
              // running, in which case setDocFromPanel throws it.
              if (portName!=null&&row<portName.size()) {
                 if(((String)aValue).length()>panel.maxPortName){
                   panel.invalidPortname="Please enter a name in the range 0 to "+panel.maxPortName+"characters.";
                   if(!panel.isSetDoc) panel.getContext().showException(panel.invalidPortname);
                 }else if(((String)aValue).indexOf(",")!=-1 || ((String)aValue).indexOf(";")!=-1){ 
                   panel.invalidPortname="The port name cannot include commas or semi-colons.";
                   if(!panel.isSetDoc) panel.getContext().showException(panel.invalidPortname);
                 }else portName.set(row, aValue);
              }
              break;
            }
          }
           
          /**
           * Cells with no backing data return an empty String rather than null.
           */
          public  Object getValueAt(int row, int col) {
            Object ret=new String("");
            switch (col) {
            // Shows the row number, or "row(area)" when the port has a non-blank area ID.
            case COL_PORTNUMBER:
            {
              String area = "";
              if (areaID!=null&&row<areaID.size()) {
                 area=(String)areaID.get(row);
              }
              if (area != null) {
                if (area.trim().equals("")) {
                  ret = new Integer(row);
                } else {
                  ret = row+"("+area+")";
                }
              } else {
                ret =new Integer(row);
              }
            }
            break;
            case COL_LICENSE:
               if (portLicense!=null&&row<portLicense.size()) {
                 ret=portLicense.get(row);
               }
            break;
            case COL_ALLOWFLPORT:
               if (allowFLPort!=null&&row<allowFLPort.size()) {
                 ret=allowFLPort.get(row);
               }
            break;
            case COL_ALLOWFPORT:
               if (allowFPort!=null&&row<allowFPort.size()) {
                 ret=allowFPort.get(row);
               }
            break;
            case COL_ALLOWEPORT:
               if (allowEPort!=null&&row<allowEPort.size()) {
                 ret=allowEPort.get(row);
               }
            break;
            // When a port's logical state is present and is not "Online", the type is derived from
            // its allow flags instead of the stored type.
            case COL_PORTTYPE:
               if (logicalState != null && row < logicalState.size()) {
                 String str = (String)logicalState.get(row);
                 if (!str.trim().equalsIgnoreCase(ONLINE)) {
                  ret = getOfflinePortType(row);
                 }
                 else {
                    if (portType!=null&&row<portType.size()) {
                      ret=portType.get(row);
                    }
                 }
               }
               else {
                 if (portType!=null&&row<portType.size()) {
                   ret=portType.get(row);
                 }
               }
            break;
            case COL_TRUNK:
               if (trunkStatus!=null&&row<trunkStatus.size()) {
                 ret=trunkStatus.get(row);
               }
            break;
            case COL_STATUS:
               if (portStatus!=null&&row<portStatus.size()) {
                 ret=portStatus.get(row);
               }
            break;
            case COL_PERSISTENT:
              if (persistentDisable!=null&&row<persistentDisable.size()) {
                ret=persistentDisable.get(row);
              }
              break;
            case COL_STATE:
              if (portStateName!=null&&row<portStateName.size()) {
                ret=portStateName.get(row);
              }
              break;
            // Current Speed formats the copied speed code with getCurrentSpeed; a null code counts
            // as 0 and shows "Auto".
            case COL_SPEED:
              if (currValue!=null&&row<currValue.size()) {
                Integer sp = (Integer)currValue.get(row);
                int idx=sp!=null? sp.intValue():0;
                ret = getCurrentSpeed(idx);
              }
            break;
            case COL_NEWSPEED:
              if (portSpeed!=null&&row<portSpeed.size()) {
                Integer sp = (Integer)portSpeed.get(row);
                int idx=sp!=null? sp.intValue():0;
                // Change Speed maps code 4 to label index 3 ("4G") and any code outside 1 to 3 to
                // "Negotiate". For example, 4 gives "4G", 5 gives "Negotiate" and -1 gives
                // "Negotiate".
                if (idx==4) {
                  idx--;
                }
                if (idx<=0||idx>3) {
                  idx=0;
                }
                ret = allSpeedLabels[idx];
              }
            break;
            case COL_PORTNAME:
              if (portName!=null&&row<portName.size()) {
                ret=portName.get(row);
              }
            break;
          }
          return ret;
        }
        /**
         * Needs all three allow lists to hold a Boolean for the row. Examples: L, F and E all set
         * give U-Port; F and E give G-Port; L and E give "E-Port,L-Port"; none set gives
         * "Unknown".
         */
        public String getOfflinePortType(int row) {
          boolean l = ((Boolean)allowFLPort.get(row)).booleanValue();
          boolean f = ((Boolean)allowFPort.get(row)).booleanValue();
          boolean e = ((Boolean)allowEPort.get(row)).booleanValue();
          String ret;
          if ( l ) {
            if ( f ) {
              if ( e ) {
                ret = U_PORT;
              }
              else {
                ret = FL_PORT;
              }
            }
            else {
              if ( e ) {
                ret = EL_PORT;
              }
              else {
                ret = L_PORT;
              }
            }
          }
          else {
            if ( f ) {
              if ( e ) {
                ret = G_PORT;
              }
              else {
                ret = F_PORT;
              }
            }
            else {
              if ( e ) {
                ret = E_PORT;
              }
              else {
                ret = "Unknown";
              }
            }
          }
          return ret;
        }
  }
}
