/*
 * Serves port rows of one slot or of every slot of a switch to a Swing table. The constructor
 * builds the header lists first, then loads rows, so that columns can be dropped before any cell
 * is read. The column layout and the cell mapping both follow whether the switch returned by
 * AdvSwitchFactory has AG enabled, not the target passed in. Each row holds a Port, and getValueAt
 * turns it into a cell through one of two switch statements whose case numbers must match the
 * header order. When a sort/filter model is attached, each load tells it to rebuild its row map.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * PortTableModel represents the data related to the different ports for a Slot, switch or both
 * depending on the model that has been created using this class. The data refers to the various
 * properties of the different ports, which will be displayed in a tabular format in the portadmin
 * window.
 */

public class PortTableModel extends AbstractTableModel implements PortConstants {
   /**
    * Rows loaded from a slot or switch are Port objects, while add stores Object[] arrays, so
    * readers must allow for both kinds.
    */
   private ArrayList dataModel = new ArrayList();
   /**
    * Full column list, whose order is the contract for the case numbers in both value-mapping
    * methods; basicColHeaders is a shorter subset kept beside it.
    */
   private ArrayList colHeaders = new ArrayList();
   private ArrayList basicColHeaders = new ArrayList();
   private SortFilterTableModel m_encapsulatingTableModel = null;
   /**
    * Set when the switch is not chassis based; then "Slot#" is removed and every column index is
    * shifted up by one before mapping.
    */
   boolean isNonChassisBased = false;
   /**
    * Stays null unless the top-level GUI container is a PortAdminApplet, so the toolbar refresh in
    * the Licensed columns is skipped otherwise.
    */
   private PortAdminApplet ap = null;
   private boolean basicMode = true;
   private Switch switchObject = null;
   private static Logger logger = WTLoggerFactory.getLogger(PortTableModel.class);

   /**
    * Creates the TableModel and loads the ports of the given Slot or Switch
    */
   public PortTableModel(Object target) {
      // The column set is fixed here from this switch's AG flag; getValueAt reads the same flag on
      // every call, so the two must agree for cells to land under the right headers.
      switchObject = AdvSwitchFactory.getInstance().getSwitch(false);

      // Headers must exist before the removals below, which assume "Slot#" sits at index 0 of both
      // lists.
      setColHeaders();
      Container topLevelParent = GUIServices.getInstance().getTopLevelParent();
      if (topLevelParent instanceof PortAdminApplet) {
         ap = (PortAdminApplet) topLevelParent;
      }
      // A target that is neither a Slot nor a Switch leaves the model empty with the full column
      // set.
      if (target instanceof Slot) {

         if (!((Slot) target).getSwitch().isChassisBased()) {
            isNonChassisBased = true;
            // Removing index 0 drops "Slot#"; the mapping methods undo this by adding one to the
            // column index.
            colHeaders.remove(0);
            basicColHeaders.remove(0);
         }
         loadTableModel(((Slot) target));

      }
      if (target instanceof Switch) {
         Switch s = (Switch) target;

         if (!s.isChassisBased()) {
            isNonChassisBased = true;
            colHeaders.remove(0);
            basicColHeaders.remove(0);
         }
         // No sort/filter model can be attached yet during construction, so this load notifies
         // nobody.
         loadTableModel(s);
      }
   }

   public Class getColumnClass(int column) {
      // The column is matched by header name, so it is still found after "Slot#" removal shifts
      // its position.
      if (this.getColumnName(column).equalsIgnoreCase("Port Id")) {
         return Long.class;
      } else {
         return super.getColumnClass(column);
      }
   }

   public void setEncapsulatingTableModel(SortFilterTableModel ec) {
      this.m_encapsulatingTableModel = ec;
   }

