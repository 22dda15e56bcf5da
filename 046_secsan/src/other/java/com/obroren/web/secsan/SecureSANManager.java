package com.obroren.web.secsan;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/** 
 * SecureSANManager is a manager class for acquiring the instance of 
 * <code>SecureSANContext</code> of a given SAN name server.
 *
 */
public class SecureSANManager {
	
	private static String singlePeer = null;
	private static final Map ssmgrTable=Collections.synchronizedMap(new HashMap());
	
	private SecureSANContext context;
	private String peerName;
	private URL peerURL;
    private String loginUser = "";
    private String loginPwd = "";

	private static final String SESSION_RENEW_PAGE ="session.html?action=renew";
	private static final String SESSION_STATUS_PAGE ="session.html?action=query";

	private static final String SESSION_BEGIN ="--BEGIN SESSION";
	private static final String SESSION_END ="--END SESSION";
    private static final String ERR_CODE ="errorCode";
    private static final String SESSION_ID ="sessionId";
    private static final String SESSION_VALID ="valid";
    private boolean isSessionValid =false;
 
	/**
	 * Binds a single SecureSANManager to a peer. This method <B>SHOULD ONLY BE INVOKED ONCE BY A THREAD</B>	  	 
	 *
	 * @param peerName  Should be the URL of a SAN name server
	 */
	public static synchronized void bindPeerName(String peerName) {

		if (peerName == null) {
			System.err.println("SecureSANManager cannot return instance to null peer");
			IllegalArgumentException illegalArgumentException=new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
			illegalArgumentException.printStackTrace();
			throw illegalArgumentException;
		}
		// Only the first non-null name binds; later calls are ignored even with a different peer.
		// singlePeer is assigned before construction, so if the constructor throws, the binding
		// stays and getInstance() retries construction through getInstance(String).
		if(singlePeer ==null){
			singlePeer=peerName;
			ssmgrTable.put(singlePeer,new SecureSANManager(singlePeer));
			Debug.print("Bind SecureSANManager to \""+singlePeer+"\"");
		}	
		
	}

	/**
	 * Returns an instance of SecureSANManager
	 *
	 */
	public static SecureSANManager getInstance() {
		// This check is unsynchronized; the lookup itself goes through the synchronized
		// getInstance(String).
		if(singlePeer ==null){
			System.err.println("SecureSANManager has not been bound to a peer, not instance to return");
			System.err.println("SecureSANManager cannot return instance to null peer");
			IllegalArgumentException illegalArgumentException=new IllegalArgumentException("SecureSANManager has not been bound to a peer, not instance to return");
			illegalArgumentException.printStackTrace();
			throw illegalArgumentException;
		}
		return getInstance(singlePeer);
	}

	/**
	 * Returns an instance of SecureSANManager.
	 * @param peerName  Should be the URL of a SAN name server
	 */
	public static synchronized SecureSANManager getInstance(String peerName) {
		
		if (peerName == null) {
			System.err.println("SecureSANManager cannot return instance to null peer");
			IllegalArgumentException illegalArgumentException=new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
			illegalArgumentException.printStackTrace();
			throw illegalArgumentException;
		}
		// Managers are keyed by the exact string, so two spellings of the same URL get separate
		// managers and contexts.
		SecureSANManager ssmgr=(SecureSANManager)ssmgrTable.get(peerName);
		if (ssmgr == null) {
			ssmgr= new SecureSANManager(peerName);
			ssmgrTable.put(peerName,ssmgr);
		}
		return ssmgr;
	}
	/**
	 * Returns a SAN name server that has been set (<code>getInstance()</code>)
	 */
	public String getPeerName() {
		return peerName;
	}
	/** 
	 * Returns a peer URL object
	 */
	public URL getPeerURL() {
		return peerURL;
	}
	/** 
	 * Gives information on whether security is enabled on the peer.
	 *
	 * @return true if security is enabled, otherwise returns false.
	 */
	public boolean isSecurityEnabled() {
		return context.isSecurityEnabled();
	}
	
	/** 
	 * Gives a flag on whether the peer is primary FCS.
	 *
	 * @return true if the peer is primary FCS, false otherwise
	 */
	public boolean isPrimaryFCS() {
		return context.isPrimaryFCS();
	}
	
	/** 
	 * Gives a flag on whether the peer requires login authentication in advance before 
	 * accessing any data. 
	 *
	 * @return true if authentication in advance is required, otherwise, returns false
	 */
	public boolean isUpfrontLogin() {
		return context.isUpfrontLogin();
	}
	
	/** 
	 * Gives the supported AAA realm of the peer.
	 *
	 * @return a realm, otherwise null value is returned.
	 */
	public String getRealm() {
		return context.getRealm();
	}
	
