/*
 * Reuses the remove wizard's offline-device table and selection check, and changes only what is
 * handed on: the selected WWN array is wrapped in a ReplaceOfflineDevicesRequest. Before a
 * selection is validated, the wrapped array is null.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.wizards.remofflinedevice.ViewOfflineDevicesStep;

public class ReplaceOfflineDevicesViewStep extends ViewOfflineDevicesStep {
	public ReplaceOfflineDevicesViewStep(WizardDlg wizDlg) {
		super(wizDlg, VIEW_OFFLINE_DEVICES_STEP_TITLE, VIEW_OFFLINE_DEVICES_STEP_LABEL);
	}
	
	public ReplaceOfflineDevicesViewStep(WizardDlg wizDlg, String title, String labelstr) {
		super ( wizDlg, title, labelstr);
	}
	
	public Object getCurrentStepInfo() {
		WWN    [] wwns = (WWN[]) super.getCurrentStepInfo() ;
		ReplaceOfflineDevicesRequest theRequest = new ReplaceOfflineDevicesRequest(wwns);
		return theRequest;
	}

}
