/*
 * Shows, for each switch blade, a table of ports with their long distance level and desired
 * distance, lets the user edit both, and pushes the edits through the DocPanel apply cycle.
 * setPanelFromDoc reads the per-blade lists from a PortSettingDoc into one EFDataModel per table.
 * When the doc's start blade is 0 it shows a single table; otherwise it shows one tab per slot.
 * apply checks the edited lists against the backup doc before calling super.apply. selectedBlade
 * and oldIndex hold tab indexes that stateChanged, setDocFromPanel, the renderers and the model
 * all read, and getSlotByTabIndex turns them into slot numbers.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *
 * VS Panel for extended fabric setting
 *
 */
public class  ExtendedFabricPanel  extends DocPanel implements SwitchAdminConstantsIf, ChangeListener
{
    private static Logger logger = WTLoggerFactory.getLogger(ExtendedFabricPanel.class);
    public static final String  DISPLAY_NAME = "Extended Fabric";
    /**
     * Text returned by getTip.
     */
    private final String DOC_TIP = "Long Distance Port Configuration.";
    /**
     * Holds one tab per blade from the start blade onward. It is only added to this panel by
     * setPanelFromDoc, and only when the start blade is not 0.
     */
    private JTabbedPane tabPane;
    /**
     * Panel of the most recently built table. In single-table mode it is removed before a rebuild
     * so that two tables never share the CENTER position.
     */
    private JPanel centerPanel;
    /**
     * BSortedTable instances whose blade has ports and is not FAULTY. Tables for empty or faulty
     * blades are left out, so a position in this list need not match a tab index.
     */
    private ArrayList portTable;
    /**
     * Tab index of the blade being worked on, not a slot number. stateChanged briefly sets it back
     * to the previous tab while it checks for unapplied edits.
     */
    private int selectedBlade;
    /**
     * Tab index that was selected before the latest tab change. setPanelFromDoc also sets it to
     * the tab it selects after a rebuild.
     */
    private int oldIndex;
    /**
     * True only while stateChanged runs. setDocFromPanel then takes selectedBlade instead of the
     * tab pane's visible index, because the pane already shows the tab the user clicked.
     */
    private boolean isStateChanged;
    private boolean isReset;
    /**
     * Set to true only for the duration of super.apply() inside apply.
     */
    private boolean displayInfo = false;
    private JLabel info;
    /**
     * Permission renderer for the apply button, created in getSouthPanel.
     */
    private UIContextRenderer r_applyButton;
    /**
     * Permission renderer for the port tables, bound to tabPane. render() is called at the end of
     * setPanelFromDoc.
     */
    private UIContextRenderer r_portTable;


    /**
     * Level codes stored in portData. They are the indexes of "LD: Auto" and "LS: Static" in
     * EFDataModel.allLevels, and only these two levels make the desired distance editable and
     * checked.
     */
    private static final int LD_AUTO   = 2;
    private static final int LS_STATIC = 3;

    /**
     * Column indexes in the same order as the EFDataModel headers array; renderPortTable looks
     * columns up by the header name at each index.
     */
    private static final int COL_PORTNUMBER        = 0;
    private static final int COL_DEGRADED          = 1;
    private static final int COL_SPEED             = 2;
    private static final int COL_ALLOCATED         = 3;
    private static final int COL_ACTUAL_DISTANCE   = 4;
    private static final int COL_MAXIMUM_DISTANCE  = 5;
    private static final int COL_LONGDISTANCE      = 6;

    /**
     * Distance bounds in km, matching the ranges quoted in ERROR_MSG11, ERROR_MSG12, ERROR_MSG14
     * and ERROR_MSG15.
     */
    private final static int MIN_DISTANCE = 10;
    private final static int MAX_DISTANCE_1G = 500;
    private final static int MAX_DISTANCE_2G = 250;
    private final static int MAX_DISTANCE_4G = 125;
    private final static int MAX_DISTANCE_LS_4G = 150;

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
        "Please enter a desired distance value between 10 km - 125 km.\n";
    public static final String ERROR_MSG15 =
        "Please enter a desired distance value between 10 km - 150 km.\n";

    /**
     * Background for long distance cells the user cannot change. It is read by the table's
     * prepareRenderer and by PortDistanceCellRenderer.
     */
    public Color NOT_EDITABLE_COLOR = Color.lightGray;

    /**
    * Default no argument constructor
    */
    public ExtendedFabricPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        // Tabs sit at the bottom. The panel registers itself so that every selection change,
        // including the ones this class makes itself, runs stateChanged.
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabPane.addChangeListener(this);

        JPanel all = new JPanel(new BorderLayout());
        // The button row goes SOUTH; the tables are added to CENTER later by setPanelFromDoc.
        all.add(getSouthPanel(), BorderLayout.SOUTH);

        add(all, BorderLayout.SOUTH);

        // Starts empty, so permission tooltips only reach tables once setPanelFromDoc has filled
        // this list and called render().
        portTable = new ArrayList();

        // Anonymous renderer keyed "SA_ExFabric_Table". Each access view maps to renderView, which
        // puts a permission tooltip on every table in portTable.
        r_portTable = new AbstractUIContextRenderer(tabPane,
                "SA_ExFabric_Table"){

            // Registers no listeners, so tooltips are only refreshed when this renderer is asked
            // to render.
            public void addStateChangeListener(){
            }

            public void removeStateChangeListener(){
            }

            public void renderReadOnlyView(){
                this.renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView(){
                this.renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView(){
                this.renderView(PermissionType.FullAccess);
                return;
            }

            public void renderFilterNeededView(){

            }

            // Maps the permission type to its tip text. Any other type leaves the tip empty.
            // Entries of portTable that are not JComponents are skipped.
            private void renderView(PermissionType pType){
                String tip = "";
                if (pType == PermissionType.FullAccess) {
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pType == PermissionType.NoAccess) {
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pType == PermissionType.ReadOnly) {
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                if (portTable != null) {
                    for (int i = 0; i < portTable.size(); i++) {
                        Object tmp = portTable.get(i);
                        if (tmp instanceof JComponent) {
                            DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)tmp, tip);
                        }
                    }
                }

                return;
            }
        };

        // Activates the table renderer; finalize calls afterDeactive on it.
        r_portTable.beforeActive();

    } //end of constructor

