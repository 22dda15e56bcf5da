package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

import java.awt.Component;

/**
 * Renders a GUI part according to the permission that the access context gives it.
 */
public interface UIContextRenderer extends ContextAwareEntity {

    Component getComponent();

    UIPermission getPermission();

    /**
     * Checks the permission in the current context, renders the part with it and follows later
     * changes of the context.
     */
    void beforeActive();

    /**
     * Stops following the context.
     */
    void afterDeactive();

    /**
     * Renders the part with the permission of the current context.
     */
    void render();

    void render(Context context);

    Object checkAccess(Context context);
}
