/*
 * Runs the refresh cycle for the general port tab. After a half-second pause it reloads the switch
 * and sets the status bar from any switch error. It then refreshes or clears the EX-Port
 * properties of the port being shown.
 */
package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;

public class GeneralRefresher extends AbstractRefresher {

    public void doRefreshTask() {        
        try {
            Thread.sleep(500);
            AdvSwitchFactory.getInstance().getSwitch(true);
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            // Properties are fetched again only for ports allowed as EX or VEX, or currently typed
            // EX. Any other port has them set to null, so the general view shows no EX section.
            if(m_domainObject!=null && m_domainObject instanceof Port) {
            	Port port = (Port)m_domainObject;
            	if ("EX-Port".equalsIgnoreCase(port.getAllowPortType()) ||
            		"VEX-Port".equalsIgnoreCase(port.getAllowPortType()) ||
            		"EX-Port".equalsIgnoreCase(port.getPortType())) {
            		port.getExPortProperties(true);
            	}else {
            		port.setExPortProperties(null);
            	}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Message.show(GUIServices.getInstance().getTopLevelParent(),
                ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40), "Error");
        }
    }
}
