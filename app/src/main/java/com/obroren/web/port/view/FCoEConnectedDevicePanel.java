/*
 * Shows the FCoE peers connected to one CEE physical interface in a read-only, sortable table with
 * five columns. The inner ConnectedTableModel asks FCoETrunkFactory for the peer list when it is
 * built, and asks again each time handleSwitchEvent runs. Each FCoEPeer row is mapped to columns
 * by a fixed index. ceeInterface is shared by the panel and the model, so it must be set before
 * the model is created. updateGUI only records the current interface in portSelected and does not
 * reload the table.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.WWNComparator;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcoe.FCoEPeer;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class FCoEConnectedDevicePanel extends JPanel implements ViewAdapter, ModelChangeListener,  PortConstants{

	/**
	 * These header strings are also matched case-insensitively in getColumnClass, so changing one
	 * changes which columns sort with the WWN comparator.
	 */
	private static String DEVICE_WWN = "Device WWN";
	private static String DEVICE_MAC = "Device MAC";
	private static String SESSION_MAC = "Session MAC";
	private static String SWITCH_PORT = "Ethernet Port";
	private static String VF_PORT = "VF Port";
	private static Logger logger = WTLoggerFactory.getLogger( FCoEConnectedDevicePanel.class );

	private CEEPhysicalInterface ceeInterface = null;
	/**
	 * Holds at most one interface, because updateGUI clears it before adding.
	 */
	private final List<CEEPhysicalInterface> portSelected = new Vector<CEEPhysicalInterface>();
	private ConnectedTableModel connectedTableModel;

	public FCoEConnectedDevicePanel(CEEPhysicalInterface ceeInterface) {
		this.ceeInterface=ceeInterface;
		setLayout(new BorderLayout());
		final JPanel panel = new JPanel();
		connectedTableModel = new ConnectedTableModel();
		ConnectedDeviceTable table = new ConnectedDeviceTable(connectedTableModel);
		panel.setLayout(new BorderLayout());
		panel.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
		// This runs after the ConnectedDeviceTable constructor, so it replaces the AUTO_RESIZE_OFF
		// setting made there.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.add(panel, BorderLayout.CENTER);
	}

	private void updateGUI(CEEPhysicalInterface ceeInterface) {
		this.ceeInterface=ceeInterface;
		portSelected.clear();
		portSelected.add(this.ceeInterface);
	}

	public String toString() {
		return "Connected Devices";
	}
	/**
	 * Refreshes portSelected every time the view is fetched, then returns the panel itself.
	 */
	public JComponent getComponent() {
		updateGUI(ceeInterface);
		return this;
	}
	/**
	 * Models of other types are ignored, and the table is not reloaded here; the new interface is
	 * used on the next handleSwitchEvent.
	 */
	public void setModel(Object model) {
		if(model instanceof CEEPhysicalInterface)
		ceeInterface = (CEEPhysicalInterface)model;
	}

	@Override
	public void modelChanged(ModelChangeEvent argEvent) {
		// Skips the update while hidden, and defers it to the Swing event thread when visible.
		if (isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateGUI(ceeInterface);
				}
			});
		}

	}

    /**
     * Reloads the table data from the factory for every switch event, whatever its type.
     */
    public void handleSwitchEvent(SwitchEvent event) {
        connectedTableModel.setModel();
    }
	private class ConnectedDeviceTable extends BSortedTable {
		List previousRowsSelected = null;
		public ConnectedDeviceTable(ConnectedTableModel tblModel){
			super(tblModel);
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			previousRowsSelected = new Vector();
			// Uses WWNComparator for every column whose getColumnClass is WWN, which covers the
			// device WWN, device MAC and session MAC columns.
			getTableSorter().setColumnComparator(WWN.class, new WWNComparator());
		}

		/**
		 * The flag is ignored, and sorting is always set on column 0.
		 */
		public void setBasicMode(boolean argFlag) {
			// sort ascending on the first column
			getTableSorter().setSortingStatus(0, 1);
		}
		/**
		 * Clears the stored selection first, so passing an empty list leaves no rows remembered.
		 */
		public void setPreviousSelectedRows(final List argList){
			previousRowsSelected.clear();
			if(! argList.isEmpty())
			previousRowsSelected.addAll(argList);
		}
		public List getPreviousSelectedRows() {
			return previousRowsSelected;
		}
	}

	private class ConnectedTableModel extends AbstractTableModel implements PortConstants {

		/**
		 * Holds FCoEPeer objects, because getValueAt casts each row to FCoEPeer.
		 */
		final private List dataModel = new ArrayList();

		private final List<String> colHeaders = new ArrayList<String>();

		/**
		 * When set, getRowObject uses it to turn sorted or filtered row numbers into model row
		 * numbers.
		 */
		private SortFilterTableModel m_encapsulatingTableModel = null;

		boolean isNonChassisBased = false;
		private List fcoeVector = null ;
		/**
		 * If the factory call throws, the error is logged, fcoeVector stays null and the table
		 * starts empty.
		 */
		public ConnectedTableModel(){
			try{
				fcoeVector = FCoETrunkFactory.getInstance().getConnectedDeviceForFCOETrunk(ceeInterface) ;
			}catch(Exception ex){
				logger.error("Error Occurred:",ex);
			}
			setColHeaders();
			if(fcoeVector != null)
			dataModel.addAll(fcoeVector);

		}

		/**
		 * Reloads the rows and notifies listeners; any exception from the reload is logged and not
		 * rethrown.
		 */
		public void setModel(){
			try{
				setTableModel();
				fireTableDataChanged();
			}catch(Exception ex){
				logger.error("Error Occured:",ex);
			}
		}
		public Class getColumnClass(int col) {

			// Reports WWN for the three address columns, so the sorter registered in
			// ConnectedDeviceTable picks WWNComparator for them.
			if(getColumnName(col).equalsIgnoreCase(DEVICE_WWN) || (getColumnName(col).equalsIgnoreCase(DEVICE_MAC)) || (getColumnName(col).equalsIgnoreCase(SESSION_MAC)))
			 return WWN.class;
			else
			 return super.getColumnClass(col);
		}

		/**
		 * Empties both the displayed list and the previously fetched list before fetching fresh
		 * peers for ceeInterface.
		 */
		public void setTableModel() throws Exception{
				dataModel.clear();
				if(fcoeVector != null)
				fcoeVector.clear();
				fcoeVector = FCoETrunkFactory.getInstance().getConnectedDeviceForFCOETrunk(ceeInterface) ;
				dataModel.addAll(fcoeVector);

		}
		public void setEncapsulatingTableModel(final SortFilterTableModel argModel){
			m_encapsulatingTableModel = argModel;
		}
		/**
		 * This order fixes the column indices used by getValueAt: 0 Ethernet Port, 1 VF Port, 2
		 * Device WWN, 3 Device MAC, 4 Session MAC.
		 */
		private void setColHeaders(){
			colHeaders.add(SWITCH_PORT);
			colHeaders.add(VF_PORT);
			colHeaders.add(DEVICE_WWN);
			colHeaders.add(DEVICE_MAC);
			colHeaders.add(SESSION_MAC);
		}

		public SortFilterTableModel getEncapsulatingTableModel(){
			return m_encapsulatingTableModel;
		}
		public boolean isCellEditable(final int row, final int col) {
			return false;
		}
		public int getColumnCount() {
			return colHeaders.size();
		}
		public String getColumnName(final int col) {
			return  colHeaders.get(col);
		}
		/**
		 * Builds one row by calling getValueAt for each of the five columns.
		 */
		public Object[] getRowAt( final int row){
			final Object[] rowValues = new Object[getColumnCount()];
			for(int col = 0; col < rowValues.length; col++)
			 rowValues[col] = getValueAt(row, col);
			return rowValues;
		}
		public int getRowCount() {
			return dataModel.size();
		}
		/**
		 * Returns the removed row's values, or null when row is at or past the end; for example,
		 * with 3 rows, remove(3) returns null and changes nothing. No table event is fired here.
		 */
		public Object[] remove(int row){
			Object [] retObj = null;
			if(row < dataModel.size()) {
				retObj = getRowAt(row);
				dataModel.remove(row);
			}
			return retObj;
		}
		public void removeAll(){
			dataModel.clear();
		}
		/**
		 * Returns null for a row past the end or for a column outside 0 to 4.
		 */
		public Object getValueAt(final int row, final int col) {
			Object retObj = null;
			if(row < dataModel.size()) {
				final FCoEPeer peer =  (FCoEPeer)dataModel.get(row);
				switch(col) {
					case 0:
						retObj = peer.getSwitchPort();
						break;
					case 1:
						retObj = peer.getFcoePortNumber();
						break;
					case 2:
						retObj = peer.getDeviceWWN();
						break;
					case 3:
						retObj = peer.getDeviceMAC();
						break;
					case 4:
						retObj = peer.getSessionMAC();
						break;
				}
			}
			return retObj;
		}
		/**
		 * Without an encapsulating model the view row is used directly. With one, for example,
		 * view row 0 may map to model row 2 after sorting.
		 */
		public Object getRowObject(int row) {
			int actualRow = row;
			Object row_data = null;
			if(m_encapsulatingTableModel != null)
			 actualRow = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
			row_data = dataModel.get(actualRow);
			return row_data;
		}

	}

}
