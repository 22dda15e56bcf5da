package com.obroren.web.switchexplorer.model;

/**
 * The SwitchInfo class keeps the relevant values for a switch such as:<BR>
 * 1. Switch Name<BR>
 * 2.Ethernet IP Address.<BR>
 * 3. FC IP Address.<BR>
 * 4. Connection IP Address (FCIP Address or Ethernet IP).<BR>
 * 5. Firmware version.<BR>
 * 6. Vendor Name.<BR>
 * 7. Switch Type.<BR>
 * 8. Switch State <BR>
 */
public class SwitchInfo {

    /**
     * String fields start as "Uninitialized" and every setter ignores null, so a getter returns
     * null only if the one-argument constructor was given null.
     */
    private String worldname    = "Uninitialized";
    private String switchName   = "Uninitialized";
    private String etherIP      = "Uninitialized";
    private String etherMask    = "Uninitialized";
    private String switchfcip   = "Uninitialized";
    private String switchfcMask = "Uninitialized";
    private String swGatewayIP  = "Uninitialized";
    private String connIP       = "Uninitialized";
    private String swFWVersion  = "Uninitialized";
    private String vendorName   = "Uninitialized";
    private int switchType      = 0;
    /**
     * -1 is not an index into statesStr; it marks a switch whose state has not been set.
     */
    private int switchState     = -1; // State is not set at start
    /**
     * fcs starts as "None" rather than "Uninitialized".
     */
    private String fcs          = "None";
    private boolean reachable   = true;
    private String domainID     = "Uninitialized";
    /**
     * The array index is the numeric state: 0 Unknown, 1 Healthy, 2 Marginal, 3 Faulty, 4
     * Unmonitored. The String setter depends on this order.
     */
    private String[] statesStr  = { "Unknown", "Healthy", "Marginal", "Faulty",
                                    "Unmonitored" };

    public SwitchInfo() {
    }
    public SwitchInfo(String swName) {
        // This assignment skips the null check that setWorldName applies.
        worldname = swName;
    }

    /**
     * Gets the world name from the switch
     *
     * @return <B>String</B> World name
     */
    public String getWorldName() {
        return this.worldname;
    }

    /**
     * Sets the world name for the switch
     */
    public void setWorldName(String worldname) {
        if (worldname != null)
            this.worldname = worldname;

    }

    /**
     * Gets the name of the Switch
     *
     * @return <B>String</B> Switch name
     */
    public String getSwitchName() {
        return this.switchName;
    }

    /**
     * Stores the name of the Switch
     *
     * @param swName
     *            <b>String</b> Switch name
     */
    public void setSwitchName(String swName) {
        if (swName != null)
            switchName = swName;
    }

    /**
     * Gets the IP Address of the Switch.
     *
     * @return <B>String</B> IP Address.
     */
    public String getEthernetIP() {
        return this.etherIP;
    }

    /**
     * Stores the IP address of the Switch.
     *
     * @param ip
     *            <b>String</b> IP Address
     */
    public void setEthernetIP(String ip) {
        if (ip != null)
            this.etherIP = ip;
    }

    /**
     * Gets the FC IP Address from the Switch.
     *
     * @return <B>String</B> the FC IP Address
     */
    public String getFCIP() {
        return this.switchfcip;
    }

    /**
     * Stores the FC IP Address for the Switch.
     *
     * @param ip
     *            <B>String</B> the FC IP Address
     */
    public void setFCIP(String ip) {
        if (ip != null)
            this.switchfcip = ip;
    }

    /**
     * Gets the Connection IP Address of the Switch.
     *
     * @return <B>String</B> the Connection IP Address
     */
    public String getConnectionIP() {
        return this.connIP;
    }

    /**
     * Stores the Connection IP Address for the Switch.
     *
     * @param ip
     *            <B>String</B> the Connection IP Address
     */
    public void setConnectionIP(String ip) {
        if (ip != null)
            this.connIP = ip;
    }

