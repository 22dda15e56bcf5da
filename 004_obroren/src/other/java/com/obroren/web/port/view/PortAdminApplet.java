/*
 * Applet, also runnable in its own frame through main, that builds the port administration view
 * for one switch. init or initModule calls initPAModule, which reads the task parameter and hands
 * the build to a SwingWorker. In that worker, construct runs launchPortAdminApplet and
 * launchPortAdminPanel off the event thread behind a progress window, and finished stops that
 * window and, in application mode, sizes and shows the frame. launchPortAdminPanel either opens a
 * requested slot and port from the taskParameters string or falls back to the default view, then
 * places the main panel and status bar in the content pane. handleError merges errors into the
 * status bar, and destroy clears shared singletons, stops refreshers and saves the layout
 * preferences that the build restores.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.BladeView;
import com.obroren.web.switchview.SwitchView;
import com.obroren.wtcommon.debug.WTLoggerFactory;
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
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class PortAdminApplet extends WTApplet
{
    private static Logger logger = WTLoggerFactory.getLogger(PortAdminApplet.class);
    

    /**
     * Accepted values of the task parameter, matched case-insensitively; either one leads into the
     * slot/port branch of launchPortAdminPanel, and DO_SWAP also opens the swap dialog.
     */
    private final String GET_PORTINFO = "GetPortInfo";
    private final String TASK = "task";
    /**
     * Names the applet parameter that holds semicolon-separated name:value pairs, e.g.
     * "Slot:3;Port:ge5"; each name is compared case-insensitively with TASKPARAM_SLOT and
     * TASKPARAM_PORT.
     */
    private final String TASK_PARAMETERS = "taskParameters";
    private final String TASKPARAM_SLOT = "Slot";
    private final String TASKPARAM_PORT = "Port";
    // do swap 
    private final String DO_SWAP = "doSwap";


    private String task = null;
    /**
     * Limits used to check the requested slot: they start at 10, with slots 5 and 6 excluded, and
     * become 12, 6 and 7 when the switch reports type 62. Nothing resets them, so the change stays
     * for later reloads of this instance.
     */
    private int MAX_SLOTS = 10;
    private int CPBLADE0_SLOTNUMBER = 5;
    private int CPBLADE1_SLOTNUMBER = 6;

    private MainPanel portMainPanel = null;
    private Port portObj = null;
    private Switch switchObj = null;

    private static final String PORT_ADMIN = PortAdminApplet.class.getName();
    private StatusBar statusBar;

    IImageManager imageManager = CommonImageManager.getInstance();

    public PortAdminApplet()
    {
	super(WTModule.PortAdmin);
    }

    /**
     * Starts the build, then registers this module's name with the FC tab refresh controller;
     * initModule does the same two steps in the opposite order.
     */
    public void init()
    {
	super.init();
	initPAModule(false);
	FCTabRefreshController.getInstance().addModule(getModule().getName());
    }

    /**
     * The view is built on a worker thread, so this returns before the panel exists. reload=true
     * goes to the main panel, skips restoring preferences in finished, and ends
     * launchPortAdminPanel before the panel is added to the content pane.
     */
    public void initPAModule(final boolean reload)
    {
	AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
	// Remember the applet as the top-level parent, so that it is referenced globally
	GUIServices.getInstance().setTopLevelParent(this);

	// Read the Query parameters used to open the applet. These parameters are
	// included in the applet HTML tag and lets you open the applet to a
	// specific view.
	task = getParameter(TASK);

	logger.debug("Read Query Parametes.", new Object[] {});

	final Frame frame = getParentFrame(this);

	SwingWorker worker = new SwingWorker()
	{
	    public Object construct()
	    {

		BProgressWindow splash = new BProgressWindow("Please Wait", "Port Admin", frame);
		// The progress window is set up for 16 steps, and each setActivity call below advances it
		// by one.
		splash.start(16);

		try
		{

		    setActivity("Port Admin Initialization", splash);
		    launchPortAdminApplet(splash, reload);
		    splash.setActivity("Initialization Done");
		    splash.increaseProgress();
		} catch (Exception e)
		{
		    // Failures here are only logged, so finished still gets the progress window and stops
		    // it.
		    logger.error("Error Occurred while initializing the port admin", e, new Object[] {});
		}

		return splash;
	    }

	    // Runs on the event-dispatching thread only after the worker initialized
	    // the operation and completed
	    public void finished()
	    {
		BProgressWindow splash = (BProgressWindow) get();
		splash.stop();
		if (isApplication())
		{
		    try
		    {
               	    Image image = imageManager.getImage("devices/small/port_admin_16.gif");
        	    frame.setIconImage(image);
        	    frame.setTitle(getTitle(WTModule.PortAdmin.getDescription()));
        	    frame.setSize(800, 630);
        	    frame.validate();
		    // A reload keeps the current window state and does not apply saved preferences again.
		    if (!reload)
			restorePreferences();
		    frame.setVisible(true);
		} catch (Exception e)
		{
		    logger.error("Error Occurred while loading the images for the port admin", e, new Object[] {});
		}
	    }
	}
    };
    worker.start();
    logger.debug("Loaded Port Admin details.", new Object[] {});
}

