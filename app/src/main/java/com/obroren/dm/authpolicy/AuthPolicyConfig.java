/*
 * Reads and writes the switch's authentication policy and DH-CHAP secret key pairs through a DAO
 * built for the current session. One shared instance caches the policy and a key-pair container;
 * the getters return the cache unless asked to refresh, and a refresh merges new data into the
 * same objects so existing references see it. The write methods go straight to the switch, wrap
 * data-access failures in the model's DaoException and do not refresh either cache.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The switch's authentication policy (Obroren_AuthPolicy) and DH-CHAP secret key pairs (Obroren_SecretKeyPair,
 * by peer SwitchWWN) through the switch's managed objects.
 */
public class AuthPolicyConfig {
    public static final String POLICY_CLASS = "Obroren_AuthPolicy";
    public static final String KEY_CLASS = "Obroren_SecretKeyPair";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still yield
     * one instance.
     */
    private static AuthPolicyConfig instance;

    private AuthPolicy authPolicy;
    /**
     * Final and filled in place, so every caller of getAllSecretKeyPairs gets this same object.
     */
    private final SecretKeyPairContainer keyPairs = new SecretKeyPairContainer();

    public static synchronized AuthPolicyConfig getInstance() {
        if (instance == null) {
            instance = new AuthPolicyConfig();
        }
        return instance;
    }

    /**
     * Built anew on each call from the session context and URL that SessionInfo reports at that
     * moment.
     */
    private static DAO dao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public synchronized AuthPolicy getAuthPolicy(boolean refresh) throws DaoException {
        if (authPolicy != null && !refresh) {
            return authPolicy;
        }
        Collection all;
        try {
            all = dao().getAllInstances(POLICY_CLASS);
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
        // Each returned instance overwrites the same object, so the last one wins; with none,
        // AuthPolicy's defaults are what gets merged.
        AuthPolicy read = new AuthPolicy();
        for (Iterator it = all.iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            read.setAuthenticationType(dto.getPropertyStringValue("AuthType"), false);
            read.setHashType(dto.getPropertyStringValue("HashType"));
            read.setDHGroupType(dto.getPropertyStringValue("DHGroup"), false);
            read.setSwitchPolicyMode(dto.getPropertyStringValue("SwitchPolicy"), false);
            read.setDevicePolicyMode(dto.getPropertyStringValue("DevicePolicy"), false);
        }
        // The first read becomes the cache; later reads go through updateFrom, so the cached
        // object keeps its identity and listeners hear only of real changes.
        if (authPolicy == null) {
            authPolicy = read;
        } else {
            authPolicy.updateFrom(read);
        }
        return authPolicy;
    }

    /** Sends the settings changed on the policy (its modified properties). */
    public void updateAuthPolicy(AuthPolicy policy) throws DaoException {
        // Nothing is sent when no setter recorded a change, for example when only setHashType was
        // called.
        Map changed = policy.getModifiedProperties();
        if (changed.isEmpty()) {
            return;
        }
        try {
            dao().setObject(new DtoImpl(POLICY_CLASS, changed));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
        // Reached only after setObject succeeds; on failure the exception skips this, so the same
        // changes remain to be sent again.
        changed.clear();
    }

    public synchronized SecretKeyPairContainer getAllSecretKeyPairs(boolean refresh) {
        // A null retrieval time means no read has yet succeeded, so the first call reads even
        // without refresh.
        if (!refresh && keyPairs.getLastRetrievalTime() != null) {
            return keyPairs;
        }
        // On failure the previous pairs and retrieval time stay and only the error is added, so
        // callers see the failure on the container rather than as an exception.
        keyPairs.clearAllErrors();
        try {
            List pairs = new ArrayList();
            for (Iterator it = dao().getAllInstances(KEY_CLASS).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                pairs.add(new SecretKeyPair(dto.getPropertyStringValue("SwitchWWN"),
                    dto.getPropertyStringValue("DomainID"), dto.getPropertyStringValue("SwitchName")));
            }
            keyPairs.setKeyPairs(pairs);
            keyPairs.setLastRetrievalTime(new java.util.Date());
        } catch (com.obroren.da.DaoException e) {
            keyPairs.addError(new ErrorInfo(SecretKeyPairContainer.class.getName(), keyPairs.getKey(), false, e));
        }
        return keyPairs;
    }

    /**
     * Deletes by SwitchWWN alone; a failure stops the loop with earlier pairs already deleted, and
     * the cached container is not updated.
     */
    public void removeSharedKeyPairs(ArrayList<SecretKeyPair> pairs) throws DaoException {
        try {
            DAO dao = dao();
            for (SecretKeyPair p : pairs) {
                List props = new ArrayList();
                props.add(new Property("SwitchWWN", p.getSwitchWWN()));
                dao.deleteObject(new DtoImpl(KEY_CLASS, Property.convertPropertyCollectionToMap(props)));
            }
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /** Sets the DH-CHAP secrets shared with the peer switch; create makes a new pair. */
    public void setSecretKeyPair(String switchWWN, String peerSecret, String localSecret, boolean create)
            throws DaoException {
        List props = new ArrayList();
        props.add(new Property("SwitchWWN", switchWWN));
        props.add(new Property("PeerSecret", peerSecret));
        props.add(new Property("LocalSecret", localSecret));
        DtoImpl dto = new DtoImpl(KEY_CLASS, Property.convertPropertyCollectionToMap(props));
        try {
            // create picks createObject for a new pair; otherwise setObject changes the existing
            // one.
            if (create) {
                dao().createObject(dto);
            } else {
                dao().setObject(dto);
            }
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /** Asks the switch to authenticate each of the given ports (Port objects) again. */
    public void reAuthenticate(ArrayList ports) throws DaoException {
        // Each element must be a Port; it is named by its switch's WWN and its own WWN, with
        // ReAuthenticate set to 1. A failure stops the loop, leaving earlier ports already asked.
        try {
            DAO dao = dao();
            for (Iterator it = ports.iterator(); it.hasNext();) {
                Port port = (Port) it.next();
                List props = new ArrayList();
                props.add(new Property("SystemName", port.getSlot().getSwitch().getWwn()));
                props.add(new Property("DeviceID", port.getWwn()));
                props.add(new Property("ReAuthenticate", Integer.valueOf(1)));
                dao.setObject(new DtoImpl("Obroren_SwitchFCPort", Property.convertPropertyCollectionToMap(props)));
            }
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Reads every pair fresh from the switch rather than from the cache, then deletes them all;
     * with none, nothing is sent.
     */
    public void removeAllKeyPairs() throws DaoException {
        Collection all;
        try {
            all = dao().getAllInstances(KEY_CLASS);
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
        ArrayList<SecretKeyPair> pairs = new ArrayList<SecretKeyPair>();
        for (Iterator it = all.iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            pairs.add(new SecretKeyPair(dto.getPropertyStringValue("SwitchWWN"),
                dto.getPropertyStringValue("DomainID"), dto.getPropertyStringValue("SwitchName")));
        }
        removeSharedKeyPairs(pairs);
    }
}
