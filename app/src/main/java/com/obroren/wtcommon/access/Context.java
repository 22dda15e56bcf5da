package com.obroren.wtcommon.access;

/**
 * A context that decides the access of entities and tells its listeners when it changes.
 */
public interface Context {

    String getName();

    /**
     * Returns the access of the entity in this context (a UIPermission for GUI parts).
     */
    Object checkAccess(ContextAwareEntity entity);

    void addContextChangeListener(ContextListener listener);

    void removeContextChangeListener(ContextListener listener);
}
