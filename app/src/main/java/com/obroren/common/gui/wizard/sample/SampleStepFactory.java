package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * SampleStepFactory creates specialized wizard steps that provide useful predefined
 * panels for common usage situations.
 * 
 * 
 * @see AbstractWizardStep
 * @see WizardStep
 * @see DefaultTextStep
 * @see DefaultWizardStep
 */
public class SampleStepFactory {

	/**
	 *  Creates a wizard step that displays a GUI overview of
	 *  a topic.
	 *  
	 *  @return A wizard step
	 */
	public static WizardStep createSampleOverview(){

		    // Every call builds a new step, so no step instance is shared between wizards.
		    return new DefaultTextStep(SampleStepStrings.DEFAULT_OVERVIEW_TITLE, 
				SampleStepStrings.DEFAULT_OVERVIEW_LABEL, 
				SampleStepStrings.DEFAULT_OVERVIEW_TEXT); 
	}
	
	/**
	 * Creates a customizable wizard step that displays an
	 * overview of the information given by the user.
	 * 
	 * @return A wizard step
	 */
	public static SampleConfirmationStep createSampleConfirmation(){
		// The three-argument constructor sets the 400 x 300 preferred size; the displayed text is
		// replaced once a SampleObject arrives through setPreviousStepInfo.
		return new SampleConfirmationStep(SampleStepStrings.DEFAULT_CONFIRMATION_TITLE, 
			SampleStepStrings.DEFAULT_CONFIRMATION_LABEL,
			SampleStepStrings.DEFAULT_CONFIRMATION_TEXT);
	}
	
	/**
	 * Creates a wizard step that list the minimum software requirement
	 * for using the current application.
	 * 
	 * @return A wizard step
	 */
	public static WizardStep createSampleRequirement(){
		return new DefaultTextStep(SampleStepStrings.DEFAULT_REQUIREMENT_TITLE, 
			SampleStepStrings.DEFAULT_REQUIREMENT_LABEL,
			SampleStepStrings.DEFAULT_REQUIREMENT_TEXT);		
	}
	
	/**
	 * creates a wizard step that summarize the user's action.
	 * 
	 * @return A Wizard step
	 */
	public static WizardStep createSampleSummary(){
		return new DefaultTextStep(SampleStepStrings.DEFAULT_SUMMARY_TITLE, 
			SampleStepStrings.DEFAULT_SUMMARY_LABEL,
			SampleStepStrings.DEFAULT_SUMMARY_TEXT);		
	}

}
