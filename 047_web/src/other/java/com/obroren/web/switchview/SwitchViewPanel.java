/*
 * Builds the switch view shown inside the applet. At construction it reads the applet parameters
 * and the hardware capability data, and it asks the switch for its position. It then lays out the
 * switch image above an info panel, with a card layout that swaps the live image for an alert
 * message when the alert model reports a change in connectivity. Buttons on the info panel reach
 * handlers that either open child windows, which are kept in fields and reused while open, or
 * launch other modules through background threads or standalone applets. A nested thread polls
 * switch events while the event window is open, and stop and destroy tear down the windows, the
 * poller and the cached models.
 */
package com.obroren.web.switchview;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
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
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class SwitchViewPanel extends JPanel
implements PortLoopCmdListener, SwitchAlertListener, SwitchListener {
/**
 * Static, so it is shared by every panel in the same JVM. init sets it to true whenever the
 * runSimulation parameter is present, whatever its value.
 */
public static boolean simulated  = false;
public static boolean isDebug = false;
/**
 * Set by the log-out handler once the user confirms, or by setLogOutCalled, and read through
 * isLogOutCalled. Nothing in this class sets it back to false.
 */
private boolean logOutCalled = false;
/**
 * Set to true by the listeners that launch events, FCR, iSCSI, admin, AD admin, performance, watch
 * view and HA. The log-out listener sets it to false. The telnet, fan, power, thermo and switch
 * status listeners leave it alone.
 */
private boolean isOtherAppletLaunched= false;
/**
 * Background image that jbInit puts in place of the draw model's default for one combination of
 * switch type and OEM name.
 */
final String IMG_BRADLEY_NEC = "bradley_nec.gif";
/**
 * Last record parsed from the NewSwitch.html response in getSwitchPosition. jbInit later reads its
 * OEMname and swType keys, so getSwitchPosition has to run first. It stays null if the response
 * yields no records.
 */
HashMap h   =  null;

private SwitchExplorerApplet containerApplet = null;

String switchName;
String chassisName;
/**
 * True only for fixed-port switches, where chassisName starts out equal to switchName.
 * modelChanged then renames both together.
 */
boolean linkChassis = false;
/**
 * Parsed from the SwDisabled parameter and left at 0 if parsing fails. A value of 1 puts the info
 * panel into its disabled view in jbInit.
 */
int  switchDisabled;
/**
 * Comes from getSwitchPosition, which returns 0 when there is no subSwitch key. Position 1 is used
 * for the control-processor parser, so a reported 1 is moved to 2.
 */
int switchPosition;
/**
 * Hardware capability data that decides chassis or fixed-port handling, the draw model, the switch
 * type and the mode used throughout the panel.
 */
HardwareCapWrapper wrapper = null;

/**
 * Every request URL in the panel, including those built by the poller and the document threads, is
 * resolved against this code base.
 */
URL urlCodeBase = null;
/**
 * Data URL for switchParser, pointing at this switch's position. It stays null when no position
 * parser is created.
 */
URL dataURL = null;

/**
 * Each child window field below is created on the first button press, reused while its window is
 * open, and set back to null when the window closes or destroy runs.
 */
GbicWindow gbicWindow = null;

StatusWindow statusWindow = null;
InfoWindow infoWindow = null;
ThermoWindow thermoWindow = null;
PowerIconWindow powerWindow = null;
FanWindow fanWindow = null;
EventWindow eventWindow = null;
/**
 * A new poller is created with each new event window. The window-closing handler,
 * closeAndShowEventWindow and stop all halt it.
 */
SwitchEventPoller eventPoller = null;

/**
 * Card container for the enabled card, which holds the switch image, and the disabled card, which
 * holds the alert message.
 */
JPanel jpnlSwitch        = new JPanel();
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
 * Height of the gap between the switch image and the info panel in the horizontal layout.
 */
private static final int MIDDLE_SPACE=10; // pixels

JPanel msgPanel;

CardLayout cardLayout1 = new CardLayout();

JPanel jpnlDisabledView = new JPanel();
JPanel jpnlEnabledView = new JPanel();
JLabel solution ;
JLabel error ;

private static final String ENABLED_VIEW="EnabledView";
private static final String DISABLED_VIEW = "DisabledView";
/**
 * Event poll period in milliseconds. The status-bar text built in jbtnEvents_actionPerformed
 * states 15 seconds and has to change along with it.
 */
private static final int EVENT_POLLTIME = 15000; // ms
SwitchView switchView;
/**
 * Reads data for this switch's position. It is created only when the position is not 1.
 */
SwitchParser switchParser;
/**
 * Reads position 1 and is created only for chassis switches. On fixed-port switches it stays null.
 */
SwitchParser cpParser;
private int height;
private int width;
/**
 * Size and location captured when the event window is iconified. They are passed to the next
 * EventWindow that is built and cleared when the window is closed.
 */
Dimension eventWindowSize = null;
Point eventWindowLocation = null;
/**
 * Copied from the applet at construction. Every launch handler uses it to choose between starting
 * a standalone applet and opening a document in a browser window.
 */
private boolean standalone = false;

/**
 * The size is stored before init runs, because the layout built by jbInit takes its panel height
 * from height.
 */
public SwitchViewPanel(SwitchExplorerApplet app,int w,int h) {
    containerApplet = app;
    height=h;
    width=w;
    standalone = app.isStandalone();
    init();
}

public SwitchParser getSwitchParser(){
    return switchParser;
}

/**
 * Loads the properties relative to the code base, then reads the polling interval in seconds and
 * passes it to ParserContext in milliseconds. For example, "5" becomes 5000. A missing property
 * leaves the delay unchanged, and a non-numeric one is printed and ignored.
 */
private void initProperties() {
    WTProperties.init(urlCodeBase);
    // Set the polling interval for refreshing the switch image and info panel
    String pTime = WTProperties.getProp("SwitchView.Switch.PollingInterval");
    if(pTime != null){
        try {
            int delay = Integer.parseInt(pTime) ;
            ParserContext.setDelay(delay * 1000);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}

/**
 * The order of steps matters: first the properties and parameters, then the hardware wrapper, then
 * the network request for the switch position, and last jbInit, which uses all of them. Most steps
 * print their exception and go on with the field still at its earlier value.
 */
public void init() {

    Debug.print("SwitchApplet.init");

     urlCodeBase = containerApplet.getCodeBase();

    initProperties();

    if (containerApplet.getParameter ("runSimulation") != null)
        simulated = true;
    else
        simulated = false;

    try {
        // The default is a single space when the parameter is absent.
        switchName  = containerApplet.getParameter("swName", " ");
    } catch(Exception e) {
        e.printStackTrace();
    }

    try {
        switchDisabled = Integer.parseInt(containerApplet.getParameter("SwDisabled", "0"));
    } catch(Exception e) {
        e.printStackTrace();
    }

    // Get current hardware type and configuration information
    try{
        // Snapshot of the hardware capabilities. Chassis-versus-fixed-port decisions are made from
        // it here and in most methods below.
        wrapper = SwitchHAMonitor.getHardwareCapWrapper();
    }catch(Exception e) {
        e.printStackTrace();
    }

    // Chassis
    if (wrapper.isChassisBased()) {
        // On chassis switches the chassis name comes from its own parameter and defaults to
        // "Chassis". Otherwise, in the branch below, the switch is its own chassis and linkChassis
        // ties the two names together.
        try {
            chassisName = containerApplet.getParameter("chassisname", "Chassis");
        }catch(Exception e) {
            e.printStackTrace();
        }
    } else { // Pizza Box
        chassisName = switchName;
        linkChassis = true;
    }// end else

    // Setting switch position
    switchPosition =  getSwitchPosition();


    // jbInit needs switchPosition and the record in h gathered above. An exception from it is
    // printed and leaves the UI partly built.
    try {
        jbInit();

    }catch(Exception e) {
        e.printStackTrace();
    }
}

/**
 * Sends NewSwitch.html with retry, parses the response into maps and keeps only the last one in h.
 * A subSwitch value is trimmed and parsed: " 1 " gives 2, "3" gives 3, and no key gives 0. A
 * non-numeric value throws NumberFormatException, which is not caught here or in init.
 */
private int getSwitchPosition() {
    int position = 0;
    Response resp = null;
    SecureRequest req = new SecureRequest("NewSwitch.html" , null );
    boolean dataChanged = false;
    resp = req.sendWithRetry(urlCodeBase);
    resp.getStatus();
    final Iterator result = SwitchUtil.parseInputStream(resp.getData());

    // The loop only walks to the last record, and each earlier record is overwritten in h.
    while( ( result !=null) && (result.hasNext() )) {
        h= (HashMap)result.next();
    } //end of while

    if(h != null) {
        String strPosition = null;

        if(h.containsKey("subSwitch")) {
            strPosition=(String) h.get("subSwitch");
            strPosition= strPosition.trim();
            position= new Integer(strPosition).intValue();
            if(position ==1){
                position++;
            }
        }
    }// end of if h is null

    return position ;
}

/**
 * Requests switch.html for the authenticated user and copies the per-user and total telnet-limit
 * flags into the switch model. The telnet handler calls it just before checking those flags, so
 * the check sees fresh values. It needs switchView, which jbInit creates.
 */
private void getSwitchTelnetInfo() {

    String BLOCKID = "BLOCK_ID";
    String SWITCHKEY = "SWITCH_INFORMATION";
    String MAXTELNET_FOR_USER = "isMaxTelnetSessionReached";
    String MAX_TOTAL_TELNET = "isMaxTelnetSessionReachedTotal";
    String swTelnetInfoHtml = new StringBuffer().append("switch.html?user=").append(SecureSANManager.getInstance().getAuthenUser()).toString();
    Response resp = null;
    SecureRequest req = new SecureRequest(swTelnetInfoHtml,null);
    resp =req.sendWithRetry(urlCodeBase);
    final Iterator result = SwitchUtil.parseInputStream(resp.getData());

    while( result.hasNext() ) {
        // This local h hides the field, so the record kept by getSwitchPosition is not touched.
        HashMap h= (HashMap)result.next();

        Iterator it = h.keySet().iterator();
        while(it.hasNext()) {
            String key  = (String) it.next() ;
            key = key.trim();
            // Reset for every key, so the flags are copied only while the iterator is on the
            // BLOCK_ID key itself and its value matches the switch block name.
            String blockType = "";
            if(  key.equalsIgnoreCase(BLOCKID) )
                blockType = (String) h.get(key);
            if( blockType.equalsIgnoreCase(SWITCHKEY )) {
                SwitchModel swModel = switchView.getModel();
                swModel.setMaxTelnetForUser(SwitchUtil.getSafeStringValue(h, MAXTELNET_FOR_USER)) ;
                swModel.setMaxTelnetTotal(SwitchUtil.getSafeStringValue(h, MAX_TOTAL_TELNET)) ;
            }
        }// end of inner while,iterating within the key per block
    }
}


/**
 * Builds the UI in a fixed order. First come the parsers and the info panel, whose preferred size
 * the layout needs. Then the draw model sizes the image, then the layout and the cards are set up,
 * then the switch view is built from the parsers and the draw model. Finally the info panel is
 * tied to the view's model and the model is handed to the applet.
 */
private void jbInit() throws Exception {


    createInfoPanelAndParser();

    add(jpnlApplet);

    DrawModel    drawModel      = null;
    drawModel = DrawModelFactory.createDrawModelForSwitch(wrapper.getSwType(), wrapper.isChassisBased(), wrapper.getMaxPort(), wrapper.getSwMode());

    // For switch type 43 with a matching OEM name, compared case-insensitively, the background
    // image is replaced. A non-numeric swType throws here, and init only prints it, skipping the
    // rest of the build.
    if(h!= null && h.containsKey("OEMname") && h.containsKey("swType")){
        String oemName = (String )h.get("OEMname");
        String swType=(String) h.get("swType");
        swType=swType.trim();
        int switchType=  new Integer(swType).intValue();

        if (switchType == 43 && ("NEC".equalsIgnoreCase(oemName))) {
            String [] bgImageName ={IMG_BRADLEY_NEC};
            drawModel.setBackgroundImageNames(bgImageName);
        }
    }



    // Only the first background image size is used. Its width becomes the panel width, while the
    // height comes from the constructor.
    Dimension[] imageSizes = drawModel.getBackgroundImageSizes();
    Dimension imageSize = imageSizes[0];

    int maxWidth = imageSize.width;
    int maxHeight = height;

    setBackground(Color.black);
    jpnlApplet.setBackground(Color.black);
    jpnlApplet.setForeground(Color.black);
    jpnlApplet.setPreferredSize(new Dimension(maxWidth,maxHeight));

    //  Choose the display orientation here - horizontal or vertical
    boolean horizontalView = getViewOrientation();
    // getViewOrientation returns true, so the horizontal layout is the one that is built.
    if (horizontalView) {
        horizontalDisplay(maxWidth, maxHeight,imageSize);
    } else {
        verticalDisplay(maxWidth, maxHeight,imageSize);
    }// end else

    // The enabled card is added first, so CardLayout shows it until showView switches cards.
    jpnlSwitch.setLayout(cardLayout1);
    jpnlSwitch.add(jpnlEnabledView,ENABLED_VIEW);
    jpnlSwitch.add(jpnlDisabledView,DISABLED_VIEW);
    jpnlSwitch.setBackground(Color.black);
    jpnlEnabledView.setBackground(Color.black);

    SwitchAlertModel alertModel = SwitchAlertModel.getInstance();

    jpnlDisabledView.setBackground(alertModel.getBackgroundColor());
    // Registers this panel for alert changes. modelChanged(SwitchAlertEvent) then chooses the
    // card.
    alertModel.addSwitchAlertListener(this);

    // The message labels are built only for positions other than 1, and showView applies the same
    // test before writing to them.
    if( switchPosition !=1) {
        error=new JLabel();// label for the problem statement
        error.setForeground(alertModel.getForegroundColor());
        error.setFont(alertModel.getFont());
        solution = new JLabel(); // label for the suggested solution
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

    // Both view types receive both parsers, either of which may be null: cpParser on fixed-port
    // switches, and switchParser when the position is 1.
    if ( wrapper.isChassisBased()) {
        switchView = new ChassisSwitchView(urlCodeBase,drawModel,switchParser,cpParser,switchPosition);
    } else  {
        switchView = new PizzaSwitchView(urlCodeBase,drawModel,switchParser,cpParser,switchPosition);
    } // end else
    switchView.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            switchView_mouseClicked(e);
        }
    });

    jpnlEnabledView.setLayout(borderLayout4);
    jpnlEnabledView.setBackground(Color.black);
    // In switch modes 1 or 3 the view gets a fixed preferred size at the west edge, 500x400 for
    // type 37 and 500x300 for the others. In other modes it fills the center.
    if(wrapper.getSwMode() == 1 || wrapper.getSwMode() == 3) {
        if(wrapper.getSwType().getType() == 37){
            switchView.setPreferredSize(new Dimension(500,400));
        }
        else {
            switchView.setPreferredSize(new Dimension(500,300));
        }
        jpnlEnabledView.add(switchView, BorderLayout.WEST);
    }
    else {
        jpnlEnabledView.add(switchView,BorderLayout.CENTER);
    }

       // The info panel uses the position parser when there is one, and otherwise the
       // control-processor parser.
       switchInfoPanel.setDisabledView(switchDisabled == 1);
       switchInfoPanel.setViewModel(switchView.getModel());
       if(switchParser != null)
         switchInfoPanel.setSwitchParser(switchParser);
       else
        switchInfoPanel.setSwitchParser(cpParser);
         // Listening to the model lets modelChanged(SwitchEvent) pass switch renames on to the
         // open windows.
         switchView.getModel().addSwitchListener(this);
         switchView.getModel().setSwitchType(wrapper.getSwType().getType());

         // The applet receives the same model object that the view and the info panel use.
         containerApplet.setSwitchModel(switchView.getModel());

}// private void jbInit()

/**
 * Passes the selected item to switchActiveAD as a string. The event source has to be a JComboBox,
 * or the cast fails.
 */
public void actionPerformed(ActionEvent e) {
    JComboBox cb = (JComboBox) e.getSource();
    String newActiveAD = (String) cb.getSelectedItem();
    switchActiveAD(newActiveAD);
}
public void switchActiveAD(String newActiveAD) {
}

public void setEventWindowSize(Dimension size) {
    eventWindowSize = size;
}

public void setEventWindowLocation(Point location) {
    eventWindowLocation = location;
}



private boolean getViewOrientation() {
    boolean horizontalView = true;
    return horizontalView;
}



/**
 * Creates the parsers and the info panel. For position 2 the data URL is
 * "switch.html?position=2&preservePortBlock=1". Fixed-port switches get a CylonInfoPanel keyed by
 * switchPosition. Chassis switches get a MeteorInfoPanel keyed by the wrapper's position, plus an
 * HA status listener. Both kinds get the shared button listeners.
 */
private void createInfoPanelAndParser() throws Exception {
    // Parser for the switch data
    String html = new StringBuffer().append("switch.html?position=").append(switchPosition).append("&preservePortBlock=1").toString();
    // Resolving against the code base can throw MalformedURLException, which propagates out
    // through jbInit to init.
    if( switchPosition !=1) {
        dataURL = new URL(urlCodeBase, html);
        switchParser = new SwitchParser(dataURL, containerApplet);
    }

    // If we have a chassis, make a control processor parser as well
    if (wrapper.isChassisBased()) {
        html = "switch.html?position=1&preservePortBlock=1";
        cpParser = new SwitchParser(new URL(urlCodeBase, html),containerApplet);
    }

    // Both branches below set addactions, so the fan, power and thermo listeners are attached for
    // either panel type.
    boolean addactions = false;
    // Determine what type of chassis and create appropriate switch info panel -
    // Cylon for pizza boxes and Meteor for chassis based switches.
    if (!wrapper.isChassisBased()) {
        Debug.print("creating CylonInfoPanel");
        switchInfoPanel = new CylonInfoPanel(urlCodeBase, switchPosition);
        addactions = true;
        configureListenersForButtons();
    } else{
        Debug.print("creating MeteorInfoPanel");
        switchInfoPanel = new MeteorInfoPanel(urlCodeBase, wrapper.getPosition().getPos());
        addactions = true;
        switchInfoPanel.addHaStatusActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isOtherAppletLaunched = true;
                jbtnHaStatus_actionPerformed(e);
            }
        });
        configureListenersForButtons();
    } // end else

    if (addactions) {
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

    } // end if
}

