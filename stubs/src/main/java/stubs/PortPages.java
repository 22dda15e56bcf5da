/*
 * Stand-in for the switch's port administration pages: PortSetting.html (port settings posted as
 * "--BEGIN PORT <slot> <port>" blocks of key=value lines), blade.html (blade enable/disable),
 * agportcfg.html, agfportcfg.html and agportgroup.html (Access Gateway port configuration, F-to-N
 * port mapping and port groups). What is posted is kept in SwitchState (port.<slot>.<port>.<key>,
 * blade.<slot>.*, ag.*); switch.html and the AG pages show it on the next read. The CAL class Obroren_Blade (the
 * blades' Ethernet addresses) reads and writes the same blade.<slot>.* keys.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PortPages {
    private PortPages() {
    }

    static void register(SwitchStandIn sw) {
        sw.register("PortSetting.html", PortPages::portSetting);
        sw.register("blade.html", PortPages::blade);
        sw.register("agportcfg.html", PortPages::agPortCfg);
        sw.register("agfportcfg.html", PortPages::agFPortCfg);
        sw.register("agportgroup.html", PortPages::agPortGroup);
        sw.register("agalpamap.html", PortPages::agAlpaMap);
        ObjectStore store = CalPages.storeOf(sw);
        if (store != null) store.addSpecial("Obroren_SwitchFCPortStats", PortPages::clearPortStats);
        if (store != null) store.addSpecial("Obroren_GigEStats", PortPages::clearGigEStats);
        if (store != null) store.addSpecial("Obroren_Blade", (w, op) -> bladeObjects(sw.getState(), op));
        if (store != null) store.addSpecial("Obroren_SwitchFCPort", (w, op) -> fcPort(sw.getState(), w, op));
    }

    /** Reset on a port's statistics (Clear Counters) sets every counter of that port to 0. */
    static ObjectStore.Result clearPortStats(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode) || op.props.remove("Reset") == null) return null;
        ObjectStore.Prop id = op.props.get("DeviceID");
        for (ObjectStore.Obj o : w.getOrDefault("Obroren_SwitchFCPortStats", List.of())) {
            if (id != null && id.first().equals(o.value("DeviceID"))) {
                for (ObjectStore.Prop p : o.props.values()) {
                    if (!p.name.equals("DeviceID") && !p.name.equals("PortNumber")) {
                        op.props.put(p.name, new ObjectStore.Prop(p.name, "0"));
                    }
                }
            }
        }
        return null;
    }

    /**
     * CAL Obroren_SwitchFCPort beyond storing it, for the port of the DeviceID given (its PortNumber counts the ports
     * of all slots). SetInstance: a PortID (the port admin binds a port's address with bind flag 01, then auto mode
     * and address, e.g. 01000A00, and un-binds it with flag 00) is kept as the port's bound id (boundId) while bound,
     * which switch.html reports; FrameSize, FillWord and BuffersNeeded are kept as the port's frameSize, fillWord and
     * desiredCredits; EXPortLocked true makes the port an EX-Port (its type, and the EX-port values it lacks).
     * GetInstance answers those three (2112, 0 and 0 when none is kept), the buffers the port needs for its speed,
     * desired distance and frame size (or those of a "portbuffers" probe: one credit per 2 km and Gb/s of full-size
     * frames; the buffers it has, bufferAllocated, 8, for no distance) and the buffers that remain of the switch's
     * pool (port.bufferPool, 512, less every port's allocated buffers).
     */
    static ObjectStore.Result fcPort(SwitchState st, Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        ObjectStore.Prop id = op.props.get("DeviceID");
        ObjectStore.Obj port = null;
        for (ObjectStore.Obj o : w.getOrDefault("Obroren_SwitchFCPort", List.of())) {
            if (id != null && id.first().equals(o.value("DeviceID"))) port = o;
        }
        if (port == null || number(port.value("PortNumber"), -1) < 0) return null;
        int slot = Integer.parseInt(port.value("PortNumber")) / st.getPortsPerSlot();
        int p = Integer.parseInt(port.value("PortNumber")) % st.getPortsPerSlot();
        if ("SetInstance".equals(op.opcode) && op.transactionId == null) {
            String pid = op.props.containsKey("PortID") ? op.props.get("PortID").first() : "";
            if (pid.startsWith("01")) st.setPortValue(slot, p, "boundId", pid);
            else if (pid.startsWith("00")) st.setPortValue(slot, p, "boundId", "");
            String[][] kept = {{"FrameSize", "frameSize"}, {"FillWord", "fillWord"}, {"BuffersNeeded", "desiredCredits"}};
            for (String[] k : kept) if (op.props.containsKey(k[0])) st.setPortValue(slot, p, k[1], op.props.get(k[0]).first());
            if (op.props.containsKey("EXPortLocked") && "true".equalsIgnoreCase(op.props.get("EXPortLocked").first())) {
                st.setPortValue(slot, p, "type", "EX-Port");
                // the EX-port values that the port has not yet: native interop mode, the default cost, its address
                String[][] exPortValues = {{"EXPortInteropmode", "0"}, {"FCRRouterPortCost", "1000"},
                    {"NetworkAddresses", String.valueOf(st.getDomain() << 16 | userPort(st, slot, p) << 8)}};
                for (String[] v : exPortValues) {
                    if (port.value(v[0]) == null && !op.props.containsKey(v[0])) op.props.put(v[0], new ObjectStore.Prop(v[0], v[1]));
                }
            }
            return null;
        }
        if (!"GetInstance".equals(op.opcode)) return null;
        Map<String, String> probe = new LinkedHashMap<>();
        if (op.props.containsKey("portbuffers")) for (String[] v : op.props.get("portbuffers").values) probe.put(v[0], v[1]);
        String frameSize = or(st.getPortValue(slot, p, "frameSize"), "2112");
        int gbps = number(probe.get("portBufSpeed"), 0);
        if (gbps == 0) gbps = number(st.getPortValue(slot, p, "speed"), 0);
        int km = number(probe.get("portBufDistance"), number(st.getPortValue(slot, p, "estimatedDistance"), 0));
        int bytes = number(probe.get("portBufFrameSize"), number(frameSize, 2112));
        int allocated = 0;
        for (int s = 0; s < st.getSlots(); s++) {
            for (int q = 0; q < st.getPortsPerSlot(); q++) allocated += number(st.getPortValue(s, q, "bufferAllocated"), 8);
        }
        int needed = km > 0 ? (int) Math.ceil(km * gbps * 2112.0 / (2 * (bytes > 0 ? bytes : 2112)))
                : number(st.getPortValue(slot, p, "bufferAllocated"), 8);
        ObjectStore.Obj answer = port.copy();
        String[][] values = {{"FrameSize", frameSize}, {"FillWord", or(st.getPortValue(slot, p, "fillWord"), "0")},
            {"configuredDesiredBBCredits", or(st.getPortValue(slot, p, "desiredCredits"), "0")},
            {"RecommendedBuffers", String.valueOf(needed)},
            {"RemainingBuffers", String.valueOf(Math.max(0, st.getInt("port.bufferPool", 512) - allocated))}};
        for (String[] v : values) answer.props.put(v[0], new ObjectStore.Prop(v[0], v[1]));
        ObjectStore.Result r = new ObjectStore.Result();
        r.instances.add(answer);
        return r;
    }

    /** The number in the text; the default when it is none. */
    private static int number(String text, int absent) {
        return text != null && text.trim().matches("\\d+") ? Integer.parseInt(text.trim()) : absent;
    }

    /** ClearStats=1 on a GigE port's statistics (Slot, GigEPort) sets every counter of that port to 0. */
    static ObjectStore.Result clearGigEStats(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        ObjectStore.Prop clear = op.props.remove("ClearStats");
        if (!"SetInstance".equals(op.opcode) || clear == null || !"1".equals(clear.first())) return null;
        ObjectStore.Prop slot = op.props.get("Slot");
        ObjectStore.Prop port = op.props.get("GigEPort");
        for (ObjectStore.Obj o : w.getOrDefault("Obroren_GigEStats", List.of())) {
            if (slot != null && port != null && slot.first().equals(o.value("Slot")) && port.first().equals(o.value("GigEPort"))) {
                for (ObjectStore.Prop p : o.props.values()) {
                    if (!p.name.equals("Slot") && !p.name.equals("GigEPort")) op.props.put(p.name, new ObjectStore.Prop(p.name, "0"));
                }
            }
        }
        return null;
    }

    /** One posted block: its header words after --BEGIN and its key=value lines, in order. */
    static final class Posted {
        final String[] header;
        final Map<String, String> values = new LinkedHashMap<>();

        Posted(String[] header) {
            this.header = header;
        }
    }

    /** The --BEGIN ... --END blocks of a posted form field. */
    static List<Posted> blocks(String text) {
        List<Posted> list = new ArrayList<>();
        if (text == null) return list;
        Posted cur = null;
        for (String line : text.split("\r?\n")) {
            String t = line.trim();
            if (t.startsWith("--BEGIN")) {
                String rest = t.substring("--BEGIN".length()).trim();
                cur = new Posted(rest.isEmpty() ? new String[0] : rest.split("\\s+"));
            } else if (t.startsWith("--END")) {
                if (cur != null) list.add(cur);
                cur = null;
            } else if (cur != null && t.contains("=")) {
                int i = t.indexOf('=');
                cur.values.put(t.substring(0, i).trim(), t.substring(i + 1).trim());
            }
        }
        return list;
    }

    /** The state's slot index of a slot number as the program knows it (chassis slots count from 1). */
    static int slotIndex(SwitchState st, int slotNumber) {
        return st.getSlots() > 1 ? slotNumber - 1 : slotNumber;
    }

    /** The slot number the program knows for a state slot index. */
    static int slotNumber(SwitchState st, int slot) {
        return st.getSlots() > 1 ? slot + 1 : 0;
    }

    /** The HTTP status a refused post gets: the program only reads the status. */
    private static final int REFUSED = 400;

    /**
     * Port settings. Each PORT block names the slot and port; "state" enables (1) or disables (0) the port,
     * any other key is kept as the port's setting of that name (portName, persistentDisable, trunkable,
     * npivEnabled, iSQosEnabled, ...). A port the switch does not have, or a name over 128 characters or
     * with ';' or ',', is refused with nothing applied.
     */
    static void portSetting(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (!ex.isPost()) {
            ex.reply(200, portSettingDoc(st));
            return;
        }
        List<Posted> list = blocks(ex.form("PortSetting"));
        List<Posted> ports = new ArrayList<>();
        for (Posted b : list) {
            if (b.header.length == 3 && "PORT".equals(b.header[0])) {
                // a virtual FCoE port: slot -1 and its port number, as the FCoE Trunks tab posts it (CeePages)
                if ("-1".equals(b.header[1]) && CeePages.fcoePort(st, b.header[2]) != null) {
                    ports.add(b);
                    continue;
                }
                int slot;
                int port;
                try {
                    slot = slotIndex(st, Integer.parseInt(b.header[1]));
                    port = Integer.parseInt(b.header[2]);
                } catch (NumberFormatException e) {
                    ex.reply(REFUSED, "bad port block");
                    return;
                }
                boolean gige = "GigEPort".equals(b.values.get("portType"));
                int portCount = gige ? st.getInt("gige." + slot + ".count", 0) : st.getPortsPerSlot();
                if (slot < 0 || slot >= st.getSlots() || port < 0 || port >= portCount) {
                    ex.reply(REFUSED, "no such port " + b.header[1] + "/" + b.header[2]);
                    return;
                }
                String name = b.values.get("portName");
                if (name != null && (name.length() > 128 || name.contains(";") || name.contains(","))) {
                    ex.reply(REFUSED, "port name too long");
                    return;
                }
                ports.add(b);
            }
        }
        for (Posted b : ports) {
            if ("-1".equals(b.header[1])) {
                CeePages.setFcoePort(st, CeePages.fcoePort(st, b.header[2]), b.values);
                continue;
            }
            int slot = slotIndex(st, Integer.parseInt(b.header[1]));
            int port = Integer.parseInt(b.header[2]);
            if ("GigEPort".equals(b.values.get("portType"))) {
                // a GigE port: gige.<slot>.<port>.state (Online/Disabled) and its other settings; enabling
                // (state=1 or persistentDisable=0) ends a persistent disable, a persistent disable disables
                String pre = "gige." + slot + "." + port + ".";
                for (Map.Entry<String, String> e : b.values.entrySet()) {
                    if ("state".equals(e.getKey())) {
                        st.set(pre + "state", "1".equals(e.getValue()) ? "Online" : "Disabled");
                        if ("1".equals(e.getValue())) st.set(pre + "persistentDisable", "0");
                    } else if ("persistentDisable".equals(e.getKey())) {
                        st.set(pre + "persistentDisable", e.getValue());
                        st.set(pre + "state", "1".equals(e.getValue()) ? "Disabled" : "Online");
                    } else if (!"portType".equals(e.getKey())) st.set(pre + e.getKey(), e.getValue());
                }
                continue;
            }
            for (Map.Entry<String, String> e : b.values.entrySet()) {
                if ("state".equals(e.getKey())) {
                    setEnabled(st, slot, port, "1".equals(e.getValue()));
                } else if ("portName".equals(e.getKey())) {
                    st.setPortValue(slot, port, "name", e.getValue());
                } else if ("swap".equals(e.getKey()) && "true".equals(e.getValue())) {
                    swap(st, slot, port, b.values.get("userPortNumber"));
                } else if ("speed".equals(e.getKey())) {
                    st.setPortValue(slot, port, "speedSetting", e.getValue());
                } else {
                    st.setPortValue(slot, port, e.getKey(), e.getValue());
                }
            }
        }
        if (!ports.isEmpty()) st.changed("lastPortChanged");
        ex.reply(200, new Block("RESPONSE").put("ErrorCode", 0).toString());
    }

    /** The user port number of a port: its own index, or the one a port swap gave it. */
    static int userPort(SwitchState st, int slot, int p) {
        String v = st.getPortValue(slot, p, "userPort");
        return v.isEmpty() ? slot * st.getPortsPerSlot() + p : Integer.parseInt(v);
    }

    /** A port swap: the port takes the user port number (and area) of the port that has it, and that one takes its. */
    static void swap(SwitchState st, int slot, int port, String userPortNumber) {
        if (userPortNumber == null) return;
        int target = Integer.parseInt(userPortNumber.trim());
        for (int s = 0; s < st.getSlots(); s++) {
            for (int p = 0; p < st.getPortsPerSlot(); p++) {
                if (userPort(st, s, p) == target && !(s == slot && p == port)) {
                    int mine = userPort(st, slot, port);
                    st.setPortValue(s, p, "userPort", String.valueOf(mine));
                    st.setPortValue(slot, port, "userPort", String.valueOf(target));
                    st.setPortValue(s, p, "isSwapped", "1");
                    st.setPortValue(slot, port, "isSwapped", "1");
                    return;
                }
            }
        }
    }

    /** Enabling brings a port with a device back Online (else No_Light); disabling makes it Disabled. */
    static void setEnabled(SwitchState st, int slot, int port, boolean enable) {
        if (!enable) {
            st.setPortValue(slot, port, "state", "Disabled");
        } else if ("Disabled".equalsIgnoreCase(st.getPortValue(slot, port, "state"))) {
            boolean device = !st.getPortValue(slot, port, "wwn").isEmpty();
            st.setPortValue(slot, port, "state", device ? "Online" : "No_Light");
        }
    }

    /**
     * Blades: a GET lists one BLADE block per slot of a chassis (blSlotNum, blBladeType, blBladeState, blBladeId);
     * a POST (form field BladeAdmin, a BLADE block with blSlotNum) turns a blade on or off (blBladePower On/Off, or
     * blBladeState ENABLED/DISABLED) — every port of a blade turned off is disabled, and enabled again when it is
     * turned on — or sets its FC fastwrite feature (FCFastwriteFeature Yes/No).
     */
    static void blade(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (!ex.isPost()) {
            StringBuilder sb = new StringBuilder();
            if (st.getSlots() > 1) {
                for (int slot = 0; slot < st.getSlots(); slot++) {
                    Map<String, String> m = bladeStatus(st, slot);
                    sb.append(new Block("BLADE " + (slot + 1)).putAll(m)
                            .put("blBladeState", "true".equals(m.get("blBladeEnabled")) ? "ENABLED" : "DISABLED")
                            .put("blPowerConsumption", st.get("blade." + slot + ".power", st.get("blade.default.power", ""))));
                }
            }
            ex.reply(200, sb.toString());
            return;
        }
        // one BLADE block per blade, each acted on in turn
        for (Posted b : blocks(ex.form("BladeAdmin"))) {
            Map<String, String> v = b.values;
            int slot;
            try {
                slot = slotIndex(st, Integer.parseInt(v.getOrDefault("blSlotNum", "")));
            } catch (NumberFormatException e) {
                ex.reply(REFUSED, "no slot");
                return;
            }
            if (slot < 0 || slot >= st.getSlots()) {
                ex.reply(REFUSED, "no such slot");
                return;
            }
            String power = v.get("blBladePower");
            String state = v.get("blBladeState");
            if (power != null || state != null) {
                boolean on = power != null ? ("On".equalsIgnoreCase(power) || "1".equals(power)) : "ENABLED".equalsIgnoreCase(state);
                st.set("blade." + slot + ".enabled", String.valueOf(on));
                for (int p = 0; p < st.getPortsPerSlot(); p++) setEnabled(st, slot, p, on);
            }
            if (v.containsKey("FCFastwriteFeature")) {
                st.set("blade." + slot + ".fastwrite", "Yes".equalsIgnoreCase(v.get("FCFastwriteFeature")) ? "1" : "0");
            }
        }
        ex.reply(200, new Block("RESPONSE").put("ErrorCode", 0).toString());
    }

    /** The Ethernet address keys of a blade (blade.<slot>.<key>), named as the CAL attributes of Obroren_Blade. */
    private static final String[] BLADE_ETH = {"EthIP0", "Mask0", "EthIP1", "Mask1", "GwIP"};

    /**
     * CAL Obroren_Blade, as blade.html lists the blades (one per slot of a chassis, SlotNumber numbered from 1): an
     * enumeration gives each blade's type (spelt with a space, "SW BLADE") and Ethernet addresses (0.0.0.0 = not
     * set); SetInstance keeps the addresses given for the blade of SlotNumber.
     */
    static ObjectStore.Result bladeObjects(SwitchState st, ObjectStore.Op op) throws ObjectStore.OpError {
        ObjectStore.Result r = new ObjectStore.Result();
        if ("EnumerateInstances".equals(op.opcode)) {
            for (int slot = 0; st.getSlots() > 1 && slot < st.getSlots(); slot++) {
                ObjectStore.Obj o = new ObjectStore.Obj("Obroren_Blade");
                o.props.put("SlotNumber", new ObjectStore.Prop("SlotNumber", String.valueOf(slot + 1)));
                o.props.put("VendorEquipmentType", new ObjectStore.Prop("VendorEquipmentType",
                        bladeStatus(st, slot).get("blBladeType").replace('_', ' ')));
                for (String k : BLADE_ETH) o.props.put(k, new ObjectStore.Prop(k, st.get("blade." + slot + "." + k, "0.0.0.0")));
                r.instances.add(o);
            }
            return r;
        }
        if (!"SetInstance".equals(op.opcode)) return null;
        ObjectStore.Prop n = op.props.get("SlotNumber");
        int slot = n == null || !n.first().matches("\\d+") ? -1 : Integer.parseInt(n.first()) - 1;
        if (st.getSlots() < 2 || slot < 0 || slot >= st.getSlots()) {
            throw new ObjectStore.OpError("NoSuchInstance", "Obroren_Blade (SlotNumber=" + (n == null ? "" : n.first())
                    + ") does not exist.", null, null);
        }
        for (String k : BLADE_ETH) if (op.props.containsKey(k)) st.set("blade." + slot + "." + k, op.props.get(k).first());
        return r;
    }

    /**
     * The port settings as the Switch Admin's Extended Fabric tab reads them: a SWITCH block, the port area map,
     * then per slot a BLADE block and per port a PORT block.
     */
    static String portSettingDoc(SwitchState st) {
        StringBuilder sb = new StringBuilder(new Block("SWITCH")
                .put("status", "Online".equalsIgnoreCase(st.get("switch.state", "Online")) ? "1" : "0")
                .put("extFabLicenses", "present".equals(st.getLicense("extendedfabric")) ? "1" : "0")
                .put("interOpMode", st.get("switch.interOpMode", "0"))
                .put("isPodSupported", "0")
                .put("isPodDynamic", "0")
                .put("maxNumOfLIcensedPorts", st.getSlots() * st.getPortsPerSlot()).toString());
        Block map = new Block("PORT_AREA_MAP").put("portAreaMapCount", st.getSlots() * st.getPortsPerSlot());
        for (int slot = 0, i = 0; slot < st.getSlots(); slot++) {
            for (int p = 0; p < st.getPortsPerSlot(); p++, i++) {
                map.put("area" + i, i + "," + slotNumber(st, slot) + "," + p + ",0," + i);
            }
        }
        sb.append(map);
        for (int slot = 0; slot < st.getSlots(); slot++) {
            int s = slotNumber(st, slot);
            sb.append(new Block("BLADE " + s).put("isPresent", "1").put("portCount", st.getPortsPerSlot())
                    .put("blBladeState", st.get("blade." + slot + ".enabled", "true").equals("true") ? "ENABLED" : "DISABLED"));
            for (int p = 0; p < st.getPortsPerSlot(); p++) {
                String state = st.getPortValue(slot, p, "state");
                String type = st.getPortValue(slot, p, "type");
                Block b = new Block("PORT " + s + " " + p)
                        .put("state", "Disabled".equalsIgnoreCase(state) ? "0" : "1")
                        .put("stateName", state)
                        .put("portName", st.getPortValue(slot, p, "name"))
                        .put("speed", st.getPortValue(slot, p, "speedSetting").isEmpty() ? "0" : st.getPortValue(slot, p, "speedSetting"))
                        .put("licensedPort", "1").put("isLicensable", "1")
                        .put("master", "0")
                        .put("distance", or(st.getPortValue(slot, p, "distance"), "L0"))
                        .put("vcXltLinkInit", or(st.getPortValue(slot, p, "vcXltLinkInit"), "0"))
                        .put("bufferAllocated", or(st.getPortValue(slot, p, "bufferAllocated"), "8"))
                        .put("actualDistance", "0")
                        .put("estimatedDistance", or(st.getPortValue(slot, p, "estimatedDistance"), "0"))
                        .put("desiredCredits", or(st.getPortValue(slot, p, "desiredCredits"), "0"))
                        .put("portDegraded", "0")
                        .put("portSpeedsSupported", "1,2,4")
                        .put("physicalState", "Online".equalsIgnoreCase(state) ? "In_Sync" : "No_Light")
                        .put("logicalState", "Online".equalsIgnoreCase(state) ? "Online" : "Offline")
                        .put("isLogical", "0")
                        .put("portType", type)
                        .put("allowFPort", "1").put("allowFLPort", "1")
                        .put("gPortLocked", "G-Port".equalsIgnoreCase(st.getPortValue(slot, p, "lockedType")) ? "1" : "0")
                        .put("lPortLocked", "L-Port".equalsIgnoreCase(st.getPortValue(slot, p, "lockedType")) ? "1" : "0");
                for (String key : new String[] {"persistentDisable", "trunkable", "islRRdyEnabled", "ePortDisabled"}) {
                    b.put(key, or(st.getPortValue(slot, p, key), "0"));
                }
                sb.append(b);
            }
        }
        return sb.toString();
    }

    private static String or(String value, String absent) {
        return value == null || value.isEmpty() ? absent : value;
    }

    // ---------------------------------------------------------------- Access Gateway

    /** N-ports of the AG: the ports whose type is N-Port (ag.nport.<port>=true overrides). */
    static boolean isNPort(SwitchState st, int slot, int port) {
        String locked = st.get("ag.port." + port + ".nPortCfgEnabled");
        if (locked != null) return "1".equals(locked) || "true".equalsIgnoreCase(locked);
        return "N-Port".equalsIgnoreCase(st.getPortValue(slot, port, "type"));
    }

    /**
     * One block per port of the AG: its N-port setting, the F-ports mapped to each N-port and the N-port each
     * F-port maps to (ag.map.<fport>=<nport>, ag.pref.<fport>=<nport>; 255 when none), its port group; a POST changes the
     * N-port lock (nPortCfgEnabled) of the ports it names.
     */
    static void agPortCfg(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            for (Posted b : blocks(firstForm(ex))) {
                String port = b.values.get("portNumber");
                if (port == null && b.header.length >= 1) port = b.header[b.header.length - 1];
                if (port == null) continue;
                for (Map.Entry<String, String> e : b.values.entrySet()) {
                    if (!e.getKey().equals("portNumber")) st.set("ag.port." + port + "." + e.getKey(), e.getValue());
                }
            }
            ex.reply(200, new Block("RESPONSE").put("ErrorCode", 0).toString());
            return;
        }
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (int slot = 0; slot < st.getSlots(); slot++) {
            for (int p = 0; p < st.getPortsPerSlot(); p++, n++) {
                int number = slot * st.getPortsPerSlot() + p;
                boolean nport = isNPort(st, slot, p);
                StringBuilder mapped = new StringBuilder();
                StringBuilder pref = new StringBuilder();
                for (int q = 0; q < st.getSlots() * st.getPortsPerSlot(); q++) {
                    if (String.valueOf(number).equals(st.get("ag.map." + q))) mapped.append(mapped.length() == 0 ? "" : ",").append(q);
                    if (String.valueOf(number).equals(st.get("ag.pref." + q))) pref.append(pref.length() == 0 ? "" : ",").append(q);
                }
                String state = st.getPortValue(slot, p, "state");
                sb.append(new Block("AGPORT " + n)
                        .put("slot", slotNumber(st, slot))
                        .put("portNumber", p)
                        .put("portId", String.format("%02x%02x00", st.getDomain(), number))
                        .put("portName", st.getPortValue(slot, p, "name"))
                        .put("portWWN", String.format("20:%02x:", number & 0xff) + st.getWwn().substring(6))
                        .put("portType", nport ? "N-Port" : "Online".equalsIgnoreCase(state) ? "F-Port" : "U-Port")
                        // the same type under the name AdvPortFactory.associateAGDetails reads it
                        .put("jPortType", nport ? "N-Port" : "Online".equalsIgnoreCase(state) ? "F-Port" : "U-Port")
                        .put("nPortEnabled", nport ? "1" : "0")
                        .put("nPortCfgEnabled", nport ? "1" : "0")
                        .put("mappedPortNums", nport ? mapped : "")
                        .put("configuredPortNums", nport ? mapped : "")
                        .put("preferredFPortNums", nport ? pref : "")
                        .put("MappedNPort", nport ? "" : st.get("ag.map." + number, "255"))
                        .put("PreferredNPort", nport ? "" : st.get("ag.pref." + number, "255"))
                        .put("isFailOver", st.get("ag.port." + number + ".isFailOver", "1"))
                        .put("isFailBack", st.get("ag.port." + number + ".isFailBack", "1"))
                        .put("portgroupID", groupOf(st, number))
                        .put("connectedPortWWN", st.getPortValue(slot, p, "wwn"))
                        .put("portSpeed", st.getPortValue(slot, p, "speed")));
            }
        }
        ex.reply(200, sb.toString());
    }

    /**
     * F-to-N port mapping: blocks of FPortList (comma separated F-ports) with MapNPortList or PrefNPortList (the
     * N-port; 255 removes the mapping). An N-port that is not one is refused with nothing applied.
     */
    static void agFPortCfg(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (!ex.isPost()) {
            ex.reply(REFUSED, "post only");
            return;
        }
        List<Posted> list = blocks(firstForm(ex));
        int ports = st.getSlots() * st.getPortsPerSlot();
        for (Posted b : list) {
            for (String key : new String[] {"MapNPortList", "PrefNPortList"}) {
                String n = b.values.get(key);
                if (n == null || "255".equals(n)) continue;
                int np;
                try {
                    np = Integer.parseInt(n);
                } catch (NumberFormatException e) {
                    ex.reply(REFUSED, "bad N-port");
                    return;
                }
                if (np < 0 || np >= ports || !isNPort(st, np / st.getPortsPerSlot(), np % st.getPortsPerSlot())) {
                    ex.reply(REFUSED, "not an N-port: " + n);
                    return;
                }
            }
        }
        for (Posted b : list) {
            String fports = b.values.getOrDefault("FPortList", "");
            for (String f : fports.split("[,;]")) {
                f = f.trim();
                if (f.isEmpty()) continue;
                apply(st, "ag.map." + f, b.values.get("MapNPortList"));
                apply(st, "ag.pref." + f, b.values.get("PrefNPortList"));
            }
        }
        ex.reply(200, new Block("RESPONSE").put("ErrorCode", 0).toString());
    }

    private static void apply(SwitchState st, String key, String nport) {
        if (nport == null) return;
        if ("255".equals(nport)) st.remove(key);
        else st.set(key, nport);
    }

    /**
     * Port groups (ag.group.<id>.name / members) and the policy (ag.policy.pgrp, ag.policy.auto): a PORTGROUP
     * block, then one AGPORTCFG block per group. A POST block with groupID and groupName (and memberNports)
     * creates or changes a group; one with only groupID and delete=1 removes it; policy keys change the policy.
     */
    static void agPortGroup(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            for (Posted b : blocks(firstForm(ex))) {
                Map<String, String> v = b.values;
                if (v.containsKey("isPGRPEnabled")) st.set("ag.policy.pgrp", v.get("isPGRPEnabled"));
                if (v.containsKey("isAutoEnabled")) st.set("ag.policy.auto", v.get("isAutoEnabled"));
                String id = v.get("groupID");
                if (id == null) continue;
                if ("1".equals(v.get("delete"))) {
                    st.remove("ag.group." + id + ".name");
                    st.remove("ag.group." + id + ".members");
                    st.remove("ag.group." + id + ".fmembers");
                    continue;
                }
                if (v.containsKey("groupName")) st.set("ag.group." + id + ".name", v.get("groupName"));
                if (v.containsKey("memberNports")) st.set("ag.group." + id + ".members", v.get("memberNports"));
                if (v.containsKey("fPortMembers")) st.set("ag.group." + id + ".fmembers", v.get("fPortMembers"));
            }
            ex.reply(200, new Block("RESPONSE").put("ErrorCode", 0).toString());
            return;
        }
        StringBuilder sb = new StringBuilder(new Block("PORTGROUP")
                .put("isPGRPEnabled", st.get("ag.policy.pgrp", "1"))
                .put("isAutoEnabled", st.get("ag.policy.auto", "0"))
                .put("setPolicyType", "pg,auto")
                .put("setPolicyName", "Port Grouping,Automatic").toString());
        for (String id : st.names("ag.group.")) {
            sb.append(new Block("AGPORTCFG " + id).put("groupID", id)
                    .put("groupName", st.get("ag.group." + id + ".name", ""))
                    .put("memberNports", st.get("ag.group." + id + ".members", ""))
                    .put("fPortMembers", st.get("ag.group." + id + ".fmembers", "")));
        }
        ex.reply(200, sb.toString());
    }

    /** The port group holding the port among its N-ports or F-ports (agportgroup.html); 0 (the default group) when none does. */
    private static String groupOf(SwitchState st, int number) {
        for (String id : st.names("ag.group.")) {
            String members = st.get("ag.group." + id + ".members", "") + "," + st.get("ag.group." + id + ".fmembers", "");
            for (String m : members.split("[,;]")) if (m.trim().equals(String.valueOf(number))) return id;
        }
        return "0";
    }

    /** The value of the one form field the AG pages are posted with, whatever its name. */
    private static String firstForm(Exchange ex) {
        for (String v : ex.getForm().values()) return v;
        return ex.getBody();
    }

    /**
     * The persistent ALPA map of the AG (the program names no page for it): an AGCONFIG block (persistentALPA,
     * ag.persistentALPA) and one ALPAMAP block per mapped device WWN (ag.alpa.<wwn>=<port>:<alpa>); a POSTed
     * ALPAMAP block with wwn and alpa adds a mapping, with wwn and delete=1 removes it.
     */
    static void agAlpaMap(Exchange ex) throws IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        if (ex.isPost()) {
            for (Posted b : blocks(firstForm(ex))) {
                String wwn = b.values.get("wwn");
                if (wwn == null) continue;
                if ("1".equals(b.values.get("delete"))) st.remove("ag.alpa." + wwn);
                else st.set("ag.alpa." + wwn, b.values.getOrDefault("portNumber", "") + ":" + b.values.get("alpa"));
            }
            ex.reply(200, new Block("RESPONSE").put("ErrorCode", 0).toString());
            return;
        }
        StringBuilder sb = new StringBuilder(new Block("AGCONFIG")
                .put("persistentALPA", st.get("ag.persistentALPA", "0")).toString());
        for (String wwn : st.names("ag.alpa.")) {
            String[] v = st.get("ag.alpa." + wwn).split(":", 2);
            sb.append(new Block("ALPAMAP " + wwn).put("wwn", wwn).put("portNumber", v[0]).put("alpa", v.length > 1 ? v[1] : ""));
        }
        ex.reply(200, sb.toString());
    }

    /**
     * One ICLPORT_STATUS block per inter-chassis link connector of a slot (icl.<slot>.connectors of them); the
     * slot's ports on those links are the ports of kind ICL (port.<slot>.<port>.kind=ICL).
     */
    static String iclPortBlocks(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (int slot = 0; slot < st.getSlots(); slot++) {
            for (int c = 0; c < st.getInt("icl." + slot + ".connectors", 0); c++) {
                sb.append(new Block("ICLPORT_STATUS " + slotNumber(st, slot) + " " + c)
                        .put("SlotNum", slotNumber(st, slot)).put("PortNum", c).put("jPortType", "ICL"));
            }
        }
        return sb.toString();
    }

    /**
     * One GIGEPORT STATUS block per GigE port of the data (gige.<slot>.count ports in a slot, each with
     * gige.<slot>.<port>.state / persistentDisable / mac / speed), as AdvPortFactory.createGigEPort reads it; the
     * status is Enabled or Disabled ("Persistent Disabled" when persistently disabled), the state Online or Offline.
     */
    static String gigePortBlocks(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (int slot = 0; slot < st.getSlots(); slot++) {
            int count = st.getInt("gige." + slot + ".count", 0);
            for (int p = 0; p < count; p++) {
                String pre = "gige." + slot + "." + p + ".";
                String state = st.get(pre + "state", "Online");
                boolean persistent = "1".equals(st.get(pre + "persistentDisable", "0"));
                sb.append(new Block("GIGEPORT STATUS " + slotNumber(st, slot) + " " + p)
                        .put("swDomain", st.getDomain())
                        .put("SlotNum", slotNumber(st, slot))
                        .put("PortNum", p)
                        .put("jPortType", "GigEPort")
                        .put("jPortProtocol", "GigE")
                        .put("jMACaddress", st.get(pre + "mac", ""))
                        .put("jPortSpeed", st.get(pre + "speed", "1"))
                        .put("jPortStatus", persistent ? "Persistent Disabled" : "Online".equalsIgnoreCase(state) ? "Enabled" : "Disabled")
                        .put("jPortState", "Online".equalsIgnoreCase(state) ? "Online" : "Offline")
                        .put("jPortMod", "sw")
                        .put("persistentDisable", st.get(pre + "persistentDisable", "0")));
            }
            // an FCIP blade (GigE ports, not the iSCSI slot): its FCIP ports, the FC side of the tunnels,
            // 16..23 on GigE port 0 and 24..31 on GigE port 1
            if (count > 0 && !String.valueOf(slot).equals(st.get("iscsi.slot"))) {
                for (int g = 0; g < count && g < 2; g++) {
                    for (int i = 0; i < 8; i++) {
                        int p = 16 + 8 * g + i;
                        String state = st.get("gige." + slot + "." + g + ".state", "Online");
                        sb.append(new Block("PORT STATUS " + slotNumber(st, slot) + " " + p)
                                .putAll(portStatus(st, slot, p))
                                .put("UserPortNum", st.getSlots() * st.getPortsPerSlot() + 16 * slot + p - 16)
                                .put("jPortProtocol", "FCIP")
                                .put("portKind", "FCIP")
                                .put("jPortType", "VE-Port")
                                .put("portType", "VE-Port")
                                .put("jPortStatus", state)
                                .put("jPortState", "Online".equalsIgnoreCase(state) ? "Online" : "Offline"));
                    }
                }
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- switch.html (SwitchPages) additions

    /** The licensed features switch.html reports: the names of the licences present, e.g. "web, zoning, trunking". */
    static String licensedFeatures(SwitchState st) {
        StringBuilder sb = new StringBuilder();
        for (String name : st.names("license.")) {
            // the switch names its features capitalised ("Zoning", as the Switch Explorer looks for it); FC routing
            // is its "Integrated Routing"
            if ("present".equals(st.getLicense(name)))
                sb.append(sb.length() == 0 ? "" : ", ").append("fcr".equals(name) ? "Integrated Routing"
                        : Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        return sb.toString();
    }

    /** The keys of a BLADE block that port administration reads (AdvSlotFactory). */
    static Map<String, String> bladeStatus(SwitchState st, int slot) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("blSlotNum", String.valueOf(slot + 1));
        m.put("blBladeId", st.get("blade." + slot + ".id",
                String.valueOf(slot).equals(st.get("iscsi.slot")) ? "31" : "4"));
        m.put("blBladeType", st.get("blade." + slot + ".type", "SW_BLADE"));
        m.put("blBladeEnabled", st.get("blade." + slot + ".enabled", "true"));
        m.put("FCFastwriteFeature", st.get("blade." + slot + ".fastwrite", "0"));
        return m;
    }

    /**
     * The keys of a PORT STATUS block that port administration reads (AdvPortFactory): numbering, name, id,
     * state and the settings posted to PortSetting.html.
     */
    static Map<String, String> portStatus(SwitchState st, int slot, int p) {
        Map<String, String> m = new LinkedHashMap<>();
        int number = userPort(st, slot, p);
        String state = st.getPortValue(slot, p, "state");
        boolean online = "Online".equalsIgnoreCase(state);
        m.put("swDomain", String.valueOf(st.getDomain()));
        m.put("SlotNum", String.valueOf(slotNumber(st, slot)));
        m.put("PortNum", String.valueOf(p));
        m.put("UserPortNum", String.valueOf(number));
        m.put("jPortName", st.getPortValue(slot, p, "name"));
        // the port's own WWN (port.<s>.<p>.wwn is the attached device's), as the object store's
        // Obroren_SwitchFCPort/Stats DeviceID that the port admin addresses by it
        m.put("jPortWwn", String.format("20:%02x:", (slot * st.getPortsPerSlot() + p) & 0xff) + st.getWwn().substring(6));
        // a port whose address is bound reports the bound id (fcPort)
        m.put("jPortID", or(st.getPortValue(slot, p, "boundId"), String.format("%02x%02x00", st.getDomain(), number)));
        m.put("jAreaID", String.valueOf(number));
        m.put("jIndexID", String.valueOf(number));
        m.put("jPortState", online ? "Online" : "Offline");
        m.put("jPortPhysical", online ? "In_Sync" : "Disabled".equalsIgnoreCase(state) ? "No_Module" : "No_Light");
        m.put("jPortProtocol", or(st.getPortValue(slot, p, "protocol"), "FC"));
        m.put("jLicensedPort", "1");
        m.put("jFwHealth", "Healthy");
        m.put("accessLevel", "Read/Write");
        m.put("portKind", or(st.getPortValue(slot, p, "kind"), "FC"));
        m.put("portSpeedsSupported", "1,2,4");
        m.put("npivCapable", "1");
        m.put("QOSCapability", "1");
        m.put("isSpeedNegotiated", "0".equals(st.getPortValue(slot, p, "speedSetting")) ? "1" : "0");
        for (String key : new String[] {"persistentDisable", "trunkable", "npivEnabled", "iSQosEnabled", "portBeaconing",
                "FCFastwriteEnabled", "ePortDisabled", "isSwapped", "RateLimit", "bufferReserved", "CSCTLEnabled", "portTDZcfg"}) {
            m.put(key, st.getPortValue(slot, p, key).isEmpty() ? "0" : st.getPortValue(slot, p, key));
        }
        m.put("jLockedPortType", st.getPortValue(slot, p, "lockedType"));
        // the port's type, as AdvPortFactory gives it to the port (the status model reads jPortType)
        m.put("portType", st.getPortValue(slot, p, "type"));
        // compression and encryption as "<configured>,<active>": the posted setting, active while the port is online
        for (String key : new String[] {"PortCfgCompression", "PortCfgEncryption"}) {
            boolean on = "1".equals(st.getPortValue(slot, p, key));
            m.put(key, (on ? "1," : "0,") + (on && online ? "1" : "0"));
        }
        // a port in a trunk area (a posted trunkArea of 0 or more; -1 removes it): portBM bit 1 and its default area
        if (st.getPortValue(slot, p, "trunkArea").matches("\\d+")) {
            m.put("portBM", "1");
            m.put("defaultArea", String.valueOf(number));
        }
        return m;
    }
}
