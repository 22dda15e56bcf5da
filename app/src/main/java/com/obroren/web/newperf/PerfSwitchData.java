/*
 * Stores one switch's identity and network settings, builds the switch's Port objects, and answers
 * hardware layout questions by passing the stored HardwareChar to the HardwareCapabilityImpl
 * singleton. setSwitchChar must run before setSlots, getNumPorts, getSwitchModel or any delegating
 * method, since they all read switchChar. setDomainId should also come before setSlots, because
 * each port is created with the current domain id. setSlots rebuilds portList, and on chassis
 * switches also slotPortMap. Ports come from PortFactory, so a domain and user port pair already
 * cached yields the shared instance.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareChar;
import com.obroren.web.common.hc.InvalidSlotException;
import com.obroren.web.common.hc.InvalidUserPortException;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * Holds the switch configuration data and the methods
 * for getting hardware name/type dependent information.
 */
public class PerfSwitchData implements PerfConstants {

    private String worldname = null;
    private String switchname = null;
    private String switchetherIP = null;
    private String switchfcIP = null;
    private String version = null;
    private String switchetherMsk = null;
    private String switchgwIP = null;
    private int domainid = 0;
    private HardwareChar switchChar = null;
    /**
     * One entry per slot index holding that slot's port count, where zero marks an empty slot; it
     * is assigned only on the chassis branch of setSlots.
     */
    private int[] slots = null;
    private int[] populatedSlots = null;

    /**
     * Every port of the switch in creation order, rebuilt by setSlots.
     */
    private ArrayList portList = new ArrayList();
    /**
     * Maps an Integer slot index to the ArrayList of that slot's ports; it is filled only for
     * multi-entry slot arrays, and empty slots get no key.
     */
    private HashMap slotPortMap = new HashMap();

    /**
     * Returns list of ports for the switch
     */
    public ArrayList getPortList() {
        // Returns the field itself, so a caller's changes show up here.
        return portList;
    }

    public void addPort(Port port) {
        portList.add(port);
    }

    public HashMap getSlotPortMap() {
        return slotPortMap;
    }

    /**
     * Returns the live per-slot list, or null when the slot got no ports or the last setSlots call
     * took the single-slot branch.
     */
    public ArrayList getPortListForSlot(int slot) {
        Integer intValue = new Integer(slot);

        if (slotPortMap.containsKey(intValue)) {
            return (ArrayList) slotPortMap.get(intValue);
        } else {
            return null;
        }
    }

    public int[] getSlots() {
        return slots;
    }

    /**
     * A one-entry array marks a non-chassis switch: its value is ignored and getNumPorts() ports
     * are made with user port equal to port number. Otherwise, for example {0,4,0,2} gives four
     * ports on slot 1 and two on slot 3, six in portList, and map keys 1 and 3.
     */
    public void setSlots(int[] slots) {
        if (slots.length == 1) { // non chassis based
            // This branch clears portList only, so slots and slotPortMap keep whatever an earlier
            // chassis call left.
            portList.clear();
            for (int i = 0; i < getNumPorts(); i++) {
                Port port = PortFactory.createPort(this.getDomainId(), i, null);
                portList.add(port);
            }
        } else {
            this.slots = slots;
            portList.clear();
            slotPortMap.clear();
            for (int i = 0; i <= (slots.length - 1); i++) {
                if (slots[i] > 0) {
                    ArrayList slotPorts = new ArrayList();
                    for (int j = 0; j < slots[i]; j++) {
                        // Port j on slot i gets its user port from the hardware mapping, or j
                        // itself when that lookup fails.
                        Port newPort = PortFactory.createPort(this.getDomainId(),
                                getUserPortForSwitchLocation(new SwitchLocation(i, j)),
                                null, j, i);

                        slotPorts.add(newPort);
                        portList.add(newPort);
                    }
                    slotPortMap.put(new Integer(i), slotPorts);
                }
            }
        }
    }


    public int[] getPopulatedSlots() {
        return this.populatedSlots;
    }


    public void setPopulatedSlots(int[] arr) {
        this.populatedSlots = arr;
    }


    public HardwareChar getSwitchChar() {
        return switchChar;
    }

