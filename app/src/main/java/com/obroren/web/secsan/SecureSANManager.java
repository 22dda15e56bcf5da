package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * General SecureSAN API Class<br>
 */
public class SecureSANManager {

    /**
     * The first bound peer wins; later bindPeerName calls change nothing until cleanup().
     */
    static private String singlePeer = null;

    /**
     * Keys are peer names or instance ids, both in this one synchronized map.
     */
    static private final Map ssmgrTable
                            = Collections.synchronizedMap(new HashMap());

    private SecureSANContext context;
    private String           peerName;
    private URL              peerURL;
    // user name used as arg to verifyAuthen()

    private String loginUser = "";
    // password used as arg to verifyAuthen() ...
    private String loginPwd = "";

    // instance ID for bean usage
    private String instanceId = null;

    // Session Handler provides various session functions
    // to the SecureSANManager
    private SessionHandler sessionHandler;

    private String appName;

    /**
     * Bind this SecureSANManager object to a static peer name
     * such that invocation of SecureSANManager class always
     * return the same object<br>
     */

    public synchronized static void bindPeerName (String peerName) {
        // Turns the checked exception into IllegalArgumentException so callers need not declare
        // it.
        try {
            pvtBindPeerName(peerName);
        }
        catch (SecureSANException e) {
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }

    private synchronized static void pvtBindPeerName (String peerName)
        throws SecureSANException
    {
        if (peerName == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");

        // Only the first binding takes effect; a different name later is silently ignored.
        if (singlePeer == null) {
            singlePeer = peerName;
            ssmgrTable.put(singlePeer,new SecureSANManager(singlePeer));
            Debug.print("Bind SecureSANManager to \"" + singlePeer + "\"");
        }
    }

    /**
     * Get SecureSANManager object associated with the existing service point's peer name
     */
    public synchronized static SecureSANManager getInstance ()  {
        // bindPeerName must have been called first.
        if (singlePeer == null)
            throw new IllegalArgumentException("SecureSANManager has not been bound to a peer. No instance to return");

        return getInstance (singlePeer);
    }

    /**
     * Get SecureSANManager object associated with the specified peer name
     */
    public synchronized static SecureSANManager getInstance (String peerName) {
        // To avoid compilcation caused by this method throwing excpetion,
        // instantiate SM in a trapped method
        SecureSANManager sm = null;
        try {
            sm = pvtGetInstance(peerName);
        }
        catch (SecureSANException e)  {
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }

        return sm;
    }

    private synchronized static SecureSANManager pvtGetInstance (String peerName)
        throws SecureSANException
    {
        // Ensure a peer name is specified
        if (peerName == null)
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer.");

        // check if there exists a secure SAN manager. If true, return it
        // other create a new secure SAN manager associated with the peer name
        // and return it
        SecureSANManager manager = (SecureSANManager) ssmgrTable.get(peerName);
        // One manager per peer name, created on first request and then reused.
        if (manager == null) {
            manager = new SecureSANManager(peerName);
            ssmgrTable.put(peerName, manager);
        }

        return manager;
    }

    public String getPeerName () {
        return peerName;
    }

    public URL getPeerURL () {
        return peerURL;
    }

    public boolean isSecurityEnabled () {
        return context.isSecurityEnabled();
    }

    public boolean isPrimaryFCS() {
        return context.isPrimaryFCS();
    }

    /**
     * Always true.
     */
    public boolean isUpfrontLogin () {
        return true;
    }

    public String getRealm() {
        return context.getRealm();
    }

    public String getResource() {
        return context.getResource();
    }

    public boolean isChallengeResponse(Response response) {
        return context.isChallengeResponse(response.getStatus(),
                                           response.getParams());
    }

    public String getAuthenToken () {
        return context.getAuthenToken();
    }

    public String getAuthenUser () {
        return context.getAuthenUser();
    }

    public String getAuthenRole () {
        return context.getAuthenRole();
    }

    /**
     * Init authentication with authentication token and create session
     */
    public void initAuthen (String authenToken) {
        // A null or blank token is ignored and the context is left unchanged.
        if (authenToken != null && authenToken.trim().length() >= 1) {
            context.initAuthen(authenToken);
        }
    }

    /**
     * Invalid authentication when the session has been timeout
     */
    public void invalidAuthen () {
        context.invalidAuthen();
    }

    /**
     * Non-invasively determine if there is a session or if session expired
     * @return boolean true when session exists
     */
    public boolean isSessionValid () {
        return sessionHandler.isSessionValid();
    }

    /**
     * Renew Authentication Session<br>
     * Invoking <code>renewSession()</code> on an already active session is
     * effectively the same as a keep-alive.  This renewal consists of
     * contacting the authentication server to get updates on a session.
     * When the session is no longer active, all authentication tokens
     * are invalidated.
     * @return true if session is still active
     */
    public boolean renewSession ()
        throws SecureSANException
    {
        boolean isSessionActive = false;
        // A failed status query counts as an inactive session, so tokens are invalidated and false
        // is returned instead of an exception.
        try {
            // contacting the authen server for the session status
            isSessionActive = sessionHandler.getSessionStatus();
        } catch (SecureSANException e) {
        }
        if (!isSessionActive) {
            System.out.println("session has expired so invalidate all authen tokens");
            this.invalidAuthen();
        }

        return isSessionActive;
    }

    public String getADName () {
        return sessionHandler.getADName();
    }

    public int getADId () {
        return sessionHandler.getADId();
    }

    public void logout () {
        try {
            // Only managers created with an instance id leave the table here. Logout errors are
            // only logged, and the session is reset regardless.
            if (instanceId != null)
                ssmgrTable.remove(instanceId);
            context.logout();
        }
        catch (Exception e) {
            Debug.printTrace(e);
        }
        sessionHandler.resetSession();

    }

    /**
     * Get Session Info for user using current SecureSANManager object
     * @return Map A map of <Key,Value> for Session Info
     * @exception SecureSANException when analyse the session info error occurs or
     * when the session is expired when an authentication token is already
     * invalidated
     */
    public Map getSessionInfo () throws SecureSANException {
        return sessionHandler.getSessionInfo();
    }

    /**
     * Change the current Admin Domain context.
     * @param adName Name of the new Admin Domain
     * @param adId Admin Domain Id of the new Admin Domain
     * @return Map The new Session Info map
     */
    public Map changeADContext (String adName, int adId)
        throws SecureSANException {

        return sessionHandler.changeAD(adName,adId);
    }

    /**
     * Change the current virtual fabric context.
     * @param vfId id of the new virtual fabric (logical switch)
     * @return Map The new Session Info map
     */
    public Map changeVFContext (int vfId) throws SecureSANException {
        return sessionHandler.changeVF(vfId);
    }

    public boolean isAuthenticated () {
        return context.isAuthenticated();
    }

    public int getErrorCode () {
        return context.getErrorCode();
    }

    public String getAuthenInfo (String name) {
        return context.getAuthenInfo(name);
    }

    public String getAuthorizationHeader () {
        return context.getAuthorizationHeader();
    }

    public String getAuthorizationData (String name) {
        return context.getAuthorizationData(name);
    }

    public String encodeCredential (String[] credential)
        throws IOException, SecureSANException
    {
        return context.encodeCredential(credential);
    }

    public String encodeCredential (String[] credential, String realm)
        throws IOException, SecureSANException
    {
        return context.encodeCredential(credential,realm);
    }

    /**
     * This method performs user authentication using username and password.
     * @param credential Any String array that must has as first element a username
     * and as second element a password.
     */
    public void verifyAuthen (String[] credential)
        throws IOException, SecureSANException
    {
        // Stored before verifying, so getLoginUser/getLoginPwd return these values even when
        // verification fails.
        loginUser = credential[0];
        loginPwd = credential[1];

        context.verifyAuthen(credential);
    }

    /**
     * Somewhat duplicates verifyAuthen stuff...
     * This form does not return a handle, since
     * there's no bean involved.
     */
    public static String authenticate(String ipaddr,String username, String password) throws IOException, SecureSANException {
        // No admin domain: the session starts in the default domain.
        return authenticate(ipaddr,username,password,null);
    }

    /**
     * Somewhat duplicates verifyAuthen stuff...
     * This form does not return a handle, since
     * there's no bean involved.
     */
    public static String authenticate(String ipaddr,String username, String password, String adName) throws IOException, SecureSANException {
        // An adId of -1 means no domain id was given.
        return authenticate(ipaddr,username,password,adName,-1);
    }

    /**
     * Somewhat duplicates verifyAuthen stuff...
     * This form does not return a handle, since
     * there's no bean involved.
     */
    public static String authenticate(String ipaddr,String username, String password, String adName, int adId) throws IOException, SecureSANException {
        String peerName = "http://" + ipaddr;
        System.out.println("Associating SecureSANManager with " + peerName + "...");
        System.out.flush();
        // Binds only if no peer is bound yet; getInstance() then returns the manager of the bound
        // peer.
        pvtBindPeerName(peerName);
        SecureSANManager mgr = getInstance();
        System.out.println("Authenticating " + username + " to the server ..." );
        System.out.flush();
        mgr.verifyAuthen(new String[]{username,password});
        String token = mgr.getAuthenToken();
        // A null token after verification means failure.
        if (token == null) { throw new SecureSANException("Authentication failed."); }
            System.out.println("Authentication successful.");
            boolean doAdName = false;
            if (adName != null) {
                adName = adName.trim();
                // Blank or "Home" in any case means the home domain, e.g. " home " trims to "home"
                // and causes no change.
                doAdName = (adName.length() != 0) && !adName.equalsIgnoreCase("Home");
            }
            boolean doAdId = (adId != -1);
            // With neither name nor id, a plain session starts; otherwise changeAD receives both
            // values even when only one was given.
            if (!doAdName && !doAdId) {
                mgr.sessionHandler.initSession();
            } else {
                StringBuffer smsg = new StringBuffer();
                smsg.append("Changing AD to ");
                if (doAdName) {
                smsg.append(adName);
                if (doAdId) { smsg.append("/").append(adId); };
            } else {
                smsg.append(adId);
            };
            smsg.append("...");
            System.out.println(smsg);
            mgr.sessionHandler.changeAD(adName, adId);
        };
        System.out.flush();
        return token;
    };

    public String getLoginUser () throws IOException, SecureSANException {
        return loginUser;
    }

    public String getLoginPwd ()  throws IOException, SecureSANException {
        return loginPwd;
    }

    public int getCommunicationType() {
        return context.getCommunicationType();
    }

    public void setCommunicationType(int commType) {
        context.setCommunicationType(commType);
    }

    /**
     * Create a SecureSANManager object associated with a specific peer name
     */
    private SecureSANManager (String peerName)
        throws SecureSANException
    {
        try {
            // A malformed peer name fails here and is wrapped in SecureSANException below.
            this.peerURL = new URL(peerName);
            this.context = SecureSANContext.getInstance(peerURL);
            this.peerName = peerName;
            context.updateContext();
            sessionHandler = new SessionHandler(this);
        } catch (IllegalArgumentException e) {
            Debug.print(e);
            throw e;
        } catch (Exception e) {
            Debug.print(e);
            throw new SecureSANException(e.getMessage());
        }
    }

    /**
     * Get SecureSANManager object associated with the specified instance id
     */
    public synchronized static SecureSANManager getInstance (String instanceId, String peerName)
        throws SecureSANException {
        // Ensure an instance ID is specified
        if (instanceId == null) {
          throw new IllegalArgumentException("SecureSANManager cannot return instance to null id");
        }
        // Ensure a peer name is specified
        if (peerName == null) {
          throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
        }

        // check if there exists a secure SAN manager. If true, return it
        // other create a new secure SAN manager associated with the peer name
        // and return it
        SecureSANManager manager = (SecureSANManager)ssmgrTable.get(instanceId);
        // Keyed by instance id: peerName is used only on creation, and an existing manager is
        // returned whatever peer is passed.
        if (manager == null) {
            manager = new SecureSANManager(instanceId, peerName);
            ssmgrTable.put(instanceId, manager);
        }

        return manager;
    }

    public String getInstanceId() {
      return instanceId;
    }

  /**
     * Create a SecureSANManager object associated with a specific peer name &
     * associate it with the specific instanceId
     */
    private SecureSANManager (String instanceId, String peerName)
        throws SecureSANException
    {
        this(peerName);
        // Set after construction so logout() can remove this manager's table entry.
        this.instanceId = instanceId;
    }

    public static boolean isBound() {
        return singlePeer != null;
    }

    public synchronized void addSessionEventListener(SessionEventListener el) {
        sessionHandler.addEventListener(el);
    }

    public synchronized void removeAllSessionEventListeners() {
        sessionHandler.removeAllEventListeners();
    }

    public synchronized void removeSessionEventListener(SessionEventListener el) {
        sessionHandler.removeEventListener(el);
    }


   /**
    * Clears static state for the whole class; getInstance() fails until a peer is bound again.
    */
   public void cleanup () {
        synchronized (SecureSANManager.class) {
            ssmgrTable.clear();
            singlePeer = null;
        }
    }

    /**
     * get the current application name
     * @return the application name
     */
    public String getAppName() {
        return appName;
    }

    /**
     * set the application name
     * @param appName The name of the application
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

}
