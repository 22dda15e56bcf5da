/*
 * Drives the start and end of a Web Tools application session on a Swing container. Every init
 * overload ends in the six-argument token form, which binds to the peer URL and authenticates with
 * the token, falling back to a login prompt. That form then builds the access context from the
 * server's session info, registers license, HA and session listeners, loads WTProperties from the
 * same peer and may switch AD context. The static login methods gather credentials from arguments
 * or a LoginDialog and return them with the token. Session events, cleanup and destroy undo the
 * registrations and show an expiry message on the glass pane.
 */
package com.obroren.web.common.gui;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.SessionInfo;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.secsan.AwtUtil;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 *  Helper class to handle application life-cycle methods.
 */
public class AppContext implements SessionEventListener {

    /**
     * Set by initContexts; the session getters at the end of the class dereference it, so they
     * throw NullPointerException until init has succeeded.
     */
    private AccessContext accessContext;
    private String appName;

    /**
     * Kept so cleanup can unregister listeners for this container and the expiry message can fetch
     * its glass pane.
     */
    Container container;
    private JRootPane rootPane;
    GlassPane glassPane;

    /**
     * initialized turns true only as the last step of init and is cleared on session expiry, so a
     * failed or expired start lets init run again; sessionExpired is only ever set to true.
     */
    private boolean initialized = false;
    private boolean sessionExpired = false;
    private EventHandler eventHandler;

    /**
     * Positions in credential arrays: the dialog array holds entries 0 to 4 (MAX_LOG_ATTRIBS
     * long), and the array returned by login adds the token at AUTH_TOKEN_INDEX.
     */
    private static final int IP_ADDR_INDEX = 0;
    private static final int USER_INDEX = 1;
    private static final int PASSWORD_INDEX = 2;
    private static final int AD_NAME_INDEX = 3;
    private static final int AD_ID_INDEX = 4;
    private static final int AUTH_TOKEN_INDEX = 5;
    private static final int MAX_LOG_ATTRIBS = 5;

    private static final String GTK_LOOK_AND_FEEL =
        "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

    private static final int MAX_LOGIN_RETRIES = 3;

    private static final String HTTP_PROTOCOL = "http";

    /** 
     *  Default constructor.
     */
    public AppContext() {
        try {
            // The GTK look and feel is replaced by the cross-platform one; if setting either
            // fails, the current look and feel stays.
            String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
            if (lookAndFeel.equalsIgnoreCase(GTK_LOOK_AND_FEEL))
                lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
            UIManager.setLookAndFeel(lookAndFeel);
        }
        catch (Exception ex) {
            //ignore
        }
    }

    /** 
     *  Initializes the application.
     *  Note that it is possible this method will be called by an application
     *  container that may not stay active. So container variable will be used
     *  very sparingly.
     */
    public void init(String appName, String ipaddr, String user, String password, 
        String adName, int adId, boolean isAddrEditable, Container container)
        throws SecureSANException {
        // Protocol http and port -1 produce a URL with no explicit port.
        init(appName, HTTP_PROTOCOL, -1, ipaddr, user, password, adName, adId,
            isAddrEditable, container);
    }

    /** 
     *  Initializes the application.
     */
    public void init(String appName, String protocol, int port, String ipaddr, 
        String user, String password, String adName, int adId, 
        boolean isAddrEditable, Container container) 
                throws SecureSANException
    {
        // Once init has succeeded, further calls return at once without logging in again.
        if (initialized) {
            return;
        }

        // login may return an address changed in the dialog, so the URL is built from its result,
        // together with the token at index 5.
        String[] credentials = login(ipaddr, user, password, adName, adId, 
            isAddrEditable, container);
        init(appName, getUrlString(protocol, port, credentials[IP_ADDR_INDEX]),
            credentials[AUTH_TOKEN_INDEX], container);
    }

    private String getUrlString(String protocol, int port, String ipaddr) {
        return (new StringBuffer()).append(protocol == null ? HTTP_PROTOCOL :
            protocol)
            .append("://").append(ipaddr).append(port == -1 ? "" : 
            (new StringBuffer()).append(":").append(Integer.toString(port)).toString())
            .toString();
    }

    /** 
     *  Initializes the application. The credentials are requested from
     *  the user with a login dialog.
     */
    public void init(String appName, Container container)
        throws SecureSANException {
        init(appName, HTTP_PROTOCOL, -1, container);
    }

