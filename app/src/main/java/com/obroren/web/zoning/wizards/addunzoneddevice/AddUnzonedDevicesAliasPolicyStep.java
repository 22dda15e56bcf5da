/*
 * Lets the user decide how the selected devices are grouped: into a new named alias, into existing
 * aliases, or with no alias at all. The radio buttons drive alias_policy through actionPerformed.
 * setPreviousStepInfo receives the shared AddUnzonedDevicesRequest and restores the choice by
 * simulating a click. preNextStep validates a new alias name, tells the wizard dialog how to
 * adjust its steps, and writes the policy and name back into the request, which getCurrentStepInfo
 * passes on. theRequest must be set by setPreviousStepInfo before preNextStep runs, since
 * preNextStep writes into it.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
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

public class AddUnzonedDevicesAliasPolicyStep extends AbstractWizardStep
        implements ActionListener, ZoneConstants, AddUnzonedDevicesWizardConstants {
    /**
     * The same request object is received from the previous step and returned by
     * getCurrentStepInfo. It is assigned only in setPreviousStepInfo.
     */
    AddUnzonedDevicesRequest theRequest;

    /**
     * The trimmed text is stored in the request for every policy, but it is only validated for
     * policy 0. Choosing policy 1 or 2 clears it, so those policies normally store an empty name.
     */
    JTextField newAliasField = new JTextField();

    // 0 = new alias, 1 = existing alias(es), 2 = no alias
    int alias_policy = -1;
    /**
     * The three buttons share one ButtonGroup, so only one is selected at a time. Their action
     * commands "NEW", "OLD" and "NO" map to policies 0, 1 and 2.
     */
    JRadioButton btnNewAlias = new JRadioButton("Create a new alias: ");
    JRadioButton btnOldAlias = new JRadioButton("Add to exising alias(es).");
    JRadioButton btnNoAlias = new JRadioButton("Do not use alias.");

    public AddUnzonedDevicesAliasPolicyStep(WizardDlg wizDlg) {
        super(wizDlg,
              "Step 3 - Choose Aliases",
              "Step 3 - Choose Aliases");
        setLayout(new BorderLayout());

        JPanel headerPanel = new JPanel();
        JTextArea label = new JTextArea(
                "You could use alias to group all selected devices to add to zones. " +
                "Please select one of the following approaches. " +
                "You could create a new alias to include all selected devices and then " +
                "add this alias into some zone(s). " +
                "Or you could add selected devices to existing alias(es), which should have " +
                "been zoned already. " +
                "Or you could skip alias completely and add devices to zone directly.\n");
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setBackground(new JLabel().getBackground());

        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(label, BorderLayout.CENTER);

        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(new GridLayout(3, 1));
        JPanel newAliasPanel = new JPanel();
        JPanel oldAliasPanel = new JPanel();
        JPanel noAliasPanel = new JPanel();

        btnNewAlias.addActionListener(this);
        btnNewAlias.setActionCommand("NEW");

        btnOldAlias.addActionListener(this);
        btnOldAlias.setActionCommand("OLD");

        btnNoAlias.addActionListener(this);
        btnNoAlias.setActionCommand("NO");

        // Giving all three buttons the same preferred size keeps the items placed after them lined
        // up across the rows.
        btnNewAlias.setPreferredSize(btnOldAlias.getPreferredSize());
        btnNoAlias.setPreferredSize(btnOldAlias.getPreferredSize());

        ButtonGroup group = new ButtonGroup();
        group.add(btnNewAlias);
        group.add(btnOldAlias);
        group.add(btnNoAlias);

        // setSelected does not fire an ActionEvent, so actionPerformed is not called here and the
        // matching policy has to be set by hand.
        btnNewAlias.setSelected(true);
        alias_policy = 0;

        // This empty label is sized like the text field so the third row, laid out by the JPanel's
        // default FlowLayout, has the same width as the others.
        JLabel dummyLabel = new JLabel();
        newAliasField.setPreferredSize(new Dimension(250, 23));
        dummyLabel.setPreferredSize(newAliasField.getPreferredSize());

        JLabel oldAliasLabel = new JLabel("(Aliases to be identified in the next step.)");
        oldAliasLabel.setPreferredSize(newAliasField.getPreferredSize());


        newAliasPanel.add(btnNewAlias);
        newAliasPanel.add(newAliasField);
        oldAliasPanel.add(btnOldAlias);
        oldAliasPanel.add(oldAliasLabel);
        noAliasPanel.add(btnNoAlias);
        noAliasPanel.add(dummyLabel);

        selectPanel.add(newAliasPanel);
        selectPanel.add(oldAliasPanel);
        selectPanel.add(noAliasPanel);

        add(headerPanel, BorderLayout.NORTH);
        add(selectPanel, BorderLayout.CENTER);
    }

    /**
     * "NEW" sets policy 0 and enables the name field. "OLD" sets 1 and "NO" sets 2; both clear,
     * disable and grey the field. Any other command changes nothing.
     */
    public void actionPerformed(ActionEvent aet) {
        String action = aet.getActionCommand();

        if (action.equals("NEW")) {
            alias_policy = 0;
            btnNewAlias.setSelected(true);
            newAliasField.setEnabled(true);
            newAliasField.setBackground(Color.WHITE);
        } else if (action.equals("OLD")) {
            alias_policy = 1;
            btnOldAlias.setSelected(true);
            newAliasField.setText("");
            newAliasField.setEnabled(false);
            newAliasField.setBackground(Color.LIGHT_GRAY);
        } else if (action.equals("NO")) {
            alias_policy = 2;
            btnNoAlias.setSelected(true);
            newAliasField.setText("");
            newAliasField.setEnabled(false);
            newAliasField.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Runs before the wizard leaves this step. A thrown ValidationError carries the message, this
     * step and the name field.
     */
    public void preNextStep() throws ValidationError {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        String aliasStr = newAliasField.getText().trim();

        // Existing aliases need no name check, and the dialog's steps are adjusted with 4, whereas
        // policies 0 and 2 use 6.
        if (alias_policy == 1) {
            ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(4);
        } else {

            if (alias_policy == 0) {
                // A negative code from validateName marks a bad name, and getNameErrorMessage
                // turns that code into a resource key.
                int retCode = ZoningElement.validateName(aliasStr);
                if (retCode < 0) {
                    String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));
                    throw new ValidationError(errMsg, this, newAliasField);
                }

                // The name must not clash with any existing fabric element. Anything other than
                // "VALID" is a type tag; an unlisted tag still throws, but with an empty message.
                String errMsg = fabric.validateAllFabricElements(aliasStr);
                if (!"VALID".equals(errMsg)) {
                    String displayMsg = "";

                    if ("ALIAS".equals(errMsg)) {
                        displayMsg = res.getString("ALIAS_ALREADY_EXSITS");
                    } else if ("ZONE".equals(errMsg)) {
                        displayMsg = res.getString("ZONE_ALREADY_EXSITS");
                    } else if ("QUICKLOOP".equals(errMsg)) {
                        displayMsg = res.getString("QL_ALREADY_EXSITS");
                    } else if ("FA".equals(errMsg)) {
                        displayMsg = res.getString("FA_ALREADY_EXSITS");
                    }else if ("CONFIG".equals(errMsg)) {
                        displayMsg = res.getString("CFG_ALREADY_EXSITS");
                    }

                    throw new ValidationError(displayMsg, this, newAliasField);
                }
            }

            ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(6);
        }

        // Reached only when validation passed.
        theRequest.setAliasPolicy(alias_policy);
        theRequest.setNewAlias(aliasStr);
    }

    public Object getCurrentStepInfo() {return theRequest;}

    /**
     * doClick fires actionPerformed, so the policy field and the text field state follow the
     * request. For policy 0 the name is restored after the click because the click enables the
     * field. Any other value falls back to a new alias with an empty name.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        theRequest = (AddUnzonedDevicesRequest) previousInfo;

        switch (theRequest.getAliasPolicy()) {
            case 0:
                btnNewAlias.doClick();
                newAliasField.setText(theRequest.getNewAliasName());
                break;
            case 1:
                btnOldAlias.doClick();
                break;
            case 2:
                btnNoAlias.doClick();
                break;
            default:
                btnNewAlias.doClick();
                newAliasField.setText("");
        }
    }
}