	/** 
	 * Gives the default AAA resource of the peer.
	 *
	 * @return a resource, otherwise null value is returned.
	 */
	public String getResource() {
		return context.getResource();
	}
	
	/**
	 * Finds out whether user authentication information is required. 
	 *
	 * <br>The challenge-response is indicated by an authentication failure (401), indicating  
	 * that user authentication information is required before any other data-access on the peer  
	 * can be performed.
	 *
	 * @return a flag for challenge-response.
	 */
	public boolean isChallengeResponse(Response response) {
		return context.isChallengeResponse(response.getStatus(), response.getParams());
	}
	
	/** 
	 * Returns an authentication token.
	 *
	 * <br>All authentications must be from an HTTP header with the 'Authorization' field (see
	 * <code>getAuthorizationHeader()</code>) and an authentication token (obtained from this 
	 * API). 
	 * <br>The returned authentication token has an expiry at the peer for all its data-access, 
	 * based on the principal and credential.
	 *
	 * @return an authentication token.
	 */
	public String getAuthenToken() {
		return context.getAuthenToken();
	}

	/** 
	 * Returns a valid login user.
	 *
	 * @return a user id.
	 */
	 public String getAuthenUser() {
		 return context.getAuthenUser();
	 }

	/** 
	 * Returns a valid login user's role.
	 *
	 * @return a role.
	 */
	 public String getAuthenRole() {
		 return context.getAuthenRole();
	 }

	/** 
	 * Initializes an authentication token, so default authentication can be set/enabled
	 * by a user.
	 * <br>The context service accepts an existing authentication token, e.g. saved in a
	 * cookie file, for authentication, without requesting end-user sign-in.
	 *
	 * @param token  An acquired authentication token.
	 * 
	 */
	public void initAuthen(String token) {
		// A null or blank token is ignored, leaving any existing authentication unchanged.
		if(token==null || token.trim().length()<1) return;
		context.initAuthen(token);
	}
	
	/** 
	 * Makes an authentication token invalid. 
	 *
	 * <br>An authentication token is usually released after signing out from the peer. It makes 
	 * the token unusable.
	 *
	 */	
	public void invalidAuthen() {
		context.invalidAuthen();
	}
	
	
	/**  
	 * Returns the current login's session validity as of the last session check.
	 * 
     * @return true when session is still valid, otherwise returns false
	 */
	public boolean isSessionValid(){
 		// This returns the cached result of the last status check and does not contact the peer;
 		// it is false until a check has run.
 		return isSessionValid;
	}

	private boolean getSessionStatus() throws IOException, SecureSANException {
		try{
			Hashtable params=new Hashtable();
			params.put(getAuthorizationHeader(),getAuthorizationData(getAuthenToken()));
			Request req=new Request(SESSION_STATUS_PAGE,params);
			Response resp=context.doCommunication(req);
			// -1, -2 and -3 are connection failure statuses
			if((resp==null)||(resp.getStatus()==-1)
				||(resp.getStatus()==-2)
				||(resp.getStatus()==-3)
			){
				System.err.println("Http response is not OK:"+(resp==null?null:String.valueOf(resp.getStatus())));
				throw new IOException("Http response is not OK.");
			}
			String respData=resp.getData();
			Debug.print("session response data==>\n"+respData);
			// A missing body, or one with no key=value pair, counts as an expired session without
			// parsing.
			if((respData==null)||(respData.indexOf("=")<0)){
				isSessionValid=false;
			}else{
				Map map=SecureSANUtil.parseData(resp.getData(),SESSION_BEGIN,SESSION_END,"=");
				Debug.print("respMap="+map);
				String val=(String)map.get(SESSION_VALID);
				if(val!=null){
					// Only "yes" after trimming marks the session valid; the comparison is
					// case-sensitive, so "YES" counts as invalid.
					if("yes".equals(val.trim())){
						isSessionValid=true;
					}else{
						isSessionValid=false;
					}
				}else{
					isSessionValid=false;
				}
			}
		}catch(IOException e){
			Debug.printTrace(e);
			isSessionValid=false;
  			throw e;	
		}catch(SecureSANException e2){
			Debug.printTrace(e2);
			isSessionValid=false;
  			throw e2;	
		}
		// A false result also invalidates the context's tokens, so callers must authenticate
		// again.
		if(!isSessionValid){
			System.out.println("session has expired so invalid all authen tokens");
			invalidAuthen();
		}
		return isSessionValid;
	}

