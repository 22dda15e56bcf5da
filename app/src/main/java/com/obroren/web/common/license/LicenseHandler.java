/*
 * Tracks whether the web license is present, missing or expired and pushes each change to
 * registered listeners. Callers get the process-wide instance from getInstance and hand it
 * evidence through one of three hasWebLicense overloads: a parsed Response, an open URLConnection
 * whose headers and URL path are inspected, or a check page fetched and scanned line by line. Each
 * overload reduces its input to a status code (0 present, 1 missing, 2 expired) and returns true
 * only for 0. isLicenseChange compares that code with the last record stored for the license type,
 * and only a new or differing record fires an event to a snapshot of the listeners.
 * WebLicenseListener reacts by showing a message on a glass pane, and LicensePoller can repeat the
 * URLConnection check every 15 seconds.
 */
package com.obroren.web.common.license;

import com.obroren.web.common.Debug;
import com.obroren.web.common.GlassPane;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.AwtUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

public class LicenseHandler {
    /**
     * Path fragments matched against a connection's URL path; WEBLIC_FILE is also the page
     * LicensePoller polls, once its leading slash is removed.
     */
    public static final String WEBLIC_FILE = "/weblicchk.html";
    public static final String WEBLIC_EXPIRED_FILE = "/webexpired.htm";
    public static final String LIC_FILE = "/license.htm";
    public static final String LIC_SFILE = "/licenseAuth.html";
    private static final String WEBLIC_HEADER_KEY = "Weblicense";
    private static final String REASON_HEADER_KEY = "Reason";
    private static final String REASONTEXT_HEADER_KEY = "ReasonText";
    private static final String WEBLIC_HEADER_VALUE_LOST = "Lost";
    /**
     * Kept in upper case because the isExceeded value is upper-cased before this marker is
     * searched for in it.
     */
    public static final String WEBLIC_EXPIRED_MSG = "WEBTOOLS HAS BEEN DISABLED.";
    /**
     * Both lock objects are string constants, so threads synchronize on the shared literal
     * instances rather than on the handler.
     */
    private static final String INIT_LOCK = "Initiate instance";
    private static final String UPDATE_LOCK = "Update License Status";

    private static LicenseHandler instance = null;
    private Vector listeners = new Vector();
    /**
     * Maps the text key of a license type to the LicenseStatus last seen for it; isLicenseChange
     * reads and replaces entries to decide whether an event fires.
     */
    private HashMap licenses = new HashMap();
    private LicensePoller licPoller;

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static LicenseHandler getInstance() {
        if (instance == null) {
            synchronized (INIT_LOCK) {
                if (instance == null)
                    instance = new LicenseHandler();
            }
        }
        Debug.print("Get lic_handler==>" + instance);
        return instance;
    }

    /**
     * The Vector does not reject duplicates, so a listener added twice is notified twice per event
     * and needs two removals.
     */
    public synchronized void addLicenseListener(LicenseListener listener) {
        Debug.print("Add lic_listener==>" + listener + " to lic_handler==>" + this);
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(listener);

        if (Debug.debug) {
            for(Iterator i = listeners.iterator();i.hasNext();) {
                System.err.println("Iterate lic_listener==>"+ i.next());
            }
        }
    }

    /**
     * removeElement drops only the first matching entry and does nothing if the listener is
     * absent.
     */
    public synchronized void removeLicenseListener(LicenseListener listener) {
        Debug.print("Remove lic_listener==>" + listener + " to lic_handler==>" + this);
        if (listeners == null)
            return;
        listeners.removeElement(listener);

        if (Debug.debug) {
            for(Iterator i = listeners.iterator();i.hasNext();) {
                System.err.println("Iterate lic_listener==>"+ i.next());
            }
        }
    }

    /**
     * Returns a copy, so changing the array does not change the registered listeners.
     */
    public synchronized LicenseListener[] getLicenseListeners() {
        ArrayList l = new ArrayList();
        if(listeners != null) {
            l.addAll(listeners);
        }
        return (LicenseListener[])l.toArray(new LicenseListener[0]);
    }

    /**
     * Listeners run on the calling thread while it holds this handler's lock, so a slow listener
     * delays every other add, remove or fire.
     */
    protected void fireLicenseChange(LicenseEvent event) {
        Debug.print("Fire lic_event==>" + event);
        Vector eventTargets = null;
        synchronized (this) {
            if (listeners != null) {
                // Iterating a clone lets a listener remove itself from inside licenseChanged,
                // since the lock is reentrant, without shifting the indexes of this loop.
                eventTargets = (Vector) listeners.clone();
                if (eventTargets != null) {
                    for (int i = 0; i < eventTargets.size(); i++) {
                        LicenseListener target = (LicenseListener) eventTargets.elementAt(i);
                        target.licenseChanged(event);
                    }
                }
            }
        }
    }

