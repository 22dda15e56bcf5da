/*
 * A mutable record of one switch's identity, addresses, firmware, vendor, type, state and
 * reachability. Every String field starts as "Uninitialized", except fcs, which starts as "None".
 * Each String setter ignores null, so the field keeps its previous value instead of becoming null.
 * The state can be set directly as an int or from a text name, which is matched against a table
 * whose positions use the same numbering as SwitchModel's state constants.
 */
package com.obroren.web.switchexplorer.model;

public class SwitchInfo {
	private String worldname = "Uninitialized";
	private String morphedWorldName = "Uninitialized";
	private String switchName = "Uninitialized";
	private String etherIP = "Uninitialized";
	private String etherMask = "Uninitialized";
	private String switchfcip = "Uninitialized";
	private String switchfcMask = "Uninitialized";
	private String swGatewayIP = "Uninitialized";
	private String connIP = "Uninitialized";
	private String swFWVersion = "Uninitialized";
	private String vendorName = "Uninitialized";
	private int switchType = 0;
	/**
	 * The starting value -1 matches no entry in statesStr and no SwitchModel constant;
	 * SwitchModel.getSwitchStateDesc turns it into "Unknown" through its default case.
	 */
	private int switchState = -1;
	private String fcs = "None";
	/**
	 * The flag is stored positively but read through isSwitchUnreachable, which returns its
	 * negation, so a new instance reports itself as reachable.
	 */
	private boolean reachable = true;
	private String domainID = "Uninitialized";
	/**
	 * The array index of each name is the code stored by setSwitchState(String): "Unknown" 0,
	 * "Healthy" 1, "Marginal" 2, "Faulty" 3, "Unmonitored" 4, matching UNKNOWN, HEALTHY, MARGINAL,
	 * DOWN and UNMONITORED in SwitchModel.
	 */
	private String[] statesStr = { "Unknown", "Healthy", "Marginal", "Faulty",
			"Unmonitored" };

	public SwitchInfo() {
		// do nothing
	}

	public SwitchInfo(String worldname) {
		this.worldname = worldname;
	}

	public String getWorldName() {
		return worldname;
	}

	public void setWorldName(String wwn) {
		if (wwn != null) {
			this.worldname = wwn;
		}
	}

	public String getMorphWorldName() {
		return morphedWorldName;
	}

	public void setMorphWorldName(String wwn) {
		if (wwn != null) {
			this.morphedWorldName = wwn;
		}
	}

	public String getSwitchName() {
		return switchName;
	}

	public void setSwitchName(String switchName) {
		if (switchName != null) {
			this.switchName = switchName;
		}
	}

	public String getEthernetIP() {
		return etherIP;
	}

	public void setEthernetIP(String etherIP) {
		if (etherIP != null) {
			this.etherIP = etherIP;
		}
	}

	public String getFCIP() {
		return switchfcip;
	}

	public void setFCIP(String switchfcip) {
		if (switchfcip != null) {
			this.switchfcip = switchfcip;
		}
	}

	public String getConnectionIP() {
		return connIP;
	}

	public void setConnectionIP(String connIP) {
		if (connIP != null) {
			this.connIP = connIP;
		}
	}

	public String getFWVersion() {
		return swFWVersion;
	}

	public void setFWVersion(String swFWVersion) {
		if (swFWVersion != null) {
			this.swFWVersion = swFWVersion;
		}
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		if (vendorName != null) {
			this.vendorName = vendorName;
		}
	}

	public int getSwitchType() {
		return switchType;
	}

	public void setSwitchType(int switchType) {
		this.switchType = switchType;
	}

	public void setSwitchState(int switchState) {
		this.switchState = switchState;
	}

	/**
	 * Convert given input switch state string and translate to equivalent
	 * integer.
	 * 
	 * @param switchStateStr
	 *            Switch state string
	 */
	public void setSwitchState(String switchStateStr) {
		// A null name returns before the lookup, so the previous state is kept rather than being
		// set to unmonitored.
		if (switchStateStr == null)
			return;

		/** Convert the switch state string to equivalent integer */
		for (int i = 0; i < this.statesStr.length; i++) {
			// The match ignores case, so "marginal" and "MARGINAL" both store 2; a name such as
			// "Offline" matches nothing and falls through to UNMONITORED, which is 4.
			if (this.statesStr[i].equalsIgnoreCase(switchStateStr)) {
				this.switchState = i;
				return;
			}
		}

		/** If the switch state could not be matched to any of status string in switch model, set it unmonitored state */
		this.switchState = SwitchModel.UNMONITORED;

	} // end of setSwitchState()

	public int getSwitchState() {
		return switchState;
	}

	public void setFcs(String fcs) {
		if (fcs != null) {
			this.fcs = fcs;
		}
	}

	public String getFcs() {
		return fcs;
	}

	public void setSwitchReachable(boolean reachable) {
		this.reachable = reachable;
	}

	/**
	 * Returns true only after setSwitchReachable(false); this flag is separate from the proxy
	 * status that SwitchModel checks in its own isSwitchUnreachable.
	 */
	public boolean isSwitchUnreachable() {
		return !reachable;
	}

	public void setDomainID(String did) {
		if (did != null) {
			this.domainID = did;
		}
	}

	public String getDomainID() {
		return domainID;
	}

	public void setEthernetMask(String etherMask) {
		if (etherMask != null) {
			this.etherMask = etherMask;
		}
	}

	public String getEthernetMask() {
		return etherMask;
	}

	public void setFCMask(String fcMask) {
		if (fcMask != null) {
			this.switchfcMask = fcMask;
		}
	}

	public String getFCMask() {
		return switchfcMask;
	}

	public void setGatewayIP(String gwIP) {
		if (gwIP != null) {
			this.swGatewayIP = gwIP;
		}
	}

	public String getGatewayIP() {
		return swGatewayIP;
	}
}
