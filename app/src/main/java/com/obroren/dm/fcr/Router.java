package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

import java.util.List;

/**
 * An FC router (OBROREN_FCROUTER): domain, WWN, backbone fabric ID, IP addresses and switch name.
 */
public interface Router extends DomainObjectI {

    int getBackboneFabricID();

    int getDomainID();

    WWN getWWN();

    void setBackboneFabricID(int backboneFabricID);

    void setDomainID(int domainid);

    void setWWN(WWN routerWWN);

    void setIPAddresses(List ipAddresses);

    void setRouterSwitchName(String routerSwitchName);

    String getIPV4Address();

    String getIPV6Address();

    String getRouterSwitchName();

    List getIPAddresses();

}
