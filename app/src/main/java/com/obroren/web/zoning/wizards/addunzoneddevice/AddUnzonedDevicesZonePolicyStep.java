/*
 * Lets the user decide whether the selected devices go into a new named zone or into existing
 * zones. It follows the alias step's pattern: radio buttons set zone_policy, setPreviousStepInfo
 * restores the choice from the shared AddUnzonedDevicesRequest by simulated clicks, and
 * preNextStep validates and stores the result. A new zone name is checked against naming rules,
 * against existing fabric element names, and against the new alias name already held in the
 * request. That makes the alias step's data a precondition for this step.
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

public class AddUnzonedDevicesZonePolicyStep extends AbstractWizardStep
        implements ActionListener, ZoneConstants, AddUnzonedDevicesWizardConstants {

    /**
     * Set only by setPreviousStepInfo, and returned unchanged by getCurrentStepInfo.
     */
    AddUnzonedDevicesRequest theRequest;

    JTextField newZoneField = new JTextField();
    // 3 = new zone, 4 = existing zone(s)
    int zone_policy = -1;
    JRadioButton btnNewZone = new JRadioButton("Create a new Zone: ");
    JRadioButton btnOldZone = new JRadioButton("Add to exising Zone(s).");

    public AddUnzonedDevicesZonePolicyStep(WizardDlg wizDlg) {
        super(wizDlg,
              "Step 4 - Choose Zones",
              "Step 4 - Choose Zones");
        setLayout(new BorderLayout());

        JPanel headerPanel = new JPanel();
        JTextArea label = new JTextArea(
                "\nPlease select one of the following approaches to zone " +
                "the selected devices together. Enter the new zone name if you need to create " +
                "a new zone. Or you could choose to " +
                "add these devices to existing zone(s).\n\n\n");
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setBackground(new JLabel().getBackground());

        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(label, BorderLayout.CENTER);

        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(new GridLayout(2, 1));
        JPanel newZonePanel = new JPanel();
        JPanel oldZonePanel = new JPanel();

        btnNewZone.addActionListener(this);
        btnNewZone.setActionCommand("NEW");

        btnOldZone.addActionListener(this);
        btnOldZone.setActionCommand("OLD");

        // Matching the button widths aligns the name field with the label in the second row.
        btnNewZone.setPreferredSize(btnOldZone.getPreferredSize());

        ButtonGroup group = new ButtonGroup();
        group.add(btnNewZone);
        group.add(btnOldZone);

        // No ActionEvent fires from setSelected, so the policy is set directly.
        btnNewZone.setSelected(true);
        zone_policy = 3;

        JLabel oldZoneLabel = new JLabel("(Zones to be identified in the next step)");
        newZoneField.setPreferredSize(new Dimension(250, 23));
        oldZoneLabel.setPreferredSize(newZoneField.getPreferredSize());


        newZonePanel.add(btnNewZone);
        newZonePanel.add(newZoneField);
        oldZonePanel.add(btnOldZone);
        oldZonePanel.add(oldZoneLabel);

        selectPanel.add(newZonePanel);
        selectPanel.add(oldZonePanel);

        add(headerPanel, BorderLayout.NORTH);
        add(selectPanel, BorderLayout.CENTER);

    }

    /**
     * "NEW" sets policy 3 and enables the name field. "OLD" sets 4 and clears, disables and greys
     * the field.
     */
    public void actionPerformed(ActionEvent aet) {
        String action = aet.getActionCommand();

        if (action.equals("NEW")) {
            zone_policy = 3;
            btnNewZone.setSelected(true);
            newZoneField.setEnabled(true);
            newZoneField.setBackground(Color.WHITE);
        } else if (action.equals("OLD")) {
            zone_policy = 4;
            btnOldZone.setSelected(true);
            newZoneField.setText("");
            newZoneField.setEnabled(false);
            newZoneField.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Only policy 3 is validated. Policy 4 just adjusts the dialog's steps with 3, while a valid
     * new zone adjusts them with 5.
     */
    public void preNextStep() throws ValidationError {

        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        String zoneStr = newZoneField.getText().trim();

        if (zone_policy == 3) {

            // A negative code means the name breaks the naming rules, and it is mapped to a
            // resource message key.
            int retCode = ZoningElement.validateName(zoneStr);
            if (retCode < 0) {
                String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));
                throw new ValidationError(errMsg, this, newZoneField);
            }

            // Any result other than "VALID" names the kind of element that already uses the name.
            // An unlisted kind still throws, with an empty message.
            String errMsg = fabric.validateAllFabricElements(zoneStr);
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
                } else if ("CONFIG".equals(errMsg)) {
                    displayMsg = res.getString("CFG_ALREADY_EXSITS");
                }

                throw new ValidationError(displayMsg, this, newZoneField);
            }

            // the new zone must not reuse the name chosen for the new alias
            if ((theRequest.getNewAliasName()).equals(zoneStr.trim())) {
                // Example: alias "hostA" and zone input " hostA " trim to the same name, giving
                // the message "\"hostA\" duplicate name".
                errMsg = "\"" + zoneStr.trim() + "\"" + " duplicate name";
                throw new ValidationError(errMsg, this, newZoneField);
            }

            ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(5);
        } else if (zone_policy == 4) {

            ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(3);

        }

        // For policy 4 the cleared field makes the stored zone name normally empty.
        theRequest.setZonePolicy(zone_policy);
        theRequest.setNewZone(zoneStr);
    }

    public Object getCurrentStepInfo() {
        return theRequest;
    }

    /**
     * doClick runs actionPerformed, keeping zone_policy and the field state in step with the
     * request. For policy 3 the name is restored after the click. Any other value defaults to a
     * new zone with an empty name.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        theRequest = (AddUnzonedDevicesRequest) previousInfo;

        switch(theRequest.getZonePolicy()) {
            case 3:
                btnNewZone.doClick();
                newZoneField.setText(theRequest.getNewZoneName());
                break;
            case 4:
                btnOldZone.doClick();
                break;
            default:
                btnNewZone.doClick();
                newZoneField.setText("");
        }
    }
}
