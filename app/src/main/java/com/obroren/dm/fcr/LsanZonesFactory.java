/*
 * Loads LSAN zones through a lazily built DAO and caches the zones of all fabrics in one container
 * shared through the singleton. getAllLsanZones reads the zones, links each to its fabric from the
 * cache of LsanFabricFactory, and merges the result into the existing container; a failure keeps
 * the old zones with an error attached. setLsanZonesForFabric reads one fabric's zones into that
 * fabric, and createLsanZone builds a zone from a DTO.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanZoneDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads the LSAN zones (Obroren_LsanZone) of all fabrics, or of one fabric into that fabric.
 */
public class LsanZonesFactory {

    private static LsanZonesFactory instance = new LsanZonesFactory();

    public static LsanZonesFactory getInstance() {
        return instance;
    }

    /**
     * Set only after a successful read, so failures are retried on the next call without refresh.
     */
    private boolean allZonesRetrieved = false;

    private LsanZonesContainer lsanZonesContainer;

    private LsanZoneDaoImpl lsanZoneDao;

    private LsanZonesFactory() {
    }

    private LsanZoneDaoImpl getDao() {
        if (lsanZoneDao == null) {
            lsanZoneDao = new LsanZoneDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        }
        return lsanZoneDao;
    }

    /** The zones of all fabrics, each given its fabric from LsanFabricFactory. */
    public synchronized LsanZonesContainer getAllLsanZones(boolean refresh) {
        if (!refresh && allZonesRetrieved) {
            return lsanZonesContainer;
        }
        Collection zones;
        try {
            zones = getDao().getAllLsanZones();
            // Uses the cached fabrics, reading them first if none have been read successfully;
            // zones already linked keep their fabric, and a zone whose fabric id is not in the map
            // is left without one.
            LsanFabricsContainer fabrics = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
            for (Iterator it = zones.iterator(); it.hasNext();) {
                LsanZone zone = (LsanZone) it.next();
                if (zone.getLsanFabric() == null) {
                    zone.setLsanFabric((LsanFabric) fabrics.getLsanFabrics().get(LsanFabricImpl.getKey(zone.getFabricId())));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (lsanZonesContainer == null) {
                // A first failure still yields an empty container so the caller always gets one.
                lsanZonesContainer = new LsanZonesContainer(new ArrayList());
            }
            lsanZonesContainer.addError(new ErrorInfo(LsanZonesContainer.class.getName(), "", false, ex));
            return lsanZonesContainer;
        }
        LsanZonesContainer updated = new LsanZonesContainer(zones);
        if (lsanZonesContainer == null) {
            lsanZonesContainer = updated;
        } else {
            // Merged into the existing container so earlier holders see the new zones.
            lsanZonesContainer.updateFrom(updated);
        }
        allZonesRetrieved = true;
        lsanZonesContainer.clearAllErrors();
        return lsanZonesContainer;
    }

    /** Reads the fabric's zones into the fabric; a failure is recorded on the fabric. */
    public void setLsanZonesForFabric(LsanFabricImpl fabric) {
        try {
            getDao().getLsanZonesForFabric(fabric);
            // Clears only errors filed under LsanZone's class name, so errors from the device read
            // stay on the fabric.
            fabric.clearErrorsFor(LsanZone.class.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
            fabric.addError(new ErrorInfo(LsanZone.class.getName(), "", false, ex));
        }
    }

    /** fabricId and lsanZoneName are required; zoneMembers lists the member port WWNs. */
    public static LsanZone createLsanZone(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        Property p = dto.getProperty("fabricId");
        if (p == null) {
            // fabricId is checked and parsed before the name, so a DTO missing both reports
            // fabricId.
            throw new MissingAttributeException("fabricId");
        }
        LsanZoneImpl zone = new LsanZoneImpl();
        zone.setFabricId(Integer.parseInt(p.getStringValue().trim()));
        p = dto.getProperty("lsanZoneName");
        if (p == null) {
            throw new MissingAttributeException("lsanZoneName");
        }
        // The zone name is stored untrimmed and becomes part of the key.
        zone.setZoneName(p.getStringValue());
        Collection wwns = new ArrayList();
        p = dto.getProperty("zoneMembers");
        if (p != null && p.getValues() != null) {
            for (Iterator it = p.getValues().iterator(); it.hasNext();) {
                // Each value is taken as text and trimmed; blank members are skipped and
                // duplicates are kept, and with no zoneMembers the zone gets an empty list.
                String member = String.valueOf(it.next()).trim();
                if (member.length() > 0) {
                    wwns.add(WWN.fromString(member));
                }
            }
        }
        zone.setWwnList(wwns);
        return zone;
    }
}
