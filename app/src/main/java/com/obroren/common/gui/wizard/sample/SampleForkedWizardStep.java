/*
 * Adds this step's name to the SampleObject passed along the wizard each time its info is read, so
 * that object lists the forked steps visited; the object comes from the previous step or is
 * created here.
 */
package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.DefaultWizardStep;

/**
 * SampleForkedWizardStep is a sample implementation of DefaultWizardStep.
 */
public class SampleForkedWizardStep  extends DefaultWizardStep {
	SampleObject myObject;

	public SampleForkedWizardStep(String title, String label, boolean optional){
		super(title,label,optional);
	}
	
	public Object getCurrentStepInfo(){
		if(myObject == null)
			myObject = new SampleObject();
		// addExtra skips names already present, so repeated reads record this step only once.
		myObject.addExtra(this.getName());
		return myObject;
	}

	public void setPreviousStepInfo(Object objectParam){
		if(objectParam != null)
			myObject = (SampleObject) objectParam;
		
	}

}
