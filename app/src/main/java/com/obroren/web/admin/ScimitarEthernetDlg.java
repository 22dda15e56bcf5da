/*
 * Lets a user view, and in creation mode edit, the eth0 and eth1 IP settings of each blade slot,
 * skipping blades whose vendor equipment type is "CP BLADE". The table model loads two rows per
 * blade from BladeFactory. The Add and Delete buttons change only those in-memory rows, tagging
 * each EthernetImpl with an object state. Apply turns the tagged rows into value lists, sends them
 * in one BladeFactory.setEhternetObjects call and logs each one on the BladePanel. Cancel discards
 * everything, since nothing reaches BladeFactory before Apply.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.Blade;
import com.obroren.dm.Switch.BladeFactory;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.web.common.IPAddressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog with two modes chosen by isCreationDlg: an editable form plus table that is committed on
 * Apply, or a read-only table with one Close button.
 */
public class ScimitarEthernetDlg extends BOkCancelDialog {

	/**
	 * Read by createMainPanel and okButtonHandler to choose between the editable and read-only
	 * behaviour.
	 */
	private boolean isCreationDlg;
	private EthernetTableModel ethernetTblModel;
	private BSortedTable ethernetTbl;

	private JButton btnDelete;

	private JButton addBtn;

	/**
	 * Exist only in creation mode; in read-only mode these and the IP panels stay null.
	 */
	private JComboBox slotCBox,typeCBox;
	
	private IPAddressPanel gateWayIPTfld,subnetMaskTfld;

	private IPAddressPanel ipaddressTfld;
	
	/**
	 * Value lists from createMap for rows loaded from the blades and then deleted here (state 3);
	 * Apply appends them to the rows it sends.
	 */
	private final ArrayList deleteList = new ArrayList();

	private BladePanel bladePanel;

    private final String NONE = "none";

