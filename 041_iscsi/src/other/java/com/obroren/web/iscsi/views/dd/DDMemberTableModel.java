/*
 * Single-column, read-only Swing table model that shows the toString form of each member of a
 * discovery domain, one per row.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDImpl;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the member names of a discovery domain.
 */
public class DDMemberTableModel extends AbstractTableModel{
    private Vector iqn = null;
    private int numCol = 1;

    private final String NAME = "Name";	

	public DDMemberTableModel(Object model) {
		iqn = new Vector();
		setModel(model);
	}

	public void setModel(Object model)
	{
		DDImpl dd = (DDImpl)model;

		// The list is cleared in place, so a second setModel call replaces the rows; a null member
		// list leaves the table empty.
		iqn.clear();
		Vector members = dd.getMembers();

		if ( members != null ) {
			try {
				for (int i = 0; i < members.size(); ++i) {
					String iqnName =  members.get(i).toString();
					iqn.add(iqnName);
				}
			}catch(Exception ex)
			{		
				ex.printStackTrace();
			}
		}		
	}

	public String getColumnName(int col){
		switch(col){
			case 0:
				return NAME;
			default:
				return "";
		}
	}
	
	public int getColumnCount(){
		return numCol;
	}
	
	public int getRowCount(){	
		return iqn.size();	
	}
	
	public Object getValueAt(int row, int col){
		// The column index is ignored, since column 0 is the only one.
		return (String)iqn.get(row);
	}

	public boolean isCellEditable(int row, int col)
	{ return false; }	
}
