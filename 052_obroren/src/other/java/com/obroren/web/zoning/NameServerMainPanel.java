/*
 * Shows a fabric's name server entries in a sortable one-tab table and keeps them current, either
 * by manual refresh or by a background auto-refresh thread. populateModel turns each raw
 * name-server record into a row: it converts short numbers to Integers for sorting, and adds the
 * zones, aliases, vendor and fabric port name that getParentZones, getParentAliases and the
 * factories work out. refresh reloads the fabric only when its name-server change time differs
 * from the stored one, and rebuilds the model on the Swing event thread. Buttons, a popup menu and
 * a search hook open detail and accessible-device dialogs for the selected row, print the table or
 * close the applet after confirmation.
 */
package com.obroren.web.zoning;

import com.obroren.util.PrintableJTable;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.PortFactory;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Implements ZoneConstants so the column names, widths, tooltips and record keys can be used
 * without qualification.
 */
public class NameServerMainPanel extends JPanel implements ZoneConstants {
  private NameServerApplet nsApplet=null;
  private Fabric fabric=null;

  /**
   * Auto-refresh period in milliseconds, read by the timer thread before each sleep, so a new
   * value set by intervalChanged takes effect from the next cycle.
   */
  private int autoRefreshInterval = ZoneAdministration.getPollingInterval(2);
  private boolean autoRefreshOn = false;

  private NameServerTable table = null;
  private NameServerTableModel model = null;
  private JTabbedPane tableTabbedPane = null;
  private JScrollPane tablePane = null;
  private JPanel headerPanel = new JPanel();
  private JPanel footerPanel = new JPanel();

  private StatusBar statusBar = new StatusBar(this);
  private JButton refreshBtn = new JButton("Refresh");
  private JButton printBtn = new JButton(" Print ");
  private JButton closeBtn = new JButton(" Close ");
  private JButton searchBtn = new JButton("Search");
  private JButton filterBtn = new JButton("Filter");
  private JButton accessBtn = new JButton("Accessible Devices");
  private JButton detailBtn = new JButton("Detail View");
  private JCheckBox refreshCheck = new JCheckBox("Auto Refresh");
  private JLabel intervalLabel = new JLabel("Auto-Refresh Interval:");
  private JTextField interval = new JTextField(4);
  private JLabel seconds = new JLabel("seconds");
  private JLabel numOfDevices = new JLabel();
  private JLabel numOfDevicesLabel = new JLabel("Number of Devices:");

  /**
   * Lowest interval the user may enter, in seconds; the constructor sets it again from the same
   * polling setting.
   */
  private int minRefreshIntervalInSeconds = autoRefreshInterval/1000;

  /**
   * Running auto-refresh thread, or null when auto refresh is off; dispose stops it and clears it.
   */
  AutoRefreshTimer timerThread = null;


  /**
   * Builds the header, table and footer in that order; the model must be populated before the
   * table is created so the first view already holds data and a device count.
   */
  public NameServerMainPanel(NameServerApplet nsApplet, Fabric fabric) {
    this.nsApplet = nsApplet;
    this.fabric = fabric;

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEtchedBorder());
    setBounds(new Rectangle(500, 300));

    // add title and check box panel
    headerPanel.setLayout(new BorderLayout());

    JLabel titleLabel = new JLabel("Name Server");
    titleLabel.setFont(new Font("Arial", Font.BOLD, 14));
    JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    titlePanel.add(titleLabel);

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    refreshCheck.addItemListener(new AutoRefresh());
    refreshCheck.setToolTipText("Check to enable Auto Refresh. Un-check to disable Auto Refresh.");
    controlPanel.add(refreshCheck);

    controlPanel.add(Box.createHorizontalStrut(3));
    controlPanel.add(intervalLabel);

    // The interval field starts at the minimum allowed value, so a fresh panel always holds valid
    // input.
    minRefreshIntervalInSeconds = ZoneAdministration.getPollingInterval(2)/1000;
    interval.setText("" + minRefreshIntervalInSeconds);
    interval.setToolTipText("Enter the number of seconds for the refresh interval if Auto Refresh is checked.");
    interval.addFocusListener(new IntervalFocus());
    interval.addKeyListener(new IntervalKey());
    controlPanel.add(interval);

    controlPanel.add(seconds);
    controlPanel.add(Box.createHorizontalStrut(60));

    controlPanel.add(numOfDevicesLabel);
    controlPanel.add(numOfDevices);