    /**
    * Get the Buttons panel
    */
    private JPanel getSouthPanel()
    {
        // Right-aligned button row.
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bp.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 of the set select which common DocPanel buttons appendCommonButtons adds
        // to bp.
        BitSet buttons = getEmptyCommonButtons();
        buttons.set(1);
        buttons.set(2);
        buttons.set(4);
        appendCommonButtons(bp, buttons);
        // Ties the apply button to the permission key "SA_ExFabric_Apply_Btn"; it is deactivated
        // again in finalize.
        r_applyButton = new DefaultUIContextRenderer(this.getApplyButton(), "SA_ExFabric_Apply_Btn");
        r_applyButton.beforeActive();
        return bp;
    }

    /**
    * Render Port Table
    *
    * @param bt BSortedTable
    */
    private void renderPortTable(JTable bt)
    {
        // The model is reached through the table sorter and must be an EFDataModel. That is why
        // setPanelFromDoc calls this only for tables it built with a model.
        EFDataModel efm = (EFDataModel)((BSortedTable)bt).getTableSorter().getTableModel();

        TableColumn col;

        // One centred renderer instance is shared by the six read-only columns.
        PortDisabledCellRenderer pcr = new PortDisabledCellRenderer(efm);
        pcr.setHorizontalAlignment(SwingConstants.CENTER);

        // Columns are found by header text, so the header names must stay distinct.
        col = bt.getColumn(efm.getColumnName(COL_PORTNUMBER));
        col.setPreferredWidth(70);
        col.setMinWidth(70);
        col.setCellRenderer(pcr);

        col = bt.getColumn(efm.getColumnName(COL_SPEED));
        col.setPreferredWidth(70);
        col.setMinWidth(70);
        col.setCellRenderer(pcr);

        col = bt.getColumn(efm.getColumnName(COL_DEGRADED));
        col.setCellRenderer(pcr);

        col = bt.getColumn(efm.getColumnName(COL_ALLOCATED));
        col.setCellRenderer(pcr);
        col.setPreferredWidth(105);
        col.setMinWidth(105);

        col = bt.getColumn(efm.getColumnName(COL_ACTUAL_DISTANCE));
        col.setCellRenderer(pcr);

        col = bt.getColumn(efm.getColumnName(COL_MAXIMUM_DISTANCE));
        col.setCellRenderer(pcr);

        // The level column is the only one with a combo editor. Its renderer also draws a combo
        // that shows only the current value.
        col = bt.getColumn(efm.getColumnName(COL_LONGDISTANCE));
        JComboBox jbox = new JComboBox();
        col.setCellEditor(new PortCellEditor(jbox, bt));
        PortDistanceCellRenderer pdcr = new PortDistanceCellRenderer(efm);
        pdcr.setToolTipText("Click to get Long Distance Level");
        col.setCellRenderer(pdcr);
        col.setPreferredWidth(150);
        col.setMinWidth(150);

        // The same permission-to-tip mapping as renderView, but taken from UIPermission flags.
        // Writable is tested first, so it wins over the other states.
        UIPermission permission = r_portTable.getPermission();
        String tip = "";
        if (permission.isWritable()) {
            tip = DefaultUIContextRenderer.FullAccess_Tip;
        } else if (permission.isNoAccess()) {
            tip = DefaultUIContextRenderer.NoAccess_Tip;
        } else if (permission.isReadOnly()) {
            tip = DefaultUIContextRenderer.ReadOnly_Tip;
        }

        if (pcr != null) {
            DefaultUIContextRenderer.attachPermissionInToolTip(pcr, tip);
        }

        if (pdcr != null) {
            DefaultUIContextRenderer.attachPermissionInToolTip(pdcr, tip);
        }

        // Each column gets its own multi-line header renderer built from its header text.
        CommonMultiLineHeaderRenderer renderer = null;
        int        cc     = efm.getColumnCount();
        String     cName;

        for (int c = 0; c < cc; c++)
        {
            cName    = efm.getColumnName(c);
            renderer = new CommonMultiLineHeaderRenderer(cName, 2);
            bt.getColumn(cName).setHeaderRenderer(renderer);
        }

    }

    /**
    * get the current blade
    *
    * @return int  Selected Blade Number
    */
    private int getSelectedBlade() {
        // Returns a tab index; callers pass it through getSlotByTabIndex to get the slot.
        return selectedBlade;
    }

    /**
    * Get the panel for individual blade
    *
    * @param bt BSortedTable
    * @return JPanel  Panel for individual blade
    */
    private JPanel getTablePanel(JTable bt)
    {
        ((BSortedTable)bt).setToolTipAlwaysOn(true);
        // Tooltips are forced on so the permission tips attached to renderers are shown. The table
        // goes into the panel with its custom header.
        return new TitledPanel(((BSortedTable)bt).getTableWithCustomHeader(),
                               "Extended Fabric Administration");
    }

    /**
    * stateChanged method of ChangeListener to check for changes made
    */
    public void stateChanged(ChangeEvent e)
    { int status = 0;
        // Runs on every tab selection change. When the user leaves a tab with pending edits, it
        // asks whether to apply, discard or stay. When it reselects the old tab itself, the nested
        // call finds old and new equal and does nothing.
        try {
            // Read by setDocFromPanel while verifyApplied is running.
            isStateChanged = true;
            oldIndex = selectedBlade;
            selectedBlade = tabPane.getSelectedIndex();
            int myIndex  = selectedBlade;
            // Only a real switch is checked. For example, going from tab 1 to tab 3 gives oldIndex
            // 1 and myIndex 3.
            if (oldIndex != selectedBlade ) {

                try {
                    // After setPanelFromDoc calls removeAll the tab count is 0, so any oldIndex
                    // fails this test and the change passes without a check.
                    if (oldIndex >= 0 && oldIndex < tabPane.getTabCount()) {
                        // Points selectedBlade at the tab being left, so anything that reads
                        // getSelectedBlade during verifyApplied sees that blade and not the tab
                        // just clicked.
                        selectedBlade = oldIndex;
                        verifyApplied();
                        selectedBlade = myIndex;
                        // No pending edits: the new tab becomes the reference for the next switch.
                        oldIndex = selectedBlade;
                    }
                    else {
                        return;
                    }
                }
                catch (ChangesNotAppliedException cna)
                {

                    //show the confirm dialog
                    int choice = showDialog("Changes not applied", null);
                    // Yes applies the old blade's edits. A non-zero status means the apply did not
                    // succeed, so the user is put back on the old tab.
                    if (choice == JOptionPane.YES_OPTION) {
                        status = apply(null, null, false);
                        if (status != 0) {
                            selectedBlade = oldIndex;
                            //switch back to original blade
                            tabPane.setSelectedIndex(selectedBlade);
                            return;
                        }
                        // The apply succeeded, so move on to the clicked tab.
                        selectedBlade = myIndex;
                    } else if (choice == JOptionPane.NO_OPTION) {
                        // No discards the old blade's edits and keeps the clicked tab.
                        selectedBlade = myIndex;
                        reset();
                    } else {
                        // Any other answer, such as cancelling or closing the dialog, returns to
                        // the old tab.
                        selectedBlade = oldIndex;
                        //switch back to original blade
                        tabPane.setSelectedIndex(selectedBlade);
                        return;
                    }

                }
                catch (DataFormatException dfe) {
                    // The old blade holds values that cannot be saved. Yes goes back; anything
                    // else discards them and stays on the new tab.
                    int choice =
                            showDialog(
                                    "Changes Not Applied",
                                    dfe.getMessage() +
                                    "\nThe changes can not be saved." +
                                    "\nDo you want to go back?",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.ERROR_MESSAGE
                                    );
                    // selectedBlade still equals oldIndex here, because the exception skipped the
                    // restore after verifyApplied.
                    if (choice == JOptionPane.YES_OPTION) {
                        //switch back to original blade
                        tabPane.setSelectedIndex(oldIndex);
                        return;
                    }  else  {
                        selectedBlade = myIndex;
                        reset();
                    }
                }

            }
        }
        catch(Exception ex)
        {
            // Other exceptions are logged and shown, not rethrown; the finally block still clears
            // isStateChanged.
            logger.error("ExtendedFabricSetting: Exception in stateChanged method.", ex);
            getContext().showException(ex.getMessage());
        }
        finally {
            isStateChanged = false;
        }

    }

