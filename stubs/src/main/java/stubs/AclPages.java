/*
 * Stand-in for what the switch does with its access-control (ACL) objects beyond storing them (the switch is a
 * device and is not rebuilt): Obroren_ACLPolicy instances are the SCC/DCC policies of the defined (Status 0) and
 * active (Status 1) sets; a SetInstance of Obroren_ACLPolicySet with Action=activate makes the defined set the
 * active set; a CreateInstance of Obroren_ACLLockDown with Type SCC or DCC creates the defined policy from what is
 * connected now (SCC: this switch; DCC: one policy DCC_POLICY_<n> per port with a device, port.<s>.<p>.wwn);
 * Obroren_ACLReject (Name = switch WWN) keeps per policy type whether the switch rejects distributed policies, a
 * SetInstance changing only the types it names; deleting Obroren_FWCPolicy sets every scope back to 0 (absent).
 * Data: the "# ACL, IP filter, auth policy" block of switch.properties.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AclPages {
    static final String POLICY = "Obroren_ACLPolicy";

    public static void register(SwitchStandIn sw) {
        ObjectStore store = CalPages.storeOf(sw);
        if (store == null) return;
        SwitchState st = sw.getState();
        store.addSpecial("Obroren_ACLPolicySet", AclPages::activate);
        store.addSpecial("Obroren_ACLLockDown", (w, op) -> lockDown(st, w, op));
        store.addSpecial("Obroren_ACLReject", AclPages::reject);
        store.addSpecial("Obroren_FWCPolicy", AclPages::fwc);
        store.addSpecial(POLICY, AclPages::policy);
    }

    private static String value(ObjectStore.Op op, String name) {
        ObjectStore.Prop p = op.props.get(name);
        return p == null ? null : p.first();
    }

    private static List<ObjectStore.Obj> list(Map<String, List<ObjectStore.Obj>> w, String cls) {
        return w.computeIfAbsent(cls, k -> new ArrayList<>());
    }

    /** The policy name must be SCC_POLICY for an SCC policy and DCC_POLICY_<name> for a DCC policy. */
    static ObjectStore.Result policy(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"CreateInstance".equals(op.opcode)) return null;
        String name = value(op, "Name");
        String type = value(op, "Type");
        if ("SCC".equals(type) && !"SCC_POLICY".equals(name)) {
            throw new ObjectStore.OpError("InvalidValue", "The SCC policy must be named SCC_POLICY.", "Name", null);
        }
        if ("DCC".equals(type) && (name == null || !name.startsWith("DCC_POLICY_") || name.length() == "DCC_POLICY_".length())) {
            throw new ObjectStore.OpError("InvalidValue", "A DCC policy name must start with DCC_POLICY_ and name the policy.", "Name", null);
        }
        return null;
    }

    /** Activation: the active set is replaced by a copy of the defined set. */
    static ObjectStore.Result activate(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if (!"SetInstance".equals(op.opcode) || !"activate".equals(value(op, "Action"))) return null;
        List<ObjectStore.Obj> policies = list(w, POLICY);
        List<ObjectStore.Obj> next = new ArrayList<>();
        for (ObjectStore.Obj o : policies) {
            if ("0".equals(o.value("Status"))) {
                next.add(o);
                ObjectStore.Obj active = o.copy();
                active.props.put("Status", new ObjectStore.Prop("Status", "1"));
                next.add(active);
            }
        }
        policies.clear();
        policies.addAll(next);
        return new ObjectStore.Result();
    }

    static ObjectStore.Result lockDown(SwitchState st, Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op)
            throws ObjectStore.OpError {
        if (!"CreateInstance".equals(op.opcode)) return null;
        String type = value(op, "Type");
        List<ObjectStore.Obj> policies = list(w, POLICY);
        if ("SCC".equals(type)) {
            policies.removeIf(o -> "SCC".equals(o.value("Type")) && "0".equals(o.value("Status")));
            ObjectStore.Obj o = new ObjectStore.Obj(POLICY);
            o.props.put("Name", new ObjectStore.Prop("Name", "SCC_POLICY"));
            o.props.put("Status", new ObjectStore.Prop("Status", "0"));
            o.props.put("Type", new ObjectStore.Prop("Type", "SCC"));
            ObjectStore.Prop m = new ObjectStore.Prop("Members");
            m.type = "string_array";
            m.values.add(new String[] {null, st.getWwn()});
            o.props.put("Members", m);
            policies.add(o);
        } else if ("DCC".equals(type)) {
            policies.removeIf(o -> "DCC".equals(o.value("Type")) && "0".equals(o.value("Status")));
            int index = 0;
            int perSlot = st.getPortsPerSlot();
            for (int s = 0; s < st.getSlots(); s++) {
                for (int p = 0; p < perSlot; p++) {
                    String device = st.get("port." + s + "." + p + ".wwn");
                    if (device == null || device.isEmpty() || "E-Port".equals(st.get("port." + s + "." + p + ".type"))) continue;
                    ObjectStore.Obj o = new ObjectStore.Obj(POLICY);
                    o.props.put("Name", new ObjectStore.Prop("Name", "DCC_POLICY_" + (++index)));
                    o.props.put("Status", new ObjectStore.Prop("Status", "0"));
                    o.props.put("Type", new ObjectStore.Prop("Type", "DCC"));
                    ObjectStore.Prop d = new ObjectStore.Prop("Devices");
                    d.type = "string_array";
                    d.values.add(new String[] {null, device});
                    o.props.put("Devices", d);
                    ObjectStore.Prop sws = new ObjectStore.Prop("Switches");
                    sws.type = "string_array";
                    sws.values.add(new String[] {null, st.getWwn() + "(" + (s * perSlot + p) + ")"});
                    o.props.put("Switches", sws);
                    policies.add(o);
                }
            }
        } else {
            throw new ObjectStore.OpError("InvalidValue", "Lock down needs Type SCC or DCC.", "Type", null);
        }
        return new ObjectStore.Result();
    }

    /** The distribution setting: only the policy types named in the request change. */
    static ObjectStore.Result reject(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"SetInstance".equals(op.opcode)) return null;
        String name = value(op, "Name");
        ObjectStore.Prop sent = op.props.get("Distribution");
        for (ObjectStore.Obj o : list(w, "Obroren_ACLReject")) {
            if (!o.value("Name").equals(name)) continue;
            ObjectStore.Prop kept = o.props.get("Distribution");
            if (sent != null) {
                for (String[] v : sent.values) {
                    if (v[0] == null || !(v[1].equals("Yes") || v[1].equals("No"))) {
                        throw new ObjectStore.OpError("InvalidValue", "Distribution takes SCC or DCC with Yes or No.", "Distribution", null);
                    }
                    kept.values.removeIf(k -> k[0].equals(v[0]));
                    kept.values.add(v.clone());
                }
            }
            return new ObjectStore.Result();
        }
        throw new ObjectStore.OpError("NoSuchInstance", "No switch " + name + ".", "Name", null);
    }

    /** Deleting the fabric wide consistency policy leaves every type absent (0). */
    static ObjectStore.Result fwc(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"DeleteInstance".equals(op.opcode) && !"SetInstance".equals(op.opcode)) return null;
        for (ObjectStore.Obj o : list(w, "Obroren_FWCPolicy")) {
            for (String scope : new String[] {"SCCScope", "DCCScope", "PasswdScope"}) {
                String v = "DeleteInstance".equals(op.opcode) ? "0" : value(op, scope);
                if (v == null) continue;
                if (!v.matches("[012]")) {
                    throw new ObjectStore.OpError("InvalidValue", scope + " takes 0 (absent), 1 (tolerant) or 2 (strict).", scope, null);
                }
                o.props.put(scope, new ObjectStore.Prop(scope, v));
            }
        }
        return new ObjectStore.Result();
    }
}