public void initModule()
{
    FCTabRefreshController.getInstance().addModule(getModule().getName()); 
    initPAModule(false);
}

public void reload()
{
    initPAModule(true);
}

/**
 * Clears the singletons and stops the refresh threads first, then saves the tab, mode and table
 * layouts under the keys the build reads back. portMainPanel must already be built, because its
 * tabbed pane and the panel itself are saved.
 */
public void destroy()
{
    super.destroy();
    PortSplitPane.clearInstance();
    FCIPSplitPane.clearInstance();
    PortController.clearInstance();
    ViewAdapterFactory.clearInstance();
    FCTabRefreshController.getInstance().removeModule(getModule().getName());
    FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
    GigETabGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
    logger.debug("Stopped all refresh threads", new Object[] {});
    // Save Maintab preferences
    WTPreferences.getInstance().saveTab(portMainPanel.getMainTabbedPane(), "port.maintab");
    // Save Mode preferences
    WTPreferences.getInstance().save(portMainPanel, "port.mode");
    // Save FC Port tab preferences.
    WTPreferences.getInstance().save("fcport.table");
    // Save GigE Port tab preferences
    WTPreferences.getInstance().save("gigeport.table");
    // Save FCIP interface tab preferences
    WTPreferences.getInstance().save("port.ipiftable");
    // Save FCIP route tab preferences
    WTPreferences.getInstance().save("port.routetable");
    // Save FCIP Tunnel tab preferences
    WTPreferences.getInstance().save("port.tunneltable");
    // Save FCoE Port tab preferences
    WTPreferences.getInstance().save("port.fcoetable");
    // Save CEE Port tab preferences
    WTPreferences.getInstance().save("port.ceetable");
}

/**
 * Does nothing without a progress window, so callers may pass null.
 */
public void setActivity(final String activity, final BProgressWindow progressWindow)
{
    if (progressWindow != null)
    {
	progressWindow.setActivity(activity);
	progressWindow.increaseProgress();
    }
}