    /** 
     *  Initializes the application. The credentials are requested from
     *  the user with a login dialog.
     */
    public void init(String appName, String protocol, int port, 
        Container container) throws SecureSANException {
        if (initialized) {
            return;
        }

        // No values are prefilled, so the login dialog is always shown here.
        String[] credentials = login(container);

        init(appName, getUrlString(protocol, port, credentials[IP_ADDR_INDEX]),
            credentials[AUTH_TOKEN_INDEX], container);
    }

    /**
     * See method with more parameters for doc.
     */
    public void init(String appName, String peerUrlString, String token, 
        Container container) throws SecureSANException {
              // A null AD name with id -1 means the final init requests no AD context change.
              init(appName, peerUrlString, token, null, -1, container);
    }

    /** 
     *  Initializes the application with an existing authentication token.
     *  If the token is not accepted, the user is asked to log in again.
     *  Note that it is possible this method will be called by an application
     *  container that may not stay active. So container variable will be used
     *  very sparingly.
     */
    public void init(String appName, String peerUrlString, String token, 
        String adName, int adId, Container container) throws SecureSANException
    {

        if (initialized) {
            return;
        }

        // All four values are required; the token is masked in the message so it never reaches
        // logs.
        if ((appName == null || peerUrlString == null || token == null
            || container == null)) {
            throw new IllegalArgumentException((new StringBuffer())
                .append("Null argument received: appName=")
                .append(appName)
                .append(", peerUrlString=")
                .append(peerUrlString)
                .append(", token=")
                .append(token == null ? null : "****")
                .append(", Container=")
                .append(container).toString());
        }
        URL peerUrl = null;


        try {
        // The parsed URL supplies the host for a re-login and the URL for the HA monitor and
        // WTProperties; the string form goes to the session and the bind.
        peerUrl = new URL(peerUrlString);
        }
        catch (MalformedURLException ex) {
            throw new IllegalArgumentException((new StringBuffer())
                .append("invalid url:").append(peerUrlString).toString());
        }

        SessionInfo.setSessionUrl(peerUrlString);

        this.appName = appName;
        this.container = container;

        // A container without a root pane stops init before any authentication is attempted.
        this.rootPane = SwingUtilities.getRootPane(container);
        if (this.rootPane == null) {
            throw new IllegalStateException("Could not get Root Pane");
        }

        this.glassPane = AwtUtil.getGlassPane(container);
        this.rootPane.putClientProperty("defeatSystemEventQueueCheck", 
                Boolean.TRUE);

        try {
            // Only an AuthenticationException leads to a prompt, for the same host with the
            // address fixed; other SecureSANExceptions propagate and leave the context
            // uninitialized.
            authenticate(peerUrlString, token);
            }
        catch (AuthenticationException ex) {
            login(peerUrl.getHost(), null, null, null, -1, false, container);
        }

        // The access context must exist before this point because getSessionContext below reads
        // it.
        initContexts();

        System.out.println("Registering with license handler ...");
        LicenseHandler.getInstance().addWebLicenseListener(container);

        System.out.println("Registering with HA monitor ...");
        SwitchHAMonitor.init(container, peerUrl, this.appName);

        System.out.println("Initializing Properties ...");
        // WTProperties is fetched from the same peer, and its request runs synchronously inside
        // init.
        WTProperties.init(peerUrl);

        SessionContext sc = getSessionContext();

        // The AD switch happens only when the session version is above 0 and a name or positive id
        // was given; an id of 0 with no name does not trigger it.
        if (sc.getVersion() > 0 && (adName != null || adId > 0)) {
            changeContext(adName, adId);
        }

        SecureSANManager ssm = SecureSANManager.getInstance();
        // The listener is registered just before the flag is set; cleanup removes it again.
        ssm.addSessionEventListener(this);

        System.out.println("Basic initialization completed");
        initialized = true;
    }

    /** Prompts for credentials with a login dialog and authenticates.
     */
    public static String[] login(Container container) throws SecureSANException {
        String[] credentials = getCredentials(container);
        return login(credentials, container);
    }

