/*
 * Lists in a table every WWN that the current fabric document reports as not in the fabric, and
 * collects the rows the user selects for the next wizard step. The constructor fills the model
 * once, so the list is a snapshot taken when the step is built. preNextStep runs validateInput,
 * which stores the selected WWNs. getCurrentStepInfo then hands that array on, so it yields null
 * until Next has been accepted.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumn;

public class ViewOfflineDevicesStep extends AbstractWizardStep implements ZoneConstants,RemoveOfflineDevicesWizardConstants {
	JTable offlineDeviceTable    = null; 
   	OfflineDeviceTableModel model = new OfflineDeviceTableModel();
//	   For step transfer
	Vector offlineWWNs = new Vector();
	WWN    [] selectedWWNs = null;
	
	public ViewOfflineDevicesStep(WizardDlg wizDlg) {
		this(wizDlg, VIEW_OFFLINE_DEVICES_STEP_TITLE, VIEW_OFFLINE_DEVICES_STEP_LABEL);

	}
	
	public ViewOfflineDevicesStep(WizardDlg wizDlg, String title, String labelstr) {
		super ( wizDlg, title, title);
		setLayout(new BorderLayout());

		JPanel headerPanel = new JPanel(); 				//step header
		JTextArea label = new JTextArea(labelstr);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setBackground((new JLabel()).getBackground());  

		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label,BorderLayout.CENTER);

		// Field initializers have already run by this point, so model exists before it is filled.
		populateModel();

       	JPanel tablePanel = new JPanel();
		offlineDeviceTable = new JTable();
		offlineDeviceTable.setModel(model);
		offlineDeviceTable.setRowSelectionAllowed(true);
		for(int i=0; i<OFFLINE_DEVICE_COLUMN_NAMES.length; i++) {
			// Columns are looked up by header name, so these names must match the model's column
			// names or JTable.getColumn throws IllegalArgumentException; the widths array is
			// indexed in step with them.
			TableColumn tc = offlineDeviceTable.getColumn(OFFLINE_DEVICE_COLUMN_NAMES[i]);
			tc.setPreferredWidth(OFFLINE_DEVICE_COLUMN_WIDTH[i]);
		}
		JScrollPane tablePane = new JScrollPane(offlineDeviceTable);
		offlineDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
		tablePanel.add(tablePane);
                   
		add(headerPanel, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		                                                                                                                     
	}
    
     
	private void populateModel() {
		model.clearData();
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		offlineWWNs = fabric.getWWNsNotInFabric();
		for(int i=0; i<offlineWWNs.size(); i++) {
			// Each row holds the vendor text decoded from the WWN string in column 0 and the WWN
			// object itself in column 1; validateInput reads column 1 back.
			Vector newRow = new Vector();
			WWN wwn = (WWN)offlineWWNs.elementAt(i);
       		newRow.add(VendorDecoding.getVendorFromWWNString(wwn.getWWN()));
       		newRow.add(wwn);
			model.addRecord(newRow);
		}
		
	}

	public void preNextStep() throws ValidationError {
		validateInput();
	}
	
	public void validateInput() throws ValidationError 
	 {
		int [] selected = offlineDeviceTable.getSelectedRows();
		if (selected == null || selected.length == 0) {
			throw new ValidationError("Please select devices. If you don't want to remove (or replace)\nany devices, click Cancel to quit.", this, this);
		}
		// Rebuilt on every accepted Next, so going back and changing the selection replaces the
		// earlier result. Example: selecting rows 0 and 2 gives a two-element array holding those
		// rows' WWNs. No sorter is set, so view rows equal model rows.
		selectedWWNs = new WWN[selected.length];
		for (int i=0; i<selected.length; i++) {
			WWN wwn = (WWN) model.getValueAt(selected[i],1);
			selectedWWNs[i] = wwn;
		}
	 }
//	For step transfer
	public Vector getOfflineWWNs() {
		return offlineWWNs;
	}
	
	public Object getCurrentStepInfo() {
		return selectedWWNs;
	}
	
	public void setPreviousStepInfo(Object previousInfo) {
		return;
	}
}
