/*
 * Stores one LLDP configuration: the values LLDPFactory sets, plus flag fields that default to 0.
 * Objects are keyed by profileName. updateFrom and toChecksumString cover the same six fields
 * (profile name, description, mode, transmit interval, multiplier and optional), so a checksum
 * compares exactly what an update can change. Each update fires a change event to model listeners.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

public class LLDPImpl extends DomainObject implements LLDP {

	/**
	 * This defaults to an empty string rather than null. createLLDP sets it only for entries whose
	 * type is not 1, so type 1 objects keep "" as both their key and their toString value.
	 */
	private String profileName = "";
	private int profileType;
	private String systemName;
	private String systemDescription;
	private String description = "";
	private int mode;
	private String lldpState;

	private int txInterval;
	private int multiplier;
	private String optional;

	private int chassisIdTlv;
	private int portIdTlv;
	private int ttlTlv;

	private int dot1;
	private int dot3;
	private int dcbx;
	/**
	 * This holds the raw flag word. The individual flag fields below are set separately and are
	 * not derived from it in this class.
	 */
	private int lldpEnableTlx;
	private int fcoeApp;
	private int fcoeLogLink;
	private int priorityBits;

	private int advPortDesc;
	private int advSysName;
    private int advSysDesc;
    private int advSysCap;
    private int advMgmtIP;


	public String getSystemName() {
		return systemName;
	}

	/**
	 * createLLDP sets this only for type 1 entries, so other types keep null.
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
	   this.profileName = profileName;
	}

	public String getDescription() {
	   return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLLDPState() {
		return lldpState;
	}

	public void setLLDPState(String lldpState) {
		this.lldpState = lldpState;
	}

	/**
	 * @return Returns the mode.
	 */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @return Returns the multiplier.
	 */

	public int getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	public String getSystemDescription() {
		return systemDescription;
	}

	public void setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
	}

	public int getType() {
		return profileType;
	}

	public void setType(int profileType) {
		this.profileType = profileType;

	}

	public String getOptional() {
		return optional;
	}

	public int getDot1() {
		return dot1;
	}

	public int getDot3() {
		return dot3;
	}

	public int getDcbx() {
		return dcbx;
	}

	public int getFcoeApp() {
		return fcoeApp;
	}

	public int getFcoeLogLink() {
		return fcoeLogLink;
	}

	public void setDot1(int dot1) {
		this.dot1 = dot1;
	}

	public void setDot3(int dot3) {
		this.dot3 = dot3;
	}

	public void setDcbx(int dcbx) {
		this.dcbx = dcbx;

	}

	public void setFcoeApp(int fcoeApp) {
		this.fcoeApp = fcoeApp;

	}

	public void setFcoeLogLink(int fcoeLogLInk) {
		this.fcoeLogLink = fcoeLogLInk;

	}

	public void setOptional(String optional) {
		this.optional = optional;

	}

	/**
	 * The value is stored in priorityBits. createLLDP never sets it, so it stays 0 unless a caller
	 * sets it.
	 */
	public void setFCoEPriorityBits(int fcoePriorityBits) {

		this.priorityBits = fcoePriorityBits;
	}

	public int getFCoEPriorityBits() {

		return this.priorityBits;
	}

	/**
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
	   // Two objects with the same profile name have equal keys, and that includes two that both
	   // keep the "" default.
	   return profileName;
	}

	public String toChecksumString() {
		StringBuffer result = new StringBuffer();
		// For example, name p1, an empty description, mode 1, interval 30, multiplier 4 and
		// optional "x" give "LLDP: Name=p1, description=, Mode=1, txInterval=30, multiplier=4,
		// optionalx".
		result.append("LLDP: ").append("Name").append("=").append(profileName).append(", ")
				.append("description").append("=").append(description).append(", ")
				.append("Mode").append("=").append(mode).append(", ")
				.append("txInterval").append("=").append(txInterval).append(", ")
				.append("multiplier").append("=").append(multiplier).append(", ")
				.append("optional").append(optional);
		return result.toString();
	}

	/**
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI newObj) {
		// The cast is outside the try, so an argument that is not an LLDPImpl throws
		// ClassCastException to the caller and no event fires.
		LLDPImpl base = (LLDPImpl)newObj;
		try{
			// Only these six fields are copied. Type, system fields and all TLV flags
			// keep their old values.
			setProfileName(base.profileName);
			setDescription(base.description);
			setMode(base.mode);
			setTransmitInterval(base.txInterval);
			setMultiplier(base.multiplier);
			setOptional(base.optional);
		}catch (Exception e){
			// Errors here are printed to standard error rather than to a logger. Fields copied
			// before the failure stay updated, and the event below still fires.
			e.printStackTrace();
		} finally {
		   // Notify the listeners of the change
		   fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}

	public String toString() {
	   return getProfileName();
	}

	public int getAdvMgmtIP() {
		return advMgmtIP;
	}

	public int getAdvPortDesc() {
		return advPortDesc;
	}

	public int getAdvSysCap() {
		return advSysCap;
	}

	public int getAdvSysDesc() {
		return advSysDesc;
	}

	public int getAdvSysName() {
		return advSysName;
	}

	public void setAdvMgmtIP(int advMgmtIP) {
		this.advMgmtIP=advMgmtIP;
	}

	public void setAdvPortDesc(int advPortDesc) {
		this.advPortDesc=advPortDesc;
	}

	public void setAdvSysCap(int advSysCap) {
		this.advSysCap=advSysCap;
	}

	public void setAdvSysDesc(int advSysDesc) {
		this.advSysDesc=advSysDesc;
	}

	public void setAdvSysName(int advSysName) {
		this.advSysName=advSysName;
	}

	public int getTransmitInterval() {
		return txInterval;
	}

	public void setTransmitInterval(int txInterval) {
		this.txInterval=txInterval;
	}

	public int getLLDPEnableTlv() {
		return lldpEnableTlx;
	}

	public void setLLDPEnableTlv(int enableTlv) {

		this.lldpEnableTlx= enableTlv;
	}

	public int getChassisIdTLv() {
		return chassisIdTlv;
	}

	public int getPortIdTlv() {
		return portIdTlv;
	}

	public int getTTLTlv() {
		return ttlTlv;
	}

	public void setChassisIdTLv(int chassisIdTLv) {
				this.chassisIdTlv=chassisIdTLv;
	}

	public void setPortIdTlv(int portIdTlv) {

		this.portIdTlv= portIdTlv;
	}

	public void setTTLTlv(int tlTlv) {
		this.ttlTlv= tlTlv;

	}





}
