package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;

/**
 * This implement data refresh. It will execute in the background.
 */
public class GeneralRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        try {   
			// The refresh waits 500 ms before fetching the switch again.
			Thread.sleep(500);			
			//This call will get refreshed switch, but discard it.
			AdvSwitchFactory.getInstance().getADFilterSwitch(true);
			
	        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			
	        //If current domain object is a Port and it is an ex-port/vex-port, then refresh its EX-Port properties
			if (this.m_domainObject != null){				
				if (this.m_domainObject instanceof Port ) {
					Port port = (Port)this.m_domainObject;					
					//If it is ex-port or allowable ex-port/vex-port, reload its EX-Port properties
					if ("EX-Port".equalsIgnoreCase(port.getAllowPortType()) 
						|| "VEX-Port".equalsIgnoreCase(port.getAllowPortType()) 
						|| "EX-Port".equalsIgnoreCase(port.getPortType())) {
						port.getExPortProperties(true);
					//else, clear the EX-Port properties.
					}else {
						// Other ports have their EX-Port properties set to null.
						port.setExPortProperties(null);	
					}				       			
				}
			}
        } catch (Exception e) {
        	// Any failure, including an interrupted sleep, is printed and shown in an error
        	// dialog.
        	e.printStackTrace();
        	Message.show(GUIServices.getInstance().getTopLevelParent(), 
					ErrorInfo.getGUIFriendlyString(e.getMessage(),40), "Error");
        }
    }
}
