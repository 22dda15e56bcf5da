/*
 * Runs an FCR administration screen as a browser applet. init points the switch factory, session,
 * secure SAN login, time, license and HA services at the applet's code base, then builds an
 * FCRPanel only when the switch reports FCR support. It places a main panel and a status bar in
 * the content pane. start keeps the session alive and, when that panel exists, a background
 * ProgressThread builds five tabs, opens the first one and, if an EX-Port configuration task was
 * requested, opens the port wizard. Errors from loading, tab switches and the LSAN fabric, zone
 * and device models are gathered into the shared StatusBar.
 */
package com.obroren.web.fcr.views;

import com.obroren.da.SessionInfo;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WTProperties;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ProgressBarDialog;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * FCRAdminApplet launches the main panel consisting of various sub panels
 *
 */
public class FCRAdminApplet extends JApplet {

    /** Holds a reference to the SecureSANLogin instance*/
    private SecureSANLogin ssLogin;

    /** Holds a reference to the sessionKeeper instance*/
    private SessionKeeper sessionKeeper;

    /** Holds a reference to the main panel*/
    private MainPanel fcrMainPanel;

    /** Holds a reference to the main general information panel*/
    private FCRGeneralInfoPanel fcrGeneralInfoPanel;

    /** Holds a reference to the ExPort panel*/
    private FCRExPortSplitPane exPortPane;

    /** Holds a reference to the LSANFabric panel*/
    private LSANFabricSplitPane lsanFabricPane;

    /** Holds a reference to the LSANZone panel*/
    private LSANZoneSplitPane lsanZonePane;

    /** Holds a reference to the LSANDevice panel*/
    private LSANDeviceSplitPane lsanDevicePane;

    /**
     * Set only by launchFCRApplet when the switch supports FCR; while it is null, init keeps the
     * default content pane and start shows no progress, so the tabs are never built.
     */
    private FCRPanel pnl;

    /** Holds the Switch model*/
    private Switch switchModel;

    // View Adapter Ids
    private final String FCRGENERALINFORMATION = "FCRGeneralInformation";
    /**
     * Serves both as the accepted value of the task parameter and as the key under which its
     * parameters are stored in the task map.
     */
    private final String CONFIGURE_EX_PORT = "configureExPort";

    /**
     * Only the length of this prefix is used: that many leading characters of the task parameters
     * are skipped before the fabric IDs are read, whatever they contain.
     */
    private final String ALLOWED_FABRICIDS = "allowedFabricIds:";

    /**
     * Names of the applet parameters read in init and launchFCRApplet.
     */
    private final String TASK = "task";
    private final String TASK_PARAMETERS = "taskParameters";