    public void attach() {
        // Do nothing
    }

    /**
     * Return true if License is present
     * Return false if License is missing. Then also notify listeners
     */
    public boolean hasWebLicense(Response resp) {
        Hashtable params = resp.getParams();
        if (Debug.debug) {
            System.err.println("List resp_params==>");
            if (params != null) {
                for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
                    System.err.println(i.next());
                }
            }
        }

        // Only type 0 is reported here, so every check from this method updates and compares the
        // same stored license record.
        int licenseType = 0;
        int licenseStatus = -1;
        String licenseReason = "";
        String msg = "";
        String hdr = "";

        if (params != null) {
            // Either value stays null when params lacks the key; only the lost branch below turns
            // a null msg into an empty string.
            msg = (String) params.get(REASONTEXT_HEADER_KEY);
            hdr = (String) params.get(REASON_HEADER_KEY);
        }
        if (resp.isWebLicenseLost()) {
            licenseStatus = 1; // missing
            licenseReason = LicenseEvent.getStatusText(licenseStatus);
            if(msg == null) {
                msg = "";
            }
        } else if (resp.getData() != null && resp.getData().indexOf("License") >= 0 && resp.getData().indexOf("Missing") >= 0) {
            licenseStatus = 1; // missing
            licenseReason = LicenseEvent.getStatusText(licenseStatus);
        } else {
            licenseStatus = 0; // present
            licenseReason = LicenseEvent.getStatusText(licenseStatus);
        }

        // Change detection compares the status and its status text, not msg or hdr, so a new
        // reason text with the same status fires no event.
        if (isLicenseChange(licenseType, licenseStatus, licenseReason)) {
            fireLicenseChange(new LicenseEvent(licenseType, licenseStatus, msg, hdr));
        }

