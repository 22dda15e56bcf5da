/*
 * Supplies the Name Server tab's rows to a Swing table. Each row is a Vector of raw cell values
 * held in the records Vector, and column names come from NS_COLUMN_NAMES. getValueAt looks up each
 * column by its name to decide how to format the raw cell. Port-number columns are shown as
 * decimal plus hex, Port ID text is read as hex and reprinted as a padded 0x address, and
 * bracketed Device Name values are cut down to their quoted part. Rows are appended with addRecord
 * or replaced all at once with setData.
 */
package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * NameServerTableModel class is basically implements Table model of Name Server Tab.
 * 
 */

public class NameServerTableModel extends AbstractTableModel implements
		ZoneConstants {

	private static Logger logger = WTLoggerFactory.getLogger(NameServerTableModel.class);
	private Vector records = new Vector();

	public int getRowCount() {
		return this.records.size();
	}
	
	/**
	 * Empties every row Vector before dropping them, so any other holder of those same row objects
	 * sees them emptied too; no table event is fired.
	 */
	public void clearData(){
		int size = records.size();
		for( int i=0;i<size;i++){
			Vector vectorObj = (Vector)records.elementAt(i);
			vectorObj.clear();
			vectorObj = null;
		}
		
		records.clear();
	}

	public int getColumnCount() {
		return NS_COLUMN_NAMES.length;
	}

	/**
	 * The three WWN columns report the WWN class and the listed text columns report String; any
	 * other column falls back to AbstractTableModel, which reports Object.
	 */
	public Class getColumnClass(int col) {
		if (getColumnName(col).equalsIgnoreCase("Device Port WWN") ||
				getColumnName(col).equalsIgnoreCase("Device Node WWN") ||
				getColumnName(col).equalsIgnoreCase("Fabric Port WWN")) {
			return WWN.class;
		} else if (getColumnName(col).equalsIgnoreCase("Device Name") ||
				getColumnName(col).equalsIgnoreCase("Member Of Aliases") ||
				getColumnName(col).equalsIgnoreCase("WWN Company ID") ||
				getColumnName(col).equalsIgnoreCase("Member Of Zones") ||
				getColumnName(col).equalsIgnoreCase("Port ID")) {
			return String.class;
		}

		return super.getColumnClass(col);
	}

	public Object getValueAt(int row, int col) {
		Vector vectorObj = (Vector) records.elementAt(row);

		// A value beginning with '[' is cut to the text after its first double quote, minus its
		// last character; other values are returned unchanged.
		if (getColumnName(col).equalsIgnoreCase("Device Name")) {
			String strObj = vectorObj.elementAt(col).toString();

			if (strObj == null || strObj.length() == 0
					|| !strObj.startsWith("[")) {
				return vectorObj.elementAt(col);

			} else {

				return strObj.substring(strObj.indexOf("\"")+1,strObj.length()-1);
			}
		}

		// Formats as decimal plus hex, e.g. 17 gives "17(0x11)"; -1 gives "-1(0xFFFFFFFF)", which
		// matches the comparison string and is shown as Virtual.
		if (getColumnName(col).equalsIgnoreCase("Port #")) {
			String portIndx = setPortNumberDisplayFormat(Integer
					.valueOf(vectorObj.elementAt(col).toString()), 2);
			if (setPortNumberDisplayFormat(-1, 2).equals(portIndx))
				return "Virtual";
			else
				return portIndx;
		}

		/*
		 * Non-numeric port index values are shown as they are.
		 */
		if (getColumnName(col).equalsIgnoreCase("Port Index")) {
			try{
				return setPortNumberDisplayFormat(Integer.valueOf(vectorObj.elementAt(col).toString()),2);
			}catch(NumberFormatException numEx){
				return vectorObj.elementAt(col).toString();
			}
		}

		// The cell holds hex text, e.g. "10a00" parses to 68096, which getPortIndex prints as
		// "0x010A00"; unlike Port Index, a non-hex value throws NumberFormatException here.
		if (getColumnName(col).equalsIgnoreCase("Port ID")) {
			return getPortIndex(Integer.valueOf(vectorObj.elementAt(col)
					.toString(), 16));
		}

		if (getColumnName(col).equalsIgnoreCase("Domain")) {
			return setPortNumberDisplayFormat(Integer.valueOf(vectorObj
					.elementAt(col).toString()), 2);
		}

		return vectorObj.elementAt(col);
	}

	/**
	 * Appends without firing a table event, unlike setData.
	 */
	public void addRecord(Vector vec) {
		this.records.addElement(vec);
	}

	public void setData(Vector vec) {
		// Keeps the given Vector itself as the row store, not a copy.
		this.records = vec;
		fireTableDataChanged();
	}

	protected Object getRecord(int row) {
		return records.elementAt(row);
	}

	public String getColumnName(int col) {
		return NS_COLUMN_NAMES[col];

	}

	public void refresh() {

	}

	/**
	 * This method is used format the Port index based on given format. supports
	 * three types of formats 1->(0x??), 0-> ??, 2 -> ??(0x??).
	 * 
	 * @param portIndex
	 * @param format
	 * @return
	 */
	public String setPortNumberDisplayFormat(final int portIndex,
			final int format) {
		String port_no = "";

		// Any format other than 0, 1 or 2 returns the empty string.
		if (format == 0) {
			port_no = String.valueOf(portIndex);
		} else if (format == 1) {
			port_no = "(0x" + Integer.toHexString(portIndex).toUpperCase()
					+ ")";
		} else if (format == 2) {
			port_no = portIndex + "(0x"
					+ Integer.toHexString(portIndex).toUpperCase() + ")";

		}
		return port_no;
	}

	/**
	 * Converts an FC address to an upper-case hex string of at least six
	 * digits, prefixed with 0x.
	 * 
	 * @param value
	 * @return
	 */
	private Object getPortIndex(final Integer value) {
		String portIdLong = null;
		// A null value fails on unboxing, is logged below, and the method returns null.
		try {
			StringBuilder portIdLongBfr = new StringBuilder(Integer
					.toHexString(value).toString());
			// Left-pads to six hex digits; negative values already give eight digits from
			// toHexString and are not padded.
			while (portIdLongBfr.length() < 6) {
				portIdLongBfr.insert(0, '0');
			}
			portIdLong = "0x" + ("" + portIdLongBfr).toUpperCase();
		} catch (Exception e) {
			logger.error("Exception while converting int-FCAddress to hex-FCAddress format", e);
		}
		return portIdLong;

	}

}
