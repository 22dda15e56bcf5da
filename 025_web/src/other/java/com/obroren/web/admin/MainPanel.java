/*
 * Builds and runs the main panel of the switch administration applet: a header with switch name,
 * domain ID, WWN and switch time, a vertical split with feature tabs above a message log, and a
 * status bar with quick help and a switch-alive icon. The constructor registers for switch-time
 * updates, reads the login and applet parameters, fetches the switch object, builds the three
 * regions, then shows the first tab, starts a timer, activates licensed features and selects the
 * requested tab. The Ports tab starts with no component and is filled by PortController on the
 * first tab change. The previous tab index in oldIndex links tab changes to each panel's
 * verifyStateChange and names the panel in addLog. The message pane is static, so every instance
 * writes to one log.
 */
package com.obroren.web.admin;

import com.obroren.dm.AbstractRefresher;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.net.Response;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Listens to three sources: the polling Timer (ActionListener), tab selection in tabPane
 * (ChangeListener) and switch-time updates (SwitchTimeInfoListener); it is also passed as the
 * context when the doc factory is created.
 */
public class MainPanel extends JPanel
                      implements ActionListener, ChangeListener, 
                                 SwitchAdminContextIf,
                                 SwitchAdminConstantsIf,
                                 SwitchTimeInfoListener {
   /**
    * Hosting applet; source of every parameter read here, of the code and document bases and of
    * the glass pane.
    */
   private JApplet context;
   private GlassPane glassPane;
   
   // GUI Control Variables
   private SecureSANLogin ssLogin;
   /**
    * Created in the constructor only after the switch object is fetched; supplies the standard and
    * licensed DocPanels.
    */
   private SwitchAdminDocFactory df; 
   /**
    * Set by getTabPanel only when such a panel is among the standard features; otherwise stays
    * null, which finish and activateLicensedFeatures check.
    */
   private FirmwareUpgradePanel fup;
   private LicenseAdministrationPanel lap;
   /**
    * Created lazily by setAttribute; getAttribute returns null for every key until then.
    */
   private HashMap session;
   /**
    * Stays null until Alt plus keypad plus is pressed in the message pane; the null test there
    * keeps the menu from being built twice.
    */
   private JPopupMenu popup;
   private JTextArea swLog;
   /**
    * Static, so one text pane is created once and reused by every MainPanel; its text outlives an
    * instance unless finish clears it.
    */
   private static JTextPane pane; 
   private JTabbedPane tabPane; 
   private JLabel swName, wwName, domainId, swIcon;
   private JLabel qHelp;
   /**
    * Replaced by a new label in getNorthPanel; updateSwitchTimeDisplay reads this field when its
    * task runs, so it writes to the label then in place.
    */
   private JLabel dateTime = new JLabel();
   /**
    * Index of the tab shown before the current change; set to 0 in showInitialContent and
    * afterwards to whatever verifyStateChange returns.
    */
   private int oldIndex;
   private ArrayList lf;
   NewJSplitPane jsp;
   boolean mainWinResized = false; 
   
   // instance variables
   private String switchNameString = "";
   private HardwareCapWrapper platform;
   private long switchUpTime = 0;
   /**
    * Stays -1 until getDynamicData reads an active CP index of "0" or "1".
    */
   private int activeCP = -1;
   private boolean switchState = true;
   private boolean noConnection = false; 
   private boolean fmsMode = false;
   /**
    * Resolved against the document base in close.
    */
   private final String closeURL = "closewin.html";
   /**
    * Passed to getDateTime, which ignores it and returns the latest switch time string.
    */
   private final String dateFormat = "EEE MMM d  yyyy, h:mm a zzz";
   private boolean primaryFCS = false;
   private boolean securedFabric = false;
   private boolean httpsSupport = false;
   private String currentProtocol ="HTTP";
   private String userName = ""; 
   private String userRole = "";
   
   /**
    * Taken from the "tab" applet parameter, "Switch" when absent; setSelectedTab selects the tab
    * with this title.
    */
   private String tab ="";
   /**
    * Set to -1 by getTabSlotPortInfo for a rejected slot; stateChanged turns any negative value
    * into 0 before building the port panel.
    */
   private int slotNum = 0; 
   private int portNum = 0;
   private AdvSwitchFactory m_switchFacory = null ; 
   private Switch switchObj = null ;

   private static String[] TAB_INDEX = { "Switch", 
        "Network","Firmware","SNMP", "License", "Ports", "User", 
        "Configure", "Routing", "Extended Fabric", "AAA Service", 
        "Trace", "FICON CUP" , "Trunking"
   };
   /**
    * Must equal the title used when the Ports tab is added in getTabPanel, since stateChanged
    * finds the tab by this title.
    */
   private final String PORT_TAB = "Ports";
   /**
    * Starts with the handler's current time and is then updated by switchTimeInfoChanged.
    */
   private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
   
   public JApplet getApplet() {
      return context;
   }
   
   public String getModuleName() {
      return "Switch Admin";
   }
   
   /**
    * Steps run in this order because each needs the one before: the listener is registered, login
    * data is read, the switch is fetched, the doc factory is made, tab/slot/port parameters are
    * checked against the switch, then the regions are built and shown.
    */
   public MainPanel(JApplet ctx) {
      init(); 
      setLayout(new BorderLayout());
      context = ctx;
      Component p = ctx.getGlassPane();
      // Reuses the applet's glass pane when it already is a GlassPane, so the same overlay is
      // shared; otherwise a new one is made for this applet.
      if (p != null && p instanceof GlassPane) {
         glassPane  = (GlassPane)p;
      } else {
         glassPane =  new GlassPane(ctx);
      }
      
      initSecurity();
      
      m_switchFacory = AdvSwitchFactory.getInstance();
      // The code base is set only once, by the first panel that finds the shared factory without
      // one.
      if(m_switchFacory.getCodeBase()==null)
          m_switchFacory.setCodeBase(context.getCodeBase());
      try{
        switchObj  = m_switchFacory.getSwitch(true) ; 
      }catch( Exception e){
        JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(),
                                       e.getMessage()+ "Switch Not Reachable",
                                        "Error",
                                         JOptionPane.ERROR_MESSAGE  
        );
        // If the switch cannot be reached the constructor stops after the dialog, so no regions
        // are added and df, tabPane and the labels stay null.
        return ; 
      }
      boolean hasErrors = switchObj.hasError();
      // Errors reported by the switch go to the status bar; with an empty or null error list
      // GUIServices is asked to find and show them.
      if(hasErrors){
        Collection errors = switchObj.getAllErrors();
        if((errors!= null) &&(errors.size()>0)){
           StatusBar.getInstance().setStatusBar(errors);
        }else{
           GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        } 
      } 
      df = (SwitchAdminDocFactory) SwitchAdminDocFactory.getInstance(this, true);
      
      // Must run after switchObj is set, since the slot check asks the switch whether the slot is
      // valid, and before showInitialContent, which selects the tab read here.
      getTabSlotPortInfo();
      
      add(getNorthPanel(), "North");
      add(getCenterPanel()); 
      add(getSouthPanel(), "South");
      // Needs tabPane and qHelp, so it runs only after all three regions are built.
      showInitialContent();
      addComponentListener (new ComponentAdapter() {
          // Refreshes only the selected tab on each resize; the Ports tab has no component until
          // stateChanged fills it, hence the null test.
          public void componentResized (ComponentEvent ce) {
             if(ce.getComponent().getSize()!=null)
                 mainWinResized=true;
             if (tabPane!=null) {
                int tabIndex = tabPane.getSelectedIndex();
                DocPanel panel = (DocPanel) tabPane.getComponentAt(tabIndex);
                if(panel!=null) {
                   panel.refresh();
                }
             }
          }
      });
   }

   public void init() {
       // Registering first means a time change during the rest of construction still updates
       // switchTime.
       SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener((SwitchTimeInfoListener)this);
   }
   
   public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
       // Only the formatted string is kept and shown; the seconds value and time zone are not used
       // here.
       this.switchTime = switchTime;
       updateSwitchTimeDisplay(switchTime);
   }
   
   public void updateSwitchTimeDisplay(String time) {
       final String sTime = time;
       Runnable t = new Runnable() {
           public void run() {
               dateTime.setText(sTime);
           }
       };
       // The label text is set on the Swing event thread, so time updates may arrive from any
       // thread.
       SwingUtilities.invokeLater(t);
   }
   
   // Security logic
   private void initSecurity() {
      // The peer name is bound to the applet code base before any authentication is started.
      SecureSANManager.bindPeerName(context.getCodeBase().toString());
      String token =  context.getParameter("token");
      // Authentication is started only for a non-empty "token" parameter; with none, the manager's
      // current user and role are read as they are.
      if (token!=null && token.length()>0) {
         SecureSANManager.getInstance().initAuthen(token);
      }
      ssLogin = new SecureSANLogin(context);
      try{
        userName = SecureSANManager.getInstance().getAuthenUser();
        userRole = SecureSANManager.getInstance().getAuthenRole();
        // make it switchadmin if userRole is not set
        if (userRole.equals("unknown"))
           userRole = "switchadmin";
        Debug.print("user name = "+userName);
        Debug.print("user role = "+userRole);    
     } catch (Exception e) {
        Debug.print("Exception in initSecurity method: \nuserName : " + userName + "  userRole=" + userRole+"\n"+e.getMessage());
     }

   }
   
   private JPanel getNorthPanel() {
      // Switch name sits at the west edge, domain ID and WWN in the centre and switch time at the
      // east edge; the setters below replace the captions with prefixed values.
      JPanel np = new JPanel(new BorderLayout());
      np.setBorder(new EtchedBorder());
      
      Box eastBox = Box.createHorizontalBox();
      swName = new JLabel("SwitchName:", JLabel.LEFT);
      swName.setToolTipText("Current Switch Name");
      swName.setFont(new Font("Dialog", Font.PLAIN, 11));
      domainId = new JLabel("    DomainID:", JLabel.LEFT);
      domainId.setToolTipText("Switch Domain Identifier");
      domainId.setFont(new Font("Dialog", Font.PLAIN, 11));
      wwName = new JLabel("    WWN:", JLabel.LEFT);
      wwName.setToolTipText("World wide name for the switch.");
      wwName.setFont(new Font("Dialog", Font.PLAIN, 11));
      dateTime = new JLabel(getDateTime(dateFormat), JLabel.RIGHT);
      dateTime.setFont(new Font("Dialog", Font.PLAIN, 11));
      JPanel idPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      idPanel.add(domainId);
      idPanel.add(wwName);
                
      np.add(swName, BorderLayout.WEST);
      np.add(idPanel);
      np.add(dateTime, BorderLayout.EAST);
      
      return np;
   }
   
   private JPanel getCenterPanel() {
      JPanel cp = new JPanel(new BorderLayout(), true);
      jsp = new NewJSplitPane();
      jsp.setToolTipText("Drag divider to resize display window");
      
      jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jsp.setTopComponent(getTabPanel());
      jsp.setBottomComponent(getMessagePanel());
    
      jsp.setDividerSize(8);
      jsp.setOneTouchExpandable(true);
      jsp.setContinuousLayout(true);
        
      cp.add(jsp);

      ( (JComponent)jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
          // Fires when the message panel is collapsed to zero height, such as by the one-touch
          // arrow, and then names the hidden area in the status bar; qHelp is built by
          // getSouthPanel right after this method in the constructor.
          public void componentResized(ComponentEvent ce) {
              Dimension newSize = ce.getComponent().getSize();
              if (newSize.getHeight() == 0) {
                  qHelp.setText("Message Status Bar");
              }
           }
      });
                
      return cp;
   }
  
   private JPanel getSouthPanel() {
      JPanel sp = new JPanel(new BorderLayout());
      sp.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
      
      qHelp = new JLabel("Quick Help Status Bar", JLabel.LEFT);
      // to load the images
      ImageIcon enableIcon = new ImageIcon(
                             Toolkit.getDefaultToolkit().
                             getImage(MainPanel.class.getResource("images/tool_enable_16.gif")) 
                             );
      ImageIcon disableIcon = new ImageIcon(
                               Toolkit.getDefaultToolkit().
                               getImage(MainPanel.class.getResource("images/tool_disable_16.gif"))
                               );
      swIcon = new JLabel();
      swIcon.setIcon(enableIcon);
      swIcon.setDisabledIcon(disableIcon);
      sp.add(qHelp, BorderLayout.WEST);
      sp.add(swIcon, BorderLayout.EAST);
          
      return sp;
   }
   
   private void showInitialContent() {
      oldIndex = 0;
      // Show the SwitchSummary for getting the switch data
      if (tabPane != null) {
         // The first child of the tabbed pane is the first standard feature panel, shown at once
         // to load the switch data; quick help shows a progress text during the load, then the
         // panel tip.
         DocPanel dp = (DocPanel) tabPane.getComponent(0);
         setQuickHelp("Fetching switch data ...");
         dp.showContent();
         setQuickHelp(dp.getTip());
      }
      
      // Properties must be loaded before the polling interval is read; the interval defaults to
      // 60000 ms, one minute, and each tick calls actionPerformed.
      WTProperties.init(this.getCodeBase());
      Timer clock = new Timer(
                          WTProperties.getPropInt("SwitchAdmin.DatetimePolling.Interval", 
                                                     60000), 
                          this
                      );
      clock.start();
      // Licensed tabs are added before setSelectedTab so a licensed tab named in the "tab"
      // parameter can be selected; checkSoftUpgradeRunning comes last so a running upgrade wins
      // over that choice.
      activateLicensedFeatures();
      setSelectedTab();
      showLog("[Switch Administration opened]: " + getDateTime(dateFormat));
      checkSoftUpgradeRunning();
      
   }

   private JScrollPane getTabPanel() {
      int tabExists = 0;
      tabPane = new JTabbedPane();
      // Panels are added in the factory's order; a second panel with an existing title gets no
      // tab, but is still checked for the license and firmware panels.
      ArrayList features = df.getStandardFeatures();
      DocPanel p = null;
      Iterator featureIterator = features.iterator();
      while (featureIterator.hasNext()) {
          p = (DocPanel)featureIterator.next();
          // The Blade tab is kept only on chassis-based switches.
          if(!switchObj.isChassisBased()&& 
            p.getDisplayName().equals("Blade")){
              continue;
            }
          tabExists = tabPane.indexOfTab(p.getDisplayName());
          if (tabExists < 0) {
             Debug.print("Adding feature [" + p.getDisplayName() + "]: ");
             tabPane.addTab(p.getDisplayName(), null, p, p.getTip());
          }
          if (p instanceof LicenseAdministrationPanel) {
              lap = (LicenseAdministrationPanel)p;
          } else if (p instanceof FirmwareUpgradePanel) {
              fup = (FirmwareUpgradePanel)p;
          }
      }

      //Add ports panel as last tab irrespective of chassisbased  
      tabPane.addTab("Ports", null, null, "Port Administartion");

      // Added only after all tabs, including the empty Ports tab, exist, so building them raises
      // no stateChanged call.
      tabPane.addChangeListener(this);
      if ("switchadmin".equalsIgnoreCase(getUserRole())) {
          tabPane.setEnabledAt(tabPane.indexOfTab("AAA Service"), false);
      }
      tabPane.setMinimumSize(new Dimension(300, 200));
      tabPane.setPreferredSize(new Dimension(500, 400));
      // A 1 by 20 pixel icon that only clears its area is set on the second tab.
      TabIcon tIcon = new TabIcon(1, 20);
      tabPane.setIconAt(1, tIcon);
      return new JScrollPane(tabPane);
   }

   public void setSelectedTab() {
      Debug.print("getSelectedTab()="+getSelectedTab());
      if (tabPane!=null) {
         // An unknown tab title gives -1 and falls back to index 0; for example a "tab" value of
         // "Trace" with no Trace tab selects the first tab.
         int tabExists = tabPane.indexOfTab(getSelectedTab());
         Debug.print("selected tab=:"+tabExists);
         if (tabExists>=0 && tabExists<tabPane.getTabCount()) {
            tabPane.setSelectedIndex(tabExists);
         }
         else {
            tabPane.setSelectedIndex(0);
         }
      } 
      
   }
   
   public void activateLicensedFeatures() {
      setQuickHelp("Retrieving licensed features ...");
      // The license panel first loads its document from the switch, then activates the licensed
      // features it finds; without that panel only the quick help text changes.
      if (lap != null) { 
         lap.setDocFromServer();
         lap.activateLicensedFeatures();
      }
      setQuickHelp("");
   }
   
   private JScrollPane getMessagePanel() {
      JPanel mp = new JPanel(new BorderLayout());
      mp.setBorder(new EtchedBorder());

      // The static pane is created once; later instances put the same pane into their own message
      // panel.
      if (pane == null) {
          pane = new JTextPane();
          pane.setToolTipText("Displays action performed on the Switch");
          pane.setEditable(false);
      }
      mp.add(pane);
      JScrollPane jsp = new JScrollPane(mp);
      pane.addKeyListener(new KeyAdapter() {
          public void keyPressed(KeyEvent ke) {
              // Alt plus keypad plus turns on the trace popup for this panel, once, by building
              // the menu and adding the mouse listener that shows it.
              if (ke.isAltDown() && 
                  ke.getKeyCode() == KeyEvent.VK_ADD && popup == null) { 
                  createPopup();
                  pane.addMouseListener(new PopupListener());
                  System.out.println("Trace show activated...");
              }
           } 
      });
      return jsp;
   }
   
   private void createPopup() {
     popup = new JPopupMenu();
     // The check box starts in the current trace state and switches Debug output on or off, which
     // also controls whether showResponse writes anything.
     JMenuItem m1 = new JCheckBoxMenuItem("Show Trace", Debug.debug);
     m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
     popup.add(m1);
     m1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
             Debug.setDebug(((JCheckBoxMenuItem)ae.getSource()).isSelected());            
         }  
     });
   }  

   class PopupListener extends MouseAdapter {
      /**
       * Both press and release are checked because the popup trigger comes on a different one of
       * these events depending on the platform.
       */
      public void mousePressed(MouseEvent e) {
         maybeShowPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
         maybeShowPopup(e);
      }

      private void maybeShowPopup(MouseEvent e) {
         if (e.isPopupTrigger() && popup!=null) {
            popup.show(e.getComponent(), e.getX(), e.getY());
         }
      }
   }
   
   
   public String getDateTime(String format) {
      // Returns the latest switch time string whatever format is passed.
      return switchTime;
   }
   
   public void getDynamicData() {
      URL urlContext = this.getCodeBase();
      Response response;
      HashMap h = null;
      try {
         // The reply is parsed into a sequence of maps and only the last one is kept, so a reply
         // with no maps leaves h null.
         SecureRequest request = new SecureRequest("DynamicData.html", null);
         response = request.send(urlContext);
         Iterator result = SwitchUtil.parseInputStream(response.getData());
         while(result != null && result.hasNext())  {
            h = (HashMap)result.next();
         }
         if (h != null) {
            this.noConnection = false; 
            String cp = (String)h.get("blActiveCpIndex");
            // Only "0" and "1" are accepted, and any other value leaves activeCP as it was (-1
            // until first read). A missing key throws and is caught below.
            if (cp.equals("0") || cp.equals("1")) {              
              activeCP = Integer.parseInt(cp);
            }
            Debug.print("Switch Time: " + switchTime + " Switch Up Time: " + switchUpTime + "s");
            Debug.print("Active CP: " + activeCP);
         } else {
            // An empty response or an exception counts as no connection.
            this.noConnection = true; 
         }
      } catch(Exception e) {
         this.noConnection = true; 
         Debug.printTrace(e);
      }
   }
   
   public boolean getNoConnection() {
         return this.noConnection; 
   }  
   
   private DocPanel getPanelAt(int index) {
      // Returns null when there is no tab pane, for a negative index, or when the tab has no
      // component, as with the Ports tab before it is filled.
      DocPanel p = null;
      int tabCount = 0;
      if (tabPane != null) {
         tabCount = tabPane.getTabCount();
         if (index >= 0 && index <= tabCount) {
            p = (DocPanel)tabPane.getComponentAt(index);
         }
      }
      return p;
   }

   public void actionPerformed(ActionEvent e) {
      // Timer ticks only read the time string; the label is updated through switchTimeInfoChanged.
      String date = getDateTime(dateFormat);
   }
   
   public void stateChanged(ChangeEvent ce) {
      Cursor preCursor = tabPane.getCursor();
      // A wait cursor is shown on both the tab pane and this panel while the change is handled,
      // and both are set back at each exit.
      tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      int selectedIndex = tabPane.getSelectedIndex();
      int portIndex = 0 ;
      portIndex = tabPane.indexOfTab(PORT_TAB);        
      boolean isPortTabReady = true;
      // On the first change the empty Ports tab gets the port panel for the requested slot and
      // port: the new tab is inserted at the Ports index, which moves the old one to portIndex+1,
      // where it is removed.
      if (tabPane.getComponentAt(portIndex) ==null) {
        if (slotNum <0) 
            slotNum = 0;
        DocPanel mainPanel = PortController.getPortPanel(slotNum,portNum);
        tabPane.insertTab(PORT_TAB,null,mainPanel,"Port Administartion",portIndex);        
        tabPane.removeTabAt(portIndex+1);         
      } 
      // Selecting Ports starts the general port refresher with a 120000 ms (two minute) period and
      // ends with the default cursor; any other tab stops that refresher when it exists.
      if (selectedIndex == portIndex) {
          FCTabRefreshController.getInstance().generalTab(null) ; 
          AbstractRefresher refresher = 
                (AbstractRefresher)FCTabRefreshController.getInstance().
                 getRefresher("com.obroren.web.port.refresh.GeneralRefresher");
          refresher.setPollingPeriod(120000L);
          tabPane.setSelectedIndex(portIndex);        
          preCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
      } else {
          AbstractRefresher refresher = 
                (AbstractRefresher)FCTabRefreshController.getInstance().
                 getRefresher("com.obroren.web.port.refresh.GeneralRefresher");
          if(refresher!=null){
              refresher.stopPolling();
          }
      } 
      //
      // Verify the data change in the previous panel
      //
      if (oldIndex != portIndex) {
          // An old index past the last tab, as after a tab was removed, is reset to 0 and no panel
          // is asked to verify this change.
          if (oldIndex >= tabPane.getTabCount()) {
             oldIndex = 0;
             tabPane.setCursor(preCursor);
             setCursor(preCursor);
             return ;
          } 
          DocPanel p = getPanelAt(oldIndex);
          if (p != null) {
             // The panel that was left checks its own unsaved changes and returns the index to use
             // as oldIndex next time.
             oldIndex = p.verifyStateChange(tabPane, oldIndex);
          }
      } else {
             // Leaving Ports, the newly selected panel is asked instead, with the Ports index as
             // the previous one; for example going from Ports at 5 to tab 0 asks panel 0 with 5.
             Object obj = getPanelAt(selectedIndex);
             if (obj instanceof DocPanel) {
                DocPanel p = (DocPanel) obj;
                oldIndex = p.verifyStateChange(tabPane, portIndex);
            }                
      }
      tabPane.setCursor(preCursor);
      setCursor(preCursor);
   }
   
   public void addLog(String msg) {
      StringBuffer sb = new StringBuffer();
      DocPanel p = null;
      String tab = null;
      // The log header names the panel at oldIndex, the tab that was last left.
      p = getPanelAt(oldIndex);
      tab = p.getDisplayName();
      sb.append("\n");
      sb.append("Changes to [" + tab + "] Panel at: ");
      sb.append(getDateTime(dateFormat) + "\n");
      sb.append(msg + "\n");
      SimpleAttributeSet attrs = new SimpleAttributeSet();
      StyleConstants.setForeground(attrs, Color.black);
      StyleConstants.setItalic(attrs, true);
      showMsg(sb.toString(), attrs);
   }
   
   public void showLog(String msg) {
      SimpleAttributeSet attrs = new SimpleAttributeSet();
      showMsg(msg, attrs);
   }
   
   public void showError(String msg) {
      SimpleAttributeSet attrs = new SimpleAttributeSet();
      showMsg("[Error]: " + msg, attrs);
   }
   
    public void showWarning(String msg) {
      SimpleAttributeSet attrs = new SimpleAttributeSet();
      showMsg("[Warning]: " + msg, attrs);
   }
   
   public void showResponse(String msg) {
      if (!Debug.debug) return;
      SimpleAttributeSet attrs = new SimpleAttributeSet();
      showMsg(msg, attrs);
   }
   
   public void showMsg(String msg, AttributeSet attrs) {
      
      try {
         Document doc =  pane.getDocument();
         // Null and blank messages are dropped; others get a newline and go to the end of the log.
         if (msg != null && !msg.trim().equals("")) {
            msg += "\n";
            doc.insertString(doc.getLength(), msg, attrs);
            // A non-blank message plus its newline is at least two characters, so len is at least
            // 2 here; moving the caret near the end scrolls the log to the newest line.
            int len = doc.getLength();
            if (len >= 2) {
                pane.setCaretPosition(len - 2);
            }
         }
      } catch(Exception e) {}
   }
   
   public void setQuickHelp(String msg) {
      qHelp.setText(msg);
      // Re-applying the UI delegate makes the label repaint with the new text.
      qHelp.updateUI();
   }
   
   public void setQuickHelp(JComponent c) {
      qHelp.setText(c.getToolTipText());
   }
   
   public void setSwitchIsAlive(boolean isAlive) {
      // A disabled label shows the disabled image set in getSouthPanel.
      swIcon.setEnabled(isAlive);
      if (isAlive) {
          swIcon.setToolTipText("Switch is Enabled");
      } else {
          swIcon.setToolTipText("Switch is Disabled");
      }
   }
   
   public void setSwitchName(String name) {
      swName.setText("SwitchName: " + name);
      // The plain name is kept for dialog titles in showErrorMsg and showException.
      switchNameString = name;  
   }
   
   public String getSwitchName() {
      return switchNameString;
   }
   
   public void setWorldWideName(String wwn) {
      wwName.setText("   WWN: " + wwn);
   }
   
   public void setDomainID(String id) {
      domainId.setText("  DomainID: " + id);
   }
   
   public int getSwitchType() {
      // Read from the session map; -1 when no type was stored.
      Integer type = (Integer)getAttribute("switchType");
      return (type != null ? type.intValue(): -1);
   }

   public void setSwitchType(int type) {
      setAttribute("switchType", new Integer(type));
   }

   
   public void close() {
       URL url = null;
       try {
          // Sends the browser to the close page next to the applet's document; a failure goes to
          // showException.
          url = new URL(context.getDocumentBase(), closeURL);
          context.getAppletContext().showDocument(url);
       } catch (Exception e) {
          showException(e);
       }
   }
   
   public java.net.URL getDocumentBase() {
      return context.getDocumentBase();
   }
   
   public java.net.URL getCodeBase() {
      return context.getCodeBase();
   }
   
   public String getEncodedPassword() {
      String token = "";
      try {
         // Returns the "token" parameter, which is null when the parameter is absent.
         token = context.getParameter("token");
      } catch (Exception e) {
         Debug.print("Exception in getEncodedPassword method: " + e.getMessage());
      } 
      return token;
   }
   
   public boolean hasPostPrivilege() {
      boolean access = false;
      String accessType = "";
      try {
          accessType =  context.getParameter("accesstype");
          // Only "rw" grants posting, compared after trimming and ignoring case, so " RW " is
          // true; "r", any other value or a missing parameter gives false.
          if (accessType!=null && accessType.trim().equalsIgnoreCase("r")) {
            access = false;
          }
          else if(accessType!=null && accessType.trim().equalsIgnoreCase("rw")) {
            access = true; 
          }
      } catch (Exception e) {
         Debug.print("Exception in hasPostPrivilege method: " + e.getMessage());
      }
      return access; 
   }
   
   public boolean isSimulating() {
      boolean sim = false;
      String s = "";
      try {
          s = context.getParameter("simulation");
          if (s != null) {
            // Only the text "true" in any case gives true, so "yes" or "1" leaves simulation off.
            sim = Boolean.valueOf(s).booleanValue();
          }
      } catch (Exception e) {
         Debug.print("Exception in isSimulation method: "+s+"\n" + e.getMessage());
      }
      return sim;
   }
   
   public String getSimulationContext() {
      String ctx = "";
      try {
          ctx = context.getParameter("simulationcontext");
      } catch (Exception e) {
          Debug.print("Exception in getSimulationContext method: "+ctx+"\n" + e.getMessage());
      }
      return ctx;
   }
   
   public boolean getLoginUserInfo() {
       try {
          // Unlike initSecurity, this refresh keeps the role "unknown" as it is; false means the
          // manager threw and the fields may be only partly updated.
          userName = SecureSANManager.getInstance().getAuthenUser();
          userRole = SecureSANManager.getInstance().getAuthenRole();
          Debug.print("user name = "+userName);  
          Debug.print("user role = "+userRole);       
      } catch (Exception e) {
        Debug.print("Exception in getLoginUserInfo method: \nuserName : " + userName + "  userRole=" + userRole+"\n"+e.getMessage());
        return false;
      }
      return true;
   }
   
   public String getUserName() {
      Debug.print("user name = "+userName);
      return userName;
   }
   
   public String getUserRole() {
      Debug.print("user role = "+userRole);
      return userRole;
   }
   
   public boolean getTabSlotPortInfo() {
      StringBuffer msg = new StringBuffer();    
      try {
         // A non-numeric slot or port throws in parseInt; the catch returns false with later
         // fields left as they were.
         tab = context.getParameter("tab");           
         
         String portParam = context.getParameter("port");
         String slotParam = context.getParameter("slot");
         if(tab==null)
            tab = "Switch";
         if(portParam!=null)
               portNum = Integer.parseInt(portParam.trim());
         if(slotParam!=null)
               slotNum = Integer.parseInt(slotParam.trim());
         Debug.print("tab = "+tab);
         Debug.print("slot = "+slotNum);
         Debug.print("port = "+portNum);
         // Slots 0 to 4 and 7 to 10 pass this check; for example slot 5 shows the error and
         // becomes -1.
         if((slotNum>10) || (slotNum<0) || slotNum == 5 || slotNum == 6){
              msg.setLength(0);
              msg.append("Invalid Slot number ["+slotNum
                    +"] is selected. Please select a valid a slot number 1 - 4 and 7 - 10.");
              showErrorMsg(msg.toString());
              slotNum = -1;          
         }
         // For the Ports tab the switch must also accept the slot: a positive slot gets the
         // empty-slot message, slot 0 the invalid-slot message, and a slot already set to -1 gets
         // no second message.
         if(tab.equalsIgnoreCase(PORT_TAB)&&(!switchObj.isValidSlot(slotNum))){
                     msg.setLength(0);
                     if(slotNum > 0) {
                        msg.append("Empty slot is selected.\nSlot ")
                            .append(slotNum).append(" does not exist.");
                        showErrorMsg(msg.toString());
                        slotNum = -1;
                     }else
                     if(slotNum == 0) {                      
                        msg.append("Invalid Slot number ["+slotNum 
                        +"] is selected. Please select a valid a slot number 1 - 4 and 7 - 10.");
                        showErrorMsg(msg.toString());
                        slotNum = -1;
                     }
         }
         int portCount =0 ;
         // Only negative port numbers are rejected here; they are reported and replaced by 0.
         if((portNum<0))
         {
            msg.setLength(0);
            Debug.print("MAX_PORT=31MIN_PORT=0port="+portNum); 
            msg.append("Invalid Port number "+portNum+
                       " is selected. ");
            showErrorMsg(msg.toString());
           portNum = 0;
         }
      } catch (Exception e) {
        Debug.print("Exception in getTabSlotPortInfo method: \ntab : " + tab + "  slot=" + slotNum+"  port="+portNum+"\n"+e.getMessage());
        return false;
      }
      return true;
   }
   public void showErrorMsg(String msg){
      // The dialog is owned by the enclosing frame, or has no owner when getAppletParentFrame
      // finds none.
      JOptionPane.showMessageDialog(getAppletParentFrame(),msg, getSwitchName() + " Switch Admin",JOptionPane.ERROR_MESSAGE);
    }
   public String getSelectedTab() {
       return tab;
   }
   
   public int getSelectedSlot() {
       return slotNum;
   }
    
   public void setSelectedSlot(int s) { 
       // Stored as given, without the checks applied to the "slot" parameter.
       slotNum = s;
   }
   
   public int getSelectedPort() {
       return portNum;
   }
     
   public void setWaitCursor() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }
   
   public void setNormalCursor() {
      setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
   }
   
   public void showDocument(URL url) {
      context.getAppletContext().showDocument(url);
   }
   
   public void showDocument(URL url, String target) {
       context.getAppletContext().showDocument(url, target);
   }
   
   public void addLicensedFeature(int docType) {
      DocPanel p;
      int tabExists = -1;
      try {
         // Adds a tab only for a type the factory reports as licensed and only when no tab has
         // that title; new tabs go after the Ports tab, and any failure is logged.
         if (df.isLicensedFeature(docType)) {
             p = df.getDocPanel(docType);
             tabExists = tabPane.indexOfTab(p.getDisplayName());
             Debug.print("Adding licensed feature [" + docType + "]: " + p.getDisplayName());
             if (tabExists < 0) {
                tabPane.addTab(p.getDisplayName(), null, p, p.getTip()); 
             } else
             {
                Debug.print("Feature [" + p.getDisplayName() + "] already exists." );
             }
         }
      } catch (Exception e) {
        Debug.print("Exception in addLicensedFeature: " + e.getMessage());
      } 
   }
   
   public void removeLicensedFeature(int docType) {
      DocPanel p = null;
      int type = -1;
      int tcnt = tabPane.getTabCount();
      try {
        // Removes the first tab whose panel has the type and returns at once, so the tab count
        // read before the loop is never used after a removal.
        for(int i=0; i<tcnt; i++) {
           p = getPanelAt(i);
           type = p.getType();
           if (type == docType) {
              Debug.print("Removing Licensed Feature [" + docType + "]: " + p.getDisplayName());
              tabPane.removeTabAt(i);
              return;
           }
         } 
      } catch (Exception e) {
        Debug.print("Exception in removeLicensedFeature: " + e.getMessage());
      }
   }

   public void setAttribute(Object key, Object value) {
      // The map is made on first use; a second put with the same key replaces the value.
      if (session == null) {
         session = new HashMap();
      }
      session.put(key, value);
   }
   
   public Object getAttribute(Object key) {
      Object o = null;
      if (session != null) {
         o = session.get(key);
      }
      return o;
   }

    public final void showException(Object e) {
      Object msg = null;
      String title = null;
      byte severity = 0; 
      int type = JOptionPane.ERROR_MESSAGE; 
      String moduleName = getModuleName();
      title = moduleName;
      // Checked in this order so each specific exception type is handled before the general
      // Throwable branch and keeps its own severity.
      if (e instanceof InterruptionException) {
         Debug.print("Operation is interrupted") ;
         return;
      } else if (e instanceof SwitchException) {
         msg = ((Exception) e).getMessage();
         // The message "QUIT" closes the error without any dialog.
         if("QUIT".equals(msg)) {
             return;
         }
         severity = 2;
          // if webtools license is removed
          if (((String)msg).indexOf("Webtools license is missing. Please close your application window.") != -1) {
             // A missing Webtools license disables every component of this panel and tells each
             // tab panel to leave admin state.
             this.enableAll(false, this);
             for(int i=0; i<tabPane.getTabCount(); i++) {
                DocPanel dpanel = (DocPanel) tabPane.getComponentAt(i);
                dpanel.setSWAdminState(false);
             }
          }
      } else if (e instanceof DataConflictException) {
         msg = ((DataConflictException) e).getMessage();
         severity = ((DataConflictException) e).getSeverity();
      } else if (e instanceof DataFormatException) {
         msg = ((DataFormatException) e).getMessage();
         severity = ((DataFormatException) e).getSeverity();
      } else if (e instanceof ChangesNotAppliedException) {
         msg = ((ChangesNotAppliedException) e).getMessage();
         severity = ((ChangesNotAppliedException) e).getSeverity();
      } else if (e instanceof SwitchClientException) {
         msg = ((SwitchClientException) e).getMessage();
           severity = ((SwitchClientException) e).getSeverity();
      } else if (e instanceof Throwable) {
         ((Throwable) e).printStackTrace(); 
         // Any other Throwable prints its trace and is shown as an error with its class name and
         // message.
         msg = ((Throwable) e).toString();
         severity = 2;
      } else if (e instanceof String) {
         msg = e;
         severity = 0;
      } else {
         // Anything else is shown as an error using its text, or a fixed text for null.
         msg = e != null ? e.toString() : "Fatal: Null Pointer Exception"; 
         severity = 2;
      }
      // severity: 0 = information, 1 = warning, 2 = error
      switch(severity) {
          // A severity other than 0, 1 or 2 keeps ERROR_MESSAGE and the bare module name as the
          // title.
          case 0:
             type = JOptionPane.INFORMATION_MESSAGE;
             title += (" Message ");
             break;
          case 1:
             type = JOptionPane.WARNING_MESSAGE;
             title += (" Warning ");
             break;
          case 2:
             type = JOptionPane.ERROR_MESSAGE;
             title += (" Error ");
      }

      try {
         // The title is the switch name, the module name and the severity word; for a switch named
         // "sw1" and severity 1 it reads "sw1: Switch Admin Warning ".
         String s = getSwitchName() + ": ";
         JOptionPane.showMessageDialog(
          getAppletParentFrame(), msg , 
          s + title, type);
      } catch (RuntimeException re) {
         Debug.printTrace(re);
      }
   }
   
   
   
   public Frame getAppletParentFrame() {
     Frame frame = null;
     Component parent;
     parent = context.getParent();
     // Walks up from the applet to the first enclosing Frame; returns null when there is none.
     while (parent!=null &&!(parent instanceof Frame)) {
       parent = parent.getParent();
      }
     if(parent!=null){
       frame = (Frame)parent;
     }
    
     return frame;
   }
   
   public SecureSANLogin getLogin() {
      return this.ssLogin;
   } 
   
   // Enables or disables every tab except the firmware upgrade tab (type 2)
   public void setSoftUpgradeExclusive(boolean b) {
      DocPanel p = null;
      int type = -1;
      int tcnt = tabPane.getTabCount();
      try {
        for(int i=0; i<tcnt; i++) {
           p = getPanelAt(i);
           type = p.getType();
           if (type != 2) {
              tabPane.setEnabledAt(i, !b); 
           }
         } 
      } catch (Exception e) {
        Debug.print("Exception in setSoftUpgradeExclusive: " + e.getMessage());
      }
   }
   
   public void finish() {
      
      // The firmware progress monitor is stopped before the close is logged.
      if (fup != null) fup.stopProgressMonitor();
      showLog("[Switch Administration closed]: " + getDateTime(dateFormat));
      // The shared log is cleared only when the login session is no longer valid, so a new panel
      // in a valid session keeps the earlier messages.
      if (!SecureSANManager.getInstance().isSessionValid()) {
            pane.setText("");
      }

   }
   
   
   private void checkSoftUpgradeRunning() {

      DocPanel panel = null;
      int type = -1;
      int tcnt = tabPane.getTabCount();
      try {
        for(int i=0; i<tcnt; i++) {
           // Selects the firmware upgrade tab when an upgrade is already running, so the user
           // returns to it when the panel opens.
           panel = getPanelAt(i);
           type = panel.getType();
           // type 2 is the firmware upgrade panel
           if (type == 2) {
              // The cast relies on a type 2 panel being a FirmwareUpgradePanel; this local hides
              // the fup field.
              FirmwareUpgradePanel fup = (FirmwareUpgradePanel)panel;
              if (fup.isSoftUpgradeRunning()) {
                 tabPane.setSelectedIndex(i);
              }
           }
         } 
      } catch (Exception e) {
        Debug.print("Exception in checkSoftUpgradeRunning: " + e.getMessage());
      }
   
   }
     
   public void setSwitchState(boolean b) { 
      switchState = b;
   }
   
   public boolean isSwitchEnabled() {
      return (switchState);
   }  
   
   public boolean enableAll(boolean b) {
      if (tabPane == null) {
         return false;
      }
      int tpIndex = tabPane.getSelectedIndex();
      // Covers the selected tab's component tree and then every tab title; because of the
      // short-circuit, a failure in the first call leaves the tabs unchanged.
      if (enableAll(b, tabPane.getComponentAt(tpIndex)) && enableAllTabs(b)) {
        return true;
      }
      return false;
   }
   
   public boolean enableAll(boolean b, Component c) {
      try {
         // Recurses only into children that are Containers; since every Swing component is one,
         // all Swing children are reached, while plain AWT leaf components inside are not changed.
         if (c instanceof Container) {
            Container ct = (Container) c;
            Component[] members = ct.getComponents();
            for (int i=0; i<members.length; i++) {
               if (members[i] instanceof Container) {
                  enableAll(b, (Component) members[i]);
               }
            }
        }
        // The parent is changed after its children; a null component throws here and gives false.
        c.setEnabled(b);
     } catch (Exception e){
        Debug.printTrace(e);
        return false;
     }
     return true;
  } 
  
  public boolean enableAllTabs(boolean b) {
      if (tabPane == null) {
         return false;
      } 
      int type = -1;
      int tcnt = tabPane.getTabCount();
      try {
        for(int i=0; i<tcnt; i++) {
           tabPane.setEnabledAt(i, b); 
         } 
      } catch (Exception e) {
        Debug.printTrace(e);
        return false;
      }
      return true;
   }     
   
   /**
    * Uses the applet's current glass pane, not the glassPane field, and requires it to be a
    * GlassPane.
    */
   public void enableGlassPane(boolean b) {
      ((GlassPane)context.getGlassPane()).setVisible(0, b);
   }

   public void setPlatform(HardwareCapWrapper hw) {
      platform = hw;
   }
   
   public HardwareCapWrapper getPlatform() {
      // Requires setPlatform to have been called, since the platform is printed before it is
      // returned.
      Debug.print("Platform: " + platform.toString());
      return platform;
   }
   
   public boolean hasCP() {
      // Without a platform set this reports no CP.
      if (platform != null) {
         Debug.print("Platform: " + platform.toString());
         return platform.isChassisBased();
      }
      return false;
   }  
   
   public void setFmsMode(boolean b) {
      fmsMode = b;
   }
   
   public boolean getFmsMode() {
       return fmsMode;
   }
   
   public void setSwitchInfo() { 
     // When the first tab is selected it returns without reloading; otherwise the first tab's
     // panel reloads its content.
     if (tabPane.getSelectedIndex() == 0) {
         return;
      } 
     
      DocPanel ssp = (DocPanel) tabPane.getComponentAt(0);
      if (ssp != null)  {
        ssp.showContent();
      }  
   }
   
   /* setters and getters of HTTPS Implementation */ 
   public boolean isSecuredFabric(){
    return securedFabric;
   }
   
   public boolean isPrimaryFCS(){
    return primaryFCS;
   }
   
   public boolean isHttpsSupported() {
    return httpsSupport;
   }
   
   public void setHttpsSupported(boolean h) {
    httpsSupport = h;
   }
   public void setSecuredFabric(boolean s) {
    securedFabric = s;
   }
   public void setPrimaryFCS(boolean p){
    primaryFCS = p;
   }
   public String getCurrentProtocol() {
    // Starts as "HTTP" until setCurrentProtocol changes it.
    return currentProtocol;
   }
    
   public void setCurrentProtocol(String s) {
    currentProtocol =s;
   } 
   class NewJSplitPane extends JSplitPane{
      public NewJSplitPane(){
         super();
      }
      public void setUI(SplitPaneUI ui) {
           // Whatever UI is passed in, a basic split pane UI is installed when it differs from the
           // current one, so the divider keeps the basic look under any look and feel.
           if (this.ui != ui) {
              super.setUI(BasicSplitPaneUI.createUI(this));
              revalidate();
           }
      }
   }
    private class TabIcon implements Icon
    {
       private int width, height;
       public TabIcon(int w, int h)
       {
          width = w;
          height = h;         
       }
       
       public void paintIcon(Component c, Graphics g, int x, int y)
       {
          // Draws nothing but fills its area with the surface background, so the tab gets only
          // empty space.
          g.clearRect(x, y, width-1, height-1);
       }
       public int getIconWidth() {return width;}
       public int getIconHeight() {return height;}
    }
    private class SwitchIcon implements Icon
    {
       private int width, height;
       private Color color;
       public SwitchIcon(int w, int h, Color c)
       {
          width = w;
          height = h;   
          color = c;      
       }
          
       public void paintIcon(Component c, Graphics g, int x, int y)
       {
          // Paints a filled rectangle in the given colour, one pixel smaller than the icon size in
          // each direction.
          g.setColor(color);
          g.drawRect(x, y, width-1, height-1);
          g.fillRect(x, y, width-1, height-1);
       }
       public int getIconWidth() {return width;}
       public int getIconHeight() {return height;}
    }  

}
