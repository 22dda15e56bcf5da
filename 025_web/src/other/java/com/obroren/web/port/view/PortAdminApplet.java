/*
 * Builds the port administration screen inside an applet and can open it directly on one port when
 * the "task" parameter asks for port info or a swap. init registers the code base and top-level
 * parent with shared singletons, reads the task, and then builds the view through
 * launchPortAdminPanel. That method creates the status bar, takes the main panel from
 * PortController, checks the slot and port parameters, and builds either a focused GUI or the
 * default one. Failures go to handleError, which merges them into the status bar's error list and
 * counts repeats. destroy clears the singletons and stops both refresh controllers.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.web.common.Debug;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class PortAdminApplet extends WTApplet {

	/**
	 * Task names and parameter names are compared ignoring case, so "getportinfo" or "slot" are
	 * accepted too.
	 */
	private final String GET_PORTINFO = "GetPortInfo";
	private final String TASK = "task";
	private final String TASK_PARAMETERS = "taskParameters";
	private final String TASKPARAM_SLOT = "Slot";
	private final String TASKPARAM_PORT = "Port";
	private final String DO_SWAP = "doSwap";

	/**
	 * Stays null when the applet has no "task" parameter, which selects the default GUI.
	 */
	private String task = null;

	/**
	 * A slot above MAX_SLOTS, or equal to CPBLADE0_SLOTNUMBER or CPBLADE1_SLOTNUMBER, is rejected
	 * before the switch is asked whether it is valid.
	 */
	private final int MAX_SLOTS = 10;
	private final int CPBLADE0_SLOTNUMBER = 5;
	private final int CPBLADE1_SLOTNUMBER = 6;

	private MainPanel portMainPanel = null;

	private Port portObj = null;
	private Switch switchObj = null;

	/**
	 * Status bar on the bottom of the panel which posts events to the user
	 */
	private StatusBar statusBar;

	/**
	 * Constructor
	 */
	public PortAdminApplet() {
		super(WTModule.PortAdmin);

	}

	/**
	 * @see com.obroren.web.common.gui.WTApplet#init()
	 */
	public void init() {

		super.init();

		// The code base is set before launchPortAdminApplet runs, because that method asks this
		// factory for the switch.
		AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
		GUIServices.getInstance().setTopLevelParent(this);
		task = getParameter(TASK);
		Debug.print("Read Query Parametes.");

		launchPortAdminApplet();
		Debug.print("Loaded Port Admin details.");

	}

	/**
	 * Clears the singletons and stops the refresh controllers
	 */
	public void destroy() {
		super.destroy();
		PortSplitPane.clearInstance();
		FCIPSplitPane.clearInstance();
		PortController.clearInstance();
		ViewAdapterFactory.clearInstance();
		// Refreshers are stopped here as well as the singletons cleared, so their threads do not
		// outlive the applet.
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		GigETabGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
		Debug.print("Stopped all refresh threads");
	}

	private void launchPortAdminPanel() {

		try {

			// create the status bar first so that errors raised while building the view can be posted
			StatusBar.clearInstance();
			// handleError reads statusBar, so it must be assigned before any step below can fail.
			statusBar = StatusBar.getInstance();

			PortController portController = PortController.getInstance();
			Debug.print("Received PortController instance.");

			portMainPanel = portController.getMainPanel();
			Debug.print("Received port main panel instance.");
			switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
			if (switchObj.isDPODSupported())
				portMainPanel.createToolBar();

			// Any other non-null task matches neither branch, so neither createGUI nor
			// createDefaultGUI is called, although the panel is still added to the pane.
			if ((task != null && task.equalsIgnoreCase(GET_PORTINFO))
					|| (task != null && task.equalsIgnoreCase(DO_SWAP))) {
				try {
					String taskParameters = getParameter(TASK_PARAMETERS);
					HashMap<String, String> portTaskMap = new HashMap<String, String>();
					portTaskMap.put(task, taskParameters);
					// For example "Slot:3;Port:ge2" splits into "Slot:3" and "Port:ge2". A missing
					// taskParameters gives a NullPointerException here, which the inner catch
					// turns into the default GUI.
					String[] allTaskparamNameAndValue = taskParameters.split(";");
					String[] taskparamNameAndValue = null;
					String taskparamName = null;
					String taskparamValue = null;
					// The -1 start value means an absent Slot pair is rejected by the range check
					// below.
					int slotNumber = -1;
					String portNumber = null;
					String portType = "!GigE-Port";

					// Parameters are given as name:value pairs separated by ';'
					for (int i = 0; i < allTaskparamNameAndValue.length; i++) {
						// A pair without ':' yields one element, so reading index 1 fails and
						// becomes the "Invalid Query Parameters" error. Text after a second ':' is
						// ignored, unknown names are skipped, and a repeated name keeps its last
						// value.
						taskparamNameAndValue = allTaskparamNameAndValue[i].split(":");
						try {
							taskparamName = taskparamNameAndValue[0];
							taskparamValue = taskparamNameAndValue[1];
						} catch (ArrayIndexOutOfBoundsException arrayex) {
							throw new Exception(getformatedErrorMessage(
									"Failed to launch requested port page. Hence displaying default ports administration view. ",
									"Invalid Query Parameters Provided."));
						}
						// A non-numeric slot throws NumberFormatException, which the inner catch
						// handles like any other invalid input.
						if (TASKPARAM_SLOT.equalsIgnoreCase(taskparamName))
							slotNumber = Integer.parseInt(taskparamValue);
						else if (TASKPARAM_PORT.equalsIgnoreCase(taskparamName))
							portNumber = taskparamValue;
						taskparamNameAndValue = null;
					}

					if (slotNumber < 0 || slotNumber > MAX_SLOTS
							|| slotNumber == CPBLADE0_SLOTNUMBER
							|| slotNumber == CPBLADE1_SLOTNUMBER) {
						throw new Exception(
								getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
										"Invalid Slot number Provided"));
					} else if (!switchObj.isValidSlot(slotNumber)) {
						if (slotNumber > 0) {
							throw new Exception(
									getformatedErrorMessage(
											"Failed to launch requested port page. Hence displaying default ports administration view.",
											"Empty Slot number Provided"));
						}else if(slotNumber == 0){
							throw new Exception(
									getformatedErrorMessage(
											"Failed to launch requested port page. Hence displaying default ports administration view.",
											"Invalid Slot number Provided"));
						}
					} else if (portNumber == null) {
						throw new Exception(
								getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
										"Invalid Port number Provided"));
					} else if (!Pattern.matches("[0-9]+",
							portNumber)) {
						// Non-numeric ports must be GigE ports given as ge0..ge7
						boolean isGigE = Pattern.matches("ge[0-7]",
								portNumber);
						if (!isGigE)
							throw new Exception(
									getformatedErrorMessage(
											"Failed to launch requested port page. Hence displaying default ports administration view.",
											"Invalid Port number Provided"));
						else {
							portType = "GigE-Port";
							// For example "ge3" becomes port "3" with type "GigE-Port". Values
							// such as "ge8" or "GE3" fail the pattern and throw.
							portNumber = portNumber.substring(2);
						}
					}
					Debug.print(
							"Retrived all query parameters for FM Support.");
					Debug.print(
							new StringBuffer().append("slotNumber=")
									.append(slotNumber).toString());
					Debug.print(
							new StringBuffer().append("PorttId=")
									.append(portNumber).toString());
					Debug.print(
							new StringBuffer().append("PortType=")
									.append(portType).toString());

					// A numeric string too large for an int throws here and falls back to the
					// default GUI.
					portMainPanel.createGUI(slotNumber,
							Integer.parseInt(portNumber), portType);
					if (task != null && task.equalsIgnoreCase(DO_SWAP)) {
						switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
						portObj = switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portNumber));
						// Open the swap dialog once the main panel is visible
						Thread th = new Thread(new Runnable() {
							public void run() {
								while(!portMainPanel.isShowing()){
									try {
										Thread.sleep(20);
									} catch (Exception e) {
										handleError(e);
									} 
								}
								new PortSwapDlg(portObj, portMainPanel,switchObj.isChassisBased());
							}
						});
						th.start();
					}
				} catch (Exception ex) {

					// The default GUI is built first and the error is posted afterwards, so the
					// user gets a usable view along with the reason shown in the status bar.
					portMainPanel.createDefaultGUI(switchObj);
					handleError(ex);
				}
			} else if (task == null)
				portMainPanel.createDefaultGUI(switchObj);

			portMainPanel.updateUI();
			Debug.print("Built Port Admin GUI.");

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(portMainPanel, BorderLayout.CENTER);

			Debug.print("Added Port Admin GUI to applet container.");
			GUIServices.getInstance().setTopLevelParent(this);

			// add the status bar to the content pane
			getContentPane().add(statusBar, BorderLayout.SOUTH);

		} catch (Exception ex) {
			handleError(ex);
		}
	}

	/**
	 * Function that starts the port adminstration panel
	 * 
	 */
	private void launchPortAdminApplet() {

		try {
			launchPortAdminPanel();
		} catch (Exception ex) {
			handleError(ex);
		}

	}

	/**
	 * Returns the main panel of the port pane.
	 * 
	 * @return Instance of the main panel.
	 */
	public MainPanel getMainPanel() {

		return portMainPanel;
	}

	public static void main(String[] args) {
	}

	/**
	 * Get the Exception Message formatted with error header and error Reason
	 * 
	 * @return errormessage Exception message
	 */
	public static String getformatedErrorMessage(String errorHeader,
			String errorMessage) {
		// For example header "A" and message " B " give "<html><body>A<br><b>Reason
		// :</b>&nbsp;&nbsp;&nbsp;B</body></html>". Only the message is trimmed.
		String errormessage = new StringBuffer().append("<html><body>")
				.append(errorHeader)
				.append("<br>")
				.append("<b>Reason :</b>&nbsp;&nbsp;&nbsp;")
				.append(errorMessage.trim()).append("</body></html>").toString();
		return errormessage;
	}
	
	 /**
     * This method uses statusBar to post events to user.
     * @param ex - exception which needs to be posted to user.
     */
    public void handleError(Exception ex) {
        try {
        	ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(this.getClass().toString(), "", false,
                    ex);
            ErrorInfo prevErrorInfo;
            Collection errorCollection = new ArrayList();
            boolean isErrorLogged = false;
            // The status bar's earlier errors are copied into a new list so that the whole list
            // can be passed back in one call.
            Collection sbErrorCollection = statusBar.getErrorCollection();

            if (sbErrorCollection != null) {
                Iterator it = sbErrorCollection.iterator();

                while (it.hasNext()) {
                    prevErrorInfo = (ErrorInfo) it.next();

                    // Entries are matched by message text, so the formatted messages built above
                    // count as repeats when they recur. Every matching entry has its count raised,
                    // and no new entry is added.
                    if (prevErrorInfo.getErrorMessage().equals(
                                ex.getMessage())) {
                        prevErrorInfo.incrementNumOccurences();
                        isErrorLogged = true;
                    }

                    errorCollection.add(prevErrorInfo);
                }
            }

            if (!isErrorLogged) {
                errorInfo = new ErrorInfo(this.getClass().toString(), "", false,
                        ex);
                errorCollection.add(errorInfo);
            }


            // The status bar receives the previous entries plus at most one new one.
            statusBar.setStatusBar(errorCollection);
        } catch (Exception exc) {
            // A failure while posting is only printed, so error handling never throws back to
            // launchPortAdminPanel or the swap thread.
            exc.printStackTrace();
        }
    }

}
