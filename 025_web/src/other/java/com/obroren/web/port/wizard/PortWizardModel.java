/*
 * Holds the settings of a wizard that configures switch ports, mainly as EX-ports. It keeps the
 * caller's port list and a clone of each port. Each per-port setter (fabric ID, interop mode,
 * distance, link distance, link cost mode, speed, lock state) pushes its value to every cloned
 * port and then records it in a field. confirmation() reads those fields and the clones back to
 * build an HTML summary table. setSelectedPorts or setSelectedPort has to run before the per-port
 * setters, because those setters only reach ports already in selectedPorts; called earlier, they
 * only update the model's own field.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.fabric.Port;

import java.util.ArrayList;

public class PortWizardModel {

    /**
     * originalSelectedPorts is the very list passed to setSelectedPorts, while selectedPorts holds
     * the clones that the setters change.
     */
    ArrayList originalSelectedPorts = new ArrayList();
    ArrayList selectedPorts = new ArrayList();
    int intFabricId;
    int intInterOpMode;
    String strSpeed;
    String m_strEstimatedDistance;
    int intLinkCost;
    String strLinkCostMode;
    /**
     * Default port type; confirmation shows the fabric ID row only while this equals "EX-Port".
     */
    String strAllowedPortType = "EX-Port";
    boolean m_allowedExPortsOnly = false;
    boolean m_TrunkingEnabled = false;
    String m_LDMode = null;

    /**
     * Opening tag put before each value cell's content in confirmation; every use is followed by
     * "</FONT>".
     */
    String valueFont = "<FONT COLOR=black>";

    /**
     * Fabric ID choices, filled by the constructor with the strings "1" through "128".
     */
    String[] allowedFabricIDList = new String[128];

    boolean isPortStateSetEnabled = false;

    public PortWizardModel() {
        // Stores i + 1, so index 0 holds "1" and index 127 holds "128".
        for (int i = 0; i < 128; i++) {
            allowedFabricIDList[i] = (i + 1) + "";
        }
    }

    /**
     * Rows are added in a fixed order: allowed type, selected ports, then fabric ID when the type
     * is "EX-Port". For FC ports it adds speed and long distance mode, plus desired distance for
     * two of the modes. For other protocols it adds two blank rows instead. Fields are read
     * directly, so a value never set prints as "null" or 0 through string concatenation.
     */
    public String confirmation() {

        StringBuffer sb = new StringBuffer();
        sb.append("<HTML><BODY>");
        sb.append("<TABLE border=0 width=100%>");

        sb.append("<TR valign =Top >"
                + "<TD colspan=2><B>Allowed Port Type:</B></TD>" + "<TD>&nbsp;</TD>" + "<TD>&nbsp;</TD>"
                + "<TD>" + valueFont + getStrAllowedPortType() + "</FONT></TD></TR>");

        sb.append("<TR valign =Top >"
                + "<TD colspan=3><B>Selected Port:</B></td>" + "<TD>&nbsp;</TD>"
                + "<TD>" + getSelectedPortString() + "</TD></TR>");

        if (getStrAllowedPortType().equals("EX-Port")) {
            sb.append("<TR valign =Top >"
                + "<TD>&nbsp;</TD>" + "<TD><B>Fabric Id:</B></TD>" + "<TD>&nbsp;</TD>" + "<TD>&nbsp;</TD>"
                + "<TD>" + valueFont + getIntFabricId() + "</FONT></TD></TR>");
        }
        
        // getSelectedPortProtocol gives the last selected port's protocol, or "FC" when no port is
        // selected.
        if (getSelectedPortProtocol().equals("FC")) {

            sb.append("<TR valign =Top >" + "<TD colspan=2><B>FC Parameters:</B></TD>"
                    + "<TD>&nbsp;</TD>" + "<TD>&nbsp;</TD>" + "<TD>&nbsp;</TD></TR>");


            sb.append("<TR valign =Top >" + "<TD>&nbsp;</TD>" + "<TD colspan=2><B>Speed:</B></TD>"
                     + "<TD>&nbsp;</TD>" + "<TD>" + valueFont + strSpeed + "</FONT></TD></TR>");

            sb.append("<TR valign =Top >"
                     + "<TD>&nbsp;</TD>" + "<TD colspan=2><B>Long Distance Mode:</B></TD>"
                     + "<TD>&nbsp;</TD>" + "<TD>" + valueFont + m_LDMode + " </FONT></TD></TR>");

            // m_LDMode is only set through setLinkedDistance, where codes "5" and "6" produce
            // these labels; calling equalsIgnoreCase on the constant also handles a null mode.
            if ("LD:Auto".equalsIgnoreCase(m_LDMode) || "LS:Static".equalsIgnoreCase(m_LDMode)) {
                sb.append("<TR valign =Top >" + "<TD>&nbsp;</TD>"+ "<TD colspan=2><B>Desired Distance"
                        + " (km):</B></TD>" + "<TD>&nbsp;</TD>" +  "<TD>" + valueFont + m_strEstimatedDistance
                        + "</FONT></TD></TR>");
            }
        } else {
            // Two empty five-cell rows stand in for the FC parameter rows.
            sb.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
            sb.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
        }

        sb.append("</TABLE><BR><BR><BR>");
        sb.append("</HTML></BODY>");

        return sb.toString();
    }

    // @return Returns the selectedPorts.

    public ArrayList getSelectedPorts() {
        return selectedPorts;
    }

    //    @param Ports The ports to set; selectedPorts holds clones of them.

    public void setSelectedPorts(ArrayList Ports) {

        originalSelectedPorts = Ports;
        Port port = null;
        // Clearing first makes each call replace the previous selection instead of appending to
        // it.
        selectedPorts.clear();

        for (int i = 0; i < Ports.size(); i++) {

            try {
                // Each port is cloned so the setters change copies, leaving the objects in the
                // caller's list as they were.
                port = (Port)((Port)originalSelectedPorts.get(i)).clone();

            } catch (CloneNotSupportedException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Inserting at index i appends, because the list was just cleared and is filled in
            // order.
            selectedPorts.add(i, port);
        }
    }

    /**
     * Wraps the single port in a one-element list so it goes through the same cloning path.
     */
    public void setSelectedPort(Port port) {
        ArrayList alist = new ArrayList();
        alist.add(port);
        setSelectedPorts(alist);
    }

    /**
     * Joins port labels with ", ". Ports on a chassis-based switch show as slot/port, others as
     * the port number only; for example, ports 5 and 7 in slot 3 of a chassis give "3/5, 3/7".
     */
    public String getSelectedPortString(){
    	
    	StringBuffer ret = new StringBuffer();
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port)selectedPorts.get(i);
            if ( i > 0 ) {
                ret.append(", ");
            }
            if ( port.getSlot().getSwitch().isChassisBased() ) {
                ret.append(port.getSlotNumber());
                ret.append("/");
            }
            ret.append(port.getPortNumber());
        }
        
        return ret.toString();
    }
    
    public String getSelectedPortProtocol(){
    	
    	String ret = "FC";
        // Each pass overwrites ret, so the last port's protocol is the one returned.
        for (int i = 0; i < selectedPorts.size(); i++) {
        	ret = ((Port)selectedPorts.get(i)).getProtocol();
        }
        
        return ret;
    }
    
    public int getIntFabricId() {
    
        return intFabricId;
    }

    /**
     * For each port, fetches its EX-port properties with false; when none exist, it creates and
     * attaches new ones before setting the fabric ID, and the field is stored after the loop.
     */
    public void setIntFabricId(int intFabricId) {
       Port port = null;
       ExPortProperties ex_portProp = null;

       for (int i = 0; i < selectedPorts.size(); i++) {

            port = (Port)selectedPorts.get(i);

            ex_portProp = port.getExPortProperties(false);

            if (ex_portProp == null) {
                   ex_portProp = new ExPortProperties(port);
                   port.setExPortProperties(ex_portProp);
              }
              // Logs the requested ID and the port's current ID before it is overwritten.
              Debug.print("fabric ID to set :  " + intFabricId);
              Debug.print("fabric ID from port :  " + ex_portProp.getFabricID());

              ex_portProp.setFabricID(intFabricId, true);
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
     * Uses the same create-if-missing pattern as setIntFabricId, applied to interop mode.
     */
    public void setInterOpMode(int intInterOpMode) {
        Port port = null;
        ExPortProperties ex_portProp = null;

        for (int i = 0; i < selectedPorts.size(); i++) {

            port = (Port)selectedPorts.get(i);

            ex_portProp = port.getExPortProperties(false);

            if (ex_portProp == null) {

                ex_portProp = new ExPortProperties(port);

                port.setExPortProperties(ex_portProp);
                }

            ex_portProp.setInteropMode(intInterOpMode, true);
        }
        this.intInterOpMode = intInterOpMode;

    }

    public String getEstimatedDistance() {
        return m_strEstimatedDistance;
    }

    /**
     * Passes the distance string to each port unchanged; confirmation shows it only for the
     * "LD:Auto" and "LS:Static" modes.
     */
    public void setEstimatedDistance(String estimatedDistance) {
        Port port = null;

        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port)selectedPorts.get(i);
            port.setEstimatedDistance(estimatedDistance, true);
        }

        m_strEstimatedDistance = estimatedDistance;
    }

    /**
     * Sends the raw code to each port, then setLDMode turns the same code into the display label
     * held in m_LDMode.
     */
    public void setLinkedDistance(String strLinkDistance) {
        Port port = null;


        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port)selectedPorts.get(i);
            port.setLinkDistance(strLinkDistance, true);
            System.out.println("\n Debug LinkDistance :" + strLinkDistance);

        }

        setLDMode(strLinkDistance);
    }

    public String getStrSpeed() {
        return strSpeed;
    }


    public String getStrAllowedPortType() {
        return strAllowedPortType;
    }

    /**
     * Records the new type, which confirmation compares with "EX-Port".
     */
    public void setStrAllowedPortType(String strAllowedPortType) {

        Port port = null;

        for (int i = 0; i < selectedPorts.size(); i++) {

            port = (Port)selectedPorts.get(i);

            if (!m_allowedExPortsOnly) {

            }
        }

        this.strAllowedPortType = strAllowedPortType;
    }

    /**
     * Returns the model's own array reference, so changes made through it are seen by the model.
     */
    public String[] getAllowedFabricIDList() {
        return allowedFabricIDList;
    }

    public void setAllowedFabricIDList(String[] allowedFabricIDList) {
        this.allowedFabricIDList = allowedFabricIDList;
    }

    public String getLinkCostMode() {
        return strLinkCostMode;
    }

    public void setLinkCostMode(String linkCostMode) {
        Port port = null;

        for (int i = 0; i < selectedPorts.size(); i++) {

            port = (Port)selectedPorts.get(i);

            port.setLinkCostMode(linkCostMode, true);

        }
        strLinkCostMode = linkCostMode;
    }

    /**
     * Only stored here; setStrAllowedPortType reads it inside its loop.
     */
    public void setAllowedExPortOnly(boolean exPortsOnly) {

        m_allowedExPortsOnly = exPortsOnly;

    }


    public boolean getAllowedExPortOnly() {

        return m_allowedExPortsOnly;

    }

    /**
     * Sets each port's EX-port lock to status. When status is true it also clears the G-port and
     * L-port locks, leaving the EX-port lock as the only one of the three that is set.
     */
    public void setSelectedPortsType(boolean status) {
        Port port = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port)selectedPorts.get(i);

            port.setIsExPortLocked(status, true);

            if (status) {
                port.setIsGPortLocked(false, true);
                port.setIsLPortLocked(false, true);
            }
       }

     }


    /**
     * Maps "1G", "2G" and "4G", ignoring case, to 1, 2 and 4; for example "4g" gives 4. Any other
     * string leaves speed at 0. The field keeps the original string for confirmation.
     */
    public void setStrSpeed(String strSpeed) {
        Port port = null;
        int speed = 0;

        for (int i = 0; i < selectedPorts.size(); i++) {

            port = (Port)selectedPorts.get(i);

            if (strSpeed.equalsIgnoreCase("1G")) {
                speed = 1;
            } else if (strSpeed.equalsIgnoreCase("2G")) {
                speed = 2;
            } else if (strSpeed.equalsIgnoreCase("4G")) {
                speed = 4;
            }

            port.setPortSpeed(speed, true);
        }
        this.strSpeed = strSpeed;

    }

    /**
     * Maps link distance codes "0" to "6" to display labels; for example "2" gives "L2:&lt=100
     * Km". Some labels carry the HTML entity &lt because confirmation places them in markup.
     */
    private void setLDMode(String linkDistance) {
        // Default label, which stays in place for null or unrecognised codes.
        m_LDMode = "L0:Normal";
        if  ("0".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "L0:Normal";
        } else if ("1".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "L1:<=50 Km";
        } else if ("2".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "L2:&lt=100 Km";
        } else if ("3".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "LE:&lt=10 Km";
        } else if ("4".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "L0.5:&lt=25 Km";
        } else if ("5".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "LD:Auto";
        } else if ("6".equalsIgnoreCase(linkDistance)) {
            m_LDMode = "LS:Static";
        }
    }
}
