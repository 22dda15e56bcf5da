/*
 * Stand-in for the switch's pages that carry the applets (one page per applet class of the program, with the
 * parameters that each applet reads, computed from SwitchState), and the browser helper pages that the switch serves:
 * openwin.html / openloopActWin.html (open a page in a new window), closewin.html, plus the plain pages
 * switchReport.html, telnet.html and agdevice.html. A page's own query parameters (task, taskParameters, tab,
 * IASIZEMODE, ...) are handed to its applet as parameters, as the switch writes them into the page.
 */
package stubs;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class AppletPages {
    private static final String WEB = "com.obroren.web.";

    private AppletPages() {
    }

    static void register(SwitchStandIn sw) {
        // the first page: sign-in, then on to the Switch Explorer
        sw.register("index.html", new AppletPage("Switch Login", WEB + "secsan.LoginApplet", 640, 400, (ex, p) -> {
            p.put("OriginalURL", "switchExplorer.html");
            p.put("adCapable", ex.getState().isADCapable() ? "1" : "0");
        }));
        // the tools (page names as the program opens them)
        sw.register("switchExplorer.html", page("Switch Explorer", "switchview.SwitchExplorerApplet", 1000, 600, AppletPages::explorer));
        sw.register("admin.html", page("Switch Admin", "admin.SwitchAdminApplet", 770, 585, AppletPages::wtApplet));
        sw.register("FabricWatch.html", page("Fabric Watch", "newfw.FabricWatchApplet", 770, 585, AppletPages::wtApplet));
        sw.register("PerformanceMonitor.html", page("Performance Monitor", "newperf.PerfMonitorApplet", 750, 590, AppletPages::access));
        sw.register("HaAdmin.html", page("High Availability", "haadmin.HaAdminApplet", 720, 600, AppletPages::wtApplet));
        sw.register("fcradmin.html", page("FC Routing", "fcr.views.FCRAdminApplet", 800, 590, AppletPages::access));
        sw.register("iscsiadmin.html", page("iSCSI Admin", "iscsi.views.IscsiAdminApplet", 800, 590, AppletPages::wtApplet));
        sw.register("adminDomain.html", page("Admin Domain", "ad.view.AdminDomainApplet", 800, 590, AppletPages::wtApplet));
        sw.register("portadmin.html", page("Port Admin", "port.view.PortAdminApplet", 800, 590, AppletPages::wtApplet));
        sw.register("ZoneAdmin.html", page("Zone Admin", "zoning.ZoneAdminApplet_SS", 700, 540, AppletPages::zoning));
        sw.register("ZoneAdmin_SS.html", page("Zone Admin", "zoning.ZoneAdminApplet_SS", 700, 540, AppletPages::zoning));
        sw.register("NSTableShow.html", page("Name Server", "zoning.NameServerApplet_SS", 850, 540, AppletPages::zoning));
        sw.register("NSTableShow_SS.html", page("Name Server", "zoning.NameServerApplet_SS", 850, 540, AppletPages::zoning));
        // older generations
        sw.register("OldZoneAdmin.html", page("Zone Admin", "zoningview.ZoneAdmin", 700, 540, AppletPages::access));
        sw.register("OldFabricWatch.html", page("Fabric Watch", "fabricwatch.FabricWatchApplet", 770, 585, (ex, p) -> {
            access(ex, p);
            p.put("SwType", ex.getState().get("fw.swType", String.valueOf(ex.getState().getSwitchType())));
        }));
        sw.register("SwitchManager.html", page("Switch View", "switchview.SwitchApplet", 760, 300, AppletPages::switchApplet));
        sw.register("ChassisManager.html", page("Switch View", "switchview.SwitchApplet", 760, 500, AppletPages::switchApplet));
        // HaApplet.html (switchview.HaDetailInfo) is registered in SwitchViewPages
        sw.register("fabricTree.html", page("Fabric Tree", "switchexplorer.applet.FabricTreeApplet", 300, 600, (ex, p) -> {
            p.put("SwitchURL", base(ex));
            p.put("ZALicense", zoningLicensed(ex));
            p.put("is4x", is4x(ex));
        }));
        sw.register("mainRightFrame.html", page("Switch Information", "switchexplorer.applet.SwitchInfoApplet", 700, 600, AppletPages::switchInfo));
        // the fabric-wide applet with the icon applet of the fabric's switch beside it
        sw.register("swFabric.htm", page("Fabric Topology", "fabric.FabricWideApplet", 750, 590, (ex, p) -> {
            fabricApplet(ex, p);
            p.put("fabricVersion", ex.getState().getFirmware());
        }).beside(page("Switch", "fabric.IconApplet", 200, 150, AppletPages::fabricApplet)));
        sw.register("switchIcon.html", page("Switch", "fabric.IconApplet", 200, 150, AppletPages::fabricApplet));
        sw.register("dummy.html", page("Switch", "fabric.DummyApplet", 200, 150, AppletPages::fabricApplet));
        // browser helper pages
        sw.register("openwin.html", ex -> openWindow(ex, false));
        sw.register("openloopActWin.html", ex -> openWindow(ex, true));
        sw.register("closewin.html", ex -> ex.reply(200,
                "<html><head><script>window.close()</script></head><body></body></html>"));
        // plain pages
        sw.register("switchReport.html", AppletPages::switchReport);
        sw.register("telnet.html", ex -> ex.reply(200, "<html><head><title>Telnet</title></head><body>Telnet to "
                + ex.getState().get("switch.ip", "127.0.0.1") + " (" + ex.getState().getSwitchName() + ")</body></html>"));
        // the Access Gateway devices applet, on a switch in Access Gateway mode (switch.agMode)
        AppletPage agDevices = page("Access Gateway Devices", "ag.AccessGatewayDeviceApplet", 800, 500, AppletPages::wtApplet);
        sw.register("agdevice.html", ex -> {
            if (Boolean.parseBoolean(ex.getState().get("switch.agMode", "false"))) {
                agDevices.serve(ex);
                return;
            }
            ex.reply(200, "<html><head><title>Access Gateway Devices</title></head>"
                + "<body>Switch " + ex.getState().getSwitchName() + " is not in Access Gateway mode.</body></html>");
        });
    }

    /** A page for an applet of the program; its own query parameters go on to the applet. */
    private static AppletPage page(String title, String cls, int w, int h, AppletPage.Params params) {
        return new AppletPage(title, WEB + cls, w, h, (ex, p) -> {
            for (Map.Entry<String, String> e : ex.getQuery().entrySet()) {
                if (!e.getKey().equals("Authorization")) p.put(e.getKey(), e.getValue());
            }
            params.fill(ex, p);
        });
    }

    /** The switch's URL without the trailing '/', as the applets' SwitchURL parameters want it. */
    static String base(Exchange ex) {
        String b = ex.getSwitch().getBaseUrl();
        return b.substring(0, b.length() - 1);
    }

    /** The user of the token on the page's URL (the one LoginApplet and openwin.html hand on), or null. */
    static String pageUser(Exchange ex) {
        String auth = ex.query("Authorization");
        if (auth == null || auth.isBlank()) return null;
        String t = auth.trim();
        int i = t.indexOf(' ');
        SwitchState.Session s = ex.getState().session(i < 0 ? "Custom_Basic" : t.substring(0, i), t.substring(i + 1));
        return s != null && s.valid ? s.user : null;
    }

    /** Roles that may change the switch. */
    static final java.util.List<String> WRITE_ROLES = java.util.Arrays.asList("admin", "root", "factory");

    /** accesstype: "rw" for a signed-in user whose role may change the switch, else "r". */
    static void access(Exchange ex, Map<String, String> p) {
        String user = pageUser(ex);
        p.put("accesstype", user != null && WRITE_ROLES.contains(ex.getState().getRole(user)) ? "rw" : "r");
    }

    static String zoningLicensed(Exchange ex) {
        return "present".equals(ex.getState().getLicense("zoning")) ? "true" : "false";
    }

    /** "true" when the switch firmware is 4.x or later. */
    static String is4x(Exchange ex) {
        String fw = ex.getState().getFirmware().replaceFirst("^[^0-9]*", "");
        try {
            return Integer.parseInt(fw.split("\\.")[0]) >= 4 ? "true" : "false";
        } catch (NumberFormatException e) {
            return "false";
        }
    }

    static String disabled(Exchange ex) {
        return "Online".equalsIgnoreCase(ex.getState().get("switch.state", "Online")) ? "0" : "1";
    }

    /**
     * The page of an applet built on WTApplet: accesstype, and the switch's own address (ipAddress = host:port, as
     * the applet binds to "http://" + ipAddress; urlProtocol) that the applet signs in to when it has no token.
     */
    static void wtApplet(Exchange ex, Map<String, String> p) {
        access(ex, p);
        p.put("ipAddress", SwitchPages.connectionIp(ex));
        p.put("urlProtocol", "http");
    }

    /** The zoning applets: as wtApplet, and the zoning version ("4.1": commits are zoning transactions, firmware 4.x on). */
    private static void zoning(Exchange ex, Map<String, String> p) {
        wtApplet(ex, p);
        p.put("version", "true".equals(is4x(ex)) ? "4.1" : "3.1");
    }

    private static void explorer(Exchange ex, Map<String, String> p) {
        wtApplet(ex, p);
        SwitchState st = ex.getState();
        p.put("SwitchURL", base(ex));
        p.put("is4x", is4x(ex));
        p.put("ZALicense", zoningLicensed(ex));
        p.put("swName", st.getSwitchName());
        p.put("SwDisabled", disabled(ex));
        p.put("chassisname", st.get("switch.chassisName", ""));
    }

    private static void switchApplet(Exchange ex, Map<String, String> p) {
        SwitchState st = ex.getState();
        p.put("SwName", st.getSwitchName());
        p.put("OemLogo", "");
        p.put("AdminUrl", "admin.html");
        p.put("SwType", String.valueOf(st.getSwitchType()));
        p.put("SwDisabled", disabled(ex));
        p.put("MaxPort", String.valueOf(st.getSlots() * st.getPortsPerSlot()));
        p.put("chassisname", st.get("switch.chassisName", ""));
        p.put("Position", String.valueOf(st.getInt("switch.subSwitch", 0)));
        p.put("worldname", st.getWwn());
    }

    private static void switchInfo(Exchange ex, Map<String, String> p) {
        SwitchState st = ex.getState();
        p.put("LaunchSwitchURL", base(ex));
        String ip = ex.query("targetSwitchIP");
        String proto = ex.query("targetProtocol");
        String port = ex.query("targetPort");
        p.put("targetSwitchUrl", ip == null || ip.isEmpty() ? base(ex)
                : (proto == null || proto.isEmpty() ? "http" : proto) + "://" + ip
                        + (port == null || port.isEmpty() ? "" : ":" + port));
        if (ex.query("targetSwitchType") == null) p.put("targetSwitchType", String.valueOf(st.getSwitchType()));
        p.put("currentZoneConfig", st.get("zone.effective", "None"));
        p.put("is4x", is4x(ex));
    }

    private static void fabricApplet(Exchange ex, Map<String, String> p) {
        SwitchState st = ex.getState();
        p.put("switchURL", base(ex));
        p.put("switchname", st.getSwitchName());
        p.put("worldname", st.getWwn());
        p.put("switchType", String.valueOf(st.getSwitchType()));
        p.put("FabricVersion", st.getFirmware());
        p.put("subSwitch", String.valueOf(st.getInt("switch.subSwitch", 0)));
        p.put("ZALicense", zoningLicensed(ex));
    }

    /**
     * openwin.html?openurl=URL,wintitle=T,resize=yes|no,width=W,height=H: the switch's page that opens URL in a new
     * window named T of that size (here: a refresh to URL, with the window settings for the applet host). The URL is taken
     * as written (its own query, e.g. Authorization=..., stays encoded). openloopActWin.html passes its other
     * settings (ldPort, ActionCmd, ...) on to the URL as query parameters.
     */
    static void openWindow(Exchange ex, boolean loop) throws IOException {
        String q = ex.getRawQuery();
        String prefix = "openurl=";
        if (!q.startsWith(prefix)) {
            ex.reply(400, "<html><body>openurl missing</body></html>");
            return;
        }
        q = q.substring(prefix.length());
        // the URL runs up to the first ",key=" of the window settings
        int end = q.length();
        Map<String, String> settings = new LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(",([A-Za-z]+)=").matcher(q);
        if (m.find()) end = m.start();
        String url = q.substring(0, end);
        for (String part : q.substring(end).split(",")) {
            int i = part.indexOf('=');
            if (i > 0) settings.put(part.substring(0, i), Exchange.decode(part.substring(i + 1)));
        }
        StringBuilder target = new StringBuilder(url);
        StringBuilder features = new StringBuilder();
        for (Map.Entry<String, String> e : settings.entrySet()) {
            String k = e.getKey().toLowerCase();
            if (k.equals("width") || k.equals("height") || k.equals("resize")) {
                features.append(features.length() == 0 ? "" : ",").append(k).append('=').append(e.getValue());
            } else if (loop && !k.equals("wintitle")) {
                target.append(target.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String title = settings.getOrDefault("wintitle", "");
        if (!title.isEmpty()) features.append(features.length() == 0 ? "" : ",").append("name=").append(title);
        ex.reply(200, "<html><head><title>" + AppletPage.esc(title) + "</title>"
                + "<meta name=\"window\" content=\"" + AppletPage.esc(features.toString()) + "\">"
                + "<meta http-equiv=\"refresh\" content=\"0; url=" + AppletPage.esc(target.toString()) + "\">"
                + "</head><body></body></html>");
    }

    /** The switch report: identity, status and port states, as a plain page. */
    static void switchReport(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        int status = SwitchPages.status(st);
        StringBuilder sb = new StringBuilder("<html><head><title>Switch Report</title></head><body>");
        sb.append("<h3>Switch Report: ").append(AppletPage.esc(st.getSwitchName())).append("</h3><table>");
        row(sb, "Switch Name", st.getSwitchName());
        row(sb, "Domain ID", String.valueOf(st.getDomain()));
        row(sb, "WWN", st.getWwn());
        row(sb, "Switch Type", String.valueOf(st.getSwitchType()));
        row(sb, "Firmware", st.getFirmware());
        row(sb, "Status", SwitchPages.statusText(status));
        row(sb, "Ethernet IP", st.get("switch.ip", ""));
        sb.append("</table><h4>Ports</h4><table>");
        for (int slot = 0; slot < st.getSlots(); slot++) {
            for (int port = 0; port < st.getPortsPerSlot(); port++) {
                row(sb, (st.getSlots() > 1 ? slot + "/" : "") + port,
                        st.getPortValue(slot, port, "state") + " " + st.getPortValue(slot, port, "type"));
            }
        }
        ex.reply(200, sb.append("</table></body></html>").toString());
    }

    private static void row(StringBuilder sb, String k, String v) {
        sb.append("<tr><td>").append(AppletPage.esc(k)).append("</td><td>").append(AppletPage.esc(v)).append("</td></tr>");
    }
}
