/*
 * Holds one switch's performance-related state and caches name server, fabric, trunking and
 * port-type data, fetched lazily through a SwitchDataClient. Each getter that fetches passes this
 * object to the client, which reads a switch page, parses it and writes the result back through
 * the matching setter, so the getter then returns whatever the client stored. setClient must be
 * called before any fetching method. The switch domain set by the basic info fetch is used as the
 * domain of every port the client creates, so that fetch should come first.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class SwitchData extends Doc implements PerfConstants {
    /**
     * Stays 0 until getBasicSwitchInfo stores the domain read from the switch page.
     */
    private int m_domain;
    private boolean m_license = false;
    /**
     * Defaults to 1; the client stores 2 only when the page's hardware base field reads "Bloom",
     * ignoring case.
     */
    private int m_hardware = 1;
    private int m_type;
    private String m_name;
    private int m_position;
    /**
     * Defaults to true, but the port info fetch overwrites it with whether at least one port
     * reported support, so a switch with no typed ports ends up false.
     */
    private boolean m_hasPortSuptAlpaCrcErrCnt = true;
    private NsInfo m_nsinfo;
    private FabInfo m_fabinfo;

    /**
     * Null until the first fetch or setTrunkingInfo, so the first getTrunkingInfo(false) fetches.
     */
    private HashMap m_trunk = null; // key = <master port,PerfTrunkData>

    /**
     * Keys are Integer user ports and values are the port type strings; stays null until a port
     * info fetch or setPorttypeInfo.
     */
    private HashMap m_porttype = null; // key = <user port, port type>

    /**
     * Each lazy getter goes through this client to fetch its data.
     */
    private SwitchDataClient myClient;

    public void setClient(SwitchDataClient _client) {
        myClient = _client;
    }

    /** return SwitchData attributes */
    public ArrayList getAttributes() {
        return null;
    }

    /** set SwitchData attributes */
    public void setAttributes(ArrayList al) {
    }

    /** get number of SwitchData attributes */
    public int getAttributeCount() {
        return 0;
    }

    public void validate() {
    }

    public void getBasicSwitchInfo() {
        // The client fills in license, domain, hardware type and name on this object; if the page
        // can't be read it only logs, and the old values stay.
        myClient.getBasicSwitchInfo(SwitchData.this);
    }

    //-------------------- Host/Target Switch Platform Methods --- *Begin* --------
    public HardwareCapWrapper getHardwareCapWrapper() {
        try {
            // Any failure of the static lookup is turned into a null return instead of an
            // exception.
            return SwitchHAMonitor.getHardwareCapWrapper();
        } catch (Exception e) {
            // return null, if couldn't get HardwareCapWrapper instance
            return null;
        }
    }

    public boolean isSwitchChassisBased() {
        return getHardwareCapWrapper().isChassisBased();
    }
    //-------------------- Host/Target Switch Platform Methods --- *End* ----------

    public NsInfo getNsInfo(boolean forceget) throws Exception {
        // Fetches only when forced or nothing is cached yet; the client stores its result through
        // setNsInfo before this returns.
        if (forceget || m_nsinfo == null) {
            myClient.getNsInfo(SwitchData.this);
        }
        return m_nsinfo;
    }

    public void setNsInfo(NsInfo _nsinfo) {
        m_nsinfo = _nsinfo;
    }

    public FabInfo getFabInfo(boolean forceget) throws Exception {
        if (forceget || m_fabinfo == null) {
            myClient.getFabInfo(SwitchData.this);
        }
        return m_fabinfo;
    }

    public void setFabInfo(FabInfo _fabinfo) {
        m_fabinfo = _fabinfo;
    }

    public HashMap getTrunkingInfo(boolean forceget) throws Exception {
        // The client catches its own exceptions, so if a fetch fails before storing a map, this
        // stays null and the next unforced call tries again.
        if (forceget || m_trunk == null) {
            myClient.getTrunkingInfo(SwitchData.this);
        }
        return m_trunk;
    }

    public void setTrunkingInfo(HashMap _ti) {
        m_trunk = _ti;
    }

    /**
     * The port types by user port (Integer), as the last port info fetch read them.
     */
    public HashMap getPorttypeInfo(boolean forceget) throws Exception {
        if (forceget || m_porttype == null) {
            myClient.getPortInfo(SwitchData.this);
        }
        return m_porttype;
    }

    public void setPorttypeInfo(HashMap _pt) {
        m_porttype = _pt;
    }

    /**
     * Unlike the lazy getters this fetches only when forced; as a side effect it also refreshes
     * the port-type map and the ALPA CRC flag.
     */
    public void getPortInfo(boolean forceget) throws Exception {
        if (forceget) {
            myClient.getPortInfo(SwitchData.this);
        }
    }

    public void getPortNameInfoForRemoteSwitch(int domain, boolean forceget) throws Exception {
        // Updates names on ports the client can already look up for that domain; nothing on this
        // object changes.
        if (forceget) {
            myClient.getPortNameForDomain(domain);
        }
    }

    public int getSwitchDomain() {
        return m_domain;
    }

    public void setSwitchDomain(int _domain) {
        m_domain = _domain;
    }

    public String getSwitchName() {
        return m_name;
    }

    public void setSwitchName(String _name) {
        m_name = _name;
    }

    public boolean getPerfLicense() {
        return m_license;
    }

    public void setPerfLicense(boolean _license) {
        m_license = _license;
    }

    public int getHardwareType() {
        return m_hardware;
    }

    public void setHardwareType(int _hardware) {
        m_hardware = _hardware;
    }

    public boolean isAlpaCrcErrCntSupported() {
        return m_hasPortSuptAlpaCrcErrCnt;
    }

    public void setAlpaCrcErrCntSupported(boolean supported) {
        m_hasPortSuptAlpaCrcErrCnt = supported;
    }
}
