/*
 * Confirmation step that shows the request's change summary as HTML. On Next it saves the changes
 * and refreshes the current page, and if unzoned devices remain it asks the dialog to append
 * another round of steps.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class AddUnzonedDevicesSummaryStep extends DefaultTextStep
		implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	AddUnzonedDevicesRequest theRequest;
	
	JEditorPane summaryField;
	JScrollPane summaryPane;
	
	public AddUnzonedDevicesSummaryStep(WizardDlg dlg) {
		super("Step 5 - Summary & Confirmation", "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.");
		// The super call receives no dialog, so it is stored here; preNextStep casts it to reach
		// adjustSteps.
		m_wizardDlg = dlg;
	}
	
	public void createCustomComponent() {
		JLabel tmpLabel = this.getCustomLabel();
		tmpLabel.setPreferredSize(new Dimension(400,40));
		tmpLabel.setMaximumSize(tmpLabel.getPreferredSize());
		tmpLabel.setMinimumSize(tmpLabel.getPreferredSize());

		summaryField = new JEditorPane();
		summaryField.setContentType("text/html");
		summaryField.setEditable(false);

		summaryPane = new JScrollPane(summaryField);
		summaryPane.setHorizontalScrollBarPolicy(
		            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    summaryPane.setVerticalScrollBarPolicy(
							  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		this.add(summaryPane);
	}
	
	public void setPreviousStepInfo(Object obj) {
		theRequest = (AddUnzonedDevicesRequest)obj;
		String summary = theRequest.getChangeSummary();
		// summaryField exists only after createCustomComponent, so that method must run before
		// this step is activated.
		summaryField.setText(summary);
		summaryPane.updateUI();
		this.updateUI();
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}
	
	public void preNextStep() throws ValidationError {

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The wait cursor covers only the save, and the refresh that follows lets the page show
		// the saved zoning.
		theRequest.saveChange();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		ZoneAdministration.getInstance().getCurrentPage().refresh();

		// adjustSteps(2) appends display, alias policy, zone policy, summary and save steps for
		// the devices still unzoned.
		if (theRequest.isAnyUnzonedDeviceLeft()) {
			// append another round of steps for the remaining devices
			((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(2);
		}
	}
}
