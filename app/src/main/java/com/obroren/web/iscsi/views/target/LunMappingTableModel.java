/*
 * A read-only table model listing the LUN mappings of one virtual target in three columns: VT LUN,
 * FC target WWN and FC LUN. setModel refills a row vector from the values of the target's
 * associated LUN map, in the map's iteration order. Any model that is not a VirtualTarget, or a
 * null map, leaves zero rows.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LunMappingTableModel extends AbstractTableModel {
	
	/**
	 * These indices must match the cases in getColumnName and getValueAt.
	 */
	private static final int VT_LUN_COLUMN = 0;
    private static final int FC_WWN_COLUMN = 1;
    private static final int FC_LUN_COLUMN= 2;
 
	private static final int LUN_TABLE_COLUMN_COUNT = 3;
	
	Vector lunContainer = null;	
	
	public LunMappingTableModel(Object model) {
	    setModel(model);
	}
	
	
	 public void setModel(Object model) {
	    // The vector is created once and cleared on each call, so repeated setModel calls replace
	    // rows rather than append them.
	    if ( lunContainer == null ) {
	        lunContainer = new Vector();
	    }
	    lunContainer.clear();
	    if (model instanceof VirtualTarget) {
	        VirtualTarget vt = (VirtualTarget)model;
	        Map lunsCollection = vt.getAssociatedLuns(false);
	        // A null map leaves the already cleared vector empty.
	        if ( lunsCollection != null )  {
	            Iterator iterator = lunsCollection.values().iterator();
	            while(iterator.hasNext()){
	                lunContainer.add(iterator.next());
	            }
	        }
	    }
	}
	    
    public Lun getSelectedLun( int selectedIndex ) {
        // Vector.get throws ArrayIndexOutOfBoundsException for -1, which is what a table reports
        // when no row is selected, or for an index past the end.
        return ( (Lun) lunContainer.get(selectedIndex) );
    }
    
	 public String getColumnName(int col) {
	     String s = null;
	     switch(col){
	         case VT_LUN_COLUMN: s = "VT LUN Value";
	         break;
	         case FC_WWN_COLUMN: s = "FC Target WWN"; 
	         break;
	         case FC_LUN_COLUMN: s = "FC LUN Value";
	         break;
	         // Any column outside 0 to 2 gets an empty header.
	         default: s = "";
	     }
	     return s;
	 }

    public int getColumnCount(){
        return LUN_TABLE_COLUMN_COUNT;
    }

     public int getRowCount(){
        return lunContainer.size();
     }

    public Object getValueAt(int row, int column) {
        Object val = null;
        // Rows at or past the end, and -1, return null instead of throwing.
        if ( row < lunContainer.size() && row != -1)
        {
            val = lunContainer.get(row);
             Lun lun = (Lun)lunContainer.get(row);	        
	         switch(column){
	             case VT_LUN_COLUMN : 
	                 // type 1 is a LUN range
	                 if ( lun.getType() == 1) {
	                 	// For example, a range starting at 0 and ending at 7 shows as "0-7". A
	                 	// single LUN shows only its start value, such as "3".
	                 	val = new StringBuffer().append(Integer.toString(lun.getVtRangeStart())).append("-").append(Integer.toString(lun.getVtRangeEnd())).toString();
	                 } else {
	                 	val = Integer.toString(lun.getVtRangeStart());
	                 }
	                 break;
	             case FC_WWN_COLUMN : val = lun.getFcPortWWN(); 
	                 break;
	             case FC_LUN_COLUMN : 
	                 if ( lun.getType() == 1) {
	                 	// Uses the same range rule as the VT column, applied to the FC start and
	                 	// end values.
	                 	val = new StringBuffer().append(Integer.toString(lun.getFcRangeStart())).append("-").append(Integer.toString(lun.getFcRangeEnd())).toString();
	                 } else {
	                 	val = Integer.toString(lun.getFcRangeStart());
	                 }
	                 break;
	             // Any other column returns the Lun object itself.
	             default: val = lun;
             }
         }
        return val;
	}

	public boolean isCellEditable(int row, int col) { return false; }
}