    /**
    * Get the tab name
    *
    * @return String. tab name
    */
    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    /**
    * Get the tip
    *
    * @return String. tip
    */
    public String getTip()
    {
        return DOC_TIP;
    }

    /**
    * Sets the selected blade and the extended fabric mode in the doc.
    *
    * @exception DataFormatException
    */
    public final void setDocFromPanel() throws DataFormatException
    {
        JTable table = null;
        int cSelectedBlade = -1;
        try
        {
            // Every exception in this method, including a doc of the wrong type, ends in the catch
            // below and is shown rather than passed to the caller.
            PortSettingDoc doc = (PortSettingDoc)getDoc();
            int startBlade = doc.getStartBlade();
            // Get updated values
            if (portTable != null) {
                for (int i = 0; i < portTable.size(); i++) {
                    table = (JTable)portTable.get(i);
                    stopTableEdits(table);
                }
            }
            // Single-table mode is always blade 0.
            if (startBlade == 0) {
                doc.setSelectedBlade(startBlade);
                selectedBlade = startBlade;
            }
            // The license flag comes from the context attribute "extFabEnabled"; a missing
            // attribute counts as false.
            Boolean b = (Boolean)getContext().getAttribute("extFabEnabled");
            boolean extFabLicense = false;
            if ( b!= null ) {
                extFabLicense = b.booleanValue();
            }
            doc.setExtFabMode(extFabLicense);
            // In tab mode the visible tab decides outside a tab switch. During stateChanged,
            // selectedBlade (briefly the tab being left) decides instead.
            if (startBlade == 0) {
                cSelectedBlade = getSelectedBlade();
            } else {
                if (!isStateChanged)
                    cSelectedBlade = tabPane.getSelectedIndex();
                else
                    cSelectedBlade = getSelectedBlade();
            }

            // A negative index means the tab pane has no selected tab, for example when it holds
            // no tabs.
            if ( cSelectedBlade < 0) {
                 showException("No Active Slots to Change.");
                 return;
            }
            // The working doc and the backup doc are set to the same slot number, so later
            // comparisons between them look at the same blade.
            doc.setSelectedBlade(getSlotByTabIndex(cSelectedBlade));
            ((PortSettingDoc)getBackupDoc()).setSelectedBlade(getSlotByTabIndex(cSelectedBlade));
        }
        catch (Exception e) {
            showException( "ExtendedFabric: Exception in setDocFromPanel: " + e.getMessage());
        }
    }

