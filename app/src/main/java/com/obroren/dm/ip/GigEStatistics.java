/*
 * Holds one GigE port's counters as a snapshot of name-to-string values copied from a DTO at
 * construction, paired with the port it was read for. Each counter getter parses its named value
 * through getLong. The key comes from the Slot and GigEPort values. updateFrom takes over another
 * snapshot's map and fires a change event only when the two maps differ.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The counters of one GigE port (Obroren_GigEStats, keyed by Slot and GigEPort): frames, bytes and
 * the error counters; each is the instance's property of the getter's name (getErrorCrc reads ErrorCrc).
 */
public class GigEStatistics extends DomainObject {

    private GigEPort gigEPort;
    private Map values = new HashMap();

    public GigEStatistics(DTO dto, GigEPort gigEPort) {
        this.gigEPort = gigEPort;
        // Entries are keyed by each Property's own name, not by the DTO's map key.
        for (Iterator it = dto.getProperties().values().iterator(); it.hasNext();) {
            Property p = (Property) it.next();
            values.put(p.getName(), p.getStringValue());
        }
    }

    public GigEPort getGigEPort() {
        return gigEPort;
    }

    /** A missing or empty counter reads as 0. */
    private long getLong(String name) {
        String v = (String) values.get(name);
        // Trimmed, parsed as a double and truncated toward zero, so "12.9" gives 12 and "1e3"
        // gives 1000. Non-numeric text throws NumberFormatException, and values beyond long range
        // saturate at Long.MAX_VALUE or MIN_VALUE.
        return v == null || v.trim().length() == 0 ? 0 : (long) Double.parseDouble(v.trim());
    }

    public long getBroadcastFramesReceived() {
        return getLong("BroadcastFramesReceived");
    }

    public long getBroadcastFramesTransmitted() {
        return getLong("BroadcastFramesTransmitted");
    }

    public long getBytesReceived() {
        return getLong("BytesReceived");
    }

    public long getBytesTransmitted() {
        return getLong("BytesTransmitted");
    }

    public long getCarrierLossErr() {
        return getLong("CarrierLossErr");
    }

    public long getErrorAbort() {
        return getLong("ErrorAbort");
    }

    public long getErrorCollition() {
        return getLong("ErrorCollition");
    }

    public long getErrorCrc() {
        return getLong("ErrorCrc");
    }

    public long getErrorDribbling() {
        return getLong("ErrorDribbling");
    }

    public long getErrorFifoOverflow() {
        return getLong("ErrorFifoOverflow");
    }

    public long getErrorFifoCrc() {
        return getLong("ErrorFifoCrc");
    }

    public long getErrorFlipperMacCrc() {
        return getLong("ErrorFlipperMacCrc");
    }

    public long getErrorJabber() {
        return getLong("ErrorJabber");
    }

    public long getErrorLength() {
        return getLong("ErrorLength");
    }

    public long getErrorOverrun() {
        return getLong("ErrorOverrun");
    }

    public long getErrorRunt() {
        return getLong("ErrorRunt");
    }

    public long getFramesReceived() {
        return getLong("FramesReceived");
    }

    public long getFramesTransmitted() {
        return getLong("FramesTransmitted");
    }

    public long getMulticastFramesReceived() {
        return getLong("MulticastFramesReceived");
    }

    public long getMulticastFramesTransmitted() {
        return getLong("MulticastFramesTransmitted");
    }

    public long getPauseFramesReceived() {
        return getLong("PauseFramesReceived");
    }

    public long getPauseFramesTransmitted() {
        return getLong("PauseFramesTransmitted");
    }

    public long getUnicastFramesReceived() {
        return getLong("UnicastFramesReceived");
    }

    public long getUnicastFramesTransmitted() {
        return getLong("UnicastFramesTransmitted");
    }

    public long getVLANFramesReceived() {
        return getLong("VLANFramesReceived");
    }

    public long getVLANFramesTransmitted() {
        return getLong("VLANFramesTransmitted");
    }

    public Object getKey() {
        // A missing part prints as "null", e.g. slot 2 with no GigEPort value gives "2:null".
        return values.get("Slot") + ":" + values.get("GigEPort");
    }

    public String toChecksumString() {
        // The TreeMap sorts entries by name, so equal maps always give the same string whatever
        // the HashMap order.
        return new TreeMap(values).toString();
    }

    public void updateFrom(DomainObjectI other) {
        // Any other kind of domain object throws ClassCastException.
        GigEStatistics o = (GigEStatistics) other;
        // Equal maps fire no event, and the port reference stays this object's own.
        if (!values.equals(o.values)) {
            values = new HashMap(o.values);
            // The new map is in place before the event fires, so listeners read the new counters.
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
