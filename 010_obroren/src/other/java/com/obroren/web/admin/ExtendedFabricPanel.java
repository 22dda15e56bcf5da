/*
 * Shows a Swing admin panel with one sortable table per switch blade, listing per-port
 * long-distance settings: buffer counts, speed, frame size, VC link init, fill word, link and
 * desired distance, and the long-distance level. setPanelFromDoc reads per-slot lists from a
 * PortSettingDoc into an EFDataModel for each table. The model keeps the list references it is
 * given, so cell edits change whatever lists the document returned. apply compares those lists
 * with the backup document's lists, validates them and passes control to the base class apply. Tab
 * switches go through stateChanged, which checks the previously selected blade for unapplied
 * changes before moving on. Editing frame size, desired distance or level makes
 * ExtendedFabricAction ask the switch for a recommended buffer count, which is written back into
 * the row.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTablePersister;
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
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.newperf.Debug;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Admin panel for per-port long-distance configuration; as a ChangeListener on its own tab pane it
 * sees every blade tab switch, and the access renderers created in the constructor decide which
 * cells and buttons are usable.
 */
public class ExtendedFabricPanel extends DocPanel
implements SwitchAdminConstantsIf, ChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(ExtendedFabricPanel.class);
    public static final String DISPLAY_NAME = "Extended Fabric";
    /**
     * Tooltip text returned by getTip.
     */
    private final String DOC_TIP = "Long Distance Port Configuration.";
    private JTabbedPane tabPane; /* tab pane to display multiple blades */
    private JPanel centerPanel ;
    /**
     * Holds each JTable that setPanelFromDoc fills with data; setDocFromPanel and apply stop
     * pending edits on every entry, and the table renderer attaches permission tooltips to each of
     * them. Tables for empty or faulty blades are never added.
     */
    private ArrayList portTable;
    /**
     * Index of the selected tab, not a slot number; code that talks to the document turns it into
     * a slot with getSlotByTabIndex.
     */
    private int selectedBlade;
    /**
     * Tab index that was selected before the current change; stateChanged uses it to check and, if
     * needed, restore the previous blade.
     */
    private int oldIndex;
    /**
     * True only while stateChanged runs, because its finally block clears it; setDocFromPanel then
     * takes the blade from selectedBlade instead of the tab pane's live index.
     */
    private boolean isStateChanged;
    private boolean isReset;
    /**
     * Set true just around the super.apply call in apply and cleared right after it.
     */
    private boolean displayInfo = false;
    private JLabel info;
    private UIContextRenderer r_applyButton;
    private UIContextRenderer r_portTable;

    /**
     * Positions in EFDataModel.allLevels; the level stored per port in the distance list is one of
     * these indices, with 0 meaning L0.
     */
    private static final int LE = 1;
    private static final int LD_AUTO = 2;
    private static final int LS_STATIC = 3;
    /**
     * These column indices must match the order of EFDataModel.headers, since getColumnName(COL_x)
     * is used to find table columns by header text.
     */
    private static final int COL_PORTNUMBER = 0; // column for port number
    private static final int COL_DEGRADED = 1; // column for degraded mode
    private static final int COL_SPEED = 2; // column for port speed
    private static final int COL_NEEDED = 3; // column for needed credits
    private static final int COL_ALLOCATED = 4; // buffer allocated
    private static final int COL_RECOMMENDED = 5; // column for recommended credits
    private static final int COL_REMAIN = 6; // column for remain credit
    
    private static final int COL_FRAMESIZE = 7; // column for Frame Size
    private static final int COL_VCX = 8; // column for VC link
    private static final int COL_FILLWORD = 9; // column for column Fill Word
    
    private static final int COL_ACTUAL_DISTANCE = 10; // column for actual distance
    private static final int COL_MAXIMUM_DISTANCE = 11; // column for estimated distance
    
    private static final int COL_LONGDISTANCE = 12; // column for distance level

    private static final int MIN_DISTANCE = 10;
    private static final int MAX_DISTANCE_1G = 500;
    private static final int MAX_DISTANCE_2G = 250;
    private static final int MAX_DISTANCE_4G = 125;
    private static final int MAX_DISTANCE_LS_4G = 150;

