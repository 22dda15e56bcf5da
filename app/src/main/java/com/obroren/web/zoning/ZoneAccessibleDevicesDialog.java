/*
 * Modal dialog listing, in a sortable table, the devices that zoning lets the given device reach.
 * The constructor builds the layout and fills the model through populateModel before attaching it
 * to the table. populateModel queries the fabric with the name-server flag raised, converts each
 * returned String row into a map keyed by NS_INFO_KEYS, then lays it out in column order as one
 * record.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The ZoneAccessibleDevicesDialog.
 */
public class ZoneAccessibleDevicesDialog extends ZDialog implements ZoneConstants {
	protected JButton buttons[] = new JButton[BUTTONS];

	protected static final int BUTTONS = 1;
	protected static final int CANCEL = 0;

    private String m_pid;
    private NameServerTable zoneDeviceTable;
    private ZoneAccessibleDeviceTableModel model;
    private Fabric fabric;

	/**
	 * Constructs a ZoneAccessibleDevices Dialog.
	 */
	public ZoneAccessibleDevicesDialog(Frame parentFrame, String module_pid, Fabric fab) {
		super(parentFrame);
		m_pid = module_pid;
		fabric = fab;
		getContentPane().setLayout(new BorderLayout());
		setSize(760, 380);
		setTitle("Zone Accessible Devices for "+m_pid);
		setResizable(true);
		setModal(true);
		setLocationRelativeTo(parentFrame);

		JPanel textPanel = new JPanel();
		textPanel.add(new JLabel("Device "+m_pid+" can access the following devices from zoning point of view."));
		getContentPane().add(textPanel, BorderLayout.NORTH);

		JPanel buttonsPanel = new JPanel();

		buttons[CANCEL] = new Cancel(this);
		// Sizes Cancel to the preferred size of a button labelled with seven characters.
		buttons[CANCEL].setPreferredSize(new JButton("XXXXXXX").getPreferredSize());
		buttonsPanel.add(buttons[CANCEL]);

		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

    	zoneDeviceTable = new NameServerTable();
		model = new ZoneAccessibleDeviceTableModel();
		populateModel();
		zoneDeviceTable.setModel(model);

		TableHeaderRenderer rend = new TableHeaderRenderer();
		for (int i = 0; i < ZONE_DEVICES_COLUMN_NAMES.length; i++) {
			zoneDeviceTable.setColumnPreferredWidth(ZONE_DEVICES_COLUMN_NAMES[i], ZONE_DEVICES_COLUMN_WIDTH[i]);
			zoneDeviceTable.getColumn(ZONE_DEVICES_COLUMN_NAMES[i]).setHeaderRenderer(rend);
		}

		((SortingTableModel)zoneDeviceTable.getModel()).addMouseListener(zoneDeviceTable);

		// Auto-resize off keeps the preferred column widths set above, and the scroll pane gives
		// horizontal scrolling when they exceed the dialog width.
		zoneDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    	JScrollPane scrollPane = new JScrollPane(zoneDeviceTable);
    	getContentPane().add(scrollPane, BorderLayout.CENTER);

	}

    /**
     * Fills the model with the devices accessible from m_pid.
     */
    private void populateModel() {
		model.clearData();

		Hashtable ht = new Hashtable();
	    Vector nsData = null;

        try {
			// Locks on the ZoneAdministration Class object, loaded once and cached in
			// zoneAdministrationClass, so the set-true, query, set-false sequence doesn't
			// interleave with other threads running this block; the finally lowers the flag even
			// if the query throws.
			synchronized(zoneAdministrationClass == null?
						 (zoneAdministrationClass = loadClass("com.obroren.web.zoning.ZoneAdministration")):
							zoneAdministrationClass) {
            	ZoneAdministration.setIsNameServer(true);
				try {
					nsData = fabric.getZoneAccessibleDevices(m_pid);
				} finally {
		            ZoneAdministration.setIsNameServer(false);
				}
			}
		} catch (AuthenticationFailedException exe) {
			// On an authentication or license failure the dialog opens with the model just
			// cleared, so the table is empty.
			return;
		} catch(WebLicenseMissingException e) {
			return;
		}
		String []dataKeys = new String[ZONE_DEVICES_COLUMN_NAMES.length];
		// get key values for NS_COLUMN_KEY_MAP
		for (int i = 0; i < ZONE_DEVICES_COLUMN_NAMES.length; i++)
			dataKeys[i] = ZONE_DEVICES_COLUMN_NAME_KEY_MAP[i][1];

		int temp = 0, tempStr = 0;
		for (int i = 0; i < nsData.size(); i++) {
			ht.clear();
			Vector vect = new Vector();

			String[] data2d = (String[]) nsData.elementAt(i);

			temp = 0; tempStr = 0;
			// Stops at the shorter of the key list and the row, so keys beyond a short row are
			// absent and their columns hold null; clearing ht per row keeps values from leaking
			// between records.
			for (; temp < NS_INFO_KEYS.length && temp < data2d.length; temp++ ) {
				tempStr = temp;
				String dataStr = ""; int intDataStr = -1;
				if (data2d[tempStr] != null)
					dataStr = data2d[tempStr].trim();
				if (dataStr == null)
					dataStr = "";

				try {
					intDataStr = Integer.parseInt(dataStr);
				} catch (NumberFormatException ex) {
				}

				// Numbers of at most three characters are stored as Integer for numeric sorting;
				// everything else stays a String. Example: "12" gives Integer 12, while "1234",
				// "-1" (it matches the sentinel) and non-numeric text stay strings.
				if ((intDataStr == -1) || dataStr.length() > 3 || dataStr.equals("N/A"))
					ht.put(NS_INFO_KEYS[temp], dataStr);
				else
					ht.put(NS_INFO_KEYS[temp], new Integer(intDataStr));

				if (temp == 5) {	// portID
					try {
						// Example: a port ID "011f00" yields substring "1f", so Area is 31; a
						// shorter or non-hex value throws and Area is simply not set.
						int area = Integer.parseInt(dataStr.substring(2, 4), 16);
						ht.put("Area", new Integer(area));
					} catch (Exception ex) {}
				}

				// Clears the entry in the array returned by the fabric once it has been copied.
				data2d[tempStr] = null;
			}

			// vendor, derived from the WWN
			ht.put(NS_INFO_KEYS[13], WWN.getVendorStringFromWWNString((String)ht.get(NS_INFO_KEYS[1]))
			);

			temp = 0;
			for (temp = 0; temp < ZONE_DEVICES_COLUMN_NAMES.length; temp++) {
				vect.addElement(ht.get(dataKeys[temp]));
			}

			model.addRecord(vect);
			vect = null;
			data2d = null;
		}

        ht.clear();
        ht = null;
        nsData = null;
    }

	static Class zoneAdministrationClass;

	static Class loadClass(String className){
		try {
			// Turns a missing class into NoClassDefFoundError, an unchecked error, so the
			// synchronized expression needs no checked-exception handling.
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * The Cancel Action class.
	 */
	static class Cancel extends ActionButton {
		private final ZoneAccessibleDevicesDialog dialog;

		public Cancel(ZoneAccessibleDevicesDialog dialog) {
			super("CANCEL", null, null, 'c');
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			// Hides the dialog, ending the modal wait, then frees its native resources.
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
