/*
 * Connects a Swing container to a peer, authenticates the user and holds the resulting access
 * context for the rest of the GUI. An init overload first resolves a peer URL and an auth token,
 * either through the WTLogin dialog or through LoginDialog prompts with retries. The six-argument
 * init then validates its input, binds and authenticates, builds the session and access contexts,
 * registers the license and HA monitors, loads properties, optionally switches the AD context and
 * subscribes to session events. The getters delegate to the access context, so they work only
 * after initContexts has run. Session events and cleanup clear the initialized flag, show a
 * message on the glass pane and, unless this is a sub-module, unregister, log out and stop polling
 * threads.
 */
package com.obroren.web.common.gui;

import com.obroren.common.util.ArrayUtil;
import com.obroren.da.SessionInfo;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.change.SwitchChangeMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.secsan.AwtUtil;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.VFContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class AppContext implements SessionEventListener {

  /**
   * Assigned only by initContexts; the delegating getters below dereference it, so calling them
   * before init throws NullPointerException.
   */
  private AccessContext accessContext;
  private String appName;
  private Container container;
  private JRootPane rootPane;
  private GlassPane glassPane;
  /**
   * Every init overload returns at once while this is true; pvtSessionExpired sets it back to
   * false, so init can run again after the session ends.
   */
  private boolean initialized = false;
  /**
   * Optional; changeContext pauses and restarts AD event monitoring only when a handler has been
   * set.
   */
  private EventHandler eventHandler;
  /**
   * Only used as the default for the isVFEnabled system property in showLoginDialog.
   */
  private boolean isVFEnabled = false;
  
  /**
   * Positions in the credential arrays: getCredentials fills slots 0 to 4, and login returns a
   * six-element array with the auth token appended at slot 5.
   */
  private static final int IP_ADDR_INDEX    = 0;
  private static final int USER_INDEX       = 1;
  private static final int PASSWORD_INDEX   = 2;
  private static final int AD_NAME_INDEX    = 3;
  private static final int AD_ID_INDEX      = 4;
  private static final int AUTH_TOKEN_INDEX = 5;
  
  private static final int MAX_LOG_ATTRIBS  = 5;
  private static final int MAX_LOGIN_RETRIES= 3;
  
  private static final String HTTP_PROTOCOL = "http";
  
  private static final String AD_CAPABLE = "adCapable";
  
  private static final String VF_ENABLED = "isVFEnabled";
  
  /**
   * When true, this context skips authenticate, AccessController.addSession, the listener and
   * monitor teardown in cleanup, and the System.exit on a failed login.
   */
  public boolean isSubModule = false;
  
  /**
   * Set only by sessionExpired(String) and read by isSessionExpired.
   */
  private boolean sessionExpired = false;

  public AppContext() {
    this(false);
  }
  
  public AppContext(boolean isSubModule) {
     this.isSubModule = isSubModule;
  }
  
  public void init(String appName, String ipAddr, String user, String password, String adName, int adId, boolean editable, Container container) throws SecureSANException {
    // Port -1 means the URL gets no port part.
    init(appName, "http", -1, ipAddr, user, password, adName, adId, editable, container);
  }
      
  /**
   * Shows the login dialog (prefilled with the given user and password, if any) to obtain
   * an auth token, then initializes with that token.
   */
  public void init(String appName, String protocol, int port, String ipAddr, String user, String password, String adName, int adId, boolean editable, Container container) throws SecureSANException {
    if (initialized) return;
    
    URL peerUrl = null;
    try {
      // This URL is only handed to the login dialog; if it is malformed the error is printed and
      // the dialog opens with a null URL.
      peerUrl = new URL(getUrlString(protocol, port, ipAddr));
      
    } catch (MalformedURLException e2) {
      e2.printStackTrace();
    }
    
    //  Show the login dialog
    final String authToken = showLoginDialog(peerUrl, container, user, password, adName, adId);
    
    final String peerUrlString = getUrlString(protocol, port, ipAddr);
    
    init(appName, peerUrlString, authToken, container);
    
  }
  
  private String getUrlString(String protocol, int port, String ipAddr) {
    // IPv6 addresses must be bracketed in a URL
    if (ipAddr.contains(":") && ! ipAddr.contains("[")) {
      ipAddr = "[" + ipAddr + "]";
    }
    return (protocol == null ? HTTP_PROTOCOL : protocol) + "://" + ipAddr + (port==-1 ? "" : ":"+Integer.toString(port));
  }
  
  /**
   * Shows a modal login dialog, authenticates the user and initializes the context.
   * 
   * @param appName
   * @param container
   * @throws SecureSANException
   */
  public void init(String appName, Container container) throws SecureSANException {
    init(appName, "http", -1, container);
  }
  
  public void init(String appName, String protocol, int port, Container container) throws SecureSANException {
    if (initialized) return;
    
    //  Show the login dialog
    String[] vals = login(container);
    // login returns the address at slot 0 and the auth token at slot 5.
    init(appName, getUrlString(protocol, port, vals[0]), vals[5], container);
    
  }
  
  public void init(String appName, String peerUrlString, String token, Container container) throws SecureSANException {
    init(appName, peerUrlString, token, null, -1, container);
  }
  
  /**
   * Performs the full initialization; the order matters because initContexts needs a bound,
   * authenticated manager, and the AD change needs the access context that initContexts creates.
   */
  public void init(String appName, String peerUrlString, String token, String adName, int adId, Container container) throws SecureSANException {
    
    if (initialized) return;
    
    WTLogger.getLogger(WTModule.WebStart).debug("Application/applet " + appName + " being initialized with url " + peerUrlString + ", token=" + (token == null ? null : "***") + ", adname=" + adName + ", adId=" + adId);
    
    // The token is masked as "***" in the message so it never reaches the log or exception text.
    if ((appName == null) || (peerUrlString == null) || (token == null) || (container == null)) {
      
      throw new IllegalArgumentException("Null argument received: appName=" + appName + ", peerUrlString=" + peerUrlString + ", token=" + (token == null ? null : "***") + ", Container=" + container);
    }

    URL peerUrl = null;
    
    try {
      peerUrl = new URL(peerUrlString);
      
    } catch (MalformedURLException e2) {
      throw new IllegalArgumentException("invalid url:" + peerUrlString);
    }
    
    // The session URL is recorded before binding, even if a later step throws.
    SessionInfo.setSessionUrl(peerUrlString);
    
    WTLogger.getLogger(WTModule.WebStart).debug("Generated URL is " + peerUrl);
    
    this.appName = appName;
    this.container = container;
    
    // The container must already sit in a Swing hierarchy that has a root pane, otherwise
    // initialization stops here with IllegalStateException.
    this.rootPane = SwingUtilities.getRootPane(container);

    //  Check if the root pane was initialized;
    if (rootPane == null) {
      throw new IllegalStateException("Could not get Root Pane");
    }
    this.glassPane = AwtUtil.getGlassPane(container);
    
    rootPane.putClientProperty( "defeatSystemEventQueueCheck", Boolean.TRUE );

    //  Bind to the peer specified ...
    if(!isSubModule)
    {
      try {
        authenticate(peerUrlString, token);
      
      } catch (AuthenticationException e){
        // A failed token falls back to an interactive login on the peer host with fields locked;
        // its returned array is not used, and initContexts then reads the session from
        // SecureSANManager. If that login also fails, its exception leaves init.
        login(peerUrl.getHost(), null, null, null, -1, false, container);
      }
    }
    
    //  Initialize the contexts ...
    initContexts();
    
    //  Initialize License Handler
    setActivity("Registering with license handler ...");
    WTLogger.getLogger(WTModule.WebStart).debug("Registering with license handler ...");
    LicenseHandler.getInstance().addWebLicenseListener(container);
    

    //  Initialize HA Monitor
    setActivity("Registering with HA monitor ...");
    WTLogger.getLogger(WTModule.WebStart).debug("Registering with HA monitor ...");
    SwitchHAMonitor.init(container, peerUrl, appName);

    //  Initialize properties
    setActivity("Initializing properties ...");
    WTLogger.getLogger(WTModule.WebStart).debug("Initializing Properties ...");
    WTProperties.init(peerUrl);

    //  Initialize AD context if version specifies and adName or adId have been passed
    if (getSessionContext().getVersion() > 0 && (adName != null || adId >= 0)) {
      changeContext(adName, adId);
    }
    
    // cleanup removes this listener again when the manager is still bound.
    SecureSANManager.getInstance().addSessionEventListener(this);
    
    setActivity("Initializing properties ... Done.");
    WTLogger.getLogger(WTModule.WebStart).debug("Basic initialization completed");

    // Set only after every step succeeds, so any exception above leaves the context uninitialized
    // and a later init repeats all steps.
    this.initialized = true;
  }

  public static String[] login(Container container) throws SecureSANException {
    // With no prefilled values, getCredentials forces the dialog fields editable because the
    // address is empty.
    final String[] credentials = getCredentials(container);
    
    return login(credentials, container);
  }
    
  public static String[] login(String[] credentials, Container container) throws SecureSANException {
    // A three-element array yields adName null and adId -1; a fifth element must parse as an int
    // or NumberFormatException is thrown.
    if (credentials.length < 3)
      throw new IllegalArgumentException("Ip Address, name, password must be supplied: " + ArrayUtil.toString(credentials));
    
    String adName = null;
    if (credentials.length > 3)
      adName = credentials[AD_NAME_INDEX];
    
    int adId = -1;
    if (credentials.length > 4)
      adId = Integer.parseInt(credentials[AD_ID_INDEX]);
    
    return login(credentials[IP_ADDR_INDEX], credentials[USER_INDEX], credentials[PASSWORD_INDEX], adName, adId, true, container);
  }
  
  
  public static String[] login(String ipAddr, String user, String password, Container container) throws SecureSANException {
    return login(ipAddr, user, password, null, -1, true, container);
  }
  
  /**
   * On success returns {ipAddr, user, password, adName, adIdStr, authToken}; adIdStr is null when
   * the first attempt used the arguments directly without a dialog.
   */
  public static String[] login(String ipAddr, String user, String password, String adName, int adId, boolean editable, Container container) throws SecureSANException {

    int i = 0;

    String[] credentials = null;
    
    // The dialog appears up front only if the address, user or password is missing; otherwise the
    // first attempt uses the arguments as given.
    if ((ipAddr == null) || (user == null) || (password == null)) {
      credentials = getCredentials(container, ipAddr, user, password, adName, adId, editable);
      
    } 

    String authToken = null;
    String adIdStr = null;
    // Up to MAX_LOGIN_RETRIES (3) attempts. Each failure shows the error; all but the last prompt again.
    // Cancelling the dialog throws SecureSANException, which ends the loop early.
    for (i= 0; i < MAX_LOGIN_RETRIES; i++) {
      if (credentials != null) {
        ipAddr = credentials[IP_ADDR_INDEX];
        user   = credentials[USER_INDEX];
        password = credentials[PASSWORD_INDEX];
        adName = credentials[AD_NAME_INDEX];
        adIdStr = credentials[AD_ID_INDEX];
        // The AD id string comes from the adId argument passed to getCredentials, since the dialog
        // does not change it, and is parsed back to an int here.
        adId  = Integer.parseInt(adIdStr);
        
      }
      try {
        authToken = SecureSANManager.authenticate(ipAddr, user, password, adName, adId);
        return new String[] {ipAddr, user, password, adName, adIdStr, authToken};
        
      } catch (Exception e) {
        e.printStackTrace();
        // The error is shown with a null parent, so the message dialog is not tied to the
        // container's window.
        JOptionPane.showMessageDialog(null, e.getMessage());
      }
      
      //  If flow is here, retry
      if (i < MAX_LOGIN_RETRIES - 1)
        credentials = getCredentials(container, ipAddr, user, password, adName, adId, editable);
      
    } // End For
    
    throw new AuthenticationException("Max retries for authentication exceeded");
  }
  
  private static String[] getCredentials(Container container) throws SecureSANException {
    return getCredentials(container, null, null, null, null, -1, false);
  }

  /**
   * editable is forced to true when no usable address is given, so the user can always type one.
   */
  private static String[] getCredentials(final Container container, String ipAddr, String user, String password, String adName, int adId, boolean editable) throws SecureSANException {

    // Five slots only; the auth token is not part of these credentials.
    final String[] credentials = new String[5];

    // figure out if we need to make the fields editable by default
    if ((ipAddr == null) || (ipAddr.trim().length() == 0)) {
      editable = true;
    }

    final LoginDialog dialog = new LoginDialog(container, ipAddr, user, password, adName, editable, false, false, true, false);

    try {
      // invokeAndWait blocks until the modal dialog closes, so this must run off the event
      // dispatch thread; SwingUtilities throws an Error when invokeAndWait is called from it.
      SwingUtilities.invokeAndWait(new Runnable() {
        @Override
		public void run()   {
          ModalFrameUtil.showAsModal(dialog, AwtUtil.getParentFrame(container));   // Modal
        }});
    } catch (InterruptedException e1) {
      // Interruption or a failure inside the dialog is only printed; the cancel check below then
      // decides how to continue.
      e1.printStackTrace();
    } catch (InvocationTargetException e1) {
      e1.printStackTrace();
    }
  
    // Read the entered values back from the closed dialog

    if (!dialog.canProceedWithAuthentication()) {
     // Thrown when the dialog reports that authentication cannot proceed; login does not catch
     // this, so it ends the retry loop.
     throw new SecureSANException("User Cancelled the Operation");
    }

    ipAddr = dialog.getSwitchAddress();
    user   = dialog.getUsername();
    password = dialog.getPassword();
    adName = dialog.getADName();
    
    credentials[IP_ADDR_INDEX] = ipAddr;
    credentials[USER_INDEX]    = user;
    credentials[PASSWORD_INDEX] = password;
    credentials[AD_NAME_INDEX] = adName;
    // The AD id is carried through unchanged as a string for login to parse.
    credentials[AD_ID_INDEX]   = Integer.toString(adId);
    
    return credentials;
  }
  
  /**
   * Binds the manager to the peer, names the application, applies a non-empty token and requires
   * the manager to report itself authenticated. With a null or empty token the check depends only
   * on the manager's existing state.
   */
  private void authenticate(String peerName, String authToken) throws SecureSANException {
    
    setActivity("Binding with server ...");
    WTLogger.getLogger(WTModule.WebStart).debug("Binding with server: " + peerName + " ...");
    
    SecureSANManager.bindPeerName(peerName);
    
    setActivity("Binding with server ... Done.");
    WTLogger.getLogger(WTModule.WebStart).debug("..." );
    
    SecureSANManager secureManager = SecureSANManager.getInstance();
    secureManager.setAppName(appName);
    
    if ((authToken != null) && (authToken.length() > 0)) {
      setActivity("Initializing Authentication token ...");
      WTLogger.getLogger(WTModule.WebStart).debug("Initializing Authentication token ...");
      secureManager.initAuthen(authToken);
    }

    if (!secureManager.isAuthenticated()) {
      // init catches this type to fall back to an interactive login.
      throw new AuthenticationException("Authentication failed.");
    }
  }
  
  private void initContexts() throws SecureSANException {
    
    setActivity("Initializing session ...");
    WTLogger.getLogger(WTModule.WebStart).debug("Creating a new session ...");
    
    SecureSANManager secureManager = SecureSANManager.getInstance();
    
    Map sessionInfo = secureManager.getSessionInfo();
    // The session map must be non-empty and hold a Boolean true under "valid"; a missing key
    // counts as invalid.
    if ((sessionInfo == null) || (sessionInfo.size() == 0)) {
      throw new SecureSANException("Unable to get session information");
    }
    
    Boolean isSessionValid = (Boolean) sessionInfo.get("valid");
    if ((isSessionValid == null) || !isSessionValid.booleanValue()) {
      throw new SecureSANException("Session is invalid");
    }
    
    try {
      if(!isSubModule)
      {
        // Sub-modules do not add the session but still read the controller's context below.
        AccessController.addSession(sessionInfo);
      }
      
    } catch (Exception e) {
      // Any failure is rewrapped as SecureSANException carrying only the message.
      throw new SecureSANException(e.getMessage()); // bubble up
    }
          
    setActivity("Initializing access context ...");
    WTLogger.getLogger(WTModule.WebStart).debug("Initializing Access Context ...");
    
    accessContext = AccessController.getContext();

    if (accessContext == null) {
      throw new SecureSANException("Access Controller is not initialized");
    }
    
    setActivity("Initializing access context ... Done.");
    WTLogger.getLogger(WTModule.WebStart).debug("...");
  }

  /**
   * Delegates to the VF context, so this needs a completed init.
   */
  public void changeVFContext(int newVFContextId) throws SecureSANException {
    try{
    	// SecureSANException reaches the caller. Any other exception is printed and rethrown as SecureSANException.
    	getVFContex().changeVFContext(newVFContextId);
    }
    catch(SecureSANException e){
    	e.printStackTrace();
    	throw e;
    }
    catch(Exception e){
    	e.printStackTrace();
    	throw new SecureSANException(e.getMessage());
    }
  }
  
  public void changeContext(int newContextId) throws SecureSANException {
    changeContext(null, newContextId);
  }

  public void changeContext(String adName) throws SecureSANException {    
    changeContext(adName, -1);
  }
  
  /**
   * Switches the AD context by name or id; changeContext(int) passes a null name and
   * changeContext(String) passes id -1.
   */
  public void changeContext(String adName, int adId) throws SecureSANException {
    try {
      final ADContext adContext = getADContext();
      
      // AD event monitoring is paused while the AD context switches. It is restarted below even
      // if changeADContext throws.
      if (eventHandler != null) {
        eventHandler.stopMonitoring(SwitchEventType.AD_DEFINED_EVENT);
        eventHandler.stopMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
      }

      try {
        adContext.changeADContext(adName, adId);
      } finally {
        if (eventHandler != null) {
          eventHandler.restartMonitoring(SwitchEventType.AD_DEFINED_EVENT);
          eventHandler.restartMonitoring(SwitchEventType.AD_EFFECTIVE_EVENT);
        }
      }
      
    } catch (SecureSANException se) {
      
      System.err.println(se);
      se.printStackTrace();
      throw se;
      
    }    
  }

  public void setEventHandler(EventHandler eventHandler) {
    this.eventHandler = eventHandler;
  }
  
  public EventHandler getEventHandler() {
    return this.eventHandler;
  }
  
  /**
   * Shows the error first and then tears down, so the message appears while the session is being
   * closed.
   */
  public void handleFatalException(Exception e) {
    e.printStackTrace();
    displayException(e);
    cleanup();
  }

  public void cleanup() {
    cleanup(null);
  }
  
  /**
   * Marks the session expired for every context; only a main context then releases the license
   * listener, the HA and change monitors and the session listener. Exceptions in those steps are
   * printed, and any exception from destroy is discarded.
   */
  public void cleanup(String msg) {
    this.sessionExpired(msg);
    
	  if(isSubModule)
     return;
    
    try {
      LicenseHandler licenseHandler = LicenseHandler.getInstance();
      if (licenseHandler != null) {
        licenseHandler.removeWebLicenseListener(container);
      }
      
      SwitchHAMonitor.drop(container);
      SwitchChangeMonitor.cleanUp();
      
      if (SecureSANManager.isBound()) {
        SecureSANManager.getInstance().removeSessionEventListener(this);
      }
      
    } catch (Exception e) { e.printStackTrace(); }

    try {
    	this.destroy();
    }catch (Exception e) { /*do nothing*/}
  }
  /**
   * Stops the time-info service, logs out when the manager is bound, then stops the polling
   * threads; cleanup calls it last.
   */
  public void destroy() {
    SwitchTimeInfoHandler timeInfoHandler = SwitchTimeInfoHandler.getInstance();
    if (timeInfoHandler != null) {
      timeInfoHandler.stopService();
    }
    
    if (SecureSANManager.isBound()) {
      SecureSANManager.getInstance().logout();
    }
    //Stop all threads of com.obroren classes
    stopAllPollingThreads();
  }
  
  public void displayException(Exception e) {
    
    // Before init the root pane is null, so only the message dialog appears.
    if (rootPane != null) {
      rootPane.setLayout(new BorderLayout());
      
      FlexTextLabel label = new FlexTextLabel(e.getMessage());
      label.setBackground(Color.RED);
      // The label replaces the root pane's layout with BorderLayout and sits in the NORTH
      // position.
      rootPane.add(label, BorderLayout.NORTH);
      label.setBorder(new EmptyBorder(4, 30, 4, 4));
    }
    
    JOptionPane.showMessageDialog(rootPane, "Exception encountered during initialization: " + e + "\nDetails:\n" + ArrayUtil.toString(e.getStackTrace(), 1));
  }

  public void sessionExpired() {
    System.err.println("Session expired.");
    sessionExpired(null);
  }
  
  public void sessionExpired(String message) {
    
    // A null message is replaced by an entry of SecureSANConstants.ERR_MSGS followed by
    // instructions to close the windows and relaunch.
    if(message == null){
      message = new StringBuilder().append(SecureSANConstants.ERR_MSGS[6]).append("\n").
                                    append("Please close current Web Tools and associated windows.\n" +
                                                  "When you relaunch Web Tools, it will prompt you for login.").toString();
    }

    pvtSessionExpired(message);
    // The flag is set after the glass pane update has been queued, not after it has been shown.
    sessionExpired = true;
  }
  
  public void stopAllPollingThreads(){
	  // Every thread whose class name starts with "com.obroren" is stopped. PollingThread
	  // instances get stopPolling; any other such thread is stopped with Thread.stop. Anonymous
	  // thread classes have a null canonical name; the resulting NullPointerException is caught
	  // and printed.
	  for(Thread thr: Thread.getAllStackTraces().keySet()){
		  try{
			  if(thr.getClass().getCanonicalName().startsWith("com.obroren")){
				  try{
					  ((PollingThread)thr).stopPolling();
				  }catch(ClassCastException cce){
					  thr.stop();
				  }
			  }
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
  }

  
  private void pvtSessionExpired(final String message) {
    // Cleared at once on the calling thread, while the glass pane change is queued onto the event
    // dispatch thread.
    initialized = false;
    // The Thread object is only used as a Runnable: invokeLater calls its run method on the event
    // dispatch thread and it is never started.
    SwingUtilities.invokeLater(new Thread() {
      @Override
	public void run() {
        glassPane = AwtUtil.getGlassPane(container);
        glassPane.setMessage(message);
        // Option 1 set here is the value isSessionExpired tests with getOption() == 1.
        glassPane.setVisible(1, true);
      }
    });
   
  }
  
  
  /**
   * Reports expiry from this context's flag or from the current glass pane's state; any exception
   * while reading the pane, such as a null container, counts as not expired for that part.
   */
  public boolean isSessionExpired(){
    boolean isParentGlassPaneDisabled = false;
    try{
      GlassPane glass = AwtUtil.getGlassPane(container);
      
      if(glass instanceof BlurGlassPane){
        isParentGlassPaneDisabled = ((BlurGlassPane)glass).isParentGlassPaneShowing; 
      }else{
        isParentGlassPaneDisabled = (glass.getOption() == 1); 
      }
    }catch(Exception e){
    }
    return this.sessionExpired || isParentGlassPaneDisabled;
  }

  @Override
  public void adChanged(SessionEvent event) {
    // Each change of AD, VF or the VF-enabled state ends this context with its own message; list
    // changes are ignored.
    cleanup("You have decided to work in a different AD context. This window is no longer valid. Please close it manually.");
  }

  @Override
  public void sessionInvalid(SessionEvent event) {
    WTLogger.getLogger(WTModule.WebStart).debug("session invalidated. cleaning up");
    // Uses the default expiry message.
    cleanup();
  }
  
  @Override
  public void userADListChanged(SessionEvent event) {
    // do nothing
  }
  
  @Override
  public void vfChanged(SessionEvent event) {
    cleanup("You have decided to work in a different VF context. This window is no longer valid. Please close it manually.");
  }
  
  @Override
  public void userVFListChanged(SessionEvent event) {
    // do nothing
  }
  
  @Override
public void vfEnabledChanged(SessionEvent event) {
    cleanup("VF Enabled state is changed. This window is no longer valid. Please close it manually.");
  }
  
  public AccessContext getAccessContext() { return accessContext; }
  public String getAppName() { return appName; }
  
  /**
   * These delegates assume initContexts has set accessContext.
   */
  public SessionContext getSessionContext() { return accessContext.getSessionContext(); }
  public ADContext getADContext() { return accessContext.getADContext(); }
  public VFContext getVFContex(){ return accessContext.getVFContext();}
  
  public String getUserName() { return accessContext.getSessionContext().getUserName(); }
  public UserRole getUserRole() { return accessContext.getSessionContext().getUserRole(); }
  public boolean isUserPFAdmin() { return accessContext.getSessionContext().isUserPFAdmin(); }
  public boolean isADCapable() { return accessContext.getSessionContext().isADCapable(); }
	public boolean isTrueADEnvironment() { return accessContext.getSessionContext().isTrueADEnvironment(); }
 
  public String[] getUserADList() { return accessContext.getSessionContext().getUserADList(); }
  public String getCurrentADName() { return accessContext.getSessionContext().getADName(); }
  public int getCurrentADId() { return accessContext.getSessionContext().getADNumber(); }
  
  public Container getContainer() { return container; }
  public GlassPane getGlassPane() { return glassPane; }
  public JRootPane getRootPane() { return rootPane; }

/**
 * Only WTApplet containers show progress, always marked busy; on any other container the step
 * messages are skipped.
 */
private void setActivity(String activity) {
     if (container instanceof WTApplet) {
       ((WTApplet) container).setActivity(activity, true);
     }
   }
  
  /**
   * This public overload does nothing in this class.
   */
  public void setActivity(String activity, boolean isBusy) {
  }
  
  /**
   * Shows the WTLogin dialog and returns its token. AD capability defaults to "1" and the
   * VF-enabled flag to the isVFEnabled field unless the system properties adCapable or isVFEnabled
   * are set.
   */
  private String showLoginDialog(final URL peerUrl, final Container container, final String user, final String passwd, final String adName, int adId) {
    
    String isADCapble = System.getProperty(AD_CAPABLE, "1");
    String isVFEnabled = System.getProperty(VF_ENABLED, Boolean.toString(this.isVFEnabled));
    String[] credentials = null;
    
    // Credentials are prefilled only when both user and password are non-blank.
    if (user != null && passwd != null && user.trim().length()>0 && passwd.trim().length()>0){
      credentials = new String[2];
      credentials[0] = user;
      credentials[1] = passwd;
    }
    
    WTLogin wtLogin = new WTLogin(null, peerUrl, credentials, adName, adId);
    String authToken = null;
    try {
      authToken = wtLogin.showDialog( isADCapble, isVFEnabled, false);
      
    } catch (SecureSANException e) {
      e.printStackTrace();
      // The error is shown before the finally block, which may then end the JVM.
      JOptionPane.showMessageDialog(null, "Login Failed. " + e.getMessage(), "Login Error", JOptionPane.ERROR_MESSAGE);
    } finally{
      if (authToken == null || authToken.trim().length() == 0) {
        // A null or blank token ends the JVM with status 1 for a main context; a sub-module gets
        // the token back as is.
        if(!isSubModule)
          System.exit(1);
      } else {
        // A valid token is also published as the system property "token".
        System.setProperty("token", authToken);
      }
    }
    return authToken;
  }

  /**
   * Takes effect only when set before init, and only if the isVFEnabled system property is absent.
   */
  public void setVFEnabled(boolean isVFEnabled) {
    this.isVFEnabled = isVFEnabled;
        
  }

}
