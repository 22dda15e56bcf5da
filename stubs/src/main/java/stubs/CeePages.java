/*
 * Stand-in for the switch's CEE (converged Ethernet) and FCoE managed objects beyond plain storage: enabling or
 * disabling a CEE interface (the Enabled attribute sets the interface's portStatus) and clearing an interface's
 * counters (Reset on Obroren_IFStats sets its counters to 0), saving the running configuration to the startup
 * configuration and setting the CEE command line password (Obroren_CEEAuthentication: the password itself is not
 * kept, only whether one is set; each save counts in StartupConfigSaves). The objects themselves are seeded under
 * "# CEE and FCoE" in switch.properties and kept by ObjectStore.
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

    /** Enabled=Enabled|Disabled (as the port admin sends it) turns the interface's portStatus to 1 or 0. */
    static ObjectStore.Result ceeInterface(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode)) return null;
        ObjectStore.Prop enabled = op.props.remove("Enabled");
        if (enabled != null) {
            String v = enabled.first();
            boolean on = "Enabled".equalsIgnoreCase(v) || "1".equals(v) || "true".equalsIgnoreCase(v);
            op.props.put("portStatus", new ObjectStore.Prop("portStatus", on ? "1" : "0"));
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
}
