/*
 * Declares a GigE port identified by slot and port number, with its status readings and its IP
 * interfaces, routes and FCIP tunnels held as maps. Callers pass refresh to choose between a fresh
 * read from the switch and the kept map. The check and remove methods throw BrcdException on
 * duplicate or absent keys.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A GigE (IP) port of a switch slot, built by AdvPortFactory from a GIGEPORT_STATUS block of
 * switch.html, with its IP interfaces, IP routes and FCIP tunnels (maps keyed by their keys).
 */
public interface GigEPort extends DomainObjectI, Cloneable {

    int getPortNumber();

    int getSlotNumber();

    /**
     * In GigEPortImpl this returns the same value as getSlotNumber.
     */
    int getSlotNum();

    void setSlotNumber(int slotNumber);

    Slot getSlot();

    void setSlot(Slot slot);

    void setDomainID(int domainId);

    String getPortType();

    void setPortType(String portType);

    void setProtocol(String protocol);

    int getSpeed();

    void setSpeed(int speed);

    int getMode();

    String getMediaType();

    void setGbicType(String gbicType);

    String getMACAddress();

    void setMACAddress(String macAddress);

    String getStatus();

    String getState();

    String getINBANDMgmtPortStatus();

    boolean isEnabled();

    boolean isOnline();

    boolean isLicensed();

    boolean isPersistentDisabled();

    void setPersistentDisable(boolean persistentDisable);

    PortStatusModel getPortStatusModel();

    void setPortStatusModel(PortStatusModel model);

    void setPortStatisticsModel(PortStatisticModel model);

    /**
     * In GigEPortImpl, a true refresh or the first call reads from the switch; later calls return
     * the kept map.
     */
    HashMap getIPInterfaces(boolean refresh);

    HashMap getInbandIPInterfaces(boolean refresh);

    void setIPInterfaces(Collection interfaces);

    /**
     * Interfaces earlier in the list stay removed when a later one is not found.
     */
    void removeIPInterfaces(ArrayList interfaces) throws BrcdException;

    void checkIPInterfaceForAddition(IPInterfaceImpl ipInterface) throws BrcdException;

    HashMap getIPRoutes(boolean refresh);

    void setIPRoutes(Collection routes);

    void addIPRoute(IPRouteImpl route);

    void removeIPRoutes(ArrayList routes);

    void checkIPRouteForAddition(IPRouteImpl route) throws BrcdException;

    HashMap getFCIPTunnels(boolean refresh);

    /**
     * Returns null, not an empty map, when no error matches.
     */
    HashMap getErrorsFor(String className);

    void clearErrorsFor(String className);

    /**
     * The GigEPortImpl copy has its own maps and does not read from the switch again.
     */
    Object clone();
}
