package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.DefaultTextStep;

import java.awt.Dimension;

/**
 * SampleConfirmationStep is a sample implementation of DefaultTextStep that
 * gets info from the previous step and generates text to confirm the choices
 * the customer made.
 */
public class SampleConfirmationStep extends DefaultTextStep {
	SampleObject myObject;
	public  SampleConfirmationStep(String title, String text, String description){
		super(title, text,description);
		setPreferredSize( new Dimension(400, 300));
	}
	
	public SampleConfirmationStep(String title, String text) {
		super(title, text);
	}
	
	public Object getCurrentStepInfo(){
		return myObject;
	}

	/**
	 * A null argument clears myObject and keeps the current text; an argument of any type other
	 * than SampleObject throws ClassCastException.
	 */
	public void setPreviousStepInfo(Object o){
		myObject = (SampleObject) o;
		if(myObject != null)
			getCustomText().setText(myObject.confirmation());
	}

}
