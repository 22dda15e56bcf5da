package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * IPInterfaceTableModel is the model class for IPInterfaceTable.<br>
 * This model class displays a list of IP Interfaces and its information.<br>
 * The model extends AbstractTableModel. getValueAt, getColumnName,<br>
 * getColumnCount and isCellEditable methods <br>
 * are implemented in this class.
 *
 */
public class IPInterfaceTableModel extends AbstractTableModel {
    
    /**
     * IPINTERFACE_IPADDRESS_COLUMN holds the column location for IP Address.
     */
    public static final int IPINTERFACE_IPADDRESS_COLUMN     = 0;
    
    /**
     * IPINTERFACE_SUBNET_MASK_COLUMNholds the column location for subnet mask.
     */    
    public static final int IPINTERFACE_SUBNET_MASK_COLUMN  = 1;
    
    /**
     * MUT_SIZE_COLUMNholds the column location for MUT Size.
     */    
    public static final int MUT_SIZE_COLUMN  = 2;
    
    /**
     * numCol holds the member variable that counts the number of columns.
     */    
    private int numCol = 3;
    
    /**
     * _ipinterface Vector, holds the IP Interface list.
     */
    Vector _ipinterface = null;
    
    /**
     * _container has the GigEPort object.
     */
    GigEPort _container;

    /**
     * Constructor with the Gige Port container.
     * @param container
     *            Gige Port container for which the Models are created.
     */    
    public IPInterfaceTableModel(GigEPort container) {
        // Set before setModel, which overwrites it again when given a GigEPort.
        _container = container;
        setModel(container);
    }

    /**
     * Method sets the Gige Port as the model.<br>
     * @param model object referencing the Gige Port.
     */    
    public void setModel(Object model) {
        System.out.println("modelmodelmodel " + model);
        if (model instanceof GigEPort) {
            _container = (GigEPort) model;
            // The implementation class name is tried only when this lookup returns null; an empty
            // map from here skips the fallback. Each Class object is cached in its static field on
            // first use.
            HashMap errors = _container.getErrorsFor(((ipInterfaceClass == null) ? (ipInterfaceClass = classForName("com.obroren.dm.ip.IPInterface"))
                            : ipInterfaceClass)
                            .getName());
            
            if (errors == null ) {
                errors = _container.getErrorsFor(((ipInterfaceImplClass == null) ? (ipInterfaceImplClass = classForName("com.obroren.dm.ip.IPInterfaceImpl"))
                                : ipInterfaceImplClass)
                                .getName());
            }
            
            // Non-empty port errors go to the status bar; otherwise switch-level errors are
            // checked instead.
            if (errors != null && errors.size() > 0) {
               StatusBar.getInstance().setStatusBar(errors.values());
            } else {
                GUIServices.getInstance()
                                .checkSwitchErrorAndSetStatusBar();
            }

            // Like updateTableModel, this skips interfaces marked as removed (object state 3).
            _ipinterface = new Vector();
            for (Iterator iter = ((GigEPort) model).getIPInterfaces(false).values().iterator(); iter.hasNext();) {
                IPInterface element = (IPInterface) iter.next();
                if (element.getObjectState() != 3) {
                    _ipinterface.add(element);
                }
            }

        } else if (model instanceof Collection) {
            // A Collection is copied into a new Vector; any other argument leaves the current
            // list.
            _ipinterface = new Vector((Collection) model);
        }
    }

    /**
     *Method updateTableModel refresh the IPInterfaceTableModel's default table model.
     * @param model object referencing the Gige Port.
     */    
    public void updateTableModel(Object model) {
        // Needs the vector built by setModel. A non-GigEPort argument leaves the list empty and
        // _container unchanged.
        _ipinterface.clear();
        if (model instanceof GigEPort) {
            _container = (GigEPort) model;
            HashMap interfaces=((GigEPort) model).getIPInterfaces(false);
            for (Iterator iter = interfaces.values().iterator(); iter.hasNext();) {
                IPInterface element = (IPInterface) iter.next();
                // skip interfaces marked as removed
                if (element.getObjectState() != 3) {
                    _ipinterface.add(element);
                }
            }
        }
    }

    /**
     * Method getGigEPort returns the Gige Port model
     * @return GigEPort object.
     */    
    public GigEPort getGigEPort() {
        return _container;
    }

    /**
     * Method getRowObject returns the IPInterface object form the specific row.
     * @param row 
     * @return IPInterface object
     */    
    public IPInterface getRowObject(int row) {
        // The row is a model index; an out-of-range value makes Vector.get throw
        // ArrayIndexOutOfBoundsException.
        return (IPInterface) _ipinterface.get(row);
    }

    /**
     * getColumnName Method returns Column name by the given column index
     * @param col 
     * @return String column name
     */    
    public String getColumnName(int col) {
        switch (col) {
        
        case IPINTERFACE_IPADDRESS_COLUMN:
            return "IP Address";
        case IPINTERFACE_SUBNET_MASK_COLUMN:
            return "Subnet Mask";
        case MUT_SIZE_COLUMN:
            return "MTU Size"; 
        default:
            return "";
        }
    }

    /**
     * getColumnCount Method returns total number of columns 
     * @return int column count
     */    
    public int getColumnCount() {
        return numCol;
    }

        /**
     * getRowCount Method returns total number of rows 
     * @return int row count
     */    
    public int getRowCount() {
        return _ipinterface.size();
    }

        /**
     * getValueAt Method for the table.The value at the specified row and column.
     * @param row  
     * @param column
     * @return Object
     */    
    public Object getValueAt(int row, int column) {
        Object val = null;
        IPInterface interfaceObj = (IPInterface) _ipinterface.get(row);
        switch (column) {
        case IPINTERFACE_IPADDRESS_COLUMN:
            return new String(interfaceObj.getIpAddress().toString());
        case IPINTERFACE_SUBNET_MASK_COLUMN:
            return new String(interfaceObj.getNetMask().toString());
        case MUT_SIZE_COLUMN:
            int temp = interfaceObj.getMtuSize();
            // An MTU of -1 is shown as an empty cell.
            return (temp != -1) ? new Integer(temp) : null;
        // getColumnCount reports 3, so only direct callers passing a larger index get the
        // interface itself.
        default:
            // for Row selector
            return interfaceObj;
        }
    }


    /**
     * isCellEditable Method returns false always because of this object 
     * model does not support editable. All the fields are only view only
     * @return boolean return false always
     */    
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Filled on first use by setModel and then reused.
     */
    static Class ipInterfaceClass;
    static Class ipInterfaceImplClass;

    /**
     * Loads the class with the given name, rethrowing a missing class as
     * NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