// to be used by pizza and meteor
private void configureListenersForButtons(){
    // Each listener forwards to its handler. Most first mark that another applet was launched, and
    // the log-out listener clears that mark.
    switchInfoPanel.addWatchViewActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             isOtherAppletLaunched = true;
             jWatchView_actionPerformed(e);
         }
     });

    switchInfoPanel.addEventsActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             isOtherAppletLaunched = true;
             jbtnEvents_actionPerformed(e);
         }
     });

    switchInfoPanel.addTelnetActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             jbtnTelnet_actionPerformed(e);
         }
     });

    switchInfoPanel.addFCRActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             isOtherAppletLaunched = true;
             jbtnFCR_actionPerformed(e);
         }
     });

    switchInfoPanel.addiSCSIActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            isOtherAppletLaunched = true; 
            jbtniSCSI_actionPerformed(e);
        }
    });

    switchInfoPanel.addAdminActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 isOtherAppletLaunched = true;
             jbtnAdmin_actionPerformed(e);
         }
     });

    switchInfoPanel.addADAdminActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	 isOtherAppletLaunched = true;
             jbtnADAdmin_actionPerformed(e);
        }
    });

    switchInfoPanel.addPerfActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 isOtherAppletLaunched = true;
             jbtnPerf_actionPerformed(e);
         }
     });

    switchInfoPanel.addLogOutActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 isOtherAppletLaunched = false;
             jbtnLogOut_actionPerformed(e);
         }
     });

    switchInfoPanel.addSwitchStatusActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             jbtnSwitchStatus_actionPerformed(e);
         }
     });

    switchInfoPanel.addBeaconViewItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
             jBeaconView_itemStateChanged(e);
         }
     });

}// end of configureListenersForButtons

