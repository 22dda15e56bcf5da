package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told when a loop command (diagnostics, LIP, bypass, enable) is chosen on a loop port.
 */
public interface PortLoopCmdListener extends EventListener {
    public void actionPerformed(PortLoopCmdEvent e);
}
