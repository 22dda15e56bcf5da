/*
 * Shows a property sheet for one port, filled from its PortStatusModel. createMainPanel collects
 * the port properties into a DefaultPropertyModel and adds zone and alias membership through
 * addZonesProperty, which looks the port up in the switch model and walks the zoning tree. For an
 * online F-Port or L-Port it also fetches name server data with getNSInfo and parses it in
 * formatNSInfo. The fields portWWN, portIndex and userPortNumber are filled as side effects of
 * these steps, and formatNSInfo relies on portWWN being set first. Geometry is restored on
 * construction and saved on dispose under one preferences key.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DeviceDetailModel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class pops out the dialog box for port properties.
 */


public class PortDetailsDialog extends BCloseDialog {
    private PortStatusModel  portModel;
    /**
     * Set at the start of createMainPanel. formatNSInfo uses it to choose the matching name server
     * records.
     */
    private String portWWN;
    /**
     * portIndex and userPortNumber are written by addZonesProperty.
     */
    private String portIndex;
    private int userPortNumber;
    /**
     * getNSInfo appends the fabric port WWN query parameter to this page.
     */
    private final String NSINFO_PAGE = "nsinfo.htm?format=1";           // nsinfo url
    /**
     * A line starting with this text opens a device record in the name server reply. The record
     * runs until a line starting with END_DELIMITER.
     */
    private final String BEGIN_DELIMITER = "--BEGIN DEVICEPORT";        // string delimiter
    private final String END_DELIMITER = "--END DEVICEPORT";            // string delimiter
    /**
     * Category that groups the device rows in the property panel.
     */
    private final String DEVICE_CATEGORY = "Devices";
    /**
     * The title needs the port model, so setTitle runs after portModel is stored. The 500 by 400
     * size is set before restoreGeometry, so a geometry saved under port.details can replace it.
     */
    public PortDetailsDialog(Frame frame,PortStatusModel portModel) throws Exception{
        super(frame, true,false);
        this.portModel = portModel;
        initialize();
        setTitle();
        setSize(500,400);
        WTPreferences.getInstance().restoreGeometry(this, "port.details");
    }

    // Called when the dialog is being closed.
    // It saves the size and location of the dialog.

    public void dispose(){
    WTPreferences.getInstance().saveGeometry(this, "port.details");
        super.dispose();
    }
 
    /**
     * Builds a title such as Port Details (ge2) for GigE port number 34 on a switch with 32 FC
     * ports. Any other port shows its port index in the parentheses. The type check ignores case.
     */
    private void setTitle() {
        boolean isGiGeport = false;
        String portType =  portModel.getPortType();
        if (portType.equalsIgnoreCase("GigE-Port")) {
            isGiGeport = true;
        }
        String portIndx = null;
        // GigE ports are numbered after the FC ports
        if(isGiGeport){
            int portNum = portModel.getPortNumber();
            portNum = portNum - portModel.getFCPortCount();
            portIndx = "ge" + portNum;
        } else {
            portIndx = portModel.getPortIndex();
        }
        
        StringBuffer buff = new StringBuffer();
        buff.append("Port Details");
        buff.append(" (");
        buff.append(portIndx).append(")");
        setTitle(buff.toString());
    }


