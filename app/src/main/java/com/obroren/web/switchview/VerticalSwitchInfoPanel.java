/*
 * Shows one switch's details as a name/value property panel. The constructor reads access gateway
 * mode from the switch factory, and init uses that mode and the admin domain id to choose which
 * Property rows go into a DefaultPropertyModel. It then wraps the model in a BPropertyPanel and
 * loads values from the SwitchModel. Values are refreshed by modelChanged and
 * switchTimeInfoChanged, which queue work on the Swing event thread through invokeLater and end
 * with fireModelChanged so the panel redraws. Most setters only store a value without firing a
 * change, so a caller outside those tasks must fire it. destroy unregisters the panel from the
 * time handler.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VerticalSwitchInfoPanel extends InfoPanel {
	/**
	 * Starts with the handler's getSwitchTime at construction; setValuesFromModel later replaces
	 * it with getLatestSwitchTime, and switchTimeInfoChanged with each pushed time.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
	
    private DefaultPropertyModel propertyModel;

    /**
     * Each row shows its placeholder, such as "Uninitialized", until the queued setValuesFromModel
     * task overwrites it.
     */
    private Property polledAtProp = new Property( "Last updated at", "Uninitialized" );
    private Property switchNameProp = new Property( "Name", "Uninitialized", "Switch name", "Switch" );
    /**
     * Replaced only when the model reports a state other than -1, so until then this initial
     * description stays.
     */
    private Property switchStatusProp = new Property( "Status", SwitchModel.getSwitchStateDesc( 4 ), "Switch status", "Switch" );
    private Property fabricOsVersionProp = new Property( "Fabric OS version", "Uninitialized", "FOS version", "Switch" );
    private Property domainIdProp = new Property( "Domain ID", "Uninitialized", "Domain ID", "Switch" );
 
    private Property wwnProp = new Property( "WWN", "Uninitialized", "Switch World wide name", "Switch" );
    private Property switchTypeProp = new Property( "Type", "Uninitialized", "Switch Type", "Switch" );
    private Property roleProp = new Property( "Role", "Uninitialized", "Switch Role", "Switch" );
    /**
     * Added only in access gateway mode, and no setter changes its value.
     */
    private Property switchModeProp = new Property( "Mode", "Access Gateway Mode", "Switch Mode", "Switch" );
    private Property ethernetIPProp = new Property( "Ethernet IPv4", "Uninitialized", "Switch ethernet address", "Ethernet" );
    private Property ethernetIPv6Prop = new Property( "Ethernet IPv6", "Uninitialized", "Switch ethernet IPv6 address", "Ethernet" );
    private Property ethernetMaskProp = new Property( "Ethernet IPv4 netmask", "Uninitialized", "Switch ethernet netmask", "Ethernet" );
    private Property gatewayIPProp = new Property( "Ethernet IPv4 gateway", "Uninitialized", "Switch ethernet gateway", "Ethernet" );
    private Property fcnetIPProp = new Property( "FC IPv4", "Uninitialized", "FC IP address", "FC" );
    private Property fcnetMaskProp = new Property( "FC IPv4 netmask", "Uninitialized", "FC netmask", "FC" );
    /**
     * setValuesFromModel never sets this row; only setCurrentZone does, so the fallback text stays
     * until that is called.
     */
    private Property currentConfigValueProp = new Property( "Effective configuration", "No configuration in effect", "Effective zone configuration", "Zone" );
    private Property manufacturerSerialProp = new Property( "Manufacturer serial number", "Uninitialized", "Manufacturer serial number", "Other" );
    private Property supplierSerialProp = new Property( "Supplier serial number", "Uninitialized", "Supplier serial number", "Other" );
    private Property licenseIDProp = new Property( "License ID", "Uninitialized", "License ID", "Other" );
    /**
     * These two rows are not added in init; setValuesFromModel adds them only when the model's
     * value is not "NOT_AVAILABLE".
     */
    private Property chassisServiceTagProp = new Property( "Chassis service tag", "Uninitialized", "Chassis service tag", "Other" );
    private Property bayIDProp = new Property( "Bay ID", "Uninitialized", "Bay ID", "Other" );
    
    JPanel switchInfoDetailPanel = null;
    
    SwitchModel model = null;
    /**
     * A null passed to setCurrentZone is stored as two spaces.
     */
    String currentZone = " ";
    
    /**
     * Read once in the constructor and fixed afterwards, so the set of rows chosen in init never
     * changes for this panel.
     */
    private boolean isAGEnabled = false;

    public VerticalSwitchInfoPanel( SwitchModel model ) {
        super();
        this.model = model;
        
        // Must be assigned before init runs, because init reads it to pick the rows.
        this.isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        
        init();
        setSize( 150, 300 );
       
    }
    
    private void init() {
    
        propertyModel = new DefaultPropertyModel();
        propertyModel.addProperty( polledAtProp );
        propertyModel.addProperty( switchNameProp );
        propertyModel.addProperty( switchStatusProp );
        propertyModel.addProperty( fabricOsVersionProp );
        // Domain ID, role, FC address rows and the zone row are left out in access gateway mode.
        if (! isAGEnabled) {
            propertyModel.addProperty( domainIdProp );
        }
        propertyModel.addProperty( wwnProp );
        propertyModel.addProperty( switchTypeProp );
        
        if (! isAGEnabled) {
            propertyModel.addProperty( roleProp );
        } else {
            propertyModel.addProperty( switchModeProp );
        }
        
        propertyModel.addProperty( ethernetIPProp );
        propertyModel.addProperty( ethernetMaskProp );
        propertyModel.addProperty( gatewayIPProp );
        
       
        propertyModel.addProperty( ethernetIPv6Prop );
        
       
        
        if (!isAGEnabled) {
            propertyModel.addProperty( fcnetIPProp );
            propertyModel.addProperty( fcnetMaskProp );
        }
       
        // Stays -1 when the context lookup throws; since -1 is not 255, the zone row is then still
        // added.
        int adId = -1;

        try {
        	adId = AccessController.getContext().getADContext().getADId();
        } catch (Exception ex) {
        	//Ignore
        }

       
        // The effective zone configuration is not shown in access gateway mode or for AD 255
        if (!isAGEnabled && adId != 255) {
            
            propertyModel.addProperty( currentConfigValueProp );
        } 
       
        propertyModel.addProperty( manufacturerSerialProp );
        propertyModel.addProperty( supplierSerialProp );
        propertyModel.addProperty( licenseIDProp );
        
        final BPropertyPanel switchPropertyPanel = new BPropertyPanel( propertyModel, null, 1, null, false );
        
        
        // Only queues the load, so the rows show their placeholders until the event thread runs
        // the task.
        setValuesFromModel(model);
        
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        
        // Clears anything the superclass constructor added before the BorderLayout is installed.
        removeAll();
        setLayout( new BorderLayout() );
        
       
        add( switchPropertyPanel , BorderLayout.CENTER );
       
        setValuesFromModel(model);
        

  	   	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Only the formatted string is used; the millisecond time and zone are ignored here.
     */
    public void switchTimeInfoChanged(String switchTime, long timeInMilliSecs,  TimeZone zone){
    	this.switchTime = switchTime;
    	updateSwitchTimeDisplay(switchTime);
    }
    
    /**
     * Queuing through invokeLater lets this be called from any thread; the fire makes the panel
     * show the new time.
     */
    public void updateSwitchTimeDisplay(final String sTime) {
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               	setPolledAt(sTime);    
        	   	propertyModel.fireModelChanged();
            }
        });
    	
    }
    
    
    /**
     * Does not fire a model change; callers such as the queued tasks fire it afterwards.
     */
    public void setPolledAt( String s ) {
    	polledAtProp.setValue(s);
    }

    /**
     * Unlike the other setters, this one defers to the event thread, and that task fires its own
     * model change.
     */
    public void setSwitchName( final String switchN ) {
    	
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               	switchNameProp.setValue(switchN);
               	propertyModel.fireModelChanged();
            }
        });
    	
    }

    public void setSwitchStatus( String s ) {
    	
    	switchStatusProp.setValue(s);
    	
    }

    public void setFabricOsVersion( String s ) {
    	fabricOsVersionProp.setValue(s);
    }

    public void setDomainId( String s ) {
    	domainIdProp.setValue(s);
    }

    public void setEthernetMask( String s ) {
    	ethernetMaskProp.setValue(s);
    }

    
    public void setEthernetId( String s ) {
    	
    	ethernetIPProp.setValue(s);
    }

    public void setEthernetIdv6( String s ) {
    	// The null check comes first so equals is never called on null; null, empty or "::" all
    	// show as "None".
    	if (s == null || s.equals("::") || s.length() == 0) {
    		s = "None";
    		ethernetIPv6Prop.setValue(s);
    	} else {
    		ethernetIPv6Prop.setValue(s);
    	}
    }

    
    public void setFcIP( String s ) {
    	s = getIPAddress(s);
    	fcnetIPProp.setValue(s);
    }

    private  String getIPAddress(String s) {
    	if (s != null && s.trim().equals("0.0.0.0")) {
    		return "None";
    	}
    	
    	return s;
    }
    
    public void setFcMask( String s ) {
    	s =  getIPAddress(s);
    	fcnetMaskProp.setValue(s);
    }

    public void setGetewayIP( String s ) {
    	gatewayIPProp.setValue(s);
    }

    public void setWWN( String s ) {
    	wwnProp.setValue(s);
    }

    public void setMSerial( String s ) {
    	manufacturerSerialProp.setValue(s);
    }

    public void setSSerial( String s ) {
    	supplierSerialProp.setValue(s);
    }

    public void setLicenseID( String s ) {
    	 licenseIDProp.setValue(s);
    }

    public void setChassisServiceTag( String s ) {
    	 chassisServiceTagProp.setValue(s);
    }

    public void setBayID( String s ) {
    	bayIDProp.setValue(s);
    }
    
    public void setRole( String s ) {
    	roleProp.setValue(s);
    }
    
    /**
     * Unlike setValuesFromModel, this setter is not queued, so a caller off the event thread must
     * fire the model change itself.
     */
    public void setCurrentZone( String s ) {
    	this.currentZone = s;
    	
    	if (currentZone == null) {
    		currentZone = "  ";
    	}
    	
       	currentConfigValueProp.setValue(currentZone);
       
       }

    /**
     * Returns the last value stored by setCurrentZone, or a single space if it was never called.
     */
    private String getCurrentZoneConfig() {
    	return currentZone;
    }
    
    /**
     * The whole refresh runs as one event-thread task so all rows change together and a single
     * fireModelChanged covers them; the name is the exception, since setSwitchName queues a second
     * task that runs after this one.
     */
    protected void setValuesFromModel(final SwitchModel sm) {
    	
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	// Without a handler instance, the previous switchTime is kept for the polled-at
            	// row.
            	if (SwitchTimeInfoHandler.getInstance() != null) {
            		switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            	}
            	
                
		    	setSwitchName(sm.getSwitchName());
		    	
		    	if (sm.getSwitchState() != -1) {
		    		setSwitchStatus(SwitchModel.getSwitchStateDesc(sm.getSwitchState()));
		    	}
		    	
		    	setFabricOsVersion(sm.getFirmware());
		    	setDomainId(sm.getDomainName());
		    	setEthernetId(sm.getEtherIp());
		    	setEthernetIdv6(sm.getEtherIpv6());
		    	setEthernetMask(sm.getEtherNetmask());
		    	setFcIP(sm.getFcIp());
		    	setFcMask(sm.getFcNetmask());
		    	setGetewayIP(sm.getEtherGatewayIp());
		    	setWWN(sm.getMorphedWorldName());
		    	setMSerial(sm.getSerialNo());
		    	setSSerial(sm.getSuppSN());
		    	setLicenseID(sm.getLicenseId());
		    	
		    	setChassisServiceTag(sm.getChassisServiceTag());
		    	setBayID(sm.getBayId());
		        setRole(sm.getRole());
		        String switchType = SwitchUtil.getSwitchType(sm);
		        
		    	switchTypeProp.setValue(switchType);
		    
		    	setPolledAt(switchTime);    
		    	
		     	// Removing both rows before possibly re-adding them keeps repeated refreshes from
		     	// adding duplicates and drops a row once its value becomes unavailable.
		     	propertyModel.removeProperty(bayIDProp);
		    	propertyModel.removeProperty(chassisServiceTagProp);    
		    	
		    	// The test ignores case and a null id does not match, so "not_available" hides the
		    	// row while null or any other value shows it.
		    	if (!"NOT_AVAILABLE".equalsIgnoreCase(sm.getBayId())) {
		    		setBayID(sm.getBayId());
		     		propertyModel.addProperty(bayIDProp);
		    	}
		    	
		    	if (!"NOT_AVAILABLE".equalsIgnoreCase(sm.getChassisServiceTag())) {
		    		setChassisServiceTag(sm.getChassisServiceTag());
		    		propertyModel.addProperty(chassisServiceTagProp);
		    	}
		    	
		    	propertyModel.fireModelChanged();
            
            }
        });
    }


    /**
     * The event source must be a SwitchModel or the cast throws; the refresh uses that model, not
     * the one given to the constructor.
     */
    public void modelChanged( SwitchEvent e ) {
    	
        SwitchModel sm = (SwitchModel)e.getSource();
        setValuesFromModel( sm );
    }

    /**
     * After this, pushed switch times no longer reach this panel.
     */
    public void destroy()
    {
      SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
    }
    
}
