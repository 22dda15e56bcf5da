/*
 * Posts an action for a named configuration together with a new file name and description, with
 * the final flag false, and refreshes the owner when isPostDone accepts the result; the glass pane
 * is cleared either way.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

/**
 * Post a configuration action with a new file name and description.
 */
class CUPCfgRenameWorker extends SwingWorker {
    private final FiconCUPPanel.CUPCfgPanel owner;
    private final String action;
    private final String cfgName;
    private final String newFileName;
    private final String newFileDesp;
    
    CUPCfgRenameWorker (FiconCUPPanel.CUPCfgPanel owner, String action, String cfgName,
                         String newFileName, String newFileDesp) {
        this.owner = owner;
        this.action = action;
        this.cfgName = cfgName;
        this.newFileName = newFileName;
        this.newFileDesp = newFileDesp;
    }
    
    public Object construct() {
        // The two new values fill the arguments that the other configuration workers pass as null.
        return owner.owner.cfgActionPost (action, cfgName, newFileName, newFileDesp, false);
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
