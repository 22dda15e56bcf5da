/*
 * Writes changed port properties back to the switch and, around each write, toggles port state
 * through text posts to the port settings page. savePorts gathers each port's modified properties,
 * merging in ex-port properties when the switch supports FCR, and proceeds only when something
 * changed or a restore is forced. It disables the port and any ICL group peers, updates the port
 * through a DAO, then in a finally block restores the earlier states and runs the refreshers.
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
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * Saves port settings, disabling the port (and the rest of its QSFP group
 * for ICL ports) while the update is applied.
 */
public class PortWizardController extends DomainObjectsUpdater {

	private static Logger logger = WTLoggerFactory.getLogger(PortWizardController.class);
	/**
	 * Names the refresher that runs immediately after every save attempt, whether it succeeded or
	 * not.
	 */
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";


	/**
	 * Nothing happens when doSave is false or the list is empty, and null entries are skipped; any
	 * failure while disabling or updating is logged and rethrown as BrcdException, yet the finally
	 * block still re-enables ports.
	 */
	public void savePorts(ArrayList portsList,boolean doSave, boolean forceRestore) throws BrcdException, DaoException {

		logger.debug("###### Saving All Selected Ports Details ###### ", new Object[] {});
		Port lastPort = null;
	
           for (int i=0; i<portsList.size(); i++) {
              Port port = (Port)portsList.get(i);
              if (port != null && doSave) {
       			Map map = port.getModifiedProperties();
    			ExPortProperties exProperties = null;
    			
    			if(port.getSlot().getSwitch().isFCRFeatureSupported()) {
    				exProperties = port.getExPortProperties(false);
    			}
    			
    			if (exProperties != null) {
    				map.putAll(exProperties.getModifiedProperties());
    			}
    			// forceRestore pushes the port through the disable and re-enable cycle even with
    			// no property changes.
    			if(map.size() > 0 || (forceRestore)) {

    				boolean portState = port.isPortEnabled();
    				int portNum = port.getPortNumber();

    				//disable the other ports of the 4-port qsfp group
    				//find first port
    				int firstPort = (portNum/4)*4;
    				// Integer division rounds down to the group start, e.g. port 6 gives first
    				// port 4, so the group is ports 4 to 7.
    				int lastPortInGroup = firstPort+3;
    				// Indexed by offset within the group; it records which peers were enabled so
    				// the finally block re-enables only those.
    				boolean[] wasEnabled = new boolean[4];

    				try {
    				// Only ICL ports are grouped: any other kind leaves on the first pass, so
    				// wasEnabled stays all false and no peer is touched.
    				for (int pn=firstPort; pn <= lastPortInGroup; pn++) {

    					//for qsfp 
    					if (!port.getPortKind().equals("ICL")) {
    						break; 
    					}

    					if (pn == portNum) {
    						continue;
    					}
    					// Captured before disabling; a peer the slot does not return counts as not
    					// enabled.
    					wasEnabled[pn - firstPort] = port.getSlot().getPort(pn) != null && port.getSlot().getPort(pn).isPortEnabled();
    					enabledisableQSFPPorts(port, false, pn);

    				}

    					// The port itself is disabled only if it was enabled, and it stays
    					// disabled through the DAO update.
    					if (portState) {
    						setPortState(port, false);
    					}
    					updatePort(port);
    				} catch(Exception e) {
    					logger.error("Failed to save ports:", e, new Object[] {});
    					throw new BrcdException(e);
    				} finally {

    					// Same as portState || forceRestore, so with forceRestore a port that
    					// started disabled ends enabled.
    					if(portState || (!portState && forceRestore)) {
    						setPortState(port, true);
    					}

    						//for qsfp
    						for (int pn=firstPort; pn <= lastPortInGroup; pn++) {
    							//for qsfp 
    							if (!port.getPortKind().equals("ICL")) {
    								break; 
    							}

    							// This covers the other ports of the group that were enabled before.
    							if (wasEnabled[pn - firstPort])
    								enabledisableQSFPPorts(port, true, pn);
    						}

    					// Both refreshes run even after a failed update, once states are restored.
    					FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.ExPortsRefresher", AdvSwitchFactory
    							.getInstance().getSwitch(false));
    					FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
    				}   				
    				
    			}
    		   }
           }
    	
    }
    
   
    /**
     * The given port only supplies the slot; a port number the slot does not return is skipped
     * without error.
     */
    private void enabledisableQSFPPorts(Port lastPort, boolean b, int pn) throws BrcdException {
    	Slot slot = lastPort.getSlot();
    	Port qsfpPort = slot.getPort(pn);
    	if (qsfpPort != null) {
    		try {
    			setPortState(qsfpPort, b);
    		} catch (BrcdException e) {
    			logger.error("Failed to save ports:", e, new Object[] {});
    			throw new BrcdException(e);
    		}
    	}
    }


	/**
	 * Builds a blade section carrying the slot's port count, then a port section with state=1 or
	 * state=0; e.g. disabling port 5 on slot 3 posts BEGIN BLADE 3, portCount, END BLADE 3, BEGIN
	 * PORT 3 5, state=0, END PORT 3 5 to PortSetting.html.
	 */
	private void setPortState(Port qsfpPort, boolean b) throws BrcdException {

    	String enable = "state=1";
    	if (!b) {
    		enable = "state=0";
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	int slot = qsfpPort.getSlotNumber();
    	int pn = qsfpPort.getPortNumber();
    	sb.append("\n--BEGIN BLADE "+slot+"\n");
    	sb.append("portCount=" + qsfpPort.getSlot().getPortCount() + "\n");
    	sb.append("--END BLADE "+slot);
    	sb.append("\n--BEGIN PORT "+slot+" "+pn+"\n");
    	sb.append(enable);
    	sb.append("\n--END PORT "+slot+" "+pn);

    	PostController.getInstance().postData("PortSetting.html", sb.toString(), AdvSwitchFactory.getInstance().getContext());
        
    }


	/**
	 * Updates through the DAO without the disable and re-enable cycle; the boolean is not read.
	 */
	public void savePort(Port port, boolean ignored) throws DaoException {
		updatePort(port);
	}
	
	/**
	 * A new DAO is built on every call from the current session context and URL, so each update
	 * uses whichever session is current.
	 */
	private void updatePort(DomainObjectI domainObj) throws DaoException {
        new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).updateDomainObject(domainObj);
	}

}