private void launchPortAdminPanel(final BProgressWindow splash, final boolean reload)
{
    try
    {
	// Setup the status bar first so that errors raised while building the view can be posted
	StatusBar.clearInstance();
	statusBar = StatusBar.getPortInstance();

	setActivity("Acquiring Port Controller", splash);
	PortController portController = PortController.getInstance();

	logger.debug("Received PortController instance.", new Object[] {});


	setActivity("Acquiring Port Controller", splash);
	portMainPanel = portController.getMainPanel();

	logger.debug("Received port main panel instance.", new Object[] {});

	setActivity("Setting Initial Window", splash);
	portMainPanel.setWindow(splash);
	portMainPanel.setReload(reload);

	setActivity("Load Initial Switch Data", splash);

	switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);

	setActivity("Switch Data Loaded", splash);

	// check if advanced task is specified as a query string parameter
	if (((task != null) && task.equalsIgnoreCase(GET_PORTINFO)) || ((task != null) && task.equalsIgnoreCase(DO_SWAP)))
	{
	    
	    // Any exception in this branch, including the formatted messages thrown below, goes to the
	    // catch that builds the default view and reports the error.
	    try
	    {
		String prmStr = getParameter(TASK_PARAMETERS);
		HashMap taskParametersMap = new HashMap();
		taskParametersMap.put(task, prmStr);

			setActivity("Extracting Module Parameters", splash);
			// A null taskParameters value makes split throw and lands in the fallback catch. Pairs
			// named neither Slot nor Port are ignored, and a repeated name keeps its last value.
			String[] taskPrms = prmStr.split(";");
			int slotNumber = -1;
			String portId = null;
			// Type passed to createGUI when none of the ge, te or fcoe prefixes matches the port
			// id.
			String portType = "!GigE-Port";
			int portNumber = -1;
			int portSubNo = -1;
			for (int k = 0; k < taskPrms.length; k++)
			{
			    String[] parts = taskPrms[k].split(":");
			    String paramName = null;
			    String paramValue = null;

			    // A segment without a colon has no parts[1], so it is reported as invalid query
			    // parameters.
			    try
			    {
				paramName = parts[0];
				paramValue = parts[1];
			    } catch (ArrayIndexOutOfBoundsException aee)
			    {
				String errMsg = "Invalid Query Parameters Provided.";
				logger.error("Error Occurred: while lauching the port admin applet", aee, new Object[] {});
				throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view. ", errMsg));
			    }


			    // process task parameters
			    if (TASKPARAM_SLOT.equalsIgnoreCase(paramName))
			    {
				// A non-numeric slot throws NumberFormatException, which also leads to the default
				// view.
				slotNumber = Integer.parseInt(paramValue);
			    } else if (TASKPARAM_PORT.equalsIgnoreCase(paramName))
			    {
				portId = paramValue;
			    }

			    paramName = null;
			    paramValue = null;
			}

			setActivity("Extracted Task Parameters", splash);
			if (switchObj.getSwitchType() == 62)
			{
			    MAX_SLOTS = 12;
			    CPBLADE0_SLOTNUMBER = 6;
			    CPBLADE1_SLOTNUMBER = 7;
			}
			
	    // Rejects negative slots, slots above MAX_SLOTS and the two excluded numbers. For example,
	    // slot 5 fails on other switch types but passes on type 62, where slots 6 and 7 fail
	    // instead.
	    if (slotNumber < 0 || slotNumber > MAX_SLOTS || slotNumber == CPBLADE0_SLOTNUMBER || slotNumber == CPBLADE1_SLOTNUMBER)
	    {
		logger.error("Failed to launch requested port page:Invalid Slot number Provided: Slot Number={0}", new Object[] { slotNumber });
		throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Slot number Provided"));
	    }

	    // A slot that is in range but not valid for this switch is reported as empty when positive
	    // and as invalid when zero; negative slots never reach this check.
	    boolean validSlot = switchObj.isValidSlot(slotNumber);
	    if (!validSlot)
	    {
		if (slotNumber > 0)
		{
		    logger.error("Failed to launch the requested port page: Empty slot number porvided: SlotNum={0}", new Object[] { slotNumber });
		    throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Empty Slot number Provided"));
		}
		else if (slotNumber == 0)
		{
		    logger.error("Failed to launch the requested port page:Invalid Slot number Provided: SlotNum={0}", new Object[] { slotNumber });
		    throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Slot number Provided"));
		}
	    }

	    if (portId == null)
	    {
		// Port number is not provided.
		logger.error("Failed to launch requested port page:Invalid Port number Provided", new Object[] {});
		throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.", "Invalid Port number Provided"));
	    }

	    // Each prefix test runs on the id left by the one before: "ge5" becomes GigE-Port "5",
	    // "te12" becomes TE-Port "12", "fcoe10" becomes FCOE-Port "10", and "7" keeps the default
	    // type. An out-of-range id such as "ge12" keeps its prefix, fails parseInt at createGUI
	    // and falls back to the default view.
	    if ((!Pattern.matches("[0-9]+", portId)) && (Pattern.matches("ge([0-9]|((1)[0-1]))", portId)))
	    {
		portType = "GigE-Port";
		portId = portId.substring(2);
	    }
	    
	    if(Pattern.matches("te([0-9]|((1)[0-9])|((2)[0-3]))", portId))
	    {
	    	portType = "TE-Port";
	    	portId = portId.substring(2);
	    }
	    
		if(Pattern.matches("fcoe([8-9]|((1)[0-3]))", portId))
	    {
	    	portType = "FCOE-Port";
	    	portId = portId.substring(4);
	    }
	    logger.debug("Retrived all query parameters for FM Support.", new Object[] {});
	    logger.debug("slotNumber=" + slotNumber, new Object[] {});
	    logger.debug("PorttId=" + portId, new Object[] {});
	    logger.debug("PortType=" + portType, new Object[] {});

	    setActivity("Initializing GUI", splash);

	    portMainPanel.createGUI(slotNumber, Integer.parseInt(portId), portType);
	    // set table/Tree related preferences if set.
	    WTPreferences.getInstance().restore(portMainPanel, "port.mode");
	    // Applies the saved tab selection unless the right-click flag for this switch kind is set
	    // (BladeView for chassis-based switches, SwitchView for others); in that case both flags
	    // are cleared instead.
	    if(switchObj.isChassisBased() && !BladeView.isRightClickAction) setTabPreferences(portMainPanel.getMainTabbedPane());
	    else if(!switchObj.isChassisBased() && !SwitchView.isRightClickAction) setTabPreferences(portMainPanel.getMainTabbedPane());
	    else{BladeView.isRightClickAction = false; SwitchView.isRightClickAction = false;} 
	    
	    setActivity("Initializing GUI Done.", splash);
	    // On reload this returns from the whole method, so the panel and status bar are not added
	    // to the content pane again and no swap dialog opens.
	    if (reload) return;
	    if ((task != null) && task.equalsIgnoreCase(DO_SWAP))
	    {
		switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		portObj = switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portId));

		// Open the swap dialog once the panel is on screen
		new Thread(new Runnable()
		    {
			public void run()
			{
			    // Checks every 20 ms until the panel is on screen; an interrupted sleep is passed
			    // to handleError and the checking goes on.
			    while (!portMainPanel.isShowing())
			    {
				try
				{
				    Thread.sleep(20);
				} catch (Exception e)
				{
				    handleError(e);
				}
			    }

			    new PortSwapDlg(portObj, portMainPanel,
				    switchObj.isChassisBased());
			}
		    }).start();
	    }
	} catch (Exception e)
	{
	    // Fallback for any failure above: builds the default view with the same progress steps as
	    // the no-task branch, then posts the cause to the status bar.
	    setActivity("Initializing GUI", splash);
	    if (splash != null)
	    {
		splash.increaseProgress();
		splash.increaseProgress();
	    }
	    portMainPanel.createDefaultGUI(switchObj);
	    setActivity("Initializing GUI Done.", splash);
	    handleError(e);

	}
    } else if (task == null)
    {
	// No task parameter, so the default view is built. A non-null task other than the two accepted
	// values skips both branches, and neither createGUI nor createDefaultGUI runs here.
	setActivity("Initializing GUI", splash);
	// No task given, launch default GUI
	if (splash != null)
	{
	    splash.increaseProgress();
	    splash.increaseProgress();
	}
	portMainPanel.createDefaultGUI(switchObj);
	// set table/Tree related preferences if set.
	WTPreferences.getInstance().restore(portMainPanel, "port.mode");
	if(switchObj.isChassisBased() && !BladeView.isRightClickAction) setTabPreferences(portMainPanel.getMainTabbedPane());
	else if(!switchObj.isChassisBased() && !SwitchView.isRightClickAction) setTabPreferences(portMainPanel.getMainTabbedPane());
	else{BladeView.isRightClickAction = false; SwitchView.isRightClickAction = false;} 
	setActivity("Initializing GUI Done.", splash);
    }

    logger.debug("Built Port Admin GUI.", new Object[] {});

    setActivity("Finalizing Port Admin.", splash);

    // Add the port admin GUI to the container
    getContentPane().setLayout(new BorderLayout());
    // The main panel fills the center, and the status bar added last sits at the bottom.
    getContentPane().add(portMainPanel, BorderLayout.CENTER);

    logger.debug("Added Port Admin GUI to applet container.", new Object[] {});

    // Let the parent container reference the WTApplet as the port panel is
    // created.
    GUIServices.getInstance().setTopLevelParent(PortAdminApplet.this);

    // Add the status bar mode
    if (MainPanel.isCurrentModeIsBasic()) StatusBar.getPortInstance().setModeText("Basic");
    else StatusBar.getPortInstance().setModeText("Advanced");

    // Add the portStatusBar to the bottom of the container
    this.getContentPane().add(statusBar, BorderLayout.SOUTH);
} catch (Exception e)
{
    // Failures outside the task branch, such as getting the controller or the switch, are logged
    // and posted without building a fallback view.
    logger.error("Exception thrown:", e, new Object[] {});
    handleError(e);
}

}

