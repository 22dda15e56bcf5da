/*
 * Keeps a process-wide table of managers, each tied to one peer URL, and forwards most calls to
 * the SecureSANContext that SecureSANContext.getInstance returns for that URL. Managers are
 * created lazily and cached in one synchronized map, keyed by either the peer string or a
 * caller-supplied id. bindPeerName fixes the peer that the no-argument getInstance() uses, so it
 * has to be called first. Beyond delegating, a manager keeps the last submitted user and password
 * and queries session validity over HTTP, invalidating the context's tokens when the session is
 * not valid.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SecureSANManager
{
    /**
     * The first non-null bindPeerName call sets this, and nothing here resets it, so later binds
     * to another peer are ignored.
     */
    private static String singlePeer = null;
    /**
     * This one map holds both peer-keyed and id-keyed entries, so an id equal to a peer string
     * returns that peer's manager.
     */
    private static final Map ssmgrTable = Collections.synchronizedMap(new HashMap());

    private SecureSANContext context;
    private String peerName;
    private URL peerURL;
    /**
     * These stay empty until verifyAuthen runs, and getLoginUser and getLoginPwd return them.
     */
    private String loginUser = "";
    private String loginPwd = "";
	
    public static synchronized void bindPeerName(String peer)
    {
        if(peer == null)
        {
            System.err.println("SecureSANManager cannot return instance to null peer");

            RuntimeException ex = new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
            ex.printStackTrace();
            throw ex;
        }

        if(singlePeer == null)
        {
            singlePeer = peer;

            // singlePeer is assigned before construction, so if the constructor throws, the
            // binding remains and getInstance() later retries creation through getInstance(peer).
            ssmgrTable.put(singlePeer, new SecureSANManager(singlePeer));

            Debug.print("Bind SecureSANManager to \"" + singlePeer + "\"");
        }
    }

    public static SecureSANManager getInstance()
    {
        if(singlePeer == null)
        {
            System.err.println("SecureSANManager has not been bound to a peer, not instance to return");
            System.err.println("SecureSANManager cannot return instance to null peer");

            RuntimeException ex = new IllegalArgumentException("SecureSANManager has not been bound to a peer, not instance to return");
            ex.printStackTrace();
            throw ex;
        }
        else
        {
            // This delegates to the synchronized lookup, which creates the manager on first use if
            // the table lacks it.
            return getInstance(singlePeer);
        }
    }

    public static synchronized SecureSANManager getInstance(String peer)
    {
        if(peer == null)
        {
            System.err.println("SecureSANManager cannot return instance to null peer");

            RuntimeException ex = new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
            ex.printStackTrace();
            throw ex;
        }

        // Lookup and insert both happen under the class lock, so two threads asking for the same
        // peer share one instance.
        SecureSANManager smgr = (SecureSANManager)ssmgrTable.get(peer);

        if (smgr == null)
        {
            smgr = new SecureSANManager(peer);

            ssmgrTable.put(peer, smgr);
        }

        return smgr;
    }

    public String getPeerName()
    {
        return peerName;
    }

    public URL getPeerURL()
    {
        return peerURL;
    }

    public boolean isSecurityEnabled()
    {
        return context.isSecurityEnabled();
    }

    public boolean isPrimaryFCS()
    {
        return context.isPrimaryFCS();
    }

    public boolean isUpfrontLogin()
    {
        return context.isUpfrontLogin();
    }

    public String getRealm()
    {
        return context.getRealm();
    }

    public String getResource()
    {
        return context.getResource();
    }

    public boolean isChallengeResponse(Response resp)
    {
        return context.isChallengeResponse(resp.getStatus(), resp.getParams());
    }

    public String getAuthenToken()
    {
        return context.getAuthenToken();
    }

    public String getAuthenUser()
    {
        return context.getAuthenUser();
    }

    public String getAuthenRole()
    {
        return context.getAuthenRole();
    }

    public void initAuthen(String token)
    {
        // Null or blank tokens are ignored; for example "  " trims to length 0 and leaves the
        // context unchanged.
        if(token == null || token.trim().length() < 1)
        {
            return;
        }

        context.initAuthen(token);
    }

    public void invalidAuthen()
    {
        context.invalidAuthen();
    }

    // Cache session state
    private boolean isSessionValid = false;
    private static final String SESSION_RENEW_PAGE = "session.html?action=renew";
    private static final String SESSION_STATUS_PAGE = "session.html?action=query";
    private static final String SESSION_BEGIN = "--BEGIN SESSION";
    private static final String SESSION_END = "--END SESSION";
    private static final String ERR_CODE = "errorCode";
    private static final String SESSION_ID = "sessionId";
    private static final String SESSION_VALID = "valid";

    public boolean isSessionValid()
    {
        return isSessionValid;
    }    

    // Send HTTP request to query session state and return true if valid
    private boolean getSessionStatus() throws IOException, SecureSANException
    {
        try
        {
            Hashtable headers = new Hashtable();
            // The query carries the current authen token under the context's authorization header
            // name.
            headers.put(getAuthorizationHeader(), getAuthorizationData(getAuthenToken()));
            Request req = new Request(SESSION_STATUS_PAGE, headers);
            Response resp = context.doCommunication(req);

            // A null response or a status of -1, -2 or -3 is thrown as IOException. The catch
            // below then marks the session invalid before rethrowing.
            if (resp == null ||
                resp.getStatus() == -1 ||
                resp.getStatus() == -2 ||
                resp.getStatus() == -3)
            {
                System.err.println("Http response is not OK:" + (resp == null ? "null" : String.valueOf(resp.getStatus())));

                throw new IOException("Http response is not OK.");
            }

            String respData = resp.getData();
            
            Debug.print("session response data==>\n" + respData);

            // Data with no '=' cannot hold a key/value pair, so it counts as invalid without
            // parsing.
            if (respData != null && respData.indexOf("=") >= 0)
            {            	
                Map m = SecureSANUtil.parseData(resp.getData(), SESSION_BEGIN, SESSION_END, "=");

                Debug.print("respMap=" + m);

                String valid = (String)m.get(SESSION_VALID);

                if (valid != null)
                {
                    // Only a trimmed value of "yes" counts as valid: " yes " passes, while "YES",
                    // "no" or a missing key leave the session invalid.
                    if ("yes".equals(valid.trim()))
                    {
                        isSessionValid = true;
                    }
                    else
                    {
                        isSessionValid = false;
                    }
                }
                else
                {
                    isSessionValid = false;
                }
            }
            else
            {
                isSessionValid = false;
            }
        }
        catch (IOException ioe)
        {
            Debug.printTrace(ioe);

            isSessionValid = false;

            throw ioe;
        }
        catch (SecureSANException sspe)
        {
            Debug.printTrace(sspe);

            isSessionValid = false;

            throw sspe;
        }

        // Only a completed query that found the session invalid drops the authen tokens.
        if (!isSessionValid)
        {
            System.out.println("session has expired so invalid all authen tokens");
            this.invalidAuthen();
        }

        return isSessionValid;
    }

    public boolean renewSession() throws IOException, SecureSANException
    {
        // This sends only the status query. Its result also refreshes the cached isSessionValid
        // and, when false, invalidates the tokens.
        return getSessionStatus();
    }

    public void logout()
    {
        try
        {
            // Only id-keyed managers are removed from the table, and peer-keyed ones stay cached.
            // Exceptions from here or from context.logout are logged and swallowed.
            if(instanceId != null)
            {
                ssmgrTable.remove(instanceId);
            }

            context.logout();
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }
    }

    public boolean isAuthenticated()
    {
        return context.isAuthenticated();
    }

    public int getErrorCode()
    {
        return context.getErrorCode();
    }
    
    public String getAuthenInfo(String key)
    {
    	return context.getAuthenInfo(key);
    }

    public String getAuthorizationHeader()
    {
        return context.getAuthorizationHeader();
    }

    public String getAuthorizationData(String token)
    {
        return context.getAuthorizationData(token);
    }

    public String encodeCredential(String [] credential) throws IOException, SecureSANException
    {
        return context.encodeCredential(credential);
    }

    public String encodeCredential(String [] credential, String realm) throws IOException, SecureSANException
    {
        return context.encodeCredential(credential, realm);
    }

    public void verifyAuthen(String [] credential) throws IOException, SecureSANException
    {
        // Store login user/pwd into this manager
        loginUser = credential[0];
        loginPwd = credential[1];

        // The user and password are stored before delegating, so they are kept even when
        // verification throws. The credential array needs at least two elements.
        context.verifyAuthen(credential);
    }
	
	public String getLoginUser() throws IOException, SecureSANException {
		return loginUser;
	}
	
	public String getLoginPwd() throws IOException, SecureSANException {
		return loginPwd;
	}

    public int getCommunicationType()
    {
        return context.getCommunicationType();
    }

    public void setCommunicationType(int type)
    {
        context.setCommunicationType(type);
    }

    private SecureSANManager(String peerName)
    {
        super();

        // A MalformedURLException or any other checked failure becomes an IllegalArgumentException
        // with a generic message. An IllegalArgumentException passes through unchanged.
        try
        {
            peerURL = new URL(peerName);

            context = SecureSANContext.getInstance(peerURL);

            this.peerName = peerName;

            // updateContext runs last, and a failure in it also aborts construction, so the caller
            // never caches a half-built manager.
            context.updateContext();
        }
        catch(IllegalArgumentException iae)
        {
            Debug.print(iae);

            throw iae;
        }
        catch(Exception ex)
        {
            Debug.print(ex);

            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }

    /**
     * Only the id-based constructor sets this, and logout uses it to find this manager's table
     * entry.
     */
    private String instanceId = null;

    /**
     * The lookup is by id alone and the peer is used only on creation, so a later call with the
     * same id but another peer returns the first manager.
     */
    public static synchronized SecureSANManager getInstance(String id, String peer)
    {
        if(id == null)
        {
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null id");
        }

        if(peer == null)
        {
            throw new IllegalArgumentException("SecureSANManager cannot return instance to null peer");
        }

        SecureSANManager smgr = (SecureSANManager)ssmgrTable.get(id);

        if (smgr == null)
        {
            smgr = new SecureSANManager(id, peer);

            ssmgrTable.put(id, smgr);
        }

        return smgr;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    /**
     * This follows the peer-only constructor's steps, but it records the id and does no debug
     * logging.
     */
    private SecureSANManager(String id, String peer)
    {
        super();

        try
        {
            peerURL = new URL(peer);

            context = SecureSANContext.getInstance(peerURL);

            instanceId = id;

            this.peerName = peer;

            context.updateContext();
        }
        catch(IllegalArgumentException iae)
        {
            throw iae;
        }
        catch(Exception ex)
        {
            throw new IllegalArgumentException("Can not instantiate SecureSANManager");
        }
    }

    /**
     * Finalizing an instance drops only a cache entry that still maps to it and leaves singlePeer bound.
     */
    protected void finalize() throws Throwable
    {
        Debug.print("########## SecureSANManager finalize ##########");

        // values().remove removes at most one entry whose value equals this manager.
        ssmgrTable.values().remove(this);

        super.finalize();
    }
}
