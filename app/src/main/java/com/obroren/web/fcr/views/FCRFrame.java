/*
 * Runs the FC Routing window as one shared frame. getInstance builds it once; the constructor
 * checks the switch codebase and the login, then starts a ProgressThread. That thread shows a
 * progress dialog while the five tabs are built and then posts display() to the Swing event
 * thread. MainTabChangeListener loads a tab's contents only when that tab is selected, and the
 * scan methods and handleError put ErrorInfo lists into the shared StatusBar. The static instance
 * field is the shared state: getInstance sets it, and closing the window or a failed codebase
 * check clears it, so the next getInstance builds a fresh frame.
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
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.MainInternalFrame;
import com.obroren.web.common.gui.ProgressBarDialog;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCRFrame extends MainInternalFrame
    implements SecureSANConstants
{
    /**
     * Attached to the main tab pane in initializeUIComponents; tab contents are loaded each time a
     * tab is selected, not when the tabs are created.
     */
    class MainTabChangeListener
        implements ChangeListener
    {

        public void stateChanged(ChangeEvent changeevent)
        {
            JTabbedPane jtabbedpane = null;
            try
            {
                jtabbedpane = (JTabbedPane)changeevent.getSource();
                int selectedIndex = jtabbedpane.getSelectedIndex();
                // Clears status text and errors left by the previous tab so they are not shown
                // against the newly selected one.
                StatusBar.getInstance().setStatusBar(null);
                StatusBar.getInstance().setErrorCollection(null);
                java.awt.Component component = jtabbedpane.getComponentAt(selectedIndex);
                // Predefined cursor 3 is the wait cursor; the finally block puts back cursor 0,
                // the default, whether loading succeeds or fails.
                jtabbedpane.setCursor(Cursor.getPredefinedCursor(3));
                // Each known panel type has its own loadComponents; a selected component of any
                // other type is not loaded.
                if(component instanceof FCRGeneralInfoPanel)
                    ((FCRGeneralInfoPanel)component).loadComponents();
                else
                if(component instanceof FCRExPortSplitPane)
                    ((FCRExPortSplitPane)component).loadComponents();
                else
                if(component instanceof LSANFabricSplitPane)
                    ((LSANFabricSplitPane)component).loadComponents();
                else
                if(component instanceof LSANZoneSplitPane)
                    ((LSANZoneSplitPane)component).loadComponents();
                else
                if(component instanceof LSANDeviceSplitPane)
                    ((LSANDeviceSplitPane)component).loadComponents();
                // The general port refresher is only needed on the EX-Ports tab
                if(!(component instanceof FCRExPortSplitPane))
                {
                    // Looked up by class name from the shared refresh controller; it may be
                    // absent, hence the null check, and it is only stopped if it is still polling.
                    AbstractRefresher abstractrefresher = (AbstractRefresher)FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher");
                    if(abstractrefresher != null && !abstractrefresher.isStopped())
                        abstractrefresher.stopPolling();
                }
            }
            catch(Exception exception)
            {
                // Load failures go to this frame's status bar instead of escaping to the Swing
                // event thread.
                handleError(exception);
                return;
            }
            finally
            {
                jtabbedpane.setCursor(Cursor.getPredefinedCursor(0));
            }
        }

        MainTabChangeListener()
        {
        }
    }

    /**
     * Builds the tabs on a separate thread while a progress dialog is shown, then hands display
     * back to the event thread; from the constructor, parent and owner are the same frame.
     */
    static class ProgressThread extends Thread
    {

        /**
         * Sets the flag that ends the run loop after the current pass.
         */
        public synchronized void requestStop()
        {
            stopRequestFlag = true;
        }

        public void run()
        {
            // Runs a single pass: requestStop() is called before the UI is built
            while(!stopRequestFlag)
            {
                Dimension dimension = new Dimension(350, 120);
                // The 350 by 120 dialog is owned by parent, the frame cast from the constructor's
                // second argument.
                ProgressBarDialog progressbardialog = new ProgressBarDialog(parent, "Loading FCR Information. Please wait...", dimension);
                progressbardialog.setVisible(true);
                progressbardialog.toFront();
                progressbardialog.showTime();
                requestStop();
                try
                {
                    // Exceptions from building the UI are reported here, so the dialog is still
                    // disposed and display() is still posted.
                    owner.initializeUIComponents();
                }
                catch(Exception exception) { owner.handleError(exception); }
                // The dialog is disposed whether or not the build succeeded, before display() is
                // queued.
                progressbardialog.dispose();
                // display() changes Swing visibility, so it is posted to the event dispatch thread
                // instead of being called from this worker thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        owner.display();
                    }
                }
);
            }
        }

        private boolean stopRequestFlag;
        FCRFrame parent;
        HashMap tasksMap;
        private final FCRFrame owner;

        /**
         * The second argument must be an FCRFrame, or the cast below throws ClassCastException;
         * tasksMap is only stored.
         */
        public ProgressThread(FCRFrame fcrframe, MainInternalFrame maininternalframe, HashMap hashmap)
        {
            owner = fcrframe;
            stopRequestFlag = false;
            parent = null;
            tasksMap = null;
            parent = (FCRFrame)maininternalframe;
            tasksMap = hashmap;
        }
    }


    /**
     * Private, so frames are made only through getInstance. The size is 85% of the screen's width
     * and height: a 1920 by 1080 screen gives 1632 by 918.
     */
    private FCRFrame(JApplet japplet, HashMap hashmap)
        throws Exception
    {
        super("FC Routing", true, true, true, Toolkit.getDefaultToolkit().getScreenSize().width * 0.85D, Toolkit.getDefaultToolkit().getScreenSize().height * 0.85D);
        m_fcrMainPanel = null;
        m_fcrGeneralInfoPanel = null;
        pnl = new BrcdJPanel(new BorderLayout());
        // Close operation 2 is dispose-on-close until initializeUIComponents switches to 0 and
        // handles closing itself.
        setDefaultCloseOperation(2);
        m_appletContext = japplet;
        URL url = AdvSwitchFactory.getInstance().getCodeBase();
        // A missing codebase aborts construction, and instance is nulled so a later getInstance
        // tries again; instance is still null here, so handleError only prints the stack trace.
        if(url == null)
        {
            RuntimeException runtimeexception = new NullPointerException(getformatedErrorMessage("Not able to launch FCR", "Failed to get codebase from Adavanced switch factory"));
            handleError(runtimeexception);
            instance = null;
            throw runtimeexception;
        } else
        {
            getContentPane().add(pnl, "Center");
            // Shown empty first; after a failed login, the red notice added to pnl appears in this
            // window.
            setVisible(true);
            // Session URL and peer name are both taken from the codebase before isAuthenticated is
            // queried.
            SessionInfo.setSessionUrl(url.toString());
            SecureSANManager.bindPeerName(url.toString());
            m_isAuthenticated = SecureSANManager.getInstance().isAuthenticated();
            // A failed login throws out of the constructor, so the progress thread is never
            // started and getInstance wraps the failure in FCRException.
            if(!m_isAuthenticated)
                loadUserLoginDialog();
            // The constructor returns before the tabs exist, so getFCRMainpanel returns null until
            // this thread has built them.
            ProgressThread progressthread = new ProgressThread(this, this, hashmap);
            progressthread.start();
            return;
        }
    }

    /**
     * Wraps a header and a reason in HTML for Swing display: the header, a line break, a bold
     * Reason label, three non-breaking spaces, then the trimmed message; errorMessage is trimmed,
     * so it must not be null.
     */
    public static String getformatedErrorMessage(String errorHeader, String errorMessage)
    {
        String formattedMessage = (new StringBuffer()).append("<html><body>").append(errorHeader).append("<br><b>").append("Reason").append(":</b>&nbsp;&nbsp;&nbsp;").append(errorMessage.trim()).append("</body></html>").toString();
        return formattedMessage;
    }

    /**
     * Builds the frame only when none exists; later calls ignore both arguments and return the
     * existing frame until it is closed. Any construction failure, a failed login included, is
     * rethrown as FCRException and leaves instance null.
     */
    public static FCRFrame getInstance(JApplet japplet, HashMap hashmap)
        throws FCRException
    {
        try
        {
            Debug.setDebug("DA_MODULE", false);
            if(instance == null)
                instance = new FCRFrame(japplet, hashmap);
        }
        catch(Exception exception)
        {
            throw new FCRException(exception);
        }
        return instance;
    }

    /**
     * Returns null before the first successful build and after the window has been closed.
     */
    public static FCRFrame getInstance()
    {
        return instance;
    }

    /**
     * Called by ProgressThread, once per frame.
     */
    private void initializeUIComponents()
        throws Exception
    {
        m_fcrMainPanel = new MainPanel();
        ArrayList arraylist = new ArrayList();
        // Closing is handled here: the listener clears the singleton before disposing, so the next
        // getInstance builds a new frame instead of returning a disposed one.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                FCRFrame.instance = null;
                FCRFrame.this.dispose();
            }
        }
);
        // Only the General Information panel comes from the view adapter factory; a null adapter
        // aborts the build, and ProgressThread reports the exception.
        FCRGeneralInfoViewAdapter viewadapter = (FCRGeneralInfoViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter("FCRGeneralInformation", null);
        if(viewadapter == null)
        {
            throw new Exception(getformatedErrorMessage("Not able to launch FCR", "Failed to identify appropriate view adapter"));
        } else
        {
            m_fcrGeneralInfoPanel = (FCRGeneralInfoPanel)viewadapter.getComponent();
            // The panels are handed to createGUI in this order: General Information, EX-Ports,
            // LSAN Fabrics, LSAN Zones, LSAN Devices.
            arraylist.add(m_fcrGeneralInfoPanel);
            arraylist.add(new FCRExPortSplitPane("EX-Ports"));
            arraylist.add(new LSANFabricSplitPane("LSAN Fabrics"));
            arraylist.add(new LSANZoneSplitPane("LSAN Zones"));
            arraylist.add(new LSANDeviceSplitPane("LSAN Devices"));
            m_fcrMainPanel.createGUI(arraylist, new MainTabChangeListener());
            m_fcrMainPanel.invalidate();
            pnl.add(m_fcrMainPanel, "Center");
            pnl.invalidate();
            return;
        }
    }

    /**
     * Posted by ProgressThread after the build; a frame that is not authenticated is left as it
     * is.
     */
    public void display()
    {
        if(m_isAuthenticated)
        {
            setVisible(true);
            toFront();
        }
    }

    /**
     * Shows a login dialog owned by this frame and stores the result in m_isAuthenticated. If
     * login fails, a bold red 18-point notice is put at the top of pnl and an exception is thrown,
     * which stops construction.
     */
    private void loadUserLoginDialog()
        throws IOException, SecureSANException, Exception
    {
        SecureSANLogin securesanlogin = new SecureSANLogin(this);
        m_isAuthenticated = securesanlogin.login();
        if(!m_isAuthenticated)
        {
            BrcdJLabel brcdjlabel = new BrcdJLabel("   User not authenticated");
            brcdjlabel.setForeground(Color.red);
            brcdjlabel.setFont(new Font("Dialog", 1, 18));
            pnl.add(brcdjlabel, "North");
            pnl.validate();
            throw new Exception("User not authenticated");
        } else
        {
            return;
        }
    }

    public MainPanel getFCRMainpanel()
    {
        return m_fcrMainPanel;
    }

    /**
     * Opens the EX-Port wizard for the fabric IDs in the task map. Every failure, including a
     * missing value or a bad ID, is printed and passed to handleError instead of being thrown.
     */
    public void loadExportConfigurationWizard(HashMap hashmap)
    {
        try
        {
            // Task parameter is expected as "allowedFabricIds:<id>,<id>,...[;...]"
            String taskParameters = (String)hashmap.get(CONFIGURE_EX_PORT);
            // Worked example: allowedFabricIds:1,5;x skips the 17-character prefix, stops at the
            // semicolon at index 20, and yields 1,5.
            int startIndex = ALLOWED_FABRICIDS.length();
            int endIndex = -1;
            try
            {
                // If the value is missing, indexOf throws and endIndex stays -1; the substring
                // below then fails, and the outer catch reports it.
                endIndex = taskParameters.indexOf(";");
            }
            catch(Exception exception)
            {
                endIndex = -1;
            }
            String fabricIds;
            if(endIndex != -1)
                fabricIds = taskParameters.substring(startIndex, endIndex);
            else
                fabricIds = taskParameters.substring(startIndex);
            // An empty list after the prefix still yields one empty element, which parseInt
            // rejects.
            String fabricIdList[] = fabricIds.split(",");
            try
            {
                for(int index = 0; index < fabricIdList.length; index++)
                {
                    // parseInt rejects empty or non-numeric IDs, and the range check rejects 0 and
                    // 129 or more; both go to the catch below, so 200 gives the 1-128 message
                    // under the Invalid Fabric ID header.
                    int fabricId = Integer.parseInt(fabricIdList[index]);
                    if(fabricId < 1 || fabricId > 128)
                        throw new FCRException("Please use fabric id between 1-128");
                }

            }
            catch(Exception validationException)
            {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("Invalid Fabric ID provided.");
                stringbuffer.append("\n");
                stringbuffer.append(validationException.getMessage());
                throw new FCRException(getformatedErrorMessage("Failed to launch EX-Port Configuration Wizard", stringbuffer.toString()));
            }
            if(fabricIdList != null)
            {
                // Created non-modal, given the validated ID strings, then set to modal and to
                // dispose on close before showDialog.
                PortWizardDlg portwizarddlg = new PortWizardDlg(this, "Port Configuration Wizard", false);
                portwizarddlg.setNewWizradStep(fabricIdList);
                portwizarddlg.setModal(true);
                portwizarddlg.setDefaultCloseOperation(2);
                portwizarddlg.showDialog();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            handleError(new FCRException(ex));
        }
    }

    /**
     * Reloads the General Information tab; if called before the build, the panel field is still
     * null and the resulting exception is reported through handleError.
     */
    public void loadFCRGenerlInformation()
    {
        try
        {
            m_fcrGeneralInfoPanel.loadComponents();
        }
        catch(Exception exception)
        {
            handleError(exception);
        }
    }

    /**
     * Only parses the first argument as a URL; a missing or malformed argument is printed as a
     * stack trace.
     */
    public static void main(String args[])
    {
        URL url = null;
        Debug.setDebug("DA_MODULE", false);
        HashMap hashmap = null;
        try
        {
            url = new URL(args[0]);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The container's own errors come first, then each fabric's self error; the status bar shows
     * the total, or is cleared when there are none.
     */
    public void scanErrorsInLSANFabricsConainer(LsanFabricsContainer lsanfabricscontainer)
    {
        Collection collection = new ArrayList();
        if(lsanfabricscontainer.hasError())
            collection = lsanfabricscontainer.getAllErrors();
        Collection fabricErrors = scanErrorsInAllLsanFabrics(lsanfabricscontainer.getLsanFabrics().values());
        collection.addAll(fabricErrors);
        logErrors(collection);
    }

    /**
     * Collects each fabric's self error and skips fabrics whose self error is null; an empty input
     * gives an empty list.
     */
    public Collection scanErrorsInAllLsanFabrics(Collection collection)
    {
        Collection fabricErrors = new ArrayList();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext())
        {
            LsanFabric lsanfabric = (LsanFabric)iterator.next();
            if(lsanfabric.getSelfError() != null)
            {
                ErrorInfo errorinfo = lsanfabric.getSelfError();
                fabricErrors.add(errorinfo);
            }
        }

        return fabricErrors;
    }

    /**
     * Unlike scanSelfErrorsInLSANFabric, this shows the fabric's full error list from getAllErrors
     * when hasError is true.
     */
    public void scanErrorsInLSANFabric(LsanFabric lsanfabric)
    {
        Collection collection = new ArrayList();
        if(lsanfabric.hasError())
            collection = lsanfabric.getAllErrors();
        logErrors(collection);
    }

    /**
     * Shows at most one error, the fabric's self error.
     */
    public void scanSelfErrorsInLSANFabric(LsanFabric lsanfabric)
    {
        Collection collection = new ArrayList();
        if(lsanfabric.getSelfError() != null)
        {
            ErrorInfo errorinfo = lsanfabric.getSelfError();
            collection.add(errorinfo);
        }
        logErrors(collection);
    }

    /**
     * Same order as for fabrics: the container's errors first, then each zone's self error.
     */
    public void scanErrorsInLSANZonesConainer(LsanZonesContainer lsanzonescontainer)
    {
        Collection collection = new ArrayList();
        if(lsanzonescontainer.hasError())
            collection = lsanzonescontainer.getAllErrors();
        Collection zoneErrors = scanErrorsInAllLsanZones(lsanzonescontainer.getLsanZones().values());
        collection.addAll(zoneErrors);
        logErrors(collection);
    }

    /**
     * Keeps only non-null self errors, one per zone at most.
     */
    public Collection scanErrorsInAllLsanZones(Collection collection)
    {
        Collection zoneErrors = new ArrayList();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext())
        {
            LsanZone lsanzone = (LsanZone)iterator.next();
            if(lsanzone.getSelfError() != null)
            {
                ErrorInfo errorinfo = lsanzone.getSelfError();
                zoneErrors.add(errorinfo);
            }
        }

        return zoneErrors;
    }

    /**
     * Shows the zone's full error list when hasError is true, otherwise clears the status bar.
     */
    public void scanErrorsInLSANZone(LsanZone lsanzone)
    {
        Collection collection = new ArrayList();
        if(lsanzone.hasError())
            collection = lsanzone.getAllErrors();
        logErrors(collection);
    }

    /**
     * Device ports come from two maps: physical devices are scanned before proxy devices, so their
     * errors come first, after the container's own errors.
     */
    public void scanErrorsInLSANDevicesConainer(LsanDevicesContainer lsandevicescontainer)
    {
        Collection collection = new ArrayList();
        if(lsandevicescontainer.hasError())
            collection = lsandevicescontainer.getAllErrors();
        Collection deviceErrors = scanErrorsInAllLsanDevices(lsandevicescontainer.getPhysicalDevices().values());
        collection.addAll(deviceErrors);
        // The first result has already been copied into collection, so clearing it drops nothing
        // that will be shown.
        deviceErrors.clear();
        deviceErrors = scanErrorsInAllLsanDevices(lsandevicescontainer.getProxyDevices().values());
        collection.addAll(deviceErrors);
        logErrors(collection);
    }

    /**
     * Keeps only non-null self errors, one per device port at most.
     */
    public Collection scanErrorsInAllLsanDevices(Collection collection)
    {
        Collection deviceErrors = new ArrayList();
        Iterator iterator = collection.iterator();
        while(iterator.hasNext())
        {
            LsanDevicePort lsandeviceport = (LsanDevicePort)iterator.next();
            if(lsandeviceport.getSelfError() != null)
            {
                ErrorInfo errorinfo = lsandeviceport.getSelfError();
                deviceErrors.add(errorinfo);
            }
        }

        return deviceErrors;
    }

    /**
     * Shows the port's full error list when hasError is true, otherwise clears the status bar.
     */
    public void scanErrorsInLSANDevice(LsanDevicePort lsandeviceport)
    {
        Collection collection = new ArrayList();
        if(lsandeviceport.hasError())
            collection = lsandeviceport.getAllErrors();
        logErrors(collection);
    }

    /**
     * An empty result passes null, which clears the status bar so errors from an earlier scan are
     * not left shown.
     */
    private void logErrors(Collection collection)
    {
        if(collection.size() > 0)
            StatusBar.getInstance().setStatusBar(collection);
        else
            StatusBar.getInstance().setStatusBar(null);
    }

    /**
     * Prints the trace, then merges the exception into the status bar's list. An existing entry
     * whose message equals the exception's message gets its occurrence count raised instead of a
     * duplicate entry.
     */
    public void handleError(Exception exception)
    {
        try
        {
            exception.printStackTrace();
            ErrorInfo errorinfo = new ErrorInfo(getClass().toString(), "", false, exception);
            // Before getInstance has stored the frame, nothing reaches the status bar.
            if(instance != null)
            {
                Collection collection = new ArrayList();
                boolean flag = false;
                StatusBar statusbar = StatusBar.getInstance();
                Collection statusBarErrors = statusbar.getErrorCollection();
                // Count repeats of an error already shown instead of adding it again
                if(statusBarErrors != null)
                {
                    for(Iterator iterator = statusBarErrors.iterator(); iterator.hasNext();)
                    {
                        // errorinfo is reused for each existing entry; every entry, matched or
                        // not, is carried into the new collection in its existing order.
                        errorinfo = (ErrorInfo)iterator.next();
                        if(errorinfo.getErrorMessage().equals(exception.getMessage()))
                        {
                            errorinfo.incrementNumOccurences();
                            flag = true;
                        }
                        collection.add(errorinfo);
                    }

                }
                if(!flag)
                {
                    // Built only when no existing entry matched, and appended after the existing
                    // ones.
                    errorinfo = new ErrorInfo(getClass().toString(), "", false, exception);
                    collection.add(errorinfo);
                }
                StatusBar.getInstance().setStatusBar(collection);
            }
        }
        catch(Exception ex)
        {
            // An exception while updating the status bar is only printed, so handleError does not
            // throw it to its caller.
            ex.printStackTrace();
        }
    }

    private static final String CONFIGURE_EX_PORT = "configureExPort";
    private boolean m_isAuthenticated;
    private MainPanel m_fcrMainPanel;
    public static final String FCRGENERALINFORMATION = "FCRGeneralInformation";
    private BrcdJPanel pnl;
    /**
     * Replaced on each construction and left set after the frame closes.
     */
    public static JApplet m_appletContext = null;
    private static final String ALLOWED_FABRICIDS = "allowedFabricIds:";
    /**
     * The shared frame; set by getInstance, and cleared by the window-closing listener and by the
     * constructor's codebase check.
     */
    static FCRFrame instance = null;
    private FCRGeneralInfoPanel m_fcrGeneralInfoPanel;

}
