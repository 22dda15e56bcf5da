package com.obroren.wtcommon.access;

import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;

/**
 * Role-based access: the signed-in user's role decides the permission. The role "user" may only
 * look (read-only); every other role has full access.
 */
public class RBACContext extends AbstractContext {

    private final SessionContext session;

    public RBACContext(SessionContext session) {
        this.session = session;
    }

    public String getName() {
        return "RBACContext";
    }

    public Object checkAccess(ContextAwareEntity entity) {
        String role = session.getUserRole() == null ? null : session.getUserRole().getStringValue();
        if (role == null) {
            return new UIPermission(PermissionType.NoAccess);
        }
        return new UIPermission("user".equalsIgnoreCase(role) ? PermissionType.ReadOnly : PermissionType.FullAccess);
    }
}
