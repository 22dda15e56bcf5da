/*
 * Stand-in for what the switch does with its access-control (ACL) objects beyond storing them (the switch is a
 * device and is not rebuilt): Obroren_ACLPolicy instances are the SCC/DCC policies of the defined (Status 0) and
 * active (Status 1) sets; a SetInstance of Obroren_ACLPolicySet with Action=activate makes the defined set the
 * active set; a CreateInstance of Obroren_ACLLockDown with Type SCC or DCC creates the defined policy from what is
 * connected now (SCC: this switch; DCC: one policy DCC_POLICY_<n> per port with a device, port.<s>.<p>.wwn);
 * Obroren_ACLReject (Name = switch WWN) keeps per policy type whether the switch rejects distributed policies, a
 * SetInstance changing only the types it names; deleting Obroren_FWCPolicy sets every scope back to 0 (absent).
 * Changes of the policies sent while the session's ACL_TXN transaction is open wait in it until commit.
 * IP filter: Obroren_IPFilterPolicy (Name; Type IPV4|IPV6; Status Defined|Active) with its rules
 * Obroren_IPFilterRule (PolicyName, RuleNumber); SetInstance Action=activate makes a policy the one active policy of
 * its type; CreateInstance with CloneFrom copies a policy and its rules; the active policy cannot be deleted, a
 * deleted policy takes its rules with it; Obroren_IPFilterConfig Action=distribute takes switches of the fabric
 * only (this switch's WWN). Changes wait in an open IPFILTER_TXN transaction until commit.
 * IP filter rules are positional: creating rule n moves rules n.. down, deleting rule n moves the later ones up.
 * Obroren_SecretKeyPair takes a peer switch WWN with two different secrets of 8 to 40 characters, which it keeps
 * to itself (not stored here, never returned).
 * Auth policy: Obroren_AuthPolicy takes only the protocol (fcap, dhchap, All), DH group (*, 0..4), switch (On,
 * Off, Active, Passive) and device (Off, Passive) policy modes the switch knows (DH group * is reported as the list
 * 0,1,2,3,4); Obroren_PolicyDistribution keeps
 * whether the switch accepts distributed auth policies and takes Action=distribute to switches of the fabric only
 * (the last distribution stays on it).
 * Data: the "# ACL, IP filter, auth policy" block of switch.properties.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AclPages {
    static final String POLICY = "Obroren_ACLPolicy";
    static final String IPF_POLICY = "Obroren_IPFilterPolicy";
    static final String IPF_RULE = "Obroren_IPFilterRule";

    public static void register(SwitchStandIn sw) {
        ObjectStore store = CalPages.storeOf(sw);
        if (store == null) return;
        SwitchState st = sw.getState();
        store.addSpecial("Obroren_ACLPolicySet", AclPages::activate);
        store.addSpecial("Obroren_ACLLockDown", (w, op) -> lockDown(st, w, op));
        store.addSpecial("Obroren_ACLReject", AclPages::reject);
        store.addSpecial("Obroren_FWCPolicy", AclPages::fwc);
        store.addSpecial(POLICY, AclPages::policy);
        for (String cls : new String[] {POLICY, "Obroren_ACLPolicySet", "Obroren_ACLLockDown"}) {
            store.joinOpenTransaction(cls, "ACL_TXN");
        }
        store.addSpecial(IPF_POLICY, AclPages::ipFilterPolicy);
        store.addSpecial(IPF_RULE, AclPages::ipFilterRule);
        store.addSpecial("Obroren_SecretKeyPair", (w, op) -> secretKeyPair(op));
        store.addSpecial("Obroren_IPFilterConfig", (w, op) -> ipFilterDistribute(st, op));
        store.addSpecial("Obroren_AuthPolicy", (w, op) -> authPolicy(op));
        store.addSpecial("Obroren_PolicyDistribution", (w, op) -> policyDistribution(st, op));
        for (String cls : new String[] {IPF_POLICY, IPF_RULE}) {
            store.joinOpenTransaction(cls, "IPFILTER_TXN");
        }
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

    static ObjectStore.Obj find(Map<String, List<ObjectStore.Obj>> w, String cls, String name, String value) {
        for (ObjectStore.Obj o : list(w, cls)) if (value != null && value.equals(o.value(name))) return o;
        return null;
    }

    static ObjectStore.Result ipFilterPolicy(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op)
            throws ObjectStore.OpError {
        String name = value(op, "Name");
        ObjectStore.Obj policy = find(w, IPF_POLICY, "Name", name);
        switch (op.opcode) {
            case "CreateInstance": {
                String from = value(op, "CloneFrom");
                if (from == null) return null;
                ObjectStore.Obj source = find(w, IPF_POLICY, "Name", from);
                if (source == null) throw new ObjectStore.OpError("NoSuchInstance", "No IP filter policy " + from + ".", "CloneFrom", null);
                if (policy != null) throw new ObjectStore.OpError("DuplicateInstance", "IP filter policy " + name + " exists.", "Name", null);
                ObjectStore.Obj copy = new ObjectStore.Obj(IPF_POLICY);
                copy.props.put("Name", new ObjectStore.Prop("Name", name));
                copy.props.put("Type", new ObjectStore.Prop("Type", source.value("Type")));
                copy.props.put("Status", new ObjectStore.Prop("Status", "Defined"));
                list(w, IPF_POLICY).add(copy);
                List<ObjectStore.Obj> rules = list(w, IPF_RULE);
                for (ObjectStore.Obj r : new ArrayList<>(rules)) {
                    if (!from.equals(r.value("PolicyName"))) continue;
                    ObjectStore.Obj c = r.copy();
                    c.props.put("PolicyName", new ObjectStore.Prop("PolicyName", name));
                    rules.add(c);
                }
                return new ObjectStore.Result();
            }
            case "SetInstance": {
                if (!"activate".equals(value(op, "Action"))) return null;
                if (policy == null) throw new ObjectStore.OpError("NoSuchInstance", "No IP filter policy " + name + ".", "Name", null);
                for (ObjectStore.Obj o : list(w, IPF_POLICY)) {
                    if (o.value("Type").equals(policy.value("Type"))) {
                        o.props.put("Status", new ObjectStore.Prop("Status", o == policy ? "Active" : "Defined"));
                    }
                }
                return new ObjectStore.Result();
            }
            case "DeleteInstance": {
                if (policy != null && "Active".equals(policy.value("Status"))) {
                    throw new ObjectStore.OpError("InvalidOperation", "The active IP filter policy " + name + " cannot be deleted.", "Name", null);
                }
                list(w, IPF_RULE).removeIf(r -> name != null && name.equals(r.value("PolicyName")));
                return null;
            }
            default:
                return null;
        }
    }

    private static int number(ObjectStore.Obj rule) {
        return Integer.parseInt(rule.value("RuleNumber").trim());
    }

    /** Rules are positional: a rule created at number n moves the rules from n on one down; deleting n moves the later ones up. */
    static ObjectStore.Result ipFilterRule(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        boolean create = "CreateInstance".equals(op.opcode);
        if (!create && !"DeleteInstance".equals(op.opcode)) return null;
        String policy = value(op, "PolicyName");
        int n = Integer.parseInt(value(op, "RuleNumber").trim());
        List<ObjectStore.Obj> rules = list(w, IPF_RULE);
        if (!create) {
            ObjectStore.Obj gone = null;
            for (ObjectStore.Obj r : rules) if (r.value("PolicyName").equals(policy) && number(r) == n) gone = r;
            if (gone == null) throw new ObjectStore.OpError("NoSuchInstance", "No rule " + n + " in IP filter policy " + policy + ".", "RuleNumber", null);
            rules.remove(gone);
        }
        for (ObjectStore.Obj r : rules) {
            int m = number(r);
            if (r.value("PolicyName").equals(policy) && m >= n) {
                r.props.put("RuleNumber", new ObjectStore.Prop("RuleNumber", Integer.toString(create ? m + 1 : m - 1)));
            }
        }
        return create ? null : new ObjectStore.Result();
    }

    /** DH-CHAP secrets of a peer switch WWN: 8 to 40 characters each, peer and local differ; kept, never shown. */
    static ObjectStore.Result secretKeyPair(ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"CreateInstance".equals(op.opcode) && !"SetInstance".equals(op.opcode)) return null;
        String wwn = value(op, "SwitchWWN");
        if (wwn == null || !wwn.matches("([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}")) {
            throw new ObjectStore.OpError("InvalidValue", "Switch WWN " + wwn + " is not a WWN.", "SwitchWWN", null);
        }
        for (String name : new String[] {"PeerSecret", "LocalSecret"}) {
            String secret = value(op, name);
            if (secret == null || secret.length() < 8 || secret.length() > 40) {
                throw new ObjectStore.OpError("InvalidValue", name + " must have 8 to 40 characters.", name, null);
            }
        }
        if (value(op, "PeerSecret").equals(value(op, "LocalSecret"))) {
            throw new ObjectStore.OpError("InvalidValue", "The peer and local secrets must differ.", "LocalSecret", null);
        }
        op.props.remove("PeerSecret");
        op.props.remove("LocalSecret");
        return null;
    }

    static ObjectStore.Result ipFilterDistribute(SwitchState st, ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"SetInstance".equals(op.opcode)) return null;
        if (!"distribute".equals(value(op, "Action"))) {
            throw new ObjectStore.OpError("InvalidValue", "Unknown IP filter action " + value(op, "Action") + ".", "Action", null);
        }
        ObjectStore.Prop targets = op.props.get("SwitchList");
        if (targets != null) {
            for (String[] v : targets.values) {
                if (!v[1].equalsIgnoreCase(st.getWwn())) {
                    throw new ObjectStore.OpError("InvalidValue", "Switch " + v[1] + " is not in the fabric.", "SwitchList", null);
                }
            }
        }
        return null;
    }

    private static void oneOf(ObjectStore.Op op, String name, String... allowed) throws ObjectStore.OpError {
        String v = value(op, name);
        if (v == null) return;
        for (String a : allowed) if (a.equalsIgnoreCase(v)) return;
        throw new ObjectStore.OpError("InvalidValue", name + " " + v + " is not one of " + String.join(", ", allowed) + ".", name, null);
    }

    static ObjectStore.Result authPolicy(ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"SetInstance".equals(op.opcode)) return null;
        oneOf(op, "AuthType", "fcap", "dhchap", "All");
        oneOf(op, "DHGroup", "*", "0", "1", "2", "3", "4");
        oneOf(op, "SwitchPolicy", "On", "Off", "Active", "Passive");
        oneOf(op, "DevicePolicy", "Off", "Passive");
        // "*" sets every DH group; the switch then reports them as the list of groups
        if ("*".equals(value(op, "DHGroup"))) op.props.put("DHGroup", new ObjectStore.Prop("DHGroup", "0,1,2,3,4"));
        return null;
    }

    static ObjectStore.Result policyDistribution(SwitchState st, ObjectStore.Op op) throws ObjectStore.OpError {
        if (!"SetInstance".equals(op.opcode)) return null;
        oneOf(op, "AuthLocalAccept", "Yes", "No");
        if (value(op, "Action") == null) return null;
        if (!"distribute".equals(value(op, "Action"))) {
            throw new ObjectStore.OpError("InvalidValue", "Unknown action " + value(op, "Action") + ".", "Action", null);
        }
        ObjectStore.Prop targets = op.props.get("SwitchList");
        if (targets != null) {
            for (String[] v : targets.values) {
                if (!v[1].equalsIgnoreCase(st.getWwn())) {
                    throw new ObjectStore.OpError("InvalidValue", "Switch " + v[1] + " is not in the fabric.", "SwitchList", null);
                }
            }
        }
        return null;
    }
}