        return licenseStatus == 0;
    }

    /**
     * Return true if License is present
     * Return false if License is missing. Then also notify listeners
     */
    public boolean hasWebLicense(URLConnection uc) {
        if (Debug.debug) {
            System.err.println("List url_conn_headers==>");
            for (Iterator i = uc.getHeaderFields().entrySet().iterator(); i.hasNext(); ) {
                System.err.println(i.next());
            }
        }

        int licenseType = 0;
        int licenseStatus = -1;
        String licenseReason = "";

        String reallyLicReason="";
        // A "Lost" Weblicense header wins over the URL path; the Reason header, which may be null,
        // then becomes the reason compared for change.
        String webly_header = uc.getHeaderField(WEBLIC_HEADER_KEY);
        if (webly_header != null && webly_header.equals(WEBLIC_HEADER_VALUE_LOST)) {
            licenseStatus = 1; // missing
            licenseReason = uc.getHeaderField(REASON_HEADER_KEY);
           	reallyLicReason = uc.getHeaderField(REASONTEXT_HEADER_KEY);
            if (reallyLicReason == null) {
            	reallyLicReason="";
            }
        } else {
            // The header read above has already opened the connection, so for HTTP this path
            // reflects any redirect that was followed, for example to /license.htm when the
            // license is gone.
            String f = uc.getURL().getFile();
            // Substring match, so "/license.htm" also matches a path ending in "/license.html".
            if (f != null && (f.indexOf(LIC_FILE) >= 0 || f.indexOf(LIC_SFILE) >= 0)) {
                licenseStatus = 1; // missing
                licenseReason = LicenseEvent.getStatusText(licenseStatus);
            } else if (f != null && f.indexOf(WEBLIC_EXPIRED_FILE) >= 0) {
                licenseStatus = 2; // expired
                licenseReason = LicenseEvent.getStatusText(licenseStatus);
            } else {
                licenseStatus = 0; // present
                licenseReason = LicenseEvent.getStatusText(licenseStatus);
            }
        }

        if (isLicenseChange(licenseType, licenseStatus, licenseReason)) {
            // Only the ReasonText value goes into the event; licenseReason is used just for change
            // detection.
            fireLicenseChange(new LicenseEvent(licenseType, licenseStatus, reallyLicReason));
        }

        return licenseStatus == 0;
    }

    /**
     * Return true if License is present
     * Return false if License is missing. Then also notify listeners
     */
    public boolean hasWebLicense(URL page) {
        URL licpage=null;
        int licenseType = 0;
        int licenseStatus = 0;

        try {
            licpage = new URL(page, "licenseCheck.html");
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid Host URL");
        }
        try {
            URLConnection uc = licpage.openConnection();
            // setUseCaches(false) makes each check fetch the page afresh rather than reuse a
            // cached copy.
            uc.setRequestProperty("cookie", "dummy");
            uc.setUseCaches(false);
            uc.connect();
            BufferedReader rd = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            String line;
            int index;
            while ((line = rd.readLine()) != null) {
                if ((index = line.indexOf("checkWebLicense")) != -1) {
                    // Splits on '=', tab, CR and LF but not on spaces, so "checkWebLicense=FALSE"
                    // yields the tokens "checkWebLicense" and "FALSE" and sets status 1, while
                    // "checkWebLicense = FALSE" yields "checkWebLicense " and matches nothing.
                    StringTokenizer st = new StringTokenizer(line, "=\t\n\r");
                    while (st.hasMoreTokens()) {
                        String skey = st.nextToken();
                        if (skey.equalsIgnoreCase("checkWebLicense")) {
                            // If the key is the last token, nextToken throws
                            // NoSuchElementException, which the outer catch turns into an
                            // IllegalArgumentException.
                            if (st.nextToken().equalsIgnoreCase("FALSE")) {
                                licenseStatus = 1; // missing
                            }
                        }
                    }

                } else if ((index = line.indexOf("isExceeded")) != -1) {
                    StringTokenizer st = new StringTokenizer(line, "=\t\n\r");
                    while (st.hasMoreTokens()) {
                        String skey = st.nextToken();
                        if (skey.equalsIgnoreCase("isExceeded")) {
                            if (st.nextToken().toUpperCase().indexOf(WEBLIC_EXPIRED_MSG) != -1) {
                                // Lines are processed in order and each match overwrites
                                // licenseStatus, so the last matching line decides the result.
                                licenseStatus = 2; // expired
                            }
                        }
                    }
                }
            }
            rd.close();
        } catch (Exception e) {
            // Every failure, whether network, read or token error, reaches the caller as an
            // IllegalArgumentException carrying the original message, and no event fires.
            throw new IllegalArgumentException(e.getMessage());
        }

        String licenseReason = LicenseEvent.getStatusText(licenseStatus);

        if (isLicenseChange(licenseType, licenseStatus, licenseReason)) {
            fireLicenseChange(new LicenseEvent(licenseType,
                    licenseStatus,
                    ""));
        }

        return licenseStatus == 0;
    }

    public void addWebLicenseListener(Container container) {
        this.addLicenseListener(new WebLicenseListener(container));
    }

    /**
     * This listener takes its glass pane from comp rather than from the applet, so comp must be a
     * Container.
     */
    public void addWebLicenseListener(JApplet container, Component comp) {
        this.addLicenseListener(new WebLicenseListener(container, comp));
    }

    /**
     * Removes every WebLicenseListener whose comp is this exact object (reference equality);
     * passing null removes those built with the single-argument constructor, whose comp is null.
     */
    public void removeWebLicenseListener(Component comp) {
        Vector eventTargets = null;
        synchronized (this) {
            if (listeners != null) {
                // Walks a clone and removes from the original, so removals do not shift the
                // indexes being iterated.
                eventTargets = (Vector) listeners.clone();
                if (eventTargets != null) {
                    for (int i = 0; i < eventTargets.size(); i++) {
                        LicenseListener target = (LicenseListener) eventTargets.elementAt(i);

                        if (target instanceof WebLicenseListener && ((WebLicenseListener)target).comp==comp) {
                            Debug.print("Remove web_lic_listener==>" + target + " for " + comp);
                            listeners.remove(target);
                        }
                    }
                }
            }
        }
    }

    /**
     * Protected so callers go through getInstance while subclasses can still construct.
     */
    protected LicenseHandler() {
        Debug.print("Initiating License Handler ...");
    }

    /**
     * Returns true and stores a new record when none exists for the type or the stored one
     * differs, else false; for example (0,0,text) stored, then (0,0,text) gives false and
     * (0,1,text') replaces it and gives true.
     */
    protected boolean isLicenseChange(int licenseType, int licenseStatus, String reason) {
        try {
            String key = LicenseEvent.getLicenseText(licenseType);
            // The read happens outside the lock, and only the writes synchronize on UPDATE_LOCK.
            LicenseStatus theLic = (LicenseStatus) licenses.get(key);
            Debug.print("Retrieve lic_status==>" + theLic + " for " + key);
            if (theLic == null) {
                synchronized (this.UPDATE_LOCK) {
                    Debug.print("Add license ==>" + key);
                    licenses.put(key, new LicenseStatus(licenseType, licenseStatus, reason));
                    return true;
                }
            } else if (theLic.equals(licenseType, licenseStatus, reason)) {
                return false;
            } else {
                synchronized (this.UPDATE_LOCK) {
                    Debug.print("Update license==>" + key);
                    licenses.put(key, new LicenseStatus(licenseType, licenseStatus, reason));
                    return true;
                }
            }
        } finally {
            if (Debug.debug) {
                System.err.println("List all licenses==>");
                for (Iterator i = licenses.entrySet().iterator(); i.hasNext(); ) {
                    System.err.println(i.next());
                }
            }
        }
    }

    /**
     * Throws when any listener is still registered, so holders are expected to remove their
     * listeners before the handler becomes unreachable.
     */
    protected void finalize() throws Throwable {
        Debug.print("Finialize lic_handler==>" + this);
        if (listeners != null && listeners.size() > 0) {
            throw new Throwable("License Listeners have not been cleaned up");
        }
        super.finalize();
    }

    /*
     * Listener to listen to license change event
     */
    class WebLicenseListener implements LicenseListener {
        public Container container = null;
        public Component comp = null;
        public GlassPane glassPane = null;

        private static final String SHORT_WEBLIC_MSG =
                  "\nPlease close current Web Tools\n"
                + "session immediately.\n "
                + "\nTo add Web license, you can either\n"
                + "telnet to the switch or\n"
                + "relaunch Web Tools.\n"
                + "When you relaunch Web Tools, it will\n"
                + "prompt you for the Web license key.";

        private static final String WEBLIC_MSG =
                  "Please close current Web Tools session immediately.\n "
                + "\nTo add Web license, you can either telnet to the "
                + "switch or relaunch Web Tools.\n"
                + "When you relaunch Web Tools, it will prompt you for"
                + " the Web license key.";

        public WebLicenseListener(Container container) {
            this.container = container;
            glassPane = AwtUtil.getGlassPane(container);
        }

        public WebLicenseListener(JApplet container, Component comp) {
            this.container = container;
            this.comp = comp;
            if (!(comp instanceof Container)) {
                throw new IllegalArgumentException("Component must be container:" + comp);
            }
            glassPane = AwtUtil.getGlassPane((Container) comp);
        }

        public void licenseChanged(LicenseEvent lic) {
            // Only type 0 events are handled; any other type leaves the glass pane untouched.
            if (lic.getLicenseType() != 0) {
                return;
            }
            switch (lic.getLicenseStatus()) {
                // Status 0 only logs, so a glass pane already shown for a missing license stays
                // visible.
                case 0 :
                    Debug.print("Web License is present");
                    break;
                case 1 :
                    Debug.print("Web License is absent");

                    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    // narrow containers get the message split over more lines
                    if (container.getWidth() < 400) {
                        if ("FABRIC_LICENSE_MISSING".equals(lic.getMessage())) {
                            String hdr = lic.getReason();
                            // With a null reason no message is set, but the glass pane is still
                            // shown below with whatever message it already had.
                            if(hdr!=null) {
                                StringBuffer buf = new StringBuffer();
                                int theIdx = hdr.indexOf("The");
                                int beenIdx = hdr.indexOf("been");
                                int pleaseIdx = hdr.indexOf("please");

                                // All three words must occur, at their first positions; "A. The
                                // lic has been lost, please relaunch" becomes "A. ", "The lic has
                                // ", "been lost, " and "please relaunch" on four lines.
                                if(theIdx!=-1 && beenIdx!=-1 && pleaseIdx!=-1) {
                                    buf.append(hdr.substring(0,theIdx));
                                    buf.append("\n");
                                    buf.append(hdr.substring(theIdx,beenIdx));
                                    buf.append("\n");
                                    buf.append(hdr.substring(beenIdx,pleaseIdx));
                                    buf.append("\n");
                                    buf.append(hdr.substring(pleaseIdx));
                                    glassPane.setMessage(buf.toString());
                                } else {
                                    glassPane.setMessage(hdr);
                                }
                            }
                        } else {
                            glassPane.setMessage(
                                "Switch Web license is absent. " + SHORT_WEBLIC_MSG);
                        }
                    } else {
                        if ("FABRIC_LICENSE_MISSING".equals(lic.getMessage())) {
                            String hdr = lic.getReason();
                            if(hdr!=null) {
                                StringBuffer buf = new StringBuffer();
                                // Breaks before the first occurrence of "To" anywhere in the text,
                                // inside a word as well, so "Missing. To add" becomes "Missing. "
                                // and "To add" on two lines.
                                int toIdx = hdr.indexOf("To");

                                if(toIdx !=-1) {
                                    buf.append(hdr.substring(0,toIdx));
                                    buf.append("\n");
                                    buf.append(hdr.substring(toIdx));
                                    glassPane.setMessage(buf.toString());
                                } else {
                                    glassPane.setMessage(hdr);
                                }
                            }
                        } else {
                            glassPane.setMessage("Switch Web license is absent. " + WEBLIC_MSG);
                        }
                    }
                    glassPane.setVisible(1, true);
                    break;
                case 2 :
                    Debug.print("Web License is expired");

                    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

                    if (container.getWidth() < 400) {
                        glassPane.setMessage(
                                "Switch Web license is expired. " + SHORT_WEBLIC_MSG);
                    } else {
                        glassPane.setMessage("Switch Web license is expired. " + WEBLIC_MSG);
                    }
                    glassPane.setVisible(1, true);
                    break;
                // Any status other than 0, 1 or 2 shows the same kind of notice with the word
                // unknown.
                default :
                    Debug.print("Web License is in unknown status");
                    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

                    if (container.getWidth() < 400) {
                        glassPane.setMessage(
                                "Switch Web license is unknown. " + SHORT_WEBLIC_MSG);
                    } else {
                        glassPane.setMessage("Switch Web license is unknown. " + WEBLIC_MSG);
                    }
                    glassPane.setVisible(1, true);
                    break;
                }
            }
    }

    /**
     * One polling thread should be able to poll the status
     */
    static class LicensePoller extends Thread {

        private final LicenseHandler handler;
        final String licPage = LicenseHandler.WEBLIC_FILE.substring(1);
        /**
         * volatile because these are set from another thread while run reads them between polls.
         */
        volatile URL baseUrl = null;    //where the license is polling from
        volatile URL page = null;   //the exact page to poll

        volatile boolean polling = false;

        LicensePoller(LicenseHandler handler) {
            this.handler = handler;
        }

        public synchronized void setPolling(boolean isPolling) {
            Debug.print("Set license polling==" + isPolling);
            polling = isPolling;
        }

        public synchronized boolean isPolling() {
            return polling;
        }

        /**
         * A null url never matches; otherwise URL.equals compares it with baseUrl.
         */
        public boolean isSameTarget(URL url) {
            if (url == null) {
                return false;
            }
            return baseUrl.equals(url);
        }

        /**
         * A null base, or one that cannot be combined with the page name, leaves page null, and
         * run then skips connecting until a valid base is set.
         */
        public void setPage(URL base) {
            URL licpage=null;
            if (base != null) {
                try {
                    licpage = new URL(base, licPage);
                } catch (Exception e) {
                    licpage = null;
                }
            }
            page = licpage;
        }

        /*
         * Checks License status
         */
        public void run() {
            Debug.print("Start license polling thread==>" + this);
            // The loop ends only when setPolling(false) is called; an interrupt during sleep is
            // caught like any other exception and polling continues.
            while (isPolling()) {
                try {
                    System.err.println("Poll license==> " + this + "***" + page);
                    URLConnection uc;
                    if(page != null) {
                        uc = page.openConnection();
                        if(uc != null) {
                            // Any status change found here fires its event on this polling thread,
                            // not on the AWT event thread.
                            handler.hasWebLicense(uc);
                        }
                    }
                    // The sleep sits inside the try, so an exception thrown before it skips the
                    // wait and the next poll starts at once.
                    Thread.currentThread().sleep(15 * 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            Debug.print("End license polling thread==>" + this);
        }
    }

    /**
     * Stored value in the licenses map that isLicenseChange compares against the next check.
     */
    class LicenseStatus {

        public int licType;
        public int licStatus;
        public String reason;

        public LicenseStatus(int licType, int licStatus, String reason) {
            this.licType = licType;
            this.licStatus = licStatus;
            this.reason = reason;
        }

        /**
         * Overloads rather than overrides Object.equals, so it is used only by direct calls, not
         * by the map.
         */
        public boolean equals(LicenseStatus lic) {
            if (lic == null) {
                return false;
            }
            return equals(lic.licType, lic.licStatus, lic.reason);
        }

        public boolean equals(int licType, int licStatus, String reason) {
            if (this.licType != licType) {
                return false;
            }
            if (this.licStatus != licStatus) {
                return false;
            }
            // A null reason equals only another null reason; otherwise the strings are compared
            // with String.equals.
            if (this.reason != null) {
                return (this.reason.equals(reason));
            } else {
                return (reason == null);
            }
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append("[LicenseStatus licType=").append(licType).append(
                ",licStatus=").append(licStatus).append(",reason=").append(reason).
                append("]");
            return buf.toString();
        }
    }
}
