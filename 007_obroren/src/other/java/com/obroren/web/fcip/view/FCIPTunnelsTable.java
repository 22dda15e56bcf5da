/*
 * Sorted table for FCIP tunnel lists that sets its column widths according to the switch platform.
 * Each constructor hands its model to BSortedTable, turns off auto-resize, reads the Spike,
 * Striker and Skybolt flags from the switch, and then applies preferred widths. A switch with none
 * of these flags gets m_colsWidths, and a switch with any of them gets extendedTunnelColsWidths.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class FCIPTunnelsTable extends BSortedTable {
    private int m_tableWidth;

    protected static final int HEADER_COLUMN_WIDTH     = 35;

    private boolean isSpike = false;
    private boolean isStriker = false;
    private boolean isSkybolt = false;

    /**
     * Column index, preferred width and alignment for the default view.
     */
    private static int[][] m_colsWidths = {
            {0  ,35,SwingConstants.RIGHT} ,
            {1,50,SwingConstants.LEFT} ,
            {2  ,60,SwingConstants.RIGHT} ,
            {3  ,80,SwingConstants.LEFT} ,
            {5  ,90,SwingConstants.LEFT} ,
            {4  ,90,SwingConstants.LEFT} ,
            {6  ,140,SwingConstants.LEFT} ,
            {7  ,140,SwingConstants.LEFT} ,
            {8 ,70,SwingConstants.LEFT} ,
            {9,110,SwingConstants.RIGHT} ,
            {10,60,SwingConstants.LEFT} ,
            {11,60,SwingConstants.RIGHT} ,
            {12,60,SwingConstants.RIGHT} ,
            {13,60,SwingConstants.LEFT} 
    };
    
    /**
     * Twelve rows, one for each ExtendedFCIPTunnelTableModel column, listed in constant order.
     */
    private static int[][] extendedTunnelColsWidths = {
            {ExtendedFCIPTunnelTableModel.SLOT_NUMBER  ,60,SwingConstants.RIGHT} ,
            {ExtendedFCIPTunnelTableModel.TUNNEL_STATUS,50,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.FCIP_PORTS  ,60,SwingConstants.RIGHT} ,
            {ExtendedFCIPTunnelTableModel.FCIP_PORT_STATUS  ,80,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.REMOTE_WWN  ,140,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.LOCAL_WWN  ,140,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.COMPRESSION  ,50,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.TAPE_PIPELINING  ,60,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.IPSECPOLICY_NUMBER ,60,SwingConstants.RIGHT} ,
            {ExtendedFCIPTunnelTableModel.PRESHARED_KEY,60,SwingConstants.LEFT} ,
            {ExtendedFCIPTunnelTableModel.IPEXTN_KEY,60,SwingConstants.RIGHT} ,
            {ExtendedFCIPTunnelTableModel.DESCRIPTION,170,SwingConstants.RIGHT}
    };

    public FCIPTunnelsTable(FCIPTunnelsTableModel mdl) {
        super(mdl);
        // With auto-resize off, columns keep the preferred widths set by adjustWidth instead of
        // being fitted to the viewport width.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
        isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
        adjustWidth();
    }
    
    public FCIPTunnelsTable(ExtendedFCIPTunnelTableModel mdl) {
        super(mdl);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
        isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
        adjustWidth();
    }
    
    /**
     * Sets the preferred column widths.
     */
    
    private void adjustWidth() {
	
	// The whole chosen array is walked, so the column model needs at least 14 columns for the
	// default widths and 12 for the extended ones, or getColumn throws; for example, extended row
	// 11 sets column 11, Description, to 170.
	if (!isSpike && !isStriker && !isSkybolt) {
		for (int k=0;k<m_colsWidths.length;k++) {
		    getColumnModel().getColumn(k).setPreferredWidth(m_colsWidths[k][1]);
		}
	}
	else {
		for (int k=0;k<extendedTunnelColsWidths.length;k++) {
            getColumnModel().getColumn(k).setPreferredWidth(extendedTunnelColsWidths[k][1]);
		}
	}
    }
}
