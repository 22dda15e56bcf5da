package com.obroren.web.common.fabric;

/**
 * Holder for fabric-wide flags and names. Every flag starts false, and the fabric name and zone
 * features stay null until they are set.
 */
public class FabricSettingInfo {
	private boolean m_isAlpaList;
	private boolean m_isFabricSecure;
	private boolean m_isFCS;
	private boolean m_isPrimaryFcs = false;
	private boolean m_isQuickLoopLicensed = false;
	private boolean m_isSecurityEnabled;
	private boolean m_isZoneLicensed = false;

	private String m_zoneFeatures;
	private String m_fabricName;

	/**
	 * Java already defaults these four flags to false. With the three initialized fields, all
	 * seven flags are false on a new object.
	 */
	public FabricSettingInfo() {
		m_isSecurityEnabled = false;
		m_isAlpaList = false;
		m_isFCS = false;
		m_isFabricSecure = false;
	}

	/**
	 * Null until setFabricName is called.
	 */
	public String getFabricName() {
		return m_fabricName;
	}

	/**
	 * Returns zone features.
	 * 
	 * @return String string
	 */
	public String getZoneFeatures() {
		// Null until setZoneFeatures is called.
		return m_zoneFeatures;
	}

	/**
	 * Returns alpa list.
	 * 
	 * @return boolean alpa list
	 */
	public boolean isAlpaList() {
		return m_isAlpaList;
	}

	/**
	 * Checks the fabric secure.
	 * 
	 * @return boolean true if fabric is secure
	 */
	public boolean isFabricSecure() {
		return m_isFabricSecure;
	}

	/**
	 * Checks the fcs.
	 * 
	 * @return boolean true if fcs
	 */
	public boolean isFCS() {
		return m_isFCS;
	}

	/**
	 * Checks the primary fcs.
	 * 
	 * @return boolean true if primary fcs
	 */
	public boolean isPrimaryFcs() {
		return m_isPrimaryFcs;
	}

	/**
	 * Checks the quick loop licensed.
	 * 
	 * @return boolean true if quick loop is licensed
	 */
	public boolean isQuickLoopLicensed() {
		return m_isQuickLoopLicensed;
	}

	/**
	 * Checks the security enabled.
	 * 
	 * @return boolean true if security is enabled
	 */
	public boolean isSecurityEnabled() {
		return m_isSecurityEnabled;
	}

	/**
	 * Checks the zone licensed.
	 * 
	 * @return boolean true if zone is licensed
	 */
	public boolean isZoneLicensed() {
		return m_isZoneLicensed;
	}

	/**
	 * Sets the alpa list.
	 * 
	 * @param alpaList
	 *            The m_isAlpaList to set.
	 */
	public void setAlpaList(boolean alpaList) {
		m_isAlpaList = alpaList;
	}

	/**
	 * Sets the fabric name.
	 * 
	 * @param fabricName
	 *            The m_fabricName to set.
	 */
	public void setFabricName(String fabricName) {
		m_fabricName = fabricName;
	}

	/**
	 * Sets the fabric secure.
	 * 
	 * @param fabricSecure
	 *            The m_isFabricSecure to set.
	 */
	public void setFabricSecure(boolean fabricSecure) {
		m_isFabricSecure = fabricSecure;
	}

	/**
	 * Sets the fcs.
	 * 
	 * @param fcs
	 *            The m_isFCS to set.
	 */
	public void setFCS(boolean fcs) {
		m_isFCS = fcs;
	}

	/**
	 * Sets the primary fcs.
	 * 
	 * @param primaryFcs
	 *            The m_isPrimaryFcs to set.
	 */
	public void setPrimaryFcs(boolean primaryFcs) {
		m_isPrimaryFcs = primaryFcs;
	}

	/**
	 * Sets the quick loop licensed.
	 * 
	 * @param quickLoopLicensed
	 *            The m_isQuickLoopLicensed to set.
	 */
	public void setQuickLoopLicensed(boolean quickLoopLicensed) {
		m_isQuickLoopLicensed = quickLoopLicensed;
	}

	/**
	 * Sets the security enabled.
	 * 
	 * @param securityEnabled
	 *            The m_isSecurityEnabled to set.
	 */
	public void setSecurityEnabled(boolean securityEnabled) {
		m_isSecurityEnabled = securityEnabled;
	}

	/**
	 * Sets the zone features.
	 * 
	 * @param zoneFeatures
	 *            The m_zoneFeatures to set.
	 */
	public void setZoneFeatures(String zoneFeatures) {
		// Stored exactly as given, with no trimming or null check.
		m_zoneFeatures = zoneFeatures;
	}

	/**
	 * Sets the zone licensed.
	 * 
	 * @param zoneLicensed
	 *            The m_isZoneLicensed to set.
	 */
	public void setZoneLicensed(boolean zoneLicensed) {
		m_isZoneLicensed = zoneLicensed;
	}
}