   /**
    * Sets the Column Name details
    * 
    */
   private void setColHeaders() {
      // "Slot#" must be added first because the constructor drops index 0 on non-chassis switches.
      colHeaders.add("Slot#");
      colHeaders.add("Port#");
      colHeaders.add("Port Index");
      colHeaders.add("Port Id");

      // With AG enabled the list has 28 entries: the two N-Port mapping columns are added, QOS
      // Status is replaced by six AG columns, and Trunking Enabled, FC Fast Write Enabled and
      // Trunk Index are left out. Without AG it has 24, matching cases 0 to 23 of the non-AG
      // mapping.
      if (switchObject.isAGEnabled()) {
         colHeaders.add("Primary N-Port Mapping");
         colHeaders.add("Secondary N-Port Mapping");
      }
      colHeaders.add("Port Name");
      colHeaders.add("Port Type");
      colHeaders.add("Speed (Gb/s)");
      colHeaders.add("Port Status");
      colHeaders.add("Health");
      colHeaders.add("Ingress Rate Limit (Gb/s)");
      if (!switchObject.isAGEnabled()) {
         colHeaders.add("QOS Status");
      } else {
         colHeaders.add("Online F-Port Mapping");
         colHeaders.add("Primary F-Port Mapping");
         colHeaders.add("Secondary F-Port Mapping");
         colHeaders.add("Failover Policy");
         colHeaders.add("Failback Policy");
         colHeaders.add("Trunk ID");
      }
      colHeaders.add("Controllable ");
      colHeaders.add("Licensed");
      if (!switchObject.isAGEnabled()) {
         colHeaders.add("Trunking Enabled");
      }
      colHeaders.add("NPIV Enabled");// Added Extra column "NPIV
      // Enabled"
      colHeaders.add("Additional Port Info");
      if (!switchObject.isAGEnabled()) {
         colHeaders.add("FC Fast Write Enabled");
      }
      colHeaders.add("Remote Node");// Added Extra column "Remote Node"
      colHeaders.add("Remote Port");// Added Extra column "Remote Port"
      colHeaders.add("Trunk Port State");// Added Extra column "Trunk Port State"
      colHeaders.add("Master Port");// Added Extra column "Master Port"
      if (!switchObject.isAGEnabled()) {
         colHeaders.add("Trunk Index");// Added Extra column "Trunk Index"
      }

      colHeaders.add("F-Port BB Credit");
      colHeaders.add("Port Beaconing");
      // Basic headers are built independently and are not what getColumnCount or getColumnName
      // report.
      basicColHeaders.add("Slot#");
      basicColHeaders.add("Port#");
      basicColHeaders.add("Port Id");
      if (switchObject.isAGEnabled()) {
         basicColHeaders.add("Primary N-Port Mapping");
         basicColHeaders.add("Secondary N-Port Mapping");
      }
      basicColHeaders.add("Port Name");
      basicColHeaders.add("Port Type");
      basicColHeaders.add("Speed (Gb/s)");
      basicColHeaders.add("Port Status");
      basicColHeaders.add("Health");
   }

   /**
    * Sets the Table as Basic or Advance Table
    * 
    */
   public void setBasicMode(boolean mode) {
      basicMode = mode;
   }

   /**
    * Returns the reference to the table model if the sort filter table model has adapted this class.
    * 
    * @return the reference to the table model
    */
   public SortFilterTableModel getEncapsulatingTableModel() {
      return m_encapsulatingTableModel;
   }

   public boolean isCellEditable(int row, int column) {
      return false;
   }

   public void add(Object[] rowValue) {
      dataModel.add(rowValue);
   }

   /**
    * Inserting shifts later rows down by one.
    */
   public void add(int row, Object[] rowValue) {
      dataModel.add(row, rowValue);
   }

   public int getColumnCount() {
      return colHeaders.size();
   }

   public String getColumnName(int columnIndex) {
      return (String) (colHeaders.get(columnIndex));
   }

   public ArrayList getBasicColumns() {
      return basicColHeaders;
   }

   public ArrayList getAdvanceColumns() {
      return colHeaders;
   }

   public Object[] getRowAt(int row) {
      // Rows that are Port objects are turned into an array by calling getValueAt for every
      // column, so the array follows the current column layout.
      Object rowObj = dataModel.get(row);
      // Rows loaded from a slot or switch hold Port objects; their cells are read as the table reads them.
      if (rowObj instanceof Port) {
         Object[] values = new Object[getColumnCount()];
         for (int c = 0; c < values.length; c++)
            values[c] = getValueAt(row, c);
         return values;
      }
      return (Object[]) rowObj;
   }

   public int getRowCount() {
      return dataModel.size();
   }

