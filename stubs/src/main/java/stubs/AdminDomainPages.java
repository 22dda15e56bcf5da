/*
 * Stand-in for the switch's admin domain configuration behind its CAL interface (the switch is a device and is not
 * rebuilt): the CAL classes Obroren_ADConfig, Obroren_AD and Obroren_ADAlias, with their members through the
 * association Obroren_ADMember. The switch keeps a defined (saved) and an effective (enforced) configuration; the
 * first change of a session opens the AD transaction, owned by that session's credentials until it applies, saves or
 * aborts it (another session's change meanwhile is refused as TransactionInProgress). The effective configuration is
 * the ad.<id>.* keys of SwitchState, which the sign-in's admin domain list reads: applying changes that list and
 * tells the sessions in each changed admin domain (WTLastEvent.html?adID=<id>).
 * Seed keys: ad.<id>.name / active / switches / ports / devices / aliases (";"-separated: domain ids or WWNs,
 * "domain,port", device port WWNs, alias names), ad.alias.<name>.ports / devices.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class AdminDomainPages {

    static final String CONFIG = "Obroren_ADConfig";
    static final String AD = "Obroren_AD";
    static final String ALIAS = "Obroren_ADAlias";
    static final String MEMBERS = "Obroren_ADMember";
    static final String[][] MEMBER_CLASSES = {
        {"switch", "Obroren_ADSwitchMember"}, {"port", "Obroren_ADPortMember"},
        {"device", "Obroren_ADDeviceMember"}, {"alias", "Obroren_ADAliasMember"}};
    static final int MAX_ID = 254;
    private static final Pattern OWN_CLASS = Pattern.compile("class=\"Obroren_AD(Config|Alias)?\"");
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,62}");

    /** Answers the CAL requests on admin domains; every other request goes to the page registered before. */
    public static void register(SwitchStandIn sw) {
        Page cal = sw.getPage("cal");
        ADStore store = new ADStore(sw.getState());
        sw.register("cal", ex -> {
            if (ex.isPost() && ex.getBody() != null && OWN_CLASS.matcher(ex.getBody()).find()) {
                synchronized (store) {
                    store.requester = String.valueOf(ex.getToken());
                    CalPages.serve(ex, store);
                }
            } else if (cal != null) {
                cal.serve(ex);
            } else {
                ex.reply(404, "no CAL page");
            }
        });
    }

    /** One admin domain: id, name, state and its direct members ({type, key}). */
    static final class ADef {
        int id;
        String name;
        boolean active = true;
        boolean autoName;
        List<String[]> members = new ArrayList<>();

        ADef copy() {
            ADef a = new ADef();
            a.id = id;
            a.name = name;
            a.active = active;
            a.autoName = autoName;
            for (String[] m : members) a.members.add(m.clone());
            return a;
        }
    }

    /** One configuration: admin domains by id, aliases (name -> members). */
    static final class Cfg {
        final TreeMap<Integer, ADef> ads = new TreeMap<>();
        final TreeMap<String, List<String[]>> aliases = new TreeMap<>();

        Cfg copy() {
            Cfg c = new Cfg();
            for (ADef a : ads.values()) c.ads.put(a.id, a.copy());
            for (Map.Entry<String, List<String[]>> e : aliases.entrySet()) {
                List<String[]> l = new ArrayList<>();
                for (String[] m : e.getValue()) l.add(m.clone());
                c.aliases.put(e.getKey(), l);
            }
            return c;
        }

        ADef byName(String name) {
            for (ADef a : ads.values()) if (a.name.equalsIgnoreCase(name)) return a;
            return null;
        }
    }

    /** The AD configuration store; run() answers the operations on the three AD classes. */
    static final class ADStore extends ObjectStore {
        private final SwitchState state;
        Cfg defined;
        Cfg effective;
        Cfg txn;
        String txnOwner;
        /** The credentials of the request being answered. */
        String requester = "";

        ADStore(SwitchState state) {
            super(state);
            this.state = state;
            effective = readEffective();
            defined = effective.copy();
        }

        private Cfg readEffective() {
            Cfg c = new Cfg();
            for (int id : state.getADIds()) {
                ADef a = new ADef();
                a.id = id;
                a.name = state.getADName(id);
                a.active = !"false".equals(state.get("ad." + id + ".active"));
                a.autoName = a.name.equals("AD" + id) && id != 0;
                for (String type : new String[] {"switch", "port", "device", "alias"}) {
                    for (String k : split(state.get("ad." + id + "." + plural(type)))) {
                        a.members.add(new String[] {type, k});
                    }
                }
                c.ads.put(id, a);
            }
            for (String name : state.names("ad.alias.")) {
                List<String[]> l = new ArrayList<>();
                for (String k : split(state.get("ad.alias." + name + ".ports"))) l.add(new String[] {"port", k});
                for (String k : split(state.get("ad.alias." + name + ".devices"))) l.add(new String[] {"device", k});
                c.aliases.put(name, l);
            }
            if (!c.ads.containsKey(0)) {
                ADef a0 = new ADef();
                a0.name = "AD0";
                c.ads.put(0, a0);
            }
            return c;
        }

        /**
         * The effective configuration becomes the ad.* keys: the admin domains the sign-in offers. Each admin domain
         * whose effective definition changed gets its change counter (event.lastEffectiveADChanged.<id>), which
         * WTLastEvent.html reports to the sessions in it.
         */
        private void writeEffective(Cfg old) {
            java.util.Set<Integer> ids = new java.util.TreeSet<>(old.ads.keySet());
            ids.addAll(effective.ads.keySet());
            for (int id : ids) {
                if (!same(old.ads.get(id), effective.ads.get(id))) state.changed("lastEffectiveADChanged." + id);
            }
            for (String k : state.keys("ad.")) {
                String rest = k.substring(3);
                if (rest.startsWith("alias.") || Character.isDigit(rest.charAt(0))) state.remove(k);
            }
            for (ADef a : effective.ads.values()) {
                state.set("ad." + a.id + ".name", a.name);
                if (!a.active) state.set("ad." + a.id + ".active", "false");
                for (String type : new String[] {"switch", "port", "device", "alias"}) {
                    String v = join(a.members, type);
                    if (!v.isEmpty()) state.set("ad." + a.id + "." + plural(type), v);
                }
            }
            for (Map.Entry<String, List<String[]>> e : effective.aliases.entrySet()) {
                state.set("ad.alias." + e.getKey() + ".ports", join(e.getValue(), "port"));
                state.set("ad.alias." + e.getKey() + ".devices", join(e.getValue(), "device"));
            }
        }

        private static boolean same(ADef a, ADef b) {
            if (a == null || b == null) return a == b;
            if (!a.name.equals(b.name) || a.active != b.active || a.members.size() != b.members.size()) return false;
            for (String[] m : a.members) if (!contains(b.members, m)) return false;
            return true;
        }

        /** The seed key of a member type: switches, ports, devices, aliases. */
        private static String plural(String type) {
            return type.equals("switch") ? "switches" : type.equals("alias") ? "aliases" : type + "s";
        }

        private static List<String> split(String s) {
            List<String> l = new ArrayList<>();
            if (s != null) for (String p : s.split(";")) if (!p.isBlank()) l.add(p.trim());
            return l;
        }

        private static String join(List<String[]> members, String type) {
            StringBuilder sb = new StringBuilder();
            for (String[] m : members) if (m[0].equals(type)) sb.append(sb.length() == 0 ? "" : ";").append(m[1]);
            return sb.toString();
        }

        @Override
        public synchronized Result run(Op op) throws OpError {
            switch (op.cls == null ? "" : op.cls) {
                case CONFIG: return config(op);
                case AD: return ad(op);
                case ALIAS: return alias(op);
                default: throw new OpError("NotSupported", "Class " + op.cls + " is not part of the AD configuration.", null, null);
            }
        }

        // ---- the configuration and its transaction

        private boolean ownsTxn() {
            return txn != null && requester.equals(txnOwner);
        }

        private void checkNotOthers() throws OpError {
            if (txn != null && !requester.equals(txnOwner)) {
                throw new OpError("TransactionInProgress",
                    "Another session has an Admin Domain transaction in progress on the switch.", null, "AD");
            }
        }

        /** The configuration a change goes to: the session's transaction, opened on its first change. */
        private Cfg begin() throws OpError {
            checkNotOthers();
            if (txn == null) {
                txn = defined.copy();
                txnOwner = requester;
            }
            return txn;
        }

        private Cfg source(Op op) throws OpError {
            String s = value(op, "Source");
            if ("Defined".equalsIgnoreCase(s)) return defined;
            if ("Effective".equalsIgnoreCase(s)) return effective;
            if (s == null || s.isEmpty() || "Transaction".equalsIgnoreCase(s)) return ownsTxn() ? txn : defined;
            throw new OpError("InvalidArgument", "Unknown configuration " + s, "Source", null);
        }

        private Result config(Op op) throws OpError {
            Result r = new Result();
            switch (op.opcode) {
                case "GetInstance":
                case "EnumerateInstances": {
                    Obj o = new Obj(CONFIG);
                    put(o, "TransactionPending", txn != null ? "1" : "0");
                    put(o, "TransactionOwner", ownsTxn() ? "1" : "0");
                    put(o, "DefaultZoneStatus", state.get("zone.defZone", "allaccess"));
                    put(o, "MaxADs", String.valueOf(MAX_ID + 1));
                    r.instances.add(o);
                    return r;
                }
                case "SetInstance":
                    break;
                default:
                    throw new OpError("NotSupported", "Operation " + op.opcode + " is not supported on " + CONFIG + ".", null, null);
            }
            String action = value(op, "Action");
            if ("apply".equals(action)) {
                checkNotOthers();
                Cfg c = txn != null ? txn : defined;
                Cfg old = effective;
                defined = c.copy();
                effective = c.copy();
                txn = null;
                writeEffective(old);
                state.changed("lastDefinedADChanged");
            } else if ("save".equals(action)) {
                checkNotOthers();
                if (txn != null) defined = txn;
                txn = null;
                state.changed("lastDefinedADChanged");
            } else if ("clear".equals(action)) {
                Cfg c = begin();
                ADef a0 = c.ads.get(0);
                c.ads.clear();
                if (a0 != null) {
                    a0.members.clear();
                    c.ads.put(0, a0);
                }
                c.aliases.clear();
            } else if ("abort".equals(action)) {
                checkNotOthers();
                txn = null;
            } else {
                throw new OpError("InvalidArgument", "Unknown action " + action, "Action", null);
            }
            return r;
        }

        // ---- admin domains

        private Result ad(Op op) throws OpError {
            Result r = new Result();
            switch (op.opcode) {
                case "EnumerateInstances":
                case "EnumerateSelectedInstances": {
                    Cfg c = source(op);
                    for (ADef a : c.ads.values()) r.instances.add(adObj(a));
                    return r;
                }
                case "GetInstance":
                    r.instances.add(adObj(find(source(op), op)));
                    return r;
                case "EnumerateAssociatedInstances": {
                    Cfg c = source(op);
                    ADef a = find(c, op);
                    for (String[] m : a.members) r.instances.add(memberObj(m, "direct"));
                    for (String[] m : implicit(c, a)) r.instances.add(memberObj(m, "implicit"));
                    return r;
                }
                case "CreateInstance": {
                    Cfg c = begin();
                    ADef a = create(c, value(op, "Name"), value(op, "ID"));
                    r.instances.add(adObj(a));
                    return r;
                }
                case "SetInstance": {
                    Cfg c = begin();
                    ADef a = find(c, op);
                    String active = value(op, "IsActive");
                    if (active != null) {
                        if (a.id == 0) throw new OpError("NotSupported", "AD0 cannot be activated or deactivated.", "IsActive", null);
                        a.active = "1".equals(active) || "true".equalsIgnoreCase(active);
                    }
                    return r;
                }
                case "DeleteInstance": {
                    Cfg c = begin();
                    ADef a = find(c, op);
                    if (a.id == 0) throw new OpError("NotSupported", "AD0 cannot be deleted.", null, null);
                    c.ads.remove(a.id);
                    return r;
                }
                case "RenameInstance": {
                    Cfg c = begin();
                    ADef a = find(c, op);
                    Prop p = op.newKeys.get("Name");
                    String name = p == null ? "" : p.first();
                    if (a.id == 0) throw new OpError("NotSupported", "AD0 cannot be renamed.", "Name", null);
                    checkName(c, name, a.id, a);
                    a.name = name;
                    a.autoName = false;
                    return r;
                }
                case "SetAssociatedInstance":
                case "CreateAssociatedInstances": {
                    Cfg c = begin();
                    ADef a = find(c, op);
                    List<String[]> members = members(c, op, true);
                    if (op.opcode.startsWith("Set")) a.members.clear();
                    for (String[] m : members) if (!contains(a.members, m)) a.members.add(m);
                    return r;
                }
                default:
                    throw new OpError("NotSupported", "Operation " + op.opcode + " is not supported on " + AD + ".", null, null);
            }
        }

        private ADef create(Cfg c, String name, String idText) throws OpError {
            int id;
            try {
                id = idText == null || idText.isEmpty() ? -1 : Integer.parseInt(idText);
            } catch (NumberFormatException e) {
                throw new OpError("InvalidArgument", "Invalid Admin Domain ID " + idText + ".", "ID", null);
            }
            if (id == -1) {
                for (int i = 1; i <= MAX_ID && id == -1; i++) if (!c.ads.containsKey(i)) id = i;
                if (id == -1) throw new OpError("LimitExceeded", "No free Admin Domain ID is left.", "ID", null);
            } else if (id < 1 || id > MAX_ID) {
                throw new OpError("InvalidArgument", "The Admin Domain ID must be from 1 to " + MAX_ID + ".", "ID", null);
            } else if (c.ads.containsKey(id)) {
                throw new OpError("InstanceExists", "Admin Domain ID " + id + " is in use by " + c.ads.get(id).name + ".", "ID", null);
            }
            ADef a = new ADef();
            a.id = id;
            if (name == null || name.isEmpty()) {
                a.name = "AD" + id;
                a.autoName = true;
            } else {
                checkName(c, name, id, null);
                a.name = name;
            }
            c.ads.put(id, a);
            return a;
        }

        private void checkName(Cfg c, String name, int id, ADef self) throws OpError {
            if (!NAME.matcher(name).matches()) {
                throw new OpError("InvalidArgument", "Invalid Admin Domain name \"" + name + "\": it must start with a letter "
                    + "and hold up to 63 letters, digits and underscores.", "Name", null);
            }
            if (name.matches("(?i)AD[0-9]+") && !name.substring(2).equals(String.valueOf(id))) {
                throw new OpError("InvalidArgument", "The name " + name + " is reserved for Admin Domain "
                    + name.substring(2) + ".", "Name", null);
            }
            ADef other = c.byName(name);
            if (other != null && other != self) {
                throw new OpError("InstanceExists", "Admin Domain " + name + " already exists.", "Name", null);
            }
        }

        private ADef find(Cfg c, Op op) throws OpError {
            String name = value(op, "Name");
            ADef a = name == null ? null : c.byName(name);
            if (a == null) throw new OpError("NoSuchInstance", "Admin Domain " + name + " does not exist.", null, null);
            return a;
        }

        private Obj adObj(ADef a) {
            Obj o = new Obj(AD);
            put(o, "Name", a.name);
            put(o, "ID", String.valueOf(a.id));
            put(o, "IsActive", a.active ? "1" : "0");
            put(o, "IsNameAutoAssigned", a.autoName ? "1" : "0");
            boolean zones = a.id == 0 && !state.keys("zone.db.zone.").isEmpty();
            put(o, "EffectiveZoneConfig", a.id == 0 ? state.get("zone.effective", "") : "");
            put(o, "HasZoneConfig", zones ? "1" : "0");
            return o;
        }

        /**
         * Implicit members: the ports and devices of an admin domain's aliases; for AD0, this switch while no other
         * admin domain has it (its automatic member).
         */
        private List<String[]> implicit(Cfg c, ADef a) {
            List<String[]> l = new ArrayList<>();
            for (String[] m : a.members) {
                if (!m[0].equals("alias")) continue;
                for (String[] am : c.aliases.getOrDefault(m[1], new ArrayList<>())) {
                    if (!contains(a.members, am) && !contains(l, am)) l.add(am);
                }
            }
            if (a.id == 0) {
                String[] me = {"switch", String.valueOf(state.getDomain())};
                boolean elsewhere = false;
                for (ADef o : c.ads.values()) elsewhere |= o.id != 0 && contains(o.members, me);
                if (!elsewhere && !contains(a.members, me)) l.add(me);
            }
            return l;
        }

        // ---- aliases

        private Result alias(Op op) throws OpError {
            Result r = new Result();
            switch (op.opcode) {
                case "EnumerateInstances":
                case "EnumerateSelectedInstances": {
                    Cfg c = source(op);
                    for (String name : c.aliases.keySet()) r.instances.add(aliasObj(c, name));
                    return r;
                }
                case "EnumerateAssociatedInstances": {
                    Cfg c = source(op);
                    for (String[] m : c.aliases.get(aliasName(c, op))) r.instances.add(memberObj(m, "direct"));
                    return r;
                }
                case "CreateInstance": {
                    Cfg c = begin();
                    String name = value(op, "Name");
                    if (name == null || !NAME.matcher(name).matches()) {
                        throw new OpError("InvalidArgument", "Invalid alias name \"" + name + "\".", "Name", null);
                    }
                    for (String n : c.aliases.keySet()) {
                        if (n.equalsIgnoreCase(name)) throw new OpError("InstanceExists", "Alias " + name + " already exists.", "Name", null);
                    }
                    c.aliases.put(name, new ArrayList<>());
                    r.instances.add(aliasObj(c, name));
                    return r;
                }
                case "DeleteInstance": {
                    Cfg c = begin();
                    c.aliases.remove(aliasName(c, op));
                    return r;
                }
                case "SetAssociatedInstance":
                case "CreateAssociatedInstances": {
                    Cfg c = begin();
                    List<String[]> l = c.aliases.get(aliasName(c, op));
                    List<String[]> members = members(c, op, false);
                    if (op.opcode.startsWith("Set")) l.clear();
                    for (String[] m : members) if (!contains(l, m)) l.add(m);
                    return r;
                }
                default:
                    throw new OpError("NotSupported", "Operation " + op.opcode + " is not supported on " + ALIAS + ".", null, null);
            }
        }

        private String aliasName(Cfg c, Op op) throws OpError {
            String name = value(op, "Name");
            if (name == null || !c.aliases.containsKey(name)) {
                throw new OpError("NoSuchInstance", "Alias " + name + " does not exist.", null, null);
            }
            return name;
        }

        private Obj aliasObj(Cfg c, String name) {
            Obj o = new Obj(ALIAS);
            put(o, "Name", name);
            Prop refs = new Prop("ReferringADs");
            refs.type = "string_array";
            for (ADef a : c.ads.values()) {
                if (contains(a.members, new String[] {"alias", name})) refs.values.add(new String[] {null, a.name});
            }
            o.props.put(refs.name, refs);
            return o;
        }

        // ---- members

        /** The members an operation sends, checked: ports "domain,index", WWNs, existing aliases (admin domains only). */
        private List<String[]> members(Cfg c, Op op, boolean aliasesAllowed) throws OpError {
            List<String[]> l = new ArrayList<>();
            for (Obj m : op.instances) {
                String type = null;
                for (String[] mc : MEMBER_CLASSES) if (mc[1].equals(m.cls)) type = mc[0];
                if (type == null || (type.equals("alias") && !aliasesAllowed) || (type.equals("switch") && !aliasesAllowed)) {
                    throw new OpError("InvalidArgument", m.cls + " cannot be a member here.", null, null);
                }
                String key;
                switch (type) {
                    case "switch":
                        key = m.value("DomainID") != null && !m.value("DomainID").isEmpty() ? m.value("DomainID") : m.value("WWN");
                        break;
                    case "port":
                        key = m.value("DomainID") + "," + m.value("PortIndex");
                        if (!key.matches("[0-9]+,[0-9]+")) throw new OpError("InvalidArgument", "Invalid port member " + key + ".", null, null);
                        break;
                    case "device":
                        key = m.value("WWN");
                        break;
                    default:
                        key = m.value("Name");
                        if (!c.aliases.containsKey(key)) throw new OpError("NoSuchInstance", "Alias " + key + " does not exist.", null, null);
                }
                if (key == null || key.isEmpty()) throw new OpError("MissingAttribute", "A member of class " + m.cls + " names nothing.", null, null);
                l.add(new String[] {type, key});
            }
            return l;
        }

        private Obj memberObj(String[] m, String kind) {
            String cls = null;
            for (String[] mc : MEMBER_CLASSES) if (mc[0].equals(m[0])) cls = mc[1];
            Obj o = new Obj(cls);
            boolean resolved = true;
            switch (m[0]) {
                case "switch":
                    if (m[1].matches("[0-9]+")) {
                        put(o, "DomainID", m[1]);
                        resolved = Integer.parseInt(m[1]) == state.getDomain();
                        if (resolved) put(o, "WWN", state.getWwn());
                    } else {
                        put(o, "WWN", m[1]);
                        resolved = m[1].equalsIgnoreCase(state.getWwn());
                    }
                    break;
                case "port": {
                    String[] dp = m[1].split(",");
                    put(o, "DomainID", dp[0]);
                    put(o, "PortIndex", dp[1]);
                    resolved = Integer.parseInt(dp[0]) == state.getDomain()
                        && Integer.parseInt(dp[1]) < state.getSlots() * state.getPortsPerSlot();
                    break;
                }
                case "device":
                    put(o, "WWN", m[1]);
                    break;
                default:
                    put(o, "Name", m[1]);
            }
            put(o, "memberType", kind);
            put(o, "isControllable", "1");
            put(o, "isResolved", resolved ? "1" : "0");
            return o;
        }

        private static boolean contains(List<String[]> l, String[] m) {
            for (String[] e : l) if (e[0].equals(m[0]) && e[1].equalsIgnoreCase(m[1])) return true;
            return false;
        }

        private static String value(Op op, String name) {
            Prop p = op.props.get(name);
            return p == null ? null : p.first();
        }

        private static void put(Obj o, String name, String value) {
            o.props.put(name, new Prop(name, value == null ? "" : value));
        }
    }
}