/**
 * Alert model callback: a connected switch shows the live card, anything else shows the message
 * card.
 */
public void modelChanged(SwitchAlertEvent e) {
    SwitchAlertModel alertModel = (SwitchAlertModel) e.getSource();
    showView(alertModel.isConnected());
}

/**
 * When disabled, the error label reads as the problem statement followed by the switch name and ".
 * ", and the solution label holds the suggested fix. The info panel's visibility always follows
 * the chosen card.
 */
private void showView(boolean enabledView) {
    Debug.print(">>>>>>> showView " + enabledView) ;
    if (enabledView) {
        cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
        switchView.setEnabled(true);
    } else {
          if( switchPosition !=1) {
              SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
              error.setText(alertModel.getProblemStatement() + switchView.getModel().getSwitchName() + ". ");
              solution.setText(alertModel.getSolutionStatement());
          }
        cardLayout1.show(jpnlSwitch,DISABLED_VIEW);
    }

    // Runs before the info panel is made visible again below. msgPanel is removed only on the way
    // back to the enabled view, while the info panel is still hidden.
    if (msgPanel !=null && enabledView && !switchInfoPanel.isVisible()) {
        jpnlApplet.remove(msgPanel);
        msgPanel = null;
    }

    switchInfoPanel.setVisible (enabledView);

  }

