/*
 * Stand-in for the switch's identity, status and polling pages (NewSwitch.html, switch.html, FabricInfo.html,
 * DynamicData.html, UIProperties.html, events.html, WTLastEvent.html, isalive.html), computed from SwitchState.
 */
package stubs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SwitchPages {
    private SwitchPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("NewSwitch.html", SwitchPages::newSwitch);
        sw.register("switch.html", SwitchPages::switchHtml);
        sw.register("FabricInfo.html", SwitchPages::fabricInfo);
        sw.register("DynamicData.html", SwitchPages::dynamicData);
        sw.register("UIProperties.html", SwitchPages::uiProperties);
        sw.register("events.html", SwitchPages::events);
        sw.register("WTLastEvent.html", SwitchPages::lastEvent);
        sw.register("isalive.html", ex -> ex.reply(200, new Block("ISALIVE").put("alive", "true").toString()));
    }

    /**
     * The address under which the program reaches this switch (the stand-in's host and port). A client that reaches
     * it on the web port 80 (a Host header without a port: the stand-in on port 80, or the JDK's proxy setting
     * handing http://127.0.0.1/ requests to it) gets the plain IP, as from a real switch.
     */
    static String connectionIp(Exchange ex) {
        String host = ex.header("Host");
        if (host != null && !host.isEmpty() && !host.contains(":")) return ex.getState().get("switch.ip", "127.0.0.1");
        return ex.getState().get("switch.ip", "127.0.0.1") + ":" + ex.getSwitch().getPort();
    }

    static int maxPort(SwitchState st) {
        return st.getSlots() * st.getPortsPerSlot();
    }

    /** Healthy (1) unless a sensor, fan or power supply is faulty: then Marginal (2). */
    static int status(SwitchState st) {
        for (String unit : new String[] {"sensor", "fan", "power"}) {
            for (int i = 1; i <= st.getInt(unit + ".count", 0); i++) {
                if ("FAULTY".equalsIgnoreCase(st.get(unit + "." + i + ".status", "OK"))) return 2;
            }
        }
        return 1;
    }

    static String statusText(int status) {
        return status == 1 ? "Healthy" : status == 2 ? "Marginal" : status == 3 ? "Faulty" : "Unknown";
    }

    /** Identity of the switch and its hardware (SWITCH INFORMATION). */
    static void newSwitch(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        ex.reply(200, new Block("SWITCH INFORMATION")
                .put("switchname", st.getSwitchName())
                .put("worldname", st.getWwn())
                .put("domainid", st.getDomain())
                .put("swFWVersion", st.getFirmware())
                .put("swType", st.getSwitchType())
                .put("swMode", st.getInt("switch.mode", 0))
                .put("maxPort", maxPort(st))
                .put("subSwitch", st.getInt("switch.subSwitch", 0))
                .put("swHWBase", st.get("switch.hwBase", ""))
                .put("perfLicense", "present".equals(st.getLicense("perf")) ? "true" : "false")
                .put("switchetherIP", st.get("switch.ip", "127.0.0.1"))
                // the addresses as FabricInfo.html gives them (the 008 icon applet shows them from this page)
                .put("switchetherMsk", st.get("switch.mask", ""))
                .put("switchfcIP", st.get("switch.fcIp", ""))
                .put("switchfcMsk", st.get("switch.fcMask", ""))
                .put("switchgwIP", st.get("switch.gateway", ""))
                .put("SwitchStatus", status(st))
                .put("isExceeded", "false").toString());
    }

    /** The switch drawing's data: switch information, sensors, fans, power supplies and port states. */
    static void switchHtml(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        int status = status(st);
        StringBuilder sb = new StringBuilder();
        StringBuilder fans = new StringBuilder();
        StringBuilder temps = new StringBuilder();
        StringBuilder powers = new StringBuilder();
        for (int i = 1; i <= st.getInt("fan.count", 0); i++) {
            fans.append("Fan ").append(i).append(": ").append(st.get("fan." + i + ".status", "OK")).append(", ")
                    .append(st.get("fan." + i + ".value", "0")).append(" RPM;");
        }
        for (int i = 1; i <= st.getInt("sensor.count", 0); i++) {
            temps.append("Sensor ").append(i).append(": ").append(st.get("sensor." + i + ".value", "0")).append(" C;");
        }
        for (int i = 1; i <= st.getInt("power.count", 0); i++) {
            powers.append("Power Supply ").append(i).append(": ").append(st.get("power." + i + ".status", "OK")).append(';');
        }
        sb.append(new Block("SWITCH INFORMATION")
                .put("swName", st.getSwitchName())
                .put("swDomain", st.getDomain())
                .put("chassisname", st.get("switch.chassisName", ""))
                .put("swRole", st.get("switch.role", ""))
                .put("swState", st.get("switch.state", "Online"))
                .put("swWwn", st.getWwn())
                .put("morphSwWwn", st.getWwn())
                .put("swLicenseId", st.get("switch.licenseId", ""))
                .put("swSsn", st.get("switch.serial", ""))
                .put("swEtherIP", st.get("switch.ip", ""))
                .put("swEtherMsk", st.get("switch.mask", ""))
                .put("swEtherGwIP", st.get("switch.gateway", ""))
                .put("swFCIP", st.get("switch.fcIp", ""))
                .put("swFCMsk", st.get("switch.fcMask", ""))
                .put("swFWVersion", st.getFirmware())
                .put("swTotalThruput", 0)
                .put("thLicense", "present".equals(st.getLicense("fabricwatch")) ? "Licensed" : "Unlicensed")
                .put("checkBeacon", st.getBool("switch.beacon") ? "true" : "false")
                .put("checkFan", status == 1 ? 1 : 2)
                .put("checkTemp", status == 1 ? 1 : 2)
                .put("checkPower", status == 1 ? 1 : 2)
                .put("checkHAM", 100)
                .put("detailedFanState", fans)
                .put("detailedTempState", temps)
                .put("detailedPowerState", powers)
                .put("SwitchStatus", status)
                .put("SwitchStatusText", statusText(status))
                .put("blActiveCpIndex", st.getInt("switch.activeCp", 0))
                .put("ZoneLicense", "present".equals(st.getLicense("zoning")) ? "true" : "false")
                .put("QuickLoopLicense", "present".equals(st.getLicense("quickloop")) ? "true" : "false")
                .put("isFabricSecured", st.getBool("security.on") ? "true" : "false")
                .put("isPrimaryFcs", st.getBool("security.primaryFCS") ? "true" : "false")
                // port administration (PortPages): switch type, licensed features, Access Gateway mode
                .put("swType", st.getSwitchType())
                .put("licensedFeature", PortPages.licensedFeatures(st))
                .put("isAGEnabled", st.getBool("switch.agMode") ? "1" : "0")
                .put("isAGSupported", st.get("switch.agSupported", "0"))
                .put("FCFastwriteFeature", st.get("switch.fastwrite", "0"))
                .put("portSwapEnabled", st.get("switch.portSwap", "1"))
                .put("isISCSISupported", st.get("iscsi.supported", "0"))
                .put("isISCSIEnabled", st.get("iscsi.enabled", "0"))
                // FC routing (FcrPages): feature, state and licence
                .put("isFCRSupported", st.get("fcr.supported", "0"))
                .put("isFCREnabled", st.get("fcr.enabled", "0"))
                .put("isFCRLicensed", "present".equals(st.getLicense("fcr")) ? "1" : "0")
                // CEE and FCoE (CeePages): the switch has CEE/FCoE ports; FCoE login management on
                .put("isFCoESupported", st.get("fcoe.enabled", "0"))
                .put("isFCoEEnabled", st.get("fcoe.enabled", "0"))
                .put("isFCoELoginMgmtEnabled", st.get("fcoe.loginMgmt", "0"))
                // remote session limits for switch.html?user=U (SwitchExplorerPages)
                .putAll(SwitchExplorerPages.telnetLimits(ex)));
        for (int i = 1; i <= st.getInt("sensor.count", 0); i++) {
            sb.append(new Block("THERMOSENSOR " + i).put("swValue", st.get("sensor." + i + ".value", "0"))
                    .put("swStatus", st.get("sensor." + i + ".status", "OK")));
        }
        for (int i = 1; i <= st.getInt("fan.count", 0); i++) {
            sb.append(new Block("FAN " + i).put("swValue", st.get("fan." + i + ".value", "0"))
                    .put("swStatus", st.get("fan." + i + ".status", "OK")));
        }
        for (int i = 1; i <= st.getInt("power.count", 0); i++) {
            sb.append(new Block("POWER " + i).put("swStatus", st.get("power." + i + ".status", "OK")));
        }
        // CEE and FCoE (CeePages): the virtual FCoE ports of a switch with FCoE (fcoe.port.<n> = slot,port,status,
        // state,protocol,WWN,VLAN), as VIRTUALFCOEPORT_STATUS blocks
        if ("1".equals(st.get("fcoe.enabled", "0"))) {
            for (String n : st.names("fcoe.port.")) {
                String[] f = st.get("fcoe.port." + n).split(",");
                sb.append(new Block("VIRTUALFCOEPORT_STATUS " + n).put("SlotNum", f[0]).put("PortNum", f[1])
                        .put("jPortStatus", f[2]).put("jPortState", f[3]).put("jPortProtocol", f[4])
                        .put("jPortWwn", f[5]).put("vlanID", f[6]));
            }
        }
        boolean chassis = st.getSlots() > 1;
        for (int slot = 0; slot < st.getSlots(); slot++) {
            if (chassis) {
                sb.append(new Block("BLADE " + (slot + 1)).put("blBladeState", "NOMINAL")
                        .put("blPowerState", "STEADY_GREEN").put("blAttnState", "STEADY_BLACK")
                        .putAll(PortPages.bladeStatus(st, slot)));
            }
            for (int p = 0; p < st.getPortsPerSlot(); p++) {
                String state = st.getPortValue(slot, p, "state");
                sb.append(new Block("PORT STATUS " + (chassis ? slot + 1 : 0) + " " + p)
                        .put("jlightState", "Online".equalsIgnoreCase(state) ? "STEADY_GREEN"
                                : "Disabled".equalsIgnoreCase(state) ? "STEADY_YELLOW" : "STEADY_BLACK")
                        .put("jPortMod", st.getPortValue(slot, p, "module"))
                        .put("jPortThroughput", 0)
                        .put("jPortStatus", state)
                        .put("jPortType", st.getPortValue(slot, p, "type"))
                        .put("jPortWwn", st.getPortValue(slot, p, "wwn"))
                        .put("jPortSpeed", st.getPortValue(slot, p, "speed"))
                        // the user port and the counters the port offers (read by the Performance Monitor)
                        .put("UserPortNumber", slot * st.getPortsPerSlot() + p)
                        .put("lunFilterLimit", st.get("perf.lunFilterLimit", "8"))
                        .put("alpaCRCErrorAvailable", st.getPortValue(slot, p, "type").startsWith("FL") ? "true" : "false")
                        .putAll(PortPages.portStatus(st, slot, p)));
            }
        }
        sb.append(PortPages.gigePortBlocks(st));
        sb.append(PortPages.iclPortBlocks(st));
        ex.reply(200, sb.toString());
    }

    /**
     * The fabric: a header block (active zone configuration, last change), then one block per switch. With
     * ?getslotinfo only the switch blocks, with their SlotNum<i> keys.
     */
    static void fabricInfo(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        boolean slotInfo = ex.getQuery().containsKey("getslotinfo");
        StringBuilder sb = new StringBuilder();
        if (!slotInfo) {
            sb.append(new Block("FABRIC")
                    .put("activeZoneConfiguration", st.get("zone.effective", ""))
                    .put("fabricReconfiguring", "false")
                    .put("lastFabricChanged", st.get("event.lastFabricChanged", "0"))
                    .put("isFabricSecure", st.getBool("security.on") ? "true" : "false"));
        }
        Block b = new Block("SWITCH 1")
                .put("worldname", st.getWwn())
                .put("switchname", st.getSwitchName())
                .put("domainid", st.getDomain())
                .put("switchType", st.getSwitchType())
                .put("switchStatus", statusText(status(st)))
                .put("switchetherIP", st.get("switch.ip", "127.0.0.1"))
                .put("switchetherMsk", st.get("switch.mask", ""))
                .put("switchfcIP", st.get("switch.fcIp", ""))
                .put("switchfcMsk", st.get("switch.fcMask", ""))
                .put("switchgwIP", st.get("switch.gateway", ""))
                .put("connectionIP", st.get("switch.ip", "127.0.0.1"))
                .put("firmwareVersion", st.getFirmware())
                .put("vendorName", st.get("switch.vendor", ""))
                .put("fcs", st.getBool("security.primaryFCS") ? "Primary" : "")
                .put("maxPort", maxPort(st))
                .put("subSwitch", st.getInt("switch.subSwitch", 0));
        if (slotInfo && st.getSlots() > 1) {
            for (int slot = 1; slot <= st.getSlots(); slot++) b.put("SlotNum" + slot, slot);
        }
        sb.append(b);
        ex.reply(200, sb.toString());
    }

    /** The switch clock and time zone (SWITCH INFO). */
    static void dynamicData(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        long now = st.getSwitchTime();
        ex.reply(200, new Block("SWITCH INFO")
                .put("swTime", now)
                .put("timeZone", st.get("switch.timeZone", "Localtime +0"))
                .put("swUpTime", now - st.getInt("switch.upSince", 0))
                .put("blActiveCpIndex", st.getInt("switch.activeCp", 0)).toString());
    }

    /** The UI settings of the applets: the response code block, then name=value lines. */
    static void uiProperties(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        StringBuilder sb = new StringBuilder(new Block("GET_RESPONSE").put("ErrorCode", 0).toString());
        for (String k : st.keys("ui.")) sb.append(k.substring(3)).append('=').append(st.get(k)).append('\n');
        ex.reply(200, sb.toString());
    }

    /** The event log (events.html?format=1): a header block, then one block per event. */
    static void events(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        long offset = st.getInt("switch.clockOffset", 0) * 1000L;
        SimpleDateFormat f = new SimpleDateFormat("MMM d HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder();
        java.util.List<SwitchState.Event> list = st.getEvents();
        sb.append(new Block("HEADER").put("SwitchTime", f.format(new Date(st.getSwitchTime() * 1000)))
                .put("TotalErrors", list.size()));
        for (SwitchState.Event e : list) {
            sb.append(new Block("EVENT " + e.number).put("EventNumber", e.number)
                    .put("EventTime", f.format(new Date(e.time + offset))).put("EventCount", 1)
                    .put("EventLevel", e.level).put("EventDescription", e.text));
        }
        ex.reply(200, sb.toString());
    }

    /** The change counters that the applets poll to notice fabric, zone, name server, HA, iSCSI, FCR and AD changes. */
    static final String[] LAST_EVENT_ATTRIBUTES = {"lastFabricChanged", "lastNSChanged", "lastZoneChanged",
        "lastHAChanged", "lastISCSIAuthChanged", "lastISCSIDDChanged", "lastISCSIPortChanged", "lastISCSIDeviceChanged",
        "lastISCSITxnAborted", "lastISCSIFeatureEnabled", "lastISCSIFeatureDisabled", "lastFcrChanged",
        "lastDefinedADChanged", "lastEffectiveADChanged"};

    /**
     * A request whose credentials or session the switch does not take is refused with an error entry (ErrorCode, as
     * the switch refuses a request), which the pollers read as a failed poll, not as stamps that all changed.
     */
    static void lastEvent(Exchange ex) throws IOException {
        int err = ex.getAuthError();
        if (err != 0) {
            ex.reply(200, new Block("RESPONSE").put("ErrorCode", err).put("ErrorMessage", "Authentication error E" + err)
                    .toString());
            return;
        }
        SwitchState st = ex.getState();
        Block b = new Block("LAST_EVENT");
        for (String a : LAST_EVENT_ATTRIBUTES) b.put(a, st.get("event." + a, "0"));
        // an admin domain's effective change concerns the sessions in that admin domain (adID asked)
        if (ex.param("adID") != null) {
            b.put("lastEffectiveADChanged", st.get("event.lastEffectiveADChanged." + ex.param("adID").trim(), "0"));
        }
        ex.reply(200, b.toString());
    }
}
