/*
 * First step. It shows the fabric's configurations in a combo box and, on Next, builds the list of
 * WWNs that are unzoned with respect to the chosen configuration. It then stores the list in a
 * request and tells the wizard dialog which step path to follow, depending on whether that list is
 * empty.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AddUnzonedDevicesSelectCfgStep 
	extends AbstractWizardStep
	implements ZoneConstants, AddUnzonedDevicesWizardConstants 
{
	AddUnzonedDevicesRequest theRequest;
	JComboBox cfgBox = new JComboBox();

	public AddUnzonedDevicesSelectCfgStep(WizardDlg dlg) 
	{
		super(dlg, "Step 1 - Select Zone Configuration", "Step 1 - Select Zone Configuration");
		setLayout(new BorderLayout());
		JPanel top = new JPanel();
		JTextArea empty = new JTextArea("\nPlease select the zone configuration from the following drop down list, to be examined for un-zoned devices.\n\n\n\n");
		empty.setLineWrap(true);
		empty.setWrapStyleWord(true);
		empty.setEditable(false);
		empty.setBackground((new JLabel()).getBackground());
		
		top.setLayout(new BorderLayout());
		top.add(empty);
		JPanel center = new JPanel();

		cfgBox.setPreferredSize(new Dimension(250, 23));
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		// The combo box shares the fabric's own model, so it lists whatever configurations the
		// document holds when the step is built.
		cfgBox.setModel(fabric.getCfgComboBoxModel());

		center.add(new JLabel("Select Zone Config: "));
		center.add(cfgBox);

		add(top, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);

	}

	public void preNextStep()
		throws ValidationError 
	{
		Fabric doc = ZoneAdministration.getInstance().getDocument();
		// Candidates are fetched before the null-config check, and every one is tested against the
		// chosen config below.
		Object[] unZonedWWNs = doc.getWWNArray(1);

		Configuration cfg = (Configuration) cfgBox.getSelectedItem();
		if (cfg == null)			
			throw new ValidationError("Please select a config from the list.\nClick Cancel if you want to quit.", this, cfgBox);

		Vector unzonedWWNs = new Vector();
		for (int i = 0; i < unZonedWWNs.length; i++) {
			WWN wwn = (WWN) unZonedWWNs[i];

			// the first WWN among the parents is the device's ancestor
			Object[] ancestors = wwn.getParentArray();
			WWN ancestorWWN = null;
			for (int j = 0; j < ancestors.length; j++)
				if (ancestors[j] instanceof WWN) {
					ancestorWWN = (WWN) ancestors[j];
					break;
				}

			// A WWN is kept only if it has a WWN ancestor and neither it nor that ancestor is
			// already a member of the config; a WWN with no WWN ancestor is always dropped.
			if (! wwn.isContainedBy(cfg) 
				&& ancestorWWN != null 
				&& ! ancestorWWN.isContainedBy(cfg)) 
			{
				unzonedWWNs.add(wwn);
			}
		}

		// The existing request, with its visited set, survives when the same config object is
		// chosen again; a different config starts a fresh request and the new list is discarded
		// otherwise.
		if (theRequest == null || theRequest.getCfg() != cfg) 
			theRequest = new AddUnzonedDevicesRequest(cfg, unzonedWWNs);

		if (unzonedWWNs.isEmpty())
			((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(0);
		else
			((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(1);
	}

	public Object getCurrentStepInfo() 
	{
		return theRequest;
	}

	/**
	 * A param of another type throws before assignment, so the old request stays; a null param
	 * clears it.
	 */
	public void setPreviousStepInfo(Object param)  
	{
		try {
			theRequest = (AddUnzonedDevicesRequest) param;
		}
		catch (Exception ex) {}
	}

}
