/*
 * Posts a copy-style configuration action in the background, handing cfgActionPost the source file
 * name plus the new name and description, with the save-active flag false. When it completes,
 * isPostDone judges the result for the action and the panel refreshes only when it reports
 * success. The finally block turns the glass pane off whatever happens.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;

class CUPCfgCopyWorker extends SwingWorker
{

    CUPCfgCopyWorker(CUPCfgPanel cfgPanel, String action, String fileName, String newName, String newDesp)
    {
        this.cfgPanel = cfgPanel;
        this.action = action;
        cfgName = fileName;
        newFileName = newName;
        newFileDesp = newDesp;
    }

    public Object construct()
    {
        return cfgPanel.panel.cfgActionPost(action, cfgName, newFileName, newFileDesp, false);
    }

    public void finished()
    {
        boolean done;
        try
        {
            done = cfgPanel.panel.isPostDone(getValue(), action);
            if(done)
                cfgPanel.panel.refresh();
        }
        finally
        {
            ((SwitchAdminContextIf)cfgPanel.panel.getContext()).enableGlassPane(false);
        }
    }

    private final CUPCfgPanel cfgPanel;
    private final String action;
    private final String cfgName;
    private final String newFileName;
    private final String newFileDesp;
}
