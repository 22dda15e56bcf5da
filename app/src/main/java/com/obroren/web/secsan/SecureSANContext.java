package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The security context of one switch (peer URL): its security settings and the user's
 * authentication. One context per URL; the work is done by a SecureSANClient.
 */
public class SecureSANContext {
    private static final Map contexts = Collections.synchronizedMap(new HashMap());

    private static final String SESSION_PAGE = "session.html?action=query";
    private static final String SESSION_BLOCK = "SESSION";
    private static final String USER_KEY = "user";
    private static final String USER_ROLE_KEY = "userRole";

    private URL url;
    private SecureSANClient client;

    /**
     * The context of the given peer URL, created on first use.
     */
    public static synchronized SecureSANContext getInstance(URL url) {
        SecureSANContext context = (SecureSANContext) contexts.get(url.toString());
        if (context == null) {
            context = new SecureSANContext(url);
            contexts.put(url.toString(), context);
        }
        return context;
    }

    private SecureSANContext(URL url) {
        this.url = url;
        this.client = SecureSANClient.create(url);
    }

    /**
     * Reads the switch's security information (SecInfo.html).
     */
    public void updateContext() throws IOException, SecureSANException {
        client.updateContext();
    }

    public boolean isSecurityEnabled() {
        return client.isSecurityEnabled();
    }

    public boolean isPrimaryFCS() {
        return client.isPrimaryFCS();
    }

    public String getRealm() {
        return client.getRealm();
    }

    public String getResource() {
        return client.getResource();
    }

    /**
     * Whether a reply with this status and these headers is an authentication challenge; a
     * challenge that rejects our token drops the authentication.
     */
    public boolean isChallengeResponse(int status, Hashtable params) {
        return client.handleChallenge(new Response(null, status, params, null, null));
    }

    public String getAuthenToken() {
        try {
            return client.getAuthToken();
        } catch (IsBusyException e) {
            Debug.printTrace(e);
            return null;
        }
    }

    /**
     * The signed-in user, as the switch's session reports it; null when not authenticated.
     */
    public String getAuthenUser() {
        return getSessionValue(USER_KEY);
    }

    /**
     * The role of the signed-in user, as the switch's session reports it; null when not
     * authenticated.
     */
    public String getAuthenRole() {
        return getSessionValue(USER_ROLE_KEY);
    }

    private String getSessionValue(String key) {
        if (!isAuthenticated()) {
            return null;
        }
        try {
            SecSANConnection connection = new SecSANConnection(SecureSANManager.getInstance(url.toString()));
            Map session = connection.send(true, SESSION_PAGE, null, null, SESSION_BLOCK);
            return session == null ? null : (String) session.get(key);
        } catch (Exception e) {
            Debug.printTrace(e);
            return null;
        }
    }

    /**
     * Takes a token handed over from an earlier sign-in as this context's authentication.
     */
    public void initAuthen(String token) {
        client.initAuthToken(token);
    }

    public void invalidAuthen() {
        client.invalidAuthToken();
    }

    public void logout() {
        client.invalidAuthToken();
    }

    public boolean isAuthenticated() {
        try {
            return client.isAuthenticated();
        } catch (IsBusyException e) {
            Debug.printTrace(e);
            return false;
        }
    }

    public int getErrorCode() {
        try {
            return client.getErrorCode();
        } catch (IsBusyException e) {
            Debug.printTrace(e);
            return -1;
        }
    }

    public String getAuthenInfo(String name) {
        return client.getAuthenInfo(name);
    }

    public String getAuthorizationHeader() {
        return client.getAuthorizationHeaderName();
    }

    public String getAuthorizationData(String token) {
        return client.buildAuthorization(token);
    }

    public String encodeCredential(String[] credential) throws IOException, SecureSANException {
        return client.encodeCredential(credential);
    }

    /**
     * Encodes the credential together with the given string (RSA: "user:password:string").
     */
    public String encodeCredential(String[] credential, String realm) throws IOException, SecureSANException {
        return client.encodeCredentialWithRandom(credential, realm);
    }

    public void verifyAuthen(String[] credential) throws IOException, SecureSANException {
        client.verifyAuthen(credential);
    }

    public int getCommunicationType() {
        return client.getCommunicationMode();
    }

    public void setCommunicationType(int type) {
        client.setCommunicationMode(type);
    }
}
