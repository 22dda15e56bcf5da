/*
 * Loads LSAN device ports through one lazily built DAO and caches the ports of all fabrics in a
 * single container held by the singleton. getAllLsanDevices serves the cache until refresh is
 * asked for, merges each successful read into the same container, and on failure keeps the old
 * ports with an error attached. The fabric and zone readers pass their target to the DAO and
 * record success or failure on it, and createLsanDevice builds one port from a DTO.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.LsanDeviceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reads the LSAN devices (Obroren_LsanDevice) of all fabrics, of one fabric or of one zone.
 */
public class LsanDeviceFactory {

    private static LsanDeviceFactory instance = new LsanDeviceFactory();

    public static LsanDeviceFactory getInstance() {
        return instance;
    }

    /**
     * Set only after a successful read, so a failed read is retried on the next call even without
     * refresh.
     */
    private boolean allDevicesRetrieved = false;

    private LsanDevicesContainer lsanDevicesContainer;

    private LsanDeviceDaoImpl lsanDeviceDao;

    private LsanDeviceFactory() {
    }

    private LsanDeviceDaoImpl getDao() {
        // Built on first use from the session context and URL current at that moment; the same
        // instance serves every later call.
        if (lsanDeviceDao == null) {
            lsanDeviceDao = new LsanDeviceDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        }
        return lsanDeviceDao;
    }

    public synchronized LsanDevicesContainer getAllLsanDevices(boolean refresh) {
        if (!refresh && allDevicesRetrieved) {
            return lsanDevicesContainer;
        }
        Collection physical = new ArrayList();
        Collection proxy = new ArrayList();
        try {
            getDao().getAllLsanDevices(physical, proxy);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Even a first failure returns a container, empty, so callers never get null here.
            if (lsanDevicesContainer == null) {
                lsanDevicesContainer = new LsanDevicesContainer(new ArrayList(), new ArrayList());
            }
            lsanDevicesContainer.addError(new ErrorInfo(LsanDevicesContainer.class.getName(), "", false, ex));
            return lsanDevicesContainer;
        }
        LsanDevicesContainer updated = new LsanDevicesContainer(physical, proxy);
        if (lsanDevicesContainer == null) {
            lsanDevicesContainer = updated;
        } else {
            // Merging keeps the container object that callers already hold and fills it with the
            // new ports.
            lsanDevicesContainer.updateFrom(updated);
        }
        allDevicesRetrieved = true;
        // A successful read drops the errors left by earlier failures.
        lsanDevicesContainer.clearAllErrors();
        return lsanDevicesContainer;
    }

    /** Reads the fabric's physical and proxy devices into the fabric; a failure is recorded on it. */
    public void setPhysicalDevicesForFabric(LsanFabricImpl fabric) {
        setDevicesForFabric(fabric);
    }

    public void setProxyDevicesForFabric(LsanFabricImpl fabric) {
        // Runs the same read as setPhysicalDevicesForFabric, which loads both physical and proxy
        // devices into the fabric.
        setDevicesForFabric(fabric);
    }

    private void setDevicesForFabric(LsanFabricImpl fabric) {
        try {
            getDao().getLsanDevicesForFabric(fabric);
            // Only errors filed under LsanDevicePort's class name are cleared; errors of other
            // kinds stay on the fabric.
            fabric.clearErrorsFor(LsanDevicePort.class.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
            fabric.addError(new ErrorInfo(LsanDevicePort.class.getName(), "", false, ex));
        }
    }

    /** Reads the devices of the zone's members into the zone; a failure is recorded on the zone. */
    public void setDevicesForZone(LsanZone zone) {
        try {
            getDao().getLsanDevicesForZone(zone);
            zone.clearErrorsFor(LsanDevicePort.class.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
            zone.addError(new ErrorInfo(LsanDevicePort.class.getName(), "", false, ex));
        }
    }

    /**
     * fabricId, portWWN and role (1 physical, 2 proxy) are required; deviceWWN, pid (hex), state,
     * and for a proxy physicalFabricId and physicalPid are taken when present.
     */
    public static LsanDevicePort createLsanDevice(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        // A non-numeric fabricId or role throws NumberFormatException rather than DataException.
        int fabricId = Integer.parseInt(required(dto, "fabricId").trim());
        WWN wwn = WWN.fromString(required(dto, "portWWN").trim());
        int role = Integer.parseInt(required(dto, "role").trim());
        LsanDevicePortImpl device;
        // Only role 2 builds a proxy; any other number, such as 1 or 7, builds a physical port,
        // and setRole below then stores the number as read.
        if (role == LsanDevicePort.ROLE_PROXY) {
            LsanProxyDevicePortImpl proxy = new LsanProxyDevicePortImpl(fabricId, wwn);
            String v = optional(dto, "physicalFabricId");
            if (v != null) {
                proxy.setPhysicalFabricId(Integer.parseInt(v.trim()));
            }
            v = optional(dto, "physicalPid");
            if (v != null) {
                proxy.setPhysicalPid(toPid(v));
            }
            device = proxy;
        } else {
            device = new LsanPhysicalDevicePortImpl(fabricId, wwn);
        }
        device.setRole(role);
        String v = optional(dto, "deviceWWN");
        // A blank deviceWWN is skipped, leaving the device WWN null; a missing state is stored as
        // null.
        if (v != null && v.trim().length() > 0) {
            device.setDeviceWwn(WWN.fromString(v.trim()));
        }
        v = optional(dto, "pid");
        if (v != null) {
            device.setPid(toPid(v));
        }
        device.setState(optional(dto, "state"));
        return device;
    }

    /** A PID written in hex, e.g. "010F00". */
    private static PID toPid(String hex) {
        // Each pair of hex digits becomes one byte, so "010F00" gives 0x01, 0x0F, 0x00; with an
        // odd count the last digit is ignored, and a non-hex pair throws NumberFormatException.
        hex = hex.trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new PID(bytes);
    }

    private static String optional(DTO dto, String name) {
        Property p = dto.getProperty(name);
        return p == null ? null : p.getStringValue();
    }

    /**
     * Returns the value untrimmed, so callers trim before parsing.
     */
    private static String required(DTO dto, String name) throws MissingAttributeException {
        Property p = dto.getProperty(name);
        if (p == null) {
            throw new MissingAttributeException(name);
        }
        return p.getStringValue();
    }
}
