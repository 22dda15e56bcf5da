/*
 * Read-only Swing table model that, for one discovery domain passed in as a plain Object, asks
 * DiscoveryDomainFactory for every DDSet containing that domain by name and shows each set as a
 * row with its name and formatted configuration status. setModel rebuilds the row list, and the
 * constructor calls it so rows exist before the table asks for them.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the DDSets that a discovery domain belongs to, with their status.
 */
public class DDMemberSetsTableModel extends AbstractTableModel{
    private Vector ddSets = null;
    private int numCol = 2;

	public DDMemberSetsTableModel(Object model) {
		setModel(model);
	}
	
	public void setModel(Object model)
	{
		// collect the DDSets that contain the given DD
		DDImpl dd = (DDImpl)model;

		ddSets = new Vector();
		// If the lookup throws, the exception is only printed and the table keeps whatever sets
		// were added before the failure, possibly none.
		try {
			Collection ddSetList = DiscoveryDomainFactory.getInstance().getAllDDs(false).getAllDDSetsForDD(dd.getName());

			Iterator iterator = ddSetList.iterator();

			while (iterator.hasNext()) {
				ddSets.add((DDSetImpl)iterator.next());	
			}
		}catch(Exception ex)
		{		
			ex.printStackTrace();
		}		
	}

	public String getColumnName(int col){
		switch(col){
			case 0:
				return "DDSet Name";
			case 1:
				return "Status";
			default:
				return "";
		}
	}
	
	public int getColumnCount(){
		return numCol;
	}
	
	public int getRowCount(){
		return ddSets.size();	
	}
	
	public Object getValueAt(int row, int col) {
		Object value = null;
		DDSetImpl ddSet = null;
		ddSet = (DDSetImpl)ddSets.get(row);

		switch (col) {
			case 0:
				value = ddSet.getName();
				break;
			case 1:
				value = ddSet.getFormattedConfigStatus();
				break;
			default:
				// Only columns 0 and 1 are reported, so this branch, which returns the DDSetImpl
				// itself, is reached only by direct calls.
				value = ddSet;	
		}
		return value;
	}

	public boolean isCellEditable(int row, int col)
	{ return false; }	
}
