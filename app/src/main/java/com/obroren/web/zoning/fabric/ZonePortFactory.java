package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Port;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * ZonePortFactory is used to create a ZonePort from a Port type.
 *
 */
public class ZonePortFactory extends ZoningElementFactory {
	/**
	 * Single shared instance, created on the first getInstance() call.
	 */
	private  static ZonePortFactory  inst   = null;
	private  HashMap                 ports  = new HashMap();

	/**private constructor -- factory always accessed through getInstance()
	 */
	private ZonePortFactory() {
	}

	/**this method implements the singleton pattern of the factory
	 */
	public static ZonePortFactory getInstance() {
		// Lazy creation: the first call builds the factory and every later call returns that same
		// object.
		if (inst == null)
			return inst = new ZonePortFactory();
		else
			return inst;
	}

	/**	creates a ZonePort from a domain(switch id), a port id and a wwn
	 *	@param      domain     the switch identifier
	 *	@param      port       the port identifier
	 *	@param      wwn        the wwn of the element to be created
	 *	@param      portName   the name of the port
	 *	@return     ZonePort   Returns a ZonePort that corresponds to the parameters
	 */
	public ZonePort createPort(String domain, String port, String wwn, String portName) {
		// The port id doubles as the user port number, so the lookup key is "domain,port".
		return createPort(domain, port, wwn, portName, port);
	}

	/**
	 * A null user port number keys the port by area id, and the Port gets user port number -1.
	 */
	private ZonePort createPortForAreaId(String domain, String areaId, String wwn, String portName) {
		return createPort(domain, areaId, wwn, portName, null);
	}

	/**
	 * Returns -1 for null, blank or non-numeric input; surrounding whitespace is trimmed, so " 12
	 * " gives 12 and "abc" gives -1.
	 */
	public int getIntegerParsedValue(String intValue) { 
		int	value = -1;
		try { 
			if (intValue != null) {
				value = Integer.parseInt(intValue.trim());
			}
		} catch (NumberFormatException nfe) { }
		return value;
	}

	/**creates a zoned port from a port
	 * @param	p		the port
	 * @return	ZonePort 	the corresponding ZonePort
	 */
	public ZonePort createPort(Port p) {
		String key = null;
		// Key is "domain,userPort" when the user port number is known (not -1), else
		// "domain,area"; domain 1, user port 5 gives "1,5".
		if (p.getUserPortNumber() != -1)
			key = (new StringBuffer()).append(p.getDomainId()).append(",").append(p.getUserPortNumber()).toString();
		else
			key = (new StringBuffer()).append(p.getDomainId()).append(",").append(p.getAreaId()).toString();

		ZonePort zp = (ZonePort) getInstance().get(key);
		if (zp == null) {
			zp = new ZonePort(p);
			getInstance().put(key, zp);
		}
		// A cached ZonePort whose toString no longer equals the key is replaced by one built from
		// this Port.
		if (!(key.equals(zp.toString()))) {
			zp = new ZonePort(p);
			getInstance().put(key, zp);
		}
		return zp;
	}
	/**	creates a ZonePort from a domain(switch id), an area id, a wwn and an optional user port number
	 *	@param      domainId        the switch identifier
	 *	@param      areaId          the area identifier
	 *	@param      wwn             the wwn of the element to be created
	 *	@param      portName        the name of the port
	 *	@param      userPortNumber  the user port number, or null to key the port by its area id
	 *	@return     ZonePort   Returns a ZonePort that corresponds to the parameters
	 */
	public ZonePort createPort(String domainId, String areaId, String wwn, String portName, String userPortNumber) {
		// Same key rule as createPort(Port): the user port number wins over the area id when
		// given.
		String key = null;
		if (userPortNumber != null)
			key = (new StringBuffer()).append(domainId).append(",").append(userPortNumber).toString();
		else
			key = (new StringBuffer()).append(domainId).append(",").append(areaId).toString();

		//search for it in the factory's map -- if not found add it
		Port p = (Port) ports.get(key);
		// Port objects are kept in a separate map, so a repeated key reuses the first Port and
		// ignores the wwn and portName of later calls.
		if (p == null) {
			// Unparsable ids become -1; a null userPortNumber becomes -1, which makes
			// createPort(Port) key by area id.
			p = new Port(getIntegerParsedValue(domainId), getIntegerParsedValue(areaId), portName, wwn, getIntegerParsedValue(userPortNumber));
			ports.put(key, p);
		}

		return createPort(p);
	}

	/**	constructs a port from a string
	 *	@param      portStr    a string of the form domain,area,portName
	 *	@return     ZonePort   Returns a ZonePort that corresponds to the info in the string
	 */
	static ZonePort fromString(String portStr) {
		StringTokenizer tokenizer = null;
		portStr.split(",");

		tokenizer = new StringTokenizer(portStr, ",");
		// Exactly three non-empty comma-separated tokens are required; StringTokenizer skips empty
		// fields, so "1,,p" counts as two and yields null.
		if (tokenizer.countTokens() != 3) {
			System.out.println("Illegal port string in ProtFactory/countTokens()");
			return null;
		}
		String domainId = null;
		String areaId   = null;
		String pName    = null;
		// Runs once, because exactly three tokens were checked above.
		while (tokenizer.hasMoreTokens()) {
			domainId = tokenizer.nextToken().trim();
			areaId   = tokenizer.nextToken().trim();
			pName   = tokenizer.nextToken().trim();
		}
		
		// Always keyed by "domain,area"; ports built here have a null wwn.
		String key = (new StringBuffer()).append(domainId).append(",").append(areaId).toString();
		ZonePort p = (ZonePort) getInstance().get(key);
		if (p == null) {
			p = getInstance().createPortForAreaId(domainId, areaId, null, pName);
			getInstance().put(key, p);
		}
		return p;
	}
}
