/*
 * Writes virtual targets to the switch with create, set and delete requests within the iSCSI
 * transaction. It also reads the WWNs of the iSCSI ports directly from the switch. Every write
 * that succeeds ends in changed, which marks the target configuration dirty and forces a reread of
 * all virtual targets. A failure is wrapped in DaoException, and the reread is skipped.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DTO;
import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.ISCSIDataAccess;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Saves virtual targets (Obroren_ISCSIVirtualTarget) in the iSCSI transaction; the target cache
 * is read again after each change.
 */
public class VTDaoImpl {

    /** The iSCSI GigE ports' own WWNs (Obroren_ISCSIPortProperties, attribute PortWWN). */
    private static final String PORT_CLASS = "Obroren_ISCSIPortProperties";

    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter;

    public VTDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * The true argument forces the reread instead of returning the cached targets.
     */
    private void changed() throws Exception {
        ISCSIConfig.getInstance().setVtDirty(true);
        VTFactory.getInstance().getAllVirtualTargets(true);
    }

    public void createDomainObject(VirtualTarget vt) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.CREATE_INSTANCE, VirtualTarget.CLASS_NAME, vt.toPropertyMap());
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(VirtualTarget vt) throws DaoException {
        try {
            ISCSIDataAccess.send(OpCode.SET_INSTANCE, VirtualTarget.CLASS_NAME, vt.toPropertyMap());
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Deletes every target of the list. */
    public void removeDomainObject(VTContainer vts) throws DaoException {
        try {
            // Targets are deleted in container order. If one delete fails, the earlier ones stay
            // sent, the rest are skipped and changed is not called.
            for (Iterator it = vts.getVirtualTargets().iterator(); it.hasNext();) {
                VirtualTarget vt = (VirtualTarget) it.next();
                ISCSIDataAccess.send(OpCode.DELETE_INSTANCE, VirtualTarget.CLASS_NAME, vt.toKeyMap());
            }
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** Has the switch make one virtual target per FC target (EasyCreate, Port_WWN list). */
    public void easyCreate(HashMap properties) throws DaoException {
        try {
            // The caller's map is sent as is, with no checking here. This one create request is
            // all that is sent, however many targets result.
            ISCSIDataAccess.send(OpCode.CREATE_INSTANCE, VirtualTarget.CLASS_NAME, properties);
            changed();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** The WWNs of the iSCSI GigE ports. */
    public Collection getIscsiPortWWNs() throws DaoException {
        List result = new ArrayList();
        try {
            // Reads every port instance from the switch rather than a cache. Ports whose PortWWN
            // is null or empty are left out, so the result may be empty but is never null.
            for (Iterator it = ISCSIDataAccess.getAll(PORT_CLASS).iterator(); it.hasNext();) {
                String wwn = ((DTO) it.next()).getPropertyStringValue("PortWWN");
                if (wwn != null && wwn.length() > 0) {
                    result.add(wwn);
                }
            }
        } catch (Exception e) {
            throw new DaoException(e);
        }
        return result;
    }
}
