/*
 * Posts an action for one named CUP configuration with no new name or description and a false
 * flag, refreshing the owner once isPostDone accepts the result.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

/**
 * Handle all other simple commands.
 */
class CUPCfgActionWorker extends SwingWorker {
    private final FiconCUPPanel.CUPCfgPanel owner;
    private final String action;
    private final String cfgName;
    
    CUPCfgActionWorker (FiconCUPPanel.CUPCfgPanel owner, String action, String cfgName) {
        this.owner = owner;
        this.action = action;
        this.cfgName = cfgName;
    }
    
    public Object construct() {
        return owner.owner.cfgActionPost (action, cfgName, null, null, false);
    }
    public void finished() {
        // The finally block clears the glass pane even if isPostDone or refresh throws.
        try {
            if (owner.owner.isPostDone (getValue(), action)) {
                owner.owner.refresh();
            }
        } finally {
            ((SwitchAdminContextIf)owner.owner.getContext()).enableGlassPane (false);
        }
    }
}
