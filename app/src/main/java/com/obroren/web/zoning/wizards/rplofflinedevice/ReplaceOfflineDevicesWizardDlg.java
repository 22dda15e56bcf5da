package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Frame;
import java.util.Vector;

/**
 * Launch offline devices replacement tasks in wizard format.
 */
public class ReplaceOfflineDevicesWizardDlg extends WizardDlg
{
    public ReplaceOfflineDevicesWizardDlg(Frame parent)
    {
        super(parent, "Replace Offline Devices");
        setRoadMapType(0);
        
        // With no WWNs outside the fabric, the wizard shows only the single information step.
        Vector offlineDevices = ZoneAdministration.getInstance().getDocument().getWWNsNotInFabric();
        if (offlineDevices != null && offlineDevices.size() != 0)
        {
            super.addStep(ReplaceOfflineDevicesStepFactory.createOverview());
            super.addStep(ReplaceOfflineDevicesStepFactory.createOfflineDeviceViewStep(this));
            super.addStep(ReplaceOfflineDevicesStepFactory.createOfflineDeviceReplaceStep(this));
            super.addStep(ReplaceOfflineDevicesStepFactory.createSummaryStep());
            super.addStep(ReplaceOfflineDevicesStepFactory.createSaveChangeStep());
        }
        else
        {
            super.addStep(ReplaceOfflineDevicesStepFactory.createNoOfflineDeviceStep());
        }
    }

    /**
     * Passes each step's result to the next step. Any exception, such as a failed cast in a step,
     * is swallowed, and the new step keeps whatever request it held before.
     */
    protected void preStepActivate(WizardStep oldStep, WizardStep newStep)
    {
        try
        {
            newStep.setPreviousStepInfo(oldStep.getCurrentStepInfo());
        }
        catch (Exception e)
        {
            // do nothing
        }
    }

    protected boolean isOnOKAsync()
    {
        // Returning true makes the dialog finish through onOKAsync.
        return true;
    }

    /**
     * This method will be called when user clicks Finish button. Validate all
     * the step before finish.
     * 
     * @return true when all steps are valid.
     * @throws ValidationError if validation fails.
     */
    protected boolean onOKAsync() throws ValidationError
    {
        // validateSteps throws ValidationError when a step is invalid, which stops the wizard from
        // finishing.
        validateSteps();
        return true;
    
    }
}
