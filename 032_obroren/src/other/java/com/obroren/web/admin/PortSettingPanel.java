/*
 * Shows and edits per-port settings for a switch's slots, with one Swing table per slot and, when
 * the document's start blade is non-zero, tabs along the bottom. setPanelFromDoc reads a
 * PortSettingDoc and builds a PortSettingModel for each usable slot. Cell edits write into the
 * lists held by that model, and setDocFromPanel commits pending edits and records which slot is
 * selected. apply warns about port enable and disable changes before calling DocPanel's apply,
 * then refreshes after a short delay. stateChanged runs on every tab switch and uses the shared
 * selectedBlade, oldIndex and isStateChanged fields to check unapplied changes on the tab being
 * left.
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
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PortSettingPanel extends DocPanel implements ChangeListener, SwitchAdminConstantsIf {
    private static final String DISPLAY_NAME = "Ports";
    private static final String TOOL_TIP_NAME = "Configure Port Setting parameters";
    private static final int TRUNKCOLUMN = 3;
    
    /**
     * Port-name length limit used when the context's getFmsMode() is true; otherwise
     * setPanelFromDoc uses 32.
     */
    private static final int FICONCUP_MAX_PORTNAME = 24;

    /**
     * Current port-name limit. setPanelFromDoc sets it before any table is built, so the name
     * editor created in renderPortTable and the check in PortSettingModel.setValueAt both see the
     * value for the current mode.
     */
    private int maxPortName = 32;

    private JTabbedPane tabPane;

    private boolean showTrunkInfo = false;
    
    /**
     * The JTables whose cells can hold edits: each enabled slot's table in tab mode, or
     * terminatorTable when the start blade is 0. setDocFromPanel and apply walk this list.
     */
    private ArrayList portTable;    
    private JPanel terminatorPanel;
    private JTable terminatorTable;

    /**
     * Holds a tab index, not a slot number; getSlotByTabIndex turns it into a slot where the
     * document needs one.
     */
    private int selectedBlade;	// 0 is legitimate slot index

    /**
     * Tab index that was selected before the latest change. stateChanged compares it with the new
     * selection to decide whether the slot being left must be verified.
     */
    private int oldIndex;
    /**
     * True only while stateChanged runs. setDocFromPanel then reads selectedBlade rather than the
     * tab pane, because the pane already shows the new tab while the old one is being checked.
     */
    private boolean isStateChanged;
    private boolean isReset;
    /**
     * Set while setDocFromPanel commits table edits, so a rejected port name is only recorded in
     * invalidPortname instead of popping up a message.
     */
    private boolean isSetDoc = false;
    /**
     * Message from the most recent rejected port name. setDocFromPanel clears it first and throws
     * it as a DataFormatException at the end.
     */
    private String invalidPortname = null;

    /**
     * These indexes must match the order of the headers array in PortSettingModel; renderers,
     * editors and the mouse adapter all address columns by them.
     */
    private static final int COL_PORTNUMBER = 0;
    private static final int COL_LICENSE = 1;
    private static final int COL_PERSISTENT = 2;
    private static final int COL_STATUS = 3;
    private static final int COL_TRUNK = 4;
    private static final int COL_STATE = 5;
    private static final int COL_SPEED = 6;
    private static final int COL_NEWSPEED = 7;
    private static final int COL_PORTNAME = 8;
    
    /**
     * Only the button row is built here; the table area is created later by setPanelFromDoc, once
     * the document's blade layout is known.
     */
    public PortSettingPanel()
    {
        setLayout( new BorderLayout() );
        setBorder(getTabPanelBorder());
        add(newSouthPanel(), BorderLayout.SOUTH);
	portTable = new ArrayList();
    }
    
    public int getSelectedBlade() { return selectedBlade; }
    
    private JPanel getTablePanel(JTable t)
    {
        JPanel rc = new JPanel( new BorderLayout() );
        rc.setBorder(getTabPanelBorder());
        rc.add(new JScrollPane(t), BorderLayout.CENTER);
        return rc;

    }

    /**
     * Used only when the start blade is 0: a single table without tabs, placed directly in this
     * panel's centre.
     */
    private JPanel newTerminatorPanel(JTable table) {
        JPanel rc = new JPanel( new BorderLayout() );
        rc.add(new JScrollPane(table), BorderLayout.CENTER);
        add(rc, BorderLayout.CENTER);
        return rc;
    }

    /**
     * Registering this panel as the listener means stateChanged runs on every tab change,
     * including changes made from code through setSelectedIndex or removeAll.
     */
    private JTabbedPane newTabPane()
    {
        JTabbedPane rc = new JTabbedPane( JTabbedPane.BOTTOM );
        rc.addChangeListener( this );
        add( rc, BorderLayout.CENTER );
        return rc;

    }
    
    private JPanel newSouthPanel()
    {
        JPanel s = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

        s.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 pick which of DocPanel's common buttons appendCommonButtons adds to the
        // row.
        BitSet bs = getEmptyCommonButtons();
        bs.set( 1 );
        bs.set( 2 );
        bs.set( 4 );
        appendCommonButtons( s, bs );

        return s;
    }

    /**
     * Columns are found by header name, so this must run after the model is set and must use the
     * model's getColumnName. With swapped ports, column 0 is named "Port (AreaID)" on both sides.
     */
    private void renderPortTable(JTable t) {
        DefaultTableCellRenderer centerRenderer;
        DefaultTableCellRenderer leftRenderer;

        PortSettingModel model = (PortSettingModel)t.getModel();
        int i;
        TableColumn tc = t.getColumn(model.getColumnName(COL_PORTNUMBER));
        centerRenderer = new DefaultTableCellRenderer();

        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        tc.setCellRenderer(centerRenderer);

        tc = t.getColumn(model.getColumnName(COL_STATE));
        tc.setCellRenderer(centerRenderer);
        
        tc = t.getColumn(model.getColumnName(COL_SPEED));
        tc.setCellRenderer(centerRenderer);
	tc = t.getColumn(model.getColumnName(COL_LICENSE));
	tc.setCellRenderer(centerRenderer);
        tc = t.getColumn(model.getColumnName(COL_NEWSPEED));
        // The speed editor takes its choices from entry 0 only. convertSpeedCaptoSpeedLabel stores
        // the same array in every entry, so every row gets the same choices.
        String[] strArray = (String[]) model.getPortSpeedCap().get(0);//Get the Cap values for first row.
        JComboBox comboBox = new JComboBox(strArray);
        
        tc.setCellEditor(new DefaultCellEditor(comboBox));
        
        // Outside editing, the speed cell is drawn as a combo box that holds only the row's
        // current label; the full choice list appears only in the editor above.
        PortSpeedCellRenderer speedRenderer = new PortSpeedCellRenderer(this);
        speedRenderer.setToolTipText("Click to get Port Speed");
        tc.setCellRenderer(speedRenderer);
        
        DefaultCellEditor dce = (DefaultCellEditor) tc.getCellEditor();

	tc = t.getColumn(model.getColumnName(COL_PORTNAME));
	tc.setCellRenderer( new PortNameColumnRenderer(this));
	
	// Port name editor rejects '@', ',' and ';'
	JTextField portNameTF = new JPrtAsciiTextField(maxPortName, "Port name") {
            // The superclass check runs first. A comma, semicolon or '@' is then refused as it is
            // typed, and handleException shows why.
            public boolean isValidChar(char c) {
                if (!super.isValidChar(c))
                    return false;
                if (c == '@' || c == ',' || c == ';') {
                    handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
                    return false;
	        }
                return true;
            }
        };
        
	tc.setCellEditor(new DefaultCellEditor(portNameTF));
	PortNameColumnRenderer pncr = null;
        i = 0;
        CommonMultiLineHeaderRenderer MultiLineRenderer;
        String columnName;
        // Every header, not only the ones given cell renderers above, gets a left-aligned
        // multi-line header renderer.
        for(i = 0; i < model.getColumnCount(); i++){
            columnName = model.getColumnName(i);
            tc = t.getColumn(columnName);
            MultiLineRenderer = new CommonMultiLineHeaderRenderer(columnName,
                    SwingConstants.LEFT);
            tc.setHeaderRenderer(MultiLineRenderer);
        }
        PortSettingModel portSettingModel;
    }
    
    /**
     * Guards tab switches. For example, if tab 0 has unapplied edits and the user clicks tab 2,
     * the edits on tab 0 are verified first. The user can then apply them, discard them, or return
     * to tab 0.
     */
    public void stateChanged(ChangeEvent e)
    {
        int rc = 0;
        try {
            // Cleared in the finally block. Nested calls caused by setSelectedIndex below also
            // clear it when they return.
            isStateChanged = true;
            oldIndex = selectedBlade;
            selectedBlade = tabPane.getSelectedIndex();
            int newIndex = selectedBlade;
            // Re-selecting the same tab, or the nested event fired when this method moves the
            // selection back, ends here.
            if (oldIndex == selectedBlade) {
                return;
            }
            try {
                // After removeAll or a rebuild, the old index may not name a tab any more, so
                // there is nothing to verify.
                if (oldIndex < 0 || oldIndex >= tabPane.getTabCount())
                    return;
                // verifyApplied must see the tab being left. selectedBlade is pointed back at it
                // for the check and moved forward only if the check passes.
                selectedBlade = oldIndex;
                verifyApplied();
                selectedBlade = newIndex;
                oldIndex = selectedBlade;
            } catch (ChangesNotAppliedException cnae) {
                // Dialog result 0 applies the old tab's changes, 1 discards them through reset,
                // and anything else cancels the switch.
                int userResponse =  showDialog("Changes not applied", null);
                if (userResponse == 0)  {
                    rc = apply(null, null, false);
                    if (rc != 0) {
                        // Setting selectedBlade before setSelectedIndex makes the nested
                        // stateChanged call find the two indexes equal and return at once.
                        selectedBlade = oldIndex;
                        tabPane.setSelectedIndex(selectedBlade);
                        return;
                    }
                    selectedBlade = newIndex;
                } else if (userResponse == 1)  {
                    selectedBlade = newIndex;
                    reset();
                } else {
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);                    
                }
                return;
            } catch (DataFormatException de) {
                int userResponse =
                    showDialog("Changes Not Applied",  de.getMessage() +
                               "\nThe changes can not be saved.\n" +
                               "Do you want to go back?",
                               JOptionPane.YES_NO_OPTION,
                               JOptionPane.ERROR_MESSAGE);
                // selectedBlade still equals oldIndex here, because verifyApplied threw before the
                // new index was restored. Going back with setSelectedIndex therefore ends in the
                // nested call's early return.
                if (userResponse == JOptionPane.NO_OPTION) {
                    selectedBlade = newIndex;
                    reset();
                } else {
                    tabPane.setSelectedIndex(oldIndex);
                }
                return;
            }
        } catch (Exception ex) {
            Debug.print("PortSetting: Exception in stateChanged method.");
            Debug.printTrace(ex);
            getContext().showException(ex.getMessage());
        } finally {
            isStateChanged = false;
        }
    }

    /**
     * Commits every pending cell edit into the table models, then records the chosen slot in both
     * the document and the backup document. Other failures are shown in place, but a rejected port
     * name reaches the caller as a DataFormatException.
     */
    public final void setDocFromPanel() throws DataFormatException {
        int idx = 0;
        int setDocSlot = -1;
        try {
            PortSettingDoc doc = (PortSettingDoc)getDoc();
	    int startBlade = doc.getStartBlade();
            // With isSetDoc true, a port-name rejection raised by committing an edit only fills
            // invalidPortname.
            isSetDoc = true;
	    invalidPortname = null;
	    if (startBlade == 0) {
		stopTableEdits(terminatorTable);
	    } else if (portTable != null) {
		for (int i=0; i<portTable.size(); i++) {
		    stopTableEdits((JTable)portTable.get(i));
		}
	    }
            isSetDoc = false;

            // A start blade of 0 means no tabs, and setPanelFromDoc has already stored that slot.
            if (startBlade > 0) {
	        if (!isStateChanged) {
		    setDocSlot = tabPane.getSelectedIndex();
	        } else {
		    setDocSlot = getSelectedBlade();
	        }
    	        // A negative index means the tab pane has no selection, so no slot can be
    	        // recorded.
    	        if (setDocSlot < 0) {
		    getContext().showException("No Active Slots to Change.");
		    return;
	        }
    	        doc.setSelectedBlade(getSlotByTabIndex(setDocSlot));
                ((PortSettingDoc)getBackupDoc()).setSelectedBlade(getSlotByTabIndex(setDocSlot));
	    }
        } catch (Exception ex) {
            Debug.printTrace(ex);
            getContext().showException("PortSetting: Exception in setDocFromPanel: " + ex.getMessage());
        }
	// Thrown after the try block, so the generic catch above cannot swallow it.
	if (invalidPortname != null)
	    throw new DataFormatException(invalidPortname);
    }

    /**
     * Rebuilds the table area from the document. A non-zero start blade gives one tab per slot
     * that has a port count of 0 or more; otherwise a single reused table is used. The first
     * enabled tab becomes the selected slot in both documents, and the earlier selection is
     * restored when it is still usable.
     */
    public final void setPanelFromDoc()
    {
        int idx = 0;
	int selectedTab = 0;
        int selectedIdx = 0;
	try {
            PortSettingDoc doc = (PortSettingDoc)getDoc();
            if(doc == null)
            {
                getContext().showException("PortSettingPanel: Doc is NULL");
                return;
            }
            int numBlades = doc.getBladeCount();
            int startBlade  = doc.getStartBlade();
	    // The mode must be known before any table is built, because renderPortTable creates the
	    // name editor with this limit.
	    maxPortName = (((SwitchAdminContextIf)getContext()).getFmsMode())?
			FICONCUP_MAX_PORTNAME : 32;

            if (startBlade != 0) {
		if (portTable != null && portTable.size() > 0) {
		    portTable.clear();
		}
		// When tabs are rebuilt, the previously selected index is kept so it can be restored once
		// the new tabs exist.
		if (tabPane == null) {
		    tabPane = newTabPane();
		} else if (tabPane != null && tabPane.getTabCount() > 0) {
		    selectedTab = tabPane.getSelectedIndex();
		    tabPane.removeAll();
		}
                JPanel newPanel;
		boolean allDisabled = true;
		int index = 0;
		int slotByTabIndex = -1;
                // The loop runs from startBlade up to and including numBlades. slotByTabIndex
                // counts only the tabs created, so tabs stay contiguous when slots are skipped.
                // Example: start 1, count 4, port counts 16, -1, 0, 32 give tabs Slot_1, Slot_3
                // and Slot_4 at indexes 0, 1 and 2, and setSlotNum receives (0,1), (1,3) and
                // (2,4).
                for(int i=startBlade; i<=numBlades; i++) {
		    int port = doc.getNumPorts(i);
		    // A negative port count produces no tab at all.
		    if (port >= 0) {
		        slotByTabIndex++;
			setSlotNum(slotByTabIndex,i);
	                String slotName = "Slot_"+i;

			String status = doc.getBladeState(i);

	                JTable table = new JTable();
			table.setRowHeight(21);
	                table.addMouseListener(new AdminMouseAdapter(this, table));
	                newPanel = getTablePanel(table);
                
	                tabPane.addTab(slotName, null, newPanel, slotName+": "+status);

		        index = tabPane.indexOfTab(slotName);

			// A slot with no ports, or one whose state is FAULTY, still gets a tab, but the tab is
			// disabled, has no model and is not added to portTable.
			if (port == 0 || status.equals("FAULTY")) {
		            tabPane.setEnabledAt(index, false);
			} else {
			    allDisabled = false;
			    setTableModel(table,i);
		            portTable.add(table);
			}
		    }
	        }
		int setDocSlot = 0;
		boolean found = false;
		// The first enabled tab becomes the selected slot in both the document and the backup
		// document, and oldIndex is matched to it so stateChanged has nothing to verify.
		for (int i=0; i<tabPane.getTabCount(); i++) {
		    if (tabPane.isEnabledAt(i)) {
    		        doc.setSelectedBlade(getSlotByTabIndex(i));
                        ((PortSettingDoc)getBackupDoc()).setSelectedBlade(getSlotByTabIndex(i));
			tabPane.setSelectedIndex(i);
			oldIndex = i;
			found = true;
			break;
		    }
		}
		// With no usable slot, the first tab, or a new one named "Ports" when no tab exists, is
		// emptied and shows a single message instead.
		if (allDisabled) {
		    if (tabPane.getTabCount() == 0) {
			tabPane.addTab(DISPLAY_NAME, new JPanel());
		    }
		    newPanel = (JPanel)tabPane.getComponentAt(0);
		    newPanel.removeAll();
		    newPanel.setLayout(new GridLayout(1,1));
		    newPanel.add(new JLabel("No ports found in the system!!!",JLabel.CENTER));
		    tabPane.setSelectedIndex(0);
		} else if (selectedTab != oldIndex && selectedTab < tabPane.getTabCount()
			   && tabPane.isEnabledAt(selectedTab)) {
		    // The tab selected before the rebuild wins over the first enabled one, provided it
		    // still exists and is enabled.
		    tabPane.setSelectedIndex(selectedTab);
		    oldIndex = selectedTab;
		}
            } else {
		// Without tabs, the table is created once and added to portTable once; later calls only
		// give it a new model.
		if (terminatorPanel == null) {
		    terminatorTable = new JTable();
		    terminatorTable.setRowHeight(21);
		    terminatorTable.addMouseListener(
			    new AdminMouseAdapter(this, terminatorTable));
		    terminatorPanel = newTerminatorPanel(terminatorTable);
                    portTable.add(terminatorTable);
		}
		setTableModel(terminatorTable, startBlade);
		

		// Here the start blade itself is stored as the selected slot, with no tab-to-slot mapping
		// involved.
		doc.setSelectedBlade(startBlade);
                ((PortSettingDoc)getBackupDoc()).setSelectedBlade(startBlade);
		oldIndex = startBlade;
	    }
            

	} catch (Exception ex) {
            Debug.print("PortSetting: Exception in setPanelFromDoc: " + ex.getMessage());
            Debug.printTrace(ex);
            getContext().showException(ex.getMessage());  
        }
    }


    /**
     * Builds a fresh model from the document's per-slot lists. It must be followed by
     * renderPortTable, because setting a new model makes the JTable rebuild its columns and drop
     * earlier renderers and editors.
     */
    private void setTableModel(JTable table, int slot) {
        PortSettingDoc doc = (PortSettingDoc)getDoc();

	PortSettingModel tableModel = new PortSettingModel(this);

        tableModel.setNumPorts(doc.getNumPorts(slot));
	tableModel.setPortLicense(doc.getPortLicense(slot));
	tableModel.setPortSpeed(doc.getPortSpeed(slot));
        tableModel.setTrunkStatus(doc.getTrunkStatus(slot));
        tableModel.setPortStatus(doc.getPortStatus(slot));
	tableModel.setPortStateName(doc.getPortStateName(slot));
        // A copy of the speeds, so Current Speed keeps showing the value read from the document
        // while Change Speed edits portSpeed.
        tableModel.setCurrentValue(new ArrayList(doc.getPortSpeed(slot)));   
	tableModel.setPortName(doc.getPortName(slot));
        tableModel.setPersistentDisable(doc.getPersistentDisable(slot));
        tableModel.setSwitchStatus(doc.getSwitchStatus());
        tableModel.setInterOpMode(doc.isInterOpMode());
	tableModel.setAreaID(doc.getAreaID(slot));
	tableModel.setHasSwappedPorts(doc.getPsSlots(slot));
        Debug.print("speed from doc = "+doc.getPortSpeedCap(slot));
        tableModel.setPortSpeedCap(tableModel.convertSpeedCaptoSpeedLabel(doc.getPortSpeedCap(slot)));    
        
	// The speed caps are converted to labels before this point, because renderPortTable reads
	// entry 0 of them to build the speed editor.
	table.setModel(tableModel);
	renderPortTable(table);
	table.sizeColumnsToFit(-1);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    public String getDisplayName() { return DISPLAY_NAME; }
    
    public String getTip() { return TOOL_TIP_NAME; }

    /**
     * Compares the current slot's persistent-disable and port-status lists between the document
     * and the backup. When either differs, a warning is handed to setDialogMessage and
     * setShowDialog(true) is set before DocPanel's apply runs. On success (0) it refreshes each
     * table's cached state and starts a delayed refresh.
     */
    public int apply()
    {
    	int rc = -8;
        boolean persistentPortHasChanged = false;
        boolean portStatusChangeHasChanged = false;        
        
        StringBuffer tempWarningMsg = new StringBuffer();	   
        String confirmMsg = null;
        String tempStatus = null;
	Object[] confirmMsgArray = null;

	PortSettingDoc doc = (PortSettingDoc)getDoc();
        PortSettingDoc backupdoc = (PortSettingDoc)getBackupDoc();
        
        ArrayList docPersistentDisable = null;
        ArrayList backupdocPersistentDisable = null;

	int startBlade = doc.getStartBlade();
        int slot = 0;
       
        // Without a tab pane (start blade 0), tab index 0 is used for the slot lookups.
        if(tabPane != null){
            slot = tabPane.getSelectedIndex();
        }
        docPersistentDisable = doc.getPersistentDisable(getSlotByTabIndex(slot));
        backupdocPersistentDisable = backupdoc.getPersistentDisable(getSlotByTabIndex(slot));
        if(!docPersistentDisable.equals(backupdocPersistentDisable)) {
            persistentPortHasChanged = true;
        } 
        ArrayList docPortStatus = doc.getPortStatus(getSlotByTabIndex(slot));
        ArrayList backupdocPortStatus = backupdoc.getPortStatus(getSlotByTabIndex(slot));
        if(!docPortStatus.equals(backupdocPortStatus)) {
            portStatusChangeHasChanged = true;
        }
        if (persistentPortHasChanged) {
            tempWarningMsg.append("WARNING: Persistent disabling or enabling port(s) will disable\n" +
                "or enable the port(s) immediately.\n");              
        }
        // Example: if only port status changed, the text becomes "WARNING: Disabling or enabling
        // the port(s) may reconfigure the fabric." followed by the question. If persistent disable
        // changed, the persistent warning comes first and this sentence follows it without a
        // second "WARNING: ".
        if (portStatusChangeHasChanged || persistentPortHasChanged) {
            if (tempWarningMsg.length() == 0) 
                tempWarningMsg.append("WARNING: ");
            tempWarningMsg.append("Disabling or enabling the port(s) may reconfigure the fabric.\n");
        }
        if (tempWarningMsg.length() > 0) {
           tempWarningMsg.append("Would you like to continue?");
           setDialogMessage(null, tempWarningMsg.toString());
           setShowDialog(true);
        }
        rc =super.apply();
	// Puts back the tab that was selected when apply started.
	if (tabPane != null) {
            tabPane.setSelectedIndex(slot);
	}
	if (rc == 0) {
            for (int i=0; portTable!=null && i<portTable.size(); i++) {
                PortSettingModel portTableModel = (PortSettingModel)((JTable)portTable.get(i)).getModel();
                // New list copies detach each model from the lists it held before. The Current
                // Speed column now shows the speeds just applied.
                portTableModel.setPortStatus(new ArrayList(portTableModel.getPortStatus()));
                portTableModel.setCurrentValue(new ArrayList(portTableModel.getPortSpeed()));    
                portTableModel.fireTableDataChanged();
    	    }
            
            // Refresh the panel shortly after applying, on a separate thread
            Runnable refreshTask = new Runnable() {
                // Waits 500 ms on a separate thread before calling refresh; an interrupted sleep
                // is only traced, and the refresh still happens.
                public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(500L);
                    } catch(Exception e) {
                        Debug.printTrace(e);
                    }
                    PortSettingPanel.this.doRefresh();
                }
            };
            (new Thread(refreshTask)).start();
	}
        return rc;        
    }
    
    /**
     * Gives the anonymous refresh task a way to reach DocPanel's refresh.
     */
    private void doRefresh() {
        super.refresh();
    }
    
    /**
     * A single text field is reused to draw every port-name cell, with its border removed so it
     * looks like a plain cell.
     */
    private static class PortNameColumnRenderer extends JTextField
            implements TableCellRenderer {
	public PortNameColumnRenderer(PortSettingPanel panel) {
            owner = panel;
	    setBorder(BorderFactory.createEmptyBorder());
        }
        
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
	    String str = (String) value;
	    
	    /*
	     * Add a tooltip showing the port name.
	     */
	    if (value != null) {
	        // Example: for the name "uplink" the tooltip reads "Click to change the port name
	        // :<br>uplink" inside html centre tags; for an empty name only the prompt is shown.
	        StringBuffer sb = new StringBuffer();
	        sb.append("<html><center>");
	        sb.append("Click to change the port name ");
                if (!str.equals("")) {
                    sb.append(":<br>");
	            sb.append(str);
                }
		sb.append("</center></html>");
	        setText((String)value);
		setToolTipText(sb.toString());
	    }
	    return this;
	}
        private final PortSettingPanel owner;
    }
    
    /**
     * Reacts to clicks on a slot's table. It explains why an enable or trunk change is refused and
     * undoes enables that cannot take effect.
     */
    private static class AdminMouseAdapter extends MouseAdapter {
	public AdminMouseAdapter(PortSettingPanel panel, JTable table) {
            owner = panel;
	    ERROR_SWITCHDISABLED = "Please enable the switch prior to enabling the port.\n";
	    ERROR_UNLICENSEPORT = "Cannot enable unlicensed ports.\n";
	    ERROR_INTEROPMODE = "Trunking is disabled when switch is in InterOp mode.\n";
	    ERROR_PERSISTENTDISABLEPORT = "Cannot enable persistent disabled ports.\n";
	    this.table = table;
	}
	/**
	 * Uses the table's selected column rather than the column under the pointer; the row comes
	 * from the click point.
	 */
	public void mouseClicked(MouseEvent e) {
	    PortSettingModel portTableModel =
		    (PortSettingModel)table.getModel();
	    if (table.getSelectedColumn() == COL_STATUS) {
		ArrayList tempList = portTableModel.getPortLicense();

                PortSettingDoc backupdoc = (PortSettingDoc)owner.getBackupDoc();
                int slot = 0;
                if(owner.tabPane != null){
                   slot = owner.tabPane.getSelectedIndex();
                }
                ArrayList backupdocPersistentDisable = backupdoc.getPersistentDisable(owner.getSlotByTabIndex(slot));
		Point p = e.getPoint();
		// The backup document's persistent-disable value for this row (b2) is only printed; the
		// decision uses the model's value b.
		int r = table.rowAtPoint(p);
  		boolean b = ((Boolean)portTableModel.getValueAt(r, COL_PERSISTENT)).booleanValue();
		Boolean b2 = (Boolean)backupdocPersistentDisable.get(r);
		String licensestr = (String)portTableModel.getValueAt(r, COL_LICENSE);
		Debug.print("p="+p+" r="+r+" licenseStr="+licensestr);

		Boolean status = (Boolean)portTableModel.getValueAt(r, COL_STATUS);
		boolean pStatus = true;
		if (status != null)
		    pStatus = status.booleanValue();

                Debug.print("pStatus="+pStatus+" b1="+b+" b2="+b2);

                // The checks run in order, and only the first that matches applies. A disabled
                // switch only shows a message. An enabled unlicensed port ("No", in any letter
                // case) or an enabled persistently disabled port gets a message and has its status
                // set back to false.
                if (!portTableModel.getSwitchStatus()) {
		    DataFormatException de = new DataFormatException(
			    ERROR_SWITCHDISABLED);
		    de.setSeverity((byte) 0);
                    owner.getContext().showException(de);
		} else if (licensestr.equalsIgnoreCase("No") && pStatus) {
		    DataFormatException de = new DataFormatException(
			    ERROR_UNLICENSEPORT);
		    de.setSeverity((byte) 0);
                    owner.getContext().showException(de);
		    portTableModel.setValueAt(new Boolean(false), r, COL_STATUS);
                    portTableModel.fireTableDataChanged();
		} else if (b && pStatus) {
                    Debug.print("pStatus 1 ="+pStatus+" b1="+b+" b2="+b2);
		    DataFormatException de = new DataFormatException(
			    ERROR_PERSISTENTDISABLEPORT);
		    de.setSeverity((byte) 0);
                    owner.getContext().showException(de);
		    portTableModel.setValueAt(new Boolean(false), r, COL_STATUS);
                    portTableModel.fireTableDataChanged();
		}
	    } else if (table.getSelectedColumn() == COL_TRUNK) {
		// isCellEditable already blocks this column in InterOp mode, so a click here only explains
		// why.
		if (portTableModel.isInterOpMode()) {
		    DataFormatException de = new DataFormatException(
			    ERROR_INTEROPMODE);
		    de.setSeverity((byte) 0);
                    owner.getContext().showException(de);
		}
	    }
        }

        private final PortSettingPanel owner;
	JTable table;
	private String ERROR_SWITCHDISABLED;
	private String ERROR_UNLICENSEPORT;
	private String ERROR_INTEROPMODE;
	private String ERROR_PERSISTENTDISABLEPORT;
    }

    /**
     * Holds one slot's per-port lists, with one row per port up to numPorts. Reads return an empty
     * string when a list is missing or shorter than the row, and writes outside a list's range are
     * ignored. The speed columns translate between stored numbers and text labels.
     */
    private static class PortSettingModel extends AbstractTableModel {
        private PortSettingModel(PortSettingPanel panel) {
            owner = panel;
            // The header order must follow the COL_ constants.
            headers = new String[] {"Port Number","Licensed Port", "Persistent Disable","Enable Port",
	    "Enable Trunking", "Port State", "Current Speed","Change Speed", "Port Name"};
	    allSpeedLabels = new String[] {"Negotiate", "1G", "2G", "4G"};
	    switchStatus = true;
	    interOpMode = false;
        }
        public ArrayList getPortSpeedCap() { return portSpeedCap; }
        public void setPortSpeedCap(ArrayList list) { portSpeedCap = list; }

        /**
         * Builds one set of speed labels from the first entry, a comma-separated list of numbers.
         * It returns a list with as many references to that same array as the input has entries.
         */
        public ArrayList convertSpeedCaptoSpeedLabel(ArrayList list){
            ArrayList newList = new ArrayList();
            String str;
            String line=(String)list.get(0);
            StringTokenizer stk = new StringTokenizer(line,",");
            // Example: "1,2,4" has length 5, so the array gets (5+1)/2+1 = 4 places and holds
            // "Negotiate", "1G", "2G", "4G".
            String [] strSpeed = new String[(line.length()+1)/2+1];//create a string list for speed label.
            int index = 1;
            strSpeed[0] = new String("Negotiate");//Negotiate is the first entry
            while(stk.hasMoreTokens()){
                strSpeed[index] = new String(stk.nextToken()+"G");//add unit 'G'
                index++;
            }
            for(int i = 0; i< list.size(); i++){
                newList.add(strSpeed);
            }
            return newList;
        }
	public ArrayList getPortLicense() { return portLicense; }
        public void setPortLicense(ArrayList list) { portLicense = list; }
        public void setSwitchStatus(boolean b) { switchStatus = b; }
        public boolean getSwitchStatus() { return switchStatus; }

        public void setInterOpMode(boolean b) { interOpMode = b; }
        public boolean isInterOpMode() { return interOpMode; }

        public void setTrunkStatus(ArrayList list) { trunkStatus = list; }
        public void setPersistentDisable(ArrayList list) { persistentDisable = list; }
        public void setPortStatus(ArrayList list) { portStatus = list; }
        public void setPortSpeed(ArrayList list) { portSpeed = list; }
        public void setCurrentValue(ArrayList list) { currValue = list; }
        public void setPortName(ArrayList list)	{ portName = list; }
	public ArrayList getPortName() { return portName;   }
        public ArrayList getTrunkStatus() { return trunkStatus; }
        public void setPortStateName(ArrayList list) { portStateName = list; }
        public ArrayList getPersistentDisable() { return persistentDisable; }
        public ArrayList getPortStatus() { return portStatus; }
        public ArrayList getPortSpeed() { return portSpeed; }
        /**
         * Position of a label in allSpeedLabels, ignoring letter case. Any label not found, for
         * example "8G", maps to 0, which is Negotiate.
         */
        public int getSpeedIndex(String speed){
    	    for (int i=0; i<allSpeedLabels.length; i++) 
		if (allSpeedLabels[i].equalsIgnoreCase(speed)) 
		    return i;
	    return 0;
	}
        public void setNumPorts(int num) { numPorts = num; }
        public void setAreaID(ArrayList list) { areaID = list; }
	public ArrayList getAreaID() { return areaID; }
	public void setHasSwappedPorts(boolean b) { hasSwappedPort = b; }
        public boolean getHasSwappedPorts() { return hasSwappedPort; }

	/**
	 * Turns a stored speed number into text: 1 gives "1G", 2 gives "2G", 3 gives "4G", 0 gives
	 * "Auto", and -2 gives "N2".
	 */
	public String getCurrentSpeed(int speed) {
	    // speed value 3 stands for 4G
	    if (speed == 3) speed++;
	    String result = "Unknown";
	    if (speed > 0) result = speed + "G";
            else if (speed == 0)
	    	result = "Auto";
	    else result = "N"+Math.abs(speed);
	    return result;
        }
        
        public int getNumPorts() { return numPorts; }
        public int getColumnCount() { return headers.length; }
        /**
         * renderPortTable looks up columns by this same name, so the port column is found by "Port
         * (AreaID)" whenever ports are swapped.
         */
        public String getColumnName(int column) { 
	    if (hasSwappedPort && column == COL_PORTNUMBER)
		return "Port (AreaID)";
	    return headers[column]; 
	}
        public int getRowCount() { return numPorts; }
        /**
         * The persistent-disable column is editable only outside FMS mode. Enable Port is editable
         * only while the switch is enabled, and Enable Trunking only outside InterOp mode.
         */
        public boolean isCellEditable(int row, int column) {
            switch (column) {
                case COL_PORTNUMBER:
                case COL_LICENSE:
                case COL_STATE:
                case COL_SPEED:
		    return false;
                case COL_PERSISTENT:
		    return !((SwitchAdminContextIf) owner.getContext()).
				getFmsMode();
                case COL_STATUS:
                    if (switchStatus) 
			return true;
		    return false;
                case COL_TRUNK:
		    if (isInterOpMode()) 
			return false;
		    return true;
		case COL_NEWSPEED:
		case COL_PORTNAME:
                    return true;
                default:
                    return false;
            }
        }
        /**
         * The class comes from row 0's value, so Boolean lists show as check boxes. A missing list
         * or zero rows gives String.
         */
        public Class getColumnClass(int column) { return getValueAt(0, column).getClass(); }
        /**
         * Writes go straight into the model's lists at the given row.
         */
        public void setValueAt(Object value, int row, int column)
        {
	    switch (column) {
	        // Trunking column
	        case COL_TRUNK:
		    if (trunkStatus != null && row < trunkStatus.size())
	                trunkStatus.set(row, value);		
		    break;
	        case COL_PERSISTENT:
		    if (persistentDisable != null && row < persistentDisable.size()) {
	                persistentDisable.set(row, value);
	            }
	            break;
	        case COL_STATUS:
		    if (portStatus != null && row < portStatus.size()) {
		        portStatus.set(row, value);
		    }
		    break;
	        case COL_NEWSPEED:
		    if (portSpeed != null && row < portSpeed.size()) {
	                // The label is stored as its index: "2G" is stored as 2 and "4G" as 3.
	                // getValueAt and getCurrentSpeed both read 3 as 4G.
	                int i=getSpeedIndex((String)value);
                        portSpeed.set(row, new Integer(i));
                    }
		    break;
	        case COL_PORTNAME:
		    if (portName != null && row < portName.size()) {
			// Example: in FMS mode the limit is 24, so a 25-character name is refused. The old
			// name is kept and the message is stored for setDocFromPanel.
			if (((String)value).length() > owner.maxPortName) {
			    owner.invalidPortname =
			    "Please enter a name in the range 0 to "+ owner.maxPortName + "characters.";
		    	    // During setDocFromPanel the message is not shown here; it is thrown later as
		    	    // a DataFormatException.
		    	    if (!owner.isSetDoc)
		    	        owner.getContext().showException(owner.invalidPortname);
			} else if (((String)value).indexOf(",") != -1
			|| ((String)value).indexOf(";") != -1) {
			    owner.invalidPortname =
				"The port name cannot include commas or semi-colons.";
		    	    if (!owner.isSetDoc)
		    	        owner.getContext().showException(owner.invalidPortname);
			} else {
			    portName.set(row, value);
			}
		    }
	    }
        }

        public Object getValueAt(int row, int column)
        {
            Object result = new String("");

            switch(column)
            {
               case COL_PORTNUMBER:
			// Example: row 5 with area ID "05" shows "5(05)". A blank ID shows the Integer 5, and
			// a null or missing ID also shows the plain row number.
			String thisID = "";
			if (areaID != null && row < areaID.size())
			    thisID = (String)areaID.get(row);
			if (thisID != null) {
		    		if (thisID.trim().equals("")) 
                        		result = new Integer(row);
			    	else
			        	result = row+ "("+thisID + ")";
			} else {
			    result = new Integer(row);
			}  
                        break;
                case COL_LICENSE:
			if (portLicense != null && row < portLicense.size())
                        	result = portLicense.get(row);
                        break;
                case COL_PERSISTENT:
			if (persistentDisable != null && row < persistentDisable.size())
                        	result = persistentDisable.get(row);				
                        break;
                 case COL_STATUS:
			if (portStatus != null && row < portStatus.size())
                            result = portStatus.get(row);
                        break;
                case COL_TRUNK:
			if (trunkStatus != null && row < trunkStatus.size())
                            result = trunkStatus.get(row);
                        break;
                case COL_STATE:
			if (portStateName != null && row < portStateName.size())
                            result = portStateName.get(row);
                        break;
                 case COL_SPEED:
			// A null entry counts as 0, so it shows "Auto".
			if (currValue != null && row < currValue.size()) {
                          Integer i = (Integer)currValue.get(row);
			  result = getCurrentSpeed((i != null) ? i.intValue() : 0);
			}
                        break;
                 case COL_NEWSPEED:
			if (portSpeed != null && row < portSpeed.size()) {
			    Integer s = (Integer)portSpeed.get(row);
			    int sp = (s != null) ? s.intValue() : 0;

			    // Both 3 and 4 show "4G". Anything outside 1 to 3 after that step, for example 0,
			    // -1 or 7, shows "Negotiate".
			    if (sp == 4) 
				sp--;
			    if (sp <= 0 || sp > 3) {
                                sp = 0;
                            }
                            result = allSpeedLabels[sp];	
			}
                        break;
		case COL_PORTNAME:
			if (portName != null && row < portName.size())
			    result = portName.get(row);
			break;
                default:
                    break;
            }
            
            return result;
        }
        private final PortSettingPanel owner;
        private String[] headers;
	private String[] allSpeedLabels;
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
   }
    /**
     * Draws the speed cell as a closed combo box. A new one-item model is built on every paint, so
     * it shows only the cell's value.
     */
    private static class PortSpeedCellRenderer extends JComboBox implements TableCellRenderer {
        public PortSpeedCellRenderer(PortSettingPanel panel) {
            owner = panel;
            setBorder(BorderFactory.createEmptyBorder());
	}        
         public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Vector _data = new Vector();
            _data.add(value);
            mod = new DefaultComboBoxModel(_data);
            setModel(mod);
            return this;
	}
        private final PortSettingPanel owner;
        private DefaultComboBoxModel mod;
    }
}
