/*
 * Declares the LLDP settings a domain object carries: identity and text fields, mode, timing
 * values, and a set of TLV and advertise flags that each hold 0 or 1. LLDPFactory fills these from
 * a DTO and sets the flags by decoding the single value it passes to setLLDPEnableTlv.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

public interface LLDP extends DomainObjectI {

	public String getSystemName();
	public void setSystemName(String systemName);

	public String getProfileName();
	public void setProfileName(String profileName);

	public String getDescription();
	public void setDescription(String description);

	public String getLLDPState();
	public void setLLDPState(String lldpState);

	public int getMode();
	public void setMode(int mode);

	public int getTransmitInterval();
	public void setTransmitInterval(int txInterval);

	public int getMultiplier();
	public void setMultiplier(int multiplier);

	public String getSystemDescription();
	public void setSystemDescription(String systemDeescription);

	public int getType();
	public void setType(int profileType);

	public String getOptional();

	public int getDot1();
	public int getDot3();
	public int getDcbx();
	public int getFcoeApp();
	public int getFcoeLogLink();

	public void setDot1(int dot1);
	public void setDot3(int dot3);
	public void setDcbx(int dcbx);
	public void setFcoeApp(int fcoeApp);
	public void setFcoeLogLink(int fcoeLogLInk);
	public void setOptional(String optional);
	public void setFCoEPriorityBits(int fcoePriorityBits);
	public int getFCoEPriorityBits();

	/**
	 * This is the raw flag word. The per-TLV getters below hold its bits as LLDPFactory decodes
	 * them, and setting this value alone does not update them.
	 */
	public int getLLDPEnableTlv();
	public void setLLDPEnableTlv(int enableTlvString);
	public int getChassisIdTLv();
	public int getPortIdTlv();
	public int getTTLTlv();


	/**
	 * LLDPFactory sets these five flags, and dot1 through FcoeLogLink, for every profile type, but
	 * sets the chassis ID, port ID and TTL flags only for type 1.
	 */
	public int getAdvPortDesc();
	public int getAdvSysName();
	public int getAdvSysDesc();
	public int getAdvSysCap();
	public int getAdvMgmtIP();


	public void setChassisIdTLv(int chassisIdTLv);
	public void setPortIdTlv(int portIdTlv);
	public void setTTLTlv(int tlTlv);


	public void setAdvPortDesc(int advPortDesc);
	public void setAdvSysName(int advSysName);
	public void setAdvSysDesc(int advSysDesc);
	public void setAdvSysCap(int advSysCap);
	public void setAdvMgmtIP(int advMgmtIP);


}
