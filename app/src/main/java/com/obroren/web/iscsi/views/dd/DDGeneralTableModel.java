/*
 * A read-only two-column table model, DD name and member count, over the DD values of a HashMap.
 * setModel rebuilds the row list, and each row index addresses that list.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DD;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for DD General View
 * 
 */
public class DDGeneralTableModel extends AbstractTableModel {

	/**
	 * A snapshot of the map values, in HashMap iteration order. Row order is neither sorted nor
	 * guaranteed to stay the same across rebuilds.
	 */
	private Vector dds	= null;
	private int numCol	= 2;
	HashMap ddMap;

	/**
	 * Constructor
	 * 
	 * @param model
	 */
	public DDGeneralTableModel( Object model ) {
		setModel( model );
	}

	/**
	 * Fires no table event itself; the caller must fire one, as DDGeneralView.updateGUI does. A
	 * null model fails at values().
	 */
	public void setModel( Object model ) {
		ddMap = (HashMap) model;

		dds = new Vector();
		Iterator iterator = ddMap.values().iterator();
		while( iterator.hasNext() ) {
			dds.add( (DD) iterator.next() );
		}
	}

	/**
	 * getSelectedDD
	 * 
	 * @param selectedIndex
	 * @return DD
	 */
	public DD getSelectedDD( int selectedIndex ) {
		// JTable.getSelectedRow gives -1 when nothing is selected, and Vector.get throws for that
		// index.
		int index = selectedIndex;
		return (DD) dds.get( index );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName( int col ) {
		switch( col ) {
		case 0:
			return "DD Name";
		case 1:
			return "Members Count";
		default:
			return "";
		}
	}

	/**
	 * @param row
	 * @return DD
	 */
	public DD getRowObject( int row ) {
		return (DD)dds.get( row );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return numCol;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return dds.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt( int row, int col ) {

		Object value = null;

		DD dd = (DD)dds.get( row );

		switch( col ) {
		case 0:
			value = dd.getName();
			break;
		case 1:
			// Columns other than 0 and 1 yield null.
			value = new Integer( dd.getMemberCount() );
			break;
		}
		return value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable( int row, int col ) {
		return false;
	}	
}