    /*
     *  credentials contain ipaddress, username and password,
     *  optionally followed by AD name and AD id
     */
    public static String[] login(String[] credentials, Container container) 
                throws SecureSANException {
        // Three entries are required and entries 3 and 4 are optional; a non-numeric entry 4 such
        // as "abc" makes parseInt throw NumberFormatException.
        if (credentials.length < 3) {
            throw new IllegalArgumentException((new StringBuffer())
                .append("Ip Address, name, password must be supplied: ")
                .append(ArrayUtil.toString(credentials)).toString());
        }
        String adName = null;
        if (credentials.length > AD_NAME_INDEX) {
            adName = credentials[AD_NAME_INDEX];
        }
        int adId = -1;
        if (credentials.length > AD_ID_INDEX) {
            adId = Integer.parseInt(credentials[AD_ID_INDEX]);
        }

        // The address stays editable in any dialog that this path shows.
        return login(credentials[IP_ADDR_INDEX], credentials[USER_INDEX],
            credentials[PASSWORD_INDEX], adName, adId, true, container);
    } 

    public static String[] login(String ipaddr, String user, String password, 
        Container container) throws SecureSANException {
        return login(ipaddr, user, password, null, -1, true, container);
    }

    public static String[] login(String ipaddr, String user, String password, 
        String adName, int adId, boolean isAddrEditable, Container container) 
        throws SecureSANException 
    {
        String[] credentials = null;
            
        // If any of the three values is missing, the dialog opens first, prefilled with whatever
        // was given.
        if (ipaddr == null || user == null || password == null) {
            credentials = getCredentials(container, ipaddr, user, password, 
                adName, adId, isAddrEditable);
        }

        String token = null;
        String adIdString = null;

        // Each failed attempt shows the error; all but the last prompt again. Cancelling the
        // dialog throws SecureSANException and ends the loop.
        for (int i = 0; i < MAX_LOGIN_RETRIES; i++) {
            // Dialog values replace the arguments; the id string always parses because
            // getCredentials fills it from an int.
            if (credentials != null) {
                ipaddr = credentials[IP_ADDR_INDEX];
                user = credentials[USER_INDEX];
                password = credentials[PASSWORD_INDEX];
                adName = credentials[AD_NAME_INDEX];
                adIdString = credentials[AD_ID_INDEX];
                adId = Integer.parseInt(adIdString);
            }

            try  {
                token = SecureSANManager.authenticate(ipaddr, user, password, 
                    adName, adId);
                // The returned array has six entries; adIdString stays null when the caller's
                // values were used without a dialog.
                return new String[]{ipaddr, user, password, adName, adIdString,
                       token};
            }
            catch (Exception ex) {
                ex.printStackTrace();
				JOptionPane.showMessageDialog(null,ex.getMessage());

                if (i < MAX_LOGIN_RETRIES - 1) {
                    credentials = getCredentials(container, ipaddr, user, password, 
                        adName, adId, isAddrEditable);
                }
            }
        }
        //catch MAX_LOGIN_RETRIES exceeded with no success.
        throw new AuthenticationException("Max retries for authentication" +
            " exceeded");
    }

    private static String[] getCredentials(Container container)
        throws SecureSANException {
        return getCredentials(container, null, null, null, null, -1, false);
    }

    private static String[] getCredentials(Container container, 
        String ipaddr, String user, String password, String adName, 
        int adId, boolean isAddrEditable) throws SecureSANException {
        LoginDialog dialog;
        String[] credentials = new String[MAX_LOG_ATTRIBS];

        // A null or blank address forces the address field to be editable so the user can enter
        // one.
        if (ipaddr == null || ipaddr.trim().length() == 0) {
            isAddrEditable = true;
        }
        dialog = new LoginDialog (container, ipaddr, user, password, 
            adName, isAddrEditable, false, false, true); 
            
        // showDialog returns false on cancel, which aborts the whole login.
        if (!dialog.showDialog()) {
            throw new SecureSANException("User Cancelled the Operation");
        }

        ipaddr = dialog.getSwitchAddress();
        user = dialog.getUsername();
        password = dialog.getPassword();
        adName = dialog.getADName();
        credentials[IP_ADDR_INDEX] = ipaddr;
        credentials[USER_INDEX] = user;
        credentials[PASSWORD_INDEX] = password;
        credentials[AD_NAME_INDEX] = adName;
        // The AD id is not read from the dialog; the caller's adId is echoed back, so -1 becomes
        // "-1".
        credentials[AD_ID_INDEX] = Integer.toString(adId);

        return credentials;
    }

