/*
 * Runs one refresh pass for the port views. After a half-second pause it calls
 * getADFilterSwitch(true) and refreshes whichever error table panels exist. It then updates the
 * switch time in both applets and the status bar, and refreshes or clears EX-Port properties for a
 * Port domain object. Exceptions are logged and shown in an error dialog, not thrown.
 */
package com.obroren.web.port.refresh;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.view.ErrorDetailsTablePanel;
import com.obroren.web.port.view.GigeErrorTablePanel;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.GregorianCalendar;

public class GeneralRefresher extends AbstractRefresher {
	private static Logger logger = WTLoggerFactory
			.getLogger(GeneralRefresher.class);
	private String switchTime = null;

	/** 
	 * @see com.obroren.dm.AbstractRefresher#doRefreshTask() 
	 * 
	 * Refreshes the error tables, switch time and EX-Port properties.
	 */
	public void doRefreshTask() {
		try {
			try {
				// An interruption during the pause is only logged, and the pass carries on.
				Thread.sleep(500);
			} catch (InterruptedException ie) {
				logger.error("Error Occurred:", ie );
			}

			AdvSwitchFactory.getInstance().getADFilterSwitch(true);
			// Each panel's static instance stays null until the panel is built, so only panels
			// that exist are refreshed.
			if (ErrorDetailsTablePanel.getInstance() != null) {
				ErrorDetailsTablePanel
						.getInstance().refresh();
			}
			if (GigeErrorTablePanel.getInstance() != null) {
				GigeErrorTablePanel.getInstance()
						.refresh();
			}
			GregorianCalendar.getInstance();

			PortAdminApplet.setSwitchTime();
			FCRAdminApplet.setSwitchTime();
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			
			// Properties are re-read when the allowed type is EX-Port or VEX-Port, or when the
			// current type is EX-Port, with case ignored; any other port has them set to null.
			if(m_domainObject!=null && m_domainObject instanceof Port){
				Port port = (Port)m_domainObject;
				if("EX-Port".equalsIgnoreCase(port.getAllowPortType()) || "VEX-Port".equalsIgnoreCase(port.getAllowPortType()) || "EX-Port".equalsIgnoreCase(port.getPortType())){
					port.getExPortProperties(true);
				}else{
					port.setExPortProperties(null);
				}
			}

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			// The message goes through ErrorInfo.getGUIFriendlyString before the dialog opens over
			// the top-level parent.
			Message.show(GUIServices.getInstance().getTopLevelParent(), ErrorInfo.getGUIFriendlyString(e.getMessage(),40), "Error");
		}
	}
}