/**
 * Stacks the switch card, a fixed gap and the info panel, with equal filler above and below. The
 * filler is (maxHeight - info height - image height - 10) / 2. For example, a height of 600, an
 * info panel of 150 and an image of 300 give (600-150-300-10)/2 = 70.
 */
private void horizontalDisplay(int maxWidth, int maxHeight,Dimension imageSize) {
    // Format the switch image
    jpnlEnabledView.setMaximumSize(new Dimension(maxWidth,imageSize.height));
    jpnlEnabledView.setMinimumSize(new Dimension(maxWidth,imageSize.height));
    jpnlEnabledView.setPreferredSize(new Dimension(maxWidth,imageSize.height));


    // Format the switch info panel
    Dimension dim = switchInfoPanel.getPreferredSize();
    // The info panel is forced to the image width but keeps its own preferred height.
    switchInfoPanel.setMinimumSize(new Dimension(imageSize.width, dim.height));
    switchInfoPanel.setMaximumSize(new Dimension(imageSize.width, dim.height));
    switchInfoPanel.setPreferredSize(new Dimension(imageSize.width, dim.height));

    jpnlMiddleSpace.setBackground(Color.black);
    jpnlMiddleSpace.setMaximumSize(new Dimension(maxWidth,MIDDLE_SPACE));
    jpnlMiddleSpace.setMinimumSize(new Dimension(maxWidth,MIDDLE_SPACE));
    jpnlMiddleSpace.setPreferredSize(new Dimension(maxWidth,MIDDLE_SPACE));

    // Format the panels below and above the combination of the switch image
    // and info panel.
    int maxInfoHeight = dim.height;
    // Integer division drops an odd pixel. A negative result, when the content is taller than the
    // panel, is clamped to 0 just below.
    int spaceHeight =  ( maxHeight - maxInfoHeight  - imageSize.height - MIDDLE_SPACE ) / 2;

    if(spaceHeight < 0)
        spaceHeight= 0;

    jpnlBottomSpace.setBackground(Color.black);
    jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth,spaceHeight));
    jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth,spaceHeight));
    jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth,spaceHeight));

    jpnlTopSpace.setBackground(Color.black);
    jpnlTopSpace.setMaximumSize(new Dimension(maxWidth,spaceHeight));
    jpnlTopSpace.setMinimumSize(new Dimension(maxWidth,spaceHeight));
    jpnlTopSpace.setPreferredSize(new Dimension(maxWidth,spaceHeight));

    // Now combine the info panel and horiz switch image
    JPanel p = new JPanel();
    // Putting them in NORTH, CENTER and SOUTH keeps the image above the gap and the gap above the
    // info panel.
    p.setLayout(new BorderLayout());
    p.add(jpnlSwitch,BorderLayout.NORTH);
    p.add(jpnlMiddleSpace, BorderLayout.CENTER);
    p.add(switchInfoPanel,BorderLayout.SOUTH);

    // Finally, put them between the space panels to center the image
    jpnlApplet.setLayout(borderLayout3);
    jpnlApplet.setBorder(new EmptyBorder(0,0,0,0));
    jpnlApplet.add(jpnlTopSpace,BorderLayout.NORTH);
    jpnlApplet.add(p,BorderLayout.CENTER);
    jpnlApplet.add(jpnlBottomSpace,BorderLayout.SOUTH);
}

/**
 * Places the switch card on the west, the info panel in the center at the image's height, and
 * filler on the east. The filler width is maxWidth - info width - image width, so 800, 200 and 500
 * give 100.
 */
private void verticalDisplay(int maxWidth, int maxHeight,Dimension imageSize) {
    // Format the switch image
    jpnlEnabledView.setMaximumSize(new Dimension(imageSize.width,imageSize.height));
    jpnlEnabledView.setMinimumSize(new Dimension(imageSize.width,imageSize.height));
    jpnlEnabledView.setPreferredSize(new Dimension(imageSize.width,imageSize.height));

    // Format the switch info panel
    Dimension dim = switchInfoPanel.getPreferredSize();
    // The info panel keeps its preferred width but is stretched or cut to the image height, so the
    // two line up side by side.
    switchInfoPanel.setPreferredSize(new Dimension(dim.width, imageSize.height));
    switchInfoPanel.setMinimumSize(new Dimension(dim.width, imageSize.height));
    switchInfoPanel.setMaximumSize(new Dimension(dim.width, imageSize.height));

    // Format the panel to the right of the combination of the switch image
    // and info panel.
    int maxInfoWidth = dim.width;
    // Despite its name, this filler sits to the east in the vertical layout.
    jpnlBottomSpace.setBackground(Color.black);
    jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, maxHeight));
    jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, maxHeight));
    jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, maxHeight));

    // Finally, combine them in the main applet panel
    jpnlApplet.setLayout(borderLayout3);
    jpnlApplet.add(jpnlSwitch,BorderLayout.WEST);
    jpnlApplet.add(jpnlBottomSpace,BorderLayout.EAST);
    jpnlApplet.add(switchInfoPanel,BorderLayout.CENTER);
}
//Start the applet
public void start() {
    Debug.print("SwitchApplet.start");
    // The null check covers an init that failed before the switch view was built. Otherwise start
    // resumes the view's refresh.
    if (switchView != null)
        switchView.start();
}
//Stop the applet
public void stop() {
    Debug.print("SwitchApplet.stop");
    // The event poller is halted as well, so no background polling goes on while the applet is
    // stopped.
    if (switchView != null)
        switchView.stop();
    if (eventPoller != null)
        eventPoller.stopPolling();
}

/**
 * Hides and then disposes the frame. A null frame is ignored, so destroy can pass windows that
 * were never opened.
 */
final void destroyFrame(JFrame frame) {
    if (frame != null) {
        frame.setVisible(false);
        frame.dispose();
    }
}

/**
 * Disposes every child window, detaches the poller from the event window, drops the references,
 * clears the static image and alert caches, and deregisters from LicenseHandler.
 */
