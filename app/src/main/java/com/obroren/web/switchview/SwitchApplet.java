/*
 * Draws one switch, or one position of a chassis, as an applet and opens the management windows
 * and browser pages reached from its info panel buttons. init reads the page parameters, starts
 * the HA monitor and calls jbInit. jbInit builds the info panel and SwitchParser for the
 * position's data URL, sizes the panels from the draw model's background image, and stacks an
 * enabled card (the switch drawing) and a disabled alert card in one CardLayout. Alert events
 * switch between the two cards or run a license retry loop, and switch events keep the switch and
 * chassis names current. Each child window is created on first use, kept in a field, registered
 * with the switch model where it listens, and cleared when it closes, so a second press only
 * brings it forward.
 */
package com.obroren.web.switchview;

import com.obroren.util.LicenseCtrl;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.perfview.perfFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Implements three listener interfaces: loop commands arrive in actionPerformed(PortLoopCmdEvent),
 * connect and disconnect changes in modelChanged(SwitchAlertEvent), and switch name changes in
 * modelChanged(SwitchEvent).
 */
public class SwitchApplet extends JApplet implements
                                                PortLoopCmdListener,
                                                SwitchAlertListener,
                                                SwitchListener {
    public static boolean isDebug = false;

    // The default switch name in the whole world
    String switchName;
    /**
     * Title passed to the fan, power and thermo windows. For type 10 it comes from the chassisname
     * parameter; for other types it copies switchName and follows its renames through linkChassis.
     */
    String chassisName;
    /**
     * True only when init copied chassisName from switchName, which happens for every type except
     * 10. modelChanged(SwitchEvent) then renames the chassis along with the switch.
     */
    boolean linkChassis = false;
    // The OEM name and logo
    String oemLogo;
    // The URL to connect to Admin page
    String adminUrl ;
    // The URL to connect to Fabic Watch page
    String fabricwatchUrl;
    // Disabled or not
    int switchDisabled ;
    // The position and type of the switch
    int switchPosition;
    /**
     * Selects the info panel and the view class. 9 and 12 get a CylonInfoPanel, 10 gets a
     * UlyssesInfoPanel and a ChassisSwitchView, and any other value gets the plain SwitchInfoPanel
     * and a PizzaSwitchView. Only 12 registers the fan, power and thermo windows as switch
     * listeners.
     */
    int switchType;
    // Number of ports
    int maxPorts;
    // Is it standalone?
    boolean isStandalone = false;

    // The url to download data from.
    URL urlCodeBase = null;
    /**
     * Where SwitchParser loads the switch data, built in createInfoPanelAndParser from the code
     * base and the position. modelChanged opens fresh connections to it for license checks, so it
     * must be set before alert events arrive.
     */
    URL dataURL = null;

    // The frames opened when one button in info panel is pressed
    perfFrame           perfFrame           = null;
    /**
     * Each window field here, perfFrame above included, stays null until its button is first
     * pressed and is set back to null by that window's closing handler. That null test is how the
     * handlers choose between creating and raising a window. The GBIC window is the exception:
     * once a click creates it, it is kept until destroy.
     */
    GbicWindow          gbicWindow          = null;
    EventWindow         eventWindow         = null;
    StatusWindow        statusWindow        = null;
    InfoWindow          infoWindow          = null;
    ThermoWindow        thermoWindow        = null;
    PowerIconWindow     powerWindow         = null;
    FanWindow           fanWindow           = null;

    /**
     * Holds the enabled and disabled cards through cardLayout1; showView picks the visible one.
     */
    JPanel             jpnlSwitch = new JPanel();
    /**
     * Created in createInfoPanelAndParser with a subclass chosen by switchType. horizontalDisplay
     * and jbInit read its size and wire it, so it must exist before either runs.
     */
    SwitchInfoPanel    switchInfoPanel;
    // The layout managers of all panels
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jpnlApplet = new JPanel();
    JPanel jpnlButtons = new JPanel();
    /**
     * Black filler that horizontalDisplay or verticalDisplay sizes to take the room the drawing
     * and the info panel leave free.
     */
    JPanel jpnlBottomSpace = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    JPanel jpnlDisabledView = new JPanel();
    JPanel jpnlEnabledView = new JPanel();
    /**
     * Created in jbInit only when switchPosition is not 1; showView fills them under the same
     * condition.
     */
    JLabel solution;
    JLabel error;
    /**
     * Card names for jpnlSwitch; the strings passed to add and to cardLayout1.show must match.
     */
    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";

    /**
     * Chassis or box view chosen in jbInit. start and stop forward to it, and its model is the one
     * every listening window registers with.
     */
    SwitchView switchView;
    /**
     * The same instance is handed to the view and the info panel in jbInit.
     */
    SwitchParser switchParser;
    /**
     * Static, so every SwitchApplet loaded by the same class loader shares it. Each init
     * overwrites it from the runSimulation parameter before the data URL is chosen.
     */
    public static boolean simulated = false;

    //Construct the applet
    public SwitchApplet() {
        // Sets the look and feel before any component of this applet is built. Metal is used when
        // the OS name contains SUNOS in any letter case, and the platform look and feel otherwise.
        // A failure is only logged, and the current look and feel stays in effect.
        String curOS      = null;
        String Version    = null;

        try {
            curOS = System.getProperty("os.name");
            Version = System.getProperty("os.version");
        }
        catch (Exception ex) {
            System.out.println("getProperty Exception:"+ex);
        }

        int sol = 0;
        int sunos = curOS.toUpperCase().indexOf("SUNOS", 0);
        if((sunos >= 0)) {
            try{
                boolean solaris = true;
                UIManager.setLookAndFeel(new
                                         MetalLookAndFeel());
            }
            catch(Exception ex) {
                System.out.println("Exception: Switch Applet Init, setting look and feel:"
                                   + ex);
            }
        }
        else{
            try{
                UIManager.setLookAndFeel(UIManager.
                                         getSystemLookAndFeelClassName());
            }
            catch(Exception ex) {
                System.out.println("Exception: Switch Applet Init, setting look and feel:"
                                   + ex);
            }

        }

    }

    //
//This gets called if a button on any of the LoopActions Windows is pressed.
//This sub-displays the dialog box for the user to fill our applicable params.
//
    public void actionPerformed(PortLoopCmdEvent P) {
        // Matching is exact and case sensitive. Diag opens the diagnostics page in a 320 by 370
        // window, and LIP, Bypass and Enable share the action page in a 200 by 90 window; anything
        // else is only logged.
        String cmd = P.getActionCommand();
        if (cmd.equals("Diag")) {
            showLoopactionWindow("loopdiag.html", cmd,
                                 P.getPortNumber(), new Dimension(320, 370));
        }
        else if (cmd.equals("LIP") ||
                 cmd.equals("Bypass") ||
                 cmd.equals("Enable")) {

            showLoopactionWindow("loopaction.html", cmd,
                                 P.getPortNumber(), new Dimension(200, 90));
        }
        else
            System.out.println("Unknown Loop Action Command: " + cmd);
    }

    // Close the Event Window and reopen it to update the latest events.
    public synchronized void closeAndShowEventWindow() {
        // Unregisters the old window before disposing it, so the model stops notifying a dead
        // frame. With eventWindow null, the synthetic button event takes the create path and
        // builds a new window. Restoring the window from its icon therefore rebuilds it.
        switchView.getModel().removeSwitchListener(eventWindow);
        destroyFrame(eventWindow);
        eventWindow = null;
        jbtnEvents_actionPerformed(new ActionEvent(this,
                                   ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
    }

    private void configureListenersForButtons() {
        // Wires seven buttons and the beacon check box to this class's handlers.
        // createInfoPanelAndParser calls it once the panel exists, for every type and position
        // except position 1 of type 10.
        switchInfoPanel.addWatchViewActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jWatchView_actionPerformed(e);
            }
        });
        switchInfoPanel.addEventsActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnEvents_actionPerformed(e);
            }
        });
        switchInfoPanel.addTelnetActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnTelnet_actionPerformed(e);
            }
        });
        switchInfoPanel.addAdminActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnAdmin_actionPerformed(e);
            }
        });
        switchInfoPanel.addPerfActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnPerf_actionPerformed(e);
            }
        });
        switchInfoPanel.addSwitchInfoActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnSwitchInfo_actionPerformed(e);
            }
        });
        switchInfoPanel.addSwitchStatusActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnSwitchStatus_actionPerformed(e);
            }
        });
        switchInfoPanel.addBeaconViewItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent iEvent) {
                jBeaconView_itemStateChanged(iEvent);
            }
        });
    }

    private void createInfoPanelAndParser() throws Exception {
        // In standalone mode getCodeBase returns the SwitchURL property, so the data URL is built
        // from it too.
        urlCodeBase = getCodeBase();
        String urlPath;
        // The data URL carries the position. For example, position 2 outside simulation resolves
        // switch.html?position=2 against the code base; a simulation uses the servlet path with
        // the same query.
        if (simulated) {
            urlPath = "servlets/termi.Switch?position=" + switchPosition;
        }
        else {
            urlPath = "switch.html?position=" + switchPosition;
        }

        dataURL = new URL(urlCodeBase, urlPath);
        // The parser is built before the panel and the view because jbInit hands this instance to
        // both.
        switchParser = new SwitchParser(dataURL, this);
        switch (switchType) {

            // Types 9 and 12 wire fan, power and thermo buttons in addition to the common ones.
            case 9:   //Cylon
            case 12:  //Cylon
                switchInfoPanel = new CylonInfoPanel(urlCodeBase,switchPosition);
                switchInfoPanel.addFanActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jbtnFan_actionPerformed(e);
                    }
                });
                switchInfoPanel.addPowerActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jbtnPower_actionPerformed(e);
                    }
                });
                switchInfoPanel.addThermoActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    jbtnThermo_actionPerformed(e);
                }
                });
                configureListenersForButtons();
                break;
            case 10:  //Ulysses
                switchInfoPanel = new UlyssesInfoPanel(urlCodeBase, switchPosition);
                // Position 1 of type 10 wires only the fan, power, thermo and HA status buttons
                // and never calls configureListenersForButtons. Its panel's common buttons
                // therefore get no handlers from this class; every other position of type 10 gets
                // only the common ones.
                switch (switchPosition) {
                case 1:
                    switchInfoPanel.addFanActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            jbtnFan_actionPerformed(e);
                        }
                    });
                    switchInfoPanel.addPowerActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            jbtnPower_actionPerformed(e);
                        }
                    });
                    switchInfoPanel.addThermoActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            jbtnThermo_actionPerformed(e);
                        }
                    });
                    switchInfoPanel.addHaStatusActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                            jbtnHaStatus_actionPerformed(e);
                        }
                    });
                    break;

                default://One of the port modules
                    // these have no additional buttons but
                    // we still need to call configureListeners
                    configureListenersForButtons();
                    break;

                }
                break;
            // Any other type value, including the fallback 7 from init, gets the base panel with
            // only the common buttons.
            default:
                switchInfoPanel = new SwitchInfoPanel(urlCodeBase,switchPosition);
                configureListenersForButtons();
                break;
        }
    }

    //Destroy the applet
    public void destroy() {
        // Disposes every child window that is still open, then clears the fields so no later
        // handler reuses a disposed frame.
        destroyFrame(perfFrame);
        destroyFrame(gbicWindow);
        destroyFrame(eventWindow);
        destroyFrame(statusWindow);
        destroyFrame(thermoWindow);
        destroyFrame(powerWindow);
        destroyFrame(infoWindow);
        destroyFrame(fanWindow);

        perfFrame = null;
        gbicWindow = null;
        eventWindow = null;
        statusWindow = null;
        thermoWindow = null;
        powerWindow = null;
        infoWindow = null;
        fanWindow = null;

        // Waits up to five seconds on each thread that Thread.enumerate reports for the caller's
        // thread group, so teardown can take five seconds times that count. An interrupt only
        // moves on to the next thread.
        Thread[] threads = new Thread[ Thread.activeCount() ];
        int numThreads = Thread.enumerate( threads );
        for( int i=0; i < numThreads; i++) {
            try {
                threads[i].join( 5000 );
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Accepts null, so destroy can pass every window field whether or not that window was ever
     * opened.
     */
    final void destroyFrame(JFrame frame) {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
    }

    //Get Applet information
    public String getAppletInfo() {
        return "Applet Information";
    }

    //Get a parameter value
    public String getParameter(String key, String def) {
        // Standalone runs read JVM system properties. In a browser the applet tag parameter wins
        // and def is used only when the parameter is absent; for example, getParameter("SwType",
        // "7") gives "7" when no SwType parameter is set.
        return isStandalone ? System.getProperty(key, def) :
            (getParameter(key) != null ? getParameter(key) : def);
    }


    //Get the code base: standalone, from the SwitchURL setting, as the fabric tree applet takes it
    public URL getCodeBase() {
        if (!isStandalone) return super.getCodeBase();
        // A malformed SwitchURL value gives null here instead of an exception.
        try { return new URL(getParameter("SwitchURL", "")); } catch (MalformedURLException e) { return null; }
    }

    //Get Parameter Info
    public String[][] getParameterInfo() {
        return null;
    }

    /**
     * Turns a page name into a window title. An absolute URL is kept, a relative name is prefixed
     * with the code base, and then every colon, slash and dot becomes X, so a tail of x/admin.html
     * becomes xXadminXhtml.
     */
    private String getTarget(String URLStr) {
        String targ;
        try {
            new URL(URLStr);
            targ = URLStr;
        } catch(MalformedURLException e) {
            targ = getCodeBase().toString() + URLStr;
        }
        return targ.replace(':', 'X').replace('/', 'X').replace('.', 'X');
    }

    //Does view have to be horizontal or vertical?
    private boolean getViewOrientation() {
        // Always returns true, so jbInit always takes horizontalDisplay.
        return true;
    }

    /**
     * Stacks the switch drawing on top, the info panel in the middle and the black spacer at the
     * bottom. The enabled card and the spacer take parentW as their width, and the info panel
     * takes the drawing's width.
     */
    private void horizontalDisplay(int parentW, int parentH,
                                   Dimension jpnlSwitchSize) {
        jpnlEnabledView.setMaximumSize(new Dimension(parentW,
                                       jpnlSwitchSize.height));
        jpnlEnabledView.setMinimumSize(new Dimension(parentW,
                                       jpnlSwitchSize.height));
        jpnlEnabledView.setPreferredSize(new Dimension(parentW,
                                         jpnlSwitchSize.height));
        Dimension size = switchInfoPanel.getPreferredSize();
        switchInfoPanel.setMinimumSize(new Dimension(jpnlSwitchSize.width,
                                                     size.height));
        switchInfoPanel.setMaximumSize(new Dimension(jpnlSwitchSize.width,
                                                     size.height));
        switchInfoPanel.setPreferredSize(new Dimension(jpnlSwitchSize.width,
                                                       size.height));

        int infoPanelH = size.height;
        jpnlBottomSpace.setBackground(Color.black);
        // The spacer gets the height the drawing and the info panel leave of parentH; for example,
        // parentH 215, an info panel of 60 and a drawing of 100 leave 55.
        jpnlBottomSpace.setMaximumSize(new Dimension(parentW,parentH-infoPanelH-jpnlSwitchSize.height));
        jpnlBottomSpace.setMinimumSize(new Dimension(parentW,parentH-infoPanelH-jpnlSwitchSize.height));
        jpnlBottomSpace.setPreferredSize(new Dimension(parentW,parentH-infoPanelH-jpnlSwitchSize.height));
        jpnlApplet.setLayout(borderLayout3);
        jpnlApplet.add(jpnlSwitch, BorderLayout.NORTH);
        jpnlApplet.add(jpnlBottomSpace, BorderLayout.SOUTH);
        jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);
    }

    //Initialize the applet
    public void init() {
        // Simulation is on whenever a runSimulation parameter exists, whatever its value.
        if(getParameter("runSimulation", null) != null)
            simulated = true;
        else
            simulated = false;

        try { fabricwatchUrl =
              "FabricWatch.html"; } catch (Exception e) {e.printStackTrace();}

        try { switchName =
              getParameter("SwName","TestObroren"); } catch (Exception e) {e.printStackTrace();}

        try { oemLogo =      getParameter("OemLogo",""); } catch (Exception e) {e.printStackTrace();}
        try { adminUrl =        getParameter("AdminUrl","admin.html"); } catch (Exception e) {e.printStackTrace();}

        // Each parameter is read in its own try, so one bad value affects only its own field. A
        // non-numeric SwType, for example, leaves switchType at the int default 0, not the
        // fallback 7.
        try { switchType =        Integer.parseInt(getParameter("SwType","7")); } catch (Exception e) {e.printStackTrace();}

        // A value of 1 makes jbInit start the info panel in its disabled state.
        try { switchDisabled =           Integer.parseInt(getParameter("SwDisabled","0")); } catch (Exception e) {e.printStackTrace();}
        try { maxPorts =          Integer.parseInt(getParameter("MaxPort","8")); } catch (Exception e) {e.printStackTrace();}

        // Type 10 takes its chassis name from its own parameter. Other types use the switch name
        // as the chassis name and stay linked to it for later renames.
        if( switchType == 10 ) {
            try { chassisName = getParameter("chassisname", "Chassis"); } catch(Exception e) { e.printStackTrace(); }
        } else {
            chassisName = switchName;
            linkChassis = true;
        }

        System.err.println("SwitchType = "+switchType);

        // Must be read before jbInit, because the data URL, the background image size, the alert
        // labels and the info panel all depend on the position.
        try { switchPosition =           Integer.parseInt(getParameter("Position","0")); } catch (Exception e) {e.printStackTrace();}
        try {
            // The switch drawing reads the switch's hardware capabilities from the HA monitor,
            // which each applet starts for its own switch.
            SwitchHAMonitor.init(this, "Switch View");
            // Any failure while building the components is only printed, which leaves the applet
            // partly built.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Set or Reset Beaconing
    int jBeaconView_itemStateChanged(ItemEvent event) {
        // Posts checkBeacon=true or false to beaconctl.htm and returns a status code. It returns 1
        // when the URL, the connection setup or the write fails, 2 when the response stream cannot
        // be opened, 3 when it cannot be wrapped, and 4 when reading or parsing fails. Otherwise
        // it returns the number after the first retval= line, or 0 when no such line arrives.
        String stat = "";
        if (event.getStateChange() == ItemEvent.SELECTED) stat = "true";
        else stat = "false";

        BufferedReader input;
        URL cgi;
        String cgiName = "beaconctl.htm";
        String val = null;
        int retVal = 0;
        String reply = null;


        // Try to connect to cgi
        try {
            cgi = new URL(getCodeBase(), cgiName);
        }
        catch(Exception ex) {
            System.out.println("Exception: Setting Beaconing:URL:"+ex);
            return 1;
        }

        URLConnection conn = null;
        String content = URLEncoder.encode(stat);

        // Try to open a connection to write to cgi
        try {
            conn = cgi.openConnection();
            conn.setAllowUserInteraction(true);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("cookie", "dummy");
            conn.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded");
        }
        catch(Exception ex) {
            System.out.println("Exception: Error! Cannot Open URL:" + cgi.toString() + "(" + ex + ")");
            return 1;
        }

        // Try to send data
        try {
            PrintWriter writer = new PrintWriter(conn.getOutputStream());
            writer.println("checkBeacon=" + content);
            writer.flush();
            writer.close();
        }
        catch(Exception ex) {
            System.out.println("Exception: Error! Cannot Open URL To Write:" + cgi.toString() + "(" + ex + ")");
            return 1;
        }

        InputStream in = null;
        // First get the InputStream associated with the URL
        try {
            in = conn.getInputStream();
        }
        catch(Exception ex) {
            System.out.println("Exception: Error! Cannot get InputStream from URL:" + cgi.toString() + "(" + ex + ")");
            return 2;
        }

        // Open it for input
        try {
            input = new BufferedReader(new InputStreamReader(in));
        }
        catch(Exception ex) {
            System.out.println("Exception: Error! Cannot Read from URL:" + cgi.toString() + "(" + ex + ")");
            return 3;
        }

        // Parse the results returned by the cgi
        try {
            reply = new String("retval=");
            val = null;
            // Only the first line starting with retval= counts. For example, retval=0 returns 0,
            // while retval=5 logs the following response line as the error text and returns 5.
            while ( (val = input.readLine()) != null)
                if (val.startsWith(reply)) {
                    val = val.substring(reply.length());
                    if (val == null) 	{
                        continue;
                    }
                    retVal = Integer.parseInt(val);

                    if (retVal != 0) {
                        // Some error occurred, print it
                        System.err.println("Could not commit changes to the switch: " + input.readLine());
                    }
                    break;
                }
            input.close();
        }
        catch(Exception ex) {
            System.out.println("Exception: Error! reading response for setConfigInfo " + ex);
            try { input.close(); } catch (Exception closeEx) {}
            return 4;
        }
        return retVal;
    }


    // This button goes to the URL of the Fabric Watch webpage
    void jWatchView_actionPerformed(ActionEvent e) {

        URL showUrl;
        try {
            // Get the final URL.
            URL url = new URL(getCodeBase(), fabricwatchUrl);

            // The window title comes from getTarget. The page opens through openwin.html in a
            // fixed 770 by 585 non-resizable window named tempwindow, so repeated presses reuse
            // that browser window.
            String wintitle = getTarget ( fabricwatchUrl );


            showUrl = new URL(getCodeBase(), "openwin.html?openurl=" + url.toString() + ",wintitle="+wintitle+",resize=no,width=770,height=585");

            // Show it in a new windows
            getAppletContext().showDocument(showUrl, "tempwindow");
        }
        catch (Exception ex) {
            System.err.println("SwitchApplet:  could not launch Fabric Watch: " + ex.getMessage());
        }
    }

    //Component initialization
    private void jbInit() throws Exception {

        // The info panel and parser must exist before the sizing and view construction below,
        // which both use them.
        createInfoPanelAndParser();
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(jpnlApplet, BorderLayout.CENTER);

        // The second argument is true only for type 10. The background image sizes are indexed by
        // switchPosition, so the position must fall inside that array.
        DrawModel model =
            DrawModelFactory.createDrawModelForSwitch(SwType.getInstance(switchType), switchType == 10, maxPorts);
        Dimension jpnlSwitchSize =
            model.getBackgroundImageSizes()[switchPosition];
        Dimension appletSize = getSize();
        // The applet takes the drawing's width but its own current height.
        int parentW = jpnlSwitchSize.width;
        int parentH = appletSize.height;
        setBackground(Color.black);
        jpnlApplet.setBackground(Color.black);
        jpnlApplet.setForeground(Color.black);

        jpnlApplet.setPreferredSize(new Dimension(parentW, parentH));

        if (getViewOrientation()) {
            horizontalDisplay(parentW, parentH, jpnlSwitchSize);
        }
        else {
            verticalDisplay(parentW, parentH, jpnlSwitchSize);
        }
        // The enabled card is added first, and CardLayout shows the first added component, so the
        // drawing appears until an alert switches cards.
        jpnlSwitch.setLayout(cardLayout1);
        jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
        jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);
        jpnlSwitch.setBackground(Color.black);
        jpnlEnabledView.setBackground(Color.black);

        // Build the alert panel shown while the switch is disconnected (not for position 1)
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        jpnlDisabledView.setBackground(alertModel.getBackgroundColor());
        // After this registration, modelChanged(SwitchAlertEvent) runs on every later alert
        // change. The labels filled there are built only off position 1, just below.
        alertModel.addSwitchAlertListener(this);
        if (this.switchPosition != 1) {
            error = new JLabel();
            error.setForeground(alertModel.getForegroundColor());
            error.setFont(alertModel.getFont());
            solution = new JLabel();
            solution.setForeground(alertModel.getForegroundColor());
            solution.setFont(alertModel.getFont());
            JPanel centerPanel = new JPanel();
            centerPanel.setBackground(alertModel.getBackgroundColor());
            centerPanel.setLayout(new FlowLayout());
            centerPanel.add(error);
            centerPanel.add(solution);
            JComponent labPad = new JPanel();
            labPad.setBackground(alertModel.getBackgroundColor());

            jpnlDisabledView.setLayout(new BorderLayout());
            jpnlDisabledView.add(labPad, BorderLayout.NORTH);
            jpnlDisabledView.add(centerPanel, BorderLayout.CENTER);
        }

        // Type 10 is the chassis; the other types are drawn as one box.
        if (switchType == 10)
            switchView = new ChassisSwitchView(urlCodeBase, model, switchParser, null, switchPosition);
        else
            switchView = new PizzaSwitchView(urlCodeBase, model, switchParser, null, switchPosition);
        // A click anywhere on the view reaches switchView_mouseClicked, which opens the GBIC
        // window.
        switchView.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                switchView_mouseClicked(e);
            }
        });
        jpnlEnabledView.setLayout(borderLayout4);
        jpnlEnabledView.setBackground(Color.black);
        jpnlEnabledView.add(switchView, BorderLayout.CENTER);


        // The info panel gets the switch model and the parser. This applet registers itself last,
        // so switch name changes reach modelChanged(SwitchEvent).
        switchInfoPanel.setDisabledView(switchDisabled == 1);
        switchInfoPanel.setViewModel(switchView.getModel());
        switchInfoPanel.setSwitchParser(switchParser);
        switchView.getModel().addSwitchListener(this);
    }


    // The "Admin" button
    void jbtnAdmin_actionPerformed(ActionEvent e) {
        URL url ;
        try {
            // adminUrl goes into the query as given, and its title comes from getTarget. The fixed
            // target name DlgOpener makes repeated presses reuse one browser window. Any failure
            // only logs the admin URL.
            String urlTargStr = new String("openwin.html?openurl=" + adminUrl + ",wintitle="+this.getTarget ( adminUrl ) );
            url = new URL(getCodeBase(),urlTargStr);
            getAppletContext().showDocument(url, "DlgOpener");
        }
        catch (Exception ex) {
            System.err.println("The AdminURL is not valid: " + adminUrl);
        }

    }

    // The "View Events" button, have to create a new window
    void jbtnEvents_actionPerformed(ActionEvent e) {
        // The first press builds the window with the worldname parameter and registers it with the
        // switch model. Later presses restore an iconified window. In both cases display and
        // toFront run, so the window shows its content on top.
        if (eventWindow == null) {
            eventWindow = new EventWindow(switchName,getParameter("worldname"),
                                          getCodeBase());
            System.out.println("the world name = "+getParameter("worldname"));

            switchView.getModel().addSwitchListener(eventWindow);
            // Closing removes the listener before disposal. Restoring from the icon rebuilds the
            // window through closeAndShowEventWindow, so it lists current events.
            eventWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    switchView.getModel().removeSwitchListener(eventWindow);
                    destroyFrame(eventWindow);
                    eventWindow = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                    closeAndShowEventWindow ();
                }
            });

        } else if (eventWindow.getState() == java.awt.Frame.ICONIFIED)
            eventWindow.setState(java.awt.Frame.NORMAL);
        eventWindow.display();
        eventWindow.toFront();
    }
    // The "Fan" button
    void jbtnFan_actionPerformed(ActionEvent e) {
        // Opens at a random spot, with x from 50 to 149 and y from 50 to 99, because Math.random
        // stays below 1. Only type 12 registers the window for switch events, and the close
        // handler repeats that same test before removing it.
        if (fanWindow == null) {
            // Generate a random number as reference of locations of the frame
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;

			// The window is given the info panel's fan view model and takes chassisName as it
			// stands at this moment.
			fanWindow = new FanWindow(chassisName, getCodeBase(), switchInfoPanel.getFanView().getModel());
			fanWindow.setLocation(x,y);
			fanWindow.setSize(260,180);
			fanWindow.setVisible(true);
			if(switchType == 12) { switchView.getModel().addSwitchListener(fanWindow); }

            fanWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
    				if(switchType == 12) { switchView.getModel().removeSwitchListener(fanWindow); }
					destroyFrame(fanWindow);
                    fanWindow = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                }
            });
        } else if (fanWindow.getState() == java.awt.Frame.ICONIFIED)
            fanWindow.setState(java.awt.Frame.NORMAL);
        fanWindow.toFront();

    }

    // The "HA info" button
    void jbtnHaStatus_actionPerformed(ActionEvent e){

	//	Show HA Window
        URL showUrl;
        try {
            // Get the final URL.
            URL url = new URL(getCodeBase(), "HaApplet.html");

            String wintitle = getTarget ( "HaApplet.html" );


            // Uses the same openwin.html launcher as the watch view, with a 700 by 240 window
            // named hawindow. Only position 1 of type 10 wires this handler.
            showUrl = new URL(getCodeBase(), "openwin.html?openurl=" + url.toString() + ",wintitle="+wintitle+",width=700,height=240");

            // Show it in a new windows
            getAppletContext().showDocument(showUrl, "hawindow");
        }
        catch (Exception ex) {
            System.err.println("SwitchApplet:  could not launch HA: " + ex.getMessage());
        }
    }

    // The "Performance" button
    void jbtnPerf_actionPerformed(ActionEvent ev) {
        // Passes this applet to the frame and registers the frame for switch events. The close
        // handler unregisters it first, so the model keeps no reference to a disposed frame.
        if (perfFrame == null) {
            perfFrame = new perfFrame(maxPorts, switchName, this, null);
            switchView.getModel().addSwitchListener(perfFrame);
            perfFrame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    switchView.getModel().removeSwitchListener(perfFrame);
                    destroyFrame(perfFrame);
                    perfFrame = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                }
            });
        } else if (perfFrame.getState() == java.awt.Frame.ICONIFIED)
            perfFrame.setState(java.awt.Frame.NORMAL);
        perfFrame.toFront();
    }

    // The "Power" button
    void jbtnPower_actionPerformed(ActionEvent e) {
        // Follows the fan window's pattern: a random spot, a fixed 390 by 230 size, and switch
        // events only for type 12.
        if (powerWindow == null) {
            // Generate a random number as reference of locations of the frame
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;

			powerWindow = new PowerIconWindow(chassisName, getCodeBase(), switchInfoPanel.getPowerIconView().getModel());
			powerWindow.setLocation(x, y);
			powerWindow.setSize (390,230);
			powerWindow.setVisible (true);
			if(switchType == 12) { switchView.getModel().addSwitchListener(powerWindow); }

            powerWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
    				if(switchType == 12) { switchView.getModel().removeSwitchListener(powerWindow); }
					destroyFrame(powerWindow);
                    powerWindow = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                }
            });
        } else if (powerWindow.getState() == java.awt.Frame.ICONIFIED)
            powerWindow.setState(java.awt.Frame.NORMAL);
        powerWindow.toFront();
    }

    // The "Switch Info" button
    void jbtnSwitchInfo_actionPerformed(ActionEvent e) {
        // Gets maxPorts and the switch model directly and is registered for switch events for
        // every type, unlike the fan, power and thermo windows.
        if (infoWindow == null) {
            // Generate a random number as reference of locations of the frame
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;

            infoWindow = new InfoWindow(maxPorts, switchName, getCodeBase(), switchView.getModel());
            infoWindow.setLocation(x,y);
            switchView.getModel().addSwitchListener(infoWindow);
            infoWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    switchView.getModel().removeSwitchListener(infoWindow);
                    destroyFrame(infoWindow);
                    infoWindow = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                }
            });
        } else if (infoWindow.getState() == java.awt.Frame.ICONIFIED)
            infoWindow.setState(java.awt.Frame.NORMAL);
        infoWindow.toFront();
    }

    // The "Switch Status" button
    void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
        // Built from the info panel's status view model and registered for switch events for every
        // type.
        if (statusWindow == null) {
            // Generate a random number as reference of locations of the frame
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;

			statusWindow = new StatusWindow(switchName, getCodeBase(),switchInfoPanel.getStatusView().getModel());
			statusWindow.setLocation (x, y);
			switchView.getModel().addSwitchListener(statusWindow);
            statusWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
					
					switchView.getModel().removeSwitchListener(statusWindow);
                    destroyFrame(statusWindow);
		    statusWindow = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                }
            });
        } else if (statusWindow.getState() == java.awt.Frame.ICONIFIED)
            statusWindow.setState(java.awt.Frame.NORMAL);
        statusWindow.toFront();
    }

    // The "Telnet" button
    void jbtnTelnet_actionPerformed(ActionEvent e) {
        // Opens telnet.html in a browser window named empty; a failure is only logged.
        URL tnUrl;
        try {
            // Get the final URL.
            tnUrl = new URL(getCodeBase(), "telnet.html");

            // Show it in a new windows
            getAppletContext().showDocument(tnUrl, "empty");
        }
        catch (Exception ex) {
            System.err.println("SwitchApplet:  could not launch Telnet window: " + ex.getMessage());
            return;
        }
    }

    // The "Thermo" button
    void jbtnThermo_actionPerformed(ActionEvent e) {
        // Uses a 440 by 275 window. Like the fan and power windows, it listens to switch events
        // only for type 12.
        if (thermoWindow == null) {
            // Generate a random number as reference of locations of the frame
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;

			thermoWindow = new ThermoWindow(chassisName, getCodeBase(),switchInfoPanel.getThermoView().getModel());
			thermoWindow.setLocation (x, y);
			thermoWindow.setSize(440,275);
			thermoWindow.setVisible(true);
			if(switchType == 12) { switchView.getModel().addSwitchListener(thermoWindow); }

            thermoWindow.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    // Dispose this frame
    				if(switchType == 12) { switchView.getModel().removeSwitchListener(thermoWindow); }
				destroyFrame(thermoWindow);
                    thermoWindow = null;
                }
                public void windowDeiconified(WindowEvent ev) {
                }
            });
        } else if (thermoWindow.getState() == java.awt.Frame.ICONIFIED)
            thermoWindow.setState(java.awt.Frame.NORMAL);
        thermoWindow.toFront();

    }

    //Main method
    public static void main(String[] args) {
        // Setting isStandalone before init makes getParameter and getCodeBase read JVM system
        // properties, so a standalone run passes values such as SwType or SwitchURL as -D options.
        SwitchApplet applet = new SwitchApplet();
        applet.isStandalone = true;
        JFrame frame = new JFrame();
        frame.setTitle("Applet Frame");
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        applet.init();
        applet.start();
        // Centres the 625 by 215 frame on screen; on a 1920 by 1080 screen it lands at 647, 432.
        frame.setSize(625, 215);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation( (d.width - frame.getSize().width) / 2,
                          (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public void modelChanged(SwitchAlertEvent event) {

        // The retry loop runs on the thread that delivers the alert. It repeats while the license
        // check answers 1 or 3, sleeping one second between tries. An answer of 2 opens
        // closewin.html against the document base and ends the loop, and any other answer also
        // ends it. This branch never switches the card.
        SwitchAlertModel model = (SwitchAlertModel)event.getSource();
        // Disconnected for lack of a license: keep checking the license
        // until it is no longer asked to retry
        if (!model.isConnected() && model.getDisconnectedReason() == 1) {
            URLConnection urlConnection = null;
            int jvmInfo = 1;

            try {
                while (jvmInfo == 1) {

                    // get a new url connection object
                    urlConnection = dataURL.openConnection();
                    urlConnection.setRequestProperty("cookie", "dummy");

                    System.out.println("Checking for licenses");
                    // check the license with the licenseCtrl class
                    jvmInfo = LicenseCtrl.checkWebLicense(urlConnection, this, switchName + " Switch Management");

                    switch(jvmInfo) {
                        case 1:
                        case 3:
                                jvmInfo = 1;
                                try {
                                    System.out.println("Waiting...");
                                    Thread.sleep(1000);
                                } catch (Exception currExc) {}

                            break;
                        case 2:
                            try {
                                System.out.println("Closing...");
                                URL cgi = new URL(getDocumentBase(), "closewin.html");
                                getAppletContext().showDocument(cgi);

                            } catch (Exception ex) {
                                // error closing
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            catch (Exception exc) {
                // Any exception, such as a failed connection, ends the checking with only a log
                // line.
                System.out.println("Error: exception in checking license of : " + dataURL.toString() + "." + exc.toString() );
            }
            return;
        }

        // Every other alert, whether connected or disconnected for another reason, only switches
        // the card.
        showView(model.isConnected());
    }

    public void modelChanged(SwitchEvent event) {
        // Only a changed name is copied. The chassis name follows only when linkChassis is set,
        // which is for every type except 10.
        String name = ((SwitchModel)event.getSource()).getSwitchName();
        if(!switchName.equals(name)) {
            switchName = name;

            System.out.println("switchname updated to " + switchName);
            if( linkChassis ) {
                chassisName = name;
                System.out.println("chassisname updated to " + chassisName);
            }
        }
    }

    // Open the LoopAction or Diag or ..... window
    public void showLoopactionWindow(String HTMLPage, String Cmd, int Port, Dimension WinSize) {
        String actionUrlPath;
        // Get the final URL.
        URL showUrl = null;
        // A null page is only reported. For port 3 and LIP, the path becomes
        // openloopActWin.html?openurl=loopaction.html?ldPort=3,ActionCmd=LIP,HEIGHT=90,WIDTH=200,wintitle=
        // followed by the switch name, LIP and 3.
        if (HTMLPage != null)
        try {

            actionUrlPath = new String("openloopActWin.html?openurl=" +
                HTMLPage + "?ldPort=" + Port + ",ActionCmd=" + Cmd + ",HEIGHT=" + WinSize.height + ",WIDTH=" + WinSize.width +
                ",wintitle="+switchName+Cmd+Port );
            // Resolved against the urlCodeBase field, which createInfoPanelAndParser sets. The
            // browser window name joins command, switch name and port, so repeating a command on
            // the same port reuses one window.
            showUrl = new URL(urlCodeBase, actionUrlPath);

            // Show the menuwindow in a new windows
            getAppletContext().showDocument(showUrl, Cmd+switchName+"_"+Port);
        }
        catch (Exception ex) {
	ex.printStackTrace();
	}else System.err.println("Can't open LoopAction Window: " + HTMLPage + ".");
        return;
    }

    /**
     * Position 1 has no error and solution labels, so it shows the disabled card without text.
     * Other positions fill the labels with the alert model's problem text plus the switch name,
     * and with its solution text.
     */
    private void showView(boolean isConnected) {
        if(isConnected)
            cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
        else
        {
            if(switchPosition != 1) {
                SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
                error.setText(alertModel.getProblemStatement() + switchView.getModel().getSwitchName() + ". ");
                solution.setText(alertModel.getSolutionStatement());
            }
            cardLayout1.show(jpnlSwitch, DISABLED_VIEW);
        }

        // Show the info panel only while connected
        switchInfoPanel.setVisible(isConnected);
    }

    //Start the applet
    public void start() { switchView.start(); }

    //Stop the applet
    public void stop() { switchView.stop();  }

    // A single left click on the switch view opens the GBIC window
    void switchView_mouseClicked(MouseEvent e) {
        // Only single clicks count. The random position, 50 to 149 by 50 to 99, is used only when
        // the window is first made.
        if (e.getClickCount() == 1) {
            int x = (int) (Math.random() * 100) + 50;
            int y = (int) (Math.random() * 50) + 50;

            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                // The GBIC window is created once and kept; nothing here clears it, so later
                // clicks reuse the same window.
                if (gbicWindow == null) {
                    // Type 10 gets a window covering several blades. Every other type gets a
                    // single-blade window fed with the port status models.
                    // The chassis view gives a window covering several blades, the box view
                    // a single-blade window fed with the port status models.
                    gbicWindow = switchView.makeGbicWindow(switchName, this);

                    gbicWindow.setLocation(x,y);
                }
                // When the click came from a port module, the window preselects that port: by
                // blade and port on a multi-blade window, and by port alone otherwise. A click
                // elsewhere only raises the window.
                Object eventSource = e.getSource();
                if(eventSource instanceof PortModuleView) {
                    PortStatusModel model = ((PortModuleView)eventSource).getPortStatusModel();
                    if(gbicWindow instanceof MultiBladesGbicWindow) {
                        int bladePos = model.getBladeNumber();
                        int portNum = model.getPortNumber();
                        ((MultiBladesGbicWindow)gbicWindow).setSelectedIndex(bladePos, portNum);
                    }
                    else{
                        int portNum = model.getPortNumber();
                        ((SingleBladeGbicWindow)gbicWindow).setSelectedIndex(portNum);
                    }
                }
                gbicWindow.setVisible(true);
                gbicWindow.toFront();
            }

        }
    }

    /**
     * Places the drawing on the left, the info panel in the middle and the black spacer on the
     * right. The info panel is as tall as the drawing, and the spacer is as tall as parentH.
     */
    private void verticalDisplay(
        int parentW, int parentH,
        Dimension jpnlSwitchSize) {

        jpnlEnabledView.setMaximumSize(new Dimension(jpnlSwitchSize.width, jpnlSwitchSize.height));
        jpnlEnabledView.setMinimumSize(new Dimension(jpnlSwitchSize.width, jpnlSwitchSize.height));
        jpnlEnabledView.setPreferredSize(new Dimension(jpnlSwitchSize.width, jpnlSwitchSize.height));

        Dimension size = switchInfoPanel.getPreferredSize();
        switchInfoPanel.setPreferredSize(new Dimension(size.width, jpnlSwitchSize.height));
        switchInfoPanel.setMinimumSize(new Dimension(size.width, jpnlSwitchSize.height));
        switchInfoPanel.setMaximumSize(new Dimension(size.width, jpnlSwitchSize.height));

        int infoPanelW = size.width;
        jpnlBottomSpace.setBackground(Color.black);
        // The spacer gets the width left of parentW after the info panel and the drawing; for
        // example, parentW 600, an info panel of 150 and a drawing of 400 leave 50.
        jpnlBottomSpace.setMaximumSize(new Dimension(parentW-infoPanelW-jpnlSwitchSize.width, parentH));
        jpnlBottomSpace.setMinimumSize(new Dimension(parentW-infoPanelW-jpnlSwitchSize.width, parentH));
        jpnlBottomSpace.setPreferredSize(new Dimension(parentW-infoPanelW-jpnlSwitchSize.width, parentH));
        jpnlApplet.setLayout(borderLayout3);
        jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
        jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
        jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);
    }
}