    public void setSwitchChar(HardwareChar hwchar) {
        switchChar = hwchar;
    }

    public String getSwitchModel() {
        return switchChar.getSwType().toString();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String vs) {
        version = vs;
    }

    public String getSwitchfcIP() {
        return switchfcIP;
    }

    public void setSwitchfcIP(String ip) {
        switchfcIP = ip;
    }

    public String getSwitchetherMsk() {
        return switchetherMsk;
    }

    public void setSwitchetherMsk(String ip) {
        switchetherMsk = ip;
    }

    public String getWorldname() {
        return worldname;
    }

    public void setWorldname(String wn) {
        worldname = wn;
    }

    public String getSwitchname() {
        return switchname;
    }

    public void setSwitchname(String sn) {
        switchname = sn;
    }

    public String getSwitchetherIP() {
        return switchetherIP;
    }

    public void setSwitchetherIP(String ip) {
        switchetherIP = ip;
    }

    public int getNumPorts() {
        // The port count is the hardware maximum for switchChar, not the size of portList.
        return switchChar.getMaxPort();
    }

    public int getDomainId() {
        return domainid;
    }

    public void setDomainId(int id) {
        domainid = id;
    }

    public String getSwitchgwIP() {
        return switchgwIP;
    }

    public void setSwitchgwIP(String ip) {
        switchgwIP = ip;
    }

    public boolean isChassisBased() {
        return HardwareCapabilityImpl.getInstance().isChassisBased(switchChar);
    }

    /**
     * Joins the indexes of non-empty slots with commas, so {0,4,0,2} gives "1,3"; the trailing
     * comma is cut, and no populated slot gives "".
     */
    public String getValidSlotsStr() {
        String str = "";
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != 0) {
                str = str + i + ",";
            }
        }
        if (str.length() > 0) {
            str = str.substring(0, (str.length() - 1));
        }
        return str;
    }

    public boolean isValidSlot(int s) {
        return HardwareCapabilityImpl.getInstance().isValidSlot(this.switchChar, s);
    }

    public int getPortsPerBlade() {
        return HardwareCapabilityImpl.getInstance().getPortsPerBlade(switchChar);
    }

    public SwitchPos getPosition() {
        return HardwareCapabilityImpl.getInstance().getPosition(switchChar);
    }

    public int getStartingSlot() {
        return HardwareCapabilityImpl.getInstance().getStartingSlot(switchChar);
    }

    public int getLastSlot() {
        return HardwareCapabilityImpl.getInstance().getLastSlot(switchChar);
    }

    public boolean isValidPort(int p) {
        return HardwareCapabilityImpl.getInstance().isValidPort(switchChar, p);
    }

    /**
     * Checks against the HardwareChar passed in, not the stored one.
     */
    public boolean isValidUserPort(HardwareChar h, int p) {
        return HardwareCapabilityImpl.getInstance().isValidUserPort(h, p);
    }

    /**
     * Any exception from the lookup is swallowed, so callers get null for a bad slot instead of an
     * exception.
     */
    public int[] getUserPortsForSlot(int s) throws InvalidSlotException {
        int[] ports = null;
        try {
            ports = HardwareCapabilityImpl.getInstance().getUserPortsForSlot(switchChar, s);
        } catch (Exception e) {
            // an invalid slot yields null
        }
        return ports;
    }

    public int getNumSlots() {
        return HardwareCapabilityImpl.getInstance().getNumSlots(this.switchChar);
    }

    /**
     * Unlike the slot lookup, an InvalidUserPortException from the hardware layer reaches the
     * caller here.
     */
    public SwitchLocation getSwitchLocationForUserPort(int p) throws InvalidUserPortException {

        return HardwareCapabilityImpl.getInstance().getSwitchLocationForUserPort(switchChar, p);
    }


    /**
     * On any lookup failure it falls back to the port number within the slot; for example, an
     * unmappable location of slot 2, port 5 returns 5.
     */
    public int getUserPortForSwitchLocation(SwitchLocation switchLoc) {
        try {
            return HardwareCapabilityImpl.getInstance().getUserPortForSwitchLocation(switchChar, switchLoc);
        } catch (Exception e) {
        }
        return switchLoc.getPort();

    }
}
