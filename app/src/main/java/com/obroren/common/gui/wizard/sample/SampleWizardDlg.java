package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

import javax.swing.SwingUtilities;

/**
 * SampleWizardDlg demonstrates a very simple implementation of a WizardDlg. 
 */
public class SampleWizardDlg extends WizardDlg{
	//the object is used to store the customer input.
	SampleObject info = null;

	/**
	 * Steps run in the order they are added; forked steps are inserted after the selection step at
	 * runtime.
	 */
	public SampleWizardDlg( String subTitle) {
		//construct a new wizard with its title
		super(null, "Wizard demo");

		// add wizard steps here
		
		WizardStep  overviewStep = SampleStepFactory.createSampleOverview();
		super.addStep(overviewStep);
		
		WizardStep  requirementStep = SampleStepFactory.createSampleRequirement();
		super.addStep(requirementStep);
		
		SampleUserInputStep userIDPassword = new  SampleUserInputStep(this, 
				"Validate Info Page", "Validate Info Page");
		userIDPassword.setHelpText(" Please input user name and password. ");
		super.addStep(userIDPassword);
		
		super.showInfo("summary info", "detail infor");

		//add step for next  button sample;
		SampleSelectionStep NextButtonSetep = 
			new SampleSelectionStep(this,"Next button sample","Next button sample");
		// Next starts disabled; the selection step enables it once a box is ticked.
		NextButtonSetep.setNextButtonEnabled(false);
		NextButtonSetep.setHelpText("This page will enable the next button when user select one item. ");
		NextButtonSetep.setOptional(true );
		super.addStep(NextButtonSetep);
		
		SampleConfirmationStep confirmationStep = SampleStepFactory.createSampleConfirmation();
		confirmationStep.setHelpText("This page will show the confirmation.");
		super.addStep(confirmationStep);
		WizardStep  summaryStep = SampleStepFactory.createSampleSummary();
		super.addStep(summaryStep);

	}

	/**
	 * will store the information about current step, 
	 * and pass it to the toStep
	 */
	protected void preStepActivate(WizardStep fromStep, WizardStep toStep) {
		// Every step's info must be a SampleObject or null, or the cast below throws. info keeps
		// the object of the step being left.
		toStep.setPreviousStepInfo(fromStep.getCurrentStepInfo());
		info = (SampleObject) fromStep.getCurrentStepInfo();
	}
	
	/**
	 * Makes the OK button use onOKAsync.
	 */
	protected boolean isOnOKAsync(){
		return true;
	}


	protected boolean onOKAsync() throws ValidationError{
		validateSteps();
		// info is set only in preStepActivate, so at least one step change must happen before OK.
		System.out.println("\n\n***** confirmation:\n\n " + info.confirmation());
		return true;
	}

	/**
	 * Application entry point.
	 * @param args	the command line arguments
	 */
	public static void main(String args[]) {

		// Built and shown on the event thread: the modal dialog waits there, not on the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SampleWizardDlg wizard = new SampleWizardDlg( "wizard Sample");
				wizard.showDialog();
			}
		});

	}

}
