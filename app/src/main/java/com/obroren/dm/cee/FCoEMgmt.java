package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

/** The FCoE login management settings of one switch (enabled or not). */
public interface FCoEMgmt extends DomainObjectI {

    /** True when FCoE login management is enabled on the switch. */
    public boolean getFCoELoginMgmtStatus();
}
