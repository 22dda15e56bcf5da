package com.obroren.wtcommon.debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the modules whose debug output is switched on (the applet parameters debug and
 * debugModules). {@link WTLogger} writes debug and trace lines only for these modules.
 */
public class WTLegacyLogger {

    private static final List<String> enabledModules = new ArrayList<String>();

    public static synchronized void setDebug(WTModule module, boolean on) {
        String name = module.getName();
        enabledModules.remove(name);
        if (on) {
            enabledModules.add(name);
        }
    }

    /**
     * @param modules a list of {@link WTModule}s
     */
    public static synchronized void setDebug(List modules, boolean on) {
        for (Iterator it = modules.iterator(); it.hasNext();) {
            setDebug((WTModule) it.next(), on);
        }
    }

    /**
     * Returns the names of the modules whose debugging is on.
     */
    public static synchronized List getEnabledModules() {
        return new ArrayList<String>(enabledModules);
    }

    public static synchronized boolean isDebug(WTModule module) {
        return enabledModules.contains(module.getName());
    }
}
