/*
 * Keeps one shared Port per domain and user port, cached under the string "domain,userPort".
 * getInstance(context) must be called first, because the static methods use the singleton without
 * creating it. The context is stored only on that first call, and later calls with another context
 * keep the first one.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.SwitchLocation;

/**
 * Creates Port objects and caches them by domain and user port
 */

public class PortFactory extends FabricElementFactory {

    private static PortFactory inst = null;

    private PerfContext m_pfctxt = null;

    private PortFactory() {
    }

    public static PortFactory getInstance(PerfContext context) {
        if (inst == null) {
            inst = new PortFactory();
            inst.setContext(context);
        }
        return inst;
    }

    private static PortFactory getInstance() {
        return PortFactory.inst;
    }

    private void setContext(PerfContext c) {
        m_pfctxt = c;
    }

    private PerfContext getContext() {
        return m_pfctxt;
    }

    public static Port createPort(int domainId, int userPort, String name) {
        return PortFactory.createPort(domainId, userPort, name, userPort, 0);
    }

    /**
     * A new Port is always built to derive the key; on a cache hit it is dropped, so the name,
     * port and slot given in later calls are ignored.
     */
    public static Port createPort(int domainId, int userPort, String name, int port, int slot) {
        Port p = new Port(domainId, userPort, name, port, slot);
        String key = p.toString();
        Port t = (Port) getInstance().get(key);
        if (t != null) {
            return t;
        } else {
            getInstance().put(key, p);
            return p;
        }
    }

    public static Port getPort(int domainId, int userPort) {
        // Built by hand, so it must stay in step with Port.toString.
        String key = "" + domainId + "," + userPort;
        return (Port) getInstance().get(key);
    }


    /**
     * Turns a host slot and port into a user port via the current switch data's hardware mapping,
     * falling back to the raw port when that fails, then looks up the cached Port.
     */
    public static Port getLaunchingSwitchPort(int slot, int port) {
        SwitchData switchData = getInstance().getContext().getSwitchData();
        int domainId = switchData.getSwitchDomain();

        // convert this host switch location to a user port number.
        int userPort = port;

        try {
            userPort = switchData.getHardwareCapWrapper().getUserPortForSwitchLocation(new SwitchLocation(slot, port));
        } catch (Exception e) {
            //if we end here just use the host port as user port
        }
        return PortFactory.getPort(domainId, userPort);

    }
}
