/*
 * Callback for views that redraw when a FabricWatchModel changes.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface FabricWatchListener extends EventListener {
    public void modelChanged(FabricWatchEvent e);
}
