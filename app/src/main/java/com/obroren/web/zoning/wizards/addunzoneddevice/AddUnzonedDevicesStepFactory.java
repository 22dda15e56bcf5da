/*
 * Static builders for every wizard step, so the dialog can assemble its step sequence without
 * knowing the step classes. Fixed-text screens such as the overview and the no-device, no-config
 * and nothing-unzoned notices are plain DefaultTextStep instances. Interactive steps get the
 * dialog passed in, except the save step.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class AddUnzonedDevicesStepFactory 
	implements AddUnzonedDevicesWizardConstants
{

	/**
	 * The third text is HTML listing two cautions: edits to shared zones or aliases affect other
	 * configs, and changes stay local until committed from the Actions menu.
	 */
	public static WizardStep createOverview() 
	{
		return new DefaultTextStep(
			"Overview - Add Unzoned Online Devices into Zone"
			, 
			"This wizard will help you to identify the on-line devices that are not zoned in any zone configuration." +
			" You will be guided through the necessary steps to put them into zones." +
			" Devices need to be zoned for proper accessibility controls." 
			,
			"<html><body><br>" +
			"1. This wizard will let you specify a zoning configuration to work on." +
			" If a zone or alias is shared with other configs, changes made to it will impact other zoning configurations as well." +
			"<br><br>2. This wizard will save your changes to the Web Tools local buffer only, upon confirmation. " +
			"To commit the changes to switch, use \"Actions\" menu options from Zone Admin main window." +
			"<br></body></html>"

			);
	}

	/**
	 * Message screen with a title and body only, for when no online device exists.
	 */
	public static WizardStep createNoDeviceStep() 
	{
		return new DefaultTextStep(
			"Add Un-zoned Online Devices into Zones",
			"This wizard gives you the option to view and zone online devices that are not zoned yet. " +
			"But currently there is no online device found."
			);
	}

	/**
	 * Message screen for a fabric with no zone configuration, so step 1 would have nothing to
	 * list.
	 */
	public static WizardStep createNoCfgStep() 
	{
		return new DefaultTextStep(
			"Add Un-zoned Online Devices into Zone Configurations",
			"This wizard will help you to identify and zone the on-line devices that are not zoned in a zone configuration." +
			" But currently there is no zone configuration defined." +
			" " 
			);
	}

	public static WizardStep createConfigSelectionStep(WizardDlg dlg) 
	{
		return new AddUnzonedDevicesSelectCfgStep(dlg);
	}

	/**
	 * Used when the config step finds an empty unzoned list; its text asks the user to go back or
	 * finish.
	 */
	public static WizardStep createNoUnzonedDeviceStep() 
	{
		return new DefaultTextStep(
			"Step 2 - No Un-zoned Devices", 
			"All online devices had been zoned in selected zone configuration." +
			" Please go back to select a different zone configuration, or click Finish to close the wizard."
			);
	}

	public static WizardStep createUnzonedDevicesSummaryStep(WizardDlg dlg) 
	{
		return new AddUnzonedDevicesSummaryStep(dlg);
	}
	
	/**
	 * The only interactive step built without the dialog, since its constructor takes none.
	 */
	public static WizardStep createAddUnzonedDevicesSaveStep()
	{
		return new AddUnzonedDevicesSaveStep();
	}
	
	public static WizardStep createAddUnzonedDevicesDisplayStep(WizardDlg dlg)
	{
		return new AddUnzonedDevicesDisplayStep(dlg);
	}
	
	public static WizardStep createAddUnzonedDevicesAliasPolicyStep(WizardDlg dlg)
	{
		return new AddUnzonedDevicesAliasPolicyStep(dlg);
	}
	
	public static WizardStep createAddUnzonedDevicesAliasSelectStep(WizardDlg dlg)
	{
		return new AddUnzonedDevicesAliasSelectStep(dlg);
	}
	
	public static WizardStep createAddUnzonedDevicesZonePolicyStep(WizardDlg dlg)
	{
		return new AddUnzonedDevicesZonePolicyStep(dlg);
	}

	public static WizardStep createAddUnzonedDevicesZoneSelectStep(WizardDlg dlg) 
	{
		return new AddUnzonedDevicesZoneSelectStep(dlg);
	}
}
