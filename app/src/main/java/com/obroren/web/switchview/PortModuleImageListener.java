/*
 * Receives the notice a PortModuleImageModel posts after loadImages accepts names.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface PortModuleImageListener extends EventListener
{
    void modelChanged(PortModuleImageEvent e);
}
