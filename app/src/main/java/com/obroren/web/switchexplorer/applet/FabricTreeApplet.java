package com.obroren.web.switchexplorer.applet;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventModel;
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
import com.obroren.web.switchexplorer.job.DataUnavailableException;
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
import com.obroren.web.switchexplorer.model.MetaInfo;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

//********************************************/
/*
 * This is main applet for controlling other objects.
 * @see FabricTree
 * @see FrameManager 
 * @see JApplet
 */
//********************************************/
public class FabricTreeApplet extends JApplet
        implements SwitchNodeEventListener, FabricModelListener, SwitchModelListener, ActionListener, HelpListener
{
    //Detect if the app is standalone.
    public static boolean isStandalone = false;

    //Application instance Id.
    private String instanceId = "-1";

    //Actual Fabric Tree.
    private FabricTree fabricTree = null;

    //Fabric model.
    private FabricModel fabricModel = null;

    //Frame manager.
    private FrameManager frameManager = null;

    //Current switch node.
    private SwitchNode currentSwitchNode = null;

    //Fabric Command panel.
    private FabricCommandPanel fabricCommandPanel = null;

    //Popup window for fabric tree.
    JPopupMenu treePopupMenu = null;

    //Firmware version.
    private String intialFirmwareVersion = "Uninitialized";

    //Target Switch IP
    private static final String TARGETSWITCHIP = "targetSwitchIP";

    // if switch model need 4x specific behavior
    private static final String IS4X = "is4x";

    //Fabric Event Model.
    private EventModel m_eventModel = null;
    private EventExceptionModel m_eventExceptionModel = null;

    //Cache for Security Setting
    private boolean m_isSecurityEnabled = false;

    //CodeBase for this applet
    private URL m_codebase = null;

    //Group switch model poller
    private Thread groupSwitchModelPollerThread = null;

    //Fabric model poller
    private Thread fabricModelPollerThread = null;

    //Applet Instance Counter.
    private static int instanceCounter = 0;

    //********************************************/
    /**
     *
     * Returns the application instance id,
     * assigning one on the first call.
     *
     * @return Application instance Id.
     */
    //********************************************/
    public synchronized String getAppInstanceId()
    {
        // The "-1" sentinel means no id has been taken yet, so each applet draws one id from the
        // shared counter on first use and keeps it. The method is synchronized so two early calls
        // on one applet cannot draw two ids. The id keys every per-instance singleton used below
        // (ModelFactory, the pollers).
        if (instanceId.equals("-1")) {
            instanceId = getStaticInstanceId();
        }
        return (instanceId);
    }

    //********************************************/
    /**
     *
     * Returns the next instance id from the
     * shared instance counter.
     *
     * @return Application instance Id.
     */
    //********************************************/
    private static synchronized String getStaticInstanceId()
    {
        // Post-increment hands out the current value and then bumps it, so the first applet in the
        // JVM gets "0", the next "1", and so on. It is static and synchronized because all applets
        // share the counter.
        return (instanceCounter++) + "";
    }

    //********************************************/
    /**
     *
     * Returns the value of a parameter, taken from the
     * system properties when standalone.
     *
     * @param param Name of the Parameter
     * @param defVal Default value of the parameter.
     * @return Value of the parameter, or the default.
     */
    //********************************************/
    public String getParameter(String param, String defVal)
    {
        // In standalone mode the values come from system properties, which main fills in. In a
        // browser a missing applet parameter falls back to defVal.
        if (isStandalone) {
            return System.getProperty(param, defVal);
        }
        else if (getParameter(param) != null) {
            return getParameter(param);
        }
        return defVal;

    }

    //********************************************/
    /**
     *
     * This method gets the code base url.
     *
     * @return URL of current Switch.
     * @see FabricTreeApplet
     */
    //********************************************/
    public URL codeBase()
    {
        // The result is cached once it is non-null. If the standalone URL fails to parse,
        // m_codebase stays null, each later call retries, and callers receive null.
        if (m_codebase != null) {
            return m_codebase;
        }
        if (isStandalone) {
            try {
                // SwitchURL is set from the first command-line argument in main. The literal is
                // used only when that property is absent.
                m_codebase = new URL(getParameter("SwitchURL", "http://203.0.113.10"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // getCodeBase relies on the applet stub, which exists only when a browser or applet
            // viewer hosts the applet.
            m_codebase = getCodeBase();
        }
        return m_codebase;
    }

    //********************************************/
    /**
     *
     * Initializes the applet.
     */
    //********************************************/
    public void init()
    {
        try {
            // The factories must be registered before jbInit, because initFabricModel asks the
            // instance's ModelFactory for the fabric model. Any exception is printed and the
            // applet is left partly built.
            initFactories();
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //********************************************/
    /**
     *
     * Initializes the factory objects.
     */
    //********************************************/
    private void initFactories()
    {
        // The high-availability flag is set before any model or poller does network work.
        NetAdapter.setHighAvailability(is4x());

        //Factory to create switch and fabric models.
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());

        //Factory to create switch models.
        HTTPSwitchModelFactory httpSwitchModelFactory = new HTTPSwitchModelFactory();
        modelFactory.setSwitchModelFactory(httpSwitchModelFactory);

        //Factory to create fabric model.
        HTTPFabricModelFactory httpFabricModelFactory = new HTTPFabricModelFactory();
        modelFactory.setFabricModelFactory(httpFabricModelFactory);

        GroupSwitchModelPoller.getInstance(getAppInstanceId()).setProxy(codeBase());
        FabricEventsPoller.getInstance(getAppInstanceId()).setProxy(codeBase());
        // The poller threads are created only in initPollers. Until then they stay null, which
        // stopPollers absorbs in its catch blocks.
        groupSwitchModelPollerThread = null;
        fabricModelPollerThread = null;
    }

    //********************************************/
    /**
     *
     * Initializes, creates , attaches the
     * components used by the applet.
     */
    //********************************************/
    private void jbInit() throws Exception
    {
        // The order matters. The look and feel comes before any component is created so the
        // components pick it up. The proxy and FabricConfiguration come before the first fetch.
        // The fabric model comes before the tree and the command panel, which both read it. The
        // event models come before the command panel, which receives them. The pollers start last.
        try {
            // Set the look and feel to OS native
            setLookAndFeel();

            // Initialize proxy info in Configuration
            setConfigurationProxy();

            //Get  information about FabricConfiguration
            Debug.log.println("FabricConfiguration.initialize");
            FabricConfiguration.initialize(codeBase());

            Debug.log.println("Initializing Fabric Model");
            initFabricModel(codeBase());

            Debug.log.println("Initializing Fabric Events Model");
            initFabricEventsModel();

            Debug.log.println("Initializing Fabric Events Exception Model");
            initFabricEventsExceptionModel();

            Debug.log.println("Creating Frame Manager");
            // showSwitch uses frameManager, so it must exist before any tree node can be clicked.
            createFrameManager();

            // The content pane has three rows: the view-by bar (row 0), the tree (row 1) and the
            // command panel (row 2).
            getContentPane().setLayout(new GridBagLayout());

            //Creates fabric combo box.
            JPanel viewByPanel = getViewByPanel();

            Debug.log.println("Creating Fabric Tree");
            //Creates Fabric Tree
            fabricTree = getFabricTree();

            JPanel fabricTreePanel = new JPanel();
            fabricTreePanel.setLayout(new GridBagLayout());

            GridBagConstraints gbConst = new GridBagConstraints();
            //Add view by panel.
            gbConst.gridx = 0;
            gbConst.gridy = 0;
            // weightx 100 stretches the bar across the width. weighty 0 keeps it at its preferred
            // height.
            gbConst.weightx = 100;
            gbConst.weighty = 0;
            gbConst.fill = GridBagConstraints.HORIZONTAL;
            getContentPane().add(viewByPanel, gbConst);

            //Add fabric tree below the view by panel.
            gbConst.gridy = 1;
            // Only this row has vertical weight, so the tree takes all spare height.
            gbConst.weighty = 100;
            gbConst.fill = GridBagConstraints.BOTH;
            getContentPane().add(new JScrollPane(fabricTree), gbConst);

            // Expand fabric node and segmented fabricnode by default
            FabricTreeModel fabricTreeModel = (FabricTreeModel) fabricTree.getModel();
            // Both top-level groups are expanded once, after the tree has its model. Later
            // collapses by the user are not undone.
            fabricTree.expandPath(new TreePath(fabricTreeModel.getFabricNodes()));
            fabricTree.expandPath(new TreePath(fabricTreeModel.getSegmentedFabricNodes()));

            //Add command panel towards bottom.
            gbConst.gridy = 2;
            // gbConst is reused, so each field that differs from the previous row is set again.
            // The anchor set here is the first non-default one on this object.
            gbConst.weightx = 100;
            gbConst.weighty = 0;
            gbConst.fill = GridBagConstraints.HORIZONTAL;
            gbConst.anchor = GridBagConstraints.WEST;
            //Applet context is only available when not standalone
            AppletContext appletContext = null;
            // A standalone run has no applet stub, so getAppletContext is called only inside a
            // browser and the panel gets null otherwise.
            if (!isStandalone) {
                appletContext = this.getAppletContext();
            }
            //Create command panel.
            fabricCommandPanel = new FabricCommandPanel(getAppInstanceId(), codeBase(), appletContext,
                    codeBase(), isSecurityEnabled(), isTargetSwitchFcs(), isZALicensePresent(), m_eventModel,
                    m_eventExceptionModel,
                    getSecureZoneAdminUrl());

            getContentPane().add(fabricCommandPanel, gbConst);

            //Set color to be the same as the command panel
            getContentPane().setBackground(fabricCommandPanel.getBackground());

            Debug.log.println("Setting up listener for firmware version change");
            // Registers for changes on the code-base switch so switchModelChanged can detect a
            // firmware change. A code-base switch without a model gets no listener.
            SwitchModel codeBaseSwitch = fabricModel.getSwitchModel(codeBase());
            if (codeBaseSwitch != null) {
                codeBaseSwitch.addSwitchModelListener(this);
            }

            Debug.log.println("Starting pollers");
            // The pollers start only after the tree, panel and listeners exist, so their first
            // updates have somewhere to go.
            initPollers();

        }
        catch (Exception e) {
            // Exceptions are printed and swallowed. Any later step is skipped, and the applet
            // shows whatever was already added.
            e.printStackTrace();
        }
    }

    //********************************************/
    /**
     *
     * Creates the View By panel.
     * Sort fabric according to name, ip, wwn.
     */
    //********************************************/
    private JPanel getViewByPanel()
    {
        GridBagConstraints gbConst = new GridBagConstraints();

        gbConst.gridx = 0;
        gbConst.gridy = 0;
        gbConst.weightx = 0;
        gbConst.weighty = 0;
        // Adds 5 px of space left of the label and 1 px right of it.
        gbConst.insets = new Insets(0, 5, 0, 1);
        gbConst.fill = GridBagConstraints.NONE;
        gbConst.anchor = GridBagConstraints.WEST;

        JPanel fabricPanel = new JPanel();
        fabricPanel.setLayout(new GridBagLayout());

        JLabel viewByLabel = new JLabel("View by:");
        fabricPanel.add(viewByLabel, gbConst);
        //Ctrl+Shift double click on the label enables debugging
        viewByLabel.addMouseListener(
            new MouseInputAdapter()
            {

                public void mouseClicked(MouseEvent e)
                {
                    // This is a hidden switch: a Ctrl+Shift double-click turns debug logging on.
                    // Nothing here turns it off again.
                    if (e.getClickCount() == 2) {
                        if ((e.isShiftDown()) && (e.isControlDown())) {
                            System.out.println("Logger enabled");
                            //Enable debugging on the applet
                            Debug.setDebug(true);
                        }
                    }
                }
            });

        // These strings must match the ones compared in actionPerformed. No action fires at
        // construction, so Configuration's own default display type applies until the user picks
        // an entry.
        String comboList[] = {"Name", "IP", "WWN"};
        JComboBox fabricCombo = new JComboBox(comboList);

        gbConst.gridx = 1;
        gbConst.weightx = 100;
        gbConst.fill = GridBagConstraints.HORIZONTAL;
        gbConst.anchor = GridBagConstraints.NORTHWEST;

        fabricPanel.add(fabricCombo, gbConst);

        // actionPerformed casts every event source to JComboBox, so the applet must not be added
        // as an action listener to anything else.
        fabricCombo.addActionListener(this);

        //Set up border
        Border border = BorderFactory.createLineBorder(fabricPanel.getBackground());
        // The line border is drawn in the panel's own background colour, so it acts as 1 px of
        // padding.
        fabricPanel.setBorder(border);

        return fabricPanel;
    }

    //********************************************/
    /**
     *
     * Creates the fabric tree with its
     * refresh popup menu.
     */
    //********************************************/
    private FabricTree getFabricTree()
    {
        FabricTree returnTree = new FabricTree(getAppInstanceId(), this);
        // With the root hidden and root handles on, the root's children show as top-level entries
        // that can still be expanded.
        returnTree.setRootVisible(false);
        returnTree.setHelpListener(this);
        //Link the tree with the manager for the tooltip.
        ToolTipManager.sharedInstance().registerComponent(returnTree);
        returnTree.setFabricModel(fabricModel);
        returnTree.setShowsRootHandles(true);
        // "JTree.lineStyle" is read by the Metal look and feel. Under the system look and feel set
        // earlier it may have no effect.
        returnTree.putClientProperty("JTree.lineStyle", "Angled");

        final FabricTree tree = returnTree;
        tree.addMouseListener(
            new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // The popup trigger arrives on press on some platforms and on release on
                    // others, so both events are checked.
                    showPopup(e);
                }

                public void mouseReleased(MouseEvent e)
                {
                    showPopup(e);
                }

                public void showPopup(MouseEvent e)
                {
                    Debug.log.println("Creating popup for refresh");

                    if (e.isPopupTrigger()) {

                        // The menu is built on first use and reused for later popups.
                        if (treePopupMenu == null) {
                            treePopupMenu = new JPopupMenu();

                            treePopupMenu.add(
                                new AbstractAction("Refresh")
                                {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        refeshSwitchStatus();
                                    }
                                });
                        }

                        treePopupMenu.show(tree, e.getX(), e.getY());
                    }
                }
            });

        return returnTree;
    }

    //********************************************/
    /**
     *
     * Set the look and feel of the application
     */
    //********************************************/
    private void setLookAndFeel()
    {
        try {
            // If the system look and feel cannot be set, Swing's default stays in effect.
            String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(lookAndFeel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //********************************************/
    /**
     *
     * Notifies Configuration class of the proxy URL
     * Uses the codeBase of the applet.
     */
    //********************************************/
    private void setConfigurationProxy()
    {
        URL proxyURL = codeBase();
        Configuration.getInstance().setProxyURL(proxyURL);
        Configuration.getInstance().setProxy4x(is4x());
    }

    //********************************************/
    /**
     *
     * Checks if security is enabled.
     *
     * @return True if security is enabled otherwise false.
     */
    //********************************************/
    private boolean isSecurityEnabled()
    {
        // This reads the live model, not the cached m_isSecurityEnabled.
        return fabricModel.isSecurityEnabled();
    }

    //********************************************/
    /**
     *
     * Checks if the current target switch is Fcs
     *
     * @return True if it isFcs otherwise false.
     */
    //********************************************/
    private boolean isTargetSwitchFcs()
    {
        try {
            SwitchInfo switchInfo = getCurrentSwitchInfo();
            // Returns false when the current switch cannot be found. Otherwise it returns true
            // only for an FCS value of "Primary", compared without regard to case.
            if (switchInfo == null) {
                return false;
            }
            String fcs = switchInfo.getFcs();

            return fcs.equalsIgnoreCase("Primary");
        }
        catch (IllegalArgumentException iae) {
            System.out.println(iae.getMessage());
        }
        return false;
    }

    //********************************************/
    /**
     *
     * Checks if the ZoneAdminLicense present.
     *
     * @return True if present otherwise false.
     */
    //********************************************/
    private boolean isZALicensePresent()
    {
        // Only the exact lowercase "true" enables the license, unlike is4x, which ignores case.
        String value = getParameter("ZALicense", "false");
        if (value.equals("true")) {
            return true;
        }
        else {
            return false;
        }
    }

    //********************************************/
    /**
     *
     * Returns secured zone admin url
     *
     * @return secured zone admin url.
     */
    //********************************************/
    private URL getSecureZoneAdminUrl()
    {
        URL retVal = null;
        try {
            SwitchInfo switchInfo = getCurrentSwitchInfo();

            if (Version.is2x(switchInfo.getFWVersion())) {
                StringBuffer spb = new StringBuffer(50);
                spb.append("ZoneAdminAuth.html").append("?").append(TARGETSWITCHIP).append("=").append(getTargetSwitchHost());
                retVal = SecuritySetting.getURL(spb.toString());
            }
            else {
                retVal = SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html");
            }
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return retVal;
    }

    //********************************************/
    /**
     *
     * Returns Target switch host.
     * If no switch node is selected, the host of
     * the code base is used.
     *
     * @return Host of the target switch.
     * @exception IllegalArgumentException Error in getting the ip.
     */
    //********************************************/
    private String getTargetSwitchHost()
    {
        String host = null;
        // With no node selected, the target is the switch that served the applet.
        if (currentSwitchNode == null) {
            return codeBase().getHost();
        }

        SwitchInfo switchModel = currentSwitchNode.getSwitchInfo();
        String ip = switchModel.getConnectionIP();
        String wwn = switchModel.getWorldName();
        // Both values are needed because SecuritySetting maps a WWN and IP pair to the host to
        // use.
        if (ip == null || wwn == null) {
            throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
        }

        host = SecuritySetting.getInstance().getHost(wwn, ip);

        return host;
    }

    //********************************************/
    /**
     *
     * Returns Target switch WWN.
     *
     * @return WWN address of the target switch.
     * @exception IllegalArgumentException Error in getting the wwn.
     */
    //********************************************/
    private String getTargetSwitchWWN()
    {
        String wwn = null;
        if (currentSwitchNode == null) {
            // With no node selected, the WWN is the empty string, matching the code-base case in
            // getTargetSwitchHost.
            return "";
        }
        wwn = currentSwitchNode.getSwitchInfo().getWorldName();
        if (wwn == null) {
            throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
        }
        return wwn;
    }

    //********************************************/
    /**
     *
     * Returns info of the current switch.
     *
     * @return current SwitchInfo, or null if it cannot be found.
     */
    //********************************************/
    private SwitchInfo getCurrentSwitchInfo()
    {
        // A selected node wins. Otherwise the switch is found by matching the code-base host's
        // resolved IP against each switch's Ethernet or FC IP.
        if (currentSwitchNode != null) {
            return currentSwitchNode.getSwitchInfo();
        }

        try {
            Debug.log.println("Searching for address of :" + codeBase().getHost());

            String host = codeBase().getHost();
            // The host name is resolved first because the switch info holds IP addresses.
            String address = NetAdapter.getHostIP(host);

            Enumeration wwns = fabricModel.getWWNs();

            while (wwns.hasMoreElements()) {
                String wwn = (String) wwns.nextElement();

                SwitchInfo switchModel = fabricModel.getSwitchInfo(wwn);
                if (switchModel == null) {
                    System.out.println("switchInfo is null");
                    continue;
                }

                if (switchModel.getEthernetIP().equals(address) ||
                    switchModel.getFCIP().equals(address)) {
                    return switchModel;
                }
            }
            // Reaching the end without a match throws into the catch below. Any failure in the
            // search therefore yields null.
            throw new IllegalArgumentException("Failed to get current Switch Node");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    //********************************************/
    /**
     *
     * Creates the frame manager used by the application.
     */
    //********************************************/
    private void createFrameManager()
    {
        frameManager = new FrameManager(getAppInstanceId(), this, codeBase());
    }

    //********************************************/
    /**
     *
     * Handler for action on Combo Box.
     *
     * @param eve information about the event.
     */
    //********************************************/
    public void actionPerformed(ActionEvent eve)
    {
        // The only registered source is the view-by combo. Its item is compared without regard to
        // case, and an unmatched item leaves the display type unchanged.
        JComboBox fabricCombo = (JComboBox) eve.getSource();
        String selectedItem = (String) fabricCombo.getSelectedItem();

        Configuration fabricConfiguration = Configuration.getInstance();
        if (selectedItem.equalsIgnoreCase("Name")) {
            fabricConfiguration.setDisplayTypeSwitchName();
        }
        else if (selectedItem.equalsIgnoreCase("IP")) {
            //Display Ip
            fabricConfiguration.setDisplayTypeIP();
        }
        else if (selectedItem.equalsIgnoreCase("WWN")) {
            //Display WWN
            fabricConfiguration.setDisplayTypeWWN();
        }
        // The nodes are redrawn so their labels use the new display type.
        fabricTree.repaintAllNodes();
    }

    //********************************************/
    /**
     *
     * Initializes the fabric Model,
     *
     * @param codeBase Url of the code base.
     */
    //********************************************/
    private void initFabricModel(URL codeBase)
    {
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
        fabricModel = modelFactory.getFabricModel(codeBase);
        // The listener is attached before the first update, so that update can already call
        // fabricModelChanged. fabricCommandPanel is still null then, which
        // updateFabricCommandPanel tolerates.
        fabricModel.addFabricModelListener(this);
        URL query = null;
        try {
            query = new URL(codeBase, "/FabricInfo.html?include=FAB_INFO");
            InputStream in = NetAdapter.getInputStream(query);
            fabricModel.update(in);
        }
        catch (DataUnavailableException due) {
            // An unreachable switch only prints a message. Setup continues with a model that has
            // not been updated.
            System.out.println("Unable to contact " + query.getHost());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        //cache this setting to avoid repeated retrieval of it
        m_isSecurityEnabled = fabricModel.isSecurityEnabled();

        //initialize SecuritySetting with codebase WWN
        SwitchModel localSwitch = fabricModel.getSwitchModel(codeBase());
        String lswwn = null;
        if (localSwitch != null) {
            lswwn = localSwitch.getWorldName();
        }

        // SecuritySetting always receives a non-null WWN, falling back to "".
        if (lswwn == null) {
            System.out.println("Unable to get local switch's WWN.");
            lswwn = "";
        }
        SecuritySetting.initialize(codeBase(), lswwn);
    }

    //********************************************/
    /**
     *
     * Gets the fabric event model.
     *
     */
    //********************************************/
    private void initFabricEventsModel()
    {
        // The event models belong to this instance's FabricEventsPoller. The applet only keeps
        // references to pass to the command panel.
        m_eventModel = FabricEventsPoller.getInstance(getAppInstanceId()).getEventModel();
    }

    //********************************************/
    /**
     *
     * Gets the fabric event exception model.
     *
     */
    //********************************************/
    private void initFabricEventsExceptionModel()
    {
        m_eventExceptionModel = FabricEventsPoller.getInstance(getAppInstanceId()).getEventExceptionModel();
    }

    //********************************************/
    /**
     *
     * Registers value line switches and starts the pollers.
     */
    //********************************************/
    private void initPollers()
    {
        URL codeBase = codeBase();

        // Without a code base nothing is registered or started, and both thread fields stay null.
        if (codeBase == null) {
            System.out.println("CodeBase is null. Cannot initialize Pollers.");
            return;
        }

        Enumeration wwns = fabricModel.getWWNs();
        while (wwns.hasMoreElements()) {
            String wwn = (String) wwns.nextElement();
            SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);
            // The switch model is looked up by connection IP, not by WWN. Only value-line switches
            // are handed to the group poller.
            SwitchModel switchModel = fabricModel.getSwitchModel(switchInfo.getConnectionIP());

            if (switchModel.isValueLineSwitch()) {
                GroupSwitchModelPoller.getInstance(getAppInstanceId()).addSwitchModel(switchModel);
            }
        }

        // The id is copied into a final local so the anonymous Runnables can read it.
        final String appletInstanceId = getAppInstanceId();

        groupSwitchModelPollerThread = new Thread(
            new Runnable()
            {

                public void run()
                {
                    try {
                        //Delay before polling starts.
                        Thread.sleep(5000);
                        GroupSwitchModelPoller.getInstance(appletInstanceId).startPolling();
                    }
                    catch (InterruptedException ie) {
                        //Interrupted while sleeping.
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        groupSwitchModelPollerThread.start();

        FabricModelPoller fabricModelPoller = FabricModelPoller.getInstance(appletInstanceId);
        // The poller is given the model before its thread can start polling.
        fabricModelPoller.setFabricModel(fabricModel);

        fabricModelPollerThread = new Thread(
            new Runnable()
            {

                public void run()
                {
                    try {
                        //Delay before polling starts.
                        Thread.sleep(5000);
                        FabricModelPoller.getInstance(appletInstanceId).startPolling();
                    }
                    catch (InterruptedException ie) {
                        //Interrupted while sleeping.
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        fabricModelPollerThread.start();

    }

    //********************************************/
    /**
     *
     * Called when new switch is added to
     * the fabric.
     *
     * @param switchInfo Information about new
     *                Switch added.
     */
    //********************************************/
    public void switchAdded(SwitchInfo switchInfo)
    {
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
        SwitchModel switchModel = modelFactory.getSwitchModel(switchInfo.getConnectionIP());
        // Every added switch gets an event model. Only value-line switches also join the group
        // poller.
        FabricEventsPoller.getInstance(getAppInstanceId()).addSwitchEventModel(new SwitchEventModel(switchModel));
        if (switchModel.isValueLineSwitch() == true) {
            GroupSwitchModelPoller.getInstance(getAppInstanceId()).addSwitchModel(switchModel);
            // A started poller thread picks up the new switch when group polling runs; only one
            // not yet started is started here.
            if (groupSwitchModelPollerThread != null && groupSwitchModelPollerThread.getState() == Thread.State.NEW) {
                try {
                    groupSwitchModelPollerThread.interrupt();
                }
                catch (Exception e) {
                }
                groupSwitchModelPollerThread.start();
            }
        }
    }

    //********************************************/
    /**
     *
     * Called when new switch is removed from
     * the fabric.
     *
     * @param switchInfo Information about new
     *                Switch removed.
     */
    //********************************************/
    public void switchRemoved(SwitchInfo switchInfo)
    {
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
        SwitchModel switchModel = modelFactory.getSwitchModel(switchInfo.getConnectionIP());
        // The removal is requested for every switch, value-line or not. The switch's event model
        // is not removed here.
        GroupSwitchModelPoller.getInstance(getAppInstanceId()).removeSwitchModel(switchModel);
    }

    //********************************************/
    /**
     *
     * Gets called when the fabric state changes.
     *
     * @param fabricModel Fabric model invoking
     *                this method.
     */
    //********************************************/
    public void fabricModelChanged(FabricModel fabricModel)
    {
        // Keeps the cache in step with the model on each change.
        if (m_isSecurityEnabled != fabricModel.isSecurityEnabled()) {
            //Cache this setting to avoid repeated retrieval of it
            m_isSecurityEnabled = fabricModel.isSecurityEnabled();
        }
        //update resources for Configuration utils related to network calls here
        FabricConfiguration.getInstance().update(fabricModel);
        // The literal-first equals also treats a null FCS as "not Primary", so the panel is
        // refreshed in that case too.
        if (!"Primary".equals(fabricModel.getFCS())) {
            updateFabricCommandPanel();
        }
        // The poll interval is reset after every fabric change.
        FabricModelPoller.getInstance(getAppInstanceId()).resetPollInterval();
    }

    //********************************************/
    /**
     *
     * Gets called when the switch state changes.
     *
     * @param switchModel Switch model invoking
     *                this method.
     */
    //********************************************/
    public void switchModelChanged(SwitchModel switchModel)
    {
        // An empty or "Unmonitored" version is ignored. The first other value is recorded as the
        // baseline and raises no alert.
        String version = switchModel.getFWVersion().trim();

        if (version.equalsIgnoreCase("") || version.equalsIgnoreCase("Unmonitored")) {
            return;
        }

        if (intialFirmwareVersion.equalsIgnoreCase("Uninitialized")
            && !version.equalsIgnoreCase("Uninitialized")) {
            intialFirmwareVersion = version;
            return;
        }
        final java.lang.StringBuffer buf = new java.lang.StringBuffer().append(switchModel.getSwitchName());
        buf.append(" - Alert");
        // intialFirmwareVersion is never updated after the baseline. Example: baseline "A" and a
        // later "B" raise the alert on every notification that carries "B".
        if (!intialFirmwareVersion.equalsIgnoreCase(version)) {
            try {
                // invokeAndWait blocks the notifying thread until the user closes the dialog.
                SwingUtilities.invokeAndWait(
                    new Runnable()
                    {

                        public void run()
                        {
                            JOptionPane.showMessageDialog(null, "The firmware version has changed. \nPlease close the browser and restart the application.",
                                                          buf.toString(), JOptionPane.WARNING_MESSAGE);
                        }
                    });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //********************************************/
    /**
     *
     * Gets the meta information which defines the
     * content/behavior that can change along cycle.
     *
     * @param codeBase url of the active switch.
     */
    //********************************************/
    private void getMetaInfo(URL codeBase)
    {
        //Add switches.
        Enumeration wwns = fabricModel.getWWNs();
        while (wwns.hasMoreElements()) {
            String wwn = (String) wwns.nextElement();
            SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);
            MetaInfo.addSwitchInfo(switchInfo);
        }

        MetaInfo.pollMetaInfo(codeBase);
    }

    //********************************************/
    /**
     *
     * This is called when one of the switch node
     * is clicked.
     * If same node is clicked, the display is left untouched.
     * Otherwise the switch node clicked is shown.
     *
     * @param switchNode The switchnode object that is clicked.
     * @see FabricTree
     * @return true , if SwitchGUI is displayed , false otherwise.
     */
    //********************************************/
    public boolean switchNodeClicked(SwitchNode switchNode)
    {
        // Clicking the node already shown does nothing and returns false.
        if (switchNode == currentSwitchNode) {
            return false;
        }

        // The node becomes current, and the panel URLs are retargeted, only when showSwitch
        // returns true.
        if (showSwitch(switchNode.getSwitchInfo())) {
            //If switch GUI is successfully rendered, then update current switch node
            this.currentSwitchNode = switchNode;
            updateFabricCommandPanel();
            return true;
        }
        return false;
    }

    //********************************************/
    /**
     *
     * Pops up a window frame.
     *
     * @param switchInfo We need Ip from this object.
     * @return true if the switch was shown, false otherwise.
     */
    //********************************************/
    private boolean showSwitch(SwitchInfo switchInfo)
    {
        try {
            URL queryURL = SecuritySetting.getURL(switchInfo.getWorldName(), switchInfo.getConnectionIP(), "/");
            // For 4.x, the code-base switch is contacted first. If that throws, the frame is not
            // shown.
            if (is4x()) {
                //Check that the code base switch is alive
                InputStream in = NetAdapter.getInputStream(new URL(codeBase(), "/isalive.html"));
                if (in != null) {
                    in.close();
                }
            }
            if (!confirmTargetProtocol(queryURL)) {
                return false;
            }

            frameManager.showSwitch(codeBase(), queryURL, switchInfo);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //********************************************/
    /**
     *
     * Checks if the web server protocol should be asked
     *
     * @param switchURL Url of the selected switch
     * @return true if ok to continue, false otherwise
     */
    //********************************************/
    private synchronized boolean confirmTargetProtocol(URL switchURL)
    {
        SecuritySetting sec = SecuritySetting.getInstance();
        // The prompt appears only when the current page uses HTTPS and the target switch URL uses
        // another protocol. A stored per-host preference can skip it.
        if (sec.isCurrentProtocolHTTPS()
            && !sec.isCurrentProtocol(switchURL.getProtocol())) {

            if (!UserPreferences.shouldPromptForHTTPConnection(switchURL.getHost())) {
                return true; //skip promting
            }

            // The 1x1 frame is never shown. It only supplies a Toolkit for the screen size.
            JFrame frame = new JFrame();
            frame.setSize(1, 1);
            ProtocolPreferenceDialog pdlg = new ProtocolPreferenceDialog
                    (null, "Secure protocol unavailable", true, "secure (https)", "nonsecure (http)");
            Rectangle bounds = new Rectangle(frame.getToolkit().getScreenSize());
            Dimension dim = pdlg.getSize();
            // Centres the dialog on the screen, e.g. width 1280 and dialog width 400 give x = 440.
            // The next line clamps negative values to 0 when the dialog is larger than the screen.
            int x = bounds.x + (bounds.width - dim.width) / 2;
            int y = bounds.y + (bounds.height - dim.height) / 2;
            pdlg.setLocation((x < 0) ? 0 : x, (y < 0) ? 0 : y);

            pdlg.pack();
            //Tooltips are disabled while the dialog is shown
            ToolTipManager.sharedInstance().setEnabled(false);
            // The dialog is modal, so this call blocks until it closes. Tooltips are switched back
            // on only after that.
            pdlg.setVisible(true);
            ToolTipManager.sharedInstance().setEnabled(true);

            if (pdlg.operationCancelled()) {
                return false; //canceled
            }
            //if "don't ask" save settings
            if (pdlg.saveSetting()) {
                // "Don't ask" stores two settings for this host: skip the prompt and continue over
                // HTTP.
                UserPreferences.setShouldPromptForHTTPConnection(switchURL.getHost(), false);
                UserPreferences.setShouldContinueWithHTTP(switchURL.getHost(), true);
            }
        }
        return true;
    }

    //********************************************/
    /**
     *
     * Performs refresh on Fabric Tree.
     */
    //********************************************/
    final void refeshSwitchStatus()
    {
        Debug.log.println("Perform refresh");
        // Runs a poll on the caller's thread, which is the event thread when called from the popup
        // menu.
        FabricModelPoller.getInstance(getAppInstanceId()).startPolling();
    }

    /**
     * Does nothing until the command panel exists. A malformed URL stops the remaining setters for
     * this call.
     */
    private void updateFabricCommandPanel()
    {
        if (fabricCommandPanel != null) {
            try {
                fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
                fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html"));
                fabricCommandPanel.setZoneAdminUrl(getZoneAdminUrl());
                fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    //********************************************/
    /**
     *
     * Returns the URL of a page on the current switch.
     * @param relative relative path
     * @return url relative to the code base if no switch node is selected,
     *         otherwise url on the selected switch
     */
    //********************************************/
    private URL getUrl(String relative) throws MalformedURLException
    {
        if (currentSwitchNode == null) {
            //return fully qualified url
            return new URL(codeBase(), relative);
        }
        return SecuritySetting.getURL(currentSwitchNode.getSwitchInfo().getWorldName(),
                                      currentSwitchNode.getSwitchInfo().getConnectionIP(), relative);
    }

    private URL getZoneAdminUrl() throws MalformedURLException
    {
        if (isSecurityEnabled()) {
            // With security on, the secure variant is used, which can be null.
            return getSecureZoneAdminUrl();
        }
        return SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html");
    }

    /**
     * HelpListener interface method. Displays help message
     *
     * @param helpMessage application help message.
     */
    public void showHelpMessage(String helpMessage)
    {
        // Only a browser has a status bar to write to.
        if (!isStandalone) {
            getAppletContext().showStatus(helpMessage);
        }
    }

    //********************************************/
    /**
     *
     * Notifies whether the switch is 4x
     * @return boolean value
     */
    //********************************************/
    private boolean is4x()
    {
        // Any case of "true" counts.
        return (getParameter(IS4X, "false").equalsIgnoreCase("true"));
    }

    //********************************************/
    /**
     *
     * Starts the applet.
     */
    //********************************************/
    public void start()
    {
    }

    //********************************************/
    /**
     *
     * Stops the applet.
     */
    //********************************************/
    public void stop()
    {
        // start() is empty, so pollers stopped here are not restarted. An interrupt reliably
        // cancels a poller only while its thread is still in the 5 s wait.
        stopPollers();
        CenturionAlert.resetCounter();
    }

    //********************************************/
    /**
     *
     * Destroys the applet.
     */
    //********************************************/
    public void destroy()
    {
        cleanup();
    }

    //********************************************/
    /**
     *
     * Stops the poller component.
     */
    //********************************************/
    private void stopPollers()
    {
        try {
            // A null thread (pollers never started) throws here and is absorbed by the catch.
            groupSwitchModelPollerThread.interrupt();
        }
        catch (Exception e) {

        }
        try {
            fabricModelPollerThread.interrupt();
        }
        catch (Exception e) {

        }
    }

    //********************************************/
    /**
     *
     * Cleans up the memory.
     */
    //********************************************/
    private void cleanup()
    {
        fabricTree.destroy();
        groupSwitchModelPollerThread = null;
        fabricModelPollerThread = null;
        // The pollers and the model factory are released by this instance's id. Configuration is
        // not keyed by id and is destroyed for the whole JVM.
        GroupSwitchModelPoller.destroy(getAppInstanceId());
        FabricModelPoller.destroy(getAppInstanceId());
        FabricEventsPoller.destroy(getAppInstanceId());
        Configuration.destroy();
        ModelFactory.destroy(getAppInstanceId());
    }

    //********************************************/
    /**
     *
     * Gets the information about the applet.
     *
     * @return Name of the applet.
     */
    //********************************************/
    public String getAppletInfo()
    {
        return "FabricTreeApplet";
    }

    //********************************************/
    /**
     *
     * Main program used to execute the applet directly
     * from command line. Launches the aplet in frame window.
     *
     * @param args Used to define the switch URL for
     *             the applet
     */
    //********************************************/
    public static void main(String[] args)
    {
        //Construct applet instance
        FabricTreeApplet applet = new FabricTreeApplet();
        // These are static flags set through an instance. They must be set before init so
        // getParameter reads system properties.
        applet.isStandalone = true;
        FrameManager.isStandalone = true;

        System.out.println("args length :" + args.length);
        if (args.length > 0) {
            // The argument becomes SwitchURL. The ZALicense and 4.x behaviour are forced on for
            // standalone runs.
            System.setProperty("SwitchURL", args[0]);
            System.setProperty("ZALicense", "true");
            System.setProperty("is4x", "true");

            //Create frame
            JFrame frame = new JFrame();
            //Set frame to close with display
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setTitle("Applet Frame");
            frame.getContentPane().add(applet, BorderLayout.CENTER);
            // init runs before the frame is shown, so the first paint includes the tree and
            // panels.
            applet.init();
            applet.start();
            frame.setSize(400, 320);

            //Centre the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = frame.getSize();
            // Centres the 400x320 frame, e.g. a 1280x1024 screen gives (440, 352).
            frame.setLocation((screenSize.width - frameSize.width) / 2,
                              (screenSize.height - frameSize.height) / 2);
            frame.setVisible(true);
        }
        else {
            // Without an argument, only the usage line is printed and no window opens.
            System.out.println("Usage :java FabricTreeApplet <SwitchURL>");
        }

    }
}