private void launchPortAdminApplet(final BProgressWindow splash, final boolean reload)
{
    try
    {
	launchPortAdminPanel(splash, reload);
    } catch (Exception e)
    {
	handleError(e);
    }
}
/**
 * Set the tab preferences, if set.
 * @param tab
 */
public void setTabPreferences(JTabbedPane tab){
	String selectedTab=null;
	selectedTab = WTPreferences.getInstance().restoreTab(tab, "port.maintab");
	// The stored value is read as "index.title", e.g. "2.FC Ports": index 2 is selected only if
	// the pane has at least 3 tabs and tab 2 has that title, otherwise the first tab is selected.
	// An empty value leaves the selection as it is.
	if(!selectedTab.equals("")) {
		String[] tabName = selectedTab.split("\\.");
		if (tab.getTabCount()-1 < Integer.parseInt(tabName[0])) {
			tab.setSelectedIndex(0);
		} else {
			if (tab.getTitleAt(Integer.parseInt(tabName[0])).equals(tabName[1])) {
				tab.setSelectedIndex(Integer.parseInt(tabName[0]));
			} else {
				tab.setSelectedIndex(0);
			}
		}
	}
}
public MainPanel getMainPanel()
{

    return portMainPanel;
}

/**
 * Wraps the description and the trimmed reason in HTML for Swing labels, e.g. ("Failed.", " Bad
 * slot ") gives "<html><body>Failed.<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;Bad slot</body></html>";
 * msg must not be null.
 */