    /**
    * Builds the per-blade port tables from the doc.
    *
    */
    public final void setPanelFromDoc()
    {
        // Tab that was visible before the rebuild; it is selected again at the end when it is
        // still enabled.
        int startSelectedBlade = 0;
        boolean extFabLicense = false;
        try {
            PortSettingDoc doc = (PortSettingDoc)getDoc();
            if (doc == null) {
                getContext().showException("ExtendedFabricPanel: Doc is NULL");
                return;
            }
            // The table list is rebuilt from scratch on every call.
            if (portTable != null && portTable.size() > 0) {
                portTable.clear();
            }
            // The license flag decides which levels the combo editor offers through
            // EFDataModel.getLevels; a missing attribute means no license.
            Object obj = getContext().getAttribute("extFabLicense");
            if (obj != null) {
                extFabLicense = ((Boolean)obj).booleanValue();
            }
            int totalBlades = doc.getBladeCount();
            int startBlade = doc.getStartBlade();
            int slotNo = -1;
            // Single-table mode drops the old table panel. Tab mode either clears the existing
            // tabs, after remembering the selected one, or adds the tab pane on first use.
            if (startBlade == 0) {
                if (centerPanel != null) {
                    // Removes blade only panels
                    remove(centerPanel);
                    centerPanel = null;
                }
            } else if (tabPane != null) {
                if (tabPane.getTabCount() > 0) {
                    startSelectedBlade = tabPane.getSelectedIndex();
                    tabPane.removeAll();
                } else {
                    add(tabPane, BorderLayout.CENTER);
                }
            }
            // Blade numbers run from startBlade to totalBlades inclusive. Blades with a negative
            // port count get no tab and no slot mapping.
            for (int bNo = startBlade; bNo <= totalBlades; bNo++) {
                int bCount = doc.getNumPorts(bNo);
                logger.debug("Num of ports: {0}", bCount);
                if (bCount >= 0) {
                    // slotNo counts the tabs actually created, and setSlotNum links that tab index
                    // to blade bNo. For example, with blades 1 to 4 where blade 2 reports -1, tabs
                    // 0, 1 and 2 map to blades 1, 3 and 4.
                    slotNo++;
                    setSlotNum(slotNo, bNo);
                    String slot = "Slot_"+bNo;
                    String bState = doc.getBladeState(bNo);
                    // Only blades with ports that are not FAULTY get a model; the others get a
                    // table with a null model and later a disabled tab.
                    EFDataModel efm = null;
                    if(bCount != 0 && !bState.equals("FAULTY"))
                        efm = new EFDataModel();

                    JTable bt =
                        new BSortedTable(efm, 0, 1, true, true) {

                        // Editability is left entirely to EFDataModel.isCellEditable.
                        public boolean isCellEditable(int row, int column)
                        {
                            boolean ret = getTableSorter().getTableModel().isCellEditable(row, column);

                            return ret;
                        }

                        // Greys the long distance cell when the port is disabled or not writable.
                        // On a CORE_BLADE slot the port state is not read, so disabled stays true
                        // and the cell is always grey. Any exception also leaves the cell grey.
                        public Component prepareRenderer(TableCellRenderer renderer,
                                                         int row, int column)
                        {
                            Component comp = super.prepareRenderer(renderer, row, column);
                            if (renderer instanceof PortDistanceCellRenderer)
                            {
                                boolean disabled = true;
                                boolean writable = false;
                                try {
                                    if (!"CORE_BLADE".equalsIgnoreCase(
                                            AdvSwitchFactory.getInstance().getSwitch(false)
                                            .getSlot(getSlotByTabIndex(getSelectedBlade()))
                                            .getBladeType())) {
                                        disabled = ((Boolean)((EFDataModel)getTableSorter().getTableModel()).getPortState().get(row)).
                                                    booleanValue();
                                    }
                                    writable = ((Boolean)((EFDataModel)getTableSorter().getTableModel()).getAccessLevel().get(row)).
                                                    booleanValue();
                                } catch (Exception e) {

                                }
                                if (disabled || !writable) {
                                    comp.setBackground(NOT_EDITABLE_COLOR);
                                }

                            }

                            return comp;
                        }
                    };
                    bt.setRowHeight(21);

                    JPanel tablPanel = getTablePanel(bt);
                    // centerPanel ends up holding the last table panel built.
                    centerPanel = tablPanel;
                    // Single-table mode puts the table directly in CENTER; tab mode adds a tab
                    // titled "Slot_n" with the blade state as its tooltip.
                    if (startBlade == 0) {
                        add(tablPanel, BorderLayout.CENTER);
                        doc.setSelectedBlade(startBlade);
                        selectedBlade = startBlade;
                        validate();
                    } else {
                        tabPane.addTab(slot, null, tablPanel, slot + ": " + bState);
                    }

                    // Copies every per-port list for blade bNo into the model. setPortDistance and
                    // setEstimatedDistance also keep copies that setValueAt uses later.
                    if(bCount != 0 && !bState.equals("FAULTY")) {
                        //set the table data model.
                        efm.setCurrentWeight(doc.getCurrentWeight(bNo));
                        efm.setNewWeight(doc.getNewWeight(bNo));
                        efm.setNumPorts(doc.getNumPorts(bNo));
                        efm.setPortDistance(doc.getPortDistance(bNo));
                        efm.setPortSpeed(doc.getPortSpeed(bNo));
                        efm.setPortType(doc.getPortType(bNo));
                        efm.setBufferAllocated(doc.getBufferAllocated(bNo));
                        efm.setActualDistance(doc.getActualDistance(bNo));
                        efm.setEstimatedDistance(doc.getEstimatedDistance(bNo));
                        efm.setDegradedMode(doc.getDegradedMode(bNo));
                        efm.setBufferDesired(doc.getBufferDesired(bNo));
                        efm.setPortNo(doc.getPortNo(bNo));
                        efm.setPortState(doc.getPortState(bNo));
                        efm.setAccessLevel(doc.getAccessLevel(bNo));
                        efm.setExtLicense(extFabLicense);

                        // Only tables with a model are listed and set up; renderPortTable would
                        // fail on a table without an EFDataModel.
                        portTable.add(bt);
                        renderPortTable(bt);
                        bt.sizeColumnsToFit(-1);
                        bt.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                    } else if (startBlade > 0) {
                        // Tabs for empty or faulty blades stay visible but cannot be selected.
                        tabPane.setEnabledAt(tabPane.indexOfTab(slot), false);
                    }
                }
            }
            if (startBlade != 0) {
                boolean allDisabled = true;
                // select the first enabled tab
                for (int idx = 0; idx < tabPane.getTabCount(); idx++) {
                    if (tabPane.isEnabledAt(idx)) {
                        allDisabled = false;
                        doc.setSelectedBlade(getSlotByTabIndex(idx));
                        ((PortSettingDoc)getBackupDoc()).setSelectedBlade(
                                getSlotByTabIndex(idx));
                        tabPane.setSelectedIndex(idx);
                        oldIndex = idx;
                        break;
                    }
                }
                // When every tab is disabled, the first tab's content is replaced by a message. If
                // no tab was created at all, getComponentAt(0) throws and the outer catch shows
                // the error.
                if (allDisabled) {
                    JPanel pan = (JPanel)tabPane.getComponentAt(0);
                    pan.removeAll();
                    pan.setLayout(new GridLayout(1, 1));
                    pan.add(new JLabel("No ports found in the system!!!", SwingConstants.CENTER));
                    tabPane.setSelectedIndex(0);
                } else if (startSelectedBlade != oldIndex
                        && tabPane.isEnabledAt(startSelectedBlade)) {
                    tabPane.setSelectedIndex(startSelectedBlade);
                    oldIndex = startSelectedBlade;
                }

            } else {
                // Single-table mode keeps both docs and both indexes on blade 0.
                doc.setSelectedBlade(startBlade);
                ((PortSettingDoc)getBackupDoc()).setSelectedBlade(startBlade);
                oldIndex = startBlade;
                selectedBlade = startBlade;
            }
            // Attaches permission tips now that portTable holds the new tables.
            r_portTable.render();
        }
        catch(Exception e)
        {
            // Errors are logged at debug level and shown; the panel may be left partly built.
            logger.debug ("ExtendedFabricPanel: Exception in setPanelFromDoc: ", e );
            getContext().showException(e.getMessage());
        }

        return;
    }

