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
    ArrayList                   originalSelectedPorts  = new ArrayList();
    ArrayList                   selectedPorts          = new ArrayList();
    int                         intFabricId;
    int                         intInterOpMode;
    String                      strSpeed;
    String                      strRateLimit;
    /**
     * "N/A" is shown as the distance until setEstimatedDistance is called.
     */
    String                      m_strEstimatedDistance = "N/A";
    String m_buffersNeeded;
    String                      m_autoMax              = "";
    boolean                     m_vcLink               = false;
    String                      m_fillword             = "";
    String                      m_frameSize            = "";
    int                         intLinkCost;
    String                      strLinkCostMode;
    String                      strAllowedPortType     = "EX-Port";
    boolean                     m_allowedExPortsOnly   = false;
    boolean                     m_TrunkingEnabled      = false;
    /**
     * Stays null until setLinkedDistance runs.
     */
    String                      m_LDMode               = null;

    /**
     * Goes in front of every value cell and is closed with "</FONT>".
     */
    String valueFont = "<FONT COLOR=black>";

    /* Any fabric id from 1 to 128 may be chosen */
    String[]                    allowedFabricIDList    = new String[128];

    private boolean isBasicMode = false;

    private boolean postStatus = false;
    private String postStatusMessage = "";
    
    boolean isPortStateSetEnabled = false;
    
    public PortWizardModel() {
        // Fills the list with "1" to "128", so index i holds fabric ID i + 1.
        for (int i = 0; i < 128; i++) {
            allowedFabricIDList[i] = (i + 1) + "";
        }
    }

    public String confirmation() {
        StringBuffer            buffer = new StringBuffer();
        // Ports that are not FC get a "V" before the type, so "EX-Port" is shown as "VEX-Port".
        String vPrefix = ("FC".equalsIgnoreCase(getSelectedPortProtocol())) ? "" : "V";
        // The selection must hold at least one port: index 0 is read here, so an empty list throws
        // IndexOutOfBoundsException before any HTML is built.
        Port port = (Port) selectedPorts.get(0);
        buffer.append("<HTML><BODY>");
        buffer.append("<TABLE border=0 width=100%>");
        
        buffer.append("<TR valign =Top ><TD colspan=2><B>Allowed Port Type:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" +
                valueFont + vPrefix + getStrAllowedPortType() + "</FONT></TD></TR>");
        
        buffer.append("<TR valign =Top ><TD colspan=3><B>Selected Port:</B></td><TD>&nbsp;</TD><TD>" +
                getSelectedPortString() + "</TD></TR>");
        // Fabric ID and interop rows appear only when the type is exactly "EX-Port", because
        // equals() here is case-sensitive.
        if (getStrAllowedPortType().equals("EX-Port")) {
            
            buffer
                    .append("<TR valign =Top ><TD>&nbsp;</TD><TD><B>Fabric Id:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" +
                            valueFont + getIntFabricId() + "</FONT></TD></TR>");
            buffer.append("<TR><TD>&nbsp;</TD><TD><B>Interop Mode:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" +
                    valueFont + getStrInterOpMode() + "</FONT></TD></TR>");
        }
        
        // FC parameters are listed only for FC ports that are not ICL EX ports. In every other
        // case two empty five-cell rows are written instead.
        if (getSelectedPortProtocol().equals("FC") && (!PortViewUtil.isICLExPort(port))) {
            buffer
                    .append("<TR valign =Top ><TD colspan=2><B>FC Parameters:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
            // The Xenon and rate-limit checks use the last selected port. Since index 0 was
            // already read, lastPort is never null here.
            Port lastPort = null;
            for (int i = 0; i < selectedPorts.size(); i++) {
                lastPort = (Port) selectedPorts.get(i);
            }
            if (!lastPort.isOnXenon()) {
                buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>" +
                        valueFont + strSpeed + "</FONT></TD></TR>");
                // "G" is appended to the stored digits, so "16" is shown as "16G".
                if (!m_autoMax.equals("")) {
                buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Max Auto Speed:</B></TD><TD>&nbsp;</TD><TD>" +
                        valueFont + m_autoMax + "G</FONT></TD></TR>");
                }
                if (lastPort.isRateLimitCapable()) {
                buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Ingress Rate Limit:</B></TD><TD>&nbsp;</TD><TD>" +
                        valueFont + strRateLimit + "</FONT></TD></TR>");
                }
             }
            
              // Basic mode leaves out the long distance rows and the fill word row.
              if (!isBasicMode) {
            buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Long Distance Mode:</B></TD><TD>&nbsp;</TD><TD>" +			
                    valueFont + m_LDMode + " </FONT></TD></TR>");
	          // Distance, frame size and buffers are shown only for the "LD:Auto" and "LS:Static"
	          // modes. "VC Link Init" is also shown for "LE".
	          if (("LD:Auto".equalsIgnoreCase(m_LDMode)) || ("LS:Static".equalsIgnoreCase(m_LDMode))) {
            buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Desired Distance (km):</B></TD><TD>&nbsp;</TD><TD>" +			
                    valueFont + m_strEstimatedDistance + "</FONT></TD></TR>");
            buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Frame Size:</B></TD><TD>&nbsp;</TD><TD>" +
                    valueFont + m_frameSize + "</FONT></TD></TR>");
            buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Buffers Needed:</B></TD><TD>&nbsp;</TD><TD>" +			
                    valueFont + m_buffersNeeded + "</FONT></TD></TR>");
	          }

	          if (("LD:Auto".equalsIgnoreCase(m_LDMode)) || ("LS:Static".equalsIgnoreCase(m_LDMode)) 
		        || "LE:&lt=10 Km".equalsIgnoreCase(m_LDMode) ) {
            buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>VC Link Init</B></TD><TD>&nbsp;</TD><TD>" +
                    valueFont +m_vcLink + "</FONT></TD></TR>");      
	          }
            // The fill word row is left out when the last selected port reports Condor3 support.
            if (!lastPort.isCondor3Supported()) {
                buffer.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Fill Word:</B></TD><TD>&nbsp;</TD><TD>" +			
                        valueFont + m_fillword + "</FONT></TD></TR>");
            }
              }
        } else {
            buffer
                    .append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
            buffer
                    .append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
        }
        buffer.append("</TABLE><BR><BR><BR>");
        buffer.append("</HTML></BODY>");
        return buffer.toString();

    }

    public ArrayList getSelectedPorts() {
        // This is the live list of clones, so changes made through it also change what the model
        // holds.
        return selectedPorts;
    }

    /***************************************************************
     * Setter
     ***************************************************************/
    public void setSelectedPorts(ArrayList originalSelectedPorts) {
        // The caller's list is kept as given, while the wizard edits clones of its ports, so
        // settings pushed to the ports stay off the originals. selectedPorts gets one entry per
        // index, so its size and order match originalSelectedPorts.
        this.originalSelectedPorts = originalSelectedPorts;
        Port port = null;
        selectedPorts.clear();
        for (int i = 0; i < originalSelectedPorts.size(); i++) {
            try {
                port = (Port) ((Port) this.originalSelectedPorts.get(i)).clone();
            } catch (CloneNotSupportedException e) {
                logger.error ("Failed to clone the port", e);
            } catch (Exception e) {
                logger.error ("Error:", e);
            }
            selectedPorts.add(i, port);
        }
    }

    public void setSelectedPort(Port port) {
        ArrayList list = new ArrayList();
        list.add(port);
        setSelectedPorts(list);
    }

    public String getSelectedPortString () {

        StringBuffer buff = new StringBuffer();
        for (int i = 0 ;i < selectedPorts.size() ; i ++) {          
            Port p = (Port) selectedPorts.get(i);             
            // Ports are joined with ", ". On a chassis, slot 1 ports 2 and 3 give "1/2, 1/3".
            if (i > 0) {
                buff.append(", ");
            }
            if (p.getSlot().getSwitch().isChassisBased()) {
                buff.append(p.getSlotNumber()) ;
                buff.append("/");
            }
            buff.append(p.getPortNumber());
        } 
        return buff.toString() ;
    }


    public boolean isLogicalPortPresent () {
        boolean isFCIP = false;

        // Returns true as soon as any selected port is FCIP, ignoring case.
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port p = (Port) selectedPorts.get(i);
            if ("FCIP".equalsIgnoreCase(p.getProtocol())) {
                isFCIP = true;
                break;
           }
        }
        return isFCIP;
    }

    public String getSelectedPortProtocol () {
        //Say we have multiple ports selected, the protocol is not going to vary for them.
        String strPortType = "FC";
        // The result is the last port's protocol, or "FC" when nothing is selected.
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port p = (Port) selectedPorts.get(i);
            strPortType = p.getProtocol();
        }
        return strPortType;
    }

    public int getIntFabricId() {
        return intFabricId;
    }

    public void setIntFabricId(int intFabricId) {
        ExPortProperties exPortProperties = null;

        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port) selectedPorts.get(i);
                exPortProperties = port.getExPortProperties(false);

                /*createExPortProperties*/              
                if (exPortProperties == null) {
                    exPortProperties = new ExPortProperties(port);
                    port.setExPortProperties(exPortProperties);
                }
                Debug.print("fabric ID to set :  "+intFabricId);
                // This prints the port's value from before the update below.
                Debug.print("fabric ID from port :  "+exPortProperties.getFabricID());
                exPortProperties.setFabricID(intFabricId,true);
        }
        // The field is set only after every port has been updated.
        this.intFabricId = intFabricId;
    }

    /**
     * Gets the flag whether setting the port state is enabled.
     * @return  the flag determining whether setPortState is enabled
     */
    public boolean getPortSateSetFlag() {
        return isPortStateSetEnabled;
    }
    
    /**
     * Sets the flag determining whether setting the port state is enabled.
     * @param isPortStateSetEnabled   
     */
    public void setPortSateSetFlag(boolean isPortStateSetEnabled) {
        this.isPortStateSetEnabled = isPortStateSetEnabled;
    }
    
    public int getIntInterOpMode() {
        return intInterOpMode;
    }

    public void setInterOpMode(int intInterOpMode) {
        ExPortProperties exPortProperties = null;
        ArrayList switchList = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port) selectedPorts.get(i);
                exPortProperties = port.getExPortProperties(false);

                /*createExPortProperties*/
                if (exPortProperties == null) {
                    exPortProperties = new ExPortProperties(port);
                    port.setExPortProperties(exPortProperties);
                }
                exPortProperties.setInteropMode(intInterOpMode,true);
        }
        this.intInterOpMode = intInterOpMode;
    }

    /**
     * A method to get the estimated distance to be set
     */
    public String getEstimatedDistance() {
        return m_strEstimatedDistance;
    }

    /**
     * A method to set the estimated distance
     * @param strEstimatedDistance
     */
    public void setEstimatedDistance(String strEstimatedDistance) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setEstimatedDistance(strEstimatedDistance, true);
        }
        this.m_strEstimatedDistance = strEstimatedDistance;   
    }

    /**
     * A method to get the Fillword to be set
     */
    public String getFillword() {
        return m_fillword;
    }

    /**
     * A method to set the Fillword
     * @param strEstimatedFillword
     */
    public void setFillword(String strEstimatedFillword) {
        ((Port) selectedPorts.get(0)).setFillWord(strEstimatedFillword, true);
        // Only the first selected port gets the fill word, through both setter overloads. An empty
        // selection throws on the first call, before the field changes.
        this.m_fillword = strEstimatedFillword;   
        ((Port) selectedPorts.get(0)).setFillWord(m_fillword);
    }

    public String getAutoMax() {
        return m_autoMax;
    }

    public boolean getVCXInit() {
        return m_vcLink;
    }
    /**
     * A method to set the VC LINK INIT
     * @param privilege
     */
    public void setVcInit(boolean privilege) {
        ((Port) selectedPorts.get(0)).setvcLinkInit(privilege, true);
        // As with the fill word, only the port at index 0 is updated, and the field is set between
        // the two calls.
        this.m_vcLink = privilege;   
        ((Port) selectedPorts.get(0)).setvcLinkInit(m_vcLink);
    }
     /**
     * A method to get the Buffers to be set
     */
    public String getBuffersNeeded() {
        return m_buffersNeeded;
    }

    /**
     * A method to set the Buffers
     * @param buffersNeeded 
     */
    public void setBuffersNeeded(String buffersNeeded) {
        ((Port) selectedPorts.get(0)).setBuffersNeeded(buffersNeeded, true);
        // Buffers needed go to the first selected port only; other selected ports keep their
        // value.
        this.m_buffersNeeded = buffersNeeded;   
        ((Port) selectedPorts.get(0)).setBuffersNeeded(m_buffersNeeded);
    }

      /**
     * A method to get the Frame Size to be set
     */
    public String getFrameSize() {
        return m_frameSize;
    }

    /**
     * A method to set the Frame Size 
     * @param strEstimatedFrameSize
     */
    public void setFrameSize(String strEstimatedFrameSize) {
        ((Port) selectedPorts.get(0)).setFrameSize(strEstimatedFrameSize, true);
        // Frame size goes to the first selected port only, through both overloads.
        this.m_frameSize = strEstimatedFrameSize;   
        ((Port) selectedPorts.get(0)).setFrameSize(m_frameSize);
    }

    /*
     * Setting the link distance on the selected ports
     */
    public void setLinkedDistance(String strLinkDistance) {
        ExPortProperties exPortProperties = null;
        ArrayList   switchList = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port) selectedPorts.get(i);
            port.setLinkDistance(strLinkDistance,true);
            logger.debug("\n Debug LinkDistance :{0}",strLinkDistance);
        }
           // The raw distance code goes to every port first, and then the code is turned into the
           // mode label shown in the confirmation.
           setLDMode(strLinkDistance);
    }

    /**
     * Getter for the Model property. This is the model for the speed.
     * 
     * @return the speed that the ports will change to.
     */
    public String getStrSpeed() {
        return strSpeed;
    }

    /**
     * Getter for the Model property. This is the model for the Rate Limit.
     * 
     * @return the Rate Limit that the ports will change to.
     */
    public String getStrRateLimit() {
        return strRateLimit;
    }

    /**
     * Getter for the Model property. This is the model for the port type.
     * 
     * @return the allowed port type.
     */
    public String getStrAllowedPortType() {
        return strAllowedPortType;
    }

    /**
     * Setter for the Model property. Stores the allowed port type; the
     * selected ports themselves are not changed.
     * 
     * @param strAllowedPortType
     *            the allowed port type.
     */
    public void setStrAllowedPortType(String strAllowedPortType) {
        Port port = null;

        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);

            if (m_allowedExPortsOnly == false) {}
        }
        this.strAllowedPortType = strAllowedPortType;

    }

    /**
     * Getter for the Model property. This is the model for the Fabric ID list.
     * 
     * @return the list
     */
    public String[] getAllowedFabricIDList() {
        return allowedFabricIDList;
    }

    /**
     * Setter for the Model property. This is the model for the Fabric ID list.
     * 
     * @param allowedFabricIDList
     */
    public void setAllowedFabricIDList(String[] allowedFabricIDList) {
        this.allowedFabricIDList = allowedFabricIDList;
    }

    /**
     * Getter for the Model property. This is the model for Link cost Mode.
     * 
     * @return link cost mode.
     */
    public String getLinkCostMode() {
        return strLinkCostMode;
    }

    /**
     * Setter for the Model property. This is the model for Link cost Mode.
     * 
     * @param strLinkCostMode
     * @see {@link com.obroren.dm.Switch.Port#setLinkCostMode}
     */
    public void setLinkCostMode(String strLinkCostMode) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setLinkCostMode(strLinkCostMode, true);
        }
        this.strLinkCostMode = strLinkCostMode;
    }

    public void setAllowedExPortOnly(boolean allowedExPortsOnly) {
        this.m_allowedExPortsOnly = allowedExPortsOnly;

    }

    public boolean getAllowedExPortOnly() {
        return m_allowedExPortsOnly;
    }

    public void setSelectedPortsType(boolean isLocked) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
            port.setIsExPortLocked(isLocked, true);
            // Locking a port as EX-Port also clears its G-Port and L-Port locks. Unlocking leaves
            // those locks as they are.
            if (isLocked) {
                port.setIsGPortLocked(false, true);
                port.setIsLPortLocked(false, true);
            }
        }

    }

    private String getStrInterOpMode() {
        String strInterOpMode = "";
        switch (intInterOpMode) {
            case 0:
                strInterOpMode = "Obroren Native Mode";
                break;
            case 1:
                strInterOpMode = "Open Mode";
                break;
            case 2:
                strInterOpMode = "McData Fabric Mode";
                break;
            case 3:
                strInterOpMode = "McDATA Fabric Legacy";
                break;
                case 5:
                    strInterOpMode = "Obroren NOS Fabric";
                    break;
            // Mode 4 and any other unlisted value are shown as "Obroren Native Mode", the same as
            // 0.
            default:
                strInterOpMode = "Obroren Native Mode";
                break;
        }
        return strInterOpMode;
    }

    public void setStrSpeed(String speed) {
        Port port = null;
        int intSpeed = 0;
        for (int i = 0; i < selectedPorts.size(); i++) {
            boolean isUserAction = true;
            port = (Port) selectedPorts.get(i);
            // On a port whose speed is already negotiated, choosing "Auto" is not counted as a
            // user action.
            if((port.isSpeedNegotiated()) && ( "Auto".equals(speed)) )
            {
                isUserAction = false;
            }
            // The speed is the same for every port, so the mapping gives the same number each
            // time. Text not listed here, such as "Auto", maps to 0.
            if (speed.equalsIgnoreCase("1G"))
                intSpeed = 1;
            else if (speed.equalsIgnoreCase("2G"))
                intSpeed = 2;
            else if (speed.equalsIgnoreCase("4G"))
                intSpeed = 4;
            else if (speed.equalsIgnoreCase("8G"))
                intSpeed = 8;
            else if (speed.equalsIgnoreCase("10G"))
                intSpeed = 10;
            else if (speed.equalsIgnoreCase("16G"))
                intSpeed = 16;
            else if (speed.equalsIgnoreCase("Auto Negotiate (Hardware) + Retries"))
                intSpeed = 99;
            else if (speed.equalsIgnoreCase("Auto Negotiate (Software)"))
                intSpeed = 98;
            // It is also not a user action when the port already runs the chosen fixed speed, for
            // example when getSpeed() returns "8" and "8G" was chosen.
            if ((port.getSpeed().equals(String.valueOf(intSpeed))) && (!port.isSpeedNegotiated())) {
                isUserAction = false;
            } 
            port.setPortSpeed(intSpeed, isUserAction, true);

        }
        this.strSpeed = speed;
    }
    
    public void setAutoMax(String val) {
        // Every non-digit is stripped, so "16G" becomes "16" and "Auto" becomes "". An empty
        // result hides the Max Auto Speed row in the confirmation.
        String lval = val.replaceAll("[^0-9]","");
        ((Port) selectedPorts.get(0)).setAutoMax(lval, true);
        m_autoMax = lval;
        ((Port) selectedPorts.get(0)).setAutoMax(m_autoMax);
    }

    public void setStrRateLimit(String rateLimit) {
     
	    Port port = null;
        int intRateLimit = 0;
        for (int i = 0; i < selectedPorts.size(); i++) {
            boolean isUserAction = true;
            port = (Port) selectedPorts.get(i);
            try {
	            // "Not Initialized" and any non-numeric text both leave the limit at 0. The field
	            // still keeps the text as given, and the confirmation shows that text.
	            if (!(rateLimit.equalsIgnoreCase("Not Initialized"))) 
	     	       intRateLimit = Integer.parseInt(rateLimit);						
            } catch (NumberFormatException e) {
                intRateLimit = 0;
			}
	        logger.debug("\n Debug Ratelimit :{0}",intRateLimit);
		    port.setRateLimit(intRateLimit, true);
	}
    this.strRateLimit = rateLimit;
    
    }

	private void setLDMode(String strlinkDistance) {
		 // Any code not listed below falls back to "L0:Normal". The labels must match the strings
		 // compared in confirmation(). "&lt" is the HTML entity for "<", because the label is
		 // written into the HTML page.
		 m_LDMode = "L0:Normal";
		if ("0".equalsIgnoreCase(strlinkDistance)){
		m_LDMode = "L0:Normal";
		} else if ("3".equalsIgnoreCase(strlinkDistance)){
		m_LDMode = "LE:&lt=10 Km";					
		} else if ("5".equalsIgnoreCase(strlinkDistance)){
		m_LDMode = "LD:Auto";					
		} else if ("6".equalsIgnoreCase(strlinkDistance)){
		m_LDMode = "LS:Static";					
		}
	}

    /** 
     * Sets a flag whether input is expected in basic mode or advanced mode.
     * In basic mode the long distance settings are left out of the
     * confirmation.
     * @param isBasicMode  true for basic mode, false for advanced mode.
     */
    public void setBasicMode(boolean isBasicMode) {
        this.isBasicMode = isBasicMode;
    }
    
    /**
     * Determines if we are in basic mode.
     * 
     * @return a boolean value representing basic mode. 
     */
    
    public boolean isBasicMode() {
        return isBasicMode;
    }

    public boolean getPostStatus() {
        return postStatus;
    }

    public String getPostStatusMessage() {
        return postStatusMessage;
    }
    
    public void setPostStatus(boolean postStatus, String postStatusMessage) {
        // The flag and its message are always stored together.
        this.postStatus = postStatus;
        this.postStatusMessage = postStatusMessage;
    }
    
    public Port getSelectedPort() {
        // Returns the clone at index 0, not the port originally passed in. An empty selection
        // throws.
        return (Port) getSelectedPorts().get(0);
    }
}
