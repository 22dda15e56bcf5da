/*
 * Posts an action for a named configuration, with no new name or description, passing the
 * NoticePanel's save-active choice as the final flag, and refreshes the owner once isPostDone
 * accepts the result.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

/**
 * Handle all other simple commands.
 */
class CUPCfgPostWorker extends SwingWorker {
    private final FiconCUPPanel.CUPCfgPanel owner;
    private final String action;
    private final String cfgName;
    private final FiconCUPPanel.NoticePanel activePanel;
    CUPCfgPostWorker (FiconCUPPanel.CUPCfgPanel owner, String action, String cfgName,
                      FiconCUPPanel.NoticePanel activePanel) {
        this.owner = owner;
        this.action = action;
        this.cfgName = cfgName;
        this.activePanel = activePanel;
    }
    
    public Object construct() {
        // isSaveActive is read when construct runs, not when the worker is created.
        return owner.owner.cfgActionPost (action, cfgName, null, null,
                                    activePanel.isSaveActive());
    }
    public void finished() {
        try {
            if (owner.owner.isPostDone (getValue(), action)) {
                owner.owner.refresh();
            }
        } finally {
            ((SwitchAdminContextIf)owner.owner.getContext()).enableGlassPane (false);
        }
    }
}