    headerPanel.add(titlePanel, BorderLayout.NORTH);
    headerPanel.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
    headerPanel.add(controlPanel, BorderLayout.SOUTH);

    add(headerPanel, BorderLayout.NORTH);

    // create table
    model = new NameServerTableModel();
    // Fills the model from the fabric's current name-server list before any table exists.
    populateModel();
    table = createTable();
    table.setRowSelectionAllowed(true);
    ListSelectionModel rowSM = table.getSelectionModel();
    // Single selection keeps the Detail View and Accessible Devices actions tied to exactly one
    // device.
    rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    rowSM.addListSelectionListener(new NSRowSelectionHandler());
    table.setModel(model);
    setColumnWidth();
    ((SortingTableModel)table.getModel()).addMouseListener(table);
    tablePane = new JScrollPane(table);
    // With auto-resize off, the preferred widths set by setColumnWidth hold and the scroll pane
    // scrolls horizontally instead of squeezing columns.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.addMouseListener(new NSTableMouseAdapter(this));
    tableTabbedPane = new JTabbedPane();
    tableTabbedPane.addTab("All Devices", tablePane);
    add(tableTabbedPane, BorderLayout.CENTER);

    updateDeviceCount();

    // add command buttons
    footerPanel.setLayout(new BorderLayout());
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(Box.createVerticalStrut(5));
    detailBtn.addActionListener(new NSEntryDetailView());
    // Both row actions start disabled and are enabled by NSRowSelectionHandler once a row is
    // selected.
    detailBtn.setEnabled(false);
    detailBtn.setToolTipText( "Select device from the table to view detailed information in a pop up window." );
    buttonPanel.add(detailBtn);
    accessBtn.addActionListener(new ZoneAccessibleDevicesView());
    accessBtn.setEnabled(false);
    accessBtn.setToolTipText( "Select device from the table to view its zone-accessible devices." );
    buttonPanel.add(accessBtn);
    refreshBtn.addActionListener(new Refresh());
    refreshBtn.setToolTipText( "Select to refresh the window immediately." );
    buttonPanel.add(refreshBtn);
    printBtn.addActionListener(new Print());
    printBtn.setToolTipText( "Select to print the Name Server entries." );
    buttonPanel.add(printBtn);
    closeBtn.addActionListener(new Close());
    closeBtn.setToolTipText( "Select to close the window." );
    buttonPanel.add(closeBtn);
    footerPanel.add(buttonPanel, BorderLayout.NORTH);
    footerPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);

    // add status bar
    footerPanel.add(statusBar, BorderLayout.SOUTH);
    statusBar.setText("Refreshing Name Server Information... done");
    add(footerPanel, BorderLayout.SOUTH);

    // Auto refresh starts unchecked, so the interval controls are greyed out until the check box
    // is selected.
    setControlEnabled( false );
  }


  private NameServerTable createTable() {
    return( new NameServerTable() );
  }


  /**
   * Walks the parallel column arrays by index, so NS_COLUMN_NAMES, NS_COLUMN_WIDTH and
   * NS_COLUMN_TOOLTIPS must have matching lengths and order; each header gets its own renderer
   * carrying that column's tooltip.
   */
  private void setColumnWidth() {
    for(int i=0 ;i<NS_COLUMN_NAMES.length; i++) {
      table.setColumnPreferredWidth(NS_COLUMN_NAMES[i], NS_COLUMN_WIDTH[i]);
      TableColumn column = table.getColumn(NS_COLUMN_NAMES[i]);
      TableHeaderRenderer renderer = new TableHeaderRenderer();
      renderer.setToolTipText( NS_COLUMN_TOOLTIPS[i] );
      column.setHeaderRenderer(renderer);
    }
  }


  /**
   * Rebuilds every model row from fabric.getNameServerInfoList; each element is a String[] whose
   * positions line up with NS_INFO_KEYS, and the row is finally laid out in column order taken
   * from the second entry of each NS_COLUMN_NAME_KEY_MAP pair.
   */
  private void populateModel() {
    model.clearData();
    Hashtable recordHash = new Hashtable();
    Vector allNSValues = fabric.getNameServerInfoList();
    String[] columnKeys = new String[NS_COLUMN_NAMES.length];

    for( int i=0; i<NS_COLUMN_NAMES.length; i++ ) {
      columnKeys[i] = (String)NS_COLUMN_NAME_KEY_MAP[i][1];
    }

    for( int i=0; i< allNSValues.size(); i++ ) {
      // The same hashtable is reused for every record, so it is cleared first to keep one device's
      // derived values out of the next.
      recordHash.clear();
      Vector record = new Vector();
      String[] recordValues = (String[])allNSValues.elementAt(i);

      String domainId = "";
      String areaId = "";
      String physPortId = "";
      // Stops at whichever runs out first, the key list or the record's values, so a short record
      // just leaves its later keys unset.
      for( int j=0, k=0; j<NS_INFO_KEYS.length && k<recordValues.length; j++, k++) {
        String value = "";
        if( recordValues[k]!=null )
          value = recordValues[k].trim();

        //some value may be a number value. so convert it to Integer object so that it can be sorted correctly in the table.
        int intValue = -1;
        try {
          intValue = Integer.parseInt(value);
        }
        catch(NumberFormatException ne) {
        }
        // Only values of at most three characters that parse as integers become Integer objects:
        // "12" becomes 12, while "1234", "N/A", text and "-1" (indistinguishable from the
        // parse-failure marker) stay strings.
        if( intValue == -1 || (value.length()>3) || value.equals("N/A") )
          recordHash.put(NS_INFO_KEYS[j], value);
        else
          recordHash.put(NS_INFO_KEYS[j], new Integer(intValue));

        // Position 5 holds the port id; its third and fourth characters are read as hex to give
        // the area id, so "011F00" yields "1F", which is 31. Shorter or non-hex values leave the
        // area id empty.
        if( j==5 ) {
          try {
            areaId = String.valueOf(Integer.parseInt(value.substring(2, 4), 16));
          }
          catch(Exception e) {
          }
        }
        if( j==0 )
          domainId = value.trim();
        if( j==4 )
          physPortId = value.trim();
        // Each entry of the record array is set to null once it has been copied into the
        // hashtable.
        recordValues[k] = null;
      }
      recordHash.put("Member Of Zones", getParentZones(recordHash, fabric));
      recordHash.put("Member Of Aliases", getParentAliases(recordHash, fabric));
      // The vendor column is derived from the WWN string stored under the second key.
      recordHash.put(NS_INFO_KEYS[13], WWN.getVendorStringFromWWNString((String)recordHash.get(NS_INFO_KEYS[1])));
      PortFactory portFactory = PortFactory.getInstance();
      // Builds a port from domain, derived area and physical port number only to read its fabric
      // port name; a null name is shown as an empty cell.
      Port port = portFactory.createPort(domainId, areaId, null, null, physPortId);
      String fabricPortName = port.getPortName();
      if( fabricPortName == null )
        fabricPortName = "";
      recordHash.put("Fabric Port Name", fabricPortName);
      for( int j=0; j<columnKeys.length; j++ ) {
        record.addElement(recordHash.get(columnKeys[j]));
      }
      model.addRecord(record);
    }
    recordHash.clear();
    recordHash = null;
    columnKeys = null;
  }


  public void dispose() {
    if( timerThread != null ) {
      timerThread.stopIt();
      timerThread.interrupt();
      try{
        timerThread.join();
      }catch(InterruptedException e) {
      }
    }
    timerThread = null;
  }


  /**
   * Collects every zone the device belongs to by its port, its port WWN and its node WWN, first
   * through zone membership and then through fabric-assist hosts, and joins their names with ", ".
   * Names of zones in the enabled configuration get a trailing "*", so a result might read
   * "zoneA*, zoneB". Returns an empty string when nothing matches.
   */
  public static String getParentZones(Hashtable record, Fabric fabric) {
    int domainId = 0;
    int physPortId = 0;
    Vector parentZones = new Vector();
    StringBuffer buffer = new StringBuffer();
    String domainIdStr = (record.get(NS_INFO_KEYS[0])).toString();
    String portNumberStr = (record.get(NS_INFO_KEYS[4])).toString();

    // derive the area id from the port id; fall back to the port number if that fails
    int areaId = -1;
    String areaIdStr = null;
    try {
      // Same area rule as populateModel: hex digits at offsets 2–3 of the port id; if the port id
      // is too short or not hex, the port number is used as the area instead.
      areaId = Integer.parseInt( (record.get(NS_INFO_KEYS[5])).toString().trim().substring(2,4), 16 );
      areaIdStr = new Integer(areaId).toString();
    }
    catch( Exception e ) {
      areaIdStr = portNumberStr;
    }

    String wwnStr = (record.get(NS_INFO_KEYS[2])).toString();
    String nodeWwnStr = (record.get(NS_INFO_KEYS[1])).toString();

    PortFactory portFactory = PortFactory.getInstance();
    Port port = portFactory.createPort(domainIdStr, areaIdStr, null, null, portNumberStr);
    WWNFactory wwnFactory = WWNFactory.getInstance();
    WWN wwn = wwnFactory.createWWN(wwnStr);
    // The port WWN and node WWN are marked so that equality checks against zone members can tell
    // the two kinds apart.
    wwn.setIsNodeWWN(false);
    WWN nodeWwn = wwnFactory.createWWN(nodeWwnStr);
    nodeWwn.setIsNodeWWN(true);

    // Plain zones are gathered before FA zones, which sets the order of names in the result; each
    // lookup skips zones already listed, so a zone reached through several identities appears
    // once.
    findParentZonesForZoneMember(port, parentZones);
    findParentZonesForZoneMember(wwn, parentZones);
    findParentZonesForZoneMember(nodeWwn, parentZones);
    findParentFAZonesForFAHost(port, parentZones, fabric);
    findParentFAZonesForFAHost(wwn, parentZones, fabric);
    findParentFAZonesForFAHost(nodeWwn, parentZones, fabric);

    for(int i=0; i<parentZones.size(); i++) {
      Zone z = (Zone)parentZones.elementAt(i);
      buffer.append(z.toString());
      if( isZonePartOfEnabledCfg(z, fabric) )
        buffer.append("*");
      if( i < parentZones.size()-1 )
        buffer.append(", ");
    }

    parentZones.clear();
    parentZones = null;
    return buffer.toString();
  }


  /**
   * Adds at most one fabric-assist zone per call: it returns after the first match, and skips any
   * FA zone already in the list. A zone matches when the member is its own FA
   * host or the FA host of one of its alias members.
   */
  private static void findParentFAZonesForFAHost(ZoneMember zoneMem, Vector parentZones, Fabric fabric) {
    // A null member adds nothing.
    if( zoneMem==null )
      return;

    Object[] faZones = fabric.getFaArray();
    for( int k=0; k<faZones.length; k++ ) {
      FabricAssistZone faZone = (FabricAssistZone)faZones[k];
      // An FA zone already in the list is skipped, which also lets a later call for another
      // identity find a different FA zone.
      if( parentZones.contains(faZone) )
        continue;

      //check if the FA zone contains fa host directly as one of it's
      //member
      FAHost faHost = faZone.getFAHost();
      if( faHost == null )
        ;
      else {
        if( zoneMem.equals(faHost.getFAMember())  && !parentZones.contains(faZone) ) {
          parentZones.addElement(faZone);
          return;
        }
      }

      Object[] fabricAssistZoneZoneMembers = faZone.getMemberArray();
      for( int l=0; l < fabricAssistZoneZoneMembers.length; l ++ ) {
        Object faZoneMemOrAlias = fabricAssistZoneZoneMembers[l];
        if( faZoneMemOrAlias instanceof Alias ) {   //check if member or it's alias are located in a fa zone
          faHost = ((Alias)faZoneMemOrAlias).getFAHost();
          if( faHost == null )
            continue;

          if( zoneMem.equals(faHost.getFAMember())  && !parentZones.contains(faZone) ) {
            parentZones.addElement(faZone);
            return;
          }
        }
      }
    }
  }


  /**
   * Adds each zone that is a direct logical parent of the member, plus each zone that holds an
   * alias containing the member, one level up from the alias only; duplicates are skipped.
   */
  private static void findParentZonesForZoneMember(ZoneMember zoneMem, Vector parentZones) {
    Object[] e = zoneMem.getLogicalParentArray();
    for(int j=0; j<e.length; j++) {
      ZoningElement ze = (ZoningElement)e[j];
      if( ze instanceof Zone ) {    //add the zone to the parent list
        if( !parentZones.contains(ze) )
          parentZones.addElement((Zone)ze);
      }
      else if( ze instanceof Alias ) {    //check the alias's parent to see if it's part of the given zone
        Object[] aliasParentList = ze.getLogicalParentArray();
        for(int k=0; k< aliasParentList.length; k++) {
          ZoningElement parentOfAlias = (ZoningElement)aliasParentList[k];
          if( parentOfAlias instanceof Zone && !parentZones.contains(parentOfAlias) ) {  //check the alias's parent to see if it's part of the given zone
            parentZones.addElement((Zone)parentOfAlias);
          }
        }
      }
    }
    e = null;
  }


  /**
   * Compares by identity, so only the very Zone object held in the fabric's enabled configuration
   * counts; with no enabled configuration, no zone is starred.
   */
  private static boolean isZonePartOfEnabledCfg(Zone z, Fabric fabric) {
    Configuration enabledCfg = fabric.getCurrentEnabledCFG();
    if (enabledCfg == null) {
      return false;
    } else {
      Object[] configMembers = enabledCfg.getMemberArray();
      for (int j=0; j < configMembers.length; j++) {
        Object o = configMembers[j];
        ConfigurationMember cm = (ConfigurationMember)o;
        if(cm instanceof Zone ) {
          if(cm == z)
            return true;
        }
      }
      return false;
    }
  }


  /**
   * Lists the aliases that contain the device's port WWN or node WWN, either directly or as the
   * member of an alias's FA host, joined with ", ". Direct aliases come first, sorted within each
   * WWN, and duplicates are dropped, so an alias reached both ways is listed once.
   */
  public static String getParentAliases(Hashtable record, Fabric fabric) {
    Vector parentAliases = new Vector();
    StringBuffer buffer = new StringBuffer();
    String domainId = (record.get(NS_INFO_KEYS[0])).toString();
    String portNumber = (record.get(NS_INFO_KEYS[4])).toString();
    String wwnStr = (record.get(NS_INFO_KEYS[2])).toString();
    String nodeWwnStr = (record.get(NS_INFO_KEYS[1])).toString();

    PortFactory portFactory = PortFactory.getInstance();
    // The port is built from domain and port number only.
    Port port = portFactory.createPort(domainId, portNumber, null, null);
    WWNFactory wwnFactory = WWNFactory.getInstance();
    WWN wwn = wwnFactory.createWWN(wwnStr);
    wwn.setIsNodeWWN(false);
    WWN nodeWwn = wwnFactory.createWWN(nodeWwnStr);
    nodeWwn.setIsNodeWWN(true);

    findParentAliasesForZoneMember(wwn, parentAliases);
    findParentAliasesForZoneMember(nodeWwn, parentAliases);
    findParentAliasesForFAMember(wwn, parentAliases, fabric);
    findParentAliasesForFAMember(nodeWwn, parentAliases, fabric);

    for(int i=0; i<parentAliases.size(); i++) {
      Alias a = (Alias)parentAliases.elementAt(i);
      buffer.append(a.toString());
      if( i < parentAliases.size()-1 )
        buffer.append(", ");
    }

    parentAliases.clear();
    parentAliases = null;
    return buffer.toString();
  }


  /**
   * Scans every alias in the fabric and adds those whose FA host's member equals the given member;
   * aliases without an FA host are ignored.
   */
  private static void findParentAliasesForFAMember(ZoneMember zoneMem, Vector parentAliases, Fabric fabric) {
    Object[] faAliases = fabric.getAliasArray();
    for( int k=0; k<faAliases.length; k++ ) {
      Alias alias = (Alias)faAliases[k];
      FAHost faHost = alias.getFAHost();
      if( faHost == null )
        continue;

      if( faHost.getFAMember().equals(zoneMem) ) {
        if( !parentAliases.contains(faAliases[k]))
          parentAliases.addElement(faAliases[k]);
      }
    }
  }


  private static void findParentAliasesForZoneMember(ZoneMember zoneMem, Vector parentAliases) {
    Object[] e = zoneMem.getLogicalParentArray();
    // Sorts the member's logical parents so the aliases are added in the elements' natural order;
    // the elements therefore have to be mutually comparable.
    Arrays.sort(e);
    for(int j=0; j<e.length; j++) {
      if( e[j] instanceof Alias ) {
        if( !parentAliases.contains(e[j]) )
          parentAliases.addElement((Alias)e[j]);
      }
    }
  }


  /**
   * Synchronized so the manual-refresh thread and the auto-refresh thread never run it at once. It
   * does nothing while the applet is hidden. It reloads the fabric only when its change time is
   * unknown (-1) or differs from the stored one; otherwise it just updates the status line.
   */
  private synchronized void refresh(boolean isFromPolling) {
    boolean modelChanged = false;
    long lastNSChangeTime = -1;
    long currentNSChangeTime = -1;

    if( !nsApplet.isVisible() )
      return;

    // The applet's polling flag is set only for timer-driven refreshes and is cleared in the
    // finally block on every path, including early returns.
    if( isFromPolling )
      nsApplet.setPollingOn(true);

    try {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Locks on the ZoneAdministration class because the name-server flag set around each fabric
      // call is static state shared with other users of that class.
      synchronized (ZoneAdministration.class) {
       try {
        lastNSChangeTime = fabric.getNSTimeStamp();
        // The flag is raised only around the fabric calls, and the inner finally lowers it even if
        // load or the time query throws.
        ZoneAdministration.setIsNameServer(true);
        currentNSChangeTime = fabric.getNSChangeTimeFromFabric();
        ZoneAdministration.setIsNameServer(false);
        if (currentNSChangeTime == -1 || lastNSChangeTime != currentNSChangeTime) {
          ZoneAdministration.setIsNameServer(true);
          fabric.load();
          ZoneAdministration.setIsNameServer(false);
          // The new change time is stored only after a load that did not throw, so a failed load
          // is retried on the next refresh.
          fabric.setNSTimeStamp(currentNSChangeTime);
          modelChanged = true;
        }
       } finally {
        ZoneAdministration.setIsNameServer(false);
       }
      }
    } catch (IllegalStateException ie) {
      statusBar.setText("Refreshing Name Server Information... Failed: Switch is currently not reachable.");
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    } catch (WebLicenseMissingException we) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      statusBar.setText("Could not refresh Name Server table because Web License is missing.");
      return;
    } catch(AuthenticationFailedException ae) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      statusBar.setText("Refreshing Name Server Information... Failed: Authentication failed.");
      return;
    } finally {
      if( isFromPolling )
        nsApplet.setPollingOn(false);
    }

    // Model updates are handed to the Swing event thread because refresh runs on a background
    // thread; the cursor and device count are reset there after the table is told its data
    // changed.
    if (modelChanged) {
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            populateModel();
            model.fireTableDataChanged();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            statusBar.setText("Name Server table refreshed on " + new Date( System.currentTimeMillis()));
            updateDeviceCount();
          }
        }
      );
    } else {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      statusBar.setText("Name Server table refreshed on " + new Date( System.currentTimeMillis()));
    }
  }


  /**
   * Shows the model's current row count, so it must run after populateModel.
   */
  private void updateDeviceCount() {
    numOfDevices.setText(new Integer(model.getRowCount()).toString());
  }


  /**
   * Enables or greys out the interval label, field and unit together; the field's background is
   * set by hand to match.
   */
  private void setControlEnabled(boolean toSet) {
    intervalLabel.setEnabled(toSet);
    interval.setEnabled(toSet);
    if (!toSet)
      interval.setBackground(Color.lightGray);
    else
      interval.setBackground(Color.white);
    seconds.setEnabled(toSet);
  }


  /**
   * Accepts only whole numbers of seconds not below the minimum: with a minimum of 30, "45"
   * passes, "20" fails, and "abc" or "4.5" fail on parsing.
   */
  private boolean isInputValid(String input) {
    // the refresh interval must be at least the minimum polling interval
    try {
      int intValue = Integer.parseInt(input);
      if (intValue < minRefreshIntervalInSeconds)
        return false;
      else
        return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }


  /**
   * Runs when the field loses focus or Enter is released. Valid input is stored in milliseconds
   * ("45" becomes 45000); invalid input resets the field to the minimum, keeps focus there with
   * the text selected and shows a red message, leaving the stored interval unchanged.
   */
  private void intervalChanged() {
    String input = interval.getText();
    if (isInputValid(input)) {
      statusBar.setText("Auto Refresh Interval has been set to " + input + " seconds.");
      autoRefreshInterval = Integer.parseInt(input)*1000;
    } else {
      String errorMessage = "The value entered for Auto Refresh Interval, \"" + input +
                        "\", is invalid. It has been set back to minimum value of " +
                        minRefreshIntervalInSeconds + " seconds.";
      interval.setText("" + minRefreshIntervalInSeconds);
      interval.selectAll();
      interval.requestFocus();
      statusBar.setImportantText(errorMessage);
    }
  }


  /**
   * Applies the interval on Enter; focus loss is handled by IntervalFocus.
   */
  class IntervalKey implements KeyListener {
    public void keyPressed(KeyEvent evt) {}
    public void keyReleased(KeyEvent evt) {
      if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        intervalChanged();
    }
    public void keyTyped(KeyEvent evt) {}
  }


  class IntervalFocus implements FocusListener {
    public void focusGained(FocusEvent evt) {}
    public void focusLost(FocusEvent evt) {
      intervalChanged();
    }
  }


  /**
   * Checking the box enables the interval controls and starts a new timer thread; unchecking
   * disables them and stops the thread through dispose.
   */
  class AutoRefresh implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      if (event.getStateChange() == ItemEvent.SELECTED) {
        autoRefreshOn = true;
        setControlEnabled(true);
        interval.selectAll();
        interval.requestFocus();
        timerThread = new AutoRefreshTimer(NameServerMainPanel.this);
        timerThread.start();
      }
      if (event.getStateChange() == ItemEvent.DESELECTED) {
        autoRefreshOn = false;
        setControlEnabled(false);
        dispose();
      }
    }
  }


  /**
   * Background loop that sleeps for the panel's current interval and then runs a polling refresh,
   * until stopIt is called.
   */
  static class AutoRefreshTimer extends Thread {
    private final NameServerMainPanel nameServerPanel;
    /**
     * Written by stopIt on another thread and read by the loop.
     */
    private boolean running;

    AutoRefreshTimer(NameServerMainPanel nameServerPanel) {
      this.nameServerPanel = nameServerPanel;
      running = true;
    }

    /**
     * An interrupt only cuts the current sleep short; the loop then checks the running flag again,
     * so stopping needs stopIt before interrupt, as dispose does.
     */
    public void run() {
      while (running) {
        try {
          sleep(nameServerPanel.autoRefreshInterval);
          nameServerPanel.refresh(true);
        } catch (InterruptedException ie) {
          System.out.println("Name Server auto refresh thread interrupted");
        }
      }
    }

    public void stopIt() {
      running = false;
    }
  }

  /**
   * Runs refresh on a fresh thread so the network round trip does not freeze the window; the
   * status line first shows that a refresh is under way.
   */
  class Refresh implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      statusBar.setText("Refreshing Name Server Information...");

      // refresh in a background thread
      Runnable refreshName = new Runnable() {
        public void run() {
          refresh(false);
        }
      };

      Thread refreshNameThread = new Thread(refreshName);
      refreshNameThread.start();
    }
  }


  /**
   * Printing failures are caught here, logged and shown in red, so they never leave this handler.
   */
  class Print implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      try {
        PrintableJTable pTable = new PrintableJTable(table);
        pTable.print();
      } catch (Exception e) {
        e.printStackTrace();
        statusBar.setImportantText("Printing Name Server entries failed.");
      }
    }
  }


  /**
   * "No" is the default option, and any answer other than Yes, including closing the dialog,
   * leaves the applet open.
   */
  class Close implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      String message = "Are you sure that you want to close Name Server?";
      Object[] options = { "Yes", "No" };
      int confirm = JOptionPane.showOptionDialog(nsApplet.getRootPane(), message,
                                                 "Confirm The Action", JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
      if( confirm != JOptionPane.YES_OPTION )
        return;

      nsApplet.dispose();
    }
  }


  /**
   * Opens the shared search dialog bound to this panel, which calls back into search and
   * setSelection.
   */
  class Search implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      NSSearchDialog dialog = NSSearchDialog.getInstance(NameServerMainPanel.this);
      dialog.show();
    }
  }


  class Filter implements ActionListener {
    public void actionPerformed(ActionEvent event) {

    }
  }


  /**
   * Reads column 2 of the selected row through the sorting model, so the value matches the row as
   * displayed, and passes it as the WWN to the accessible-devices dialog.
   */
  class ZoneAccessibleDevicesView implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      if( table.getSelectedRow() != -1 ) {
        SortingTableModel sModel = (SortingTableModel)table.getModel();
        String wwn = (String)sModel.getValueAt(table.getSelectedRow(), 2);
        ZoneAccessibleDevicesDialog diag = new ZoneAccessibleDevicesDialog(getTopMostFrame(), wwn, fabric);
        diag.show();
      }
    }
  }


  /**
   * Maps the selected view row back to its index in the unsorted model, because sorting reorders
   * rows and getRecord works on the original order.
   */
  class NSEntryDetailView implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      if( table.getSelectedRow() < 0 )
        return;

      SortingTableModel sModel = (SortingTableModel)table.getModel();
      int selectedRow = -1;
      selectedRow = sModel.getOriginalModelRowIndex(table.getSelectedRow());

      Vector record = (Vector)((NameServerTableModel)sModel.getOriginalModel()).getRecord(selectedRow);
      NameServerEntrySummaryDialog dialog = new NameServerEntrySummaryDialog(getTopMostFrame(), record, fabric);
      dialog.show();
    }
  }


  /**
   * Both row actions depend on there being a selection, so their enabled state follows every
   * selection change.
   */
  class NSRowSelectionHandler implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      accessBtn.setEnabled(table.getSelectedRowCount() > 0);
      detailBtn.setEnabled(table.getSelectedRowCount() > 0);
    }
  }


  /**
   * Double-click acts like pressing Detail View. A right-click with no other modifier shows a
   * popup with both row actions, but only while they are enabled, that is, when a row is selected.
   */
  static class NSTableMouseAdapter extends MouseAdapter {
    private final NameServerMainPanel nameServerPanel;

    NSTableMouseAdapter(NameServerMainPanel nameServerPanel) {
      this.nameServerPanel = nameServerPanel;
    }

    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() > 1) {
        nameServerPanel.detailBtn.doClick();
      } else if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
        if (nameServerPanel.accessBtn.isEnabled()) {
          JPopupMenu popupMenu = new JPopupMenu();
          JMenuItem detailItem = new JMenuItem("Detail View");
          detailItem.addActionListener(nameServerPanel.new NSEntryDetailView());
          popupMenu.add(detailItem);
          JMenuItem accessItem = new JMenuItem("Accessible Devices");
          accessItem.addActionListener(nameServerPanel.new ZoneAccessibleDevicesView());
          popupMenu.add(accessItem);
          popupMenu.show(nameServerPanel.table, e.getX(), e.getY());
        }
      }
    }
  }


  /**
   * Climbs the component tree from the applet's parent until it reaches a Frame, used as the owner
   * of the detail and accessible-devices dialogs.
   */
  public Frame getTopMostFrame() {
    Component comp = nsApplet.getParent();
    while(true) {
      if(comp instanceof Frame)
        return (Frame)comp;

      comp = comp.getParent();
    }
  }


  /**
   * Returns the view indices of rows whose column 6 text matches. isMissInputContinous asks for an
   * exact match, otherwise a substring match; without case sensitivity both sides are upper-cased,
   * so "ab" finds "xAByz" as a substring but only "AB" as an exact match. Returns an empty array
   * when nothing matches.
   */
  protected int[] search(String searchString, boolean isCaseSensitive, boolean isMissInputContinous) {
    Vector rowVector = new Vector();
    int[] selectedIds = null;

    TableModel tModel = table.getModel();
    for (int i=0; i<tModel.getRowCount(); i++) {
      String rowStr = tModel.getValueAt(i, 6).toString();
      if (!isCaseSensitive) {
        rowStr = rowStr.toUpperCase();
        searchString = searchString.toUpperCase();
      }
      if (isMissInputContinous) {
        if (rowStr.equals(searchString))
          rowVector.addElement(new Integer(i));
      } else if (rowStr.indexOf(searchString) != -1) {
        rowVector.addElement(new Integer(i));
      }
    }
    selectedIds = new int[rowVector.size()];
    for ( int i=0; i<rowVector.size(); i++ )
      selectedIds[i] = ((Integer)rowVector.elementAt(i)).intValue();
    return selectedIds;
  }


  /**
   * Selects exactly one row, replacing any earlier selection; the row index is in view order, as
   * search returns.
   */
  public void setSelection(int row) {
    table.getSelectionModel().setSelectionInterval(row, row);
  }


  /**
   * One-line status area: setText shows routine messages in black, and setImportantText shows
   * errors in red until the next message replaces them.
   */
  static class StatusBar extends JPanel {
    JLabel label;
    private final NameServerMainPanel nameServerPanel;

    StatusBar(NameServerMainPanel nameServerPanel) {
      this.nameServerPanel = nameServerPanel;
      label = new JLabel();
      setOpaque(true);
      setLayout(new FlowLayout(FlowLayout.LEFT));
      setBorder(BorderFactory.createLoweredBevelBorder());
      add(label);
    }

    public void setText(String text) {
      label.setText(text);
      label.setForeground(Color.black);
    }

    public void setImportantText(String text) {
      label.setText(text);
      label.setForeground(Color.red);
    }
  }
}
