/*
 * Asks the user for one name and checks it in two stages. The constructor lays out a label and
 * text field, a separator and the button panel. The field's document limits what can be typed, and
 * which document is used depends on the fabric mode and the page's fabric. When getInputs runs, it
 * reads the text into input, checks it with ZoningElement.validateName and then with the page's
 * validateTextInput, and getInputString returns whatever getInputs last read.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Input dialog
 */
public class StringInputDialog extends ZoningInputDialog {
  /**
   * Null until getInputs first runs; it is then overwritten on every call, even when that call
   * rejects the text.
   */
  private String input = null;
  private BTextField textField = new BTextField();
  /**
   * Used for the fabric capability check when choosing the document and for the final
   * validateTextInput check.
   */
  private TabPage page = null;

  /**
   * Passes an empty initial text, so initialize leaves the field empty and selects nothing.
   */
  public StringInputDialog(Frame parent, String title, String message, TabPage page) {
    this(parent, title, message, "", page);
  }

  public StringInputDialog(Frame parent, String title, String message, String input, TabPage page) {
    super(parent, title);
    // The main panel is added with BOTH fill and weight 1.0, so it stretches with the dialog.
    getContentPane().setLayout(new GridBagLayout());
    this.page = page;
    
    GridBagConstraints gbc1 = new GridBagConstraints();

    // main panel
    JPanel mainPanel = new BPanel();

    GridBagConstraints mainGbc = new GridBagConstraints();
    // The same constraints are reused for all three children, and REMAINDER puts each one on its
    // own row.
    mainGbc.fill = mainGbc.BOTH;
    mainGbc.gridwidth = mainGbc.REMAINDER;
    mainGbc.weightx = 1.0;
    mainGbc.weighty = 1.0;

    // input panel
    mainPanel.add(createInputPanel(message), mainGbc);

    // separator between user input and buttons
    mainGbc.weighty = 0.0;
    // By this point weighty is 0, so the separator and buttons keep their natural height and the
    // input panel takes the extra vertical space.
    mainPanel.add(new JSeparator(JSeparator.HORIZONTAL), mainGbc);

    // add ok/cancel button panel
    mainPanel.add(createButtonPanel(), mainGbc);


    // add the panel
    gbc1 = new GridBagConstraints();
    gbc1.fill = gbc1.BOTH;
    gbc1.gridwidth = gbc1.REMAINDER;
    gbc1.weightx = 1.0;
    gbc1.weighty = 1.0;
    getContentPane().add(mainPanel, gbc1);

    // initialize other things
    initialize(input);
  }

  ///////////////////////////////////////////////////////////
  // ZoningInputDialog methods
  ///////////////////////////////////////////////////////////

    @Override
    public boolean getInputs() {
      // The name rules run first. A nonzero code shows its message, gives focus back to the field
      // and returns false, and the page check is reached only when the code is 0.
      input = textField.getText();
      int rv = ZoningElement.validateName(input);
      if (rv != 0) {
        JOptionPane.showMessageDialog(this, res.getString(ZoningElement.getNameErrorMessage(rv)), "Invalid Name", JOptionPane.ERROR_MESSAGE);
        textField.requestFocus();
        return false;
      }
      return page.validateTextInput(input);
    }

    /**
     * This method returns the input string after user's confirmation by
     * clicking 'OK' button or hitting the 'Return' key
     *
     * @return String   The input string after user's confirmation of input;
     */
    public String getInputString() {
        return input;
    }

    ///////////////////////////////////////////////////////////
    // protected/private methods
    ///////////////////////////////////////////////////////////

    /**
     * Create a panel containing UI elements to accept user's input
     */

    private JPanel createInputPanel(String message){
        JPanel panel = new BPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	GridBagConstraints gbc = new GridBagConstraints();

	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(5,5,5,5);
        String label = null;
        BBasicDocument bbdoc = null;

        
        // If any of the three listed modes is on, ZoneElementDocument is used. Otherwise a fabric
        // that is not peer-zone-alias capable gets a plain BBasicDocument, and the rest get the
        // enhanced document, which also allows a leading digit.
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) ||
                AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)||
                AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
        	bbdoc = new ZoneElementDocument(textField);
            label = message + " should start with an alphabet and may contain alpha-numeric characters, dash (-),underscore (_), caret (^) and dollar ($) character. The maximum length is 64.";
        } else if(!page.getFabric().isPeerZoneAliasCapable()) {
            bbdoc = new BBasicDocument(textField);
            label = message + " should start with an alphabet and may contain alpha-numeric characters and underscore (_) character. The maximum length is 64.";
        } else{
            bbdoc = new EnhancedZoneElementDocument(textField);
            label = message + " should start with an alphabet or digit and may contain alpha-numeric characters, dash(-), caret(^), dollar($) and underscore (_) character. The maximum length is 64.";
        }
        textField.setDocument(bbdoc);
	// The limit is set on the same document instance now attached to the field, and it matches the
	// 64 stated in each help label.
	bbdoc.setLimit(64);
        textField.setHelpText(label);
        
	// The row is the label at weight 0, then the field with RELATIVE width and weight 1.0 taking
	// the spare width, then glue with REMAINDER to end the row.
	panel.add(new ZLabel(message), gbc);    

	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.weightx = 1.0;
	panel.add(textField, gbc);

	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;    
	panel.add(javax.swing.Box.createHorizontalGlue(), gbc);

	return panel;
    }

    //////////////////////////////////////////////////////////
    // inner class ZoneElementDocument
    //////////////////////////////////////////////////////////

    class ZoneElementDocument extends BBasicDocument {
    public ZoneElementDocument(BTextField textField) {
        super(textField);
    }

    /**
     * Null or empty text passes, so the field can be cleared. Otherwise the first character must
     * be a letter, so "zone_1" passes and "1zone" fails.
     */
    public boolean isValid(String b) {

        //string is valid when it is blank or null
        if ((b == null) || (b.length() == 0))
            return true;

        return Pattern.matches("[A-Za-z][A-Za-z0-9-_^$\\s]*", b);
        }
    }

    class EnhancedZoneElementDocument extends BBasicDocument {
    public EnhancedZoneElementDocument(BTextField textField) {
        super(textField);
    }

    /**
     * Null or empty text passes, as in ZoneElementDocument, but the first character may also be a
     * digit, so "1zone" is accepted here.
     */
    public boolean isValid(String b) {

        //string is valid when it is blank or null
        if ((b == null) || (b.length() == 0))
            return true;

            // a leading digit is allowed as well
            return Pattern.matches("[A-Za-z0-9][A-Za-z0-9-_^$\\$\\^\\s]*", b);
    }
    }
    ///////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////

    /**
     * This private method initializes this class with parameters passed from
     * the constructor
     *
     * @param input the initial text of the input field
     */

     private void initialize(String input) {
        // The dialog itself receives the field's key events.
        textField.addKeyListener(this);
        textField.setBackground(Color.white);
        textField.setText(input);
        // Non-empty initial text is selected so that typing replaces it.
        if((input!=null) && !input.equals(""))
	    textField.selectAll();
        setSize(250, 120);
    }
}