//  error message for invalid port distance values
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

 // error message for invalid estimated distance
    public static final String ERROR_MSG10 = "Please enter a desired distance value less than 10 km.\n";
    public static final String ERROR_MSG11 = "Please enter a desired distance value between 10 km - 500 km.\n";
    public static final String ERROR_MSG12 = "Please enter a desired distance value between 10 km - 250 km.\n";
    public static final String ERROR_MSG14 = "Please enter a desired distance value between 10 km - 125 km.\n";
    public static final String ERROR_MSG15 = "Please enter a desired distance value between 10 km - 150 km.\n";


    /**
     * Background used for combo cells that cannot be edited, by both PortDistanceCellRenderer and
     * the table's prepareRenderer.
     */
    public Color NOT_EDITABLE_COLOR = Color.lightGray;

    /**
     * Tables keyed by tab title "Slot_<n>"; getActualPortNumber and isCellEditable look up the
     * current one, and fall back to "Slot_0" when no tab is selected.
     */
    private HashMap< String, BSortedTable > efpTables =
        new HashMap< String, BSortedTable >();

    /**
     * Column-layout persisters keyed the same way as efpTables; setPanelFromDoc rebuilds them on
     * each load and saves the current tab's one into the preferences map before restoring.
     */
    private HashMap< String, BTablePersister > efpTablePersister =
        new HashMap< String, BTablePersister >();

    /*
     * EFDataModel
     */
    private class EFDataModel extends AbstractTableModel {
        /**
         * Header text drives several decisions: isCellEditable and PortCellEditor compare column
         * header values with these exact strings, so renaming one changes which cells can be
         * edited.
         */
        private String[] headers = { "Port Number", "Buffer Limited",
                "Port Speed",
                "Buffer Needed", "Buffer Allocated", "Recommended Buffer", "Remaining Buffer", "Frame Size", "VC Link Init", "Fillword",
                "Link Distance(km)", "Desired Distance(km)", "Long Distance" };

        /**
         * Level names in index order 0 to 3; getAllLevels maps a chosen name back to the index
         * stored in portData, and getValueAt maps the index back to the name.
         */
        private String[] allLevels = { "L0: Normal", "LE: <= 10 km", "LD: Auto", "LS: Static" };
        private String[] levels = { allLevels[0], allLevels[1], allLevels[2], allLevels[3] };
        /**
         * Level lists offered without the extended-fabric license: only L0 and LE.
         */
        private String[] basicLevels = { allLevels[0], allLevels[1] };

        // port distance levels for 2G
        private String[] levels2G = { allLevels[0], allLevels[1], allLevels[2], allLevels[3] };
        /**
         * Levels offered when the slot reports isXenonSupported: L0 and LS with the license, L0
         * alone without it.
         */
        private String[] xenonLevels = { allLevels[0], allLevels[3] };
        private String[] basicXenonLevels = { allLevels[0] };
        private String[] basicLevels2G = { allLevels[0], allLevels[1] };
        private int numPorts;
        private ArrayList portData; //value of Distance drop down list per port levels = normal,10,auto,static
        /**
         * Snapshot copy of the distance levels taken when setPortDistance is called; later edits
         * to portData do not change it.
         */
        private ArrayList currValue;
        private ArrayList portSpeed;
        private ArrayList bufferAllocated;
        private ArrayList actualDistance;
        private ArrayList estimatedDistance;
        /**
         * Copy of the desired distances as loaded; when a port is set back to LD or LS, the level
         * branch of setValueAt restores the port's loaded distance from here.
         */
        private ArrayList bestimatedDistance;
        private ArrayList bufferDesired;
        private ArrayList degradedMode;
        private ArrayList vxShareCredit;
        private ArrayList frameSize;
        private ArrayList vcXltLinkInit;
        private ArrayList fillWord;
        private ArrayList configDesireCr;
		private ArrayList recommendedBuffer;
		private ArrayList remainingBuffer;
        private ArrayList portType;
        private ArrayList portNo;
        private ArrayList portState;
        private ArrayList accessLevel;
        /**
         * Chooses between the full and the basic level lists in getLevels, getLevels2G and
         * getLevelsForXenon.
         */
        boolean extLicense; // for extended fabric license
        private ArrayList currentWeight;
        /**
         * Per-port weights; the level branch of setValueAt overwrites an entry whenever that
         * port's level changes.
         */
        private ArrayList newWeight;

        public void setCurrentWeight(ArrayList currentWeight) {
            this.currentWeight = currentWeight;
        }

        public void setNewWeight(ArrayList newWeight) {
            this.newWeight = newWeight;
        }

        /**
         * Keeps the given list as the live level list and copies it into currValue.
         */
        public void setPortDistance(ArrayList portData) {
            this.portData = portData;
            currValue = new ArrayList(portData);
        }

        public void setPortSpeed(ArrayList portSpeed) {
            this.portSpeed = portSpeed;
        }

        public ArrayList getPortSpeed() {
            return portSpeed;
        }

        /**
         * Parses the stored speed text as an integer, returning 2 when the index is out of range;
         * non-numeric text throws NumberFormatException. The sign matters to the speed column: 8
         * shows "8G", 0 shows "Auto" and -4 shows "N4".
         */
        public int getPortSpeed(int index) {
            int speed = 2;
            if (index >= 0 && index < portSpeed.size())
                speed = Integer.parseInt(portSpeed.get(index).toString());

            return speed;
        }


        public void setPortType(ArrayList portType) {
            this.portType = portType;
        }

        public ArrayList getPortType() {
            return portType;
        }

        public void setPortNo(ArrayList portNo) {
            this.portNo = portNo;
        }
        public void setPortState(ArrayList portState) {
            this.portState = portState;
        }

        public ArrayList getPortState() {
            return portState;
        }
        public ArrayList getPortNo() {
            return portNo;
        }
        public void setAccessLevel(ArrayList accessLevel) {
            this.accessLevel = accessLevel;
        }

        public ArrayList getAccessLevel() {
            return accessLevel;
        }

        public void setBufferAllocated(ArrayList bufferAllocated) {
            this.bufferAllocated = bufferAllocated;
        }

        public ArrayList getBufferAllocated() {
            return bufferAllocated;
        }

        public void setFrameSize(ArrayList frameSize) {
            this.frameSize = frameSize;
        }

        public ArrayList getFrameSize() {
            return frameSize;
        }

        public void setRecommendedBuffer(ArrayList recommendedBuffer) {
            this.recommendedBuffer = recommendedBuffer;
        }

        public ArrayList getRecommendedBuffer() {
            return recommendedBuffer;
        }

        public void setRemainingBuffer(ArrayList remainingBuffer) {
            this.remainingBuffer = remainingBuffer;
        }

        public ArrayList getRemainingBuffer() {
            return remainingBuffer;
        }
        
        public void setConfDesireCr(ArrayList configDesireCr) {
            this.configDesireCr = configDesireCr;
        }

        public ArrayList getConfDesireCr() {
            return configDesireCr;
        }
        

        public void setBufferDesired(ArrayList bufferDesired) {
            this.bufferDesired = bufferDesired;
        }

        public ArrayList getBufferDesired() {
            return bufferDesired;
        }

        public void setDegradedMode(ArrayList degradedMode) {
            this.degradedMode = degradedMode;
        }

        public ArrayList getDegradedMode() {
            return degradedMode;
        }

        public void setActualDistance(ArrayList actualDistance) {
            this.actualDistance = actualDistance;
        }

        public ArrayList setActualDistance() {
            return actualDistance;
        }

        /**
         * Keeps the live list and builds a separate copy in bestimatedDistance, so edits to
         * desired distance do not change the saved values.
         */
        public void setEstimatedDistance(ArrayList estimatedDistance) {
            this.estimatedDistance = estimatedDistance;
            bestimatedDistance= new ArrayList();
            bestimatedDistance.addAll(this.estimatedDistance);            
        }

        public ArrayList getEstimatedDistance() {
            return estimatedDistance;
        }

        public ArrayList getPortDistance() {
            return portData;
        }
        public ArrayList getVcXltLinkInit() {
            return vcXltLinkInit;
        }

        public void setVcXltLinkInit(ArrayList vcXltLinkInit) {
            this.vcXltLinkInit = vcXltLinkInit;
        }
        public ArrayList getFillWord() {
            return fillWord;
        }

        public void setFillWord(ArrayList fillWord) {
            this.fillWord = fillWord;
        }

        public void setNumPorts(int numPorts) {
            this.numPorts = numPorts;
        }

        public void setExtLicense(boolean extLicense) {
            this.extLicense = extLicense;
        }

        public int getColumnCount() {
            return headers.length;
        }

        /**
         * Row count follows the port-number list, and is 0 until setPortNo has been called.
         */
        public int getRowCount() {
            return (portNo != null ? portNo.size() : 0);
        }

        /**
         * Exact, case-sensitive match on the level name; an unknown name gives 0, which is L0. For
         * example "LS: Static" gives 3, while "ls: static" gives 0.
         */
        public int getAllLevels(String name) {
            for (int i = 0; i < allLevels.length; ++i) {
                if (allLevels[i].equals(name)) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Same lookup over the levels list; it holds the same four names as allLevels, so it gives
         * the same indices.
         */
        public int getLevel(String name) {
            for (int i = 0; i < levels.length; ++i) {
                if (levels[i].equals(name)) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Reads the speed at the given index: a 10 or -10 speed on a slot with a 10G license
         * always gets all four levels. Any other speed gets all four only with the extended-fabric
         * license, otherwise L0 and LE.
         */
        public String[] getLevels(int index, Slot slot) {
            String s = portSpeed.get(index).toString();
            if (("10".equals(s) || "-10".equals(s)) && PortViewUtil.has10GLicense(slot)) {
                return levels;
            } else {
                return (extLicense ? levels : basicLevels);
            }
        }
 

        public int getLevel2G(String name) {
            for (int i = 0; i < levels2G.length; ++i) {
                if (levels2G[i].equals(name)) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Level list chosen by license alone, with no speed check.
         */
        public String[] getLevels2G() {
            return (extLicense ? levels2G : basicLevels2G);
        }



        public String[] getLevelsForXenon() {
            return (extLicense ? xenonLevels : basicXenonLevels);
        }


        /**
         * Each column's class is taken from the value in row 0, so it depends on what that row
         * returns (for example the port number entry rather than String).
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /**
         * Looks up the switch and the slot for the selected tab on every call to tell whether the
         * blade is a core blade; only the Long Distance column uses that result.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object retVal = new String("");

            int isCoreBlade = 0;
            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
            Slot slot = sw.getSlot(getSlotByTabIndex(getSelectedBlade()));
            if("CORE_BLADE".equalsIgnoreCase(slot.getBladeType()))
            {
                isCoreBlade =1;
            }


            // When this stored flag is true, most data columns show "N/A" instead of the stored
            // value; isCellEditable treats the same flag as blocking edits.
            boolean portInfoFailed = ((Boolean) portState.get(rowIndex)).booleanValue();

            switch (columnIndex) {
            case COL_PORTNUMBER:
                if (portNo != null && rowIndex < portNo.size()) {
                    retVal = portNo.get(rowIndex);
                }
                break;
            case COL_DEGRADED:
                if (degradedMode != null && rowIndex < degradedMode.size()) {
                    retVal = (String) degradedMode.get(rowIndex);
                }
                break;
            case COL_SPEED:
                // Starts as "--" and stays so when no speed is stored for the row.
                retVal = "--";
                if(portSpeed != null && rowIndex < portSpeed.size())
                {
                    if(getPortSpeed(rowIndex) > 0){
                        retVal = getPortSpeed(rowIndex) + "G";
                    }else if( getPortSpeed(rowIndex) == 0){
                        retVal = "Auto";
                    }else{
                        retVal = "N" + Math.abs(getPortSpeed(rowIndex));
                    }
                }
                break;
            case COL_NEEDED:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (configDesireCr != null && rowIndex < configDesireCr.size())
                        retVal = configDesireCr.get(rowIndex);
                    else
                        retVal = "0";
                }
                break;

            case COL_ALLOCATED:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (bufferAllocated != null
                            && rowIndex < bufferAllocated.size())
                        retVal = bufferAllocated.get(rowIndex);
                    else
                        retVal = "0";
                }
                break;

            case COL_RECOMMENDED:
                // Reads the configured buffer-needed entry without a range check; a positive value
                // there means buffers were set by hand, so no recommendation is shown.
                String cofPS = (String)configDesireCr.get(rowIndex);
                if (portInfoFailed || isBufferConfigured(cofPS))
                    retVal = "N/A";
                else {
                    if (recommendedBuffer != null
                            && rowIndex < recommendedBuffer.size())
                        retVal = (String) recommendedBuffer.get(rowIndex);
                }
                break;

            case COL_REMAIN:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (remainingBuffer != null
                            && rowIndex < remainingBuffer.size())
                        retVal = (String) remainingBuffer.get(rowIndex);
                }
                break;
                
            case COL_FRAMESIZE:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (frameSize != null && rowIndex < frameSize.size())
                        retVal = (String) frameSize.get(rowIndex);
                }
                break;
                
            case COL_VCX:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (vcXltLinkInit != null && rowIndex < vcXltLinkInit.size())
                       retVal = (((Boolean)vcXltLinkInit.get(rowIndex)).booleanValue()) ? PortConstants.vclinkInit[1] : PortConstants.vclinkInit[0];
                        
                }
                break;
            case COL_FILLWORD:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (fillWord != null && rowIndex < fillWord.size()){
                        String fwd = (String)fillWord.get(rowIndex);
                        int type = sw.getSwitchType();
                        // Fill word is shown as "N/A" for slots that PortViewUtil reports as C3
                        // supported and for the listed switch type codes; otherwise the stored
                        // numeric form is converted for display.
                        if (PortViewUtil.isC3SupportedSlot(slot) || type == 118
                            || type == 150
                            || type == 109
                            || type == 133
                            || type == 148)
                            retVal = "N/A";
                        else
                            retVal = PortViewUtil.convertFillWord(fwd);
                    }
                }
                break;

            case COL_ACTUAL_DISTANCE:
                if (portInfoFailed)
                    retVal = "N/A";
                else {
                    if (actualDistance != null && rowIndex < actualDistance.size()){
                        try {
                            logger.debug("getValueAt, ret={0}", new Object[] { retVal });
                            retVal = actualDistance.get(rowIndex);
                            // Keeps "-" as it is and turns any numeric value below 2 into "<2";
                            // for example "1" shows "<2" and "35" shows "35". Text that does not
                            // parse as an integer lands in the catch and shows "N/A".
                            if(!(retVal != null && ((String)retVal).equals("-")) && retVal != null && Integer.parseInt((String)retVal)  < 2){
                                retVal = "<2"; 
                            }
                        } catch (Exception e) { retVal = "N/A"; }
                    }
                }
                break;

            // Desired distance ignores the port-info flag and shows whatever text is stored,
            // including "N/A".
            case COL_MAXIMUM_DISTANCE:
                if (estimatedDistance != null
                        && rowIndex < estimatedDistance.size())
                    retVal = estimatedDistance.get(rowIndex);
                break;
            case COL_LONGDISTANCE:
                // Core blades always show "N/A" here; otherwise the stored integer is used as an
                // index into allLevels.
                if (portInfoFailed || isCoreBlade == 1)
                    retVal = "N/A";
                else {
                    if (portData != null && rowIndex < portData.size()) {
                        Integer ibuf = (Integer) portData.get(rowIndex);
                        retVal = allLevels[ibuf.intValue()];
                    }
                }
                break;
            }

            return retVal;
        }
        
        /**
         * True only for a positive integer; null, "0", negative numbers and non-numeric text such
         * as "N/A" give false, and the last case also logs an error.
         */
        private boolean isBufferConfigured(String buffer) {
            boolean result = false;
            if(buffer != null){
                try {
                    int buf = Integer.parseInt(buffer);
                    if(buf > 0){
                        result = true;
                    }
                } catch (NumberFormatException e) {
                    logger.error("Error to convert Buffer to an Int");
                    result = false;
                }
            }
            return result;
        }

        public String getColumnName(int c) {
            return headers[c];
        }

        /**
         * The row passed in is a view row, so it is turned into a port number and then into the
         * model row with indexOf. Any exception in that lookup is swallowed, leaving the defaults,
         * which make the cell read-only.
         */
        public boolean isCellEditable(int row, int column) {
            boolean ret = true;
            boolean portInfoOk = true;
            boolean accessLevel = false;
            int actRow = 0;
            Slot slot = null;
            int switchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
            try{
                slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(getSlotByTabIndex(getSelectedBlade()));
                int actPortNum = getActualPortNumber(row);
                actRow = portNo.indexOf(actPortNum);
                // On core blades the port-info flag is not read, so portInfoOk stays true and
                // every cell on that blade stays read-only.
                if(!"CORE_BLADE".equalsIgnoreCase(slot.getBladeType())){	
                    portInfoOk = ((Boolean) portState.get(actRow)).booleanValue();
                }            
                accessLevel = ((Boolean) this.accessLevel.get(actRow)).booleanValue(); 
            }
            catch(Exception ex){
                
            }
            
            Integer portDistanceVal = (Integer) portData.get(actRow);
            // A cell can be editable only when the stored port flag is false and the port's access
            // entry is true; all other cases return false at once.
            if (!portInfoOk && accessLevel) {

                int indexTab = tabPane.getSelectedIndex();
                String tabTitle;


                if (indexTab < 0)
                    tabTitle = "Slot_0";
                else
                    tabTitle = tabPane.getTitleAt(indexTab);

                // The decision is made from the header text of the table's column at this index,
                // so moving columns does not change which kind of cell is being judged.
                BSortedTable table = (BSortedTable) efpTables.get(tabTitle);
                TableColumn col = table.getTableHeader().getColumnModel()
                        .getColumn(column);
                String colName = (String) col.getHeaderValue();

                // Desired distance is editable only at level 2 or 3 (LD or LS); the Long Distance
                // combo itself is always editable here; every other column starts as false.
                if (colName.equals("Desired Distance(km)")) {
                    ret = (portDistanceVal == 2 || portDistanceVal == 3) ? true
                            : false;
                } else if (colName.equals("Long Distance")){
                    ret = true;
                } else {
                    ret = false;
                }
                
                // These later checks override the first result: buffer needed and frame size
                // follow the LD/LS rule, VC link init is open at any level from LE up, and fill
                // word is closed on the same slots and switch types that display "N/A".
                if (colName.equals("Buffer Needed") || colName.equals("Frame Size"))
                    ret = (portDistanceVal == 2 || portDistanceVal == 3) ? true
                            : false;
                if (colName.equals("VC Link Init"))
                    ret = (portDistanceVal == 1 || portDistanceVal == 2 || portDistanceVal == 3) ? true
                            : false;
                if (colName.equals("Fillword")){
                    ret = (PortViewUtil.isC3SupportedSlot(slot) || switchType == 118 || switchType == 109 
                            || switchType == 133 || switchType == 150 || switchType == 148) ? false : true;
                }

                // The port-table permission is applied last, so without write permission no cell
                // is editable.
                if(r_portTable != null)
                    ret &= r_portTable.getPermission().isWritable();
            }
            else
                ret = false;
            return ret;
        }

        /**
         * Writes go straight into the model's lists; several branches show warning dialogs and
         * return without storing, and some branches call setValueAt again for related columns.
         */
        public void setValueAt(Object value, int row, int column) {
            switch (column) {

            case COL_NEEDED:
                Integer info = (Integer) portData.get(row);
                // Java evaluates this as (info != null && info == 2) || info == 3, so the
                // configured branch runs for LD or LS; every other level forces buffer needed back
                // to "0".
                if (info != null && info == 2 || info == 3){
                    int slotNumber = getSlotByTabIndex(getSelectedBlade());
                    boolean isModified = isFrameModified(getValueAt(row, COL_FRAMESIZE),slotNumber,row);
                    // A frame size that is not "0" and differs from the backup document blocks the
                    // change, because buffer needed and frame size are not both allowed.
                    if (!(((String)frameSize.get(row)).equals("0")) && isModified) {
                        JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString()
                                + ", Buffers Needed cannot be configured when Frame Size value is specified",
                                " Message", JOptionPane.WARNING_MESSAGE);
                            return;
                    }
                    String val = configDesireCr.get(row).toString();
                    if (!val.equals(value)) {
                        // The recursive call to clear desired distance runs before buffer needed
                        // is stored, so the distance branch's guard still sees the old buffer
                        // value. For example, at LS with buffer "0" in both documents and distance
                        // "50", typing "40" first sets distance to "N/A" and then stores "40".
                        if (!(((String)estimatedDistance.get(row)).equals("0"))) {
                            JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString()
                                    + ", The Desired Distance value will be set to Not Applicable when Buffer Needed is configured for the selected port",
                                    " Message", JOptionPane.WARNING_MESSAGE);                                   
                            setValueAt("N/A", row, COL_MAXIMUM_DISTANCE);
                        }
                        configDesireCr.set(row, value);
                    }
                }
                else{
                    configDesireCr.set(row, "0");                    
                }
                break;
                
            case COL_RECOMMENDED:
                recommendedBuffer.set(row, value);
                break;

            case COL_REMAIN:
                remainingBuffer.set(row, value);
                break;

            case COL_FRAMESIZE:
                // Refuses the frame size when buffer needed differs from the backup document,
                // checked by comparing the displayed buffer-needed value.
                if(isBufferSizeModified(getValueAt(row, COL_NEEDED),getSlotByTabIndex(getSelectedBlade()),row)){
                    JOptionPane.showMessageDialog(null, "For the Port " + portNo.get(row).toString()
                            + ", Frame Size cannot be configured when Buffers Needed value is specified",
                            " Message", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                String val = frameSize.get(row).toString();
                if (!val.equals(value)) {
                    frameSize.set(row, value);
                }
                break;
                
            case COL_VCX:
                Boolean selected;
                // Any text other than vclinkInit[0] is stored as true.
                if(value.equals(PortConstants.vclinkInit[0]))
                    selected = false;
                else
                    selected = true;
                vcXltLinkInit.set(row,selected);
                break;
                
            case COL_FILLWORD:
                // Stores the fill word in the numeric form that getValueAt converts back for
                // display.
                String fwd = PortViewUtil.fillWordNumeric((String)value);
                fillWord.set(row, fwd);
                break;
            case COL_MAXIMUM_DISTANCE:
                info = (Integer) portData.get(row);
                // For levels other than LD and LS the entry is first set to "N/A"; if the buffer
                // guard below does not return, the given value then replaces it, which is how the
                // level branch's "N/A" reaches the list.
                if (info != null && info == 2 || info == 3) {
                }else{
                    estimatedDistance.set(row, "N/A");
                }

                // Desired distance cannot change once buffer needed differs from the backup
                // document; the dialog is shown and nothing more is stored.
                if (isBufferSizeModified(getValueAt(row, COL_NEEDED),getSlotByTabIndex(getSelectedBlade()),row)) {
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    "For the Port "
                                    + portNo.get(row).toString()
                                            + ", Desired Distance cannot be configured when Buffers Needed value is specified",
                                    " Message", JOptionPane.WARNING_MESSAGE);
                    return;

                }
                if (estimatedDistance != null
                        && row < estimatedDistance.size())
                    estimatedDistance.set(row, value);
                break;

            case COL_LONGDISTANCE:

                if (portData != null && row < portData.size()) {

                    int levelNo = getAllLevels((String) value);
                    int levelNo1 = getAllLevels((String) value);
                    int weightMatrixLevel = 0;
                    // The weight row is picked from the port speed: 0 or negative speeds use row
                    // 2, otherwise speed minus one, so 1G uses 0, 2G uses 1 and 4G uses 3.
                    // PortSettingDoc.getWeight then gives the weight for the new level.
                    int oldspeed = getPortSpeed(row);

                    if (oldspeed <= 0)
                        weightMatrixLevel = 2;
                    else
                        weightMatrixLevel = oldspeed - 1;
                    int weight = PortSettingDoc.getWeight(levelNo1,
                            weightMatrixLevel);
                    newWeight.set(row, new Integer(weight));
                    portData.set(row, new Integer(levelNo));

                    // changing the buffers needed depending on the distance
                    if (levelNo == LD_AUTO || levelNo == LS_STATIC) {
                        try {
                            // fails for a non-numeric saved distance
                            Integer integ = new Integer((String) bestimatedDistance.get(row));
                            setValueAt(bestimatedDistance.get(row), row,
                                    COL_MAXIMUM_DISTANCE);
                        } catch (Exception e) {
                            // When the saved distance is not numeric, a default of "10" is written
                            // only if buffer needed is still "0"; otherwise desired distance keeps
                            // its current text.
                            if (((String) configDesireCr.get(row))
                                    .equals("0"))
                                setValueAt("10", row, COL_MAXIMUM_DISTANCE);
                        }

                    } else {
                        // Leaving LD/LS clears frame size, desired distance and buffer needed in
                        // that order. The first two go through their own guards, which compare
                        // buffer needed with the backup, so they may be refused with a warning;
                        // buffer needed is reset last, to "0", because the level is no longer LD
                        // or LS.
                        setValueAt("0", row, COL_FRAMESIZE);
                        setValueAt("N/A", row, COL_MAXIMUM_DISTANCE);
                        setValueAt("0", row, COL_NEEDED);
                    }
                }
                break;

            default:
                break;
            }
        }

    }
    
    /**
     * True when the given value differs from the backup document's frame size for the same slot
     * and row; the comparison uses equals, so "0" and an Integer 0 count as different.
     */
    private boolean isFrameModified(Object value,int slotNumber, int row) {
        boolean retValue = false;
        ArrayList lfs = ((PortSettingDoc)getBackupDoc()).getFrameSize(slotNumber);
        if(!value.equals(lfs.get(row)))
            retValue = true;
        return retValue;
    }

    /**
     * Same comparison against the backup document's configured buffer-needed list; a true result
     * is what blocks frame size and desired distance edits.
     */
    private boolean isBufferSizeModified(Object value,int slotNumber, int row) {
        boolean retValue = false;
        ArrayList lfs = ((PortSettingDoc)getBackupDoc()).getConfDesCr(slotNumber);
        if(!value.equals(lfs.get(row)))
            retValue = true;
        return retValue;
    }

    /**
     * Text-field editor that shows the Desired Distance warning every time editing stops and then
     * commits the edit as usual.
     */
    private class DistanceFieldEditor extends DefaultCellEditor {

        String portNumber;

        public DistanceFieldEditor(String portNum) {
            super(new JTextField());
            portNumber = portNum;
        }

        public boolean stopCellEditing() {
            JOptionPane
                    .showMessageDialog(
                            null,
                            "For the Port "
                                    + portNumber
                                    + ", Desired Distance cannot be configured when Buffers Needed value is specified",
                            " Message", JOptionPane.WARNING_MESSAGE);
            return super.stopCellEditing();
        }

    }

    // inner class to disable cell on the port table
    private class PortDisabledCellRenderer extends DefaultTableCellRenderer {

        private EFDataModel efm;

        public PortDisabledCellRenderer(EFDataModel efm) {
            super();
            this.efm = efm;
            setBorder(BorderFactory.createEmptyBorder());

        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            if (value instanceof String) {
                setText((String) value);

            } else if (value instanceof Integer) {
                setText(((Integer) value).toString());

            }

            return this;
        }
    }

    /**
     * Renders the combo box columns of the port table.
     */
    private class PortDistanceCellRenderer extends JComboBox implements
            TableCellRenderer {
        private DefaultComboBoxModel mod;
        private EFDataModel efm;

        public PortDistanceCellRenderer(EFDataModel efm) {
            super();
            this.efm = efm;
            setBorder(BorderFactory.createEmptyBorder());
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            Vector vi = new Vector();
            vi.add(value);
            mod = new DefaultComboBoxModel(vi);
            setModel(mod);
            boolean portInfoOk = true;
            boolean accessLevel = false;
            int actPortNum = getActualPortNumber(row);
            int actRow = efm.getPortNo().indexOf(actPortNum);
            // Lookup failures are swallowed, leaving portInfoOk true, which greys the cell.
            try{
                if(!"CORE_BLADE".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSlot(getSlotByTabIndex(getSelectedBlade())).getBladeType()))
                    portInfoOk = ((Boolean)efm.getPortState().get(actRow)).booleanValue();
                accessLevel = ((Boolean)efm.getAccessLevel().get(actRow)).booleanValue();
            }
            catch(Exception ex) { }
            if (portInfoOk || !accessLevel) {
                super.setBackground(NOT_EDITABLE_COLOR);
            } else {
                super.setBackground(table.getBackground());
                super.setForeground(table.getForeground());
            }
            return this;
        }
    }

    /**
     * Editor for the combo box columns of the port table.
     */
    private class PortCellEditor extends DefaultCellEditor {
        private DefaultComboBoxModel mod;

        private JComboBox jcb;

        private ComboBoxRenderer cbr;

        public PortCellEditor(JComboBox cb, JTable table) {
            super(cb);
            cbr = new ComboBoxRenderer(table);
            cb.setRenderer(cbr);
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            jcb = (JComboBox) super.getTableCellEditorComponent(table, value,
                    isSelected, row, column);
            Vector vi = new Vector();
            vi.add(value);
            // Reads the underlying EFDataModel through the sorter so that the level lists and
            // license flag come from this table's blade.
            EFDataModel model = (EFDataModel)((BSortedTable)table).getTableSorter().getTableModel();


            Slot slot = null;
            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
            int switchType = sw.getSwitchType();

            String []values = null;
            slot = sw.getSlot(getSlotByTabIndex(getSelectedBlade()));
            JTableHeader header = table.getTableHeader();
            TableColumnModel colModel = header.getColumnModel();
            TableColumn col = colModel.getColumn(column);
            String colName = (String) col.getHeaderValue();


            if(colName.equals("Long Distance")){
                // Slots that report isXenonSupported get the Xenon level list; otherwise the speed
                // and license rules in getLevels apply.
                if(slot != null && slot.isXenonSupported()){
                    mod = new DefaultComboBoxModel(model.getLevelsForXenon());
                }else {
                    mod = new DefaultComboBoxModel(model.getLevels(((BSortedTable)table).getViewIndex(row), slot));
                }
            }else if (colName.equals("Fillword")){
                if (slot != null){
                if (PortViewUtil.isC3SupportedSlot(slot) || switchType == 118 
                    || switchType == 150 
                    || switchType == 109
                    || switchType == 133
                    || switchType == 148){
                        values = new String[] { "N/A" };
                        mod = new DefaultComboBoxModel(values);
                     }
                else
                    mod = new DefaultComboBoxModel(PortConstants.fillWord);
                }
            }else if(colName.equals("VC Link Init")){
                if (slot != null){
                mod = new DefaultComboBoxModel(PortConstants.vclinkInit);
                }
            }
            // When slot is null in the Fillword or VC Link Init branch, mod is not reassigned, so
            // the list built for the previous edit is reused.
            jcb.setModel(mod);
            jcb.setSelectedItem(value);
            cbr.setPort(row);
            return jcb;
        }

    }

    /**
     * Renders combo list items as labels, using the list's selection colours for the highlighted
     * item.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        private int port = 0;

        private JTable table;

        public ComboBoxRenderer(JTable table) {
            super();
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);

            this.table = table;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setText((String) value);

            return this;
        }

        void setPort(int port) {
            this.port = port;
        }

    }

    /**
     * Tabs sit at the bottom, and the panel listens to its own tab pane so each tab switch reaches
     * stateChanged.
     */
    public ExtendedFabricPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabPane.addChangeListener(this);
        JPanel southPanel = new JPanel(new BorderLayout());  
        southPanel.add( getSouthPanel(), BorderLayout.SOUTH );
        add(southPanel,BorderLayout.SOUTH);
        portTable = new ArrayList();

        // Permission renderer for the port tables: each access level is shown as a tooltip on
        // every JComponent stored in portTable.
        r_portTable = new AbstractUIContextRenderer( tabPane, "SA_ExFabric_Table" )
        {
            public void addStateChangeListener()    {}
            public void removeStateChangeListener() {}

            public void renderReadOnlyView()    { renderView(PermissionType.ReadOnly); }
            public void renderNoAccessView()    { renderView(PermissionType.NoAccess); }
            public void renderFullAccessView()  { renderView(PermissionType.FullAccess); }
            public void renderFilterNeededView(){  }

            private void renderView( PermissionType permission )
            {
                String tipString = "";
                if (permission == PermissionType.FullAccess) tipString = DefaultUIContextRenderer.FullAccess_Tip;
                else if (permission == PermissionType.NoAccess) tipString= DefaultUIContextRenderer.NoAccess_Tip;
                else if (permission == PermissionType.ReadOnly) tipString= DefaultUIContextRenderer.ReadOnly_Tip;
                if (portTable != null)
                {
                    for(int i = 0; i < portTable.size();i++)
                    {
                        Object component = portTable.get(i);
                        if(component instanceof JComponent)
                        {
                            DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) component, tipString);
                        }
                    }
                }
            }
        };
        // Activates the renderer once at construction; finalize calls afterDeactive on it.
        r_portTable.beforeActive();
    }

    private JPanel getSouthPanel() {
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        southPanel.setBorder(getCommonButtonBorder());

        // Sets three bits in the common-button set and lets the base class build those buttons
        // into the panel.
        BitSet buttons = getEmptyCommonButtons();
        buttons.set( 1 );
        buttons.set( 2 );
        buttons.set( 4 );
        
        appendCommonButtons(southPanel, buttons);

        // The apply button gets its own permission renderer, separate from the table's.
        r_applyButton = new DefaultUIContextRenderer( getApplyButton(), "SA_ExFabric_Apply_Btn" );
       r_applyButton.beforeActive();


       
        return southPanel;
    }

    /**
     * Assigns a shared label renderer to the plain columns and a shared combo renderer plus a
     * fresh PortCellEditor to each of the three combo columns; columns are found by header text
     * through getColumnName.
     */
    private void renderPortTable(JTable table) {
        EFDataModel efm = (EFDataModel)((BSortedTable)table).getTableSorter().getTableModel();

        PortDisabledCellRenderer pcr = new PortDisabledCellRenderer(efm);
        PortDistanceCellRenderer pdcr = new PortDistanceCellRenderer(efm);
        pcr.setHorizontalAlignment(JLabel.CENTER);
        TableColumn col = table.getColumn(efm.getColumnName(COL_PORTNUMBER));
        col.setPreferredWidth(70);
        col.setMinWidth(70);
        col.setCellRenderer(pcr);
        col = table.getColumn(efm.getColumnName(COL_SPEED));
        col.setPreferredWidth(70);
        col.setMinWidth(70);
        col.setCellRenderer(pcr);

        col = table.getColumn(efm.getColumnName(COL_DEGRADED));
        col.setCellRenderer(pcr);
        col = table.getColumn(efm.getColumnName(COL_NEEDED));
        col.setCellRenderer(pcr);

        col = table.getColumn(efm.getColumnName(COL_ALLOCATED));
        col.setCellRenderer(pcr);
        col.setPreferredWidth(105);
        col.setMinWidth(105);

        col = table.getColumn(efm.getColumnName(COL_RECOMMENDED));
        col.setCellRenderer(pcr);
        col.setPreferredWidth(105);
        col.setMinWidth(105);

        col = table.getColumn(efm.getColumnName(COL_REMAIN));
        col.setCellRenderer(pcr);
        col.setPreferredWidth(105);
        col.setMinWidth(105);

        col = table.getColumn(efm.getColumnName(COL_FRAMESIZE));
        col.setCellRenderer(pcr);


        col = table.getColumn(efm.getColumnName(COL_VCX));
        JComboBox cb = new JComboBox();
        col.setCellEditor(new PortCellEditor(cb,table));
        pdcr.setToolTipText("Click to get VC Link init");
        col.setCellRenderer(pdcr);
        col.setPreferredWidth(150);
        col.setMinWidth(150);

        col = table.getColumn(efm.getColumnName(COL_FILLWORD));
        cb = new JComboBox();
        col.setCellEditor(new PortCellEditor(cb,table));
        pdcr.setToolTipText("Click to get Fill Word");
        col.setCellRenderer(pdcr);
        col.setPreferredWidth(150);
        col.setMinWidth(150);

        col = table.getColumn(efm.getColumnName(COL_ACTUAL_DISTANCE));
        col.setCellRenderer(pcr);

        col = table.getColumn(efm.getColumnName(COL_MAXIMUM_DISTANCE));
        col.setCellRenderer(pcr);
        col = table.getColumn(efm.getColumnName(COL_LONGDISTANCE));
        cb = new JComboBox();
        col.setCellEditor(new PortCellEditor(cb,table));
        pdcr.setToolTipText("Click to get Long Distance Level");
        col.setCellRenderer(pdcr);
        col.setPreferredWidth(150);
        col.setMinWidth(150);

        // The permission tooltip is chosen in the order writable, no access, read-only; with none
        // of these it stays empty.
        UIPermission permission = r_portTable.getPermission();
        String tipString = "";
        if(permission.isWritable()) tipString = DefaultUIContextRenderer.FullAccess_Tip;
        else if(permission.isNoAccess()) tipString = DefaultUIContextRenderer.NoAccess_Tip;
        else if(permission.isReadOnly()) tipString = DefaultUIContextRenderer.ReadOnly_Tip;

        if(pcr != null) DefaultUIContextRenderer.attachPermissionInToolTip(pcr, tipString);
        if(pdcr != null) DefaultUIContextRenderer.attachPermissionInToolTip(pdcr, tipString);

        int i=0 ;
        String colName = null;
        int columnCount =   efm.getColumnCount();
        // Replaces every header with a multi-line renderer keyed by the column name.
        for(i=0; i<columnCount;i++)
        {
            
            colName = efm.getColumnName(i);
            table.getColumn(colName).setHeaderRenderer(new CommonMultiLineHeaderRenderer(colName, JLabel.LEFT));
        }

    }

    /**
     * Turns a view row into its port number by reading the column headed "Port Number", wherever
     * the user has moved it. It returns 0 when that column is not found, and needs efpTables to
     * hold the current tab's table.
     */
    private Integer getActualPortNumber(int rowIndex) {
        int indexTab = tabPane.getSelectedIndex();
        Integer columnValue = new Integer(0);
        String tabTitle;
        BSortedTable currentTable = null;


        if (indexTab < 0)
            tabTitle = "Slot_0";
        else
            tabTitle = tabPane.getTitleAt(indexTab);

        currentTable = (BSortedTable) efpTables.get(tabTitle);

        EFDataModel model = (EFDataModel) currentTable.getTableSorter().getTableModel();
        BSortedTable table = currentTable;

        int ci = 0;

        int columnCount = table.getColumnCount();
        String colName = null;
        String columnToSearch = model.headers[COL_PORTNUMBER];
        for ( ci = 0; ci < columnCount; ci++) {
           colName = table.getColumnName(ci);
            if(colName.equals( columnToSearch))
            {
                columnValue = (Integer) table.getValueAt(rowIndex, ci);
                break;
            }
        }

        return columnValue;
    }

    private int getSelectedBlade() {
        return selectedBlade;
    }

    private JPanel getTablePanel(JTable table) {
        ((BSortedTable)table).setToolTipAlwaysOn(true);
        JPanel p = new TitledPanel(((BSortedTable)table).getTableWithCustomHeader(),
                "Extended Fabric Administration");
        return p;
    }

   

    /**
     * Selecting a tab runs verifyApplied for the previous blade. On unapplied changes, choice 0
     * applies them and keeps the new tab only if apply returns 0, choice 1 discards them through
     * reset, and anything else goes back to the old tab.
     */
    public void stateChanged(ChangeEvent changeEvent) {
        int choice = 0;
        try {
            
            isStateChanged = true;
            oldIndex = selectedBlade;
            selectedBlade = tabPane.getSelectedIndex();
            int newIndex = selectedBlade;

            // Calls to setSelectedIndex below fire this handler again; by then selectedBlade
            // already equals the index being selected, so the nested call returns here.
            if (oldIndex == selectedBlade)
                return;

            try {
                // An old index outside the tab range, such as -1 before any tab was selected,
                // skips verification.
                if ((oldIndex < 0) || (oldIndex > tabPane.getTabCount()))

                {

                }

                else {
                    // selectedBlade points at the old blade while verifyApplied runs, so the check
                    // and any apply it triggers work on that blade, and is moved to the new one
                    // only if no exception is thrown.
                    selectedBlade = oldIndex;
                    verifyApplied();
                    selectedBlade = newIndex;
                    oldIndex = selectedBlade;
                }
            } catch (ChangesNotAppliedException e) {
                choice = showDialog("Changes not applied", null);
                if (choice == 0) {
                    int status = apply(null, null, false);
                    if (status == 0) {
                        selectedBlade = newIndex;
                        return;
                    } else {
                        selectedBlade = oldIndex;
                        tabPane.setSelectedIndex(selectedBlade);
                        return;
                    }
                } else if (choice == 1) {
                    selectedBlade = newIndex;
                    reset();
                    return;
                }
                // Cancel.
                else {
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);
                    return;
                }

            }

            catch (DataFormatException e) {

                // On a data format error, choice 0 goes back to the old tab; selectedBlade still
                // holds the old index from the verification step, so the nested call returns
                // early. Any other choice moves on and resets.
                choice = showDialog("Changes Not Applied", e.getMessage()
                        + "\nThe changes can not be saved."
                        + "\nDo you want to go back?", 0, 0);

                if (choice == 0) {
                    tabPane.setSelectedIndex(oldIndex);
                    return;
                }
                selectedBlade = newIndex;
                reset();
            }

        } catch (Exception e) {
            logger.error("ExtendedFabricSetting: Exception in stateChanged method.", e);
            getContext().showException(e.getMessage());
        } finally {
            // Cleared in finally so that setDocFromPanel goes back to the tab pane's index once
            // the switch is handled.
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
     * Commits pending cell edits first so typed but unconfirmed text reaches the lists. It then
     * records the extended-fabric mode and the selected slot in both the document and the backup
     * document.
     */
    public final void setDocFromPanel() throws DataFormatException {
        PortSettingDoc pdoc = null;
        int blade = -1;
        try {
            pdoc = (PortSettingDoc) getDoc();
            int startIndex = pdoc.getStartBlade();

            if (portTable != null) {
                int size = portTable.size();

                for (int i = 0; i < size; i++)
                    stopTableEdits((JTable) portTable.get(i));

            }

            // A start blade of 0 means a single-blade layout without tabs, so the selected blade
            // is fixed at 0.
            if (startIndex == 0) {
                pdoc.setSelectedBlade(startIndex);
                selectedBlade = startIndex;
            }

            Object obj = getContext().getAttribute("extFabEnabled");
            // A missing extFabEnabled attribute counts as false.
            pdoc.setExtFabMode((obj == null) ? false : ((Boolean) obj)
                    .booleanValue());

            if (startIndex == 0)
                blade = getSelectedBlade();
            else {
                if (!isStateChanged)
                    blade = tabPane.getSelectedIndex();
                else
                    blade = getSelectedBlade();
            }

            // A negative blade means no tab is selected, so nothing is recorded in the documents.
            if (blade < 0) {
                showException("No Active Slots to Change.");
                return;
            }

            // The tab index is turned into a slot number before it reaches either document.
            pdoc.setSelectedBlade(getSlotByTabIndex(blade));
            ((PortSettingDoc)getBackupDoc()).setSelectedBlade(getSlotByTabIndex(blade));
            
        } catch (Exception e) {
            showException("ExtendedFabric: Exception in setDocFromPanel: "
                    + e.getMessage());
        }

    }

    /**
     * Rebuilds the whole view from the document. A start blade of 0 puts a single table panel in
     * the center; any other start blade rebuilds the tab pane, keeping the previously selected tab
     * index.
     */
    public final void setPanelFromDoc() {
        PortSettingDoc pdoc = null;
        EFDataModel efm = null;
        BSortedTable table = null;
        boolean extendedFabricLic = false;
        int tabIndex = 0;
        int startIndex = -1;
        int previousIndex = 0;

        try {
            pdoc = (PortSettingDoc) getDoc();
            if (pdoc == null) {
                getContext().showException("ExtendedFabricPanel: Doc is NULL");    
                return;
            }

            // portTable is refilled below, so stale tables from an earlier load are dropped here.
            if (portTable != null && portTable.size() > 0)
                portTable.clear();

            Object extFabLicense = getContext().getAttribute("extFabLicense");
            if (extFabLicense != null)
                extendedFabricLic = ((Boolean) extFabLicense).booleanValue();

            int slots = pdoc.getBladeCount();
            startIndex = pdoc.getStartBlade();

            if (startIndex == 0) {
                if (centerPanel != null) {
                    this.remove(centerPanel);
                    centerPanel = null;
                }
                
            } else {
                if (tabPane != null) {
                    if (tabPane.getTabCount() > 0) {
                        previousIndex = tabPane.getSelectedIndex();
                        tabPane.removeAll();
                    } else
                        add(tabPane, BorderLayout.CENTER);
                }
            }

            tabIndex = 0;
            int slotNum = -1;
        
            // The upper bound is inclusive, and slots reporting a negative port count are skipped
            // without a tab. slotNum counts only the slots kept, so setSlotNum receives each kept
            // slot with its tab position.
            for (int i = startIndex; i <= slots; i++) {

                int ports = pdoc.getNumPorts(i);
                 logger.debug("Num of ports: {0}", new Object[]{ ports  });
                if (ports < 0) {
                    continue;
                } else
                    slotNum++;

                setSlotNum(slotNum, i);

                String tabName = "Slot_" + i;
                String bladeState = pdoc.getBladeState(i);
                JPanel panel = null;
                efm = null;

                // Empty or faulty blades get a table with no model; the tab is still added but is
                // disabled further down.
                if (ports == 0 || bladeState.equals("FAULTY")) {
                    efm = null;
                }
                else
                    efm = new EFDataModel();

                table = new BSortedTable(efm,
                        0,
                        1, true, true) {
                    // Delegates editability to the blade's EFDataModel, which applies the port
                    // flag, access and level rules.
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                    	return ((EFDataModel)(getTableSorter().getTableModel())).isCellEditable(rowIndex, columnIndex);
                    }
                    
                    // Only combo-rendered cells are greyed here, using the same flag and access
                    // rules as isCellEditable. Lookup exceptions leave enableCell true, which
                    // greys the cell.
                    public Component prepareRenderer(TableCellRenderer tcr, int rowIndex, int vColIndex) {
                        boolean enableCell = true;
                        boolean accessLevel = false;
                        int actPortNum = 0;
                        int actRow = -1;
                        Component prepareRenderer = super.prepareRenderer(tcr, rowIndex, vColIndex);
                        
                        if (tcr instanceof PortDistanceCellRenderer)
                        {
                            actPortNum = getActualPortNumber(rowIndex);
                            actRow = ((EFDataModel)(getTableSorter().getTableModel())).getPortNo().indexOf(actPortNum);
                            try{
                                if(!"CORE_BLADE".equalsIgnoreCase(AdvSwitchFactory.getInstance().getSwitch(false).getSlot(getSlotByTabIndex(getSelectedBlade())).getBladeType())) 
                                    enableCell = ((Boolean)((EFDataModel)(getTableSorter().getTableModel())).getPortState().get(actRow)).booleanValue();
                                accessLevel = ((Boolean)((EFDataModel)(getTableSorter().getTableModel())).getAccessLevel().get(actRow)).booleanValue();
                            }
                            catch(Exception ex) { }
                            
                            
                            if(enableCell || !accessLevel)
                            {
                                prepareRenderer.setBackground(NOT_EDITABLE_COLOR);
                            }
                            
                        }
                        return prepareRenderer;
                    }

                };
                table.setRowHeight(21);
                
                ExtendedFabricAction efa = new ExtendedFabricAction();
                // The listener reports cell changes to the action, which gets the listener back as
                // the event source.
                ExtendedTableCellListener etcl = new ExtendedTableCellListener(table,efa);
                efpTables.put(tabName,table);
                panel = getTablePanel(table);
                
                centerPanel = panel;
                
                if (startIndex != 0) {
                	tabPane.addTab(tabName, null, panel, tabName + ": " + bladeState);
                }
                else {
                	add(panel, BorderLayout.CENTER);
                	pdoc.setSelectedBlade(startIndex);
                	selectedBlade = startIndex;
                	validate();
                }
                
                /* Populating Table and Doc */
                if (ports != 0 && !bladeState.equals("FAULTY")) {
                	// The model setters run only for populated blades; setPortDistance and
                	// setEstimatedDistance also take their snapshot copies at this point.
                	efm.setCurrentWeight(pdoc.getCurrentWeight(i));
                	efm.setNewWeight(pdoc.getNewWeight(i));
                	efm.setNumPorts(pdoc.getNumPorts(i));
                	efm.setPortDistance(pdoc.getPortDistance(i));
                	efm.setVcXltLinkInit(pdoc.getVcXltLinkInit(i));
                	efm.setFillWord(pdoc.getFillWord(i));
                	efm.setPortSpeed(pdoc.getPortSpeed(i));
                	efm.setPortType(pdoc.getPortType(i));
                	efm.setBufferAllocated(pdoc.getBufferAllocated(i));
                	efm.setActualDistance(pdoc.getActualDistance(i));
                	efm.setFrameSize(pdoc.getFrameSize(i));
                	efm.setRecommendedBuffer(pdoc.getRecommendedBuffer(i));
                	efm.setRemainingBuffer(pdoc.getRemainingBuffer(i));
                	efm.setConfDesireCr(pdoc.getConfDesCr(i));
                	efm.setEstimatedDistance(pdoc.getEstimatedDistance(i));
                	efm.setDegradedMode(pdoc.getDegradedMode(i));
                	efm.setBufferDesired(pdoc.getBufferDesired(i));
                	efm.setPortNo(pdoc.getPortNo(i));
                	efm.setPortState(pdoc.getPortState(i));
                	efm.setAccessLevel(pdoc.getAccessLevel(i));
                	efm.setExtLicense(extendedFabricLic);
                	
                    // Only populated tables are added, so the edit-stopping loops and the
                    // permission tooltips skip empty and faulty blades.
                    portTable.add(table);
                    
                    
                	renderPortTable(table);
                	table.sizeColumnsToFit(-1);
                	table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                }

                else if (startIndex > 0) {
                    // Disabling only applies with tabs; in the single-blade layout an empty or
                    // faulty blade just shows its empty table.
                    tabPane.setEnabledAt(tabPane.indexOfTab(tabName), false);
                    
                }
            }

            if (startIndex != 0) {
                boolean isAllDisabled = true;
                // Selects the first enabled tab and records its slot in both documents;
                // setSelectedIndex also fires stateChanged.
                for (int i = 0; i < tabPane.getTabCount(); i++) {
                    if (!tabPane.isEnabledAt(i))
                        continue;

                    pdoc.setSelectedBlade(getSlotByTabIndex(i));
                    ((PortSettingDoc)getBackupDoc()).setSelectedBlade(getSlotByTabIndex(i));
                    tabPane.setSelectedIndex(i);
                    oldIndex = i;
                    isAllDisabled = false;
                    break;
                }

                // With every tab disabled, the first tab's content is replaced by a message label.
                if (isAllDisabled) {
                    JPanel tabPanel = (JPanel) tabPane.getComponentAt(0);

                    tabPanel.removeAll();
                    tabPanel.setLayout(new GridLayout(1, 1));

                    tabPanel.add(new JLabel("No ports found in the system!!!",
                            JLabel.CENTER));

                    tabPane.setSelectedIndex(0);

                } else if (previousIndex != oldIndex
                        && tabPane.isEnabledAt(previousIndex)) {
                    
                    tabPane.setSelectedIndex(previousIndex);
                    oldIndex = previousIndex;    
                }
            } else {
                pdoc.setSelectedBlade(startIndex);
                ((PortSettingDoc)getBackupDoc()).setSelectedBlade(startIndex);
                oldIndex = startIndex;
                selectedBlade = startIndex;
            }
            
            // Column layouts are kept under one preferences key. The current tab's persister is
            // put into the map and saved, the saved layout is restored into the current table, and
            // new persisters are built for every table.
            int selectedBladeTab = tabPane.getSelectedIndex();
            String ownTabName = null;
            if(selectedBladeTab!=-1)
                ownTabName = tabPane.getTitleAt(tabPane.getSelectedIndex());  
            BTablePersister tablePersister = null;
            if(ownTabName!=null){
                tablePersister = (BTablePersister) efpTablePersister.get(ownTabName);
                
                if(tablePersister!=null)
                    WTPreferences.getInstance().getMap().put("switch.admin.efp.table",tablePersister);
                
            }
            WTPreferences.getInstance().save("switch.admin.efp.table");
            if(ownTabName!=null)
                WTPreferences.getInstance().restore(((BSortedTable)efpTables.get(ownTabName)),"switch.admin.efp.table");
            String portTabKey = null;
            Iterator it = efpTables.keySet().iterator();
            while(it.hasNext()){
                portTabKey = (String) it.next();
                 tablePersister = new BTablePersister(
                        (BSortedTable)efpTables.get(portTabKey), 
                                "switch.admin.efp.table", WTPreferences.getInstance().getProperties("switch.admin.efp.table"));
                efpTablePersister.put(portTabKey, tablePersister);
                
            }
            
            // Applies the current permission to the rebuilt tables.
            r_portTable.render();
            
            

        } catch (Exception e) {
            logger.debug("ExtendedFabricPanel: Exception in setPanelFromDoc: ", e);
            getContext().showException(e.getMessage());
        }
    }

    /**
     * Sends the query as one URL-encoded PortSetting form field to PortSetting.html, or through
     * the simulation context, and returns the parsed parameter maps. A negative status, a missing
     * web license or an interruption all become SwitchException("QUIT"); other failures are
     * wrapped with their message.
     */
    public Iterator getRecommendedBuffer(StringBuffer queryBuf)
            throws SwitchException {
        String paramName = "PortSetting";
        String action = "PortSetting.html";
        StringBuffer data = new StringBuffer();
        data.append((paramName + "=" + java.net.URLEncoder.encode(queryBuf
                .toString())));

        Response response = null;
        SecureRequest request = null;
        URL urlBase = null;
        Hashtable headers = null;
        String postData = null;
        String cgiUrl = action;

        try {
            postData = data.toString();
            urlBase = getContext().getDocumentBase();
            headers = new Hashtable();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            if (getContext().isSimulating()) {
                request = new SecureRequest(getContext().getSimulationContext(),
                        headers, postData, getContext().getApplet());

            } else {
                request = new SecureRequest(cgiUrl, headers, postData,
                        getContext().getApplet());
            }

            response = request.sendWithRetry(urlBase);
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }

            if (!LicenseHandler.getInstance().hasWebLicense(response))
                throw new SwitchException("QUIT");

            return SwitchUtil.parseInputStream(response.getData());
        } catch (InterruptionException e) {
            throw new SwitchException("QUIT");
        } catch (Exception ex) {
            Debug.printTrace(ex);
            Debug.print(ex.getMessage());
            throw new SwitchException(ex.getMessage());
        }

    }

    /**
     * Decides which distance and frame size to send: changing the level to LD or LS (ignoring
     * case) sends distance "10" with the row's frame size. Changing frame size sends it with the
     * row's desired distance, and changing desired distance sends it with the row's frame size;
     * other columns send nothing.
     */
    class ExtendedFabricAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            ExtendedTableCellListener tcl = (ExtendedTableCellListener)e.getSource();
            int colIndex =  tcl.getColumn();
            String llDistance = null, frameSize = null;
            if(colIndex == COL_LONGDISTANCE){
                String newLevel = (String)tcl.getNewValue();
                if(newLevel.equalsIgnoreCase("LD: Auto") || newLevel.equalsIgnoreCase("LS: Static")){
                    llDistance = "10";
                    frameSize = (String) ((BSortedTable)tcl.getTable()).getOriginalModel().getValueAt(tcl.getRow(), COL_FRAMESIZE);
                }else
                    return;
            }else if(colIndex != COL_FRAMESIZE && colIndex != COL_MAXIMUM_DISTANCE)
                return;

            if(colIndex == COL_FRAMESIZE){
                llDistance = (String)((BSortedTable)tcl.getTable()).getOriginalModel().getValueAt(tcl.getRow(),COL_MAXIMUM_DISTANCE);
                frameSize = (String) tcl.getNewValue();
            }else if(colIndex == COL_MAXIMUM_DISTANCE){
                frameSize = (String)((BSortedTable)tcl.getTable()).getOriginalModel().getValueAt(tcl.getRow(),COL_FRAMESIZE);
                llDistance = (String) tcl.getNewValue();
            }
            getUpdatedBuffers(llDistance, frameSize, tcl);
        }
    }

    /**
     * Builds one port block for the switch and writes the returned RequiredBuffers into the
     * Recommended column of the row. For slot 3, port 12, frame size "2112", distance "50" and
     * speed "8G" it sends "--BEGIN PORT 3 12", the frame size, distance and speed lines, then
     * "--END PORT 3 12".
     */
    private void getUpdatedBuffers(String llDistance, String frameSize, ExtendedTableCellListener tcl) {
        Iterator paramSet = null;
        HashMap parameter = null;
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        int slotNumber = 0;
        // Non-chassis switches always use slot 0 in the block header.
        if(sw.isChassisBased()){
            slotNumber = getSlotByTabIndex(tabPane.getSelectedIndex());
        }
        Integer portNum = (Integer) ((BSortedTable)tcl.getTable()).getOriginalModel().getValueAt(tcl.getRow(), COL_PORTNUMBER);
        String portSpeed = (String) ((BSortedTable)tcl.getTable()).getOriginalModel().getValueAt(tcl.getRow(), COL_SPEED);
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("--BEGIN PORT "+ slotNumber + " " + portNum +"\n");
        strBuff.append("portBufFrameSize="+frameSize+"\n");
        strBuff.append("portBufDistance="+llDistance+"\n");
        logger.debug("portBufFrameSize="+frameSize+"\n");
        logger.debug("portBufDistance="+llDistance+"\n");
        String speed="";
        // Only speed text containing "G" adds a speed line, for example "8G" gives portBufSpeed=8;
        // "Auto", "--" and "N4" send no speed line.
        if(portSpeed != null){
            if(portSpeed.contains("G")){
                String[] g = portSpeed.split("G");
                speed = g[0];
                strBuff.append("portBufSpeed="+speed+"\n");
            }else
                speed = "0";
        }
        strBuff.append("--END PORT "+ slotNumber + " " + portNum +"\n");
        try {
            paramSet = getRecommendedBuffer(strBuff);

            // Only the first returned parameter map is read; with none, parameter stays null.
            if(paramSet.hasNext())
                parameter = (HashMap) paramSet.next();
            else
                parameter = null;

            String bufNeed = SwitchAdminUtil.getSafeStringValue(parameter, "RequiredBuffers");

            logger.debug(" Required Buffer =>" + bufNeed);

            // Remaining buffers are only logged; the Remaining column is not updated here.
            String remBuf = SwitchAdminUtil.getSafeStringValue(parameter, "RemainingBuffers");

            logger.debug(" Remaining Buffer =>" + remBuf);

            if(bufNeed != null) 
                ((BSortedTable)tcl.getTable()).getOriginalModel().setValueAt(bufNeed, tcl.getRow(), COL_RECOMMENDED);
        } catch (SwitchException e) {
            logger.error("Failed Getting Recommended and Remaining Buffer " + e.getMessage());
        }

    }

    /**
     * Commits pending edits, then checks the selected slot's lists against the backup document.
     * Any validation error is shown and returns -2; otherwise a warning text is set for the base
     * class dialog and the base apply runs.
     */
    public int apply() {
        // Returned unchanged when the document is null.
        int status = -8;
        int indexTab = 0;
        int nodes = 0;
        int slotNumber = 0;

        if ((portTable != null)) {
            int size = portTable.size();
            for (int i = 0; i < size; i++)
                stopTableEdits((JTable) portTable.get(i));
        }
        
        if (tabPane != null)
            indexTab = tabPane.getSelectedIndex();

        PortSettingDoc doc = null;
        PortSettingDoc backupDoc = (PortSettingDoc)getBackupDoc();
        try {
            doc = (PortSettingDoc) getDoc();
            if(doc == null)
            {
                getContext().showException("ExtendedFabricPanel: Doc is NULL");
                return status;
            }
            nodes = doc.getStartBlade();
        } catch (Exception ge) {
            logger.debug("ExtendedFabricPanel: Exception in apply method.", ge);
            getContext().showException(ge.getMessage());
        }
        // A start blade of 0 means the single-blade layout, so slot 0 is used; otherwise the
        // selected tab is turned into its slot.
        if ((nodes == 0))
            slotNumber = 0;
        else
            slotNumber = getSlotByTabIndex(indexTab);

        ArrayList tempPortDistance = doc.getPortDistance(slotNumber);
        ArrayList backupTempPortDistance = backupDoc.getPortDistance(slotNumber);
        ArrayList tempEstimatedDistance = doc.getEstimatedDistance(slotNumber);
        ArrayList backupTempEstimatedDistance = backupDoc.getEstimatedDistance(slotNumber);
        ArrayList tempConfDesCr = doc.getConfDesCr(slotNumber);
        ArrayList backupTempConfDesCr = backupDoc.getConfDesCr(slotNumber);
        ArrayList tempFSize = doc.getFrameSize(slotNumber);
        ArrayList backupTempFSize = backupDoc.getFrameSize(slotNumber);
        ArrayList portNumber = doc.getPortNo(slotNumber);
        ArrayList portremainBuffer = doc.getRemainingBuffer(slotNumber);
        ArrayList pState = doc.getPortState(slotNumber);
        
        StringBuffer errorString = new StringBuffer();
        StringBuffer warningStr = new StringBuffer();
        
        // Each list is checked in turn and all messages collect in one buffer, so several problems
        // are reported together.
        validateValues(tempPortDistance,backupTempPortDistance,tempEstimatedDistance,backupTempEstimatedDistance,portNumber,errorString,"Desired Distance");
        validateValues(tempPortDistance,backupTempPortDistance,tempConfDesCr,backupTempConfDesCr,portNumber,errorString,"Buffer Needed");
        validateValues(tempPortDistance,backupTempPortDistance,tempFSize,backupTempFSize,portNumber,errorString,"Frame Size");
        validateBuffers(tempConfDesCr,backupTempConfDesCr,portremainBuffer,portNumber,pState,errorString);
        
        String errorStr = errorString.toString();
        errorStr += warningStr.toString();
        
        if(errorStr.length() > 0){
            showErrorDialog(errorStr, "Extended Fabric Error");
            return -2;
        }
        
        // Evaluated as (levels unchanged && desired distances unchanged) || switch type is not
        // ELARA. On an ELARA switch, changing either list gives the error message and a reset.
        if (tempPortDistance.equals(backupTempPortDistance) && tempEstimatedDistance.equals(backupTempEstimatedDistance) ||
                AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()
                != SwType.ELARA.getType()) {
            

            StringBuffer info = new StringBuffer();
            info.append("WARNING: Changing the long distance settings may result\n");
            info.append("in some ports becoming disabled due to lack of buffer credits.\n");
            info.append("LD: Port may be buffer limited if cable is longer than estimated.\n");
            info.append("LS: Port may be reserving more credits depending on port speed.\n");
            info.append("Would you like to continue?");

            setDialogMessage(null, info.toString());
            setShowDialog(true);

            displayInfo = true;
            // displayInfo is true only while the base apply runs, and the tab is selected again
            // afterward.
            status = super.apply();
            if (tabPane != null)
                tabPane.setSelectedIndex(indexTab);

            if (status == 0)
                showContent();
            
            displayInfo = false;
            return status;

        } else {
            JOptionPane.showMessageDialog(this,
                    "Long Distance cannot be modified on this platform.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            reset();
            return 0;
        }

    }

    /**
     * Checks that each raised buffer-needed value fits in what is free. A row fails when the value
     * does not shrink, exceeds remaining plus the backup value, and the port flag is false. Only
     * the first failing port is reported, and rows that throw are logged and skipped.
     */
    private void validateBuffers(ArrayList tempConfDesCr, ArrayList backupTempConfDesCr, ArrayList portremainBuffer,  ArrayList portNumber, ArrayList pState, StringBuffer str) {
        int i = 0;
        for(i=0;i<tempConfDesCr.size();i++){
            try{
                String tBufNeeded = (String)tempConfDesCr.get(i);
                String tBufAllocated = (String)backupTempConfDesCr.get(i);
                String tLBL = (String)portremainBuffer.get(i);
                boolean tState = ((Boolean) pState.get(i)).booleanValue();
                if ((tempConfDesCr == null) || tBufNeeded.equals("N/A") || 
                        (tBufAllocated == null ) || tBufAllocated.equals("N/A") )
                    continue;
                int bufNeeded = Integer.parseInt(tBufNeeded);
                logger.debug("Buffer Needed " + bufNeeded);
                int bufAllocated = Integer.parseInt(tBufAllocated);
                logger.debug("Old Buffer  " + bufAllocated);
                int remainBuffer = Integer.parseInt(tLBL);
                logger.debug("Remaining Buffer " + remainBuffer);
                boolean reduceBuf = false;
                if(bufNeeded < bufAllocated)
                    reduceBuf = true;
                // Example: backup 20, remaining 30 and needed 60 gives 60 > 50, an error; needed
                // 45 passes, and needed 15 always passes because it shrinks.
                if(!(reduceBuf) && (bufNeeded > (remainBuffer+bufAllocated)) && !(tState)){
                    int port = ((Integer)portNumber.get(i)).intValue();
                    str.append("Port "+port
                            + " Buffer "+bufNeeded+" exceeds Remaining Buffers "+remainBuffer);
                    return;
                }   
            }catch(Exception e){ logger.error("Exception occured while validating the buffers ", e.getMessage());}
        }
        
    }

    /**
     * Each entry other than "N/A" must parse as an integer; for example "abc" in Desired Distance
     * on port 7 adds "Port 7: Invalid Desired Distance value. Only numerical values allowed.".
     * Negative numbers are rejected only when text is "Frame Size".
     */
    private void validateValues(ArrayList portDistance, ArrayList backPortDistance, 
            ArrayList estimateDistance, ArrayList backUpEstimate,
            ArrayList portNumber, StringBuffer str, String text) {
        int indx = 0;
        for(indx=0;indx<estimateDistance.size();indx++){
            try{
                if(!estimateDistance.get(indx).equals("N/A")){
                    if(Integer.parseInt((String)estimateDistance.get(indx)) < 0 && text.equals("Frame Size")){
                        int port = ((Integer)portNumber.get(indx)).intValue();
                        str.append("Port "+port
                                + ": Invalid "+text+" value. Only positive values allowed.\n");
                    }
                }
            }catch(Exception e){
                int port = ((Integer)portNumber.get(indx)).intValue();
                str.append("Port "+port
                        + ": Invalid "+text+" value. Only numerical values allowed.\n");
            }
        }
    }

    /**
     * Shows the error as a warning dialog over the applet's parent frame.
     */
    private void showErrorDialog(String msg, String title) {
        JOptionPane.showMessageDialog(getContext().getAppletParentFrame(), msg, title, JOptionPane.WARNING_MESSAGE);
    }

    
    /**
     * Deactivates both permission renderers created in the constructor before the base finalize.
     */
    protected void finalize() throws Throwable {
        r_portTable.afterDeactive();
        r_applyButton.afterDeactive();
        super.finalize();
    }
}
