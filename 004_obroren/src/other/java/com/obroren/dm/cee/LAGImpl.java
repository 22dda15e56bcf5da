/*
 * Stores one link aggregation group's settings as a DomainObject keyed by its numeric lagID.
 * Setters fill the fields, and updateFrom copies another LAGImpl's fields and fires a CHANGED
 * model event. toString gives a short "Po <id>" label, and toChecksumString gives a multi-line
 * dump that includes the member interfaces.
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
	private String interfaceIndex;
	private String lagName;
	private boolean isLAGEnabled;
	private int mode;
	private boolean isActive;
	private int typeOfTrunk;
	private String lfMode;
	private String typeOfL2Mode;
	/**
	 * Starts as an empty list, so toChecksumString prints "[]" when no VLANs are set; setVlanList
	 * can still replace it with null.
	 */
	private List<Integer> vlanList = new ArrayList<Integer>();
	/**
	 * Has no default. toChecksumString reads its length, so it must be set before that call.
	 */
	private String[] interfaces;

	public int getLagID() {
		return lagID;
	}
	public void setLagID(int lagID) {
		this.lagID = lagID;
	}
	public String getInterfaceIndex() {
		return interfaceIndex;
	}
	public void setInterfaceIndex(String interfaceIndex) {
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
	public List<Integer> getVlanList() {
		return vlanList;
	}
	public void setVlanList(List<Integer> vlanList) {
		this.vlanList = vlanList;
	}
	public String[] getInterfaces() {
		return interfaces;
	}
	public void setInterfaces(String[] interfaces) {
		this.interfaces = interfaces;
	}
	public Object getKey() {
		
		// The key is lagID boxed to an Integer, unlike the "slot:port" string key of physical
		// interfaces.
		return lagID;
	}

	/**
	 * Copies state from another LAGImpl and fires a change event from finally on every path.
	 * The vlanList and interfaces references are shared with other, not copied.
	 */
	public void updateFrom(DomainObjectI other) {
		// The cast sits outside the try, so an argument that is not a LAGImpl throws
		// ClassCastException and no event fires.
		LAGImpl that = (LAGImpl) other;
		try {
			this.lagID = that.lagID;
			this.interfaceIndex = that.interfaceIndex;
			this.lagName = that.lagName;
			this.isLAGEnabled = that.isLAGEnabled;
			this.mode = that.mode;
			this.isActive = that.isActive;
			this.typeOfTrunk = that.typeOfTrunk;
			this.lfMode = that.lfMode;
			this.typeOfL2Mode = that.typeOfL2Mode;
			this.vlanList = that.vlanList;
			this.interfaces = that.interfaces;

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			return;
		} finally {
			this.fireModelChange(new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// lagID 12 gives "Po 12".
		buf.append("Po ").append(getLagID());
		
		return buf.toString();
	}
	public String toChecksumString() {
		StringBuffer buf = new StringBuffer();
		StringBuffer members = new StringBuffer();
		String[] tempArray = this.getInterfaces();
		// Every member is followed by ", ", so {"Te 0/1", "Te 0/2"} becomes "Te 0/1, Te 0/2, "
		// with a trailing separator; an empty array leaves Members blank.
		for(int i=0; i<tempArray.length; i++){
			members.append(tempArray[i]).append(", ");
		}
		// Each field goes on its own tab-indented line, and the text ends with ":END LAG".
		// isActive is not included.
		buf.append("LAG: lagID=").append(this.getLagID())
				.append("\n\t LagName=").append(this.getLagName())
				.append("\n\t  LfMode=").append(this.getLfMode())
				.append("\n\t  TypeofL2mode=").append(this.getTypeOfL2Mode())
				.append("\n\t  TypeofTrunk=").append(this.getTypeOfTrunk())
				.append("\n\t  VLANList=").append(this.getVlanList().toString())
				.append("\n\t  InterfaceIndex=").append(this.getInterfaceIndex())
				.append("\n\t  Enabled=").append(this.isLAGEnabled())
				.append("\n\t  Members=").append(members)
				.append("\n\t  Mode=").append(this.getMode())
				.append(" \n:END LAG");

		return buf.toString();
	}
}
