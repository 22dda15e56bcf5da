/*
 * Reads and writes the switch's authentication policy distribution settings through the single
 * Obroren_PolicyDistribution class, building a DAO for the current session on every call. One
 * shared instance caches the accept flag after the first read. Every write goes through send,
 * which wraps the properties into one DTO and sets it. Data layer exceptions are rethrown as the
 * model's DaoException.
 */
package com.obroren.dm.acl;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The switch's settings for distributed policies other than SCC/DCC (the authentication policy): whether the
 * switch accepts them (Obroren_PolicyDistribution AuthLocalAccept) and sending its own to other switches.
 */
public class PolicyDistributionController {
    public static final String CLASS = "Obroren_PolicyDistribution";

    private static PolicyDistributionController instance;

    private Boolean authLocalAccept;

    public static synchronized PolicyDistributionController getInstance() {
        if (instance == null) {
            instance = new PolicyDistributionController();
        }
        return instance;
    }

    private static DAO dao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public synchronized boolean getAuthLocalAccept(boolean refresh) throws DaoException {
        // The first call always reads, whatever refresh says.
        if (authLocalAccept == null || refresh) {
            try {
                boolean accept = false;
                // With several instances the last one decides, and with none the flag is false.
                // Any value other than "Yes", in any case, also reads as false.
                for (Iterator it = dao().getAllInstances(CLASS).iterator(); it.hasNext();) {
                    accept = "Yes".equalsIgnoreCase(((DTO) it.next()).getPropertyStringValue("AuthLocalAccept"));
                }
                authLocalAccept = Boolean.valueOf(accept);
            } catch (com.obroren.da.DaoException e) {
                throw new DaoException(e);
            }
        }
        return authLocalAccept.booleanValue();
    }

    public void setAuthLocalAccept(boolean accept) throws DaoException {
        List props = new ArrayList();
        props.add(new Property("AuthLocalAccept", accept ? "Yes" : "No"));
        send(props);
        // The cache changes only after send returns; if send throws, the cached flag keeps its old
        // value.
        authLocalAccept = Boolean.valueOf(accept);
    }

    public void distributeAuthPolicyToAll() throws DaoException {
        List props = new ArrayList();
        props.add(new Property("Action", "distribute"));
        props.add(new Property("Policy", "AUTH"));
        send(props);
    }

    public void distributeAuthPolicy(ArrayList<String> switches) throws DaoException {
        List props = new ArrayList();
        props.add(new Property("Action", "distribute"));
        props.add(new Property("Policy", "AUTH"));
        // The switch WWNs go as one multi-valued SwitchList whose item count is the list size, so
        // an empty list sends a count of 0.
        Property list = new Property("SwitchList");
        for (String wwn : switches) {
            list.addValue(wwn);
        }
        list.setItemCount(switches.size());
        props.add(list);
        send(props);
    }

    private static void send(List props) throws DaoException {
        try {
            dao().setObject(new DtoImpl(CLASS, Property.convertPropertyCollectionToMap(props)));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }
}