	/** 
	 * renew current login's session
	 * 
   	 * @return true when session renew is successful, otherwise returns false
	 *
	 * @exception IOException There is a connection problem.
	 * @exception SecureSANException An error occurs on a SAN service.
	 */
	public boolean renewSession() throws IOException, SecureSANException {
		// The result and side effects are those of the status check, including token invalidation
		// when it returns false.
		return getSessionStatus();
	}
	
	/**  
	 * Perform login out operation
	 * 
	 */
	public void logout() {
		// All failures are logged and swallowed, so callers cannot tell whether the peer logout
		// succeeded.
		try{
			context.logout();
		}catch(Exception e){
			Debug.printTrace(e);
		}
	}
	
	/**  
	 * Checks whether the current authentication token is authenticated. 
     *
	 * @return true when authenticated, otherwise returns false
	 */
	public boolean isAuthenticated() {
		return context.isAuthenticated();
	}
	
	/** 
	 * Returns an error code from an authentication process.
	 *
	 * @return an error code.
	 */
	public int getErrorCode() {
		return context.getErrorCode();
	}

	/**  
	 * Gets an HTTP header that provides an authentication token. This header field can be 
	 * 'Authorization'.
	 *
	 * @return a header name.
	 */
	public String getAuthorizationHeader() {
		return context.getAuthorizationHeader();
	}

	/**  
	 * Gets an HTTP header value that is encoded with an authentication token. The value is a 
	 * counter-part of the authorization header (see <code>getAuthorizationHeader()</code>).
	 *
	 * @param token Must be an authentication token.
	 *
	 * @return a header value.
	 */
	public String getAuthorizationData(String token) {	
		return context.getAuthorizationData(token);
	}
	
	/**
	 * Encodes a credential for an authentication process. The credential String array is
	 * a pair, a user name and a password (in the same order).
     *
	 * @return an encoded string.
	 *
	 * @exception IOException There is a connection problem.
	 * @exception SecureSANException An error occurs on a SAN service.
	 */
	public String encodeCredential(String[] credential) 
		throws IOException, SecureSANException {
		return context.encodeCredential(credential);
	}

	/** 
	 * Encodes a credential with a challenge response for an authentication process. The 
	 * credential String array is a pair, a user name and a password (in the same order).
	 * The returned credential base64 encoded byte array is paired with base64  
	 * encoded bytes of the challenge data.
     *
	 * @return encoded string.
	 *
	 * @exception IOException There is a connection problem.
	 * @exception SecureSANException An error occurs on a SAN service.
	 */
	public String encodeCredential(String[] credential, String response) 
		throws IOException, SecureSANException {
		return context.encodeCredential(credential, response);
	}

	/**  
	 * Verifies a credential.
	 *
	 * @param credential A credential, e.g. password.
	 *
	 * @exception IOException There is a connection problem.
	 * @exception SecureSANException A username, nt-domain, or password is required.
	 */
	public void verifyAuthen(String[] credential) 
		throws IOException, SecureSANException {
		// The credential array must hold at least the user and password, in that order. Both are
		// stored before verification, so they are kept even when verification throws.
		this.loginUser = credential[0];
		this.loginPwd = credential[1];
		context.verifyAuthen(credential);
	}

	/**  
	 * get the user name of the logined user
	 *
	 * @return a user name
	 */
	public String getLoginUser() throws IOException, SecureSANException {
		return loginUser;	
	}

	/**  
	 * get the password of the logined user.
	 *
	 * @return a password
	 */
	public String getLoginPwd() throws IOException, SecureSANException {
		return loginPwd;
	}
	
	
	// ######################################################################
	// #                      Private part goes here                        #
	// ######################################################################

	//##### Instantiating methods goes here #####
	private SecureSANManager(String peerName) {
		try{
			// A malformed name fails here with MalformedURLException and leaves the manager
			// unbuilt. peerName is assigned only after the context is obtained.
			this.peerURL = new URL(peerName);
			this.context = SecureSANContext.getInstance(this.peerURL);
			this.peerName=peerName;
			context.updateContext();
		}catch(IllegalArgumentException e1){
			Debug.print(e1);
			throw e1;
 		}catch(Exception e2){
			Debug.print(e2);
			throw new IllegalArgumentException("Can not instantiate SecureSANManager");
		}
	}
	
 	/**
 	 * Every cached manager is strongly held by ssmgrTable, so this runs only for instances outside
 	 * the table, such as one whose constructor threw. It clears the cached managers and the
 	 * single-peer binding only when this instance is still the cached one for its peer.
 	 */
 	protected void finalize() throws Throwable {
		Debug.print("########## SecureSANManager finalize ##########");
		if(ssmgrTable.get(peerName)==this){
			ssmgrTable.clear();
			singlePeer=null;
		}
		super.finalize();
	}
}