    private void authenticate(String peerURL, String token) 
                throws SecureSANException {

        System.out.println((new StringBuffer())
            .append("Binding with server: ").append(peerURL).append(" ...")
            .toString());
        // The peer is bound before the manager instance is fetched and given the application name.
        SecureSANManager.bindPeerName(peerURL);
        System.out.println("...");

        SecureSANManager ssm = SecureSANManager.getInstance();

        ssm.setAppName(appName);

        // A null or empty token skips initAuthen, so isAuthenticated then depends only on the
        // manager's existing state.
        if (token != null && token.length() > 0) {
            System.out.println("Initializing Authentication token ...");
            ssm.initAuthen(token);
        }
        if (!ssm.isAuthenticated()) {
            throw new AuthenticationException("Authentication failed.");
        }
    }

    private void initContexts() throws SecureSANException {

        System.out.println("Creating a new session ...");
        SecureSANManager ssm = SecureSANManager.getInstance();
        Map map = ssm.getSessionInfo();
        // The session info map must be non-empty and carry a Boolean "valid" set to true before
        // the session is added.
        if (map == null || map.size() == 0) {
            throw new SecureSANException("Unable to get session information");
        }

        Boolean b = (Boolean)map.get("valid");
        if (b == null || !b.booleanValue()) {
            throw new SecureSANException("Session is invalid");
        }

        try {
            // Any failure from addSession is rethrown as SecureSANException keeping only its
            // message.
            AccessController.addSession(map);
        }
        catch (Exception ex) {
            throw new SecureSANException(ex.getMessage());
        }

        System.out.print("Initializing Access Context ...");
        accessContext = AccessController.getContext();
        if (accessContext == null) {
            throw new SecureSANException("Access Controller is not initialized");
        }
        System.out.println("...");
    }

    public void changeContext(int adId) throws SecureSANException {
        changeContext(null, adId);
    }

    public void changeContext(String adName) throws SecureSANException {
        changeContext(adName, -1);
    }

    public void changeContext(String adName, int adId) 
        throws SecureSANException {
        try {
            // getADContext reads accessContext, so this needs a completed init.
            ADContext context = getADContext();

            // AD event monitoring is paused during the switch. It is restarted even if
            // changeADContext throws.
            if (eventHandler != null) {
                eventHandler.stopMonitoring(SwitchEventType.AD_DEFINED_EVENT);
                eventHandler.stopMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
            }
            try {
                context.changeADContext(adName, adId); 
            } finally {
                if (eventHandler != null) {
                    eventHandler.restartMonitoring(SwitchEventType.AD_DEFINED_EVENT);
                    eventHandler.restartMonitoring(
                        SwitchEventType.AD_EFFECTIVE_EVENT);
                }
            }
        }
        catch (SecureSANException ex) {
            // The error is logged and rethrown unchanged.
            System.err.println(ex);
            ex.printStackTrace(); throw ex;
        }
    }

    /**
     * Changes the session to the virtual fabric of the given id and takes on its session info.
     */
    public void changeVFContext(int vfId) throws SecureSANException {
        // The returned map updates the existing session context, so this also needs a completed
        // init.
        Map map = SecureSANManager.getInstance().changeVFContext(vfId);
        accessContext.getSessionContext().updateSession(map);
    }