public void destroy() {
    Debug.print("SwitchApplet.destroy");

    destroyFrame(gbicWindow);
    destroyFrame(statusWindow);
    destroyFrame(thermoWindow);
    destroyFrame(powerWindow);
    destroyFrame(infoWindow);
    destroyFrame(fanWindow);
    if (eventWindow != null) {
        // The listener is removed before disposal, so later filter changes no longer reach the
        // poller.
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
    cpParser = null;

    // Clear the cached image and alert models
    PortLedImageModel.cleanUp();
    // These caches are static, so clearing them affects every panel in the same JVM.
    BladeImageModel.cleanUp();
    PowerImageModel.cleanUp();
    SwitchAlertModel.cleanUp();
    Debug.print("Destroy SwitchApplet " + this);
    LicenseHandler.getInstance().removeWebLicenseListener(this);
    Debug.print("Deregister SwitchApplet from License Handler");
    
    // Asks the JVM to collect garbage after the large references above have been dropped.
    System.gc();
}

//Get Parameters and their meanings
public String[][] getParameterInfo() {
    return null;
}

//set Event...................
void jbtnEvents_actionPerformed(ActionEvent e) {

    // The first press builds a fresh model, a poller and a window. Later presses restore an
    // iconified window and bring it to the front.
    if (eventWindow == null) {
        EventModel eventModel = new EventModel();
        eventPoller = new SwitchEventPoller(this, switchName, switchView.getModel().getWorldName(), eventModel, EVENT_POLLTIME);
        String pollingMsg= "Auto-Refresh interval is 15 seconds   ";//Displays in the status bar
        eventWindow = new EventWindow(new StringBuffer().append(switchName).append(" - Switch Events").toString(), eventModel, true, false,
                                      pollingMsg,eventWindowSize,eventWindowLocation) ;

        eventWindow.addFilterChangeListener(eventPoller);
        // Closing stops the poller and forgets the saved geometry. Iconifying saves the geometry
        // so that a window rebuilt by closeAndShowEventWindow opens in the same place.
        eventWindow.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {

               eventPoller.stopPolling();
               eventWindow.removeFilterChangeListener(eventPoller);
               destroyFrame(eventWindow);
               eventWindow = null;
                // Forget the saved size and location
                eventWindowSize=null;
                eventWindowLocation=null;
            }
            // The geometry is captured here because the window may be rebuilt while iconified, and
            // a new window would otherwise lose its place.
            public void windowIconified(WindowEvent e) {
               // Before window gets iconified, grab it's current location and size.
               Point p = eventWindow.getLocation();
               Dimension d = eventWindow.getSize();
               //Set these location and size information to be used once window is restored back.
               setEventWindowSize(d);
               setEventWindowLocation(p);

           }

           public void windowDeiconified(WindowEvent e) {
           }
        });

        // Polling starts only after the filter listener and the window listener are attached. A
        // new poller is made for each window because a Thread can be started only once.
        eventPoller.startPolling();
    } else if (eventWindow.getState() == Frame.ICONIFIED) {
        eventWindow.setState(Frame.NORMAL);
    }
    eventWindow.display();
    eventWindow.toFront();
}

/**
 * Tears down the current window and poller and then presses the events button in code. Because
 * eventWindow is null at that call, a new model, poller and window are created, using any saved
 * size and location.
 */
public synchronized void closeAndShowEventWindow() {
    if (eventWindow != null && eventPoller != null) {
        eventPoller.stopPolling();
        eventWindow.removeFilterChangeListener(eventPoller);
    }
    destroyFrame(eventWindow);
    eventWindow = null;
    jbtnEvents_actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "BUTTON_PRESSED"));
}

/**
 * Polls events.html?format=1 every pollTime milliseconds into the EventModel it was given, and
 * posts the switch's latest time to the event window. Polls and filter changes lock the same
 * object, so a filter change never overlaps a run of the collector.
 */
static class SwitchEventPoller extends Thread implements FilterChangeListener {

   private String wwn;
   private int pollTime;
   private EventModel eventModel;
   private volatile boolean isRunning;
   /**
    * Used only as the lock shared by run and filterChanged.
    */
   private String isWaiting ;
   private volatile URL eventURL;
   private volatile EventDataCollection eventCollector;
   private volatile String switchName;
   final SwitchViewPanel panel;

   public SwitchEventPoller(SwitchViewPanel panel, String switchName, String wwn, EventModel eventModel, int pollTime) {
        this.panel = panel;
       isRunning = false;
       isWaiting = "isWaiting";
       this.switchName = switchName;
       this.wwn = wwn;
       this.eventModel = eventModel;

        try {
            // If building the URL fails, eventURL stays null and is handed to the collector as it
            // is.
            eventURL = new URL(panel.containerApplet.getCodeBase(), "events.html?format=1");
            com.obroren.web.eventview.Debug.print(new StringBuffer().append("Switch Event Polling URL").append(eventURL).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        eventCollector = new EventDataCollection(eventModel, eventURL, null, switchName, wwn);
        this.pollTime = pollTime;
        // Minimum priority keeps polling behind the UI threads.
        setPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Updates the name here and in the collector, so the next poll uses the renamed switch.
     */
    public void setSwitchName(String switchName) {
        this.switchName = switchName;
        eventCollector.setSwitchName(switchName);
    }

    /**
     * The flag is set before start, so the first check in run does not end the thread at once.
     */
    public synchronized void startPolling() {
        com.obroren.web.eventview.Debug.print("SwitchEvent Poller start");
        isRunning = true;
        start();
    }

    /**
     * Clearing the flag and then interrupting cuts a sleep short, and the loop ends at its next
     * flag check.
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
     * Each cycle checks the flag, reads the latest switch time under the lock, runs the collector,
     * schedules the status-bar update and then sleeps. An interrupt during the sleep is logged and
     * leads back to the flag check.
     */
    public void run() {
        while (true) {
            if (!isRunning) break;
            try {
                synchronized (isWaiting) {
                    // latest switch date-time, shown in the event view status bar
                    final String switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                    eventCollector.run();

                    // The window is updated only on the Swing event thread, and it is checked
                    // again there because it may have closed in the meantime.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (panel.eventWindow != null) {
                                //Sets the lastTime information that will appear
                                //in eventView status bar
                                panel.eventWindow.setLastTime(switchTime);
                            }

                        }
                    });
                }
            } finally {
            }

            try {
                Thread.sleep(pollTime);
            } catch (Exception e) {
                com.obroren.web.eventview.Debug.print("Switch Event Polling Interrupted");
            }
        }
    }

    /**
     * Only events from the panel's current event window are applied. The new filter is set on the
     * model under the poll lock.
     */
    public void filterChanged(FilterChangeEvent fe) {
        if (fe != null && fe.getSource() == panel.eventWindow) {
            synchronized (isWaiting) {
                   EventFilterSettings filter = (EventFilterSettings) fe.getNewValue();
                   eventModel.setEventFilter(filter);
            }
        }
    }
}

// Opens documents and modules on a separate thread
private static class showDocumentThread extends Thread {

