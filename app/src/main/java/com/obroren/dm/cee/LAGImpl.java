/*
 * Holds one link aggregation group's settings and status as a domain object keyed by its numeric
 * ID. Plain setters fill it. updateFrom copies a fixed subset of fields from a newer instance and
 * then notifies model listeners. toChecksumString renders that same subset, so two objects whose
 * checksum strings match agree on every field an update would copy. The add and delete port lists
 * are made once per object and are handed out by reference for callers to fill.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class LAGImpl extends DomainObject implements LAG {

	private static Logger logger = WTLoggerFactory.getLogger(LAGImpl.class);

	private int lagID;
	private int interfaceIndex;
	private String lagName;
	private boolean isLAGEnabled;
	private int mode;
	private boolean isActive;
	private int typeOfTrunk;
	private String lfMode;
	private String typeOfL2Mode;
	private String systemMac;
	private int state;
	private int systemPriority;
	private int operationalState;
	private int fcoeProvisioned;
	private String timeout;
	/**
	 * These lists are made empty with the object and are never replaced, so the getters return
	 * these same list objects and any change a caller makes is seen here.
	 */
	private List addPortList = new ArrayList();
	private List deletePortList = new ArrayList();

	public int getLagID() {
		return lagID;
	}

	public void setLagID(int lagID) {
		this.lagID = lagID;
	}

	public int getInterfaceIndex() {
		return interfaceIndex;
	}

	public void setInterfaceIndex(int interfaceIndex) {
		this.interfaceIndex = interfaceIndex;
	}

	public String getLagName() {
		return lagName;
	}

	public void setLagName(String lagName) {
		this.lagName = lagName;
	}

	public boolean isLAGEnabled() {
		return isLAGEnabled;
	}

	public void setLAGEnabled(boolean isLAGEnabled) {
		this.isLAGEnabled = isLAGEnabled;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
	   this.isActive = isActive;
	}

	public int getTypeOfTrunk() {
		return typeOfTrunk;
	}

	public void setTypeOfTrunk(int typeOfTrunk) {
		this.typeOfTrunk = typeOfTrunk;
	}

	public String getLfMode() {
		return lfMode;
	}

	public void setLfMode(String lfMode) {
		this.lfMode = lfMode;
	}

	public String getTypeOfL2Mode() {
		return typeOfL2Mode;
	}

	public void setTypeOfL2Mode(String typeOfL2Mode) {
		this.typeOfL2Mode = typeOfL2Mode;
	}

	private String[] interfaces;

	public String[] getInterfaces() {
	   return interfaces;
	}

	/**
	 * This keeps the caller's array itself, so later changes to its elements show through
	 * getInterfaces and toChecksumString.
	 */
	public void setInterfaces(String[] interfaces) {
	   this.interfaces = interfaces;
	}

	/**
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
	   // lagID is autoboxed to an Integer, so two LAGs with the same lagID have equal keys.
	   return lagID;
	}

	public boolean isISL() {
		// This is true only for trunk type 5; any other value, including the default 0, gives
		// false.
		return typeOfTrunk == 5;
	}

	/**
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI newObj) {
		// The cast is outside the try, so an argument of another type throws ClassCastException to
		// the caller and no change event fires.
		LAGImpl base = (LAGImpl)newObj;
		try{
			// Only these fields are copied. Trunk type, modes, system MAC, timeout and
			// the port lists keep their current values.
			setLagID(base.lagID);
			setInterfaces(base.interfaces);
			setInterfaceIndex(base.interfaceIndex);
			setLagName(base.lagName);
			setLAGEnabled(base.isLAGEnabled);
			setMode(base.mode);
			setOperationalState(base.operationalState);
			setState(base.state);
			setSystemPriority(base.systemPriority);
			setFCoEProvisioned(base.fcoeProvisioned);
		}catch (Exception e){
		   // A failure partway through leaves the fields copied before it already updated, and the
		   // finally block still fires the change event.
		   logger.error("Error Occurred:", e);
		} finally {
		   // Notify the listeners of the change
		   fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}

	public String toString() {
	   StringBuffer result = new StringBuffer();
	   // For lagID 3 the result is "Po 3".
	   result.append("Po ");
	   result.append(getLagID());
	   return result.toString();
	}

	public String toChecksumString() {
		StringBuffer result = new StringBuffer();
		StringBuffer members = new StringBuffer();
		String[] ifs = getInterfaces();
		// interfaces must be set before this call, because its length is read here. Each member
		// gets a trailing separator, so {"a","b"} gives "a, b, ".
		for (int i = 0; i < ifs.length; i++) {
			members.append(ifs[i]).append(", ");
		}
		// This lists the same ten fields that updateFrom copies. Trunk type, L2 and LF modes,
		// system MAC, timeout, the active flag and the port lists do not affect the result.
		result.append("LAG: lagID=").append(getLagID()).append("\n")
			.append("\t LagName=").append(getLagName()).append("\n")
			.append("\t  InterfaceIndex=").append(getInterfaceIndex()).append("\n")
			.append("\t  Enabled=").append(isLAGEnabled()).append("\n")
			.append("\t  Members=").append(members).append("\n")
			.append("\t OperationalState=").append(operationalState).append("\n")
			.append("\t System Priority=").append(systemPriority).append("\n")
			.append("\t FCoE Provision= ").append(fcoeProvisioned).append("\n")
			.append("\t State= ").append(state).append("\n")
			.append("\t  Mode=").append(getMode()).append(" ").append("\n")
			.append(":END LAG");
		return result.toString();
	}

	public String isSystemMAC() {
		return systemMac;
	}

	public void setSystemMAC(String systemMac) {
		this.systemMac=systemMac;
	}

	public int isState() {
		return state;
	}

	public void setState(int state) {
		this.state=state;
	}

	public int getSystemPriority() {
		return systemPriority;

	}

	public void setSystemPriority(int systemPriority) {
		this.systemPriority=systemPriority;
	}

	public int getFCoEProvisioned() {
		return fcoeProvisioned;

	}

	public void setFCoEProvisioned(int fcoeProvisioned) {
		this.fcoeProvisioned=fcoeProvisioned;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout=timeout;
	}

	public List getAddPortList() {
		return addPortList;
	}

	public List getDeletePortList() {
		return deletePortList;
	}

	public int getOperationalState() {

		return operationalState;
	}

	public void setOperationalState(int operationalState) {
	   this.operationalState=operationalState;
	}

}
