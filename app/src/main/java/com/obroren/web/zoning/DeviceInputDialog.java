/*
 * Dialog that collects a quick loop name and an ALPA value and, when getInputs accepts them,
 * builds one ALPA zone member from the two. Both text fields send their key events to the dialog
 * itself. After a successful getInputs, callers read the result through getInputALPA or
 * getInputZoneMember.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DeviceInputDialog extends ZoningOtherElementInputDialog
{
    private ALPA input;
    private JTextField qlTextField;
    private IntTextField alpaTextField;

    public DeviceInputDialog(Frame parent, String title)
    {
        super(parent, title);
        input = null;
        addComponent(new ZLabel("Quick Loop"), 11, 7, 6, 18, 4);
        addComponent(new ZLabel("ALPA"), 11, 45, 6, 15, 4);
        qlTextField = new JTextField();
        qlTextField.addKeyListener(this);
        alpaTextField = new IntTextField(5, 2, 16);
        alpaTextField.addKeyListener(this);
        qlTextField.setBackground(Color.white);
        alpaTextField.setBackground(Color.white);
        addComponent(qlTextField, 11, 25, 6, 19, 4);
        addComponent(alpaTextField, 11, 64, 6, 8, 4);
        addComponent(buttons[0], 24, 22, 6, 20, 4);
        addComponent(buttons[1], 24, 42, 6, 20, 4);
    }

    public boolean getInputs()
    {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        String qloop = qlTextField.getText();
        String alpa = alpaTextField.getText();
        // A field that is blank or holds only whitespace is rejected before any parsing, and focus
        // goes back to the quick loop field.
        if (qloop == null || alpa == null || qloop.trim().length() == 0 || alpa.trim().length() == 0)
        {
            JOptionPane.showMessageDialog(parent, res.getString("INVALID_DEVICE"));
            qlTextField.requestFocus();
            return false;
        }
        // Only the quick loop part is checked as a name, and a negative code selects which message
        // key is shown.
        int retCode = ZoningElement.validateName(qloop);
        if (retCode < 0)
        {
            JOptionPane.showMessageDialog(parent, res.getString(ZoningElement.getNameErrorMessage(retCode)));
            qlTextField.requestFocus();
            return false;
        }
        try
        {
            // The two parts are joined as name[alpa], so loop1 and 3 give loop1[3], and any parse
            // error is shown with its own message.
            input = ALPA.fromString(qloop + "[" + alpa + "]");
        }
        catch (IllegalArgumentException iae)
        {
            JOptionPane.showMessageDialog(parent, iae.getMessage());
            qlTextField.requestFocus();
            return false;
        }
        return true;
    }

    public ALPA getInputALPA()
    {
        return input;
    }

    public ZoneMember getInputZoneMember()
    {
        return input;
    }
}
