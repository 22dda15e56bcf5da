/*
 * Table model that lists every LAG returned by LAGFactory, with one row per LAG and eight
 * read-only columns. The constructor sets the headers and then loads the list; setModel and
 * fireModelchanged reload it and notify the table, while updateData swaps in a list from the
 * caller. getValueAt turns each LAG field into display text through a column switch, and its case
 * numbers must follow the header order.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
import com.obroren.web.admin.DCBConstants;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LAGTableModel extends AbstractTableModel implements DCBConstants {

    private List<LAG> dataModel = null;
    /**
     * Its order defines the column indices that getValueForColumn uses: 0 name, 1 id, 2 members, 3
     * mode, 4 status, 5 operational state, 6 system priority, 7 FCoE provisioned.
     */
    private List<String> colHeaders = new ArrayList<String>();
    
    private final String lagName="Port Channel Name";
    private final String lagID="Port Channel #";
    private final String mode="Mode";
    private final String type="Type";
    private final String status="Status";
    private final String interfaceMode="Interface Mode";
    private final String systemPriority="System Priority";
    private final String fcoeProvisioned="FCoE Provisioned";
    private final String operationalState="Operational State";
    private final String timeout="Timeout";
    private final String l2Mode="L2 Mode";
    
    public LAGTableModel(Object parent) throws Exception {
        setColHeaders();
        setModel();
    }

    private void setColHeaders() {
    	colHeaders.add(lagName);
        colHeaders.add(lagID);
        colHeaders.add("CEE Members");
        colHeaders.add(mode);
        colHeaders.add(status);
        colHeaders.add(operationalState);
        colHeaders.add(systemPriority);
        colHeaders.add(fcoeProvisioned);
        
    }

    public String getColumnName(int col) {
        return colHeaders.get(col);
    }

    public void setModel() throws Exception {

        if (dataModel == null) {
            dataModel = new ArrayList<LAG>();
        }
        setTableModel();
    }

    /**
     * Clears the old list, then replaces the reference with the factory's list and fires
     * fireTableDataChanged so attached tables redraw.
     */
    private void setTableModel() throws Exception {

        dataModel.clear();

        dataModel = LAGFactory.getInstance().getAllLAGs();
        fireTableDataChanged();
        
    }

    public int getColumnCount() {
        return colHeaders.size();
    }

    public int getRowCount() {
        return dataModel.size();
    }
    /**
     * Copies the given list into a new one; unlike setTableModel, it fires no table event.
     */
    public void updateData(ArrayList arrayList){
    	
    	dataModel=new ArrayList<LAG>(arrayList);
    }

    public Object getValueAt(int row, int col) {
        Object retVal = null;
        // A row index past the end yields null instead of an exception.
        if (row < getRowCount()) {
            LAG lag = dataModel.get(row);
            retVal = getValueForColumn(lag, col);
        }

        return retVal;
    }

    public LAG getRowObject(int row) {
        return dataModel.get(row);
    }

    public void fireModelchanged() throws Exception {
        setModel();
    }

    private Object getValueForColumn(LAG lag, int col) {
        Object value = null;
        switch (col) {

        case 0: // lag Name
            value = lag.getLagName();
            break;
        case 1: // lag Id
            value = lag.getLagID();
            break;
        case 2: // Interface Name
            // Joins the member names with commas and then drops the trailing comma, so {"x","y"}
            // gives "x,y"; no members gives "".
            String interfaces[] = lag.getInterfaces();
            if(interfaces.length == 0){
            	value="";
            	break;
            }
            StringBuffer tempInterfaces = new StringBuffer();
            for (int interfaceCount=0; interfaceCount < interfaces.length; interfaceCount++){
            	
            	tempInterfaces.append(interfaces[interfaceCount]).append(",");
            	
            }
            tempInterfaces.deleteCharAt(tempInterfaces.length()-1);
            value = tempInterfaces.toString();
            break;
        case 3: // Mode
            // Here and in the next two cases only the value 1 maps to the first label, and any
            // other value shows the second.
            if (lag.getMode() == 1) {
                value = "Dynamic";
            } else {
                value = "Static";
            }
            break;
        case 4: // Status
            if (lag.isState() == 1) {
                value = "Enable";
            } else {
                value = "Disable";
            }
            break;
        case 5: // Operation State
            if (lag.getOperationalState() == 1) {
                value = "Online";
            } else {
                value = "Offline";
            }
            break;
        case 6: // System Priority
            value = lag.getSystemPriority();
            break;
        case 7: // FCOE Provisioned
            // 0 shows Disabled, 3 shows Enabled (UCS), and any other value shows Enabled.
            if(lag.getFCoEProvisioned() == 0){
            	value = "Disabled";
            	break;
            }else if(lag.getFCoEProvisioned()==3){
            	
            	value = "Enabled (UCS)";
            	break;
            }
            else{
            	value = "Enabled";
            	break;
            }
           
        // The table does not reach this case for its eight columns, because getColumnCount limits
        // it to them; any higher index returns the LAG itself.
        default:
            value = lag;
            break;
        }

        return value;

    }

    /**
     * Every cell is read-only.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
