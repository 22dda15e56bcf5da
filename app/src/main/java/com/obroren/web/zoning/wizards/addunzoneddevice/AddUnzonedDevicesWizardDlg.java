package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;

public class AddUnzonedDevicesWizardDlg extends WizardDlg implements ZoneConstants, AddUnzonedDevicesWizardConstants {

	public final static int NO_UNZONED_DEVICE = 0;
	
	/**
	 * A fabric with no WWNs, or with no configurations, gets a single explanatory step and nothing
	 * else.
	 */
	public AddUnzonedDevicesWizardDlg(Frame parent) {
		super(parent, "Add Un-zoned Devices");
		setRoadMapType(0);
		
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object[] hosts = fabric.getWWNArray();
		if (hosts == null || hosts.length == 0) {
			super.addStep(AddUnzonedDevicesStepFactory.createNoDeviceStep());
			return;
		}
		
		Object[] cfgs = fabric.getCfgArray();
		if (cfgs == null || cfgs.length == 0) {
			super.addStep(AddUnzonedDevicesStepFactory.createNoCfgStep());
			return;
		}

		super.addStep(AddUnzonedDevicesStepFactory.createOverview());
		super.addStep(AddUnzonedDevicesStepFactory.createConfigSelectionStep(this));
		
		this.addIteratableSteps(false);		
	}
	
	//
	// private method used to populate all subsequent steps
	// that can be repeated for further unzoned devices.
	//
	private void addIteratableSteps(boolean isExistZoneSelected) {
		// Adds one round of five steps: display, alias policy, zone policy, summary, save.
		// adjustSteps(2) calls this again, so each round's summary is followed by the next round.
		super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesDisplayStep(this));
		super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesAliasPolicyStep(this));
		super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZonePolicyStep(this));
		super.addStep(AddUnzonedDevicesStepFactory.createUnzonedDevicesSummaryStep(this));
		super.addStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesSaveStep());
	}
	
	//
	// pass the info of the previous step on to the step being activated
	//
	protected void preStepActivate(WizardStep old, WizardStep cur) {
		// Hands the outgoing step's info to the incoming step. Any exception is ignored, so the
		// step change still goes ahead.
		try {
			cur.setPreviousStepInfo(old.getCurrentStepInfo());
		}
		catch (Exception e) {
		}
	}
	
	//
	// API for allowing each step to adjust steps after it for the user
	// according to the user's input.
	//
	public void adjustSteps(int adjustIndex) {
		
		// Codes: 0 replaces every later step with the no-unzoned-device step; 1 swaps a following
		// no-device step for a fresh round; 2 appends a round; 3 adds zone selection; 5 drops it;
		// 6 replaces alias selection with the zone policy step; 4 trims to the summary and adds
		// alias selection. Any other code does nothing.
		WizardStep nextStep;
		
		switch (adjustIndex) {
			case NO_UNZONED_DEVICE:
				nextStep = super.getNextStep();
				while (nextStep != null) {
					super.removeStep(nextStep);		//remove all the steps after this
					nextStep = super.getNextStep();
				}
				super.addStep(AddUnzonedDevicesStepFactory.createNoUnzonedDeviceStep());
				break;
			case 1:
				nextStep = super.getNextStep();
				//if the next step is "Step 2 - No Un-zoned Devices"
				if (nextStep != null && nextStep.getStepTitle().equals("Step 2 - No Un-zoned Devices")) {
					super.removeStep(nextStep);
					addIteratableSteps(false);
				}
				break;
			case 2:
				addIteratableSteps(true);
				break;
			case 3:
				nextStep = super.getNextStep();
				// insert the zone select step only if it is not already next
				if (nextStep != null && !(nextStep.getStepTitle().equals("Step 4B - Select Existing Zones")))
					super.insertStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZoneSelectStep(this), super.getCurrentStep());
				break;
			case 5:
				nextStep = super.getNextStep();
				if (nextStep != null && nextStep.getStepTitle().equals("Step 4B - Select Existing Zones")) {
					super.removeStep(nextStep);
				}
				break;
			case 6:
				nextStep = super.getNextStep();
				if (nextStep != null && nextStep.getStepTitle().equals("Step 3B - Select Existing Alias(es)")) {
					super.removeStep(nextStep);
					super.insertStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesZonePolicyStep(this), super.getCurrentStep());
				}
				break;
			case 4:
				nextStep = super.getNextStep();
				// Stops at the summary step. If there is no summary step, every following step is
				// removed.
				while (nextStep != null && !nextStep.getStepTitle().equals("Step 5 - Summary & Confirmation")) {
					super.removeStep(nextStep);		//remove the steps up to the summary step
					nextStep = super.getNextStep();
				}
				super.insertStep(AddUnzonedDevicesStepFactory.createAddUnzonedDevicesAliasSelectStep(this), super.getCurrentStep());
				break;
		}
	}

	protected boolean isOnOKAsync() {
		return true;
	}

	protected boolean onOKAsync() throws ValidationError {
		// Finishing re-runs validation of all steps before reporting success.
		this.validateSteps();
		return true;
	}
}
