/*
 * Collects the admin domain's name and number in two text fields and copies them to and from the
 * inherited adminDomain. setPreviousStepInfo fills the fields from it, using -1 for "no number".
 * validateInput checks the trimmed text for format, range, reserved names and clashes with the
 * admin domains ADConfig returns. preNextStep runs that check, then writes the name, number and
 * auto-name flag back.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JLabel;

/**
 * First step of the Create Admin Domain wizard: the new admin domain's name and, optionally, its
 * number (1..254). Without a number the switch picks the lowest free one; without a name it is
 * "AD" followed by the number.
 */
public class ADBasicInfoStep extends AdminDomainWizardStep {

    private static final String TITLE = "General";

    /** The help text of the name field. */
    public static final String AD_Name_Info_Text = ResourceManager.getString("ADBasicInfoStep.AD_Name_Info_Text");

    private BTextField nameField;
    private BTextField idField;

    public ADBasicInfoStep(WizardDlg wizard) {
        super(wizard, TITLE);
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(6, 12, 6, 12);
        gc.anchor = GridBagConstraints.WEST;

        nameField = new BTextField(25);
        nameField.setName("ADName");
        nameField.setHelpText(AD_Name_Info_Text);
        idField = new BTextField(5);
        idField.setName("ADId");
        idField.setHelpText("1 to " + ADConfig.MAX_AD_ID + "; leave empty to take the lowest free number.");

        gc.gridx = 0;
        gc.gridy = 0;
        add(new JLabel("Admin Domain Name"), gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        add(nameField, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        add(new JLabel("Admin Domain ID"), gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        add(idField, gc);
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 2;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        // The note spans both columns and takes all spare height, so the two fields stay at the
        // top of the step.
        add(new JLabel("<html>" + AD_Name_Info_Text + "<br>Leave the ID empty to take the lowest free number.</html>"), gc);
    }

    public void setPreviousStepInfo(Object info) {
        super.setPreviousStepInfo(info);
        if (adminDomain != null) {
            nameField.setText(adminDomain.getName());
            // An id of -1 means no number was chosen, so the field is left empty.
            idField.setText(adminDomain.getId() == -1 ? "" : String.valueOf(adminDomain.getId()));
        }
    }

    public void validateInput() throws ValidationError {
        super.validateInput();
        String name = nameField.getText().trim();
        String idText = idField.getText().trim();
        if (name.length() == 0 && idText.length() == 0) {
            throw new ValidationError("Enter an Admin Domain name or ID.", this, nameField);
        }
        int id = -1;
        if (idText.length() != 0) {
            try {
                id = Integer.parseInt(idText);
            } catch (NumberFormatException e) {
                // -2 marks text that is not an int, overflow included, so the range check below
                // rejects it with the same message, e.g. "12a" or "99999999999".
                id = -2;
            }
            if (id < 1 || id > ADConfig.MAX_AD_ID) {
                throw new ValidationError("The Admin Domain ID must be a number from 1 to " + ADConfig.MAX_AD_ID + ".",
                    this, idField);
            }
        }
        if (name.length() != 0) {
            // The name must start with a letter, may go on with letters, digits and underscores,
            // and has at most 63 characters, e.g. "1st" fails.
            if (name.length() > 63 || !Pattern.matches("[A-Za-z][A-Za-z0-9_]*", name)) {
                throw new ValidationError("Invalid Admin Domain name. " + AD_Name_Info_Text, this, nameField);
            }
            // "AD<n>" names admin domain n and no other
            if (Pattern.matches("(?i)AD[0-9]+", name) && !new BigInteger(name.substring(2)).equals(BigInteger.valueOf(id))) {
                // BigInteger copes with digit strings too long for an int, and the match ignores
                // case. With id 7, "ad07" passes because 07 equals 7. "AD5" fails with id 3, and
                // also with an empty id, since -1 never equals a number.
                throw new ValidationError("The name " + name + " is reserved for the Admin Domain with ID "
                    + new BigInteger(name.substring(2)) + ".", this, nameField);
            }
        }
        try {
            // Names are compared ignoring case, and the first clash found, by name or by number,
            // throws.
            List ads = ADConfig.getInstance().getAdminDomains();
            for (Iterator i = ads.iterator(); i.hasNext();) {
                AD ad = (AD) i.next();
                if (name.length() != 0 && ad.getName().equalsIgnoreCase(name)) {
                    throw new ValidationError("Admin Domain " + name + " already exists.", this, nameField);
                }
                if (id != -1 && ad.getId() == id) {
                    throw new ValidationError("Admin Domain ID " + id + " is in use by " + ad.getName() + ".", this, idField);
                }
            }
        } catch (ValidationError e) {
            // Rethrown as is, so the generic catch below does not replace the specific message.
            throw e;
        } catch (Exception e) {
            // Any failure to read the list blocks the step; no field is given to focus.
            throw new ValidationError("Unable to read the Admin Domains: " + e.getMessage(), this, null);
        }
    }

    public void preNextStep() throws ValidationError {
        super.preNextStep();
        // Validating first means the parseInt below sees only empty text or a number in range.
        validateInput();
        String name = nameField.getText().trim();
        String idText = idField.getText().trim();
        adminDomain.setId(idText.length() == 0 ? -1 : Integer.parseInt(idText));
        adminDomain.setName(name);
        // An empty name is stored as is, with the flag telling later steps it is to be assigned.
        adminDomain.setNameAutoAssigned(name.length() == 0);
    }
}
