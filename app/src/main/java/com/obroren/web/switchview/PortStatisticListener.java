/*
 * Callback that takes a PortStatisticEvent whenever its source reports a change.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface PortStatisticListener extends EventListener
{
    void modelChanged(PortStatisticEvent e);
}
