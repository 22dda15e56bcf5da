/*
 * Adapts a list of virtual targets to a Swing table with four fixed columns. setModel rebuilds one
 * shared Vector, either from a VTContainer (walking its keys and looking up each target) or from
 * any Collection. The row and value accessors then read from that Vector by index. setModel fires
 * no table event, so callers must fire one after it.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VTTableModel extends AbstractTableModel {
	
	public static final int VT_NAME_COLUMN = 0;
	public static final int VT_STATE_COLUMN = 1;
	public static final int VT_STATUS_COLUMN = 2;
	public static final int VT_AUTHMODE_COLUMN = 3;
	public static final int NUMBER_OF_COLUMNS = 4;

	/**
	 * Created on the first setModel call and reused afterwards, and row order is the order in
	 * which items were added.
	 */
	Vector vtCollection = null ;
	
	
	public VTTableModel(Object model) {
		setModel(model);
	}
	
	
	/**
	 * Clears before adding, so each call replaces the rows rather than appending. A model that is
	 * neither a VTContainer nor a Collection leaves zero rows, and the two instanceof checks run
	 * independently of each other.
	 */
	public void setModel(Object model) {
		if(vtCollection == null) {
			vtCollection = new Vector();
		}
		
		vtCollection.clear();
		
		if(model instanceof VTContainer) {
			VTContainer vtContainer = (VTContainer)model;
			Iterator iter = vtContainer.getVTKeys();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				vtCollection.add(vtContainer.getVT(key));
			}
	    }
		
		if(model instanceof Collection) {
			Collection collection = (Collection)model;
			for(Iterator iter = collection.iterator();iter.hasNext();)
				vtCollection.add(iter.next());
		}
	}
	
	public VirtualTarget getSelectedVT(int selectedIndex) {
		// A selectedIndex of -1 (no selection) makes Vector.get throw
		// ArrayIndexOutOfBoundsException.
		return (VirtualTarget)this.vtCollection.get(selectedIndex) ;
	}
	public String getColumnName(int col) {
		switch (col) {
		case VT_NAME_COLUMN: return "Virtual Target";
		case VT_STATE_COLUMN: return "State";
		case VT_STATUS_COLUMN: return "Status";
		case VT_AUTHMODE_COLUMN: return "AuthMode";
		default: return "";
		}
	}
	
	public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}

	public int getRowCount() {
		return vtCollection.size() ;
	}

	public Object getValueAt(int row, int column) {
		Object val = null;
		VirtualTarget vt = (VirtualTarget)this.vtCollection.get(row);
			
		switch (column) {
		case VT_NAME_COLUMN :
			val = vt.getIqnName();
			break;
		case VT_STATE_COLUMN :
			val = vt.getState();
			break;
		case VT_STATUS_COLUMN :
			val = vt.getConfigState();
			break;
		case VT_AUTHMODE_COLUMN :
			val = vt.getAuthMode();
			break;
		// Any column index outside 0 to 3 yields the whole VirtualTarget instead of one of its
		// fields.
		default : 
			val = vt;
			break;
		}	
		
		return val;
		
	}
}