    public void setEventHandler(EventHandler eh) {
        eventHandler = eh;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public void handleFatalException(Exception ex) {
        // The stack trace is printed and the message shown before cleanup marks the session
        // expired.
        ex.printStackTrace();
        displayException(ex);
        cleanup();
    }

    /**
     *  to be invoked before shutdown or garbage collection.
     */
    public void cleanup() {
        cleanup(null);
    }

    /**
     *  to be invoked before shutdown or garbage collection.
     */
    public void cleanup(String str) {
        // The session is marked expired and the glass-pane message queued first; each
        // unregistering failure is only printed, so cleanup always returns normally.
        sessionExpired(str);
        try {
            LicenseHandler handler = LicenseHandler.getInstance();
            if (handler != null) {
                handler.removeWebLicenseListener(container);
            }
            SwitchHAMonitor.drop(container);
            SecureSANManager ssm = SecureSANManager.getInstance();
            ssm.removeSessionEventListener(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *  final call. Do not use SecureSANManager methods after
     *  calling here.
     */
    public void destroy() {
        // The time service is stopped if one exists, and logout runs only when a peer is bound, so
        // destroy can follow an init that failed before binding.
        SwitchTimeInfoHandler sh = SwitchTimeInfoHandler.getInstance();
        if (sh != null) {
            sh.stopService();
        }
        if(SecureSANManager.isBound()) {
            SecureSANManager ssm = SecureSANManager.getInstance();
            ssm.logout();
        }
    }

    /**
     *  Shows the exception message in the root pane and the details
     *  in a message dialog.
     */
    public void displayException(Exception ex) {
        if (rootPane != null) {
            // Only once init has set the root pane does it get a BorderLayout with a red message
            // label at the top; the dialog is shown in every case.
            rootPane.setLayout(new BorderLayout());
            FlexTextLabel flexLabel = new FlexTextLabel(ex.getMessage());
            flexLabel.setBackground(Color.RED);
            rootPane.add(flexLabel, BorderLayout.NORTH);
            flexLabel.setBorder(new EmptyBorder(4, 30, 4, 4));
        }

        JOptionPane.showMessageDialog(rootPane, 
            (new StringBuffer())
            .append("Exception encountered during initialization: ")
            .append(ex).append("\nDetails:\n")
            .append(ArrayUtil.toString(ex.getStackTrace(), 1))
            .toString());
    }

    public void sessionExpired() {
        System.err.println("Session expired.");
        sessionExpired(null);
    }

    public void sessionExpired(String msg) {
        // A null message is replaced by the error text at ERR_MSGS[6] followed by instructions to
        // close and relaunch.
        pvtSessionExpired(msg == null ? 
            (new StringBuffer()).append(SecureSANConstants.ERR_MSGS[6])
            .append("\n")
            .append("Please close current Web Tools and associated windows.\n" +
            "When you relaunch Web Tools, it will prompt you for login.")
            .toString() : msg);
    }

    private void pvtSessionExpired(String msg) {
        // Clearing initialized lets a later init run again.
        initialized = false;
        sessionExpired = true;
        final String message = msg;
        // The Thread is used only as a Runnable: invokeLater calls its run method on the event
        // dispatch thread, where the glass pane is fetched afresh from the container rather than
        // reused.
        SwingUtilities.invokeLater(
            new Thread() {

                public void run(){
                    AppContext.this.glassPane = 
                        AwtUtil.getGlassPane(AppContext.this.container);
                    AppContext.this.glassPane.setMessage(message);
                    AppContext.this.glassPane.setVisible(1, true);
                }
            }
        );
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    public void adChanged(SessionEvent evt) {
        // A change of AD context invalidates this window, and cleanup shows this text in place of
        // the default expiry message.
        cleanup("You have decided to work in a different AD context." +
            " This window is no longer valid. Please close it manually.");
    }

    public void sessionInvalid(SessionEvent evt) {
        System.out.println("session invalidated. cleaning up");
        // A null message makes the glass pane show the default expiry text.
        cleanup(null);
    }

    public void userADListChanged(SessionEvent evt){
    }

    public AccessContext getAccessContext() {
        return accessContext;
    }

    public String getAppName() {
        return appName;
    }

    public SessionContext getSessionContext() {
        // This getter and the others below all delegate to accessContext and therefore need a
        // completed init.
        return accessContext.getSessionContext();
    }

    public ADContext getADContext() {
        return accessContext.getADContext();
    }

    public String getUserName() {
        return accessContext.getSessionContext().getUserName();
    }
    
    public UserRole getUserRole() {
        return accessContext.getSessionContext().getUserRole();
    }

    public boolean isUserPFAdmin() {
        return accessContext.getSessionContext().isUserPFAdmin();
    }

    public boolean isADCapable() {
        return accessContext.getSessionContext().isADCapable();
    }
    
    public boolean isTrueADEnvironment() {
        return accessContext.getSessionContext().isTrueADEnvironment();
    }
    
    public String[] getUserADList() {
        return accessContext.getSessionContext().getUserADList();
    }
    
    public String getCurrentADName() {
        return accessContext.getSessionContext().getADName();
    }
    
    public int getCurrentADId() {
        return accessContext.getSessionContext().getADNumber();
    }

    public Container getContainer() {
        return container;
    }

    public GlassPane getGlassPane() {
        return glassPane;
    }

    public JRootPane getRootPane() {
        return rootPane;
    }
}
