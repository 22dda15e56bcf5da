/*
 * Runs a configuration action for a named file off the event thread through cfgActionPost, passing
 * no new name or description and the notice panel's save-active setting. When it completes,
 * isPostDone judges the result for that action, and the panel refreshes only when it reports
 * success.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;
import com.obroren.web.admin.FiconCUPPanel.CUPCfgPanel;
import com.obroren.web.admin.FiconCUPPanel.NoticePanel;

class CUPCfgActionWithPanelWorker extends SwingWorker
{

    CUPCfgActionWithPanelWorker(CUPCfgPanel cfgPanel, String action, String fileName, NoticePanel active)
    {
        this.cfgPanel = cfgPanel;
        this.action = action;
        cfgName = fileName;
        activePanel = active;
    }

    public Object construct()
    {
        return cfgPanel.panel.cfgActionPost(action, cfgName, null, null, activePanel.isSaveActive());
    }

    public void finished()
    {
        boolean done;
        // The finally turns the glass pane off even if isPostDone or refresh throws, so it is
        // never left on after the action ends.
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
    private final NoticePanel activePanel;
}