    /**
     * Rows are added in display order. Optional rows appear only when their getter returns
     * non-null, and speed is always shown. GigE ports leave out the number, name, index and zone
     * rows. On an AG-enabled switch both the zone rows and the device rows are omitted.
     */
    protected BPanel createMainPanel() throws Exception{
    boolean isAGEnabled = false;
    portWWN= portModel.getWorldName();
        DefaultPropertyModel model =  new DefaultPropertyModel();
        boolean isGiGeport = false;
        String portType =  portModel.getPortType();
        if (portType.equalsIgnoreCase("GigE-Port")) {
            isGiGeport = true;
        }
        if(!isGiGeport){
            Property portNumProp = new Property("Port Number", String.valueOf(portModel.getPortNumber()), String.class, "Port Number");
            model.addProperty(portNumProp);
            if (portModel.getPortName() != null) {
             Property nameProp = new Property("Port Name", portModel.getPortName(), String.class, "Port Name");
             model.addProperty(nameProp);
            }
        }
        if (portModel.getProtocol() != null) {
            Property protoProp = new Property("Port Protocol",portModel.getProtocol(), String.class, "Port Protocol");
            model.addProperty(protoProp);
        }
        if (portModel.getWorldName() != null) {
            Property wwnProp = new Property("Port WWN", portModel.getWorldName(), String.class, "Port WWN");
            model.addProperty(wwnProp);
        }
        if (portModel.getPortType() != null) {
            Property typeProp = new Property("Port Type", portModel.getPortType(), String.class, "Port Type");
            model.addProperty(typeProp);
        }
	String speed =  String.valueOf(portModel.getPortSpeed());
	Property speedProp = new Property("Speed (Gb/s)", speed, String.class, "Port Speed");
        model.addProperty(speedProp);
	String pStatus = portModel.getStatus();
	// Persistent Disabled replaces the reported status text. The row still appears only when
	// getStatus returns non-null.
	if (portModel.isPersistentDisable()) {
	    pStatus = "Persistent Disabled";
	} 

        if (portModel.getStatus() != null) {
            Property statusProp = new Property("Port Status", pStatus, String.class, "Port Status");
            model.addProperty(statusProp);
	}

        if (portModel.getLicensedPort() != null) {
        Property licProp = new Property ("Licensed", portModel.getLicensedPort(), String.class, "Is port licensed");
        model.addProperty(licProp);
        }

        if (portModel.getFwHealth() != null) {
            Property healthProp = new Property ("Health", portModel.getFwHealth(), String.class, "Port Health");
            model.addProperty(healthProp);
        }

        if(!isGiGeport){
	    String pIndex = "Port Index";
	    // A swapped port gets the label Port Index( Swapped ), so the swap shows in the row label
	    // itself.
	    if (portModel.isSwapped())
		pIndex = pIndex + "( Swapped )";
	                Property indexProp = new Property(pIndex, String.valueOf(portModel.getPortIndex()), String.class, "Port Index");
                model.addProperty(indexProp);
        }

        // Only an online F-Port or L-Port has a device attached.

        boolean hasDeviceAttached = false;
	// The port type match is case-sensitive, while the state match ignores case.
	if (("F-Port".equals(portModel.getPortType())||"L-Port".equals(portModel.getPortType()))&&"Online".equalsIgnoreCase(portModel.getPortState())) {
	    hasDeviceAttached = true;
	}
     

        isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        if(!isAGEnabled && !isGiGeport)
        addZonesProperty(model);
        if (hasDeviceAttached && !isAGEnabled){
        // The device rows take their single-valued fields from the last matching name server entry
        // and their list fields from all matching entries.
        DeviceDetailModel deviceModel = getNSInfo(portWWN);

        // Failed to get device details, just do nothing.
            if (deviceModel != null ) {
            Property hostVsTargetProp = new Property("Host / Target", deviceModel.getHostVsTarget(), String.class, "Host / Target", DEVICE_CATEGORY);
            model.addProperty(hostVsTargetProp);

            Property physicalVsVirtualProp = new Property("Physical / Virtual", deviceModel.getPhysicalVsVirtual(), String.class, "Physical / Virtual", DEVICE_CATEGORY);
            model.addProperty(physicalVsVirtualProp);

            Property cosProp = new Property("Class of Service", deviceModel.getCos(), String.class, "Class of Service", DEVICE_CATEGORY);
            model.addProperty(cosProp);

            // The FDMI host name row is added only when the name contains non-blank text.
            if (deviceModel.getFdmiHostName() != null && !deviceModel.getFdmiHostName().trim().equals("")) {
                Property fdmiHostNameProp = new Property("FDMI Host Name", deviceModel.getFdmiHostName(), String.class, "Host Name", DEVICE_CATEGORY);
                model.addProperty(fdmiHostNameProp);
            }

            Property portIDProp = new Property("Port ID", deviceModel.getPortID(), List.class, "Port ID", DEVICE_CATEGORY);
            model.addProperty(portIDProp);

            Property deviceNameProp = new Property("Device Name", deviceModel.getDeviceName(), List.class, "Device Name", DEVICE_CATEGORY);
            model.addProperty(deviceNameProp);

            Property devicePortWWNProp = new Property("Device Port WWN", deviceModel.getDevicePortWWN(), List.class, "Device Port WWN", DEVICE_CATEGORY);
            model.addProperty(devicePortWWNProp);

            Property deviceNodeWWNProp = new Property("Device Node WWN", deviceModel.getDeviceNodeWWN(), List.class, "Device Node WWN", DEVICE_CATEGORY);
            model.addProperty(deviceNodeWWNProp);

        }
        }
	BPropertyPanel panel = new BPropertyPanel(model,"",1, null,false);
        return panel;
    }
// Adds the zones and aliases this port is a member of.
public void addZonesProperty(DefaultPropertyModel model) {
        // Zone names and alias names are each joined with a comma and a space into one text row.
        // With no membership, both rows still appear with empty text.
        Vector parentZones = new Vector();
        Vector parentAliases = new Vector();
        ZonePort zonePort = null;
        StringBuffer zoneStringBuf = new StringBuffer();
        StringBuffer aliasStringBuf = new StringBuffer();
        int portNumber = -1;
        portIndex = portModel.getPortIndex();
        portNumber = portModel.getPortNumber();

        // The port is found by blade number and port number to get its user port number. Together
        // with the domain id and port index, that number identifies the zoning port.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        Slot slot = sw.getSlot(portModel.getBladeNumber());
        Port port = slot.getPort(portNumber);
        userPortNumber = port.getUserPortNumber();
        // If building the zone port fails, the error is printed, zonePort stays null, and both
        // rows stay empty. A failure during the zone search keeps the zones already found.
        try {
            int domainID = sw.getDomainId();
            String domain = Integer.toString(domainID);
            String userPortNum = Integer.toString(userPortNumber);
            zonePort = ZonePortFactory.getInstance().createPort(domain, portIndex, null, null, userPortNum);

            findParentZonesForZoneMember(zonePort, parentZones);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i=0; i<parentZones.size(); i++) {
            Zone aZone = (Zone) parentZones.elementAt(i);
            zoneStringBuf.append(aZone.toString());
            if(i < parentZones.size()-1 )
                zoneStringBuf.append(", ");
        }
        parentZones.clear();
        parentZones = null;
        Property memOfZones = new Property("Member of Zones", zoneStringBuf.toString(), String.class, "Member Of Zones");
        model.addProperty(memOfZones);


        if (zonePort != null)
            findParentAliasesForZoneMember(zonePort, parentAliases);
        for(int i=0; i<parentAliases.size(); i++) {
            aliasStringBuf.append(((Alias) parentAliases.elementAt(i)).toString());
            if(i < parentAliases.size()-1)
                aliasStringBuf.append(", ");
        }
        parentAliases.clear();
        parentAliases = null;
        Property memOfAliases = new Property("Member of Aliases", aliasStringBuf.toString(), String.class, "Member of Aliases");
        model.addProperty(memOfAliases);

    }

/**
 * Collects the zones that contain the member directly or through one of its aliases, searching one
 * alias level deep. Vector.contains, which compares with equals, skips duplicates. For example, a
 * port in zone Z1 and alias A1, where A1 belongs to Z1 and Z2, yields Z1 and Z2 once each.
 */
public void findParentZonesForZoneMember(ZoneMember member, Vector v) {
        Object[] parents = member.getLogicalParentArray();
        for(int i=0; i<parents.length; i++) {
            ZoningElement parent = (ZoningElement) parents[i];
            if (parent instanceof Zone) {
                if (!v.contains(parent)) {
                    v.addElement((Zone) parent);
                }
            } else if (parent instanceof Alias) {
                Object[] aliasParents = parent.getLogicalParentArray();
                for(int j=0; j<aliasParents.length; j++) {
                    ZoningElement grandParent = (ZoningElement) aliasParents[j];
                    if (grandParent instanceof Zone) {
                        if (!v.contains(grandParent)) {
                            v.addElement((Zone) grandParent);
                        }
                    }
                }
            }
        }
}


