package com.obroren.web.admin.acl.model;

import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The Switch Table Model is the table model used to display the switches. The
 * data is represented Vector which has a list of switches associated under an SCC policy.
 * The Switch Table model can be cloned; the clone is shallow and shares the
 * data vector.
 * 
 */
public class SwitchTableModel extends AbstractTableModel implements Cloneable {
	
 /**
  * Data vector for table model
  */	
 private Vector data = new Vector();
 
 /**
  * Policy name of SCC 
  */
 private String policyName;
 
 /**
  * Satus of SCC
  */
 private int status;
 
 /**
  * Policy object associated with the SCC
  */
 private SCCPolicy policy;
 
 /**
  * Populates dummy data into the data Vector for a fixed number os switches.
  * This WWN's are dummy placeholders forswitch's display.
  */
 public void populateData() {
	// This appends five placeholder WWNs, "12:12:12:12:10" through "12:12:12:12:14", to whatever
	// is already there.
	for (int i = 0; i < 5; i++) { 
      data.add(new StringBuffer().append("12:12:12:12:1").append(i).toString());
	} 
 }
 
 /** 
  * Returns the number of columns in the table model. There is only 
  * one column.
  *  
  * @return	Number of columns to display
  */
 public int getColumnCount() {
     return 1;
 }
 
 /**
  * Returns the number of rows in the table model. There is one row 
  * for each switch in the data vector.
  * 
  * @return	Number of rows to display
  */
 public int getRowCount() { 
     return data == null ? 0 : data.size();
 }
 
 /**
  * Returns the value of the cell in the table at the given row and column.
  * 
  * @param nRow	Row of the cell value to retrieve
  * @param nCol	Column of the cell value to retrieve
  * 
  * @return		Value of the cell
  */
 public Object getValueAt( int nRow, int nCol) {
   if( nRow >= 0 && nRow < getRowCount()) {          
       Object obj = data.get(nRow);
       // ACLSwitch rows show their display string, and any other entry, such as a WWN string, is
       // shown as is.
       if(obj instanceof ACLSwitch) {
         ACLSwitch sw = (ACLSwitch) obj;
         return sw.todisplayString();
       }
       return data.get(nRow);
     } else {
       return "";
     }
  }
  
	public void addSwitch(Object switc)
	{
	 data.add(switc);
	 fireTableChanged(new TableModelEvent(this));
	}
	
	public void removeAllSwitches()
    {
	  data.clear();
      fireTableChanged(new TableModelEvent(this));	
    }
	
	public Vector getSwitchVector()
	{
	  // This returns the live vector, so changes made through it fire no table event.
	  return data;	
	}
	
  public void updateFrom(SCCPolicy policy){    
     if(policy!=null){
   	    ACLFabric fabric = ACLFabric.getInstance();
        // The data vector is replaced, not refilled. Vectors obtained earlier from
        // getSwitchVector, or shared with a clone, stop tracking this model.
        data = fabric.getFilteredSwitches(policy.getMembers());
     } else  data = new Vector();
     this.policy = policy;
     fireTableChanged(new TableModelEvent(this));
  }
  
/**
 * Creates a shallow clone of the table model. The data vector and the
 * other objects are shared with the original.
 * @return Clone of the table model
 */
public Object clone() throws CloneNotSupportedException {
  // The clone shares the data vector and policy with the original until either side calls
  // updateFrom.
  SwitchTableModel model = (SwitchTableModel) super.clone();
  return model;
}	
	
/**
 * Getter for SCCPolicy object associated with the switch table model.
 * @return SCCPolicy object.
 */  
public SCCPolicy getSCCPolicy(){
  return this.policy;	
}	
}
