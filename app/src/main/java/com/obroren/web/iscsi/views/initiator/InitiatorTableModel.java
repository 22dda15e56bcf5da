/*
 * Read-only two-column Swing table model over a Vector copy of iSCSI initiators, giving each row's
 * name and IP address.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class InitiatorTableModel extends AbstractTableModel {
    public static final int ISCSI_NAME_COLUMN = 0;
    public static final int ISCSI_IPADDRESS_COLUMN = 1;
    private int numCol = 2;
    private Vector initiators;

    /**
     * A null container produces an empty table.
     */
    public InitiatorTableModel(ISCSIInitiatorContainer container) {
        if ( container != null) {
            setModel(container.getISCSIInitiators());           
        }else {
            setModel(new Vector());        
        }
    }

    /**
     * Accepts a container or any Collection and copies it into a new Vector; any other type leaves
     * the current rows unchanged. No table event is fired here, so callers must notify listeners
     * themselves.
     */
    public void setModel(Object model) {
        if (model instanceof ISCSIInitiatorContainer) {
            initiators = new Vector(((ISCSIInitiatorContainer)model).getISCSIInitiators());
        }else if (model instanceof Collection) {
            initiators = new Vector((Collection)model);
        }
    }

    public String getColumnName(int col) {
        switch(col) {
            case ISCSI_NAME_COLUMN:
                return "iSCSI Name";
            case ISCSI_IPADDRESS_COLUMN:
                return "IP Address";
            default :
                return "";
        }
    }

    public int getColumnCount() { return numCol; }

    public int getRowCount() {  return initiators.size();  }

    public Object getValueAt(int row, int column) {
        Object val = null;
        // Every stored element must be an ISCSIInitiator, or this cast fails.
        ISCSIInitiator initiator = (ISCSIInitiator)initiators.get(row);
        switch (column) {
        case ISCSI_NAME_COLUMN:
                val = initiator.getName();
                break;
        case ISCSI_IPADDRESS_COLUMN:
            val = initiator.getIpAddress();
            break;
        default:
            // Any other column index returns the whole initiator, which lets callers reach the row
            // object even though getColumnCount reports only two columns.
            val = initiator;
            break;
        }
        return val;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