    /**
     * Only direct alias parents count. The parent array is sorted first so the aliases come out in
     * their natural order, which needs the elements to be mutually Comparable.
     */
    private static void findParentAliasesForZoneMember(ZoneMember member, Vector v) {
        Object[] parents = member.getLogicalParentArray();
        Arrays.sort(parents);
        for(int i=0; i<parents.length; i++) {
            if (parents[i] instanceof Alias) {
                if (!v.contains(parents[i])) {
                    v.addElement((Alias) parents[i]);
                }
            }
        }
    }
    




    /**
     * Requests the name server page filtered by the fabric port WWN, which is appended to the URL
     * as is. A failed request returns null.
     */
    public DeviceDetailModel getNSInfo(String portWWN) {

        String data = null;
        Hashtable parameters = new Hashtable();
        parameters.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            WLHtmlDao htmlDao = new WLHtmlDao(AdvSwitchFactory.getInstance().getCodeBase(),null);
            data = htmlDao.doRawGet(NSINFO_PAGE + "&fabricportwwn=" + portWWN);
        } catch (Exception ex) {
            return null;
        }
        return formatNSInfo(data);
    }

    /**
     * Each record between BEGIN_DELIMITER and END_DELIMITER is read by position: every field sits
     * a set number of lines after the previous one and is taken by dropping a set number of
     * leading characters. An entry is used only when its first field equals the portWWN field;
     * otherwise parsing moves on to the next opening line. Any exception is printed, and the model
     * is returned with what was already set, leaving the list fields unset.
     */
    private DeviceDetailModel formatNSInfo(String nsInfo) {

        DeviceDetailModel model = new DeviceDetailModel();
        ArrayList devicePortWWNList = new ArrayList();
        ArrayList deviceNameList = new ArrayList();
        ArrayList deviceNodeWWNList = new ArrayList();
        ArrayList portIDList = new ArrayList();
        try {
            model.setPortWWN(portWWN);
            // With CR and LF as separators, StringTokenizer returns no empty tokens, so blank
            // lines and CRLF pairs do not count toward the line offsets below.
            StringTokenizer strTokenizer = new StringTokenizer(nsInfo, "\r\n");
            while (strTokenizer.hasMoreTokens()) {

                String nextToken = strTokenizer.nextToken();
                if (nextToken != null && nextToken.startsWith(BEGIN_DELIMITER)) {
                    nextToken = strTokenizer.nextToken();
                    String devicePortFxpName = null;
                    String deviceName = null;
                    String devicePortWWN = null;
                    String nodeWWN = null;
                    String hostVsTarget = null;
                    String physicalVsVirtual = null;
                    String portType = null;
                    String fdmiHostName = null;
                    String portID = null;
                    String cos = null;

                    // A record may hold several device entries. After one entry's lines are
                    // consumed, another entry is read unless the current line starts with
                    // END_DELIMITER.
                    while (!nextToken.startsWith(END_DELIMITER)) {
                        // Device Port Fxp wwn name
                        devicePortFxpName = nextToken.substring(19, nextToken.length());
                        // Breaking leaves the rest of this record to the outer loop, which skips
                        // lines until the next opening line.
                        if(!devicePortFxpName.equals(portWWN)){
                        break;
                        }
                        nextToken = strTokenizer.nextToken();

                        // Node WWN
                        nextToken = strTokenizer.nextToken();
                        nodeWWN = nextToken.substring(9, nextToken.length());
                        // Node WWNs, port IDs and device port WWNs are appended for each entry,
                        // duplicates included. Only device names are kept unique.
                        deviceNodeWWNList.add(nodeWWN);

                        nextToken = strTokenizer.nextToken();
                        // Host vs Target
                        hostVsTarget = nextToken.substring(18, nextToken.length());
                        // Single-valued fields are overwritten by each matching entry, so the last
                        // entry wins.
                        model.setHostVsTarget(hostVsTarget);

                        nextToken = strTokenizer.nextToken();
                        // Physical vs Virtual
                        physicalVsVirtual = nextToken.substring(23, nextToken.length());
                        model.setPhysicalVsVirtual(physicalVsVirtual);

                        nextToken = strTokenizer.nextToken();
                        // Device Name, kept unique
                        nextToken = strTokenizer.nextToken();
                        deviceName = nextToken.substring(13, nextToken.length());
                        if (!deviceNameList.contains(deviceName)) {
                            deviceNameList.add(deviceName);
                        }

                        nextToken = strTokenizer.nextToken();
                        // FDMI Host Name
                        fdmiHostName = nextToken.substring(18, nextToken.length());
                        model.setFdmiHostName(fdmiHostName);

                        nextToken = strTokenizer.nextToken();
                        // Port ID
                        nextToken = strTokenizer.nextToken();
                        portID = nextToken.substring(18, nextToken.length());
                        portIDList.add(portID);

                        nextToken = strTokenizer.nextToken();
                        // Port Type
                        nextToken = strTokenizer.nextToken();
                        portType = nextToken.substring(20, nextToken.length());
                        model.setPortType(portType);

                        nextToken = strTokenizer.nextToken();
                        // Device Port WWN
                        devicePortWWN = nextToken.substring(19, nextToken.length());
                        devicePortWWNList.add(devicePortWWN);

                        // Three lines are consumed, and the class of service is on the third.
                        nextToken = strTokenizer.nextToken();
                        nextToken = strTokenizer.nextToken();
                        nextToken = strTokenizer.nextToken();

                        // Class of Service
                        cos = nextToken.substring(15, nextToken.length());
                        model.setCos(cos);

                        // The last four lines of the entry are skipped, which leaves the next line
                        // for the loop check.
                        nextToken = strTokenizer.nextToken();
                        nextToken = strTokenizer.nextToken();
                        nextToken = strTokenizer.nextToken();
                        nextToken = strTokenizer.nextToken();
                    }
                }
            }

            model.setDevicePortWWN(devicePortWWNList);
            model.setDeviceName(deviceNameList);
            model.setDeviceNodeWWN(deviceNodeWWNList);
            model.setPortID(portIDList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

/**
 * dispose also saves the dialog geometry through the override above.
 */
protected void okButtonHandler() throws Exception {
	dispose();
	
}

}
