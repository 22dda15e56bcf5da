/*
 * Holds the polled view of a single switch and notifies registered listeners whenever it is
 * updated. The identity and address fields live in a SwitchInfo that update(SwitchInfo) replaces
 * as a whole. update(InputStream) reads only the first property set of a parsed page, for the
 * exceeded flag, the main right frame flag and the proxy status. Both update paths end in
 * fireModelChange, which calls each listener in registration order while holding the listener
 * vector's lock; add and remove take the same lock, so another thread cannot change the list
 * mid-notification. The remaining getters and setters pass through to the current SwitchInfo.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.util.PropertiesParser;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class SwitchModel {
	/** Property key telling whether the main right frame is supported */
	public final static String ISMAINRIGHTFRAMESUPPORTED = "isMainRightFrameSupported";

	/**
	 * Set to the current time by every update(SwitchInfo) call and stays null until the first one;
	 * update(InputStream) does not touch it.
	 */
	private Date polledAt = null;

	private java.lang.String proxyStatus = "Uninitialized";

	private java.lang.String isExceeded = "false";
	
	private java.lang.String isMainRightFrameSupported = "false";

	// the switch status constants
	public static final int UNKNOWN = 0;

	public static final int HEALTHY = 1;

	public static final int MARGINAL = 2;

	public static final int DOWN = 3;

	public static final int UNMONITORED = 4;

	/**
	 * Only update(SwitchInfo) sets this, so a model that has only received property pages still
	 * reports itself uninitialized.
	 */
	private boolean initialized = false;

	private SwitchInfo m_switchinfo = null;

	private Vector listeners = new Vector();

	/**
	 * The state is forced to UNMONITORED (4), so getSwitchState returns 4 until a SwitchInfo
	 * update, not the -1 that a bare SwitchInfo starts with.
	 */
	public SwitchModel(String wwn) {
		m_switchinfo = new SwitchInfo();
		m_switchinfo.setWorldName(wwn);
		m_switchinfo.setSwitchState(SwitchModel.UNMONITORED);
	}

	public void addSwitchModelListener(SwitchModelListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeSwitchModelListener(SwitchModelListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * A non-null argument replaces the held reference, so later setters on this model write into
	 * the caller's object. A null argument keeps the old info and resets isExceeded to "false". In
	 * both cases polledAt and initialized are set and listeners are notified.
	 */
	public void update(SwitchInfo switchinfo) {
		polledAt = Calendar.getInstance().getTime();
		if (switchinfo != null) {
			m_switchinfo = switchinfo;
		} else {
			isExceeded = "false";
		}
		initialized = true;
		fireModelChange();
	}

	public void update(InputStream is) {
		PropertiesParser parser = null;
		try {
			parser = new PropertiesParser(is);
			Properties p = null;
			// Only the first property set is used, because the loop breaks after one element; if
			// the parser yields none, p stays null and the next line throws into the catch below.
			for (Iterator i = parser.iterator(); i.hasNext();) {
				p = (Properties) i.next();
				break;
			}
			// The current value is passed as the default, so a page without the key leaves the
			// flag unchanged.
			isExceeded = p.getProperty("isExceeded", isExceeded);
			isMainRightFrameSupported = p.getProperty(ISMAINRIGHTFRAMESUPPORTED, isMainRightFrameSupported);
			// A page without ProxyStatus comes from a switch that the proxy reached.
			proxyStatus = p.getProperty("ProxyStatus", "");
			fireModelChange();
		} catch (Exception ex) {
			isExceeded = "false";
			fireModelChange();
			return;
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Listeners run on the caller's thread with the vector locked, so a slow listener delays any
	 * concurrent add or remove.
	 */
	protected void fireModelChange() {
		synchronized (listeners) {
			for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
				final SwitchModelListener listener = (SwitchModelListener) e
						.nextElement();
				listener.switchModelChanged(this);
			}
		}
	}

	public java.util.Date getPolledAt() {
		return polledAt;
	}

	/**
	 * Returns switch domain id
	 */
	public String getDomainId() {
		return m_switchinfo.getDomainID();
	}

	// set/get methods
	/**
	 * Returns switch Ethernet IP
	 * 
	 * @return String
	 */
	public String getEthernetIP() {
		return m_switchinfo.getEthernetIP();
	}

	public void setEthernetIP(String etherIP) {
		m_switchinfo.setEthernetIP(etherIP);
	}

	public String getConnectionIP() {
		return m_switchinfo.getConnectionIP();
	}

	public void setConnectionIP(String connIP) {
		m_switchinfo.setConnectionIP(connIP);
	}

	/**
	 * Returns switch Ethernet mask
	 * 
	 * @return String
	 */
	public String getEthernetMask() {
		return m_switchinfo.getEthernetMask();
	}

	/**
	 * Returns switch FC IP
	 * 
	 * @return String
	 */
	public String getFcIP() {
		return m_switchinfo.getFCIP();
	}

	public String getFcMask() {
		return m_switchinfo.getFCMask();
	}

	/**
	 * Returns switch gateway IP
	 * 
	 * @return String
	 */
	public String getGatewayIP() {
		return m_switchinfo.getGatewayIP();
	}

	/**
	 * @return Returns the switchType.
	 */
	public int getSwitchType() {
		return m_switchinfo.getSwitchType();
	}

	/**
	 * @param switchType
	 *            The switchType to set.
	 */
	public void setSwitchType(int switchType) {
		m_switchinfo.setSwitchType(switchType);
	}

	public String getWorldName() {
		return m_switchinfo.getWorldName();
	}

	public void setWorldName(String worldname) {
		this.m_switchinfo.setWorldName(worldname);
	}

	public String getMorphWorldName() {
		return m_switchinfo.getMorphWorldName();
	}

	public void setMorphWorldName(String worldname) {
		this.m_switchinfo.setMorphWorldName(worldname);
	}

	public String getSwitchName() {
		return m_switchinfo.getSwitchName();
	}

	public void setSwitchName(String switchName) {
		m_switchinfo.setSwitchName(switchName);
	}

	public String getFcs() {
		return m_switchinfo.getFcs();
	}

	public void setFcs(String fcs) {
		m_switchinfo.setFcs(fcs);
	}

	public String getFWVersion() {
		return m_switchinfo.getFWVersion();
	}

	public void setFWVersion(String version) {
		m_switchinfo.setFWVersion(version);
	}

	public int getSwitchState() {
		return m_switchinfo.getSwitchState();
	}

	/**
	 * Return switch state description
	 */
	public static String getSwitchStateDesc(int switchState) {
		String desc = "Unknown";
		// Example: 3 gives "Down", although SwitchInfo's name table calls index 3 "Faulty"; 0, -1
		// or any unlisted code falls to the default and gives "Unknown".
		switch (switchState) {
		case HEALTHY:
			desc = "Healthy";
			break;

		case MARGINAL:
			desc = "Marginal";
			break;

		case DOWN:
			desc = "Down";
			break;

		case UNMONITORED:
			desc = "Unmonitored";
			break;

		default:
			desc = "Unknown";
			break;

		} // end of switch()

		return desc;
	} // getSwitchStateDesc()

	public String toString() {
		return this.getSwitchName() + " : " + this.getFWVersion() + " : "
				+ this.getWorldName();
	}

	/**
	 * Returns proxy status
	 */
	public String getProxyStatus() {
		return this.proxyStatus;
	} // end of getProxyStatus()

	public boolean isSwitchUnreachable() {
		// Trimmed and compared ignoring case, so " Unreachable " counts as unreachable, while an
		// empty or other status does not.
		return (proxyStatus.trim().equalsIgnoreCase("unreachable")) ? true
				: false;
	}

	public String getIsExceeded() {
		return this.isExceeded;
	}

	/**
	 * function to return true if the switch is a ValueLine switch
	 * 
	 * @return boolean true if switch is valuelineswitch
	 */
	public boolean isValueLineSwitch() {
		// Compares the current SwitchInfo's type code against a fixed set of codes; any code
		// outside the set, including the default type 0, returns false.
		int switchType = this.getSwitchType();
		if (switchType == 0x11 // 17
				|| switchType == 0x1a // 26
				|| switchType == 0x1d // 29
				|| switchType == 0x1b // 27
				|| switchType == 0x21 // 33
				|| switchType == 0x22 // 34
				|| switchType == 0x16 // 22
				|| switchType == 0x33 // 51
				|| switchType == 0x16 // 22
				|| switchType == 0x2e) // 46
		{
			return true;
		} // end of if()

		return false;
	} // end of isValueLineSwitch()

	public boolean getIsMainRightFrameSupported() {
		// Only the text "true", in any case, gives true; the default "false" or any other value,
		// such as "yes", gives false.
		return this.isMainRightFrameSupported.equalsIgnoreCase("true");
	}
}
