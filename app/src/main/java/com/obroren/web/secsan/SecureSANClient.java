package com.obroren.web.secsan;

import com.obroren.util.Base64;
import com.obroren.web.net.Debug;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.URL;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class SecureSANClient
{
    //Error codes
    private static final int ERR_NONE = 0x00;
    private static final int ERR_INVALID_REQUEST = 0x01;
    private static final int ERR_MISSING_AUTHEN = 0x02;
    private static final int ERR_INVALID_ENCRYPT = 0x03;
    private static final int ERR_INVALID_USER = 0x04;
    private static final int ERR_INVALID_ACL = 0x05;
    private static final int ERR_INVALID_SESSION = 0x06;
    private static final int ERR_INVALID_AUTHTYPE = 0x07;
    private static final int ERR_INVALID_PWD = 0x08;
    private static final int ERR_INVALID_RANDOM = 0x09;
    private static final int ERR_INVALID_FORMAT = 0x0A;
    private static final int ERR_NOT_AUTHEN = 0x0B;
    private static final int ERR_NO_RADIUS_SERVER = 0x0C;
    
    
    private static final int MAX_ERROR = ERR_NO_RADIUS_SERVER;
    
    // Error message
    private static final String[] ERR_MSGS = {"No Error",
            "Invalid request", "Missing authentication", "Invalid encryption data",
            "Invalid user", "Invalid access control level", "Invalid session",
            "Invalid authentication type", "Invalid password", "Invalid session random",
            "Invalid format", "Not authenticated", "RADIUS server connection failed"};
    
    // Authen type
    private static final int AUTH_BASIC_TYPE = 0;
    private static final int AUTH_RSA_TYPE = 1;
    
    
    private static final String[] AUTH_TYPES = {"Custom_Basic", "Custom_RSA" };
    
    // switch info keys
    private static final String SECINFO_BEGIN_TAG = "--BEGIN SECINFO";
    private static final String SECINFO_END_TAG = "--END SECINFO";
    private static final String SWITCH_TYPE_KEY = "switchType";
    private static final String SECURITY_KEY = "SECURITY";
    private static final String PRIMARY_FCS_KEY = "primaryFCS";
    private static final String REALM_KEY = "REALM";
    private static final String RESOURCE_KEY = "resource";
    private static final String RANDOM_KEY = "RANDOM";
    
    // auth info keys
    private static final String AUTHENTICATE_BEGIN_TAG = "--BEGIN AUTHENTICATE";
    private static final String AUTHENTICATE_END_TAG = "--END AUTHENTICATE";
    private static final String AUTHENTICATED_KEY = "authenticated";
    private static final String ERR_CODE_KEY = "errCode";
    private static final String AUTH_TYPE_KEY = "authType";
    
    // certificate info keys
    private static final String SWITCHCERT_BEGIN_TAG = "--BEGIN SWITCHCERT";
    private static final String SWITCHCERT_END_TAG = "--END SWITCHCERT";
    private static final String CERTIFICATE_KEY = "certificate";
    
    
    private static final String SECINFO_PAGE = "SecInfo.html";
    private static final String AUTHENTICATE_PAGE = "Authenticate.html";
    private static final String SWITCHCERT_PAGE = "SwitchCert.html";
    
    // Communication modes
    private static final int AUTH_PLAIN_MODE = 0;
    private static final int AUTH_RETRY_MODE = 1;
    
    // Response header related
    private static final String SPACE = " ";
    private static final String EQUALS_SIGN = "=";
    private static final String CHALLENGE_HEADER_NAME = "WWW-Authenticate";
    private static final String AUTHORIZATION_HEADER_NAME = "Authorization";
    private static final String AUTH_ERROR_KEY = "AuthError";
    private static final String LAST_PASS_KEY = "LastPass";
    
    private final String YES = "yes";
    private final String NO = "no";
    private final String ON_VALUE = "ON";
    private final String OFF_VALUE = "OFF";
    private final String UNKNOWN_VALUE = "Unknown";
    
    
    // Members that can change if the switch is undedergoing configuration upgrade
    private int communicationMode = AUTH_RETRY_MODE;
    private boolean contextReady = true;
    private boolean securityEnabled = false;
    private boolean primaryFcs = false;
    private String resource;
    private int switchType; //Initialize to 0 so that it will do first context update
    private String realm;
    private String random;
    private int authType = AUTH_BASIC_TYPE;
    
    // Members that can change if it is authenticated
    private String authToken;
    private boolean authenticated;
    private int authError;
    // the reply of the last verification, e.g. daysToPwdExpiration
    private Map authenInfo = new Hashtable();
    
    private PublicKey publicKey;
    private URL url;
    
    //lock to guarantee only one html verification is in progress
    private final String VERIFY_LOCK = "verify lock";
    private boolean verifying = false;
    
    //lock to guarantee only one html context update is in progress
    //Synchronized update will guarantee a consistent view
    private final String CONTEXT_LOCK = "ctx update lock";
    
    //lock to guarantee only one html auth info update is in progress
    //Synchronized update will guarantee a consistent view
    private final String AUTH_LOCK = "auth update lock";
    
    public static SecureSANClient create(URL url)
    {
        return new SecureSANClient(url);
    }
    
    /** Updates the switch context information.  This function will lock the context so that other
     *  thread requested context information may have to wait.
     *
     * @throws IOException if there is problem connecting to server
     * @throws SecureSANException if the switch information can not be updated
     *
     */
    public void updateContext() throws IOException, SecureSANException
    {
        Debug.print("Context updating");
        
        Response resp = sendRequest(new Request(SECINFO_PAGE, null));
        
        try
        {
            Debug.print("Context response data==>\n" + resp.getData());
            Map info = SecureSANUtil.parseData(resp.getData(),
                    SECINFO_BEGIN_TAG, SECINFO_END_TAG, EQUALS_SIGN);
            
            // Only this thread can update the switch context
            // The thread will wait until any other thread updates finished updating
            logBegin("Ctx update");
            synchronized (CONTEXT_LOCK) //Only one thread can enter here
            {
                securityEnabled = SecureSANUtil.match(ON_VALUE, (String) info.get(SECURITY_KEY));
                
                authType = securityEnabled ? AUTH_RETRY_MODE : 0; //RSA when security is enabled, basic otherwise
                
                realm = (String) info.get(REALM_KEY);
                
                primaryFcs = SecureSANUtil.match(YES, (String) info.get(PRIMARY_FCS_KEY));
                
                resource = (String) info.get(RESOURCE_KEY);
                
                random = (String) info.get(RANDOM_KEY); //used in authentication type
                
                int type = Integer.parseInt((String) info.get(SWITCH_TYPE_KEY));
                
                // may do the communication mode update if the switch type changes,
                if (type != switchType)
                {
                    this.switchType = type;
                    communicationMode = computeCommunicationMode(switchType);
                }
            }
            logEnd("Ctx update");
            
            Debug.print("Context==>securityEnabled=" + securityEnabled
                    + "; primaryFCS=" + primaryFcs
                    + "; realm=" + realm
                    + "; resource=" + resource
                    + "; switchType=" + switchType
                    + "; authType =" + AUTH_TYPES[authType]
                    + "; random = " + random);
            
        }
        catch (Exception ex)
        {
            Debug.printTrace(ex);
            throw new SecureSANException("Failed to update switch information.");
        }
    }
    
    /** Does nothing; the switch context is kept as it is.
     */
    public void resetState()
    {
    }
    
    /** Whether or not security is enabled on the switch
     *
     * @return true if security is enabled, false otherwise
     */
    public boolean isSecurityEnabled()
    {
        synchronized (CONTEXT_LOCK)
        {
            return securityEnabled;
        }
    }
    
    /** Whether or not the switch is the primary FCS.  It is possibly to get incorrect
     * FCS information when the consistency of the context information is not guaranteed.
     *
     * @return true if the switch is the primary FCS, false otherwise.  It is false if the security
     *               is not enabled, or it is enabled but the switch is not FCS.
     */
    public boolean isPrimaryFCS()
    {
        synchronized (CONTEXT_LOCK)
        {
            return primaryFcs;
        }
    }
    
    /** Gets the authentication realm name that will be used to prompt the user for
     *  a valid username and password
     *
     * @return the realm name
     */
    public String getRealm()
    {
        synchronized (CONTEXT_LOCK)
        {
            return realm;
        }
    }
    
    /** Gets the authentication resource name
     *
     * @return the resource name
     */
    public String getResource()
    {
        synchronized (CONTEXT_LOCK)
        {
            return resource;
        }
    }
    
    /** Gets the authentication type.  0 for basic, 1 for RSA, any other number
     * for error.  It is possibly to get incorrect
     * authentication type if context is not updated correctly
     *
     * @return the authentication type
     */
    public int getAuthType()
    {
        try
        {
            logBegin("get AuthType");
            synchronized (CONTEXT_LOCK)
            {
                return authType;
            }
        }
        finally
        {
            logEnd("get AuthType");
        }
    }
    
    /** Gets the authentication method's name
     *
     * @return the authentication method name
     */
    public String getAuthTypeName()
    {
        return AUTH_TYPES[getAuthType()];
    }
    
    /** Gets the switch type.  It is possible to return an incorrect
     *  value if context has not been update yet
     *
     * @return the switch type
     */
    public int getSwitchType()
    {
        synchronized (CONTEXT_LOCK) //Use the same lock for context operation
        {
            return switchType;
        }
    }
    
    /** Gets the communication mode
     * @return communication mode
     */
    public int getCommunicationMode()
    {
        synchronized (CONTEXT_LOCK) //Use the same lock for context operation
        {
            return communicationMode;
        }
    }
    
    /** Sets the communication mode
     * @param mode plain (0) or retry (1)
     */
    public void setCommunicationMode(int mode)
    {
        synchronized (CONTEXT_LOCK)
        {
            communicationMode = mode;
        }
    }
    
    // Methods related to secure communication
    
    /** Gets the authentication header name
     *
     * @return the authentication header name
     */
    public String getAuthorizationHeaderName()
    {
        return AUTHORIZATION_HEADER_NAME;
    }
    
    /** Gets the authorization data that can be placed into the http header along
     *  the authorization key
     *
     * @param authenData the authentication data that needs to be sent to the peer
     */
    public String buildAuthorization(String authenData)
    {
        return AUTH_TYPES[authType] + SPACE + authenData;
    }
    
    /** Handles the challenge in the response.
     *  It updates the authentication token if the user's authentication is not valid,
     *  updates the context if the challenge value (realm or auth type) have changed.
     *
     * @param resp the response that sent from the peer
     * @return true if response is challenge, false otherwise
     */
    public boolean handleChallenge(Response resp)
    {
        Debug.print("Check challenge ==>" + resp);
        
        // a response with a negative status can not be a challenge
        if (resp.getStatus() < 0 )
            return false;
        
        String value = (String) resp.getParams().get(CHALLENGE_HEADER_NAME);
        
        if (value == null )
            return false; //its not a challenge response
        
        try
        {
            // print out the header info
            if (Debug.debug)
            {
                for (Enumeration e = resp.getParams().keys() ; e.hasMoreElements() ;)
                {
                    String key = (String) e.nextElement();
                    Debug.print("key=" + key + "; value=" + resp.getParams().get(key));
                }
            }
            
            // gets the authentication error code
            int authErr = Integer.parseInt(
                    ((String) resp.getParams().get(AUTH_ERROR_KEY)).substring(1));
            String lastPass = (String) resp.getParams().get(LAST_PASS_KEY);
            
            // the rejected token is ours: drop the authentication
            if ((getAuthToken() != null) && (getAuthToken().equals(lastPass)))
            {
                logBegin("Update auth");
                synchronized (AUTH_LOCK)
                {
                    authenticated = false;
                    authToken = null;
                    authError = authErr;
                }
                logEnd("Update auth");
            }
            
            // gets the challenge from the response
            int index = value.indexOf(SPACE);
            int index1 = value.indexOf(EQUALS_SIGN);
            
            if ((index < 1) || (index1 <= index))
                throw new SecureSANException("Invalid challenge response.");
            
            int type = findAuthTypeIndex(value.substring(0, index).trim());
            
            if (type == -1)
                throw new SecureSANException("Invalid authentication type:" + type + ".");
            
            String realm = value.substring(index1 + 1).trim();
            
            if (isRetryableError(authErr) || (type != getAuthType()) || !getRealm().equals(realm))
            {
                updateContext();
            }
        }
        catch (Exception ex) //No action if exception happens during updating context
        {
            Debug.printTrace(ex);
        }
        
        return true; //always return true as it is a challenge response
    }
    
    /** Encodes the credential based on authentication method
     *
     * @param authenData
     * @return the Base64 encoded credential
     */
    public String encodeCredential(String[] authenData) throws IOException, SecureSANException
    {
        String desAuth = null;
        
        int type = getAuthType();
        
        Debug.print("user:" + authenData[0]);
        switch (type)
        {
            case AUTH_BASIC_TYPE:
                desAuth = Base64.encode(authenData[0] + ":" + authenData[1]);
                break;
            case AUTH_RSA_TYPE:
                desAuth = Base64.encode(RsaCipher.encrypt((authenData[0] + ":" + authenData[1]).getBytes(), getPublicKey()));
                break;
            default:
                desAuth = Base64.encode(authenData[0] + ":" + authenData[1]);
        }
        
        Debug.print("encAuthen==>done");
        return desAuth;
    }
    
    /** Encodes the credential (plus the random) based on the authentication method
     *
     * @param authenData
     * @return the Base64 encoded credential
     */
    public String encodeCredentialWithRandom(String[] authenData, String random)
            throws IOException, SecureSANException
    {
        String desAuth = null;
        
        int type = getAuthType();
        
        try
        {
            switch (type)
            {
                case AUTH_BASIC_TYPE:
                    desAuth = Base64.encode(authenData[0] + ":" + authenData[1]);
                    break;
                case AUTH_RSA_TYPE:
                    Debug.print("user :" + authenData[0] + ", random :" + random);
                    desAuth = Base64.encode(RsaCipher.encrypt((authenData[0] + ":" + authenData[1] + ":" + random).
                            getBytes(), getPublicKey()));
                    break;
                default:
                    desAuth = Base64.encode(authenData[0] + ":" + authenData[1]);
            }
        }
        catch (SecureSANException ex)
        {
            throw ex;
        }
        catch (IOException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new SecureSANException("Encryption failed.");
        }
        
        Debug.print("encString ==>done");
        
        return desAuth;
    }
    
    /** Sends the request to the peer and returns the response
     *
     * @param req the request to send to the peer
     * @return the response from peer
     */
    public Response sendRequest(Request req) throws IOException, SecureSANException
    {
        Response response = null;
        
        int commMode = getCommunicationMode();
        
        switch (commMode)
        {
            case AUTH_PLAIN_MODE:
                Debug.print("Plain Communcation");
                response = req.send(url);
                break;
            case AUTH_RETRY_MODE:
                Debug.print("Retry Communication");
                response = req.sendWithRetry(url);
                break;
        }
        
        Debug.print(url);
        
        if (response == null)
            throw new IOException("Response is null !!");
        
        if (response.getStatus() == -1)
            throw (IOException) response.getException();
        
        if (response.getStatus() < 0)
            throw new IOException(response.getException().getMessage());
        
        if (response.isWebLicenseLost())
            throw new NoLicenseException("Web License is missing", response);
        
        return response;
    }
    
    /** Set the authenticated flag to true and use the specify authentication token
     *
     *  This method should be restricted since end user may put
     *  their own authentication token which may not be encrypted correctly
     *
     * @param aToken the new authentication token
     */
    public void initAuthToken(String aToken)
    {
        synchronized (AUTH_LOCK)
        {
            authenticated = true;
            authToken = aToken;
            authError = 0;
        }
    }
    
    /** Drops the authentication: no token, not authenticated.
     */
    public void invalidAuthToken()
    {
        synchronized (AUTH_LOCK)
        {
            authenticated = false;
            authToken = null;
        }
    }
    
    /** Gets a value of the last verification reply, e.g. daysToPwdExpiration
     *
     * @param name the key in the reply
     * @return the value, or null when the reply has none
     */
    public String getAuthenInfo(String name)
    {
        synchronized (AUTH_LOCK)
        {
            return (String) authenInfo.get(name);
        }
    }
    
    /** Whether or not the user is already authenticated
     *
     * @return true if the user is authenticated, false otherwise
     */
    public boolean isAuthenticated() throws IsBusyException
    {
        try
        {
            logBegin("is authenticated");
            synchronized (AUTH_LOCK)
            {
                return authenticated;
            }
        }
        finally
        {
            logEnd("is authenticated");
        }
    }
    
    /** Gets the Base64 encoded authentication token
     *
     * @return the Based64 authentication token
     */
    public String getAuthToken() throws IsBusyException
    {
        synchronized (AUTH_LOCK)
        {
            return authToken;
        }
    }
    
    /** Gets the authenticate error code.  It may not be initialized until
     *  authentication process starts but synchronized operation will guarantee
     *  a consistent view
     *
     * @return the current authentication error code
     */
    public int getErrorCode() throws IsBusyException
    {
        synchronized (AUTH_LOCK)
        {
            return authError;
        }
    }
    
    /** Verifies the authentication based on the credential.  Only
     *  one thread can authenticate at a time.  Other thread will throw "IsBusyException"
     *  if it calls this method
     *
     * @param authenData the user credential: username/password
     */
    public void verifyAuthen(String[] authenData) throws IOException, SecureSANException
    {
        // refuse if someone is already verifying
        
        synchronized (VERIFY_LOCK)
        {
            if (verifying)
                throw new IsBusyException("Can not verify authentication.\nFunction is busy doing verification.");
            verifying = true;
        }
        
        try
        {
            Debug.print("Verify Authen");
            
            Hashtable headers = new Hashtable();
            String desAuth = encodeCredentialWithRandom(authenData, random);
            headers.put(getAuthorizationHeaderName(), buildAuthorization(desAuth));
            
            Debug.print("Auth Header==>" + getAuthorizationHeaderName()
                    + EQUALS_SIGN + AUTH_TYPES[authType]);
            
            Response resp = sendRequest(new Request(AUTHENTICATE_PAGE, headers));
            
            Debug.print("verify response data==>\n" + resp.getData());
            
            Map info = SecureSANUtil.parseData(resp.getData(),
                    AUTHENTICATE_BEGIN_TAG, AUTHENTICATE_END_TAG, EQUALS_SIGN);
            
            // lock to update the authentication info and other context info if necessary
            logBegin("verify update auth");
            synchronized (AUTH_LOCK)
            {
                authenticated = SecureSANUtil.match(YES, (String) info.get(AUTHENTICATED_KEY));
                authenInfo = info;
                if (!authenticated) //user is not authenticated
                {
                    authToken = null;
                    authError = Integer.parseInt(((String) info.get(ERR_CODE_KEY)).substring(1));
                }
                else //user is authenticated, simply save the desAuth as the authentication token
                {
                    authToken = desAuth;
                    authError = 0;
                }
            }
            logEnd("verify update auth");
            
            //do avoid locking both contexts, we do the auth update first, then context update
            // since update context will cause authentication data to be obseleted
            if (isRetryableError(getErrorCode()))
                updateContext();
            
        }
        catch (IOException ex)
        {
            throw ex;
        }
        catch (SecureSANException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            Debug.printTrace(ex);
            synchronized (AUTH_LOCK)
            {
                authError = ERR_INVALID_REQUEST;
            }
            throw new SecureSANException("Failed to verify authentication.");
        }
        finally
        {
            Debug.print("End Verify");
            synchronized (VERIFY_LOCK)
            {
                verifying = false;
            }
        }
    }
    
    private SecureSANClient(URL aUrl)
    {
        try
        {
            this.url = aUrl;
            initialize();
        }
        catch (Exception ex)
        {
            System.err.println("Can not initiate login process");
            ex.printStackTrace();
            throw new IllegalArgumentException(ex.getMessage());
        }
    }
    
    private void initialize() throws IOException, SecureSANException
    {
        // Don't do updateContext here since it is already done by SecureSANManager
    }
    
    private int computeCommunicationMode(int switchType)
    {
        switch (this.switchType)
        {
            case 10:
                return AUTH_RETRY_MODE;
        }
        
        return AUTH_PLAIN_MODE;
    }
    
    private int findAuthTypeIndex(String typeName)
    {
        int result = -1;
        
        if ( !typeName.equals(AUTH_TYPES[authType]) )
        {
            for (int i = 0; i < AUTH_TYPES.length; i++)
            {
                if (SecureSANUtil.match(AUTH_TYPES[i], typeName))
                {
                    result = i;
                    break;
                }
            }
        }
        else
            result = authType;
        
        return result;
    }
    
    private boolean isRetryableError(int errorCode)
    {
        return (errorCode == ERR_INVALID_REQUEST ||
                errorCode == ERR_INVALID_ENCRYPT ||
                errorCode == ERR_INVALID_AUTHTYPE ||
                errorCode == ERR_INVALID_RANDOM ||
                errorCode == ERR_INVALID_FORMAT ||
                errorCode == ERR_INVALID_SESSION);
    }
    
    private URL getUrl()
    {
        return url;
    }
    
    private PublicKey getPublicKey() throws IOException, SecureSANException
    {
        if (publicKey == null) //We don't have to update public key for no-auth or basic auth type
        {
            Response resp = sendRequest(new Request(SWITCHCERT_PAGE, null));
            
            Debug.print("cert resp data ==>\n" + resp.getData());
            
            try
            {
                CertificateLoader certLoader = new CertificateLoader();
                Certificate cert = certLoader.parseCertificate(resp.getData());
                Debug.print(certLoader.describeCertificate(cert));
                publicKey = cert.getPublicKey();
            }
            catch (SecureSANException ex)
            {
                Debug.printTrace(ex);
                throw ex;
            }
            catch (Exception ex)
            {
                Debug.printTrace(ex);
                throw new SecureSANException("Failed to load certificate.");
            }
        }
        
        Debug.print("New Pubkey==>" + publicKey);
        return publicKey;
    }
    
    private void logBegin(String method)
    {
        Debug.print(method + " begin ==>" + System.currentTimeMillis());
    }
    
    private void logEnd(String method)
    {
        Debug.print(method + " end ==>" + System.currentTimeMillis());
    }
}
