package com.obroren.web.ag;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;

/**
 * The Access Gateway Devices applet (agdevice.html): the AG's ports and the devices they connect,
 * in AGDeviceMainPanel, read when the applet starts.
 */
public class AccessGatewayDeviceApplet extends WTApplet {

    private AGDeviceMainPanel mainPanel;

    public AccessGatewayDeviceApplet() {
        super(WTModule.AGDevice);
    }

    public void init() {
        super.init();
        mainPanel = new AGDeviceMainPanel(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        setActivity("Reading Access Gateway devices ...", true);
        mainPanel.loadData();
        setActivity("", false);
    }

    /**
     * Shows what the applet is doing in the browser's status line (none when the Switch Explorer started it as a
     * standalone application); busy shows the wait cursor.
     */
    public void setActivity(String activity, boolean busy) {
        if (!isApplication()) {
            showStatus(activity);
        }
        if (mainPanel != null) {
            mainPanel.showProgressBar(busy);
        }
    }
}
