/*
 * Builds a form with a user-name field and a password field, rejects input where either is empty,
 * and copies both values into the SampleObject passed between wizard steps. The dialog hands in
 * the previous step's object through setPreviousStepInfo and later reads it back through
 * getCurrentStepInfo, which writes the current field values into it first. If no object has been
 * set, a new one is created on that read.
 */
package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SampleUserInputStep extends AbstractWizardStep {

	JTextField nameTextField = null;
	JPasswordField valueTextField  = null;
	SampleObject myObject ; 

	public SampleUserInputStep(WizardDlg dialog, String title, String description) {

		super(dialog, title, description);			// must call super first

		//set default layout
		setLayout(new GridBagLayout());
		setAlignmentY(Component.TOP_ALIGNMENT);

		// Three sub-panels fill rows 1 to 3 of this panel's grid: the prompt, the name row and the
		// password row.
		JPanel contentPane1, contentPane2, contentPane3;
		contentPane1 = new JPanel(new GridBagLayout());
		contentPane2 = new JPanel(new GridBagLayout());
		contentPane3 = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 1;
		// The same gbc is reused for every row, and only gridy and insets change between adds.
		// Each change must therefore come before the add it is meant for.
		gbc.insets = new Insets(5, 0, 5, 10);

		JLabel desText = new JLabel();
		Dimension d = new Dimension(170, 17);
		desText.setVisible(true);
		desText.setPreferredSize(d);
		contentPane1.add(desText, gbc);

		desText.setText("Please input user name and password: ");
		add(contentPane1, gbc);

		gbc.gridy = 2;
		add(contentPane2, gbc);
		// Larger top and bottom insets give the password row more vertical space than the name
		// row.
		gbc.insets = new Insets(10, 0, 10, 10);
		gbc.gridy = 3;
		add(contentPane3, gbc);

		JLabel deviceTextLabel = new JLabel("User Name:");
		deviceTextLabel.setPreferredSize(new Dimension(80, 20));

		// In each row the label sits in column 0, and the field sits in column 1 with weightx 1
		// and horizontal fill. So only the field grows when the form widens.
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.SOUTH;
		contentPane2.add(deviceTextLabel, gbc2);

		nameTextField = new JTextField();
		d = new Dimension(100, 20);
		nameTextField.setPreferredSize(d);
		nameTextField.setVisible(true);

		GridBagConstraints gbc21 = new GridBagConstraints();
		gbc21.gridx = 1;
		gbc21.weightx = 1.0;
		gbc21.insets = new Insets(0, 10, 0, 10);
		gbc21.anchor = GridBagConstraints.SOUTH;
		gbc21.fill = GridBagConstraints.HORIZONTAL;
		contentPane2.add(nameTextField, gbc21);

		JLabel programText = new JLabel("Password:");
		programText.setPreferredSize(new Dimension(80, 20));
		programText.setVisible(true);
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.anchor = GridBagConstraints.SOUTH;
		contentPane3.add(programText, gbc3);

		valueTextField = new JPasswordField();
		d = new Dimension(100, 20);
		valueTextField.setPreferredSize(d);

		GridBagConstraints gbc31 = new GridBagConstraints();
		gbc31.gridx = 1;
		gbc31.weightx = 1.0;
		gbc31.insets = new Insets(0, 10, 0, 10);
		gbc31.anchor = GridBagConstraints.SOUTH;
		gbc31.fill = GridBagConstraints.HORIZONTAL;
		contentPane3.add(valueTextField, gbc31);
	
	}

	/**
	 * Rejects an empty user name or password.
	 */
	public void validateInput()throws ValidationError {
		String user = nameTextField.getText();
		// getPassword returns a char array, which is copied into a String for the length check.
		String password = new String(valueTextField.getPassword());

		// Both checks throw the same message, so validation passes only when each field holds at
		// least one character.
		if (user == null || user.length() == 0 )
			throw new ValidationError(
				"User id and/or password cannot be empty",
				SampleUserInputStep.this, this);

		if ( password == null || password.length() == 0 )
			throw new ValidationError(				
				"User id and/or password cannot be empty", 
				SampleUserInputStep.this, this);
	}

	public String getUserName(){
		return nameTextField.getText();
	}

	public String getPassword(){
		return new String(valueTextField.getPassword()); 
	}

	public Object getCurrentStepInfo(){
		if(myObject == null)
			myObject = new SampleObject();
		// The fields are read at call time, so each call overwrites the stored name and password
		// with what is typed now.
		myObject.setUserName(getUserName());
		myObject.setPassword(getPassword());
		return myObject;
	}

	public void setPreviousStepInfo(Object o){
		// A null argument is stored as well, so the next getCurrentStepInfo starts a fresh
		// SampleObject.
		myObject = (SampleObject) o;

	}


}
