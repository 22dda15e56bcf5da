package com.obroren.wtcommon.access;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;

/**
 * The admin domain that the session works in. Changing it asks the switch (session.html) and
 * takes the session info it answers with.
 */
public class ADContext extends AbstractContext {

    private final SessionContext session;

    public ADContext(SessionContext session) {
        this.session = session;
    }

    public String getName() {
        return "ADContext";
    }

    public Object checkAccess(ContextAwareEntity entity) {
        return null;
    }

    public String getADName() {
        return session.getADName();
    }

    public int getADId() {
        return session.getADNumber();
    }

    /**
     * Changes to the admin domain of the given id, or, with an id below 0, of the given name.
     */
    public void changeADContext(String adName, int adId) throws SecureSANException {
        session.updateSession(SecureSANManager.getInstance().changeADContext(adName, adId));
        fireContextChanged();
    }
}
