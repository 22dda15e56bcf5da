/*
 * Writes DD sets to the switch. Create and update send a set's full property map, and deletions
 * send key maps. An edit computes a new member list and sends only the key with Members.
 * sendMembers is package-visible and is also used by DD writes to change set membership. After
 * each successful operation, changed marks DD data dirty and forces a reread of the DD set cache;
 * the DD cache is not reread here.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIDataAccess;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Saves DD sets (Obroren_ISCSIDDSet) in the iSCSI transaction: create, members, enable/disable
 * (Status), delete.
 */
public class DDSetDaoImpl {

    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter;

    public DDSetDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    private void changed() throws Exception {
        ISCSIConfig.getInstance().setDdDirty(true);
        DiscoveryDomainFactory.getInstance().getAllDDSets(true);
    }

    /** Sets the member DD names of a DD set. */
    static void sendMembers(DDSet set, List members) throws Exception {
        // A fresh set holding only the name and the given members serializes Members the same way
        // a full set's toPropertyMap does. The request carries just the key plus that one entry,
        // so the set's other properties are not resent with a membership change.
        DDSetImpl copy = new DDSetImpl(set.getName());
        copy.setMemberNames(members);
        Map props = copy.toKeyMap();
        props.put("Members", copy.toPropertyMap().get("Members"));
        ISCSIDataAccess.send(OpCode.SET_INSTANCE, DDSet.CLASS_NAME, props);
    }

    public void createDomainObject(DDSet ddSet) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.CREATE_INSTANCE, DDSet.CLASS_NAME, ddSet.toPropertyMap());
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DDSet ddSet) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.SET_INSTANCE, DDSet.CLASS_NAME, ddSet.toPropertyMap());
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Takes the removed DDs out of the set and puts the added ones in. */
    public void editDomainObject(DDSet ddSet, Collection removed, Collection added) throws DaoException {
        try {
            // Starts from the set's current names and applies removals before additions. A name in
            // both collections therefore ends up present. Example: members [a, b], removed [b],
            // added [b, c] gives [a, b, c].
            List members = new ArrayList(ddSet.getMemberNames());
            if (removed != null) {
                for (Iterator it = removed.iterator(); it.hasNext();) {
                    // List.remove drops only the first match, and does nothing for a name that is
                    // not present.
                    members.remove(name(it.next()));
                }
            }
            if (added != null) {
                for (Iterator it = added.iterator(); it.hasNext();) {
                    String n = name(it.next());
                    // Names already present are skipped, so additions never create duplicates.
                    if (!members.contains(n)) {
                        members.add(n);
                    }
                }
            }
            // Sent even when nothing changed, for example when both collections are null or empty.
            sendMembers(ddSet, members);
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    private static String name(Object member) {
        // Members may be DD objects or their names. Anything else becomes text via String.valueOf,
        // so a null entry becomes "null".
        return member instanceof DD ? ((DD) member).getName() : String.valueOf(member);
    }

    public void removeDomainObject(DDSet ddSet) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.DELETE_INSTANCE, DDSet.CLASS_NAME, ddSet.toKeyMap());
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void removeDomainObjects(ArrayList ddSets) throws DaoException {
        try {
            // Sets are deleted in list order. A failure leaves earlier deletions in place, skips
            // the rest and skips changed.
            for (Iterator it = ddSets.iterator(); it.hasNext();) {
                ISCSIDataAccess.send(OpCode.DELETE_INSTANCE, DDSet.CLASS_NAME, ((DDSet) it.next()).toKeyMap());
            }
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