    /** Called when this applet is loaded into the browser */
    public void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception ex) {
        }
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
        // The code base is stored in the factory first and read back from it, so the session URL,
        // the secure SAN peer name and FCRPanel's later check all use the factory's value.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
        SessionInfo.setSessionUrl(codeBase.toString());
        SecureSANManager.bindPeerName(codeBase.toString());
        String token = getParameter("token");
        // Authentication is started from the token only when a non-empty token parameter was
        // passed.
        if (token != null && token.length() > 0) {
            SecureSANManager.getInstance().initAuthen(token);
        }
        ssLogin = new SecureSANLogin(this);
        SwitchTimeInfoHandler.init(codeBase);
        LicenseHandler.getInstance().addWebLicenseListener(this);
        SwitchHAMonitor.init(this, "FCR Admin");
        WTProperties.init(getCodeBase());

        // The task parameter selects what runs after loading; only "configureExPort", compared
        // ignoring case, leads to the port wizard.
        String task = getParameter(TASK);
        launchFCRApplet(task);

        if (pnl != null) {
            setContentPane(pnl);
        }
        // When pnl is set, it is the content pane that the main panel and status bar are added
        // to. pnl is assigned only when the switch supports FCR; otherwise the default content
        // pane is kept.
        fcrMainPanel = new MainPanel();
        // BorderLayout is set on whichever pane is current, so the main panel fills the centre and
        // the status bar sits below it in both cases.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fcrMainPanel, BorderLayout.CENTER);
        GUIServices.getInstance().setTopLevelParent(this);
        getContentPane().add(StatusBar.getInstance().createGUI(),
        BorderLayout.SOUTH);
    }

    public void start() {
    		// Each start creates a new SessionKeeper thread; stop interrupts the current one if it
    		// is still running.
    		sessionKeeper = new SessionKeeper(this);
		sessionKeeper.start();
		if (pnl != null) {
			// The progress thread that builds the tabs runs only when the FCR panel exists.
			pnl.showProgress();
		}
    }

    public void stop() {
        if (sessionKeeper != null && sessionKeeper.isAlive()) {
            sessionKeeper.interrupt();
        }
    }

    public void destroy(){
    		// Stops the time service, removes the license listener registered in init and stops
    		// all FCR refreshers.
    		SwitchTimeInfoHandler.getInstance().stopService();
    		LicenseHandler.getInstance().removeWebLicenseListener(this);
    		FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
    }

    /**
     * Walks up the parent chain to the first enclosing Frame and returns null when no ancestor is
     * a Frame.
     */
    public Frame getParentFrame() {
        Frame frame = null;
        Container parent = this.getParent();
		while (parent != null && !(parent instanceof Frame)) {
			parent = parent.getParent();
		}
		if (parent != null)
			frame = (Frame) parent;
		return frame;
    }

    private void launchFCRApplet(String tasks) {
        // The switch model is kept in a field because initializeUIComponents later passes it to
        // the view adapter factory.
        switchModel = AdvSwitchFactory.getInstance().getSwitch(false);
        // If FCR is not supported, nothing is built and pnl stays null.
        if (switchModel.isFCRFeatureSupported()) {
            try {
                // A task map is made only for the EX-Port configuration task, holding its raw
                // parameter string; a null or any other task uses the constructor without a map,
                // so ProgressThread opens no wizard.
                if (tasks != null) {
                    if (tasks.equalsIgnoreCase(CONFIGURE_EX_PORT)) {
                        String taskParameters = getParameter(TASK_PARAMETERS);
                        HashMap fcrTaskMap = new HashMap();
                        fcrTaskMap.put(CONFIGURE_EX_PORT, taskParameters);
                        Debug.print("Populated Task Map");
                        pnl = new FCRPanel(this, fcrTaskMap);
                    } else {
                        pnl = new FCRPanel(this);
                    }
                } else {
                    pnl = new FCRPanel(this);
                }
            } catch (Exception ex) {
                // Exceptions thrown while building the panel are reported on the status bar
                // instead of stopping init.
                handleError(ex);
            }
        }
    }

    /**
     * Called on the ProgressThread. It builds the five tabs in a fixed order, general information
     * first; index 0 is the tab that ProgressThread later selects. It fails with a formatted
     * message when no view adapter is found for the general information id.
     */
    private void initializeUIComponents() throws Exception {
        ArrayList fcrTabs = new ArrayList();
        FCRGeneralInfoViewAdapter viewadapter = (FCRGeneralInfoViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(FCRGENERALINFORMATION, switchModel);
        if (viewadapter == null) {
            throw new Exception(getformatedErrorMessage("Not able to launch FCR", "Failed to identify appropriate view adapter"));
        }
        // The general information tab is the adapter's component, cast to FCRGeneralInfoPanel; the
        // other four panes are created here with their tab titles.
        fcrGeneralInfoPanel = (FCRGeneralInfoPanel)viewadapter.getComponent();
        exPortPane = new FCRExPortSplitPane("EX-Ports");
        lsanFabricPane = new LSANFabricSplitPane("LSAN Fabrics");
        lsanZonePane = new LSANZoneSplitPane("LSAN Zones");
        lsanDevicePane = new LSANDeviceSplitPane("LSAN Devices");
        fcrTabs.add(fcrGeneralInfoPanel);
        fcrTabs.add(exPortPane);
        fcrTabs.add(lsanFabricPane);
        fcrTabs.add(lsanZonePane);
        fcrTabs.add(lsanDevicePane);
        // The MainTabChangeListener passed here loads a tab's contents each time it is selected.
        fcrMainPanel.createGUI(fcrTabs, new MainTabChangeListener());
        fcrMainPanel.invalidate();
        pnl.invalidate();
    }

    public MainPanel getFCRMainpanel() {
        return fcrMainPanel;
    }

    /**
     * Errors from loading the general information tab are reported through handleError.
     */
    public void loadFCRGenerlInformation() {
        try {
            fcrGeneralInfoPanel.loadComponents();
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * Parses the allowed fabric IDs from the task parameters and shows the port wizard limited to
     * them. For "allowedFabricIds:1,5;x", 17 characters are skipped, the first ';' is at index 20,
     * and substring(17, 20) gives "1,5", so the IDs are {"1","5"}. Without a ';' everything after
     * the prefix is used.
     */
    public void loadExportConfigurationWizard(HashMap tasksMap) {
        try {
            String taskParameters = (String)tasksMap.get(CONFIGURE_EX_PORT);
            //extract Fabric Ids
            int startIndex = ALLOWED_FABRICIDS.length();
            int endIndex;
            try {
                // A null parameter string makes indexOf throw; endIndex becomes -1 and the
                // substring that follows throws too, which the outer catch reports through
                // handleError.
                endIndex = taskParameters.indexOf(";");
            } catch(Exception ex) { endIndex = -1; }
            String fabricIds = null;
            if (endIndex != -1) {
                fabricIds = taskParameters.substring(startIndex, endIndex);
            } else {
                fabricIds = taskParameters.substring(startIndex);
            }
            String[] allowedFabricIds = fabricIds.split(",");
            try {
                //Test all Fabric Ids to be in range 1-128
                for (int i = 0; i < allowedFabricIds.length; i++) {
                    int validfabricId = Integer.parseInt(allowedFabricIds[i]);
                    if (validfabricId < 1 || validfabricId > 128) {
                        throw new FCRException("Please use fabric id between 1-128");
                    }
                }
            } catch (Exception ex) {
                StringBuffer errorMessage = new StringBuffer();
                errorMessage.append("Invalid Fabric ID provided.");
                errorMessage.append("\n");
                errorMessage.append(ex.getMessage());
                throw new FCRException(getformatedErrorMessage("Failed to launch EX-Port Configuration Wizard", errorMessage.toString()));
            }
            if (allowedFabricIds != null) {
                // The wizard is modal and disposed when closed; it is given the validated ID
                // array.
                PortWizardDlg dlg = new PortWizardDlg("Port Configuration Wizard", false);
                dlg.setNewWizradStep(allowedFabricIds);
                dlg.setModal(true);
                dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dlg.showDialog();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            // Any failure, including the formatted one above, is wrapped in an FCRException and
            // shown on the status bar.
            this.handleError(new FCRException(ex));
        }
    }

    /**
     * Builds HTML for an error label. The header "Not able to launch FCR" with message " x "
     * becomes "<html><body>Not able to launch
     * FCR<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;x</body></html>"; the message is trimmed and must not
     * be null.
     */
    public static String getformatedErrorMessage(String errorHeader, String errorMessage) {
        String errormessage =
            "<html><body>" + errorHeader + "<br>"
                + "<b>" + "Reason" + ":</b>&nbsp;&nbsp;&nbsp;"
                + errorMessage.trim() + "</body></html>";
        return errormessage;
    }

    /**
     * Merges the exception into the status bar's current errors. It copies every existing entry,
     * adds one to the occurrence count of each entry whose message equals the exception's message,
     * and appends a new ErrorInfo only when none matched. The merged list then replaces the status
     * bar contents. A null exception message matches no entry, so a new entry is added.
     */
    public void handleError(Exception ex) {
    	try {
    		ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(getClass().toString(), "", false, ex);
            Collection errorCollection = new ArrayList();
            boolean isErrorLogged = false;
            StatusBar sb = StatusBar.getInstance();
            Collection sbErrorCollection = sb.getErrorCollection();
            if (sbErrorCollection != null) {
                for (Iterator it = sbErrorCollection.iterator(); it.hasNext();) {
                    errorInfo = (ErrorInfo)it.next();
                    if (errorInfo.getErrorMessage().equals(ex.getMessage()) ) {
                        errorInfo.incrementNumOccurences();
                        isErrorLogged = true;
                    }
                    errorCollection.add(errorInfo);
                }
            }
            if (!isErrorLogged) {
                errorInfo = new ErrorInfo(getClass().toString(), "", false, ex);
                errorCollection.add(errorInfo);
            }
            StatusBar.getInstance().setStatusBar(errorCollection);
    	} catch(Exception exc) { exc.printStackTrace(); } 
    }

    /**
     * populate errors in LSANFabric Container object
     * @param lsanfabricsContainer
     */
    public void scanErrorsInLSANFabricsConainer(LsanFabricsContainer lsanfabricsContainer) {
        // Collects the container's own errors, when it has any, plus the self error of each LSAN
        // fabric it holds. The combined list then replaces the status bar contents, and an empty
        // list clears the bar.
        Collection errorCollection = new ArrayList();
        if (lsanfabricsContainer.hasError()) {
            errorCollection = lsanfabricsContainer.getAllErrors();
        }
        Collection allLsanfabricErrorCollection =  scanErrorsInAllLsanFabrics(lsanfabricsContainer.getLsanFabrics().values());
        errorCollection.addAll(allLsanfabricErrorCollection);
        logErrors(errorCollection);
    }

    /**
     * returns all errors logged to lsanfabrics
     * @param lsanfarbricMap
     */
    public Collection scanErrorsInAllLsanFabrics(Collection lsanfarbricMap) {
        Collection errorCollection = new ArrayList();
        for (Iterator it = lsanfarbricMap.iterator(); it.hasNext();) {
            LsanFabric lsanFabric = (LsanFabric)it.next();
            if (lsanFabric.getSelfError() != null) {
                ErrorInfo fabricError = lsanFabric.getSelfError();
                errorCollection.add(fabricError);
            }
        }
        return errorCollection;
    }

    /**
     * populate errors in LSANFabric object
     * @param lsanfabric
     */
    public void scanErrorsInLSANFabric(LsanFabric lsanfabric) {
        // Uses getAllErrors, unlike scanSelfErrorsInLSANFabric, which takes only the fabric's own
        // error; when the fabric has no error the empty list clears the status bar.
        Collection errorCollection = new ArrayList();
        if (lsanfabric.hasError()) {
            errorCollection = lsanfabric.getAllErrors();
        }
        logErrors(errorCollection);
    }

    /**
     * logs the self error of the lsanFabric object.
     * just scans errors contained in lsanFabric object. Doesnot fetch all error messages of its child objects contained in it.
     * @param lsanfabric   - object which repesents a LSANFabric object 
     */
    public void scanSelfErrorsInLSANFabric(LsanFabric lsanfabric) {
        Collection errorCollection = new ArrayList();
        if (lsanfabric.getSelfError() != null) {
            ErrorInfo fabricError = lsanfabric.getSelfError();
            errorCollection.add(fabricError);
        }
        logErrors(errorCollection);
    }

    /**
     * populate errors in LSANZone Container object
     * @param lsanzonesContainer
     */
    public void scanErrorsInLSANZonesConainer(LsanZonesContainer lsanzonesContainer) {
        // Same scheme as for fabric containers: the container's errors plus each zone's self error
        // replace the status bar contents.
        Collection errorCollection = new ArrayList();
        if (lsanzonesContainer.hasError()) {
            errorCollection = lsanzonesContainer.getAllErrors();
        }
        Collection allLsanzoneErrorCollection =  scanErrorsInAllLsanZones(lsanzonesContainer.getLsanZones().values());
        errorCollection.addAll(allLsanzoneErrorCollection);
        logErrors(errorCollection);
    }

    /**
     * returns all errors logged to lsanzones
     * @param lsanzoneMap
     */
    public Collection scanErrorsInAllLsanZones(Collection lsanzoneMap) {
        Collection errorCollection = new ArrayList();
        for (Iterator it = lsanzoneMap.iterator(); it.hasNext();) {
            LsanZone lsanZone = (LsanZone)it.next();
            if (lsanZone.getSelfError() != null) {
                ErrorInfo fabricError = lsanZone.getSelfError();
                errorCollection.add(fabricError);
            }
        }
        return errorCollection;
    }

    /**
     * populate errors in LSANZone object
     * @param lsanzone
     */
    public void scanErrorsInLSANZone(LsanZone lsanzone) {
        // With no error on the zone, the empty list clears the status bar.
        Collection errorCollection = new ArrayList();
        if (lsanzone.hasError()) {
            errorCollection = lsanzone.getAllErrors();
        }
        logErrors(errorCollection);
    }

    /**
     * populate errors in LSANDevice Container object
     * @param lsandevicesContainer
     */
    public void scanErrorsInLSANDevicesConainer(LsanDevicesContainer lsandevicesContainer) {
        // Both the physical and the proxy device maps are scanned. Their self errors are appended
        // after the container's own errors, then shown together.
        Collection errorCollection = new ArrayList();
        if (lsandevicesContainer.hasError()) {
            errorCollection = lsandevicesContainer.getAllErrors();
        }
        Iterator it = null;
        Collection allLsanDeviceErrorCollection =  scanErrorsInAllLsanDevices(lsandevicesContainer.getPhysicalDevices().values());
        errorCollection.addAll(allLsanDeviceErrorCollection);
        allLsanDeviceErrorCollection.clear();
        allLsanDeviceErrorCollection =  scanErrorsInAllLsanDevices(lsandevicesContainer.getProxyDevices().values());
        errorCollection.addAll(allLsanDeviceErrorCollection);
        logErrors(errorCollection);
    }

    /**
     * returns all errors logged to lsandevices
     * @param lsanDeviceMap
     */
    public Collection scanErrorsInAllLsanDevices(Collection lsanDeviceMap) {
        // Each element is cast to LsanDevicePort; only non-null self errors are kept.
        Collection errorCollection = new ArrayList();
        for (Iterator it = lsanDeviceMap.iterator(); it.hasNext();) {
            LsanDevicePort lsanDevice = (LsanDevicePort)it.next();
            if (lsanDevice.getSelfError() != null) {
                ErrorInfo fabricError = lsanDevice.getSelfError();
                errorCollection.add(fabricError);
            }
        }
        return errorCollection;
    }

    /**
     * populate errors in LSANDevice object
     * @param lsandevice
     */
    public void scanErrorsInLSANDevice(LsanDevicePort lsandevice) {
        // With no error on the device, the empty list clears the status bar.
        Collection errorCollection = new ArrayList();
        if (lsandevice.hasError()) {
            errorCollection = lsandevice.getAllErrors();
        }
        logErrors(errorCollection);
    }

    /**
     * Replaces the status bar contents with the given errors, or clears it by passing null when
     * the collection is empty.
     */
    private void logErrors(Collection errorCollection) {
        if (errorCollection.size() > 0) {
            StatusBar.getInstance().setStatusBar(errorCollection);
        } else {
            StatusBar.getInstance().setStatusBar(null);
        }
    }

    /**
     * Reads the switch time again; the port general refresher calls this on each refresh (the
     * EX-Ports tab). Nothing happens before the time handler is started.
     */
    public static void setSwitchTime() {
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        }
    }

    public static void main(String[] args) {

    }

    /**
     * Content pane used when FCR is supported. It holds the applet and an optional task map, and
     * showProgress starts the ProgressThread that builds the tabs. A null code base in the factory
     * is reported through handleError, but the panel is still created.
     */
    static class FCRPanel extends BrcdJPanel  {
        HashMap taskMap;
        private final FCRAdminApplet applet;

        /**Constructor takes FCRApplet instance as input paramater*/
        public FCRPanel(FCRAdminApplet applet) {
            this.applet = applet;
            URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
            if (codeBase == null) {
                RuntimeException e = new NullPointerException(getformatedErrorMessage("Not able to launch FCR","Failed to get codebase from Adavanced switch factory"));
                applet.handleError(e);
                return;
            }
        }
        /**
         * Constructor takes FCRApplet instance as input paramater
         * @param applet
         * @param tasksMap
         */
        public FCRPanel(FCRAdminApplet applet, HashMap tasksMap) {
            this.applet = applet;
            // Only this constructor sets the task map; the other leaves it null, so no EX-Port
            // wizard is opened later.
            taskMap = tasksMap;
            URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
            if (codeBase == null) {
                RuntimeException e = new NullPointerException(getformatedErrorMessage("Not able to launch FCR","Failed to get codebase from Adavanced switch factory"));
                applet.handleError(e);
                return;
            }
        }

        /**
         * Called from start; the task map passed to the thread decides whether the wizard opens
         * after loading.
         */
        public void showProgress() {
            ProgressThread thread = new ProgressThread(applet, taskMap);
            thread.start();
        }

    }

    /**
	 * Refreshes the content in each tab when user clicks on the tab
	 */
	class MainTabChangeListener implements ChangeListener {
		/**
		 * Runs when the selected tab changes. It clears the status bar and its error collection so
		 * errors from the previous tab do not stay. It shows a wait cursor, loads the selected tab
		 * by its type and restores the default cursor in finally, even when loading fails.
		 */
		public void stateChanged(ChangeEvent changeEvent) {

			/** tab pane */
			JTabbedPane pane = null;

			try {
				pane = (JTabbedPane) changeEvent.getSource();

				// get the currently active tab
				int selIndex = pane.getSelectedIndex();
				StatusBar.getInstance().setStatusBar(null);
				StatusBar.getInstance().setErrorCollection(null);
				Object activeComponent = pane.getComponentAt(selIndex);
				pane.setCursor(Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
				if (activeComponent instanceof FCRGeneralInfoPanel) {
				    ((FCRGeneralInfoPanel)activeComponent).loadComponents();
				} else if (activeComponent instanceof FCRExPortSplitPane) {
				    ((FCRExPortSplitPane)activeComponent).loadComponents();
				} else if (activeComponent instanceof LSANFabricSplitPane) {
				    ((LSANFabricSplitPane)activeComponent).loadComponents();
				} else if (activeComponent instanceof LSANZoneSplitPane) {
				    ((LSANZoneSplitPane)activeComponent).loadComponents();
				} else if (activeComponent instanceof LSANDeviceSplitPane) {
				    ((LSANDeviceSplitPane)activeComponent).loadComponents();
				}

				// Leaving the EX-Ports tab stops the port GeneralRefresher if it is still polling.
				// It is looked up by class name in FCTabRefreshController.
				if (!(activeComponent instanceof FCRExPortSplitPane)) {
					AbstractRefresher ar = (AbstractRefresher) FCTabRefreshController
							.getInstance().getRefresher(
									"com.obroren.web.port.refresh.GeneralRefresher");
					if (ar != null && !ar.isStopped()) {
						ar.stopPolling();
					}
				}
			} catch (Exception ex) {
			    // Uses the enclosing applet's handleError, so load failures appear on the status
			    // bar.
			    handleError(ex);
			} finally {
				pane.setCursor(Cursor.getPredefinedCursor(
						Cursor.DEFAULT_CURSOR));
			}
		}
	}

    // progress thread
    static class ProgressThread extends Thread {
        /**
         * Set by requestStop before the work starts, so the loop body runs exactly once per
         * thread.
         */
        private boolean stopRequestFlag;

        HashMap tasksMap;
        final FCRAdminApplet applet;


        public ProgressThread(FCRAdminApplet applet, HashMap map) {
            this.applet = applet;
            stopRequestFlag = false;
            tasksMap = null;
            tasksMap = map;
        }

        public synchronized void requestStop() {
            stopRequestFlag = true;
        }

        public void run() {
            while (!stopRequestFlag) {
                // The progress dialog is shown with no owner at a fixed 355 by 120 size while the
                // tabs are built on this thread.
                Dimension dim = new Dimension(355, 120);
                ProgressBarDialog dialog = new ProgressBarDialog(null, "Loading FCR Information. Please wait...", dim);
                dialog.setVisible(true);
                dialog.toFront();
                dialog.showTime();
                requestStop();
                try {
                    // Building the tabs runs here, off the event thread; a failure is shown on the
                    // status bar and the dialog is still disposed.
                    applet.initializeUIComponents();
                } catch (Exception ex) {
                    applet.handleError(ex);
                }
                dialog.dispose();
                // Selecting the first tab, loading general information and opening the wizard are
                // queued to the Swing event thread so they run after the tabs exist.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (applet != null && applet.getFCRMainpanel() != null) {
                            applet.getFCRMainpanel().setTabIndex(0);
                        }
                        applet.loadFCRGenerlInformation();
                        // a task map is only present when the EX-Port configuration task was requested
                        if (tasksMap != null) {
                            applet.loadExportConfigurationWizard(tasksMap);
                        }
                    }
                });
            }
        }
    }
}
