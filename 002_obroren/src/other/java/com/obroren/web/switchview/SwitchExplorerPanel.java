/*
 * Swing panel, hosted by an applet container, that shows a fabric of switches as a tree, with a
 * "View by" selector above it and a switch count below it. Construction sets up model factories
 * and pollers keyed by the container's app instance id. It then fetches fabric information from
 * the code base host, builds the fabric model and tree, and starts polling. Afterwards it reacts
 * to fabric changes, switch additions and removals, and firmware changes on the code base switch,
 * and it opens other switches in the container when their nodes are clicked. Helper methods build
 * topology, name server and zone admin URLs, adding an authorization query parameter when upfront
 * login is active.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTreeListener;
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
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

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

/**
 * Registers itself as the listener for tree node clicks, fabric model changes, the code base
 * switch model, the view-by combo box and tree help text, so all of these events arrive at this
 * one object.
 */
public class SwitchExplorerPanel extends JPanel implements
    SwitchNodeEventListener, FabricModelListener, SwitchModelListener,
    ActionListener, HelpListener
{
    /**
     * The order matters: initFactories installs the HTTP model factories and poller proxies that
     * initializeGUI relies on when it asks ModelFactory for the fabric model. Any exception
     * rethrown by initializeGUI propagates out of the constructor.
     */
    public SwitchExplorerPanel(SwitchExplorerApplet app) throws Exception
    {
        containerApplet = app;
        setActivity("Initializing user interface (factories)...");
        initFactories();
        initializeGUI();
    }

    public void setActivity(String activity_)
    {
        // Progress text is shown only through the container applet; the panel keeps no copy.
        containerApplet.setActivity(activity_);
    }

    public boolean switchNodeClicked(SwitchNode node_)
    {
        // A click on the base switch itself is not handled here.
        // Any other switch is opened through the container applet.
        String switchIP = node_.getSwitchInfo().getEthernetIP();
        // The IPv6 address is taken here only to detect the base switch; the URL below is built
        // from the connection IP instead.
        String switchIPv6 = node_.getSwitchInfo().getEthernetIPv6();
        String baseIP = containerApplet.getCodeBase().getHost().trim();
        if (switchIPv6 != null && !switchIPv6.equals("::") && switchIPv6.trim().equalsIgnoreCase(baseIP))
            return false;
        if (switchIP != null && !switchIP.equals("0.0.0.0") && switchIP.trim().equalsIgnoreCase(baseIP))
            return false;

        try
        {
            SwitchInfo node = node_.getSwitchInfo();
            String ip = node.getConnectionIP();
            // IPv6 addresses are replaced by the switch name
            if (ip.contains(":")) {
                ip = node.getSwitchName();
            }
            // SecuritySetting builds the URL from the switch WWN, the chosen host and the root
            // path "/".
            URL target = SecuritySetting.getURL(node.getWorldName(), ip, "/");
            containerApplet.showURL(target);
        }
        catch (Exception e)
        {
            // A failure to build or show the URL is only printed; the method still clears the
            // selection and reports the click as handled.
            e.printStackTrace();
        }
        // The selection is cleared whether or not the URL was shown, so the tree does not stay
        // highlighted on the other switch.
        fabricTree.setSelectionPath(null);
        return true;
    }

    public void setZALicensePresent(boolean isZALicensePresent_)
    {
        // Forwarded only when a command panel exists; otherwise the flag is dropped.
        if (fabricCommandPanel != null)
            fabricCommandPanel.setZALicensePresent(isZALicensePresent_);
    }

    //
    // FabricModelListener methods
    //
    public void fabricModelChanged(FabricModel source_)
    {
        if (m_isSecurityEnabled != source_.isSecurityEnabled())
        {
            // Caches the model's current security flag whenever it changes.
            m_isSecurityEnabled = source_.isSecurityEnabled();
        }

        // Update Configuration class
        FabricConfiguration fcconfig = FabricConfiguration.getInstance();
        // The shared FabricConfiguration singleton is refreshed from the model before the command
        // panel URLs are rebuilt from it.
        fcconfig.update(source_);
        // The command panel is refreshed only when the FCS value is not exactly "Primary". Because
        // the literal is on the left, a null FCS value also triggers the refresh.
        if (!("Primary".equals(source_.getFCS())))
        {
            updateFabricCommandPanel();
        }
        // Every fabric change resets the fabric poller's interval for this app instance.
        FabricModelPoller.getInstance(containerApplet.getAppInstanceId())
            .resetPollInterval();
        updateSwitchCount();
    }

    public void switchAdded(SwitchInfo node_)
    {
        // The switch model is looked up by WWN through the per-instance factory, so the same model
        // object is shared with the pollers.
        SwitchModel model = ModelFactory.getInstance(
            containerApplet.getAppInstanceId())
            .getSwitchModel(node_.getWorldName());
        // Every added switch gets its own event model in the events poller.
        FabricEventsPoller.getInstance(containerApplet.getAppInstanceId())
            .addSwitchEventModel(new SwitchEventModel(model));
        // Only value-line switches are polled as a group. Interrupting a live poller thread wakes
        // it so it can see the newly added model; any exception from the interrupt is ignored.
        if (model.isValueLineSwitch())
        {
            GroupSwitchModelPoller.getInstance(
                containerApplet.getAppInstanceId()).addSwitchModel(model);
            if (groupSwitchModelPollerThread != null
                && groupSwitchModelPollerThread.isAlive())
            {
                try
                {
                    groupSwitchModelPollerThread.interrupt();
                }
                catch (Exception e)
                { /* Skip */
                }
            }
        }
        updateSwitchCount();
    }

    public void switchRemoved(SwitchInfo node_)
    {
        SwitchModel model = ModelFactory.getInstance(
            containerApplet.getAppInstanceId())
            .getSwitchModel(node_.getWorldName());
        // The model is removed from the group poller whether or not it is a value-line switch.
        GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId())
            .removeSwitchModel(model);
        updateSwitchCount();
    }

    /**
     * Holds the sentinel "Uninitialized" until the first real firmware version is reported for the
     * code base switch.
     */
    private String intialFirmwareVersion = "Uninitialized";

    /*
     * The first firmware version reported for the connected switch is
     * remembered. If a later update reports a different version, an alert
     * is shown and the application exits.
     */
    public void switchModelChanged(final SwitchModel model_)
    {
        // getFWVersion must not return null, because trim is called on it. Empty and "Unmonitored"
        // reports are skipped, so they neither become the baseline nor raise the alert.
        final String fw = model_.getFWVersion().trim();
        if (fw.equalsIgnoreCase("") || fw.equalsIgnoreCase("Unmonitored"))
            return;
        // Worked case: the first report "A" becomes the baseline. A later "a" matches, because the
        // check ignores case, and nothing happens. A later "B" shows the alert.
        if (intialFirmwareVersion.equalsIgnoreCase("Uninitialized")
            && (!fw.equalsIgnoreCase("Uninitialized")))
        {
            intialFirmwareVersion = fw;
            return;
        }
        final String buf = new String(model_.getSwitchName() + " - Alert");
        if (!intialFirmwareVersion.equalsIgnoreCase(fw))
        {
            try
            {
                // invokeAndWait blocks the calling listener thread until the dialog is closed, and
                // it cannot be used from the event dispatch thread itself. The dialog has no
                // parent, so it is not tied to this panel's window.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(null,
                            "The firmware version has changed. \nThe application will be closed.", buf,
                            JOptionPane.WARNING_MESSAGE);
                        // Ends the whole JVM, not only this panel, once the user dismisses the
                        // warning.
                        System.exit(-1);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    //
    // ActionListener methods
    //
    public void actionPerformed(ActionEvent e_)
    {
        // Assumes the event source is a JComboBox holding Strings, which is the only component
        // this listener is added to in the shown code.
        String selectedItem = (String)((JComboBox)e_.getSource()).getSelectedItem();
        Configuration config = Configuration.getInstance();
        if (selectedItem.equalsIgnoreCase("Name"))
        {
            config.setDisplayTypeSwitchName();
        }
        else if (selectedItem.equalsIgnoreCase("IP"))
        {
            config.setDisplayTypeIP();
        }
        else if (selectedItem.equalsIgnoreCase("WWN"))
        {
            config.setDisplayTypeWWN();
        }
        // The tree is repainted even when the item matched none of the three choices.
        fabricTree.repaintAllNodes();
    }

    //
    // HelpListener methods
    //
    public void showHelpMessage(String text_)
    {
        // Help text goes to the browser status line only in applet mode, where an applet context
        // exists.
        if (!containerApplet.isApplication())
            containerApplet.getAppletContext().showStatus(text_);
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // >>>>>>>>>>>>> APPLET METHODS >>>>>>>>>>>>>>>>>>>>>>>>>>
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public URL codeBase()
    {
        return containerApplet.getCodeBase();
    }

    /**
     * Nothing is started here; polling begins during construction through initPollers.
     */
    public void start()
    {
        
    }

    public void stop()
    {
        // Stopping only interrupts the group poller thread and resets the alert counter. The
        // poller singletons themselves are torn down only in destroy.
        stopPollers();
        CenturionAlert.resetCounter();
    }

    public void destroy()
    {
        cleanup();
    }

    private boolean is4x()
    {
        // The applet parameter is read with a default of "false", and any casing of "true" enables
        // 4x mode.
        return containerApplet.getParameter("is4x", "false").equalsIgnoreCase("true");
    }

    // Private/Internal
    private void stopPollers()
    {
        // Any exception thrown by the interrupt is swallowed, so stop always goes on to reset the
        // alert counter.
        try
        {
            if (groupSwitchModelPollerThread != null)
            {
                groupSwitchModelPollerThread.interrupt();
            }
        }
        catch (Exception e)
        { /* Skip */
        }
    }

    private void cleanup()
    {
        // The tree is destroyed first. Value-line models are then taken out of the group poller
        // before that poller is destroyed. Every per-instance singleton is torn down by
        // containerApplet's instance id, but Configuration is destroyed without one. A tree or
        // fabric model that was never created is skipped.
        if (fabricTree != null)
            fabricTree.destroy();
        groupSwitchModelPollerThread = null;
        // With no fabric model the enumeration is null and the loop is skipped.
        Enumeration worldIds = (fabricModel == null) ? null : fabricModel.getWWNs();
        while (worldIds != null && worldIds.hasMoreElements())
        {
            String wwn = (String)worldIds.nextElement();
            SwitchInfo node = fabricModel.getSwitchInfo(wwn);
            // The model is looked up by the node's WWN. Only value-line models were added to the
            // group poller, so only those are removed.
            SwitchModel model = fabricModel.getSwitchModel(node.getWorldName());
            if (model.isValueLineSwitch())
            {
                GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId())
                    .removeSwitchModel(model);
            }
        }
        GroupSwitchModelPoller.destroy(containerApplet.getAppInstanceId());
        Debug.log.println("destroying start GroupSwitchModelPoller");
        FabricModelPoller.destroy(containerApplet.getAppInstanceId());
        Debug.log.println("destroying exit FabricModelPoller");
        FabricEventsPoller.destroy(containerApplet.getAppInstanceId());

        Configuration.destroy();
        ModelFactory.destroy(containerApplet.getAppInstanceId());
    }

    // END APPLET METHODS >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    private void updateFabricCommandPanel()
    {
        // URLs are set only when a command panel is present.
        if (fabricCommandPanel != null)
        {
            try
            {
                SecureSANManager manager = SecureSANManager.getInstance();
                // With upfront login, each URL gets a query "header=data", where the data comes
                // from the current authentication token and is URL-encoded with the platform
                // default charset. For example, data "a b" is sent as "a+b".
                if (manager.isUpfrontLogin())
                {
                    String url = manager.getAuthorizationHeader() + "="
                        + URLEncoder.encode(manager.getAuthorizationData(manager.getAuthenToken()));
                    fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm?" + url));
                    fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html?" + url));
                }
                else
                {
                    fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
                    fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html"));
                }
                // The secure variant is chosen whenever the fabric model reports security enabled;
                // getZoneAdminUrl would also route there.
                fabricCommandPanel.setZoneAdminUrl(isSecurityEnabled()
                    ? getSecureZoneAdminUrl() : getZoneAdminUrl());
                fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
            }
            catch (MalformedURLException mue)
            {
                // A malformed URL stops the remaining setters, so any URLs already set keep their
                // new values.
                mue.printStackTrace();
            }
        }
    }

    /**
     * Returns whether the current switch is the primary FCS switch.
     */
    public boolean isTargetSwitchFcs()
    {
        try
        {
            // getCurrentSwitchInfo returns null when it cannot find the switch, and that case is
            // treated as not FCS.
            SwitchInfo info = getCurrentSwitchInfo();
            if (info == null)
                return false;
            // Requires getFcs to be non-null. The match ignores case, so "primary" also counts.
            return info.getFcs().equalsIgnoreCase("Primary");
        }
        catch (IllegalArgumentException iae)
        {
            Debug.log.println(iae.getMessage());
            return false;
        }
    }

    /**
     * Returns the selected node's info when there is one. Otherwise it resolves the code base host
     * to an IP address and scans every switch in the fabric. It returns null, after printing the
     * stack trace, when nothing matches or any step throws.
     */
    private SwitchInfo getCurrentSwitchInfo()
    {
        if (currentSwitchNode != null)
            return currentSwitchNode.getSwitchInfo();
        try
        {
            Debug.log.println("Searching for address of :"
                + codeBase().getHost());
            // The host is resolved once before the loop, so each comparison is between IP
            // addresses rather than names.
            String host = NetAdapter.getHostIP(codeBase().getHost());
            fabricModel.getWWNs();
            Enumeration e = fabricModel.getWWNs();
            while (e.hasMoreElements())
            {
                String wwn = (String)e.nextElement();
                SwitchInfo node = fabricModel.getSwitchInfo(wwn);
                if (node == null)
                    continue;
                // Defaults to two empty strings so that index 0 exists even when the switch has no
                // IPv6 address.
                String ethernetIPv6[] =
                    { "", "" };
                if (node.getEthernetIPv6().length() > 0)
                {
                    // Strips a prefix length, so "fe80::1/64" is compared as "fe80::1".
                    ethernetIPv6 = node.getEthernetIPv6().split("/");
                }
                // A switch matches on its ethernet IPv4 address, its FC IP address or its IPv6
                // address, and the first match wins.
                if ((NetAdapter.areIPEqual(node.getEthernetIP(), host))
                    || (NetAdapter.areIPEqual(node.getFCIP(), host))
                    || (NetAdapter.areIPEqual(ethernetIPv6[0], host)))
                    return node;
            }
            // Raised only to reach the catch below, which turns "no match" into a null result.
            throw new IllegalArgumentException(
                "Failed to get current Switch Node");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks for permission to use HTTP when the current protocol is HTTPS and
     * the target url uses a different protocol. If the user chooses to save
     * the setting, HTTP is remembered for the host.
     * 
     * @param url_ the target url
     * @return false if the user cancelled, true otherwise
     */
    private synchronized boolean confirmTargetProtocol(URL url_)
    {
        SecuritySetting securitySetting = SecuritySetting.getInstance();
        // A prompt appears only when the current protocol is HTTPS, the target uses another
        // protocol, and the user has not turned off prompting for that host.
        if (securitySetting.isCurrentProtocolHTTPS()
            && !securitySetting.isCurrentProtocol(url_.getProtocol())
            && UserPreferences.shouldPromptForHTTPConnection(url_.getHost()))
        {
            // Prompt the user, centered on the screen
            JFrame frame = new JFrame();
            // The one-pixel frame is used only to reach the toolkit's screen size.
            frame.setSize(1, 1);
            ProtocolPreferenceDialog preferenceDialog = new ProtocolPreferenceDialog(
                null, "Secure protocol unavailable", true,
                "secure (https)", "nonsecure (http)");
            Rectangle screenSize = new Rectangle(frame.getToolkit().getScreenSize());
            Dimension size = preferenceDialog.getSize();
            // Centers the dialog on the screen. For a 1280-pixel-wide screen and a 400-pixel-wide
            // dialog, x = 0 + (1280 - 400) / 2 = 440. A dialog wider than the screen gives a
            // negative value, which is clamped to 0.
            int x = screenSize.x + ((screenSize.width - size.width) / 2);
            int y = screenSize.y + ((screenSize.height - size.height) / 2);
            if (x < 0)
                x = 0;
            if (y < 0)
                y = 0;
            preferenceDialog.setLocation(x, y);
            preferenceDialog.pack();
            // Tooltips are switched off globally for the duration of setVisible and switched back
            // on afterwards.
            ToolTipManager.sharedInstance().setEnabled(false);
            preferenceDialog.setVisible(true);
            ToolTipManager.sharedInstance().setEnabled(true);

            // In case it was cancelled..
            if (preferenceDialog.operationCancelled())
                return false;

            // Saving turns off future prompts for this host and records that HTTP should be used
            // for it.
            if (preferenceDialog.saveSetting())
            {
                UserPreferences.setShouldPromptForHTTPConnection(
                    url_.getHost(), false);
                UserPreferences.setShouldContinueWithHTTP(url_.getHost(),
                    true);
            }
        }
        // True when no prompt was needed or the user answered without cancelling.
        return true;
    }

    // //////////////////////////////////////////////////////////////////////////
    // URL Methods
    // //////////////////////////////////////////////////////////////////////////
    private URL getUrl(String path)
        throws MalformedURLException
    {
        // With no selected node, the path is resolved against the code base. For example, a code
        // base ending in "/dir/" plus "swFabric.htm" gives ".../dir/swFabric.htm".
        if (currentSwitchNode == null)
        {
            return new URL(codeBase(), path);
        }
        // With a selected node, SecuritySetting builds the URL from that node's WWN and connection
        // IP.
        return SecuritySetting.getURL(
            currentSwitchNode.getSwitchInfo().getWorldName(),
            currentSwitchNode.getSwitchInfo().getConnectionIP(), path);
    }

    private URL getZoneAdminUrl()
        throws MalformedURLException
    {
        SecureSANManager manager = SecureSANManager.getInstance();
        // Delegates to the secure variant, which returns null if it fails instead of throwing.
        if (isSecurityEnabled())
        {
            return getSecureZoneAdminUrl();
        }
        if (manager.isUpfrontLogin())
        {
            // Same "header=data" query as in updateFabricCommandPanel, appended to ZoneAdmin.html.
            String url = manager.getAuthorizationHeader() + "="
                + URLEncoder.encode(manager.getAuthorizationData(manager.getAuthenToken()));
            return SecuritySetting.getURL(getTargetSwitchWWN(),
                getTargetSwitchHost(), "ZoneAdmin.html?" + url);
        }
        return SecuritySetting.getURL(getTargetSwitchWWN(),
            getTargetSwitchHost(), "ZoneAdmin.html");
    }

    /**
     * Returns the world wide name of the current switch node.
     * 
     * @return the world wide name, or an empty string if there is no current
     *         switch node
     */
    private String getTargetSwitchWWN()
    {
        SwitchNode node = null;
        if (currentSwitchNode == null)
            return "";
        node = currentSwitchNode;
        String wwn = node.getSwitchInfo().getWorldName();
        // A node without a WWN is an error rather than an empty result, because an empty string
        // already means "no current node".
        if (wwn == null) throw new IllegalArgumentException( "Could not obtain target switch ip. Found null" );
        return wwn;
    }

    /**
     * Method to check if the Fabric has security enabled.
     * 
     * @return true if security is enabled
     */
    private boolean isSecurityEnabled()
    {
        // Reads the flag from the fabric model on each call rather than from the cached
        // m_isSecurityEnabled field.
        return fabricModel.isSecurityEnabled();
    }

    /**
     * This method returns the host address from the current switch node.
     * 
     * @return the host of the current switch node, or the codebase host if
     *         there is none
     */
    private String getTargetSwitchHost()
    {
        SwitchNode node = null;
        if (currentSwitchNode == null)
            return codeBase().getHost();
        node = currentSwitchNode;
        String connectionIP = node.getSwitchInfo().getConnectionIP();
        String wwn = node.getSwitchInfo().getWorldName();
        // Both the connection IP and the WWN are needed for SecuritySetting to choose the host.
        if (connectionIP == null || wwn == null) throw new IllegalArgumentException( "Could not obtain target switch ip. Found null" );
        // The host returned is the one SecuritySetting associates with this WWN and connection IP.
        return SecuritySetting.getInstance().getHost(wwn, connectionIP);
    }

    /**
     * This method is called when security is enabled. This method returns the
     * url constructed with the parameters appropriate for a secure environnment.
     * 
     * @return the zone admin url, or null if it could not be built
     */
    private URL getSecureZoneAdminUrl()
    {
        // Uses the current switch's firmware version to choose the page. 2.x firmware gets
        // ZoneAdminAuth.html with the target host passed as the targetSwitchIP query parameter;
        // newer firmware gets ZoneAdmin.html, with the authorization query when upfront login is
        // active. Any exception, including a null switch info, is logged and the result is null.
        URL url = null;
        SecureSANManager manager = SecureSANManager.getInstance();
        try
        {
            SwitchInfo info = getCurrentSwitchInfo();
            if (Version.is2x(info.getFWVersion()))
            {
                url = SecuritySetting.getURL("ZoneAdminAuth.html?"
                    + TARGETSWITCHIP + "=" + getTargetSwitchHost());
            }
            else if (manager.isUpfrontLogin())
            {
                String data = manager.getAuthorizationHeader()
                    + "="
                    + URLEncoder.encode(manager.getAuthorizationData(manager.getAuthenToken()));
                url = SecuritySetting.getURL(getTargetSwitchWWN(),
                    getTargetSwitchHost(), "ZoneAdmin.html?" + data);
            }
            else
            {
                url = SecuritySetting.getURL(getTargetSwitchWWN(),
                    getTargetSwitchHost(), "ZoneAdmin.html");
            }
        }
        catch (Exception e)
        {
            Debug.log.println(e.getMessage());
        }
        return url;
    }

    // //////
    // Initialization of factories/models/configurations
    // //////
    private void initFactories()
    {
        // High availability mode follows the is4x applet parameter and is set before any model is
        // created.
        NetAdapter.setHighAvailability(is4x());
        ModelFactory factory = ModelFactory.getInstance(
            containerApplet.getAppInstanceId());
        // Both HTTP factories must be installed before initFabricModel asks the factory for the
        // fabric model.
        factory.setSwitchModelFactory(new HTTPSwitchModelFactory());
        factory.setFabricModelFactory(new HTTPFabricModelFactory());

        // Both pollers send their requests through the code base URL.
        GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId())
            .setProxy(codeBase());
        FabricEventsPoller.getInstance(containerApplet.getAppInstanceId())
            .setProxy(codeBase());
        groupSwitchModelPollerThread = null;
    }

    private void setConfigurationProxy()
    {
        // The code base URL is used as the proxy for the shared Configuration, together with the
        // 4x flag.
        URL proxyUrl = codeBase();
        Configuration.getInstance().setProxyURL(proxyUrl);
        Configuration.getInstance().setProxy4x(is4x());
    }

    private void initFabricModel(URL proxyUrl)
    {
        // The fabric model comes from the per-instance factory, and this panel is registered as
        // its listener before the first update is applied.
        fabricModel = ModelFactory.getInstance(
            containerApplet.getAppInstanceId()).getFabricModel(
            proxyUrl);
        fabricModel.addFabricModelListener(this);
        try
        {
            // The fabric info page is fed to the model as bytes in the platform default charset.
            // Any failure, including an authorization or license exception, is only printed. The
            // remaining setup then runs on whatever state the model has.
            String fabdata = getFabricInfoData();
            ByteArrayInputStream is = new ByteArrayInputStream(
                fabdata.getBytes());
            fabricModel.update(is);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        m_isSecurityEnabled = fabricModel.isSecurityEnabled();
        // The WWN of the switch serving the code base becomes the default identity for
        // SecuritySetting, or an empty string if that switch is not in the model.
        SwitchModel model = fabricModel.getSwitchModel(codeBase());
        String wwn = null;
        if (model != null)
            wwn = model.getWorldName();
        if (wwn == null)
            wwn = "";
        SecuritySetting.initialize(codeBase(), wwn);
        SecuritySetting.getInstance().setFabricModel(fabricModel);
    }

    /**
     * Fetches the fabric information page from the codebase switch.
     * 
     * @return the fabric information data
     * @throws SecureSANException if the request is rejected as unauthorized
     *             or forbidden
     * @throws SwitchException if the web license is not present
     */
    private String getFabricInfoData()
        throws SecureSANException, SwitchException
    {
        String fabinfo = "";
        Hashtable params = new Hashtable();
        // Requests only the fabric information section of the page; no further parameters are
        // sent.
        String oids = "include=FAB_INFO";
        SecureRequest fabreq = new SecureRequest("FabricInfo.html?" + oids,
            params, null, containerApplet);
        // The request goes to the code base host, and sendWithRetry may repeat it according to
        // SecureRequest's own rules.
        Response resp = fabreq.sendWithRetry(codeBase());
        int statusCode = resp.getStatus();
        // 401 and 403 become SecureSANException. Every other status, including server errors, goes
        // on to the license check.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
            || statusCode == HttpURLConnection.HTTP_FORBIDDEN)
        {
            throw new SecureSANException("HTTP " + statusCode);
        }
        else
        {
            // The web license is checked against the response itself before its data is used.
            if (!LicenseHandler.getInstance().hasWebLicense(resp))
                throw new SwitchException("Web License is not present");
            fabinfo = resp.getData();
        }
        return fabinfo;
    }

    private void initFabricEventsModel()
    {
        // The events model is owned by the per-instance events poller; this field only keeps a
        // reference.
        m_eventModel = FabricEventsPoller.getInstance(
            containerApplet.getAppInstanceId()).getEventModel();
    }

    private void initFabricEventsExceptionModel()
    {
        m_eventExceptionModel = FabricEventsPoller.getInstance(
            containerApplet.getAppInstanceId()).getEventExceptionModel();
    }

    private void initPollers()
    {
        // Without a code base, no switch is added to the group poller and fabric polling is not
        // started.
        if (codeBase() == null)
        {
            return;
        }

        // init group switch model
        Enumeration e = fabricModel.getWWNs();
        while (e.hasMoreElements())
        {
            String wwn = (String)e.nextElement();
            SwitchInfo node = fabricModel.getSwitchInfo(wwn);
            SwitchModel model = fabricModel.getSwitchModel(node.getWorldName());
            // Only value-line switches present at startup are added here; later ones arrive
            // through switchAdded.
            if (model.isValueLineSwitch())
            {
                GroupSwitchModelPoller.getInstance(
                    containerApplet.getAppInstanceId()).addSwitchModel(model);
            }
        }

        // Initialize the fabric model pollster ..
        String id = containerApplet.getAppInstanceId();
        if (wtconfig != null && wtconfig.isLicenseCheckEnabled())
        {
        }
        // The poller must be given the fabric model before polling starts.
        FabricModelPoller.getInstance(id).setFabricModel( fabricModel );
        Debug.log.println("creating fabricModelPollerThread from Explorer panel with id " + id );
        FabricModelPoller.getInstance(id).startPolling();
    }

    private void initializeGUI() throws Exception
    {
        // Every step below depends on an earlier one. The proxy configuration comes before
        // FabricConfiguration, the fabric model before the tree that is given it, and the tree
        // before the panel that wraps it in a scroll pane. wtconfig and the firmware listener come
        // before the pollers start. Any exception is printed and passed on, so the
        // constructor fails instead of returning a partly built panel.
        try
        {
            // init Configuration class from codeBase
            setConfigurationProxy();

            // init FabricConfiguration from codeBase
            setActivity("Initializing fabric configuration ...");
            Debug.log.println("FabricConfiguration.initialize");
            FabricConfiguration.initialize(codeBase());

            // init Fabric Model from codeBase
            Debug.log.println("Initializing Fabric Model");
            setActivity("Initializing fabric model ...");
            initFabricModel(codeBase());

            // init events models ...
            Debug.log.println("Initializing Fabric Events Model");
            setActivity("Initializing fabric events model ...");
            initFabricEventsModel();
            Debug.log.println("Initializing Fabric Events Exception Model");
            setActivity("Initializing fabric events exception model ...");
            initFabricEventsExceptionModel();

            // The panel stacks the view-by row above the tree panel in a GridBagLayout.
            setLayout(new GridBagLayout());
            JPanel viewByPanel = getViewByPanel();

            Debug.log.println("Creating Fabric Tree");
            setActivity("Initializing fabric tree ...");
            getFabricTree();

            JPanel actionsPanel = new JPanel();
            actionsPanel.setLayout(new GridBagLayout());

            add(viewByPanel, BPanel.H_FILLER_CONSTRAINTS);
            // The tree panel spans the remaining columns and takes all extra width and height, so
            // it grows with the panel.
            GridBagConstraints gbc1 = new GridBagConstraints();
            gbc1.fill = GridBagConstraints.BOTH;
            gbc1.gridwidth = GridBagConstraints.REMAINDER;
            gbc1.weightx = 1.0;
            gbc1.weighty = 1.0;
            gbc1.insets = new Insets(0, 0, 0, 0);
            add(createFabricTreePanel(), gbc1);

            // Expand Fabric and Segmented Fabric Node
            FabricTreeModel model = (FabricTreeModel)fabricTree.getModel();
            // Both the fabric and the segmented fabric branches start expanded.
            fabricTree.expandPath(new TreePath(model.getFabricNodes()));
            fabricTree.expandPath(new TreePath(model.getSegmentedFabricNodes()));

            // Get system config values from peer
            wtconfig = new WTSysConfig();
            // System configuration is read from the code base switch before the pollers start.
            wtconfig.updateFromPeer(codeBase());

            // set up listener for firmware version change
            Debug.log.println("Setting up listener for firmware version change");
            setActivity("Initializing firmware version change listener ...");
            // The firmware listener is added only if the code base switch is in the fabric model,
            // so switchModelChanged watches that switch alone.
            SwitchModel codeBaseModel = fabricModel.getSwitchModel(codeBase());
            if (codeBaseModel != null)
                codeBaseModel.addSwitchModelListener(this);

            initPollers();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Must run after getFabricTree, because it wraps the existing fabricTree in a scroll pane with
     * the status bar below it.
     */
    private JPanel createFabricTreePanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.CENTER, new JScrollPane(fabricTree));
        panel.add(BorderLayout.SOUTH, createStatusPanel());
        panel.setBorder(BorderFactory
            .createLineBorder(Color.LIGHT_GRAY));
        return panel;
    }

    private void updateSwitchCount()
    {
        // Update the Switch Count
        if (fabricTree != null && fabricTree.getModel() != null)
        {
            // A count of -1 means the count is unknown, and the label keeps its previous text,
            // which starts as "?".
            int count = ((FabricTreeModel)fabricTree.getModel()).getSwitchCount();
            if (count != -1)
            {
                switchCount.setText("" + count);
            }
        }
    }

    private JComponent createStatusPanel()
    {
        statusPanel = new BPanel();
        statusPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            Color.LIGHT_GRAY));
        switchCountLabel = new JLabel("Number of switches: ");
        statusPanel.add(switchCountLabel, BPanel.LABEL_CONSTRAINTS);
        switchCount = new JLabel("?");
        statusPanel.add(switchCount, BPanel.LABEL_CONSTRAINTS);
        statusPanel.add(Box.createHorizontalGlue(),
            BPanel.H_FILLER_CONSTRAINTS);

        // Shows the count as soon as the label exists, because the tree already holds the initial
        // fabric.
        updateSwitchCount();

        return statusPanel;
    }

    private boolean isFabricEventEnabled()
    {
        // False when no system configuration has been loaded yet.
        if (wtconfig == null || !wtconfig.isFabricEventEnabled())
            return false;
        return true;
    }

    private JPanel getViewByPanel()
    {
        GridBagConstraints viewByGBC = new GridBagConstraints();
        viewByGBC.gridx = 0;
        viewByGBC.gridy = 0;
        viewByGBC.weightx = 0.0;
        viewByGBC.weighty = 0.0;
        // The "View by:" label sits in column 0 at its natural size with small side insets.
        viewByGBC.insets = new Insets(0, 5, 0, 1);
        viewByGBC.fill = GridBagConstraints.NONE;
        viewByGBC.anchor = GridBagConstraints.WEST;

        JPanel viewByPanel = new JPanel();
        viewByPanel.setLayout(new GridBagLayout());
        viewByPanel.add(new JLabel("View by:"), viewByGBC);
        String choices[] =
        { "Name", "IP", "WWN" };
        JComboBox viewByCombo = new JComboBox(choices);
        // Get a sticky value from Configuration
        Configuration config = Configuration.getInstance();
        // The combo box starts on the display type already stored in Configuration. If none is
        // set, it keeps its first item, "Name".
        if (config.isDisplayTypeSwitchName())
        {
            viewByCombo.setSelectedItem("Name");
        }
        else if (config.isDisplayTypeIP())
        {
            viewByCombo.setSelectedItem("IP");
        }
        else if (config.isDisplayTypeWWN())
        {
            viewByCombo.setSelectedItem("WWN");
        }
        viewByGBC.gridx = 1;
        // The combo box takes nearly all extra width in column 1.
        viewByGBC.weightx = 100.0;
        viewByGBC.fill = GridBagConstraints.HORIZONTAL;
        viewByGBC.anchor = GridBagConstraints.NORTHWEST;
        viewByPanel.add(viewByCombo, viewByGBC);
        // The listener is added after the initial selection, so setting that selection does not
        // call actionPerformed.
        viewByCombo.addActionListener(this);
        // The border is drawn in the panel's own background color, so it adds spacing without a
        // visible line.
        viewByPanel.setBorder(BorderFactory
            .createLineBorder(viewByPanel.getBackground()));
        return viewByPanel;
    }

    private boolean isZALicensePresent()
    {
        // Unlike is4x, this check is case-sensitive and accepts only the exact text "true".
        boolean isZAPresent = containerApplet.getParameter("ZALicense", "false").equals(
            "true");
        return isZAPresent;
    }

    private void getFabricTree()
    {
        try
        {
            // The tree is created and configured on the event dispatch thread, and the caller
            // waits for that to finish. Interruption or an exception inside the block is only
            // printed.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    fabricTree = new FabricTree(
                        containerApplet.getAppInstanceId(),
                        SwitchExplorerPanel.this);
                    fabricTree.setRootVisible(false);
                    fabricTree.setHelpListener(SwitchExplorerPanel.this);
                    ToolTipManager.sharedInstance().registerComponent(
                        fabricTree);
                    fabricTree.setFabricModel(fabricModel);

                    fabricTree.setShowsRootHandles(true);
                    fabricTree.putClientProperty("JTree.lineStyle", "Angled");
                }
            });
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        // The context menu listener is created once and attached to the tree.
        if (listener == null)
        {
            listener = new BTreeListener(fabricTree)
            {
                protected JPopupMenu buildPopupMenu(MouseEvent me_)
                {
                    // The popup holds a Refresh item, a separator, and the listener's default menu
                    // relabelled "Default".
                    JPopupMenu popupMenu = new JPopupMenu();

                    JMenuItem refreshStatus = new JMenuItem("Refresh");
                    refreshStatus.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent ae_)
                        {
                            // Refresh restarts fabric polling rather than changing the tree
                            // directly.
                            refeshSwitchStatus();
                        }
                    });

                    popupMenu.add(refreshStatus);
                    popupMenu.addSeparator();
                    JMenu defaultMenu = getDefaultMenu(me_);
                    defaultMenu.setText("Default");
                    popupMenu.add(defaultMenu);
                    return popupMenu;
                }
            };
            fabricTree.installTreeContextMenuListener(listener);
        }
    }

    public void refeshSwitchStatus()
    {
        Debug.log.println("Perform refresh");
        // Calls startPolling on the same per-instance fabric poller that initPollers started.
        FabricModelPoller.getInstance( containerApplet.getAppInstanceId())
            .startPolling();
    }

    public FabricModel getFabricModel()
    {
        return fabricModel;
    }

    
    public boolean isOtherAppletLaunched() {
        boolean otherAppletLaunched = false;
        // Without a command panel, no other applet is reported as launched.
        if (fabricCommandPanel != null ) {
            otherAppletLaunched = fabricCommandPanel.isOtherAppletLaunched();
        }
        return otherAppletLaunched;
    }
    
    /**
     * Set during initializeGUI; until then fabric events count as disabled.
     */
    private WTSysConfig wtconfig = null;
    private FabricTree fabricTree = null;
    private FabricModel fabricModel = null;
    private FrameManager frameManager = null;
    /**
     * When null, URLs and switch lookups fall back to the code base host.
     */
    private SwitchNode currentSwitchNode = null;
    private BPanel statusPanel;
    private FabricCommandPanel fabricCommandPanel = null;
    private JPopupMenu treePopupMenu = null;

    /**
     * Query parameter name used to pass the target host to ZoneAdminAuth.html.
     */
    private static final String TARGETSWITCHIP = "targetSwitchIP";

    private JLabel switchCountLabel;
    private JLabel switchCount;
    private static final String IS4X = "is4x";
    private EventModel m_eventModel = null;
    private EventExceptionModel m_eventExceptionModel = null;
    private boolean m_isSecurityEnabled = false;
    private URL m_codebase = null;
    /**
     * Interrupted when a value-line switch is added and on stop; set to null by initFactories and
     * cleanup.
     */
    private Thread groupSwitchModelPollerThread = null;
    /**
     * Set first in the constructor; every per-instance singleton lookup uses its app instance id.
     */
    private SwitchExplorerApplet containerApplet = null;
    private BTreeListener listener = null;

}