	/**
	 * In creation mode the dialog has input fields and Apply sends the changes. Otherwise it only
	 * lists the rows, with a single Close button. The Blade tab it is opened from logs what Apply sent.
	 */
	public ScimitarEthernetDlg(Frame parent, boolean isCreationDlg, BladePanel bladePanel) {

		super(parent, true, "", 450, 400, true);

		super.setResizable(false);

		// Both fields are assigned before initialize() so that the panel building and the OK
		// handler see the chosen mode.
		this.isCreationDlg = isCreationDlg;

		this.bladePanel = bladePanel;

		try {

			initialize();

			if (isCreationDlg) {

				setSize(new Dimension(450, 400));

				setTitle("Set IP Address");

				setOkButtonText("Apply");

				okButton.setMnemonic('Y');

				okButton.setToolTipText("Create added");

			}

			else {

				setOkButtonText("Close");

				setSize(new Dimension(450, 200));

				setTitle("Show IP Address");

				setCancelButtonVisible(false);

			}

			// Shown only after the title, size and button text match the mode.
			setVisible(true);

		}

		catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * The form above the table is built only in creation mode, so btnDelete is null in read-only
	 * mode.
	 */
	protected BPanel createMainPanel() {

		BPanel mainPanel = new BPanel(new BorderLayout());

		if (isCreationDlg) {

			BPanel parametersPanel = new BPanel();

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(new JLabel("Slot # : "), BPanel.LABEL_CONSTRAINTS);

			slotCBox = new JComboBox();

			try {

    				// The slot list takes the same blades as the table rows, skipping "CP BLADE"
    				// ones, so every selectable slot has matching table rows. If loading fails,
    				// the error is shown and the list may stay empty.
    				Collection blades = BladeFactory.getAllBlades();

				for (Iterator it = blades.iterator(); it.hasNext();) {

					Blade blade = (Blade) it.next();

					if (!blade.getVendorEquipmentType().equalsIgnoreCase("CP BLADE")){

						slotCBox.addItem(blade.getSlotNumber());
					}

				}

			}

			catch (Exception e) {
				JOptionPane.showMessageDialog(this,ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error",
																JOptionPane.ERROR_MESSAGE);
			}

			parametersPanel.add(slotCBox, BPanel.TEXT_FILED_CONSTRAINTS);

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(new JLabel("IP Address : "),BPanel.LABEL_CONSTRAINTS);

                        ipaddressTfld = new IPAddressPanel();

			parametersPanel.add(ipaddressTfld, BPanel.TEXT_FILED_CONSTRAINTS);

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(new JLabel("Subnet Mask : "),BPanel.LABEL_CONSTRAINTS);

			subnetMaskTfld = new IPAddressPanel();

			parametersPanel.add(subnetMaskTfld, BPanel.TEXT_FILED_CONSTRAINTS);

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(new JLabel("GateWay IP : "),BPanel.LABEL_CONSTRAINTS);

			gateWayIPTfld = new IPAddressPanel();

			parametersPanel.add(gateWayIPTfld, BPanel.TEXT_FILED_CONSTRAINTS);

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(new JLabel("Type "), BPanel.LABEL_CONSTRAINTS);

			typeCBox = new JComboBox();

			typeCBox.addItem("eth0");

			typeCBox.addItem("eth1");

			parametersPanel.add(typeCBox, BPanel.TEXT_FILED_CONSTRAINTS);

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(createActionButtonsPanel(), BPanel.H_FILLER_CONSTRAINTS);

			parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			mainPanel.add(parametersPanel, BorderLayout.NORTH);

		}

		// Loads its rows from BladeFactory in its constructor.
		ethernetTblModel = new EthernetTableModel();

		ethernetTbl = new BSortedTable(ethernetTblModel, 0, 1, true, true);

		ethernetTbl.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		ethernetTbl.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				int[] selectedIndex = ethernetTbl.getSelectedRows();
				// No Delete button exists in read-only mode, so selection changes are ignored
				// there.
				if (btnDelete == null) {
					return;
				}
				// Delete is enabled exactly while at least one row is selected.
				if (selectedIndex.length > 0) {
					btnDelete.setEnabled(true);
				} else {
					btnDelete.setEnabled(false);
				}
				
			}
		});
		

		mainPanel.add(ethernetTbl.getTableWithCustomHeader(), BorderLayout.CENTER);

		return mainPanel;

	}

	/**
	 * Sets grid position and span on the given constraints and returns the same object so calls
	 * can be chained.
	 */
	private GridBagConstraints getGC(GridBagConstraints gc, int x, int y,int gWidth, int gHight) {

		gc.gridx = x;

		gc.gridy = y;

		gc.gridwidth = gWidth;

		gc.gridheight = gHight;

		return gc;

	}

	private BFoldableActionBar createActionButtonsPanel() {

		BFoldableActionBar buttonPanel = new BFoldableActionBar();

		addBtn = new JButton ("Add");

		addBtn.setMnemonic ('A');

		addBtn.setToolTipText ("Add row to table");

		addBtn.setActionCommand("Add");

		// Both buttons use ButtonActionListener, which tells them apart by action command ("Add"
		// or "Delete").
		addBtn.addActionListener(new ButtonActionListener());

		btnDelete = new JButton("Delete");

		btnDelete.setMnemonic('T');

		btnDelete.setToolTipText("Delete selected rows from the table");

		btnDelete.setActionCommand("Delete");

		// Starts disabled because no row is selected yet; the table's selection listener turns it
		// on.
		btnDelete.setEnabled(false);

		btnDelete.addActionListener(new ButtonActionListener());

		buttonPanel.addActionButton(addBtn);

		buttonPanel.addSeparator();

		buttonPanel.addActionButton(btnDelete);

		return buttonPanel;

	}

	/**
	 * In read-only mode this only closes the dialog. If any step throws, the close below is
	 * skipped and the dialog stays open with its edits after the error message.
	 */
	protected void okButtonHandler() throws Exception {

		try {

			if (isCreationDlg) {
				ArrayList recordarray = new ArrayList();

				EthernetTableModel tableModel = (EthernetTableModel) ethernetTbl.getTableSorter()
											.getTableModel();

				// Only rows in state 1 are sent from the table; deleted rows are no longer in the
				// table and come from deleteList instead.
				for (int i = 0; i < tableModel.getRowCount(); i++) {

					EthernetImpl ethRec = tableModel.getSelectedRow(i);

					// state 1: row added or changed in this dialog
					if (ethRec.getObjectState() == 1) {
						ArrayList map  = createMap(ethRec);
						recordarray.add(map);
					}
				}

				if (recordarray != null){
					// The list is still passed to BladeFactory when nothing changed, as an empty
					// list.
					recordarray.addAll(deleteList);
					BladeFactory.setEhternetObjects(recordarray);
					for (Iterator it = recordarray.iterator(); it.hasNext();) {
						ArrayList r = (ArrayList) it.next();
						bladePanel.showLogMsg("Slot " + r.get(0) + " " + r.get(1) + (deleteList.contains(r) ? ": IP address removed"
								: ": IP address " + r.get(2) + ", subnet mask " + r.get(3) + ", gateway " + r.get(4)));
					}
				}

			}

			// Reached in both modes, but only when no exception occurred.
			setVisible(false);

			dispose();

		}

		catch (Exception e) {

			// Data-layer errors get a "Reason: " prefix; both paths shorten the message through
			// ErrorInfo.getGUIFriendlyString with 40.
			if (e instanceof DaoException) {

				StringBuffer userMessage = new StringBuffer("");

				userMessage.append("Reason: ");

				userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));

				JOptionPane.showMessageDialog(this, userMessage.toString(),
												"Error", JOptionPane.ERROR_MESSAGE);

			}

			else

				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
																"Error", JOptionPane.ERROR_MESSAGE);

		}

	}

        /**
         * List order is slot, type, IP, mask, gateway, state, which differs from the table's
         * column order. The log message in okButtonHandler reads these positions by index.
         */
        private ArrayList createMap(EthernetImpl ethRec){
		ArrayList map  = new ArrayList() ;
		map.add(new Integer(ethRec.getSlotNo()));
		map.add(ethRec.getType());
		map.add(ethRec.getIPAddress());
		map.add(ethRec.getSubmetMask());
		map.add(ethRec.getGatewayIP());
		map.add(new Integer (ethRec.getObjectState()));
		return map;
        }

	/**
	 * Hides and disposes without calling BladeFactory, so pending adds and deleteList are dropped
	 * with the dialog.
	 */
	protected void cancelButtonHandler() throws Exception {

		setVisible(false);

                dispose();

	}

	/**
	 * Handles both Add and Delete. Any exception in either branch, such as the null selection an
	 * empty slot list gives, ends in the same "Cannot Add" message.
	 */
	private class ButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			try {

				String actionCommand = e.getActionCommand();
                                // Read for both commands; the buttons exist only in creation mode,
                                // where this panel is non-null.
                                String ip = ipaddressTfld.getText();

				if (actionCommand.equals("Add")) {

                                        if (ip.equals("") || ip == null) {
                                                JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid IP Address", "Error", JOptionPane.ERROR_MESSAGE);
												ipaddressTfld.grabFocus();
												return;
											}

                                        if (!InetAddressConverter.isValidIpString(ip)) {
                                                JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid IP Address", "Error", JOptionPane.ERROR_MESSAGE);
												ipaddressTfld.grabFocus();
												return;
											}

					EthernetTableModel tableModel = (EthernetTableModel)ethernetTbl.getTableSorter()
											.getTableModel();

					EthernetImpl ethernet  = null;

					// Slot numbers go into the combo as objects and are parsed back from their
					// text.
					int slot = Integer.parseInt(slotCBox.getSelectedItem().toString());

					String type = typeCBox.getSelectedItem().toString();

					boolean present = false;

					EthernetImpl ethDeleteRec = null;

					for(int i=0;i<tableModel.getRowCount();i++){

						EthernetImpl ethRec = tableModel.getSelectedRow(i);

					        // The IP must be unique across rows of other slots and types.
					        if((ethRec.getIPAddress()).equals(ip)&&!((slot == ethRec.getSlotNo())&&(type.equals(ethRec.getType())))){

							JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Duplicate IP Address", "Error", JOptionPane.ERROR_MESSAGE);
							ipaddressTfld.grabFocus();

						    return;

						}

						// The last row seen for this slot and type is the one replaced below when
						// the IP changes.
						if((type.equals(ethRec.getType()))&&(slot == ethRec.getSlotNo())){

						    ethDeleteRec = ethRec;

						}

						// Same slot, type and IP: the existing row is edited in place and the scan
						// stops.
						if((ethRec.getIPAddress()).equals(ip)&&(slot == ethRec.getSlotNo())&&(type.equals(ethRec.getType()))){

						    ethernet = ethRec;

						    present = true;
						    break;

						}
					}


					// A new row starts in state 0; it is set to 1 at the end, once the mask and
					// gateway are valid.
					if (ethernet == null) {
						ethernet = new EthernetImpl(slot, ip ,type);
					}

					ethernet.setType(type);

					String subnet = subnetMaskTfld.getText();

                                        if (subnet.equals("") || subnet == null) {
                                                subnet = "0.0.0.0";
                                        } else {
                                                if (!InetAddressConverter.isValidIpString(subnet)) {
                                                        JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid Subnet Mask", "Error", JOptionPane.ERROR_MESSAGE);
							subnetMaskTfld.grabFocus();
                                                        return;
                                                }
                                        }

					ethernet.setSubmetMask(subnet);

					String gateway = gateWayIPTfld.getText();

					if (gateway.equals("") || gateway ==null) {
						gateway =  "0.0.0.0";
                                        } else {
                                                if (!InetAddressConverter.isValidIpString(gateway)) {
                                                        JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid Gateway IP", "Error", JOptionPane.ERROR_MESSAGE);
							gateWayIPTfld.grabFocus();
                                                        return;
                                                }
                                        }

					ethernet.setGatewayIP(gateway);

					// check if same value is present when found change the details else  addRow.

					if (!present) {

						// Removes the old row for this slot and type so each slot keeps one row
						// per interface. When no such row exists this is null, and
						// Vector.removeElement then removes nothing. The replaced row is not added
						// to deleteList; the new row carries the same slot and type.
						tableModel.deleteRow (ethDeleteRec);

						tableModel.addRow (ethernet);

						ethernetTbl.updateUI();

					}

					else ethernetTbl.updateUI();

					// Marks the row for Apply, whether it is new or edited in place.
					ethernet.setObjectState(1);

				}

				else {

					EthernetTableModel tableModel = (EthernetTableModel)ethernetTbl.getTableSorter()
											.getTableModel();

					// All selected rows are checked before any is removed, so one row without an
					// IP cancels the whole delete and nothing is half deleted. Collecting first
					// also keeps the indices valid while rows are removed.
					int[] rows = ethernetTbl.getSelectedRows();

					Collection tempColl = new ArrayList();

					for (int i = 0; i < rows.length; i++) {

						EthernetImpl ethernet = tableModel.getSelectedRow(rows[i]);

						if (ethernet.getIPAddress().equals("0.0.0.0")) {

							JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Cannot delete, IP Address not set.", "Error", JOptionPane.ERROR_MESSAGE);

							return;

						}

						tempColl.add(ethernet);

					}

					Iterator iter = tempColl.iterator();

					while (iter.hasNext()) {

						EthernetImpl element = (EthernetImpl) iter.next();

						// only rows loaded from the blades are recorded for deletion
						if (element.getObjectState() == 0) {

							// State-1 rows added in this dialog exist only in memory, so they are
							// just dropped from the table and never sent.
							element.setObjectState(3);

							deleteList.add(createMap(element));

						}

						tableModel.deleteRow(element);

					}

					ethernetTbl.updateUI();

				}

			}

			catch (Exception ex) {

				// Shown for failures in Delete as well as Add.
				JOptionPane.showMessageDialog( ScimitarEthernetDlg.this, "Cannot Add", "Error", JOptionPane.ERROR_MESSAGE);

			}

		}

	}

	/**
	 * Holds one EthernetImpl per row in dataVector, in load order, with a fixed set of five
	 * columns.
	 */
	private class EthernetTableModel extends AbstractTableModel {

		private Vector dataVector;

		private static final int SLOT = 0;

		private static final int IPINTERFACE_IPADDRESS_COLUMN = 1;

		private static final int IPINTERFACE_SUBNET_MASK_COLUMN = 2;

		private static final int GATEWAY_IP_COLUMN = 3;

		private static final int TYPE_COLUMN = 4;

		private int numCol = 5;

		public EthernetTableModel() {

			dataVector = new Vector();

			setModel();

		}

		public int getRowCount() {

			return dataVector.size();

		}

		public int getColumnCount() {

			 return numCol;

		}

		/**
		 * Each blade adds an eth0 row and then an eth1 row. Both share the blade's gateway, and
		 * each has its own address and mask. On failure the trace is printed and the rows loaded
		 * so far remain.
		 */
		private void setModel() {

			try {

				Collection blades = BladeFactory.getAllBlades();

				for (Iterator it = blades.iterator(); it.hasNext();) {

					Blade blade = (Blade) it.next();

					if (!blade.getVendorEquipmentType().equalsIgnoreCase("CP BLADE")){

						EthernetImpl ethernet0 = new EthernetImpl(blade.getSlotNumber(), blade.getEthIP0(), "eth0");

						ethernet0.setGatewayIP(blade.getGwIP());

						ethernet0.setSubmetMask(blade.getMask0());

						dataVector.add(ethernet0);

						EthernetImpl ethernet1 = new EthernetImpl(blade.getSlotNumber(), blade.getEthIP1(), "eth1");

						ethernet1.setGatewayIP(blade.getGwIP());

						ethernet1.setSubmetMask(blade.getMask1());

						dataVector.add(ethernet1);

					}

				}

			}

			catch (Exception e) {

				e.printStackTrace();

			}

		}

		public String getColumnName(int col) {

			switch (col) {

				case SLOT:					return "Slot #";

				case IPINTERFACE_IPADDRESS_COLUMN:		return "IP Address";

				case IPINTERFACE_SUBNET_MASK_COLUMN:		return "Subnet Mask";

				case GATEWAY_IP_COLUMN: 			return "Gateway IP";

				case TYPE_COLUMN:				return "Type";

			}

			return "???";

		}

		public Object getValueAt(int row, int col) {

			EthernetImpl ethernet = (EthernetImpl)dataVector.get(row);

			switch (col) {

				case SLOT: 					return new Integer(ethernet.getSlotNo());

				case IPINTERFACE_IPADDRESS_COLUMN:		if (ethernet.getIPAddress().equals("0.0.0.0") || ethernet.getIPAddress().equals("")) {
															return NONE;
                                                        }

														else {
															return ethernet.getIPAddress();
                                                        }

				case IPINTERFACE_SUBNET_MASK_COLUMN:		if (ethernet.getSubmetMask().equals("0.0.0.0") || ethernet.getSubmetMask().equals("")) {
															return NONE;
                                                        }

														else {
															return ethernet.getSubmetMask();
                                                        }

				case GATEWAY_IP_COLUMN: 			if (ethernet.getGatewayIP().equals("0.0.0.0") || ethernet.getGatewayIP().equals("")) {
															return NONE;
                                                        }

														else {
															return ethernet.getGatewayIP();
                                                        }

				case TYPE_COLUMN: 				return ethernet.getType();

			}

			return "???";

		}

		/**
		 * Sends a whole-table change event, so listeners re-read all rows rather than only the new
		 * one.
		 */
		public void addRow(EthernetImpl rec) {

			dataVector.addElement(rec);

			fireTableChanged(new TableModelEvent(this));

		}

		/**
		 * Vector.removeElement removes the first element equal to rec; EthernetImpl does not
		 * override equals, so this matches the same object.
		 */
		public void deleteRow(EthernetImpl rec) {

			dataVector.removeElement(rec);

			fireTableChanged(new TableModelEvent(this));

		}

		/**
		 * Despite the name, returns the row at any model index, selected or not.
		 */
		public EthernetImpl getSelectedRow(int selectedIndex) {

			int index = selectedIndex;

			return (EthernetImpl)dataVector.get(index);

		}

	}

	/**
	 * One interface's settings for a slot. objectState records its edit status: 0 as loaded, 1
	 * added or changed in this dialog, 3 deleted and queued in deleteList.
	 */
	public class EthernetImpl {

		private int slotNo;

		private String ipAddress;

		private String type;

		private String gatewayIP;

		private String submetMask;

		/**
		 * Starts at 0 for rows built by setModel and for new rows until Add finishes.
		 */
		private int objectState = 0;

		public EthernetImpl(int slotNo, String ipAddress , String type) {

			this.ipAddress = ipAddress;

			this.slotNo = slotNo;

			this.type = type;

		}

		public void setSubmetMask(String submetMask) {

			this.submetMask = submetMask;

		}

		public String getSubmetMask() {

			return submetMask;

		}

		public String getGatewayIP() {

			return gatewayIP;

		}

		public void setGatewayIP(String gatewayIP) {

			this.gatewayIP = gatewayIP;

		}

		public String getType() {

			return type;

		}

		public void setType(String type) {

			this.type = type;

		}

		public int getSlotNo() {

			return slotNo;

		}

		public String getIPAddress() {

			return ipAddress;

		}

		public Object getKey() {

			return (slotNo + ":" + ipAddress);

		}

		public int getObjectState() {

			return objectState;

		}

		public void setObjectState(int objectState) {

			this.objectState = objectState;

		}

	}

}
