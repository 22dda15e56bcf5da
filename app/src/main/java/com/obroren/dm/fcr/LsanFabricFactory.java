/*
 * Loads the LSAN fabrics through a lazily built DAO and caches them in one container shared
 * through the singleton. getAllLsanFabrics returns the cache until refresh is asked for or no read
 * has yet succeeded, merges a new read into the existing container, and on failure keeps the
 * previous fabrics and records the error. The static builders fill a fabric from a fabric DTO and
 * then from its route's neighbor-switch DTO.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reads the LSAN fabrics (Obroren_Fabric) and keeps them in one container, in the manner of
 * RouterFactory: the cached container is kept and updated from each new read; a failed read
 * leaves the earlier fabrics with the error attached.
 */
public class LsanFabricFactory {

    private static LsanFabricFactory instance = new LsanFabricFactory();

    public static LsanFabricFactory getInstance() {
        return instance;
    }

    /**
     * Stays false after a failed read, so the next call reads again even without refresh.
     */
    private boolean allFabricsRetrieved = false;

    private LsanFabricsContainer lsanFabricsContainer;

    private LsanFabricDaoImpl lsanFabricDao;

    private LsanFabricFactory() {
    }

    /** Bound to the session current at the first read. */
    private LsanFabricDaoImpl getDao() {
        if (lsanFabricDao == null) {
            lsanFabricDao = new LsanFabricDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        }
        return lsanFabricDao;
    }

    public synchronized LsanFabricsContainer getAllLsanFabrics(boolean refresh) {
        if (!refresh && allFabricsRetrieved) {
            return lsanFabricsContainer;
        }
        Collection fabrics;
        try {
            fabrics = getDao().getAllLsanFabrics();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (lsanFabricsContainer == null) {
                // An empty container is made on a first failure so callers still get a non-null
                // result.
                lsanFabricsContainer = new LsanFabricsContainer(new ArrayList());
            }
            lsanFabricsContainer.addError(new ErrorInfo(LsanFabricsContainer.class.getName(), "", false, ex));
            return lsanFabricsContainer;
        }
        LsanFabricsContainer updated = new LsanFabricsContainer(fabrics);
        if (lsanFabricsContainer == null) {
            lsanFabricsContainer = updated;
        } else {
            // Merged rather than replaced so the container object already returned to callers
            // carries the new fabrics.
            lsanFabricsContainer.updateFrom(updated);
        }
        allFabricsRetrieved = true;
        // A successful read drops the errors left by earlier failures.
        lsanFabricsContainer.clearAllErrors();
        return lsanFabricsContainer;
    }

    /**
     * FabricID is required; FabricType (0 backbone, 1 edge) and RouterWWN are taken when present.
     */
    public static LsanFabric createLsanFabric(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        Property p = dto.getProperty("FabricID");
        if (p == null) {
            throw new MissingAttributeException("FabricID");
        }
        // The id is trimmed before parsing, so " 5 " gives fabric 5; non-numeric text throws
        // NumberFormatException.
        LsanFabricImpl fabric = new LsanFabricImpl(Integer.parseInt(p.getStringValue().trim()));
        p = dto.getProperty("FabricType");
        if (p != null) {
            fabric.setFabricType(Integer.parseInt(p.getStringValue().trim()));
        }
        p = dto.getProperty("RouterWWN");
        // A blank RouterWWN is treated as absent and leaves the router WWN unset.
        if (p != null && p.getStringValue().trim().length() > 0) {
            fabric.setRouterWWN(WWN.fromString(p.getStringValue().trim()));
        }
        return fabric;
    }

    /** The switch data of the fabric from its first route's neighbor switch (Obroren_FCRRoute). */
    public static void setAssociatedNodeProperties(LsanFabric fabric, DTO nodeDto) throws DataException {
        // Only works on LsanFabricImpl; another LsanFabric implementation throws
        // ClassCastException.
        LsanFabricImpl fabricImpl = (LsanFabricImpl) fabric;
        // Properties are applied one by one, so a missing NeighborSwitchWWN or NeighborSwitchIP
        // throws after the earlier fields are already set; the name is stored untrimmed while the
        // WWN and IP are trimmed.
        fabricImpl.setSwitchName(required(nodeDto, "NeighborSwitchName"));
        fabricImpl.setSwitchWwn(WWN.fromString(required(nodeDto, "NeighborSwitchWWN").trim()));
        fabricImpl.setSwitchIpAddress(IpAddress.fromString(required(nodeDto, "NeighborSwitchIP").trim()));
        Property p = nodeDto.getProperty("NeighborSwitchIPv6");
        if (p != null) {
            // The IPv6 address is optional and kept as the raw string.
            fabricImpl.setSwitchIpV6Address(p.getStringValue());
        }
    }

    private static String required(DTO dto, String name) throws MissingAttributeException {
        Property p = dto.getProperty(name);
        if (p == null) {
            throw new MissingAttributeException(name);
        }
        return p.getStringValue();
    }
}
