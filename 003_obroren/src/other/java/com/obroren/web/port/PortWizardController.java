/*
 * Saves edited port settings back to the switch, taking each port offline while its settings are
 * written and bringing it back online afterwards. savePorts walks a list of ports and merges each
 * port's modified properties with any EX port properties; for ports of kind ICL, it also disables
 * and later re-enables the other ports in the same group of four. State changes go out as a text
 * payload posted through PostController, property writes go through a freshly built EX port DAO,
 * and after each saved port the general port refresher runs at once.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Map;

public class PortWizardController extends DomainObjectsUpdater {

	private static Logger logger = WTLoggerFactory.getLogger(PortWizardController.class);
	/**
	 * This is the key of the refresher run after each save, and it is the same string as
	 * FCTabRefreshController.PORT_GENERAL_REFRESHER.
	 */
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
	    
	public void savePorts(ArrayList  portList, boolean needtosaveFCport, boolean enabledOperst)
            throws BrcdException, DaoException {
        logger.debug("###### Saving All Selected Ports Details ###### ");
        Port portObject = null;
		for (int index = 0; index < portList.size(); index++) {
			portObject = (Port) portList.get(index);			
            // Null entries are skipped, and when needtosaveFCport is false the whole list is
            // skipped.
            if (portObject != null && needtosaveFCport) {
                Map updatePropertyMap = portObject
						.getModifiedProperties();
                ExPortProperties exPortProperty = null;
                // EX port properties are fetched only when the switch supports FCR; otherwise the
                // map holds just the port's own changes.
                if(portObject.getSlot().getSwitch().isFCRFeatureSupported()){
            	     exPortProperty = portObject.getExPortProperties(false);
                }                    
                    
                if (exPortProperty != null) {
                    updatePropertyMap.putAll(exPortProperty
                            .getModifiedProperties());
                }
                // A port with no changed properties is still cycled off and on when enabledOperst
                // is set.
                if (updatePropertyMap.size() > 0 || enabledOperst) {
                    boolean portStateEnable = portObject.isPortEnabled();
                    int portNumber = portObject.getPortNumber();
                    //To disable and enable all the QSFP ports in positive case
                    int startPortNum = 4 * (portNumber / 4);
                    int endPortNum = startPortNum + 4;
                    boolean[] wasEnabled = new boolean[4];
                    try {
                    // Only ICL ports enter this loop, and each sibling's prior enabled state is
                    // recorded before it is disabled so the finally block can restore exactly
                    // those ports.
                    for (int i = startPortNum; i <= endPortNum - 1
                            && portObject.getPortKind().equals("ICL"); i++) {
                        if(i!=portNumber) {
                        	wasEnabled[i - startPortNum] = portObject.getSlot().getPort(i) != null && portObject.getSlot().getPort(i).isPortEnabled();
                        	enabledisableQSFPPorts(portObject,false, i);	
                        }
                    }
                    
                        // The port itself is disabled before updatePort only if it was enabled;
                        // any failure here or in updatePort is logged and rethrown as
                        // BrcdException.
                        if (portStateEnable) {
                            setPortState(portObject, false);
                		}
						updatePort(portObject);						
					} catch (Exception e) {
						logger.error("Failed to save ports:", e);
						throw new BrcdException(e);
					}
					finally{
						// The sibling QSFP ports that were enabled before are re-enabled. The saved
						// port's own number is re-enabled only when portStateEnable || enabledOperst.
							if(portStateEnable)
								setPortState(portObject, true);
	                        // For example, if the saved port is 13, ports 12 and 14 were enabled
	                        // and 15 was disabled, then 12 and 14 are re-enabled and 15 stays off.
	                        for (int i = startPortNum; i <= endPortNum - 1
	                                && portObject.getPortKind().equals("ICL"); i++) {
	                        	if (i != portNumber ? wasEnabled[i - startPortNum] : (portStateEnable || enabledOperst))
	                        		enabledisableQSFPPorts(portObject, true, i);
	                        }
	                    // This runs even when the save failed.
	                    FCTabRefreshController
	                           .getInstance().getRefresher(SWITCH_HTML_REFRESHER)
	                           .runImmediately();			
					}
                }
            }
        }

    }
/**
 * Looks up the port with the given number on the same slot as portObject; a number with no port is
 * skipped without error.
 */
private void enabledisableQSFPPorts(Port portObject,boolean portState, int port) throws BrcdException {	    	
  	Slot slot=portObject.getSlot(); 	
  		Port qsfpPort=slot.getPort(port);
  		if(qsfpPort!=null){
  		/*Enable or disable port operational state.*/
      try {
    	  setPortState(qsfpPort, portState);	  	          
      } catch (BrcdException e) {
			logger.error("Failed to save ports:", e);
			throw new BrcdException(e);
      }
	}      
	    }
private void setPortState(Port portObject,boolean state) throws BrcdException{	
    // The state is sent as state=1 to enable the port and state=0 to disable it.
    String portState="state=" + "1";
    if(!state){
    	portState="state=" + "0";
    }
     StringBuffer buffer = new StringBuffer();
     int slotNumber = portObject.getSlotNumber();
     int portNumber = portObject.getPortNumber();
     // For slot 2, port 5, being disabled, the payload is a BLADE 2 block holding the slot's
     // portCount, followed by a PORT 2 5 block holding state=0.
     buffer.append("\n--BEGIN BLADE " + slotNumber + "\n");
     buffer.append("portCount=" + portObject.getSlot().getPortCount()
             + "\n");
     buffer.append("--END BLADE " + slotNumber);

     buffer.append("\n--BEGIN PORT " + slotNumber + " " + portNumber + "\n");
     buffer.append(portState);
     buffer.append("\n--END PORT " + slotNumber + " " + portNumber);
     
         
    // The payload is posted to PortSetting.html using the switch factory's context.
    PostController.getInstance().postData("PortSetting.html",buffer.toString(),AdvSwitchFactory.getInstance().getContext() );        
 }
    /**
     * Writes the port through updatePort directly, with no disable and enable cycle and no
     * refresh.
     */
    public void savePort(Port portObject, boolean enabledOperst) throws DaoException {
		updatePort(portObject);
	}


	/**
	 * A new DAO is built on every call from the current session's context and URL.
	 */
	private void updatePort(DomainObjectI  domainObj)
			throws DaoException {
		new EXPortDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter()).updateDomainObject(domainObj);		
	}
}