   public Object[] remove(int rowIndex) {
      // An index at or past the end returns null instead of throwing.
      if (rowIndex < dataModel.size()) {
         return (Object[]) dataModel.remove(rowIndex);
      } else {
         return null;
      }
   }

   public void removeAll() {
      dataModel.clear();
   }

   /**
    * Loads the ports of the given Slot
    * 
    * @param slot the Slot object
    */
   public void loadTableModel(Slot slot) {
      // Clearing first means each call replaces the model with one slot's ports; the switch loader
      // relies on this.
      dataModel.clear();
      boolean fcFastWriteLicense = slot.isFcFastWriteModeEnabled();
      Port ports[] = slot.getPorts();

      // Slot number -1 takes the logical port list instead of the regular one.
      if (slot.getSlotNumber() == -1) {
         ports = slot.getLogicalPorts();
      }

      int pLength = ports.length;
      for (int t = 0; t < pLength; t++) {
         Port port = ports[t];
         if (port != null) {
            // Null ports and ports with a negative number are skipped, so display formatting never
            // sees a negative port number from this loader.
            if (port.getPortNumber() < 0) {
               continue;
            }
         } else {
            continue;
         }

         // For blade id 75, a port is hidden only when all four tests hold. For example, port 30
         // with protocol "FCIP" that is not physical is hidden if the slot lacks ten-gig support
         // and shown if it has it, and port 20 is always shown.
         if (slot.getBladeId() == 75) {
            // If the GE ports are 10 or the protocol is not set, then display
            // all the ports including the GE ports
            if (port.getPortNumber() >= 24
                  && port.getProtocol().equals("FCIP") && !port.isPhysical()
                  && !(slot.getTenGigSupport() == true)) {
               continue;
            }

            dataModel.add(port);

         } else if (!(slot.getBladeId() == 75)) {
            // On other blades, non-physical ports are dropped only when the slot reports FC fast
            // write mode enabled; physical ports are always kept.
            if (port.isPhysical() || !fcFastWriteLicense) {
               dataModel.add(port);
            }

         }
      }

      if (m_encapsulatingTableModel != null) {
         // If you add a row, inform the sorting model to update
         // its data representation array.
         m_encapsulatingTableModel.updateRows(this);
      }
   }

   /**
    * Loads the ports of all slots of the given Switch
    * 
    */
   public void loadTableModel(Switch sw) {
      // Each per-slot load clears dataModel and refills it, so its contents are copied here after
      // every slot and restored at the end. Each slot load also notifies the sort/filter model
      // with that slot's partial rows before the final notification.
      ArrayList tempPorts = new ArrayList();
      Slot slot = null;
      try {
         HashMap tempSlotsMap = sw.getSlotsMap();
         // Slots are visited in HashMap key order, which defines no order for the rows.
         Iterator itr = tempSlotsMap.keySet().iterator();

         while (itr.hasNext()) {
            Object key = itr.next();
            slot = (Slot) tempSlotsMap.get(key);
            loadTableModel(slot);
            tempPorts.addAll(dataModel);

            slot = null;
         }
      } catch (Exception e) {
         logger.error("PortTableModel: Exception in loadTableModel", e);
      }
      dataModel.clear();
      dataModel.addAll(tempPorts);

      if (m_encapsulatingTableModel != null) {
         // If you add a row, inform the sorting model to update
         // its data representation array.
         m_encapsulatingTableModel.updateRows(this);
      }
   }

   /**
    * Returns the Object corresponding to the row and column numbers
    * 
    * @param row the row number
    * @param column the column number
    * 
    * @return Object corresponding to the row and column numbers.
    */
   public Object getValueAt(int row, int column) {
      // A row at or past the end returns null. Rows are cast to Port, so this expects rows from
      // the load methods.
      if (row < dataModel.size()) {
         Port port = (Port) (dataModel.get(row));
         Object value = null;
         // The mode is read again on every cell, so cells follow the switch's current AG flag.
         if (!switchObject.isAGEnabled()) {
            value = getValueForColumnInNonAGMode(port, column);
         } else {
            value = getValueForColumnInAGMode(port, column);
         }
         return value;
      }
      return null;
   }

