/*
 * Builds the remove-offline-devices wizard and passes data between its steps. The step list is
 * chosen once, at construction: with no WWNs outside the fabric the wizard holds only the notice
 * page, otherwise the overview, view, summary and save steps in that order. preStepActivate
 * forwards the previous step's info only on two forward moves, view to summary and summary to
 * save.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Frame;
import java.util.Vector;

public class RemoveOfflineDevicesWizardDlg extends WizardDlg {

    public RemoveOfflineDevicesWizardDlg(Frame parent) {
        super(parent, "Remove Offline Devices");
        this.setRoadMapType(0);
        
        Vector v = ZoneAdministration.getInstance().getDocument().getWWNsNotInFabric();
        if (v == null || v.size() == 0) {
            super.addStep(RemoveOfflineDevicesStepFactory.createNoOfflineDeviceStep());
        } else {
            super.addStep(RemoveOfflineDevicesStepFactory.createOverview());
            super.addStep(RemoveOfflineDevicesStepFactory.createOfflineDeviceViewStep(this));
            super.addStep(RemoveOfflineDevicesStepFactory.createSummaryStep());
            super.addStep(RemoveOfflineDevicesStepFactory.createSaveChangeStep());
        }

        
    }

    
    protected void preStepActivate(WizardStep oldStep, WizardStep newStep) {
        // copy information from the previous step to the new step
        if((newStep instanceof RemoveOfflineDevicesSummaryStep && oldStep instanceof ViewOfflineDevicesStep) 
            || (newStep instanceof RemoveOfflineDevicesSaveStep && oldStep instanceof RemoveOfflineDevicesSummaryStep)) {
            newStep.setPreviousStepInfo(oldStep.getCurrentStepInfo());            
        }
    }

    protected boolean isOnOKAsync() {
        return true;
    }

    /**
     * validateSteps runs first; a ValidationError from it propagates, otherwise the method returns
     * true.
     */
    protected boolean onOKAsync() throws ValidationError {
        validateSteps();
        return true;
    }
    
}
