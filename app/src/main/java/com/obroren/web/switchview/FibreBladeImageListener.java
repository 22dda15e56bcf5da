/*
 * Callback for views that draw with the shared fibre blade images.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface FibreBladeImageListener extends EventListener {
    public void modelChanged(FibreBladeImageEvent e);
}
