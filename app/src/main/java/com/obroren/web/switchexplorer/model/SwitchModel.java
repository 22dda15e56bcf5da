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

	/*
	 * Key for whether the switch panel's right top corner is supported.
	 */
	public static final String ISMAINRIGHTFRAMESUPPORTED="isMainRightFrameSupported";
	
	private SwitchInfo m_switchinfo;
	private Vector listeners;
	private Date polledAt=null;
    private String proxyStatus = "Uninitialized";
    private String isExceeded = "false";
    private String isMainRightFrameSupported = "false";
    
	// Switch health states
	public static final int UNKNOWN     = 0;
	public static final int HEALTHY     = 1;
	public static final int MARGINAL    = 2;
	public static final int DOWN        = 3;
	public static final int UNMONITORED = 4;

	private boolean initialized=false;

	/**
	 * Constructor for SwitchModel.
	 */
	public SwitchModel(String ip) {
		super();
		m_switchinfo = new SwitchInfo();
		m_switchinfo.setConnectionIP(ip);
		m_switchinfo.setSwitchState(UNMONITORED);
		listeners = new Vector();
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
	 * A null argument keeps the previous switch info but clears the exceeded flag. The poll time,
	 * the initialized flag and the listener notice are applied either way.
	 */
	public void update(SwitchInfo obj) {
		polledAt=Calendar.getInstance().getTime();
		if (obj!=null)
			m_switchinfo=obj;		
        else
            isExceeded = "false";
		initialized=true;
		fireModelChange();
	}
    
	/**
	 * Only the first properties block in the stream is read. Each path below ends in exactly one
	 * listener notice, so every call notifies once.
	 */
	public void update(InputStream input) {
        try {
            Iterator parser = new PropertiesParser(input).iterator();
            if (parser.hasNext()) {
                Properties ps = (Properties)parser.next();
                // A missing key keeps the current value instead of resetting it.
                String temp = ps.getProperty("isExceeded",isExceeded);
                isExceeded  = temp;
                isMainRightFrameSupported = ps.getProperty(ISMAINRIGHTFRAMESUPPORTED, isMainRightFrameSupported);
                // A page without ProxyStatus comes from a switch that the proxy reached.
                proxyStatus = ps.getProperty("ProxyStatus", "");
                fireModelChange();
            } else {
                isExceeded = "false";
                fireModelChange();
            }
        } catch(Exception e) {
            isExceeded = "false";
            fireModelChange();
        }
    }
    
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * The listener lock is held while every listener runs. A thread adding or removing a listener
	 * waits until the whole round of notices has finished.
	 */
	protected void fireModelChange() {
		synchronized (listeners) {
			Enumeration e = listeners.elements();
			while (e.hasMoreElements()) {
				SwitchModelListener sin = (SwitchModelListener) e.nextElement();
				sin.switchModelChanged(this);
			}
		}
		return;
	}	
	
	/**
	 * This is null until the first update call.
	 */
	public Date getPolledAt() {
		return polledAt;
	}

	public String getDomainId() {
		return m_switchinfo.getDomainID();
	}

	/**
	 * Returns the ethernetIP.
	 * @return String
	 */
	public String getEthernetIP() {
		return m_switchinfo.getEthernetIP();
	}

	/**
	 * Sets the ethernetIP.
	 * @param ethernetIP The ethernetIP to set
	 */
	public void setEthernetIP(String ethernetIP) {
		// Setters write into the current info object. A later non-null update replaces that
		// object, so values set here are lost.
		m_switchinfo.setEthernetIP(ethernetIP);
	}

	/**
	 * Returns the connectionIP.
	 * @return String
	 */
	 public String getConnectionIP() {
		return m_switchinfo.getConnectionIP();
    }

	/**
	 * Sets the connectionIP.
	 * @param connectionIP The connectionIP to set
	 */
	public void setConnectionIP(String connectionIP) {
		m_switchinfo.setConnectionIP(connectionIP);
     }

	/**
	 * Returns the ethernetMask.
	 * @return String
	 */
	public String getEthernetMask() {
		return m_switchinfo.getEthernetMask();
	}

    /**
     * Returns the fcIP.
     * @return String
     */
    public String getFcIP() {
        return m_switchinfo.getFCIP();
    }
  

    /**
     * Returns the fcMask.
     * @return String
     */
    public String getFcMask() {
        return m_switchinfo.getFCMask();
    }  

    /**
     * Returns the gatewayIP.
     * @return String
     */
    public String getGatewayIP() {
        return m_switchinfo.getGatewayIP();
    }
   

    /**
     * Returns the switch type.
     * @return int
     */
    public int getSwitchType() {
        return m_switchinfo.getSwitchType();
    }

    /**
     * Sets the switch type.
     * @param switchtype The switch type to set
     */
    public void setSwitchType(int switchtype) {
        m_switchinfo.setSwitchType(switchtype);
    }

	/**
	 * Returns the worldName.
	 * @return String
	 */
	public String getWorldName() {
		 return m_switchinfo.getWorldName();
	}

	/**
	 * Sets the worldName.
	 * @param worldName The worldName to set
	 */
	public void setWorldName(String worldName) {
		m_switchinfo.setWorldName(worldName);
        }

	/**
	 * Returns the switchName.
	 * @return String
	 */
	public String getSwitchName() {
		 return m_switchinfo.getSwitchName();
	}

	/**
	 * Sets the switchName.
	 * @param switchName The switchName to set
	 */
	public void setSwitchName(String switchName) {
		m_switchinfo.setSwitchName(switchName);
        }

    /**
     * Returns the FCS Policy status.
     * @return String
     */
    public String getFcs() {
        return m_switchinfo.getFcs();
    }
    
    /**
     * Sets the FCS Policy.
     * @param fcs The FCS Policy status to set
     */
    public void setFcs(String fcs) {
        m_switchinfo.setFcs(fcs);
        }

	/**
	 * Returns the switch firmware version.
	 * @return String
	 */
	public String getFWVersion() {
		 return m_switchinfo.getFWVersion();
	}

	/**
	 * Sets the switch firmware version 
	 * @param firmwareversion The switch Firmware version 
	 */
	public void setFWVersion(String firmwareversion) {
		m_switchinfo.setFWVersion(firmwareversion);
	}

    /**
     * Returns the switchState.
     * @return switch state value
     */
    public int getSwitchState() {
        return m_switchinfo.getSwitchState();

    }
    
    /**
     * Returns the switchStateDescription.
     * @param state value
     * @return switch state description
     */
    public static String getSwitchStateDesc(int state) {
        String statedesc="";
        
        // UNKNOWN and any value outside the states above both map to "Unknown".
        switch (state) {
        case HEALTHY:
            statedesc="Healthy";
            break;
        case DOWN:
            statedesc="Down";
            break;        
        case MARGINAL:
            statedesc="Marginal";
            break;
        case UNMONITORED:
            statedesc="Unmonitored";
            break;
        case  UNKNOWN:
        default :
            statedesc="Unknown";
        }
        
        return statedesc;        
    }

	public String toString() {
		String toString=getSwitchName()+" : "+getFWVersion()+" : "+getWorldName();		
		return toString;
	}
	
	/**
	 * @return Returns the proxyStatus.
	 */
	public String getProxyStatus() {
		return proxyStatus;
	}
	
	public boolean isSwitchUnreachable(){
		// The match ignores case and surrounding whitespace. proxyStatus must not be null, or
		// trim() throws.
		return ("unreachable".equalsIgnoreCase(proxyStatus.trim()));	
	}
    
    public String getIsExceeded() {
        return isExceeded;
    }
    
    // Value line switch types
	public boolean isValueLineSwitch() {
		// The type is read from the current info on each comparison.
		return getSwitchType()==17
					|| getSwitchType()==26
					|| getSwitchType()==27;
	}
	
	/*
	 * Whether the middle right panel is supported.
	 */
	public boolean getIsMainRightFrameSupported(){
		// Only "true", in any case, counts as supported.
		return this.isMainRightFrameSupported.equalsIgnoreCase("true");
	}
}
