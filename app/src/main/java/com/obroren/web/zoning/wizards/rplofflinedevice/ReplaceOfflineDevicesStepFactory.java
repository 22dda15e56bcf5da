/*
 * Builds each step of the replace-offline-devices wizard through static methods, and each call
 * returns a new instance. It matches the remove wizard's factory but adds a replace step for
 * entering new WWNs. Its view step is a subclass of the remove view step given the replace texts,
 * so it passes on a replace request instead of a bare WWN array.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class ReplaceOfflineDevicesStepFactory implements
		ReplaceOfflineDevicesWizardConstants {
	public static WizardStep createOverview() {
	      WizardStep overview = new DefaultTextStep(RPL_OVERVIEW_TITLE,RPL_OVERVIEW_LABEL, RPL_OVERVIEW_TEXT);
	      return overview;
	}
    
	public static WizardStep createNoOfflineDeviceStep() {
		WizardStep noWWNStep = new DefaultTextStep(NOWWN_TO_RPL_TITLE, NOWWN_TO_RPL_LABEL);
		return noWWNStep;
	}
	
	public static WizardStep createOfflineDeviceViewStep(WizardDlg wdlg) {
		WizardStep displayOfflineDevicesStep = new ReplaceOfflineDevicesViewStep(wdlg, RPL_VIEW_OFFLINE_DEVICES_STEP_TITLE, RPL_VIEW_OFFLINE_DEVICES_STEP_LABEL);

		return displayOfflineDevicesStep;
	}
	public static WizardStep createOfflineDeviceReplaceStep(WizardDlg wdlg) {
		WizardStep rplStep = new ReplaceOfflineDevicesReplaceStep(wdlg);

		return rplStep;
	}

	public static WizardStep createSummaryStep() {
		WizardStep summaryStep = new ReplaceOfflineDevicesSummaryStep();
		return summaryStep;
	}

	public static WizardStep createSaveChangeStep() {
		WizardStep saveStep = new ReplaceOfflineDevicesSaveStep();
		return saveStep;
	}
}