    /**
    * Apply the changes.
    *
    * @return int. Return value.  OK, Error
    */
    public int apply()
    {
        PortSettingDoc doc=null;
        int startSelectedBlade = 0;

        int ret = (int)-8;
        BSortedTable bt = null;

        int slotNo = 0;
        int startBlade = 0;
        // Get updated values
        if (portTable != null) {
            for (int i = 0; i < portTable.size(); i++) {
                bt = (BSortedTable)portTable.get(i);
                stopTableEdits(bt);
            }
        }


        // Remembered so the same tab can be selected again after super.apply.
        if (tabPane != null) {
            startSelectedBlade = tabPane.getSelectedIndex();
        }

        PortSettingDoc backDoc = (PortSettingDoc)getBackupDoc();
        try {
            doc = (PortSettingDoc)getDoc();
            if (doc == null) {
                getContext().showException("ExtendedFabricPanel: Doc is NULL");
                return ret;
            }
            startBlade = doc.getStartBlade();
        }
        catch(Exception e) {
            logger.debug ("ExtendedFabricPanel: Exception in apply method.", e);
            getContext().showException(e.getMessage());
        }
        // Single-table mode always reads slot 0; tab mode converts the visible tab to its slot.
        if (startBlade == 0) {
            slotNo = 0;
        } else {
            slotNo = getSlotByTabIndex(startSelectedBlade);
        }
        // The new lists from the doc are compared port by port with the same lists in the backup
        // doc.
        ArrayList idp = doc.getPortDistance(slotNo);
        ArrayList odp = backDoc.getPortDistance(slotNo);
        ArrayList insd = doc.getEstimatedDistance(slotNo);
        ArrayList onsd = backDoc.getEstimatedDistance(slotNo);
        ArrayList pnos = doc.getPortNo(slotNo);
        StringBuffer errorBuf = new StringBuffer();
        StringBuffer warningBuf = new StringBuffer();

        // Desired distances of changed LD/LS ports must be numerical
        for (int i = 0; i < insd.size(); i++) {
            if (!insd.get(i).equals(onsd.get(i)) || !idp.get(i).equals(odp.get(i)) ) {
                try {
                    int iidp = ((Integer)idp.get(i)).intValue();
                    if ((iidp == LD_AUTO) || (iidp == LS_STATIC)) {
                        Integer.parseInt((String)insd.get(i));
                    }
                }
                catch (Exception e) {
                    // Collect invalid entries in the error message
                    errorBuf.append("Port " + ((Integer)pnos.get(i)).intValue()
                            + ": Invalid Desired Distance value. Only numerical values allowed.\n");
                }
            }
        }
        String err = errorBuf.toString();
        err += warningBuf.toString();

        // Any invalid entry stops the apply before the warning dialog; nothing is sent.
        if (err.length() > 0) {
            showErrorDialog(err);
            return -2;
        }

        // Long distance settings cannot be changed on ELARA switches
        if (!(idp.equals(odp) && insd.equals(onsd))
            && (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType())) {
            JOptionPane.showMessageDialog(this,
                  "Long Distance cannot be modified on this platform."
                , "Error", JOptionPane.ERROR_MESSAGE);
            reset();
            return 0;
        }
        // This text is passed to the base class through setDialogMessage and setShowDialog before
        // super.apply.
        StringBuffer warningMsgBuf = new StringBuffer();
        warningMsgBuf.append("WARNING: Changing the long distance settings may result\n");
        warningMsgBuf.append("in some ports becoming disabled due to lack of buffer credits.\n");
        warningMsgBuf.append("LD: Port may be buffer limited if cable is longer than estimated.\n");
        warningMsgBuf.append("LS: Port may be reserving more credits depending on port speed.\n");
        // When DLS is disabled no need for this warning
       boolean isDLSEnabled = ((SwitchAdminContextIf)getContext()).isDLSEnbaled() == null ? AdvSwitchFactory.getInstance().getSwitch(false).isDLSEnabled() :
                                ((SwitchAdminContextIf)getContext()).isDLSEnbaled().booleanValue();
       // The DLS line is added only when some port moves to a new non-zero level and DLS is on.
       if (isLongDistanceConfigured(idp, odp) && isDLSEnabled) {
           warningMsgBuf.append("DLS should be disabled while enabling Long Distance link with Credit Recovery.\n");
       }

        warningMsgBuf.append( "Would you like to continue?");
        setDialogMessage(null, warningMsgBuf.toString());
        setShowDialog(true);

        displayInfo = true;
        ret = super.apply();
        // The tab that was visible on entry is selected again after super.apply.
        if (tabPane != null) {
            tabPane.setSelectedIndex(startSelectedBlade);
        }

        // On success the context records whether this apply set a long distance level. idp and odp
        // were read before super.apply.
        if(ret == 0) {
            showContent();
            // remember whether long distance was configured by this apply
            boolean isDistanceConfigured = isLongDistanceConfigured(idp, odp);
            ((SwitchAdminContextIf)getContext()).setLognDisatanceConfigured(isDistanceConfigured);
        }
        displayInfo = false;
        return ret;
    }

    /**
    * This method returns true if Long Distance configured/disabled, else returns false
    *
    * @param idp new values of Long Distance selected by the user
    * @param odp old values of Long Distance before  apply
    * @return true if Long Distance configured else false
    */
    private boolean isLongDistanceConfigured(ArrayList idp, ArrayList odp) {

          // Returns true as soon as one port has a non-zero new level that differs from its old
          // level. For example, old [0, 2] and new [0, 3] give true at index 1, while old [2] and
          // new [0] give false, because turning a level off does not count. odp must be at least
          // as long as idp.
          boolean isDistanceConfigured = false;
          for ( int index = 0; index < idp.size(); index ++) {
              Integer newObj= ((Integer)idp.get(index));
              Integer oldObj= ((Integer)odp.get(index));
              if ((newObj.intValue() != 0) && (newObj.intValue() != oldObj.intValue())) {
                  isDistanceConfigured = true;
                  break;
              }
          }
          return isDistanceConfigured;
    }

    /**
    * This method shows error dialog with error message passed as parameters
    *
    * @param errorMessage to be shown on the dialog
    */
    private void showErrorDialog(String errorMessage) {
        // Parented to the applet frame, with a warning icon.
        JOptionPane.showMessageDialog(getContext().getAppletParentFrame(),
            errorMessage, "Extended Fabric Error", JOptionPane.WARNING_MESSAGE);
    }

    protected void finalize() throws Throwable {
        // Releases both permission renderers activated in the constructor and in getSouthPanel.
        r_portTable.afterDeactive();
        r_applyButton.afterDeactive();
        super.finalize();
    }

    /**
     * Check box renderer for a Boolean cell. The tooltip states whether VC translation link init
     * is on. A value that is not a Boolean makes the cast throw.
     */
    private class VCXltCellRenderer extends JCheckBox implements javax.swing.table.TableCellRenderer
    {

        public VCXltCellRenderer()
        {
            super();
            setBorder(BorderFactory.createEmptyBorder());
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            String prefix = "VC Translation Link Initialization ";
            // The value must be a non-null Boolean.
            boolean sel = ((Boolean)value).booleanValue();
            setSelected(sel);
            setToolTipText(prefix + (sel?"(Enabled)":"(Disabled)"));

            // Follows the table's selection colours like the default renderers.
            if (isSelected)
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }

