/*
 * Holds one VLAN's settings as a DomainObject keyed by its integer vlanID. Setters fill the
 * fields, as VLANFactory.createVLAN does. updateFrom copies only the ID, name, protocol state and
 * admin status from another VLANImpl and fires a CHANGED event, and toChecksumString covers the
 * same four fields. Member interfaces and their classification flags are two parallel lists that
 * isVlanClassified reads together.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.List;

public class VLANImpl extends DomainObject implements VLAN {

	private static Logger logger = WTLoggerFactory.getLogger(VLANImpl.class);
	private int vlanID;
	private List<String> secondaryIPAddresses;
	private boolean protocolState;
	private boolean isFCOEEnabled;
	private boolean adminStatus;
	private String vlanName;
	private String primaryIPAddress;
	private boolean isNative;
	private List<String> interfaces;
	/**
	 * Holds one entry per member in interfaces, at the same position.
	 */
	private List<Boolean> vlanClasified;
	
	public int getVlanID() {
		return vlanID;
	}
	public void setVlanID(int vlanID) {
		this.vlanID = vlanID;
	}
	public String getVLANName() {
		return vlanName;
	}
	public void setVLANName(String vlanName) {
		this.vlanName = vlanName;
	}
	public String getPrimaryIPAddress() {
		return primaryIPAddress;
	}
	public void setPrimaryIPAddress(String primaryIPAddress) {
		this.primaryIPAddress = primaryIPAddress;
	}
	public boolean getAdminStatus() {
		return adminStatus;
	}
	public void setAdminStatus(boolean adminStatus) {
		this.adminStatus = adminStatus;
	}
	public Object getKey() {
		// Boxed to an Integer, so VLANs with the same ID share a key.
		return vlanID;
	}

	public String toChecksumString() {
		StringBuffer buf = new StringBuffer();
		buf.append("VLAN: vlanID=").append(vlanID)
		.append(", vlanName=").append(vlanName)
		.append(", protocolState=").append(protocolState)
		.append(",adminStatus=").append(adminStatus);
		return buf.toString();
	}
	
	public void updateFrom(DomainObjectI other) {
		// The cast sits outside the try, so an argument that is not a VLANImpl throws and no event
		// fires; any other failure is logged and the finally block still fires the event. IP
		// addresses, the FCoE and native flags, and the member lists keep their current values.
		VLANImpl that = (VLANImpl) other;
		try{
			this.vlanID = that.vlanID;
			this.vlanName = that.vlanName;
			this.protocolState = that.protocolState;
			this.adminStatus = that.adminStatus;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			return;
		} finally{
			this.fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// vlanID 100 prints as "(100)".
		buf.append("(").append(getVlanID()).append(")");
		return buf.toString();
	}
	public boolean getProtocolState() {
		return protocolState;
	}
	public List getSecondaryIPAddresses() {
		return secondaryIPAddresses;
	}
	public boolean isFCOEEnabled() {
		return isFCOEEnabled;
	}
	public void setFCOEEnabled(boolean isFCOEEnabled) {
		this.isFCOEEnabled = isFCOEEnabled;
	}
	public void setProtocolState(boolean protocolState) {
		this.protocolState = protocolState;
	}
	public void setSecondaryIPAddresses(List<String> secondaryIPAddresses) {
		this.secondaryIPAddresses = secondaryIPAddresses;
	}
	public List<String> getInterfaces() {
		return interfaces;
	}
	public void setInterfaces(List<String> interfaces) {
		this.interfaces = interfaces;
	}
	public void setVlanClassified(List<Boolean> vlanClasified) {
		this.vlanClasified = vlanClasified;
	}
	public boolean isVlanClassified(String interfaceName) {
		// Looks the name up in interfaces and reads the flag at the same index. For example,
		// interfaces ["Te 0/1","Te 0/2"] with flags [false,true] give true for "Te 0/2", and an
		// unknown name gives false. Both lists must be set, and the flag list must be at least as
		// long as interfaces.
		int index = interfaces.indexOf(interfaceName);
		if(index == -1) return false;
		else
			return vlanClasified.get(index);

	}
	public void setNative(boolean isNative) {
		this.isNative = isNative;		
	}
	public boolean isNative() {
		return isNative;
	}

}
