package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SampleSelectionStep is a sample implementation of AbstractWizardStep.  It uses 
 * JCheckBoxes to accept user input for which the wizard behavior is conditional.  
 * The step can be used to implement a forked wizard, as demonstration how to implement AbstractWizardStep.
 */
public class SampleSelectionStep extends AbstractWizardStep
	implements ItemListener  {

	//user selection variables;
	JCheckBox box1 = null;
	JCheckBox box2 = null;
	SampleObject myObject;
	DefaultWizardStep choice2;
	DefaultWizardStep choice1;
	
	public SampleSelectionStep(WizardDlg dialog, String title, String description) {
		
		super(dialog,title, description );			// must call super first
			
		//set default layout
		setLayout(new GridBagLayout());
		JPanel contentPane1, contentPane2, contentPane3;
		contentPane1 = new JPanel(new GridBagLayout());
		contentPane2 = new JPanel(new GridBagLayout());
		contentPane3 = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 1;

		gbc.insets = new Insets(5, 10, 5, 10);
		box1 = new JCheckBox("Selection 1");

		JLabel desText = new JLabel();
		Dimension d = new Dimension(170, 17);
		desText.setVisible(true);
		desText.setPreferredSize(d);
		contentPane1.add(desText, gbc);

		desText.setText("Please select at least one: ");
		// A component has only one parent, so this add moves desText out of contentPane1.
		add(desText, gbc);

		gbc.gridy = 2;
		add(contentPane2, gbc);
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridy = 3;
		add(contentPane3, gbc);

		//box 1
		box1 = new JCheckBox("Selection 1");
		box1.addItemListener(this);
		contentPane2.add(box1, gbc);

		//Box2
		box2 = new JCheckBox("Selection 2");
		box2.setVisible(true);
		box2.addItemListener(this);
		contentPane3.add(box2, gbc);
	
	}

	/**
	 * Inserts a forked step after this one for each selected choice.
	 */
	public void preNextStep()throws ValidationError {
		// based on the user input, add or remove additional steps
		getWizardDlg().removeStep(choice1);
		// Both earlier forked steps are removed first, so pressing Next again after going back
		// leaves at most one step per ticked box.
		getWizardDlg().removeStep(choice2);

		if(box1.isSelected()){
			// A fresh step is built on every Next press.
			choice1 = new SampleForkedWizardStep("Step for choice 1",
				"This step is added when you choose options 1" ,false);
			getWizardDlg().insertStep(choice1, SampleSelectionStep.this);
		}
		if(box2.isSelected()){
			choice2 = new  SampleForkedWizardStep("Step for choice 2",
				"This step is added when you choose options 2" ,false);
			getWizardDlg().insertStep(choice2, SampleSelectionStep.this);
		}
		
	}

	/**
	 * handle the item changed event, it does the following:
	 * 1. enable next button if one of the choices has been selected.
	 * 2. remove the information for deselected choices.
	 */
	public void itemStateChanged(ItemEvent e){
		// Next is enabled only while at least one box is ticked.
		if (box1.isSelected() || box2.isSelected())
			setNextButtonEnabled(true);
		else
			setNextButtonEnabled(false);

		// Remove the step info from extra param if user deselect one choice
		if( !box1.isSelected() && myObject != null && choice1 != null)
			myObject.removeExtra(choice1.getName());
		if(!box2.isSelected() && myObject != null && choice2 != null)
			myObject.removeExtra(choice2.getName());

		// getWizardDlg() is used here without a null check, so this step must be built with a
		// dialog.
		getWizardDlg().stepStatusChanged(SampleSelectionStep.this);
	}
	
	/**
	 * determine the selection based on the choice you made.
	 */
	public int getSelection() {
		// 0 means both boxes and 1 means only the first; 2 is also returned when neither box is
		// ticked.
		if (box1.isSelected() && box2.isSelected())
			return 0;
		else if (box1.isSelected())
			return 1;
		else 
			return 2;
	}
	
	
	//return the information about current step
	public Object getCurrentStepInfo(){
		if(myObject == null)
			myObject = new SampleObject();
		// The selection is written into the object received from the previous step, next to the
		// user name.
		myObject.setSelection(this.getSelection());
		return myObject;
	}

	/**
	 * save the previous step information.
	 */
	public void setPreviousStepInfo(Object objectParam){
		if(objectParam != null)
			myObject = (SampleObject) objectParam;
	}

}
