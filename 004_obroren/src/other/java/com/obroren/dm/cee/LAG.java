/*
 * Declares the accessors for a link aggregation group in the domain model: its numeric ID,
 * interface index, name, enabled and active flags, mode and trunk type codes, L2 mode text, VLAN
 * IDs and member interface names. LAGImpl is the implementation used in this package.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

public interface LAG extends DomainObjectI {
	public int getLagID();
	public void setLagID(int lagID);
	public String getInterfaceIndex();
	public void setInterfaceIndex(String interfaceIndex);
	public String getLagName();
	public void setLagName(String lagName);
	public boolean isLAGEnabled();
	public void setLAGEnabled(boolean LAGEnabled);
	public int getMode() ;
	public void setMode(int mode);
	public boolean isActive();
	public void setActive(boolean active) ;
	public int getTypeOfTrunk();
	public void setTypeOfTrunk(int typeOfTrunk);
	public String getLfMode();
	public void setLfMode(String LFMode);
	public String getTypeOfL2Mode();
	public void setTypeOfL2Mode(String typeOfL2Mode);
	public List<Integer> getVlanList();
	public void setVlanList(List<Integer> vlanList);
	public String[] getInterfaces();
	public void setInterfaces(String[] interfaces);
}
