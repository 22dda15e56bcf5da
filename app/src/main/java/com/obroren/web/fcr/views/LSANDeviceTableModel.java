/*
 * Supplies a read-only Swing table model for LSAN device ports, either physical or proxy, with a
 * column layout chosen by a device-type string and a view-mode string. The constructor stores both
 * strings and passes the device map to setDomainModel. setDomainModel copies the map's values into
 * the array that backs the rows, then calls setTableStructure to give each column an index and to
 * set the column count and a width table. getColumnName and getValueAt repeat the same
 * type-and-view branching with hard-coded column numbers, so all three must agree on column order.
 * Once a SortFilterTableModel wrapper is attached, setDomainModel refreshes it and getDomainModel
 * turns wrapper row numbers into positions in the backing array.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LSANDeviceTableModel extends AbstractTableModel {

    /**
     * setTableStructure sets each column-index field below for the current layout. A column the
     * layout does not show keeps its earlier value, 0 at first, so only the indices listed in
     * m_colsWidths have meaning.
     */
    private int m_vendor_name_col = 0;

    private int m_port_wwn_col = 0;

    /**
     * Despite its name, this holds the index of the State column, which is 2 in every layout.
     */
    private int m_device_state = 0;

    private int m_physical_pid_col = 0;

    private int m_physical_fabric_id_col = 0;

    private int m_physical_fabric_switch_name_col = 0;

    private int m_proxy_fabric_switch_name_col = 0;

    private int m_node_wwn_col = 0;

    private int m_proxy_pid_col = 0;

    private int m_proxy_fabric_id_col = 0;

    /**
     * One more than the last assigned index, for example 5 in the physical LSAN-fabric layout.
     * getColumnCount returns it as the column count.
     */
    private int m_num_cols = 0;

    /**
     * One row per shown column, in the form {column index, width, 2}. setTableStructure builds a
     * fresh array on each call, and getColoumnwidths exposes it.
     */
    private int m_colsWidths[][] = null;
    private static final boolean PREFETCH = true;
    
    /**
     * Sort/filter wrapper around this model, null until setEncapsulatingTableModel is called.
     * While it is null, getDomainModel uses its index as an array position with no conversion.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;

    private Vector m_devlist = new Vector();

    /**
     * The device type and view mode are compared with equals against the constants below. They
     * must be non-null before setTableStructure, getColumnName or getValueAt runs, or those calls
     * throw NullPointerException.
     */
    private String m_deviceType = null;

    private String m_viewMode = null;

    /**
     * Selects the physical layouts. getColumnName and getValueAt treat any other device-type
     * string as a proxy, but setTableStructure assigns columns only for this string or
     * PROXY_DEVICE.
     */
    private static final String PHYSICAL_DEVICE = "Physical Device";

    private static final String PROXY_DEVICE = "Proxy Device";    
    
    /**
     * Only the proxy branch of setTableStructure checks this view by name. The physical layouts,
     * getColumnName and getValueAt reach the default layout through a final else.
     */
    private static final String DEFAULTVIEW = "Default View";
    
    private static final String LSANFABRICVIEW = "LsanFabric View";
    
    private static final String LSANZONEVIEW = "LsanZone View";
    
    private boolean m_isDialog;

    private ArrayList m_lsanDeviceHolder = new ArrayList();

    /**
     * Rows follow the iteration order of the map's values, which HashMap does not define, so the
     * initial order can differ between loads of the same devices. Array position i is model row i.
     */
    private LsanDevicePort[] m_lsanDevices = null;

    // Assigns column indices and widths for the current device type and view mode
    private void setTableStructure() throws Exception {

        // Traced layouts: the physical LSAN-fabric view gives Vendor 0, Port WWN 1, State 2,
        // Physical PID 3 and Node WWN 4. The physical zone and other views add the physical fabric
        // ID at 3 and the switch name at 4, which shifts Physical PID to 5 and Node WWN to 6.
        if (m_deviceType
                .equals(LSANDeviceTableModel.PHYSICAL_DEVICE)) {
            if (m_viewMode.equals(LSANDeviceTableModel.LSANFABRICVIEW)) {
                m_vendor_name_col = 0;
                m_port_wwn_col = m_vendor_name_col + 1;

                m_device_state = m_port_wwn_col + 1;
                m_physical_pid_col = m_device_state + 1;
                m_node_wwn_col = m_physical_pid_col + 1;

                // Node WWN is index 4 here, so the physical LSAN-fabric layout has 5 columns.
                m_num_cols = m_node_wwn_col + 1;

                // Rows are listed in index order, so row i of the width table describes column i.
                int[][] colsWidths = {
                        { m_vendor_name_col, 150,
                                2 },
                        { m_port_wwn_col, 140,
                                2 },

                        { m_device_state, 130,
                                2 },
                        { m_physical_pid_col, 100,
                                2 },
                        { m_node_wwn_col, 140,
                                2 } };

                m_colsWidths = colsWidths;
            } else if (m_viewMode
                    .equals(LSANDeviceTableModel.LSANZONEVIEW)) {
                m_vendor_name_col = 0;
                m_port_wwn_col = m_vendor_name_col + 1;

                m_device_state = m_port_wwn_col + 1;
                m_physical_fabric_id_col = m_device_state + 1;
                m_physical_fabric_switch_name_col = m_physical_fabric_id_col + 1;
                m_physical_pid_col = m_physical_fabric_switch_name_col + 1;
                m_node_wwn_col = m_physical_pid_col + 1;

                // Node WWN is index 6, so this layout has 7 columns.
                m_num_cols = m_node_wwn_col + 1;

                int[][] colsWidths = {
                        { m_vendor_name_col, 150,
                                2 },
                        { m_port_wwn_col, 140,
                                2 },

                        { m_device_state, 130,
                                2 },
                        { m_physical_fabric_id_col, 135,
                                2 },
                        { m_physical_fabric_switch_name_col, 180,
                                2 },
                        { m_physical_pid_col, 100,
                                2 },
                        { m_node_wwn_col, 140,
                                2 } };

                m_colsWidths = colsWidths;
            } else {
                // Same indices and widths as the zone layout above, so any physical view other
                // than the two LSAN views shows those 7 columns.
                m_vendor_name_col = 0;
                m_port_wwn_col = m_vendor_name_col + 1;

                m_device_state = m_port_wwn_col + 1;
                m_physical_fabric_id_col = m_device_state + 1;
                m_physical_fabric_switch_name_col = m_physical_fabric_id_col + 1;
                m_physical_pid_col = m_physical_fabric_switch_name_col + 1;
                m_node_wwn_col = m_physical_pid_col + 1;

                m_num_cols = m_node_wwn_col + 1;

                int[][] colsWidths = {
                        { m_vendor_name_col, 150,
                                2 },
                        { m_port_wwn_col, 140,
                                2 },

                        { m_device_state, 130,
                                2 },
                        { m_physical_fabric_id_col, 135,
                                2 },
                        { m_physical_fabric_switch_name_col, 180,
                                2 },
                        { m_physical_pid_col, 100,
                                2 },
                        { m_node_wwn_col, 140,
                                2 } };

                m_colsWidths = colsWidths;
            }

        } else if (m_deviceType
                .equals(LSANDeviceTableModel.PROXY_DEVICE)) {

            // Proxy layouts put the proxy columns before the physical ones. The LSAN-fabric view
            // gives 8 columns, the zone view 9 and the default view 10.
            if (m_viewMode.equals(LSANDeviceTableModel.LSANFABRICVIEW)) {

                m_vendor_name_col = 0;
                m_port_wwn_col = m_vendor_name_col + 1;

                m_device_state = m_port_wwn_col + 1;
                m_proxy_pid_col = m_device_state + 1;
                m_physical_fabric_id_col = m_proxy_pid_col + 1;
                m_physical_fabric_switch_name_col = m_physical_fabric_id_col + 1;
                m_physical_pid_col = m_physical_fabric_switch_name_col + 1;
                m_node_wwn_col = m_physical_pid_col + 1;

                // Node WWN lands at index 7, giving 8 columns.
                m_num_cols = m_node_wwn_col + 1;

                int[][] colsWidths = {
                        { m_vendor_name_col, 150,
                                2 },
                        { m_port_wwn_col, 140,
                                2 },

                        { m_device_state, 130,
                                2 },
                        { m_proxy_pid_col, 100,
                                2 },

                        { m_physical_fabric_id_col, 135,
                                2 },
                        { m_physical_fabric_switch_name_col, 180,
                                2 },
                        { m_physical_pid_col, 100,
                                2 },
                        { m_node_wwn_col, 140,
                                2 } };

                m_colsWidths = colsWidths;

            } else if (m_viewMode
                    .equals(LSANDeviceTableModel.LSANZONEVIEW)) {
                // Zone view trace: Vendor 0, Port WWN 1, State 2, proxy fabric ID 3, proxy PID 4,
                // physical fabric ID 5, physical switch name 6, physical PID 7 and Node WWN 8, so
                // m_num_cols is 9.
                m_vendor_name_col = 0;
                m_port_wwn_col = m_vendor_name_col + 1;

                m_device_state = m_port_wwn_col + 1;
                m_proxy_fabric_id_col = m_device_state + 1;
                m_proxy_pid_col = m_proxy_fabric_id_col + 1;

                m_physical_fabric_id_col = m_proxy_pid_col + 1;
                m_physical_fabric_switch_name_col = m_physical_fabric_id_col + 1;
                m_physical_pid_col = m_physical_fabric_switch_name_col + 1;
                m_node_wwn_col = m_physical_pid_col + 1;

                m_num_cols = m_node_wwn_col + 1;

                int[][] colsWidths = {
                        { m_vendor_name_col, 150,
                                2 },
                        { m_port_wwn_col, 140,
                                2 },

                        { m_device_state, 130,
                                2 },
                        { m_proxy_fabric_id_col, 135,
                                2 },
                        { m_proxy_pid_col, 100,
                                2 },

                        { m_physical_fabric_id_col, 135,
                                2 },
                        { m_physical_fabric_switch_name_col, 180,
                                2 },
                        { m_physical_pid_col, 100,
                                2 },
                        { m_node_wwn_col, 140,
                                2 } };

                m_colsWidths = colsWidths;
            } else if (m_viewMode
                    .equals(LSANDeviceTableModel.DEFAULTVIEW)) {

                // Only this layout uses m_proxy_fabric_switch_name_col. Its Vendor width is 100,
                // not the 150 used in every other layout.
                m_vendor_name_col = 0;
                m_port_wwn_col = m_vendor_name_col + 1;

                m_device_state = m_port_wwn_col + 1;
                m_proxy_fabric_id_col = m_device_state + 1;
                m_proxy_fabric_switch_name_col = m_proxy_fabric_id_col + 1;
                m_proxy_pid_col = m_proxy_fabric_switch_name_col + 1;

                m_physical_fabric_id_col = m_proxy_pid_col + 1;
                m_physical_fabric_switch_name_col = m_physical_fabric_id_col + 1;
                m_physical_pid_col = m_physical_fabric_switch_name_col + 1;
                m_node_wwn_col = m_physical_pid_col + 1;

                // Node WWN lands at index 9, giving 10 columns.
                m_num_cols = m_node_wwn_col + 1;

                int[][] colsWidths = {
                        { m_vendor_name_col, 100,
                                2 },
                        { m_port_wwn_col, 140,
                                2 },

                        { m_device_state, 130,
                                2 },
                        { m_proxy_fabric_id_col, 135,
                                2 },
                        { m_proxy_fabric_switch_name_col, 180,
                                2 },
                        { m_proxy_pid_col, 100,
                                2 },

                        { m_physical_fabric_id_col, 135,
                                2 },
                        { m_physical_fabric_switch_name_col, 180,
                                2 },
                        { m_physical_pid_col, 100,
                                2 },
                        { m_node_wwn_col, 140,
                                2 } };

                m_colsWidths = colsWidths;
            }
        }
    }

    /**
     * Returns the array built for the current layout itself, not a copy. The next setDomainModel
     * call builds a new array, so a caller holding the old reference keeps the old layout.
     */
    public int[][] getColoumnwidths() {
        return m_colsWidths;
    }
    
    /**
     * deviceType and viewMode must be stored before setDomainModel runs, because setTableStructure
     * reads them with equals. No wrapper is attached at this point, so construction does not
     * refresh one.
     */
    public LSANDeviceTableModel(boolean isDialog, HashMap lsandeviceMap, String deivceType, String viewMode) throws Exception {
        m_isDialog = isDialog;
        m_deviceType = deivceType;
        m_viewMode = viewMode;
        setDomainModel(lsandeviceMap);
    }
    
    /**
     * The index is a row number as seen through the wrapper when one is attached, and it is
     * converted to a backing-array position before the lookup. Without a wrapper it indexes the
     * array directly, and an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public LsanDevicePort getDomainModel(int index) throws Exception {
        if (m_encapsulatingTableModel != null)
            index = m_encapsulatingTableModel
                    .convertSFTMRowNumToActualModelRowNum(index);
        return m_lsanDevices[index];
    }
    /**
     * Replaces all rows with the map's values, rebuilds the column layout from the stored type and
     * mode, and only then asks the wrapper to update its rows. A null map throws
     * NullPointerException; an empty map gives zero rows.
     */
    public void setDomainModel(HashMap lsandeviceMap) throws Exception{        
        // Copy the map's device ports into an array
        Collection lsanDevicesCollection = lsandeviceMap.values();
        if(lsanDevicesCollection!=null){
            // Each value is cast to LsanDevicePort, so a map value of any other type throws
            // ClassCastException during the copy.
            Object[] ob = lsanDevicesCollection.toArray();
            m_lsanDevices = new LsanDevicePort[ob.length];
            for(int i=0;i<ob.length;i++){
                m_lsanDevices[i] = (LsanDevicePort) ob[i];
            }
        }
        // The layout is rebuilt from the stored device type and view mode on every call, not only
        // at construction.
        setTableStructure();
        // Skipped while no wrapper is attached, including the call made from the constructor.
        if (m_encapsulatingTableModel != null)
            m_encapsulatingTableModel.updateRows(this);
    }

    /**
     * After this call, getDomainModel converts its index through the wrapper and later
     * setDomainModel calls refresh it. Attaching the wrapper does not refresh it by itself.
     */
    public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
        m_encapsulatingTableModel = sftm;
    }

    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    // Be sure to match index with that data.  Again hard coded
    public String getColumnName(int column) {
        // Example of the order that must be kept: Proxy PID is column 3 in the proxy LSAN-fabric
        // view, 4 in the zone view and 5 in the default view, matching setTableStructure.
        int col = column;
        if (m_deviceType.equals(LSANDeviceTableModel.PHYSICAL_DEVICE)) {
            if (m_viewMode.equals(LSANDeviceTableModel.LSANFABRICVIEW)) {
                switch (col) {
                    case 0:
                        return "Vendor";
                        
                    case 1:
                        return "Port WWN";
                    case 2:
                        return "State";
                    case 3:
                        return "Physical PID";
                    case 4:
                        return "Node WWN";
                }
            } else if (m_viewMode.equals(LSANDeviceTableModel.LSANZONEVIEW)) {
                switch (col) {
                    case 0:
                        return "Vendor";
                    case 1:
                        return "Port WWN";
                    case 2:
                        return "State";
                    case 3:
                        return "Physical Fabric ID";
                    case 4:
                        return "Physical Fabric Switch Name";
                    case 5:
                        return "Physical PID";
                    case 6:
                        return "Node WWN";
                }
            } else {
                // The physical default view and any other non-LSAN view reuse the zone-view names
                // column for column.
                switch (col) {
                    case 0:
                        return "Vendor";
                    case 1:
                        return "Port WWN";
                    case 2:
                        return "State";
                    case 3:
                        return "Physical Fabric ID";
                    case 4:
                        return "Physical Fabric Switch Name";
                    case 5:
                        return "Physical PID";
                    case 6:
                        return "Node WWN";
                }
            }
        } else {
            // Any device type other than PHYSICAL_DEVICE gets proxy names here.
            if (m_viewMode.equals(LSANDeviceTableModel.LSANFABRICVIEW)) {
                switch (col) {
                    case 0:
                        return "Vendor";
                    case 1:
                        return "Port WWN";
                    case 2:
                        return "State";
                    case 3:
                        return "Proxy PID";
                    case 4:
                        return "Physical Fabric ID";
                    case 5:
                        return "Physical Fabric Switch Name";
                    case 6:
                        return "Physical PID";
                    case 7:
                        return "Node WWN";
                }
            } else if (m_viewMode.equals(LSANDeviceTableModel.LSANZONEVIEW)) {
                switch (col) {
                    case 0:
                        return "Vendor";
                    case 1:
                        return "Port WWN";
                    case 2:
                        return "State";
                    case 3:
                        return "Proxy Fabric ID";
                    case 4:
                        return "Proxy PID";
                    case 5:
                        return "Physical Fabric ID";
                    case 6:
                        return "Physical Fabric Switch Name";
                    case 7:
                        return "Physical PID";
                    case 8:
                        return "Node WWN";
                }
            } else {
                // The proxy default view and any other view string fall through to the 10-column
                // names.
                switch (col) {
                    case 0:
                        return "Vendor";
                    case 1:
                        return "Port WWN";
                    case 2:
                        return "State";
                    case 3:
                        return "Proxy Fabric ID";
                    case 4:
                        return "Proxy Fabric Switch Name";
                    case 5:
                        return "Proxy PID";
                    case 6:
                        return "Physical Fabric ID";
                    case 7:
                        return "Physical Fabric Switch Name";
                    case 8:
                        return "Physical PID";
                    case 9:
                        return "Node WWN";
                }
            }
        }
        // Reached for a column number outside the chosen switch, such as 7 in the 7-column
        // physical zone view.
        return "???";
    }

    /**
     * Set by setTableStructure. It stays 0 when neither device-type constant matched, so the table
     * then shows no columns.
     */
    public int getColumnCount() {
        return m_num_cols;
    }

    /**
     * One row per backing-array entry. setDomainModel always assigns the array during
     * construction, so it is non-null once the constructor returns.
     */
    public int getRowCount() {
        return m_lsanDevices.length;
    }

    /**
     * Every cell is read-only, whatever the row or column.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Unlike getDomainModel, the row is used directly as a backing-array position, with no wrapper
     * conversion. Each layout maps column numbers to the same attributes as getColumnName. Most
     * text values become an empty string when the attribute is null, fabric IDs are returned as
     * Integer objects, and a column outside the layout returns an empty string.
     */
    public Object getValueAt(int row, int col) {
        LsanDevicePort lsanDevice = null;
        lsanDevice = m_lsanDevices[row];
        if (m_deviceType
                .equals(LSANDeviceTableModel.PHYSICAL_DEVICE)) {
            // The cast ties rows to the device type: a physical table must hold
            // LsanPhysicalDevicePort values, or this throws ClassCastException on the first cell
            // read.
            lsanDevice = (LsanPhysicalDevicePort) m_lsanDevices[row];
            if (m_viewMode.equals(LSANDeviceTableModel.LSANFABRICVIEW)) {

                switch (col) {
                    case 0: // vendor
                        // Like the Port WWN column, the vendor column shows an empty string when
                        // the port WWN is null.
                        String vendor = lsanDevice.getWWN() != null ? VendorDecoding
                                .getVendorFromWWNString(((LsanPhysicalDevicePort) lsanDevice)
                                        .getWWN().toString()) : "";
                        return vendor;
                    case 1: // portWWN
                        // The port WWN becomes empty text when it is null, as in the Port WWN
                        // column of every layout.
                        String portWWNStr = "";
                        WWN wwn = lsanDevice.getWWN();
                        if (wwn != null)
                            portWWNStr = wwn.toString();
                        return portWWNStr;
                    case 2: // State
                        // A null state is shown as an empty string rather than passed to the
                        // renderer.
                        String deviceState = lsanDevice.getState() != null ? lsanDevice
                                .getState()
                                : "";
                        return deviceState;
                    case 3: // physical pid
                        // The physical PID comes from getPid on the physical port, and a null PID
                        // gives empty text.
                        String physicalPidStr = "";
                        PID physicalPid = ((LsanPhysicalDevicePort) lsanDevice)
                                .getPid();
                        if (physicalPid != null)
                            physicalPidStr = physicalPid.toString();
                        return physicalPidStr;
                    // Node WWN is read from getDeviceWWN, not from the port WWN used by columns 0
                    // and 1.
                    case 4: // Device wwn
                        String deviceWWNStr = "";
                        WWN deviceWWN = ((LsanPhysicalDevicePort) lsanDevice)
                                .getDeviceWWN();
                        if (deviceWWN != null)
                            deviceWWNStr = deviceWWN.toString();
                        return deviceWWNStr;    
                }
            } else if (m_viewMode
                    .equals(LSANDeviceTableModel.LSANZONEVIEW)) {
                switch (col) {
                    case 0:
                           // The vendor is derived from the port WWN's text through
                           // VendorDecoding, so this column is empty whenever the Port WWN column
                           // is.
                           String vendor = lsanDevice.getWWN() != null ? VendorDecoding
                           .getVendorFromWWNString(((LsanPhysicalDevicePort) lsanDevice)
                                   .getWWN().toString()) : "";
                           return vendor;
                    case 1:
                        String portWWNStr = "";
                        WWN wwn = lsanDevice.getWWN();
                        if (wwn != null)
                            portWWNStr = wwn.toString();
                        return portWWNStr;
                    case 2: // State
                        String deviceState = lsanDevice.getState() != null ? lsanDevice
                                .getState()
                                : "";
                        return deviceState;
                    case 3:
                        // The fabric ID is returned as an Integer object, so this column holds
                        // Integer values while the surrounding columns hold String.
                        return new Integer(((LsanPhysicalDevicePort) lsanDevice)
                                .getFabricId());
                    case 4:
                        // The switch name needs two checks: a null fabric gives an empty string
                        // here, and a fabric whose switch name is null is turned into an empty
                        // string on the return.
                        String physicalfabricSwitchName = ((LsanPhysicalDevicePort) lsanDevice)
                                .getLsanFabric() != null ? ((LsanPhysicalDevicePort) lsanDevice)
                                .getLsanFabric().getSwitchName()
                                : "";
                        return physicalfabricSwitchName != null ? physicalfabricSwitchName
                                : "";
                    case 5: // physical pid
                        String physicalPidStr = "";
                        PID physicalPid = ((LsanPhysicalDevicePort) lsanDevice).getPid();
                        if (physicalPid != null)
                            physicalPidStr = physicalPid.toString();
                        return physicalPidStr;
                    case 6: // Device wwn
                        String deviceWWNStr = "";
                        WWN deviceWWN = ((LsanPhysicalDevicePort) lsanDevice).getDeviceWWN();
                        if (deviceWWN != null)
                            deviceWWNStr = deviceWWN.toString();
                        return deviceWWNStr;
                }
            } else {
                // The physical default view and any other view repeat the zone-view values column
                // for column, matching the 7-column layout.
                switch (col) {
                    case 0:
                        String vendor = lsanDevice.getWWN() != null ? VendorDecoding
                                .getVendorFromWWNString(((LsanPhysicalDevicePort) lsanDevice)
                                        .getWWN().toString()) : "";
                        return vendor;
                    case 1:
                        String portWWNStr = "";
                        WWN wwn = lsanDevice.getWWN();
                        if (wwn != null)
                            portWWNStr = wwn.toString();
                        return portWWNStr;
                    case 2: // State
                        String deviceState = lsanDevice.getState() != null ? lsanDevice
                                .getState()
                                : "";
                        return deviceState;
                    case 3:
                        return new Integer(((LsanPhysicalDevicePort) lsanDevice)
                                .getFabricId());

                    case 4:
                        String fabricSwitchName = ((LsanPhysicalDevicePort) lsanDevice)
                                .getLsanFabric() != null ? ((LsanPhysicalDevicePort) lsanDevice)
                                .getLsanFabric().getSwitchName()
                                : "";
                        return fabricSwitchName != null ? fabricSwitchName : "";
                    case 5: // physical pid
                        String physicalPidStr = "";
                        PID physicalPid = ((LsanPhysicalDevicePort) lsanDevice).getPid();
                        if (physicalPid != null)
                            physicalPidStr = physicalPid.toString();
                        return physicalPidStr;
                    case 6: // Device wwn
                        String deviceWWNStr = "";
                        WWN deviceWWN = ((LsanPhysicalDevicePort) lsanDevice).getDeviceWWN();
                        if (deviceWWN != null)
                            deviceWWNStr = deviceWWN.toString();
                        return deviceWWNStr;    
                }
            }

        } else {
            // A proxy table must hold LsanProxyDevicePort values; any other row type makes this
            // cast throw ClassCastException.
            lsanDevice = (LsanProxyDevicePort) m_lsanDevices[row];
            if (m_viewMode.equals(LSANDeviceTableModel.LSANFABRICVIEW)) {

                switch (col) {
                    case 0: // vendor
                        // The vendor is derived from the proxy port's own WWN, not from the device
                        // WWN shown in the last column.
                        String vendor = lsanDevice.getWWN() != null ? VendorDecoding
                                .getVendorFromWWNString(((LsanProxyDevicePort) lsanDevice)
                                        .getWWN().toString()) : "";
                        return vendor;
                    case 1: // portWWN
                        String portWWNStr = "";
                        WWN wwn = lsanDevice.getWWN();
                        if (wwn != null)
                            portWWNStr = wwn.toString();
                        return portWWNStr;
                    case 2: // State
                        String deviceState = lsanDevice.getState() != null ? lsanDevice
                                .getState()
                                : "";
                        return deviceState;
                    case 3: // proxy pid
                        // The proxy PID comes from getPid; column 6 takes the physical PID from
                        // getPhysicalPid instead.
                        String pidStr = "";
                        PID pid = ((LsanProxyDevicePort) lsanDevice).getPid();
                        if (pid != null)
                            pidStr = pid.toString();
                        return pidStr;

                    case 4: // physicalfabricID
                        // The physical fabric ID comes from getPhysicalFabricId. In the zone and
                        // default views the proxy's own getFabricId fills an earlier, separate
                        // column.
                        return new Integer(((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalFabricId());

                    case 5: // physicalfabricSwitchName
                        String physicalfabricSwitchName = ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalLsanFabric() != null ? ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalLsanFabric().getSwitchName()
                                : "";
                        return physicalfabricSwitchName;

                    case 6: // physical pid
                        String physicalPidStr = "";
                        // The physical PID of a proxy comes from getPhysicalPid, and a null value
                        // gives empty text.
                        PID physicalPid = ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalPid();
                        if (physicalPid != null)
                            physicalPidStr = physicalPid.toString();
                        return physicalPidStr;
                    case 7: // Device WWN
                        String deviceWWNStr = "";
                        WWN deviceWWN = ((LsanProxyDevicePort) lsanDevice)
                                .getDeviceWWN();
                        if (deviceWWN != null)
                            deviceWWNStr = deviceWWN.toString();
                        return deviceWWNStr;
                }
            } else if (m_viewMode.equals(LSANDeviceTableModel.LSANZONEVIEW)) {
                switch (col) {
                    case 0: // vendor
                        String vendor = lsanDevice.getWWN() != null ? VendorDecoding
                                .getVendorFromWWNString(((LsanProxyDevicePort) lsanDevice)
                                        .getWWN().toString()) : "";
                        return vendor;
                    case 1: // portWWN
                        String portWWNStr = "";
                        WWN wwn = lsanDevice.getWWN();
                        if (wwn != null)
                            portWWNStr = wwn.toString();
                        return portWWNStr;
                    case 2: // State
                        String deviceState = lsanDevice.getState() != null ? lsanDevice
                                .getState()
                                : "";
                        return deviceState;
                    case 3: // proxyfabricID
                        // In the zone view, column 3 is the proxy's own fabric ID and column 5 the
                        // physical fabric ID, both returned as Integer objects.
                        return new Integer(((LsanProxyDevicePort) lsanDevice)
                                .getFabricId());
                    case 4: // proxy pid
                        String pidStr = "";
                        // The proxy PID sits at column 4 here because the proxy fabric ID takes
                        // column 3.
                        PID pid = ((LsanProxyDevicePort) lsanDevice).getPid();
                        if (pid != null)
                            pidStr = pid.toString();
                        return pidStr;
                    case 5: // physicalfabricsid
                        return new Integer(((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalFabricId());

                    case 6: // physicalfabricswitch name
                        String physicalfabricSwitchName = ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalLsanFabric() != null ? ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalLsanFabric().getSwitchName()
                                : "";
                        return physicalfabricSwitchName;
                    case 7: // physical pid
                        String physicalPidStr = "";
                        PID physicalPid = ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalPid();
                        if (physicalPid != null)
                            physicalPidStr = physicalPid.toString();
                        return physicalPidStr;
                    case 8: // Device WWN
                        String deviceWWNStr = "";
                        WWN deviceWWN = ((LsanProxyDevicePort) lsanDevice)
                                .getDeviceWWN();
                        if (deviceWWN != null)
                            deviceWWNStr = deviceWWN.toString();
                        return deviceWWNStr;
                }
            } else {
                switch (col) {
                    case 0: // vendor
                        String vendor = lsanDevice.getWWN() != null ? VendorDecoding
                                .getVendorFromWWNString(((LsanProxyDevicePort) lsanDevice)
                                        .getWWN().toString()) : "";
                        return vendor;
                    case 1: // portWWN
                        String portWWNStr = "";
                        WWN wwn = lsanDevice.getWWN();
                        if (wwn != null)
                            portWWNStr = wwn.toString();
                        return portWWNStr;
                    case 2: // State
                        String deviceState = lsanDevice.getState() != null ? lsanDevice
                                .getState()
                                : "";
                        return deviceState;
                    case 3: // proxyfabricID
                        return new Integer(((LsanProxyDevicePort) lsanDevice)
                                .getFabricId());
                    case 4: // proxyfabricSwitchName
                        // Read through the LsanDevicePort reference without a cast, unlike the
                        // other proxy columns. Both a null fabric and a null switch name give an
                        // empty string.
                        String switchName = lsanDevice.getLsanFabric() != null ? lsanDevice
                                .getLsanFabric().getSwitchName()
                                : "";
                        return switchName != null ? switchName : "";
                    case 5: // proxy pid
                        String pidStr = "";
                        PID pid = ((LsanProxyDevicePort) lsanDevice).getPid();
                        if (pid != null)
                            pidStr = pid.toString();
                        return pidStr;
                    case 6: // physicalfabricsid
                        // In the default view the physical fabric ID moves to column 6, after the
                        // three proxy columns 3 to 5.
                        return new Integer(((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalFabricId());

                    case 7: // physicalfabricswitch name
                        String physicalfabricSwitchName = ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalLsanFabric() != null ? ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalLsanFabric().getSwitchName()
                                : "";
                        return physicalfabricSwitchName;

                    case 8: // physical pid
                        String physicalPidStr = "";
                        PID physicalPid = ((LsanProxyDevicePort) lsanDevice)
                                .getPhysicalPid();
                        if (physicalPid != null)
                            physicalPidStr = physicalPid.toString();
                        return physicalPidStr;
                    // Column 9 exists only in this 10-column layout.
                    case 9: // Device WWN
                        String deviceWWNStr = "";
                        WWN deviceWWN = ((LsanProxyDevicePort) lsanDevice)
                                .getDeviceWWN();
                        if (deviceWWN != null)
                            deviceWWNStr = deviceWWN.toString();
                        return deviceWWNStr;
                }
            }

        }
        // Reached only when the column number lies outside every case of the chosen layout, for
        // example 5 in the 5-column physical LSAN-fabric view.
        return "";
    }

}
