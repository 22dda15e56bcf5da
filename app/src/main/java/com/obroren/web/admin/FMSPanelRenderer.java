/*
 * Applies access permissions to the FMS panel's controls. The three render entry points all funnel
 * into renderView, which picks an enable flag and tooltip text for the permission type. Full
 * access leaves enabled states alone, while read-only and no access disable both buttons, every
 * mode register and the checkbox. No access also clears their selection and empties the code page
 * and device state text. Every control, plus the renderer's own component, then gets the tooltip
 * attached.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.web.admin.FiconCUPPanel.FMSPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

class FMSPanelRenderer extends AbstractUIContextRenderer {
    FMSPanelRenderer(FMSPanel fmsPanel, Component comp, String uniqueID)
    {
        super(comp, uniqueID);
        this.fmsPanel = fmsPanel;
    }

    /**
     * The state change listener hooks are empty, so this renderer acts only when one of its render
     * methods is called.
     */
    public void addStateChangeListener() {}

    public void removeStateChangeListener() {}

    public void renderReadOnlyView()
    {
        renderView(PermissionType.ReadOnly);
    }

    public void renderNoAccessView()
    {
        renderView(PermissionType.NoAccess);
    }

    public void renderFullAccessView()
    {
        renderView(PermissionType.FullAccess);
    }

    /**
     * The filter-needed view does nothing, leaving all controls as they were.
     */
    public void renderFilterNeededView() {}

    private void renderView(PermissionType type)
    {
        boolean enable = false;
        String tip = "";
        // An unmatched type keeps enable false and tip empty. It then falls into the restricted
        // branch below, disabling controls while attaching an empty tooltip.
        if(type == PermissionType.FullAccess)
        {
            enable = true;
            tip = DefaultUIContextRenderer.FullAccess_Tip;
        } else
        if(type == PermissionType.NoAccess)
        {
            enable = false;
            tip = DefaultUIContextRenderer.NoAccess_Tip;
        } else
        if(type == PermissionType.ReadOnly)
        {
            enable = false;
            tip = DefaultUIContextRenderer.ReadOnly_Tip;
        }
        // Full access never calls setEnabled(true), so controls keep whatever enabled state other
        // code gave them.
        if(type != PermissionType.FullAccess)
        {
            fmsPanel.enableButton.setEnabled(enable);
            fmsPanel.disableButton.setEnabled(enable);
            for(int i = 0; i < fmsPanel.modeRegs.length; i++)
                fmsPanel.modeRegs[i].setEnabled(enable);

            fmsPanel.devRoutChb.setEnabled(enable);
        }
        if(type == PermissionType.NoAccess)
        {
            fmsPanel.enableButton.setSelected(false);
            fmsPanel.disableButton.setSelected(false);
            for(int i = 0; i < fmsPanel.modeRegs.length; i++)
                fmsPanel.modeRegs[i].setSelected(false);

            fmsPanel.devRoutChb.setSelected(false);
            fmsPanel.codePage.setText("");
            fmsPanel.deviceState.setText("");
        }
        DefaultUIContextRenderer.attachPermissionInToolTip(fmsPanel.enableButton, tip);
        DefaultUIContextRenderer.attachPermissionInToolTip(fmsPanel.disableButton, tip);
        DefaultUIContextRenderer.attachPermissionInToolTip(fmsPanel.devRoutChb, tip);
        DefaultUIContextRenderer.attachPermissionInToolTip(fmsPanel.codePage, tip);
        DefaultUIContextRenderer.attachPermissionInToolTip(fmsPanel.deviceState, tip);
        for(int i = 0; i < fmsPanel.modeRegs.length; i++)
            DefaultUIContextRenderer.attachPermissionInToolTip(fmsPanel.modeRegs[i], tip);

        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
    }

    private final FMSPanel fmsPanel;
}
