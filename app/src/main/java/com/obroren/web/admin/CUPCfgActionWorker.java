/*
 * Posts a configuration action for a named file in the background through cfgActionPost, with no
 * new name or description and the save-active flag fixed at false. When it completes, isPostDone
 * checks the result, the panel refreshes on success, and a finally block turns the glass pane off
 * on every path.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;

class CUPCfgActionWorker extends SwingWorker
{

    CUPCfgActionWorker(CUPCfgPanel cfgPanel, String action, String fileName)
    {
        this.cfgPanel = cfgPanel;
        this.action = action;
        cfgName = fileName;
    }

    public Object construct()
    {
        return cfgPanel.panel.cfgActionPost(action, cfgName, null, null, false);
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
}
