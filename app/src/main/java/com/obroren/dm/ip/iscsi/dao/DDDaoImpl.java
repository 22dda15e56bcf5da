/*
 * Writes discovery domains to the switch and keeps the member lists of DD sets in step with each
 * DD. Create and update send the DD itself, then saveDDSetMembership rewrites every cached set
 * whose membership of this DD must change. Removal first drops the DD's name from each set that
 * holds it, and only then deletes the DD. The DD sets are read from the factory cache without a
 * refresh. Each successful operation ends in changed, which marks DD data dirty and rereads both
 * the DDs and the DD sets.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIDataAccess;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Saves discovery domains (Obroren_ISCSIDD) in the iSCSI transaction. A DD created or edited with
 * a list of DD sets becomes a member of exactly those sets.
 */
public class DDDaoImpl {

    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter;

    public DDDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Both caches are reread because DD writes here also rewrite the members of DD sets.
     */
    private void changed() throws Exception {
        ISCSIConfig.getInstance().setDdDirty(true);
        DiscoveryDomainFactory.getInstance().getAllDDs(true);
        DiscoveryDomainFactory.getInstance().getAllDDSets(true);
    }

    public void createDomainObject(DDImpl dd) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.CREATE_INSTANCE, DD.CLASS_NAME, dd.toPropertyMap());
            // Runs after the create or set has been sent, so the DD has already been sent when a
            // set's members are changed to name it.
            saveDDSetMembership(dd);
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DDImpl dd) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.SET_INSTANCE, DD.CLASS_NAME, dd.toPropertyMap());
            saveDDSetMembership(dd);
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Deletes the DDs and takes them out of the DD sets that have them. */
    public void removeDomainObjects(ArrayList dds) throws DaoException {
        try {
            // Maps each set name to its member list as edited so far in this call. Removing
            // several DDs from one set therefore builds on the earlier removals instead of
            // restarting from the cached list, which is not reread inside the loop. Example: set S
            // holds [a, b, c] and DDs a then b are removed; the sends are [b, c] then [c], not [b,
            // c] then [a, c].
            Map working = new HashMap();
            for (Iterator it = dds.iterator(); it.hasNext();) {
                DD dd = (DD) it.next();
                for (Iterator s = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values().iterator(); s.hasNext();) {
                    DDSet set = (DDSet) s.next();
                    List members = (List) working.get(set.getName());
                    if (members == null) {
                        members = new ArrayList(set.getMemberNames());
                        working.put(set.getName(), members);
                    }
                    // List.remove(Object) returns true only when the name was present, so a set is
                    // rewritten only if it held this DD.
                    if (members.remove(dd.getName())) {
                        DDSetDaoImpl.sendMembers(set, members);
                    }
                }
                // The DD is deleted only after every membership change for it has been sent.
                ISCSIDataAccess.send(OpCode.DELETE_INSTANCE, DD.CLASS_NAME, dd.toKeyMap());
            }
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Makes the DD a member of the DD sets it names, and of no other. */
    private void saveDDSetMembership(DD dd) throws Exception {
        Collection wanted = dd.getAssociatedDDSets();
        // A null collection leaves membership untouched. An empty one takes the DD out of every
        // cached set.
        if (wanted == null) {
            return;
        }
        List names = new ArrayList();
        for (Iterator it = wanted.iterator(); it.hasNext();) {
            Object o = it.next();
            // Entries that are DD sets with object state 3 are left out of the wanted names. A
            // cached set with that name that holds the DD is then treated as unwanted and loses
            // it. Entries that are not DDSet objects are taken as names via String.valueOf.
            if (o instanceof DDSet && ((DDSet) o).getObjectState() == 3) {
                continue;
            }
            names.add(o instanceof DDSet ? ((DDSet) o).getName() : String.valueOf(o));
        }
        for (Iterator s = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values().iterator(); s.hasNext();) {
            DDSet set = (DDSet) s.next();
            // Works on a copy of the cached member names and sends a set only when has and want
            // differ. Example: DD d wanted in [S1], with sets S1 [x] and S2 [d]. S1 is sent as [x,
            // d], S2 as [], and any other set sends nothing.
            List members = new ArrayList(set.getMemberNames());
            boolean has = members.contains(dd.getName());
            boolean want = names.contains(set.getName());
            if (has != want) {
                if (want) {
                    members.add(dd.getName());
                } else {
                    members.remove(dd.getName());
                }
                DDSetDaoImpl.sendMembers(set, members);
            }
        }
    }
}
