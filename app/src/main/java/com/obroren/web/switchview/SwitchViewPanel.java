/*
 * Builds the applet's switch view panel. On init it reads applet or system parameters and the
 * polling property, asks the switch for its position, and creates parsers for that position and,
 * on chassis-based hardware, for position 1. It then builds an info panel and a chassis or
 * pizza-box view, and lays them out with a card layout that flips between the live view and an
 * alert message. Info panel buttons open fan, power and thermometer windows in-process, or hand
 * page URLs to showDocument, which opens them on a short-lived thread after a liveness check. The
 * Events button opens an event window fed by a background poller thread, and start, stop and
 * destroy pass the applet life cycle on to the view, the poller and the child windows.
 */
package com.obroren.web.switchview;

import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.net.Response;
import com.obroren.web.port.PortController;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The panel is notified by the alert model (connection state), the switch model (name and FCR
 * support changes) and port loop command events, and drives the matching view or window from each.
 */
public class SwitchViewPanel
    extends JPanel
    implements PortLoopCmdListener, SwitchAlertListener, SwitchListener {

    /**
     * Static, so it is shared by every panel in the JVM; init sets it from the runSimulation
     * applet parameter, and createInfoPanelAndParser reads it to pick the servlet data URL instead
     * of switch.html.
     */
    public static boolean simulated = false;
    public static boolean isDebug = false;
    /**
     * Set only after the user confirms logout, or by setLogOutCalled; read back through
     * isLogOutCalled.
     */
    private boolean logOutCalled = false;
    /**
     * Set to true by the listeners of buttons that open another page or window (events, watch,
     * FCR, admin, performance, HA), reset to false by the logout listener, and exposed through
     * isOtherAppletLaunched.
     */
    private boolean isOtherAppletLaunched = false;
    /**
     * The hosting applet; every use casts it to SwitchExplorerApplet, so the constructor must be
     * given that type.
     */
    private JApplet context = null;

    String switchName;
    String chassisName;
    /**
     * True only for non-chassis switches, where chassisName mirrors switchName; modelChanged then
     * keeps chassisName in step when the switch is renamed.
     */
    boolean linkChassis = false;

    String adminUrl;
    String fabricwatchUrl;
    String perfmonitorUrl;
    String swReportUrl;
    String haPageUrl;
    String fcrAdminUrl;

    String swReportTitle;
    String perfmonitorTitle;
    String fabricwatchTitle;
    String adminTitle;
    String haPageTitle;
    String fcrAdminTitle;

    /**
     * Parsed from the SwDisabled parameter, default 0; jbInit passes the test switchDisabled == 1
     * to the info panel as its disabled-view flag.
     */
    int switchDisabled;
    /**
     * Comes from getSwitchPosition and decides which switch.html position the main parser reads
     * and whether the alert labels and main parser exist at all.
     */
    int switchPosition;
    boolean isStandalone = false;
    /**
     * Hardware capability data from SwitchHAMonitor; it picks chassis versus pizza-box behaviour,
     * the draw model and the switch type used across the panel.
     */
    HardwareCapWrapper wrapper = null;

    URL urlCodeBase = null;
    URL dataURL = null;

    GbicWindow gbicWindow = null;
    StatusWindow statusWindow = null;
    InfoWindow infoWindow = null;
    ThermoWindow thermoWindow = null;
    PowerIconWindow powerWindow = null;
    FanWindow fanWindow = null;
    EventWindow eventWindow = null;
    /**
     * Created afresh each time the event window is opened, and stopped whenever that window is
     * closed, rebuilt or the panel is stopped.
     */
    SwitchEventPoller eventPoller = null;

    JPanel jpnlSwitch = new JPanel();
    SwitchInfoPanel switchInfoPanel;
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();

    JPanel jpnlApplet = new JPanel();
    JPanel jpnlButtons = new JPanel();
    JPanel jpnlBottomSpace = new JPanel();
    JPanel jpnlTopSpace = new JPanel();
    JPanel jpnlMiddleSpace = new JPanel();
    /**
     * Height in pixels of the black gap between the switch picture and the info panel in the
     * horizontal layout.
     */
    private static final int MIDDLE_SPACE = 10;
    /**
     * Only removed in showView, and only when it is non-null, the live view is being shown and the
     * info panel is currently hidden.
     */
    JPanel msgPanel;


    CardLayout cardLayout1 = new CardLayout();
    JPanel jpnlDisabledView = new JPanel();
    JPanel jpnlEnabledView = new JPanel();
    JLabel solution;
    JLabel error;

    /**
     * Card names for jpnlSwitch: ENABLED_VIEW shows the switch picture, DISABLED_VIEW shows the
     * alert message.
     */
    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";

    /**
     * Relative to the code base; the event poller turns it into the URL that EventDataCollection
     * fetches.
     */
    private static final String EVENTS_PAGE = "events.html?format=1";

    /**
     * Poll period in milliseconds (15000 ms is 15 s), which matches the Auto-Refresh text shown in
     * the event window.
     */
    private static final int EVENT_POLLTIME = 15000;

    private static final String TASK="task";
    private static final String CONFIGURE_EX_PORT="configureExPort";
    private static final String FCR_SUPPORT_ERROR = "Could not launch FCR. \n "
                                  +"FCR license is not installed on the switch "
                                  +"or FCR is not supported by this platform";
    private static final String TASK_PARAMETERS = "taskParameters";

    SwitchView switchView;
    SwitchParser switchParser;
    /**
     * Parser for position 1 of a chassis, created only when the hardware is chassis-based; it
     * stands in for switchParser when that parser does not exist.
     */
    SwitchParser cpParser;

    private int height;
    private int width;

    Dimension eventWindowSize = null;
    Point eventWindowLocation = null;

    /**
     * Holds "header=encoded-data" from the secure SAN manager when upfront login is on, and is
     * null otherwise; it is appended to the page URLs and to the port admin URL.
     */
    private String ssml;


    private HashMap fcrTaskMap = null;

    /**
     * Standalone runs read JVM system properties; otherwise the applet parameter is used, with def
     * returned when the applet has no value for key.
     */
    public String getParameter(String key, String def) {

    	return (isStandalone) ?
            System.getProperty(key, def) :
            (((SwitchExplorerApplet)context).getParameter(key) != null) ?
            ((SwitchExplorerApplet)context).getParameter(key) : def;
    }

    //Construct the panel
    public SwitchViewPanel(JApplet ctx, int width, int height) {

    	// The context must be stored before init, because init reads the code base and parameters
    	// from it.
    	context = ctx;
    	this.height = height;
    	this.width = width;
    	// Dimensions must be set before init, because jbInit sizes the panels from height.
    	init();
    }

    public SwitchParser getSwitchParser() {
        return switchParser;
    }

    /**
     * Loads the shared properties from the code base and, when SwitchView.Switch.PollingInterval
     * is set, converts it from seconds to milliseconds for the parsers; for example "30" becomes a
     * delay of 30000. A non-numeric value is printed and the default delay is kept.
     */
    private void initProperties() {

    	WTProperties.init(urlCodeBase);

    	String pTime = WTProperties.getProp("SwitchView.Switch.PollingInterval");
    	if (pTime != null) {
            try {
                int delay = Integer.parseInt(pTime);
                ParserContext.setDelay(delay * 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    //Initialize the panel
    public void init() {

    	Debug.print("SwitchApplet.init");
        // The code base is needed first: initProperties, getSwitchPosition and all the URLs built
        // later resolve against it.
        urlCodeBase = ((SwitchExplorerApplet)context).getCodeBase();

        initProperties();

        // check if we are in simulation mode.
        if (((SwitchExplorerApplet)context).getParameter("runSimulation") != null)
            simulated = true;
        else
            simulated = false;

        try {
            // The default is a single space, so a missing swName still leaves a non-null name for
            // the equals test in modelChanged.
            switchName= getParameter("swName"," ");
        } catch (Exception e) {
        	e.printStackTrace();
        }

        try {
            switchDisabled = Integer.parseInt(getParameter("SwDisabled","0"));
        } catch (Exception e) {
        	e.printStackTrace();
        }

        try {
            wrapper = SwitchHAMonitor.getHardwareCapWrapper();
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Chassis hardware gets its own chassis name (default "Chassis"); a pizza box reuses the
        // switch name and links the two so that renames follow.
        if (wrapper.isChassisBased()) {
            try {
                chassisName= getParameter("chassisname","Chassis");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            chassisName = switchName;
            linkChassis = true;
        }


        // The position must be known before jbInit, because createInfoPanelAndParser builds the
        // data URL and chooses the info panel from it.
        switchPosition = getSwitchPosition();

        try {
           jbInit();
        }
        catch(Exception e) {
          e.printStackTrace();
        }


        SecureSANManager ssm = SecureSANManager.getInstance();

        if (ssm.isUpfrontLogin()) {

            // The authorization data is URL-encoded so it can travel as a query value, giving
            // "header=data" that each page URL below carries after '?'.
            ssml = new StringBuffer()
                    .append(ssm.getAuthorizationHeader())
                    .append("=")
                    .append(URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken())))
                    .toString();

            swReportUrl = new StringBuffer("switchReport.html?").append(ssml).toString();
            perfmonitorUrl = new StringBuffer("PerformanceMonitor.html?").append(ssml).toString();
            fabricwatchUrl = new StringBuffer("FabricWatch.html?").append(ssml).toString();
            adminUrl = new StringBuffer("admin.html?").append(ssml).toString();
            haPageUrl = new StringBuffer("HaAdmin.html?").append(ssml).toString();
            fcrAdminUrl = new StringBuffer("fcradmin.html?").append(ssml).toString();

        }
        else {

            swReportUrl = "switchReport.html";
            perfmonitorUrl = "PerformanceMonitor.html";
            fabricwatchUrl = "FabricWatch.html";
            adminUrl = "admin.html";
            haPageUrl = "HaAdmin.html";
            fcrAdminUrl = "fcradmin.html";
        }

        // Titles are the bare page names with no query; getTarget turns them into window names, so
        // a window's name never depends on the authorization data.
        swReportTitle = "switchReport.html";
        perfmonitorTitle = "PerformanceMonitor.html";
        fabricwatchTitle = "FabricWatch.html";
        adminTitle = "admin.html";
        haPageTitle = "HaAdmin.html";
        fcrAdminTitle = "fcradmin.html";

    }

    /**
     * Requests NewSwitch.html and keeps only the last record the parser returns. When that record
     * has subSwitch, its trimmed value becomes the position, with 1 promoted to 2; for example "1"
     * gives 2 and "3" gives 3. With no record, or no subSwitch key, the result is 0. A non-numeric
     * value throws NumberFormatException out of this method.
     */
    private int getSwitchPosition() {

        int position = 0;
        Response resp = null;
        SecureRequest req =
            new SecureRequest("NewSwitch.html", null);

        boolean dataChanged = false;

        HashMap h = null;
        // sendWithRetry resolves NewSwitch.html against the code base; the status is read but not
        // checked, so the data is parsed whatever it is.
        resp = req.sendWithRetry(urlCodeBase);
        resp.getStatus();
        Iterator result = SwitchUtil.parseInputStream(resp.getData());
        // Each record overwrites h, so only the final map in the stream counts.
        while (result != null && result.hasNext())
        {
            h = (HashMap)result.next();
        }

        if (h != null) {

            String strPosition = null;

            // position 1 is moved on to position 2
            if (h.containsKey("subSwitch")) {

                strPosition = ((String)h.get("subSwitch")).trim();
                position = new Integer(strPosition).intValue();

                if (position == 1)
                    position++;
            }
        }

        return position;
    }

    //Component initialization
    private void jbInit() throws Exception  {

    	// create the info panel and the parsers
    	createInfoPanelAndParser();
    	this.add(jpnlApplet);

    	DrawModel drawModel =
            DrawModelFactory
            .createDrawModelForSwitch(wrapper.getSwType(),
                    wrapper.isChassisBased(),
                    wrapper.getMaxPort());

    	// this is the size of the applet portion
    	Dimension[] imageSizes = drawModel.getBackgroundImageSizes();

    	// The first background image sets the panel width, while the height comes from the
    	// constructor, so the panel is as wide as the switch picture.
    	Dimension imageSize = imageSizes[0];
    	int maxWidth = imageSize.width ;
    	int maxHeight = height;

        this.setBackground(Color.black);

        jpnlApplet.setBackground(Color.black);
        jpnlApplet.setForeground(Color.black);

        jpnlApplet.setPreferredSize(new Dimension(maxWidth, maxHeight));

    	// Create panels for vertical and horizontal orientation.
        boolean horizontalView = getViewOrientation();
        // getViewOrientation returns true, so the horizontal layout is the one built.
        if ( horizontalView ) {
        	horizontalDisplay(maxWidth,maxHeight,imageSize);
        } else {
        	verticalDisplay(maxWidth,maxHeight,imageSize);
        }

        //set up disabled and enabled view switch panel
        // as cardlayout for switch disabled and enabled
        jpnlSwitch.setLayout(cardLayout1);
        // The enabled card is added first, so the card layout shows the live view until showView
        // switches it.
        jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
        jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);

        jpnlSwitch.setBackground(Color.black);
        jpnlEnabledView.setBackground(Color.black);

        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        jpnlDisabledView.setBackground(alertModel.getBackgroundColor());
        // From here on, connection changes reach modelChanged(SwitchAlertEvent), which flips the
        // cards through showView.
        alertModel.addSwitchAlertListener(this);

        // The error and solution labels exist only for positions other than 1; showView applies
        // the same test before writing to them.
        if (switchPosition != 1) {
            //set up alert message labels
            error = new JLabel();
            error.setForeground(alertModel.getForegroundColor());
            error.setFont(alertModel.getFont());
            solution = new JLabel();
            solution.setForeground(alertModel.getForegroundColor());
            solution.setFont(alertModel.getFont());

            //setup alert messages panel
            JPanel jpnlMessage = new JPanel();
            jpnlMessage.setBackground(alertModel.getBackgroundColor());
            jpnlMessage.setLayout(new FlowLayout());
            jpnlMessage.add(error);
            jpnlMessage.add(solution);

            JPanel jpnlEmpty = new JPanel();
            jpnlEmpty.setBackground(alertModel.getBackgroundColor());


            //set up disabled panel
            jpnlDisabledView.setLayout(new BorderLayout());
            //add some space on the top
            jpnlDisabledView.add(jpnlEmpty,BorderLayout.NORTH);
            //add alert message panel on the center
            jpnlDisabledView.add(jpnlMessage,BorderLayout.CENTER);
        }

        // chassis based switches get a chassis view, the others a pizza box view.
        if ( wrapper.isChassisBased()) {
            // Both view types take the same draw model, parsers and position; only the class
            // differs between chassis and pizza-box hardware.
            switchView =
                new ChassisSwitchView(urlCodeBase,
                                      drawModel,
                                      switchParser, cpParser, switchPosition);
        } else {
            switchView =
                new PizzaSwitchView(urlCodeBase,
                                    drawModel,
                                    switchParser, cpParser, switchPosition);
        }

        // Clicks on the view go to switchView_mouseClicked, which opens port administration for
        // the clicked port.
        switchView.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    switchView_mouseClicked(e);
                }
            });

        // Now fill in each of the panels.
        jpnlEnabledView.setLayout(borderLayout4);
        jpnlEnabledView.setBackground(Color.black);
        jpnlEnabledView.add(switchView, BorderLayout.CENTER);

        // set the parsers to the switch information panel.
        switchInfoPanel.setDisabledView(switchDisabled==1);
        switchInfoPanel.setViewModel(switchView.getModel());
        // A position-1 panel has no switchParser, so the info panel falls back to the chassis
        // parser.
        if ( switchParser != null ) {
            switchInfoPanel.setSwitchParser(switchParser);
        } else {
            switchInfoPanel.setSwitchParser(cpParser);
        }

        // Registers this panel for model events, then sets the switch type and hands the model to
        // the applet; renames and FCR support changes then arrive in modelChanged(SwitchEvent).
        switchView.getModel().addSwitchListener(this);
        switchView.getModel().setSwitchType(wrapper.getSwType().getType());
        ((SwitchExplorerApplet)context).setSwitchModel(switchView.getModel());
    }

    /**
     * Remembered when the event window is iconified, and passed to the next EventWindow so a
     * rebuilt window keeps the same size.
     */
    public void setEventWindowSize(Dimension size)
    {
    	eventWindowSize = size;
    }

    public void setEventWindowLocation(Point location)
    {
    	eventWindowLocation = location;
    }

    /**
     * Returns true; jbInit uses this flag to choose between horizontal and vertical layout.
     */
    private boolean getViewOrientation() {
        // default view is horizontal
        boolean horizontalView = true;

        return horizontalView;
    }

    // this is the first time the data is getting instantiated.
    private void createInfoPanelAndParser() throws Exception {

        String html;

        if (simulated)
            html = new StringBuffer("servlets/termi.Switch?position=").append(switchPosition).toString();
        else
            html = new StringBuffer("switch.html?position=").append(switchPosition).toString();


        // No position-specific parser is made for position 1; on chassis hardware the position-1
        // data is read by cpParser instead.
        if (switchPosition != 1) {

            dataURL = new java.net.URL(urlCodeBase, html);
            switchParser = new SwitchParser( dataURL, context );
        }

        if (wrapper.isChassisBased()) {
            html = "switch.html?position=1";
            cpParser = new SwitchParser(new java.net.URL(urlCodeBase, html), context);
        }

        boolean addactions = false;
        if (!wrapper.isChassisBased())
        {
            Debug.print("creating CylonInfoPanel");
            // Pizza-box hardware gets this panel keyed by the switch position; chassis hardware
            // below gets the other panel keyed by the wrapper's position.
            switchInfoPanel = new CylonInfoPanel(urlCodeBase, switchPosition);
            addactions = true;

            configureListenersForButtons();
        }
        else
        {
            Debug.print("creating MeteorInfoPanel");
            switchInfoPanel = new MeteorInfoPanel(urlCodeBase, wrapper.getPosition().getPos());
            addactions = true;
            // Only the chassis panel gets an HA status listener; it opens the HA admin page and
            // marks another page as launched.
            switchInfoPanel.addHaStatusActionListener (
                    new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            isOtherAppletLaunched = true;
                            jbtnHaStatus_actionPerformed(e);
                        }
                    });
            configureListenersForButtons();
        }

        if (addactions) {

            switchInfoPanel.addFanActionListener (
                    new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            jbtnFan_actionPerformed(e);
                        }
                    });

            switchInfoPanel.addPowerActionListener (
                    new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            jbtnPower_actionPerformed(e);
                        }
                    });

            switchInfoPanel.addThermoActionListener (
                    new java.awt.event.ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            jbtnThermo_actionPerformed(e);
                        }
                    });
        }

    }

    /**
     * Connects each info panel button to its handler. Every handler except telnet, switch status
     * and beacon also records in isOtherAppletLaunched whether it opened another page.
     */
    private void configureListenersForButtons() {

        // Add listeners for the info panel buttons.

        switchInfoPanel.addWatchViewActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        isOtherAppletLaunched = true;
                        jWatchView_actionPerformed(e);
                    }
                });

        switchInfoPanel.addEventsActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        isOtherAppletLaunched = true;
                        jbtnEvents_actionPerformed(e);
                    }
                });

        switchInfoPanel.addTelnetActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jbtnTelnet_actionPerformed(e);
                    }
                });

        /*For FCR button*/
        switchInfoPanel.addFCRActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        isOtherAppletLaunched = true;
                        jbtnFCR_actionPerformed(e);
                    }
                });

        switchInfoPanel.addAdminActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        isOtherAppletLaunched = true;
                        jbtnAdmin_actionPerformed(e);
                    }
                });

        switchInfoPanel.addPerfActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        isOtherAppletLaunched = true;
                        jbtnPerf_actionPerformed(e);
                    }
                });

        switchInfoPanel.addLogOutActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Logout clears the launched flag before asking for confirmation, whatever
                        // the user then answers.
                        isOtherAppletLaunched = false;
                        jbtnLogOut_actionPerformed(e);
                    }
                });

        switchInfoPanel.addSwitchStatusActionListener (
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jbtnSwitchStatus_actionPerformed(e);
                    }
                });

        switchInfoPanel.addBeaconViewItemListener (
                new java.awt.event.ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        jBeaconView_itemStateChanged(e);
                    }
                });
    }

    /**
     * The alert model is the event source; its connected state decides which card is shown.
     */
    public void modelChanged(SwitchAlertEvent e) {
        SwitchAlertModel alertModel = (SwitchAlertModel) e.getSource();
        showView(alertModel.isConnected());
    }

    /**
     * Shows the live switch card when enabled; otherwise fills the alert labels with the problem
     * text plus the switch name, and the solution text, then shows the alert card. The info
     * panel's visibility follows the same flag.
     */
    private void showView(boolean enabledView) {
        Debug.print(">>>>>>> showView " + enabledView);
        if(enabledView) {
            cardLayout1.show(jpnlSwitch,ENABLED_VIEW);
            switchView.setEnabled(true);
        }
        else {
            // The labels were created only for positions other than 1, so this guard keeps the
            // same rule as jbInit.
            if (switchPosition != 1) {
                SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
                error.setText(alertModel.getProblemStatement() +
                        switchView.getModel().getSwitchName() + ". ");
                solution.setText(alertModel.getSolutionStatement());
            }
            //change the view
            cardLayout1.show(jpnlSwitch,DISABLED_VIEW);
        }
        // isVisible is read before the setVisible call below changes it, so msgPanel is removed
        // only on a switch from hidden to shown.
        if (msgPanel != null && enabledView && !switchInfoPanel.isVisible()) {
            jpnlApplet.remove(msgPanel);
            msgPanel = null;
        }
        switchInfoPanel.setVisible(enabledView);
    }

    /**
     * Stacks the top spacer, the switch picture, a MIDDLE_SPACE gap, the info panel and the bottom
     * spacer, all as wide as the picture. The leftover height is split equally above and below;
     * for example, with maxHeight 600, an info height of 100 and an image height of 300, each
     * spacer is (600 - 100 - 300 - 10) / 2 = 95.
     */
    private void horizontalDisplay(int maxWidth, int maxHeight, Dimension imageSize) {

    	jpnlEnabledView.setMaximumSize(new Dimension(maxWidth, imageSize.height));
    	jpnlEnabledView.setMinimumSize(new Dimension(maxWidth, imageSize.height));
    	jpnlEnabledView.setPreferredSize(new Dimension(maxWidth, imageSize.height));

    	// The info panel keeps its own preferred height but is forced to the picture's width.
    	Dimension dim = switchInfoPanel.getPreferredSize();

    	switchInfoPanel.setMinimumSize(new Dimension(imageSize.width, dim.height));
    	switchInfoPanel.setMaximumSize(new Dimension(imageSize.width, dim.height));
    	switchInfoPanel.setPreferredSize(new Dimension(imageSize.width, dim.height));

    	jpnlMiddleSpace.setBackground(Color.black);
    	jpnlMiddleSpace.setMaximumSize(new Dimension(maxWidth, MIDDLE_SPACE));
    	jpnlMiddleSpace.setMinimumSize(new Dimension(maxWidth, MIDDLE_SPACE));
    	jpnlMiddleSpace.setPreferredSize(new Dimension(maxWidth, MIDDLE_SPACE));

    	int maxInfoHeight = dim.height;

    	int spaceHeight = (maxHeight - maxInfoHeight - imageSize.height - MIDDLE_SPACE) / 2;

    	// When the content is taller than the panel the spacers shrink to zero rather than going
    	// negative.
    	if (spaceHeight < 0)
    		spaceHeight = 0;

    	jpnlBottomSpace.setBackground(Color.black);
    	jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
    	jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
    	jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));

    	jpnlTopSpace.setBackground(Color.black);
    	jpnlTopSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
    	jpnlTopSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
    	jpnlTopSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));

    	JPanel p = new JPanel();
    	p.setLayout(new BorderLayout());

    	p.add(jpnlSwitch, BorderLayout.NORTH);
    	p.add(jpnlMiddleSpace, BorderLayout.CENTER);
    	p.add(switchInfoPanel, BorderLayout.SOUTH);

    	jpnlApplet.setLayout(borderLayout3);
    	jpnlApplet.setBorder(new EmptyBorder(0, 0, 0, 0));

    	jpnlApplet.add(jpnlTopSpace, BorderLayout.NORTH);
    	jpnlApplet.add(p, BorderLayout.CENTER);
    	jpnlApplet.add(jpnlBottomSpace, BorderLayout.SOUTH);

    }

    /**
     * Places the switch picture on the west and the info panel in the centre, and gives the east
     * spacer whatever width remains of maxWidth after the panel and the picture.
     */
    private void verticalDisplay(int maxWidth, int maxHeight, Dimension imageSize) {

    	jpnlEnabledView.setMaximumSize(new Dimension(imageSize.width, imageSize.height));
    	jpnlEnabledView.setMinimumSize(new Dimension(imageSize.width, imageSize.height));
    	jpnlEnabledView.setPreferredSize(new Dimension(imageSize.width, imageSize.height));

    	Dimension dim = switchInfoPanel.getPreferredSize();

    	switchInfoPanel.setPreferredSize(new Dimension(dim.width, imageSize.height));
    	switchInfoPanel.setMinimumSize(new Dimension(dim.width, imageSize.height));
    	switchInfoPanel.setMaximumSize(new Dimension(dim.width, imageSize.height));

    	int maxInfoWidth = dim.width;

    	jpnlBottomSpace.setBackground(Color.black);
    	jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, maxHeight));
    	jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, maxHeight));
    	jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, maxHeight));

    	jpnlApplet.setLayout(borderLayout3);

    	jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
    	jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
    	jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);

    }

    //Start the switch view
    public void start() {
        Debug.print("SwitchApplet.start");
    	// Passes the applet start on to the switch view.
    	switchView.start();
    }

    //Stop the switch view and the event poller
    public void stop() {
        Debug.print("SwitchApplet.stop");
    	// Stops the view, and the event poller if one was ever created; the event window itself
    	// stays open.
    	switchView.stop();

    	if (eventPoller != null) {
    		eventPoller.stopPolling();
    	}
    }

    /**
     * Hides and disposes the frame; a null frame, meaning a window never opened or already closed,
     * is skipped.
     */
    final void destroyFrame(JFrame frame) {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
    }

    //Destroy the panel
    public void destroy() {
        Debug.print("SwitchApplet.destroy");

        destroyFrame(gbicWindow);
        destroyFrame(statusWindow);
        destroyFrame(thermoWindow);
        destroyFrame(powerWindow);
        destroyFrame(infoWindow);
        destroyFrame(fanWindow);

        // The poller is removed as a filter listener before the window is disposed, so no filter
        // event reaches it during teardown.
        if(eventWindow != null) {
            eventWindow.removeFilterChangeListener(eventPoller);
            destroyFrame(eventWindow);
            eventWindow = null;
        }

        gbicWindow = null;
        eventWindow = null;
        statusWindow = null;
        thermoWindow = null;
        powerWindow = null;
        infoWindow = null;
        fanWindow = null;

        switchView = null;
        switchParser = null;
        cpParser =  null;

        // clean up the images and models for port leds, blades and power.
        PortLedImageModel.cleanUp();
        BladeImageModel.cleanUp();
        PowerImageModel.cleanUp();
        SwitchAlertModel.cleanUp();

        Debug.print("Destroy SwitchApplet "+this);

        // Undoes a license listener registration made for this panel.
        LicenseHandler.getInstance().removeWebLicenseListener(this);
        Debug.print("Deregister SwitchApplet from License Handler");

        System.gc();
    }

    //Get parameter info
    public String[][] getParameterInfo() {
        return null;
    }

    /**
     * On first use this creates an event model, a poller for this switch's world name and an event
     * window using any remembered size and location, wires the window's events, and starts
     * polling. Later clicks only restore an iconified window. Either way the window is then
     * displayed and raised.
     */
    void jbtnEvents_actionPerformed(ActionEvent e) {

        if(eventWindow == null) {

            EventModel eventModel = new EventModel();
            eventPoller =
                new SwitchEventPoller(this,
                                      switchName,
                                      switchView.getModel().getWorldName(),
                                      eventModel,
                                      EVENT_POLLTIME);


            String pollingMsg =
                "Auto-Refresh interval is 15 seconds   ";


            eventWindow =
                new EventWindow(switchName +
                                " - Switch Events",
                                eventModel,
                                true,
                                false,
                                pollingMsg,
                                eventWindowSize,
                                eventWindowLocation);

            // The poller receives the window's filter changes and applies them to the shared event
            // model.
            eventWindow.addFilterChangeListener(eventPoller);

            eventWindow.addWindowListener(new WindowAdapter() {

                    // Closing stops the poller and forgets the saved geometry, so the next window
                    // opens at its default size and place.
                    public void windowClosing(WindowEvent e) {
                        eventPoller.stopPolling();
                        eventWindow.removeFilterChangeListener(eventPoller);
                        destroyFrame(eventWindow);
                        eventWindow = null;
			eventWindowSize = null;
			eventWindowLocation = null;
                    }

                    // Saves the geometry at minimise time; windowDeiconified relies on it to
                    // rebuild the window in the same spot.
                    public void windowIconified(WindowEvent e) {
                        Point p = eventWindow.getLocation();
                        Dimension d = eventWindow.getSize();
                        setEventWindowSize(d);
                        setEventWindowLocation(p);
                    }

                    // Restoring from the icon disposes the old window and poller and calls the
                    // handler again, which builds a fresh window and poller from the saved size
                    // and location.
                    public void windowDeiconified(WindowEvent e) {
                        eventPoller.stopPolling();
                        eventWindow.removeFilterChangeListener(eventPoller);
                        eventWindow.setVisible(false);
                        eventWindow.dispose();
                        eventWindow = null;
                        jbtnEvents_actionPerformed(
                                new ActionEvent(this,
                                                ActionEvent.ACTION_PERFORMED,
                                                "BUTTON_PRESSED"));
                    }

                });

            // startPolling starts the thread, so each poller can be started only once; that is why
            // a new poller is made for every new window.
            eventPoller.startPolling();

        } else if (eventWindow.getState() == Frame.ICONIFIED) {
            eventWindow.setState(Frame.NORMAL);
        }

        eventWindow.display();
        eventWindow.toFront();

    }

    /**
     * Stops and detaches the current poller, disposes the window and reopens it through
     * jbtnEvents_actionPerformed, so the new window and poller start clean. It is synchronized so
     * that two callers cannot rebuild at the same time.
     */
    public synchronized void closeAndShowEventWindow()

    {
        if (eventPoller != null) {
            eventPoller.stopPolling();
            if (eventWindow != null) {
                eventWindow.removeFilterChangeListener(eventPoller);
            }
        }
        destroyFrame(eventWindow);
        eventWindow = null;
        jbtnEvents_actionPerformed(
                new ActionEvent(this,
                                ActionEvent.ACTION_PERFORMED,
                                "BUTTON_PRESSED"));
    }

    /**
     * Run the thread to show the document in new window.
     */
    private static class showDocumentThread extends Thread {

        private URL url;
        private String target;
        private final SwitchViewPanel panel;



        public showDocumentThread(SwitchViewPanel panel, URL url, String target) {
            this.panel = panel;
            this.url = url;
            this.target = target;

        }

        public void run() {

            if (!SwitchViewUtil.isAlive(panel.urlCodeBase, true)) return;

            ((SwitchExplorerApplet)panel.context).getAppletContext().showDocument(url, target);
        }


    }

    /**
     * Every page opened from the buttons goes through here, so each request gets its own thread
     * and the calling thread returns at once.
     */
    void showDocument(URL url, String target) {

        new showDocumentThread(this, url, target).start();
    }

    void jbtnTelnet_actionPerformed(ActionEvent e) {
        try {
            // Opens telnet.html in the browser window named "empty".
            String telnet_url = "telnet.html";
            URL url = new URL(urlCodeBase, telnet_url);
            showDocument(url, "empty");
        }
        catch(Exception exc) {
            System.err.println("SwitchApplet:  could not launch Telnet window: " + exc.getMessage());
        }

    }

    /*For FCR Admin button*/
    void jbtnFCR_actionPerformed(ActionEvent e) {

        try {
            URL url = new URL(urlCodeBase, fcrAdminUrl);
            URL openWinUrl =
                new URL(urlCodeBase,"openwin.html"+
                        "?openurl="+url.toString()+
                        ",wintitle="+getTarget(fcrAdminTitle)+
                        ",resize=yes"+
                        ",width=800,height=590");

            showDocument(openWinUrl, "tempwindow");
        }
        catch(Exception exc) {
            System.err.println("FCRAdminApplet:  could not launch FCR Admin: " +
                               exc.getMessage());
        }

    }

    /**
     * Same openwin.html pattern, for the Fabric Watch page in a fixed 770x585 window without
     * resize.
     */
    void jWatchView_actionPerformed(ActionEvent e) {
        try {
            URL url = new URL(urlCodeBase, fabricwatchUrl);
            URL openWinUrl =
                new URL(urlCodeBase,"openwin.html"+
                        "?openurl="+url.toString()+
                        ",wintitle="+getTarget(fabricwatchTitle)+
                        ",resize=no"+
                        ",width=770,height=585");

            showDocument(openWinUrl, "tempwindow");
        }
        catch(Exception exc) {
            System.err.println("SwitchApplet:  could not launch Fabric Watch: " + exc.getMessage());
        }
    }

    void jbtnAdmin_actionPerformed(ActionEvent e) {
        try {
            URL url = new URL(urlCodeBase, adminUrl);

            // the query may carry authorization data, keep it out of the log
            String loggedUrl = url.toString();
            // Example: a URL ending "admin.html?h=v" is logged up to "admin.html"; a URL with no
            // '?' is logged whole.
            int queryStart = loggedUrl.indexOf('?');
            if (queryStart >= 0) {
                loggedUrl = loggedUrl.substring(0, queryStart);
            }
            System.out.println("SwitchViewPanel, url.toString()=" + loggedUrl);
            URL openWinUrl =
                new URL(urlCodeBase,"openwin.html"+
                        "?openurl="+url.toString()+
                        ",wintitle="+getTarget(adminTitle)+
                        ",resize=no"+
                        ",width=770,height=585");

            showDocument(openWinUrl, "tempwindow");
        }
        catch(Exception exc) {
            System.err.println("SwitchApplet:  could not launch Switch Admin: " + exc.getMessage());
        }

    }

    /**
     * Turns a page name into a window name. An absolute URL is kept as is, while anything else,
     * such as "admin.html", is prefixed with the code base string. Every ':', '/' and '.' then
     * becomes 'X', so the name ends in "adminXhtml".
     */
    private String getTarget(String urlString)
    {
        String tempURLString = "";
        URL absoluteURL = null;
        try
        {
            absoluteURL = new URL(urlString);
            tempURLString = urlString;
        }catch (MalformedURLException mue)
        {
            tempURLString = new StringBuffer()
                    .append(urlCodeBase.toString())
                    .append(urlString)
                    .toString();
        }

        String windowName = tempURLString;
        windowName = windowName.replace( ':', 'X');
        windowName = windowName.replace( '/', 'X');
        windowName = windowName.replace( '.', 'X');
        return windowName;
    }

    /**
     * Opens the performance monitor page; the window is resizable only when os.name contains "WIN"
     * ignoring case, so a name such as "Linux" gives resize=no.
     */
    void jbtnPerf_actionPerformed(ActionEvent e) {
        try {
            URL url = new URL(urlCodeBase, perfmonitorUrl);

            String osName = "";

            try {
                osName = System.getProperty("os.name");
            } catch (Exception ee) {
                System.out.println("getProperty Exception:"+ee);
            }
            // If os.name is absent, getProperty returns null and this call throws; the outer catch
            // then reports that the monitor could not be launched.
            String osNameTemp = osName.toUpperCase();
            int testLoc = osNameTemp.indexOf("WIN", 0);
            String isWindows = "no";

            if (testLoc >= 0) {
                isWindows = "yes";
            }

            URL openWinUrl =
                new URL(urlCodeBase,"openwin.html"+
                        "?openurl="+url.toString()+
                        ",wintitle="+getTarget(perfmonitorTitle)+
                        ",resize="+isWindows+
                        ",width=750,height=590");

            showDocument(openWinUrl, "tempwindow");
        }
        catch(Exception exc) {
            System.err.println("SwitchApplet:  could not launch Perf Monitor: " + exc.getMessage());
        }

    }

    /**
     * Opens the switch report page through openwin.html, resizable, at 750x590.
     */
    void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
        try {
            URL url = new URL(urlCodeBase, swReportUrl);
            URL openWinUrl =
                new URL(urlCodeBase,"openwin.html"+
                        "?openurl="+url.toString()+
                        ",wintitle="+getTarget(swReportTitle)+
                        ",resize=yes"+
                        ",width=750,height=590");

            showDocument(openWinUrl, "tempwindow");
        }
        catch(Exception exc) {
            System.err.println("SwitchApplet:  could not launch Switch Report: " + exc.getMessage());
        }
    }

    /**
     * Opens one fan window per panel at a random spot (x 50 to 149, y 50 to 99), or restores and
     * raises the existing one. On non-chassis hardware the window also listens to the switch model
     * until it is closed, when it is removed again and the field cleared so the next click builds
     * a new one.
     */
    void jbtnFan_actionPerformed(ActionEvent e) {
        if(fanWindow == null) {
            int x = (int)(Math.random()*100) + 50,
                y = (int)(Math.random()*50) + 50;
            fanWindow = new FanWindow(chassisName, urlCodeBase, switchInfoPanel.getFanView().getModel(), wrapper.getSwType().getType());
            fanWindow.setLocation(x,y);
            fanWindow.setSize(440, 275);
            fanWindow.setVisible(true);

            if (! wrapper.isChassisBased()) {
                switchView.getModel().addSwitchListener(fanWindow);
            }

            fanWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        if (! wrapper.isChassisBased()) {
                            switchView.getModel().removeSwitchListener(fanWindow);
                        }
                        destroyFrame(fanWindow);
                        fanWindow = null;
                    }
                    public void windowDeiconified(WindowEvent e) {}
                });
        } else if ( fanWindow.getState() == Frame.ICONIFIED) {
            fanWindow.setState(Frame.NORMAL);
        }

        fanWindow.toFront();
    }

    /**
     * Same pattern as the fan window, for power supply icons: one window per panel, model
     * listening only on non-chassis hardware, cleared on close.
     */
    void jbtnPower_actionPerformed(ActionEvent e) {
        if(powerWindow == null) {
            int x = (int)(Math.random()*100) + 50,
                y = (int)(Math.random()*50) + 50;
            powerWindow = new PowerIconWindow(chassisName, urlCodeBase, switchInfoPanel.getPowerIconView().getModel());
            powerWindow.setLocation(x,y);
            powerWindow.setSize(440, 275);
            powerWindow.setVisible(true);

            if (! wrapper.isChassisBased()) {
                switchView.getModel().addSwitchListener(powerWindow);
            }

            powerWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        if (! wrapper.isChassisBased()) {
                            switchView.getModel().removeSwitchListener(powerWindow);
                        }

                        destroyFrame(powerWindow);
                        powerWindow = null;
                    }
                    public void windowDeiconified(WindowEvent e) {}
                });
        } else if ( powerWindow.getState() == Frame.ICONIFIED) {
            powerWindow.setState(Frame.NORMAL);
        }

        powerWindow.toFront();
    }

    /**
     * Same pattern again for the thermometer window, which is wider at 540 pixels.
     */
    void jbtnThermo_actionPerformed(ActionEvent e) {
        if(thermoWindow == null) {
            int x = (int)(Math.random()*100) + 50,
                y = (int)(Math.random()*50) + 50;
            thermoWindow = new ThermoWindow(chassisName, urlCodeBase, switchInfoPanel.getThermoView().getModel());
            thermoWindow.setLocation(x,y);
            thermoWindow.setSize(540, 275);
            thermoWindow.setVisible(true);
            if (! wrapper.isChassisBased()) {
                switchView.getModel().addSwitchListener(thermoWindow);
            }

            thermoWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        if (! wrapper.isChassisBased()) {
                            switchView.getModel().removeSwitchListener(thermoWindow);
                        }
                        destroyFrame(thermoWindow);
                        thermoWindow = null;
                    }
                    public void windowDeiconified(WindowEvent e) {}
                });
        } else if ( thermoWindow.getState() == Frame.ICONIFIED) {
            thermoWindow.setState(Frame.NORMAL);
        }

        thermoWindow.toFront();
    }

    /**
     * Opens the HA admin page in the window named "hawindow", unlike the other pages, which share
     * "tempwindow".
     */
    void jbtnHaStatus_actionPerformed(ActionEvent e) {
        try {
            URL url = new URL(urlCodeBase, haPageUrl);
            URL openWinUrl =
                new URL(urlCodeBase, "openwin.html"+
                        "?openurl="+url.toString()+
                        ",wintitle="+getTarget(haPageTitle)+
                        ",resize=yes"+
                        ",width="+720 +
                        ",height="+600);

            showDocument(openWinUrl, "hawindow");
        }
        catch(Exception exc) {
            System.err.println("SwitchApplet:  could not launch HA: " + exc.getMessage());
        }

    }

    /**
     * Asks the user to confirm. Any answer other than OK, including closing the dialog, leaves
     * everything unchanged. On OK it marks logout, logs out of the secure SAN manager and reloads
     * the code base in the current frame.
     */
    void jbtnLogOut_actionPerformed(ActionEvent e) {

    	StringBuffer buf = new StringBuffer();
    	buf.append("Are you sure you want to navigate away from this page?");
    	buf.append("\n");
        buf.append("Warning: All applets launched during this session will become inaccessible." +
            " Please save your changes before exiting.");
    	buf.append("\n");
    	buf.append("Press OK to continue, or Cancel to stay on the current page.");

    	int res = JOptionPane.showConfirmDialog(context, buf.toString(), "Log out", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.INFORMATION_MESSAGE);

        System.out.println("SV panel logout");

    	if (res != JOptionPane.OK_OPTION)
    		return;

        logOutCalled = true;

        // Logout happens before navigation, so the reloaded page starts without the session.
        SecureSANManager.getInstance().logout();

        context.getAppletContext().showDocument(context.getCodeBase(), "_self");

    }

    public boolean isLogOutCalled() {

		return logOutCalled;
	}

    public void setLogOutCalled() {
        logOutCalled = true;
    }

    public boolean isOtherAppletLaunched() {

        return isOtherAppletLaunched;
    }

    /**
     * Sends checkBeacon=true or false to beaconctl.htm and scans the reply line by line for
     * "retval=". The first such line's number is returned, and when it is not 0 the following line
     * is printed as the reason. A reply without that line returns 0.
     */
    int jBeaconView_itemStateChanged(ItemEvent evt) {

        String newStateAsString = "";
        if ( evt.getStateChange() == ItemEvent.SELECTED ) {
            newStateAsString = "true";
        } else {
            newStateAsString = "false";
        }

        String html = "beaconctl.htm";

        int retval = 0;
        // set value;
        String data =
            SwitchViewUtil.doSet(urlCodeBase, html, "checkBeacon", newStateAsString);
        try
        {
            String rvalstr = new String("retval=");
            String sval = null;
            StringTokenizer tok = new StringTokenizer(data, "\r\n");
            while (tok.hasMoreTokens()) {
                String line = tok.nextToken();
                if (line.startsWith(rvalstr)) {
                    sval = line.substring(rvalstr.length());
                    if (sval != null)
                    {
                        retval = Integer.parseInt(sval);
                        if (retval != 0) {
                            // When no further line follows, nextToken throws, and the catch below
                            // turns that into a return value of 4.
                            System.err.println("Could not commit changes to the switch: " + tok.nextToken());
                        }
                        return retval;
                    }
                }
            }

        } catch(Exception e) {
            System.out.println("Exception: Error! reading response for setConfigInfo "+e);
            return 4;
        }

        return retval;
    }

    /**
     * Handles single left clicks only. When the click came from a port module, its blade, port and
     * type are used; any other source leaves blade 0, port 0 and a null type. The switch object is
     * then fetched, and the port goes either through selectGigEPort or straight to createGUI,
     * depending on the slot's blade id on chassis hardware or isSprint otherwise.
     */
    void switchView_mouseClicked(MouseEvent e) {
        int bladeNumber = 0;
        int portNumber = 0;
        String portType = null;
        if (e.getClickCount() == 1) {
            int x = (int) (Math.random() * 100) + 50, y = (int) (Math.random() * 50) + 50;
            int mods = e.getModifiers();
            if ( (mods & InputEvent.BUTTON1_MASK) != 0)
            {
                Object source = e.getSource();
                if (source instanceof PortModuleView) {
                    PortStatusModel portStatusModel = ((PortModuleView) source).getPortStatusModel();
                    bladeNumber = portStatusModel.getBladeNumber();
                    portNumber = portStatusModel.getPortNumber();
                    portType = portStatusModel.getPortType();
                }
                Switch switchObj = null;
                try
                {

                    // Any failure while fetching the switch shows an error dialog and abandons the
                    // click.
                    switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
                    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

                }catch (Exception ex)
                {
                    String message = ex.getMessage();
                    if (message != null)
                    {
                        // A null, empty or literal "null" message is replaced by "Switch not
                        // reachable." before it is shown.
                        if (message.equals("") || message.equalsIgnoreCase("null"))
                        {
                            message =  "Switch not reachable.";
                        }
                    }else
                    {
                        message =  "Switch not reachable.";
                    }
                    JOptionPane.showMessageDialog(null, ErrorInfo.getGUIFriendlyString(message, 40), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The slot is looked up by the clicked blade number, which is 0 when the source
                // was not a port module.
                Slot slot = switchObj.getSlot(bladeNumber);
                if (wrapper.isChassisBased())
                {
                    if (slot.getBladeId() == 24)
                    {
                        selectGigEPort(bladeNumber, portNumber, portType);
                    } else
                    {
                        createGUI(bladeNumber, portNumber, portType);
                    }
                }else
                {

                    if (switchObj.isSprint())
                    {
                        selectGigEPort(bladeNumber, portNumber, portType);
                    } else
                    {
                        createGUI(bladeNumber, portNumber, portType);
                    }
                }
            }
        }
    }

    /**
     * Maps port 16 to GigE port 0 and port 17 to GigE port 1; every other port number passes
     * through with its own type.
     */
    private void selectGigEPort(int bladeNumber, int portNumber, String portType)
    {
        if (portNumber == 16)
        {
            createGUI(bladeNumber, 0, "GigE-Port");
        } else if (portNumber == 17)
        {
            createGUI(bladeNumber, 1, "GigE-Port");
        } else
        {
            createGUI(bladeNumber, portNumber, portType);
        }
    }

    /**
     * When the explorer has no port admin panel, this opens portadmin.html for the port instead.
     * For slot 2, GigE port 0 the parameters read "slot:2;port:ge0;", and the ssml query is added
     * after '&' when it is set. Otherwise the port controller builds the GUI in place.
     */
    private void createGUI(int slotNum, int portNum, String portType)
    {
        Debug.print("portNumber : " + portNum + " bladeNumber : " + slotNum + " portType :" + portType);
        // Without the explorer's port admin tab, the port admin opens as its own page on this port.
        if (((SwitchExplorerApplet) context).getMainPanelObj().getPortAdminPanelObj() == null) {
            try {
                String port = "GigE-Port".equalsIgnoreCase(portType) ? "ge" + portNum : String.valueOf(portNum);
                showDocument(new URL(urlCodeBase, "portadmin.html?task=GetPortInfo&taskParameters=slot:" + slotNum
                        + ";port:" + port + ";" + (ssml != null ? "&" + ssml : "")), "PortAdmin");
            } catch (MalformedURLException exc) {
                System.err.println("SwitchApplet:  could not launch Port Admin: " + exc.getMessage());
            }
            return;
        }
        PortController portController = PortController.getInstance();
        portController.createGUIUsingPort(slotNum, portNum, portType);
    }


    /**
     * "Diag" opens the diagnostic page at 320x370, while "LIP", "Bypass" and "Enable" share the
     * action page at 200x90; any other command is only logged.
     */
    public void actionPerformed(PortLoopCmdEvent e) {
        String actionCmd = e.getActionCommand();
        if (actionCmd.equals("Diag")) {
            showLoopactionWindow("loopdiag.html", actionCmd, e.getPortNumber(), new Dimension(320, 370));
        } else if (actionCmd.equals("LIP") || actionCmd.equals("Bypass") || actionCmd.equals("Enable")) {
            showLoopactionWindow("loopaction.html", actionCmd, e.getPortNumber(), new Dimension(200, 90));
        } else {
            System.out.println("Unknown Loop Action Command: " + actionCmd);
        }
    }

    /**
     * Builds an openloopActWin.html URL that carries the target page, port, command, size and
     * title. The window name joins command, switch name and port, for example "LIP", "sw1" and 3
     * give "LIPsw1_3", so each command and port pair gets its own window.
     */
    public void showLoopactionWindow(String loopActionUrl, String cmd, int port, Dimension d) {
        if (loopActionUrl != null) {
            String urlstr = null;
            try {
                urlstr = new String("openloopActWin.html?openurl=" + loopActionUrl + "?ldPort=" + port +
                                    ",ActionCmd=" + cmd + ",HEIGHT=" + d.height + ",WIDTH=" + d.width + ",wintitle=" + switchName + cmd + port);
                URL url = new URL(urlCodeBase, urlstr);
                showDocument(url, new StringBuffer().append(cmd).append(switchName).append("_").append(port).toString());
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            System.err.println("Can't open LoopAction Window: " + loopActionUrl + ".");
        }

    }

    /**
     * On a rename, passes the new name to the GBIC and event windows and the poller, and to
     * chassisName when linked. A null name or an unchanged name is ignored. FCR button visibility
     * is refreshed on every event, renamed or not.
     */
    public void modelChanged(SwitchEvent e) {
        SwitchModel m = (SwitchModel) e.getSource();
        String newname = m.getSwitchName();
        if (newname != null && ! switchName.equals(newname)) {
            switchName = newname;
            if(gbicWindow != null) {
                gbicWindow.setSwitchName(switchName);
            }

            if(eventWindow != null) {
                eventWindow.setTitle(switchName +
                                     " - Switch Events");
                eventPoller.setSwitchName(switchName);
            }

            if (linkChassis) {
                chassisName = newname;
            }

        }
        showFCRButton(m.isFCRFeatureSupported());
    }

    /**
     * Does nothing before the info panel exists.
     */
    public void showFCRButton(boolean flag) {

        if (switchInfoPanel != null) {

            switchInfoPanel.jbtnFCR.show(flag);
        }
    }

    /**
     * Background thread that repeatedly fetches switch events into the event model, then sleeps
     * for pollTime. The fetch and filterChanged lock the same object, so a filter change never
     * lands in the middle of a fetch.
     */
    static class SwitchEventPoller extends Thread
        implements FilterChangeListener {
        private String wwn;
        private int pollTime;
        private EventModel eventModel;
        /**
         * Volatile because stopPolling writes it from another thread while run reads it at the top
         * of each loop.
         */
        private volatile boolean isRunning;
        /**
         * Used only as the lock object that run and filterChanged share.
         */
        private String isWaiting;
        private volatile URL eventURL;
        private volatile EventDataCollection eventCollector;
        private volatile String switchName;
        final SwitchViewPanel panel;

        public SwitchEventPoller(SwitchViewPanel panel,
                                 String switchName,
                                 String wwn, /* worldwide name of switch */
                                 EventModel eventModel,
                                 int pollTime) {
            this.panel = panel;
            isRunning = false;
            isWaiting = "isWaiting";
            this.switchName = switchName;
            this.wwn = wwn;
            this.eventModel = eventModel;
            try {
                // If the URL cannot be built, the error is printed and the collector below is
                // created with a null URL.
                eventURL =
                    new URL(((SwitchExplorerApplet)panel.context).getCodeBase(),
                            EVENTS_PAGE);
                com.obroren.web.eventview.Debug.print("Switch Event Polling URL" + eventURL);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            eventCollector = new EventDataCollection(eventModel,
                                                     eventURL,
                                                     null,
                                                     switchName,
                                                     wwn);
            this.pollTime = pollTime;
            // Runs at minimum priority so that polling yields to the UI threads.
            setPriority(MIN_PRIORITY);

        }

        /**
         * Passes the new name on to the collector so that later fetches use it.
         */
        public void setSwitchName(String switchName) {
            this.switchName = switchName;
            eventCollector.setSwitchName(switchName);
        }

        public synchronized void startPolling() {
            com.obroren.web.eventview.Debug.print("SwitchEvent Poller start");
            isRunning = true;
            start();
        }

        /**
         * Clears the flag and interrupts the thread, so a sleeping poller wakes at once and the
         * loop ends without another fetch.
         */
        public synchronized void stopPolling() {
            try {
                com.obroren.web.eventview.Debug.print("SwitchEvent Poller stop");

                isRunning = false;
                interrupt();
            } catch(Exception e) {
                com.obroren.web.eventview.Debug.printTrace(e);
            }
        }

        public void run() {

            while (isRunning) {

                try {
                    synchronized (isWaiting) {
                        // The switch time is read before the fetch, and the copy shown in the
                        // window is set later on the Swing event thread.
                        final String switchTime =
                            SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                        eventCollector.run();

                        SwingUtilities.invokeLater(new Runnable(){
                                // Window updates are posted to the event thread; the null check
                                // covers a window closed between the fetch and this update.
                                public void run() {
                                    if (panel.eventWindow != null) {
                                        panel.eventWindow.setLastTime(switchTime);
                                    }
                                }
                            });
                    }
                } catch (Throwable e) {
                    throw e;
                }

                try {
                    // An interrupt from stopPolling lands here; the loop then rechecks isRunning
                    // and exits.
                    Thread.sleep(pollTime);
                } catch(Exception e) {
                    com.obroren.web.eventview.Debug.print("Switch Event Polling Interrupted");
                }
            }
        }

        /**
         * Events from any window other than the panel's current event window are ignored, so a
         * disposed window cannot change the filter.
         */
        public void filterChanged(FilterChangeEvent fe) {
            if (fe.getSource() != panel.eventWindow) {
                return;
            }
            synchronized (isWaiting) {
                EventFilterSettings filter = (EventFilterSettings)fe.getNewValue();
                eventModel.setEventFilter(filter);
            }
        }
    }
}
