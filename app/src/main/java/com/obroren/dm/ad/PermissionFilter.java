package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

/**
 * Decides whether a component may be viewed or modified in a session context.
 */
public interface PermissionFilter {
    boolean isModifiable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException;

    boolean isViewable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException;
}
