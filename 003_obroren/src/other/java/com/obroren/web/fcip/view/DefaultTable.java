/*
 * Supplies a one-column table model whose rows are the fixed attribute labels for the circuit
 * details. It picks the Skybolt list of 24 labels, which adds the HA rows, or the plain list of
 * 19.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;

import javax.swing.table.AbstractTableModel;

/**
 * DefaultTable class is used to set the circuit default table of contents.
 */

class DefaultTable extends AbstractTableModel
{	
	public static String[][] rowList = {{"Circuit Number"}, {"Tunnel ID"},{"Administrator Status"},
			{"Operational Status"}, {"GigePort"}, {"Source IP"}, {"Destination IP"}, {"VLAN ID"}, {"MTU Size"},{"Compression Mode"},
			{"Data L2COS Value"}, {"DSCP Data"}, {"Keep Alive Timeout (ms)"},  {"Maximum Communication Rate (Mbps)"}, {"Minimum Communication Rate (Mbps)"},
			{"Max Retransmits"}, {"Min RetransmitRate(ms)"},  {"Metric"}, {"Selective Ack"}};
	
	
	public static String[][] rowListSkybolt = {{"Circuit Number"}, {"Tunnel ID"},{"Administrator Status"},
		{"Operational Status"}, {"GigePort"}, {"Source IP"}, {"Destination IP"}, {"VLAN ID"}, {"MTU Size"},{"HA GigePort"}, {"HA Source IP"},{"HA Destination IP"},
		{"HA VLAN ID"},{"HA MTU Size"},{"Compression Mode"},{"Data L2COS Value"}, {"DSCP Data"}, {"Keep Alive Timeout (ms)"}, {"Maximum Communication Rate (Mbps)"},
		{"Minimum Communication Rate (Mbps)"}, {"Max Retransmits"}, {"Min RetransmitRate(ms)"},  {"Metric"}, {"Selective Ack"}};
	/**
	 * The single column has a blank header.
	 */
	private String[] column = {" "};
	
	/**
	 * Read once when the model is created, so a later change in switch type does not switch label
	 * lists.
	 */
	boolean isSkbolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
	
	/**
	 * Returns the number of table columns.
	 */
	@Override
	public int getColumnCount()
	{
		return column.length;
	}
	
	@Override
	public String getColumnName(int columnIndex)
	{
		return column[columnIndex];
	}

	/**
	 * Returns the number of table rows.
	 */	
	@Override
	public int getRowCount()
	{
		// The row count follows the same flag as getValueAt, which keeps the indexes in range.
		if(isSkbolt){
			return rowListSkybolt.length;
		}else{
			return rowList.length;
		}		
	}
	
	/**
	 * Returns the value of the specified cell in the table.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if(isSkbolt){
			// Each inner array holds one label, so columnIndex must be 0.
			return rowListSkybolt[rowIndex][columnIndex];
		}else{
			return rowList[rowIndex][columnIndex];
		}		
	}
	
}
