/*
 * Shows one switch as an icon plus a column of labelled values, and keeps them current by polling
 * the web server in the background. In init a MapModel is built from a map of display targets to
 * initial text, with a label listener and a status adapter attached. start launches background
 * timers that fill that model from the data page and feed switch events to this applet. Poll
 * results arrive through newStatus and enable or disable the controls. Event rows go into the
 * local EventModel and are also sent to another applet's event container as reused MessageWrapper
 * messages.
 */
package com.obroren.web.fabric;

import com.obroren.gui.SwitchIcon;
import com.obroren.util.BackgroundThread;
import com.obroren.util.JLabelMapListener;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.MapModel;
import com.obroren.util.MapModelDataCollection;
import com.obroren.util.MapModelElement;
import com.obroren.util.debug.CheapTimer;
import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.eventview.EventsButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JApplet;

/**
 * Acts as the event sink (addRow, replace, remove, clear), the poll-status listener and the
 * listener that swaps the switch image.
 */
public class IconApplet extends AbstractFabricApplet implements 
    EventModelAdmin, PollingStatusListener, MapElementListener {

    /**
     * Holds every displayed value, keyed either by the label it feeds or by a named element;
     * created only in init for licensed use.
     */
    private MapModel                    m_dataModel;
    /**
     * Container found inside another applet by getProxies; the Add and Replace wrappers are added
     * to it to pass messages across.
     */
    private Container                   m_eventModelAdapter;
    /**
     * Reused Add message: a header at index 0, then COLUMN_COUNT elements at indexes 1 to 5 whose
     * names carry one event row.
     */
    private MessageWrapper              m_addMessage;
    /**
     * Reused Replace message: header, worker id, job id, then a nested wrapper holding one wrapper
     * per row.
     */
    private MessageWrapper              m_replaceMessage;
    /**
     * Stores the switch status as a numeric string in the model and converts each change into a
     * statusChanged call on m_image.
     */
    private MapLToStatusLAdapter        msa;
    private MapModelDataCollection      m_dataCollection;
    private CheapTimer                  m_dataJob;
    private CheapTimer                  m_eventJob;
    /**
     * Both URLs are resolved against the code base in init and stay null if they are malformed.
     */
    private URL                         m_dataURL;
    private URL                         m_eventsURL;
    private PollingStatusModel          m_status;
    private BackgroundThread            m_dataThread;
    private BackgroundThread            m_eventThread;
    private EventModel                  m_eventModel;
    private EventsButton                m_eventsButton;
    /**
     * Set after each replace that was pushed to the other applet, so that the next replace goes
     * through only if the local model accepted it.
     */
    private boolean                     eventsPushed = false;

    /** Map layout Strings */
    private StringMapModelElement m_switchImageName = new StringMapModelElement("switchImage");
    /**
     * Model keys for values that feed compound labels or the image listener rather than a label
     * directly.
     */
    private StringMapModelElement m_domainidName = new StringMapModelElement("domainid");
    private StringMapModelElement m_etheripName = new StringMapModelElement("switchetherIP");
    private StringMapModelElement m_chassisName = new StringMapModelElement("chassisname");
    private StringMapModelElement m_switchnameName = new StringMapModelElement("switchname");

    /** Applet Information */
    public static String APPLET_INFO = 
        "IconApplet. Copyright (c) 1999-2000 by Acme Corp. All rights reserved.";

    /** Timestamp formatter */
    private static final String TIMESTAMP_FORMAT="MMM d HH:mm:ss";
    /**
     * Shared by every instance, so newStatus formats under a lock on it; DateFormat instances are
     * not thread safe.
     */
    private static final DateFormat m_formatter = 
            DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                           DateFormat.SHORT);

    /**
     * Formats Date cells of replaced event rows as "MMM d HH:mm:ss"; calls are serialized on the
     * instance for the same reason.
     */
    private static final SimpleDateFormat m_eventDateFormatter = 
            new SimpleDateFormat(TIMESTAMP_FORMAT);

    /** Miscellaneous */
    private static final int    MAX_TRIES           = 2;
    /**
     * Milliseconds that stop waits for each background thread to finish.
     */
    private static final int    JOIN_TIME           = 500;
    private static final int    COLUMN_COUNT        = 5;
    /**
     * Default poll intervals in seconds, used when the IADATAPOLLTIME or IAEVENTPOLLTIME parameter
     * is missing or not an integer.
     */
    private static final int    DATA_POLLTIME       = 15;
    private static final int    EVENT_POLLTIME      = 15;
    private static final String IAEVENTPOLLTIME_KEY = "IAEVENTPOLLTIME";
    private static final String IADATAPOLLTIME_KEY  = "IADATAPOLLTIME";
    private static final String DATA_PAGE           = "NewSwitch.html";
    private static final String EVENTS_PAGE         = "events.html";
    private static final String SWITCHVIEW_PAGE      = "ChassisManager.html";
    private static final String SWITCHEVENTS_ICON    = "switch_events26.gif";
    private static final String SWITCHEVENTS_STATUSBAR = 
        "Click to open a Switch Events View";
    private static final String SWITCHEVENTS_TOOLTIP = "Switch Events";
    private static final String SWITCHEVENTS_TEXT = "Switch Events"; 
    /**
     * switchType value that selects the reduced display, the compound domain id label and the icon
     * files chosen by subSwitch.
     */
    public static final String ULYSSES = "10";
    protected static final String ULYSSES_LARGE_ICON_FILE =
                                            "icon_ulysses_256.gif";
    protected static final String ULYSSES_LEFT_LARGE_ICON_FILE = 
                                            "icon_ulysses_left_256.gif";
    protected static final String ULYSSES_RIGHT_LARGE_ICON_FILE=
                                            "icon_ulysses_right_256.gif";

    protected static final String ULYSSES_SMALL_ICON_FILE =
                                            "icon_ulysses_sm256.gif";
    protected static final String ULYSSES_LEFT_SMALL_ICON_FILE =
                                            "icon_ulysses_left_sm256.gif";
    protected static final String ULYSSES_RIGHT_SMALL_ICON_FILE =
                                            "icon_ulysses_right_sm256.gif ";

    private static final String DEBUG = "DEBUG";

    /**
     * addDataToDisplay
     *  This method may be overriden to alter the displayed items.
     *  For the Ulysses switch type only a reduced set of items is shown.
     */ 
    protected void addDataToDisplay(Box titles, Box values) {

        // Titles and values are added in the same order so each title lines up with its value; the
        // trailing 4-pixel strut goes into both columns to keep them aligned.
        if (ULYSSES.equals(switchType)) {
            // show nothing else
            titles.add(m_polltimeTitle);
            titles.add(NAME_TITLE);
            titles.add(VERSION_TITLE);
            titles.add(DOMAINID_TITLE);
            titles.add(Box.createVerticalStrut(4));

            values.add(m_polltime);
            values.add(m_name);
            values.add(m_version);
            values.add(m_domainid);
            values.add(Box.createVerticalStrut(4));
        } else {
            super.addDataToDisplay(titles, values);
        }

    }
    /**
     * Row values are read by position: al.get(1) to al.get(5) go to components 1 to 5, so al needs
     * at least six entries and al.get(0) is not sent.
     */
    public void addRow(ArrayList al) {
        m_eventModel.addRow(al);

        // Do Web Stuff
        if ((m_eventModelAdapter == null) && !getProxies()) {
            // getProxies runs only while no adapter is cached; if it finds none, the row stays in
            // the local model only.
            return;
        }
        synchronized (m_addMessage) {
            for (int i = 1; i < m_addMessage.getComponentCount(); i++) {
                m_addMessage.getComponent(i).setName(al.get(i).toString());
            }
        }
        // Adding a component that already has a parent moves it, so the one Add wrapper is handed
        // over again on every call.
        m_eventModelAdapter.add(m_addMessage);
    }
    public void clear() {
        m_eventModel.clear();
    }
    /**
     * Each CompoundLabelAdapter writes to one label from the model keys it listens on; it must run
     * after m_dataModel exists.
     */
    private void createCompoundLabels(HashMap job) {
        Object key = null;

        ArrayList keys = new ArrayList();
        keys.add(m_switchnameName);
        CompoundLabelAdapter compoundL = 
            new CompoundLabelAdapter(m_name, job, keys);
        m_dataModel.addListener(compoundL, keys.toArray());

        keys = new ArrayList();
        keys.add(m_domainidName);

        // For ULYSSES the domain id label also listens on the ether IP key, which init stores
        // under m_etheripName instead of the m_etherip label.
        if (ULYSSES.equals(switchType)) {
            // Specialization for the Ulysses -- displays domainid plus ethip.
            DOMAINID_TITLE.setText("Domain ID / Ethernet IP:");
            keys.add(m_etheripName);
        }
        compoundL = new CompoundLabelAdapter(m_domainid, job, keys);
        m_dataModel.addListener(compoundL, keys.toArray());
    }
    /**
     * Builds the Add and Replace message wrappers sent to the browser
     */
    private void createWrappers() {
        // Must run before addRow or replace, which lock on these wrappers and would fail on null.
        m_addMessage = new MessageWrapper();

        // Add message header
        Add add = new Add();
        m_addMessage.add(add);

        // Add(TYPE) ID1 ID2 ID3
        for (int i = 0; i < COLUMN_COUNT; i++) {
            MessageElement me = new MessageElement();
            m_addMessage.add(me);
        }

        m_replaceMessage = new MessageWrapper();

        Replace replace = new Replace();
        m_replaceMessage.add(replace);

        // Replace(TYPE) OLDID NEWID ...
        MessageElement me = new MessageElement();
        m_replaceMessage.add(me);

        me = new MessageElement();
        m_replaceMessage.add(me);

        MessageWrapper mw = new MessageWrapper();
        m_replaceMessage.add(mw);
    }
    public String getAppletInfo() {
        return APPLET_INFO;
    }
    protected Component getDataPush() {
        // A licensed applet gets a False component and an unlicensed one a True component.
        if (isWebLicensed()) {
            return new False();
        }
        return new True();
    }
    /** Returns the icon file for the current switch type and size mode. */
    protected String getIconName(String type) {
        // Decides on the switchType field, not on the argument. subSwitch "0" picks the left file,
        // "1" the right, anything else the centre one; IASIZEMODE WINDOWS_SMALL or MOTIF_SMALL
        // picks the small file. For example subSwitch "1" with MOTIF_SMALL gives
        // ULYSSES_RIGHT_SMALL_ICON_FILE.
        if (ULYSSES.equals(switchType)) {
            String m = getParameter("IASIZEMODE");
            String retVal;

            String tmp = getParameter("subSwitch");
            if ("0".equals(tmp)) {
                if (m!=null && (
                        m.equals("WINDOWS_SMALL") || 
                        m.equals("MOTIF_SMALL"))) {
                    retVal = ULYSSES_LEFT_SMALL_ICON_FILE;
                } else {
                    retVal = ULYSSES_LEFT_LARGE_ICON_FILE;
                }
            } else if ("1".equals(tmp)) {
                if (m!=null && (
                        m.equals("WINDOWS_SMALL") || 
                        m.equals("MOTIF_SMALL"))) {
                    retVal = ULYSSES_RIGHT_SMALL_ICON_FILE;
                } else {
                    retVal = ULYSSES_RIGHT_LARGE_ICON_FILE;
                }
            } else {
                if (m!=null && (
                        m.equals("WINDOWS_SMALL") || 
                        m.equals("MOTIF_SMALL"))) {
                    retVal = ULYSSES_SMALL_ICON_FILE;
                } else {
                    retVal = ULYSSES_LARGE_ICON_FILE;
                }
            }
            return retVal;
        } else {
            return super.getIconName();
        }
    } // getIconName


    /**
     * Scans the applet context for the first JApplet whose getAppletInfo matches a fixed string,
     * then for a child of its content pane named "EventModelAdapter". The result is cached in
     * m_eventModelAdapter. Any Throwable, including a missing context, is swallowed and gives
     * false.
     */
    private boolean getProxies() {
        JApplet			svgPanelApplet;
        Container		contentPane;
        Component[] 	components;
        Enumeration		applets;
        Object			object;

        try {
            applets = getAppletContext().getApplets();		// get applets
            while(applets.hasMoreElements()) {		// for each applet
                object = applets.nextElement();
                if (!(object instanceof JApplet)) {
                    continue;
                }
                svgPanelApplet = (JApplet) object;  // next SVGPanel

                if (!"FabricWideApplet. Copyright (c) 1999-2000 by Acme Corp. All rights reserved.".equals(
                    svgPanelApplet.getAppletInfo())) {
                    continue;
                }

                contentPane = svgPanelApplet.getContentPane();
                components = contentPane.getComponents();
                for (int i = 0; i < components.length; i++) {
                    if ("EventModelAdapter".equals(
                        components[i].getName())) {
                        m_eventModelAdapter =
                            (Container) components[i];
                        return true;
                    }
                }
            }
        } catch (Throwable x) {
        }
        return false;
    }
    /** Returns the icon dimension for the given switch type. */
    protected Dimension getSwitchDimension(String switchType) {
        // ULYSSES in a large size mode is fixed at 110 by 110; small modes and other types use the
        // parent's size.
        if (ULYSSES.equals(switchType)) { 
            // Distinguish between Motif/Small and other modes
            String m = getParameter("IASIZEMODE"); 
            if (m!=null && (
                    m.equals("WINDOWS_SMALL") || m.equals("MOTIF_SMALL"))) {
                return super.getSwitchDimension(switchType);
            } else {
                return new Dimension(110, 110);
            }
        } else {
            return super.getSwitchDimension(switchType);
        }
    }
    protected SwitchIcon getSwitchIcon(String url, String switchType) {
    
        Dimension dim = getSwitchDimension(switchType);
        if(ULYSSES.equals(switchType)) {
            // Points the icon at the switch view page and passes the dimension computed above and
            // a fixed 530 by 680 dimension.
            return new SwitchIcon(url, 
                                  getURL(SWITCHVIEW_PAGE),
                                  getIconName(switchType),
                                  "Switch View",
                                  "Click to open a Switch View",
                                  dim,
                                  this,
                                  getAppletContext(),
                                  versionPost210(),
                                  0, new Dimension(530, 680));
        } else {
        return super.getSwitchIcon(url, switchType);
        }
    }
    public void init() {
        // Unlicensed use only replaces some values with NOTAVAILABLE_STRING and creates nothing
        // else, so start and stop return early on the same check.
        super.init();
        String t = getParameter(DEBUG);

        Debug.setDebug("true".equals(t));
        if (!isWebLicensed()) {
            m_polltime.setText(NOTAVAILABLE_STRING);
            m_ethermask.setFont(m_italic);
            m_ethermask.setText(NOTAVAILABLE_STRING);
            m_fcmask.setFont(m_italic);
            m_fcmask.setText(NOTAVAILABLE_STRING);
            return;
        }
        m_status = new PollingStatusModel();
        m_status.addListener(this);
        m_eventModel = new EventModel();

        try {
            m_dataURL = new URL(getCodeBase(), DATA_PAGE);
            m_eventsURL = new URL(getCodeBase(), EVENTS_PAGE);
        } catch (MalformedURLException e) {
            e.printStackTrace(Debug.log);
        }
        msa = new MapLToStatusLAdapter(m_image, "SwitchStatus");

        // Initial model contents: each key maps to the text its label shows now, so the first poll
        // changes only what differs.
        HashMap job = new HashMap();
        job.put(m_version, m_version.getText());

        // For ULYSSES the ether IP goes in under the named element, so it shows only through the
        // compound domain id label.
        if (!ULYSSES.equals(switchType)) {
            job.put(m_etherip, m_etherip.getText());
        } else {
            job.put(m_etheripName, m_etherip.getText());
        }
        job.put(m_ethermask,m_ethermask.getText());

        job.put(m_fcip, m_fcip.getText());
        job.put(m_fcmask,m_fcmask.getText());

        job.put(m_gateway, m_gateway.getText());
        job.put(m_worldname, m_worldname.getText());
        // Status starts at "0", so the first status the adapter reports compares against 0.
        job.put(msa, (new Integer(0)).toString());

        job.put(m_switchImageName, getIconName(switchType));
        job.put(m_domainidName, m_domainid.getText());
        // Chassis and switch name both start from the name label's current text.
        job.put(m_chassisName, m_name.getText());
        job.put(m_switchnameName, m_name.getText());

        JLabelMapListener jll = new JLabelMapListener();
        ArrayList listeners = new ArrayList();
        listeners.add(jll);
        listeners.add(msa);
        // The label listener and the status adapter are attached to every change the model
        // reports.
        m_dataModel = new MapModel(job, listeners);

        m_eventsButton =
            new EventsButton(
                m_eventModel,
                null,
                SWITCHEVENTS_ICON,
                SWITCHEVENTS_TEXT, 
                SWITCHEVENTS_STATUSBAR,
                m_smallButtonDim,
                this,
                getAppletContext(),
                0,	
                new StringBuffer().append(SWITCHEVENTS_TEXT)
                .append(" -- ")
                .append(getParameter("switchname"))
                .toString());

        // Try to put the buttons in a reasonable place
        if (isLAFMotif()) {
            // Insertion index in the top box depends on the look and feel: 1 for Motif, 3
            // otherwise, followed by a 2-pixel strut at index 4.
            m_topbox.add(m_eventsButton, 1);
        } else {
            m_topbox.add(m_eventsButton, 3);
        }
        if (!isLAFMotif()) {
            // Add some space around if Windows or Metal
            m_topbox.add(Box.createHorizontalStrut(2), 4);
        }
        // Both calls must follow creation of m_dataModel: the compound labels register on it, and
        // the wrappers are needed by later event pushes.
        createCompoundLabels(job);
        createWrappers();
    }
    /**
     * mapChanged
     * Loads the new switch image and its grayed variant used when the
     * image is disabled.
     */
    public void mapChanged(MapChangedEvent mce) {
        // The key is a MapModelElement (its key string) or a Component (its name); only the
        // "switchImage" key is handled.
        String keyString = new String();
        if (mce.getKey() instanceof MapModelElement) {
            MapModelElement element = (MapModelElement) mce.getKey();
            keyString = element.getKey();
        } else if (mce.getKey() instanceof Component) {
            Component component = (Component) mce.getKey();
            keyString = component.getName();
        }

        if ("switchImage".equals(keyString)) {
            try {
                String switchImageName = mce.getValue().toString();

                String m = getParameter("IASIZEMODE");
                if (m!=null && (
                        m.equals("WINDOWS_SMALL") || 
                        m.equals("MOTIF_SMALL"))) {
                        // In small size modes the first "_256" in the file name becomes "_sm256",
                        // so "icon_x_256.gif" turns into "icon_x_sm256.gif".
                        String newName = switchImageName.substring(0, 
                                switchImageName.indexOf("_256"))+
                                "_sm256"+
                                switchImageName.substring(
                                    switchImageName.indexOf("_256")+
                                    "_256".length());
                        switchImageName = newName;
                }

                URL sImageIcon = 
                    new URL(getCodeBase(), switchImageName);
                if (m_image != null) {
                    GrayFilter grayFilter = new GrayFilter(true, 75);
                    ImageIcon icon = new ImageIcon(sImageIcon);
                    // The disabled icon is a grayed copy of the new image, shown when newStatus
                    // disables m_image.
                    m_image.setIcon(icon);
                    m_image.setDisabledIcon(
                        new ImageIcon(
                            GrayFilter.createDisabledImage(
                            icon.getImage())));
                }
            } catch (MalformedURLException e) {
                System.out.println("IconApplet.modelChanged: "
                    + "exception in the URL formed -> "
                    + e+".");
            }
        }
    }
    public void newStatus(PollStatus ps) {
        Date time = ps.getDate();
        String timestamp;
        // The formatter is static and shared, so formatting is serialized on it.
        synchronized (m_formatter) {
            timestamp = m_formatter.format(time);
        }
        if (ps.isSuccess()) {
            // Controls are re-enabled only when moving from failure back to success; every success
            // updates the timestamp.
            if (m_polltimeTitle.getText().equals(POLL_FAILURE_STRING)) {
                m_polltimeTitle.setText(POLL_SUCCESS_STRING);
                m_polltimeTitle.setToolTipText("");
                m_polltime.setToolTipText("");

                m_eventsButton.setEnabled(true);
                m_adminButton.setEnabled(true);
                m_telnetButton.setEnabled(true);
                m_image.setEnabled(true);
            }
            m_polltime.setText(timestamp);
        } else {
            // Only the first failure after a success updates the display. Later failures leave it
            // alone, which matches PollingStatusModel repeating the first failure.
            if (m_polltimeTitle.getText().equals(POLL_SUCCESS_STRING)) {
                m_polltimeTitle.setText(POLL_FAILURE_STRING);
                m_polltime.setText(timestamp);

                if (ps.getReason() != null) {
                    if (ps.getReason().equals("Switch Contacted")) {
                        // The put reaches msa through the model, and msa passes the old and new
                        // numbers to m_image as a status change; "Switch Down" stores 3 instead.
                        m_dataModel.put(msa, (new Integer(4)).toString());

                        m_eventsButton.setEnabled(false);
                        m_adminButton.setEnabled(false);
                    } else if (ps.getReason().equals("Switch Down")) {

                        m_eventsButton.setEnabled(false);
                        m_adminButton.setEnabled(false);
                        m_telnetButton.setEnabled(false);
                        m_image.setEnabled(false);
                        m_dataModel.put(msa, (new Integer(3)).toString());
                    }
                }
                if (ps.getReason() != null) {
                    m_polltime.setToolTipText(ps.getReason());
                    m_polltimeTitle.setToolTipText(ps.getReason());
                }
            }
        }
    }
    public boolean remove(Object workerID, Object jobID) {
        // Only the local event model is changed; the return is true exactly when it reports a
        // removal.
        boolean isModelOperated = m_eventModel.remove(workerID, jobID);
        boolean isWebOperated = false;

        Debug.log.println("WARNING IconApplet.remove() " +
                          "not fully implemented.");
        if (isModelOperated || isWebOperated) {
            return true;
        }
        return false;
    }
    public boolean replace(Object workerID, 
                           Object jobID, 
                           ArrayList rows) {  
        boolean isModelOperated = 
            m_eventModel.replace(workerID, jobID, rows);

        // Do Web Stuff
        if (eventsPushed) {
            if (!isModelOperated) {
                // The job doesn't exist
                return false;
            }
            eventsPushed = false;
        }
        if ((m_eventModelAdapter == null) && !getProxies()) {
            return false;
        }
        // Filling and handing over happen under the wrapper's own lock, the same one
        // MessageWrapper takes for add and remove.
        synchronized (m_replaceMessage) {
            m_replaceMessage.getComponent(1).setName(workerID.toString());
            m_replaceMessage.getComponent(2).setName(jobID.toString());

            // build component
            Container c = (Container) m_replaceMessage.getComponent(3);
            // Earlier rows are dropped so that the message carries only this call's rows.
            c.removeAll();

            for (int i = 0; i < rows.size(); i++) { // for each row

                MessageWrapper mw = new MessageWrapper();

                ArrayList row = (ArrayList) rows.get(i);

                for (int j = 0; j < row.size(); j++) {	

                    MessageElement me = new MessageElement();
                    Object el = row.get(j);
                    // Strings pass as they are, Dates use m_eventDateFormatter and Integers use
                    // toString; a cell of any other type leaves its element's name unset.
                    if (el instanceof String) {
                        me.setName((String) el);
                    } else if (el instanceof java.util.Date) {
                        synchronized (m_eventDateFormatter) {
                            me.setName(m_eventDateFormatter.format(
                                (java.util.Date) el));
                        }
                    } else if (el instanceof Integer) {
                        me.setName(el.toString());
                    }
                    mw.add(me);
                }
                c.add(mw);
            }
            m_eventModelAdapter.add(m_replaceMessage);
        }
        eventsPushed = true;
        return true;
    }
    public void start() {
        if (!isWebLicensed()) {
            return;
        }

        // To send browser messages, get proxies to other applets
        getProxies();

        int pollValue = DATA_POLLTIME;
        String t = getParameter(IADATAPOLLTIME_KEY);

        if (t != null) {
            try { 
                // Seconds from the parameter; a value that does not parse keeps the default of 15.
                pollValue = Integer.parseInt(t);
            } catch (NumberFormatException e) {
                /* defaulted */
            }
        }
        // A negative value turns data polling off. For example "30" gives a 30000 ms period; the
        // product is computed in long and then cast to int.
        if (pollValue >= 0) {
            CheapTimer dataJob = new CheapTimer(
                new MapModelDataCollection(m_dataModel,
                                           m_dataURL,
                                           m_status),
                (int) (((long) pollValue) * 1000));

            m_dataThread = new BackgroundThread(dataJob);
            m_dataThread.start();
        }
        EventDataCollection edc = new EventDataCollection(this, 
                              m_eventsURL,
                              null,
                              getParameter("switchname"),
                              getParameter("worldname"));
        Object [] listenerKeys = {"switchname"}; 
        // Event collection is told about changes to the "switchname" key in the model.
        m_dataModel.addListener(edc, listenerKeys);

        pollValue = EVENT_POLLTIME;

        t = getParameter(IAEVENTPOLLTIME_KEY);
        if (t != null) {
            try { 
                pollValue = Integer.parseInt(t);
            } catch (NumberFormatException e) {
                /* defaulted */
            }
        }
        if (pollValue >= 0) {
            CheapTimer eventJob = new CheapTimer(
                edc,
                (int) (((long) pollValue) * 1000));
            m_eventThread = new BackgroundThread(eventJob);
            m_eventThread.start();
        }

        // For adjusting the image
        Object [] imageListenerKey = {m_switchImageName};
        // Registered last, so image changes call mapChanged only once polling has begun.
        m_dataModel.addListener(this, imageListenerKey);
    }
    public void stop() {
        if (!isWebLicensed()) {
            return;
        }

        // Client stopped it.
        if (m_dataThread != null) {
            // Both threads are interrupted first and then joined, so their shutdowns overlap; each
            // join waits at most JOIN_TIME.
            m_dataThread.interrupt();
        }
        if (m_eventThread != null) {
            m_eventThread.interrupt();
        }
        // The join is skipped unless both threads exist, for example when one poll interval was
        // negative.
        if ((m_eventThread != null) && (m_dataThread != null)) {
            try {
                m_dataThread.join(JOIN_TIME);
                m_eventThread.join(JOIN_TIME);
            } catch (InterruptedException e) {
                // ok
            }
        }
        m_dataThread = null;
        m_eventThread = null;

        // stop means stop, clear the event log
        m_eventModel.clear();	
    }
}
