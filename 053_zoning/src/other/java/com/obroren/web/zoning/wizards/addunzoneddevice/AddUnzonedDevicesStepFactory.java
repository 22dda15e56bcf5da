/*
 * Builds each step of the add-unzoned-devices wizard through static methods, so callers only ever
 * get steps typed as WizardStep. Every call constructs a fresh instance, so two calls never share
 * a step. The plain message steps are DefaultTextStep objects filled with texts from the constants
 * interface. The interactive steps are given the owning WizardDlg instead.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Implements the constants interface only so the message names can be used unqualified; the class
 * keeps no state of its own.
 */
public class AddUnzonedDevicesStepFactory implements AddUnzonedDevicesWizardConstants
{

    /**
     * Of the three text steps, only the overview gets a third text, the HTML numbered notes, in
     * addition to its title and label.
     */
    public static WizardStep createOverview()
    {
        WizardStep overview = new DefaultTextStep(
            ADD_UNZONED_DEVICE_OVERVIEW_TITLE,
            ADD_UNZONED_DEVICE_OVERVIEW_LABEL,
            ADD_UNZONED_DEVICE_OVERVIEW_TEXT
            );
        return overview;
    }

    /**
     * Shown when no online device is found; it gets a title and label only.
     */
    public static WizardStep createNoDeviceStep()
    {
        WizardStep noDevices = new DefaultTextStep(
            NO_DEVICES_STEP_TITLE,
            NO_DEVICES_STEP_LABEL
        );
        return noDevices;
    }

    /**
     * Shown when no zone configuration is defined; like the no-device step, it gets a title and
     * label only.
     */
    public static WizardStep createNoCfgStep()
    {
        WizardStep noCfgs = new DefaultTextStep(
            NO_CONFIG_STEP_TITLE,
            NO_CONFIG_STEP_LABEL
        );
        return noCfgs;
    }

    public static WizardStep createConfigSelectionStep(WizardDlg dlg)
    {
        WizardStep step = new AddUnzonedDevicesSelectCfgStep(dlg);
        return step;
    }

    public static WizardStep createNoUnzonedDeviceStep(WizardDlg dlg)
    {
        WizardStep noUnzonedDeviceStep = new AddUnzonedDevicesNoDeviceStep(dlg);
        return noUnzonedDeviceStep;
    }

    public static WizardStep createUnzonedDevicesSummaryStep(WizardDlg wdlg)
    {
    	WizardStep step = new AddUnzonedDevicesSummaryStep(wdlg);
    	return step;
    }

    /**
     * The save step is the only one built here without the dialog.
     */
    public static WizardStep createAddUnzonedDevicesSaveStep()
    {
    	WizardStep step = new AddUnzonedDevicesSaveStep();
    	return step;
    }

    public static WizardStep createAddUnzonedDevicesDisplayStep(WizardDlg wdlg)
    {
        WizardStep step = new AddUnzonedDevicesDisplayStep(wdlg);
        return step;
    }

    public static WizardStep createAddUnzonedDevicesAliasPolicyStep(WizardDlg wdlg)
    {
    	WizardStep step = new AddUnzonedDevicesAliasPolicyStep(wdlg);
    	return step;
    }

    public static WizardStep createAddUnzonedDevicesAliasSelectStep(WizardDlg wdlg)
    {
        WizardStep step = new AddUnzonedDevicesAliasSelectStep(wdlg);
        return step;
    }

    public static WizardStep createAddUnzonedDevicesZonePolicyStep(WizardDlg wdlg)
    {
        WizardStep step = new AddUnzonedDevicesZonePolicyStep(wdlg);
        return step;
    }

    public static WizardStep createAddUnzonedDevicesZoneSelectStep(WizardDlg wdlg)
    {
        WizardStep step = new AddUnzonedDevicesZoneSelectStep(wdlg);
        return step;
    }
}
