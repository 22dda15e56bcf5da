/*
 * Callback for views and windows that update when a FanModel changes.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface FanListener extends EventListener {
    public void modelChanged(FanEvent e);
}
