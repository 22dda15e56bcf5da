/*
 * Receives context changes; AccessContext listens to its SessionContext this way and passes each
 * change on.
 */
package com.obroren.wtcommon.access;

import java.util.EventListener;

public interface ContextListener extends EventListener {

    void contextChanged(ContextEvent evt);
}
