/*
 * Shows the unzoned WWNs of the wizard's shared request in a table and writes the user's row
 * choice back into that request as WWN objects. The wizard calls setPreviousStepInfo with the
 * request first, which fills the table model from the fabric's name-server entries and restores
 * any earlier selection. Then preNextStep reads the selected rows back. The request object is
 * shared with the other steps, so the selection stored here feeds the later alias, zone and save
 * steps.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class AddUnzonedDevicesDisplayStep extends AbstractWizardStep
	implements ZoneConstants, AddUnzonedDevicesWizardConstants 
{
	/**
	 * Its column widths come from the same constant arrays that the model uses for column names,
	 * so the two arrays must stay the same length.
	 */
	JTable deviceTable = null;
	UnZonedDeviceTableModel model = null;
	/**
	 * Null until setPreviousStepInfo runs; preNextStep and getCurrentStepInfo read it after that.
	 */
	AddUnzonedDevicesRequest theRequest = null;

	public AddUnzonedDevicesDisplayStep(WizardDlg dlg) 
	{
		super(dlg, "Step 2 - Display Un-zoned Devices", "Step 2 - Display Un-zoned Devices");
		setLayout(new BorderLayout());
		JPanel top = new JPanel();
		JTextArea empty = new JTextArea("The following is the list of device ports that haven't been zoned for the selected zone configuration (when the wizard was started). Please select"
		 	+ " device(s) that will be in the same alias(es) and/or zone(s). Later you will be given chances to work on other set of devices. Column \"Zoned?\" tells you if the WWN had been zoned during"
		        + " this wizard session. Use CTRL or SHIFT keys for multiple selections.\n");
		empty.setLineWrap(true);
		empty.setWrapStyleWord(true);
		empty.setEditable(false);
		empty.setBackground((new JLabel()).getBackground());

		top.setLayout(new BorderLayout());
		top.add(empty);

		model = new UnZonedDeviceTableModel(this);

		JPanel center = new JPanel();
		deviceTable = new JTable();
		deviceTable.setModel(model);
		// getColumn looks each column up by header text, which getColumnName supplies from
		// UNNAMED_DEVICE_COLUMN_NAMES shifted by one, so every name there must be a real header.
		for (int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++)
			deviceTable.getColumn(UNNAMED_DEVICE_COLUMN_NAMES[i]).setPreferredWidth(UNNAMED_DEVICE_COLUMN_WIDTH[i]);		
		JScrollPane scrPane = new JScrollPane(deviceTable);
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		center.add(scrPane);

		add(top, BorderLayout.NORTH);
		add(scrPane, BorderLayout.CENTER);
	}

	/**
	 * Refuses to advance on an empty selection. Otherwise it rebuilds a WWN for each selected row
	 * from its string cell and replaces the request's selection wholesale, in row order.
	 */
	public void preNextStep()
		throws ValidationError 
	{
		int[] selectedRows = deviceTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0)
			throw new ValidationError(
				"Please select devices from the list to be zoned. If you don't want to zone any device, click Cancel to quit.", 
				this, this
			);

		WWN[] selectedWWNs = new WWN[selectedRows.length]; 
		// column 0 is the "Zoned?" flag, column 1 holds the WWN string
		for (int i = 0; i < selectedRows.length; i++) {
			String wwnStr = (String) model.getValueAt(selectedRows[i], 1);		
			selectedWWNs[i] = WWNFactory.getInstance().createWWN(wwnStr);
		}

		theRequest.setSelectedWWNs(selectedWWNs);
	}

	public Object getCurrentStepInfo() 
	{
		return theRequest;
	}
            
	/**
	 * A param that is not a request keeps the previous request. The table is repopulated on every
	 * entry, so "Zoned?" flags reflect WWNs saved in earlier rounds.
	 */
	public void setPreviousStepInfo(Object param) 
	{
		if (param != null && param instanceof AddUnzonedDevicesRequest)
			theRequest = (AddUnzonedDevicesRequest) param;

		model.populate(theRequest);
		DefaultListSelectionModel selModel = (DefaultListSelectionModel) deviceTable.getSelectionModel();
		// Clearing first matters because addSelectionInterval adds to the current selection
		// instead of replacing it.
		selModel.clearSelection();
		int[] indexes = theRequest.getSelectedWWNIndexes();
		if (indexes == null || indexes.length <= 0)
			return;
		for (int i = 0; i < indexes.length; i++) 
			selModel.addSelectionInterval(indexes[i],indexes[i]);
	}

	/**
	 * Keeps a string matrix with one row per unzoned WWN; column 0 is the "Zoned?" flag and
	 * columns 1 onward follow UNNAMED_DEVICE_COLUMN_NAMES.
	 */
	public static class UnZonedDeviceTableModel  extends AbstractTableModel 
		implements ZoneConstants
	{
		Vector wwns = null;
		String[][] records = null;
		AddUnzonedDevicesRequest req;
		private final AddUnzonedDevicesDisplayStep displayStep;
		public UnZonedDeviceTableModel(final AddUnzonedDevicesDisplayStep displayStep){
			this.displayStep = displayStep;
			wwns = new Vector();
                }

		/**
		 * For each WWN it maps the raw name-server record onto NS_INFO_KEYS, adds a vendor string,
		 * then picks the display columns through the key map.
		 */
		public void populate(AddUnzonedDevicesRequest paramReq) 
		{
			int colCount = getColumnCount();
			req = paramReq;
			wwns = req.getUnzonedWWNs();
			HashSet visitedSet = req.getVisitedSet();
			int size = wwns.size();
			records = new String[size][colCount];
			Hashtable aNSEntry = new Hashtable();
			
			Fabric fabric = ZoneAdministration.getInstance().getDocument();

			String[] keys = new String[UNNAMED_DEVICE_COLUMN_NAMES.length];
			for (int i = 0; i < UNNAMED_DEVICE_COLUMN_NAMES.length; i++) 
				keys[i] = UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP[i][1];

			String[] infoRec;
			for (int i = 0; i < size; i++) {
				aNSEntry.clear();
				Vector domainPortList = new Vector();
				infoRec = fabric.getNSEntry((WWN) wwns.get(i));

				// j and k advance together, so the loop stops at the shorter of the key list and
				// the record; null fields become "" and the rest are trimmed.
				for (int j = 0, k = 0; j < NS_INFO_KEYS.length && k < infoRec.length; j++, k++) {
					String val = "";
					if (infoRec[k] != null)
						val = infoRec[k].trim();
					aNSEntry.put(NS_INFO_KEYS[j], val);
				}
				// vendor string derived from the WWN entry
				aNSEntry.put(	NS_INFO_KEYS[13], 
							WWN.getVendorStringFromWWNString((String) aNSEntry.get(NS_INFO_KEYS[1])));

				records[i][0] = visitedSet.contains((WWN)wwns.get(i))? "Yes":"No";
	
				for (int j = 0; j < UNNAMED_DEVICE_COLUMN_NAMES.length; j++)
					records[i][j + 1] = (String) aNSEntry.get(keys[j]);
			}

			aNSEntry.clear();
			aNSEntry = null;

			// Tells the JTable to reread row count and every cell after the arrays are replaced.
			fireTableDataChanged();
		}
		
		public void clearData() 
		{
			wwns.clear();
			wwns = new Vector();
		}

		public int getColumnCount() 
		{
			return UNNAMED_DEVICE_COLUMN_NAMES.length + 1;
		}

		public int getRowCount() 
		{
			return wwns.size();
		}

		public String getColumnName(int column) 
		{
			if (column ==  0)
				return "Zoned?";
			else
				return UNNAMED_DEVICE_COLUMN_NAMES[column - 1];
		}
		
		public Object getValueAt(int row, int column) 
		{
			return records[row][column];
		}
	}
}
