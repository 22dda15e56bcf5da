/*
 * Shows every LLDP profile as one read-only table row, and turns raw profile numbers into display
 * text. The constructor builds the column headers first, then loads the rows from LLDPFactory.
 * Each later setModel call reloads the whole list and fires a table-data-changed event. Column
 * order in setColHeaders must match the case numbers in getValueForColumn. Any column index past
 * the last header returns the LLDP object itself, and callers use this to get the object behind a
 * row.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LLDPTableModel extends AbstractTableModel {

    /**
     * Holds the rows shown in the table; each reload replaces it with the list the factory
     * returns.
     */
    private List<LLDP> dataModel = null;

    /**
     * Headers are filled before rows are loaded, so getColumnCount is already fixed when the first
     * data-changed event fires.
     */
    public LLDPTableModel(Object domainObject) throws Exception {
        setColHeaders();
        setModel();
	}
    
    /**
     * A header's position in this list is its column index, and it must match the case number that
     * reads that column's value.
     */
    private List<String> colHeaders = new ArrayList<String>();
    
    private final String name = "Name";
    private final String description = "Description";
    private final String mode = "Mode";
    private final String multiplier = "Multiplier";
    private final String optional = "Optional-tlv";
    private final String transmitInt = "Transmit Interval";
    private final String dot1 = "Dot1-tlv";
    private final String dot3 = "Dot3-tlv";
    private final String dcbx = "Dcbx-tlv";
    private final String HoldTime_ADV_Label = "Hold Time for Advertise";
    private final String dcbxFcoeLogicalLink = "Dcbx-fcoe-logical-link-tlv";
    private final String dcbxFcoeApp = "Dcbx-fcoe-app-tlv";

    /**
     * Joins the advertised TLV names built by getOptionalTlvValue.
     */
    private final String optTlvSep = ",";
    
    /**
     * Columns 5 to 9 take their titles from LLDPOptionalTlvs, in the same order as cases 5 to 9,
     * giving 15 columns (0 to 14) in all.
     */
    private void setColHeaders() {
    	// Column index follows below order
    	colHeaders.add(name);
    	colHeaders.add(mode);
    	colHeaders.add(multiplier);
        colHeaders.add(transmitInt);
        colHeaders.add(HoldTime_ADV_Label);
        colHeaders.add(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getPortDescriptionIndex()));
        colHeaders.add(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemNameIndex()));
        colHeaders.add(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemCapabiliesIndex()));
        colHeaders.add(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemDescriptionIndex()));
        colHeaders.add(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getManagementAddressIndex()));        
        colHeaders.add(dot1);
        colHeaders.add(dot3);
        colHeaders.add(dcbx);
        colHeaders.add(dcbxFcoeLogicalLink);
        colHeaders.add(dcbxFcoeApp);
    }
    
    public String getColumnName(int column) {
        return colHeaders.get(column);
    }
    
    /**
     * Creates an empty list only on first use, then reloads; any exception from the factory passes
     * to the caller.
     */
    public void setModel() throws Exception {
        if (dataModel == null) {
            dataModel = new ArrayList<LLDP>();
        }
        setTableModel();
    }
    
    /**
     * Replaces the row list with a fresh factory result and fires a full data-changed event, so
     * the table reads every row again.
     */
    private void setTableModel() throws Exception {
        dataModel.clear();
        dataModel = LLDPFactory.getInstance().getAllProfileConfigurations();        
        fireTableDataChanged();
    }    
    
	@Override
	public int getColumnCount() {
        return colHeaders.size();
	}

	@Override
	public int getRowCount() {
        return dataModel.size();
	}

	/**
	 * A row at or past the row count yields null instead of throwing.
	 */
	@Override
	public Object getValueAt(int row, int column) {
        Object value = null;
        if (row < getRowCount()) {
            value = getValueForColumn(dataModel.get(row), column);
        }
        return value;
	}
    
    /**
     * Reads the list directly; an index outside the list throws IndexOutOfBoundsException from
     * List.get.
     */
    public LLDP getRowObject(int row) {
        LLDP rowObject = dataModel.get(row);
        return rowObject;
    }
    
    /**
     * Reloads all rows from the factory; used after a delete so the table shows what is left.
     */
    public void fireModelchanged() throws Exception {
        setModel();
    }

    /**
     * Any column without a case, such as 15 (the column count), returns the whole LLDP, which lets
     * callers fetch a row's object through getValueAt.
     */
    private Object getValueForColumn(LLDP lldp, int column) {
        Object value = null;
        switch (column) {
            case 0:
                value = lldp.getProfileName();
                break;
            case 1:
                // Mode 2 shows "Rx" and mode 4 shows "Tx"; any other value, for example 0 or 6,
                // shows "Both".
                int mode = lldp.getMode();
                String modeValue = "";
                if (mode == 2) {
                    modeValue = "Rx";
                } else if (mode == 4) {
                    modeValue = "Tx";
                } else {
                    modeValue = "Both";
                }
                value = modeValue;
                break;
            case 2:
                // A zero multiplier is shown as an empty cell instead of 0.
                value = lldp.getMultiplier() == 0 ? "" : lldp.getMultiplier();
                break;
            case 3:
                value = lldp.getTransmitInterval() == 0 ? "" : lldp.getTransmitInterval();
                break;
            case 4:
                // The hold time is multiplier times transmit interval; for example, 4 × 30 gives
                // 120, and if either is 0 the cell is blank.
                int holdTime = lldp.getMultiplier() * lldp.getTransmitInterval();
                value = holdTime == 0 ? "" : holdTime;
                break;
            case 5:
                value = getValue(lldp.getAdvPortDesc());
                break;
            case 6:
                value = getValue(lldp.getAdvSysName());
                break;
            case 7:
                value = getValue(lldp.getAdvSysCap());
                break;
            case 8:
                value = getValue(lldp.getAdvSysDesc());
                break;
            case 9:
                value = getValue(lldp.getAdvMgmtIP());
                break;
            case 10:
                value = getValue(lldp.getDot1());
                break;
            case 11:
                value = getValue(lldp.getDot3());
                break;
            case 12:
                value = getValue(lldp.getDcbx());
                break;
            case 13:
                value = getValue(lldp.getFcoeLogLink());
                break;
            case 14:
                value = getValue(lldp.getFcoeApp());
                break;
            default:
                value = lldp;
                break;
        }
        return value;
    }
    
    /**
     * Only 0 counts as not advertised; any other value, including negatives, reads "Advertised".
     */
    String getValue (int value) {
        if(value == 0) {
            return "Not Advertised";
        }
        return "Advertised";
    }
    
    /**
     * Counts a TLV only when its flag is exactly 1, which is stricter than getValue; the names are
     * appended in column order, each followed by a comma.
     */
    String getOptionalTlvValue(LLDP lldp) {
    	StringBuffer optTlvValue = new StringBuffer();
        if(lldp.getAdvPortDesc() == 1) {
            optTlvValue.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getPortDescriptionIndex()));
            optTlvValue.append(optTlvSep);
        }
        if(lldp.getAdvSysName() == 1) {
            optTlvValue.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemNameIndex()));
            optTlvValue.append(optTlvSep);
        }
        if(lldp.getAdvSysCap() == 1) {
            optTlvValue.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemCapabiliesIndex()));
            optTlvValue.append(optTlvSep);
        }
        if(lldp.getAdvSysDesc() == 1) {
            optTlvValue.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getSystemDescriptionIndex()));
            optTlvValue.append(optTlvSep);
        }
        if(lldp.getAdvMgmtIP() == 1) {
            optTlvValue.append(LLDPOptionalTlvs.getTlvName(LLDPOptionalTlvs.getManagementAddressIndex()));
            optTlvValue.append(optTlvSep);
        }
        
        // Drops the trailing comma, so two advertised TLVs give "first,second"; if none is
        // advertised, the result stays an empty string.
        if(optTlvValue.toString().length() > 0) {
            optTlvValue.deleteCharAt(optTlvValue.length() - 1);
        }
        return optTlvValue.toString();
    }
    
	/**
	 * Every cell is read-only; changes go through the add/edit dialog instead.
	 */
	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		return false;
	}
    
}
