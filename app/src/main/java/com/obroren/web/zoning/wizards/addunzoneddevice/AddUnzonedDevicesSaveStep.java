/*
 * Final step of a round. It tells the user the changes went to the local database only, or, when
 * the request still has unvisited devices, replaces that text with an invitation to continue with
 * Next. The Previous button is disabled, and the request passes through unchanged.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

public class AddUnzonedDevicesSaveStep extends DefaultTextStep
	implements ZoneConstants, AddUnzonedDevicesWizardConstants 
{
	AddUnzonedDevicesRequest theRequest = null;

	public AddUnzonedDevicesSaveStep() 
	{
		super(
			"Step 6 - Save Changes to Web Tools Local Database", 
			"<html><body>" +
			"Changes are saved to Web Tools local database. Please be aware that the changes are not committed to switch yet. " +
			"Use Actions menu to save your local database to switch after you close this wizard." +
			"<br></body></html>", 
			"<html><body>Click \"Finish\" to close this wizard.</body></html>"
		);

		this.setPreviousButtonEnabled(false);
	}

	public void setPreviousStepInfo(Object param) 
	{
		// The cast assumes the previous step always passes the request; the message is only
		// swapped, never restored, within this step instance.
		theRequest = (AddUnzonedDevicesRequest) param;
		if (theRequest.isAnyUnzonedDeviceLeft())
			this.getCustomText().setText(
				"<html><body>" +
				"There are still devices left without being zoned. If you want to continue to zone the remaining devices, " +
				"click Next. Otherwise click button Cancel to close this wizard." +
				"<br></body></html>"
			);
	}

	public Object getCurrentStepInfo() 
	{
		return theRequest;
	}
}
