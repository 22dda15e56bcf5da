/*
 * Turns ACL domain objects into DTOs of the switch's managed object classes and creates, sets or
 * deletes them through a DAO built once per instance. It also sends the activate and lock-down
 * requests and does plain instance reads. Every data layer exception is rethrown wrapped in the
 * model's DaoException. The batch methods walk a collection in order and stop at the first
 * failure, leaving the earlier objects already written. toDto picks the class from the object's
 * type, so one object maps to the same DTO for create, update and delete.
 */
package com.obroren.dm.acl.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Saves the ACL policies on the switch through its managed objects: Obroren_ACLPolicy (Name, Status 0 defined /
 * 1 active, Type SCC|DCC, Members / Devices / Switches lists), Obroren_FWCPolicy (SCCScope, DCCScope,
 * PasswdScope), Obroren_ACLPolicySet (Action=activate: the defined set becomes the active set) and
 * Obroren_ACLLockDown (Type: the switch creates the policy from what is connected now).
 */
public class ACLPolicyDaoImpl implements CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
    public static final String POLICY_CLASS = "Obroren_ACLPolicy";
    public static final String FWC_CLASS = "Obroren_FWCPolicy";
    public static final String POLICY_SET_CLASS = "Obroren_ACLPolicySet";
    public static final String LOCKDOWN_CLASS = "Obroren_ACLLockDown";

    private final DAO dao;

    private ACLPolicyDaoImpl(SessionContext ctx, DataSource ds) {
        dao = DaoFactory.getInstance().getDao(ctx, ds, new DefaultResponseFilter());
    }

    public static ACLPolicyDaoImpl getACLPolicyDaoImpl(SessionContext ctx, DataSource ds) {
        // Builds a new instance, and so a new DAO, on every call.
        return new ACLPolicyDaoImpl(ctx, ds);
    }

    public DAO getDao() {
        return dao;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            dao.createObject(toDto(domainObject));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            dao.setObject(toDto(domainObject));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // Delete sends the whole DTO built by toDto, with all its properties, not just the
            // name.
            dao.deleteObject(toDto(domainObject));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    public void createDomainObjects(Collection objects) throws DaoException {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            createDomainObject((DomainObjectI) it.next());
        }
    }

    public void updateDomainObjects(Collection objects) throws DaoException {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            updateDomainObject((DomainObjectI) it.next());
        }
    }

    public void removeDomainObjects(Collection objects) throws DaoException {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            removeDomainObject((DomainObjectI) it.next());
        }
    }

    /** Makes the defined policy set the active one. */
    public void activatePolicies() throws DaoException {
        // Activation carries no policy data, only a single Action property set on the policy set
        // class.
        List props = new ArrayList();
        props.add(new Property("Action", "activate"));
        try {
            dao.setObject(new DtoImpl(POLICY_SET_CLASS, Property.convertPropertyCollectionToMap(props)));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /** Has the switch create the SCC or DCC policies from the switches and devices connected now. */
    public void createLockDown(String type) throws DaoException {
        // The request is a create on the lock-down class, with Type as its only property.
        List props = new ArrayList();
        props.add(new Property("Type", type));
        try {
            dao.createObject(new DtoImpl(LOCKDOWN_CLASS, Property.convertPropertyCollectionToMap(props)));
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Used by the factory for reads; the DAO's collection of DTOs is returned as it comes.
     */
    public Collection getAllInstances(String className) throws DaoException {
        try {
            return dao.getAllInstances(className);
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /**
     * FWCPolicy is checked first, then SCCPolicy. Any other object is taken as a DCCPolicy, so
     * passing something else throws ClassCastException.
     */
    private DTO toDto(DomainObjectI obj) {
        List props = new ArrayList();
        if (obj instanceof FWCPolicy) {
            FWCPolicy fwc = (FWCPolicy) obj;
            // Each scope is sent as decimal text, e.g. 2 becomes "2", the form the factory parses
            // back.
            props.add(new Property("SCCScope", Integer.toString(fwc.getSCCPolicyScope())));
            props.add(new Property("DCCScope", Integer.toString(fwc.getDCCPolicyScope())));
            props.add(new Property("PasswdScope", Integer.toString(fwc.getPasswdPolicyScope())));
            return new DtoImpl(FWC_CLASS, Property.convertPropertyCollectionToMap(props));
        }
        if (obj instanceof SCCPolicy) {
            SCCPolicy scc = (SCCPolicy) obj;
            props.add(new Property("Name", scc.getPolicyName()));
            props.add(new Property("Status", Integer.toString(scc.getStatus())));
            props.add(new Property("Type", "SCC"));
            // Members are sent as WWN strings, whether the Vector holds ACLSwitch objects or plain
            // strings.
            props.add(list("Members", ACLSwitch.toWwns(scc.getMembers())));
        } else {
            DCCPolicy dcc = (DCCPolicy) obj;
            props.add(new Property("Name", dcc.getPolicyName()));
            props.add(new Property("Status", Integer.toString(dcc.getStatus())));
            props.add(new Property("Type", "DCC"));
            List devices = new ArrayList();
            for (Iterator it = dcc.getDevices().iterator(); it.hasNext();) {
                // Devices are sent by toString, which for an ACLDevice is its WWN.
                devices.add(it.next().toString());
            }
            props.add(list("Devices", devices));
            List switches = new ArrayList();
            for (Iterator it = dcc.getSwitches().iterator(); it.hasNext();) {
                // Each element must be a Switch. It is sent as wwn(area/area) or as the bare WWN;
                // for example wwn1 with areas 3 and 4 gives wwn1(3/4).
                switches.add(((Switch) it.next()).toMemberString());
            }
            props.add(list("Switches", switches));
        }
        // SCC and DCC policies share this one policy class and are told apart by the Type
        // property.
        return new DtoImpl(POLICY_CLASS, Property.convertPropertyCollectionToMap(props));
    }

    /**
     * Builds one multi-valued property from the values' strings and sets its item count to their
     * number. An empty list gives a property with no values and a count of 0.
     */
    private static Property list(String name, List values) {
        Property p = new Property(name);
        for (Iterator it = values.iterator(); it.hasNext();) {
            p.addValue(it.next().toString());
        }
        p.setItemCount(values.size());
        return p;
    }
}
