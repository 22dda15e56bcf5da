/*
 * Shows a set of LSAN fabric objects in a read-only, five-column Swing table. setDomainModel
 * copies the values of a HashMap into an array, which backs every row, and then asks the wrapping
 * SortFilterTableModel, if one is attached, to resync its rows. getDomainModel turns a row index
 * seen in the wrapper back into an index into that array. The constructor has to call
 * setDomainModel before the table asks for rows, because the array starts out null.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LSANFabricTableModel extends AbstractTableModel {

    public static final int FABRIC_ID_COL = 0;
    public static final int FABRIC_TYE_COL = 1;
    public static final int FABRIC_SWITCH_NAME_COL = 2;
    public static final int FABRIC_SWITCH_WWN_COL = 3;
    public static final int FABRIC_SWITCH_IP_COL = 4;

    /**
     * Derived from the last column index, so it is 5; a column added after the IP column must also
     * be counted here.
     */
    public static final int NUM_COLS = FABRIC_SWITCH_IP_COL + 1;

    private static final boolean PREFETCH = true;

    private SortFilterTableModel m_encapsulatingTableModel = null;

    private Vector m_devlist = new Vector();
    
    private boolean m_isDialog;

    private LsanFabricImpl[] m_lsanfabrics = null;

    public LSANFabricTableModel(boolean isDialog, Object lsanFabricsMap) throws Exception {
	m_isDialog = isDialog;

	// Call setDomainModel to load up the m_lsanfabrics field.
	setDomainModel(lsanFabricsMap);
    }

    public void setDomainModel(Object lsanFabricsMap) throws Exception {

	// A null argument throws NullPointerException, and anything other than a HashMap throws
	// ClassCastException. Rows take the map's iteration order, which is not insertion order, until
	// the wrapper sorts them.
	Collection lsanFabricsCollection = ((HashMap)lsanFabricsMap).values();

	Object[] lsanFabricObjects = lsanFabricsCollection.toArray();

	// The array is replaced as a whole, so an empty map gives zero rows.
	m_lsanfabrics = new LsanFabricImpl[lsanFabricObjects.length];
	
	for(int i=0;i<lsanFabricObjects.length;i++) {
	    // A value that is not an LsanFabricImpl throws ClassCastException here, after
	    // m_lsanfabrics already points to the new array, so the slots not yet filled stay null.
	    m_lsanfabrics[i] = (LsanFabricImpl)lsanFabricObjects[i];
	}

	// Let the encapsulating model resync its rows with the new data.
	if (m_encapsulatingTableModel != null) {
	    // During construction the wrapper is still null, because the panel attaches it later in
	    // createTable.
	    m_encapsulatingTableModel.updateRows(this);
	}
    }

    // Setter, getter for the encapsulatingTableModel
    public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
	m_encapsulatingTableModel = sftm;
    }
    public SortFilterTableModel getEncapsulatingTableModel() {
	return m_encapsulatingTableModel;
    }

    public String getColumnName(int column) {

	switch (column) {
	case FABRIC_ID_COL:             return "ID";
	case FABRIC_TYE_COL:            return "Type";
	case FABRIC_SWITCH_NAME_COL:    return "Fabric Switch Name";
	case FABRIC_SWITCH_WWN_COL:     return "Switch WWN";
	case FABRIC_SWITCH_IP_COL:      return "Switch IP";

	}
	// Any index outside 0..4 falls through to this placeholder header.
	return "???";
    }

    public int getColumnCount() {
	return NUM_COLS;
    }

    public int getRowCount() {
	// Counts the raw array, not the wrapper's filtered view.
	return m_lsanfabrics.length;
    }

    public boolean isCellEditable(int row, int col) {
	return false;
    }

    public Object getValueAt(int row, int col) {
	// row indexes the unsorted array directly; a caller holding a row from the sorted view must
	// convert it first, as getDomainModel does.
	LsanFabricImpl lsanfabric = m_lsanfabrics[row];

	switch (col) {

	case FABRIC_ID_COL: 
	    return new Integer(lsanfabric.getFabricId());

	case FABRIC_TYE_COL:
	    // Type 0 is shown as Backbone, and any other value, such as 1 or 7, is shown as Edge.
	    int fabricType = lsanfabric.getFabricType();

	    // fabric type 0 is the backbone fabric
	    if(fabricType == 0)
		return "Backbone";
	    else
		return "Edge";

	case FABRIC_SWITCH_NAME_COL: {
	    return lsanfabric.getSwitchName();
	}

	case FABRIC_SWITCH_WWN_COL: {
	    WWN wwn = lsanfabric.getSwitchWwn();
	    // A missing WWN or IP is shown as an empty string, so these cells never return null.
	    String wwnStr = "";

	    if(wwn!=null)
		wwnStr = wwn.toString();

	    return wwnStr;
	}

	case FABRIC_SWITCH_IP_COL: {
	    IpAddress ip = lsanfabric.getSwitchIpAddress();
	    String ipStr = "";

	    if(ip!=null)
		ipStr = ip.toString();

	    return ipStr;
	}

	default: return "";
	}
    }

    // The index should be the row number of SFTM,
    // which lets it know the actual row number of its model. 
    public LsanFabricImpl getDomainModel(int index) throws Exception {

	if (m_encapsulatingTableModel != null) {
	    // After a sort, view row 0 may hold the fabric stored at array index 3; the conversion
	    // returns 3 so the right object is fetched.
	    index = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(index);
	}

	// An index that is out of range after conversion throws ArrayIndexOutOfBoundsException, which
	// the panel's getSelectedRow turns into null.
	return m_lsanfabrics[index];
    }

}
