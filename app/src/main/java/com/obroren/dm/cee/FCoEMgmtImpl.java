/*
 * Holds whether FCoE login management is enabled for one switch, keyed by the final bridgeId.
 * updateFrom copies only the status, and the checksum joins both values, for example "b1|true".
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/** The FCoE login management state of one switch, keyed by the switch WWN. */
public class FCoEMgmtImpl extends DomainObject implements FCoEMgmt {

    private final String bridgeId;
    private boolean status;

    public FCoEMgmtImpl(String bridgeId, boolean status) {
        this.bridgeId = bridgeId;
        this.status = status;
    }

    public boolean getFCoELoginMgmtStatus() { return status; }

    public Object getKey() { return bridgeId; }

    public void updateFrom(DomainObjectI other) { status = ((FCoEMgmt) other).getFCoELoginMgmtStatus(); }

    public String toChecksumString() { return bridgeId + "|" + status; }
}
