/*
 * Fetches the statistics instances of each TCP connection of one FCIP circuit and wraps each as
 * XFCIPTCPStats. The session context, data source and response filter given at construction are
 * kept and handed to DaoFactory each time a DAO is needed.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.dm.ip.fcip.FCIPCircuit;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the statistics of the TCP connections of an FCIP circuit: association XFCIPTCPStats of the
 * XFCIPCircuit instance (key SlotNumber, VEPortNumber, CircuitIndex).
 */
public class FCIPCircuitDao {

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public FCIPCircuitDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * A new DAO is requested for each query instead of being kept between calls.
     */
    private DAO getDao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public static final String OBROREN_FCIP_CIRCUIT = "XFCIPCircuit";
    public static final String OBROREN_XFCIP_TCP_STATS = "XFCIPTCPStats";

    /** The statistics (XFCIPTCPStats) of each TCP connection of the circuit. */
    public Collection getTCPStats(FCIPCircuit circuit) throws DaoException {
        // Key values are sent as strings, and the circuit number goes under CircuitIndex; slot 3,
        // VE port 12, circuit 1 gives SlotNumber "3", VEPortNumber "12" and CircuitIndex "1".
        Map key = new HashMap();
        key.put("SlotNumber", new Property("SlotNumber", String.valueOf(circuit.getSlotNum())));
        key.put("VEPortNumber", new Property("VEPortNumber", String.valueOf(circuit.getVEPortNumber())));
        key.put("CircuitIndex", new Property("CircuitIndex", String.valueOf(circuit.getCircuitNumber())));
        Collection stats = new ArrayList();
        try {
            Collection dtos = getDao().getAllAssociatedInstances(new DtoImpl(OBROREN_FCIP_CIRCUIT, key), OBROREN_XFCIP_TCP_STATS);
            for (Iterator it = dtos.iterator(); it.hasNext();) {
                stats.add(new XFCIPTCPStats((DTO) it.next()));
            }
        } catch (Exception e) {
            // Any failure, including one while wrapping a DTO, becomes a DaoException, and no
            // partial list is returned.
            throw new DaoException(e);
        }
        // The list is empty when the circuit has no associated instances.
        return stats;
    }
}
