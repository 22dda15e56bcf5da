/*
 * Callback that PortLoopModel invokes on each registered listener once changed loop data is ready.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface PortLoopListener extends EventListener {
    public void modelChanged(PortLoopEvent e);
}
