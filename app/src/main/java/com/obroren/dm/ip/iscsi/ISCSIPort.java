package com.obroren.dm.ip.iscsi;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.GigEStatistics;

import java.util.Collection;

/**
 * A GigE port of an iSCSI blade: its iSCSI settings and counters besides the GigE port's own.
 */
public interface ISCSIPort extends GigEPort {

    ISCSIProperties getISCSIProperties(boolean reload);

    /** The iSCSI counters of the port (one ISCSIPortStats); a failed read is recorded among the port's errors. */
    Collection getISCSIPortStats(boolean reload);

    /**
     * The port's GigE counters (Obroren_GigEStats), read again when refresh is set or none are kept; a failed
     * read is recorded among the port's errors (ErrorInfo of class GigEStatistics) and the last counters stay.
     */
    GigEStatistics getGigEStatistics(boolean refresh);

    /** Clears the port's iSCSI counters on the switch. */
    void clearStatistics() throws Exception;
}
