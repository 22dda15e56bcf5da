/*
 * Builds each step of the remove-offline-devices wizard through static methods, and every call
 * returns a new instance. The overview and no-offline-device steps are text-only steps filled from
 * the wizard constants. The view step takes the wizard dialog because it is a table step that
 * validates the user's selection.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class RemoveOfflineDevicesStepFactory implements
		RemoveOfflineDevicesWizardConstants {
	public static WizardStep createOverview() {
	      WizardStep overview = new DefaultTextStep(OVERVIEW_TITLE,OVERVIEW_LABEL, OVERVIEW_TEXT);
	      return overview;
	}
    
	public static WizardStep createNoOfflineDeviceStep() {
		WizardStep noWWNStep = new DefaultTextStep(NOWWN_TITLE, NOWWN_LABEL);
		return noWWNStep;
	}
	
	public static WizardStep createOfflineDeviceViewStep(WizardDlg wdlg) {
		WizardStep displayOfflineDevicesStep = new ViewOfflineDevicesStep(wdlg);
		return displayOfflineDevicesStep;
	}

	public static WizardStep createSummaryStep() {
		WizardStep summaryStep = new RemoveOfflineDevicesSummaryStep();
		return summaryStep;
	}

	public static WizardStep createSaveChangeStep() {
		WizardStep saveStep = new RemoveOfflineDevicesSaveStep();
		return saveStep;
	}
}
