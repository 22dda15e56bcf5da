/*
 * Displays a switch's front-panel graphic with an information and button panel under or beside it,
 * and opens the related pages and windows. init reads applet parameters, gets hardware
 * capabilities from SwitchHAMonitor and asks NewSwitch.html for the sub-switch position; jbInit
 * then builds the SwitchParser instances, the info panel, the SwitchView and the layout, and start
 * and stop pass polling on to the SwitchView. SwitchAlertModel callbacks switch a CardLayout
 * between the live view and a disabled message, while SwitchModel callbacks track the switch name
 * and whether the FCR and iSCSI buttons are shown. Most buttons build an openwin.html URL and open
 * it from a new thread once SwitchViewUtil.isAlive returns true. The events button owns one
 * EventWindow fed by the nested SwitchEventPoller thread, which shares switchTime and eventWindow
 * with the applet.
 */
package com.obroren.web.switchview;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class represents the Switch Applet which displays the switch
 * graphic.  Wraps the SwitchView.
 */
public class SwitchApplet extends WTApplet
                          implements PortLoopCmdListener,
                                     SwitchAlertListener,
                                     SwitchListener,
                                     SwitchTimeInfoListener {


    public static boolean isDebug=false;
    String switchName; // switch name from the applet tag
    String chassisName; // chassis name from the applet tag
    /**
     * Set only in init, for hardware that is not chassis-based, where chassisName starts as
     * switchName; while it is true, modelChanged copies each new switch name into chassisName so
     * the fan, power and thermo windows open with the current name.
     */
    boolean linkChassis = false; // used to determine whether to keep chassis
                                 // name synchronized with switch name. Open
                                 // Fabric switches is a special case.
    
    String adminUrl; // Admin panel URL
	String ADAdminUrl; // Admin Domain panel URL
    String fabricwatchUrl; // Fabric Watch panel URL
    String perfmonitorUrl; // Performance Monitor URL
    String haPageUrl; // HA Applet URL
    String swReportTitle; // SwitchStatusReport
    String perfmonitorTitle; // Perormance Monitor title
    String fabricwatchTitle; // Fabric Watch title
    String adminTitle; // Admin Panel title
    String ADAdminTitle;	// Admin Domain Panel title
    String haPageTitle; // HA Applet title
    String swReportUrl; // SwitchStatusReport
	String iSCSIAdminUrl; // iSCSI Admin Panel
    String iSCSIAdminTitle; // iSCSI Admin Panel  title
    
    /**
     * Parsed from the SwDisabled parameter in init and handed to switchInfoPanel.setDisabledView
     * as switchDisabled == 1; any other value counts as enabled.
     */
    int switchDisabled; // 1 == disabled, 0 == enabled
    /**
     * Filled by getSwitchPosition, which returns 0 when the server sends no subSwitch value and
     * maps 1 to 2. Code here treats position 1 as the control processor: no switchParser is built,
     * and the disabled-view labels are skipped.
     */
    int switchPosition; // which switch do we have?

    /**
     * Set by the logout button after the user confirms, or by setLogOutCalled; read through
     * isLogOutCalled.
     */
    private boolean logOutCalled = false;
    /**
     * Starts true and is not reassigned in this class, so init always sets ADAdminUrl.
     */
    private boolean isADCapable = true;
    // restrict the checking down to just the telco mode
    private static final int TELCO_MODE = 1;
    /**
     * jbInit and horizontalDisplay compare the switch mode against 1 and 3, the values of
     * TELCO_MODE and TELCO_MODE_WITH_AG, when choosing panel height and placement.
     */
    private static final int TELCO_MODE_WITH_AG = 3;
    
	/**
	 * Set to true only by main, before init; it makes getParameter read JVM system properties
	 * instead of applet tag parameters.
	 */
	boolean isStandalone = false;

    /**
     * Hardware capabilities from SwitchHAMonitor; init, jbInit, the layout methods and the window
     * launchers read it for chassis type, switch type, mode and maximum port count.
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
     * Created with each new event window by jbtnEvents_actionPerformed; stop stops it, and the
     * window's close handlers stop it and unregister it as a filter listener.
     */
    SwitchEventPoller eventPoller = null;
    
    /**
     * Holds the ENABLED_VIEW and DISABLED_VIEW cards; showView picks between them through
     * cardLayout1.
     */
    JPanel jpnlSwitch = new JPanel();
    SwitchInfoPanel switchInfoPanel;
    
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();    
    FlowLayout flowLayout1 = new FlowLayout();
    
    JPanel jpnlApplet = new JPanel();
    JPanel jpnlButtons = new JPanel();
    JPanel jpnlBottomSpace = new JPanel();
    JPanel jpnlTopSpace = new JPanel();
    JPanel jpnlMiddleSpace = new JPanel();
    /**
     * Height in pixels of the gap between the switch graphic and the info panel in
     * horizontalDisplay.
     */
    private static final int MIDDLE_SPACE = 10;
    /**
     * showView removes it from jpnlApplet and clears it when the enabled view returns while the
     * info panel is still hidden; if it is null, nothing happens.
     */
    JPanel msgPanel;
    
    CardLayout cardLayout1 = new CardLayout();
    JPanel jpnlDisabledView = new JPanel();
    JPanel jpnlEnabledView = new JPanel();
    JLabel solution;
    JLabel error;
    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";

    /**
     * The event window's last size and location, saved when it is iconified and passed to the next
     * EventWindow; the close handler resets both to null, so a later window opens with
     * EventWindow's own defaults.
     */
    Dimension eventWindowSize = null;
    Point eventWindowLocation = null;
    
    /**
     * Resolved against the applet code base by each SwitchEventPoller to get its polling URL.
     */
    private static final String EVENTS_PAGE = "events.html?format=1";
    /**
     * Milliseconds between event polls, 15 seconds, which matches the auto-refresh text shown in
     * the event window.
     */
    private static final int EVENT_POLLTIME = 15000;
    
    /**
     * Written by init, by switchTimeInfoChanged and by the poller thread on each cycle; the poller
     * posts it to the event window on the Swing event thread.
     */
    String switchTime;
    SwitchView switchView;
    /**
     * Null when switchPosition is 1; jbInit then gives cpParser to the info panel instead.
     */
    SwitchParser switchParser;  // for the metero or pizza box
    /**
     * Built only for chassis-based hardware, and always for position 1; otherwise null.
     */
    SwitchParser cpParser;   // for the control processor in a Chassis
    SecureSANLogin ssLogin = null;
    /**
     * Static, so it is shared by every instance in the JVM; init sets it true whenever a
     * runSimulation parameter is present, whatever its value.
     */
    public static boolean simulated = false;

	String fcrAdminUrl;		// FCR Admin url
	String fcrAdminTitle;	// FCR Admin title (window title)
	/**
	 * Authorization query pair of the form header=URL-encoded data, built in init under upfront
	 * login and appended after '?' to each page URL.
	 */
	private String ssml;
	/**
	 * Under upfront login it already ends in '?' plus ssml, which is why switchView_mouseClicked
	 * joins its task parameters with '&' in that case and with '?' otherwise.
	 */
	private String portAdminUrl;
	private String portAdminTitle;
	

	/**
	 * For a standalone run, returns System.getProperty(key, def); in a browser, returns the applet
	 * parameter, or def when the tag does not define it. For example, getParameter("SwDisabled",
	 * "0") gives "0" when the tag leaves SwDisabled out.
	 */
	public String getParameter(String key, String def) {
			return isStandalone ? System.getProperty(key, def) :
			(getParameter(key) != null ? getParameter(key) : def);    	
	}
    
    /**
     * Passes the SwitchView module id to WTApplet, which receives it before init runs.
     */
    public SwitchApplet() {
        super(WTModule.SwitchView);
    }
    
    /**
     * Reads the polling interval in seconds from WTProperties and stores it in milliseconds, so a
     * value of "5" becomes 5000. With no value, ParserContext keeps its own delay; with a value
     * that is not a number, the stack trace is printed and the delay is also left unchanged.
     */
    private void initProperties() {
    	String pTime = WTProperties.getProp("SwitchView.Switch.PollingInterval");
    	if (pTime != null) {
    		try {
    			int delay = Integer.parseInt(pTime);
    			ParserContext.setDelay(delay*1000); // seconds to milliseconds
    		} catch (NumberFormatException e) {
    			e.printStackTrace();
    		}    		
    	}
    }
    
    
    /**
     * Initialize the applet.
     */
    public void init() {

        Debug.print("SwitchApplet.init");
		super.init();

        // The factory gets the code base first, because switchView_mouseClicked later asks it for
        // the Switch object.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        // Initial switch time; switchTimeInfoChanged and the event poller keep it up to date
        // afterwards.
        switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
            
        urlCodeBase = getCodeBase();
        initProperties();
    
		// Only whether the parameter exists matters, so even an empty value turns simulation on.
		if (getParameter("runSimulation") != null) {
			 simulated = true;
		} else {
			simulated = false;
		}
		
		try {
			// Relative page names, resolved against urlCodeBase when a button is pressed; further
			// down they may get the ssml query appended.
			swReportUrl = "switchReport.html";
		} catch (Exception e) {
		    e.printStackTrace();
		}
		try {
			perfmonitorUrl = "PerformanceMonitor.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fabricwatchUrl = "FabricWatch.html";
		} catch (Exception e) {
	        e.printStackTrace();
		}
		if (isADCapable) {
			try {
				ADAdminUrl = "adminDomain.html";
			} catch (Exception e) {
	        	e.printStackTrace();
			}
		}	
		try {
			adminUrl = "admin.html";
		} catch (Exception e) {
		    e.printStackTrace();
		}

		try {
		    iSCSIAdminUrl = "iscsiadmin.html";
		} catch (Exception e) {
		    e.printStackTrace();
		}
	
		try {
			// Falls back to a single space when the tag gives no swName, so later equals checks in
			// modelChanged never see null.
			switchName = getParameter("swName"," ");
		} catch (Exception e) {
    		e.printStackTrace();
		}
		
		try {
	        // A SwDisabled value that is not a number prints a stack trace and leaves
	        // switchDisabled at its field default of 0, which means enabled.
	        switchDisabled = Integer.parseInt(getParameter("SwDisabled", "0"));
	    } catch (Exception e) {
			e.printStackTrace();
		}
		    	
	    try {
			// Every step below reads wrapper to decide chassis-based versus single-switch
			// behavior, switch type and mode.
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
	    } catch (Exception e) {
			e.printStackTrace();
		}

	    // Chassis-based hardware gets its own name from the chassisname parameter, with "Chassis"
	    // as the default; otherwise the chassis is named after the switch and linkChassis keeps
	    // the two in step.
	    if (wrapper.isChassisBased()) {
			try {
				chassisName = getParameter("chassisname", "Chassis");
			} catch (Exception e) {
    			e.printStackTrace();
			}
		} else {
		    chassisName = switchName;
		    linkChassis = true;
		}

	    try {
			// The position has to be known before jbInit, because createInfoPanelAndParser puts it
			// in the switch.html URL and the info panel constructor.
			switchPosition = getSwitchPosition();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    
		try {
			// Builds parsers, info panel, switch view and layout; any exception is only printed,
			// so the applet may go on with part of its UI built.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// setup the URLs for the different pages that we'll go to from the Switch View.
		SecureSANManager ssm = SecureSANManager.getInstance();
		// Under upfront login each page URL gets '?' plus header=encoded data. For example, data
		// "a b" under header "H" gives ssml "H=a+b" and swReportUrl "switchReport.html?H=a+b". HA,
		// FCR, port and iSCSI admin URLs are rebuilt from their base names here.
		if (ssm.isUpfrontLogin()) {
			ssml = ssm.getAuthorizationHeader()+"="+URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
		    swReportUrl = swReportUrl + "?" + ssml;
		    perfmonitorUrl = perfmonitorUrl + "?" + ssml;
		    fabricwatchUrl = fabricwatchUrl + "?" + ssml;
		    adminUrl = adminUrl + "?" + ssml;
			ADAdminUrl = ADAdminUrl + "?" + ssml;
		    haPageUrl = "HaAdmin.html" + "?" + ssml;
		    fcrAdminUrl = "fcradmin.html" + "?" + ssml;
		    portAdminUrl = "portadmin.html" + "?" + ssml;
		    iSCSIAdminUrl = "iscsiadmin.html" + "?" + ssml;
	        
		} else {

		    // Without upfront login these four pages keep their plain names; the other URLs set
		    // above stay as they are.
		    haPageUrl = "HaAdmin.html";
		    fcrAdminUrl = "fcradmin.html";
		    portAdminUrl = "portadmin.html";
		    iSCSIAdminUrl = "iscsiadmin.html";
		}
	
		// Titles are page names too; getTarget turns each one into a browser window name, so the
		// same page always reuses its own window.
		swReportTitle = "switchReport.html";
		perfmonitorTitle = "PerformanceMonitor.html";
		fabricwatchTitle = "FabricWatch.html";
		adminTitle = "admin.html";		
		ADAdminTitle = "adminDomain.html";						
		haPageTitle = "HaAdmin.html";
		fcrAdminTitle = "fcradmin.html";	// Defaults to "fcradmin.html"
		portAdminTitle = "portadmin.html";
		iSCSIAdminTitle = "iscsiadmin.html";
    }

    /**
     * Sends NewSwitch.html through SecureRequest with retry and parses the reply into a series of
     * maps, of which only the last is kept. Its subSwitch value is trimmed and parsed, and 1 is
     * raised to 2. For example, "3 " gives 3 and "1" gives 2, while a missing key or an empty
     * reply gives 0. A value that is not a number throws to init, which leaves switchPosition at
     * 0.
     */
    private int getSwitchPosition() {
    	int position = 0;
    	Response resp = null;
    	
    	final SecureRequest req = new SecureRequest ("NewSwitch.html", null);
		boolean dataChanged = false;
		HashMap h = null;
		resp = req.sendWithRetry(urlCodeBase);

		resp.getStatus();

		String strPosition = null;
		Iterator result = SwitchUtil.parseInputStream(resp.getData());
		// Each pass overwrites h, so only the final record in the reply counts.
		while (result != null && result.hasNext()) {
			h = (HashMap) result.next();
		}
		if (h != null) {
			if (h.containsKey("subSwitch")) {
			    strPosition = ((String)h.get("subSwitch")).trim();
			    position = new Integer(strPosition).intValue();
			    if (position == 1) {
			        position++;
			    }
			}
		}
		return position;
	}
		
	
    /**
     * Keeps track of the switchtime based on annotations from the 
     * SwitchTimeInfoHandler.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, 
                                      TimeZone timeZone) {
        this.switchTime = switchTime;
    }
    
    private void jbInit() throws Exception {

        // Has to come first: the layout methods below read switchInfoPanel's preferred size, and
        // the view constructors need the parsers.
        createInfoPanelAndParser();

        // The content pane has a single GridBag cell that fills both ways and takes all vertical
        // weight, so jpnlApplet is centered in whatever size the browser gives.
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.BOTH;
        gb.weighty = 1.0;
        gb.anchor = GridBagConstraints.CENTER;
        getContentPane().setLayout(new GridBagLayout());        
        getContentPane().add(jpnlApplet, gb);

        // Take care of the background image first
        // create the DrawModel based on the hardware capabilities
        DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(
            wrapper.getSwType(), wrapper.isChassisBased(), wrapper.getMaxPort(),
            wrapper.getSwMode());
        // Only the first background image size is used; its width becomes the panel width, while
        // the height is replaced below.
        Dimension[] imageSizes = drawModel.getBackgroundImageSizes();
        Dimension imageSize = imageSizes[0];
        Dimension dim = this.getSize();
        
        Debug.print("dim.height="+dim.height);
        Debug.print("dim.width="+dim.width);        
 
        int maxWidth = imageSize.width;
        int maxHeight = imageSize.height;
        
        // Pick the panel height from the switch type and mode.

		int swtype = wrapper.getSwType().getType();
		int swmode = wrapper.getSwMode();
	

        if (swtype == 37  ||
			swtype == 22) { 
			if (swmode == TELCO_MODE ||
				swmode == TELCO_MODE_WITH_AG) {		
				// look for telco mode   	
				maxHeight = 400;
			} else {
				maxHeight = 300;
			}
		}
		else if (swtype == 51) {
			maxHeight = 250;
		} else  {
			//Default Height for all the other switch types.
			maxHeight = 190;
		}
       
        Debug.print("maxHeight=" + maxHeight);
        Debug.print("maxWidth=" + maxWidth);
        
        setBackground(Color.BLACK);
        getContentPane().setBackground(Color.BLACK);
        jpnlApplet.setBackground(Color.BLACK);
        jpnlApplet.setForeground(Color.BLACK);
        jpnlApplet.setPreferredSize(new Dimension(maxWidth, maxHeight));
        
        // getViewOrientation always returns true, so horizontalDisplay is the branch taken.
        boolean horizontalView = getViewOrientation();
        
        if (horizontalView) {
            Debug.print("horizontalView, maxheight="+maxHeight);
            horizontalDisplay(maxWidth, maxHeight, imageSize);
        } else {
            Debug.print("verticalView, maxheight="+maxHeight);
            verticalDisplay(maxWidth, maxHeight, imageSize);
        }

        // Panels for Enabled and Disabled view
        jpnlSwitch.setLayout(cardLayout1);
        jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
        jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);

        jpnlSwitch.setBackground(Color.BLACK);
        jpnlEnabledView.setBackground(Color.BLACK);
        
        // Registering here makes SwitchAlertModel call modelChanged(SwitchAlertEvent), which in
        // turn calls showView to flip between the two cards.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        jpnlDisabledView.setBackground(alertModel.getBackgroundColor());
        alertModel.addSwitchAlertListener(this);

        // create the labels for use on the disabled panel.
        if (switchPosition != 1) {
            error = new JLabel();
            error.setForeground(alertModel.getForegroundColor());
            error.setFont(alertModel.getFont());
            solution = new JLabel();
            solution.setForeground(alertModel.getForegroundColor());
            solution.setFont(alertModel.getFont());
            JPanel jpnlMessage = new JPanel();
            jpnlMessage.setBackground(alertModel.getBackgroundColor());
            jpnlMessage.setLayout(new FlowLayout());
            jpnlMessage.add(error);
            jpnlMessage.add(solution);
            JPanel jpnlEmpty = new JPanel();
            jpnlEmpty.setBackground(alertModel.getBackgroundColor());

            jpnlDisabledView.setLayout(new BorderLayout());        
            jpnlDisabledView.add(jpnlEmpty, BorderLayout.NORTH);
            jpnlDisabledView.add(jpnlMessage, BorderLayout.CENTER);
        }

        // Both view types get the same draw model, parsers and position; only the chassis-based
        // flag chooses the class.
        if (wrapper.isChassisBased()) {
            switchView = new ChassisSwitchView(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);
        } else {
            switchView = new PizzaSwitchView(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);
        }
        // A click on the view goes to switchView_mouseClicked, which opens port administration for
        // the clicked port.
        switchView.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                switchView_mouseClicked(e);
            }
        });        
        
        jpnlEnabledView.setBackground(Color.BLACK);
        
        // In telco mode on these switch types the view is laid out on the West side

        if (swtype == 37 || 
		    swtype == 22) {
			// Same type and mode test as the height rule: mode 1 or 3 puts the view in a one-row
			// GridLayout, and every other case centers it in a BorderLayout.
			if (swmode == 1 || swmode == 3) {
                Debug.print("display west");
                jpnlEnabledView.setLayout(new GridLayout(1,2,0,0));
                jpnlEnabledView.add(switchView);                
            } else {
                jpnlEnabledView.setLayout(borderLayout4);                
                jpnlEnabledView.add(switchView, BorderLayout.CENTER);            
            }
		} else {
            jpnlEnabledView.setLayout(borderLayout4);                
            jpnlEnabledView.add(switchView, BorderLayout.CENTER);            
        }

        switchInfoPanel.setDisabledView(switchDisabled == 1);
        switchInfoPanel.setViewModel(switchView.getModel());

        // The info panel reads from the switch parser when there is one, and from the
        // control-processor parser otherwise.
        if (switchParser != null) {
            switchInfoPanel.setSwitchParser(switchParser);
        } else {
            switchInfoPanel.setSwitchParser(cpParser);
        }
        /*
         * This has to be delayed until after the model is created
         * so we have a handle to it
         */
        switchView.getModel().addSwitchListener(this);
        // The model gets the numeric switch type from the hardware capabilities after the listener
        // is in place.
        switchView.getModel().setSwitchType(wrapper.getSwType().getType());

    }    
    
    /**
     * Called by the event window's iconify handler so the next EventWindow opens with the same
     * size.
     */
    public void setEventWindowSize(Dimension size) {
        eventWindowSize = size;
    }

    public void setEventWindowLocation(Point location) {
        eventWindowLocation = location;
    }

    /**
     * Always returns true, so jbInit always lays out horizontally.
     */
    private boolean getViewOrientation() {
        boolean horizontalView = true;

        return horizontalView;
    }

    /**
     * Builds the data parsers and the info panel. For switchPosition 2 the switch parser reads
     * "switch.html?position=2&preservePortBlock=1". Chassis-based hardware also gets a parser
     * fixed to position 1 and a MeteorInfoPanel placed by wrapper's position, with an HA status
     * button; other hardware gets a CylonInfoPanel built with switchPosition. Both branches wire
     * the common buttons.
     */
    private void createInfoPanelAndParser() throws Exception {
    	
		String html = "switch.html?" + "position="+ switchPosition + "&preservePortBlock=1";

        if (switchPosition != 1) { // only create parser if it's not CP
		    dataURL = new URL(urlCodeBase, html);
            switchParser = new SwitchParser(dataURL, this);
        }

        if (wrapper.isChassisBased()) {
			// if this is a Chassis Based Switch, then we need to find out
			// what the Control Processor blade is so we can get the appropriate
			// alert information from it.
			html = "switch.html?position=1&preservePortBlock=1";

            cpParser = new SwitchParser(new URL(urlCodeBase, html), this);
        }
        
        // Both branches below set this to true, so the fan, power and thermo listeners are always
        // added.
        boolean addactions = false;
        if (!wrapper.isChassisBased()) {
		    Debug.print("creating CylonInfoPanel");
		    switchInfoPanel = new CylonInfoPanel(urlCodeBase, switchPosition);
		    addactions = true;
		    configureListenersForButtons();
        } else {
		    Debug.print("creating MeteorInfoPanel");
		    switchInfoPanel = new MeteorInfoPanel(urlCodeBase, wrapper.getPosition().getPos());
		    addactions = true;
		    switchInfoPanel.addHaStatusActionListener(
		    		new ActionListener() {
		    			public void actionPerformed(ActionEvent e) {
		    				jbtnHaStatus_actionPerformed(e);
		    			}
		    		});
		    configureListenersForButtons();
        }                  

        if (addactions) {
        	// these are valid for both meteor and cylon
            switchInfoPanel.addFanActionListener(
            		new ActionListener(){
            			public void actionPerformed (ActionEvent e) {
            				jbtnFan_actionPerformed(e);
            			}
            		});
            
            switchInfoPanel.addPowerActionListener(
            		new ActionListener(){
            			public void actionPerformed (ActionEvent e) {
            				jbtnPower_actionPerformed(e);
            			}
            		});
            
            switchInfoPanel.addThermoActionListener(
            		new ActionListener(){
            			public void actionPerformed (ActionEvent e) {
            				jbtnThermo_actionPerformed(e);
            			}
            		});
        }
    }

    /**
     * Configures the action listeners to call methods in particular applet for the button
     * hit listeners.
     */
    private void configureListenersForButtons(){
    	
    	switchInfoPanel.addWatchViewActionListener(
    			new ActionListener() {    			    				
    				public void actionPerformed(ActionEvent e) {
    					jWatchView_actionPerformed(e);
    				}
    			});
    	
    	switchInfoPanel.addEventsActionListener(
    			new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					jbtnEvents_actionPerformed(e);
    				}
    			});
    	
    	switchInfoPanel.addTelnetActionListener(
    			new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					jbtnTelnet_actionPerformed(e);
    				}
    			});         
    	
    	switchInfoPanel.addFCRActionListener(
    			new ActionListener() {
    				public void actionPerformed (ActionEvent e) {
    					jbtnFCR_actionPerformed(e);
    				}
    			});
    	
    	switchInfoPanel.addiSCSIActionListener(
    			new ActionListener() {
    			    public void actionPerformed (ActionEvent e) {
    			        jbtniSCSI_actionPerformed(e);
    			    }
    			});
    	
    	switchInfoPanel.addAdminActionListener(
    			new ActionListener(){
    				public void actionPerformed (ActionEvent e) {
    					jbtnAdmin_actionPerformed(e);
    				}
    			});
                        
		switchInfoPanel.addADAdminActionListener(
			new ActionListener(){
				public void actionPerformed (ActionEvent e) {
    					jbtnADAdmin_actionPerformed(e);
				}
			});

    	switchInfoPanel.addPerfActionListener(
    			new ActionListener(){
    				public void actionPerformed(ActionEvent e) {
    					jbtnPerf_actionPerformed(e);
    				}
    			});
    	
    	switchInfoPanel.addLogOutActionListener(
    			new ActionListener(){
    				public void actionPerformed (ActionEvent e) {
    					jbtnLogOut_actionPerformed(e);
    				}
    			});
    	
    	switchInfoPanel.addSwitchStatusActionListener(
    			new ActionListener(){
    				public void actionPerformed (ActionEvent e) {
    					jbtnSwitchStatus_actionPerformed(e);
    				}
    			});
    	
    	switchInfoPanel.addBeaconViewItemListener(
    			new ItemListener(){
    				public void itemStateChanged(ItemEvent e){
    					jBeaconView_itemStateChanged(e);
    				}
    			});
    }

	/**
	 * Connected shows the live switch view; disconnected shows the alert message card.
	 */
	public void modelChanged(SwitchAlertEvent e) {
	    SwitchAlertModel alertModel = (SwitchAlertModel)e.getSource();
	    
        showView(alertModel.isConnected());
    }

    /**
     * shows either the enabled or disabled view based upon the parameter.
     * performs any connected/disconnected modifications as appropriate.
     *
     * @param enabledView if true, show the enabled/accessible view.
     */
    private void showView(boolean enabledView) {

        Debug.print(">>>>>>> showView " + enabledView);
        
        if (enabledView) {
            cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
            switchView.setEnabled(true);
        } else {
            
            // The message is the model's problem statement followed by the switch name and ". ",
            // and the solution label gets the model's advice text; position 1 has no labels, so it
            // only gets the card switch.
            if (switchPosition != 1) {
                SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
                error.setText(alertModel.getProblemStatement() + 
                              switchView.getModel().getSwitchName() +". ");
                solution.setText(alertModel.getSolutionStatement());
            }
            cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
        }
        // This check has to run before setVisible below, because it tests whether the info panel
        // was hidden during the disabled period.
        if (msgPanel != null && enabledView && !switchInfoPanel.isVisible()) {
            jpnlApplet.remove(msgPanel);
            msgPanel = null;
        }
        switchInfoPanel.setVisible(enabledView);
    }
    
    /**
     * Stacks the switch cards, a MIDDLE_SPACE gap and the info panel in a scrolling GridBag
     * column, with equal black spacers above and below. Each spacer is (maxHeight - info height -
     * image height - MIDDLE_SPACE) / 2, clamped at 0. For example, 190 - 40 - 100 - 10 = 40 gives
     * spacers of 20 pixels each.
     */
    private void horizontalDisplay(int maxWidth, int maxHeight,
                                   Dimension imageSize) {

        jpnlEnabledView.setMaximumSize(new Dimension(maxWidth, imageSize.height));
        jpnlEnabledView.setMinimumSize(new Dimension(maxWidth, imageSize.height));
        jpnlEnabledView.setPreferredSize(new Dimension(maxWidth, imageSize.height));

		Dimension dim = switchInfoPanel.getPreferredSize();
		// The info panel is fixed to the image width and keeps its own preferred height, so it
		// lines up under the switch graphic.
		switchInfoPanel.setMinimumSize(new Dimension(imageSize.width, dim.height));
		switchInfoPanel.setMaximumSize(new Dimension(imageSize.width, dim.height));
		switchInfoPanel.setPreferredSize(new Dimension(imageSize.width, dim.height));

		Debug.print("dim.height " + dim.height);
		
        jpnlMiddleSpace.setBackground(Color.BLACK);
        jpnlMiddleSpace.setMaximumSize(new Dimension(maxWidth, MIDDLE_SPACE));
        jpnlMiddleSpace.setMinimumSize(new Dimension(maxWidth, MIDDLE_SPACE));
        jpnlMiddleSpace.setPreferredSize(new Dimension(maxWidth, MIDDLE_SPACE));

		int maxInfoHeight = dim.height;
		int spaceHeight = (maxHeight - maxInfoHeight - imageSize.height - MIDDLE_SPACE)/2;
		if (spaceHeight < 0) {
		    spaceHeight = 0;
		}        
        jpnlBottomSpace.setBackground(Color.BLACK);
        jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
        jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
        jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));

        jpnlTopSpace.setBackground(Color.BLACK);
        jpnlTopSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
        jpnlTopSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight));
        jpnlTopSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));
		Debug.print("spaceHeight="+spaceHeight);
	
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.gridy = 0;
		// With fill NONE each row keeps its fixed preferred size instead of stretching to the
		// scroll pane's width.
		gb.fill = GridBagConstraints.NONE;
		p.add(jpnlSwitch, gb);

		gb.gridy = 1;
		p.add(jpnlMiddleSpace, gb);
		
		gb.gridy = 2;
		p.add(switchInfoPanel, gb);

		p.setBackground(Color.BLACK);
		
		JPanel p1 = new JPanel();
		p1.setLayout(borderLayout3);
		p1.add(jpnlTopSpace, BorderLayout.NORTH);
		
		// Always take space for the scroll bars, since its the only way to
		// display the data on the smaller screen sizes.
		JScrollPane jsp = new JScrollPane(p);
		jsp.setBorder(BorderFactory.createEmptyBorder());		
		p1.add(jsp, BorderLayout.CENTER);
					
		p1.add(jpnlBottomSpace, BorderLayout.SOUTH);
		
		jpnlApplet.setLayout(borderLayout5);
		
		// Mode 1 or 3 pins the whole column to the west edge; other modes center it.
		int swmode = wrapper.getSwMode();
		Debug.print("swmode = " + swmode);
		if (swmode == 1 || swmode == 3) {
            Debug.print("horizontal display west");
			jpnlApplet.add(p1, BorderLayout.WEST);
		} else {
			jpnlApplet.add(p1,BorderLayout.CENTER);
		}				        
    }

    /**
     * Puts the switch at the west, the info panel in the center, and a spacer at the east whose
     * width is maxWidth minus the info panel width minus the image width. For example, 700 - 200 -
     * 400 leaves 100. The info panel is forced to the image height.
     */
    private void verticalDisplay(int maxWidth, int maxHeight,
                                 Dimension imageSize) {
        jpnlEnabledView.setMaximumSize(new Dimension(imageSize.width, imageSize.height));
        jpnlEnabledView.setMinimumSize(new Dimension(imageSize.width, imageSize.height));
        jpnlEnabledView.setPreferredSize(new Dimension(imageSize.width, imageSize.height));

		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setPreferredSize(new Dimension(dim.width, imageSize.height));
		switchInfoPanel.setMinimumSize(new Dimension(dim.width, imageSize.height));
		switchInfoPanel.setMaximumSize(new Dimension(dim.width, imageSize.height));
		int maxInfoWidth = dim.width;
        jpnlBottomSpace.setBackground(Color.BLACK);
        jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth- maxInfoWidth - imageSize.width, maxHeight));
        jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth- maxInfoWidth - imageSize.width, maxHeight));
        jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth- maxInfoWidth - imageSize.width, maxHeight));

        jpnlApplet.setLayout(borderLayout3);
        jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
        jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
        jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);
    }    

    /**
     * Starts the applet running or polling.
     */
    public void start() {
        Debug.print("SwitchApplet.start");
        switchView.start();
    }
    /**
     * Stops the applet from running or polling.
     */
    public void stop() {
        Debug.print("SwitchApplet.stop");
        switchView.stop();
		if (eventPoller != null) {
			eventPoller.stopPolling();
		}
        SecureSANManager.getInstance().logout();
		
    }

    /**
     * Used to destory a frame we may have launched to show data.
     */
    final void destroyFrame(javax.swing.JFrame frame) {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
    } 

    /**
     * Destroys the applet.
     */
    public void destroy() {
        Debug.print("SwitchApplet.destroy");
        super.destroy();
        destroyFrame(gbicWindow);
        destroyFrame(statusWindow);
        destroyFrame(thermoWindow);
        destroyFrame(powerWindow);
        destroyFrame(infoWindow);
        destroyFrame(fanWindow);
        if (eventWindow != null) {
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

        // may need to think about doing this a bit better to avoid repeated
        // gets and structures being destroyed.
        switchView = null;
        switchParser = null;
        cpParser = null;
        PortLedImageModel.cleanUp();
        BladeImageModel.cleanUp();
        PowerImageModel.cleanUp();
        SwitchAlertModel.cleanUp();

        Debug.print("Destroy SwitchApplet " + this);        
		Debug.print("Deregister SwitchApplet from License Handler");

	// Only asks the JVM to run garbage collection after the static models are cleared; the JVM may
	// ignore the request.
	System.gc();
    }
    /**
     * Returns information about this applet.
     */
    public String getAppletInfo() {
        return "Applet Information";
    }
    /**
     * Returns parameter information about this applet.
     */
    public String[][] getParameterInfo() {
        // Returns null, so no parameter descriptions are offered.
        return null;
    }
    /**
     * Main method for debugging outside of a web browser.
     * 
     * @param args the arguments for the switch view applet.
     */
    public static void main ( String [] args) {

		SwitchApplet applet = new SwitchApplet();
		applet.isStandalone = true;
		JFrame frame = new JFrame();
		frame.setTitle("Applet Frame");
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		applet.init();
		applet.start();
		
		frame.setSize(625,215);
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);

    }  // end public static void main( String [] )
    
    /**
     * Launches the EventWindow.
     */
    void jbtnEvents_actionPerformed(ActionEvent e) {
        if (eventWindow == null) { // no event window exists create one

            EventModel eventModel = new EventModel();
            eventPoller = new SwitchEventPoller(this,
                                                switchName,
                                                (switchView.getModel()).getWorldName(), 
                                                eventModel, EVENT_POLLTIME);
            String pollingMsg = "Auto-Refresh interval is 15 seconds   ";

            eventWindow = new EventWindow("" +switchName +" - Switch Events",
                                          eventModel,
                                          true, // show filter dialog
                                          false, // no switch info (tri-state)
                                          pollingMsg, // auto-refresh is evident
                                          this.eventWindowSize,
                                          this.eventWindowLocation);

            // The window's filter changes go to the poller, which applies them to the shared
            // EventModel.
            eventWindow.addFilterChangeListener(eventPoller);

			/* Keep the Event Information Window maximized when it is restored maximized from an icon */
	        eventWindow.addWindowStateListener(new
	            WindowAdapter(){
	                public void windowStateChanged(WindowEvent e){
	                    if(e.getOldState()==Frame.ICONIFIED
	                        && e.getNewState()==Frame.MAXIMIZED_BOTH){
	                        eventWindow.setExtendedState(eventWindow.getExtendedState()
	                            |Frame.MAXIMIZED_BOTH);
	                    }
	                }
	            }
	        );

            // Closing stops and unregisters the poller, disposes the window and forgets the saved
            // geometry. Iconifying saves the geometry. Deiconifying throws away the window and
            // poller and calls this method again, which builds a fresh pair at the saved size and
            // location.
            eventWindow.addWindowListener(new
                WindowAdapter(){
                    public void windowClosing(WindowEvent e){
                        eventPoller.stopPolling();
                        eventWindow.removeFilterChangeListener(eventPoller);        
                        destroyFrame(eventWindow);
                        eventWindow = null;
                        eventWindowSize = null;
                        eventWindowLocation = null;
                    }
                    public void windowIconified(WindowEvent e){
                        Point p = eventWindow.getLocation();
                        Dimension d = eventWindow.getSize();
                        setEventWindowSize(d);
                        setEventWindowLocation(p);
                    }
                    
                    public void windowDeiconified(WindowEvent e){
                        eventPoller.stopPolling();
                        eventWindow.removeFilterChangeListener(eventPoller);        
                        destroyFrame(eventWindow);
                        eventWindow = null;
                        jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
                    }
                });

            // Polling starts only after the window and its listeners are in place. Thread.start
            // works once per thread, so each new window needs a new poller, and the code makes one
            // every time eventWindow is null.
            eventPoller.startPolling();

        } else if (eventWindow.getState() == Frame.ICONIFIED){
            eventWindow.setState(Frame.NORMAL);
        }
        
        eventWindow.display();
        eventWindow.toFront();
    }
    
    /**
     * Rebuilds the event window: stops the poller, disposes the current window if any, then calls
     * the events handler, which creates a new window and poller.
     */
    public synchronized void closeAndShowEventWindow() {
        if (eventPoller != null) {
            eventPoller.stopPolling();
        }
        if (eventWindow != null) {
            eventWindow.removeFilterChangeListener(eventPoller);
        }
        destroyFrame(eventWindow);
        eventWindow = null;
        jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
    }
    
    /**
     * Opens one document on its own thread so that the SwitchViewUtil.isAlive check does not run
     * on the caller's thread; the browser request is made only if that check passes.
     */
    private static class showDocumentThread extends Thread {
        /**
         * url to document to show
         */
        private URL url;
        /**
         * target attribute for the new document
         */
        private String target;
        /**
         * reference to the applet in context of which this thread runs
         */
        private final SwitchApplet applet;

        /**
         * Constructs a thread to show a new document
         * @param applet this thread's applet
         * @param url new document url
         * @param target new document window target
         */
        public showDocumentThread(SwitchApplet applet, URL url, String target) {
            this.applet = applet;
            this.url = url;
            this.target = target;
        }

        /**
         * Performe necessary check on the target URL and open 
         * it in a target window
         */
        public void run() {
            // If the code base does not answer, the document is never shown, and the caller is not
            // told.
            if (!SwitchViewUtil.isAlive(applet.urlCodeBase, true))
                return;
            applet.getAppletContext().showDocument(url, target);
        }
    }

    /**
     * show document in a target window
     * @param url new document URL
     * @param target new document window target
     */
    public void showDocument(URL url, String target) {
        // Starts a new thread for every request; the call returns at once, before the page opens.
        new showDocumentThread(this, url, target).start();
    }

    /**
     * Launches the telnet window.
     */
    void jbtnTelnet_actionPerformed(ActionEvent e) {
        // Opens telnet.html in the browser window named "empty".
        try {
            String telnet_url = "telnet.html";
            URL url = new URL(urlCodeBase, telnet_url);
            showDocument(url, "empty");
        } catch (java.lang.Exception exc) {
            System.err.println("SwitchApplet:  could not launch Telnet window: " + exc.getMessage());
        }

    }

    /**
     * Launches the FCR Admin page
     */
    void jbtnFCR_actionPerformed(ActionEvent e) {
        // FCR admin opens through openwin.html, whose query is a comma-separated list: openurl
        // with the absolute page URL, wintitle from getTarget, resize, then width and height of
        // 800 by 590.
        try {
            URL url  = new URL(urlCodeBase, fcrAdminUrl);
            System.out.println("FCR Admin Panel, url.toString()=" + url.toString());
            URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="+ url.toString() +
                                     ",wintitle="+ getTarget(fcrAdminTitle)+
                                     ",resize=yes" +
                                     ",width=800,height=590");
            showDocument(openWinUrl, "tempwindow");
        } catch (java.lang.Exception exc) {
            System.err.println("FCRAdminApplet:  could not launch FCR Admin: " + exc.getMessage());
        }
    }

    /**
     * Launches the iSCSI Admin page
     */
    void jbtniSCSI_actionPerformed(ActionEvent e) {
        // Same openwin.html pattern as FCR admin, with the iSCSI admin page, a resizable 800 by
        // 590 window and the target name tempwindow.
        try {
            URL url  = new URL(urlCodeBase, iSCSIAdminUrl);
            System.out.println("iSCSI Admin Panel, url.toString()=" + url.toString());
            URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="+ url.toString() +
                                     ",wintitle="+ getTarget(iSCSIAdminTitle)+
                                     ",resize=yes" +
                                     ",width=800,height=590");
            showDocument(openWinUrl, "tempwindow");
        } catch (java.lang.Exception exc) {
            System.err.println("iSCSIAdminApplet:  could not launch iSCSI Admin: " + exc.getMessage());
        }
    }

    /** 
     * Launches the Fabric Watch window.
     */
    void jWatchView_actionPerformed(ActionEvent e) {
        // Opens Fabric Watch through openwin.html in a fixed-size 770 by 585 window.
        try {

            URL url  = new URL(urlCodeBase, fabricwatchUrl);

            URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="+ url.toString() +
                                     ",wintitle="+ getTarget(fabricwatchTitle)+
                                     ",resize=no,width=770,height=585");

            showDocument(openWinUrl, "tempwindow");
        } catch (java.lang.Exception exc) {
            System.err.println("SwitchApplet:  could not launch Fabric Watch: " + exc.getMessage());
        }

    }

    /**
     * Launches the Admin Panel.
     */
    void jbtnAdmin_actionPerformed(ActionEvent e) {
	// Opens the switch admin page through openwin.html in a fixed-size 770 by 585 window.
	try {
	    URL url  = new URL(urlCodeBase, adminUrl);
	    URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="+ url.toString() +
				     ",wintitle="+ getTarget(adminTitle) +
				     ",resize=no,width=770,height=585");
	    
	    showDocument(openWinUrl, "tempwindow");
	} catch (java.lang.Exception exc) {
	    System.err.println("SwitchApplet:  could not launch Switch Admin: " + exc.getMessage());
	}
        
    }

	/**
	 * Launches the Admin Domain Panel.
	 */
	void jbtnADAdmin_actionPerformed(ActionEvent e) {
		// Opens the admin domain page the same way as the switch admin page; ADAdminUrl was set in
		// init because isADCapable stays true.
		try {
		System.out.println("SwitchApplet.ADAdmin_ActionPerform");
			URL url = new URL(urlCodeBase, ADAdminUrl);
			System.out.println(
				"Admin Domain Panel, url.toString()="
					+ url.toString());
			URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl=" + url.toString() + ",wintitle=" + getTarget(ADAdminTitle) + ",resize=no,width=770,height=585");
			showDocument(openWinUrl, "tempwindow");

		} catch (java.lang.Exception exc) {
			System.err.println("SwitchApplet:  could not launch Admin Domain: " + exc.getMessage());
		}
	}

    /**
     * Given a String that represents a URL, return a usable window name for the
     * browser by converting all of the illegal characters to an 'X'.
     * @param urlString the URL to convert into a window name.
     * @return the window name by itself.
     */
    private String getTarget(String urlString) {
        URL absoluteURL = null;
        String tempURLString;
        try {
            absoluteURL = new URL(urlString);
            tempURLString = urlString;
        } catch (MalformedURLException mue) {
            tempURLString = urlCodeBase.toString() + urlString;
        }
        String windowName = tempURLString;
        windowName = windowName.replace(':','X');
        windowName = windowName.replace('/','X');
        windowName = windowName.replace('.','X');
        return windowName;
    }

    /**
     * Launches the Performance Monitor window.
     */
    void jbtnPerf_actionPerformed(ActionEvent e) {

        try {
	    URL url = new URL(urlCodeBase, perfmonitorUrl);
	    String osName = "";
	    
	    try {
		osName = System.getProperty("os.name");
	    } catch(Exception ee) {
		System.out.println("getProperty Exception:"+ee);
	    }
	    
	    String osNameTemp = osName.toUpperCase();
	    
	    int testLoc = osNameTemp.indexOf("WIN",0);
	    
	    String isWindows = "no";
	    if(testLoc>=0) {
		isWindows = "yes";
	    }

	    URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="+ url.toString() +
				     ",wintitle="+ getTarget(perfmonitorTitle)+
				     ",resize="+isWindows+
				     ",width=750,height=590");
	    showDocument(openWinUrl, "tempwindow");

	} catch (java.lang.Exception exc) {
	    System.err.println("SwitchApplet:  could not launch Perf Monitor: " + exc.getMessage());
	}

    }

    /**
     * Opens the switch report through openwin.html in a resizable 750 by 590 window.
     */
    void jbtnSwitchStatus_actionPerformed(ActionEvent e) {

		try {
			URL url = new URL(urlCodeBase, swReportUrl);
			
			URL openWinUrl = new URL(urlCodeBase,
									 "openwin.html?openurl=" + url.toString() +
									 ",wintitle=" + getTarget(swReportTitle) +
									 ",resize=yes,width=750,height=590");
			
			showDocument(openWinUrl, "tempwindow");
			
		} catch (java.lang.Exception exc) {
			System.err.println("SwitchApplet:  could not launch Switch Report: " + exc.getMessage());
		}
		
    }

    /**
     * Launches the fan window.
     */
    void jbtnFan_actionPerformed(ActionEvent e) {
        if (fanWindow == null) {
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;
            
            fanWindow = new FanWindow(chassisName,
                urlCodeBase, switchInfoPanel.getFanView().getModel(),
                wrapper.getSwType().getType());
            fanWindow.setLocation(x,y);
            fanWindow.setSize(440,275);                       
            fanWindow.setVisible(true);
            if (!wrapper.isChassisBased()) {
                switchView.getModel().addSwitchListener(fanWindow);
            }

            fanWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if (!wrapper.isChassisBased()) {
                        switchView.getModel().removeSwitchListener(fanWindow);
                    }
                    destroyFrame(fanWindow);
                    fanWindow = null;
                }
                public void windowDeiconified(WindowEvent e) {
                }
            });


        } else if (fanWindow.getState() == Frame.ICONIFIED) {
            fanWindow.setState(Frame.NORMAL);
        } 
        
        fanWindow.toFront();
        
    }

    /**
     * Launches the Power Supply Information Window.
     */
    void jbtnPower_actionPerformed(ActionEvent e) {
        if (powerWindow == null) {
                int x = (int) (Math.random() * 100) + 50;
                int y = (int) (Math.random() * 50) + 50;
            
                powerWindow = new PowerIconWindow(chassisName,
                    urlCodeBase,
                    switchInfoPanel.getPowerIconView().getModel());
                powerWindow.setLocation(x,y);
                powerWindow.setSize(440,275);
                powerWindow.setVisible(true);

                if (!wrapper.isChassisBased()) {
                    switchView.getModel().addSwitchListener(powerWindow);
                }
                powerWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        if (!wrapper.isChassisBased()) {
                            switchView.getModel().removeSwitchListener(powerWindow);
                        }
                        destroyFrame(powerWindow);
                        powerWindow = null;
                    }
                    public void windowDeiconified(WindowEvent e) {
                    }
                });
            } else if (powerWindow.getState() == Frame.ICONIFIED) {
                powerWindow.setState(Frame.NORMAL);
            } 
        powerWindow.toFront();

    }

    /**
     * Launches the Thermo Information Window.
     */
    void jbtnThermo_actionPerformed(ActionEvent e) {
        if (thermoWindow == null) {
                int x = (int) (Math.random() * 100) + 50;
                int y = (int) (Math.random() * 50) + 50;
            
                thermoWindow = new ThermoWindow(chassisName,
                    urlCodeBase, switchInfoPanel.getThermoView().getModel());
                thermoWindow.setLocation(x,y);
                thermoWindow.setSize(440,275);
                thermoWindow.setVisible(true);
                if (!wrapper.isChassisBased()) {
                    switchView.getModel().addSwitchListener(thermoWindow);
                }
                thermoWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        if (!wrapper.isChassisBased()) {
                            switchView.getModel().removeSwitchListener(thermoWindow);
                        }
                        destroyFrame(thermoWindow);
                        thermoWindow = null;
                    }
                    public void windowDeiconified(WindowEvent e) {
                    }
                });

            } else if (thermoWindow.getState() == Frame.ICONIFIED) {
                thermoWindow.setState(Frame.NORMAL);
            } 

        thermoWindow.toFront();
    }
    
    /**
     * Launches the High Availability Status Window.
     */
    void jbtnHaStatus_actionPerformed(ActionEvent e) {
		try {
		    URL url = new URL(urlCodeBase, haPageUrl);
	
			URL openWinUrl = new URL(urlCodeBase,
									 "openwin.html?openurl=" + url.toString() +
									 ",wintitle=" + getTarget(haPageTitle) +
									 ",resize=yes,width=720,height=600");
			showDocument(openWinUrl, "hawindow");

		} catch (java.lang.Exception exc) {
			System.err.println("SwitchApplet:  could not launch HA: " + exc.getMessage());
		}
    }
    
    /**
     * Called when the logout button from the switch view has been pressed.
     */
    void jbtnLogOut_actionPerformed(ActionEvent e) {
        StringBuffer buf = new StringBuffer();
        buf.append("Are you sure you want to navigate away from this page?");
        buf.append("\n");
        buf.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
        buf.append("\n");
        buf.append("Press OK to continue, or Cancel to stay on the current page.");
        int res = javax.swing.JOptionPane.showConfirmDialog
            (this,
             buf.toString(),
             "Log out",
             JOptionPane.OK_CANCEL_OPTION,
             JOptionPane.INFORMATION_MESSAGE);
        System.out.println("SV panel logout");
        if(res!=JOptionPane.OK_OPTION) return;

        logOutCalled = true;
        SecureSANManager.getInstance().logout();
        getAppletContext().showDocument(getCodeBase(), "_self");
    }  

    /**
     * Added to indicate that we left the Switch View applet because the
     * log out button was hit.
     */
    public boolean isLogOutCalled() {
		return logOutCalled;
    }

    public void setLogOutCalled() {
	logOutCalled = true;
    }

    /**
     * Sends "true" or "false" for checkBeacon to beaconctl.htm and looks for a "retval=" line in
     * the reply. For example, "retval=0\r\n" returns 0. A non-zero value logs the next line of the
     * reply. With no retval line the result is 0, and any exception while parsing returns 4. The
     * ItemListener throws the result away.
     */
    int jBeaconView_itemStateChanged(ItemEvent evt) {
	String newStateAsString = "";
	if (evt.getStateChange() == ItemEvent.SELECTED)
	    newStateAsString = "true";
	else
	    newStateAsString = "false";
	
	int retval = 0;
	String html = "beaconctl.htm";
	
	// send the info to the http server
	String data = SwitchViewUtil.doSet(urlCodeBase, html, "checkBeacon", newStateAsString);
	
	// parse the error code
	try {
	    String rvalstr = new String("retval=");
	    String sval = null;
	    
	    StringTokenizer tok = new StringTokenizer(data, "\r\n");
	    while (tok.hasMoreTokens()) {
		String line = tok.nextToken();
		if (line.startsWith(rvalstr)) {
		    sval = line.substring(rvalstr.length());
		    if (sval != null) {
			retval = Integer.parseInt(sval);
			if (retval != 0) {
			    System.err.println("Could not commit changes to the switch: " + tok.nextToken());
			}
			return retval;
		    }
		}
	    }    
	} catch (Exception e) {
	    System.out.println("Exception: Error! reading response for setConfigInfo " + e);
	    return 4; // error code for bad response from the server
	}
	
	return retval;
    } // jBeaconView_itemStateChanged
    /**
     * Shows the port admin panel on a port that has been clicked.
     * @param e the mouse event.
     */
    void switchView_mouseClicked(MouseEvent e) {

        try {
        	int bladeNumber = 0;
        	int portNumber = 0;
        	String portType = null;
        	String formatedPortNumber = null;
            if (e.getClickCount() == 1) {
                int x = (int) (Math.random() * 100) + 50;
                int y = (int) (Math.random() * 50) + 50;
                int mods = e.getModifiers();
                if ((mods & InputEvent.BUTTON1_MASK) != 0) {
                    Object source = e.getSource();
                    if (source instanceof PortModuleView) {
                        PortStatusModel portStatusModel = ((PortModuleView)source).getPortStatusModel();
						bladeNumber = portStatusModel.getBladeNumber();
						portNumber = portStatusModel.getPortNumber();
						portType = portStatusModel.getPortType();
						// return when port is not accessible
						if (!portStatusModel.isAccessible()) {
							return;
						}
                    }

					
                    // Get reference to the switch and advanced slot
                    Switch switchObj = null;
					try {
						switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
						GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
					} catch(Exception ex) {
						String message = ex.getMessage();
						if(message != null) {
						    // An empty, "null" or absent exception message is replaced with
						    // "Switch not reachable." before the dialog is shown.
						    if(message.equals("") ||  message.equalsIgnoreCase("null"))
							message = "Switch not reachable.";
						} else {
						    message = "Switch not reachable.";
						}
						JOptionPane.showMessageDialog(null,
								ErrorInfo.getGUIFriendlyString(message, 40),
								"Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
                    
                    Slot slot = switchObj.getSlot(bladeNumber);                    
					formatedPortNumber = String.valueOf(portNumber);
					//if the switch is Chassis based and is a VIPER we need check for USP and the number of ports supported by the blade
					if (wrapper.isChassisBased()) {
						if (slot.isExPortSupported()) {
							// VIPER platform. If the port is USP then formate it 
							// by prefixing "ge" to port number at the time of sending it to PortAdmin
							if (portNumber>=16) {
								//this is a USP 
								formatedPortNumber = "ge"+String.valueOf(portNumber-16);
							}
						} else if (slot.isISCSISupported()) {
							if (portNumber>=8) {
								formatedPortNumber = "ge"+String.valueOf(portNumber-8);
							}

						}
					} else {
						//this is Sprint based switch, so format the gigE ports same as VIPER
						if (switchObj.isSprint()) {
							if (portNumber>=16) {
								formatedPortNumber = "ge"+String.valueOf(portNumber-16);	
							}
						}
					}
                }
            }
            // Only the upfront-login branch sends the ge-formatted port; the other branch sends
            // the raw port number.
            String taskUrl;
	    	if (SecureSANManager.getInstance().isUpfrontLogin()) {
	    		taskUrl = portAdminUrl + "&task=GetPortInfo&taskParameters=slot:"+bladeNumber+";port:"+formatedPortNumber+";";
			} else {
		    	taskUrl = portAdminUrl + "?task=GetPortInfo&taskParameters=slot:"+bladeNumber+";port:"+portNumber+";";				    
			}
			URL url = new URL(urlCodeBase, taskUrl);
            URL openWinUrl = new URL(urlCodeBase, "openwin.html?openurl="+ url.toString() +
                ",wintitle="+ getTarget(portAdminTitle)+
                ",resize=yes" +
                ",width=800,height=590");
            showDocument(openWinUrl, "tempwindow");

        } catch (java.lang.Exception exc) {
            exc.printStackTrace();
            Debug.print("PortAdminApplet:  could not launch Port Admin: " + exc.getMessage());
        }

        
    }

	/**
	 * "Diag" opens loopdiag.html at 320 by 370; "LIP", "Bypass" and "Enable" open loopaction.html
	 * at 200 by 90; any other command is only logged.
	 */
	public void actionPerformed(PortLoopCmdEvent e) {

        String actionCmd = e.getActionCommand();
        if (actionCmd.equals("Diag")) {
            showLoopactionWindow("loopdiag.html", actionCmd, e.getPortNumber(), new Dimension(320,370));
        } else if (actionCmd.equals("LIP") || 
				actionCmd.equals("Bypass") || 
				actionCmd.equals("Enable")) {
            showLoopactionWindow("loopaction.html", actionCmd, e.getPortNumber(), new Dimension(200,90));
        } else {
            System.out.println("Unknown Loop Action Command: " + actionCmd);
        }
	}
	
    /**
     * For loopaction.html, command LIP, port 3 and switch "sw1", the URL is
     * "openloopActWin.html?openurl=loopaction.html?ldPort=3,ActionCmd=LIP,HEIGHT=90,WIDTH=200,wintitle=sw1LIP3"
     * and the target is "LIPsw1_3". Each command and port pair thus gets its own window.
     */
    public void showLoopactionWindow(String loopActionUrl, String cmd, int port, Dimension d) {     
    	
    	if (loopActionUrl != null) {
			String urlstr = null;
			
			try {
				urlstr = new String("openloopActWin.html?openurl="+loopActionUrl+"?ldPort="+port+",ActionCmd="+cmd+",HEIGHT="+
									d.height +",WIDTH="+d.width+",wintitle="+switchName+cmd+port);
				URL url = new URL(urlCodeBase, urlstr);
				showDocument(url, cmd+switchName+"_"+port);
			} catch(Exception exp) {
				exp.printStackTrace();
			}
		} else {
			System.err.println("Can't open LoopAction Window: " + loopActionUrl + ".");
		}

    }

	/**
	 * When the model reports a new name, the GBIC window, the event window title and the poller
	 * are renamed, and so is chassisName while linkChassis is set. Every call also shows or hides
	 * the FCR and iSCSI buttons according to the model's feature flags.
	 */
	public void modelChanged(SwitchEvent e) {
		SwitchModel m = (SwitchModel)e.getSource();
        String newname = m.getSwitchName();
		
		if (!switchName.equals(newname)) {
			switchName = newname;
			if (gbicWindow != null) {
				gbicWindow.setSwitchName(switchName);
			}
            if (eventWindow != null) {
                eventWindow.setTitle("" +switchName +" - Switch Events");
                eventPoller.setSwitchName(switchName);
            }
			if (linkChassis) {
				chassisName = newname;
			}
		}
		
		// check the FCR Model Feature Set..
    	if (m != null) {
    	    if (m.isFCRFeatureSupported()) {
		        showFCRButton(true);
    	    } else {
		        showFCRButton(false);
    	    }    		
		}

		if (m.isISCSIFeatureSupported()) {
		    showISCSIButton(true);
		} else {
		    showISCSIButton(false);
		}
	}

	/**
	 * Index 0 of updateButtonStatus is the FCR button; nothing happens before the info panel
	 * exists.
	 */
	public void showFCRButton(boolean flag) {
		if (switchInfoPanel != null) {
			switchInfoPanel.updateButtonStatus(flag, 0);
		}
	}
	
	/**
	 * Index 1 of updateButtonStatus is the iSCSI button.
	 */
	public void showISCSIButton(boolean flag) {
	    if (switchInfoPanel != null) {
	        switchInfoPanel.updateButtonStatus(flag, 1);
	    }
	}

    /**
     * Starts an Event Data Collector thread and owns it in order to manage how
     * events are presented to the user.
     */
    static class SwitchEventPoller
        extends Thread
        implements FilterChangeListener
    {
        private String wwn;
        private int pollTime;
        private EventModel eventModel;
        private volatile boolean isRunning; 
        /**
         * Used only as the monitor shared by run and filterChanged; its string content plays no
         * part.
         */
        private String isWaiting;
        private volatile URL eventURL;
        private volatile EventDataCollection eventCollector;
        private volatile String switchName;
        
        final SwitchApplet applet;            

        /**
         * The events URL is the code base plus EVENTS_PAGE. If building it fails, the error is
         * printed and the collector gets a null URL. Minimum priority lets the polling thread give
         * way to the UI.
         */
        public SwitchEventPoller(SwitchApplet applet, String switchName,
                                 String wwn, EventModel eventModel, int pollTime) {
            this.applet = applet;
            this.isRunning = false;
            this.isWaiting = "isWaiting";
            this.switchName = switchName;
            this.wwn = wwn;
            this.eventModel = eventModel;
            try {
                eventURL = new URL(applet.getCodeBase(), EVENTS_PAGE);
                com.obroren.web.eventview.Debug.print("Switch Event Polling URL" + eventURL);
            } catch (Exception e) {
                e.printStackTrace();
            }

            eventCollector = new
                EventDataCollection(eventModel,
                                    eventURL,
                                    null, // mismatch filter
                                    switchName, wwn);

            this.pollTime = pollTime;
            setPriority(Thread.MIN_PRIORITY);
        }

        /**
         * Forwards the new name to the collector, so later polls use it.
         */
        public void setSwitchName(String switchName) {
            this.switchName = switchName;
            eventCollector.setSwitchName(switchName);
        }
        
        /**
         * Starts this thread running.
         */
        public synchronized void startPolling() {
            com.obroren.web.eventview.Debug.print("SwitchEvent Poller start");
            isRunning = true;
            start();
        }
        
        /**
         * Stops the thread from running.
         */
        public synchronized void stopPolling() {
            try {
                com.obroren.web.eventview.Debug.print("SwitchEvent Poller stop");
                isRunning = false;
                interrupt();
            } catch (Exception e) {
                com.obroren.web.eventview.Debug.printTrace(e);
            }
        }
        
        /**
         * Thread's run method.  Polls for events and updates the last time
         * shown in the event window, then pauses for pollTime milliseconds,
         * until polling is stopped.
         */
        public void run() {
            while(isRunning) {

                try {
                    synchronized(isWaiting) {

                        // switch time is updated automatically by notification
                        // through the SwitchTimeInfoHandler.
                        applet.switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();

                        // do event polling
                        eventCollector.run();

                        // update the last time the model has been updated in
                        // in the event window.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (applet.eventWindow != null) {
                                applet.eventWindow.setLastTime(applet.switchTime);
                                }
                            }
                        });
                        
                    }
                } catch (Throwable e) {
                    throw e;
                }
                
                try {
                    Thread.sleep(pollTime);
                } catch (Exception e) {
                    com.obroren.web.eventview.Debug.print("Switch Event Polling Interrupted");
                }
            }
        }
        
        /**
         * Added to be notified of changes to the filter in any event windows
         * associated with the event model.
         *
         * @param fe the filterchange event.
         */
        public void filterChanged(FilterChangeEvent fe) {
            // Ignores events from any window other than the applet's current event window; the new
            // filter is applied under the lock so it never changes during a poll.
            if (fe.getSource() != applet.eventWindow) {
                return;
            }
            synchronized (isWaiting) {
                EventFilterSettings filter = (EventFilterSettings)fe.getNewValue();
                eventModel.setEventFilter(filter);
            }
        }        
    }
 
}
