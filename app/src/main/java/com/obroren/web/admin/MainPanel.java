/*
 * Builds the switch administration screen inside an applet. It has a header showing switch name,
 * domain ID, WWN and switch time, and a vertical split pane with a tabbed set of DocPanel feature
 * panels above a read-only message log, plus a status bar below. The constructor fetches the
 * Switch from AdvSwitchFactory, reads the launch parameters, builds the tabs, wraps each DocPanel
 * tab in an access renderer kept in r_dpMap, then shows the first enabled tab, selects the launch
 * tab and starts a polling timer. Tab panels call back through the context methods here to log
 * messages, show dialogs, read applet parameters, keep session attributes and add, remove, enable
 * or disable tabs. Switch time reaches the header through a SwitchTimeInfoHandler listener
 * registered before anything else is built.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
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
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Serves as the context the tab panels call back into. It also receives tab selection changes
 * (ChangeListener), clock ticks (ActionListener) and switch time updates.
 */
public class MainPanel extends JPanel implements ActionListener,ChangeListener,
      SwitchAdminContextIf, SwitchAdminConstantsIf, SwitchTimeInfoListener {

   /**
    * The first three header labels are rewritten by setSwitchName, setWorldWideName and
    * setDomainID; swIcon is the status bar indicator toggled by setSwitchIsAlive.
    */
   private JLabel swName,wwName,domainId,  swIcon ;
   private StatusBar statusBar;
   /**
    * Replaced by the header label built in getNorthPanel. The task queued by
    * updateSwitchTimeDisplay reads this field when it runs, so it writes to whichever label is
    * current at that moment.
    */
   private JLabel dateTime = new JLabel();
   /**
    * Session attributes for the panels, created on the first setAttribute; getAttribute returns
    * null for every key until then.
    */
   private HashMap session;
   private JApplet context ;
   private SecureSANLogin ssLogin;
   private JPopupMenu popup;
   /**
    * Static, so every MainPanel shares one log pane: getMessagePanel creates it only when it is
    * still null, and its text is kept until finish clears it.
    */
   private  static JTextPane pane;
   JTabbedPane tabPane;
   /**
    * Index of the tab that was showing before the latest selection change. stateChanged hands it
    * to that panel's verifyStateChange and stores the index returned, and addLog takes the panel
    * name from it.
    */
   private int oldIndex;
   /**
    * Fires actionPerformed at the interval read from the properties in showInitialContent.
    */
   Timer clock;
   private SwitchAdminDocFactory df;
   private LicenseAdministrationPanel lap;
   private FirmwareUpgradePanel fup;
   private ArrayList lf;
   NewJSplitPane jsp;
   boolean mainWinResized=false;
   private String switchNameString ="";
   private HardwareCapWrapper platform;
   /**
    * activeCP stays -1 until getDynamicData reads an active index of "0" or "1".
    */
   private long switchUpTime =0;
   private int activeCP =-1;
   private boolean switchState = true;
   private boolean agModeState = false;
   /**
    * Set by getDynamicData: true when the request fails or returns no rows, false when a row
    * arrives.
    */
   private boolean noConnection = false;
   private boolean fmsMode = false;
   /**
    * Resolved against the applet's document base when close() navigates away.
    */
   private final String closeURL = "closewin.html";
   /**
    * Passed to getDateTime on each call; the text shown comes from switchTime.
    */
   private final String dateFormat = "EEE MMM d  yyyy, h:mm a zzz";
   private boolean primaryFCS = false;
   private boolean securedFabric = false;
   private boolean httpsSupport = false;
   private String currentProtocol = "HTTP";

   /* Slot/Port parameters */
   private String tab ="";
   /**
    * Launch slot and port from the applet parameters. getTabSlotPortInfo sets slotNum to -1 when
    * the slot is rejected and resets portNum to 0 when the port is out of range.
    */
   private int slotNum =0;
   private int portNum =0;

   private AdvSwitchFactory m_switchFacory = null;
   private Switch switchObj = null;

   /**
    * Maps each DocPanel tab component to its access renderer. enableAllTabs and
    * setSoftUpgradeExclusive look renderers up here to re-render, and removeLicensedFeature uses
    * it to deactivate one.
    */
   private Map r_dpMap = new HashMap();
   /**
    * Index of the first enabled tab, found in showInitialContent and used by setSelectedTab when
    * the launch tab name is not present; -1 when no tab is enabled.
    */
   private int defaultSelectedTabIdx = 0;

   private static String[] TAB_INDEX =
         {"Switch","Network","Firmware","SNMP", "License", "User","Configure",
          "Routing","Extended Fabric","AAA Service", "Trace","FICON CUP","Trunking"};
   /**
    * Tab titles that getTabSlotPortInfo assigns when the launch task asks for distribution, ACL or
    * IPSec data; the sub-tab strings go to the ACL and IPSec panel constructors.
    */
   private final String DISTRIBUTION_TAB = "Distribution";
   private final String ACL_TAB = "ACL";
   private String aclSubTab ="";
   private String IPSEC_TAB ="IPSec Policies";
   private String ipPolicySubTab ="";

   /**
    * Seeded from the handler singleton at construction and overwritten by each
    * switchTimeInfoChanged call.
    */
   private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    public JApplet getApplet(){
    	return context;
    }


   /**
    * Used by showException as the start of every dialog title.
    */
   public String getModuleName(){
	   return "Switch Admin";
   }

   /**
    * Creates new form
    */
   public MainPanel(JApplet ctx) {
	  // Registers for switch time updates before the header exists; updates arriving early land on
	  // the initial dateTime label.
	  init();
      setLayout(new BorderLayout());
      context= ctx;
      // The factory is a singleton, so the codebase is set only when no earlier caller has set
      // one.
      m_switchFacory = AdvSwitchFactory.getInstance();
      if (m_switchFacory.getCodeBase() == null) {
    	  m_switchFacory.setCodeBase(context.getCodeBase());
      }
      try {
      	// If the switch cannot be fetched, a dialog is shown and the constructor returns, so no
      	// header, tabs, log, status bar or timer are created.
      	switchObj = m_switchFacory.getSwitch(true);
      } catch (Exception e) {
    	   JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(),
    	    			   e.getMessage() + 
    	    			   "Switch Not Reachable", "Error", JOptionPane.ERROR_MESSAGE);
  	     
    	   return;
      }
      
      statusBar = getStatusBar();
      // When the switch reports errors, the status bar lists them; an empty or null collection
      // falls back to GUIServices to check and set the status.
      boolean hasErrors = switchObj.hasError();
      if (hasErrors) {
          Collection errors = switchObj.getAllErrors();           
          if (errors != null && errors.size() > 0) {
              statusBar.setStatusBar(errors);
          } else {
              GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
          }
      }
      // The doc factory must exist before getCenterPanel, because getTabPanel reads the standard
      // features from it.
      df = (SwitchAdminDocFactory)SwitchAdminDocFactory.getInstance(this, true);
      // Runs before the tabs are built: getTabPanel passes aclSubTab to the ACL panel, and
      // setSelectedTab later looks up the tab name stored here.
      getTabSlotPortInfo();//Slot/Port Parameter Support.
      add(getNorthPanel(), BorderLayout.NORTH);
      add(getCenterPanel());
      add(statusBar, BorderLayout.SOUTH);

      /* Admin Framework */
      Component tabs[] = tabPane.getComponents();
      // Starts a fresh map, dropping the entries getTabPanel stored for ACL and Distribution. The
      // loop below creates a renderer for every DocPanel tab, those two included, and calls
      // beforeActive on each.
      r_dpMap = new HashMap();
      for (int i = 0; i < tabs.length; i++) {
    		if (tabs[i] instanceof DocPanel) {
    			DocPanel dp = (DocPanel)tabs[i];
    			UIContextRenderer r_dp = createDocPanelRenderer(dp);
    			r_dpMap.put(dp, r_dp);
    			r_dp.beforeActive();
    		}
      }
      // Shows the first enabled tab's content, starts the clock, activates licensed features and
      // applies the launch tab selection.
      showInitialContent();
      addComponentListener(new ComponentAdapter() {
         public void componentResized(ComponentEvent e) {
            // On every resize the divider is put back at 75% of the height, and resize weight 0
            // gives all extra space to the message log side.
            jsp.setDividerLocation(.75);
            jsp.setResizeWeight(0);
         }
      });
      // Uses whatever agModeState holds at this point; it is false unless setAGModeState was
      // called during the steps above.
      updateTabPaneForAGMode(agModeState);
   }

	public void init() {
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}
   
   public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
   	// Only the formatted string is kept; getDateTime returns it from now on.
   	this.switchTime = switchTime;
   	updateSwitchTimeDisplay(switchTime);  	
   }

   public void updateSwitchTimeDisplay(String time) {
   	// Final copy so the anonymous Runnable can capture it.
   	final String sTime = time;
   	Runnable t = new Runnable() {
   		public void run() {
   			dateTime.setText(sTime);
   		}
   	};
   	
   	// The listener may be called off the event dispatch thread, so the label change is queued onto
   	// it.
   	SwingUtilities.invokeLater(t);
   }

   /**************************************************
    *       Creates North panel consisting of Switch
    *       information and date updated.
    **************************************************
    */
   private JPanel getNorthPanel() {
      JPanel np = new JPanel(new BorderLayout());
      np.setBorder(new EtchedBorder());


      Box.createHorizontalBox();

      // All four header labels use an 11-point plain Dialog font.
      swName = new JLabel("SwitchName:",JLabel.LEFT);
      swName.setToolTipText("Current Switch Name");
      swName.setFont(new Font("Dialog",Font.PLAIN, 11));

      domainId = new JLabel("    DomainID:",JLabel.LEFT);
      domainId.setToolTipText("Switch Domain Identifier");
      domainId.setFont(new Font("Dialog",Font.PLAIN, 11));

      wwName = new JLabel("    WWN:",JLabel.LEFT);
      wwName.setToolTipText("World wide name for the switch.");
      wwName.setFont(new Font("Dialog",Font.PLAIN, 11));

      // Starts with the stored switch time string.
      dateTime = new JLabel(getDateTime(dateFormat),JLabel.RIGHT);
      dateTime.setFont(new Font("Dialog",Font.PLAIN, 11));

      JPanel p0 = new JPanel(new FlowLayout(FlowLayout.CENTER));
      p0.add(domainId);
      p0.add(wwName);


      // Name sits at the left, domain ID and WWN centered, date and time at the right.
      np.add(swName,BorderLayout.WEST);
      np.add(p0);
      np.add(dateTime,BorderLayout.EAST);

      return np;
   }
   /**************************************************
    *       Creates a JPanel to hold a tabbed
    *       Pane consisting of different Switch Panels.
    **************************************************
    */
   private JPanel getCenterPanel() {
      // The true argument makes the panel double-buffered.
      JPanel cp = new JPanel(new BorderLayout(),true);
      jsp = new NewJSplitPane();
      jsp.setToolTipText("Drag divider to resize display window");
      jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // Tabs above, message log below; one-touch arrows let either side be collapsed.
      jsp.setTopComponent(getTabPanel());
      jsp.setBottomComponent(getMessagePanel());
      jsp.setDividerSize(8);
      jsp.setOneTouchExpandable(true);
      jsp.setContinuousLayout(true);
      cp.add(jsp);

      ((JComponent)jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
      });
      return cp;
   }

   /**
    * JSplitPane that always uses a BasicSplitPaneUI. Whenever a UI different from the current one
    * is offered, including the look-and-feel UI set during construction, a new BasicSplitPaneUI is
    * installed in its place.
    */
   class NewJSplitPane extends JSplitPane{
      public NewJSplitPane(){
         super();
      }

      public void setUI(SplitPaneUI ui){
         if (this.ui != ui){
            // ui is the protected JComponent field holding the installed delegate; the argument
            // itself is never installed.
            super.setUI(BasicSplitPaneUI.createUI(this));
            revalidate();
         }
      }
   }

   /******************************************************
    * Create Status Bar for display application status
    */
   private StatusBar getStatusBar() {
      // Clearing the singleton first gives each MainPanel its own status bar instance.
      StatusBar.clearInstance();
      statusBar = StatusBar.getInstance();
      // Both icons are loaded relative to this class; swIcon shows the disabled image when
      // setSwitchIsAlive(false) disables it.
      ImageIcon enableIcon = new ImageIcon(Toolkit.getDefaultToolkit()
          .getImage(MainPanel.class.getResource("images/tool_enable_16.gif")));
      ImageIcon disableIcon = new ImageIcon(Toolkit.getDefaultToolkit()
          .getImage(MainPanel.class.getResource("images/tool_disable_16.gif")));
      swIcon = new JLabel();
      swIcon.setIcon(enableIcon);
      swIcon.setDisabledIcon(disableIcon);
      statusBar.addRightComponent(swIcon);
      return statusBar;
   }
   private void showInitialContent(){
      // Reset to 0 even if a later tab turns out to be the first enabled one.
      oldIndex =0;
      if (tabPane != null){

         // Scans tabs in order and keeps the first enabled one. Example: tabs 0 and 1 disabled,
         // tab 2 enabled gives 2.
         defaultSelectedTabIdx = -1;
         Component tabs[] = tabPane.getComponents();
         for (int i = 0; i < tabs.length; i++) {
        	 if (tabPane.isEnabledAt(i)) {
           		defaultSelectedTabIdx = i;
        		break;
        	 }
         }
         if (defaultSelectedTabIdx == -1) {
        	 // A String argument makes showException show an information dialog. Returning here
        	 // also skips the clock, licensing and tab selection below.
        	 showException("There is no tab enabled.");
        	 return;
         }
         DocPanel dp = (DocPanel)tabPane.getComponent(defaultSelectedTabIdx);
         // showContent runs on this thread, so the fetching message stays in the status bar until
         // it returns, then is replaced by the panel's tip.
         setQuickHelp("Fetching switch data ...");
         dp.showContent();
         setQuickHelp(dp.getTip());
      }
      /**
       * Getting interval for the date/time polling timer.
       */
      WTProperties.init(getCodeBase());
      clock = new Timer(WTProperties.getPropInt("SwitchAdmin.DatetimePolling.Interval",
                           60000),this);
      clock.start();

      // Runs before setSelectedTab and checkSoftUpgradeRunning, so both see the tab set as it
      // stands after licensing.
      activateLicensedFeatures();
      setSelectedTab();
      showLog("[Switch Administration opened]: " + getDateTime(dateFormat));
      
      // Runs last, so a soft upgrade in progress overrides the launch tab and puts the firmware
      // tab in front.
      checkSoftUpgradeRunning();
      
   }

   private JScrollPane getTabPanel(){
      int tabExists = 0;
      tabPane = new JTabbedPane();
      ArrayList fl = df.getStandardFeatures();
      for(Iterator sf = fl.iterator();sf.hasNext();){
         DocPanel p =(DocPanel)sf.next();
         //do not add blade tab if the chassis has no slots
         if(!switchObj.isSlotPresentOnChassis() && p.getDisplayName().equals("Blade")){
            continue;
         }
         // Tabs are keyed by display name; a feature whose name already has a tab is not added
         // again.
         tabExists = tabPane.indexOfTab(p.getDisplayName());
         if(tabExists < 0){
            Debug.print("Adding feature [" + p.getDisplayName() + "]: ");
            tabPane.addTab(p.getDisplayName(),null,p,p.getTip());
         }
         // The license and firmware panels are remembered even when their tab was skipped as a
         // duplicate name.
         if(p instanceof LicenseAdministrationPanel){
            lap = (LicenseAdministrationPanel)p;
         }else if(p instanceof FirmwareUpgradePanel){
            fup =(FirmwareUpgradePanel)p;
         }
      }

      // ACL and Distribution tabs exist only on a fabric that is not secured. Their renderers are
      // stored and activated here, before the constructor rebuilds the map.
      if( !switchObj.isSecuredFabric() ) {
	      ACLAdminPanel acltab = new ACLAdminPanel(aclSubTab, this);
	      acltab.setContext(this);
	      tabPane.addTab(ACL_TAB, null, acltab, "ACL Administration");
	      UIContextRenderer r_dp = createDocPanelRenderer(acltab);
	      r_dpMap.put(acltab, r_dp);
	      r_dp.beforeActive();

	      DistributionAdminPanel disttab = new DistributionAdminPanel();
	      disttab.setContext(this);
	      tabPane.addTab(DISTRIBUTION_TAB, null, disttab, "Distribution Administration");
	      UIContextRenderer r_dip = createDocPanelRenderer(disttab);
	      r_dpMap.put(disttab, r_dip);
	      r_dip.beforeActive();
      }

      // The IP filter (type 20) and authentication policy (type 21) tabs.
      IPFilterAdminPanel iptab = new IPFilterAdminPanel(this);
      // The IP filter and authentication policy tabs are added on every switch.
      iptab.setContext(this);
      tabPane.addTab(iptab.getDisplayName(), null, iptab, iptab.getTip());
      AuthPolicyPanel authtab = new AuthPolicyPanel(this);
      authtab.setContext(this);
      tabPane.addTab(authtab.getDisplayName(), null, authtab, authtab.getTip());

      // The CEE tab (CEEPanel, built with this panel) on a switch with FCoE/CEE ports, the switches
      // on which the port administration shows its CEE tabs.
      if (switchObj.isFCoEEnabled()) {
         CEEPanel ceetab = new CEEPanel(this);
         ceetab.setContext(this);
         tabPane.addTab(ceetab.getDisplayName(), null, ceetab, ceetab.getTip());
      }

      // Registered after every addTab above, so building the pane does not run stateChanged.
      tabPane.addChangeListener(this);
      tabPane.setMinimumSize(new Dimension(300,200));
      tabPane.setPreferredSize(new Dimension(500,400));
      // A 1x20 icon that only clears its area. It acts as a spacer on tab 1, which always exists
      // because the IP filter and authentication tabs are added unconditionally.
      TabIcon tIcon = new TabIcon(1,20);
      tabPane.setIconAt(1, tIcon);
      return new JScrollPane(tabPane);
   }

   public void setSelectedTab(){
      Debug.print("getSelectedTab()=" + getSelectedTab());
      if(tabPane != null){
         // indexOfTab returns -1 for an unknown title. Example: launch tab "ACL" on a secured
         // fabric has no tab, so the first enabled tab is selected instead; a change of selection
         // fires stateChanged.
         int tabExists = tabPane.indexOfTab(getSelectedTab());
         Debug.print("selected tab=:"+ tabExists);
         if( tabExists >= 0 && tabExists < tabPane.getTabCount() ){
            tabPane.setSelectedIndex(tabExists);
         }else{
            tabPane.setSelectedIndex(defaultSelectedTabIdx);
         }
      }
   }
   public void activateLicensedFeatures(){
      setQuickHelp("Retrieving licensed features ...");
      // Without a license panel only the two status messages appear. Otherwise the license data is
      // read from the switch before features are activated.
      if(lap != null){
         lap.setDocFromServer();
         lap.activateLicensedFeatures();
      }
      setQuickHelp("");
   }
   private JScrollPane getMessagePanel(){
      JPanel mp = new JPanel(new BorderLayout());
      mp.setBorder(new EtchedBorder());
      // The shared pane is created once and is only re-parented into each new message panel.
      if(pane == null){
         pane = new JTextPane();
         pane.setToolTipText("Displays action performed on the Switch");
         pane.setEditable(false);
      }
      mp.add(pane);
      JScrollPane jsp = new JScrollPane(mp);
      // Alt plus keypad '+' on the log pane enables the trace popup through menuKey.
      pane.addKeyListener(new menuKey());
      return jsp;
   }
   private  void createPopup(){
      popup = new JPopupMenu();
      // The check box starts from the current Debug.debug flag and sets it whenever toggled; Alt+T
      // is its accelerator.
      final JMenuItem m1 = new JCheckBoxMenuItem("Show Trace",Debug.debug);
      m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,ActionEvent.ALT_MASK));
      popup.add(m1);
      m1.addActionListener(new ActionListener(){
                  public void actionPerformed(ActionEvent ae) {
                     Debug.setDebug(((JCheckBoxMenuItem)ae.getSource()).isSelected());
                  }
                });
   }


   /**
    * The first Alt plus keypad '+' press creates the popup and attaches the mouse listener. Later
    * presses do nothing because popup is then non-null, so the listener is attached only once per
    * MainPanel.
    */
   class menuKey extends KeyAdapter{
      public void keyPressed(KeyEvent ke){
         if(ke.isAltDown() && ke.getKeyCode() == KeyEvent.VK_ADD ){
            if(popup == null){
               createPopup();
               pane.addMouseListener(new PopupListener());
               System.out.println("Trace show activated...");
            }
         }
      }
   }

   /**
    * Checks both press and release because platforms differ on which mouse event is the popup
    * trigger.
    */
   class PopupListener extends MouseAdapter {
     public void mousePressed(MouseEvent e) {
       maybeShowPopup(e);
     }

     public void mouseReleased(MouseEvent e) {
       maybeShowPopup(e);
     }

     private void maybeShowPopup(MouseEvent e) {
       if (e.isPopupTrigger() && popup != null) {
         popup.show(e.getComponent(), e.getX(), e.getY());
       }
     }
   }
    /**
     * Returns the switch time last received from SwitchTimeInfoHandler; the format argument does
     * not change the result.
     */
    public String getDateTime(String format){
        return switchTime;
    }

    /**
     * Requests DynamicData.html from the codebase through SecureRequest and parses the reply into
     * a sequence of maps, keeping only the last one. Any exception, including a missing
     * blActiveCpIndex key reaching equals on null, is caught and marks noConnection.
     */
    public void getDynamicData(){
	URL urlContext = getCodeBase();
	HashMap h = null;
	try {
            SecureRequest request = new SecureRequest("DynamicData.html", null);
            Response response = request.send(urlContext);
            Iterator result = SwitchUtil.parseInputStream(response.getData());
            while(result != null && result.hasNext()){
                h = (HashMap)result.next();
            }
	    if(h != null){
                noConnection = false;

                String cp = (String)h.get("blActiveCpIndex");
		// Only "0" or "1" change activeCP; any other value leaves the previous index.
		if(cp.equals("0") || cp.equals("1")){
		    activeCP = Integer.parseInt(cp);
                }
		Debug.print("Switch Time: " + switchTime + " Switch Up Time: " + switchUpTime + "s");
		Debug.print("Active CP: " + activeCP);
	    }
	    else{
		noConnection = true;
            }
	}catch (Exception e) {
	    noConnection = true;
	    Debug.printTrace(e);
        }
    }

    public boolean getNoConnection(){
        return noConnection;
    }

    /**
     * Returns null when the tab pane is not built or the index is negative or above the tab count.
     */
    private DocPanel getPanelAt(int index){
        DocPanel p = null;
        int tabCount =0;
        if(tabPane != null){
         tabCount = tabPane.getTabCount();
         if(index >= 0 && index <= tabCount){
            p = (DocPanel)tabPane.getComponentAt(index);
         }
      }
      return p;
    }
    /**
     * Each clock tick reads the stored switch time; the header label itself is refreshed by
     * switchTimeInfoChanged.
     */
    public void actionPerformed(ActionEvent e){
       getDateTime(dateFormat);
    }

    public void stateChanged(ChangeEvent ce){
       // set to wait cursor while layout is refreshing
       Cursor preCursor = tabPane.getCursor();
       tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
       setCursor(new Cursor(Cursor.WAIT_CURSOR));
       // The old tab may have been removed since the last change. Example: five tabs remain and
       // oldIndex is 5, so it resets to 0 and no panel is asked.
       if(oldIndex >= tabPane.getTabCount()){
         oldIndex =0;
         tabPane.setCursor(preCursor);
         setCursor(preCursor);
         return;
       }
       DocPanel p = getPanelAt(oldIndex);
       if(p != null){
         // The panel that was showing decides through verifyStateChange which index counts as
         // current, and that index becomes the new oldIndex.
         oldIndex = p.verifyStateChange(tabPane,oldIndex);
       }
       tabPane.setCursor(preCursor);
       setCursor(preCursor);
    }
    /**
     * Appends transaction to log.
     */
    public void addLog(String msg){
       StringBuffer sb = new StringBuffer();
       // Takes the panel name from the tab at oldIndex, which stateChanged keeps up to date.
       // Example entry: a blank line, "Changes to [SNMP] Panel at: <switch time>", then the
       // message, in black italics.
       String tab = getPanelAt(oldIndex).getDisplayName();
       sb.append("\n");
       sb.append("Changes to [" + tab +"] Panel at: ");
       sb.append( getDateTime(dateFormat) + "\n");
       sb.append( msg + "\n");
       SimpleAttributeSet attrs = new SimpleAttributeSet();
       StyleConstants.setForeground(attrs, Color.black);
       StyleConstants.setItalic(attrs,true);
       showMsg(sb.toString(),attrs);
    }
    public void showLog(String msg){
       SimpleAttributeSet attrs = new SimpleAttributeSet();
       showMsg(msg,attrs);
    }
    public void showError(String msg){
       SimpleAttributeSet attrs = new SimpleAttributeSet();
       showMsg("[Error]: " + msg,attrs);
    }

    public void showWarning(String msg){
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        showMsg("[Warning]: "+msg, attrs);

    }
    /** Logs an error of the tabs that read through the data model (the authentication policy tabs). */
    public void handleError(Exception e){
       // Logs only the exception message to the message pane; no dialog is shown.
       showError(e.getMessage());
    }
    /** Shows the errors a data model object collected while it was read in the status bar. */
    public void scanErrorsInDataModel(com.obroren.dm.DomainObject obj){
       // Nothing happens for a null object or one without errors.
       if(obj != null && obj.hasError()){
          statusBar.setStatusBar(obj.getAllErrors());
       }
    }
    /** The wait cursor while a tab reads in the background. */
    public void showProgressBar(boolean show){
       if(show) setWaitCursor(); else setNormalCursor();
    }
    public void showResponse(String msg){
	// Responses reach the log only while trace output is on.
	if(!Debug.debug)
	    return;

        SimpleAttributeSet attrs = new SimpleAttributeSet();
        showMsg(msg, attrs);
    }
    public void showMsg(String msg, AttributeSet attrs){
       try{
          Document doc = pane.getDocument();
          // Null, empty or all-whitespace messages are ignored. Every other message gets a
          // trailing newline.
          if(msg != null && !msg.trim().equals("")){
             msg = msg + "\n";
             doc.insertString(doc.getLength(), msg,attrs);
             int len = doc.getLength();
             // Puts the caret two characters before the end to scroll to the last line. Example:
             // length 40 after insert puts the caret at 38.
             if(len >=2){
                pane.setCaretPosition(len - 2);
             }
          }
       }catch(Exception exe){
       }
   }

   public void setQuickHelp(String msg){
       statusBar.displayMessage(msg);
   }

   public void setQuickHelp(JComponent c){
         // Shows the component's tooltip text in the status bar.
         statusBar.displayMessage(c.getToolTipText());
   }

   public void setSwitchIsAlive(boolean isAlive){
      swIcon.setEnabled(isAlive);
      if(isAlive){
         swIcon.setToolTipText("Switch is Enabled");
      }else{
         swIcon.setToolTipText("Switch is Disabled");
      }
   }
   public void setSwitchName(String name){
       swName.setText("SwitchName: " + name);
       // The plain name is cached for dialog titles built by showException and showErrorMsg.
       switchNameString = name;
   }
   public String getSwitchName(){
      return switchNameString;
   }

   public void setWorldWideName(String wwn){
       wwName.setText("   WWN: " + wwn);
   }
   public void setDomainID(String id){
       domainId.setText("  DomainID: " + id);
   }
   public int getSwitchType(){
         // Read from the session attribute "switchType"; -1 when it was never set.
         Integer type = (Integer)getAttribute("switchType");
         return type!=null? type.intValue(): -1;
   }
   public void setSwitchType(int type){
         setAttribute("switchType",Integer.valueOf(type+""));
   }

   public void close(){
      URL url = null;
      try{
         // Navigates the browser to closewin.html beside the applet page; failures go through
         // showException.
         url = new URL(context.getDocumentBase(), closeURL);
         context.getAppletContext().showDocument(url);
      }catch(Exception e){
         showException(e);
      }
   }

   public URL getDocumentBase(){
      return context.getDocumentBase();
   }

   public URL getCodeBase(){
      return context.getCodeBase();
   }

   public String getEncodedPassword(){
      String token = "";

      try {
            // Returns the applet's "token" parameter, which is null when absent; the empty string
            // remains only if getParameter throws.
            token = context.getParameter("token");
      }catch(Exception e){
            Debug.print("Exception in getEncodedPassword method: " + e.getMessage());
      }
      return token;
   }
   public boolean hasPostPrivilege(){
      boolean access = false;
      String accessType = "";

      try{
         accessType = context.getParameter("accesstype");
         // Only "rw", ignoring case and surrounding spaces, grants write access. "r", any other
         // value or a missing parameter all give false.
         if(accessType != null && accessType.trim().equalsIgnoreCase("r"))
            access = false;
         else if(accessType != null && accessType.trim().equalsIgnoreCase("rw"))
            access = true;
      }catch(Exception e){
          Debug.print("Exception in hasPostPrivilege method: " + e.getMessage());
      }
      return access;
   }

   public boolean isSimulating(){
      boolean sim = false;
      String s ="";

      try{
         s = context.getParameter("simulation");
         if(s != null)
            sim = Boolean.valueOf(s).booleanValue();
      }catch(Exception e){
          Debug.print("Exception in isSimulation method: " + s + "\n" + e.getMessage());
      }
      return sim;
   }
   public String getSimulationContext(){
     String ctx = "";

      try{
         ctx = context.getParameter("simulationcontext");
      }catch(Exception e){
          Debug.print("Exception in getSimulationContext method: " + ctx + "\n" + e.getMessage());
      }
     return ctx;
   }
   public boolean getLoginUserInfo(){
	  String userName=null,userRole=null;
	  
      try{
    	  // Returns true when both lookups succeed; the values are only printed to the trace.
    	  userName = SecureSANManager.getInstance().getAuthenUser();
    	  userRole = SecureSANManager.getInstance().getAuthenRole();
          Debug.print("user name = " + userName);
          Debug.print("user role = " + userRole);
    	  return true;
      }catch(Exception e){
    	  Debug.print("Exception in getLoginUserInfo method: " + "\n" + "userName : " + userName
    			  + "  " + "userRole=" + userRole + "\n" + e.getMessage());
          return false;
      }
   }
   
   /**
    * This method is used to get user name for login.
    */
    public String getUserName(){
       return AccessController.getContext().getSessionContext().getUserName();
    }
    
    /**
     * This method is used to get user role for login.
     */
    public String getUserRole(){
    	return AccessController.getContext().getSessionContext().getUserRole().toString();
    }
     
   /* Slot/Port Param. Begin */
   public boolean getTabSlotPortInfo(){
      StringBuffer msg = new StringBuffer();
      try{
         tab = context.getParameter("tab");
    	 String task = context.getParameter("task");
    	 String taskParameters = context.getParameter("taskparameters");
    	 /* Adding the condition for distribution launch */
    	 if ("GetDistributionInfo".equalsIgnoreCase(task)) {
    		 tab = DISTRIBUTION_TAB;
    	 }
    	 /* Adding the condition for ACL launch */
    	 if ("GetACLInfo".equalsIgnoreCase(task)) {
    		 tab = ACL_TAB;
    		 if ("scc".equalsIgnoreCase(taskParameters))
    			 aclSubTab = "scc";
    		if ("dcc".equalsIgnoreCase(taskParameters))
    			 aclSubTab = "dcc";
    	 }
    	 /* Adding the condition for IPSec Policy launch */
    	 if ("GetIPSecInfo".equalsIgnoreCase(task)) {
    		 tab = IPSEC_TAB;
    		 if ("IKE".equalsIgnoreCase(taskParameters))
    			 ipPolicySubTab = "IKE";
    		if ("IPSec".equalsIgnoreCase(taskParameters))
    			 ipPolicySubTab = "IPSec";
    	 }    	 
    	 
         String portParam = context.getParameter("port");
         String slotParam = context.getParameter("slot");

         // Without a tab parameter or task, the Switch tab is requested.
         if(tab == null)
        	 tab = "Switch";
         // A non-numeric slot or port makes parseInt throw; the catch then returns false with the
         // values set so far.
         if(portParam != null)
            portNum = Integer.parseInt(portParam.trim());
         if(slotParam != null)
            slotNum = Integer.parseInt(slotParam.trim());

         Debug.print("tab = " + tab);
         Debug.print("slot = " + slotNum);
         Debug.print("port = " + portNum);

         if(switchObj.isChassisBased()){
            // On a chassis, slots 5 and 6, negative slots and slots above 10 are rejected with -1.
            // Example: slot=6 shows an error dialog and slotNum becomes -1.
            if( ((slotNum >10) || (slotNum < 0)) || (slotNum == 5 || slotNum ==6)) {
               msg.setLength(0);
               msg.append("Invalid Slot number [" + slotNum + "] is selected. Please select a valid a slot number 1 - 4 and 7 - 10.");
               showErrorMsg(msg.toString());
               slotNum = -1;
            }
         } else if (slotNum !=0 ){
            msg.setLength(0);
            msg.append("Non-Chassis Switches does not have slots.");
            JOptionPane.showMessageDialog(getAppletParentFrame(),msg,
                                   getSwitchName()+ " Switch Admin",
                                   JOptionPane.WARNING_MESSAGE);
            slotNum = -1;
         }
         // Ports outside 0..31 show an error and fall back to 0. Example: port=40 gives portNum 0.
         if(((portNum > 31) || (portNum < 0))) {
            msg.setLength(0);
            Debug.print("MAX_PORT=31MIN_PORT=0port=" + portNum);
            msg.append("Invalid Port number " +portNum + " is selected. ");
            showErrorMsg(msg.toString());
            portNum = 0;
         }
      }catch(Exception e){
          Debug.print("Exception in getTabSlotPortInfo method: " + "\n" + "tab : " + tab +
                      "  " + "slot=" + slotNum + "  " + "port=" + portNum + "\n" + e.getMessage());
          return false;
      }
      return true;
   }
   public void showErrorMsg(String msg) {
      JOptionPane.showMessageDialog(getAppletParentFrame(),msg,
                          getSwitchName()+ " Switch Admin",
                          JOptionPane.ERROR_MESSAGE);
   }
   public String getSelectedTab(){
      // The launch tab name, possibly replaced by a task mapping or the "Switch" default.
      return tab;
   }
   public int getSelectedSlot(){
      return slotNum;
   }
   public void setSelectedSlot(int s) {
      slotNum = s;
   }
   public int getSelectedPort(){
      return portNum;
   }
   /* Slot/Port Param. End */
   public void setWaitCursor() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }
   public void setNormalCursor() {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
   public void showDocument(URL url) {
      context.getAppletContext().showDocument(url);
   }
   public void showDocument(URL url,String target) {
      context.getAppletContext().showDocument(url,target);
   }

   public void addLicensedFeature(int docType) {
         int tabExists =-1;
         try{
            // In AG mode, and for types the doc factory does not report as licensed, no tab is
            // added.
            if(agModeState){
               return;
            }
            if(!df.isLicensedFeature(docType)){
               return;
            }

            DocPanel p = null;
            // IPSec policy panel
            if(docType == 19){
               // Type 19 gets a new panel carrying the IPSec sub-tab from the launch task; other
               // types come from the doc factory.
               p = new IPSecPolicyAdminPanel(this, ipPolicySubTab);
               p.setContext(this);
            }else
               p =df.getDocPanel(docType);
            tabExists = tabPane.indexOfTab(p.getDisplayName());
            Debug.print("Adding licensed feature [" + docType + "]: " + p.getDisplayName());
            // The tab and its renderer are added only when no tab has that title; beforeActive is
            // not called on this path.
            if(tabExists < 0){
               tabPane.addTab(p.getDisplayName(),null,p,p.getTip());
               UIContextRenderer r_dp = createDocPanelRenderer(p);
               r_dpMap.put(p, r_dp);
            }else{
               Debug.print("Feature ["+ p.getDisplayName() + "] already exists.");
            }
         }catch(Exception e){
           Debug.print("Exception in addLicensedFeature: " + e.getMessage());
         }
   }

   public void removeLicensedFeature(int docType){

         int tcnt = tabPane.getTabCount();
         try{
           int type =-1;
           // Only the first tab whose panel type matches is removed. Its renderer then gets
           // afterDeactive, and the loop stops before indexes shift.
           for(int i =0; i < tcnt; i++){
              type = getPanelAt(i).getType();
              if(type == docType){
                 Debug.print("Removing Licensed Feature [" + docType + "]: " + getPanelAt(i).getDisplayName());
                 DocPanel dp = getPanelAt(i);
                 tabPane.removeTabAt(i);
                 UIContextRenderer r = (UIContextRenderer)r_dpMap.get(dp);
                 r.afterDeactive();
                 return;
              }
           }
         }catch(Exception e){
           Debug.print("Exception in removeLicensedFeature: " + e.getMessage());
        }
   }

   public void setAttribute(Object key, Object value) {
      if(session == null){
         session = new HashMap();
      }
      session.put(key, value);
   }
   public Object getAttribute(Object key) {
         Object o =null;
         if (session !=null)
           o =session.get(key);
         return o;

   }
   /**
    * Maps the argument to a message and a severity (0 message, 1 warning, 2 error), then shows one
    * dialog titled with switch name, module name and severity.
    */
   public final void showException(Object e) {
      Object msg = null;
      String title = null;
      byte severity = 0;
	  int type = JOptionPane.ERROR_MESSAGE;
      String MODULE_STR = getModuleName();
      title = MODULE_STR ;

      if(e instanceof InterruptionException){
         // Interruptions are only traced, with no dialog.
         Debug.print("Operation is interrupted");
         return;
      } else if(e instanceof SwitchException ){
         msg = ((Exception)e).getMessage();
         // A SwitchException whose message is "QUIT" is dropped silently.
         if ("QUIT".equals(msg))
            return;
         severity = 2;
         // When this message matches, the whole panel and each tab's admin state are disabled
         // before the error dialog appears.
         if (((String)msg).indexOf("Webtools license is missing. Please close your application window.") != -1) {
            enableAll(false,this);
            for(int i=0;i<tabPane.getTabCount();i++){
               DocPanel dpanel=(DocPanel)tabPane.getComponentAt(i);
               dpanel.setSWAdminState(false);
            }
         }
      } else if(e instanceof DataConflictException){
         msg = ((Exception)e).getMessage();
         // These four exception types carry their own severity.
         severity = ((DataConflictException)e).getSeverity();
      } else if(e instanceof DataFormatException){
         msg = ((Exception)e).getMessage();
         severity = ((DataFormatException)e).getSeverity();
      } else if(e instanceof ChangesNotAppliedException){
         msg = ((Exception)e).getMessage();
         severity = ((ChangesNotAppliedException)e).getSeverity();
      } else if(e instanceof SwitchClientException){
         msg = ((Exception)e).getMessage();
         severity = ((SwitchClientException)e).getSeverity();
      } else if (e instanceof Throwable){
         ((Throwable)e).printStackTrace();
         msg = e.toString();
         severity = 2;
      } else if (e instanceof String){
         msg = e;
         severity = 0;
      } else {
         msg = (e==null? "Fatal: Null Pointer Exception" : e.toString());
         severity = 2;
      }
      // severity: 0 = message, 1 = warning, 2 = error
      switch (severity){
         case 0:
            type = JOptionPane.INFORMATION_MESSAGE;
            title = title + " Message ";
            break;
         case 1:
            type = JOptionPane.WARNING_MESSAGE;
            title = title + " Warning ";
            break;
         case 2:
            type = JOptionPane.ERROR_MESSAGE;
            title = title + " Error ";
            break;
      }
      try{
         String s = getSwitchName()+ ": ";
         JOptionPane.showMessageDialog(getAppletParentFrame(),msg,
                          s + title,
                          type);
      }catch(RuntimeException re){
         Debug.printTrace(re);
      }
   }

    public Frame getAppletParentFrame(){
         Frame frame = null;

         Component parent = context.getParent();

         // Walks up from the applet's parent to the nearest Frame; null when none exists, in which
         // case JOptionPane uses its default frame.
         while (parent != null) {
             if (parent instanceof Frame) {
                   break;
                   }
             parent = parent.getParent();
         }
         if (parent != null){
            frame = (Frame)parent;
         }
         return frame;
   }
   public SecureSANLogin getLogin(){
      return ssLogin;
   }

   public void setSoftUpgradeExclusive(boolean b) {
         int tcnt = tabPane.getTabCount();
         try{
           int type =-1;
           for(int i =0; i < tcnt; i++){
              // While b is true, every tab except the firmware type is disabled; false enables
              // them again.
              type = getPanelAt(i).getType();
              // 2 is the firmware (soft upgrade) panel type
              if(type != 2){

           	 	tabPane.setEnabledAt(i, !b);
           	 	Component c = tabPane.getComponent(i);
           	 	UIContextRenderer r = (UIContextRenderer) r_dpMap.get(c);
           	 	// Each disabled or re-enabled tab is re-rendered through its access renderer right
           	 	// after its enabled state is set.
           	 	if (r != null) r.render();           
              }
           }
         }catch(Exception e){
           Debug.print("Exception in setSoftUpgradeExclusive: " + e.getMessage());
         }
   }

   public void finish() {
          if (fup != null) {
	     fup.stopProgressMonitor();
          }
          showLog("[Switch Administration closed]: " + getDateTime(dateFormat));
          // The shared log is cleared only when the secure session has ended; otherwise its text
          // stays for the next MainPanel.
          if (!SecureSANManager.getInstance().isSessionValid())
               pane.setText("");

   }
   
   /**
    * Selects the firmware tab if a soft upgrade is running.
    */
   private void checkSoftUpgradeRunning() {
	   // Every type-2 tab is checked, and one whose soft upgrade is running becomes the selected
	   // tab. Exceptions are only traced.
	   int tcnt = tabPane.getTabCount();
       try{
    	   int type =-1;
    	   for(int i =0; i < tcnt; i++){
    		   DocPanel panel = getPanelAt(i);
    		   type = panel.getType();
    		   if(type == 2){
    			   FirmwareUpgradePanel fup = (FirmwareUpgradePanel) panel;
    			   if (fup.isSoftUpgradeRunning()) {
    				   tabPane.setSelectedIndex(i);
    			   }
    		   }
    	   }
       }catch(Exception e){
           Debug.print("Exception in checkSoftUpgradeRunning: " + e.getMessage());
       }
   }
   

   public void setSwitchState(boolean b){
      switchState = b;
   }

   public boolean isSwitchEnabled(){
      return switchState;
   }

   public void setAGModeState(boolean b){
      // Only records the flag; addLicensedFeature reads it, and tab removal happens in
      // updateTabPaneForAGMode during construction.
      agModeState = b;
   }
   public boolean isAGModeEnabled(){
      return agModeState;
   }

   /**
    * Changes the selected tab's whole component tree, then every tab's enabled state. Returns
    * false when there is no tab pane or either step fails.
    */
   public boolean enableAll(boolean b) {

         if (tabPane == null)
            return false;
         int tpIndex = tabPane.getSelectedIndex();

         if (!enableAll(b, tabPane.getComponentAt(tpIndex))) {
            return false;
         }
		 // enable/disable each tab
         if (!this.enableAllTabs(b)) {
			return false;
         }
         return true;
   }

   /**
    * Recurses depth first, setting children before their parent. Children that are not Containers
    * are left as they are, and any exception gives false.
    */
   public boolean enableAll(boolean b, Component c) {

       // Get all the components of this container
       try {
          if (c instanceof Container){
             Container ct = (Container)c;
             Component[] members = ct.getComponents();
             // Set the enabled state of components recursively
             for (int i = 0 ; i < members.length ; i++){
                if (members[i] instanceof Container){
                   enableAll(b, members[i]);
                }
             }
          }
          c.setEnabled(b);
          return true;
       } catch (Exception e){
          Debug.printTrace(e);
          return false;
       }
   }

   /**
    * Sets every tab's enabled state, then lets its renderer, when one exists, re-render.
    */
   public boolean enableAllTabs(boolean b) {

     if (tabPane == null)
         return false;

     int tcnt = tabPane.getTabCount();
     try{
        int type =-1;
        for(int i =0; i < tcnt; i++){
    	 	tabPane.setEnabledAt(i, b);
    	 	Component c = tabPane.getComponent(i);
    	 	UIContextRenderer r = (UIContextRenderer) r_dpMap.get(c);
    	 	if (r != null) r.render();
        }
      return true;
   	 }catch(Exception e){
        Debug.printTrace(e);
        return false;
     }
   }

   public void enableGlassPane(boolean b){
      ((GlassPane)context.getGlassPane()).setVisible(0, b);
   }

   public void setPlatform(HardwareCapWrapper hw) {
      platform = hw;
   }

   /**
    * setPlatform must be called first, because the trace line calls toString on the stored value.
    */
   public HardwareCapWrapper getPlatform() {
     Debug.print("Platform: " + platform.toString());
     return platform;
   }

   public boolean hasCP() {
      // Without a platform this reports no CP. With one, it follows the platform's chassis flag.
      if(platform != null){
         Debug.print("Platform: " + platform.toString());
         return platform.isChassisBased();
      } else {
         return false;
      }
   }

   public void setFmsMode(boolean b){
      fmsMode = b;
   }
   public boolean getFmsMode(){
      return fmsMode;
   }
   /**
    * Basic or advanced mode; WTPreferences keeps it under the switch admin mode key.
    */
   private boolean currentModeIsBasic = true;
   public void setCurrentModeIsBasic(boolean b){
      currentModeIsBasic = b;
   }
   public boolean isCurrentModeIsBasic(){
      return currentModeIsBasic;
   }
   /**
    * Reloads the content of tab 0, but only when another tab is selected.
    */
   public void setSwitchInfo(){
      // if Switch panel is already on, return
      if(tabPane.getSelectedIndex() == 0) return;
      DocPanel ssp =(DocPanel)tabPane.getComponentAt(0);
      if(ssp != null){
         ssp.showContent();
      }
   }

   public boolean isSecuredFabric(){
      return securedFabric;
   }
   public boolean isPrimaryFCS(){
      return primaryFCS;
   }
   public boolean isHttpsSupported(){
      return httpsSupport;
   }
   public void setHttpsSupported(boolean h){
     httpsSupport = h;
   }
   public void setSecuredFabric(boolean s){
      securedFabric = s;
   }
   public void setPrimaryFCS(boolean p){
      primaryFCS = p;
   }
   public String getCurrentProtocol(){
      return currentProtocol;
   }
   public void setCurrentProtocol(String s){
      currentProtocol = s;
   }
   /**
    * Creates the access renderer for a DocPanel tab.
    */
   private UIContextRenderer createDocPanelRenderer(DocPanel dp) {
   	UIContextRenderer r = new AbstractUIContextRenderer(dp,SwitchAdminDocFactory.DocEntityIDs[dp.getType()]){
	
		public void addStateChangeListener() {}
		public void removeStateChangeListener() {}
			
		// Read-only access keeps the tab selectable and adds the read-only note to the panel's
		// tooltip.
		public void renderReadOnlyView() {
			int tabIdx = tabPane.indexOfComponent(getComponent());
			if (tabIdx != -1) {
				tabPane.setEnabledAt(tabIdx, true);
			}
			DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),DefaultUIContextRenderer.ReadOnly_Tip);
		}
			
		// No access disables the tab and adds the no-access note to the tooltip.
		public void renderNoAccessView() {
			int tabIdx = tabPane.indexOfComponent(getComponent());
			if (tabIdx != -1) {
				tabPane.setEnabledAt(tabIdx, false);
			}
			DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),DefaultUIContextRenderer.NoAccess_Tip);
		}
			
		// Full-access and filter views change nothing, and the state listener hooks are empty.
		public void renderFullAccessView() {}
		public void renderFilterNeededView() {}
   	};
   	return r;
   }

   protected void finalize() throws Throwable{
   	super.finalize();
   }
   
   /**
    * Icon that only clears a (width-1) by (height-1) rectangle to the background, acting as a
    * blank spacer.
    */
   private class TabIcon implements Icon{
      private int width,height;
      public TabIcon(int w, int h){
         width =w;
         height =h;

      }
      public void paintIcon(Component c, Graphics g, int x, int y){
         g.clearRect(x, y, width - 1, height - 1);
      }
      public int getIconWidth(){
         return width;
      }
      public int getIconHeight(){
         return height;
      }

   }

   private class SwitchIcon implements Icon{
      private int width,height;
      private Color color;
      public SwitchIcon(int w, int h, Color c){
         width =w;
         height =h;
         color =c;
      }
      public void paintIcon(Component c, Graphics g, int x, int y){

         g.setColor(color);
         g.drawRect(x, y, width - 1, height - 1);
         g.fillRect(x, y, width - 1, height - 1);
      }
      public int getIconWidth(){
         return width;
      }
      public int getIconHeight(){
         return height;
      }

   }
   
   /**
    * In AG mode, hides the domain ID and removes up to six tabs by title when present. Their
    * renderers stay in r_dpMap, and a false flag restores nothing.
    */
   private void updateTabPaneForAGMode(boolean isAGEnabled){
		if(domainId != null && isAGEnabled)
			domainId.setVisible(false);
		
		if(tabPane != null && isAGEnabled){
			if(tabPane.indexOfTab("FICON CUP") > -1)
					tabPane.remove(tabPane.indexOfTab("FICON CUP"));
			if(tabPane.indexOfTab("Trunking") > -1)
				tabPane.remove(tabPane.indexOfTab("Trunking"));
			if(tabPane.indexOfTab("ACL") > -1)
				tabPane.remove(tabPane.indexOfTab("ACL"));
			if(tabPane.indexOfTab("Distribution") > -1)
				tabPane.remove(tabPane.indexOfTab("Distribution"));
			if(tabPane.indexOfTab("Routing") > -1)
				tabPane.remove(tabPane.indexOfTab("Routing"));
			if(tabPane.indexOfTab("Extended Fabric") > -1)
				tabPane.remove(tabPane.indexOfTab("Extended Fabric"));	
		}	
	} //end of updateTabPaneForAGMode


}
