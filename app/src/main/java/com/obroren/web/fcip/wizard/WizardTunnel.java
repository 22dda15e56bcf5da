package com.obroren.web.fcip.wizard;

/**
 * One of the tunnels (0-7) of the GigE port in the configuration wizard: its FCIP port, whether the
 * user selected it for configuration and whether the switch already has it configured.
 */
public class WizardTunnel {

    private int fcipPortNumber;
    private int tunnelID;
    private boolean tunnelSelected;
    private boolean configuredTunnel;
    private boolean configuredTunnelUpdated;

    public WizardTunnel(int fcipPortNumber, int tunnelID, boolean tunnelSelected) {
        this.fcipPortNumber = fcipPortNumber;
        this.tunnelID = tunnelID;
        this.tunnelSelected = tunnelSelected;
    }

    public int getFCIPPortNumber() {
        return fcipPortNumber;
    }

    public int getTunnelID() {
        return tunnelID;
    }

    public boolean isTunnelSelected() {
        return tunnelSelected;
    }

    public void setTunnelSelected(boolean tunnelSelected) {
        this.tunnelSelected = tunnelSelected;
    }

    public boolean isConfiguredTunnel() {
        return configuredTunnel;
    }

    public void setConfiguredTunnel(boolean configuredTunnel) {
        this.configuredTunnel = configuredTunnel;
    }

    /** Set when a configured tunnel was deselected, so that selecting it again marks it modified. */
    public boolean isConfiguredTunnelUpdated() {
        return configuredTunnelUpdated;
    }

    public void setConfiguredTunnelUpdated(boolean configuredTunnelUpdated) {
        this.configuredTunnelUpdated = configuredTunnelUpdated;
    }
}
