package com.obroren.wtcommon.access;

import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.UIPermission;

import java.util.Map;

/**
 * The access context of the session: the session itself, its admin domain, the switch's modes and
 * the user's role. It gives each GUI part its permission and tells the registered parts when the
 * session or admin domain changes.
 */
public class AccessContext extends AbstractContext implements ContextListener {

    private final SessionContext sessionContext;
    private final ADContext adContext;
    private final ModeContext modeContext;
    private final RBACContext rbacContext;

    public AccessContext(Map session) {
        sessionContext = new SessionContext(session);
        adContext = new ADContext(sessionContext);
        modeContext = new ModeContext(sessionContext);
        rbacContext = new RBACContext(sessionContext);
        sessionContext.addContextChangeListener(this);
    }

    public String getName() {
        return "AccessContext";
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public ADContext getADContext() {
        return adContext;
    }

    public ModeContext getModeContext() {
        return modeContext;
    }

    public RBACContext getRBACContext() {
        return rbacContext;
    }

    /**
     * The user's role permission, marked with whether the EGM licence is there.
     */
    public Object checkAccess(ContextAwareEntity entity) {
        UIPermission perm = (UIPermission) rbacContext.checkAccess(entity);
        return new UIPermission(perm.getType(), !modeContext.isModeOn(EMMode.WTWithoutEGMLicense));
    }

    /**
     * The session changed: the GUI parts are rendered anew.
     */
    public void contextChanged(ContextEvent evt) {
        fireContextChanged();
    }
}
