/*
 * Declares the accessors of a link aggregation group: its ID, name, interface index, states and
 * mode, system MAC and priority, FCoE marker and timeout, its member port names as an array, and
 * read-only add and delete port lists.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

public interface LAG extends DomainObjectI{
	
	public int getLagID();
	public void setLagID(int lagId);
	public int getOperationalState();
	public void setOperationalState(int operationalState);
	public int getInterfaceIndex();
	public void setInterfaceIndex(int interfaceIndex);
	public String getLagName();
	public void setLagName(String lagName);
	
	public boolean  isLAGEnabled();
	public void setLAGEnabled(boolean localAdminStatus);

	/**
	 * Returns the system MAC as a String despite the is prefix; isState likewise returns an int.
	 */
	public  String isSystemMAC();
	public void setSystemMAC(String systemMAC);
	
	public String getLfMode();
	public void setLfMode(String lfMode);

	public  int isState();
	public void setState(int state);
	
	public int getMode();
	public void setMode(int mode);
	
	public boolean isActive(); 
	public void setActive(boolean isActive);
	
	public int getSystemPriority();
	public void setSystemPriority(int priority);
	
	public int getFCoEProvisioned();
	public void setFCoEProvisioned(int isFCoEProvisioned);
	public String getTimeout();
	public void setTimeout(String fcoe);
	
	
	/**
	* List of Ports associated to the given LAG.
	*/
	public String[] getInterfaces();
	public void setInterfaces(String[] interfaces);
	public boolean isISL(); 
	/**
	 * Raw List types with no setters here; the element type is not fixed by this interface.
	 */
	public List getAddPortList();
	public List getDeletePortList();

}
