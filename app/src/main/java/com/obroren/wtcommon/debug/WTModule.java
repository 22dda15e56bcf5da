package com.obroren.wtcommon.debug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A part of Web Tools, named for debugging (the applet parameter debugModules takes these names)
 * and, as an {@link AppletModule}, for the applet and page that show it.
 */
public class WTModule {

    private static final Map<String, WTModule> modules = new LinkedHashMap<String, WTModule>();

    private static final String WEB = "com.obroren.web";

    public static final WTModule Init = new WTModule("Init", 1, "Initialization", WEB + ".common", false, false);
    public static final WTModule Event = new WTModule("Event", 2, "Events", WEB + ".common", false, false);
    public static final WTModule DataAccess = new WTModule("DataAccess", 3, "Data Access", "com.obroren.da", false, false);
    public static final WTModule ContextControl = new WTModule("ContextControl", 4, "Context Control",
            "com.obroren.wtcommon.access", false, false);

    public static final AppletModule SwitchExplorer = new AppletModule("SwitchExplorer", 10, "Switch Explorer",
            WEB + ".switchview", false, true, "SwitchExplorerApplet", "switchExplorer.html");
    public static final AppletModule SwitchAdmin = new AppletModule("SwitchAdmin", 11, "Switch Admin",
            WEB + ".admin", false, true, "SwitchAdminApplet", "admin.html");
    public static final AppletModule FabricWatch = new AppletModule("FabricWatch", 12, "Fabric Watch",
            WEB + ".newfw", false, true, "FabricWatchApplet", "FabricWatch.html");
    public static final AppletModule PerfMonitor = new AppletModule("PerfMonitor", 13, "Performance Monitor",
            WEB + ".newperf", false, true, "PerfMonitorApplet", "PerformanceMonitor.html");
    public static final AppletModule HiAvail = new AppletModule("HiAvail", 14, "High Availability",
            WEB + ".haadmin", false, true, "HaAdminApplet", "HaAdmin.html");
    public static final AppletModule FCR = new AppletModule("FCR", 15, "FC Routing",
            WEB + ".fcr.views", false, true, "FCRAdminApplet", "fcradmin.html");
    public static final AppletModule iSCSI = new AppletModule("iSCSI", 16, "iSCSI Admin",
            WEB + ".iscsi.views", false, true, "IscsiAdminApplet", "iscsiadmin.html");
    public static final AppletModule AdminDomain = new AppletModule("AdminDomain", 17, "Admin Domain",
            WEB + ".ad.view", false, true, "AdminDomainApplet", "adminDomain.html");
    public static final AppletModule PortAdmin = new AppletModule("PortAdmin", 18, "Port Admin",
            WEB + ".port.view", false, true, "PortAdminApplet", "portadmin.html");
    public static final AppletModule ZoneAdmin = new AppletModule("ZoneAdmin", 19, "Zone Admin",
            WEB + ".zoning", false, true, "ZoneAdminApplet", "ZoneAdmin.html");
    public static final AppletModule NameServer = new AppletModule("NameServer", 20, "Name Server",
            WEB + ".zoning", false, true, "NameServerApplet", "NSTableShow.html");
    public static final AppletModule AGDevice = new AppletModule("AGDevice", 21, "Access Gateway Devices",
            WEB + ".ag", false, true, "AccessGatewayDeviceApplet", "agdevice.html");

    private final String name;
    private final int num;
    private final String description;
    private final String pkg;
    private final boolean needGroup;
    private final boolean needContainer;

    /**
     * @param name the module's name (no blanks; also the window title and debug module name)
     * @param num the module's number
     * @param description the module's description, shown as the title of its window
     * @param pkg the package that holds the module's classes
     * @param needGroup whether the module needs a group
     * @param needContainer whether the module needs a container to show in
     */
    public WTModule(String name, int num, String description, String pkg, boolean needGroup, boolean needContainer) {
        this.name = name;
        this.num = num;
        this.description = description;
        this.pkg = pkg;
        this.needGroup = needGroup;
        this.needContainer = needContainer;
        synchronized (modules) {
            modules.put(name.toLowerCase(), this);
        }
    }

    /**
     * Returns the module of the given name (case ignored), or null if there is none.
     */
    public static WTModule getModule(String name) {
        if (name == null) {
            return null;
        }
        synchronized (modules) {
            return modules.get(name.trim().toLowerCase());
        }
    }

    /**
     * All modules made so far.
     */
    static WTModule[] getModules() {
        synchronized (modules) {
            return modules.values().toArray(new WTModule[modules.size()]);
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String toString() {
        return "name = " + name + ", num = " + num + ", description = " + description + ", package = " + pkg
                + ", needGroup = " + needGroup + ", needContainer = " + needContainer;
    }
}
