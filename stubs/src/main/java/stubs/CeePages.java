/*
 * Stand-in for the switch's CEE (converged Ethernet) and FCoE managed objects beyond plain storage: enabling or
 * disabling a CEE interface (the Enabled attribute sets its portStatus and portState) and clearing an interface's
 * counters (Reset on Obroren_IFStats sets its counters to 0), saving the running configuration to the startup
 * configuration and setting the CEE command line password (Obroren_CEEAuthentication: the password itself is not
 * kept, only whether one is set; each save counts in StartupConfigSaves). The objects themselves are seeded under
 * "# CEE and FCoE" in switch.properties and kept by ObjectStore.
 * Switch Administration's CEE tab: the FCoE map is named by its FabricMapName, which the applet sends Base64-encoded
 * (decoded here); the LLDP global configuration (lldpProfileType 1) and profiles (type 2, by lldpProfileName) are
 * changed in place; a port channel's AddPort/DeletePort (';'-separated interfaces) change its Members.
 * Port administration's FCoE Trunks tab posts a virtual FCoE port's state to PortSetting.html as a PORT block of slot
 * -1 and the FCoE port's number (PortPages hands it here): state=1 enables it, state=0 disables it (fcoe.port.<n>).
 */
package stubs;

import java.util.List;
import java.util.Map;

public class CeePages {
    static final String CEE_INTERFACE = "Obroren_CEEPhysicalInterface";
    static final String IF_STATS = "Obroren_IFStats";

    public static void register(SwitchStandIn sw) {
        ObjectStore store = CalPages.storeOf(sw);
        if (store == null) return;
        store.addSpecial(CEE_INTERFACE, CeePages::ceeInterface);
        store.addSpecial(IF_STATS, CeePages::ifStats);
        store.addSpecial(CEE_AUTH, CeePages::ceeAuthentication);
        store.addSpecial(FCOE_MAP, CeePages::fcoeMap);
        store.addSpecial(LLDP_PROFILE, CeePages::lldpProfile);
        store.addSpecial(LAG, CeePages::lag);
        String enodes = sw.getState().get("fcoe.enodes", "0");
        store.addSpecial("Obroren_Switch", (w, op) -> {
            // the switch's FCoE ENode limit (Enodes) that the FCoE Management tab reads and sets: seeded from fcoe.enodes
            if (op.props.containsKey("Enodes")) {
                for (ObjectStore.Obj o : w.getOrDefault("Obroren_Switch", List.of())) {
                    o.props.putIfAbsent("Enodes", new ObjectStore.Prop("Enodes", enodes));
                }
            }
            return null;
        });
    }

    static final String FCOE_MAP = "Obroren_FCOEMap";
    static final String LLDP_PROFILE = "OBROREN_LLDPPROFILE";
    static final String LAG = "Obroren_LAG";

    /** Decodes the Base64-encoded values of an operation on the FCoE map (its FabricMapName), then goes on. */
    static ObjectStore.Result fcoeMap(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        for (ObjectStore.Prop p : op.props.values()) {
            if ("Base64 Encoding".equalsIgnoreCase(p.encoding)) {
                for (String[] v : p.values) {
                    v[1] = new String(java.util.Base64.getDecoder().decode(v[1].trim()), java.nio.charset.StandardCharsets.UTF_8);
                }
                p.encoding = "No Encoding";
            }
        }
        return null;
    }

