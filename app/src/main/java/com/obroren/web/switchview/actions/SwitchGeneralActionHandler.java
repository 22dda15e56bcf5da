/*
 * Dispatches switch-level menu commands from the Switch Explorer applet to module windows, the
 * status report and the telnet page. Most module launchers set the main panel's
 * other-applet-launched flag before launching and clear it if the launch throws. Launches go
 * through startStandaloneApplet when both the applet and this handler are standalone, and
 * otherwise through showDocument with a window size chosen per module. The telnet path first
 * queries the switch for session limits, stores them in the SwitchModel and checks them before
 * opening telnet.html.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * This class is responsible for handling of events (i.e Action Listeners)
 * coming to SwitchExplorerApplet(of SwitchView)
 */
public class SwitchGeneralActionHandler implements ActionListener,
        SwitchViewConstants {

    /**
     * Reference to the Switch Explorer
     */
    private SwitchExplorerApplet context = null;
    
    /**
     * Combined with context.isStandalone() in isSingleApplet to choose between
     * startStandaloneApplet and showDocument.
     */
    private boolean standAlone = false;

    /**
     * Parameterized constructor
     * 
     * @param context -
     *            reference to SwitchExplorerApplet instance
     */
    public SwitchGeneralActionHandler(SwitchExplorerApplet context, boolean standAlone) {
        this.context = context;
        this.standAlone = standAlone;
    }

    /**
     * Action performed on the Listener object being handled
     */
    public void actionPerformed(ActionEvent e) {

        String actionCommand = e.getActionCommand();
        // Exact string matching; note that "Fabric Watch" goes to eventAlerts_actionPerformed.
        // Unlisted commands are ignored.
        if ("HA".equals(actionCommand)) {
            ha_actionPerformed();
        } else if ("Switch Admin".equals(actionCommand)) {
            switchAdmin_actionPerformed();
        } else if ("Performance Monitor".equals(actionCommand)) {
            perf_actionPerformed();
        } else if ("iSCSI".equals(actionCommand)) {
            iSCSI_actionPerformed();
        } else if ("Fabric Watch".equals(actionCommand)) {
            eventAlerts_actionPerformed();
        } else if ("FCR".equals(actionCommand)) {
            fcr_actionPerformed();
        } else if ("Admin Domain".equals(actionCommand)) {
            ad_actionPerformed();
        } else if ("Status".equals(actionCommand)) {
            switchStatus_actionPerformed();
        } else if ("Telnet/SSH Client".equals(actionCommand)) {
            telnet_actionPerformed();
        } else if ("Port Admin".equals(actionCommand)) {
        	portAdmin_actionPerformed();
        }
    }
    
    /**
     * True only when the applet itself runs standalone and this handler was created with
     * standAlone set.
     */
    private boolean isSingleApplet() {
        return (context.isStandalone()&&standAlone);
    }

    /**
     * This method is invoked when a High Availability Menu Item is pressed
     */
    private void ha_actionPerformed() {
        try {
            // The flag is raised before the launch attempt and lowered in the catch, so it stays
            // true only when the launch call returned without throwing.
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);
            // Launching needs WTApplet methods, so the context is cast; a failed cast would be
            // caught below and would reset the flag.
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet(WTModule.HiAvail, 720, 600);
            } else {
                ((WTApplet)context).showDocument(WTModule.HiAvail, true, 720, 600);
            }
        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            System.err
            .println("SwitchApplet:  could not launch HA: "
                    + exc.getMessage());
        }
    }

    /**
     * Invoked when this action event is performed
     */
    private void iSCSI_actionPerformed() {
        try {
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);
            // iSCSI opens at 800x590, and its failure goes to Debug.print instead of System.err.
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet(WTModule.iSCSI, 800, 590);
            } else {
                ((WTApplet)context).showDocument( WTModule.iSCSI, true, 800,
                        590);
            }

        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            Debug
            .print("iSCSIAdminApplet:  could not launch iSCSI Admin: "
                    + exc.getMessage());
        }
    }

    /**
     * Invoked when this action event is performed
     */
    private void ad_actionPerformed() {
        try {
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet( WTModule.AdminDomain, 800, 590);
            } else {
                ((WTApplet)context).showDocument( WTModule.AdminDomain, true, 800,
                        590);
            }
        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            System.err.println("ADAdminApplet:  could not launch Admin Domain: "
                              + exc.getMessage());
        }
    }

    /**
     * Invoked when this action event is performed
     */
    private void fcr_actionPerformed() {
        try {
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet( WTModule.FCR, 800, 590);
            } else {
                ((WTApplet)context).showDocument( WTModule.FCR, true, 800, 590);
            }
        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            System.err.println("FCRAdminApplet:  could not launch FCR Admin: "
                    + exc.getMessage());
        }
    }
    
    /**
     * Invoked when this action event is performed
     */
    private void eventAlerts_actionPerformed() {
        try {
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);
            // Fabric Watch and Switch Admin pass false as showDocument's boolean argument, while
            // HA, iSCSI, Admin Domain and FCR pass true.
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet(WTModule.FabricWatch, 770, 585);
            } else {
            	((WTApplet)context).showDocument( 
            		    		WTModule.FabricWatch, false, 770, 585);
            }

            
        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            exc.printStackTrace();
            System.err.println("SwitchApplet:  could not launch Fabric Watch: "
                    + exc.getMessage());
        }
    }

    /**
     * Invoked when Switch Admin menu is pressed
     */
    private void switchAdmin_actionPerformed() {
        try {
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet(WTModule.SwitchAdmin, 770, 585);
            } else {
                ((WTApplet)context).showDocument( WTModule.SwitchAdmin, false,
                        770, 585);
            }
        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            exc.printStackTrace();
            System.err
            .println("SwitchApplet:  could not launch Switch Admin: "
                    + exc.getMessage());
        }
    }

    /**
     * This method is invoked when a Performance Monitor Menu Item is pressed
     */
    private void perf_actionPerformed() {
        try {
            context.getMainPanelObj()
            .setOtherAppletLaunched(true);


            // Only the browser path needs the OS check; the standalone path opens at 750x590
            // directly.
            if (isSingleApplet()) {
                ((WTApplet)context).startStandaloneApplet(WTModule.PerfMonitor, 750, 590);
            } else {
                // osName starts as an empty string, so if getProperty throws, the upper-cased name
                // has no "WIN" and the boolean passed to showDocument is false.
                String osName = "";
                try {
                    osName = System.getProperty("os.name");
                } catch (Exception ee) {
                    System.out.println("getProperty Exception:" + ee);
                }
                String osNameTemp = osName.toUpperCase();
                // Case-insensitive substring test. For example, "Windows 10" becomes "WINDOWS 10"
                // with WIN at index 0, giving true; "Linux" gives -1, giving false.
                int testLoc = osNameTemp.indexOf("WIN", 0);
                boolean isWindows = false;
                if (testLoc >= 0) {
                    isWindows = true;
                }
                ((WTApplet)context).showDocument( WTModule.PerfMonitor,
                        isWindows, 750, 590);
            }
        } catch (Exception exc) {
            context.getMainPanelObj()
            .setOtherAppletLaunched(false);
            System.err.println("SwitchApplet:  could not launch Perf Monitor: "
                    + exc.getMessage());
        }
    }

    /**
     * This method is invoked when a Status Menu Item is pressed
     */
    private void switchStatus_actionPerformed() {
        // The status report leaves the other-applet flag alone and always uses showDocument, even
        // when standalone, opening switchReport.html at 750x590.
        try {
            ((WTApplet)context).showDocument("switchReport.html",
                    "switchReport.html", true, 750, 590);
        } catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch Switch Report: "
                    + exc.getMessage());
        }
    }

    /**
     * This method is invoked when a HTTP/ Telnet Menu Item is pressed
     */
    void telnet_actionPerformed() {
        try {
            // Refreshes the session limits before reading them, so the checks below use the
            // switch's current answer; if the request throws, the catch logs it and no telnet page
            // opens.
            getSwitchTelnetInfo();
            SwitchModel switchModel = context.getSwitchModel();

            String userName = SecureSANManager.getInstance().getAuthenUser();
            // The per-user limit is checked before the overall limit, and either one stops the
            // launch with an information dialog.
            if (switchModel.isMaxTelnetForUserReached()) {

                JOptionPane
                        .showMessageDialog(
                                null,
                                "You are unable to login now as "
                                        + userName
                                        + ". The maximum number of remote sessions for user "
                                        + userName + " has been reached." + "\n"
                                        + "Please close existing session(s)"
                                        + "for this user and try again.",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            } else if (switchModel.isMaxTotalTelnetReached()) {
                JOptionPane
                        .showMessageDialog(
                                null,
                                "You are unable to login now as "
                                        + userName
                                        + ". The maximum number of remote sessions has been reached.\nTry again later.",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            
            String telnet_url = "telnet.html";
            // telnet.html is resolved against the applet codebase and opened in the window target
            // named "empty".
            URL url = new URL(context.getCodeBase(), telnet_url);
            ((WTApplet)context).showDocument(url, "empty");

        } catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch Telnet window: "
                    + exc.getMessage());
        }
    }

    /**
     * This method is invoked when a Port Admin Menu Item is pressed
     */
    private void portAdmin_actionPerformed() {
        // Unlike the other launchers this method has no try/catch, so an exception from
        // startStandaloneApplet propagates out of actionPerformed and the flag stays true.
        context.getMainPanelObj()
        .setOtherAppletLaunched(true);
        if (isSingleApplet()) {
            ((WTApplet)context).startStandaloneApplet(WTModule.PortAdmin, 750, 590);
            return;
        }

    }

    /**
     * Requests the telnet session limits for the current user from the
     * switch and stores them in the switch model
     */
	private void getSwitchTelnetInfo(){
		// Key names expected in the switch.html response: BLOCK_ID names a block type, and the two
		// isMax keys hold the per-user and total telnet limits.
		String BLOCKID="BLOCK_ID";
		String SWITCHKEY="SWITCH_INFORMATION";
		String MAXTELNET_FOR_USER="isMaxTelnetSessionReached";
		String MAX_TOTAL_TELNET="isMaxTelnetSessionReachedTotal";
		// Asks the switch for data about the authenticated user; sendWithRetry sends the request
		// relative to the applet codebase.
		String swTelnetInfoHtml="switch.html?user=" +
		SecureSANManager.getInstance().getAuthenUser();
		Response resp = null;
		SecureRequest req = new SecureRequest(swTelnetInfoHtml, null);
		resp = req.sendWithRetry(context.getCodeBase());
		// The response is parsed into a sequence of maps, one per block, each map holding that
		// block's key/value pairs.
		Iterator result = SwitchUtil.parseInputStream(resp.getData());
		while (result.hasNext()) {
			HashMap h = (HashMap) result.next();
			Iterator it = h.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				key = key.trim();
				String blockType = "";
				// blockType is reset to "" for every key and set only on the BLOCK_ID key, so the
				// SWITCH_INFORMATION test can pass at most once per map. For example, a map
				// {BLOCK_ID=SWITCH_INFORMATION, isMaxTelnetSessionReached=...,
				// isMaxTelnetSessionReachedTotal=...} stores the limits once, whatever order its
				// keys come in.
				if (key.equalsIgnoreCase(BLOCKID)) {
					blockType = (String) h.get(key);
				}

				if (blockType.equalsIgnoreCase(SWITCHKEY)) {
					SwitchModel swModel = context.getSwitchModel();
					// Without a switch model the values are dropped silently, and the later limit
					// checks use whatever the model already held.
					if (swModel != null) {
						swModel.setMaxTelnetForUser(SwitchUtil
								.getSafeStringValue(h, MAXTELNET_FOR_USER));
						swModel.setMaxTelnetTotal(SwitchUtil
								.getSafeStringValue(h, MAX_TOTAL_TELNET));
					}
				}
			}
		}
	}
}
