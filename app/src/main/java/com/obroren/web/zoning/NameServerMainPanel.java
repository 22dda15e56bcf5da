/*
 * Builds a Swing panel that lists the fabric's name server entries as table rows, one per entry
 * from Fabric.getNameServerInfoList. The header holds the auto-refresh controls, and the footer
 * holds the detail, accessible-device, search, refresh, print and close actions. populateModel
 * turns each raw string array into a keyed Hashtable, adds the zones and aliases that hold the
 * device's port or WWNs, and copies the values into the model in column order. Refreshes run off
 * the event thread, started either by the Refresh button or by an AutoRefreshTimer thread that
 * begins when Auto Refresh is checked. Each refresh reloads the fabric under a lock on
 * ZoneAdministration and then rebuilds the model through SwingUtilities.invokeLater. The interval,
 * the timer thread and switchTime are shared between these threads and the event handlers, and the
 * timer stops only through dispose.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.util.PrintableJTable;
import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TimeZone;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NameServerMainPanel
    extends JPanel
    implements ZoneConstants, SwitchTimeInfoListener {
    private NameServerApplet nsApplet = null; // parent applet
    private Fabric fabric = null;

    /**
     * Auto-refresh period in milliseconds. AutoRefreshTimer reads it at the start of each sleep,
     * so a value set by intervalChanged takes effect only after the sleep already under way ends.
     */
    private int autoRefreshInterval = ZoneAdministration.getPollingInterval(2);
    private boolean autoRefreshOn = false;

    private NameServerTable table = null;
    private NameServerTableModel model = null;
    private JTabbedPane tableTabbedPane = null;
    private JScrollPane tablePane = null;

    private JPanel headerPanel = new JPanel();
    private JPanel footerPanel = new JPanel();

    private BStatusBar statusBar;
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
     * Lowest interval the field accepts, in seconds; if getPollingInterval(2) returned 30000 this
     * would be 30. The constructor recomputes it the same way.
     */
    private int minRefreshIntervalInSeconds =
        autoRefreshInterval / 1000;

    /**
     * Thread behind Auto Refresh. It is null while auto refresh is off or after dispose, and a new
     * thread replaces it each time the box is checked.
     */
    AutoRefreshTimer timerThread = null;
    /**
     * Time text shown in the status bar after a refresh. Both switchTimeInfoChanged and refresh
     * update it.
     */
    private String switchTime =
        SwitchTimeInfoHandler.getInstance().getSwitchTime();

    public NameServerMainPanel(final NameServerApplet applet, final Fabric f) {
        // Registers for switch time updates before any other setup.
        init();
        nsApplet = applet;
        fabric = f;
        statusBar = new WTStatusBar();

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        setBounds(new Rectangle(500, 300));

        // set up header
        headerPanel.setLayout(new BorderLayout());

        JLabel nameLabel = new JLabel("Name Server");
        nameLabel.setFont(new Font("Arial", Font.BOLD, 14));
        JPanel nameLabelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        nameLabelPanel.add(nameLabel);

        JPanel controlPanel = new JPanel();

        controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        refreshCheck.addItemListener(new AutoRefresh());
        refreshCheck.setToolTipText("Check to enable Auto Refresh. Un-check " +
                                    "to disable Auto Refresh.");
        controlPanel.add(refreshCheck);
        controlPanel.add(Box.createHorizontalStrut(3));
        controlPanel.add(intervalLabel);

        minRefreshIntervalInSeconds = (ZoneAdministration.getPollingInterval(
            2)) / 1000;

        interval.setText(minRefreshIntervalInSeconds + "");
        interval.setToolTipText("Enter the number of seconds for the refresh"
                                + " interval if Auto Refresh is checked.");
        interval.addFocusListener(new IntervalFocus());
        interval.addKeyListener(new IntervalKey());
        controlPanel.add(interval);
        controlPanel.add(seconds);
        controlPanel.add(Box.createHorizontalStrut(60));
        controlPanel.add(numOfDevicesLabel);
        controlPanel.add(numOfDevices);

        headerPanel.add(nameLabelPanel, BorderLayout.NORTH);
        headerPanel.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
        headerPanel.add(controlPanel, BorderLayout.SOUTH);
        add(headerPanel, BorderLayout.NORTH);

        // Connected Devices table
        model = new NameServerTableModel();
        // The model is filled from the fabric's current data before the table exists, so the first
        // view needs no refresh; the "done" status message set below reflects this.
        populateModel();
        table = createTable();
        table.setRowSelectionAllowed(true);

        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(new NSRowSelectionHandler());

        // setColumnWidth looks columns up by name, so the model has to be set first.
        table.setModel(model);
        setColumnWidth();

        // This local shadows the model field. The cast relies on the table's getModel returning a
        // SortingTableModel once a model is set, and the table is handed to that wrapper rather
        // than to the NameServerTableModel.
        SortingTableModel model = (SortingTableModel) table.getModel();
        model.addMouseListener(table);
        tablePane = new JScrollPane(table);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.addMouseListener(new NSTableMouseAdapter(this));

        // add tabs to tabbedPane
        tableTabbedPane = new JTabbedPane();
        tableTabbedPane.addTab("All Devices", tablePane);
        add(tableTabbedPane, BorderLayout.CENTER);

        updateDeviceCount();

        // set up footer
        footerPanel.setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel();

        btnPanel.add(Box.createVerticalStrut(5));
        detailBtn.addActionListener(new NSEntryDetailView());
        // The detail and accessible-device buttons start disabled; NSRowSelectionHandler enables
        // them once a row is selected.
        detailBtn.setEnabled(false);
        detailBtn.setToolTipText("Select device from the table to " +
                                 "view detailed information in a pop up " +
                                 "window.");
        btnPanel.add(detailBtn);
        accessBtn.addActionListener(new ZoneAccessibleDevicesView());
        accessBtn.setEnabled(false);
        accessBtn.setToolTipText("Select device from the table to view its " +
                                 "zone-accessible devices.");
        btnPanel.add(accessBtn);
        searchBtn.addActionListener(new Search());
        btnPanel.add(searchBtn);
        refreshBtn.addActionListener(new Refresh());
        refreshBtn.setToolTipText("Select to refresh the window immediately.");
        btnPanel.add(refreshBtn);
        printBtn.addActionListener(new Print());
        printBtn.setToolTipText("Select to print the Name Server entries.");
        btnPanel.add(printBtn);
        closeBtn.addActionListener(new Close());
        closeBtn.setToolTipText("Select to close the window.");
        btnPanel.add(closeBtn);
        footerPanel.add(btnPanel, BorderLayout.NORTH);
        footerPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);
        footerPanel.add(statusBar, BorderLayout.SOUTH);
        statusBar.displayMessage("Refreshing Name Server Information... done");
        add(footerPanel, BorderLayout.SOUTH);
        // The interval controls stay disabled until Auto Refresh is checked.
        setControlEnabled(false);
    }

    private void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Only the time text is kept; the seconds value and the time zone are ignored. The next status
     * message after a refresh shows this text.
     */
    public void switchTimeInfoChanged(String switchTime,
                                      long inSeconds,
                                      TimeZone timeZone) {
        this.switchTime = switchTime;
    }

    private NameServerTable createTable() {
        return new NameServerTable();
    }

    /**
     * Walks NS_COLUMN_NAMES, NS_COLUMN_WIDTH and NS_COLUMN_TOOLTIPS as parallel arrays, so the
     * last two need at least as many entries as the names. Each column gets its own header
     * renderer carrying its tooltip.
     */
    private void setColumnWidth() {
        for (int i = 0; i < NS_COLUMN_NAMES.length; i++) {
            table.setColumnPreferredWidth(NS_COLUMN_NAMES[i],
                                          NS_COLUMN_WIDTH[i]);
            TableColumn tc =
                this.table.getColumn(ZoneConstants.NS_COLUMN_NAMES[i]);
            TableHeaderRenderer thRenderer = new TableHeaderRenderer();
            thRenderer.setToolTipText(ZoneConstants.NS_COLUMN_TOOLTIPS[i]);
            tc.setHeaderRenderer(thRenderer);
        }
    }

    /**
     * Rebuilds every model row. Each raw string array becomes a Hashtable keyed by NS_INFO_KEYS,
     * gains derived values, and is then read out in the column order given by
     * NS_COLUMN_NAME_KEY_MAP. One values table is reused and cleared for each row.
     */
    private void populateModel() {
        this.model.clearData();
        Hashtable values = new Hashtable();
        Vector tableRows = fabric.getNameServerInfoList();

        String[] currentColumnOrder =
            new String[ZoneConstants.NS_COLUMN_NAMES.length];

        int i;

        // Column i shows the value stored under the key NS_COLUMN_NAME_KEY_MAP[i][1].
        for (i = 0; i < ZoneConstants.NS_COLUMN_NAMES.length; i++) {
            currentColumnOrder[i] =
                ZoneConstants.NS_COLUMN_NAME_KEY_MAP[i][1];
        }

        for (i = 0; i < tableRows.size(); i++) {
            values.clear();
            Vector newRow = new Vector();
            String[] entry = (String[]) tableRows.elementAt(i);
            String s_domain = "";
            String s_area = "";
            String s_userport = "";

            // j indexes the keys and k the raw fields, and both advance together. The loop
            // therefore stops at whichever array is shorter, and keys past that point get no value
            // for this row.
            for (int j = 0, k = 0;
                 j < ZoneConstants.NS_INFO_KEYS.length
                     && k < entry.length; j++, k++) {
                String sValue = "";

                if (entry[k] != null) {
                    sValue = entry[k].trim();
                }

                // -1 also marks a field that failed to parse, so a field that really reads "-1" is
                // kept as a String too.
                int iValue = -1;

                try {
                    iValue = Integer.parseInt(sValue);
                } catch (NumberFormatException e) {}

                // Short numbers become Integers and anything else stays text. "12" is stored as
                // Integer 12, "1234" stays the String "1234" because it is longer than three
                // characters, and "" or "N/A" fail the parse and stay Strings.
                if ((iValue != -1) && (sValue.length() <= 3)
                    && (!sValue.equals("N/A"))) {
                    values.put(NS_INFO_KEYS[j], new Integer(iValue));
                } else {
                    values.put(NS_INFO_KEYS[j], sValue);
                }

                // The field at key index 5 is read as a port ID: its third and fourth characters
                // are parsed as hex to get the area, so "021a00" gives "1a", which is 26. A short
                // or non-hex value leaves s_area empty.
                if (j == 5) {
                    try {
                        int n_area = Integer.parseInt(sValue.substring(2, 4),
                                                      16);
                        s_area = String.valueOf(n_area);
                    } catch (Exception e) {
                    }
                }

                // Key index 0 supplies the domain and key index 4 the user port for the port built
                // below.
                if (j == 0) {
                    s_domain = sValue.trim();
                }

                if (j == 4) {
                    s_userport = sValue.trim();
                }

                // Each raw field is set to null once it has been read.
                entry[k] = null;
            }

            // These lookups read keys 0, 1, 2, 4 and 5 from values with toString, so they must
            // come after the loop above has filled those keys.
            values.put("Member Of Zones", getParentZones(values, fabric));
            values.put("Member Of Aliases",
                       getParentAliases(values, fabric));
            // The vendor is derived from the value under key index 1, which getParentZones treats
            // as the node WWN; that value is cast to String.
            values.put(NS_INFO_KEYS[13],
                       VendorDecoding.getVendorFromWWNString(
                           (String) values.get(
                               NS_INFO_KEYS[1])));

            // Builds a port from the parsed domain, area and user port only to read its name for
            // "Fabric Port Name"; a null name becomes empty text.
            ZonePort pt = ZonePortFactory.getInstance()
                .createPort(s_domain,
                            s_area,
                            null,
                            null,
                            s_userport);

            String ptname = pt.getPortName();

            if (ptname == null) {
                ptname = "";
            }

            values.put("Fabric Port Name", ptname);

            for (int j = 0; j < ZoneConstants.NS_COLUMN_NAMES.length; j++) {
                // Column 1 is always stored as text, and a "-1" there is shown as "N/A".
                if (j == 1) {
                    String portNumber =
                        values.get(currentColumnOrder[j]).toString();

                    if ("-1".equals(portNumber)) {
                        portNumber = "N/A";
                    }

                    newRow.addElement(portNumber);
                } else {
                    newRow.addElement(values.get(currentColumnOrder[j])
                    );
                }
            }

            this.model.addRecord(newRow);
        }

        values.clear();
        values = null;
        tableRows = null;
    }


    // Safe to call more than once.
    public void dispose() {
        // Clears the loop flag first, then interrupts so a sleeping timer wakes at once, then
        // waits for the thread to end.
        if (timerThread != null) {
            timerThread.stopIt();
            timerThread.interrupt();

            try {
                timerThread.join();
            } catch (InterruptedException ex) {
            }
        }
        timerThread = null;
    }

    // Lists the zones containing the device; zones in the enabled configuration are marked with *
    public static String getParentZones(Hashtable value, Fabric fabric) {
        int i = 0, j = 0;
        Vector parentZones = new Vector();
        StringBuffer sb = new StringBuffer();
        // Keys 0 (domain), 4 (user port), 5 (port ID), 2 (port WWN) and 1 (node WWN) are read;
        // each must be present, since toString is called on every lookup except the port ID.
        String domainStr = value.get(NS_INFO_KEYS[0]).toString();
        String userportStr = value.get(NS_INFO_KEYS[4]).toString();
        String areaStr = null;

        try {
            String pid =
                value.get(
                    NS_INFO_KEYS[5]).toString().trim();

            // The area comes from the port ID's third and fourth characters read as hex, so
            // "021a00" gives 26. If the ID is missing, short or not hex, the user port text is
            // used as the area instead.
            int n_area = Integer.parseInt(pid.substring(2, 4), 16);
            areaStr = new Integer(n_area).toString();
        } catch (Exception e) {
            areaStr = userportStr;
        }

        String portWWNStr = value.get(NS_INFO_KEYS[2]).toString();
        String nodeWWNStr = value.get(NS_INFO_KEYS[1]).toString();

        ZonePort port = ZonePortFactory.getInstance()
            .createPort(domainStr, areaStr, null, null, userportStr);
        WWN pwwn =
            WWNFactory.getInstance().createWWN(portWWNStr);
        pwwn.setIsNodeWWN(false);
        WWN nwwn =
            WWNFactory.getInstance().createWWN(nodeWWNStr);
        nwwn.setIsNodeWWN(true);
        // The port, the port WWN and the node WWN are each checked for plain zone membership and
        // for Fabric Assist zones. The shared vector drops duplicates, so a zone reached through
        // several of them is listed once, in the order first found.
        findParentZonesForZoneMember(port, parentZones);
        findParentZonesForZoneMember(pwwn, parentZones);
        findParentZonesForZoneMember(nwwn, parentZones);
        findParentFAZonesForFAHost(port, parentZones, fabric);
        findParentFAZonesForFAHost(pwwn, parentZones, fabric);
        findParentFAZonesForFAHost(nwwn, parentZones, fabric);

        // Output is comma separated, e.g. "zoneA*, zoneB" when only zoneA belongs to the enabled
        // configuration; with no zones the result is empty text.
        for (i = 0; i < parentZones.size(); i++) {
            Zone aZone = (Zone) parentZones.elementAt(i);
            sb.append(aZone.toString());

            if (isZonePartOfEnabledCfg(aZone, fabric)) {
                sb.append("*");
            }

            if (i < parentZones.size() - 1) {
                sb.append(", ");
            }
        }

        parentZones.clear();
        parentZones = null;

        return sb.toString();
    }


    // Fabric Assist zones whose host is the given member
    private static void findParentFAZonesForFAHost(final ZoneMember member, final Vector v,
                                                   final Fabric fabric) {
        // A null member adds nothing.
        if (member == null) {
            return;
        }

        Object[] fazones = fabric.getFaArray();

        // At most one FA zone is added per call: the scan ends at the first match and skips
        // zones already in v.
        for (int j = 0; j < fazones.length; j++) {
            FabricAssistZone fazone = (FabricAssistZone) fazones[j];

            // Skipping zones already collected keeps a device that is attached both directly and
            // through an alias from being counted twice.
            if (v.contains(fazone)) {
                continue;
            }

            FAHost host = fazone.getFAHost();

            if (host != null
                && member.equals(host.getFAMember())
                && !v.contains(fazone)) { // if the HBA is hanged directly on a zone
                v.addElement(fazone);
                return;
            }

            // Otherwise each Alias member of the zone is checked for a host whose member is this
            // one.
            Object[] membersForZone = fazone.getMemberArray();

            for (int i = 0; i < membersForZone.length; i++) {
                if (membersForZone[i] instanceof Alias) {
                    FAHost host1 =
                        ( (Alias) membersForZone[i]).getFAHost();

                    if (host1 != null
                        && member.equals(host1.getFAMember())
                        && !v.contains(fazone)) { // if the HBA is hanged on an alias on a zone
                        v.addElement(fazone);
                        return;
                    }
                }
            }
        }
    }


    /**
     * Collects zones up to two levels above the member: zones that list it directly, and zones
     * that list an alias which lists it. Deeper chains, such as an alias inside another alias, are
     * not followed, and v.contains keeps each zone once.
     */
    private static void findParentZonesForZoneMember(final ZoneMember member, final Vector v) {
        Object[] parents = member.getLogicalParentArray();

        for (int i = 0; i < parents.length; i++) {
            ZoningElement parent = (ZoningElement) parents[i];

            if (parent instanceof Zone) {
                if (!v.contains(parent)) {
                    v.addElement( (Zone) parent);
                }
            } else if (parent instanceof Alias) {
                Object[] aliasParents = parent.getLogicalParentArray();

                for (int j = 0; j < aliasParents.length; j++) {
                    ZoningElement grandParent =
                        (ZoningElement) aliasParents[j];

                    if (grandParent instanceof Zone) {
                        if (!v.contains(grandParent)) {
                            v.addElement( (Zone) grandParent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Membership is tested by reference with ==, so only the same Zone object held by the enabled
     * configuration counts. With no enabled configuration every zone gives false.
     */
    private static boolean isZonePartOfEnabledCfg(final Zone zone, final Fabric fabric) {
        Configuration cfg = fabric.getCurrentEnabledCFG();

        if (cfg == null) {
            return false;
        }

        Object[] cfgChildren = cfg.getMemberArray();

        for (int i = 0; i < cfgChildren.length; i++) {
            ConfigurationMember mem =
                (ConfigurationMember) cfgChildren[i];

            if (mem instanceof Zone) {
                if (mem == zone) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Reads the same keys as getParentZones except the port ID, but matches aliases only on the
     * port and node WWNs. Direct alias parents come first, then aliases whose Fabric Assist host
     * is one of those WWNs. Names are joined with ", ", and empty text means no aliases.
     */
    public static String getParentAliases(Hashtable value, Fabric fabric) {
        Vector parentAliases = new Vector();
        StringBuffer sb = new StringBuffer();
        String domainStr = value.get(NS_INFO_KEYS[0]).toString();
        String portStr = value.get(NS_INFO_KEYS[4]).toString();

        String portWWNStr = value.get(NS_INFO_KEYS[2]).toString();
        String nodeWWNStr = value.get(NS_INFO_KEYS[1]).toString();

        ZonePortFactory.getInstance()
            .createPort(domainStr, portStr, null, null);
        WWN pwwn =
            WWNFactory.getInstance().createWWN(portWWNStr);
        pwwn.setIsNodeWWN(false);
        WWN nwwn =
            WWNFactory.getInstance().createWWN(nodeWWNStr);
        nwwn.setIsNodeWWN(true);

        findParentAliasesForZoneMember(pwwn, parentAliases);
        findParentAliasesForZoneMember(nwwn, parentAliases);
        findParentAliasesForFAMember(pwwn, parentAliases, fabric);
        findParentAliasesForFAMember(nwwn, parentAliases, fabric);

        for (int i = 0; i < parentAliases.size(); i++) {
            sb.append( ( (Alias) parentAliases.elementAt(i)).toString());

            if (i < parentAliases.size() - 1) {
                sb.append(", ");
            }
        }

        parentAliases.clear();
        parentAliases = null;

        return sb.toString();
    }


    /**
     * Scans every alias in the fabric rather than the member's parents, since the Fabric Assist
     * host is reached from the alias side. An alias already in v is not added again.
     */
    private static void findParentAliasesForFAMember(final ZoneMember member, final Vector v,
                                                     final Fabric fabric) {
        Object[] aliases = fabric.getAliasArray();

        for (int i = 0; i < aliases.length; i++) {
            FAHost fahost = ( (Alias) aliases[i]).getFAHost();

            if (fahost != null) {
                if (fahost.getFAMember().equals(member)) {
                    if (!v.contains(aliases[i])) {
                        v.addElement(aliases[i]);
                    }
                }
            }
        }
    }


    /**
     * Only direct Alias parents are taken. Arrays.sort uses natural ordering, so the parent
     * objects must be mutually comparable, and the aliases are appended in that sorted order.
     */
    private static void findParentAliasesForZoneMember(final ZoneMember member, final Vector v) {
        Object[] parents = member.getLogicalParentArray();
        Arrays.sort(parents);

        for (int i = 0; i < parents.length; i++) {
            if (parents[i] instanceof Alias) {
                if (!v.contains(parents[i])) {
                    v.addElement( (Alias) parents[i]);
                }
            }
        }
    }


    /**
     * Reloads the fabric and shows the result; it is called on a background thread by the Refresh
     * button or by AutoRefreshTimer. The method is synchronized, so a manual refresh and a timed
     * one never overlap on this panel. isPolling marks timer-driven calls on the applet while they
     * run, and the outer finally clears that mark on every exit path.
     */
    private synchronized void refresh(boolean isPolling) {
        boolean nsDataChanged = false;
        long cachedNSTimeStamp = -1;
        long freshNSTimeStamp = -1;

        // Nothing is fetched while the applet is hidden; a running timer simply tries again on its
        // next cycle.
        if (!nsApplet.isVisible()) {
            return;
        }

        if (isPolling) {
            nsApplet.setPollingOn(true);
        }

        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
           // Holding the ZoneAdministration class lock serializes this fetch with other code that
           // locks the same object. setIsNameServer(true) and setIsNameServer(false) bracket each
           // fabric call, and the inner finally turns the flag off even when a call throws.
           synchronized (ZoneAdministration.class) {
             try {

               switchTime =
                    SwitchTimeInfoHandler.getInstance().
                    getLatestSwitchTime();
                // The fresh change time fetched from the fabric is stored as the fabric's stamp
                // only after fabric.load returns, and nsDataChanged is set at the same point.
                cachedNSTimeStamp = fabric.getNSTimeStamp();

                ZoneAdministration.setIsNameServer(true);
                freshNSTimeStamp = fabric.getNSChangeTimeFromFabric();
                ZoneAdministration.setIsNameServer(false);

                    ZoneAdministration.setIsNameServer(true);
                    fabric.load();
                    ZoneAdministration.setIsNameServer(false);
                    fabric.setNSTimeStamp(freshNSTimeStamp);
                    nsDataChanged = true;

             } finally {
                ZoneAdministration.setIsNameServer(false);
             }
            }
        } catch (InterruptionException ex) {
            // An interruption leaves the status bar unchanged and only restores the cursor.
            Debug.printTrace(ex);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            return;
        } catch (IllegalStateException ex) { // switch not reachable
            statusBar.displayMessage(
                "Refreshing Name Server Information... Failed: Switch is currently not reachable.");

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            return;
        } catch (WebLicenseMissingException ex) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            statusBar.displayMessage(
                "Could not refresh Name Server table because Web License is missing.");

            return;
        } catch (AuthenticationFailedException af) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            statusBar.displayMessage(
                "Refreshing Name Server Information... Failed: Authentication failed.");

            return;
        } catch (SwitchException se) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            statusBar.displayMessage(
                "Refreshing Name Server Information... Failed.");

            return;
        } finally {
            if (isPolling) {
                nsApplet.setPollingOn(false);
            }
        }

        if (nsDataChanged) {
            // The model and the labels are Swing state, so the rebuild is posted to the event
            // thread. populateModel reads the freshly loaded fabric there, and the device count is
            // updated after the rows change.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    populateModel();
                    model.fireTableDataChanged();
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    statusBar.displayMessage(
                        "Name Server table refreshed on "
                        + switchTime);
                    updateDeviceCount();
                }
            });
        } else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            statusBar.displayMessage("Name Server table refreshed on "
                                     + switchTime);
        }
    }


    /**
     * Counts the rows of the NameServerTableModel field, which holds every entry from the last
     * populateModel.
     */
    private void updateDeviceCount() {
        numOfDevices.setText(new Integer(model.getRowCount()).toString());
    }

    private void setControlEnabled(boolean value) {
        intervalLabel.setEnabled(value);
        interval.setEnabled(value);

        if (value == false) {
            interval.setBackground(Color.lightGray);
        } else {
            interval.setBackground(Color.white);
        }

        seconds.setEnabled(value);
    }

    /**
     * Accepts only whole numbers at or above the minimum: with a minimum of 30, "45" passes while
     * "10", "4.5" and an empty field fail.
     */
    private boolean isInputValid(String text) {
        try {
            int value = Integer.parseInt(text);

            if (value < minRefreshIntervalInSeconds) {
                return false;
            }

            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Runs on Enter and again when the field loses focus, so the same text can be checked twice.
     * An invalid entry resets the text to the minimum but leaves autoRefreshInterval unchanged;
     * typing "10" after "60" keeps a 60000 ms period while the field shows the minimum.
     */
    private void intervalChanged() {
        String text = interval.getText();

        if (isInputValid(text)) {
            statusBar.displayMessage("Auto Refresh Interval has been set to " +
                                     text + " seconds.");
            autoRefreshInterval = Integer.parseInt(text) * 1000;
        } else {
            String msg =
                "The value entered for Auto Refresh Interval, \"" + text +
                "\", is invalid. It has been set back to minimum value of " +
                minRefreshIntervalInSeconds + " seconds.";
            interval.setText(minRefreshIntervalInSeconds + "");
            interval.selectAll();
            interval.requestFocus();
            statusBar.displayErrorMessage(msg);
        }
    }

    public void showStatusMessage(String msg) {
        statusBar.displayMessage(msg);
    }

    /**
     * Climbs the parent chain from the applet's container until it reaches a Frame, which then
     * owns the dialogs opened from this panel.
     */
    public java.awt.Frame getTopMostFrame() {
        Component c = nsApplet.getParent();

        while (true) {
            if (c instanceof java.awt.Frame) {
                break;
            }

            c = c.getParent();
        }

        return (java.awt.Frame) c;
    }

    /**
     * Compares the search text with each row's port WWN, either exactly or as a substring, and
     * returns the matching row indices in ascending order. In substring mode an empty name matches
     * every row, since indexOf of empty text is 0.
     */
    protected int[] search(String name, boolean bMatchCase,
                           boolean bWholeWord) {
        Vector result = new Vector();
        String wwn = null;
        TableModel mod = table.getModel();

        for (int i = 0; i < mod.getRowCount(); i++) {
            // Column 4, the device port WWN, is matched. The returned indices are rows of the
            // table's current model, as setSelection expects.
            wwn = mod.getValueAt(i, NS_PWWN_COL).toString(); // Device Port WWN

            if (!bMatchCase) {
                // Both sides are upper-cased, so "10:00:aa" finds "10:00:AA". name is upper-cased
                // again on each row, which leaves it unchanged after the first time.
                wwn = wwn.toUpperCase();
                name = name.toUpperCase();
            }

            if (bWholeWord) {
                if (wwn.equals(name)) {
                    result.addElement(new Integer(i));
                }
            } else if (wwn.indexOf(name) != - 1) {
                result.addElement(new Integer(i));
            }
        }

        int[] retval = new int[result.size()];

        for (int i = 0; i < result.size(); i++) {
            Integer it = (Integer) result.elementAt(i);
            retval[i] = it.intValue();
        }

        return retval;
    }

    public void setSelection(int index) {
        table.getSelectionModel().setSelectionInterval(index, index);
    }


    /**
     * Each cycle sleeps for the current interval and then calls refresh(true), so the first
     * refresh comes one full interval after the box is checked. An interrupt during the sleep only
     * prints a line, and the loop then checks run and either ends or starts a new sleep.
     */
    static class AutoRefreshTimer
        extends Thread {

        /**
         * stopIt clears this from another thread; the loop reads it before each sleep.
         */
        private boolean run;
        private final NameServerMainPanel panel;

        AutoRefreshTimer(final NameServerMainPanel panel) {
            super();
            this.panel = panel;
            run = true;
        }

        public void run() {
            while (run) {
                try {
                    Thread.sleep(panel.autoRefreshInterval);
                    panel.refresh(true);
                } catch (InterruptedException ex) {
                    System.out.println(
                        "Name Server auto refresh thread interrupted");
                }
            }
        }

        public void stopIt() {
            run = false;
        }
    }

    class IntervalKey
        implements KeyListener {

        public void keyReleased(java.awt.event.KeyEvent evt) {
            // The interval is committed when Enter is released; all other keys are ignored.
            if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                intervalChanged();
            }
        }

        public void keyPressed(java.awt.event.KeyEvent evt) {}

        public void keyTyped(java.awt.event.KeyEvent evt) {}

    }

    class IntervalFocus
        implements FocusListener {

        public void focusGained(java.awt.event.FocusEvent evt) {}

        public void focusLost(java.awt.event.FocusEvent evt) {
            intervalChanged();
        }
    }

    class AutoRefresh
        implements ItemListener {

        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            // Checking starts a new AutoRefreshTimer and moves focus to the interval field.
            // Unchecking disables the controls and stops the thread through dispose, which waits
            // for it to finish.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                autoRefreshOn = true;
                setControlEnabled(true);
                interval.selectAll();
                interval.requestFocus();

                timerThread = new AutoRefreshTimer(NameServerMainPanel.this);
                timerThread.start();
            }

            if (evt.getStateChange() == ItemEvent.DESELECTED) {
                autoRefreshOn = false;
                setControlEnabled(false);
                dispose();
            }
        }
    }

    class NSRowSelectionHandler
        implements javax.swing.event.ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Both buttons are enabled only while a row is selected. The right-click menu checks
            // accessBtn for the same condition.
            accessBtn.setEnabled(table.getSelectedRowCount() > 0);
            detailBtn.setEnabled(table.getSelectedRowCount() > 0);
        }
    }

    static class NSTableMouseAdapter
        extends MouseAdapter {
        private final NameServerMainPanel panel;

        NSTableMouseAdapter(final NameServerMainPanel panel) {
            super();
            this.panel = panel;
        }

        /**
         * A double-click goes through detailBtn.doClick, so nothing opens while that button is
         * disabled. The popup needs the modifiers to equal BUTTON3_MASK exactly, so a right-click
         * with Shift or Ctrl held shows nothing.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                panel.detailBtn.doClick();
            } else if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                boolean isEnabled = panel.accessBtn.isEnabled();

                if (isEnabled) {
                    JPopupMenu popUp = new JPopupMenu();
                    JMenuItem menuItem = new JMenuItem("Detail View");
                    menuItem.addActionListener(panel. new NSEntryDetailView());
                    popUp.add(menuItem);
                    menuItem = new JMenuItem("Accessible Devices");
                    menuItem.addActionListener(panel. new ZoneAccessibleDevicesView());
                    popUp.add(menuItem);
                    popUp.show(panel.table, e.getX(), e.getY());
                }
            }
        }
    }

    class ZoneAccessibleDevicesView
        implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            // Reads column 2 of the displayed model at the selected view row and passes it to the
            // dialog as the port ID, so the value comes from the row as it is currently shown.
            if (table.getSelectedRow() != -1) {
                SortingTableModel model = (SortingTableModel) table.getModel();

                String pid = (String) model.getValueAt(table.getSelectedRow(), 2);

                ZoneAccessibleDevicesDialog dlg =
                    new ZoneAccessibleDevicesDialog(getTopMostFrame(), pid,
                                                    fabric);
                dlg.show();
            }
        }
    }


    class NSEntryDetailView
        implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Maps the selected view row back through getOriginalModelRowIndex and fetches the
            // full record from the underlying NameServerTableModel, so the dialog gets the whole
            // row Vector whatever the display order.
            if (table.getSelectedRow() >= 0) {
                final SortingTableModel sModel = (SortingTableModel) table.getModel();
                final int row = sModel.getOriginalModelRowIndex(table.
                    getSelectedRow());

                final Vector nsEntry = (Vector) ( (NameServerTableModel) sModel.
                                            getOriginalModel()).
                    getRecord(row);
                final NameServerEntrySummaryDialog dlg = new
                    NameServerEntrySummaryDialog(getTopMostFrame(), nsEntry,
                                                 fabric);
                dlg.show();
            }
        }
    }


    class Refresh
        implements ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent eve) {
            // The status text is set on the event thread. refresh then runs on a new thread so the
            // window stays responsive while the switch is queried, and refresh sets the final
            // message.
            statusBar.displayMessage("Refreshing Name Server Information...");

            new Thread(new Runnable() {
                public void run() {
                    refresh(false);
                }
            }).start();
        }
    }


    class Print
        implements ActionListener {

        /**
         * Printing runs on its own thread, and any exception is only printed as a stack trace.
         */
        public void actionPerformed(ActionEvent eve) {
            PrintableJTable p = new PrintableJTable(table);
            final PrintableJTable pttt = p;
            new Thread(new
                       Runnable() {
                public void run() {
                    try {
                        pttt.print();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }}).start();
        }


    }


    class Search
        implements ActionListener {

        public void actionPerformed(ActionEvent eve) {
            NSSearchDialog dlg = NSSearchDialog.getInstance(NameServerMainPanel.this);
            dlg.show();
        }
    }


    class Filter
        implements ActionListener {

        public void actionPerformed(ActionEvent eve) {
        }
    }


    class Close
        implements ActionListener {

        public void actionPerformed(ActionEvent eve) {
            String msg = "Are you sure that you want to close Name Server?";

            Object[] options = {
                "Yes", "No"};

            // The window closes only on an explicit Yes. No is the default button, and dismissing
            // the dialog returns CLOSED_OPTION, which also leaves the window open.
            int reply = JOptionPane.showOptionDialog(nsApplet.getRootPane(), msg,
                "Confirm The Action", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

            if (reply != JOptionPane.YES_OPTION) {
                return;
            }

            nsApplet.dispose();
        }
    }
}
