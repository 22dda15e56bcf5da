package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Allow user to specify a prefix that will be used when user aliases the selected device ports.
 * The prefix will help improve productivity of device aliasing.
 * For example, if selected device ports all have the similar name structure (e.g. host_01, host_02, host_03, Raid_01, Raid_02, etc),
 * we can just use prefix host_ or Raid_ and allows user to concentrate on the last digit instead of typing the entire device name
 * again and again.
 */

public class DefineDeviceAliasPrefixStep extends AbstractWizardStep implements ActionListener, ZoneConstants, DefineDeviceAliasWizardConstants{
    String prefix;
    DefineDeviceAliasRequest theRequest;
    JTextField prefixField = new JTextField();
    boolean usePrefix = false;
    JRadioButton btnNoPrefix = new JRadioButton("Do not use prefix");
    JRadioButton btnUsePrefix = new JRadioButton("Use prefix: ");
    public DefineDeviceAliasPrefixStep(WizardDlg parent){
        super(parent, "Step 2 - Define Device Alias Prefix", "Step 2 - Define Device Alias Prefix");
        setLayout(new BorderLayout());
        JPanel labelPanel = new JPanel();
        // create instruction text
        JTextArea info = new JTextArea(
            "\n" +
            "If you are using a prefix for the selected device ports, " +
            "please click on radio button \"Use prefix\"" +
            " and enter the prefix in the field next to it. " +
            "The prefix will be pre-filled when you enter the alias in next step.\n\n\n"
        );
        info.setLineWrap(true);
        info.setWrapStyleWord(true);
        info.setEditable(false);
        info.setBackground(new JLabel().getBackground());
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(info, BorderLayout.CENTER);

        // specify prefix
        JPanel prefixPanel = new JPanel();
        prefixPanel.setLayout(new GridLayout(2, 1));
        JPanel pp1 = new JPanel();
        JPanel pp2 = new JPanel();
        // create radio buttons
        btnNoPrefix.addActionListener(this);
        btnUsePrefix.addActionListener(this);
        // Both buttons get the same size so the two grid rows line up.
        btnUsePrefix.setPreferredSize(btnNoPrefix.getPreferredSize());
        ButtonGroup bGrp = new ButtonGroup();
        bGrp.add(btnNoPrefix);
        bGrp.add(btnUsePrefix);
        // Must run after the listeners are added. The click fires actionPerformed, which starts
        // the step with the field disabled and greyed and usePrefix false.
        btnNoPrefix.doClick();
        pp1.add(btnUsePrefix);
        pp1.add(prefixField);
        prefixField.setPreferredSize(new Dimension(150, 23));
        JLabel padding = new JLabel();
        // The padding matches the field's size so the no-prefix row is as wide as the prefix row.
        padding.setPreferredSize(prefixField.getPreferredSize());
        pp2.add(btnNoPrefix);
        pp2.add(padding);
        prefixPanel.add(pp2);
        prefixPanel.add(pp1);
        add(labelPanel, BorderLayout.NORTH);
        add(prefixPanel, BorderLayout.CENTER);
    }

    /**
     * Dispatches on the action command, which defaults to the button text. Changing a button label
     * keeps both sides in step only because each side reads getText. Choosing no prefix also
     * erases any typed prefix.
     */
    public void actionPerformed(ActionEvent e){
        String cmd = e.getActionCommand();
        if(cmd.equals(btnNoPrefix.getText())){
            usePrefix = false;
            btnNoPrefix.setSelected(true);
            prefixField.setText("");
            prefixField.setEnabled(false);
            prefixField.setBackground(Color.LIGHT_GRAY);
        }else if(cmd.equals(btnUsePrefix.getText())){
            usePrefix = true;
            btnUsePrefix.setSelected(true);
            prefixField.setEnabled(true);
            prefixField.setBackground(Color.WHITE);
        }
    }
    /**
     * Without a prefix the request's prefix is reset to empty. theRequest comes from
     * setPreviousStepInfo, which must run before this.
     */
    public void preNextStep() throws ValidationError{
        if(!usePrefix){
            theRequest.setPrefix("");
            return;
        }
        prefix = prefixField.getText();
        final ResourceBundle resource = ZoneAdministration.getInstance().getResource();
        int nameStatus = ZoningElement.validateName(prefix);
        // A negative status marks an invalid name and maps to a resource-bundle message key.
        if (nameStatus  < 0){
            String msg = resource.getString(ZoningElement.getNameErrorMessage(nameStatus));
            // Focus moves to the field before the error is raised so the user lands on the bad
            // input.
            prefixField.requestFocus();
            throw new ValidationError(msg, this, prefixField);
        }
        theRequest.setPrefix(prefix);
    }
    public Object getCurrentStepInfo() {
        return theRequest;
    }

    public void setPreviousStepInfo(Object obj) {
        theRequest  = (DefineDeviceAliasRequest)obj;
    }
}
