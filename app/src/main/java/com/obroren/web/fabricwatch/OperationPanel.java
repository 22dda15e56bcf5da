/*
 * Hosts a tabbed set of feature panels inside an applet and decides which panel shows content and
 * polls data. The constructor reads the switch type from the applet's "SwType" parameter, runs
 * jbInit to lay out the container, then runs apInit to get a DocFactory and build one tab per
 * feature panel. The tab pane exists only after apInit, so every method that reads mainTabPanel
 * needs construction to have succeeded. Tab switches go through setPanelFromDoc, which stops
 * polling on the old panel and starts it on the new one. Class and area choices are pushed to
 * every tab, and update forwards area changes reported by one observable panel to the other
 * panels.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OperationPanel extends JPanel implements FabricWatchContext, Observer {

  private JLabel dateTime;
  /**
   * Created on the first setAttribute call, so getAttribute returns null for every key until then.
   */
  private HashMap session;
  private JApplet context;
  private JPopupMenu popup;
  private JLabel qHelp = new JLabel();
  private JTextArea swLog = new JTextArea();
  private JTabbedPane mainTabPanel;

  private int switchType=-1;
  private int oldIndex;
  private DocFactory docFactory;
  private ArrayList listFeatures;
  private final String closeURL ="closewin.html";
  private final String dateFormat="EEE MMM d  yyyy, h:mm a";
  private int classIndex =-1;
  /**
   * -1 means no area has been applied yet; setAreaIndex checks for it to show the initial content
   * the first time instead of refreshing.
   */
  private int areaIndex= -1;
  /**
   * Index of the tab whose panel is currently polling; setPanelFromDoc, start and stop all act on
   * the panel at this index.
   */
  private int lastSelectedTabIndex = 0;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpnlNotification = new JPanel();
  JPanel jpnlThresholdCfg = new JPanel();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  TitledBorder titledBorder1;
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JComboBox jcmbSelectArea = new JComboBox();
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  BorderLayout borderLayout3 = new BorderLayout();
  private transient Vector changeListeners;

  /**
   * Constructor
   */
  public OperationPanel (JApplet context) {
    super();

    // Any exception is printed and swallowed, including a missing "SwType" parameter (trim on
    // null) or a non-numeric one, so the panel can end up only partly built with mainTabPanel
    // still null.
    try {

      this.context=context;

      // This local shadows the field, and setSwitchType stores it before apInit, so the factory
      // receives a context whose getSwitchType already holds the parsed value.
      int switchType = Integer.parseInt(context.getParameter("SwType").trim());
      setSwitchType(switchType);

      // Must run before apInit, because apInit adds the tab pane to jpnlThresholdCfg, which jbInit
      // gives a BorderLayout and places in this panel.
      jbInit();

      apInit();
     }
     catch(Exception e) {
      e.printStackTrace();
     }
  }

  public void addLog(String logmsg) {

    // Null or blank messages are dropped; otherwise the entry reads "Changes to [tab] Panel at: "
    // plus the current time, and then the message on its own line.
    if (logmsg != null && !logmsg.trim().equals("")) {

      // The log names the currently selected tab.
      DocPanel currentDocPanel =getPanelAt(mainTabPanel.getSelectedIndex());
      String tabName= currentDocPanel.getDisplayName();

      if (tabName !=null) {

       swLog.append("\n");
       StringBuffer buf = new StringBuffer("Changes to [");
       buf.append(tabName).append("] Panel at: ");

       swLog.append(buf.toString());
       swLog.append(getDateTime(dateFormat)+"\n");
       swLog.append(logmsg+"\n");

      }
    }
  }


  private void apInit() throws Exception {

      docFactory = DocFactory.getInstance(this);

     jpnlThresholdCfg.add(getMainTabPanel(), BorderLayout.CENTER);
  }


  public void close() {

    URL url = null;
    try {

      // Resolves closewin.html against the applet's document base and asks the browser to show it;
      // a malformed URL or any other failure is ignored.
      URL docBase = context.getDocumentBase();
      url = new URL(docBase,closeURL);

      context.getAppletContext().showDocument(url);

    }
    catch (Exception e) { }
  }

  public JApplet getApplet() {
  	return context;
  }
  
  private int getAreaIndex() {

    return areaIndex;
  }

  public Object getAttribute(Object key) {
    Object obj = null;

    if (session != null) {
      obj = session.get(key);
    }

    return obj;
  }

  public int getClassIndex() {

    return classIndex;
  }

  public URL getCodeBase() {
    return context.getCodeBase();
  }

  /**
   * Formats the current time with the given pattern; dateFormat gives the weekday, month, day,
   * year and 12-hour time with an AM/PM marker.
   */
  private String getDateTime(String format) {
    Date d=new Date(System.currentTimeMillis());
    SimpleDateFormat sdf=new SimpleDateFormat(format);
    return sdf.format(d);
  }

  public URL getDocumentBase() {
    return context.getDocumentBase();
  }

  public String getEncodedPassword() {

  String encryptedPass = "";

   try {
        // Returns null when the parameter is absent, and only whether it is set gets logged; on an
        // exception the empty-string default is returned.
        encryptedPass =	context.getParameter("token");
        Debug.print("Token: "+(encryptedPass != null ? "[set]" : "null"));
   } catch(Exception ex) {
        Debug.print("Exception in getEncodedPassword method: "+ex.getMessage());
   }

     return encryptedPass;
  }

  private JPanel getMainTabPanel() {

    mainTabPanel = new JTabbedPane();

    // Tabs follow the factory's iteration order, and a panel whose display name already has a tab
    // is skipped, so the first of any duplicates wins.
    Iterator<DocPanel> featuresItr = docFactory.getMainFeatures().iterator();

    while (featuresItr.hasNext()) {

      DocPanel featurePanel =featuresItr.next();

      if (featurePanel instanceof AreaObservableIf) {
        AreaObservableIf areaPanel = (AreaObservableIf) featurePanel;
        // Registration happens before the duplicate check, so a skipped panel still reports area
        // changes to this panel.
        areaPanel.addAreaObserver(this);
      }

      if (mainTabPanel.indexOfTab(featurePanel.getDisplayName())<0) {

        Debug.print("Adding feature tab ["
           +featurePanel.getDisplayName() +"]: ");

        mainTabPanel.addTab(featurePanel.getDisplayName(), null,
          featurePanel,featurePanel.getTip());
      }
    }

    mainTabPanel.addChangeListener(new ChangeListener() {

      public void stateChanged (ChangeEvent ev) {

        mainTabPanel_stateChanged(ev);
      }
    });

    // With no features there are no tabs, so this call throws IndexOutOfBoundsException, and the
    // constructor's catch absorbs it.
    mainTabPanel.setSelectedIndex(0);

    JPanel jpnlMainTab = new JPanel(new BorderLayout());
    jpnlMainTab.add(mainTabPanel,BorderLayout.CENTER);

    return jpnlMainTab;
  }


  private DocPanel getPanelAt(int index) {

    DocPanel panelAt = null;

    if (mainTabPanel !=null) {
      // Returns null before the tab pane exists; the cast requires every tab to hold a DocPanel.
      panelAt = (DocPanel)mainTabPanel.getComponentAt(index);
    }

    return panelAt;
  }

  private JPanel getSouthPanel() {

   JPanel bottom = new JPanel(new BorderLayout());
   bottom.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

   // Replaces the qHelp label, so later setQuickHelp calls write to the label placed in this
   // status bar.
   qHelp = new JLabel("Quick Help Status Bar",JLabel.LEFT);
   bottom.add(qHelp, BorderLayout.WEST);

   return bottom;
 }

  public int getSwitchType() {

    return this.switchType;
  }

  /**
   * check write privilege for user
   *@return userHasWritePrivilege
   */

  public boolean hasPostPrivilege() {

    boolean userHasWritePrivilege = false;
    String accessType= "";

    try {

      accessType = context.getParameter("accesstype");

      // Only "rw" (trimmed, any case) grants write access; "r", any other value, or a missing
      // parameter (trim on null throws and is caught) leaves false.
      if (accessType.trim().equalsIgnoreCase("r")) {
        userHasWritePrivilege = false;
    	} else if (accessType.trim().equalsIgnoreCase("rw")) {
        userHasWritePrivilege = true;
      }

      Debug.print("accessType: "+accessType);

    } catch(Exception ex) {

      Debug.print("Exception in hasPostPrivilege method: "+ex.getMessage());
    }

    return userHasWritePrivilege;
  }

  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Alarm Setting");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Boundary");
    this.setLayout(borderLayout1);

    jpnlThresholdCfg.setLayout(borderLayout2);
    this.add(jpnlThresholdCfg, BorderLayout.CENTER);
  }

  private void jcmbSelectArea_actionPerformed(ActionEvent e) {
    // Turns the combo's zero-based position into an area id by adding the first area id for the
    // current switch type and class; for example, a first id of 5 and position 2 give area 7.
    this.setAreaIndex(jcmbSelectArea.getSelectedIndex()+FabricWatchUtil.getFirstAreaId(getSwitchType(),classIndex));
  }

  private void mainTabPanel_stateChanged(ChangeEvent ev) {
    setPanelFromDoc();
  }

  public void setAreaIndex(int areaindex) {

    Debug.print("OperationPanel.setAreaIndex("+areaindex+")");

    int tabCount = mainTabPanel.getTabCount();

    for (int i=0; i < tabCount; i++) {

      DocPanel featurePanel = (DocPanel)mainTabPanel.getComponentAt(i);
      // Every tab gets the new area, not just the visible one.
      featurePanel.setAreaIndex(areaindex);
    }

    // Checks the old value before it is overwritten below: the first area ever applied shows the
    // initial content, and later areas refresh the selected tab.
    if (this.areaIndex == -1) {
      showInitialContent();
    }else {
       setPanelFromDoc();
    }

    this.areaIndex = areaindex;

  }

  public void setAttribute(Object key, Object value) {
    if (session == null) {
      session = new HashMap();
    }

    session.put(key, value);
  }

  public void setClassIndex(int classindex) {

    Debug.print("OperationPanel.setClassIndex("+classindex+")");

    this.classIndex = classindex;

    int tabCount = mainTabPanel.getTabCount();

    for (int i=0; i < tabCount; i++) {

      DocPanel featurePanel = (DocPanel)mainTabPanel.getComponentAt(i);
      featurePanel.setClassIndex(classindex);
    }

    // Changing class always resets the area to that class's first area id, which in turn makes
    // setAreaIndex show or refresh content.
    int areaIndex =FabricWatchUtil.getFirstAreaId(getSwitchType(),classIndex);

    this.setAreaIndex(areaIndex);
  }

  private void setDateTime() {

    if (dateTime != null)  dateTime.setText(getDateTime(dateFormat));

  }

  private void setPanelFromDoc() {
    int index = mainTabPanel.getSelectedIndex();
    DocPanel panelAt=null;

    // When the selection has moved, the panel that was polling is stopped before the new panel is
    // shown.
    if (lastSelectedTabIndex !=index) {

      panelAt =(DocPanel)mainTabPanel.getComponentAt(lastSelectedTabIndex);

      panelAt.stopPollingData();
    }

    panelAt =(DocPanel)mainTabPanel.getComponentAt(index);

    Debug.print("************OperationPanel.showContent for "+panelAt.getDisplayName());

    context.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    panelAt.showContent();

    context.setCursor(Cursor.getDefaultCursor());

    // A new tab starts polling and becomes the recorded tab; reselecting the same tab, as after an
    // area change, restarts its polling instead.
    if (lastSelectedTabIndex !=index) {
      panelAt.startPollingData();
      lastSelectedTabIndex =index;
    }
    else {
      panelAt.restartPollingData();
    }
  }

  public void setQuickHelp(String text) {
    qHelp.setText(text);
  }

  public void  setQuickHelp(JComponent jc) {
    qHelp.setText(jc.getToolTipText());
  }

  public void setSwitchType(int switchType) {

    this.switchType = switchType;

  }

  public void showDocument(URL url) {

    context.getAppletContext().showDocument(url);
  }

  public void showDocument(URL url, String target) {

   context.getAppletContext().showDocument(url,target);
  }

  public final void showException(Object obj) {

     Object msg= null;
     Object title = null;

     int messageType = 0;
     int severity=0;

     // severity: 0 = information, 1 = warning, 2 = error
     if (obj instanceof SwitchException) {

       msg = ((SwitchException)obj).getMessage();
       title="Switch Exception";
       severity= 2;
     }
     else if (obj instanceof DataConflictException) {

       msg = ((DataConflictException)obj).getMessage();
       title="DataConflict Exception";
       severity= ((DataConflictException)obj).getSeverity();
     }
     else if (obj instanceof DataFormatException) {

       msg = ((DataFormatException)obj).getMessage();
       title="DataFormat Exception";
       severity= ((DataFormatException)obj).getSeverity();
     }
     else if (obj instanceof SwitchClientException) {

       msg = ((SwitchClientException)obj).getMessage();
       title="Switch Client Exception";
       severity= ((SwitchClientException)obj).getSeverity();
     }
     else if (obj instanceof Throwable) {

       ((Throwable)obj).printStackTrace();
       msg = obj.toString();
       title="Malfunction";
       severity= 2;
     }
     else if (obj instanceof String) {

       msg = obj;
       title="Message";
       severity= 0;
     }
     else {
        msg = obj.toString();
        title="Malfunction";
        severity= 2;
     }

     // messageType starts at 0, which equals JOptionPane.ERROR_MESSAGE, so a severity outside 0 to
     // 2 is shown as an error.
     switch (severity) {

       case  2:
             messageType= JOptionPane.ERROR_MESSAGE;
             break;

       case  0:
             messageType= JOptionPane.INFORMATION_MESSAGE;
             break;
       case  1:
             messageType= JOptionPane.WARNING_MESSAGE;
             break;
     }

     try {

       JOptionPane.showMessageDialog(AwtUtil.getParentFrame(context.getParent()),
             msg, (String)title,messageType);
     }

     catch (RuntimeException e) {

       // A runtime failure while showing the dialog is printed rather than passed back to the
       // caller.
       e.printStackTrace();
     }
   }

  private void showInitialContent() {

    oldIndex =0;

    if (mainTabPanel !=null) {
      // Uses the tab pane's first child and shows it without starting polling; polling begins only
      // through setPanelFromDoc or start.
      DocPanel initialPanel =(DocPanel)mainTabPanel.getComponent(0);
      setQuickHelp(initialPanel.getTip());
      initialPanel.showContent();
    }
  }

  public void showLog(String msg) {

    if (msg != null && !msg.trim().equals("")) {
      // Unlike addLog, adds no timestamp or tab name.
      swLog.append("\n"+msg+"\n");
    }

  }

  public void start() {

    DocPanel currentPanel = (DocPanel)mainTabPanel
      .getComponentAt(lastSelectedTabIndex);

    // Resumes polling only for the panel at lastSelectedTabIndex.
    currentPanel.restartPollingData();
  }

  public void stop() {

    DocPanel currentPanel = (DocPanel)mainTabPanel
      .getComponentAt(lastSelectedTabIndex);

    // Stops polling only for the panel at lastSelectedTabIndex.
    currentPanel.stopPollingData();
  }


  public void update(Observable arg0, Object arg1) {

    // Assumes every observed object is an AreaObservable; any other Observable fails this cast.
    AreaObservable changedArea = (AreaObservable)arg0;
    Object source = changedArea.getSource();
    int chgAreaId = changedArea.getAreaId();

    int tabCount = mainTabPanel.getTabCount();

    for (int i=0;i<tabCount; i++) {

      DocPanel panel = (DocPanel)mainTabPanel.getComponentAt(i);

      // Skipping the source keeps a panel from being told about its own change.
      if (panel != source && panel instanceof AreaObservableIf ) {

        AreaObservableIf another = (AreaObservableIf)panel;

        another.areaChanged (chgAreaId);
      }
    }

    // Stores the area directly instead of calling setAreaIndex, so no tab content is refreshed
    // here.
    this.areaIndex = chgAreaId;
  }
}
