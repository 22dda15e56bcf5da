package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.RefreshController;

/**
 * The refreshers of the port admin's GigE tab (IP interfaces, routes and tunnels of a GigE port),
 * modelled on FCRGuiRefreshController; the port admin stops and destroys them when it closes.
 */
public class GigETabGuiRefreshController extends RefreshController {

    private static GigETabGuiRefreshController m_instance = new GigETabGuiRefreshController();

    public static GigETabGuiRefreshController getInstance() {
        return m_instance;
    }

    private GigETabGuiRefreshController() {
    }
}