    /**
     * Opens either a URL in a named browser target or a module with a file, resizable flag and
     * size, off the calling thread. A null module selects the URL form.
     */
    private URL url;
    private String target;
    private com.obroren.wtcommon.debug.WTModule module;
    private boolean resizable;
    private int width;
    private int height;
    private String urlFile;
    final SwitchViewPanel panel;

    public showDocumentThread(SwitchViewPanel panel, URL url, String target) {
        this.panel = panel;
        this.url = url;
        this.target = target;
    }

    public showDocumentThread(SwitchViewPanel panel,com.obroren.wtcommon.debug.WTModule module,
                              String urlFile, boolean resizable, int width, int height) {
        this.panel = panel;
        this.module = module;
        this.urlFile = urlFile;
        this.resizable = resizable;
        this.width = width;
        this.height = height;
    }

    /**
     * Nothing opens if the code base no longer answers. A malformed module URL shows a dialog from
     * this background thread.
     */
    public void run() {
      // don't launch the new process if parent applet is dead
      if (!SwitchViewUtil.isAlive(panel.urlCodeBase, true)) {
        return;
      }
        if (module != null) {
            try {
                panel.containerApplet.showDocument(module, urlFile, resizable, width, height);
            } catch (MalformedURLException e) {
                JOptionPane.showMessageDialog(panel, "Could not open URL for module " + module + " because it is not correctly formed.");
                return;
            }
        } else {
            panel.containerApplet.getAppletContext().showDocument(url, target);
        }
    }
}

/**
 * Each call starts a new thread, so the caller returns before the document opens.
 */
void showDocument(URL url, String target) {
    new showDocumentThread(this, url, target).start();
}

/**
 * The module opens without a URL file.
 */
void showDocument(com.obroren.wtcommon.debug.WTModule module, boolean resizable, int width, int height) {
    new showDocumentThread(this, module, null, resizable, width, height).start();
}

/**
 * Used by the port click handler to pass the PortAdmin query.
 */
void showDocument(com.obroren.wtcommon.debug.WTModule module, String urlFile, boolean resizable, int width, int height) {
    new showDocumentThread(this, module, urlFile, resizable, width, height).start();
}

//set Telnet...........................
void jbtnTelnet_actionPerformed(ActionEvent e) {
    // Refreshes the telnet limits first, then checks the per-user limit before the total limit.
    // Either one stops with an information dialog. Otherwise telnet.html opens in the target
    // "empty", and any failure only goes to stderr.
    try {
        getSwitchTelnetInfo();
        SwitchModel swModel = switchView.getModel();
        String userName = SecureSANManager.getInstance().getAuthenUser();
        if (swModel.isMaxTelnetForUserReached() == true) {
              JOptionPane.showMessageDialog(this, "You are unable to login now as " + userName + ". The maximum number of remote sessions for user " + userName + " has been reached." +
                             "\n" + "Please close existing session(s)for this user and try again.", "Information", JOptionPane.INFORMATION_MESSAGE);
              return;
        }
        else if (swModel.isMaxTotalTelnetReached() == true) {
              JOptionPane.showMessageDialog(this, "You are unable to login now as " + userName + ". The maximum number of remote sessions has been reached.\n" +
                             "Try again later.", "Information", JOptionPane.INFORMATION_MESSAGE);
              return;
        }
        String telnet_url = "telnet.html";
        URL url = new URL(urlCodeBase, telnet_url);

        showDocument(url, "empty");
    } catch (Exception exc) {
        System.err.println(new StringBuffer().append("SwitchApplet:  could not launch Telnet window: ").append(exc.getMessage()).toString());
    }

}

//set ADAdmin.........................
void jbtnADAdmin_actionPerformed(ActionEvent e) {
        // Standalone mode starts the admin domain applet at 800x590. Otherwise the module opens
        // resizable at the same size.
        try {
            System.out.println("SwitchViewPanel.ADAdmin_ActionPerform");
              if (standalone) {
                  containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.AdminDomain, 800, 590);
              } else
                  showDocument(com.obroren.wtcommon.debug.WTModule.AdminDomain, true, 800, 590);
        } catch (Exception exc) {
            System.err.println(new StringBuffer().append("ADAdminApplet:  could not launch Admin Domain: ").append(exc.getMessage()).toString());
        }
}


//set FCR Button
void jbtnFCR_actionPerformed(ActionEvent e) {
    // Same launch pattern as the admin domain, with the FCR module at 800x590.
    try {
        if (standalone) {
            containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.FCR, 800, 590);
        } else
            showDocument(com.obroren.wtcommon.debug.WTModule.FCR, true, 800, 590);
    } catch (Exception exc) {
        System.err.println(new StringBuffer().append("FCRAdminApplet:  could not launch FCR Admin: ").append(exc.getMessage()).toString());
    }
}

//set FabricWatch......................
void jWatchView_actionPerformed(ActionEvent e) {
    // The watch view opens non-resizable at 770x585 in either mode.
    try {

        if (standalone) {
            containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.FabricWatch, 770, 585);
        } else
        // launch in new window
            showDocument(com.obroren.wtcommon.debug.WTModule.FabricWatch, false, 770, 585);

    } catch (Exception exc) {
        exc.printStackTrace();
        System.err.println(new StringBuffer().append("SwitchApplet:  could not launch Fabric Watch: ").append(exc.getMessage()).toString());
    }
}


//set Administration...........................
void jbtnAdmin_actionPerformed(ActionEvent e) {
    // Switch admin follows the same pattern as the watch view: non-resizable, 770x585.
    try {
        if (standalone) {
            containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.SwitchAdmin, 770, 585);
        } else
        // launch in new window
            showDocument(com.obroren.wtcommon.debug.WTModule.SwitchAdmin, false, 770, 585);

    } catch (Exception exc) {
        exc.printStackTrace();
        System.err.println(new StringBuffer().append("SwitchApplet:  could not launch Switch Admin: ").append(exc.getMessage()).toString());
    }
}


//set Monitor Performance........................
void jbtnPerf_actionPerformed(ActionEvent e) {
    // The window is resizable only when os.name contains "WIN" after upper-casing, so any case of
    // "win" matches. If reading the property throws, osName stays empty and the window is fixed
    // size.
    try {

        if (standalone) {
            containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.PerfMonitor, 750, 590);
        } else {
          String osName="";
          try {
        	  osName = System.getProperty("os.name");
          }
          catch (Exception ee) {
        	  System.out.println(new StringBuffer().append("getProperty Exception:").append(ee).toString());
          }
          String osNameTemp = osName.toUpperCase();
          int testLoc = osNameTemp.indexOf("WIN", 0);
          boolean isWindows = false;
          if (testLoc >= 0) {
        	  isWindows = true;
          }

          // launch in new window
          showDocument(com.obroren.wtcommon.debug.WTModule.PerfMonitor, isWindows, 750, 590);
        }

    } catch (Exception exc) {
        System.err.println(new StringBuffer().append("SwitchApplet:  could not launch Perf Monitor: ").append(exc.getMessage()).toString());
    }
}


