package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;

/**
 * FCIPTunnelsTable class injects column width and Layout parameters
 * for FCTunnel general table
**/

public class FCIPTunnelsTable extends BSortedTable {
	
	private int m_tableWidth; /* table width */
	/**
	 * Base width that the entries below add to. For example, the WWN columns get 35 + 105 = 140
	 * and committed rate gets 35 + 75 = 110.
	 */
	protected final static int HEADER_COLUMN_WIDTH = 35; /* default size of column */
	private boolean isSpike = false;
	private boolean isStriker = false;
	
	/* column names and their associated widths are mapped below.  The last item
	 * in the list is a sort type to be used in auto sort tooling.  0 = String,
	 * 1 = int, 2 = long, 3 = double, 4 = IPAddress, 5 = WWN, 6 = Bool 
	 */

	private static int[][] m_colsWidths = new int[][] { { 0, HEADER_COLUMN_WIDTH, 4 }, /* tunnel index */
		{ 1, HEADER_COLUMN_WIDTH + 15, 2 }, /* status */
		{ 2, HEADER_COLUMN_WIDTH + 25, 4 }, /* gige port */
		{ 3, HEADER_COLUMN_WIDTH + 45, 2 }, /* fcip port status */
		{ 5, HEADER_COLUMN_WIDTH + 55, 2 }, /* local ip */
		{ 4, HEADER_COLUMN_WIDTH + 55, 2 }, /* remote ip */
		{ 6, HEADER_COLUMN_WIDTH + 105, 2 }, /* local wwn */
		{ 7, HEADER_COLUMN_WIDTH + 105, 2 },	/* remote wwn */	
		{ 8, HEADER_COLUMN_WIDTH + 35, 2 }, /* compression */
		{ 9, HEADER_COLUMN_WIDTH + 75, 4 }, /* committed rate */
		{10, HEADER_COLUMN_WIDTH + 25, 2 }, /* fast write */
		{11, HEADER_COLUMN_WIDTH + 25, 2 }, /* tape pipeline */
		{12, HEADER_COLUMN_WIDTH + 25, 4 }, /* ipsec policy */
		{13, HEADER_COLUMN_WIDTH + 25, 4 }, /* ike policy */
		{14, HEADER_COLUMN_WIDTH + 25, 2 }  /* preshared key */
		};
		
	/**
	 * Used on Spike or Striker switches. adjustWidth reads only the second value of each entry and
	 * applies it by array position, so neither the first value nor the sort type affects the
	 * widths.
	 */
	private static int[][] extendedTunnelColsWidths = new int[][] { 
		{ 0, HEADER_COLUMN_WIDTH + 25, 4 }, /* tunnel index */
		{ 1, HEADER_COLUMN_WIDTH + 15, 2 }, /* status */
		{ 2, HEADER_COLUMN_WIDTH + 25, 4 }, /* fcip port */
		{ 3, HEADER_COLUMN_WIDTH + 45, 2 }, /* fcip port status */
		{ 4, HEADER_COLUMN_WIDTH + 105, 2 }, /* local ip */
		{ 5, HEADER_COLUMN_WIDTH + 105, 2 }, /* remote ip */
		{ 6, HEADER_COLUMN_WIDTH + 35, 2 },  /* compression */	
		{ 7, HEADER_COLUMN_WIDTH + 75, 4 }, /* committed rate */	
		{ 8, HEADER_COLUMN_WIDTH + 25, 2 }, /* fast write */
		{ 9, HEADER_COLUMN_WIDTH + 25, 2 }, /* tape pipeline */
		{10, HEADER_COLUMN_WIDTH + 25, 4 }, /* data switching */
		{11, HEADER_COLUMN_WIDTH + 25, 2 }, /* Ipsec policy  */
		{12, HEADER_COLUMN_WIDTH + 25, 4 }, /* Ike policy */
		{13, HEADER_COLUMN_WIDTH + 135, 4 }, /* Vlan Tagging */
		};

	/**
	 * Which width table applies depends on the switch, not on the model type. isSpike and
	 * isStriker must therefore be read before adjustWidth.
	 */
	public FCIPTunnelsTable(FCIPTunnelsTableModel model) {
		super(model);
		// With auto-resize off, the preferred widths set below are kept as they are instead of
		// being squeezed to fit the viewport.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
		adjustWidth();
	}
	
	public FCIPTunnelsTable(ExtendedFCIPTunnelTableModel model) {
		super(model);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
		adjustWidth();
	}
	
	/**
	 * The model must have at least as many columns as the chosen array has entries (15 or 14), or
	 * getColumn fails. Any columns beyond that keep their default width.
	 */
	private void adjustWidth(){
		if(!isSpike && !isStriker ) {
			for (int i = 0; i < m_colsWidths.length; i++) {
				getColumnModel().getColumn(i).setPreferredWidth(m_colsWidths[i][1]);
			}
		} else {
			for (int i = 0; i < extendedTunnelColsWidths.length; i++) {
				getColumnModel().getColumn(i).setPreferredWidth(extendedTunnelColsWidths[i][1]);
			}
		}	
	}
}
