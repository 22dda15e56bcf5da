/*
 * Wizard step that asks whether the selected devices go into a new zone named here or into
 * existing zones chosen in a later step. The radio buttons keep zone_policy at 3 (new) or 4
 * (existing). On Next the choice is validated, the dialog's remaining steps are adjusted to match,
 * and the policy and name are written into the request shared between steps.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AddUnzonedDevicesZonePolicyStep extends AbstractWizardStep
		implements ActionListener, ZoneConstants, AddUnzonedDevicesWizardConstants {

	/**
	 * Handed in by setPreviousStepInfo and null until then, so preNextStep only works once the
	 * dialog has activated this step.
	 */
	AddUnzonedDevicesRequest theRequest;
	JTextField newZoneField = new JTextField();
	/**
	 * 3 means create a new zone and 4 means add to existing zones; the constructor sets 3 because
	 * the new-zone button starts selected.
	 */
	int zone_policy = -1;
	JRadioButton btnNewZone = new JRadioButton("Create a new Zone: ");
	JRadioButton btnOldZone = new JRadioButton("Add to exising Zone(s).");

	public AddUnzonedDevicesZonePolicyStep(WizardDlg dlg) {

		super(dlg, "Step 4 - Choose Zones", "Step 4 - Choose Zones");

		this.setLayout(new BorderLayout());

		// initialize general description for this step
		JPanel panel = new JPanel();
		JTextArea description = new JTextArea("\nPlease select one of the following approaches to zone the selected devices together. Enter the new zone name if you need to create a new zone. Or you could choose to add these devices to existing zone(s).\n\n\n");
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		description.setEditable(false);
		description.setBackground(new JLabel().getBackground());
	
		panel.setLayout(new BorderLayout());
		panel.add(description, BorderLayout.CENTER);
		
		JPanel zonePolicyPanel = new JPanel();
		zonePolicyPanel.setLayout(new GridLayout(2, 1));

		JPanel newZonePanel = new JPanel();
		JPanel oldZonePanel = new JPanel();

		btnNewZone.addActionListener(this);
		btnNewZone.setActionCommand("NEW");
		btnOldZone.addActionListener(this);
		btnOldZone.setActionCommand("OLD");

		// Giving both buttons the same width lines up the text field and the label in the two
		// rows.
		btnNewZone.setPreferredSize(btnOldZone.getPreferredSize());
		ButtonGroup group = new ButtonGroup();
		group.add(btnNewZone);
		group.add(btnOldZone);
		btnNewZone.setSelected(true);
		// 3: add to a new zone
		zone_policy = 3;

		JLabel zoneLabel = new JLabel("(Zones to be identified in the next step)");

		newZoneField.setPreferredSize(new Dimension(250, 23));
		zoneLabel.setPreferredSize(newZoneField.getPreferredSize());

		newZonePanel.add(btnNewZone);
		newZonePanel.add(newZoneField);
		oldZonePanel.add(btnOldZone);
		oldZonePanel.add(zoneLabel);

		zonePolicyPanel.add(newZonePanel);
		zonePolicyPanel.add(oldZonePanel);

		this.add(panel, BorderLayout.NORTH);
		this.add(zonePolicyPanel, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		// OLD clears and disables the name field, so a leftover name is never submitted with
		// policy 4.
		if (cmd.equals("NEW")) {
			zone_policy = 3;
			btnNewZone.setSelected(true);
			newZoneField.setEnabled(true);
			newZoneField.setBackground(Color.WHITE);
		} else if (cmd.equals("OLD")) {
			// 4: add to existing zones
			zone_policy = 4;
			btnOldZone.setSelected(true);
			newZoneField.setText("");
			newZoneField.setEnabled(false);
			newZoneField.setBackground(Color.LIGHT_GRAY);
		}
	}

	public void preNextStep() throws ValidationError {

		Fabric doc = ZoneAdministration.getInstance().getDocument();
		ResourceBundle theResource = ZoneAdministration.getInstance().getResource();
		// Under policy 4 this is empty, because choosing OLD cleared the field.
		String newZone = newZoneField.getText().trim();

		// Policy 3 ends with adjustSteps(5), which removes a following "Step 4B - Select Existing
		// Zones" step. Policy 4 calls adjustSteps(3), which inserts that step unless it already
		// comes next.
		if (zone_policy == 3) {
			int code = ZoningElement.validateName(newZone);
			// A negative code selects the resource key for the error text. A name already found in
			// the fabric is rejected next, and either error keeps the user on this step.
			if (code < 0) {
				String msg = theResource.getString(ZoningElement.getNameErrorMessage(code));
				throw new ValidationError(msg, this, newZoneField);
			}
			else if (doc.findZone(newZone) != null) {
				String msg = theResource.getString("ZONE_ALREADY_EXSITS");
				throw new ValidationError(msg, this, newZoneField);
			}
			
			((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(5);
		}
		else if (zone_policy == 4) {
			((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(3);
		}

		// These lines run only after validation passes, so a rejected name never reaches the
		// request.
		theRequest.setZonePolicy(zone_policy);
		theRequest.setNewZone(newZone);
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object obj) {

		theRequest = (AddUnzonedDevicesRequest)obj;
		// doClick fires actionPerformed, so each case also sets zone_policy and the field's state.
		// For policy 3 the saved name is restored after the click, since clicking first keeps the
		// field enabled. Any other stored value falls back to the new-zone default with an empty
		// name.
		switch (theRequest.getZonePolicy()) {
			case 3:
				btnNewZone.doClick();
				newZoneField.setText(theRequest.getNewZoneName());
				break;
			case 4:
				btnOldZone.doClick();
				break;	
			default:
				btnNewZone.doClick();
				newZoneField.setText("");
				break;
		}

	}

}
