/*
 * Shows one switch's details as a grouped, read-only property sheet. The constructor reads whether
 * access gateway mode and FCS are enabled, and init uses those flags and the admin domain ID to
 * decide which rows exist. It then queues a fill from the SwitchModel and registers for
 * switch-time updates. The plain setters only change row values and fire nothing. Redraws come
 * from fireModelChanged, which the queued tasks call on the Swing event thread after setting
 * values. destroy must be called to drop the switch-time registration.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class HorizontalSwitchInfoPanel extends InfoPanel
{
    /**
     * Seeded from the handler when the object is built. switchTimeInfoChanged and each run of
     * setValuesFromModel overwrite it.
     */
    private String switchTime = SwitchTimeInfoHandler
            .getInstance().getSwitchTime();

    private DefaultPropertyModel propertyModel;

    // Property GROUPs definition
    private static final String GROUP_SWITCH = "Switch";
    private static final String GROUP_FCS = "FCS";
    private static final String GROUP_ETHERNET = "Ethernet";
    private static final String GROUP_FC = "FC";
    private static final String GROUP_ZONE = "Zone";
    private static final String GROUP_OTHER = "Other";

    // Switch Group Properties
    private Property polledAtProp = new Property("Last updated at", 
    		"Uninitialized");

    private Property switchNameProp = new Property("Name", "Uninitialized",
            "Switch name", GROUP_SWITCH);

    /**
     * Starts with the description SwitchModel gives for state code 4, until the first fill
     * replaces it.
     */
    private Property switchStatusProp = new Property("Status",
            SwitchModel.getSwitchStateDesc(4),
            "Switch status", GROUP_SWITCH);

    private Property fabricOsVersionProp = new Property("Fabric OS version",
            "Uninitialized", "FOS version", GROUP_SWITCH);

    private Property domainIdProp = new Property("Domain ID", "Uninitialized",
            "Domain ID", GROUP_SWITCH);

    private Property wwnProp = new Property("WWN", "Uninitialized",
            "Switch World wide name", GROUP_SWITCH);

    private Property switchTypeProp = new Property("Type", "Uninitialized",
            "Switch Type", GROUP_SWITCH);

    private Property roleProp = new Property("Role", "Uninitialized",
            "Switch Role", GROUP_SWITCH);
    
    /**
     * Its fixed text is never changed by any setter. The row is added only when access gateway
     * mode is on, in place of the role row.
     */
    private Property switchModeProp = new Property("Mode", "Access Gateway Mode",
            "Switch Mode", GROUP_SWITCH);

    // FCS Property Group
    private Property fcsEnabledProp = new Property("FCS Enabled",
            "Uninitialized", "Active FCS policy enabled", GROUP_FCS);

    private Property fcsPrimaryProp = new Property("FCS Primary Switch",
            "Uninitialized", "Switch is FCS primary", GROUP_FCS);

    // Ethernet Property Group
    private Property ethernetIPProp = new Property("Ethernet IPv4",
            "Uninitialized", "Switch ethernet IPv4 address", GROUP_ETHERNET);
    
    private Property ethernetIPv6Prop = new Property("Ethernet IPv6",
            "Uninitialized", "Switch ethernet IPv6 address", GROUP_ETHERNET);

    private Property ethernetMaskProp = new Property("Ethernet IPv4 netmask",
            "Uninitialized", "Switch ethernet IPv4netmask", GROUP_ETHERNET);

    private Property gatewayIPProp = new Property("Ethernet IPv4 gateway",
            "Uninitialized", "Switch ethernet IPv4 gateway", GROUP_ETHERNET);

    // FC Property Group
    private Property fcnetIPProp = new Property("FC IPv4", "Uninitialized",
            "FC IPv4 address", GROUP_FC);

    private Property fcnetMaskProp = new Property("FC IPv4 netmask",
            "Uninitialized", "FC v4 netmask", GROUP_FC);

    // Zone Property Group
    private Property currentConfigValueProp = new Property(
            "Effective configuration", "No configuration in effect",
            "Effective zone configuration", GROUP_ZONE);

    // Other Property Group
    private Property manufacturerSerialProp = new Property(
            "Manufacturer serial number", "Uninitialized",
            "Manufacturer serial number", GROUP_OTHER);

    private Property supplierSerialProp = new Property(
            "Supplier serial number", "Uninitialized",
            "Supplier serial number", GROUP_OTHER);

    private Property licenseIDProp = new Property("License ID",
            "Uninitialized", "License ID", GROUP_OTHER);
    
    /**
     * This row and the bay ID row are not added in init. setValuesFromModel removes and re-adds
     * them on each fill.
     */
    private Property chassisServiceTagProp = new Property("Chassis service tag",
            "Uninitialized", "Chassis service tag", GROUP_OTHER);
    
    private Property bayIDProp = new Property("Bay ID",
            "Uninitialized", "Bay ID", GROUP_OTHER);
    
    JPanel switchInfoDetailPanel = null;

    SwitchModel model = null;

    /**
     * Starts as one space. setCurrentZone stores null as two spaces.
     */
    String currentZone = " ";

    /**
     * Read once in the constructor, before init builds the rows, so the set of rows stays fixed
     * for the panel's life.
     */
    private boolean isAGEnabled = false;

    private boolean isFCSEnabled = false;

    private BPropertyPanel propertyPanel;
    
    /**
     * Fields are assigned before init because init reads the two flags and passes the model field
     * to setValuesFromModel.
     */
    public HorizontalSwitchInfoPanel(SwitchModel model)
    {
        this.model = model;
        
        // Both flags come from the factory's switch fetched with false. A null return there would
        // throw out of the constructor.
        isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false)
                .isAGEnabled();

        isFCSEnabled = AdvSwitchFactory.getInstance().getSwitch(false)
                .isFCSEnabled();

        init();
        
        setSize(600, 100);
    }

    /**
     * Rows are added group by group in display order. Skipped rows never exist in the model, so
     * their setters change values that are never shown.
     */
    private void init()
    {
        propertyModel = new DefaultPropertyModel();

        // Add SWITCH group properties
        propertyModel.addProperty(polledAtProp);
        propertyModel.addProperty(switchNameProp);
        propertyModel.addProperty(switchStatusProp);
        propertyModel.addProperty(fabricOsVersionProp);
        if(!isAGEnabled)
            propertyModel.addProperty(domainIdProp);
        propertyModel.addProperty(wwnProp);
        propertyModel.addProperty(switchTypeProp);
        
        if(!isAGEnabled)
        {
            propertyModel.addProperty(roleProp);
        }
        else
        {
            propertyModel.addProperty(switchModeProp);
        }
        // Add FCS group properties
        if (isFCSEnabled)
        {
            propertyModel.addProperty(fcsEnabledProp);
            propertyModel.addProperty(fcsPrimaryProp);
        }

        // Add ETHERNET group properties
        propertyModel.addProperty(ethernetIPProp);
        propertyModel.addProperty(ethernetMaskProp);
        propertyModel.addProperty(gatewayIPProp);
        propertyModel.addProperty(ethernetIPv6Prop);

        // add FC group properties
        if(!isAGEnabled)
        {
            propertyModel.addProperty(fcnetIPProp);
            propertyModel.addProperty(fcnetMaskProp);
        }

        // Stays -1 if any step of the lookup throws, including a null context. In that case the
        // zone row is still shown.
        int adID = -1;
        try
        {
            AccessContext context = AccessController.getContext();
            ADContext adContext = context.getADContext();
            adID = adContext.getADId();
        }
        catch (Exception ex)
        {
        }
        // Add ZONE group properties
        if (!isAGEnabled && adID != 255)
        	propertyModel.addProperty(currentConfigValueProp);

        // add OTHER group properties
        propertyModel.addProperty(manufacturerSerialProp);
        propertyModel.addProperty(supplierSerialProp);
        propertyModel.addProperty(licenseIDProp);

        // Built only after every row has been added, so the panel starts from the complete model.
        propertyPanel = new BPropertyPanel(propertyModel, null, 
        		1, null, false);

        // Now populate initial component values
        setValuesFromModel(model);

        // Registers this panel as a switch-time listener. destroy undoes it.
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        
        setLayout(new BorderLayout());
        
        add(propertyPanel, BorderLayout.CENTER);
    }

    public BPropertyPanel getPropertyPanel()
    {
    	return propertyPanel;
    }

    /**
     * Callback from SwitchTimeInfoHandler. Only the time string is used, both kept and shown.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds,
            TimeZone timeZone)
    {
        this.switchTime = switchTime;
        updateSwitchTimeDisplay(switchTime);
    }

    /**
     * Safe to call from any thread. The update and the redraw run later on the event thread.
     */
    public void updateSwitchTimeDisplay(String time)
    {
        final String sTime = time;
        Runnable t = new Runnable()
        {
            public void run()
            {
                setPolledAt(sTime);
                propertyModel.fireModelChanged();
            }
        };

        SwingUtilities.invokeLater(t);
    }

    /**
     * Sets the value without firing a model change. The caller must fire one so the display
     * redraws.
     */
    public void setPolledAt(String time)
    {
    	polledAtProp.setValue(time);
    }

    /**
     * When called from inside setValuesFromModel's task, the name lands in a later task, after
     * that task's own fireModelChanged.
     */
    public void setSwitchName(String name)
    {
        final String switchN = name;
        // Unlike the other setters, this posts its own task, which fires its own model change.
        Runnable t = new Runnable()
        {
            public void run()
            {
                switchNameProp.setValue(switchN);
                propertyModel.fireModelChanged();
            }
        };

        SwingUtilities.invokeLater(t);
    }

    public void setSwitchStatus(String switchStatusText)
    {
    	switchStatusProp.setValue(switchStatusText);
    }

    public void setFabricOsVersion(String osVersion)
    {
    	fabricOsVersionProp.setValue(osVersion);
    }

    public void setDomainId(String domainId)
    {
    	domainIdProp.setValue(domainId);
    }
    
    /**
     * The null test comes first so equals and length never run on null. Null, "::" and "" all show
     * "None".
     */
    public void setEthernetIdv6(String ethernetIdv6)
    {
    	if(ethernetIdv6 == null || ethernetIdv6.equals("::") || ethernetIdv6.length()==0)
    	{
    		ethernetIPv6Prop.setValue("None");
    	}
    	else
    		ethernetIPv6Prop.setValue(ethernetIdv6);
    }

    public void setEthernetId(String ethernetId)
    {
    	ethernetIPProp.setValue(ethernetId);
    }

    public void setEthernetMask(String ethernetMask)
    {
    	ethernetMaskProp.setValue(ethernetMask);
    }

    public void setFcIP(String fcIP)
    {
        fcnetIPProp.setValue(getIPAddress(fcIP));  
    }

    private String getIPAddress(String ipAddress)
    {
        if(ipAddress!=null)
        {
            if(ipAddress.trim().equals("0.0.0.0"))
            {
                return "None";
            }
        }
        return ipAddress;
    }
    
    public void setFcMask(String fcMask)
    {
    	fcnetMaskProp.setValue(getIPAddress(fcMask));    	
    }

    public void setGetewayIP(String gatewayIP)
    {
    	gatewayIPProp.setValue(gatewayIP);
    }

    public void setWWN(String wwn)
    {
    	wwnProp.setValue(wwn);
    }

    public void setMSerial(String mSerial)
    {
    	manufacturerSerialProp.setValue(mSerial);
    }

    public void setSSerial(String sSerial)
    {
    	supplierSerialProp.setValue(sSerial);
    }

    public void setLicenseID(String licenseID)
    {
    	licenseIDProp.setValue(licenseID);
    }
    
    public void setChassisServiceTag(String chassisServiceTag)
    {
    	chassisServiceTagProp.setValue(chassisServiceTag);
    }
    
    public void setBayID(String bayID)
    {
    	bayIDProp.setValue(bayID);
    }
    
    public void setRole(String role)
    {
    	roleProp.setValue(role);
    }

    /**
     * Booleans are shown as "Yes" or "No"; the same holds for setFCSPrimary.
     */
    public void setFCSEnabled(boolean fcsEnabled)
    {
    	fcsEnabledProp.setValue((fcsEnabled == true ? "Yes" : "No"));
    }
    
    public void setFCSPrimary(boolean fcsPrimary)
    {
    	fcsPrimaryProp.setValue((fcsPrimary == true ? "Yes" : "No"));
    }
    
    /**
     * For type "71" with minor type "2" this shows "71.2". With a null or empty minor type, "71"
     * is shown alone.
     */
    public void setSwitchType(String switchType, String switchMinorType)
    {
        String str = "";
        if (switchMinorType != null && !switchMinorType.isEmpty())
        {
            str = switchType + "." + switchMinorType;
        }
        else
        {
            str = switchType;
        }
        switchTypeProp.setValue(str);
    }
    
    /**
     * Updates both the field and the zone row.
     */
    public void setCurrentZone(String currentZone)
    {
        this.currentZone = currentZone;
        if(this.currentZone == null)
        	this.currentZone = "  ";
        currentConfigValueProp.setValue(this.currentZone);
    }
    
    private String getCurrentZoneConfig()
    {
        return currentZone;
    }

    protected void setValuesFromModel(SwitchModel model)
    {
        final SwitchModel sm = model;
        // All values are applied in one task on the event dispatch thread, followed by one
        // fireModelChanged; the switch name is set in its own task, which fires its own.
        Runnable t = new Runnable()
        {
            public void run()
            {
            	// Falls back to an empty time string if the handler instance is null.
            	if(SwitchTimeInfoHandler.getInstance()!= null)
            		switchTime = SwitchTimeInfoHandler
            			.getInstance().getLatestSwitchTime();
            	else
            		switchTime = ""; 
                // A space is appended to the name before it is handed to setSwitchName's own
                // queued task.
                setSwitchName(sm.getSwitchName()+" ");
                setSwitchStatus(SwitchModel.getSwitchStateDesc(sm
                        .getSwitchState()));
                setFabricOsVersion(sm.getFirmware());
                setDomainId(sm.getDomainName());
                setEthernetId(sm.getEtherIp());
                setEthernetIdv6(sm.getEtherIpv6());
                setEthernetMask(sm.getEtherNetmask());
                setFcIP(sm.getFcIp());
                setFcMask(sm.getFcNetmask());
                setGetewayIP(sm.getEtherGatewayIp());
                setWWN(sm.getMorphedWorldName());
                setFCSEnabled(sm.isFcsEnabled());
                setFCSPrimary(sm.isPrimaryFcs());
                setMSerial(sm.getSerialNo());
                setSSerial(sm.getSuppSN());
                setLicenseID(sm.getLicenseId());
                setRole(sm.getRole());
                // The switch type is turned into a string by concatenation with the empty string.
                setSwitchType("" + sm.getSwitchType(), sm
                        .getSwitchMinorType());
                setPolledAt(switchTime);
                // Bay ID and chassis service tag are shown only when the switch reports them
                propertyModel.removeProperty(bayIDProp);
                propertyModel.removeProperty(chassisServiceTagProp);
                // The comparison ignores case and puts the constant first, so a null bay ID counts
                // as reported and is set and added.
                if (!("NOT_AVAILABLE".equalsIgnoreCase(sm.getBayId())))
                {
                	setBayID(sm.getBayId());
                	propertyModel.addProperty(bayIDProp);
                }
                if (!("NOT_AVAILABLE".equalsIgnoreCase(sm.getChassisServiceTag())))
                {
                	setChassisServiceTag(sm.getChassisServiceTag());
                	propertyModel.addProperty(chassisServiceTagProp);
                }
                // A single redraw covers every value set above, except the name, which fires in
                // its own task.
                propertyModel.fireModelChanged();
            }
        };
        SwingUtilities.invokeLater(t);
    }

    /**
     * The event's source is cast to SwitchModel and fully re-read. A source of any other type
     * throws ClassCastException.
     */
    public void modelChanged(SwitchEvent switchEvent)
    {
        SwitchModel newModel = (SwitchModel) switchEvent.getSource();
        setValuesFromModel(newModel);
    }

    /**
     * Unregisters from the same handler singleton that init registered with. The panel keeps
     * receiving time updates until this runs.
     */
    public void destroy()
    {
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
    }
}
