package com.obroren.dm.Switch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * One reading of the port error counters for the error-details tables: the FC ports' entries or
 * the GigE ports' entries, each map keyed by port. A later reading is merged into the kept one by
 * updateFrom (entries read again replace the old ones, ports no longer read are dropped).
 */
public class ErrorDetailsContainer {

    private HashMap m_fcErrorDetails;

    private HashMap m_gigEErrorDetails;

    private boolean m_isGigE;

    public ErrorDetailsContainer(HashMap fcErrorDetails, HashMap gigEErrorDetails, boolean isGigE) {
        m_fcErrorDetails = fcErrorDetails == null ? new HashMap() : fcErrorDetails;
        m_gigEErrorDetails = gigEErrorDetails == null ? new HashMap() : gigEErrorDetails;
        m_isGigE = isGigE;
    }

    public void updateFrom(ErrorDetailsContainer other) {
        if (other == this) {
            return;
        }
        m_fcErrorDetails = merge(m_fcErrorDetails, other.m_fcErrorDetails);
        m_gigEErrorDetails = merge(m_gigEErrorDetails, other.m_gigEErrorDetails);
    }

    private static HashMap merge(HashMap kept, Map fresh) {
        HashMap merged = new HashMap(fresh);
        kept.clear();
        kept.putAll(merged);
        return kept;
    }

    public Collection getErrorDetailsList() {
        return new ArrayList(m_fcErrorDetails.values());
    }

    public Collection getGigEErrorDetailsList() {
        return new ArrayList(m_gigEErrorDetails.values());
    }
}