    /**
     * Plain text renderer for the read-only columns. It shows String or Integer values; any other
     * value leaves the text from the last cell this shared instance drew.
     */
    private class PortDisabledCellRenderer extends DefaultTableCellRenderer
    {
        private EFDataModel efm;

        public PortDisabledCellRenderer(EFDataModel efm)
        {
            super();
            this.efm = efm;
            setBorder(BorderFactory.createEmptyBorder());
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            if (value instanceof String)
                setText((String)value);
            else if(value instanceof Integer)
                setText(((Integer)value).toString());

            return this;
        }
    }

    /**
     * Draws the level cell as a combo holding only the current value, and greys it when the port
     * cannot be edited.
     */
    private class PortDistanceCellRenderer extends JComboBox implements javax.swing.table.TableCellRenderer
    {
        private DefaultComboBoxModel mod;
        private EFDataModel efm;

        public PortDistanceCellRenderer(EFDataModel efm)
        {
            super();
            this.efm = efm;
            setBorder(BorderFactory.createEmptyBorder());
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // A new one-item model is built on every call, so the combo shows exactly this cell's
            // level.
            Vector vv = new Vector();
            vv.add(value);
            mod = new DefaultComboBoxModel(vv);
            setModel(mod);

            boolean disabled = true;
            boolean writable = false;
            // disabled starts true and is read from the port state only off CORE_BLADE slots. Core
            // blade cells therefore always end up grey, as does any cell whose lookup throws.
            try {
                if (!"CORE_BLADE".equalsIgnoreCase(
                        AdvSwitchFactory.getInstance().getSwitch(false)
                        .getSlot(getSlotByTabIndex(getSelectedBlade())).getBladeType()))
                {
                    disabled = ((Boolean)efm.getPortState().get(row)).booleanValue();
                }

                writable = ((Boolean) efm.getAccessLevel().get(row)).booleanValue();
            } catch (Exception e) {
                // defaults leave the cell shown as not editable
            }
            // The grey branch keeps the previous foreground; the other branch takes both colours
            // from the table.
            if (disabled || !writable) {
                super.setBackground(NOT_EDITABLE_COLOR);
            } else {
               super.setBackground(table.getBackground());
               super.setForeground(table.getForeground());
            }

            return this;
        }

    }

    /**
     * Combo editor for the level column. The choices depend on whether the current slot supports
     * Xenon and on the model's license flag.
     */
    private class PortCellEditor extends DefaultCellEditor
    {
        private DefaultComboBoxModel mod;
        private JComboBox jcb;
        private ComboBoxRenderer cbr;
        public PortCellEditor(JComboBox jcb, JTable bt)
        {
            super(jcb);
            // The list renderer is built once per editor and is told the edited row on every edit.
            cbr = new ComboBoxRenderer(bt);
            jcb.setRenderer(cbr);
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column)
        {
            // The base editor returns the combo passed to the constructor; its model is replaced
            // on every edit.
            jcb = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
            Vector vv = new Vector();
            vv.add(value);
            EFDataModel efm = (EFDataModel)((BSortedTable)table).getTableSorter().getTableModel();
            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
            Slot slot = null;
            mod = null;
            slot = sw.getSlot(getSlotByTabIndex(getSelectedBlade()));
            // Xenon slots offer L0 and LS with the license, or only L0 without it. Other slots
            // offer all four levels with the license, or L0 and LE without it.
            if (slot != null && slot.isXenonSupported()) {
                mod = new DefaultComboBoxModel(efm.getLevelsForXenon());
            } else {
                mod = new DefaultComboBoxModel(efm.getLevels());
            }
            jcb.setModel(mod);
            // Preselects the current level; setSelectedItem only changes the selection when the
            // value is among the offered items.
            jcb.setSelectedItem(value);
            cbr.setPort(row);

            return jcb;
        }
    }

    /**
     * Renders each level name in the combo list. Values are cast to String, so the list may only
     * hold strings.
     */
    class ComboBoxRenderer extends JLabel
                          implements ListCellRenderer
    {
        private int port = 0;
        private JTable bt;

        public ComboBoxRenderer(JTable bt)
        {
            // Opaque, so the selection background set below is actually painted.
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
            this.bt = bt;
        }

        /*
         * Renders a long distance level name in the combo box list.
         */
        public Component getListCellRendererComponent(
                                           JList list,
                                           Object value,
                                           int index,
                                           boolean isSelected,
                                           boolean cellHasFocus)
        {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setText((String)value);

            return this;
        }
        void setPort(int port)
        {
            this.port = port;
        }
    }

    /**
     * Table model for one blade. Each column is read from a parallel per-port list indexed by row,
     * and the row count is the size of portNo. Level edits write into portData, newWeight and
     * estimatedDistance, the lists supplied by setPanelFromDoc.
     */
    private class EFDataModel extends AbstractTableModel
    {
        /**
         * Order must match the COL_ constants.
         */
        private String[] headers =
        {
        "Port Number",
        "Buffer Limited",
        "Port Speed",
        "Buffer Needed/Allocated",
        "Link Distance(km)",
        "Desired Distance(km)",
        "Long Distance"
        };
        /**
         * The position of each name is the level code held in portData: 0 L0, 1 LE, 2 LD, 3 LS.
         * getValueAt indexes this array directly with that code.
         */
        private String[] allLevels =
        {
        "L0: Normal", "LE: <= 10 km", "LD: Auto", "LS: Static"
        };

        /**
         * Choices with the extension license; getLevel returns positions in this array.
         */
        private String[] levels =
        {
        allLevels[0],
        allLevels[1],
        allLevels[2],
        allLevels[3],
        };
        /**
         * Choices without the license.
         */
        private String[] basicLevels =
        {
        allLevels[0],
        allLevels[1],
        };
        private String[] levels2G =
        {
        allLevels[0],
        allLevels[1],
        allLevels[2],
        allLevels[3],
        };
        /**
         * Xenon choices with the license; without it only L0 is offered, through basicXenonLevels.
         */
        private String[] xenonLevels =
        {
        allLevels[0],
        allLevels[3],
        };
        private String[] basicXenonLevels =
        {
        allLevels[0],
        };
        private String[] basicLevels2G =
        {
        allLevels[0],
        allLevels[1],
        };
        private int numPorts;
        private ArrayList portData;
        private ArrayList currValue;
        private ArrayList portSpeed;
        private ArrayList bufferAllocated;
        private ArrayList actualDistance;
        private ArrayList estimatedDistance;
        /**
         * Copy of the desired distances taken at load time. setValueAt uses it to bring back the
         * original value when a port is switched back to LD or LS.
         */
        private ArrayList bestimatedDistance;
        private ArrayList bufferDesired;
        private ArrayList degradedMode;
        private ArrayList vxShareCredit;
        private ArrayList portType;
        private ArrayList portNo;
        private ArrayList portState;
        private ArrayList accessLevel;
        /**
         * Chooses between the full and the basic level arrays in the getLevels methods.
         */
        boolean extLicense;
        private ArrayList currentWeight;
        /**
         * Per-port weight; setValueAt replaces the entry for a row whenever its level changes.
         */
        private ArrayList newWeight;
       public void setCurrentWeight(ArrayList currentWeight) {
            this.currentWeight = currentWeight;
        }
        public void setNewWeight(ArrayList newWeight) {
            this.newWeight = newWeight;
        }

