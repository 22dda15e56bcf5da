package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopyZoneInfoDialog extends BOkCancelDialog implements DocumentListener {
	private static final String SINGLE_QUOTE = "'";
	private static final String COLON = ":";
	private static final String EMPTY_STRING = "";
	private static final String UNDERSCORE = "_";

	private JLabel copyLabel;
	private BTextField nameTextField;
	private String newName;
	private String toBeCopied = EMPTY_STRING;
	private String errorText = EMPTY_STRING;
	private boolean okPressed;
	private char zoneInfoType;

	public CopyZoneInfoDialog(Frame parent, String dialogTitle) throws Exception {
		super(parent, true, dialogTitle, false);
		initialize();
	}
	
	public CopyZoneInfoDialog(Frame parent, String dialogTitle, char zoneInfoType, String toBeCopied) throws Exception {
		this(parent, dialogTitle);

		this.zoneInfoType = zoneInfoType;
		this.toBeCopied = toBeCopied;
		okPressed = false;

		newName = ProgramResource.getBundle().getString("NEW_NAME");
		initTextFieldValue();
		updateLabelText();
		setSize(new Dimension(350, 150));
		
		setVisible(true);
	}
	
	
	protected void okButtonHandler(){
		okPressed = true;
		dispose();
	}//okButtonHandler

	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		
   		copyLabel = new JLabel();
		nameTextField = new BTextField(20);
		
	   	panel.add(copyLabel, BPanel.H_FILLER_CONSTRAINTS);
	   	panel.add(nameTextField, BPanel.H_FILLER_CONSTRAINTS);
		
		return panel;
	}
	
	
	private void updateLabelText(){
		String addedCaption = newName;
		
		// 1 = zone config, 2 = zone
		switch(zoneInfoType){
		case '\u0001':
			addedCaption += " zone config ";
			break;
		case '\u0002':
			addedCaption += " zone ";
			break;
		default:
			break;
		}
			
		addedCaption += (SINGLE_QUOTE + toBeCopied + SINGLE_QUOTE + COLON);
		copyLabel.setText(addedCaption);
	}//updateLabelText
	
	
	private void initTextFieldValue(){
		nameTextField.setDocument(new BBasicDocument(nameTextField));
		nameTextField.setHelpText("The new name should start with an alphabet and may contain alpha-numeric characters and underscore (_) character.");
		nameTextField.getDocument().addDocumentListener(this);
		
		generateNextPossibleName();
		
		nameTextField.selectAll();
	}//initTextFieldValue
	
	
	private boolean validateName(String name){
		Fabric fabric = ZoneAdministration.getInstance().getDocument();

		ResourceBundle res = res = ZoneAdministration.getInstance().getResource();
		errorText = EMPTY_STRING;
		
		if (name.length() == 0){
			errorText = res.getString("EMPTY_NAME");
		} else if (name.length() > 64){
			errorText = res.getString("MAX_LENGTH_EXCEEDED");
		} else if (fabric.findConfig(name) != null){
			errorText = res.getString("CFG_ALREADY_EXSITS");
		} else if (fabric.findZone(name) != null){
			errorText = res.getString("ZONE_ALREADY_EXSITS");
		} else if (fabric.findAlias(name) != null){
			errorText = res.getString("ALIAS_ALREADY_EXSITS");
		} else if (fabric.findQuickLoop(name) != null){
			errorText = res.getString("QL_ALREADY_EXSITS");
		} else if (fabric.findFabricAssistZone(name) != null){
			errorText = res.getString("FA_ALREADY_EXSITS");
		} else if (name.startsWith("d__efault__")){
			errorText = res.getString("COPY_DEFAULT_CFG");
		}
		
		return (errorText.length() == 0);
	}//validateName

	
	private void generateNextPossibleName(){
		int copyCount = 0;
		String defaultName = "CopyOf" + toBeCopied;
		StringBuffer tempName = new StringBuffer(defaultName);
		
		if (defaultName.length() < 65){
			do{
				if (copyCount > 0){
					tempName.delete(0, tempName.length());
					tempName.append(defaultName);
					tempName.append(UNDERSCORE);
					tempName.append(copyCount);
				}//if
				copyCount++;
			} while(!validateName(tempName.toString()) && tempName.length() <= 64);
		}//if	
		
		nameTextField.setText(tempName.toString());
	}//generateNextPossibleName
	
	
	public void insertUpdate(DocumentEvent e) {
		validateZoneInfoName();
	}//insertUpdate

	public void changedUpdate(DocumentEvent e) {
		//Do Nothing
	}//changedUpdate

	public void removeUpdate(DocumentEvent e) {
		validateZoneInfoName();
	}	
	
	
	private void validateZoneInfoName(){
		boolean isValidName = true;
		
		okButton.setEnabled(true);
		nameTextField.showError(false);

		isValidName = validateName(nameTextField.getText());

		if (!isValidName){
			okButton.setEnabled(false);
			nameTextField.setErrorText(errorText);

			if (isVisible()){
				nameTextField.showError(true);
			}//if
		}//if
	}//validateZoneInfoName

	
	public boolean isOkPressed(){
		return okPressed;
	}//isOkPressed

	
	public String getCopyName(){
		return nameTextField.getText();
	}//getCopyName
}
