/*
 * Builds switch objects from parsed page blocks and keeps them for later lookup.
 * getSwitchInfoForZoning sorts the blocks into switches, made by createSwitch, and per-domain
 * lists of the other blocks. It then passes each switch's list to SlotFactory.getSlotsForSwitch
 * and indexes the switches and their ports in two maps that get and getPortonPortIndex read. These
 * maps are shared singleton state: they only hold switches from earlier loads, and only a
 * fabric-level load clears them. getFabricSettingInfo works on its own and touches no shared
 * state.
 */
package com.obroren.web.common.fabric;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Singleton that builds the fabric's switches (with their slots and ports) and the fabric settings from the block
 * maps of fabswitch.html and switch.html (SwitchUtil.parseInputStream). Switches are kept by WWN, ports by
 * "domain_portIndex".
 */
public class SwitchFactory {

    //Hashmap attribute keys
    private static final String BLOCKID = "BLOCK_ID";
    private static final String SWITCHKEY = "SWITCH_INFORMATION";
    private static final String SWDOMAIN = "swDomain";
    private static final String SWNAME = "swName";
    private static final String SWWWN = "swWwn";
    private static final String SWTYPE = "swType";
    private static final String SWSTATE = "swState";
    private static final String SWETHERIP = "swEtherIP";
    private static final String SWETHERMASK = "swEtherMsk";
    private static final String SWFCIP = "swFCIP";
    private static final String SWFWVERSION = "swFWVersion";
    private static final String SWMODEL = "swModel";
    private static final String MAXZONECFGSIZE = "maxZoneCfgSize";
    private static final String SWPOSITION = "swPosition";
    private static final String NUMSLOTS = "numSlots";

    // fabric setting keys of switch.html
    private static final String ZONELICENSE = "ZoneLicense";
    private static final String QUICKLOOPLICENSE = "QuickLoopLicense";
    private static final String ISFABRICSECURED = "isFabricSecured";
    private static final String ISPRIMARYFCS = "isPrimaryFcs";
    private static final String ISFCS = "FCS";
    private static final String ALPALIST = "AL_PAList";
    private static final String ZONEFEATURES = "ZoneFeatures";
    private static final String FABRICNAME = "FabricName";

    private static SwitchFactory inst = null;

    private URL codeBase = null;
    /**
     * Both maps keep their entries across calls, so an entry with an existing key is replaced and
     * all other entries stay until a fabric-level load.
     */
    private HashMap m_switchMap = new HashMap();
    private HashMap m_portMap = new HashMap();

    private SwitchFactory() {
    }

    /**
     * The single instance is created on the first call, and every caller then shares the same two
     * maps.
     */
    public static SwitchFactory getInstance() {
        if (inst == null)
            inst = new SwitchFactory();
        return inst;
    }