        public EFDataModel()
        {
        }

        public void setPortDistance(ArrayList portData)
        {
            this.portData = portData;
            // The list itself is kept for edits; currValue keeps a separate copy of the loaded
            // level codes.
            currValue = new ArrayList(portData);
        }

        public void setPortSpeed(ArrayList portSpeed)
        {
            this.portSpeed = portSpeed;
        }

        public ArrayList getPortSpeed()
        {
            return portSpeed;
        }

        /**
         * Parses the entry's text as an integer. An index outside the list gives 2. For example,
         * "4" gives 4, and text that is not a number throws NumberFormatException.
         */
        public int getPortSpeed(int idx) {
            int returnVal = 2;// default to 2G
            if ((idx >= 0) && (idx< portSpeed.size())) {
                String speedMode = portSpeed.get(idx).toString();
                returnVal = Integer.parseInt(speedMode);
            }
            return returnVal;
        }
        public void setPortType(ArrayList portType)
        {
            this.portType = portType;
        }

        public ArrayList getPortType()
        {
            return portType;
        }

        public void setPortNo(ArrayList portNo)
        {
            this.portNo = portNo;
        }

        public void setPortState(ArrayList portState)
        {
            this.portState = portState;
        }

        public ArrayList getPortState()
        {
            return portState;
        }
        public ArrayList getPortNo()
        {
            return portNo;
        }

        public void setAccessLevel(ArrayList accessLevel) {
            this.accessLevel = accessLevel;
        }

        public ArrayList getAccessLevel() {
            return accessLevel;
        }

        public void setBufferAllocated(ArrayList bufferAllocated)
        {
            this.bufferAllocated = bufferAllocated;
        }

        public ArrayList getBufferAllocated()
        {
            return bufferAllocated;
        }

        public void setBufferDesired(ArrayList bufferDesired)
        {
            this.bufferDesired = bufferDesired;
        }

        public ArrayList getBufferDesired()
        {
            return bufferDesired;
        }

        public void setDegradedMode(ArrayList degradedMode)
        {
            this.degradedMode = degradedMode;
        }

        public ArrayList getDegradedMode()
        {
            return degradedMode;
        }

        public void setActualDistance(ArrayList actualDistance)
        {
            this.actualDistance = actualDistance;
        }

        /**
         * Takes no argument and returns the stored actual distance list.
         */
        public ArrayList setActualDistance()
        {
            return actualDistance;
        }

        public void setEstimatedDistance(ArrayList estimatedDistance)
        {
            this.estimatedDistance = estimatedDistance;
            // Snapshot for setValueAt; later edits to estimatedDistance do not reach this copy.
            this.bestimatedDistance = new ArrayList();
            bestimatedDistance.addAll(this.estimatedDistance);
        }

        public ArrayList getEstimatedDistance()
        {
            return estimatedDistance;
        }

        public ArrayList getPortDistance()
        {
            return portData;
        }

        public void setNumPorts(int numPorts)
        {
            this.numPorts = numPorts;
        }
        public void setExtLicense(boolean extLicense) {
            this.extLicense = extLicense;
        }
        //
        // Abstract Table Model Methods
        //
        public int getColumnCount()
        {
            return headers.length;
        }

        public int getRowCount()
        {
            // A missing portNo list gives zero rows.
            int totalBlades = (portNo!=null?portNo.size():0);
            return totalBlades;
        }

