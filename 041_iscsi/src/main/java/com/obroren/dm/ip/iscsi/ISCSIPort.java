package com.obroren.dm.ip.iscsi;

import com.obroren.dm.Switch.GigEPort;

import java.util.Collection;

/**
 * A GigE port of an iSCSI blade: its iSCSI settings and counters besides the GigE port's own.
 */
public interface ISCSIPort extends GigEPort {

    ISCSIProperties getISCSIProperties(boolean reload);

    /** The iSCSI counters of the port (one ISCSIPortStats). */
    Collection getISCSIPortStats(boolean reload);

    /** Clears the port's iSCSI counters on the switch. */
    void clearStatistics() throws Exception;
}
