/*
 * Adds the origin fabric id and origin PID to the common port fields, includes them in the
 * checksum, and resolves the origin fabric through the fabric cache.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

/**
 * Implementation of a proxy LSAN device port.
 */
public class LsanProxyDevicePortImpl extends LsanDevicePortImpl implements LsanProxyDevicePort {

    /**
     * Stays 0 when the DTO had no physicalFabricId.
     */
    private int physicalFabricId;
    private PID physicalPid;

    public LsanProxyDevicePortImpl(int fabricId, WWN wwn) {
        super(fabricId, wwn);
        setRole(ROLE_PROXY);
    }

    public int getPhysicalFabricId() {
        return physicalFabricId;
    }

    public void setPhysicalFabricId(int physicalFabricId) {
        this.physicalFabricId = physicalFabricId;
    }

    public PID getPhysicalPid() {
        return physicalPid;
    }

    public void setPhysicalPid(PID physicalPid) {
        this.physicalPid = physicalPid;
    }

    /** Looked up among the fabrics last read. */
    public LsanFabric getPhysicalLsanFabric() {
        // If no fabric read has yet succeeded this triggers one; an id with no fabric in the map
        // gives null.
        return (LsanFabric) LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabrics()
            .get(LsanFabricImpl.getKey(physicalFabricId));
    }

    public String toChecksumString() {
        return super.toChecksumString() + ", physicalFabricId=" + physicalFabricId + ", physicalPid=" + physicalPid;
    }

    public void updateFrom(com.obroren.dm.DomainObjectI domainObject) {
        LsanProxyDevicePortImpl d = (LsanProxyDevicePortImpl) domainObject;
        // The proxy-only fields are copied here, then the base copies the shared fields and
        // decides on the change event.
        physicalFabricId = d.physicalFabricId;
        physicalPid = d.physicalPid;
        super.updateFrom(domainObject);
    }
}
