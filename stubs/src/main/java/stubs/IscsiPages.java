/*
 * Stand-in for the switch's iSCSI service (the switch is a device and is not rebuilt): what the switch does with
 * the iSCSI objects of its CAL object store beyond storing them — clear all iSCSI databases, easy creation of
 * virtual targets from FC targets, at most one enabled DD set, deleting a session with its TCP connections,
 * clearing counters, objects committed by the iSCSI transaction reporting so (raising the switch's events), and the
 * service switch (Obroren_Switch IsISCSIEnabled, kept in the state key iscsi.enabled that switch.html reports). Data:
 * the "# iSCSI" block of switch.properties.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IscsiPages {

    static final String VT = "Obroren_ISCSIVirtualTarget";
    static final String INITIATOR = "Obroren_ISCSIInitiator";
    static final String DD = "Obroren_ISCSIDD";
    static final String DDSET = "Obroren_ISCSIDDSet";
    static final String CHAP = "Obroren_ISCSICHAPRecord";
    static final String FCTARGET = "Obroren_FCTarget";
    static final String PORTSTATS = "Obroren_ISCSIPortStats";
    static final String SESSION = "Obroren_ISCSISession";
    static final String TCPCONN = "Obroren_ISCSITCPConnection";

    public static void register(SwitchStandIn sw) {
        ObjectStore store = CalPages.storeOf(sw);
        if (store == null) return;
        SwitchState st = sw.getState();
        store.addSpecial(VT, raising(st, "lastISCSIDeviceChanged", IscsiPages::virtualTarget));
        store.addSpecial(INITIATOR, raising(st, "lastISCSIDeviceChanged", (w, op) -> null));
        store.addSpecial(DD, raising(st, "lastISCSIDDChanged", (w, op) -> null));
        store.addSpecial(DDSET, raising(st, "lastISCSIDDChanged", IscsiPages::ddSet));
        store.addSpecial(CHAP, raising(st, "lastISCSIAuthChanged", (w, op) -> null));
        store.addSpecial(PORTSTATS, IscsiPages::portStats);
        store.addSpecial(SESSION, IscsiPages::session);
        store.addSpecial("Obroren_Switch", (w, op) -> service(st, op));
        store.onCommit("ISCSI_TXN", w -> committed(store, st, w));
        sw.register("wtlastevent.html", IscsiPages::lastEvent);
    }

    /**
     * A change made outside a transaction (another management session, a host logging in) raises the switch's
     * event for its kind at once; changes in a transaction are the session's own until it applies them.
     */
    static ObjectStore.Special raising(SwitchState st, String event, ObjectStore.Special inner) {
        return (w, op) -> {
            ObjectStore.Result r = inner.run(w, op);
            if (op.transactionId == null && !op.opcode.startsWith("Enumerate") && !"GetInstance".equals(op.opcode)) {
                st.changed(event);
            }
            return r;
        };
    }

    /** The last-event page in the form the iSCSI refresher reads (WT_LAST_EVENT block, the iSCSI counters). */
    static void lastEvent(Exchange ex) throws java.io.IOException {
        if (!ex.requireUser()) return;
        SwitchState st = ex.getState();
        Block b = new Block("WT_LAST_EVENT");
        for (String a : new String[] {"lastISCSIAuthChanged", "lastISCSIDDChanged", "lastISCSIPortChanged",
            "lastISCSIDeviceChanged", "lastISCSITxnAborted"}) {
            b.put(a, st.get("event." + a, "0"));
        }
        ex.reply(200, b.toString());
    }

    private static String value(ObjectStore.Op op, String name) {
        ObjectStore.Prop p = op.props.get(name);
        return p == null ? null : p.first();
    }

    private static ObjectStore.Result done() {
        return new ObjectStore.Result();
    }

    /** ClearAllDB=1 empties the iSCSI databases; EasyCreate=1 makes one target per FC target (Port_WWN list). */
    static ObjectStore.Result virtualTarget(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op)
            throws ObjectStore.OpError {
        if ("SetInstance".equals(op.opcode) && "1".equals(value(op, "ClearAllDB"))) {
            for (String cls : new String[] {VT, DD, DDSET, CHAP}) w.remove(cls);
            return done();
        }
        // An edited target sends the LUN mappings it adds (the wizard leaves out those it had): they join its map.
        ObjectStore.Prop sent = op.props.get("LUNs");
        if ("SetInstance".equals(op.opcode) && sent != null) {
            for (ObjectStore.Obj v : w.getOrDefault(VT, new ArrayList<>())) {
                ObjectStore.Prop had = v.props.get("LUNs");
                if (!v.value("Name").equals(value(op, "Name")) || had == null) continue;
                List<String[]> merged = new ArrayList<>();
                for (String[] l : had.values) merged.add(l.clone());
                for (String[] l : sent.values) {
                    boolean known = false;
                    for (String[] m : merged) known |= m[1].equals(l[1]);
                    if (!known) merged.add(l.clone());
                }
                sent.values.clear();
                sent.values.addAll(merged);
                if (sent.itemCount != null) sent.itemCount = String.valueOf(merged.size());
                if (sent.memberCount != null) sent.memberCount = String.valueOf(merged.size());
            }
        }
        if ("CreateInstance".equals(op.opcode) && "1".equals(value(op, "EasyCreate"))) {
            List<String> wanted = new ArrayList<>();
            String list = value(op, "Port_WWN");
            if (list != null) for (String s : list.split(",")) if (!s.isBlank()) wanted.add(s.trim());
            List<ObjectStore.Obj> vts = w.computeIfAbsent(VT, k -> new ArrayList<>());
            for (ObjectStore.Obj fc : w.getOrDefault(FCTARGET, new ArrayList<>())) {
                String wwn = fc.value("PortWWN");
                if (!wanted.isEmpty() && !wanted.contains(wwn)) continue;
                String name = "iqn.2002-12.com.obroren:" + wwn.replace(":", "");
                boolean exists = false;
                for (ObjectStore.Obj v : vts) exists |= name.equals(v.value("Name"));
                if (exists) throw new ObjectStore.OpError("InstanceExists", VT + " (Name=" + name + ") already exists.", null, null);
                ObjectStore.Obj vt = new ObjectStore.Obj(VT);
                vt.props.put("Name", new ObjectStore.Prop("Name", name));
                vt.props.put("State", new ObjectStore.Prop("State", "Online"));
                vt.props.put("ConfigState", new ObjectStore.Prop("ConfigState", "Defined"));
                vt.props.put("AuthMode", new ObjectStore.Prop("AuthMode", "None"));
                ObjectStore.Prop luns = new ObjectStore.Prop("LUNs");
                luns.type = "string_array";
                ObjectStore.Prop fcLuns = fc.props.get("LUNs");
                int vtLun = 0;
                if (fcLuns != null) {
                    for (String[] l : fcLuns.values) {
                        int id = Integer.parseInt(l[1], 16);
                        luns.values.add(new String[] {null, wwn + "/" + id + "/" + id + "/" + vtLun + "/" + vtLun + "/0"});
                        vtLun++;
                    }
                }
                vt.props.put("LUNs", luns);
                ObjectStore.Prop chaps = new ObjectStore.Prop("CHAPUsers");
                chaps.type = "string_array";
                vt.props.put("CHAPUsers", chaps);
                vts.add(vt);
            }
            return done();
        }
        return null;
    }

    /**
     * Targets, DDs and CHAP users committed with the iSCSI transaction (Apply) report their state as Committed; each
     * kind whose committed objects the transaction changes raises the switch's event for it.
     */
    static void committed(ObjectStore store, SwitchState st, Map<String, List<ObjectStore.Obj>> w) {
        String[][] states = {{VT, "ConfigState"}, {DD, "ConfigStatus"}, {CHAP, "CommitStatus"}};
        for (String[] s : states) {
            for (ObjectStore.Obj o : w.getOrDefault(s[0], new ArrayList<>())) {
                o.props.put(s[1], new ObjectStore.Prop(s[1], "Committed"));
            }
        }
        String[][] kinds = {{"lastISCSIDeviceChanged", VT, INITIATOR}, {"lastISCSIDDChanged", DD, DDSET},
            {"lastISCSIAuthChanged", CHAP}};
        for (String[] k : kinds) {
            for (int i = 1; i < k.length; i++) {
                if (!text(store.instances(k[i])).equals(text(w.getOrDefault(k[i], new ArrayList<>())))) {
                    st.changed(k[0]);
                    break;
                }
            }
        }
    }

    /** The objects' properties as text, to tell whether a class's objects changed. */
    private static String text(List<ObjectStore.Obj> objs) {
        StringBuilder sb = new StringBuilder();
        for (ObjectStore.Obj o : objs) {
            for (ObjectStore.Prop p : o.props.values()) {
                for (String[] v : p.values) sb.append(p.name).append('=').append(v[1]).append('\n');
            }
        }
        return sb.toString();
    }

    /** Enabling a DD set (Status=1) disables the one enabled before: one DD set is in effect at a time. */
    static ObjectStore.Result ddSet(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) {
        if ("SetInstance".equals(op.opcode) && "1".equals(value(op, "Status"))) {
            String name = value(op, "Name");
            for (ObjectStore.Obj s : w.getOrDefault(DDSET, new ArrayList<>())) {
                if (!s.value("Name").equals(name)) s.props.put("Status", new ObjectStore.Prop("Status", "0"));
            }
        }
        return null;
    }

    /** ClearStats=1 sets every counter of the port (Key "slot/port") to 0. */
    static ObjectStore.Result portStats(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        if ("SetInstance".equals(op.opcode) && "1".equals(value(op, "ClearStats"))) {
            clearPort(w, value(op, "Key"));
            return done();
        }
        return null;
    }

    private static void clearPort(Map<String, List<ObjectStore.Obj>> w, String key) throws ObjectStore.OpError {
        for (ObjectStore.Obj s : w.getOrDefault(PORTSTATS, new ArrayList<>())) {
            if (s.value("Key").equals(key)) {
                for (ObjectStore.Prop p : s.props.values()) {
                    if (!"Key".equals(p.name)) {
                        p.values.clear();
                        p.values.add(new String[] {null, "0"});
                    }
                }
                return;
            }
        }
        throw new ObjectStore.OpError("NoSuchInstance", PORTSTATS + " (Key=" + key + ") does not exist.", null, null);
    }

    /**
     * Deleting a session ends its TCP connections too; ClearStats=1 clears the counters of the GigE port it runs on.
     */
    static ObjectStore.Result session(Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op) throws ObjectStore.OpError {
        String id = value(op, "InitiatorSessionID");
        if ("DeleteInstance".equals(op.opcode) && id != null) {
            w.getOrDefault(TCPCONN, new ArrayList<>()).removeIf(c -> id.equals(c.value("InitiatorSessionID")));
            return null;
        }
        if ("SetInstance".equals(op.opcode) && "1".equals(value(op, "ClearStats"))) {
            for (ObjectStore.Obj s : w.getOrDefault(SESSION, new ArrayList<>())) {
                if (s.value("InitiatorSessionID").equals(id)) {
                    clearPort(w, s.value("Slot") + "/" + s.value("GigEPort"));
                    return done();
                }
            }
            throw new ObjectStore.OpError("NoSuchInstance", SESSION + " (InitiatorSessionID=" + id + ") does not exist.", null, null);
        }
        return null;
    }

    /** IsISCSIEnabled on the switch turns the iSCSI service on or off (and raises the switch's event for it). */
    static ObjectStore.Result service(SwitchState st, ObjectStore.Op op) throws ObjectStore.OpError {
        String on = value(op, "IsISCSIEnabled");
        if ("SetInstance".equals(op.opcode) && on != null && op.transactionId == null) {
            if (!"1".equals(st.get("iscsi.supported", "0"))) {
                throw new ObjectStore.OpError("NotSupported", "The iSCSI feature is not supported on this switch.", null, null);
            }
            boolean enable = "1".equals(on);
            if (enable != "1".equals(st.get("iscsi.enabled", "0"))) {
                st.set("iscsi.enabled", enable ? "1" : "0");
                st.changed(enable ? "lastISCSIFeatureEnabled" : "lastISCSIFeatureDisabled");
            }
        }
        return null;
    }
}
