/*
 * Holds one traffic-class map keyed by its name, with a map type and eight traffic classes.
 * updateFrom copies the type and classes from another map, and toChecksumString joins all three
 * fields with "|".
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Arrays;

/** Domain object of one traffic-class map, keyed by its name. */
public class QosCosMapImpl extends DomainObject implements QosCosMap {

    private String mapName;
    private int mapType;
    private int[] trafficClass = new int[8];

    public String getMapName() { return mapName; }
    public void setMapName(String mapName) { this.mapName = mapName; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public int[] getTrafficClass() { return trafficClass; }
    public void setTrafficClass(int[] trafficClass) { this.trafficClass = trafficClass; }

    public Object getKey() { return mapName; }

    public void updateFrom(DomainObjectI other) {
        QosCosMap o = (QosCosMap) other;
        setMapType(o.getMapType());
        // The array reference is shared with the other map, not copied.
        setTrafficClass(o.getTrafficClass());
    }

    /**
     * For example, name x, type 0 and the initial array give "x|0|[0, 0, 0, 0, 0, 0, 0, 0]".
     */
    public String toChecksumString() { return mapName + "|" + mapType + "|" + Arrays.toString(trafficClass); }

    public String toString() { return mapName; }
}
