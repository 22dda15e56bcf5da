/*
 * Posts a configuration action on one named file with no new name, no description and the save
 * flag false. Otherwise it runs like CfgActionRenameWorker: it refreshes only when isPostDone
 * returns true and always disables the glass pane.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

/** Posts a configuration action on the named file. */
class CfgActionWorker extends SwingWorker {

    private final FiconCUPPanel.CUPCfgPanel cfgPanel;
    private final String action;
    private final String cfgName;

    CfgActionWorker(FiconCUPPanel.CUPCfgPanel cfgPanel, String action, String cfgName) {
        this.cfgPanel = cfgPanel;
        this.action = action;
        this.cfgName = cfgName;
    }

    @Override
    public Object construct() {
        // The two nulls are the new name and description slots, which only the rename worker
        // fills.
        return this.cfgPanel.owner.cfgActionPost(this.action, this.cfgName, null, null,
                false);
    }

    @Override
    public void finished() {
        try {
            if (this.cfgPanel.owner.isPostDone(getValue(), this.action)) {
                this.cfgPanel.owner.refresh();
            }
        } finally {
            ((SwitchAdminContextIf) this.cfgPanel.owner.getContext()).enableGlassPane(false);
        }
    }
}