   public Object getRowObject(int row) {
      Object pData = null;
      if (m_encapsulatingTableModel != null) {
         // The row number is first converted from the sort/filter view's position to the index in
         // dataModel.
         row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
      }
      pData = dataModel.get(row);
      return pData;
   }

   /**
    * Returns the row details
    * 
    * @param port The Port object
    * @param column the column index
    */
   private Object getValueForColumnInNonAGMode(Port port, int column) {
      Port pData = port;
      // The shift makes view column 0 map to case 1 (Port#) once "Slot#" is gone.
      if (isNonChassisBased) {
         column = column + 1;
      }
      String status;
      Object value;
      switch (column) {
      case 0:
         value = new Integer(port.getSlotNumber());
         break;

      case 1:
         // Mode 2 shows decimal and hex, so port 10 shows as "10(0xA)".
         value = setPortNumberDisplayFormat(port.getPortNumber(), 2);
         break;

      case 2:
         // Swapped ports use mode 3, which adds " (Swapped)" to the same text.
         if (port.isSwapped()) {
            value = setPortNumberDisplayFormat(port.getPortIndex(), 3);
         } else {
            value = setPortNumberDisplayFormat(port.getPortIndex(), 2);
         }
         break;
      case 3: {
         // ICL ports show dashes on the default switch or when VF is off; otherwise the id falls
         // through to the hex parse below.
         if (port.getPortKind().equalsIgnoreCase("ICL")) {
            if (switchObject.isDefaultSwitch() || !switchObject.isVFEnabled()) {
               value = "------";
               break;
            }
         }
         // The port id string is parsed as hex, so "010A00" becomes 68096.
         value = Integer.valueOf(port.getPortId(), 16);
         value = ((Integer) value).intValue();
         break;
      } // case
      case 4: {
         value = port.getPortName();
         break;
      } // case
      case 5: {
         value = port.getPortType();
         break;
      }
      case 6: {
         // If the speed is not negotiated, then change the text chair
         // to "--".
         value = port.getSpeed();
         // The speed text must parse as a decimal integer. Speed 0 shows "AN" when negotiated and
         // "--" when not; speed 4 shows "N4" when negotiated and plain 4 when not.
         int speed = Integer.valueOf(value.toString());
         if (speed == 0) {
            value = "AN";
         }
         if (speed == 0 && port.isSpeedNegotiated() == false) {
            value = "--";
         } else if (port.isSpeedNegotiated() && speed != 0) {
            value = "N" + value;
         }
         break;
      }
      case 7: {
         status = String.valueOf(port.getStatus());
         // Any casing of "UNKNOWN" becomes "N/A"; the string status computed above is not used for
         // the result.
         if (port.getStatus().equalsIgnoreCase("UNKNOWN")) {
            value = "N/A";
         } else {
            value = port.getStatus();
         }
         break;
      }
      case 8:
         value = port.getHealth();
         break;
      case 9:
         // If the port Rate limiting is supported, then get RateLimit else
         // display "Not Available"
         if (!port.isRateLimitCapable()) {
            value = "Not Available";
         } else if (port.getRateLimit() == 0) {
            value = "Not Initialized";
         } else {
            value = port.getRateLimitInGbps();
         }
         break;
      case 10: {
         value = "Disabled";
         if (port.isQOSEnabled()) {
            value = "Enabled";
         }
         break;
      }
      case 11:
         value = port.getControllable();
         break;
      case 12:
         value = port.isLicensable();
         // Reading this cell also refreshes the applet toolbar buttons when DPOD is supported, so
         // every render of the column triggers a refresh.
         if (ap != null) {
            if (switchObject.isDPODSupported()) {
               // Set the DPOD button enable for the Licensed ports.
               ap.getMainPanel().updateToolBarBtns();
            }
         }
         break;
      case 13:
         // Trunking does not apply to non-physical ports, which show "N/A".
         if (!port.isPhysical()) {
            value = "N/A";
         } else {
            value = String.valueOf(port.isTrunkEnabled());
         }
         break;
      case 14:
         value = String.valueOf(port.isNPIVEnabled());
         break;
      case 15:
         value = port.getAdditionalPortInfo();
         break;
      case 16:
         value = port.isFCFastWriteEnabled();
         break;
      case 17:
         value = port.getRemoteNode();
         break;
      case 18:
         value = port.getRemotePort();
         break;
      case 19:
         value = "";
         // "Master" or "Slave" is shown only when a non-empty master port name exists; otherwise
         // the cell is blank.
         if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
            if (port.isMasterPort()) {
               value = "Master";
            } else {
               value = "Slave";
            }
         }
         break;
      case 20:
         if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
            value = port.getMasterPort();
         } else {
            value = "";
         }
         break;
      case 21:
         // A trunk area id below zero shows as blank.
         if (port.getTrunkAreaId() > -1) {
            value = port.getTrunkAreaId();
         } else {
            value = "";
         }
         break;
      case 22:
         if ("F-Port".equalsIgnoreCase(port.getPortType())) {
            value = port.getBufferReserved();
         } else {
            value = port.getBufferReserved();
         }
         break;
      case 23:
         // Unsupported beaconing shows "N/A"; otherwise the enabled flag is shown as text.
         if(port.isPortBeaconingSupported() == false) 
              value = "N/A";
         else
              value = port.isPortBeaconEnabled()?"Enabled":"Disabled";         
         break;
      default:
         // Any column beyond the mapped range returns the Port object itself.
         value = pData;
         break;
      }// switch
      return value;

   }

   private Object getValueForColumnInAGMode(Port port, int column) {
      Port pData = port;
      // Same shift as the non-AG mapping: without "Slot#", view column 0 becomes case 1.
      if (isNonChassisBased) {
         column = column + 1;
      }
      Object value;
      switch (column) {
      case 0:
         value = new Integer(port.getSlotNumber());
         break;

      case 1:
         value = setPortNumberDisplayFormat(port.getPortNumber(), 2);
         break;

      case 2:
         if (port.isSwapped()) {
            value = setPortNumberDisplayFormat(port.getPortIndex(), 3);
         } else {
            value = setPortNumberDisplayFormat(port.getPortIndex(), 2);
         }
         break;

      case 3: {
         // Unlike the non-AG mapping, ICL ports are not special-cased, so every port id is parsed
         // as hex.
         value = Integer.valueOf(port.getPortId(), 16);
         value = ((Integer) value).intValue();
         break;
      }
      case 4: {
         // N-Ports show "--" in the N-Port mapping columns, while cases 12 to 14 do the reverse
         // and fill the F-Port mappings only for N-Ports.
         if ("N-Port".equalsIgnoreCase(port.getPortType())) {
            value = "--";
         } else {
            value = port.getPrimaryNPort();
         }
         break;
      }
      case 5: {
         if ("N-Port".equalsIgnoreCase(port.getPortType())) {
            value = "--";
         } else {
            value = port.getSecondaryNPort();
         }
         break;
      }
      case 6: {
         value = port.getPortName();
         break;
      }
      case 7: {
         value = port.getPortType();
         break;
      }
      case 8: {
         // If the speed is not negotiated, then change the text chair to "--".
         value = port.getSpeed();
         // Any speed below 1 shows "--" whether negotiated or not, so speed 0 never shows "AN"
         // here; speed 8 negotiated shows "N8".
         if (Integer.valueOf(value.toString()).intValue() < 1) {
            value = "--";
         } else if (port.isSpeedNegotiated()) {
            value = "N" + value;
         }
         break;
      }
      case 9: {
         // Status is shown as given, without the UNKNOWN to "N/A" change of the non-AG mapping.
         value = String.valueOf(port.getStatus());
         break;
      }
      case 10:
         value = port.getHealth();
         break;
      case 11:
         if (port.isRateLimitCapable()) {
            if (port.getRateLimit() == 0) {
               value = "Not Initialized";
            } else {
               value = port.getRateLimitInGbps();
            }
         } else {
            value = "Not Available";
         }
         break;
      case 12:
         if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
            value = "--";
         } else {
            value = port.getOnlineFportNums();
         }
         break;
      case 13:
         if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
            value = "--";
         } else {
            value = port.getPrimaryPortNums();
         }
         break;
      case 14:
         if (!"N-Port".equalsIgnoreCase(port.getPortType())) {
            value = "--";
         } else {
            value = port.getSecondaryPortNums();
         }
         break;
      case 15: {
         value = "Disabled";
         if (port.isFailOver()) {
            value = "Enabled";
         }
         break;
      }
      case 16: {
         value = "Disabled";
         if (port.isFailBack()) {
            value = "Enabled";
         }
         break;
      }
      case 17: {
         value = "N/A";

         // Trunk ID is "domain,area" computed from the remote port id, but only when that id is
         // non-empty and a trunk is present. It is shown if either part is not negative, otherwise
         // the cell stays "N/A".
         if (port.getRemotePortId() != null && port.getRemotePortId().length() != 0 && port.isIsnPortTrunkPresent()) {
            final int remoteDomain = AdvPortFactory.calculateDomain(port.getRemotePortId());
            final int remoteRBimatAreaId = AdvPortFactory.calculateArea(port.getRemotePortId());
            if (remoteDomain >= 0 || remoteRBimatAreaId >= 0) {
               value = remoteDomain + "," + remoteRBimatAreaId;
            }
         }
         break;
      }
      case 18:
         value = port.getControllable();
         break;
      case 19:
         value = port.isLicensable();
         // As in the non-AG mapping, rendering this cell refreshes the toolbar buttons when DPOD
         // is supported.
         if (ap != null) {
            if (switchObject.isDPODSupported()) {
               // Set the DPOD button enable for the Licensed ports.
               ap.getMainPanel().updateToolBarBtns();
            }
         }
         break;
      case 20:
         value = String.valueOf(port.isNPIVEnabled());
         break;
      case 21:
         value = port.getAdditionalPortInfo();
         break;
      case 22:
         value = port.getRemoteNode();
         break;
      case 23:
         // The Remote Port column in AG mode is looked up through AGDeviceFactory instead of being
         // read from the port.
         value = AGDeviceFactory.getInstance().getRemoteWWN(port);
         break;
      case 24:
         value = "";
         if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
            if (port.isMasterPort()) {
               value = "Master";
            } else {
               value = "Slave";
            }
         }
         break;
      case 25:
         if (port.getMasterPort() != null && port.getMasterPort().length() > 0) {
            value = port.getMasterPort();
         } else {
            value = "";
         }
         break;
      case 26:
         if ("F-Port".equalsIgnoreCase(port.getPortType())) {
            value = port.getBufferReserved();
         } else {
            value = port.getBufferReserved();
         }
         break;
      case 27:
         if(port.isPortBeaconingSupported() == false) 
              value = "N/A";
         else
              value = port.isPortBeaconEnabled()?"Enabled":"Disabled";         
         break;
      default:
         // Any column beyond the 28 mapped ones returns the Port object itself.
         value = pData;
         break;
      }// switch
      return value;
   }

   /**
    * Returns true only for blade ids 5 and 8.
    */
   private boolean isProteusSlot(int bladeId) {
      boolean isProteus = false;
      if (bladeId == 5 || bladeId == 8) {
         isProteus = true;
      }
      return isProteus;
   }

   /**
    * Returns the port number display format
    * 
    * @param port the port number
    * @param switchMode display mode: 0 decimal, 1 hex, 2 both, 3 both marked as swapped
    * 
    * @return String in the correct format
    */
   public String setPortNumberDisplayFormat(int port, int switchMode) {
      // Any mode other than 0 to 3 returns the empty string. For example, port 26 gives "26" in
      // mode 0, "(0x1A)" in mode 1, "26(0x1A)" in mode 2 and "26(0x1A) (Swapped)" in mode 3.
      String dFormatString = "";

      if (switchMode == 0) {
         dFormatString = String.valueOf(port);
      } else if (switchMode == 1) {
         // Integer.toHexString prints negatives in two's complement, so -1 would appear as
         // 0xFFFFFFFF.
         dFormatString = "(0x" + Integer.toHexString(port).toUpperCase() + ")";
      } else if (switchMode == 2) {
         dFormatString = port + "(0x" + Integer.toHexString(port).toUpperCase() + ")";
      } else if (switchMode == 3) {
         dFormatString = port + "(0x" + Integer.toHexString(port).toUpperCase() + ")" + " (Swapped)";
      }
      return dFormatString;
   }
}