public static String getformatedErrorMessage(String desc, String msg)
{
    String errMsg = "<html><body>" + desc + "<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;" + msg.trim() + "</body></html>";
    return errMsg;
}

/**
 * Every existing status-bar entry whose message equals ex.getMessage() has its count raised; if
 * none matches, one new entry is added. The list is rebuilt and handed back through setStatusBar.
 * Any failure, including a statusBar not yet set, is only logged.
 */
public void handleError(final Exception ex)
{
    try
    {
	logger.error("Error occurred:", ex, new Object[] {});

	ErrorInfo err = new ErrorInfo(getClass().toString(), "", false, ex);

	Collection newErrorCollection = new ArrayList();

	boolean hasInserted = false;

	Collection errors = statusBar.getErrorCollection();
	if (errors != null)
	{
	    for (Iterator i = errors.iterator(); i.hasNext();)
	    {
		ErrorInfo currentErr = (ErrorInfo) i.next();
		if (currentErr.getErrorMessage().equals(ex.getMessage()))
		{
		    currentErr.incrementNumOccurences();
		    hasInserted = true;
		}
		newErrorCollection.add(currentErr);
	    }
	}

	if (hasInserted == false)
	{
	    newErrorCollection.add(new ErrorInfo(getClass().toString(), "", false, ex));
	}

	statusBar.setStatusBar(newErrorCollection);
    } catch (Exception e)
    {
	logger.error("Exception thrown while handling the error:", e, new Object[] {});
    }
}

