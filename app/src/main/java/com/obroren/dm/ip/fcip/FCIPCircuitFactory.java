/*
 * Turns one circuit DTO read from the switch into an FCIPCircuitImpl and supplies a per-session
 * data access object for circuits. createFCIPCircuit first reads the three required numbers, so a
 * missing one fails before anything else is read. It then copies each optional property that is
 * present onto the new circuit; absent ones keep whatever the new circuit starts with. The
 * singleton holds no state: the DAO getter reads the current session on each call, and
 * createFCIPCircuit is static.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.fcip.dao.FCIPCircuitDao;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Builds FCIP circuits from XFCIPCircuit instances (the circuits of an XFCIP tunnel) and hands out
 * the circuit DAO (TCP statistics of a circuit).
 */
public class FCIPCircuitFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static FCIPCircuitFactory m_instance = new FCIPCircuitFactory();

    private FCIPCircuitFactory() {
    }

    public static FCIPCircuitFactory getInstance() {
        return m_instance;
    }

    /** Bound to the session current at this call. */
    public FCIPCircuitDao getFCIPCircuitDao() {
        // Nothing is cached here; each call builds a fresh DAO, data source and response filter.
        return new FCIPCircuitDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * CircuitIndex, SlotNumber and VEPortNumber are required; the other settings are taken when
     * present (numbers as decimal text, flags as 1/0 or true/false).
     */
    public static FCIPCircuit createFCIPCircuit(DTO dto) throws DataException {
        // A null DTO is rejected with an unchecked exception, unlike a missing attribute, which
        // raises MissingAttributeException.
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        // Arguments are evaluated left to right, so when CircuitIndex and SlotNumber are both
        // absent the exception names CircuitIndex. Example: CircuitIndex 2, SlotNumber 1 and
        // VEPortNumber 16 give new FCIPCircuitImpl(2, 1, 16).
        FCIPCircuitImpl circuit = new FCIPCircuitImpl(required(dto, "CircuitIndex").getIntValue(),
            required(dto, "SlotNumber").getIntValue(), required(dto, "VEPortNumber").getIntValue());
        // A single holder is reused for every optional lookup. Each condition assigns it and tests
        // it together, so a setter runs only when that property came back.
        Property p;
        if ((p = dto.getProperty("TunnelIndex")) != null) circuit.setTunnelIndex(p.getIntValue());
        if ((p = dto.getProperty("LocalIPAddress")) != null) circuit.setLocalIPAddress(p.getStringValue());
        if ((p = dto.getProperty("RemoteIPAddress")) != null) circuit.setRemoteIPAddress(p.getStringValue());
        if ((p = dto.getProperty("LocalHAIPAddress")) != null) circuit.setLocalHAIPAddress(p.getStringValue());
        if ((p = dto.getProperty("RemoteHAIPAddress")) != null) circuit.setRemoteHAIPAddress(p.getStringValue());
        if ((p = dto.getProperty("Metric")) != null) circuit.setMetric(p.getIntValue());
        if ((p = dto.getProperty("IsEnabled")) != null) circuit.setEnabled(p.getBooleanValue());
        if ((p = dto.getProperty("IsSelectiveAckEnabled")) != null) circuit.setSelectiveAckEnabled(p.getBooleanValue());
        if ((p = dto.getProperty("IsQosMappingEnabled")) != null) circuit.setQosMappingEnabled(p.getBooleanValue());
        if ((p = dto.getProperty("PathMTUDiscovery")) != null) circuit.setPathMTUDiscovery(p.getIntValue());
        if ((p = dto.getProperty("MaxCommunicationRate")) != null) circuit.setMaxCommunRate(p.getIntValue());
        if ((p = dto.getProperty("MinCommunicationRate")) != null) circuit.setMinCommunRate(p.getIntValue());
        if ((p = dto.getProperty("MinRetransmitTime")) != null) circuit.setMinRetransmitTime(p.getIntValue());
        // The DTO property MaxRetransmissions feeds setMaxRetransmitTime, whereas
        // MinRetransmitTime above maps by the same name.
        if ((p = dto.getProperty("MaxRetransmissions")) != null) circuit.setMaxRetransmitTime(p.getIntValue());
        if ((p = dto.getProperty("KeepAliveTimeout")) != null) circuit.setKeepAliveTimeout(p.getIntValue());
        if ((p = dto.getProperty("VLanTag")) != null) circuit.setVlanId(p.getIntValue());
        // The status arrives as a number; FCIPCircuit exposes it again only as text.
        if ((p = dto.getProperty("CircuitStatus")) != null) circuit.setCircuitStatus(p.getIntValue());
        if ((p = dto.getProperty("Description")) != null) circuit.setDescription(p.getStringValue());
        return circuit;
    }

    /**
     * Only checks that the property is present; the caller converts the value.
     */
    private static Property required(DTO dto, String name) throws MissingAttributeException {
        Property p = dto.getProperty(name);
        if (p == null) {
            throw new MissingAttributeException(name);
        }
        return p;
    }
}
