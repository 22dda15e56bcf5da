/*
 * Applet entry point of the switch administration module. init stores the layered pane for static
 * access, and when the "tab" parameter is "Ports" it sends the browser to the port admin page. It
 * then installs a MainPanel as the content pane and passes it the platform's hardware
 * capabilities. stop finishes the panel, and destroy stops the panel clock, the FC tab refreshers
 * and the port and FCIP singletons. The redirect runs on a separate thread that shows the new page
 * and then hides the applet.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JApplet;
import javax.swing.JLayeredPane;

/**
 * The SwitchAdminApplet class...Main applet
 * creates a MainPanel and contains it as content pane
 * 
 */
public class SwitchAdminApplet extends WTApplet {
    MainPanel mainPanel;
    /**
     * Static, so it holds the pane of the most recently initialized applet and is null before any
     * init.
     */
    private static JLayeredPane m_layeredPane = null;
    private JApplet context = null;

    /**
     * Create the switchadmin applet module
     */
    public SwitchAdminApplet() {
        super(WTModule.SwitchAdmin);
    }

    @Override
    public void init() {
        super.init();
        setSwitchAdminLayeredPane();
        context = this;
        // The match ignores case. The redirect only starts a thread, so init still goes on to
        // build the main panel.
        final String tabParam = context.getParameter("tab");
        if ("Ports".equalsIgnoreCase(tabParam)) {
            redirectToPortAdminApplet();
        }
        mainPanel = new MainPanel(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        GUIServices.getInstance().setTopLevelParent(this);
        // A failure while reading hardware capabilities is printed and dropped, so the panel still
        // shows.
        try {
            mainPanel.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
        } catch (final Exception e) {
            Debug.printTrace(e);
        }
    }

    public void redirectToPortAdminApplet() {
        try {
            final SecureSANManager ssm = SecureSANManager.getInstance();
            final String encodedAuthenticationHeader =
                    ssm.getAuthorizationHeader() + "=" +
                            URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
            final String slotNum = context.getParameter("slot");
            final String portNum = context.getParameter("port");
            String redirectPage = "portadmin.html?task=GetPortInfo&taskParameters=slot:" + slotNum +
                    ";port:" + portNum + ";";
            if (encodedAuthenticationHeader != null) {
                redirectPage = redirectPage + "&" +
                        encodedAuthenticationHeader;
            }
            final URL codebase = getCodeBase();
            final StringBuffer buffer = new StringBuffer();
            int httpPort = codebase.getPort();
            // getPort returns -1 when the codebase has no explicit port, so the protocol's default
            // (80 for http) is used instead.
            if (httpPort <= 0) {
                httpPort = codebase.getDefaultPort();
            }
            buffer.append(codebase.getProtocol()).append("://").append(codebase.getHost()).append(":")
                    .append(httpPort).append("/").append(redirectPage);
            final URL redirectURL = new URL(buffer.toString());
            final Thread mainThread = new showDocumentThread(this, redirectURL, "_parent");
            mainThread.start();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        // mainPanel is created in init, and stop finishes it before the base class stops.
        mainPanel.finish();
        super.stop();
    }

    /**
     * Destroys the applet.
     */
    @Override
    public void destroy() {
        Debug.print("Destroy SwitchAdminApplet " + this);
        super.destroy();
        // The checks skip stopping the clock when the panel or its clock was never created.
        if (mainPanel != null && mainPanel.clock != null) {
            mainPanel.clock.stop();
        }
        // Runs after super.destroy and stops every FC tab refresher before the port and FCIP
        // singletons are cleared.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        PortSplitPane.clearInstance();
        FCIPSplitPane.clearInstance();
        PortController.clearInstance();
        Debug.print("Deregister SwitchAdminApplet from License Handler");

    }

    // Keeps the applet's layered pane for static access.
    private void setSwitchAdminLayeredPane() {
        m_layeredPane = getLayeredPane();
    }

    /**
     * Getter for the SwitchAdmin applet's layeredPane.
     *
     * @return JLayeredPane for the SwitchAdmin applet.
     */
    public static JLayeredPane getSwitchAdminLayeredPane() {
        return m_layeredPane;
    }

    /**
     * Performs the showDocument call on a separate thread and then hides the applet.
     */
    private static class showDocumentThread extends Thread {
        private URL url;
        private String target;
        private final SwitchAdminApplet applet;

        /**
         * Construct it.
         * 
         * @param applet the applet whose context shows the document
         * @param url the document to show
         * @param target the target frame
         */
        public showDocumentThread(final SwitchAdminApplet applet, final URL url, final String target) {
            this.applet = applet;
            this.url = url;
            this.target = target;
        }

        /**
         * Run method gets called by Thread start().
         */
        @Override
        public void run() {
            // showDocument runs on this thread, not the caller's, and opens the page in the
            // "_parent" frame; the applet is hidden only after that call returns.
            applet.context.getAppletContext().showDocument(url, target);
            applet.context.setVisible(false);
        }
    }
}