    /** Sets the LLDP global configuration (type 1) or the profile of the type and name given. */
    static ObjectStore.Result lldpProfile(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"SetInstance".equals(op.opcode)) return null;
        ObjectStore.Prop type = op.props.get("lldpProfileType");
        ObjectStore.Prop name = op.props.get("lldpProfileName");
        for (ObjectStore.Obj o : w.getOrDefault(LLDP_PROFILE, List.of())) {
            if (type != null && type.first().equals(o.value("lldpProfileType"))
                    && ("1".equals(type.first()) || (name != null && name.first().equals(o.value("lldpProfileName"))))) {
                for (ObjectStore.Prop p : op.props.values()) o.props.put(p.name, p);
                return new ObjectStore.Result();
            }
        }
        throw new ObjectStore.OpError("NoSuchInstance", LLDP_PROFILE + " " + (type == null ? "" : type.first()) + " "
                + (name == null ? "" : name.first()) + " does not exist.", null, null);
    }

    /** AddPort / DeletePort (';'-separated interfaces) add interfaces to or remove them from the port channel. */
    static ObjectStore.Result lag(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode)) return null;
        ObjectStore.Prop add = op.props.remove("AddPort");
        ObjectStore.Prop delete = op.props.remove("DeletePort");
        if (add == null && delete == null) return null;
        ObjectStore.Prop name = op.props.get("LagName");
        for (ObjectStore.Obj o : w.getOrDefault(LAG, List.of())) {
            if (name != null && name.first().equals(o.value("LagName"))) {
                ObjectStore.Prop members = o.props.computeIfAbsent("Members", ObjectStore.Prop::new);
                members.type = "string_array";
                if (add != null) {
                    for (String i : add.first().split(";")) {
                        if (!i.isEmpty() && members.values.stream().noneMatch(v -> v[1].equals(i))) members.values.add(new String[] {null, i});
                    }
                }
                if (delete != null) {
                    for (String i : delete.first().split(";")) members.values.removeIf(v -> v[1].equals(i));
                }
            }
        }
        return null;
    }

    static final String CEE_AUTH = "Obroren_CEEAuthentication";

    /** SaveConfig=1 copies the running configuration to the startup one; Password sets the CLI password. */
    static ObjectStore.Result ceeAuthentication(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode)) return null;
        List<ObjectStore.Obj> objs = w.getOrDefault(CEE_AUTH, List.of());
        ObjectStore.Obj current = objs.isEmpty() ? null : objs.get(0);
        ObjectStore.Prop save = op.props.remove("SaveConfig");
        if (save != null && "1".equals(save.first())) {
            int saves = 0;
            try {
                saves = Integer.parseInt(current == null ? "0" : current.value("StartupConfigSaves"));
            } catch (NumberFormatException e) {
                saves = 0;
            }
            op.props.put("StartupConfigSaves", new ObjectStore.Prop("StartupConfigSaves", String.valueOf(saves + 1)));
        }
        ObjectStore.Prop password = op.props.remove("Password");
        if (password != null) {
            op.props.put("PasswordSet", new ObjectStore.Prop("PasswordSet", password.first().isEmpty() ? "0" : "1"));
        }
        return null;
    }

    /** Enabled=Enabled|Disabled (as the port admin sends it) turns the interface's portStatus and portState to 1 or 0. */
    static ObjectStore.Result ceeInterface(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode)) return null;
        ObjectStore.Prop enabled = op.props.remove("Enabled");
        if (enabled != null) {
            String v = enabled.first();
            boolean on = "Enabled".equalsIgnoreCase(v) || "1".equals(v) || "true".equalsIgnoreCase(v);
            op.props.put("portStatus", new ObjectStore.Prop("portStatus", on ? "1" : "0"));
            op.props.put("portState", new ObjectStore.Prop("portState", on ? "1" : "0"));
        }
        return null;
    }

    /** Reset on an interface's statistics sets every counter of it to 0. */
    static ObjectStore.Result ifStats(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode) || op.props.remove("Reset") == null) return null;
        ObjectStore.Prop index = op.props.get("IfIndex");
        for (ObjectStore.Obj o : w.getOrDefault(IF_STATS, List.of())) {
            if (index != null && index.first().equals(o.value("IfIndex"))) {
                for (ObjectStore.Prop p : o.props.values()) {
                    if (!p.name.equals("IfIndex")) op.props.put(p.name, new ObjectStore.Prop(p.name, "0"));
                }
            }
        }
        return null;
    }

    /** The state key (fcoe.port.<n>) of the virtual FCoE port of this port number on a switch with FCoE, or null. */
    static String fcoePort(SwitchState st, String port) {
        if (!"1".equals(st.get("fcoe.enabled", "0"))) return null;
        for (String n : st.names("fcoe.port.")) {
            if (st.get("fcoe.port." + n).split(",")[1].equals(port)) return "fcoe.port." + n;
        }
        return null;
    }

    /** state=1 enables the FCoE port (status Enabled, state Online), state=0 disables it (Disabled, Offline). */
    static void setFcoePort(SwitchState st, String key, Map<String, String> values) {
        String state = values.get("state");
        if (state == null) return;
        String[] f = st.get(key).split(",", -1);
        boolean on = "1".equals(state);
        f[2] = on ? "Enabled" : "Disabled";
        f[3] = on ? "Online" : "Offline";
        st.set(key, String.join(",", f));
    }
}
