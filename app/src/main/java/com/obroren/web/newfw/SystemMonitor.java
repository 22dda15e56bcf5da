package com.obroren.web.newfw;

/**
 * The switch's system resource monitor of one area (1 = CPU, 2 = memory): the alarm action
 * (0 none, 1 raslog, 2 snmp, 3 both), the current usage in percent, the total available (memory
 * in KB), the polling interval in seconds and the number of retries.
 */
public class SystemMonitor {
    private int areaID;
    private int action;
    private String currentUsage;
    private String totalAvailable;
    private int pollingInterval;
    private int retries;

    public SystemMonitor(int areaID, int action, String currentUsage, String totalAvailable,
            int pollingInterval, int retries) {
        this.areaID = areaID;
        this.action = action;
        this.currentUsage = currentUsage;
        this.totalAvailable = totalAvailable;
        this.pollingInterval = pollingInterval;
        this.retries = retries;
    }

    public int getAreaID() {
        return areaID;
    }

    public int getAction() {
        return action;
    }

    public String getCurrentUsage() {
        return currentUsage;
    }

    public String getTotalAvailable() {
        return totalAvailable;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public int getRetries() {
        return retries;
    }
}
