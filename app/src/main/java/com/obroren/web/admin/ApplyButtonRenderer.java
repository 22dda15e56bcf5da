package com.obroren.web.admin;

import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.RBACContext;

import javax.swing.AbstractButton;

/**
 * Renderer whose permission switches to the RBAC context's answer while the upload/download tab is
 * selected.
 */
class ApplyButtonRenderer extends DefaultUIContextRenderer
{
    private final ConfigurePanel this$0;
    
    ApplyButtonRenderer(final ConfigurePanel this$0, final AbstractButton abstractButton, final String name) {
        super(abstractButton, name);
        this.this$0 = this$0;
    }
    
    public Object checkAccess(final Context context) {
        // The default answer is kept when tabPane is still null, when another tab is shown, or
        // when the context is not an AccessContext.
        UIPermission checkAccess = (UIPermission)super.checkAccess(context);
        // While the upload/download tab is shown, the permission comes from the RBAC context
        if (this.this$0.tabPane != null && this.this$0.tabPane.getSelectedComponent() == this.this$0.getUploadDownloadPanel() && context instanceof AccessContext) {
            final RBACContext rbacContext = ((AccessContext)context).getRBACContext();
            checkAccess = (UIPermission)rbacContext.checkAccess(this);
        }
        return checkAccess;
    }
}
