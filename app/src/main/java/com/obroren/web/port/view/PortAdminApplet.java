/*
 * Builds the Port Admin view, either inside a browser applet or, through main, inside a standalone
 * frame. init, initModule and reload all call initPAModule, which runs launchPortAdminApplet in a
 * SwingWorker behind a progress window and, in application mode, sizes and shows the frame
 * afterwards. launchPortAdminPanel takes the PortController main panel and the loaded switch. For
 * the GetPortInfo or doSwap task it parses slot and port from the taskParameters parameter, checks
 * them and opens that port's page, and for doSwap also a swap dialog once the panel shows; any
 * failure there falls back to the default view. handleError merges errors into the status bar,
 * while destroy and close tear down the shared singletons, refreshers and window.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.web.common.Debug;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PortAdminApplet extends WTApplet {
    /**
     * Applet parameter names and the two task values that open a specific port; the task values
     * are compared ignoring case.
     */
    private final String GET_PORTINFO = "GetPortInfo";
    private final String TASK = "task";
    private final String TASK_PARAMETERS = "taskParameters";
    private final String TASKPARAM_SLOT = "Slot";
    private final String TASKPARAM_PORT = "Port";
    private final String DO_SWAP = "doSwap";
    /**
     * Read from the "task" parameter in initPAModule; null means no task and the default view.
     */
    private String task = null;
    /**
     * Slot limits for the task parameters: slots above MAX_SLOTS and the two CP blade slots are
     * refused. For switch type 62 launchPortAdminPanel changes them to 12, 6 and 7, and they stay
     * changed for later reloads of this instance.
     */
    private int MAX_SLOTS = 10;
    private int CPBLADE0_SLOTNUMBER = 5;
    private int CPBLADE1_SLOTNUMBER = 6;
    private MainPanel portMainPanel = null;
    /**
     * Set during a doSwap launch and read by the swap thread after the panel appears.
     */
    private Port portObj = null;
    private Switch switchObj = null;
    
    /**
     * Assigned in launchPortAdminPanel; handleError reads it, and any failure inside handleError
     * is only printed.
     */
    private StatusBar statusBar;

    // Get CommonImageManager instance
	IImageManager imageManager = CommonImageManager.getInstance();

    public PortAdminApplet() {
        super(WTModule.PortAdmin);
    }

    // ----------------------------- Lifecycle methods ---------------------------
    public void init() {
        super.init();
        // init builds the view first and then registers the module with the refresh controller;
        // initModule does the same two steps in the opposite order.
        initPAModule(false);
        FCTabRefreshController.getInstance().addModule(getModule().getName());
    }

    public void initPAModule(final boolean reload) {
        // The code base and top-level parent are set before loading starts, ahead of the switch
        // factory and GUI calls made by the worker.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        GUIServices.getInstance().setTopLevelParent(this);

        // Process query parameters.
        task = getParameter(TASK);
        Debug.print("Read Query Parametes.");
        // Taken once here so that the progress window and the finishing code both use the same
        // frame.
        final Frame frame = getParentFrame(this);

        SwingWorker worker = new SwingWorker() {

            // Does the loading and returns the progress window, which finished reads back through
            // get() in order to stop it.
            public Object construct() {
                final BProgressWindow progressWindow = new BProgressWindow(
                        "Please Wait", "Port Admin", frame);
                progressWindow.start(16);
                try { // Load UI
                    setActivity("Port Admin Initialization", progressWindow);
                    launchPortAdminApplet(progressWindow, reload);
                    progressWindow.setActivity("Initialization Done");
                    progressWindow.increaseProgress();

                } catch (Exception e) {
                    // launchPortAdminApplet already catches its own exceptions, so this catch
                    // mostly covers the progress window calls, and construct still returns the
                    // window.
                    Debug.printTrace(e);
                }
                return progressWindow;
            }

            // The progress window is stopped first; the icon, title, size and showing of the frame
            // happen only when running as an application.
            public void finished() {
                BProgressWindow progressWindow = (BProgressWindow) get();
                progressWindow.stop();
                // Stop Progress Window
                if (isApplication()) {
                    try {
                    	Image image = imageManager.getImage("devices/small/port_admin_16.gif");
                        frame.setIconImage(image);
                        frame.setTitle(getTitle(WTModule.PortAdmin
                                .getDescription()));
                        // The frame gets its icon, title and 800x630 size before saved preferences
                        // are applied, and is made visible only after that; on reload the
                        // preferences are not restored again.
                        frame.setSize(800, 630);
                        frame.validate();

                        // Check the preferences & restore them
                        if (!reload)
                            restorePreferences();

                        frame.setVisible(true);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            }
        };
        worker.start();
        Debug.print("Loaded Port Admin details.");

    }

    public void initModule() {
        FCTabRefreshController.getInstance().addModule(getModule().getName());
        initPAModule(false);
    }

    /**
     * Rebuilds with reload set, which skips restoring preferences and, on the targeted path,
     * everything after createGUI.
     */
    public void reload() {
        initPAModule(true);
    }

    /**
     * Clears the shared split panes, controller and adapter factory so a later init builds new
     * ones, then unregisters this module and stops all FC and GigE refreshers.
     */
    public void destroy() {
        super.destroy();

        PortSplitPane.clearInstance();
        
        FCIPSplitPane.clearInstance();
        PortController.clearInstance();
        ViewAdapterFactory.clearInstance();
        FCTabRefreshController.getInstance().removeModule(getModule().getName());
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        GigETabGuiRefreshController.getInstance()
                .stopAndDestroyAllRefreshers();
        Debug.print("Stopped all refresh threads");

    }

    /**
     * Accepts a null window; each call shows the step text and moves the bar on by one step.
     */
    public void setActivity(String step, BProgressWindow progressWindow) {
        if (progressWindow != null) {
            progressWindow.setActivity(step);
            progressWindow.increaseProgress();
        }
    }

    // ---------------------------- Helper Functions -----------------------------

    private void launchPortAdminPanel(BProgressWindow progressWindow,
            boolean reload) {
        try {
            // Create the status bar first so that errors raised while building the view can be posted
            StatusBar.clearInstance();
            statusBar = StatusBar.getPortInstance();
            // Create Port Admin Panel
            setActivity("Acquiring Port Controller", progressWindow);
            PortController portController = PortController.getInstance();
            Debug.print("Received PortController instance.");
            setActivity("Acquiring Port Controller", progressWindow);
            portMainPanel = portController.getMainPanel();

            Debug.print("Received port main panel instance.");
            setActivity("Setting Initial Window", progressWindow);
            // The panel gets the progress window and reload flag before either createGUI call
            // below.
            portMainPanel.setWindow(progressWindow);
            portMainPanel.setReload(reload);

            setActivity("Load Initial Switch Data", progressWindow);
            // Loads the switch the view is built from; the task checks below ask it for its type
            // and its valid slots.
            switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
            setActivity("Switch Data Loaded", progressWindow);
            // Only the GetPortInfo and doSwap tasks take this path; no task builds the default
            // view, and any other task builds neither view.
            if ((task != null && task.equalsIgnoreCase(GET_PORTINFO))
                    || (task != null && task.equalsIgnoreCase(DO_SWAP))) {
                // check for task parameters
                try {
                    // The expected form is "Slot:3;Port:te5", with pairs split on ";" and then on
                    // ":". If the parameter is absent, split throws and the catch below shows the
                    // default view.
                    String taskParamVal = getParameter(TASK_PARAMETERS);

                    Map taskParamMap = new HashMap();
                    taskParamMap.put(task, taskParamVal);
                    setActivity("Extracting Module Parameters", progressWindow);
                    String[] paramExpressions = taskParamVal.split(";");

                    // Extract task parameter tokens Slot & Port
                    String[] paramKeyVal;
                    String paramKey = null, paramVal = null;

                    String paramTaskType = null;
                    int slotNumber = -1;
                    String portTypeAndPort = null;
                    String portType = "!GigE-Port";
                    String portTypeKey = null;
                    String portTypeValue = null;

                    for (int i = 0; i < paramExpressions.length; i++) {
                        // Keys other than Slot and Port are ignored, and a repeated key keeps its
                        // last value; a pair with no ":" throws and becomes the HTML "Invalid
                        // Query Parameters" message.
                        paramKeyVal = paramExpressions[i].split(":");

                        try {
                            paramKey = paramKeyVal[0];
                            paramVal = paramKeyVal[1];
                            if (TASKPARAM_SLOT.equalsIgnoreCase(paramKey)) {
                                // A non-numeric slot throws NumberFormatException, which bypasses
                                // the catch below and reaches the outer one.
                                slotNumber = Integer.parseInt(paramVal);
                            } else if (TASKPARAM_PORT
                                    .equalsIgnoreCase(paramKey)) {
                                portTypeAndPort = paramVal;
                            }

                        } catch (ArrayIndexOutOfBoundsException araiExp) {
                            throw new Exception(
                                    getformatedErrorMessage(
                                            "Failed to launch requested port page. Hence displaying default ports administration view. ",
                                            "Invalid Query Parameters Provided."));
                        }
                    }

                    setActivity("Extracted Task Parameters", progressWindow);
                    if(switchObj.getSwitchType()==62){
                    	MAX_SLOTS = 12;
                    	this.CPBLADE0_SLOTNUMBER = 6;
                    	this.CPBLADE1_SLOTNUMBER =  7;
                    }
                    
                    // With the default limits, slots 5, 6 and 11 and the unset -1 are refused,
                    // while 3 or 10 go on to the switch check.
                    if ((slotNumber < 0) || (slotNumber > MAX_SLOTS)
                            || (slotNumber == CPBLADE0_SLOTNUMBER)
                            || (slotNumber == CPBLADE1_SLOTNUMBER)) {
                        throw new Exception(
                                getformatedErrorMessage(
                                        "Failed to launch requested port page. Hence displaying default ports administration view.",
                                        "Invalid Slot number Provided"));
                    } else {
                        // A slot the switch does not report as valid is refused as empty when
                        // positive and as invalid when 0; a slot 0 that the switch accepts passes.
                        if (!switchObj.isValidSlot(slotNumber)) {
                            if (slotNumber > 0) {
                                throw new Exception(
                                        getformatedErrorMessage(
                                                "Failed to launch requested port page. Hence displaying default ports administration view.",
                                                "Empty Slot number Provided"));
                            } else if (slotNumber == 0) {
                                throw new Exception(
                                        getformatedErrorMessage(
                                                "Failed to launch requested port page. Hence displaying default ports administration view.",
                                                "Invalid Slot number Provided"));
                            }

                        }
                    }

                    // Plain digits keep the type "!GigE-Port"; "ge0" to "ge11", "te0" to "te23"
                    // and "fcoe8" to "fcoe13" set the type and keep only the number, e.g. "te5"
                    // gives 5 with "TE-Port". Other text, such as "ge12", stays as it is and fails
                    // in parseInt below, so the default view is shown.
                    if (portTypeAndPort == null) {
                        throw new Exception(
                                getformatedErrorMessage(
                                        "Failed to launch requested port page. Hence displaying default ports administration view.",
                                        "Invalid Port number Provided"));
                    } else if (Pattern.matches("[0-9]+", portTypeAndPort)) {
                        // type is not mentioned
                    }
                    else if (Pattern.matches("ge([0-9]|((1)[0-1]))",
                            portTypeAndPort)) {
                        portType = "GigE-Port";
                        portTypeAndPort = portTypeAndPort.substring(2); // ge may
                        // be of
                        // length
                        // one
                        // or
                        // two
                    } else if (Pattern.matches(
                            "te([0-9]|((1)[0-9])|((2)[0-3]))", portTypeAndPort)) {
                        portType = "TE-Port";
                        portTypeAndPort = portTypeAndPort.substring(2); // te may
                        // be of
                        // length
                        // one
                        // or
                        // two
                    } else if (Pattern.matches("fcoe([8-9]|((1)[0-3]))",
                            portTypeAndPort)) {
                        portType = "FCOE-Port";
                        portTypeAndPort = portTypeAndPort.substring(4); // fcoe
                        // may be
                        // of
                        // length
                        // one
                        // or
                        // two
                    }

                    Debug.print("Retrived all query parameters for FM Support.");
                    Debug.print("slotNumber=" + slotNumber);
                    Debug.print("PorttId=" + portTypeAndPort);
                    Debug.print("PortType=" + portType);

                    // add task parameters to PortAdmin panel creation
                    setActivity("Initializing GUI", progressWindow);
                    portMainPanel.createGUI(slotNumber, Integer
                            .parseInt(portTypeAndPort), portType);
                    setActivity("Initializing GUI Done.", progressWindow);
                    // On reload the method ends here, so the swap dialog, mode setting, content
                    // pane and status bar steps below run only on first load.
                    if (reload)
                        return;

                    if (task != null && task.equalsIgnoreCase(DO_SWAP)) {
                        //Get the switchObj
                        switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
                        portObj = switchObj.getSlot(slotNumber).getPort(
                                Integer.parseInt(portTypeAndPort));

                        // The dialog opens on a separate thread that checks every 20 ms until the
                        // main panel is showing, so it appears over the loaded view rather than
                        // during loading.
                        Thread portSwapThread = new Thread(new Runnable() {
                            public void run() {
                                // Wait for PortAdmin to load
                                while (!portMainPanel.isShowing()) {
                                    try {
                                        Thread.sleep(20);
                                    } catch (Exception ex) {
                                        handleError(ex);
                                    }
                                }
                                PortSwapDlg swapDlg = new PortSwapDlg(portObj,
                                        portMainPanel,switchObj.isChassisBased());
                            }
                        });
                        portSwapThread.start();
                    }
                } catch (Exception ex) {
                    // Any failure on the targeted path, including the validation messages built
                    // above, builds the default view instead and then reports the error to the
                    // status bar; the two extra progress steps match those of the no-task branch.
                    setActivity("Initializing GUI", progressWindow);
                    if (progressWindow != null) {
                        progressWindow.increaseProgress();
                        progressWindow.increaseProgress();
                    }
                    portMainPanel.createDefaultGUI(switchObj);
                    setActivity("Initializing GUI Done.", progressWindow);
                    handleError(ex);
                }
                // Either outcome of the targeted path leaves the panel in advanced mode, while the
                // no-task branch keeps the mode that MainPanel reports as current.
                portMainPanel.setMode(false);// set default mode as adv
            }
            else {
                // Add All Components to panel
                if (task == null) {
                    setActivity("Initializing GUI", progressWindow);
                    if (progressWindow != null) {
                        progressWindow.increaseProgress();
                        progressWindow.increaseProgress();
                    }
                    portMainPanel.createDefaultGUI(switchObj);
                    
                    if(portMainPanel != null){
                    	portMainPanel.setMode(MainPanel.isCurrentModeIsBasic());
                    }
                    
                    setActivity("Initializing GUI Done.", progressWindow);
                }
            }
            Debug.print("Built Port Admin GUI.");

            setActivity("Finalizing Port Admin.", progressWindow);
            // add port admin panel to applet
            getContentPane().setLayout(new BorderLayout());
            // The panel fills the centre, and the status bar is added below it, labelled with the
            // panel's current mode.
            getContentPane().add(portMainPanel, BorderLayout.CENTER);
            Debug.print("Added Port Admin GUI to applet container.");

            // set top level parent to applet
            GUIServices.getInstance().setTopLevelParent(this);

            // Add Status bar
            if(portMainPanel.isCurrentModeIsBasic()){
            	StatusBar.getPortInstance().setModeText("Basic");
            }else{
            	StatusBar.getPortInstance().setModeText("Advanced");
            }
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void launchPortAdminApplet(BProgressWindow progressWindow,
            boolean reload) {
        try {
            launchPortAdminPanel(progressWindow, reload);

        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * @return Returns the portMainPanel.
     */
    public MainPanel getMainPanel() { // Returns instance of port main panel
        return portMainPanel;
    }// End of public MainPanel getMainPanel()

    /**
     * Wraps both texts in HTML so that a Swing label shows the reason on its own line; only the
     * reason is trimmed, e.g. ("Failed.", " Bad ") gives "<html><body>Failed.<br><b>Reason
     * :</b>&nbsp;&nbsp;&nbsp;Bad</body></html>".
     */
    public static String getformatedErrorMessage(String description,
            String exception) {

        return ("<html><body>" + description
                + "<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;" + exception
                .trim() + "</body></html>");
    }

    /**
     * Prints the error and merges it into the status bar list: existing entries are copied, any
     * entry with the same message as e has its count raised, and a new entry is added only when
     * none matched. For example, a second "Invalid Slot" error raises that entry's count to 2
     * instead of adding a line.
     */
    public void handleError(Exception e) {
        try {
            e.printStackTrace();
            new ErrorInfo(getClass().toString(), "", false, e);

            // Collect the various error types in an Collection
            Collection errorCollection = new ArrayList();
            boolean exceptionCaught = false;

            // Iterate through the error list, match the message with the current
            // error message and increase the count of the occurrence of error
            Collection errors = statusBar.getErrorCollection();
            if (errors != null) {
                Iterator iter = errors.iterator();
                while (iter.hasNext()) {
                    ErrorInfo temp = (ErrorInfo) iter.next();
                    if (temp.getErrorMessage().equals(e.getMessage())) {
                        temp.incrementNumOccurences();
                        exceptionCaught = true;
                    }

                    errorCollection.add(temp);
                }
            }
            // Message does not exist in error list, add the error
            if (!exceptionCaught) {
                errorCollection.add(new ErrorInfo(getClass().toString(), "",
                        false, e));
            }
            // The status bar receives the whole rebuilt list, not only the new error.
            statusBar.setStatusBar(errorCollection);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When CEEButtonPanel.saveconfig is set, asks whether to save to the startup configuration and
     * saves on Yes, printing any failure. The flag is cleared whatever the answer, and every path
     * returns true, so logout is never held back here.
     */
    public boolean confirmLogout() {
    	if (CEEButtonPanel.saveconfig == true){
    		if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(null, 
        			"You have made changes that may change the running configuration.\n" +
        			" Do you want to save those changes to startup Configuraiton?", 
        			"Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE))
            	try{
            		CEEController.getCEEController().updateSaveConfig();
            		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	CEEButtonPanel.saveconfig = false;
        return true;
    }

    /**
     * The close method closes this applet.
     * <p/>
     */
    public void close() {
        // In a browser the applet context shows closewin.html relative to the document base; as an
        // application the frame is hidden and disposed, and the JVM exits only when this is not a
        // submodule.
        if (!isApplication()) {
            String linkWinURL = "closewin.html";

            try {
                URL javaFrameURL = new URL(getDocumentBase(), linkWinURL);
                getAppletContext().showDocument(javaFrameURL);
            } catch (MalformedURLException mue) {
            	mue.printStackTrace();
            }
        } else {
            Frame frame = getParentFrame(this);
            frame.setVisible(false);
            frame.dispose();
            if (!isSubModule()) {
                System.exit(0);
            }
        }
    }

    /**
     * Reads the switch time again (the statistics view shows it); the general refresher calls
     * this on each refresh. Nothing happens before the time handler is started.
     */
    public static void setSwitchTime() {
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        }
    }

    public static void main(String args[]) {
        setLookAndFeel();
        final JFrame topFrame = new JFrame("Port Admin");// Instance of Applet container

        final PortAdminApplet applet = new PortAdminApplet();
        // args[0] becomes the ipAddress parameter, so starting without an argument fails at once.
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        // Application mode is set before init, so initPAModule's finishing code sizes and shows
        // the frame and close takes the frame path.
        applet.setApplication(true);
        topFrame.getContentPane().add(applet);
        applet.init();
        applet.start();
        // Closing is left to the listener below, which stops the CEE refreshers, offers to save
        // any changed configuration, then destroys the applet and exits.
        topFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        topFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	CEEGuiRefreshController.getInstance().stopAllRefreshers();
            	if(CEEButtonPanel.saveconfig){
            		int selectedChoice = JOptionPane.showConfirmDialog(null, 
            				"You have made changes that may change the running configuration.\n"+
            				" Do you want to save those changes to startup Configuraiton?"
            				,"Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
            		
            		if(JOptionPane.YES_OPTION == selectedChoice)
            			try{
            				CEEController.getCEEController().updateSaveConfig();
            			}catch(Exception e1){
            				e1.printStackTrace();
            			}
            	}
                topFrame.setVisible(false);
                applet.destroy();
                topFrame.dispose();
                System.exit(0);
            }
        });
    }
}