/**
 * Asks to save only when the CEE save flag is set and saves on OK. The flag is cleared whatever
 * the answer, and true is always returned, so logout is never blocked here.
 */
public boolean confirmLogout(){
	int choice = -1;
	if(CEEButtonPanel.saveconfig){
	choice = JOptionPane.showConfirmDialog(null,"You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?" , "Confirmation", JOptionPane.OK_OPTION,JOptionPane.QUESTION_MESSAGE);
	
	if (JOptionPane.OK_OPTION == choice) {
			try {
				CEEController.getCEEController()
						.updateSaveConfig();
			} catch (Exception e) {
				logger.error("Error:", e, new Object[] {});
			}
		}
	}
	CEEButtonPanel.saveconfig = false;
	return true;
}

/**
 * In a browser, opens closewin.html relative to the document base; as an application, hides and
 * disposes the parent frame and exits the JVM unless running as a submodule.
 */
public void close(){
	if (!isApplication()){
		String HTML_FILE_NAME = "closewin.html";
		try{
			URL url = new URL(getDocumentBase(), HTML_FILE_NAME);		
			getAppletContext().showDocument(url);	
		}catch(MalformedURLException e){
			logger.error("Failed to show the documents",e,new Object[]{});
		}
	}else{ 
		Frame f = getParentFrame(this); 
		f.setVisible(false);
		f.dispose();
		if(!isSubModule()) System.exit(0);
	}
}

/**
 * Runs the applet inside a JFrame and requires args[0] as the ipAddress parameter. The close
 * button does nothing by itself, so the listener below handles shutdown.
 */
public static void main(final String[] args) {
    WTApplet.setLookAndFeel();
    JFrame frame = new JFrame("Port Admin");
    final PortAdminApplet ad = new PortAdminApplet();
    ad.setParameter("ipAddress", args[0]);
    ad.setParameter("isResourceEditable", "false");
    ad.setApplication(true);
    frame.getContentPane().add(ad);
    ad.init();
    ad.start();
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter()
	{
	    // Stops the CEE refreshers and offers the same save prompt as confirmLogout, then destroys
	    // the applet so that preferences are saved before the JVM exits.
	    public void windowClosing(WindowEvent e) {
		   CEEGuiRefreshController.getInstance().stopAllRefreshers();
			int yesno = -1;
		if(CEEButtonPanel.saveconfig){
				yesno = JOptionPane.showConfirmDialog(null,"You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?" , "Confirmation", JOptionPane.OK_OPTION,JOptionPane.QUESTION_MESSAGE);
			

				if (JOptionPane.OK_OPTION == yesno) {
					try {
						CEEController.getCEEController().updateSaveConfig();
					} catch (Exception ex) {
						logger.error("Failed to update the save config",ex,new Object[]{});
					}
				}
			}

			frame.setVisible(false);
			
			
			ad.destroy();
			frame.dispose();
			System.exit(0);
		}
	});
}
}
