/*
 * Reads and writes IP filter policies, their rules and distribution requests on the switch through
 * a generic DAO built per instance with a default response filter. Every write builds a property
 * list and turns it into a DTO of the target class. One private send then issues it as a create,
 * delete or set, converting the data-access exception into the domain DaoException. Reads return
 * raw instances, or IPFilterPolicy objects built from Name, Type and Status. Bulk methods send one
 * request per item in order and stop at the first failure.
 */
package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The IP filter policies on the switch through its managed objects: Obroren_IPFilterPolicy (Name, Type IPV4|IPV6,
 * Status Defined|Active; SetInstance Action=activate makes it the active policy of its type; CreateInstance with
 * CloneFrom copies another policy's rules), Obroren_IPFilterRule (PolicyName, RuleNumber, SourceAddress,
 * DestinationPort, Protocol, Action) and Obroren_IPFilterConfig (Action=distribute, SwitchList).
 */
public class IPFilterPolicyDaoImpl implements CreatableObjectsDao {
    /**
     * The rule factory also uses the rule class name when it reads rules.
     */
    public static final String POLICY_CLASS = "Obroren_IPFilterPolicy";
    public static final String RULE_CLASS = "Obroren_IPFilterRule";
    public static final String CONFIG_CLASS = "Obroren_IPFilterConfig";

    private final DAO dao;

    /**
     * Private, so instances come only from the two static methods. Each one gets a new DAO.
     */
    private IPFilterPolicyDaoImpl(SessionContext ctx, DataSource ds) {
        dao = DaoFactory.getInstance().getDao(ctx, ds, new DefaultResponseFilter());
    }

    public static IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl(SessionContext ctx, DataSource ds) {
        return new IPFilterPolicyDaoImpl(ctx, ds);
    }

    /**
     * Builds the data source from the current session's URL and context.
     */
    public static IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl() {
        return new IPFilterPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    /**
     * Converts the data-access DaoException into the domain DaoException of the same simple name.
     */
    public Collection getAllInstances(String className) throws DaoException {
        try {
            return dao.getAllInstances(className);
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /** The policies of the switch. */
    public List getAllPolicies() throws DaoException {
        List policies = new ArrayList();
        for (Iterator it = getAllInstances(POLICY_CLASS).iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            IPFilterPolicy p = new IPFilterPolicy();
            p.setIpFilterPolicyName(dto.getPropertyStringValue("Name"));
            // valueOf needs the exact enum spelling, such as "IPV6" or "Active". Any other value,
            // or null, throws at runtime and aborts the whole list.
            p.setIpFilterPolicyType(IPFilterPolicy.IP_TYPE.valueOf(dto.getPropertyStringValue("Type")));
            p.setIpFilterPolicyStatus(IPFilterPolicy.POLICY_STATUS.valueOf(dto.getPropertyStringValue("Status")));
            policies.add(p);
        }
        return policies;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        IPFilterPolicy p = (IPFilterPolicy) domainObject;
        List props = new ArrayList();
        props.add(new Property("Name", p.getIpFilterPolicyName()));
        props.add(new Property("Type", p.getIpFilterPolicyType().name()));
        // New policies are created as Defined whatever status the object holds. Activation is a
        // separate set request.
        props.add(new Property("Status", IPFilterPolicy.POLICY_STATUS.Defined.name()));
        send("create", POLICY_CLASS, props);
    }

    public void deletePolicies(ArrayList policies) throws DaoException {
        for (Iterator it = policies.iterator(); it.hasNext();) {
            List props = new ArrayList();
            props.add(new Property("Name", ((IPFilterPolicy) it.next()).getIpFilterPolicyName()));
            // Each delete carries only the policy name.
            send("delete", POLICY_CLASS, props);
        }
    }

    public void activatePolicy(DomainObjectI policy) throws DaoException {
        List props = new ArrayList();
        props.add(new Property("Name", ((IPFilterPolicy) policy).getIpFilterPolicyName()));
        props.add(new Property("Action", "activate"));
        send("set", POLICY_CLASS, props);
    }

    /** Creates the policy name as a copy of oldName with its rules. */
    public void clonePolicy(String oldName, String name) throws DaoException {
        List props = new ArrayList();
        props.add(new Property("Name", name));
        // Only the new name and the source name are sent. The copy's type and rules come from the
        // switch.
        props.add(new Property("CloneFrom", oldName));
        send("create", POLICY_CLASS, props);
    }

    /**
     * Sends one create per rule in Vector order. The policy's name is used rather than the rule's
     * own policyName, and the rule number is sent as decimal text.
     */
    public void createAssociatedPolicyRule(DomainObjectI policy, Vector rules) throws DaoException {
        String name = ((IPFilterPolicy) policy).getIpFilterPolicyName();
        for (Iterator it = rules.iterator(); it.hasNext();) {
            IPFilterRule r = (IPFilterRule) it.next();
            List props = new ArrayList();
            props.add(new Property("PolicyName", name));
            props.add(new Property("RuleNumber", Integer.toString(r.getRuleNumber())));
            props.add(new Property("SourceAddress", r.getSourceAddress()));
            props.add(new Property("DestinationPort", r.getDestinationPort()));
            props.add(new Property("Protocol", r.getProtocol()));
            props.add(new Property("Action", r.getAction()));
            send("create", RULE_CLASS, props);
        }
    }

    /**
     * A rule is identified by policy name and rule number alone, so its other fields need not
     * match the switch.
     */
    public void deleteAssociatedPolicyRule(DomainObjectI policy, Vector rules) throws DaoException {
        String name = ((IPFilterPolicy) policy).getIpFilterPolicyName();
        for (Iterator it = rules.iterator(); it.hasNext();) {
            IPFilterRule r = (IPFilterRule) it.next();
            List props = new ArrayList();
            props.add(new Property("PolicyName", name));
            props.add(new Property("RuleNumber", Integer.toString(r.getRuleNumber())));
            send("delete", RULE_CLASS, props);
        }
    }

    /** Sends the switch's active policies to the listed switches (all of the fabric when the list is null). */
    public void distributePolicy(IPFilterConfig config) throws DaoException {
        List props = new ArrayList();
        props.add(new Property("Action", config.getAction()));
        // With a null switch list no SwitchList property is sent. A non-null list, even an empty
        // one, is sent with its item count, so two WWNs give a count of 2 and an empty list gives
        // 0.
        Property list = new Property("SwitchList");
        if (config.getSwitchList() != null) {
            for (Iterator it = config.getSwitchList().iterator(); it.hasNext();) {
                // Each entry is sent as its toString text.
                list.addValue(it.next().toString());
            }
            list.setItemCount(config.getSwitchList().size());
            props.add(list);
        }
        send("set", CONFIG_CLASS, props);
    }

    private void send(String what, String cls, List props) throws DaoException {
        DTO dto = new DtoImpl(cls, Property.convertPropertyCollectionToMap(props));
        try {
            // Any verb other than "create" or "delete" is sent as a set.
            if ("create".equals(what)) {
                dao.createObject(dto);
            } else if ("delete".equals(what)) {
                dao.deleteObject(dto);
            } else {
                dao.setObject(dto);
            }
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }
}
