/*
 * Ties a port number to a SwitchDom. The constructor registers the port with that switch through
 * addSwPortObject. Two ports are equal when their port numbers and their switches' domain numbers
 * match. parseString builds a port from "domain,port" text on a fresh SwitchDom, and toString
 * gives the label shown in the tree.
 */
package com.obroren.web.zoningview;

import com.obroren.util.UlyssesUtil;

import java.util.StringTokenizer;

public class SwitchPort {

	int portnum;
	SwitchDom Switch;

	public static final int MIN_PORTNUM = 0;
	public static final int MAX_PORTNUM = 256;
	public static final int MAX_VALID_PORTNUM = 64;

	public SwitchPort() {
	}
	
	/**
	 * sw must be non-null, because registration with the switch happens inside this constructor.
	 */
	public SwitchPort(SwitchDom sw, int port) {

		Switch = sw;
		portnum = port;

		Switch.addSwPortObject(this);
	}

	/**
	 * Compares domain numbers, not SwitchDom identity, so ports on two separate objects for the
	 * same domain count as equal.
	 */
	public boolean equals(Object swPObj) {

	 	if(swPObj instanceof SwitchPort) {
         	SwitchPort swPortObj = (SwitchPort)swPObj;
		 	if((swPortObj.getPort() == portnum) && 
				(swPortObj.getSwitchDomain() == Switch.getDomain())) {
		 		return true;
		 	} 
		 }
		 return false;
	}
 
	// This is the Switch domain string together with
	// the SwitchName.
	public String getDomString() {
		String domainSwStr = null;

		domainSwStr = Switch.toString();

		return (domainSwStr);
	}

	// This is the Switch domain and the port
	// number. Needed by the Backend.
	public String getDomainPortString() {
		String domainPortStr = null;

		// Domain 4 and port 7 give "4,7".
		domainPortStr = new String(
			getSwitchDomain() + "," + portnum); 

		return domainPortStr;
	}

	public int getPort() {
		return portnum;
	}

	public SwitchDom getSwitch() {
		return Switch;
	}

	public int getSwitchDomain() {
		return Switch.getDomain();
	}	

	// This parses strings of the follows format:
	//
	// domain,port
	//
	public static SwitchPort parseString(String portInfo) {

		SwitchPort swPort = null;

		int st = 0;
		int sp = 0;
		int len = 0;
		int dp[] = new int[2];

		StringTokenizer stToken = new StringTokenizer(portInfo,",");

		while( stToken.hasMoreTokens() ) {
			String pToken = stToken.nextToken();
			try {
				// A third comma-separated value makes the parse fail with null.
				if(sp == 2) {
					return null;
				}
				len += pToken.length() + 1;
				dp[sp++] = Integer.parseInt(pToken);	
			} catch (Exception le) {
				return null;
			}
		}

		if(sp != 2) {
			return null;
		}

		st = dp[0];
	  	sp = dp[1];

		// The domain must be 0 to 239 and the port 0 to 255; "10,300" returns null.
		if( (st >= 0) && (st < SwitchDom.MAX_DOMAIN) &&
			(sp >= 0) && (sp < MAX_PORTNUM)) {

			SwitchDom Switch = null;
				// The new switch has no ports array, so the port always lands in its non-fabric
				// vector.
				Switch = new SwitchDom(null, st, MAX_PORTNUM, null, null, null, null);
			swPort = new SwitchPort(Switch, sp);
		} else {
			return null;
		}
		return swPort;
	}

	public String toString(){

		String pStr = null;
		int swPort;

		// Ulysses switches show the number from UlyssesUtil with the raw number in brackets; other
		// switches show only "port_" plus the raw number.
		if(Switch.isUlyssesSw() == true) { 
// When we have a Ulysses we have to adjust the port.    

			swPort = UlyssesUtil.getUlyssesPortNum(portnum,16);
			pStr = new String("port_" + swPort + "[" + portnum + "]");
		} else {
			pStr = new String("port_" + portnum);
		}
		return pStr;
	}
}
