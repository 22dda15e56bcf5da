/*
 * Dialog that lists the fabric's configurations in a combo box, with the currently enabled one
 * preselected. When getInputs runs, it records the chosen configuration so that callers can fetch
 * it with getInputConfig.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;

import javax.swing.JComboBox;

public class EnableCfgDialog extends ZoningInputDialog
{
    private JComboBox configList;
    private Configuration cfgToEnable;

    public EnableCfgDialog(Frame parent, String title)
    {
        super(parent, title);
        configList = null;
        cfgToEnable = null;
        addComponent(new ZLabel("Please select a config to enable:"), 6, 10, 6, 50, 4);
        addComponent(buttons[0], 24, 22, 6, 20, 4);
        addComponent(buttons[1], 24, 42, 6, 20, 4);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        configList = new JComboBox(fabric.getCfgArray());
        Configuration enabled = fabric.getCurrentEnabledCFG();
        configList.setSelectedItem(enabled);
        addComponent(configList, 14, 22, 6, 40, 4);
    }

    protected boolean getInputs()
    {
        // A null selection makes getInputs return false and leaves cfgToEnable null, so
        // getInputConfig then returns null.
        cfgToEnable = (Configuration)configList.getSelectedItem();
        if (cfgToEnable == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public Configuration getInputConfig()
    {
        return cfgToEnable;
    }
}
