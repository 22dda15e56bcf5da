/*
 * Shows the switches of a fabric as a tree inside a host applet, keeps that tree and a switch
 * count current from fabric and switch model callbacks, and opens a browser page for a clicked
 * switch unless it is the switch the applet was served from. The constructor first registers HTTP
 * model factories and poller proxies, then builds the fabric model from a FabricInfo request, the
 * event models, the "View by" selector, the tree and the status bar, and finally starts the
 * pollers. Model factories and pollers are looked up by the applet's instance id, so setup, stop
 * and destroy all work on the same per-instance objects. Zone admin, topology and name server URLs
 * point at the selected switch when there is one, and otherwise at the code base host.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTreeListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.util.PropertiesParser;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.CenturionAlert;
import com.obroren.web.switchexplorer.gui.FabricCommandPanel;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.HelpListener;
import com.obroren.web.switchexplorer.gui.ProtocolPreferenceDialog;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.switchexplorer.gui.SwitchNodeEventListener;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.GroupSwitchModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;
import com.obroren.web.switchexplorer.model.WTSysConfig;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

public class SwitchExplorerPanel
    extends JPanel
    implements SwitchNodeEventListener, FabricModelListener,
        SwitchModelListener, ActionListener, HelpListener {
    /**
     * Logger
     */
    private static Logger logger = WTLoggerFactory.getLogger(SwitchExplorerPanel.class);

    /**
     * Factories must be registered before the GUI is built, because initFabricModel obtains its
     * fabric model from the same per-instance ModelFactory; failures inside initializeGUI are
     * logged there, so construction can finish with a partly built panel.
     */
    public SwitchExplorerPanel(SwitchExplorerApplet app) throws Exception {
        containerApplet = app;
        setActivity("Initializing user interface (factories)...");
        initFactories();
        initializeGUI();
    }

    public void setActivity(String currentActivity) {
        // Forwards progress text to the hosting applet so each setup stage is visible while it
        // runs.
        containerApplet.setActivity(currentActivity);
    }

    /**
     * From the SwitchNodeEventListener interface. <p>
     * Callback to notify that a switch node has been clicked.
     * @param swNode switch node which has been clicked
     * @return true if a new WebTools frame has been launched, false
     *         otherwise.
     */
    public boolean switchNodeClicked(SwitchNode swNode) {
        // Returns false without opening anything when the clicked node is the launch switch,
        // matched by IPv6, then WWN, then NetworkConfig, then IPv4; otherwise it opens the node's
        // page and returns true.
        String nodeipaddress = swNode.getSwitchInfo().getEthernetIP();
        String nodeipv6address = swNode.getSwitchInfo().getEthernetIPv6();
        logger.info("Clicked on switch node : Ipv4={0} and Ipv6={1}",
                    new Object[]{nodeipaddress, nodeipv6address });

        // Get the ip address that was used to launch wt either ipv4 or ipv6

        String codeBaseHost = containerApplet.getCodeBase().getHost().trim();
        
        // Resolves the code base host to a literal address so it can be compared with node
        // addresses; if resolution fails the original host string is kept and only logged.
        try {
            codeBaseHost = InetAddress.getByName(codeBaseHost).getHostAddress();
        } catch (UnknownHostException e) {
            logger.error("UnknownHostException while get the host name by IP Address {0}, exception {1}",
                         new Object[]{codeBaseHost, (Throwable) e});
        } catch (Exception e1) {
            logger.error("Unknown expection while get Host name from IP Address {0}, Exception {1}",
                         new Object[]{codeBaseHost, (Throwable) e1});
        }
        
        logger.info("Launch IP address {0}", new Object[]{codeBaseHost});

        // Check to see if the code base is launched using IPv6
        StringTokenizer st = new StringTokenizer(codeBaseHost, "[]");
        // Only a string holding a colon and both brackets is reduced to its last token, e.g.
        // "[fe80::1]" becomes "fe80::1".
        if ((codeBaseHost.contains(":") && (codeBaseHost.contains("[")))
            && (codeBaseHost.contains("]")))
            while (st.hasMoreTokens()) {
                // The last token is the bare IPv6 address.
                codeBaseHost = st.nextToken();
            }
        
        // Check whether the wt launched ip and clicked node Ip are same or not
        if (com.obroren.web.common.IPUtil.isValidIPv6Address(codeBaseHost, false)) {
            // Launched Swtich using IPv6 Address
            if ((nodeipv6address != null) && (!(nodeipv6address.equals("::")))) {
                // Valid ethernet address
                if (com.obroren.web.common.IPUtil.toCanonicalIPAddressStringDotsNDigits(nodeipv6address.trim()).equalsIgnoreCase(com.obroren.web.common.IPUtil.toCanonicalIPAddressStringDotsNDigits(codeBaseHost))) {
                    // Same Address
                    return false;
                }
                
                // Compare with the World Wide Name
                String clickedNodeWWN = swNode.getSwitchInfo().getWorldName();
                // The WWN comparison catches the launch switch when its IPv6 text differs from the
                // code base address but it is still the same switch.
                String appletStartedWWN =
                    containerApplet.getSwitchModel().getWorldName();

                if (clickedNodeWWN.equalsIgnoreCase(appletStartedWWN)) {
                    // Same switch So No WT will be launched
                    return false;
                } else {
                    logger.debug("Cliked Node WWN: {0}" + clickedNodeWWN, new Object[]{});
                    logger.debug("WT Launched Switch WWN: {0} " + appletStartedWWN, new Object[]{});
                }

            } else {
                // Valid ethernet address is null or "::"
                logger.info("In FabricInfo "
                            + "IPv6 address has the value {0} and switch Lauched using"
                            + " the IPv6 addreess {1}", new Object[]{
                                                                     nodeipv6address, codeBaseHost
                                                                     });
                // With no usable node IPv6 address, the launch switch's own NetworkConfig decides;
                // a false result means no page is opened.
                if (!(isNeedToLauchWebTools(nodeipaddress))) {
                    return false;
                }
            }

        }

        if (nodeipaddress != null) {
            // Launched using the IPv4 address
            if (!(nodeipaddress.equals("0.0.0.0"))
                && (nodeipaddress.trim().equalsIgnoreCase(codeBaseHost))) {
                // Same switch So No WT will be launched
                return false;
            }

        }

        try {
            SwitchInfo switchInfo = swNode.getSwitchInfo();
            String connectionIP = switchInfo.getConnectionIP();           
            // An IPv6 connection address would need brackets in a URL host, so the switch name is
            // used as the host instead.
            if (connectionIP.contains(":")){
            	connectionIP = switchInfo.getSwitchName(); // For IPv6 case use the switchname in the URL. 
            }
            String title = null;
            // SecuritySetting builds the URL from the WWN and host, so the protocol matches what
            // is configured for that switch.
            URL url =
                SecuritySetting.getURL(switchInfo.getWorldName(),
                                       connectionIP, "/");
            containerApplet.showURL(url);
        } catch (Exception e) {
            // A failure is only logged; the selection is still cleared and true is still returned.
            logger.error("Failed to launch the Webtools for Node IP :{0}", e,
                         new Object[]{ nodeipaddress });
        }
        // Reset the current selection
        fabricTree.setSelectionPath(null);

        // Webtools for the switch successfully launched
        return true;
    }

    public void setZALicensePresent(boolean isPresent) {
        // No effect until a command panel exists.
        if (fabricCommandPanel != null)
            fabricCommandPanel.setZALicensePresent(isPresent);
    }

    // ----------------------------------------------------------------
    // Implementation of the FabricModelListener Interface
    // ----------------------------------------------------------------

    public void fabricModelChanged(FabricModel model) {
        // Caches the model's security flag for the panel.
        if (m_isSecurityEnabled != model.isSecurityEnabled()) {
            m_isSecurityEnabled = model.isSecurityEnabled();
        }
        FabricConfiguration.getInstance().update(model);
        // Command panel URLs are rebuilt whenever the FCS value is anything but exactly "Primary",
        // including null.
        if (!("Primary".equals(model.getFCS()))) {
            updateFabricCommandPanel();
        }

        // Reset the interval time for poller
        FabricModelPoller.getInstance(containerApplet.getAppInstanceId()).resetPollInterval();
        updateSwitchCount();
    }

    /**
     * From the FabricModelListener interface. <p>
     * Callback function called when a switch is added to the fabric.
     * @param swInfo switch to be added
     */
    public void switchAdded(SwitchInfo swInfo) {
        logger
            .info("Switch Added : IP={0}, WWN={1}", new Object[]{ swInfo.getEthernetIP(),
                                                                  swInfo.getWorldName() });
        // The switch model comes from the per-instance factory keyed by WWN, so the event poller
        // and group poller share the same model object.
        SwitchModel switchModel =
            ModelFactory.getInstance(containerApplet.getAppInstanceId()).getSwitchModel(swInfo.getWorldName());
        FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchEventModel(new SwitchEventModel(switchModel));
        // Value-line switches are also polled as a group; a live group poller thread is
        // interrupted, and any exception from that is ignored.
        if (switchModel.isValueLineSwitch()) {
            GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(switchModel);
            if ((null != groupSwitchModelPollerThread)
                && (groupSwitchModelPollerThread.isAlive())) {
                try {
                    groupSwitchModelPollerThread.interrupt();
                } catch (Exception e) {
                }
            }
        }
        logger.info("Updating the switch count", new Object[]{});
        // The count is read from the tree model, so it follows what the tree now holds.
        updateSwitchCount();
    }

    /**
     * From the FabricModelListener interface. <p>
     * Callback function called when a switch is removed from the fabric.
     * @param swInfo switch to be removed
     */
    public void switchRemoved(SwitchInfo swInfo) {
        logger.info("Switch Removed Ip={0} and WWN={1}", new Object[]{
                                                                       swInfo.getEthernetIP(),
                                                                       swInfo.getWorldName()
                                                                       });
        SwitchModel switchModel =
            ModelFactory.getInstance(containerApplet.getAppInstanceId()).getSwitchModel(swInfo.getWorldName());
        // Removal from the group poller happens whatever the switch type is.
        GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(switchModel);
        updateSwitchCount();
    }

    // ----------------------------------------------------------------
    // Implementation of the SwitchModelListener Interface
    // ----------------------------------------------------------------

    public void switchModelChanged(SwitchModel model) {
        // The version is read from AdvSwitchFactory rather than from the model passed in; leading
        // and trailing spaces are trimmed before the checks.
        String firmwareVersion =
            AdvSwitchFactory.getInstance().getSwitch(false).getFosVersion().trim();

        // firmware version not available yet
        if (firmwareVersion.equalsIgnoreCase("")
            || (firmwareVersion.equalsIgnoreCase("Unmonitored")))
            return;

        // The first real version becomes the baseline. Example: baseline "Uninitialized", callback
        // "7.4.1", so the baseline becomes "7.4.1"; a later "8.0.0" differs, so the alert path
        // runs.
        if ((intialFirmwareVersion.equalsIgnoreCase("Uninitialized"))
            && (!(firmwareVersion.equalsIgnoreCase("Uninitialized")))) {
            intialFirmwareVersion = firmwareVersion;
            return;
        }

        final String alertTitle = new String(model.getSwitchName() + " - Alert");

        if (!intialFirmwareVersion.equalsIgnoreCase(firmwareVersion))
            try {
                // invokeAndWait shows the dialog on the event thread and blocks this caller; after
                // the user dismisses it the JVM exits with status -1.
                SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            String message =
                                "The firmware version has changed. \nThe application will be closed.";
                            logger.error(message, new Object[]{});
                            JOptionPane.showMessageDialog(null, message,
                                                          alertTitle,
                                                          JOptionPane.WARNING_MESSAGE);
                            System.exit(-1);
                        }
                    });
            } catch (Exception ex) {
                // Reached if the dialog could not be run, for instance when the wait is
                // interrupted; the application then keeps running.
                logger.error("Error occurred in switch model changed ", ex,
                             new Object[]{});
            }
    }

    // ----------------------------------------------------------------
    // Implementation of the ActionListener Interface
    // ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        // This listener is registered only on the "View by" combo box, so the source is always
        // that box; an unmatched choice leaves the configuration as it was, but the tree is still
        // repainted.
        JComboBox cb = (JComboBox) e.getSource();
        String selection = (String) cb.getSelectedItem();
        Configuration config = Configuration.getInstance();
        if (selection.equalsIgnoreCase("Name"))
            config.setDisplayTypeSwitchName();
        else if (selection.equalsIgnoreCase("IP"))
            config.setDisplayTypeIP();
        else if (selection.equalsIgnoreCase("WWN"))
            config.setDisplayTypeWWN();
        // Node labels read the display type from Configuration, so every node is repainted to pick
        // up the new choice.
        fabricTree.repaintAllNodes();
    }

    // ----------------------------------------------------------------
    // Implementation of the HelpListener Interface
    // ----------------------------------------------------------------

    public void showHelpMessage(String message) {
        // Running as a standalone application there is no applet status bar, so help text is
        // dropped.
        if (!containerApplet.isApplication()) {
            containerApplet.getAppletContext().showStatus(message);
        }
    }

    // ----------------------------------------------------------------
    // Implementation of the Applet Interface
    // ----------------------------------------------------------------
    public URL codeBase() {
        return containerApplet.getCodeBase();
    }

    public void start() {
    }

    /**
     * Only the group poller thread is interrupted here; models and the other pollers stay in place
     * until destroy.
     */
    public void stop() {
        stopPollers();
        CenturionAlert.resetCounter();
    }

    public void destroy() {
        // All per-instance teardown runs through cleanup.
        cleanup();
    }

    /*
     * The parameter may be missing or empty, so only the exact
     * string "true" enables 4.x mode.
     */
    private boolean is4x() {
        return containerApplet.getParameter(IS4X, "false").equalsIgnoreCase("true");
    }

    /**
     * Exceptions from interrupting the thread are logged, so stop always goes on to reset the
     * alert counter.
     */
    private void stopPollers() {
        try {
            if (groupSwitchModelPollerThread != null)
                groupSwitchModelPollerThread.interrupt();
        } catch (Exception e) {
            logger.error("Error occurred while stopping pollers", e,
                         new Object[]{});
        }
    }

    /**
     * Tolerates a fabricTree or fabricModel that was never created. Value-line models are removed
     * from the group poller before the pollers are destroyed. Configuration and ModelFactory go
     * last, after everything that used them.
     */
    private void cleanup() {
        if (fabricTree != null)
            fabricTree.destroy();
        groupSwitchModelPollerThread = null;
        // This loop is the reverse of the value-line registration done in initPollers.
        Enumeration swkeys = (fabricModel == null) ? null : fabricModel.getWWNs();
        while (swkeys != null && swkeys.hasMoreElements()) {
            SwitchInfo swInfo =
                (SwitchInfo) fabricModel.getSwitchInfo((String) swkeys.nextElement());
            SwitchModel switchModel =
                fabricModel.getSwitchModel(swInfo.getWorldName());
            if (switchModel.isValueLineSwitch()) {
                GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(switchModel);
            }
        }
        // Each poller is destroyed by instance id, so other applet instances keep their own
        // pollers.
        GroupSwitchModelPoller.destroy(containerApplet.getAppInstanceId());
        logger.debug("destroying start GroupSwitchModelPoller", new Object[]{});
        FabricModelPoller.destroy(containerApplet.getAppInstanceId());
        logger.debug("destroying exit FabricModelPoller", new Object[]{});
        FabricEventsPoller.destroy(containerApplet.getAppInstanceId());
        Configuration.destroy();
        ModelFactory.destroy(containerApplet.getAppInstanceId());

    }

    /**
     * With upfront login, the encoded authentication data is appended to the topology and name
     * server URLs as "<header>=<data>", so those pages open already authenticated.
     */
    private void updateFabricCommandPanel() {
        if (fabricCommandPanel != null) {
            try {
                SecureSANManager manager = SecureSANManager.getInstance();
                if (manager.isUpfrontLogin()) {
                    String authData =
                        URLEncoder.encode(manager.getAuthorizationData(manager.getAuthenToken()));
                    StringBuffer authQuery = new StringBuffer();
                    authQuery.append(manager.getAuthorizationHeader())
                        .append("=").append(authData);
                    fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm?"
                                                             + authQuery.toString()));
                    fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html?"
                                                       + authQuery.toString()));
                } else {
                    fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
                    fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html"));
                }
                // Secure fabrics get the secure zone admin URL, which is null when it cannot be
                // built.
                fabricCommandPanel.setZoneAdminUrl(isSecurityEnabled() ?
                                                   getSecureZoneAdminUrl() :
                                                   getZoneAdminUrl());
                fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
            } catch (MalformedURLException e) {
                logger.error("Error occurred in updating fabric command panel",
                             e, new Object[]{});
            }
        }
    }

    public boolean isTargetSwitchFcs() {
        try {
            SwitchInfo swInfo = getCurrentSwitchInfo();
            // No known switch gives false; otherwise the FCS role is compared with "Primary"
            // ignoring case.
            return (swInfo == null) ?
                false : swInfo.getFcs().equalsIgnoreCase("Primary");
        } catch (IllegalArgumentException e) {
            Debug.log.println(e.getMessage());
            return false;
        }
    }

    /**
     * A selected node takes priority; otherwise the code base host is matched against each
     * switch's ethernet IPv4, FC IP, or the address part of its IPv6 value.
     */
    private SwitchInfo getCurrentSwitchInfo() {
        if (currentSwitchNode != null)
            return currentSwitchNode.getSwitchInfo();
        try {
            logger.debug("Searching for address of :" + codeBase().getHost(),
                         new Object[]{});
            String switchIP = NetAdapter.getHostIP(codeBase().getHost());
            fabricModel.getWWNs();
            Enumeration swkeys = fabricModel.getWWNs();
            while (swkeys.hasMoreElements()) {
                String ipKey = (String) swkeys.nextElement();

                SwitchInfo swInfo =
                    (SwitchInfo) fabricModel.getSwitchInfo(ipKey);
                if (swInfo == null)
                    continue;
                // Defaults keep index 0 valid for switches without IPv6; "fe80::1/64" splits to
                // "fe80::1".
                String[] switchIPS = { "", "" };
                if (swInfo.getEthernetIPv6().length() > 0)
                    switchIPS = swInfo.getEthernetIPv6().split("/");
                if (NetAdapter.areIPEqual(swInfo.getEthernetIP(), switchIP) ||
                    NetAdapter.areIPEqual(swInfo.getFCIP(), switchIP) ||
                    NetAdapter.areIPEqual(switchIPS[0], switchIP))
                    return swInfo;
            }
            logger.error("Failed to get the currect switch node",
                         new Object[]{});
            // Thrown and caught just below, so callers see null when no switch matches, as they do
            // for any other error.
            throw new IllegalArgumentException("Failed to get current Switch Node");
        } catch (Exception e) {
            logger.error("Error getting current switch info", e,
                         new Object[]{});
        }
        return null;
    }

    /**
     * Prompts only when the current protocol is HTTPS, the target URL uses a different protocol,
     * and the preferences still ask to prompt for that host; it returns false only when the user
     * cancels.
     */
    private synchronized boolean confirmTargetProtocol(URL url) {
        SecuritySetting ss = SecuritySetting.getInstance();
        if (ss.isCurrentProtocolHTTPS() && !ss.isCurrentProtocol(url.getProtocol()) &&
            UserPreferences.shouldPromptForHTTPConnection(url.getHost())) {
            JFrame dummyFrame = new JFrame();
            dummyFrame.setSize(1, 1);
            ProtocolPreferenceDialog dialog =
                new ProtocolPreferenceDialog(null,
                                             "Secure protocol unavailable",
                                             true, "secure (https)",
                                             "nonsecure (http)");
            // center the dialog
            Rectangle r2 =
                new Rectangle(dummyFrame.getToolkit().getScreenSize());
            Dimension d2 = dialog.getSize();
            int width2 = d2.width;
            int height2 = d2.height;
            // Centers on screen, e.g. a 1920x1080 screen and a 400x200 dialog give x=760, y=440;
            // negative results from oversized dialogs are clamped to 0.
            int x2 = r2.x + ((r2.width - width2) / 2);
            int y2 = r2.y + ((r2.height - height2) / 2);
            x2 = (x2 < 0) ? 0 : x2;
            y2 = (y2 < 0) ? 0 : y2;
            dialog.setLocation(x2, y2);
            dialog.pack();
            // Tooltips are switched off while the modal dialog is open and switched back on once
            // it closes.
            ToolTipManager.sharedInstance().setEnabled(false);
            dialog.setVisible(true);
            ToolTipManager.sharedInstance().setEnabled(true);
            if (dialog.operationCancelled()) {
                return false;
            } else if (dialog.saveSetting()) {
                // Saving the choice stops future prompts for this host and records that HTTP
                // should be used.
                UserPreferences.setShouldPromptForHTTPConnection(url.getHost(),
                                                                 false);
                UserPreferences.setShouldContinueWithHTTP(url.getHost(), true);
            }
        }
        return true;
    }

    private URL getUrl(String spec) throws MalformedURLException {
        URL cb;
        if (currentSwitchNode == null) {
            cb = new URL(codeBase(), spec);
        } else {
            // With a selected node, SecuritySetting picks protocol and host from that node's WWN
            // and connection IP.
            cb =
                    SecuritySetting.getURL(currentSwitchNode.getSwitchInfo().getWorldName(),
                                           currentSwitchNode.getSwitchInfo().getConnectionIP(),
                                           spec);

        }
        return cb;
    }

    /**
     * Secure fabrics delegate to the secure URL; otherwise upfront login adds the authentication
     * query and plain login does not.
     */
    private URL getZoneAdminUrl() throws MalformedURLException {
        SecureSANManager manager = SecureSANManager.getInstance();
        if (isSecurityEnabled())
            return getSecureZoneAdminUrl();
        else if (manager.isUpfrontLogin()) {
            String authData =
                URLEncoder.encode(manager.getAuthorizationData(manager.getAuthenToken()));
            StringBuffer authQuery = new StringBuffer();
            authQuery.append(manager.getAuthorizationHeader()).append("=").append(authData);
            return SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(),
                                          "ZoneAdmin.html?" + authQuery.toString());
        } else
            return SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(),
                                          "ZoneAdmin.html");
    }

    private String getTargetSwitchWWN() {
        URL cb = null;
        // An empty WWN stands for the code base switch when no node is selected.
        if (currentSwitchNode == null)
            return "";
        String wwn = currentSwitchNode.getSwitchInfo().getWorldName();
        if (wwn == null) {
            logger.error("Could not obtain target switch ip. Found null",
                         new Object[]{});
            // A selected node without a WWN cannot be targeted, so this is reported as an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
        }
        return wwn;
    }

    private boolean isSecurityEnabled() {
        // Reads the live model value, not the m_isSecurityEnabled cache.
        return fabricModel.isSecurityEnabled();
    }

    private String getTargetSwitchHost() {
        URL cb = null;
        // Without a selected node the target is the code base host.
        if (currentSwitchNode == null)
            return codeBase().getHost();
        SwitchInfo swInfo = currentSwitchNode.getSwitchInfo();
        String connectionIP = swInfo.getConnectionIP();
        String wwn = swInfo.getWorldName();
        if ((connectionIP == null) || (wwn == null)) {
            logger.error("Could not obtain target switch ip. Found null",
                         new Object[]{});
            throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
        }
        SecuritySetting ss = SecuritySetting.getInstance();
        // SecuritySetting maps the WWN and connection IP to the host to use in URLs.
        String host = ss.getHost(wwn, connectionIP);
        return host;
    }

    private URL getSecureZoneAdminUrl() {
        final URL noAccess = null;
        SecureSANManager manager = SecureSANManager.getInstance();
        try {

            SwitchInfo swInfo = getCurrentSwitchInfo();
            URL zaURL;
            // 2.x firmware goes through ZoneAdminAuth, which takes the target host as a query
            // parameter and uses the single-argument getURL.
            if (Version.is2x(swInfo.getFWVersion())) { // 2.x
                zaURL =
SecuritySetting.getURL("ZoneAdminAuth.html?targetSwitchIP="+ getTargetSwitchHost());
            } else if (manager.isUpfrontLogin()) {
                String authData =
                    URLEncoder.encode(manager.getAuthorizationData(manager.getAuthenToken()));
                StringBuffer authQuery = new StringBuffer();
                authQuery.append(manager.getAuthorizationHeader())
                    .append("=").append(authData);
                zaURL =
SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html?" + authQuery.toString());
            } else
                zaURL =
SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html");

            // Any exception, including a null current switch info, is logged and null is returned.
            return zaURL;
        } catch (Exception e) {
            logger.error("Error occurred in getting secure zone admin url", e,
                         new Object[]{});
        }
        return noAccess;
    }

    private void initFactories() {
        // The 4.x parameter turns on high availability handling in NetAdapter before any model is
        // built.
        NetAdapter.setHighAvailability(is4x());
        ModelFactory factory =
            ModelFactory.getInstance(containerApplet.getAppInstanceId());
        factory.setSwitchModelFactory(new HTTPSwitchModelFactory());
        factory.setFabricModelFactory(new HTTPFabricModelFactory());
        // Both pollers send their requests through the code base URL.
        GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
        FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
        groupSwitchModelPollerThread = null;
    }

    private void setConfigurationProxy() {
        // Configuration gets the code base as proxy URL plus the 4.x flag; it runs first in
        // initializeGUI.
        URL url = codeBase();
        Configuration.getInstance().setProxyURL(url);
        Configuration.getInstance().setProxy4x(is4x());

        logger.info("Configuring Proxy URL ={0}", new Object[]{ url });
    }

    private void initFabricModel(URL url) {
        ModelFactory factory =
            ModelFactory.getInstance(containerApplet.getAppInstanceId());
        fabricModel = factory.getFabricModel(url);
        // The panel is registered as listener before the first FabricInfo data is fed in.
        fabricModel.addFabricModelListener(this);

        try {
            // A failed request or parse is only logged, leaving the model as the factory created
            // it.
            String data =
                getFabricInfoData("FabricInfo.html?include=FAB_INFO");
            InputStream is = new ByteArrayInputStream(data.getBytes());
            fabricModel.update(is);
        } catch (Exception e) {
            logger.error("Error occurred while initializing the fabric model",
                         e, new Object[]{});
        }

        m_isSecurityEnabled = fabricModel.isSecurityEnabled();

        // The WWN of the switch behind the code base, or "" if unknown, seeds SecuritySetting,
        // which is then linked to this fabric model.
        SwitchModel currentSwitchModel = fabricModel.getSwitchModel(url);
        String wwn = null;
        if (currentSwitchModel != null) {
            wwn = currentSwitchModel.getWorldName();
        }
        wwn = (wwn == null) ? "" : wwn;
        SecuritySetting.initialize(url, wwn);
        ((SecuritySetting) SecuritySetting.getInstance()).setFabricModel(fabricModel);
    }

    private String getFabricInfoData(String query) throws SecureSANException,
                                                          SwitchException {
        String data = "";
        // The request carries no extra headers.
        Hashtable headers = new Hashtable();
        Response resp =
            new SecureRequest(query, headers, null, containerApplet).sendWithRetry(codeBase());
        switch (resp.getStatus()) {
        // 401 and 403 become SecureSANException so callers can tell an access failure from a
        // license failure.
        case HttpURLConnection.HTTP_UNAUTHORIZED:
        case HttpURLConnection.HTTP_FORBIDDEN:
            logger.error("Error in getting fabrci info data. HTTP Status ={0}",
                         new Object[]{ resp.getStatus() });
            throw new SecureSANException("HTTP " + resp.getStatus());
        default:
            // Every other status, error codes included, must carry the web license, or a
            // SwitchException is thrown instead of returning the body.
            if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
                logger.error("Web License is not present", new Object[]{});
                throw new SwitchException("Web License is not present");
            }
            data = resp.getData();
        }
        return data;
    }

    private void initFabricEventsModel() {
        logger.info("Initializing the fabric event model", new Object[]{});
        // The event model belongs to the per-instance events poller, not to this panel.
        m_eventModel =
                FabricEventsPoller.getInstance(containerApplet.getAppInstanceId())
                                  .getEventModel();
    }

    private void initFabricEventsExceptionModel() {
        logger.info("Initializing the fabric event exception model",
                    new Object[]{});
        // Like the event model, the exception model is owned by the per-instance events poller.
        m_eventExceptionModel =
                FabricEventsPoller.getInstance(containerApplet.getAppInstanceId())
                                  .getEventExceptionModel();
    }

    private void initPollers() {
        // With no code base there is nothing to poll, so no poller is started.
        if (codeBase() == null)
            return;
        logger.info("Initializing the Pollers...", new Object[]{});
        Enumeration swkeys = fabricModel.getWWNs();
        while (swkeys.hasMoreElements()) {
            SwitchInfo swInfo =
                (SwitchInfo) fabricModel.getSwitchInfo((String) swkeys.nextElement());
            SwitchModel switchModel =
                fabricModel.getSwitchModel(swInfo.getWorldName());
            // Only value-line switches go into the group poller; the fabric poller handles the
            // whole fabric.
            if (switchModel.isValueLineSwitch()) {
                GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(switchModel);
            }
        }
        String appInstanceId = containerApplet.getAppInstanceId();

        if ((null != wtconfig) && (wtconfig.isLicenseCheckEnabled())) {

        }

        // The fabric poller must have the model before polling starts.
        FabricModelPoller.getInstance(appInstanceId).setFabricModel(fabricModel);
        logger.info("creating fabricModelPollerThread from Explorer panel with id= {0}",
                    new Object[]{ appInstanceId });
        FabricModelPoller.getInstance(appInstanceId).startPolling();
    }

    /**
     * Proxy and fabric configuration come first, then the models, then the components that read
     * them, with pollers last; any exception stops the remaining steps and is only logged.
     */
    private void initializeGUI() throws Exception {
        try {
            setConfigurationProxy();
            setActivity("Initializing fabric configuration ...");
            logger.info("FabricConfiguration.initialize", new Object[]{});
            FabricConfiguration.initialize(codeBase());
            logger.info("Initializing Fabric Model", new Object[]{});
            setActivity("Initializing fabric model ...");
            initFabricModel(codeBase());
            logger.info("Initializing Fabric Events Model", new Object[]{});
            setActivity("Initializing fabric events model ...");
            initFabricEventsModel();
            logger.info("Initializing Fabric Events Exception Model",
                        new Object[]{});
            setActivity("Initializing fabric events exception model ...");
            initFabricEventsExceptionModel();
            setLayout(new GridBagLayout());

            JPanel viewPanel = getViewByPanel();

            logger.info("Creating Fabric Tree", new Object[]{});
            setActivity("Initializing fabric tree ...");
            getFabricTree();

            JPanel containerPanel = new JPanel();
            containerPanel.setLayout(new GridBagLayout());

            // The "View by" row takes the width, while the tree panel gets all remaining space
            // through the weights below.
            add(viewPanel, BPanel.H_FILLER_CONSTRAINTS);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(0, 0, 0, 0);
            add(createFabricTreePanel(), gbc);

            // The regular and segmented fabric branches start expanded.
            FabricTreeModel ftm = (FabricTreeModel) fabricTree.getModel();
            fabricTree.expandPath(new TreePath(ftm.getFabricNodes()));
            fabricTree.expandPath(new TreePath(ftm.getSegmentedFabricNodes()));

            // The system config is read from the peer before initPollers, and isFabricEventEnabled
            // reads it later.
            wtconfig = new WTSysConfig();
            wtconfig.updateFromPeer(codeBase());
            logger.info("Setting up listener for firmware version change",
                        new Object[]{});
            setActivity("Initializing firmware version change listener ...");

            // Listening to the launch switch's model lets a firmware change close the application.
            SwitchModel swModel = fabricModel.getSwitchModel(codeBase());
            swModel.addSwitchModelListener(this);

            initPollers();
        } catch (Exception e) {
            logger.error("Error occurred while initializing the UI", e,
                         new Object[]{});
        }
    }

    private JPanel createFabricTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // Tree in a scroll pane, with the switch count status bar below it.
        panel.add("Center", new JScrollPane(fabricTree));
        panel.add("South", createStatusPanel());
        panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        return panel;
    }

    private void updateSwitchCount() {
        // Callbacks can arrive before the tree is built, so they are ignored until then.
        if (fabricTree == null || fabricTree.getModel() == null) {
            return;
        }
        int numberOfSwitch = ((FabricTreeModel) fabricTree.getModel()).getSwitchCount();
        // A count of -1 leaves the previous text, which starts as "?".
        if (numberOfSwitch != -1) {
            switchCount.setText("" + numberOfSwitch);
        }
    }

    private JComponent createStatusPanel() {
        statusPanel = new BPanel();
        statusPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        switchCountLabel = new JLabel("Number of switches: ");
        statusPanel.add(switchCountLabel, BPanel.LABEL_CONSTRAINTS);
        switchCount = new JLabel("?");
        statusPanel.add(switchCount, BPanel.LABEL_CONSTRAINTS);
        statusPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        updateSwitchCount();
        return statusPanel;
    }

    private boolean isFabricEventEnabled() {
        // Without a loaded system config, fabric events count as disabled.
        if (null != wtconfig) {
            if (wtconfig.isFabricEventEnabled()) {
                return true;
            }
        }
        return false;
    }

    private JPanel getViewByPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 5, 0, 1);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        JPanel viewByPanel = new JPanel();
        viewByPanel.setLayout(new GridBagLayout());
        viewByPanel.add(new JLabel("View by:"), gbc);
        String[] options = { "Name", "IP", "WWN" };
        JComboBox jcb = new JComboBox(options);
        Configuration config = Configuration.getInstance();
        // The box opens on the display type stored in Configuration.
        if (config.isDisplayTypeSwitchName())
            jcb.setSelectedItem("Name");
        else if (config.isDisplayTypeIP())
            jcb.setSelectedItem("IP");
        else if (config.isDisplayTypeWWN())
            jcb.setSelectedItem("WWN");

        gbc.gridx = 1;
        // The large weight gives the combo box all extra width beside the label.
        gbc.weightx = 100.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        viewByPanel.add(jcb, gbc);
        // Added after setSelectedItem, so setting the initial choice does not trigger
        // actionPerformed.
        jcb.addActionListener(this);

        viewByPanel.setBorder(BorderFactory.createLineBorder(viewByPanel.getBackground()));
        return viewByPanel;
    }

    private boolean isZALicensePresent() {
        // Needs the exact, case-sensitive string "true".
        return containerApplet.getParameter("ZALicense", "false").equals("true");
    }

    private void getFabricTree() {
        try {
            // The tree is created on the event thread and the caller waits; if that fails,
            // fabricTree may stay null and is only logged.
            SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        fabricTree =
                                new FabricTree(containerApplet.getAppInstanceId(),
                                               SwitchExplorerPanel.this);
                        fabricTree.setRootVisible(false);
                        fabricTree.setHelpListener(SwitchExplorerPanel.this);
                        ToolTipManager.sharedInstance().registerComponent(fabricTree);
                        fabricTree.setFabricModel(fabricModel);
                        fabricTree.setShowsRootHandles(true);
                        fabricTree.putClientProperty("JTree.lineStyle",
                                                     "Angled");
                    }
                });
        } catch (InterruptedException e) {
            logger.error("Error in getting fabric tree: InterruptedException",
                         e, new Object[]{});
        } catch (InvocationTargetException e) {
            logger.error("Error in getting fabric tree: InvocationTargetException",
                         e, new Object[]{});
        }

        // The context menu listener is installed once per panel.
        if (listener == null) {
            listener = new BTreeListener(fabricTree) {

                    // Menu order is Refresh, a separator, then the listener's default menu renamed
                    // "Default".
                    protected JPopupMenu buildPopupMenu(MouseEvent mouseEvent) {
                        JPopupMenu menu = new JPopupMenu();
                        JMenuItem menuItem = new JMenuItem("Refresh");
                        menuItem.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    refeshSwitchStatus();
                                }
                            });
                        menu.add(menuItem);
                        menu.addSeparator();
                        JMenu defaultItem = getDefaultMenu(mouseEvent);
                        defaultItem.setText("Default");
                        menu.add(defaultItem);

                        return menu;
                    }
                };
            fabricTree.installTreeContextMenuListener(listener);
        }
    }

    public void refeshSwitchStatus() {
        Debug.log.println("Perform refresh");
        // A refresh just starts the fabric poller again for this instance.
        FabricModelPoller.getInstance(containerApplet.getAppInstanceId()).startPolling();
    }

    // Fabric model accessor
    public FabricModel getFabricModel() {
        return this.fabricModel;
    }

    public boolean isOtherAppletLaunched() {
        // False when no command panel exists.
        boolean isOtherAppletLaunched = false;
        if (fabricCommandPanel != null)
            isOtherAppletLaunched = fabricCommandPanel.isOtherAppletLaunched();
        return isOtherAppletLaunched;
    }

    /**
     * Only the first record from NetworkConfig is checked: a missing or equal ethernet IP gives
     * false, any other gives true; no records, or any request or parse error, also give false.
     */
    private boolean isNeedToLauchWebTools(String nodeipaddress) {
        String data;
        try {
            data = getFabricInfoData("NetworkConfig.html");
            InputStream is = new ByteArrayInputStream(data.getBytes());
            PropertiesParser parser = new PropertiesParser(is);
            Iterator swlist = parser.iterator();
            while (swlist.hasNext()) {
                Properties p = (Properties) swlist.next();
                String ethernetIP = p.getProperty("ethernetIP");
                if (ethernetIP == null)
                    return false;
                if (ethernetIP.equals(nodeipaddress))
                    return false;
                else
                    return true;
            }

        } catch (SwitchException e1) {
            logger
                .error("Error on querying the NetworkConfig.html", e1, new Object[]{});
            return false;
        } catch (SecureSANException et) {
            logger
                .error("SecureSANException on querying the NetworkConfig.html", et, new Object[]{})
            ;
        } catch (IOException et) {
            logger
                .error("IOException on querying the NetworkConfig.html", et, new Object[]{});
        }
        return false;
    }

    // Private variables
    private WTSysConfig wtconfig = null;
    /**
     * Created in getFabricTree; the callbacks and count updates check it for null.
     */
    private FabricTree fabricTree = null;
    private FabricModel fabricModel = null;
    private FrameManager frameManager = null;
    /**
     * When null, URLs and target host resolve to the code base switch.
     */
    private SwitchNode currentSwitchNode = null;
    private FabricCommandPanel fabricCommandPanel = null;
    private JPopupMenu treePopupMenu = null;
    /**
     * Sentinel meaning no firmware baseline recorded yet.
     */
    private String intialFirmwareVersion = "Uninitialized";
    private static final String TARGETSWITCHIP = "targetSwitchIP";
    /**
     * Name of the applet parameter read by is4x.
     */
    private static final String IS4X = "is4x";
    private EventModel m_eventModel = null;
    private EventExceptionModel m_eventExceptionModel = null;
    /**
     * Updated from the fabric model at setup and on each fabric change.
     */
    private boolean m_isSecurityEnabled = false;
    private URL m_codebase = null;
    /**
     * Set to null during setup and in cleanup, and interrupted when present.
     */
    private Thread groupSwitchModelPollerThread = null;
    private SwitchExplorerApplet containerApplet = null;
    private BPanel statusPanel;
    private JLabel switchCountLabel;
    private JLabel switchCount;
    
    /**
     * Guards getFabricTree from installing the context menu twice.
     */
    private BTreeListener listener = null;
}
