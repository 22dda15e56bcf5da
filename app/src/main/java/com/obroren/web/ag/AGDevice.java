/*
 * A plain data holder for one Access Gateway port and what it connects to, with only getters and
 * setters and no logic. The string fields start as "" and the connected domain and area as -1.
 * AGDeviceFactory fills one instance per port block it reads, and getRemoteWWN finds a port's
 * entry by slot and port number.
 */
package com.obroren.web.ag;

import java.util.ArrayList;

/**
 * A port of an Access Gateway with the device it connects (an N-port's fabric switch port, or an
 * F-port's host), as one block of agportcfg.html gives it.
 */
public class AGDevice {

    /**
     * Slot and port number together identify the port; AGDeviceFactory.getRemoteWWN compares both.
     */
    private int slotNumber;
    private int portNumber;
    private String portID = "";
    private String portName = "";
    private String portWWN = "";
    private String portType = "";
    /**
     * -1 means no value was read. AGDeviceFactory keeps -1 when the page gives an empty value for
     * the connected domain or area.
     */
    private int connectedDomainID = -1;
    private int connectedAreaID = -1;
    private String connectedPortWWN = "";
    private String connectedNodeWWN = "";
    /**
     * One WWN string per entry; the factory splits the page value on commas and semicolons and
     * trims each entry. The setter keeps the given list itself, so later changes to that list show
     * here.
     */
    private ArrayList mappedPortWWNs = new ArrayList();
    /**
     * Kept as the raw text from the page; the mapped, configured and preferred port numbers are
     * not parsed into numbers.
     */
    private String mappedPortNumbers = "";
    private String configuredPortNumbers = "";
    private String preferredPortNumbers = "";
    /**
     * A string here, while AGFPort holds its port group ID as an int.
     */
    private String groupID = "";
    private String groupName = "";

    public int getSlotNumber() { return slotNumber; }
    public void setSlotNumber(int i) { slotNumber = i; }
    public int getPortNumber() { return portNumber; }
    public void setPortNumber(int i) { portNumber = i; }
    public String getPortID() { return portID; }
    public void setPortID(String s) { portID = s; }
    public String getPortName() { return portName; }
    public void setPortName(String s) { portName = s; }
    public String getPortWWN() { return portWWN; }
    public void setPortWWN(String s) { portWWN = s; }
    public String getPortType() { return portType; }
    public void setPortType(String s) { portType = s; }
    public int getConnectedDomainID() { return connectedDomainID; }
    public void setConnectedDomainID(int i) { connectedDomainID = i; }
    public int getConnectedAreaID() { return connectedAreaID; }
    public void setConnectedAreaID(int i) { connectedAreaID = i; }
    public String getConnectedPortWWN() { return connectedPortWWN; }
    public void setConnectedPortWWN(String s) { connectedPortWWN = s; }
    public String getConnectedNodeWWN() { return connectedNodeWWN; }
    public void setConnectedNodeWWN(String s) { connectedNodeWWN = s; }
    public ArrayList getMappedPortWWNs() { return mappedPortWWNs; }
    public void setMappedPortWWNs(ArrayList list) { mappedPortWWNs = list; }
    public String getMappedPortNumbers() { return mappedPortNumbers; }
    public void setMappedPortNumbers(String s) { mappedPortNumbers = s; }
    public String getConfiguredPortNumbers() { return configuredPortNumbers; }
    public void setConfiguredPortNumbers(String s) { configuredPortNumbers = s; }
    public String getPreferredPortNumbers() { return preferredPortNumbers; }
    public void setPreferredPortNumbers(String s) { preferredPortNumbers = s; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String s) { groupID = s; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String s) { groupName = s; }
}
