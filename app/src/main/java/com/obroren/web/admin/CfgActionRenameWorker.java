/*
 * Posts a configuration action that carries a new file name and description, then refreshes the
 * owner when the post succeeds. construct() hands the five values to the owner's cfgActionPost and
 * returns its result. finished() passes that result and the action to isPostDone, and calls
 * refresh only when isPostDone returns true.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

/** Posts a configuration action with a new file name and description. */
class CfgActionRenameWorker extends SwingWorker {

    private final FiconCUPPanel.CUPCfgPanel cfgPanel;
    private final String action;
    private final String cfgName;
    private final String newFileName;
    private final String newFileDesp;

    CfgActionRenameWorker(FiconCUPPanel.CUPCfgPanel cfgPanel, String action, String cfgName,
            String nfname, String nfdesp) {
        this.cfgPanel = cfgPanel;
        this.action = action;
        this.cfgName = cfgName;
        this.newFileName = nfname;
        this.newFileDesp = nfdesp;
    }

    @Override
    public Object construct() {
        // The final false is the save flag that CfgActionWithNoticeWorker fills from its notice
        // panel; a rename always sends false.
        return this.cfgPanel.owner.cfgActionPost(this.action, this.cfgName,
                this.newFileName, this.newFileDesp, false);
    }

    @Override
    public void finished() {
        // The finally block disables the context's glass pane even when isPostDone or refresh
        // throws, so the pane is not left on.
        try {
            if (this.cfgPanel.owner.isPostDone(getValue(), this.action)) {
                this.cfgPanel.owner.refresh();
            }
        } finally {
            ((SwitchAdminContextIf) this.cfgPanel.owner.getContext()).enableGlassPane(false);
        }
    }
}
