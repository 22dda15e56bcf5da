/*
 * Builds and runs the applet's switch administration screen and serves as the shared context that
 * its feature panels call back into. The screen has three parts: a top bar with name, domain, WWN
 * and clock labels; a vertical split pane with feature tabs above a message log; and a bottom bar
 * with quick help and an alive icon. The constructor sets up security first, then builds the three
 * regions, and only then loads the first tab's content, because showInitialContent needs tabPane
 * to exist. A Swing timer calls actionPerformed on each tick, which calls getDateTime, which
 * fetches DynamicData.html and refreshes the clock label. Panels use the public methods to log
 * messages, show exception dialogs, read applet parameters, store session attributes and enable or
 * disable tabs.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.net.Request;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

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
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Receives timer ticks through ActionListener and tab selection changes through ChangeListener, so
 * both kinds of event come back into this one object.
 */
public class MainPanel extends JPanel implements ActionListener,
                                                 ChangeListener,
                                                 SwitchAdminContextIf,
                                                 SwitchAdminConstantsIf {

  // Member Varaiables
  private JLabel             swName, wwName, domainId,
                             dateTime, swIcon, qHelp;

  /**
   * Created lazily by setAttribute; getAttribute returns null for every key until the first put,
   * and setSwitchType stores its value here under "switchType".
   */
  private HashMap            session;
  private JApplet            context;
  private GlassPane          glassPane;
  private SecureSANLogin     ssLogin;
  private JPopupMenu         popup;
  private JTextArea          swLog;
  /**
   * Static, so every MainPanel loaded by the same class loader writes into one text pane;
   * getMessagePanel creates it only when it is still null.
   */
  private static JTextPane   pane;
  private Timer timer;
  private JTabbedPane        tabPane;
  /**
   * Index of the tab most recently accepted by verifyStateChange; addLog takes its panel name from
   * this index, not from the selected index.
   */
  private int                oldIndex;
  private SwitchAdminDocFactory df;   // Feature factory
  private LicenseAdministrationPanel lap;
  private FirmwareUpgradePanel fup;
  private ArrayList          lf;      // Licened features list
  NewJSplitPane              jsp;
  /**
   * Stays false until the main panel is first resized; until then the message panel's resize
   * listener leaves the divider where it is.
   */
  boolean                    mainWinResized = false;
  private String             switchNameString = "";
  private HardwareCapWrapper platform;
  /**
   * Starts 100 ms before switchTime.
   */
  private Date               prevSwitchTime = new Date(System.currentTimeMillis() - 100);
  /**
   * Starts at the local clock and is then overwritten in place by getDynamicData with the switch's
   * time, so callers see that later values reflect the switch's clock.
   */
  private Date               switchTime = new Date(System.currentTimeMillis());
  private long               switchUpTime = 0;
  /**
   * Stays -1 until a DynamicData response reports a slot index of exactly "0" or "1".
   */
  private int                activeCP = -1;
  private boolean            switchState = true; // true since we assume that switch is 'Enabled'
  private boolean            noConnection = false;
  private boolean            fmsMode = false;    // FM mode
  /**
   * Relative page name that close resolves against the applet's document base.
   */
  private final String       closeURL = "closewin.html";
  /**
   * Default pattern for the clock label and log stamps; it has two spaces between day of month and
   * year, which getDateTime copies into its output.
   */
  private final String       dateFormat = "EEE MMM d  yyyy, h:mm a zzz";
  private boolean            primaryFCS = false;
  private boolean            securedFabric = false;
  private boolean            httpsSupport = false;
  private String             currentProtocol = "HTTP";
  private String             userName = "";
  private String             userRole = "";

  public JApplet getApplet() { return this.context; }
  public String getModuleName() { return "Switch Admin"; }

  /**
   * Runs each step in a fixed order: glass pane, security, feature factory, UI regions, first
   * content, then user info. Reordering breaks steps that depend on earlier ones.
   */
  public MainPanel(JApplet context) {
    super(new BorderLayout());
    this.context = context;

    // Reuses the applet's glass pane when it is already a GlassPane; otherwise it creates one for
    // this applet.
    Component comp = context.getGlassPane();
    if (comp != null && comp instanceof GlassPane)
      this.glassPane = (GlassPane) comp;
    else
      this.glassPane = new GlassPane(context);

    // Security comes first so the token is registered before the factory or any panel can send
    // requests.
    this.initSecurity();
    this.df = (SwitchAdminDocFactory)SwitchAdminDocFactory.getInstance(this, true);
    this.add(getNorthPanel(), BorderLayout.NORTH);
    // Creating the center panel also creates tabPane, which showInitialContent relies on.
    this.add(getCenterPanel(), BorderLayout.CENTER);
    this.add(getSouthPanel(), BorderLayout.SOUTH);
    // Content in the tabPane should be full (Including Panel State)
    this.showInitialContent();

    // userName and userRole are still empty strings while panels first load their content.
    this.getLoginUserInfo();

    //Compute jsp.setDividerLocation(x) at resize
    this.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent ce) {
        // Only sets the flag; the message panel's listener then does the divider arithmetic.
        mainWinResized = true;
      }
    });
  }

  private void initSecurity() {
    // Binds the code base URL as the peer name before the token is handed to initAuthen.
    SecureSANManager.bindPeerName(this.context.getCodeBase().toString());
    String tokenStr = this.context.getParameter("token");
    // A missing or empty token parameter skips initAuthen, but a SecureSANLogin is still created.
    if (tokenStr != null && tokenStr.length() > 0) {
      SecureSANManager.getInstance().initAuthen(tokenStr);
    }
    this.ssLogin = new SecureSANLogin(this.context);
  }

  private JPanel getNorthPanel() {
    JPanel temp;
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new EtchedBorder());
    Box box = Box.createHorizontalBox();

    this.swName = new JLabel("SwitchName:", JLabel.LEFT);
    this.swName.setToolTipText("Current Switch Name");
    this.swName.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.domainId = new JLabel("    DomainID:", JLabel.LEFT);
    this.domainId.setToolTipText("Switch Domain Identifier");
    this.domainId.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.wwName = new JLabel("    WWN:", JLabel.LEFT);
    this.wwName.setToolTipText("World wide name for the switch.");
    this.wwName.setFont(new Font("Dialog", Font.PLAIN, 11));
    // getDateTime runs here before this.dateTime is assigned, so its label update is skipped and
    // only the returned string seeds the label; the call also performs the first DynamicData
    // fetch.
    this.dateTime = new JLabel(this.getDateTime(dateFormat), JLabel.RIGHT);
    this.dateTime.setFont(new Font("Dialog", Font.PLAIN, 11));

    // Domain and WWN sit centered between the name on the left and the clock on the right.
    temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
    temp.add(this.domainId);
    temp.add(this.wwName);

    p.add(this.swName, BorderLayout.WEST);
    p.add(temp);
    p.add(this.dateTime, BorderLayout.EAST);

    return p;
  }

  /**
   * Puts the tab pane above the message log in a vertical split and keeps the log's height fixed
   * when the window resizes.
   */
  private JPanel getCenterPanel() {
    JPanel parent = new JPanel(new BorderLayout(), true);
    this.jsp = new NewJSplitPane();
    this.jsp.setToolTipText("Drag divider to resize display window");
    this.jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.jsp.setTopComponent(this.getTabPanel());
    this.jsp.setBottomComponent(this.getMessagePanel());
    this.jsp.setDividerSize(8);
    this.jsp.setOneTouchExpandable(true);
    this.jsp.setContinuousLayout(true);
    parent.add(this.jsp);
    //Compute this.jsp.setDividerLocation(x) at resize
    ((JComponent)jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
      // Holds the last computed divider position.
      int x;
      @Override
      public void componentResized(ComponentEvent cEvt) {
        // GUI resizing also set the MessagePanel position
        if (mainWinResized) {
          Component p = jsp.getBottomComponent();
          if (p != null) {
            // Example: a split pane 600 px high with a 150 px log panel gives a divider at 450, so
            // the log keeps its height and the tabs take up the change.
            x = jsp.getHeight() - p.getHeight();
            jsp.setDividerLocation(x);
          }
        }
      }
    });

    return parent;
  }

  private JPanel getSouthPanel() {
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

    // Initialise fields
    this.qHelp = new JLabel("Quick Help Status Bar", JLabel.LEFT);
    // Loads images relative to this class's package.
    java.net.URL url = MainPanel.class.getResource("images/tool_enable_16.gif");
    ImageIcon enableIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
    url = MainPanel.class.getResource("images/tool_disable_16.gif");
    ImageIcon disableIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
    this.swIcon = new JLabel();
    this.swIcon.setIcon(enableIcon);
    // The disabled icon shows whenever setSwitchIsAlive(false) disables the label.
    this.swIcon.setDisabledIcon(disableIcon);

    // Add objects to panel
    p.add(this.qHelp, BorderLayout.WEST);
    p.add(this.swIcon, BorderLayout.EAST);

    return p;
  }

  /**
   * Resets oldIndex to 0, loads the first tab, then starts polling, activates licenses, writes the
   * opening log line and checks for a running upgrade.
   */
  private void showInitialContent() {
    this.oldIndex = 0;
    if (this.tabPane != null) {
      // Force the first to show the content
      DocPanel ph = (DocPanel) this.tabPane.getComponent(0);
      // Sets the status text before the possibly slow content fetch and replaces it afterwards
      // with the panel's tip.
      this.setQuickHelp("Fetching switch data ...");
      ph.showContent();
      this.setQuickHelp(ph.getTip());
    }
    // WTProperties must be initialised from the code base before getPropInt can read the polling
    // interval.
    WTProperties.init(this.getCodeBase());
    // The default of 60000 ms means the clock is refreshed from the switch once a minute.
    timer = new Timer(WTProperties.getPropInt("SwitchAdmin.DatetimePolling.Interval", 60000), this);
    timer.start();

    // Activate licensed features here
    this.activateLicensedFeatures();
    // Date Formatting here
    this.showLog("[Switch Administration opened]: "+this.getDateTime(this.dateFormat));

    // Runs after the tabs exist so that a running upgrade can switch the selection to the upgrade
    // tab.
    this.checkSoftUpgradeRunning();
  } // end of showInitialContent

  /**
   * Adds one tab per standard feature from the factory and keeps references to the license and
   * firmware upgrade panels for later use.
   */
  private JScrollPane getTabPanel() {
    DocPanel docPanel;
    this.tabPane = new JTabbedPane();
    // Get the list of appropriate features to initialize tabPane
    ArrayList ls = this.df.getStandardFeatures();
    for (Iterator it = ls.iterator(); it.hasNext();) {
      docPanel = (DocPanel)it.next();
      // A feature whose display name is already a tab is not added again, but it can still fill
      // lap or fup below.
      if (this.tabPane.indexOfTab(docPanel.getDisplayName()) < 0) {
        Debug.print("Adding feature ["+docPanel.getDisplayName()+"]: ");
        this.tabPane.addTab(docPanel.getDisplayName(), null, docPanel, docPanel.getTip());
      }
      if (docPanel instanceof LicenseAdministrationPanel)
        this.lap = (LicenseAdministrationPanel)docPanel;
      else if (docPanel instanceof FirmwareUpgradePanel)
        this.fup = (FirmwareUpgradePanel)docPanel;
    }
    // The listener is attached before setSelectedIndex(0), so stateChanged may run here with
    // oldIndex still at its default of 0.
    this.tabPane.addChangeListener(this);
    this.tabPane.setSelectedIndex(0);
    this.tabPane.setMinimumSize(new Dimension(300, 200));
    this.tabPane.setPreferredSize(new Dimension(500, 400));
    // Puts a 1 by 20 pixel blank icon on the second tab; setIconAt needs at least two tabs to
    // exist.
    TabIcon xIcon = new TabIcon(1,20);
    this.tabPane.setIconAt(1,xIcon);
    return new JScrollPane(this.tabPane);
  }

  /**
   * Asks the license panel to load its document from the switch and then apply the licenses; with
   * no license panel, only the status text is set and cleared.
   */
  public void activateLicensedFeatures() {
    this.setQuickHelp("Retrieving licensed features ...");
    if (this.lap != null) {
      this.lap.setDocFromServer();
      this.lap.activateLicensedFeatures();
    }
    this.setQuickHelp("");
  }


  /**
   * Wraps the shared text pane in a bordered panel and scroll pane and attaches this instance's
   * Alt-key listener.
   */
  private JScrollPane getMessagePanel() {
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new EtchedBorder());
    if (pane == null) {
      pane = new JTextPane();
      pane.setToolTipText("Displays action performed on the Switch");
      pane.setEditable(false);
    }
    p.add(pane);
    JScrollPane scrollPane = new JScrollPane(p);
    // The shared pane keeps only the key listener of the newest panel.
    java.awt.event.KeyListener[] kl = pane.getKeyListeners();
    for (int i = 0; i < kl.length; i++)
      if (kl[i] instanceof menuKey) pane.removeKeyListener(kl[i]);
    pane.addKeyListener(new menuKey());
    return scrollPane;
  }

  /**
   * The check item starts from the current Debug.debug value, and toggling it changes Debug
   * directly.
   */
  private void createPopup() {
    this.popup = new JPopupMenu();
    JMenuItem item = new JCheckBoxMenuItem("Show Trace", Debug.debug);
    // Alt+T triggers the same toggle from the keyboard while the popup is open.
    item.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
    this.popup.add(item);

    item.addActionListener(
    	new ActionListener() {
      	  public void actionPerformed(ActionEvent event) {
            JCheckBoxMenuItem source = (JCheckBoxMenuItem)event.getSource();
            Debug.setDebug(source.isSelected());
      	  }
      	}
    );
  }

  // Alt + keypad '+' enables the trace popup on the message panel
  private class menuKey extends KeyAdapter {
    /**
     * Acts only on the first Alt+keypad-plus; later presses find popup already set and do nothing.
     */
    public void keyPressed(KeyEvent ke) {
      if (ke.isAltDown() && ke.getKeyCode() == KeyEvent.VK_ADD) {
        MainPanel parent = MainPanel.this;
        if (parent.popup == null) {
          parent.createPopup();
          // Added once, because popup stops being null after createPopup.
          pane.addMouseListener(new PopupListener());
          System.out.println("Trace show activated...");
        }
      }
    }
  } // end of menuKey

  private class PopupListener extends MouseAdapter {
    public void mousePressed(MouseEvent me)  { maybeShowPopup(me); }
    public void mouseReleased(MouseEvent me) { maybeShowPopup(me); }

    /**
     * Checked on both press and release because platforms differ in which event counts as the
     * popup trigger.
     */
    private void maybeShowPopup(MouseEvent me) {
      MainPanel parent = MainPanel.this;
      if (me.isPopupTrigger() && parent.popup != null)
        parent.popup.show(me.getComponent(), me.getX(), me.getY());
    }
  } // end of PopupListener

  /**
   * Refreshes switchTime from the switch, sets the clock label in the default format, then
   * reformats the same instant in the caller's pattern and returns it.
   */
  public String getDateTime(String pattern) {
    this.getDynamicData();
    // Built with dateFormat, so the label always uses the default pattern whatever pattern is
    // passed in.
    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(dateFormat);
    if (this.dateTime != null) this.dateTime.setText(formatter.format(this.switchTime));
    formatter.applyPattern(pattern);
    return formatter.format(this.switchTime);
  }


  /**
   * Fetches DynamicData.html from the code base. noConnection is set when the request returns no
   * map or fails.
   */
  public void getDynamicData() {
    // Sends a request for DynamicData.html against the code base and reads the parsed result maps.
    java.net.URL u = this.getCodeBase();
    HashMap map = null;
    try {
      Request req = new Request("DynamicData.html", null);
      Iterator it = SwitchUtil.parseInputStream(req.send(u).getData());
      // Only the last map in the response is kept; an empty or null iterator leaves map null.
      while (it != null && it.hasNext())
        map = (HashMap)it.next();
      if (map != null) {
        noConnection = false;
        // swTime is in seconds; for example "120" becomes 120000 ms.
        this.switchTime.setTime(Integer.valueOf((String)map.get("swTime")).longValue() * 1000);

        // Get the switch's Active CP slot index
        String temp = (String)map.get("blActiveCpIndex");
        // Any other value leaves activeCP at its previous value, which starts at -1.
        if ( (temp.equals ("0") ) ||
             (temp.equals ("1") ) ) {
          activeCP = Integer.parseInt(temp);
        }

        Debug.print("Switch Time: "+switchTime+" Switch Up Time: "+this.switchUpTime+"s");
        Debug.print("Active CP: "+this.activeCP);
      }
      else noConnection = true;
    }
    catch (Exception e) {
      // Any failure, including a missing or non-numeric field, marks the connection as lost and
      // leaves switchTime and activeCP as they were.
      noConnection = true;
      Debug.printTrace(e);
    }
  } // end of getDynamicData

  public boolean getNoConnection() {
    return this.noConnection;
  }

  /**
   * Retreives the DocPanel at nth index in tabPane if it exists
   */
  private DocPanel getPanelAt(int i) {
    // Returns null when tabPane is null or the index is outside 0 to tabCount-1, so callers must
    // handle null.
    DocPanel dp = null;
    if (this.tabPane != null) {
      int size = tabPane.getTabCount();
      if (i >= 0 && i < size)
        dp = (DocPanel)tabPane.getComponentAt(i);
    }
    return dp;
  }

  /**
   * Each timer tick calls getDateTime only for its side effects: a fresh fetch and a new clock
   * label.
   */
  public void actionPerformed(ActionEvent e) {
    // Update Date time
    String tmpDate = this.getDateTime(this.dateFormat);
  } // end of actionPerformed

  /**
   * Lets the previously shown panel approve or redirect the tab change; the index it returns
   * becomes the new oldIndex.
   */
  public void stateChanged(ChangeEvent ce) {
    // After tabs are removed oldIndex can exceed the count, so it is reset to 0 and this change is
    // not verified.
    if (this.oldIndex >= this.tabPane.getTabCount()) {
      // reset index
      this.oldIndex = 0;
      return;
    }
    DocPanel temp = this.getPanelAt(this.oldIndex);
    if (temp != null)
      this.oldIndex = temp.verifyStateChange(this.tabPane, this.oldIndex);
  } // end of stateChanged

  /**
   * Updates message panel with changes
   */
  public void addLog(String msg) {
    // Writes a blank line, a header with the panel name and time, and then the message.
    StringBuffer sBuff = new StringBuffer();
    String panelName = this.getPanelAt(this.oldIndex).getDisplayName();
    sBuff.append("\n");
    sBuff.append("Changes to ["+panelName+"] Panel at: ");
    sBuff.append(this.getDateTime(this.dateFormat)+"\n");
    sBuff.append(msg+"\n");

    // Change entries are black italic; every other message type uses an empty attribute set.
    AttributeSet aset = new SimpleAttributeSet();
    StyleConstants.setForeground((MutableAttributeSet)aset, Color.black);
    StyleConstants.setItalic((MutableAttributeSet)aset, true);
    this.showMsg(sBuff.toString(), aset);
  }

  /**
   * Updates message panel with a message
   */
  public void showLog(String msg) {
    this.showMsg(msg, new SimpleAttributeSet());
  } // end of showLog

  /**
   * Updates message panel with error
   */
  public void showError(String msg) {
    SimpleAttributeSet set = new SimpleAttributeSet();
    this.showMsg("[Error]: "+msg, set);
  } // end of showError

  /**
   * Updates message panel with warning
   */
  public void showWarning(String msg) {
    SimpleAttributeSet set = new SimpleAttributeSet();
    this.showMsg("[Warning]: "+msg, set);
  } // end of showWarning

  /**
   * Updates message panel with response messages
   */
  public void showResponse(String msg) {
    // Server responses are written only while tracing is on.
    if (!Debug.debug) return;
    SimpleAttributeSet set = new SimpleAttributeSet();
    this.showMsg(msg, set);
  }

  /**
   * Appends the message plus a newline to the end of the shared document and moves the caret so
   * the pane scrolls to it.
   */
  public void showMsg(String msg, AttributeSet aset) {
    try {
      Document dc = this.pane.getDocument();
      // Null, empty or whitespace-only messages are dropped.
      if (msg != null && !msg.trim().equals("")) {
        String txtAreaMsg = msg + "\n";
        dc.insertString(dc.getLength(), txtAreaMsg, aset);
        int pos = dc.getLength();
        // Example: after the append the length is 40, so the caret goes to 38, inside the last
        // line, and the pane scrolls to it.
        if (pos >= 2) this.pane.setCaretPosition(pos-2);
      }
    }
    catch (Exception e) {
      // failures while writing to the message panel are ignored
    }
  }

  /**
   * Sets the Quick help status bar
   */
  public void setQuickHelp(String str) {
    // updateUI makes the label reinstall its look and feel so the new text is laid out again.
    this.qHelp.setText(str);
    this.qHelp.updateUI();
  }

  /**
   * Sets the Quick help status bar
   */
  public void setQuickHelp(JComponent comp) {
    // Shows the component's tooltip text in the status bar, which may be null.
    this.qHelp.setText(comp.getToolTipText());
  }

  /**
   * Sets the switch alive indicator
   */
  public void setSwitchIsAlive(boolean alive) {
    // Disabling the label swaps in the disabled icon set in getSouthPanel.
    this.swIcon.setEnabled(alive);
    if (alive == true) this.swIcon.setToolTipText("Switch is Enabled");
    else this.swIcon.setToolTipText("Switch is Disabled");
  }

  public void setSwitchName(String swName) {
    this.swName.setText("SwitchName: "+swName);
    this.switchNameString = swName;
  }

  public String getSwitchName() {
    return this.switchNameString;
  }

  public void setWorldWideName(String wwn) {
    this.wwName.setText("   WWN: "+wwn);
  }

  public void setDomainID(String domainID) {
    this.domainId.setText("  DomainID: "+domainID);
  }

  /**
   * Returns the switchType value of the switch
   */
  public int getSwitchType() {
    int swType = -1;
    // Reads the Integer stored by setSwitchType; when none has been stored the result is -1.
    Integer iObj = (Integer)this.getAttribute("switchType");
    if (iObj != null) swType = iObj.intValue();
    return swType;
  }

  public void setSwitchType(int switchType) {
    this.setAttribute("switchType", new Integer(switchType));
  }

  public void close() {
    java.net.URL clURL = null;
    try {
      // Resolves closewin.html against the document base and asks the browser to show it; failures
      // go to the exception dialog.
      clURL = new java.net.URL(this.context.getDocumentBase(), this.closeURL);
      this.context.getAppletContext().showDocument(clURL);
    }
    catch (Exception e) { this.showException(e); }
  } // end of close

  public URL getDocumentBase() { return this.context.getDocumentBase(); }

  public URL getCodeBase() { return this.context.getCodeBase(); }

  public String getEncodedPassword() {
    String encPwdString = "";
    try {
      // Returns the raw token parameter, which is null when the applet has no such parameter.
      encPwdString = this.context.getParameter("token");
    }
    catch(Exception e) {
      Debug.print("Exception in getEncodedPassword method: "+e.getMessage());
    }
    return(encPwdString);
  } // end of getEncodedPassword

  public boolean hasPostPrivilege() {
    boolean access = false;
    String status = "";
    try {
      // Example: " RW " gives true; "r", null or any other value gives false.
      status = this.context.getParameter("accesstype");
      if ((status != null) && ((status.trim()).equalsIgnoreCase("r")))
        access = false;
      else if ((status != null) && ((status.trim()).equalsIgnoreCase("rw")))
        access = true;
    }
    catch(Exception e) {
      Debug.print("Exception in hasPostPrivilege method: "+e.getMessage());
    }
    return access;
  } // end of hasPostPrivilege

  /*
   * Checks whether the simulation parameter is set.
   * @return boolean whether switch is set into simulation mode
   */
  public boolean isSimulating() {
    boolean status = false;
    String simulation = "";
    try {
      // Boolean.valueOf accepts only "true" in any letter case; "yes" or "1" give false.
      simulation = this.context.getParameter("simulation");
      if (simulation != null)
        status = Boolean.valueOf(simulation).booleanValue();
    }
    catch(Exception e) {
      Debug.print("Exception in isSimulation method: "+simulation+"\n"+e.getMessage());
    }
    return status;
  } // end of isSimulation

  /**
   * Returns the the simulation context path.
   */
  public String getSimulationContext() {
    String context = "";
    try {
      // Returns null when the parameter is absent.
      context = this.context.getParameter("simulationcontext");
    }
    catch(Exception e) {
      Debug.print("Exception in getSimulationContext method: "+context+"\n"+e.getMessage());
    }
    return context;
  }

  public boolean getLoginUserInfo() { //get user name and role info
    try {
      // Returns true even when either parameter is missing, in which case the field becomes null.
      this.userName = this.context.getParameter("username");
      this.userRole = this.context.getParameter("userrole");
      Debug.print("user name = "+this.userName);
      Debug.print("user role = "+this.userRole);
      return true;
    }
    catch(Exception e) {
      Debug.print("Exception in getLoginUserInfo method: \n"
                  +"userName : "+this.userName+"  userRole="+this.userRole+"\n"+e.getMessage());
      return false;
    }
  } // end of getLoginUserInfo

  public String getUserName() {
    Debug.print("user name = "+this.userName);
    return this.userName;
  } // end of getUserName

  public String getUserRole() {
    Debug.print("user role = "+this.userRole);
    return this.userRole;
  } // end of getUserRole

  public void setWaitCursor() {
    // Sets the cursor on this panel and the children that do not set their own.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void setNormalCursor() {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void showDocument(URL url) {
    this.context.getAppletContext().showDocument(url);
  }

  public void showDocument(URL url, String target) {
    this.context.getAppletContext().showDocument(url, target);
  }

  // Adds a licensed feature tab
  public void addLicensedFeature(int feature) {
    // Ignores unlicensed features, avoids adding a tab twice by checking its display name, and
    // logs any exception without rethrowing it.
    int x = -1;
    DocPanel dp;
    try {
      if (!this.df.isLicensedFeature(feature)) return;
      dp = this.df.getDocPanel(feature);
      x = this.tabPane.indexOfTab(dp.getDisplayName());
      Debug.print("Adding licensed feature ["+feature+"]: "+dp.getDisplayName());
      if (x < 0)
        this.tabPane.addTab(dp.getDisplayName(), null, dp, dp.getTip());
      else Debug.print("Feature ["+dp.getDisplayName()+"] already exists.");
    }
    catch (Exception e) {
      Debug.print("Exception in addLicensedFeature: "+e.getMessage());
    }
  } // end of addLicensedFeature

  // Removes a licensed feature tab
  public void removeLicensedFeature(int feature) {
    // Removes only the first tab whose panel type matches; a null panel or other error is logged
    // and ignored.
    int x = this.tabPane.getTabCount();
    try {
      int i = 0;
      for (i = 0; i < x; i++) {
        if (this.getPanelAt(i).getType() == feature) {
          Debug.print("Removing Licensed Feature ["+feature+"]: "
                      +this.getPanelAt(i).getDisplayName());
          break;
        }
      }
      // If the loop finishes without a break, i equals the tab count and no tab matched.
      if (i == x) return; // not found
      this.tabPane.removeTabAt(i);
    }
    catch (Exception e) {
      Debug.print("Exception in removeLicensedFeature: "+e.getMessage());
    }
  } // end of removeLicensedFeature

  // Set an attribute & its value into a session
  public void setAttribute(Object attrName, Object attrValue) {
    if (this.session == null) this.session = new HashMap();
    this.session.put(attrName, attrValue);
  }

  // Retrieve an attribute (key) from session
  public Object getAttribute(Object attrName) {
    Object value = null;
    if (this.session != null) value = this.session.get(attrName);
    return value;
  }

  // Exception dialog
  public final void showException(Object e) {
    Object msg = null;
    String msgTitle = null;
    Class c = null;
    int option = 0;
    byte type = 0;
    int mType = JOptionPane.ERROR_MESSAGE 	;

    String modName = this.getModuleName();
    String title = modName+" :  ";

    // Process legitimate SwitchExceptions here
    if (e instanceof SwitchException) {
      // Get appropriate SwitchException message and log it to error log
      msg = ((Exception)e).getMessage();
      // A SwitchException whose message is "QUIT" produces no dialog at all.
      if ("QUIT".equals(msg)) return;
      String temp = ((SwitchException)e).getTitle();
      if (temp == null) msgTitle = title+"Switch Exception";
      else msgTitle = title+temp;
      type = 2;

      // If msg contains "Webtools license is missing", disable all GUI elements
      if (((String)msg).indexOf("Webtools license is missing. Please close your application window.") != -1) {
        this.enableAll(false, this);
        for (int i = 0; i < this.tabPane.getTabCount(); i++)
          ((DocPanel)this.tabPane.getComponentAt(i)).setSWAdminState(false);
      }
    }
    // Process legitimate DataConflictExceptions here
    else if (e instanceof DataConflictException) {
      // Get appropriate DataConflictException message and log it to error log
      msg = ((Exception)e).getMessage();
      String temp = ((DataConflictException)e).getTitle();
      if (temp == null) msgTitle = title+"DataConflict Exception";
      else msgTitle = title+temp;
      // These exception types supply their own severity, which the switch below maps to a dialog
      // type.
      type = ((DataConflictException)e).getSeverity();
    }
    // Process legitimate DataFormatExceptions here
    else if (e instanceof DataFormatException) {
      // Get appropriate DataFormatException message and log it to error log
      msg = ((Exception)e).getMessage();
      String temp = ((DataFormatException)e).getTitle();
      if (temp == null) msgTitle = title+"DataFormat Exception";
      else msgTitle = title+temp;
      type = ((DataFormatException)e).getSeverity();
    }
    // Process legitimate ChangesNotAppliedExceptions here
    else if (e instanceof ChangesNotAppliedException) {
      // Get appropriate ChangesNotAppliedException message and log it to error log
      msg = ((Exception)e).getMessage();
      String temp = ((ChangesNotAppliedException)e).getTitle();
      if (temp == null) msgTitle = title+"Changes Not Applied";
      else msgTitle = title+temp;
      type = ((ChangesNotAppliedException)e).getSeverity();
    }
    // Process legitimate SwitchClientException types here
    else if (e instanceof SwitchClientException) {
      // Get appropriate SwitchClientException message
      msg = ((Exception)e).getMessage();
      String temp = ((SwitchClientException)e).getTitle();
      if (temp == null) msgTitle = title+"Switch Client Exception";
      else msgTitle = title+temp;
      type = ((SwitchClientException)e).getSeverity();
    }
    // Process Throwable, Exception or Any other Class types here
    else if (e instanceof Throwable) {
      ((Throwable)e).printStackTrace();
      msg = e.toString();
      msgTitle = title+"Malfunction";
      type = 2;
    }
    else if (e instanceof String) {
      msg = (String)e;
      msgTitle = title+"Message";
      type = 0;
    }
    else {
      // A null argument still gets a dialog, with a fixed message.
      if (e != null) msg = e.toString();
      else msg = "Fatal: Null Pointer Exception";
      msgTitle = title+"Malfunction";
      type = 2;
    }

    // Show messages to the end user here
    switch(type) {
      case 0:
           mType = JOptionPane.INFORMATION_MESSAGE;
           break;
      case 1:
           mType = JOptionPane.WARNING_MESSAGE;
           break;
      case 2:
           mType = JOptionPane.ERROR_MESSAGE;
           break;
    }
    try {
      // A null parent frame makes JOptionPane use its default frame.
      JOptionPane.showMessageDialog(this.getAppletParentFrame(),
                                    msg,msgTitle, mType);
    }
    catch (RuntimeException re) { Debug.printTrace(re); }
  } // end of showException

  /*
   * @return java.awt.Frame returns parent frame of this object.
   */
  public Frame getAppletParentFrame() {
    // Walks up from the applet's parent to the first Frame, returning null if none is found.
    Container temp = this.context.getParent();
    while (temp != null && !(temp instanceof Frame))
      temp = temp.getParent();
    Frame parent = null;
    if (temp != null) parent = (Frame)temp;
    return parent;
  } // end of getAppletParentFrame

  public SecureSANLogin getLogin() {
    return this.ssLogin;
  } // end of getLogin

  /**
   * With flag true every tab except those of type 2 is disabled; with false they are enabled
   * again.
   */
  public void setSoftUpgradeExclusive(boolean flag) {
    int x = this.tabPane.getTabCount();
    try {
      int i = 0;
      for (i = 0; i < x; i++) {
        int temp = this.getPanelAt(i).getType();
        // Type 2 panels are the ones checkSoftUpgradeRunning casts to FirmwareUpgradePanel, so
        // those tabs keep their state.
        if (temp != 2)
          this.tabPane.setEnabledAt(i, !flag);
      }
    }
    catch (Exception e) {
      Debug.print("Exception in setSoftUpgradeExclusive: "+e.getMessage());
    }
  } // end of setSoftUpgradeExclusive

  /**
   * Called from the handler to clean up resources
   */
  public void finish() {
    // Stops the upgrade progress monitor and the polling timer before writing the closing log
    // line, which itself does one more DynamicData fetch.
    if (this.fup != null) this.fup.stopProgressMonitor();
    if (this.timer != null) this.timer.stop();
    this.showLog("[Switch Administration closed]: "+this.getDateTime(dateFormat));
  } // end of finish

  // Check if any Firmware upgrade task is running and if so display the
  // firmware upgrade panel.
  private void checkSoftUpgradeRunning() {
    // Selects every type 2 tab whose upgrade is running, so if several are running the last one
    // stays selected.
    int x = this.tabPane.getTabCount();
    try {
      int i = 0;
      for (i = 0; i < x; i++) {
        DocPanel panel =  this.getPanelAt(i);
        int temp = panel.getType();
        if (temp == 2) {
          if (((FirmwareUpgradePanel)panel).isSoftUpgradeRunning())
            this.tabPane.setSelectedIndex(i);
        }
      }
    }
    catch (Exception e) {
      Debug.print("Exception in checkSoftUpgradeRunning: "+e.getMessage());
    }
  }

  /*
   * Updates the switch status.
   * @param state A boolean that is true if switch is ENABLED.
   */
  public void setSwitchState(boolean state) {
    this.switchState = state;
  }

  public boolean isSwitchEnabled() {
    return this.switchState;
  }

  /**
   * Enables or disables the selected panel and all tabs.
   */
  public boolean enableAll(boolean bool) {
    // Toggles the selected tab's component tree and then every tab header; returns false when
    // tabPane is null or either step fails.
    if (tabPane != null) {
      Component c = tabPane.getComponentAt(tabPane.getSelectedIndex());
      // Short-circuit: the tab headers are toggled only if the component step succeeded.
      if (enableAll(bool, c) && enableAllTabs(bool)) return true;
    }
    return false;
  }

  /**
   * Recursively enables or disables a component and its children.
   */
  public boolean enableAll(boolean bool, java.awt.Component c) {
    try {
      // Recurses depth-first into child containers before setting the parent, so a whole panel
      // tree changes state.
      if (c instanceof java.awt.Container) {
        Component jc[] = ((java.awt.Container) c).getComponents();
        for (int i=0; i < jc.length; i++)
          if (jc[i] instanceof java.awt.Container)
          enableAll(bool, jc[i]);
      }
      c.setEnabled(bool);
      return true;
    }
    catch (Exception e) { Debug.printTrace(e); }
    return false;
  }

  /*
   * Toggle tabs enable or disable.
   *
   */
  public boolean enableAllTabs(boolean enable) {
    // Returns false without a tab pane; otherwise sets each tab's enabled flag and returns true
    // unless an exception is thrown.
    if (tabPane == null) return false;

    int x = this.tabPane.getTabCount();
    try {
      int i = 0;
      for (i = 0; i < x; i++) {
        this.tabPane.setEnabledAt(i, enable);
      }
      return true;
    }
    catch (Exception e) {
      Debug.printTrace(e);
    }
    return false;
  }

  public void enableGlassPane(boolean enable) {
    ((GlassPane) this.context.getGlassPane()).setVisible(0, enable);
  }

  public void setPlatform(HardwareCapWrapper hcw) {
    this.platform = hcw;
  }

  public HardwareCapWrapper getPlatform() {
    Debug.print("Platform: "+this.platform.toString());
      return this.platform;
  }

  /**
   * The switch has CP slots if the platform is chassis based.
   *
   */
  public boolean hasCP() {
    // Without a platform set, the switch is treated as having no CP slots.
    boolean OK = false;
    if (this.platform != null) {
      Debug.print("Platform: "+this.platform.toString());
      OK = this.platform.isChassisBased();
    }
    return OK;
  }

  public void setFmsMode(boolean mode) {
    this.fmsMode = mode;
  }

  public boolean getFmsMode() {
    return this.fmsMode;
  }

  /*
   * Refreshes the content of the first panel unless it is the selected one.
   */
  public void setSwitchInfo() {
    // Reloads tab 0's content only when another tab is selected.
    if (this.tabPane.getSelectedIndex() != 0) {
      DocPanel phist = (DocPanel) this.tabPane.getComponentAt(0);
      if (phist != null) phist.showContent();
    }
    return;
  }

  public boolean isSecuredFabric() {
    return this.securedFabric;
  }

  public boolean isPrimaryFCS() {
    return this.primaryFCS;
  }

  public boolean isHttpsSupported() {
    return this.httpsSupport;
  }

  public void setHttpsSupported(boolean flag) {
    this.httpsSupport = flag;
  }

  public void setSecuredFabric(boolean flag) {
    this.securedFabric = flag;
  }

  public void setPrimaryFCS(boolean flag) {
    this.primaryFCS = flag;
  }

  public String getCurrentProtocol() {
    return this.currentProtocol;
  }

  public void setCurrentProtocol(String temp) {
    this.currentProtocol = temp;
  }

  // ===== inner classes ==========================================================================

  class NewJSplitPane extends JSplitPane {
    /**
     * Whenever a different UI is offered, installs a basic split pane UI for this pane instead and
     * relays out, so the divider always uses the basic look.
     */
    public void setUI(SplitPaneUI  ui) {
      if((SplitPaneUI)this.ui!=ui) {
        super.setUI(javax.swing.plaf.basic.BasicSplitPaneUI.createUI(this));
        revalidate();
      }
    }
  }

  /**
   * Blank icon of the given size that only clears its area when painted.
   */
  private class TabIcon implements Icon {
    private int height, width;

    public TabIcon (int x, int y) {
      this.width = x;
      this.height = y;
    }

    /**
     * Clears a rectangle one pixel smaller than the icon in each dimension, at the given origin.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
      //Clear area
      g.clearRect(x,y,width-1,height-1);
    }
    public int getIconWidth() { return this.width; }
    public int getIconHeight() { return this.height; }

  } // end of TabIcon

  /**
   * Solid rectangle icon in one color, with an outline and a fill over the same area.
   */
  private class SwitchIcon implements Icon {
    private int height, width;
    private Color color;

    public SwitchIcon (int x, int y, Color paint) {
      this.width = x;
      this.height = y;
      this.color = paint;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(this.color);
      // Both shapes use width-1 and height-1, so the painted area matches the reported icon size.
      g.drawRect(x,y,width-1,height-1);
      g.fillRect(x,y,width-1,height-1);
    }

    public int getIconWidth() { return this.width; }

    public int getIconHeight() { return this.height; }
  } // end of SwitchIcon

}
