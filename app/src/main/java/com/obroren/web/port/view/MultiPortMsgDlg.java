/*
 * Shows a dialog listing the ports on which a multi-port action failed, with a header line picked
 * by the feature string and a sortable table of slot, port number and reason. The constructor
 * stores the switch, the port list and the feature, then builds, sizes, places and shows the
 * dialog. Any exception during that work is logged rather than thrown.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

public class MultiPortMsgDlg extends BOkCancelDialog implements
        MultiSelectDlgConstant {
    
    private ArrayList<PortUIObject> errorPorts;

    private static Logger logger = WTLoggerFactory
            .getLogger(MultiPortMsgDlg.class);

    Component parent;

    Switch swObj = null;

    String feature = null;

    // Where the GUI is created:
    public MultiPortMsgDlg(Component parent, ArrayList<PortUIObject> errorPorts,
	    String title, String feature) {
	// Create the dialog:
	super((Frame) parent, true, title, false);
	// parent is cast to Frame in the super call, so it must be a Frame or null. These fields are
	// set before initializeAndLaunch because createMainPanel and MultiTableModel read them.
	swObj = AdvSwitchFactory.getInstance().getSwitch(false);
	this.errorPorts = errorPorts;
	this.parent = parent;
	this.feature = feature;
	try {
	    initializeAndLaunch();
	} catch (Exception e) {
	    // Only the message is logged, so construction still completes if setup stops part way.
	    logger.error(e.getMessage(), new Object[0]);
	}

    }

    private void initializeAndLaunch() throws Exception {

	initialize();
	this.setSize(500, 338);
	this.setResizable(false);
	setOkButtonText("OK");
	java.awt.Image logo = Toolkit.getDefaultToolkit().getImage(
		this.getClass().getResource(WEBTOOLS_GIF));
	setIconImage(logo);
	// Placement comes after setSize because centring uses the dialog's size.
	setDialogLocation();
	this.setVisible(true);
    }

    /**
     * With a parent, the dialog is centred on it; without one, it is centred on the screen by
     * subtracting half its size from half the screen size. Example: on a 1920 by 1080 screen the
     * 500 by 338 dialog goes to 710, 371.
     */
    private void setDialogLocation() {
	if (parent != null) {
	    setLocationRelativeTo(parent);
	} else {
	    Dimension size = getSize();
	    int pointX = 0;
	    int pointY = 0;
	    int deltaX = 10;
	    int deltaY = 10;
	    Dimension mySize = getToolkit().getScreenSize();
	    Point p = new Point(pointX, pointY);
	    int offsetX = (pointX + deltaX) % size.width;
	    int offsetY = (pointY + deltaY) % size.height;
	    setLocation(p.x + mySize.width / 2 - size.width / 2, p.y
		    + mySize.height / 2 - size.height / 2);
	}

    }

   
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
     */
    public BPanel createMainPanel() throws Exception {

	BPanel bPanel = super.createMainPanel();

	bPanel.setLayout(new BorderLayout());
	JLabel headerLabel = new JLabel();
	// The header text is chosen by comparing feature with the constants. Any other value,
	// including UN_BIND_PID, gets the unbind message, and a null feature throws
	// NullPointerException.
	if (feature.equals(RENAME)) {
	    headerLabel.setText(RenameFailed);
	} else if (feature.equals(BB_CREDIT2)) {
	    headerLabel.setText(this.BBFailed);
	} else if (feature.equals(NPIV2)) {
	    headerLabel.setText(this.npivFailed);
	} else if (feature.equals(this.BIND)) {
	    headerLabel.setText(this.PortAddressFailed);
	} else
	    headerLabel.setText(this.unbindFailed);

	headerLabel.setBorder(new EmptyBorder(5, 5, 5, 5));

	BSortedTable table = new BSortedTable(new MultiTableModel(errorPorts));
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	BColumnResizer.adjustColumnPreferredWidths(table);

	bPanel.add(headerLabel, BorderLayout.NORTH);
	TitledPanel titledPanel = new TitledPanel(new JScrollPane(table),
		"Error Details");
	bPanel.add(titledPanel, BorderLayout.CENTER);
	table.getTableMenuOptions().showCustomizeColumns = false;

	return bPanel;
    }

    /**
     * Adapts the failed-port list to the table. On switches that are not chassis based the Slot#
     * header is dropped, leaving Port# and Reason.
     */
    class MultiTableModel extends AbstractTableModel implements PortConstants {
	ArrayList<String> colHeader = new ArrayList<String>();

	ArrayList<PortUIObject> errList;

	private static final String REASON = "Reason";

	public MultiTableModel(ArrayList<PortUIObject> errList) {
	    this.errList = errList;
	    setColHeaders();
	    if (!swObj.isChassisBased()) {
		colHeader.remove(0);
	    }
	}

	private void setColHeaders() {

	    colHeader.add("Slot#");
	    colHeader.add("Port#");
	    colHeader.add(REASON);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
	    return colHeader.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
	    return errList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
	    return colHeader.get(col);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
	    Object value = null;
	    // When Slot# was dropped, the index shifts up by one so that column 0 reads the port
	    // number and column 1 reads the reason.
	    if (swObj.isChassisBased() == false) {
		columnIndex++;
	    }
	    // Rows past the end of the list give null instead of throwing.
	    if (rowIndex < errList.size()) {

		PortUIObject portUIObj = errList.get(rowIndex);

		switch (columnIndex) {

		case 0:
		    // Logical ports show an empty slot cell.
		    if (!portUIObj.isLogicalPort())
			value = new Integer(portUIObj.getSlotNumber());
		    else
			value = "";
		    break;

		case 1:

		    int portId = portUIObj.getPortNumber();
		    // Shows the port number in decimal followed by upper-case hex; for example, 26 becomes
		    // 26(0x1A).
		    value = portId + "(0x" + Integer.toHexString(portId).toUpperCase() + ")";

		    break;

		case 2:
		    value = portUIObj.getErrorMessage();
		    break;
		}
	    }
	    return value;
	}

    }

}
