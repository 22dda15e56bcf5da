/*
 * Base frame for port detail windows. The constructor is protected and leaves all three parsers
 * null, so subclasses must set them. Each setVisible(true) registers the parsers with the shared
 * Parser so they receive parse events. this_windowClosing unregisters them; hiding alone does not.
 */
package com.obroren.web.switchview;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class GbicWindow extends JFrame {
    /**
     * Only stored for subclasses; nothing here reads it.
     */
    protected PortLoopCmdListener loopCmdListener = null;
    protected PortStatisticParser portStatParser = null;
    protected PortGbicParser portGbicParser = null;
    protected PortLoopParser portLoopParser = null;

    protected GbicWindow() {}

    /**
     * Shows the switch's new name in the title.
     */
    public void setSwitchName(String switchName) {
        setTitle("Port Information for " + switchName);
    }

    public PortGbicParser getPortGbicParser() {
        return portGbicParser;
    }

    public PortLoopParser getPortLoopParser() {
        return portLoopParser;
    }

    public PortStatisticParser getPortStatisticParser() {
        return portStatParser;
    }

    /**
     * The frame is shown first, then the parsers are registered.
     */
    public void setVisible(boolean vis) {
        super.setVisible(vis);
        if (vis) start();
    }

    private void start() {
        Parser.getInstance().addParseListener(portStatParser);
        Parser.getInstance().addParseListener(portGbicParser);
        Parser.getInstance().addParseListener(portLoopParser);
    }

    private void stop() {
        Parser.getInstance().removeParseListener(portStatParser);
        Parser.getInstance().removeParseListener(portGbicParser);
        Parser.getInstance().removeParseListener(portLoopParser);
    }

    protected void this_windowClosing(WindowEvent e) {
        stop();
    }
}
