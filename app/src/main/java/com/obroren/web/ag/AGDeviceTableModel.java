package com.obroren.web.ag;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for AGDevice table
 * 
 */
public class AGDeviceTableModel extends AbstractTableModel {
  /** Data model */
  private ArrayList<AGDevice> dataModel = new ArrayList<AGDevice>();
  /** Column names */
  private String[] colNames = { "Port #", "Port ID", "Port Name", "Port WWN", "Port Type", "Domain ID"
      , "Area ID", "Port WWN", "Node WWN", "Port WWNs", "Ports", "Primary F-Ports", "Secondary F-Ports",
      "Group ID", "Group Name" };

  /** Default constructor */
  public AGDeviceTableModel () {
  }

  /**
   * Constructor
   * @param data Data model
   */
  public AGDeviceTableModel (ArrayList<AGDevice> data) {
    // The list is kept by reference, not copied. A null list makes getRowCount throw
    // NullPointerException.
    dataModel = data;
  }

  /**
   * Set data model for the table
   * @param data New data model
   */
  public void setDataModel (ArrayList<AGDevice> data) {
    // This does not fire an event; the caller must call fireTableDataChanged, as AGDeviceMainPanel
    // does.
    dataModel = data;
  }

  // Table model methods

  /** {@inheritDoc} */
  public int getRowCount () {
    return dataModel.size();
  }

  /** {@inheritDoc} */
  public int getColumnCount () {
    return colNames.length;
  }

  /** {@inheritDoc} */
  public String getColumnName (int col) {
    // An index outside 0-14 throws ArrayIndexOutOfBoundsException.
    return colNames[col];
  }

  /** {@inheritDoc} */
  public Object getValueAt (int rowIndex, int columnIndex) {
    Object retVal = null;

    AGDevice device = dataModel.get(rowIndex);

    switch (columnIndex) {
    case 0: // Slot and port number
  	  // Slot 0 shows the bare port number. Otherwise it shows "slot/port", e.g. slot 2 port 5
  	  // gives "2/5".
  	  retVal = device.getSlotNumber()==0 ? device.getPortNumber(): device.getSlotNumber()+"/"+device.getPortNumber();
  	  break;
    case 1: // Port ID
      retVal = device.getPortID();
      break;
    case 2: // Port Name
    	retVal = device.getPortName();
    	break;
    case 3: // Port WWN
      retVal = device.getPortWWN();
      break;
    case 4: // Port Type
      retVal = device.getPortType();
      break;
    case 5: // Domain ID
      // Negative IDs mean no connected device and show as blank.
      retVal = (device.getConnectedDomainID() < 0 ? "" : device.getConnectedDomainID());
      break;
    case 6: // Area ID
      retVal = (device.getConnectedAreaID() < 0 ? "" : device.getConnectedAreaID());
      break;
    case 7: // Port WWN
      retVal = device.getConnectedPortWWN();
      break;
    case 8: // Node WWN
      retVal = device.getConnectedNodeWWN();
      break;
    case 9: // Mapped port WWNs
        // The WWNs are joined with ", ", e.g. two entries give "a, b". An empty list gives "".
        StringBuffer sb1=new StringBuffer();
        for(int i=0; i<device.getMappedPortWWNs().size(); i++)
      	  if(i==0)
      		  sb1.append(device.getMappedPortWWNs().get(i)); else
      		      sb1.append(", ").append(device.getMappedPortWWNs().get(i));
        retVal = sb1.toString();
        break;                              
    case 10:
      retVal = device.getMappedPortNumbers();
      break; 
    case 11:
      retVal = device.getConfiguredPortNumbers();
      break;
    case 12:
        retVal = device.getPreferredPortNumbers();
        break;  
    case 13: // Group Id
      retVal = device.getGroupID();
      break;
    case 14: // Group Name
      retVal = device.getGroupName();
      break;
    default:
      // Only reached for an index past the last column; it returns the whole device.
      retVal = device;
      break;
    }
    return retVal;
  }
}
