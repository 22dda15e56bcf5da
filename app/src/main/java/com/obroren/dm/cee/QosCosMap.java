package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

/** A QoS traffic-class (CoS to traffic class) map: for each of the eight priorities its class. */
public interface QosCosMap extends DomainObjectI {

    public String getMapName();
    public void setMapName(String mapName);

    public int getMapType();
    public void setMapType(int mapType);

    /** Eight entries, indexed by priority, each the traffic class of that priority. */
    public int[] getTrafficClass();
    public void setTrafficClass(int[] trafficClass);
}