    /**
     * Gets the Firware Version of the Switch.
     *
     * @return <B>String</B> the Firmware Version
     */
    public String getFWVersion() {
        return this.swFWVersion;
    }

    /**
     * Stores the Firmware version of the Switch
     * @param fwVersion <B>String</B> the Firmware version
     */
    public void setFWVersion(String fwVersion) {
        if (fwVersion != null)
            this.swFWVersion = fwVersion;
    }

    /**
     * Gets the Vendor Name for the Switch
     * @return <B>String</B> Name os the Vendor
     */
    public String getVendorName() {
        return this.vendorName;
    }

    /**
     * Stores the Vendor Name of the Switch.
     * @param name <B>String</B> Name of the Vendor
     */
    public void setVendorName(String name) {
        if (name != null)
            this.vendorName = name;
    }

    /** Gets the switch type.
     *
     * @return <B>int</B> switch type.
     */
    public int getSwitchType() {
        return this.switchType;

    }

    /** Stores the switch type.
     *
     * @param swType <B>int</B>.
     */
    public void setSwitchType(int swType) {
        switchType = swType;

    }

    /**
     * Update the state of the switch
     *
     * @param state <B>int</B> switch state
     */
    public void setSwitchState(int state) {
        // Any int is stored, including values outside the statesStr range.
        switchState = state;
    }

    /**
     * sets the switch state
     * @param switchState <b>String</b>
     */
    public void setSwitchState(String switchState) {
        // Null leaves the current state unchanged, including the initial -1.
        if (switchState == null) {
            // State doesn't change
            return;
        }

        for (int i=0; i < statesStr.length; i++) {
            // Matching ignores case, so "healthy" sets state 1.
            if (statesStr[i].equalsIgnoreCase(switchState)) {
                this.switchState = i;
                return;
            }
        }

        // Unrecognized states count as unmonitored
        this.switchState = 4;

    }

    /**
     * Gets the switch state
     *
     * @return <b>int</b> the switch state
     */
    public int getSwitchState() {
        return switchState;
    }

    /**
     * Sets the FCS value of the Switch.
     *
     * @param fcs <b>String</b>
     */
    public void setFcs(String fcs) {
        if (fcs != null) {
            this.fcs = fcs;
        }
    }

    /** Gets the FCS value of the Switch
     *
     * @return <B>String</B>
     */
    public String getFcs() {
        return this.fcs;
    }

    /**
     * Sets the State of switch whether the switch is reachable or not.
     *
     * @param reachable <b>boolean</b>
     */
    public void setSwitchReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Returns true if the switch is not reachable.
     *
     * @return <B>boolean</B>
     */
    public boolean isSwitchUnreachable() {
        // The inverse of the value last passed to setSwitchReachable, which is true by default.
        return !this.reachable;
    }

     /**
     * Sets the domain id for the switch
     * @param domainID
     */
    public void setDomainID(String domainID) {
        if (domainID != null) {
            this.domainID = domainID;
        }
    }

    /**
     * Gets the domain id for the switch
     * @return the domain id
     */
    public String getDomainID() {
        return this.domainID;
    }

    /**
     * Sets the IP mask
     * @param mask
     */
    public void setEthernetMask(String mask) {
        if (mask != null)
            this.etherMask = mask;

    }

    /**
     * Gets the IP mask
     * @return the IP mask
     */
    public String getEthernetMask() {
        return this.etherMask;

    }

    /**
     * Sets the FC IP mask
     * @param mask
     */
    public void setFCMask(String mask) {
        if (mask != null)
            this.switchfcMask = mask;

    }

    /**
     * Gets the FC IP mask
     * @return the FC IP mask
     */
    public String getFCMask() {
        return this.switchfcMask;
    }

    /**
     * Sets the Gateway IP
     * @param gwip Gateway IP
     */
    public void setGatewayIP(String gwip) {
        if (gwip != null)
            this.swGatewayIP = gwip;

    }

    /**
     * Returns the Gateway IP
     * @return Gateway IP
     */
    public String getGatewayIP() {
        return this.swGatewayIP;

    }
}
