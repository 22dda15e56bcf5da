/*
 * Stand-in for the switch pages of the Switch Explorer (first page) and its switch drawing: the pictures
 * that the drawing and the tool buttons fetch from the switch (drawn here as plain coloured shapes, the
 * colour named by the picture's name), the beacon control page, and the port pages of the drawing's port
 * windows. Every answer is computed from SwitchState; what the applets send changes it.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class SwitchExplorerPages {
    private SwitchExplorerPages() {
    }

    /** The pictures of the switch drawing and of the tool buttons, by name. */
    static final String[] PICTURES = {
        "sw34_background.gif",
        "cylon_led_flick_green.gif", "cylon_led_fast_green.gif", "cylon_led_slow_green.gif",
        "cylon_led_solid_green.gif", "cylon_led_yellow_green.gif", "cylon_led_fast_amber.gif",
        "cylon_led_slow_amber.gif", "cylon_led_solid_amber.gif", "cylon_led_solid_black.gif",
        "cylon_gbic_blank.gif", "cylon_gbic_cover.gif", "cylon_gbic_cu.gif", "cylon_gbic_sw.gif",
        "cylon_gbic_lw.gif", "cylon_gbic_cu_id.gif", "cylon_gbic_sw_id.gif", "cylon_gbic_lw_id.gif",
        "button_events.gif", "button_perf.gif", "button_admin.gif", "button_info.gif", "button_telnet.gif",
        "button_logout.gif", "button_FCR.gif", "button_watch.gif", "button_ha.gif",
        "button_beacon_off.gif", "button_beacon_on.gif",
        "button_status_ok.gif", "button_status_bad1.gif", "button_status_bad2.gif", "button_status_unmon.gif",
        "button_fan_ok.gif", "button_fan_bad1.gif", "button_fan_bad2.gif", "button_fan_unmon.gif",
        "button_temp_ok.gif", "button_temp_bad1.gif", "button_temp_bad2.gif", "button_temp_unmon.gif",
        "button_power_ok.gif", "button_power_bad1.gif", "button_power_bad2.gif", "button_power_unmon.gif",
        "button_ha_bad1.gif", "button_ha_bad2.gif",
    };

    static void register(SwitchStandIn sw) {
        sw.register("FabricConfiguration.html", SwitchExplorerPages::fabricConfiguration);
        sw.register("beaconctl.htm", SwitchExplorerPages::beacon);
        sw.register("Proxy_Redirect.html", SwitchExplorerPages::proxyRedirect);
        sw.register("PortGbic.html", SwitchExplorerPages::portGbic);
        sw.register("PortDetail.html", SwitchExplorerPages::portDetail);
        sw.register("PortLoop.html", SwitchExplorerPages::portLoop);
        sw.register("loopaction.html", SwitchExplorerPages::loopAction);
        sw.register("loopdiag.html", SwitchExplorerPages::loopDiag);
        for (String name : PICTURES) {
            sw.register(name, ex -> ex.reply(200, picture(ex.getPath()), "image/gif"));
        }
    }

    /**
     * The remote (telnet/SSH) session limits that switch.html?user=U reports in its SWITCH INFORMATION block: the
     * user's open sessions (telnet.sessions.U) against telnet.maxPerUser, all users' sessions against telnet.maxTotal.
     */
    static Map<String, String> telnetLimits(Exchange ex) {
        SwitchState st = ex.getState();
        Map<String, String> m = new LinkedHashMap<>();
        String user = ex.query("user");
        if (user == null) return m;
        int total = 0;
        for (String u : st.names("telnet.sessions.")) total += st.getInt("telnet.sessions." + u, 0);
        m.put("isMaxTelnetSessionReached",
                String.valueOf(st.getInt("telnet.sessions." + user, 0) >= st.getInt("telnet.maxPerUser", 2)));
        m.put("isMaxTelnetSessionReachedTotal", String.valueOf(total >= st.getInt("telnet.maxTotal", 4)));
        return m;
    }

    /**
     * FabricConfiguration.html: per switch of the fabric (one here), how its web server is reached: a block
     * "--BEGIN SWITCH=<wwn>" with http.enabled, http.ssl.enabled (1 or 0), http.port and http.ssl.port.
     */
    static void fabricConfiguration(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        boolean https = st.getBool("switch.https");
        StringBuilder sb = new StringBuilder();
        sb.append("--BEGIN SWITCH=").append(st.getWwn()).append('\n');
        sb.append("http.enabled=1\n");
        sb.append("http.ssl.enabled=").append(https ? "1" : "0").append('\n');
        sb.append("http.port=").append(ex.getSwitch().getPort()).append('\n');
        sb.append("http.ssl.port=").append(st.getInt("switch.httpsPort", 443)).append('\n');
        sb.append("--END SWITCH=").append(st.getWwn()).append('\n');
        ex.reply(200, sb.toString());
    }

    /**
     * beaconctl.htm: a POST with checkBeacon=true|false turns the switch's beacon on or off (switch.beacon, which
     * switch.html reports as checkBeacon) and answers retval=0; any other value answers retval=1 and the reason.
     * A GET answers the beacon's state.
     */
    static void beacon(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        if (!ex.isPost()) {
            ex.reply(200, "checkBeacon=" + st.getBool("switch.beacon") + "\n");
            return;
        }
        String v = ex.form("checkBeacon");
        v = v == null ? null : v.trim();
        if ("true".equals(v) || "false".equals(v)) {
            st.set("switch.beacon", v);
            ex.reply(200, "retval=0\n");
        } else {
            ex.reply(200, "retval=1\ncheckBeacon must be true or false, not " + v + "\n");
        }
    }

    /**
     * Proxy_Redirect.html?HOST_IP=a,b&PAGE=p[&SSL_HOST_IP=c&SSL_PAGE=p]: this switch, as the fabric's proxy, reads page
     * p of each listed switch and answers them framed "--BEGIN PAGE <ip> <p>", a header line, a blank line, the page,
     * "--END PAGE". The stand-in is the fabric's only switch: its own address (ip:port or its Ethernet IP) is read
     * from itself with the caller's credentials; any other address answers a ProxyStatus block (not reachable).
     */
    static void proxyRedirect(Exchange ex) throws IOException {
        StringBuilder sb = new StringBuilder();
        proxyPages(ex, ex.query("HOST_IP"), ex.query("PAGE"), sb);
        proxyPages(ex, ex.query("SSL_HOST_IP"), ex.query("SSL_PAGE"), sb);
        ex.reply(200, sb.toString());
    }

    private static void proxyPages(Exchange ex, String ips, String page, StringBuilder sb) throws IOException {
        if (ips == null || page == null) return;
        String self = SwitchPages.connectionIp(ex);
        for (String ip : ips.split(",")) {
            ip = ip.trim();
            if (ip.isEmpty()) continue;
            sb.append("--BEGIN PAGE ").append(ip).append(' ').append(page).append('\n');
            if (ip.equals(self) || ip.equals(ex.getState().get("switch.ip"))) {
                java.net.URLConnection c = new java.net.URL(ex.getSwitch().getBaseUrl() + page).openConnection();
                String auth = ex.header("Authorization");
                if (auth != null) c.setRequestProperty("Authorization", auth);
                sb.append("Status: 200\n\n");
                try (java.io.InputStream in = c.getInputStream()) {
                    sb.append(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1));
                }
            } else {
                sb.append("Status: 200\n\n--BEGIN SWITCH INFORMATION\nProxyStatus=Switch ").append(ip)
                        .append(" is not reachable\n--END SWITCH INFORMATION\n");
            }
            if (sb.charAt(sb.length() - 1) != '\n') sb.append('\n');
            sb.append("--END PAGE\n");
        }
    }

    /** The slot and port of a port page's query, "port=P" or "slot=S,port=P" (slot 0 when absent). */
    static int[] slotPort(Exchange ex) {
        int slot = 0, port = 0;
        for (String part : ex.getRawQuery().split("[&,]")) {
            String[] kv = part.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].trim().equals("slot")) slot = Integer.parseInt(kv[1].trim());
            if (kv[0].trim().equals("port")) port = Integer.parseInt(kv[1].trim());
        }
        // the page numbers blades from 1, the data file from 0
        return new int[] {slot > 0 ? slot - 1 : 0, port};
    }

    static boolean online(SwitchState st, int slot, int port) {
        return "Online".equalsIgnoreCase(st.getPortValue(slot, port, "state"));
    }

    /**
     * PortGbic.html?port=P: the port's media (SFP) block "PORT GBIC INFO" from the port's module (sw, lw, cu; "--"
     * and No_Card have no media) and the media data of the data file (sfp.*); temperature and power only while the
     * port has light.
     */
    static void portGbic(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        int[] sp = slotPort(ex);
        String mod = st.getPortValue(sp[0], sp[1], "module");
        Block b = new Block("PORT GBIC INFO").put("slot:port", sp[0] + ":" + sp[1]);
        if (mod.equals("sw") || mod.equals("lw") || mod.equals("cu")) {
            boolean light = online(st, sp[0], sp[1]);
            b.put("gbicType", "SFP")
                    .put("gbicConnector", mod.equals("cu") ? "Copper" : "LC")
                    .put("gbicName", mod.equals("sw") ? "short wave" : mod.equals("lw") ? "long wave" : "copper")
                    .put("gbicSpeed", st.get("sfp.speed", "1,2"))
                    .put("gbicMedia", mod.equals("sw") ? "M5,M6" : mod.equals("lw") ? "SM" : "TW")
                    .put("gbicDistance", mod.equals("lw") ? "long_dist" : "short_dist")
                    .put("gbicEncoding", "8B10B")
                    .put("gbicVendorName", st.get("sfp.vendor", ""))
                    .put("gbicVendorOui", st.get("sfp.oui", ""))
                    .put("gbicVendorPN", st.get("sfp.partNumber", ""))
                    .put("gbicSerialNo", st.get("sfp.serialPrefix", "") + sp[0] + sp[1])
                    .put("gbicTemp", light ? st.get("sfp.temp", "") : "0")
                    .put("gbicRxPower", light ? st.get("sfp.rxPower", "") : "0")
                    .put("gbicTxPower", light ? st.get("sfp.txPower", "") : "0");
        } else {
            b.put("gbicType", mod);
        }
        ex.reply(200, b.toString());
    }

    /** The counters of PortDetail.html that count errors and link events: the page's name and the data file's. */
    private static final String[][] PORT_EVENTS = {{"PortEr_Crc", "crc"}, {"PortEr_Enc_In", "enc"},
        {"PortEr_Enc_Out", "encOut"}, {"PortEr_Trunc", "trunc"}, {"PortEr_Toolong", "tooLong"}, {"PortEr_Bad_Eof", "badEof"},
        {"PortEr_Disc_C3", "discC3"}, {"PortLink_Failure", "linkFailure"}, {"PortLoss_of_sync", "lossOfSync"},
        {"PortLoss_of_Sig", "lossOfSig"}, {"PortLip_Ins", "lipIns"}, {"PortLip_Outs", "lipOuts"}, {"PortLip_Rxs", "lipRxs"},
        {"PortFrjt", "frjt"}, {"PortFbsy", "fbsy"}, {"PortStat_Lc_Rx", "lcRx"}, {"PortStat_Mc_Rx", "mcRx"},
        {"PortStat_Mc_To", "mcTo"}, {"PortStat_Mc_Tx", "mcTx"}, {"PortTim_Rdy_Pri", "rdyPri"}, {"PortTim_Txcrd_Z", "txcrdZ"}};

    /**
     * PortDetail.html?port=P: the port's counters "PORTSTATS P", every one the program's parser reads: frames and words
     * move on an online port with the stand-in's clock (port.stat.framesPerSecond per second since the switch came
     * up), errors and link events come from the data file (port.S.P.errors.crc, .enc, ... as in PORT_EVENTS; 0 when
     * none), the speed from the port's data, trunked (Yes/No) from its trunking setting.
     */
    static void portDetail(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        int[] sp = slotPort(ex);
        long up = Math.max(0, st.getSwitchTime() - st.getInt("switch.upSince", 0));
        long frames = online(st, sp[0], sp[1]) ? up * st.getInt("port.stat.framesPerSecond", 100) : 0;
        String pre = "port." + sp[0] + "." + sp[1] + ".errors.";
        Block b = new Block("PORTSTATS " + sp[1])
                .put("PortStat_Wtx", frames * 10).put("PortStat_Wrx", frames * 10)
                .put("PortStat_Ftx", frames).put("PortStat_Frx", frames)
                .put("PortStat_C2_Frx", 0).put("PortStat_C3_Frx", frames);
        for (String[] c : PORT_EVENTS) b.put(c[0], st.getInt(pre + c[1], 0));
        ex.reply(200, b.put("PortSpeed", st.getPortValue(sp[0], sp[1], "speed"))
                .put("PortTrunked", "1".equals(st.getPortValue(sp[0], sp[1], "trunkable")) ? "Yes" : "No").toString());
    }

    /**
     * PortLoop.html?port=P: "PORT LOOP INFO", one line of ';'-separated fields: for an FL-Port its tenancy and
     * loop addresses (no QuickLoop statistics), else "NOT AN L-Port".
     */
    static void portLoop(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        int[] sp = slotPort(ex);
        String line = "FL-Port".equals(st.getPortValue(sp[0], sp[1], "type"))
                ? "1;1;0;" + st.get("port." + sp[0] + "." + sp[1] + ".alpa", "01") + ";NO QL STATS"
                : "NOT AN L-Port";
        ex.reply(200, "--BEGIN PORT LOOP INFO\n" + line + "\n--END PORT LOOP INFO\n");
    }

    /**
     * loopaction.html?ldPort=P&ActionCmd=LIP|Bypass|Enable: the loop action on loop port P of the switch: LIP
     * re-initializes the loop, Bypass and Enable set the port's bypass (port.0.P.bypassed); each is logged in the
     * switch's event log. A port that is no FL-Port, or another command, is refused.
     */
    static void loopAction(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        String cmd = ex.query("ActionCmd");
        int port;
        try {
            port = Integer.parseInt(String.valueOf(ex.query("ldPort")).trim());
        } catch (NumberFormatException e) {
            ex.reply(400, "<html><body>ldPort missing</body></html>");
            return;
        }
        String result;
        if (!"FL-Port".equals(st.getPortValue(0, port, "type"))) {
            result = "Port " + port + " is not a loop port";
        } else if ("LIP".equals(cmd) || "Bypass".equals(cmd) || "Enable".equals(cmd)) {
            if (!"LIP".equals(cmd)) st.setPortValue(0, port, "bypassed", String.valueOf("Bypass".equals(cmd)));
            st.addEvent(4, "Port " + port + ": loop " + cmd + " done");
            result = "Port " + port + ": " + cmd + " done";
        } else {
            result = "Unknown loop action " + cmd;
        }
        ex.reply(200, "<html><head><title>Loop " + cmd + "</title></head><body>" + result + "</body></html>");
    }

    /** loopdiag.html?ldPort=P: the loop port's addresses and bypass state. */
    static void loopDiag(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        String p = String.valueOf(ex.query("ldPort")).trim();
        ex.reply(200, "<html><head><title>Loop Diagnostics</title></head><body>Port " + p + ": AL_PA "
                + st.get("port.0." + p + ".alpa", "01") + ", bypassed " + st.get("port.0." + p + ".bypassed", "false")
                + "</body></html>");
    }

    /** Size of a picture: the drawing's background, a port module, an LED, or a 38x38 tool button. */
    static int[] size(String name) {
        if (name.contains("background")) return new int[] {600, 110};
        if (name.contains("_gbic_")) return new int[] {30, 34};
        if (name.contains("_led_")) return new int[] {10, 8};
        return new int[] {38, 38};
    }

    /** The colour that the picture's name tells: green, amber, black, a bad (red) or unmonitored (grey) state. */
    static Color colour(String name) {
        if (name.contains("background")) return new Color(40, 40, 40);
        if (name.contains("black") || name.contains("blank") || name.contains("cover")) return Color.black;
        if (name.contains("yellow_green")) return new Color(170, 210, 0);
        if (name.contains("green")) return new Color(0, 200, 0);
        if (name.contains("amber")) return new Color(255, 170, 0);
        if (name.contains("_gbic_")) return new Color(150, 150, 160);
        if (name.contains("bad")) return new Color(210, 30, 30);
        if (name.contains("unmon")) return Color.gray;
        if (name.contains("_on")) return Color.blue;
        return new Color(200, 200, 210);
    }

    /** A GIF of the picture's size filled with its colour, with a dark frame for buttons and modules. */
    static byte[] picture(String name) throws IOException {
        int[] wh = size(name);
        BufferedImage img = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(name));
        g.fillRect(0, 0, wh[0], wh[1]);
        if (wh[0] >= 30 && !name.contains("background")) {
            g.setColor(Color.darkGray);
            g.drawRect(0, 0, wh[0] - 1, wh[1] - 1);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }
}
