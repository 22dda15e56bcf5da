/*
 * Stand-in for the switch's managed-object layer behind its CAL interface (the switch is a device and is not
 * rebuilt): instances per CAL class name (Obroren_Switch, Obroren_SwitchFCPort, ...), kept in memory, seeded from
 * switch.properties (keys cal.*, and the switch identity keys switch.*). It runs the operations of the CAL opcodes
 * on them, transactions (staged until commit, dropped on abort) and asynchronous enumerations (answered through
 * continuation polls). CalPages reads the requests and writes the answers.
 */
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectStore {

    /** One property: name, type, encoding, counts, and values (each {valueMapType or null, value}). */
    public static class Prop {
        public String name;
        public String type = "string";
        public String encoding = "No Encoding";
        public String itemCount;
        public String memberCount;
        public final List<String[]> values = new ArrayList<>();

        public Prop(String name) { this.name = name; }

        public Prop(String name, String value) {
            this.name = name;
            values.add(new String[] {null, value});
        }

        /** The first value's text, or "" when there is none. */
        public String first() { return values.isEmpty() ? "" : values.get(0)[1]; }

        Prop copy() {
            Prop p = new Prop(name);
            p.type = type;
            p.encoding = encoding;
            p.itemCount = itemCount;
            p.memberCount = memberCount;
            for (String[] v : values) p.values.add(v.clone());
            return p;
        }

        boolean sameValues(Prop o) {
            if (values.size() != o.values.size()) return false;
            for (int i = 0; i < values.size(); i++) {
                if (!values.get(i)[1].equals(o.values.get(i)[1])) return false;
            }
            return true;
        }
    }

    /** One managed object: its class and properties, and its associated objects by association name. */
    public static class Obj {
        public final String cls;
        public final Map<String, Prop> props = new LinkedHashMap<>();
        public final Map<String, List<Obj>> assoc = new LinkedHashMap<>();

        public Obj(String cls) { this.cls = cls; }

        public String value(String name) {
            Prop p = props.get(name);
            return p == null ? null : p.first();
        }

        Obj copy() {
            Obj o = new Obj(cls);
            for (Prop p : props.values()) o.props.put(p.name, p.copy());
            for (Map.Entry<String, List<Obj>> e : assoc.entrySet()) {
                List<Obj> l = new ArrayList<>();
                for (Obj m : e.getValue()) l.add(m.copy());
                o.assoc.put(e.getKey(), l);
            }
            return o;
        }
    }

    /**
     * A list sent as one comma-joined value with its itemCount (e.g. Members "te0/1,te0/2", itemCount 2) is kept
     * as that many values.
     */
    static Prop expandList(Prop p) {
        if (p.itemCount == null || p.values.size() != 1 || p.values.get(0)[0] != null) return p;
        int n;
        try { n = Integer.parseInt(p.itemCount); } catch (NumberFormatException e) { return p; }
        String[] items = p.values.get(0)[1].split(",", -1);
        if (n == 0 && p.values.get(0)[1].isEmpty()) {
            p.values.clear();
        } else if (items.length == n && n > 1) {
            p.values.clear();
            for (String i : items) p.values.add(new String[] {null, i});
        }
        return p;
    }

    /** An operation as the switch received it. */
    public static class Op {
        public String opcode;
        public String cls;
        public String transactionId;
        public String transactionType;
        public String action;
        public boolean async;
        public String asyncId;
        public final Map<String, Prop> props = new LinkedHashMap<>();
        public final List<String> assocNames = new ArrayList<>();
        public final List<Obj> instances = new ArrayList<>();
        public final Map<String, Prop> newKeys = new LinkedHashMap<>();
    }

    /** An error answer: code, text and, where it applies, the attribute or the open transaction. */
    public static class OpError extends Exception {
        public final String code;
        public final String property;
        public final String transactionId;

        public OpError(String code, String description, String property, String transactionId) {
            super(description);
            this.code = code;
            this.property = property;
            this.transactionId = transactionId;
        }
    }

    /** The answer to one operation: the instances it returns, or the id of a started transaction. */
    public static class Result {
        public final List<Obj> instances = new ArrayList<>();
        public String transactionId;
        public boolean done = true;
    }

    private static class Transaction {
        final String id;
        final String type;
        final List<Op> staged = new ArrayList<>();

        Transaction(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    private static class AsyncJob {
        final Op op;
        int pollsLeft;

        AsyncJob(Op op, int polls) {
            this.op = op;
            this.pollsLeft = polls;
        }
    }

    /**
     * An area's own handling of the operations on one class, where the switch does more than store what it is
     * sent (e.g. a clear-all request); it works on the given world only and answers null to leave the operation
     * to the generic handling.
     */
    public interface Special {
        Result run(Map<String, List<Obj>> world, Op op) throws OpError;
    }

    private final Map<String, Special> specials = new LinkedHashMap<>();

    /** What the switch does to its objects when a transaction of a type commits (type -> action on them). */
    private final Map<String, java.util.function.Consumer<Map<String, List<Obj>>>> commits = new LinkedHashMap<>();

    /** Classes whose changes sent outside a transaction join the open transaction of a type (class -> type). */
    private final Map<String, String> joining = new LinkedHashMap<>();

    private Map<String, List<Obj>> world = new LinkedHashMap<>();
    private final Map<String, List<String>> keys = new LinkedHashMap<>();
    private final Map<String, Transaction> openByType = new LinkedHashMap<>();
    private final Map<String, AsyncJob> asyncJobs = new LinkedHashMap<>();
    private final SwitchState state;
    private int nextTransaction = 1;
    private int nextAsync = 1;
    private final long started = System.currentTimeMillis();

    public ObjectStore(SwitchState state) {
        this.state = state;
        for (String k : state.keys("cal.keys.")) {
            List<String> l = new ArrayList<>();
            for (String s : state.get(k).split(",")) if (!s.isBlank()) l.add(s.trim());
            keys.put(k.substring("cal.keys.".length()), l);
        }
        seedSwitch();
        for (String k : state.keys("cal.obj.")) {
            String rest = k.substring("cal.obj.".length());
            int dot = rest.lastIndexOf('.');
            add(world, parseSeed(dot < 0 ? rest : rest.substring(0, dot), state.get(k)));
        }
    }

    /**
     * The switch itself, its user accounts, FC ports and their statistics come from the switch identity, user and
     * port keys that every area shares (user.*, port.<slot>.<port>.*); a port's own WWN is 20:<port>: followed by
     * the switch WWN's tail.
     */
    private void seedSwitch() {
        String wwn = state.getWwn();
        Obj sw = new Obj("Obroren_Switch");
        put(sw, "Name", wwn);
        put(sw, "SwitchName", state.getSwitchName());
        put(sw, "DomainID", String.valueOf(state.getDomain()));
        put(sw, "FirmwareVersion", state.getFirmware());
        add(world, sw);
        for (String user : state.getUsers()) {
            Obj u = new Obj("Obroren_UserAccount");
            put(u, "Name", user);
            put(u, "Role", state.getRole(user));
            Prop ads = new Prop("ADList");
            ads.type = "string_array";
            for (int ad : state.getUserADs(user)) {
                if (state.getADName(ad) != null) ads.values.add(new String[] {null, state.getADName(ad)});
            }
            u.props.put(ads.name, ads);
            add(world, u);
        }
        int port = 0;
        for (int slot = 0; slot < state.getSlots(); slot++) {
            for (int i = 0; i < state.getPortsPerSlot(); i++, port++) {
                String portWwn = String.format("20:%02x:", port & 0xff) + wwn.substring(6);
                Obj p = new Obj("Obroren_SwitchFCPort");
                put(p, "DeviceID", portWwn);
                put(p, "PortNumber", String.valueOf(port));
                put(p, "SlotPort", slot + "/" + i);
                put(p, "PortName", portValue(slot, i, "name"));
                put(p, "PortType", portValue(slot, i, "type"));
                put(p, "PermanentAddress", portWwn);
                put(p, "SystemName", state.getSwitchName());
                put(p, "SystemCreationClassName", "Obroren_Switch");
                add(world, p);
                Obj st = new Obj("Obroren_SwitchFCPortStats");
                put(st, "DeviceID", portWwn);
                put(st, "PortNumber", String.valueOf(port));
                // every counter the port admin's Port Error Details read (cal.port.<port>.stats.<counter>, 0 when none)
                for (String c : new String[] {"FramesTransmitted", "FramesReceived", "CRCErrors", "LinkFailures",
                        "LossOfSyncCounter", "LossOfSignalCounter", "PrimitiveSeqProtocolErrCount", "InvalidTransmissionWords",
                        "DelimiterErrors", "AddressErrors", "LinkResetsReceived", "LinkResetsTransmitted", "RxOfflineSequences",
                        "TxOfflineSequences", "FramesTooLong", "RxBadEOFs", "RxEncOutFrames", "Class3Discards", "FRJTFrames",
                        "FBSYFrames", "TxDiscardedFrames", "RxDiscardedFrames"}) {
                    put(st, c, state.get("cal.port." + port + ".stats." + c, "0"));
                }
                add(world, st);
            }
        }
    }

    /** A port key as the other pages read it: port.<slot>.<port>.<key>, else port.default.<key>. */
    private String portValue(int slot, int port, String key) {
        return state.get("port." + slot + "." + port + "." + key, state.get("port.default." + key, ""));
    }

    private static void put(Obj o, String name, String value) {
        o.props.put(name, new Prop(name, value == null ? "" : value));
    }

    private static void add(Map<String, List<Obj>> w, Obj o) {
        w.computeIfAbsent(o.cls, c -> new ArrayList<>()).add(o);
    }

    /**
     * A seed line {@code Name=value|List[]=a;b|Map{}=type:value;type:value} for class cls.
     */
    static Obj parseSeed(String cls, String line) {
        Obj o = new Obj(cls);
        for (String part : line.split("\\|")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String name = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (name.endsWith("[]")) {
                Prop p = new Prop(name.substring(0, name.length() - 2));
                p.type = "string_array";
                for (String v : value.split(";")) if (!v.isEmpty()) p.values.add(new String[] {null, v});
                o.props.put(p.name, p);
            } else if (name.endsWith("{}")) {
                Prop p = new Prop(name.substring(0, name.length() - 2));
                p.type = "valuemap_array";
                for (String v : value.split(";")) {
                    int c = v.indexOf(':');
                    if (c > 0) p.values.add(new String[] {v.substring(0, c), v.substring(c + 1)});
                }
                o.props.put(p.name, p);
            } else {
                o.props.put(name, new Prop(name, value));
            }
        }
        return o;
    }

    // ---- the request entry ----

    /** Runs one operation of a request. */
    public synchronized Result run(Op op) throws OpError {
        if ("StartTransaction".equals(op.opcode)) return startTransaction(op);
        if ("EndTransaction".equals(op.opcode)) return endTransaction(op);
        if (op.async) return async(op);
        if (op.transactionId == null && !isRead(op.opcode) && joining.containsKey(op.cls)
                && openByType.containsKey(joining.get(op.cls))) {
            op.transactionId = openByType.get(joining.get(op.cls)).id;
        }
        if (op.transactionId != null) {
            Transaction t = transaction(op.transactionId);
            Map<String, List<Obj>> w = copy(world);
            for (Op s : t.staged) apply(w, s);
            Result r = apply(w, op);
            if (!isRead(op.opcode)) t.staged.add(op);
            return r;
        }
        return apply(world, op);
    }

    private static boolean isRead(String opcode) {
        return opcode.startsWith("Enumerate") || opcode.equals("GetInstance");
    }

    private Result startTransaction(Op op) throws OpError {
        if (op.transactionType == null) throw new OpError("MissingAttribute", "No transaction type", "transactionType", null);
        Transaction open = openByType.get(op.transactionType);
        if (open != null) {
            throw new OpError("TransactionInProgress", "A " + op.transactionType + " transaction (id " + open.id
                    + ") is in progress on the switch.", null, open.id);
        }
        Transaction t = new Transaction(String.valueOf(nextTransaction++), op.transactionType);
        openByType.put(t.type, t);
        Result r = new Result();
        r.transactionId = t.id;
        return r;
    }

    private Result endTransaction(Op op) throws OpError {
        Transaction t = transaction(op.transactionId);
        if ("COMMIT".equals(op.action)) {
            Map<String, List<Obj>> w = copy(world);
            for (Op s : t.staged) apply(w, s);
            if (commits.containsKey(t.type)) commits.get(t.type).accept(w);
            world = w;
        } else if (!"ABORT".equals(op.action)) {
            throw new OpError("InvalidArgument", "Unknown transaction action " + op.action, "action", null);
        }
        openByType.remove(t.type);
        Result r = new Result();
        r.transactionId = t.id;
        return r;
    }

    private Transaction transaction(String id) throws OpError {
        for (Transaction t : openByType.values()) if (t.id.equals(id)) return t;
        throw new OpError("NoSuchTransaction", "No open transaction with id " + id, null, null);
    }

    /**
     * The first request registers the job and answers with an Obroren_AsyncResponse; each continuation counts
     * one poll down, and the last one (cal.async.polls, default 2) runs the operation on the store as it is then.
     */
    private Result async(Op op) throws OpError {
        Result r = new Result();
        if (op.asyncId == null) {
            String id = String.valueOf(nextAsync++);
            asyncJobs.put(id, new AsyncJob(op, state.getInt("cal.async.polls", 2)));
            Obj a = new Obj("Obroren_AsyncResponse");
            put(a, "id", id);
            put(a, "status", "InProgress");
            put(a, "elapsedTime", String.valueOf(System.currentTimeMillis() - started));
            put(a, "applicationName", "CAL");
            put(a, "context", op.opcode + " " + op.cls);
            r.instances.add(a);
            r.done = false;
            return r;
        }
        AsyncJob job = asyncJobs.get(op.asyncId);
        if (job == null) throw new OpError("NoSuchInstance", "No asynchronous operation with id " + op.asyncId, null, null);
        if (--job.pollsLeft > 0) {
            r.done = false;
            return r;
        }
        asyncJobs.remove(op.asyncId);
        return apply(world, job.op);
    }

    // ---- the operations ----

    private Result apply(Map<String, List<Obj>> w, Op op) throws OpError {
        Special special = specials.get(op.cls);
        if (special != null) {
            Result done = special.run(w, op);
            if (done != null) return done;
        }
        Result r = new Result();
        List<Obj> all = w.getOrDefault(op.cls, new ArrayList<>());
        switch (op.opcode) {
            case "EnumerateInstances":
                for (Obj o : all) r.instances.add(o.copy());
                break;
            case "EnumerateInstanceKeys":
                for (Obj o : all) r.instances.add(keysOf(o));
                break;
            case "GetInstance":
                r.instances.add(findOne(all, op).copy());
                break;
            case "EnumerateSelectedInstances":
                for (Obj o : all) if (matchesAll(o, op.props)) r.instances.add(o.copy());
                break;
            case "SetInstance": {
                Obj o = findOne(all, op);
                for (Prop p : op.props.values()) if (!isKey(op.cls, p.name)) o.props.put(p.name, p.copy());
                break;
            }
            case "CreateInstance":
                add(w, create(w, op));
                break;
            case "DeleteInstance":
                all.remove(findOne(all, op));
                break;
            case "RenameInstance": {
                Obj o = findOne(all, op);
                Op probe = new Op();
                probe.cls = op.cls;
                probe.props.putAll(o.props);
                probe.props.putAll(op.newKeys);
                if (!keyList(op.cls).isEmpty() && !find(all, probe).isEmpty()) {
                    throw new OpError("InstanceExists", op.cls + " " + describe(probe) + " already exists.", null, null);
                }
                for (Prop p : op.newKeys.values()) o.props.put(p.name, p.copy());
                break;
            }
            case "EnumerateAssociatedInstances":
            case "EnumerateAssociatedInstanceKeys": {
                Obj src = findOne(all, op);
                for (String a : op.assocNames) {
                    List<Obj> members = src.assoc.containsKey(a) ? src.assoc.get(a)
                            : state.get("cal.assoc." + a) != null ? related(w, src, state.get("cal.assoc." + a))
                            : w.getOrDefault(a, new ArrayList<>());
                    for (Obj m : members) {
                        r.instances.add(op.opcode.endsWith("Keys") ? keysOf(m) : m.copy());
                    }
                }
                break;
            }
            case "CreateAssociatedInstances":
            case "SetAssociatedInstance": {
                List<Obj> found = find(all, op);
                Obj src = found.isEmpty() ? null : found.get(0);
                if (src == null) {
                    src = create(w, op);
                    add(w, src);
                }
                String a = assocName(op);
                List<Obj> members = src.assoc.computeIfAbsent(a, k -> new ArrayList<>());
                if (op.opcode.startsWith("Set")) members.clear();
                for (Obj m : op.instances) {
                    boolean dup = false;
                    for (Obj e : members) dup |= matchesAll(e, m.props) && matchesAll(m, e.props);
                    if (!dup) members.add(m.copy());
                }
                break;
            }
            case "DeleteAssociatedInstances": {
                Obj src = findOne(all, op);
                List<Obj> members = src.assoc.getOrDefault(assocName(op), new ArrayList<>());
                for (Obj m : op.instances) {
                    boolean removed = members.removeIf(e -> matchesAll(e, m.props));
                    if (!removed) {
                        throw new OpError("NoSuchInstance", m.cls + " " + describe(m.props) + " is not a member of "
                                + op.cls + " " + describe(op) + ".", null, null);
                    }
                }
                break;
            }
            default:
                throw new OpError("NotSupported", "Operation " + op.opcode + " is not supported.", null, null);
        }
        return r;
    }

    /**
     * The members of an association computed from the store (cal.assoc.<name> = TargetClass:targetAttr=sourceAttr,...):
     * the instances of TargetClass whose every targetAttr value is one of the source's sourceAttr values.
     */
    private static List<Obj> related(Map<String, List<Obj>> w, Obj src, String rule) {
        int colon = rule.indexOf(':');
        List<Obj> members = new ArrayList<>();
        for (Obj t : w.getOrDefault(rule.substring(0, colon).trim(), new ArrayList<>())) {
            boolean match = true;
            for (String pair : rule.substring(colon + 1).split(",")) {
                String[] ts = pair.split("=");
                Prop have = src.props.get(ts[1].trim());
                boolean any = false;
                if (have != null) for (String[] v : have.values) any |= v[1].equalsIgnoreCase(String.valueOf(t.value(ts[0].trim())));
                match &= any;
            }
            if (match) members.add(t);
        }
        return members;
    }

    private static String assocName(Op op) throws OpError {
        if (op.assocNames.isEmpty()) throw new OpError("MissingAttribute", "No association named", "AssociationClass", null);
        return op.assocNames.get(0);
    }

    private Obj create(Map<String, List<Obj>> w, Op op) throws OpError {
        List<String> k = keyList(op.cls);
        for (String name : k) {
            if (!op.props.containsKey(name) || op.props.get(name).first().isEmpty()) {
                throw new OpError("MissingAttribute", "Attribute " + name + " is required to create " + op.cls + ".", name, null);
            }
        }
        if (!k.isEmpty() && !find(w.getOrDefault(op.cls, new ArrayList<>()), op).isEmpty()) {
            throw new OpError("InstanceExists", op.cls + " " + describe(op) + " already exists.", null, null);
        }
        Obj o = new Obj(op.cls);
        String defaults = state.get("cal.defaults." + op.cls);
        if (defaults != null) o.props.putAll(parseSeed(op.cls, defaults).props);
        for (Prop p : op.props.values()) o.props.put(p.name, p.copy());
        return o;
    }

    private Obj findOne(List<Obj> all, Op op) throws OpError {
        List<Obj> found = find(all, op);
        if (found.isEmpty()) {
            throw new OpError("NoSuchInstance", op.cls + " " + describe(op) + " does not exist.", null, null);
        }
        return found.get(0);
    }

    /**
     * The instances the operation names: by the class's key attributes (cal.keys.<class>; each must be given);
     * for a class without keys, its only instance, or those carrying every non-empty attribute given.
     */
    private List<Obj> find(List<Obj> all, Op op) throws OpError {
        List<String> k = keyList(op.cls);
        List<Obj> found = new ArrayList<>();
        if (k.isEmpty()) {
            if (all.size() == 1) {
                found.add(all.get(0));
                return found;
            }
            Map<String, Prop> given = new LinkedHashMap<>();
            for (Prop p : op.props.values()) if (!p.first().isEmpty()) given.put(p.name, p);
            for (Obj o : all) if (matchesAll(o, given)) found.add(o);
            return found;
        }
        for (String name : k) {
            if (!op.props.containsKey(name)) {
                throw new OpError("MissingAttribute", "Key attribute " + name + " of " + op.cls + " is missing.", name, null);
            }
        }
        for (Obj o : all) {
            boolean match = true;
            for (String name : k) match &= op.props.get(name).first().equals(o.value(name));
            if (match) found.add(o);
        }
        return found;
    }

    private static boolean matchesAll(Obj o, Map<String, Prop> given) {
        for (Prop p : given.values()) {
            Prop have = o.props.get(p.name);
            if (have == null || !have.sameValues(p)) return false;
        }
        return true;
    }

    private List<String> keyList(String cls) {
        return keys.getOrDefault(cls, new ArrayList<>());
    }

    private boolean isKey(String cls, String name) {
        return keyList(cls).contains(name);
    }

    private Obj keysOf(Obj o) {
        Obj k = new Obj(o.cls);
        for (String name : keyList(o.cls)) if (o.props.containsKey(name)) k.props.put(name, o.props.get(name).copy());
        return k;
    }

    private String describe(Op op) {
        List<String> k = keyList(op.cls);
        StringBuilder sb = new StringBuilder();
        for (Prop p : op.props.values()) {
            if (k.isEmpty() || k.contains(p.name)) sb.append(sb.length() == 0 ? "" : ", ").append(p.name).append('=').append(p.first());
        }
        return "(" + sb + ")";
    }

    private static String describe(Map<String, Prop> props) {
        StringBuilder sb = new StringBuilder();
        for (Prop p : props.values()) sb.append(sb.length() == 0 ? "" : ", ").append(p.name).append('=').append(p.first());
        return "(" + sb + ")";
    }

    private static Map<String, List<Obj>> copy(Map<String, List<Obj>> w) {
        Map<String, List<Obj>> c = new LinkedHashMap<>();
        for (Map.Entry<String, List<Obj>> e : w.entrySet()) {
            List<Obj> l = new ArrayList<>();
            for (Obj o : e.getValue()) l.add(o.copy());
            c.put(e.getKey(), l);
        }
        return c;
    }

    /**
     * Registers an area's own handling of the operations on a class (see Special). A class that two areas handle
     * (Obroren_Switch: iSCSI and FC routing) runs the later one first; a null result goes on to the earlier one.
     */
    public synchronized void addSpecial(String cls, Special special) {
        Special earlier = specials.get(cls);
        specials.put(cls, earlier == null ? special : (w, op) -> {
            Result r = special.run(w, op);
            return r != null ? r : earlier.run(w, op);
        });
    }

    /** Registers what the switch does to its objects when a transaction of the type commits (see commits). */
    public synchronized void onCommit(String transactionType, java.util.function.Consumer<Map<String, List<Obj>>> action) {
        commits.put(transactionType, action);
    }

    /**
     * Changes of the class sent without a transaction id join the open transaction of the type, if one is open:
     * the switch keeps such changes (ACL, IP filter policies) pending in the session's transaction until commit.
     */
    public synchronized void joinOpenTransaction(String cls, String transactionType) {
        joining.put(cls, transactionType);
    }

    /** The instances of a class as they are now (copies); for the other areas' pages. */
    public synchronized List<Obj> instances(String cls) {
        List<Obj> l = new ArrayList<>();
        for (Obj o : world.getOrDefault(cls, new ArrayList<>())) l.add(o.copy());
        return l;
    }
}
