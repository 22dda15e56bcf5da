/*
 * Provides an admin panel for editing per-port long distance settings of a switch, backed by a
 * PortSettingDoc that the DocPanel base class supplies along with a backup copy. setPanelFromDoc
 * rebuilds the view from the document. It makes one JTable per blade that has ports, each backed
 * by an EFDataModel that keeps the document's lists and changes them in place when the user edits
 * the level or desired-distance cells. When the start blade is 0 a single table fills the panel;
 * otherwise each slot gets a tab, and stateChanged checks for unapplied edits before letting the
 * user leave a tab. setDocFromPanel copies the compatibility radio choice and the selected slot
 * into both documents. apply validates the desired distances of changed auto-level ports against
 * speed-dependent ranges before handing off to the base class.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Also acts as the ChangeListener of its own tab pane, registered in the constructor, so each tab
 * switch runs stateChanged.
 */
public class ExtendedFabricPanel extends DocPanel implements
                                  SwitchAdminConstantsIf,
                                  ChangeListener {
    public static final String DISPLAY_NAME = "Extended Fabric";
    private final String DOC_TIP =
        "Long Distance Port Configuration.";

     
    /**
     * Created in the constructor but only added to the panel's centre the first time
     * setPanelFromDoc runs in multi-blade mode.
     */
    private JTabbedPane 		tabPane;
    /**
     * Holds the last table panel built; in single-blade mode it is removed before the panel is
     * rebuilt.
     */
    private JPanel 			centerPanel;
    /**
     * Holds the JTables of blades that received a data model, so setDocFromPanel and apply can
     * stop their cell edits.
     */
    private ArrayList			portTable;
    /**
     * A tab index, not a slot number; getSlotByTabIndex turns it into a slot. It stays 0 in
     * single-blade mode.
     */
    private int 			selectedBlade;
    /**
     * The tab that was selected before the current change; stateChanged and setPanelFromDoc use it
     * to return to that tab.
     */
    private int				oldIndex;
    /**
     * True only while stateChanged runs; setDocFromPanel then reads the tab from selectedBlade
     * instead of the tab pane, whose selection has already moved.
     */
    private boolean 			isStateChanged;
    private boolean			isReset;
    /**
     * Set during apply while a confirmation warning is queued, and cleared once the base apply
     * returns.
     */
    private boolean             displayInfo = false;
    private JLabel              info;

    private ButtonGroup       efmGroup;
    private JRadioButton      enableEfm;
    private JRadioButton      disableEfm;


    /**
     * Level values stored per port are indices into EFDataModel.allLevels, where 5 is "LD: Auto"
     * and 0 is "L0: Normal".
     */
    private static final int LD_AUTO = 5;
    private static final int LEVEL_L0 = 0;

    /**
     * Must match the order of EFDataModel.headers, because columns are looked up both by index and
     * by header name.
     */
    private static final int COL_PORTNUMBER	    = 0;
    private static final int COL_DEGRADED	    = 1;
    private static final int COL_SPEED		    = 2;
    private static final int COL_ALLOCATED	    = 3;
    private static final int COL_ACTUAL_DISTANCE    = 4;
    private static final int COL_MAXIMUM_DISTANCE   = 5;
    private static final int COL_LONGDISTANCE	    = 6;

    /**
     * Valid desired distance in km for an auto-level port, by speed: 10 to 500 for 1G, 10 to 250
     * for 2G, 10 to 125 for 4G.
     */
    private static final int MIN_DISTANCE = 10;
    private static final int MAX_DISTANCE_1G = 500;
    private static final int MAX_DISTANCE_2G = 250;
    private static final int MAX_DISTANCE_4G = 125;

    private static final String ERROR_MSG1 = 
        "VCXLT Link Init can be configured only when \n" +
            "Long Distance (>L0) feature is turned on.";

    public static final String ERROR_MSG6 =
        "Cannot set the long distance level for a trunked port.\n" +
            "Please disable trunking first.";

    public static final String ERROR_MSG8 = 
        "Please enter an integer value within the valid range.";

    public static final String ERROR_MSG9 = 
        "WARNING: This switch will not join the fabric if this long distance compatibility\n" + 
            "configuration does not match that of other switches in the fabric.\n" +
            "Please make sure all switches in the fabric have the same configuration.";

    public static final String ERROR_MSG10 =
        "Please enter a desired distance value less than 10 km.\n";

    public static final String ERROR_MSG11 =
        "Please enter a desired distance value between 10 km - 500 km.\n";

    public static final String ERROR_MSG12 = 
        "Please enter a desired distance value between 10 km - 250 km.\n";

    public static final String ERROR_MSG14 = 
        "Please enter a desired distance value bwtween 10 km - 125 km.\n";

    /**
     * The tab pane is created here but not added, because setPanelFromDoc decides between tabbed
     * and single-table layout. The bottom strip stacks the compatibility radios above the common
     * buttons.
     */
    public ExtendedFabricPanel() {
        setLayout(new BorderLayout());
        JPanel p;

        setBorder(getTabPanelBorder());
        tabPane = new JTabbedPane(SwingConstants.BOTTOM);
        tabPane.addChangeListener(this);

        p = new JPanel(new BorderLayout());
        p.add(getNorthPanel(), BorderLayout.CENTER);
        p.add(getSouthPanel(), BorderLayout.SOUTH);
        add(p, BorderLayout.SOUTH);
        portTable = new ArrayList();
    }

    /**
     * Neither radio starts selected; setPanelFromDoc selects one from the document's ext mode and
     * enables both only while the switch is disabled.
     */
    private JPanel getNorthPanel() {
        JPanel np = new JPanel(new FlowLayout(FlowLayout.LEFT));

        np.setBorder(new TitledBorder("Long Distance Compatibility"));

        JLabel label = new JLabel(
            "WARNING: Before changing this configuration, " +
                "please consult your switch vendor.");

        // One listener serves both buttons and tells them apart by source.
        CustomListener customListener = new CustomListener();

        // The group keeps the two choices mutually exclusive, so setDocFromPanel can read exactly
        // one selected button once the panel is filled.
        efmGroup = new ButtonGroup();

        enableEfm = new JRadioButton("On", false);
        enableEfm.setActionCommand("Enabled");
        enableEfm.setToolTipText("Turn ON the long distance compatibility");
        enableEfm.addActionListener(customListener);
        efmGroup.add(enableEfm);

        disableEfm = new JRadioButton("Off", false);
        disableEfm.setActionCommand("Disabled");
        disableEfm.setToolTipText("Turn OFF the long distance compatibility");
        disableEfm.addActionListener(customListener);
        efmGroup.add(disableEfm);

        np.add(enableEfm);
        np.add(disableEfm);

        np.setToolTipText("Please disable switch before change long distance compatibility.");
        setSWEnabledWarning(np);

        JPanel mid = new JPanel(new BorderLayout());
        mid.add(label, BorderLayout.NORTH);
        mid.add(np, BorderLayout.CENTER);

        return mid;
    }

    /**
     * Shows the fabric-mismatch warning only when the click moves away from the backup document's
     * ext mode, that is, away from the last loaded or applied state. It does not touch the
     * document; setDocFromPanel reads the radios later.
     */
    class CustomListener implements ActionListener{

	public void actionPerformed(ActionEvent e) {
            JRadioButton jrb = (JRadioButton)e.getSource();
            String title = "Switch Admin: Change Long Distance Compatibility Confirmation";
            PortSettingDoc doc = (PortSettingDoc) getBackupDoc();
	    if ((jrb == disableEfm && doc.getExtMode())  
                || (jrb == enableEfm && !doc.getExtMode())   ) {
	    
                showMessage(title, 
                    ERROR_MSG9);
            } 
	}

    }

    /**
     * The set bit positions choose which of the base class's common buttons appendCommonButtons
     * adds to the right-aligned strip.
     */
    private JPanel getSouthPanel() {
        JPanel sp = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        sp.setBorder(getCommonButtonBorder());
        BitSet buttons = getEmptyCommonButtons();

        buttons.set(1);
        buttons.set(2);
        buttons.set(4);
        appendCommonButtons(sp, buttons);

        return sp;
    }


    /**
     * Columns are fetched by header name, so header names must stay unique. Every column except
     * the long distance one shares a centring renderer. The long distance column gets a combo
     * editor and a combo-looking renderer. Every header is drawn on up to two lines.
     */
    private void renderPortTable(JTable table) {
	EFDataModel model = (EFDataModel)table.getModel();
	
	// Make sure all values are center aligned
	DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
	cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	  
	// Port Number 
	table.getColumn(model.getColumnName(COL_PORTNUMBER))
	     .setCellRenderer(cellRenderer);

        // Port Speed
	table.getColumn(model.getColumnName(COL_SPEED))
	    .setCellRenderer(cellRenderer);
	  
	// Port Degraded Mode 
	table.getColumn(model.getColumnName(COL_DEGRADED))
	    .setCellRenderer(cellRenderer);
	  
	// Port Buffer Allocated 
	table.getColumn(model.getColumnName(COL_ALLOCATED))
	    .setCellRenderer(cellRenderer);
		  
	// Port Actual Distance 
	table.getColumn(model.getColumnName(COL_ACTUAL_DISTANCE))
	    .setCellRenderer(cellRenderer);

	// Port Maximum Distance 
	table.getColumn(model.getColumnName(COL_MAXIMUM_DISTANCE))
	    .setCellRenderer(cellRenderer);

	// Port Long Distance
	TableColumn landistaceColumn = table.getColumn(model.getColumnName(COL_LONGDISTANCE));
		
	// Set up the editor for the ldistance cells.
	JComboBox portDistaceCombo = new JComboBox();
        // Each table gets its own editor, whose list renderer is tied to that table.
        landistaceColumn.setCellEditor(new PortCellEditor(this, portDistaceCombo,table));

        // Set up tool tips for the ld distance cells.
	PortDistanceCellRenderer renderer  = new PortDistanceCellRenderer(this);
	renderer.setToolTipText("Click to get Long Distance Level");
	landistaceColumn.setCellRenderer(renderer);

	// Runs over every column, including the long distance one, to give each a multi-line header.
	int colCount = model.getColumnCount();
	for (int i = 0; i < colCount; ++i) {
            String columnName = model.getColumnName(i);
            TableColumn column = table.getColumn(columnName);
            column.setHeaderRenderer(new CommonMultiLineHeaderRenderer(
                columnName, 2));
	}
    }

    /**
     * Returns a tab index, not a slot number.
     */
    private int getSelectedBlade() {
	return selectedBlade;
    }




    private JPanel getTablePanel(JTable table) {
        JPanel sp = new JPanel(new BorderLayout());

        sp.setBorder(getTabPanelBorder());
        sp.add(new JScrollPane(table), BorderLayout.CENTER);

        return sp;
    }
    /**
     * Listens to the change event of the Tabbed Pane.
     */
    public void stateChanged(ChangeEvent e) {
        int ret = 0;

        try {
            isStateChanged = true;
            int changedId;

            // oldIndex takes the previous selection before selectedBlade is overwritten with the
            // tab the user clicked.
            oldIndex = selectedBlade;
            selectedBlade = tabPane.getSelectedIndex();
            changedId = selectedBlade;
            // Equal indices also cover the re-entrant call caused by the setSelectedIndex calls
            // further down.
            if (oldIndex == selectedBlade) {
                return;
            }

            try {
                // An out-of-range old index, such as -1 after the tabs were rebuilt, skips the
                // unapplied-changes check entirely.
                if (oldIndex < 0 || oldIndex >= tabPane.getTabCount()) {
                    return;
                }
                // While isStateChanged is true, setDocFromPanel takes its tab from selectedBlade,
                // so a call during this check targets the tab being left.
                selectedBlade = oldIndex;   // for verify
                verifyApplied();
                selectedBlade = changedId; // restore
                oldIndex = selectedBlade;
            } catch (ChangesNotAppliedException cnae) {
                /**
                 * The first choice applies the changes, the second one
                 * discards them; otherwise the previous tab stays selected.
                 */
                int res = showDialog("Changes not applied", null);
                if (res == 0) {
                    // A non-zero result means the apply failed or was refused, so the view goes
                    // back to the old tab and the document keeps the old blade.
                    ret = apply(null, null, false);
                    if (ret != 0) {
                        // doc does not change
                        // focus reman on old one
                        selectedBlade = oldIndex;
                        // selectedBlade is set before this call so the change event it fires
                        // returns early.
                        tabPane.setSelectedIndex(selectedBlade);
                        return;	// do not change the tab
                    }
                    selectedBlade = changedId; // restore
                    return;	 		
                } else if (res == 1) {
                    selectedBlade = changedId; // restore
                    // Discarding reloads from the backup state while B stays selected.
                    reset();
                    return;	
                } else {
                    // Any other answer, such as closing the dialog, keeps the user on the previous
                    // tab.
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);
                    return;
                }
            } catch (DataFormatException dfe) {
		// A malformed value cannot be saved. Choosing the first option returns to the old tab;
		// anything else discards the edits and moves to the new tab.
		int res = showDialog("Changes Not Applied", 		
			dfe.getMessage() +				
                    "\nThe changes can not be saved." +
			"\nDo you want to go back?", 0, 0);
		
		if (res == 0) {
                    // selectedBlade still holds oldIndex from the verify step, so the event fired
                    // here sees no change.
                    tabPane.setSelectedIndex(oldIndex);
                    return;
		} else {	
		    selectedBlade = changedId;
		    reset();
                    return;
		}
	    } 

	} catch (Exception ex) {
            Debug.print("ExtendedFabricSetting: Exception in stateChanged method.");
            Debug.printTrace(ex);
            getContext().showException(ex.getMessage());
        }
        finally  {
	    // Cleared even on the early returns, so later calls to setDocFromPanel go back to reading
	    // the tab pane.
	    isStateChanged = false;

	}
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }


    /**
     * The method sets the value in the Document Object from 
     * the user selection in panel.
     */
    public final void setDocFromPanel() throws DataFormatException {

	PortSettingDoc doc = null;

        try {
            doc = (PortSettingDoc) getDoc();

	    // If neither radio is selected, the document's ext mode is left unchanged.
	    if (enableEfm.isSelected()) {
		doc.setExtMode(true);
	    } else if (disableEfm.isSelected() ) {
		doc.setExtMode(false);
	    }

	    int startBlade = doc.getStartBlade();

	    /******* Stop editing in all table */
	    if (portTable != null) {
		// Stopping the edits commits half-typed cell values into the models' lists before the
		// document is used.
		for(int i=0;i< portTable.size();i++){
		    stopTableEdits((JTable)portTable.get(i));
		}
	    }		
	    
	    if (startBlade == 0) {
		doc.setSelectedBlade(0);
		selectedBlade = startBlade;
	    } 

	    
	    // A missing context attribute counts as disabled.
	    Object obj = (Object) getContext().getAttribute("extFabEnabled");
	    if (null != obj) {
		doc.setExtFabMode(((Boolean) obj).booleanValue());
	    } else {
		doc.setExtFabMode(false);
	    }
	    
	    int tabIndex = 0;	
	    if (startBlade == 0) {
		tabIndex = getSelectedBlade();
               
	    } else {
		// Outside a tab switch the live selection is used. During stateChanged the tab pane
		// already shows the new tab, so selectedBlade, set back to the old tab, is used instead.
		if (!isStateChanged) {
		    tabIndex = tabPane.getSelectedIndex();
		} else {
		    tabIndex = getSelectedBlade();
		}
                
	    }
	    

	    // A negative index means the tab pane has no selection, for example when it holds no tabs.
	    if (tabIndex < 0) {		
		showException ("No Active Slots to Change.");
		return;
	    }

	    
           // Tabs can skip slots, so the tab index is mapped to its slot. Both documents get the
           // same slot so later comparisons look at the same blade.
           doc.setSelectedBlade(getSlotByTabIndex(tabIndex));
	   ((PortSettingDoc) getBackupDoc()).setSelectedBlade(getSlotByTabIndex(tabIndex));

	    
        } catch (Exception e) {
	    showException("ExtendedFabric: Exception in setDocFromPanel: " + e.getMessage());
          }
    }

    /**
     * The method takes the port settings document data 
     * from documentator and sets the appropriate values to 
     * panel.
     */
    public final void setPanelFromDoc() {
        int noOfPorts = 0;
		
	int lastTabId = 0;
        boolean extFabLicense = false;

        try {
    	    PortSettingDoc doc = (PortSettingDoc) getDoc();
	    if (doc == null) {
		getContext().showException("ExtendedFabricPanel: Doc is NULL");
		return;
	    }

	    /**
	     * Rebuilds the panel from the document data.
	     **/
	    
            if (portTable != null && (portTable.size() > 0)) {
		// Old tables are dropped so portTable only holds tables of the rebuild.
		portTable.clear();
            }

    	
	    // With the license, the full set of six levels is offered in the editor; without it only
	    // L0 and LE are offered.
	    Object obj = (Object) getContext().getAttribute("extFabLicense");
	    
	    // Determines which long distance levels are offered.
	    if (null != obj) {
		extFabLicense = ((Boolean) obj).booleanValue();
	    }
	    
            // Get the number of blades
            int bladeCount = doc.getBladeCount();

	    int bladeId = doc.getStartBlade();
	    if (doc.getExtMode()) {
		enableEfm.setSelected(true);
	    } else {
		disableEfm.setSelected(true);
            }

	    // The compatibility setting can only be changed while the switch is disabled.
	    if(getContext().isSwitchEnabled()) {
	        enableEfm.setEnabled(false);
		disableEfm.setEnabled(false);
	    } else {
		enableEfm.setEnabled(true);
		disableEfm.setEnabled(true);
	    }

	    /**
	     * A single blade is shown directly in the panel, several blades
	     * are shown in the tabbed pane.
	     */
	    if (bladeId == 0) {
                if (centerPanel != null) {
                    remove(centerPanel);
		    centerPanel = null;
                }
	    } else {
	        if (tabPane != null) {	
                    if (tabPane.getTabCount() > 0) {
		        // Remembers the selected tab before removeAll so the same tab can be reselected
		        // after the rebuild.
		        lastTabId = tabPane.getSelectedIndex();
		        tabPane.removeAll();
                    } else {
		        // An empty tab pane here means the first build, so the tab pane is added to the
		        // panel only once.
		        add(tabPane, BorderLayout.CENTER);
                    }
                }
	    }

	    // Create a tab for each blade; FAULTY or empty blades are disabled
	    int tabIndex = -1;
	    // Runs from the start blade up to and including the blade count.
	    for (int i = bladeId; i <= bladeCount; ++i) {
		noOfPorts = doc.getNumPorts(i);
		       
                Debug.print("Num of ports: " + noOfPorts);
		// A negative port count gives the slot no tab at all, so tab indices and slots drift
		// apart. For example, with start blade 1 and slot 2 at -1, tab 0 is Slot_1 and tab 1 is
		// Slot_3; setSlotNum records this mapping.
		if (noOfPorts >= 0) {
		    ++tabIndex;
		    // Map the tab index to its slot.
		    setSlotNum(tabIndex, i);
		    String tabName = "Slot_" + i;
		    String tabTip = doc.getBladeState(i);
		    
		    JTable table = new JTable();
		    table.setRowHeight(21);
		    JPanel panel =  getTablePanel(table);
		    // Overwritten on each pass, so only the last panel built is kept.
		    centerPanel = panel;	
		    
		    if (bladeId == 0) {
			add(panel, BorderLayout.CENTER);
                        doc.setSelectedBlade(0);
			selectedBlade = bladeId;
			validate();
		    } else {
		        tabPane.addTab(tabName, null, panel, tabName + ": " +tabTip);
                    }

		    // A slot with zero ports or in the FAULTY state keeps an empty tab that is disabled,
		    // gets no data model, and is not added to portTable.
		    if ((noOfPorts == 0) || tabTip.equals("FAULTY")) {
			if (bladeId > 0)
			    tabPane.setEnabledAt(tabPane.indexOfTab(tabName), false);	
			continue;
		    } 
		    else {
			// The model keeps the document's lists as given, so edits in the table change those
			// lists directly.
			EFDataModel model = new EFDataModel(this);
			
			// Set the various data views of the PortSettingDoc into the table model
			model.setCurrentWeight(doc.getCurrentWeight(i));
			model.setNewWeight(doc.getNewWeight(i));
			model.setNumPorts(doc.getNumPorts(i));
			// Also snapshots the level list inside the model.
			model.setPortDistance(doc.getPortDistance(i));
			model.setPortSpeed(doc.getPortSpeed(i));
			model.setBufferAllocated(doc.getBufferAllocated(i));
			model.setActualDistance(doc.getActualDistance(i));
			// Also snapshots the desired distances, so switching a port back to LD Auto can
			// restore its original value.
			model.setEstimatedDistance(doc.getEstimatedDistance(i));
			model.setDegradedMode(doc.getDegradedMode(i));
			
			model.setBufferDesired(doc.getBufferDesired(i));
			model.setExtLicense(extFabLicense);
			table.setModel(model);
			portTable.add(table);
			renderPortTable(table);
			table.sizeColumnsToFit(-1);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		    }
		}
            }

	    // Single-blade mode selects blade 0 in both documents.
	    if (bladeId == 0) {
	        doc.setSelectedBlade(0);
                ((PortSettingDoc) getBackupDoc()).setSelectedBlade(0);
	        oldIndex = bladeId;
		selectedBlade = bladeId;
	    } else {
		boolean isNoSlots = true;
		// Selects the first enabled tab and points both documents at its slot.
		for (int i = 0; i < tabPane.getTabCount();++i) {
                    if (!tabPane.isEnabledAt(i)) {
			continue;	    
                    }
		    doc.setSelectedBlade(getSlotByTabIndex(i));
                    ((PortSettingDoc) getBackupDoc()).setSelectedBlade(getSlotByTabIndex(i));
		    tabPane.setSelectedIndex(i);

		    oldIndex = i;
		    isNoSlots = false;
		    break;
                }
                // When every tab is disabled, the first tab's table is replaced with a notice.
                if (isNoSlots) {
                    JPanel panel = (JPanel)tabPane.getComponentAt(0);
                    panel.removeAll();
                    panel.setLayout(new GridLayout(1, 1));
                    panel.add(new JLabel("No ports found in the system!!!", JLabel.CENTER));
                    tabPane.setSelectedIndex(0);
		    return;
		}
                // Goes back to the tab that was selected before the rebuild, if it is enabled and
                // differs from the first enabled tab.
                if (lastTabId != oldIndex && tabPane.isEnabledAt(lastTabId)) {
	   	    tabPane.setSelectedIndex(lastTabId);
		    oldIndex = lastTabId;
		}
	    }
	} catch (Exception e) {
            Debug.print("ExtendedFabricPanel: Exception in setPanelFromDoc: " + e.getMessage());
            Debug.printTrace(e);
            getContext().showException(e.getMessage());
	}
    }

    /**
     * Returns -8 when there is no document, -2 when validation fails, and otherwise the base class
     * result. Only the selected blade is validated.
     */
    public int apply() {

        int ret = -8;
	int index = 0;
	int startBlade = 0;
	PortSettingDoc doc = null; 
	PortSettingDoc bdoc = null; 
	ArrayList str = null;
	ArrayList old = null;
	ArrayList backupOld = null;
	ArrayList ltbuf = null;
	ArrayList ltbufd = null;

	/******* Stop editing in all table */
	if (portTable != null) {
	    // Committing pending cell edits first makes the lists compared below hold what the user
	    // typed.
	    for (int i = 0; i< portTable.size();i++){
		stopTableEdits((JTable)portTable.get(i));
	    }
	}

	if (tabPane != null) {
	    index  = tabPane.getSelectedIndex();
        }
	bdoc = (PortSettingDoc) getBackupDoc();

	try {
	    doc = (PortSettingDoc) getDoc();

	    if (doc == null) {
		getContext().showException("ExtendedFabricPanel: Doc is NULL");
		return ret;
	    }
	    startBlade = doc.getStartBlade();

	} catch (Exception ex) {
	    Debug.print("ExtendedFabricPanel: Exception in apply method.");
	    getContext().showException(ex.getMessage());
	}

	// Single-blade switches use blade 0; otherwise the selected tab is mapped to its slot.
	int bladeId = 0;	
	if (startBlade == 0) {
	    bladeId = 0;
	} else {
	    bladeId = getSlotByTabIndex(index);
	}

	str = doc.getPortSpeed(bladeId);

	old = doc.getPortDistance(bladeId);	
	backupOld = bdoc.getPortDistance(bladeId);	
	ltbuf = doc.getEstimatedDistance(bladeId);
	ltbufd = bdoc.getEstimatedDistance(bladeId);

        int sp = 1;
	StringBuffer errorMsg = new StringBuffer();
        for (int i = 0; i < ltbuf.size(); ++i) {
	    // Only ports whose level or desired distance differs from the backup document and whose
	    // level is LD Auto are range-checked.
	    boolean doit =  (!(ltbuf.get(i).equals(ltbufd.get(i)))) ||
                    (!(old.get(i).equals(backupOld.get(i))));
	    if ((doit) &&
		(((Integer)old.get(i)).intValue() == LD_AUTO)) {   
		try {
	    	    sp = ((Integer) str.get(i)).intValue();
	    	    // Negative speeds are checked with their absolute value, so "N4" uses the 4G
	    	    // range.
	    	    sp = Math.abs(sp);
		    Debug.print("sp= " + sp);
		    String num = (String)ltbuf.get(i);
		    int val = Integer.parseInt(num);
		    // Example: a 2G port at index 3 with "300" fails the 10 to 250 range and adds "Port 3:
		    // " followed by ERROR_MSG12. Speeds other than 1, 2 or 4, including 0 (Auto), use the
		    // 1G range of 10 to 500.
		    switch(sp) {
	    		case 1 :
                            if (val > MAX_DISTANCE_1G || val < MIN_DISTANCE) {
                                errorMsg.append("Port " + i + ": " + ERROR_MSG11);
                            } 
	    		    break;
	    		case 2 :
                            if (val > MAX_DISTANCE_2G || val < MIN_DISTANCE) {
                                errorMsg.append("Port " + i + ": " +ERROR_MSG12);
                            } 
	    		    break;
		    	case 4 :
	     		    if (val > MAX_DISTANCE_4G || val < MIN_DISTANCE) {
                                errorMsg.append("Port " + i + ": " + ERROR_MSG14);
                            } 
	    		    break;
	    		default:
	     		    if (val > MAX_DISTANCE_1G || val < MIN_DISTANCE) {
                                errorMsg.append("Port " + i + ": " + ERROR_MSG11);
                            } 
	    		    break;
                    }


		} catch (Exception nx) {
                    // A value that is not an integer ends up here. The message is picked by speed
                    // the same way the switch above picks it.
                    if (sp == 1) {
                        errorMsg.append("Port " + i + ": " + ERROR_MSG11);
                    } else if (sp == 0) {
                        errorMsg.append("Port " + i + ": " + ERROR_MSG11);
                    } else if (sp == 2) {
                        errorMsg.append("Port " + i + ": " + ERROR_MSG12);
                    } else if (sp == 4) {
                        errorMsg.append("Port " + i + ": " + ERROR_MSG14);
                    } else {
                        errorMsg.append("Port " + i + ": " + ERROR_MSG11);
                    }
		}
	    }
       	}

        // All port errors are shown together, and nothing is passed to the base class.
        if (errorMsg.length() > 0) {
            showErrorDialog(errorMsg.toString());
            return -2;
        } else if (!old.equals(backupOld) ||
                   !ltbuf.equals(ltbufd)) {
	    StringBuffer warning_message = new StringBuffer();
	    warning_message.append("WARNING: Changing the long distance settings may result").append("\n");
	    warning_message.append("in some ports becoming disabled due to lack of buffer credits.").append("\n");
	    warning_message.append("Would you like to continue?");

	    setDialogMessage(null, warning_message.toString());
	    setShowDialog(true);
	    displayInfo = true;
	}

	// After the base apply, the tab that was selected when apply began is reselected.
	ret = super.apply();
	if (tabPane != null) {
	    tabPane.setSelectedIndex(index);
	}
	if (ret == 0) {
	    showContent();
	}

	displayInfo = false;

	return  ret;    

    } 


    private void showErrorDialog(String errorMsg) {
        // Shown as a warning dialog owned by the applet's parent frame.
        JOptionPane.showMessageDialog(getContext().getAppletParentFrame(),
                                      errorMsg,
                                      DISPLAY_NAME + " Error",
                                      JOptionPane.WARNING_MESSAGE);
    }


    private static class VCXltCellRenderer extends JCheckBox
        implements TableCellRenderer {
        
        private final ExtendedFabricPanel owner;

        public VCXltCellRenderer(ExtendedFabricPanel ownerpanel) {
            owner = ownerpanel;
            // Border unselected cell fix
            setBorder(BorderFactory.createEmptyBorder());
        }

        public Component getTableCellRendererComponent(JTable table, Object value, 
						       boolean isSelected, boolean hasFocus, int row, int column) {
	    String s = "";
            String cmp = "VC Translation Link Initialization ";
            boolean b = ((Boolean) value).booleanValue();
            setSelected(b);
            s = (b) ? "(Enabled)" : "(Disabled)";
            setToolTipText(cmp + s);
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            
            return this;
        }
    }


    /**
     * Draws each entry of the level combo; values are expected to be the level strings.
     */
    static class ComboBoxRenderer extends JLabel implements ListCellRenderer {

	private final ExtendedFabricPanel owner;

	private int port;
	private JTable table;


	public ComboBoxRenderer(ExtendedFabricPanel ownerpanel, JTable t) {
	    super();
	    owner = ownerpanel;
	    port = 0;
	    setOpaque(true);
	    setHorizontalAlignment(LEFT);
	    setVerticalAlignment(CENTER);
	    table = t;
	}

	public Component getListCellRendererComponent( JList list, Object value,
                                                       int index, boolean isSelected, boolean cellHasFocus ) {
	
	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    } else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }
	   

	    String  itv = (String)value; 
	    setText(itv);
	    return this;
	}

	void setPort(int p) {
	    port = p;
	}

	
    }

    /**
     * Edits the long distance cell with a combo whose choices are rebuilt on each edit from the
     * row's port speed and the license flag.
     */
    private static class PortCellEditor extends DefaultCellEditor {
	
	private DefaultComboBoxModel mod;
	private JComboBox jcb;
	private ComboBoxRenderer cbr;
	private final ExtendedFabricPanel owner;

	public PortCellEditor(ExtendedFabricPanel ownerpanel, JComboBox lt, JTable table) {
	    super(lt);
	    owner = ownerpanel;
	    cbr = new ComboBoxRenderer(owner, table);
	    lt.setRenderer(cbr);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
	    // Add items to the combo box
	    jcb = (JComboBox)super.getTableCellEditorComponent(table,value,isSelected,row,column);
	    
	    Vector v = new Vector();
	    v.add(value);
	    	    
	    EFDataModel model = (EFDataModel) table.getModel();
	    
	    // An absolute speed of 1 uses the 1G list; any other speed uses the 2G list. Both lists
	    // shrink to L0 and LE without the license.
	    int port_speed = Math.abs( model.getPortSpeed(row));
            if (port_speed == 1) {
       	        mod = new DefaultComboBoxModel(model.getLevels());
	    } else {
		mod = new DefaultComboBoxModel(model.getLevels2G());
	    }
           
	    jcb.setModel(mod);
	    // The cell value is one of the allLevels strings, so it selects the matching entry when
	    // that level is offered.
	    jcb.setSelectedItem(value);
	    cbr.setPort(row);
            
	    return jcb;
                
	}
	
	
    }

    // Table model holding the port data of one blade
    private static class EFDataModel extends AbstractTableModel {
	    
	private String[] headers;
        private String[] allLevels;
	private String[] levels;
	private String[] basicLevels;
	private String[] levels2G;
	private String[] basicLevels2G;
		
	private int	 numPorts;
	
	private ArrayList portData;
	private ArrayList currValue;
	
	private ArrayList portSpeed;
	private ArrayList bufferAllocated;
	private ArrayList actualDistance;	
	private ArrayList estimatedDistance;	
	private ArrayList bestimatedDistance;	
	private ArrayList bufferDesired;
	private ArrayList degradedMode;
	private ArrayList vxShareCredit;
        private final ExtendedFabricPanel owner;

	boolean extLicense;
	
	private ArrayList currentWeight;
	private ArrayList newWeight;
		
	private EFDataModel(ExtendedFabricPanel ownerpanel) {
            owner = ownerpanel;
	    // Order must match the COL_ constants.
	    headers = new String[] {"Port Number","Buffer Limited","Port Speed","Buffer Usage","Actual Distance(km)","Desired Distance(km)", "Long Distance"};	
            // The index in this array is the level number stored per port: 0 L0, 1 L1, 2 L2, 3 LE,
            // 4 L0.5, 5 LD Auto.
            allLevels = new String[] {"L0: Normal", "L1: <= 50 km",
                    "L2: <= 100 km", "LE: <= 10 km", "L0.5: <= 25 km", "LD: Auto"};
            // The editor shows levels ordered by distance rather than by stored number.
            levels = new String[] {allLevels[0], allLevels[3], allLevels[4], 
                               allLevels[1], allLevels[2], allLevels[5]};
            // Without the license only L0 and LE are offered.
            basicLevels = new String[] {allLevels[0], allLevels[3]};
	    levels2G = new String[] {allLevels[0], allLevels[3], allLevels[4], 
				     allLevels[1], allLevels[2], allLevels[5]};
	    basicLevels2G = new String[] {allLevels[0], allLevels[3]};
	}
	
	public void setCurrentWeight(ArrayList Weight) {
	    currentWeight = Weight;
	}
	
	public void setNewWeight(ArrayList Weight) {
	    newWeight = Weight;
	}
	
	public void setPortDistance(ArrayList portData) {
	    this.portData = portData;	
	    this.currValue = new ArrayList (portData);    
	}
	
	public void setPortSpeed(ArrayList portSpeed) {
	    this.portSpeed = portSpeed;
	}

	public ArrayList getPortSpeed() {
	    return this.portSpeed;
	}

	/**
	 * Rows beyond the speed list report 2. Values are parsed from their string form, so they may
	 * be 0 or negative.
	 */
	public int getPortSpeed(int port) {
            int speed;

	    // default to 2G
	    speed = 2; 

	    if ((port >= 0) && (port < portSpeed.size())) {
	        speed = Integer.parseInt(portSpeed.get(port).toString());
	    }
	    return speed;
	}
	
	public void setBufferAllocated(ArrayList bufferAllocated) {
	    this.bufferAllocated = bufferAllocated;
	}

	public ArrayList getBufferAllocated() {
	    return this.bufferAllocated;
	}        

	public void setBufferDesired(ArrayList bufferDesired) {
	    this.bufferDesired = bufferDesired;
	}
	
	public ArrayList getBufferDesired() {
	    return this.bufferDesired;
	}
	
	public void setDegradedMode(ArrayList degradedMode) {
	    this.degradedMode = degradedMode;
	}

	public ArrayList getDegradedMode() {
	    return this.degradedMode;
	}

	
	public void setActualDistance(ArrayList actualDistance) {
	    this.actualDistance = actualDistance;
	}

	public ArrayList setActualDistance() {
	    return this.actualDistance;
	}
	
	/**
	 * The copy keeps the loaded distances, so LD Auto can later restore them after edits change
	 * the live list.
	 */
	public void setEstimatedDistance(ArrayList list) {
	    this.estimatedDistance = list;
	    this.bestimatedDistance = new ArrayList();
	    this.bestimatedDistance.addAll(this.estimatedDistance);
	}
	
	public ArrayList getEstimatedDistance(){
	    return this.estimatedDistance;
	}
	
	public ArrayList getPortDistance() {
	    return portData;
	}
	
	public void setNumPorts(int numPorts) {
	    this.numPorts = numPorts;
	}  
	
	public void setExtLicense(boolean license) {
	    this.extLicense = license;
	}  

	public int getColumnCount() {
	    return headers.length;
	}
	
	public int getRowCount() {
	    return numPorts;
	}

        /**
         * Maps a level label to its stored number; an unknown label gives 0, which is L0.
         */
        public int getAllLevels(String l) {
	    for (int i = 0; i < allLevels.length; i++) {
		if (allLevels[i].equals(l)) {
		    return i;
		}
            }
	    return LEVEL_L0;
	}

	/**
	 * Returns the position in the display-ordered list, not the stored level number; an unknown
	 * label gives 0.
	 */
	public int getLevel(String l) {
	    for (int i = 0; i < levels.length; i++) {
		if (levels[i].equals(l)) {
		    return i;
		}
            }
	    return LEVEL_L0;
	}

	public String[] getLevels () {
	    return (extLicense) ? levels: basicLevels;
	}


	public int getLevel2G(String l) {
	    for (int i = 0; i < levels2G.length; i++) {
		if (levels2G[i].equals(l)) {
		    return i;
		}
            }
	    return LEVEL_L0;
	}

	public String[] getLevels2G () {
	    return (extLicense) ? levels2G: basicLevels2G;
	}


	/**
	 * Every column's class comes from row 0. getValueAt falls back to an empty string, so this
	 * works even when the lists are empty.
	 */
	public Class getColumnClass(int col) {
	    return getValueAt(0, col).getClass();
	}

	public Object getValueAt(int row,int col) {
	    Object ret = (Object) new String("");
	    
	    switch (col) {
		case COL_PORTNUMBER:
		    ret = new Integer(row);
		    break;
		case COL_SPEED:
		    ret = "--";
		    if ((portSpeed != null) && (row < portSpeed.size())) {
			// Shown as "4G" for 4, "Auto" for 0, and "N4" for -4.
			if (getPortSpeed(row) > 0) {
			    ret = String.valueOf(getPortSpeed(row)) +("G");
			} else if (getPortSpeed(row) == 0) {
                            ret = "Auto";
                        } else if (getPortSpeed(row) < 0) {
	  		    ret = "N" + String.valueOf(Math.abs(getPortSpeed(row)));
			}
                    }
		    break;
		case COL_DEGRADED:
		    if ((degradedMode != null) && (row < degradedMode.size())) { 
			ret = (String)degradedMode.get(row);
		    }
		    break;
                case COL_ALLOCATED:
		    if ((bufferAllocated != null) && (row < bufferAllocated.size())) { 
			ret = (String)bufferAllocated.get(row);
		    }
		    break;	
                case COL_ACTUAL_DISTANCE:
		    if ((actualDistance != null) && (row < actualDistance.size())) {	
			// The value "N/A" passes through. An integer below 2 shows as "<2", and a value that
			// does not parse shows as "N/A".
			if (((String)actualDistance.get(row)).equals("N/A")) {
			    ret = (String)actualDistance.get(row);
			    break;			
			}

			try {
			    Debug.print("getValueAt, ret=" + ret);
			    int temp_val  = Integer.parseInt((String)actualDistance.get(row));
			    if (temp_val < 2) {
			    	ret = "<2";
			    }  else {
	            	        ret = (String)actualDistance.get(row);
			    }
	    		} catch (Exception nx) {  
			    ret = "N/A";	
	    		}
		    }
		    break;
                case COL_MAXIMUM_DISTANCE:
	            if ((estimatedDistance != null) && (row < estimatedDistance.size())) {
			ret = estimatedDistance.get(row);
                    }
	            break;
                case COL_LONGDISTANCE:
		    if ((portData != null) && (row < portData.size())) {	
		    	Integer p = (Integer) portData.get(row);
			int temp1 = p.intValue();
			// The stored level number picks the label, so 5 shows as "LD: Auto".
			ret = allLevels[temp1];
		    }
	            break;
	        default:
		    break;
	    }		
	    return ret;
	}
	
	public String getColumnName(int col) {
	    return headers[col];
	}
	
	/**
	 * Desired distance is editable only for LD Auto ports; the level column is always editable.
	 */
	public boolean isCellEditable(int row, int col) {
	    if (col == COL_MAXIMUM_DISTANCE) { 
		boolean ret = false;

		if((((Integer)portData.get(row)).intValue()) == (int)LD_AUTO) {
			ret = true;
		}
		return (ret);	
	    }
	    else if (col == COL_LONGDISTANCE) {
	        return (true);
	    }
	    else {
	        return (false);
	    }
	}
	
	public void setValueAt(Object value, int row, int col) {		
	    switch(col) {
	        case COL_LONGDISTANCE:
	  	    if (portData != null && (row < portData.size())) {	 
		        // The combo gives back a label, which is turned into the stored level number.
		        int temp = getAllLevels((String)value);
		        int temp1 = getAllLevels((String)value);
		        int speed = getPortSpeed(row);
		        int index = 0;
		        // The speed picks the weight column: 1G gives 0, 2G gives 1, 4G gives 3, and Auto
		        // or negative speeds give 2.
		        if (speed <= 0) {
		            index = 2;
		        } else {
		            index = speed-1;
			}
		        int newweight = PortSettingDoc.getWeight(temp1,index);
		        newWeight.set(row,new Integer(newweight));		
		        // The level is stored before the recursive calls below, so the distance branch
		        // sees the new level.
		        portData.set(row, new Integer(temp));
		        // A level other than LD Auto forces the desired distance to "N/A".
		        if (temp != (int)LD_AUTO) {	
		            setValueAt ("N/A",row,COL_MAXIMUM_DISTANCE);
			    break;
			}
		        // Switching to LD Auto restores the loaded distance if it was numeric; otherwise
		        // it uses "10", the minimum. For example, a loaded "N/A" becomes "10".
		        try {
			    new Integer ((String)bestimatedDistance.get(row));
                            setValueAt(bestimatedDistance.get(row),row,COL_MAXIMUM_DISTANCE);
                        } catch (Exception x) {
		            setValueAt("10",row,COL_MAXIMUM_DISTANCE);
                        }

		    }
		    break;
	        case COL_MAXIMUM_DISTANCE:
		    // Ports not at LD Auto keep "N/A" whatever value is passed in.
		    if(((Integer)portData.get(row)).intValue() != (int)LD_AUTO){		
		        estimatedDistance.set(row, "N/A");
                        break;
		    }
	            if ((estimatedDistance != null) && (row < estimatedDistance.size())) {
		        estimatedDistance.set(row, value);
		    }
		    break;
	        default:
		    break;
	    }
	} 	
    }

    /**
     * Draws the long distance cell as a combo showing only the current label; a new one-item model
     * is built on each paint.
     */
    private static class PortDistanceCellRenderer extends JComboBox  
        implements TableCellRenderer {
		
        private DefaultComboBoxModel mod;
        private final ExtendedFabricPanel owner;

        public PortDistanceCellRenderer(ExtendedFabricPanel ownerpanel) {
            owner = ownerpanel;
            setBorder(BorderFactory.createEmptyBorder());
        }
		
        public Component getTableCellRendererComponent(JTable table, Object ld,
                                                       boolean isSelected, boolean hasFocus,int row, int column) {
            Vector v = new Vector();
            v.add(ld);
            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
        }
    }
}