        /**
         * returns the zero based index of the given instance of level
         */
        public int getAllLevels(String level)
        {
            // Returns the level code for a level name. An unknown name gives 0, the code for L0.
            // For example, "LS: Static" gives 3.
            for(int i = 0; i < allLevels.length; i++) {
                if(allLevels[i].equals(level)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * returns the zero based index of the given instance of level
         */
        public int getLevel(String level)
        {
            // The same search over levels; an unknown name gives 0.
            for(int i = 0; i < levels.length; i++) {
                if(levels[i].equals(level)) {
                    return i;
                }
            }
            return 0;
        }

        public String[] getLevels()
        {
            return (extLicense ? levels : basicLevels);
        }

        /**
         * returns the zero based index of the given instance of level
         */
        public int getLevel2G(String level)
        {
            // The same search over levels2G; an unknown name gives 0.
            for(int i = 0; i < levels2G.length; i++) {
                if(levels2G[i].equals(level)) {
                    return i;
                }
            }
            return 0;
        }

        public String[] getLevels2G()
        {
            return (extLicense ? levels2G : basicLevels2G);
        }

        public String[] getLevelsForXenon() {
            return (extLicense ? xenonLevels : basicXenonLevels);
        }

        public String getColumnName(int column)
        {
            return headers[column];
        }

        public Class getColumnClass(int c)
        {
            // Takes the class of row 0's value, so the model must have at least one row when this
            // is asked.
            return getValueAt(0, c).getClass();
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Columns whose list is missing or too short show an empty string.
            Object ret = new String("");
            boolean isCoreBst = false;
            // The blade type of the current slot is looked up on every call; core blades show
            // "N/A" as their level.
            if ("CORE_BLADE".equalsIgnoreCase(
                    AdvSwitchFactory.getInstance().getSwitch(false)
                    .getSlot(getSlotByTabIndex(getSelectedBlade())).getBladeType()))
            {
                isCoreBst = true;
            }
            // portState must cover every row, because it is read before the column is known.
            boolean portDisabled = ((Boolean)portState.get(rowIndex)).booleanValue();
            switch (columnIndex)
            {
                case COL_PORTNUMBER:
                    if (portNo != null && rowIndex < portNo.size()) {
                        ret = portNo.get(rowIndex);
                    }
                    break;
                case COL_DEGRADED:
                    if (degradedMode != null && rowIndex < degradedMode.size()) {
                        ret = (String)degradedMode.get(rowIndex);
                    }
                    break;
                case COL_SPEED:
                    // Speed text: 4 gives "4G", 0 gives "Auto", and -8 gives "N8". A missing list
                    // gives "--".
                    ret = "--";
                    if (portSpeed != null && rowIndex < portSpeed.size()) {
                        int portSpeed = getPortSpeed(rowIndex);
                        if (portSpeed > 0)
                            ret = new String(portSpeed + "G");
                        else if (portSpeed == 0)
                            ret = "Auto";
                        else
                            ret = "N" + Math.abs(portSpeed);
                    }
                    break;
                case COL_ALLOCATED:
                    // Shows "desired/allocated", with 0 for a missing part. For example, "20" and
                    // "12" give "20/12"; a disabled port shows "N/A".
                    if (portDisabled)
                    {
                        ret = "N/A";
                    }
                    else{
                        StringBuffer sb = new StringBuffer();
                        if (bufferDesired != null && rowIndex < bufferDesired.size()) {
                            sb.append((String)bufferDesired.get(rowIndex));
                            sb.append("/");
                        } else {
                            sb.append("0/");
                        }
                        if (bufferAllocated != null && rowIndex < bufferAllocated.size()) {
                            sb.append((String)bufferAllocated.get(rowIndex));
                        } else {
                            sb.append("0");
                        }
                        ret = sb.toString();
                    }


                    break;
                // "-" is passed through and numbers under 2 become "<2". For example, "1" shows
                // "<2" and "35" shows "35"; text that is not a number shows "N/A".
                case COL_ACTUAL_DISTANCE:
                    if (portDisabled){
                        ret = "N/A";
                    } else {
                        if (actualDistance != null && rowIndex < actualDistance.size()) {
                            try{
                                logger.debug("getValueAt, ret={0}", ret);
                                ret = actualDistance.get(rowIndex);
                                 if (ret != null && !((String)ret).equals("-")
                                     && Integer.parseInt((String)ret) < 2) {
                                     ret = "<2";
                                 }
                            } catch (Exception e) {
                                ret = "N/A";
                            }
                        }
                    }
                    break;
                case COL_MAXIMUM_DISTANCE:
                    if (estimatedDistance != null && rowIndex < estimatedDistance.size()) {
                        ret = estimatedDistance.get(rowIndex);
                    }
                    break;
                // Turns the level code into its name through allLevels. Disabled ports and core
                // blades show "N/A".
                case COL_LONGDISTANCE:
                    if (!portDisabled && !isCoreBst)
                    {
                        if (portData != null && rowIndex < portData.size()) {
                            Integer d = (Integer)portData.get(rowIndex);
                            ret = (String)allLevels[d.intValue()];
                        }
                    }else{
                        ret = "N/A";
                    }
                    break;
            }
            return ret;
        }

        /**
         * ret first means "port disabled". It starts true, so a core blade or any lookup failure
         * makes the whole row read-only. For example, on a normal blade with the port enabled,
         * writable, and level 2 (LD), both the desired distance and the level can be edited.
         */
        public boolean isCellEditable(int r, int column)
        {
            boolean ret = true;
            boolean writable = false;
            try {
                if (!"CORE_BLADE".equalsIgnoreCase(
                    AdvSwitchFactory.getInstance().getSwitch(false)
                    .getSlot(getSlotByTabIndex(getSelectedBlade())).getBladeType()))
                {
                    ret = ((Boolean)portState.get(r)).booleanValue();
                }
                writable = ((Boolean) accessLevel.get(r)).booleanValue();
            } catch (Exception e) {

            }
            // A disabled or non-writable port blocks every column.
            if (ret || !writable)
            {
                return false;
            }

            // The desired distance can be edited only while the level is LD or LS.
            if((column == COL_MAXIMUM_DISTANCE)) {
                int d = ((Integer)portData.get(r)). intValue();
                if(d == LD_AUTO || d == LS_STATIC)
                    ret = true;
                else
                    ret = false;
            }
            else if((column == COL_LONGDISTANCE)) {
                ret = true;
            }
            else {
                ret = false;
            }

            // The table permission must also be writable; the bitwise AND keeps ret only when both
            // are true.
            if (r_portTable != null) {
                ret = ret & r_portTable.getPermission().isWritable();
            }

            return ret;
        }

        /**
         * Only the desired distance and level columns accept values; every other column ignores
         * the call.
         */
        public void setValueAt(Object val, int r, int column)
        {
            if((column == COL_MAXIMUM_DISTANCE)) {
                // For an LD or LS port the typed value is stored as it is, and apply checks it for
                // a number later. Any other level forces "N/A".
                int d = ((Integer)portData.get(r)). intValue();
                if(d == LD_AUTO || d == LS_STATIC) {
                    if(estimatedDistance != null && r < estimatedDistance.size()) {
                        estimatedDistance.set(r,val);
                    }
                    return;
                }
                else {
                    estimatedDistance.set(r, "N/A");
                    return;
                }
            }
            else if((column == COL_LONGDISTANCE)) {
                //Add the data to model
                if(portData != null && r < portData.size())
                {
                    // The name becomes a level code, and an unknown name gives 0 (L0).
                    int v = getAllLevels((String)val);
                    int i_v = getAllLevels((String)val);
                    int tmp = getPortSpeed(r);
                    int speedIndex = 0;
                    // The speed index passed to getWeight is speed minus 1, with Auto and negative
                    // speeds mapped to 2. For example, 4G gives 3 and Auto gives 2.
                    if (tmp <= 0) {
                        speedIndex = 2;
                    } else {
                        speedIndex = tmp - 1;
                    }
                    int nWeight = PortSettingDoc.getWeight(i_v, speedIndex);
                    newWeight.set(r, new Integer(nWeight));
                    // portData is updated before the recursive call below, so the desired distance
                    // branch sees the new level.
                    portData.set(r, new Integer(v));
                    if((v == LD_AUTO || v == LS_STATIC) ) {
                        try {
                            // Gives back the load-time distance when it was a number; otherwise,
                            // for example "N/A", the distance becomes "10". Moving away from LD or
                            // LS sets it to "N/A".
                            Integer intObj = new Integer((String)bestimatedDistance.get(r));
                            setValueAt(bestimatedDistance.get(r), r, COL_MAXIMUM_DISTANCE);
                        } catch (Exception e) {
                            setValueAt("10", r, COL_MAXIMUM_DISTANCE);
                        }
                    } else {
                        setValueAt("N/A", r, COL_MAXIMUM_DISTANCE);
                    }
                }
            }
            else {
                return;
            }
        }
    }
}
