/*
 * Dialog built on BOkCancelDialog that shows an admin domain's current name and lets the user type
 * a new one, which the caller reads through getNewName. createMainPanel adds a read-only row for
 * the current name and an editable row for the new name. The editable field gets a document that
 * checks text against a name pattern and caps its length. The field is then filled with the
 * current name and fully selected.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.ad.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;

public class ADRenameDialog extends BOkCancelDialog {

	private String currentName;
	private BTextField nameTextField;
	
	public ADRenameDialog(Frame owner, String name) 
	{
		super(owner, true, "Rename Admin Domain", 350, 150, false);
		currentName = name;
	}
	
    protected BPanel createMainPanel() throws Exception
    {
        BPanel panel = super.createMainPanel();
        
        JLabel label = new JLabel("Current Admin Domain Name");
        JLabel currentNameField = new JLabel(currentName);
        currentNameField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        
        panel.add(label, BPanel.LABEL_CONSTRAINTS);
        panel.add(currentNameField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        label = new JLabel("Enter new name");
        nameTextField = new BTextField(20);
        // the new name must start with a letter, followed by letters, digits or "_"
        BBasicDocument nameDocument = new BBasicDocument(nameTextField) 
        {
            // Null or empty text counts as valid, so the field can be cleared. Otherwise the whole
            // text must match: "ab_1" passes, but "1ab" and "a-b" fail.
            public boolean isValid(String text) 
            {
            	boolean valid = true;
                if (text != null && text.length() != 0) 
                {
                    return Pattern.matches("[A-Za-z][A-Za-z0-9_]*", text);
                }
                return valid;
            }
        };
		nameDocument.setLimit(63);// limit the length to 63
        // The document is installed before setText, so the current name is placed into the
        // checked, length-limited document.
        nameTextField.setDocument(nameDocument);      
        nameTextField.setText(currentName);
        nameTextField.setHelpText(ResourceManager.getString("ADBasicInfoStep.AD_Name_Info_Text"));
        // select the whole name when it comes to the new name text field.
        nameTextField.selectAll();
        
        panel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(label, BPanel.LABEL_CONSTRAINTS);
        panel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        return panel;       
    }
    
    public String getNewName()
    {
    	// nameTextField is created only in createMainPanel, so this must run after the panel is
    	// built. If the user edited nothing, it returns the unchanged current name.
    	return nameTextField.getText();
    }
}
