/*
 * Callback for objects that redraw when an HaModel changes.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface HaListener extends EventListener {
    void modelChanged(HaEvent e);
}
