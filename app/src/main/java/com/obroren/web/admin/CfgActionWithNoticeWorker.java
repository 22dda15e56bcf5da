/*
 * Posts a configuration action with no new name or description, adding a save flag taken from a
 * notice panel, then refreshes the owner when isPostDone accepts the result. The flow is the same
 * as CfgActionRenameWorker's, and the finally block disables the glass pane on every outcome.
 */
package com.obroren.web.admin;

import com.obroren.util.SwingWorker;

/** Posts a configuration action, optionally saving the active configuration. */
class CfgActionWithNoticeWorker extends SwingWorker {

    private final FiconCUPPanel.CUPCfgPanel cfgPanel;
    private final String action;
    private final String cfgName;
    private final FiconCUPPanel.NoticePanel activePanel;

    CfgActionWithNoticeWorker(FiconCUPPanel.CUPCfgPanel cfgPanel, String action,
            String cfgName, FiconCUPPanel.NoticePanel activePanel) {
        this.cfgPanel = cfgPanel;
        this.action = action;
        this.cfgName = cfgName;
        this.activePanel = activePanel;
    }

    @Override
    public Object construct() {
        // isSaveActive() is read when construct() runs, not when the worker is built, so the
        // panel's state at that moment decides the flag.
        return this.cfgPanel.owner.cfgActionPost(this.action, this.cfgName, null, null,
                this.activePanel.isSaveActive());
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
