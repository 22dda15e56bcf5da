/*
 * Holds the settings a port-configuration wizard collects, applies each one to working copies of
 * the selected switch ports, and renders an HTML summary of the choices. setSelectedPorts or
 * setSelectedPort must run first, because every setter and confirmation read selectedPorts, and
 * several of them index element 0 directly. Most setters loop over every selected port, calling
 * the port's setter with a true flag, and then cache the value in a field. The setters for fill
 * word, buffers, frame size, auto-max and VC init touch only the first port. confirmation later
 * reads those cached fields to build the summary table.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.util.debug.Debug;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;

public class PortWizardModel {
	
	
	private static Logger logger = WTLoggerFactory.getLogger(PortWizardModel.class);

	/**
	 * Keeps the list reference last passed to setSelectedPorts, while edits go to the entries of
	 * selectedPorts.
	 */
	ArrayList originalSelectedPorts = new ArrayList();

	/**
	 * Working entries produced by clone() from originalSelectedPorts; every setter and
	 * confirmation read this list.
	 */
	ArrayList selectedPorts = new ArrayList();
	int intFabricId;
	int intInterOpMode;

	String strSpeed;
	String strRateLimit;
	/**
	 * Shown as "N/A" in the distance row until setEstimatedDistance stores a value.
	 */
	String m_strEstimatedDistance = "N/A";
	String m_buffersNeeded;
	/**
	 * An empty string suppresses the "Max Auto Speed" row in confirmation.
	 */
	String m_autoMax = "";
	boolean m_vcLink = false;

	String m_fillword = "";
	String m_frameSize = "";
	int intLinkCost;
	String strLinkCostMode;
	String strAllowedPortType = "EX-Port";
	String strAllowedETHPortType = "ETH-Port";
	boolean m_allowedExPortsOnly = false;
	boolean m_TrunkingEnabled = false;
	/**
	 * Stays null until setLinkedDistance runs setLDMode, so the Long Distance Mode row prints
	 * "null" before then.
	 */
	String m_LDMode = null;

	// To wrap font for Value Part
	String valueFont = "<FONT COLOR=black>";

	/**
	 * Filled in the constructor with the strings "1" through "128".
	 */
	String[] allowedFabricIDList = new String[128];
	private boolean isBasicMode = false;
	private boolean postStatus = false;
	private String postStatusMessage = "";
	boolean isPortStateSetEnabled = false;

	/**
	 * Index i holds i+1 as text, so index 0 holds "1" and index 127 holds "128".
	 */
	public PortWizardModel() {
		for (int i = 0; i < 128; i++)
			allowedFabricIDList[i] = (i + 1) + "";
	}

	/**
	 * Builds the summary as one HTML table, choosing rows from the first selected port, the last
	 * selected port, the protocol of the last port and the cached fields; it needs a non-empty
	 * selectedPorts.
	 */
	public String confirmation() {
		StringBuffer s = new StringBuffer();
		String vPrefix = "";
		// FC, FLEX-Ethernet and FLEX-FC get no prefix, while any other protocol gets "V"; for
		// example, protocol "FCIP" with allowed type "E-Port" displays "VE-Port".
		if ("FC".equalsIgnoreCase(getSelectedPortProtocol())
				|| ("FLEX-Ethernet".equalsIgnoreCase(getSelectedPortProtocol()))
				|| ("FLEX-FC".equalsIgnoreCase(getSelectedPortProtocol())))
			vPrefix = "";
		else
			vPrefix = "V";
		// The first port decides the blade id, the ExPort lock branch and the ICL check below.
		Port port = (com.obroren.dm.Switch.Port) selectedPorts.get(0);

		s.append("<HTML><BODY>");

		s.append("<TABLE border=0 width=100%>");
		// With the default "EX-Port" this row is omitted; FLEX-Ethernet shows the ETH port type in
		// place of strAllowedPortType.
		if (!getStrAllowedPortType().equals("EX-Port")) {
			s.append("<TR valign =Top ><TD colspan=2><B>Allowed Port Type:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
					+ valueFont + vPrefix
					+ ("FLEX-Ethernet".equalsIgnoreCase(getSelectedPortProtocol()) == true ? getStrAllowedETHPortType()
							: getStrAllowedPortType()) + "</FONT>");
			s.append("</TD></TR>");
		}
		int BladeID = port.getSlot().getBladeId();
		s.append("<TR valign =Top "
				+ "><TD colspan=3><B>Selected Port:</B></td><TD>&nbsp;</TD><TD>"
				+ getSelectedPortString() + "</TD></TR>");

		// Locked ExPorts show only the fabric id here; unlocked FLEX-Ethernet ports show ETH
		// parameters instead.
		if (port.isExPortLocked()) {
			s
					.append("<TR valign =Top "
							+ "><TD>&nbsp;</TD><TD><B>Fabric Id:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
							+ valueFont + getIntFabricId() + "</FONT>");
			s.append("</TD></TR>");

		} else {
			if (getSelectedPortProtocol().equals("FLEX-Ethernet")) {
				// Rendering has a side effect here: it resets the link distance of the first
				// working port to "0".
				port.setLinkDistance("0");
				s
						.append("<TR valign =Top "
								+ "><TD colspan=2><B>ETH Parameters:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
				s
						.append("<TR valign =Top "
								+ "><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>"
								+ valueFont + strSpeed + "</FONT></TD></TR>");
			}
		}
		// For blade ids 176 and 177 a Speed row is added whatever the protocol, and the FC block
		// below is skipped for them.
		if (BladeID == 176 || BladeID == 177) {
			s
					.append("<TR valign =Top "
							+ "><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>"
							+ valueFont + strSpeed + "</FONT></TD></TR>");
		}
		// The FC parameter block needs an FC or FLEX-FC protocol, a first port that PortViewUtil
		// does not report as an ICL ExPort, and a blade id other than 176 or 177.
		if ((getSelectedPortProtocol().equals("FC") || getSelectedPortProtocol().equalsIgnoreCase("FLEX-FC"))
				&& !(PortViewUtil.isICLExPort(port) || BladeID == 176
						|| BladeID == 177 || getSelectedPortProtocol()
						.equalsIgnoreCase("FLEX-Ethernet"))) {
			s
					.append("<TR valign =Top "
							+ "><TD colspan=2><B>FC Parameters:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
			// After the loop, temp is the last selected port, and it alone decides the Xenon,
			// rate-limit and Condor checks below.
			Port temp = null;
			for (int i = 0; i < selectedPorts.size(); i++) {
				temp = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			}
			if (!temp.isOnXenon()) {
				s
						.append("<TR valign =Top "
								+ "><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>"
								+ valueFont + strSpeed + "</FONT></TD></TR>");
				// m_autoMax holds digits only (setAutoMax strips the rest), so "G" is appended
				// back here; for example, "16" shows as "16G".
				if (!m_autoMax.equals("")) {
					s
							.append("<TR valign =Top "
									+ "><TD>&nbsp;</TD><TD colspan=2><B>Max Auto Speed:</B></TD><TD>&nbsp;</TD><TD>"
									+ valueFont
									+ m_autoMax
									+ "G</FONT></TD></TR>");
				}
				if (temp.isRateLimitCapable()) {
					s
							.append("<TR valign =Top "
									+ "><TD>&nbsp;</TD><TD colspan=2><B>Ingress Rate Limit:</B></TD><TD>&nbsp;</TD><TD>"
									+ valueFont + strRateLimit
									+ "</FONT></TD></TR>");
				}
			}
			// Basic mode hides the long-distance, VC link and fill word rows.
			if (!isBasicMode) {
				s
						.append("<TR valign =Top "
								+ "><TD>&nbsp;</TD><TD colspan=2><B>Long Distance Mode:</B></TD><TD>&nbsp;</TD><TD>"
								+ valueFont + m_LDMode + " </FONT></TD></TR>");
				// These strings must match what setLDMode stores, including the escaped "&lt", or
				// the distance and buffer rows are skipped.
				if ("LD:Auto".equalsIgnoreCase(m_LDMode)
						|| "LS:Static".equalsIgnoreCase(m_LDMode)) {
					s
							.append("<TR valign =Top "
									+ "><TD>&nbsp;</TD><TD colspan=2><B>Desired Distance (km):</B></TD><TD>&nbsp;</TD><TD>"
									+ valueFont
									+ m_strEstimatedDistance
									+ "</FONT></TD></TR>");
					s
							.append("<TR valign =Top "
									+ "><TD>&nbsp;</TD><TD colspan=2><B>Frame Size:</B></TD><TD>&nbsp;</TD><TD>"
									+ valueFont
									+ m_frameSize
									+ "</FONT></TD></TR>");
					s
							.append("<TR valign =Top "
									+ "><TD>&nbsp;</TD><TD colspan=2><B>Buffers Needed:</B></TD><TD>&nbsp;</TD><TD>"
									+ valueFont
									+ m_buffersNeeded
									+ "</FONT></TD></TR>");
				}
				// VC Link Init also shows for the "LE:&lt=10 Km" mode, which has no distance or
				// buffer rows.
				if ("LD:Auto".equalsIgnoreCase(m_LDMode)
						|| "LS:Static".equalsIgnoreCase(m_LDMode)
						|| "LE:&lt=10 Km".equalsIgnoreCase(m_LDMode)) {
					s
							.append("<TR valign =Top "
									+ "><TD>&nbsp;</TD><TD colspan=2><B>VC Link Init</B></TD><TD>&nbsp;</TD><TD>"
									+ valueFont + m_vcLink
									+ "</FONT></TD></TR>");
				}
				// The fill word row appears only when the last port supports neither Condor3 nor
				// Condor4.
				if (!temp.isCondor3Supported() && !temp.isCondor4Support()) {
					s.append("<TR valign =Top "
							+ "><TD>&nbsp;</TD><TD colspan=2><B>Fill Word:</B></TD><TD>&nbsp;</TD><TD>"
							+ valueFont + m_fillword + "</FONT></TD></TR>");
				}
			}

		} else {
			// When no FC parameters are shown, two empty rows keep the table height.
			s.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
			s.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
		}
		s.append("</TABLE>");
		s.append("<BR>");
		s.append("<BR>");
		s.append("<BR>");
		s.append("</HTML></BODY>");
		return s.toString();
	}

	public ArrayList getSelectedPorts() {
		return selectedPorts;
	}

	/**
	 * The parameter shares the field's name, so this. selects the field; the cloned entries are
	 * appended in the same order as the input list.
	 */
	public void setSelectedPorts(ArrayList originalSelectedPorts) {
		this.originalSelectedPorts = originalSelectedPorts;
		Port tempPort = null;
		// Clearing first lets repeated calls replace the selection instead of adding to it.
		selectedPorts.clear();
		for (int i = 0; i < originalSelectedPorts.size(); i++) {
			try {
				tempPort = (Port) ((Port) this.originalSelectedPorts.get(i)).clone();
			} catch (CloneNotSupportedException ce) {
				logger.error("Failed to clone the port", ce);
			} catch(Exception e){
				logger.error("Error:", e);
			}
			// selectedPorts was cleared above, so index i equals its current size and the entry is
			// added at the end.
			this.selectedPorts.add(i, tempPort);

		}
	}

	/**
	 * Wraps the one port in a new list so it gets the same cloning as a multi-port selection.
	 */
	public void setSelectedPort(Port port) {
		ArrayList selectedPortList = new ArrayList();
		selectedPortList.add(port);
		setSelectedPorts(selectedPortList);
	}

	public String getSelectedPortString() {
		Port port = null;
		StringBuffer portString = new StringBuffer();

		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			// Chassis ports show as slot/port, so slot 2 port 5 gives "2/5". Entries are joined
			// with ", ".
			if (i > 0) {
				portString.append(", ");
			}
			if (port.getSlot().getSwitch().isChassisBased()) {
				portString.append(port.getSlotNumber());
				portString.append("/");
			}
			portString.append(port.getPortNumber());

		}
		return portString.toString();
	}

	/**
	 * Returns true as soon as any selected port reports protocol "FCIP", case ignored; an empty
	 * list gives false.
	 */
	public boolean isLogicalPortPresent() {
		boolean isLogical = false;
		for (int i = 0; i < selectedPorts.size(); i++) {
			if ("FCIP".equalsIgnoreCase(((Port) selectedPorts.get(i))
					.getProtocol())) {
				isLogical = true;
				break;
			}

		}
		return isLogical;
	}

	/*
	 * The Protocol will be assumed that,all the given selected ports will be
	 * same. This function Returns the Protocol for the last Port in the ports
	 * list by assuming that all the ports will be of the same type
	 */
	public String getSelectedPortProtocol() {
		// An empty selection returns this default "FC".
		String protocol = "FC";
		for (int i = 0; i < selectedPorts.size(); i++) {
			protocol = ((com.obroren.dm.Switch.Port) selectedPorts.get(i))
					.getProtocol();
		}
		return protocol;
	}

	public int getIntFabricId() {
		return intFabricId;
	}

	/**
	 * Ports without ExPort properties get a new ExPortProperties attached first, so each selected
	 * port ends up carrying the fabric id.
	 */
	public void setIntFabricId(int intFabricId) {
		ExPortProperties eXProperties = null;
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			// The false argument is passed to getExPortProperties, and a null result leads to new
			// properties being attached below.
			eXProperties = selectedPort.getExPortProperties(false);
			if (eXProperties == null) {
				eXProperties = new ExPortProperties(selectedPort);
				selectedPort.setExPortProperties(eXProperties);
			}
			Debug.print("fabric ID to set :  " + intFabricId);

			Debug.print("fabric ID from port :  " + eXProperties.getFabricID());
			eXProperties.setFabricID(intFabricId, true);
		}
		this.intFabricId = intFabricId;
	}

	public boolean getPortSateSetFlag() {
		return isPortStateSetEnabled;
	}

	public void setPortSateSetFlag(boolean isPortStateSetEnabled) {
		this.isPortStateSetEnabled = isPortStateSetEnabled;
	}

	public int getIntInterOpMode() {
		return intInterOpMode;
	}

	/**
	 * Same create-if-missing step as setIntFabricId, applied to interop mode.
	 */
	public void setInterOpMode(int intInterOpMode) {
		ExPortProperties eXProperties = null;
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			eXProperties = selectedPort.getExPortProperties(false);
			if (eXProperties == null) {
				eXProperties = new ExPortProperties(selectedPort);
				selectedPort.setExPortProperties(eXProperties);
			}
			eXProperties.setInteropMode(intInterOpMode, true);
		}
		this.intInterOpMode = intInterOpMode;

	}

	public String getEstimatedDistance() {
		return m_strEstimatedDistance;
	}

	/**
	 * Applies the distance to every selected port and caches it for the summary row.
	 */
	public void setEstimatedDistance(String strEstDistance) {
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			selectedPort.setEstimatedDistance(strEstDistance, true);
		}
		this.m_strEstimatedDistance = strEstDistance;
	}

	public String getFillword() {
		return m_fillword;
	}

	/**
	 * Only the first port is updated, through two setters: first with the true flag, then with the
	 * single-argument form.
	 */
	public void setFillword(String strFillword) {
		((Port) selectedPorts.get(0)).setFillWord(strFillword, true);

		this.m_fillword = strFillword;
		((Port) selectedPorts.get(0)).setFillWord(m_fillword);
	}

	public String getAutoMax() {
		return m_autoMax;
	}

	public boolean getVCXInit() {
		return m_vcLink;
	}

	/**
	 * Same two-call pattern on the first port as setFillword, for the VC link init flag.
	 */
	public void setVcInit(boolean flag) {
		((Port) selectedPorts.get(0)).setvcLinkInit(flag, true);
		this.m_vcLink = flag;
		((Port) selectedPorts.get(0)).setvcLinkInit(m_vcLink);
	}

	public String getBuffersNeeded() {
		return m_buffersNeeded;

	}

	public void setBuffersNeeded(String bufferNeed) {
		((Port) selectedPorts.get(0)).setBuffersNeeded(bufferNeed, true);

		this.m_buffersNeeded = bufferNeed;
		((Port) selectedPorts.get(0)).setBuffersNeeded(m_buffersNeeded);
	}

	public String getFrameSize() {
		return m_frameSize;
	}

	public void setFrameSize(String strFrameSize) {
		((Port) selectedPorts.get(0)).setFrameSize(strFrameSize, true);

		this.m_frameSize = strFrameSize;
		((Port) selectedPorts.get(0)).setFrameSize(m_frameSize);
	}

	/**
	 * The raw code goes to every port unchanged, and only the cached display label is translated
	 * by setLDMode.
	 */
	public void setLinkedDistance(String strlinkDistance) {
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			selectedPort.setLinkDistance(strlinkDistance, true);
			logger.debug("\n Debug LinkDistance :{0}",
					new Object[] { strlinkDistance });
		}
		// Translating after the loop means m_LDMode changes even when no ports are selected.
		setLDMode(strlinkDistance);
	}

	public String getStrSpeed() {
		return strSpeed;
	}

	public String getStrRateLimit() {
		return strRateLimit;
	}
	
	public String getStrAllowedPortType() {
		return strAllowedPortType;
	}

	public String getStrAllowedETHPortType() { 
		return strAllowedETHPortType;
	}

	public void setStrAllowedPortType(String strAllowedPortType) {
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			if (!m_allowedExPortsOnly) {
			}
		}
		this.strAllowedPortType = strAllowedPortType;
	}

	public String[] getAllowedFabricIDList() {
		return allowedFabricIDList;
	}

	public void setAllowedFabricIDList(String[] allowedFabricIDList) {
		this.allowedFabricIDList = allowedFabricIDList;
	}


	public String getLinkCostMode() {
		return strLinkCostMode;
	}

	public void setLinkCostMode(String strLinkCostMode) {
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			selectedPort.setLinkCostMode(strLinkCostMode, true);
		}
		this.strLinkCostMode = strLinkCostMode;
	}

	public void setAllowedExPortOnly(boolean allowedExPortOnly) {
		m_allowedExPortsOnly = allowedExPortOnly;
	
	}

	public boolean getAllowedExPortOnly() {
		return m_allowedExPortsOnly;
	}

	/**
	 * Sets the ExPort lock flag on every selected port; locking also clears the G-port and L-port
	 * locks, while unlocking leaves them as they were.
	 */
	public void setSelectedPortsType(boolean exPortLocked) {
		Port selectedPort = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			selectedPort.setIsExPortLocked(exPortLocked, true);
			if (exPortLocked == true) {
				selectedPort.setIsGPortLocked(false, true);
				selectedPort.setIsLPortLocked(false, true);
			}
		}
	}

	/**
	 * Maps intInterOpMode to a display label; for example, 2 gives "McData Fabric Mode" and 5
	 * gives "Obroren NOS Fabric".
	 */
	private String getStrInterOpMode() {
		String strIntOpMode = "";
		// Values 4 and anything not listed fall back to "Obroren Native Mode".
		switch (intInterOpMode) {
		case 0: {
			strIntOpMode = "Obroren Native Mode";
			break;
		}
		case 1: {
			strIntOpMode = "Open Mode";
			break;
		}
		case 2: {
			strIntOpMode = "McData Fabric Mode";
			break;
		}
		case 3: {
			strIntOpMode = "McDATA Fabric Legacy";
			break;
		}
		case 5: {
			strIntOpMode = "Obroren NOS Fabric";
			break;
		}
		default: {
			strIntOpMode = "Obroren Native Mode";
			break;
		}

		}
		return strIntOpMode;
	}

	/**
	 * Converts the speed label to a number and passes each port a negotiation flag; for example,
	 * "16G" gives 16, the hardware auto-negotiate text gives 99, the software one gives 98, and
	 * any other label, "Auto" included, gives 0.
	 */
	public void setStrSpeed(String strSpeed) {
		Port selectedPort = null;
		int Speed = 0;
		boolean speedNegotiated = false;
		for (int i = 0; i < selectedPorts.size(); i++) {
			// The flag is reset for every port, so one port's result does not carry over to the
			// next.
			speedNegotiated = true;
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			// A port that already negotiates its speed and is asked for "Auto" gets the flag
			// false.
			if (selectedPort.isSpeedNegotiated() && "Auto".equals(strSpeed)) {
				speedNegotiated = false;
			}
			if (strSpeed.equalsIgnoreCase("1G")) {
				Speed = 1;
			} else if (strSpeed.equalsIgnoreCase("2G")) {
				Speed = 2;
			} else if (strSpeed.equalsIgnoreCase("4G")) {
				Speed = 4;
			} else if (strSpeed.equalsIgnoreCase("8G")) {
				Speed = 8;
			} else if (strSpeed.equalsIgnoreCase("10G")) {
				Speed = 10;
			} else if (strSpeed.equalsIgnoreCase("16G")) {
				Speed = 16;
			} else if (strSpeed.equalsIgnoreCase("25G")) {
				Speed = 25;
			} else if (strSpeed.equalsIgnoreCase("40G")) {
				Speed = 40;
			} else if (strSpeed.equalsIgnoreCase("32G")) {
				Speed = 32;
			} else if (strSpeed
					.equalsIgnoreCase("Auto Negotiate (Hardware) + Retries")) {
				Speed = 99;
			} else if (strSpeed.equalsIgnoreCase("Auto Negotiate (Software)")) {
				Speed = 98;
			}
			// The flag is also false when the port is not negotiated and its current speed already
			// matches; for example, "8G" on a port reporting "8" gives false.
			if (selectedPort.getSpeed().equals(String.valueOf(Speed))
					&& !selectedPort.isSpeedNegotiated()) {
				speedNegotiated = false;
			}
			// The true third argument matches the pattern the other setters use when they pass
			// values to the port.
			selectedPort.setPortSpeed(Speed, speedNegotiated, true);
		}

		this.strSpeed = strSpeed;

	}

	public void setAutoMax(String automax) {
		// Every non-digit is dropped, so "16G" becomes "16" and "Auto" becomes "".
		automax = automax.replaceAll("[^0-9]", "");
		((Port) selectedPorts.get(0)).setAutoMax(automax, true);
		this.m_autoMax = automax;
		((Port) selectedPorts.get(0)).setAutoMax(m_autoMax);
	}

	/**
	 * Parses the limit once per port; "Not Initialized" and any non-numeric text both give 0, so
	 * "200" sends 200 and "abc" sends 0.
	 */
	public void setStrRateLimit(String sRateLimit) {
		Port selectedPort = null;
		int intSRateLimit = 0;
		for (int i = 0; i < selectedPorts.size(); i++) {
			selectedPort = (com.obroren.dm.Switch.Port) selectedPorts.get(i);
			try {
				// The "Not Initialized" check is case-insensitive, so that sentinel never reaches
				// parseInt.
				if (!sRateLimit.equalsIgnoreCase("Not Initialized")) {
					intSRateLimit = Integer.parseInt(sRateLimit);
				}
			} catch (NumberFormatException nfe) {
				intSRateLimit = 0;
			}
			logger.debug("\n Debug Ratelimit :{0}",
					new Object[] { intSRateLimit });
			selectedPort.setRateLimit(intSRateLimit, true);

		}
		this.strRateLimit = sRateLimit;
	}

	/**
	 * Turns the link distance code into the label confirmation compares against: "0" gives
	 * "L0:Normal", "3" gives "LE:&lt=10 Km", "5" gives "LD:Auto" and "6" gives "LS:Static".
	 */
	private void setLDMode(String strLDMode) {

		// Any code not listed, or null, keeps this normal-mode label.
		m_LDMode ="L0:Normal";      // Default value

		if("0".equalsIgnoreCase(strLDMode))
		{
			m_LDMode ="L0:Normal";
		} else if ("3".equalsIgnoreCase(strLDMode))
		{
			m_LDMode ="LE:&lt=10 Km";
		} else if ("5".equalsIgnoreCase(strLDMode))
		{
			m_LDMode ="LD:Auto";
		}else if ("6".equalsIgnoreCase(strLDMode))
		{
			m_LDMode ="LS:Static";
		}

	}
	
	public void setBasicMode(boolean isBasic) {
		this.isBasicMode = isBasic;
	}

	public boolean isBasicMode() {
		return isBasicMode;
	}
	
	public boolean getPostStatus(){
		return postStatus;
	}
	
	public String getPostStatusMessage(){
		return postStatusMessage;
	}
	
	/**
	 * Stores the flag and message together, so getPostStatus and getPostStatusMessage describe the
	 * same result.
	 */
	public void setPostStatus(boolean postStatus, String postStatusMessage){
		this.postStatus = postStatus;
		this.postStatusMessage = postStatusMessage;
	}
	
	/**
	 * Returns the first working port, not the original, and throws IndexOutOfBoundsException when
	 * nothing is selected.
	 */
	public Port getSelectedPort() {
		return (Port) getSelectedPorts().get(0);
	}

}
