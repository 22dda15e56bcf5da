/*
 * Lists device members as a read-only seven-column Swing table, one DeviceMember per row. The list
 * comes from the constructor or from setDataList, which replaces it and fires a data-changed event
 * so that attached views reload. getValueAt formats each member: it renders the WWN bytes as
 * colon-separated text, shows a domain or area of -1 as blank, and shows the implicit flag
 * inverted in the Fixed column.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.datatypes.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class DeviceTableModel extends DefaultTableModel {
		
	public final static int IDX_WWN = 0;
	public final static int IDX_PORT_WWN = 1;
	public final static int IDX_NODE_WWN = 2;
	public final static int IDX_SYM_NODE_NAME = 3;	
	public final static int IDX_DOMAIN = 4;
	public final static int IDX_AREA = 5;
	public final static int IDX_FIXED = 6;
	
	public final static int COLUMN_COUNT = 7;
	
		
	private List dataList = new ArrayList();
	
	public DeviceTableModel(List list) {
 			// The list is kept by reference, and a null list is allowed and yields zero rows.
 			dataList = list;
	}
	
	
	public void setDataList(List list) {
		dataList = list;
		// Needed so that listening JTables drop their old rows and re-query this model.
		fireTableDataChanged();
	}
	
	public String getColumnName(int column) {
		switch(column) {
			case IDX_WWN:
				return "WWN";
				
			case IDX_PORT_WWN:
				return "Port WWN";
				
			case IDX_NODE_WWN:
				return "Node WWN";
				
			case IDX_SYM_NODE_NAME:
				return "Symbolic Node Name";
				
			case IDX_DOMAIN:
				return "Domain";
				
			case IDX_AREA:
				return "Area";

			case IDX_FIXED:
				return "Fixed";

			default:
				return "Unknown";
		}		
	}
	
	public Class getColumnClass(int c) {
		// A null in row 0, or no rows, falls back to String so the column still gets a class. That
		// class is looked up once and cached in stringClass.
		Object object = getRowCount() == 0 ? null : getValueAt(0, c);
		
		if(object == null) {
			return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
		}
		
		return object.getClass();
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public int getRowCount() {
		
		if(dataList == null ) {
			return 0;
		}
		
		return dataList.size();
	}

	public Object getValueAt(int row, int column) {
		DeviceMember member = (DeviceMember)dataList.get(row);
		
		switch(column) {
			case IDX_WWN:
				// Any exception while reading or formatting the WWN gives a blank cell, so one bad
				// member cannot break rendering of the table.
				try {
					
					 if(member.getWwn() == null) {
					 	return "";
					 }
					 
					 return StringUtil.byteArrayToString(member.getWwn().getWwn(), ':', 16);
				}catch(Exception e) {
					return "";
				}
				
			case IDX_PORT_WWN:
				return member.getPortWwn();
				
			case IDX_NODE_WWN:
				return member.getNodeWwn();
				
			case IDX_SYM_NODE_NAME:
				return member.getSymbolicNodeName();
				
			case IDX_DOMAIN:
				// A value of -1 becomes an empty String, so if row 0 holds -1, getColumnClass
				// reports String for this column.
				if(member.getDomainConnectedTo() == -1) {
					return "";					
				}
				
				return new Integer(member.getDomainConnectedTo());
				
			case IDX_AREA:
				
				if(member.getPortConnectedTo() == -1) {
					return "";					
				}
				
				return new Integer(member.getPortConnectedTo());

			case IDX_FIXED:
				// The column is the inverse of isImplicit: implicit members show "No", and the
				// others show "Yes".
				return member.isImplicit() ? "No" : "Yes";

			default:
				return "Unknown"; 
		}
	}
	
	/**
	 * Filled lazily by getColumnClass on its first String fallback, then reused.
	 */
	private static Class stringClass;
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can run
	 * inside getColumnClass without a throws clause.
	 */
	static Class classForName(String className) {
	    try { return Class.forName(className); }
        catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage()); }
	}     
}
