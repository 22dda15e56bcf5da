/*
 * Stand-in for the switch's FC routing and FCIP services (the switch is a device and is not rebuilt): what the
 * switch does with the FCR/FCIP objects of its CAL object store beyond storing them — turning FC routing on and off
 * (Obroren_Switch IsFCREnabled, kept in the state key fcr.enabled that switch.html reports; refused without the
 * FCR licence), setting the backbone fabric ID (Obroren_Fabric RequestedFabricID, 1..128, only while FC routing is
 * off), and checking the addresses of new IP interfaces and routes. Data: the "# FCIP and FCR" block of
 * switch.properties.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FcrPages {

    static final String FABRIC = "Obroren_Fabric";

    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

    public static void register(SwitchStandIn sw) {
        ObjectStore store = CalPages.storeOf(sw);
        if (store == null) return;
        SwitchState st = sw.getState();
        store.addSpecial("Obroren_Switch", (w, op) -> fcrService(st, op));
        store.addSpecial(FABRIC, (w, op) -> fabricId(st, w, op));
        store.addSpecial("Obroren_IPInterface", (w, op) -> address(op, "IPAddress", "NetMask"));
        store.addSpecial("Obroren_IPRoute", (w, op) -> address(op, "IPAddress", "NetMask", "Gateway"));
        // the EX-port values of the FC ports (fcr.export.<user port> = attribute=value|...)
        for (String key : st.keys("fcr.export.")) {
            int port = Integer.parseInt(key.substring("fcr.export.".length()));
            ObjectStore.Obj values = ObjectStore.parseSeed("Obroren_SwitchFCPort", st.get(key));
            ObjectStore.Op op = new ObjectStore.Op();
            op.opcode = "SetInstance";
            op.cls = "Obroren_SwitchFCPort";
            op.props.put("DeviceID", new ObjectStore.Prop("DeviceID", String.format("20:%02x:", port & 0xff) + st.getWwn().substring(6)));
            op.props.putAll(values.props);
            try {
                store.run(op);
            } catch (ObjectStore.OpError e) {
                throw new IllegalStateException("fcr.export." + port + ": " + e.getMessage(), e);
            }
        }
    }

    private static String value(ObjectStore.Op op, String name) {
        ObjectStore.Prop p = op.props.get(name);
        return p == null ? null : p.first();
    }

    /** IsFCREnabled on the switch turns FC routing on or off; it needs the feature and the FCR licence. */
    static ObjectStore.Result fcrService(SwitchState st, ObjectStore.Op op) throws ObjectStore.OpError {
        String on = value(op, "IsFCREnabled");
        if ("SetInstance".equals(op.opcode) && on != null && op.transactionId == null) {
            if (!"1".equals(st.get("fcr.supported", "0"))) {
                throw new ObjectStore.OpError("NotSupported", "FC routing is not supported on this switch.", null, null);
            }
            boolean enable = "1".equals(on);
            if (enable && !"present".equals(st.getLicense("fcr"))) {
                throw new ObjectStore.OpError("NotLicensed", "The FC routing (Integrated Routing) license is not installed.", null, null);
            }
            if (enable != "1".equals(st.get("fcr.enabled", "0"))) {
                st.set("fcr.enabled", enable ? "1" : "0");
                st.changed("lastFcrChanged");
            }
        }
        return null;
    }

    /**
     * RequestedFabricID on the backbone fabric (FabricType 0 or none) becomes its fabric ID, and that of its LSAN
     * zones and devices; the switch takes it only while FC routing is off, and only 1..128.
     */
    static ObjectStore.Result fabricId(SwitchState st, Map<String, List<ObjectStore.Obj>> w, ObjectStore.Op op)
            throws ObjectStore.OpError {
        String requested = value(op, "RequestedFabricID");
        if (!"SetInstance".equals(op.opcode) || requested == null || op.transactionId != null) return null;
        int id;
        try {
            id = Integer.parseInt(requested.trim());
        } catch (NumberFormatException e) {
            id = -1;
        }
        if (id < 1 || id > 128) {
            throw new ObjectStore.OpError("InvalidValue", "The fabric ID must be between 1 and 128.", "RequestedFabricID", null);
        }
        if ("1".equals(st.get("fcr.enabled", "0"))) {
            throw new ObjectStore.OpError("InvalidState", "FC routing must be disabled to change the backbone fabric ID.", null, null);
        }
        String old = value(op, "FabricID");
        ObjectStore.Obj fabric = null;
        for (ObjectStore.Obj o : w.getOrDefault(FABRIC, new ArrayList<>())) {
            if (o.value("FabricID").equals(old)) fabric = o;
        }
        if (fabric == null) {
            throw new ObjectStore.OpError("NoSuchInstance", FABRIC + " (FabricID=" + old + ") does not exist.", null, null);
        }
        if (fabric.value("FabricType") != null && !"0".equals(fabric.value("FabricType"))) {
            throw new ObjectStore.OpError("InvalidValue", "Only the backbone fabric ID can be set.", "FabricID", null);
        }
        fabric.props.put("FabricID", new ObjectStore.Prop("FabricID", String.valueOf(id)));
        for (String cls : new String[] {"Obroren_LsanZone", "Obroren_LsanDevice"}) {
            for (ObjectStore.Obj o : w.getOrDefault(cls, new ArrayList<>())) {
                if (old.equals(o.value("fabricId"))) o.props.put("fabricId", new ObjectStore.Prop("fabricId", String.valueOf(id)));
            }
        }
        st.changed("lastFcrChanged");
        return new ObjectStore.Result();
    }

    /** A new or changed IP interface or route needs well-formed IPv4 addresses (an IPv6 one has ':'). */
    static ObjectStore.Result address(ObjectStore.Op op, String... names) throws ObjectStore.OpError {
        if (!"CreateInstance".equals(op.opcode) && !"SetInstance".equals(op.opcode)) return null;
        for (String name : names) {
            String v = value(op, name);
            if (v == null || v.contains(":")) continue;
            String a = v.contains("/") ? v.substring(0, v.indexOf('/')) : v;
            java.util.regex.Matcher m = IPV4.matcher(a);
            boolean ok = m.matches();
            for (int i = 1; ok && i <= 4; i++) ok = Integer.parseInt(m.group(i)) <= 255;
            if (!ok) throw new ObjectStore.OpError("InvalidValue", "Invalid IP address " + v + ".", name, null);
        }
        return null;
    }
}
