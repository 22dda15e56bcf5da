package com.obroren.dm.ip.netstat;

import java.util.Map;

/** The statistics of one network interface of the switch, by counter name. */
public class NetStat {
    private String interfaceName;
    private Map<String, String> counters;

    public NetStat(String interfaceName, Map<String, String> counters) {
        this.interfaceName = interfaceName;
        this.counters = counters;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    /** The counter's value as the switch reports it, or null. */
    public String getCounter(String name) {
        return counters.get(name);
    }

    public Map<String, String> getCounters() {
        return counters;
    }

    public String toString() {
        return interfaceName + counters;
    }
}