/**
 * The switch report opens through the applet's own helper, resizable at 750x590, whatever the
 * standalone setting.
 */
void jbtnSwitchStatus_actionPerformed(ActionEvent e) {
    try {
        containerApplet.showDocument("switchReport.html", "switchReport.html", true, 750, 590);
    } catch (Exception exc) {
        System.err.println(new StringBuffer().append("SwitchApplet:  could not launch Switch Report: ").append(exc.getMessage()).toString());
    }
}

/**
 * The first press places the fan window at a random point with x from 50 to 149 and y from 50 to
 * 99, sized 440x275. On fixed-port switches it also listens to the switch model until it closes.
 * Later presses restore an iconified window and bring it to the front.
 */
void jbtnFan_actionPerformed(ActionEvent e) {
    if (fanWindow == null) {
        // Math.random is below 1, so the cast yields 0 to 99 before the offset of 50 is added.
        int x = (int) (Math.random() * 100) + 50;
        int y = (int) (Math.random() * 50) + 50;

        fanWindow = new FanWindow(chassisName, urlCodeBase,switchInfoPanel.getFanView().getModel(),wrapper.getSwType().getType());
        fanWindow.setLocation(x, y);
        fanWindow.setSize(440, 275);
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
 * Same lifecycle as the fan window: a random position, 440x275, and switch-model listening on
 * fixed-port switches, undone on close.
 */
void jbtnPower_actionPerformed(ActionEvent e) {
    if (powerWindow == null) {
        int x = (int) (Math.random() * 100) + 50;
        int y = (int) (Math.random() * 50) + 50;

        powerWindow = new PowerIconWindow(chassisName, urlCodeBase, switchInfoPanel.getPowerIconView().getModel());
        powerWindow.setLocation(x, y);
        powerWindow.setSize(440, 275);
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
 * Same lifecycle as the fan and power windows, but wider at 540x275.
 */
void jbtnThermo_actionPerformed(ActionEvent e) {
    if (thermoWindow == null) {
        int x = (int) (Math.random() * 100) + 50;
        int y = (int) (Math.random() * 50) + 50;

        thermoWindow = new ThermoWindow(chassisName, urlCodeBase, switchInfoPanel.getThermoView().getModel());
        thermoWindow.setLocation(x, y);
        thermoWindow.setSize(540, 275);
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
 * Only the chassis info panel wires this handler. It opens HA resizable at 720x600, or as a
 * standalone applet.
 */
void jbtnHaStatus_actionPerformed(ActionEvent e) {
    try {
        if (standalone) {
            containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.HiAvail, 720, 600);
        } else
        // launch in new window
            showDocument(com.obroren.wtcommon.debug.WTModule.HiAvail, true, 720, 600);

    } catch (Exception exc) {
        System.err.println(new StringBuffer().append("SwitchApplet:  could not launch HA: ").append(exc.getMessage()).toString());
    }
}

//set LogOut...........................
void jbtnLogOut_actionPerformed(ActionEvent e) {
    // Builds the three-part warning shown in the log-out confirmation dialog.
    StringBuffer buf = new StringBuffer();
          buf.append("Are you sure you want to navigate away from this page?");
          buf.append( "\n" );
          buf.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
          buf.append( "\n" );
          buf.append("Press OK to continue, or Cancel to stay on the current page.");
int res= JOptionPane.showConfirmDialog(containerApplet, buf.toString(), "Log out", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
System.out.println("SV panel logout");
	// Cancel, or closing the dialog, returns without changing any state.
	if(res != JOptionPane.OK_OPTION){
		return;
	}
	// The flag is set before the session is cleared and the code base page is reloaded in the same
	// frame.
	logOutCalled = true;
    //to clear user session objects
      SecureSANManager.getInstance().logout();
      // reload the codebase page
      containerApplet.getAppletContext().showDocument(containerApplet.getCodeBase(),"_self");
}

public boolean isLogOutCalled() {
   return logOutCalled;
}

/**
 * There is no way to clear the flag through this setter.
 */
public void setLogOutCalled() {
   logOutCalled = true;
}

public boolean isOtherAppletLaunched() {
    return isOtherAppletLaunched;
}


//set iSCSI., to launch iSCSI Model
void jbtniSCSI_actionPerformed(ActionEvent e) {

    // Same launch pattern as FCR, but failures go to Debug instead of stderr.
    try {
        if (standalone) {
                containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.iSCSI, 800, 590);
        } else
                showDocument(com.obroren.wtcommon.debug.WTModule.iSCSI, true, 800, 590);
    } catch (Exception exc) {
        Debug.print(new StringBuffer().append("iSCSIAdminApplet:  could not launch iSCSI Admin: ").append(exc.getMessage()).toString());
    }
}

/**
 * Sends checkBeacon set to "true" or "false" to beaconctl.htm and returns the integer after the
 * first "retval=" line. "retval=0" gives 0, and no such line also gives 0. Any exception, such as
 * non-numeric text, null data or a missing line after a nonzero code, gives 4. The item listener
 * ignores the result.
 */
int jBeaconView_itemStateChanged(ItemEvent evt) {
    String newStateAsString = "";
    if (evt.getStateChange() == ItemEvent.SELECTED) {
        newStateAsString = "true";
    } else {
        newStateAsString = "false";
    }
    String html = "beaconctl.htm";
    int retval = 0;
    String data = SwitchViewUtil.doSet(urlCodeBase, html, "checkBeacon", newStateAsString);

    try {
          String rvalstr = new String("retval=");
          String sval = null;
          // CR and LF are separate delimiters, and StringTokenizer skips runs of them, so CRLF
          // endings produce no empty lines.
          StringTokenizer tok = new StringTokenizer(data, "\r\n");

          while (tok.hasMoreTokens()) {
              String line = tok.nextToken();
              if (line.startsWith(rvalstr)) {
                  sval = line.substring(rvalstr.length());

                  if (sval != null) {
                      retval = Integer.parseInt(sval);
                      if (retval != 0) {
                          // The line after a nonzero retval is read as the error text.
                          System.err.println(new StringBuffer().append("Could not commit changes to the switch: ").append(tok.nextToken()).toString());
                      }
                      return retval;
                  }
              }
          }
      } catch (Exception e) {
          System.out.println(new StringBuffer().append("Exception: Error! reading response for setConfigInfo ").append(e).toString());
          retval = 4;
      }
    return retval;
}

// Opens Port Admin for the clicked port
void switchView_mouseClicked(MouseEvent e) {
    // A single left click on a port reads its blade and port, ignores inaccessible ports, fetches
    // the switch and maps GE port names, then opens Port Admin. A click that is not on a port
    // leaves no port model, so Port Admin opens only in standalone mode.
    try {
        int bladeNumber=0;
        int portNumber=0;
        String portAdminUrl;
        PortStatusModel portStatusModel = null;
        String formatedPortNumber = null;
        if ( e.getClickCount() == 1 ){
            int mods = e.getModifiers();
            if ((mods & InputEvent.BUTTON1_MASK) != 0) {
                   Object source = e.getSource();
                   if (source instanceof PortModuleView) {
                       portStatusModel = ((PortModuleView) source).getPortStatusModel();
                       bladeNumber= portStatusModel.getBladeNumber();
                       portNumber=portStatusModel.getPortNumber();
                    }
                    if(portStatusModel != null && !portStatusModel.isAccessible()) {
                        return;//dont launch portadm for disabled ports
                    }

                    Switch switchObj = null;
                    try {
                        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
                        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                    } catch (Exception ex) {
                        String message = ex.getMessage();
                        if (message != null) {
                            // A null, empty or literally "null" message becomes the generic
                            // unreachable text.
                            if (message.equals("") || message.equalsIgnoreCase("null")) message = "Switch not reachable.";
                        } else {
                            message = "Switch not reachable.";
                        }
                        JOptionPane.showMessageDialog(null, ErrorInfo.getGUIFriendlyString(message, 40), "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    Slot slot = switchObj.getSlot(bladeNumber);

                    formatedPortNumber = String.valueOf(portNumber);

                     // On chassis blades that support EX ports, ports from 16 become geN with N =
                     // port - 16, so 18 gives ge2. On iSCSI blades the GE ports start at 8, so 9
                     // gives ge1. On fixed-port switches where isSprint is true, they start at 16.
                     if(wrapper.isChassisBased()){
                         if(slot.isExPortSupported()) {
                             if(portNumber >=16)
                               formatedPortNumber = new StringBuffer().append("ge").append(String.valueOf(portNumber-16)).toString();
                         }else if(slot.isISCSISupported()){
                             if(portNumber >=8)
                              formatedPortNumber = new StringBuffer().append("ge").append(String.valueOf(portNumber-8)).toString();
                         }
                     }else{
                             // fixed-port switches with GE ports numbered from 16
                         if(switchObj.isSprint()) {
                             if(portNumber >=16)
                              formatedPortNumber = new StringBuffer().append("ge").append(String.valueOf(portNumber-16)).toString();
                         }
                     }

            }
        }
        // The GE name is used only with upfront login. For example, slot 1, port 18 on an EX blade
        // gives "PortAdmin.html?task=GetPortInfo&taskParameters=slot:1;port:ge2;". Otherwise the
        // raw port number is used.
        if(SecureSANManager.getInstance().isUpfrontLogin() ){
            portAdminUrl = new StringBuffer().append("PortAdmin.html?task=GetPortInfo&taskParameters=slot:").append(bladeNumber ).append(";port:").append(formatedPortNumber).append(";").toString();
        }else{
            portAdminUrl = new StringBuffer().append("PortAdmin.html?task=GetPortInfo&taskParameters=slot:").append(bladeNumber ).append(";port:").append(portNumber).append(";").toString();
        }

        // Standalone mode starts Port Admin without the built query.
        if (standalone) {
              containerApplet.startStandaloneApplet(com.obroren.wtcommon.debug.WTModule.PortAdmin, 800, 590);
        } else
            if(portStatusModel != null && portStatusModel.isAccessible())
                showDocument(com.obroren.wtcommon.debug.WTModule.PortAdmin,portAdminUrl, true, 800, 590);

    } catch (Exception exc) {
        exc.printStackTrace();
        Debug.print(new StringBuffer().append("PortAdminApplet:  could not launch Port Admin: ").append(exc.getMessage()).toString());
    }
}


//------------------------------------------------------------------
public void actionPerformed(PortLoopCmdEvent e) {
   // Diag opens loopdiag.html at 320x370. LIP, Bypass and Enable open loopaction.html at 200x90.
   // Any other command is only printed.
   String actionCmd = e.getActionCommand();
   if (actionCmd.equals("Diag")) {
      showLoopactionWindow("loopdiag.html", actionCmd, e.getPortNumber(), new Dimension(320,370));
   } else if (actionCmd.equals("LIP") || actionCmd.equals("Bypass") || actionCmd.equals("Enable")) {
      showLoopactionWindow("loopaction.html", actionCmd,e.getPortNumber(), new Dimension(200,90));
   } else {
      System.out.println(new StringBuffer().append("Unknown Loop Action Command: ").append(actionCmd).toString());
   }
}

/**
 * The target is the command, the switch name, "_" and the port, so repeating a command on the same
 * port reuses one named browser window. LIP on port 3 of sw1 targets "LIPsw1_3".
 */
public void showLoopactionWindow(String loopActionUrl, String cmd, int port,Dimension d) {
  if (loopActionUrl ==  null)
    throw  new IllegalArgumentException(new StringBuffer().append("Can't open LoopAction Window: ").append(loopActionUrl).append(".").toString());

  String urlstr = null;
  try {
      // Embeds the inner page, port, command, size and title as comma-separated settings, for
      // example
      // "openloopActWin.html?openurl=loopaction.html?ldPort=3,ActionCmd=LIP,HEIGHT=90,WIDTH=200,wintitle=sw1LIP3".
      urlstr = new String(new StringBuffer().append("openloopActWin.html?openurl=").append(loopActionUrl).append("?ldPort=").append(port).append(",ActionCmd=")
                                            .append(cmd).append(",HEIGHT=").append(d.height).append(",WIDTH=").append(d.width).append(",wintitle=")
                                            .append(switchName).append(cmd).append(port).toString());
      URL url = new URL(urlCodeBase, urlstr);
      showDocument(url, new StringBuffer().append(cmd).append(switchName).append("_").append(port).toString());
  }
  catch ( Exception exp ) {
      exp.printStackTrace();
  }
}

/**
 * Null and unchanged names are ignored. A new name is passed to the GBIC window, the event window
 * title and the poller, and to chassisName when the names are linked.
 */
public void modelChanged(SwitchEvent e) {
    SwitchModel m	= (SwitchModel)e.getSource();
    String newname	= m.getSwitchName();
    if (newname != null) {
        if (!switchName.equals(newname)) {
            switchName	= newname;
            if (gbicWindow != null) gbicWindow.setSwitchName(switchName);
            if (eventWindow != null) {
                eventWindow.setTitle(new StringBuffer().append(switchName).append(" - Switch Events").toString());
                eventPoller.setSwitchName(switchName);
            }
            if (linkChassis) chassisName = newname;
        }
    }
}

/**
 * Index 0 selects the FCR button and index 1 the iSCSI button. Calls made before the info panel
 * exists do nothing.
 */
public void showFCRButton(boolean flag) {
    if(switchInfoPanel != null )
        this.switchInfoPanel.updateButtonStatus(flag, 0);
}

public void showISCSIButton(boolean flag) {
  if(switchInfoPanel != null )
      this.switchInfoPanel.updateButtonStatus(flag, 1);
}

public boolean isStandalone() {
    return standalone;
}

/**
 * The launch handlers read the flag when a button is pressed, so a change affects only later
 * presses.
 */
public void setStandalone(boolean standalone) {
    this.standalone = standalone;
}

}