    public void setCodeBase(URL codeBase) {
        this.codeBase = codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    /**
     * The fabric settings (licences, security, primary FCS) from the blocks of switch.html.
     */
    public FabricSettingInfo getFabricSettingInfo(Iterator hashMapIterator) {
        FabricSettingInfo fsi = new FabricSettingInfo();
        while (hashMapIterator.hasNext()) {
            HashMap map = (HashMap) hashMapIterator.next();
            // A setting changes only when its key appears in a block, so a missing key keeps the
            // FabricSettingInfo default and a repeated key keeps the last value.
            if (map.containsKey(ZONELICENSE))
                fsi.setZoneLicensed(SwitchUtil.getSafeBooleanValue(map, ZONELICENSE));
            if (map.containsKey(QUICKLOOPLICENSE))
                fsi.setQuickLoopLicensed(SwitchUtil.getSafeBooleanValue(map, QUICKLOOPLICENSE));
            if (map.containsKey(ISFABRICSECURED)) {
                fsi.setFabricSecure(SwitchUtil.getSafeBooleanValue(map, ISFABRICSECURED));
                // One isFabricSecured value sets both the fabric-secure and the security-enabled
                // flags.
                fsi.setSecurityEnabled(SwitchUtil.getSafeBooleanValue(map, ISFABRICSECURED));
            }
            if (map.containsKey(ISPRIMARYFCS))
                fsi.setPrimaryFcs(SwitchUtil.getSafeBooleanValue(map, ISPRIMARYFCS));
            if (map.containsKey(ISFCS))
                fsi.setFCS(SwitchUtil.getSafeBooleanValue(map, ISFCS));
            if (map.containsKey(ALPALIST))
                fsi.setAlpaList(SwitchUtil.getSafeBooleanValue(map, ALPALIST));
            if (map.containsKey(ZONEFEATURES))
                fsi.setZoneFeatures(SwitchUtil.getSafeStringValue(map, ZONEFEATURES));
            if (map.containsKey(FABRICNAME))
                fsi.setFabricName(SwitchUtil.getSafeStringValue(map, FABRICNAME));
        }
        return fsi;
    }

    public Switch[] getSwitchInfoForZoning(Iterator hashMapIterator) throws SwitchException {
        return getSwitchInfoForZoning(hashMapIterator, false);
    }

    /**
     * The switches of fabswitch.html, ordered by domain id. Each SWITCH_INFORMATION block gives a switch; the BLADE
     * and PORT_STATUS blocks with its swDomain give its slots and ports. The switches and their ports are kept for
     * get() and getPortonPortIndex(). isFabricLevelLoad: the list replaces the one kept before.
     */
    public Switch[] getSwitchInfoForZoning(Iterator hashMapIterator, boolean isFabricLevelLoad) throws SwitchException {
        // The TreeMap keyed by domain id orders switchList by domain. A second SWITCH_INFORMATION
        // block with the same domain replaces the first one.
        TreeMap switches = new TreeMap();
        HashMap blocksByDomain = new HashMap();
        while (hashMapIterator.hasNext()) {
            HashMap map = (HashMap) hashMapIterator.next();
            String blockType = SwitchUtil.getSafeStringValue(map, BLOCKID);
            Integer domain = new Integer(SwitchUtil.getSafeIntValue(map, SWDOMAIN));
            if (blockType.startsWith(SWITCHKEY)) {
                switches.put(domain, createSwitch(map));
            } else {
                // Every other block is grouped by its swDomain. If no switch block has that
                // domain, its blocks are never read.
                ArrayList blocks = (ArrayList) blocksByDomain.get(domain);
                if (blocks == null) {
                    blocks = new ArrayList();
                    blocksByDomain.put(domain, blocks);
                }
                blocks.add(map);
            }
        }
        // The clear comes before any new entry is stored. Without it, switches and ports from
        // earlier loads stay available.
        if (isFabricLevelLoad) {
            m_switchMap.clear();
            m_portMap.clear();
        }
        Switch[] switchList = (Switch[]) switches.values().toArray(new Switch[switches.size()]);
        FabricInfo fabric = new FabricInfo(switchList);
        for (int i = 0; i < switchList.length; i++) {
            Switch sw = switchList[i];
            sw.setFabricInfo(fabric);
            // The first switch in domain order becomes the launch switch. With domains 3 and 1,
            // the switch with domain 1 is chosen.
            if (fabric.getLaunchSwitch() == null)
                fabric.setLaunchSwitch(sw);
            ArrayList blocks = (ArrayList) blocksByDomain.get(new Integer(sw.getDomainId()));
            if (blocks != null) {
                // SlotFactory sets the port list, slots, chassis flag and maximum port count on
                // sw, and the returned array is not needed here. The list never holds
                // SWITCH_INFORMATION blocks, so SlotFactory's error-code check is not reached from
                // this call.
                SlotFactory.getInstance().getSlotsForSwitch(sw, blocks.iterator());
                ArrayList ports = sw.getPortList();
                Collections.sort(ports);
                for (int j = 0; j < ports.size(); j++) {
                    Port p = (Port) ports.get(j);
                    // The port index is the user port number, and the map key joins it to the
                    // domain, for example domain 5 and port 12 give "5_12". Ports on one switch
                    // with the same user port number share a key, so the last in sorted order
                    // wins.
                    p.setPortIndex(p.getUserPortNumber());
                    m_portMap.put(sw.getDomainId() + "_" + p.getUserPortNumber(), p);
                }
            }
            // A switch with no slot or port blocks is still stored. If two switches share a WWN,
            // the one with the higher domain replaces the other.
            m_switchMap.put(sw.getWwn(), sw);
        }
        return switchList;
    }

    private Switch createSwitch(HashMap map) {
        Switch sw = new Switch(SwitchUtil.getSafeIntValue(map, SWDOMAIN));
        sw.setSwitchName(SwitchUtil.getSafeStringValue(map, SWNAME));
        sw.setWwn(SwitchUtil.getSafeStringValue(map, SWWWN));
        sw.setSwitchType(SwitchUtil.getSafeStringValue(map, SWTYPE));
        sw.setSwitchState(SwitchUtil.getSafeStringValue(map, SWSTATE));
        sw.setSwitchEtherIP(SwitchUtil.getSafeStringValue(map, SWETHERIP));
        sw.setSwitchEtherMsk(SwitchUtil.getSafeStringValue(map, SWETHERMASK));
        sw.setSwitchFcIP(SwitchUtil.getSafeStringValue(map, SWFCIP));
        sw.setFosVersion(SwitchUtil.getSafeStringValue(map, SWFWVERSION));
        sw.setSwitchModel(SwitchUtil.getSafeStringValue(map, SWMODEL));
        sw.setMaxZoneCfgSize(SwitchUtil.getSafeIntValue(map, MAXZONECFGSIZE));
        sw.setNumSlots(SwitchUtil.getSafeIntValue(map, NUMSLOTS));
        // swPosition is read only when it is present, so otherwise the Switch keeps its own
        // default. All other fields go through the safe getters whether or not the key exists.
        if (map.containsKey(SWPOSITION))
            sw.setSwitchPosition(SwitchUtil.getSafeIntValue(map, SWPOSITION));
        return sw;
    }

    /**
     * The switch with this WWN from the last load, or null.
     */
    public Switch get(String wwn) {
        return (Switch) m_switchMap.get(wwn);
    }

    /**
     * The port under "domain_portIndex" (the port index is the user port number) from the last load, or null.
     */
    public Port getPortonPortIndex(String key) {
        return (Port) m_portMap.get(key);
    }
}
