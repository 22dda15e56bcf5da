/*
 * Asks the user for one line of text, optionally prefilled, and accepts it only if it passes a
 * general name check and then the owning page's own check. A caller runs getInputs to validate and
 * reads the text back with getInputString.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class StringInputDialog extends ZoningInputDialog {

    private String      input     = null;
    private JTextField  textField = new JTextField();
    private TabPage     page      = null;
    
    public StringInputDialog(Frame parent, String title, String fieldTitle,
                             TabPage page) {
    	this(parent, title, fieldTitle, "", page);
    }

    // install an initial text
    public StringInputDialog(Frame parent, String title, String fieldTitle,
                             String defaultText, TabPage page) {
        super(parent, title);
        addComponent(new ZLabel(fieldTitle), 10,  22, 4, 40, 4);
        addComponent(textField,              14,  22, 6, 40, 4);
        addComponent(buttons[0],             24,  22, 6, 20, 4);
        addComponent(buttons[1],             24,  42, 6, 20, 4);
        textField.addKeyListener(this);
        textField.setBackground(Color.white);
        textField.setText(defaultText);
        if(defaultText != null && !defaultText.equals("")) {
        	textField.selectAll();
        }
        this.page = page;
    }

    /**
     * Returns true only if validateName gives 0 and the page accepts the text; otherwise an error
     * is shown, or the page decides, and false comes back.
     */
    public boolean getInputs() {
        // validate the entered name
        input = textField.getText();
        int retCode = ZoningElement.validateName(input);
        if (retCode != 0) {
        	JOptionPane.showMessageDialog(this,
        			res.getString(ZoningElement.getNameErrorMessage(retCode)),
        			"Invalid Name",
        			JOptionPane.ERROR_MESSAGE);
            textField.requestFocus();
            return false;
        }
        return page.validateTextInput(input);
    }

    /**
     * Null until getInputs has run once.
     */
    public String getInputString() {
        return input;
    }
}
