/*
 * Backs a fixed two-row, two-column table of policy consistency settings. Column 0 shows the
 * labels SCC and DCC for rows 0 and 1; column 1 shows the setting string kept in the data vector
 * at the same row index. Settings move in and out as indexes into validValues, so 0 is Absent, 1
 * Tolerant and 2 Strict.
 */
package com.obroren.web.admin.acl.model;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PolicyTableModel extends AbstractTableModel {

   private Vector data ;
   public static final int SCC_ROW = 0;
   public static final int DCC_ROW = 1;
   //Values required to be set in the hardware
   public static String[] validValues = {"Absent", "Tolerant", "Strict"}; 
   private String[] columnName = {"Distributable Entity", "Consistency Behavior"};   
   
   public PolicyTableModel()
   {
	  // Both rows must exist before any setValueAt, because setElementAt only replaces an existing
	  // element.
	  data = new Vector(); 
      populateDefaultData();
   }
  
   private void populateDefaultData()
   {
	  data.add("Absent");	
	  data.add("Absent");
   }
   
  public int getColumnCount() {
        return 2;
    }

    public int getRowCount() { return 2; }
    
    public String getColumnName(int col) { return columnName[col];  }

   public Object getValueAt(int nRow, int nCol) {
        String colValue = "";
        switch (nCol)
        {
        	case 0:
        		switch(nRow)
        		{
        			case SCC_ROW:
        				colValue  = "SCC";
        				break;
        			case DCC_ROW:
        				colValue  = "DCC";
        				break;
        		}
        		break;
        	case 1:
        		if(nRow >= 0 && nRow < data.size())        		  
        		  colValue = (String)data.get( nRow );
        		break;
        }
        return colValue;
   }
   
   public void setValueAt( Object obj, int row, int col ) {
	 // The column is ignored and the row picks the element to replace; every change is reported as
	 // a whole-table change.
	 data.setElementAt(obj, row);
	 fireTableChanged(new TableModelEvent(this)); 
  }
   
    public void onlyUpdateModel( Object obj, int row, int col ) {
	 	// Same replacement with no event, so views are not refreshed.
	 	data.setElementAt(obj, row);	 
  }
    
    /**
     * The scope indexes validValues, so only 0 to 2 work; setPolicyScope(DCC_ROW, 2) puts "Strict"
     * in row 1.
     */
    public void setPolicyScope(int policyType, int policyScope) {
      setValueAt(validValues[policyScope], policyType, 1);
    }
    
   public int getPolicyScope(int policyType) {
	  return getExternalValue((String) getValueAt(policyType, 1));   
   } 
  
    /**
     * Matching ignores case, so "strict" gives 2; any unmatched string falls back to 0, Absent.
     */
    private int getExternalValue(String data) {
  		for (int i = 0; i < validValues.length; i++) 	
	 	if (data.equalsIgnoreCase(validValues[i]))
	 	    return i;
		
		return 0; // Default value absent
	}
	
    public boolean isCellEditable(int row, int col)
    { 
        if (col == 1) return true; 
        else return false;
  }
  
}
