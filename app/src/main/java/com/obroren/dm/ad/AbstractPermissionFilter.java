package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

/**
 * Base for permission filters: a concrete class supplies only getPermission, and isModifiable is
 * derived from it.
 */
public abstract class AbstractPermissionFilter implements PermissionFilter {
    
    /**
     * Abstract method to get the Permission for the given component and context 
     * that must be defined by the concrete PermissionFilter.   
     * @param component
     * @param context
     * @return the permission for the component in the given context
     */
    public abstract Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException;
    
    
    /* (non-Javadoc)
     * @see com.obroren.dm.ad.PermissionFilter#isModifiable(com.obroren.wtcommon.access.ContextAwareEntity, com.obroren.wtcommon.access.SessionContext)
     */
    public boolean isModifiable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
        // Any permission other than MODIFY, including null, yields false.
        return (getPermission(component, context) == Permission.MODIFY);
    }


    /* (non-Javadoc)
     * @see com.obroren.dm.ad.PermissionFilter#isViewable(com.obroren.wtcommon.access.ContextAwareEntity, com.obroren.wtcommon.access.SessionContext)
     */
    public boolean isViewable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
        Permission permission = getPermission(component, context);
        return (permission == Permission.VIEW || permission == Permission.MODIFY);
    }

}
