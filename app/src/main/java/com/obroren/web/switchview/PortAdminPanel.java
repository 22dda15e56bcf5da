/*
 * Builds the port administration view for a switch explorer and hosts it in this panel, which sits
 * inside a tabbed pane owned by the caller. The build runs through launchPortAdminApplet. start
 * may call it directly, or it runs on a SwingWorker behind a progress window, which is how
 * initPAModule does it. The build reads a task from the applet parameters or a JVM property. For a
 * port task it parses and checks Slot/Port parameters and creates a targeted GUI, and on any
 * failure it falls back to the default GUI. The shared state is portMainPanel, switchObj, task and
 * the static isRightClickAction flags of BladeView and SwitchView. savePortAdminPreferences clears
 * singletons and persists the table, tab and mode preferences.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.refresh.GigETabGuiRefreshController;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ErrorDetailsTablePanel;
import com.obroren.web.port.view.ErrorTabbedPane;
import com.obroren.web.port.view.GigeErrorTablePanel;
import com.obroren.web.port.view.LLDPNeighboursTablePanel;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListener;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListenerHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PortAdminPanel extends JPanel implements SwitchNameChangeListener,
        SwitchExplorerRefreshListener, SwitchViewConstants
{

    private static Logger logger = WTLoggerFactory.getLogger(PortAdminPanel.class);
    private WTApplet parentApplet = null;
    private MainPanel portMainPanel = null;
    private Switch switchObj = null;
    private final String GET_PORTINFO = "GetPortInfo";
    private final String GET_ERROR_INFO = "portErrShow";
    private final String TASK = "task";
    private final String TASK_PARAMETERS = "taskParameters";
    private final String TASKPARAM_SLOT = "Slot";
    private final String TASKPARAM_PORT = "Port";
    private final String DO_SWAP = "doSwap";
    /**
     * Set from the applet's "task" parameter on each initPAModule call. launchPortAdminApplet
     * falls back to a JVM property when it is null.
     */
    private String task = null;
    /**
     * Slot bounds and control-processor slots used to reject slot numbers. Once a switch of type
     * 62 is loaded they become 12, 6 and 7 and keep those values for later launches on this
     * instance.
     */
    private int MAX_SLOTS = 10;
    private int CPBLADE0_SLOTNUMBER = 4;
    private int CPBLADE1_SLOTNUMBER = 5;
    private Port portObj = null;
    private JTabbedPane tabbedPane = null;
    /**
     * Copied from the built panel in launchPortAdminApplet's finally block and passed on to the
     * action panel and status bar.
     */
    private boolean mode = true;

    /**
     * Only stores references. No GUI exists until start or reload runs.
     */
    public PortAdminPanel(WTApplet parentApplet, JTabbedPane tabbedPane)
    {
        this.tabbedPane = tabbedPane;
        this.parentApplet = parentApplet;
    }

    /**
     * Does nothing once portMainPanel exists. With defaultActivation the build runs on the
     * caller's thread with the applet's own progress window and reload false. Otherwise it is
     * pushed to a background worker.
     */
    public void start(boolean defaultActivation)
    {
        if (portMainPanel == null)
        {
            if (defaultActivation)
            {
                logger.info("Calling launchPortAdminApplet from start");
                launchPortAdminApplet(((SwitchExplorerApplet) parentApplet).getProgressWindow(), false);
            }
            else
            {
                initPAModule(false);
            }
        }
    }

    /**
     * Passes reload=true only when a panel was already built. That flag reaches setReload and
     * getADFilterSwitch, and on the port-task path it makes the launch return before the swap
     * dialog.
     */
    public void reload()
    {
        if (portMainPanel == null)
        {
            initPAModule(false);
        }
        else
        {
            initPAModule(true);
        }
    }

    /**
     * Does nothing before the GUI exists. The saved "port.mode" value is what
     * launchPortAdminApplet restores into the next built panel.
     */
    public void setCurrentModeIsBasic(boolean value)
    {
        if (portMainPanel != null)
        {
            portMainPanel.setMode(value);
            WTPreferences.getInstance().save(portMainPanel, "port.mode");
        }
    }

    public MainPanel getMainPanel()
    {
        return portMainPanel;
    }

    /**
     * Registers this panel as a name-change listener on every call and re-reads task before the
     * worker starts, so the launch sees the current parameter.
     */
    private void initPAModule(final boolean reload)
    {

        parentApplet.setParameter("WebStarted", String.valueOf(true));
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        task = parentApplet.getParameter(TASK);
        logger.debug("Read Query Parametes name : {0}, and value is : ", TASK, task);
        new SwingWorker()
        {
            // Runs off the event thread. Exceptions are only logged and the window is still
            // returned, so finished can always close it.
            public Object construct()
            {
                BProgressWindow window = new BProgressWindow("Please Wait", "Port Admin", parentApplet.getParentFrame(parentApplet));
                window.start(16);
                try
                {
                    window.setActivity("Port Admin Initialization");
                    launchPortAdminApplet(window, reload);
                    window.setActivity("Initialization Done");
                    window.increaseProgress();
                }
                catch (Exception e)
                {
                    logger.error("Error Occurred while initializing the port admin", e);
                }
                return window;
            }

            // get() returns the window built in construct. The caller's tabbed pane is then
            // switched to index 1 before the status bar refresh and the window close.
            public void finished()
            {
                BProgressWindow window = ((BProgressWindow) get());
                tabbedPane.setSelectedIndex(1);
                SwitchExplorerMainPanel.updateStatusBar();
                window.stop();
            }
        }.start();
    }

    /**
     * Marks the applet busy for the whole build. The finally block clears it on every exit,
     * including the early reload return and caught exceptions.
     */
    private void launchPortAdminApplet(BProgressWindow window, boolean reload)
    {
        setFocusable(true);
        try
        {
            ((SwitchExplorerApplet) parentApplet).setBusy(true);
            window.setActivity("Acquiring Port Controller");
            PortController portController = PortController.getInstance();
            logger.debug("Acquiring Port Controller");
            window.setActivity("Acquiring Port Controller");
            portMainPanel = portController.getMainPanel();
            window.setActivity("Setting Initial Window");
            portMainPanel.setWindow(window);
            portMainPanel.setReload(reload);
            window.setActivity("Load Initial Switch Data");
            switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(reload);
            window.setActivity("Switch Data Loaded");
            // With no task parameter, scans the JVM properties for the exact key "jnlp.wt.task".
            // If the key is present its value becomes the task, with "" as the default.
            if (task == null)
            {
                Enumeration enumeration = System.getProperties().propertyNames();
                String taskName = null;
                String taskValue = null;
                String PORT_TASK_TAG = "jnlp.wt.task";
                int ptt_length = PORT_TASK_TAG.length();

                while (enumeration.hasMoreElements())
                {
                    String prop = (String) enumeration.nextElement();
                    if (null != prop && prop.equals(PORT_TASK_TAG))
                    {
                        task = System.getProperty(prop, "");
                    }
                }
            }
            if (task == null)
            {
                logger.info("TASK null");
            }
            else
            {
                logger.info("TASK " + task);
            }
            // Chooses among three routes. "portErrShow" opens the error view, "GetPortInfo" or
            // "doSwap" open a port page, and a null or empty task builds the default GUI, all
            // matched case-insensitively. Any other value builds no GUI here, though the panel is
            // still added below.
            if ((task != null) && (task.equalsIgnoreCase(GET_ERROR_INFO)))
            {
                try
                {
                    setActivity("Initializing GUI", window);
                    logger.info("TASK", GET_ERROR_INFO);
                    // Zero slot and port with type "Error" request the error page rather than a
                    // specific port.
                    portMainPanel.createGUI(0, 0, "Error");
                    WTPreferences.getInstance().restore(portMainPanel, "port.mode");
                    // Restores the saved tab unless the matching view, blade for chassis switches
                    // and switch for others, was opened by a right-click action. In that case both
                    // flags are reset so the next launch restores tabs again.
                    if (switchObj.isChassisBased() && !BladeView.isRightClickAction)
                    {
                        setTabPreferences(portMainPanel.getMainTabbedPane());
                    }
                    else if ((!switchObj.isChassisBased()) && (!SwitchView.isRightClickAction))
                    {
                        setTabPreferences(portMainPanel.getMainTabbedPane());
                    }
                    else
                    {
                        BladeView.isRightClickAction = false;
                        SwitchView.isRightClickAction = false;
                    }
                }
                catch (Exception e)
                {
                    // Fallback when the error GUI fails. The progress bar still advances and the
                    // default GUI for the loaded switch is built.
                    setActivity("Initializing GUI", window);
                    if (window != null)
                    {
                        window.increaseProgress();
                        window.increaseProgress();
                    }
                    portMainPanel.createDefaultGUI(switchObj);
                    setActivity("Initializing GUI Done.", window);
                    logger.info("Error at PortAdminPanel launchPortAdminApplet");
                }
            }
            else if (((task != null) && (task.equalsIgnoreCase(GET_PORTINFO))) || ((task != null) && (task.equalsIgnoreCase(DO_SWAP))))
            {
                if (!task.equals(""))
                {
                    try
                    {
                        int slotNumber = -1;
                        String portId = null;
                        String portType = "!GigE-Port";
                        // Expected format is name:value pairs separated by semicolons. For
                        // example, "Slot:3;Port:ge5" sets slotNumber=3 and portId="ge5". Names
                        // match case-insensitively, unknown names are ignored, and a later
                        // duplicate overrides an earlier one.
                        String taskParameter = parentApplet.getParameter(TASK_PARAMETERS);
                        HashMap taskMap = new HashMap();
                        taskMap.put(task, taskParameter);
                        window.setActivity("Extracting Module Parameters");
                        String pair[] = taskParameter.split(";");
                        String[] nameValuePair = null;
                        String taskParam_Name = null;
                        String taskParam_Value = null;
                        for (int i = 0; i < pair.length; i++)
                        {
                            // A pair without a colon has no index 1, and the resulting exception
                            // is rethrown with an HTML message. A null parameter or a non-numeric
                            // Slot value also throws, and every such failure ends in the catch
                            // below, which builds the default GUI.
                            nameValuePair = pair[i].split(":");
                            try
                            {
                                taskParam_Name = nameValuePair[0];
                                taskParam_Value = nameValuePair[1];
                            }
                            catch (ArrayIndexOutOfBoundsException e)
                            {
                                logger.error("Error Occurred: while lauching the port admin applet", e);
                                throw new Exception(getformatedErrorMessage(
                                        "Failed to launch requested port page. Hence displaying default "
                                                + "ports administration view. ",
                                        "Invalid Query Parameters Provided."));

                            }
                            if (TASKPARAM_SLOT.equalsIgnoreCase(taskParam_Name))
                            {
                                slotNumber = Integer.parseInt(taskParam_Value);
                            }
                            else if (TASKPARAM_PORT.equalsIgnoreCase(taskParam_Name))
                            {
                                portId = taskParam_Value;
                            }
                            taskParam_Name = null;
                            taskParam_Value = null;
                            taskMap = null;
                        }
                        window.setActivity("Extracted Task Parameters");
                        logger.debug("Extracted Task Parameter Slot : {0}, and  PortNumber : {1}",
                                slotNumber, portId);

                        // For switch type 62 the slot limit rises to 12 and the excluded slots
                        // move to 6 and 7.
                        if (switchObj.getSwitchType() == 62)
                        {
                            MAX_SLOTS = 12;
                            CPBLADE0_SLOTNUMBER = 6;
                            CPBLADE1_SLOTNUMBER = 7;
                        }

                        // Rejects a missing Slot (still -1), a slot above MAX_SLOTS, or a
                        // control-processor slot. With default limits, slots 4, 5 and 11 fail and
                        // slot 10 passes this check.
                        if ((slotNumber < 0) || (slotNumber > MAX_SLOTS)
                                || (slotNumber == CPBLADE0_SLOTNUMBER)
                                || (slotNumber == CPBLADE1_SLOTNUMBER))
                        {
                            logger.error("Failed to launch requested port page:Invalid Slot number Provided: " + "Slot Number={0}", slotNumber);
                            throw new Exception(getformatedErrorMessage(
                                    "Failed to launch requested port page. Hence displaying default "
                                            + "ports administration view.",
                                    "Invalid Slot number Provided"));
                        }
                        else if (!switchObj.isValidSlot(slotNumber))
                        {
                            if (slotNumber > 0)
                            {
                                logger.error("Failed to launch the requested port page: Empty slot number " + "porvided: SlotNum={0}", slotNumber);
                                throw new Exception(getformatedErrorMessage(
                                        "Failed to launch requested port page. Hence displaying default "
                                                + "ports administration view.",
                                        "Empty Slot number Provided"));

                            }
                            else if (slotNumber == 0)
                            {
                                logger.error("Failed to launch the requested port page:Invalid Slot number " + "Provided: SlotNum={0}", slotNumber);
                                throw new Exception(getformatedErrorMessage(
                                        "Failed to launch requested port page. Hence displaying default "
                                                + "ports administration view.",
                                        "Invalid Slot number Provided"));
                            }
                        }
                        // Missing Port parameter. Without this, parseInt below would throw on
                        // null.
                        if (portId == null)
                        {
                            logger.error("Failed to launch requested port page:Invalid Port number Provided");
                            throw new Exception(getformatedErrorMessage(
                                    "Failed to launch requested port page. Hence displaying default "
                                            + "ports administration view.",
                                    "Invalid Port number Provided"));
                        }
                        else if (!Pattern.matches("[0-9]+", portId)) // a non-numeric port id may carry a
                            // port type prefix, which is removed
                        {
                            if (Pattern.matches("ge([0-9]|((1)[0-7]))", portId)) // GigE ports ge0 - ge17
                            {
                                portType = "GigE-Port";
                                portId = portId.substring(2);
                            }
                        }
                        // Prefixes are stripped so only digits reach parseInt. "ge5" gives
                        // GigE-Port/5, "te12" gives TE-Port/12 and "fcoe9" gives FCOE-Port/9. A
                        // plain "7" keeps "!GigE-Port", and any other non-numeric id makes
                        // parseInt throw, which leads to the default GUI.
                        if (Pattern.matches("te([0-9]|((1)[0-9])|((2)[0-3]))", portId))
                        {
                            portType = "TE-Port";
                            portId = portId.substring(2);
                        }
                        if (Pattern.matches("fcoe([8-9]|((1)[0-3]))", portId))
                        {
                            portType = "FCOE-Port";
                            portId = portId.substring(4);
                        }
                        logger.debug("Retrived all query parameters for FM Support.");
                        logger.debug("slotNumber=" + slotNumber);
                        logger.debug("PorttId=" + portId);
                        logger.debug("PortType=" + portType);
                        window.setActivity("Initializing GUI");
                        portMainPanel.createGUI(slotNumber, Integer.parseInt(portId), portType);
                        WTPreferences.getInstance().restore(portMainPanel, "port.mode");
                        if (switchObj.isChassisBased() && !BladeView.isRightClickAction)
                        {
                            setTabPreferences(portMainPanel.getMainTabbedPane());
                        }
                        else if ((!switchObj.isChassisBased()) && (!SwitchView.isRightClickAction))
                        {
                            setTabPreferences(portMainPanel.getMainTabbedPane());
                        }
                        else
                        {
                            BladeView.isRightClickAction = false;
                            SwitchView.isRightClickAction = false;
                        }
                        window.setActivity("Initializing GUI Done.");
                        // On reload the method returns here, so the panel-adding and listener
                        // registration after the branches run only on a first build. The finally
                        // block still runs.
                        if (reload) return;
                        // For a swap, reloads the switch without reload, resolves the Port by slot
                        // and port number, and waits on a separate thread until the panel is on
                        // screen. The wait polls every 20 ms. Only then does it open the swap
                        // dialog for that port.
                        if ((task != null) && (task.equalsIgnoreCase(DO_SWAP)))
                        {
                            switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
                            portObj = switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portId));
                            new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    while (!portMainPanel.isShowing())
                                    {
                                        try
                                        {
                                            Thread.sleep(20L);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    new PortSwapDlg(portObj, parentApplet, switchObj.isChassisBased());
                                }

                            }).start();
                        }
                    }
                    catch (Exception e)
                    {
                        setActivity("Initializing GUI", window);
                        if (window != null)
                        {
                            window.increaseProgress();
                            window.increaseProgress();
                        }
                        portMainPanel.createDefaultGUI(switchObj);
                        setActivity("Initializing GUI Done.", window);
                        e.printStackTrace();
                    }
                }
            }
            else if ((task == null) || (task.equals("")))
            {
                window.setActivity("Initializing GUI");
                portMainPanel.createDefaultGUI(switchObj);
                WTPreferences.getInstance().restore(portMainPanel, "port.mode");
                if (switchObj.isChassisBased() && !BladeView.isRightClickAction)
                {
                    setTabPreferences(portMainPanel.getMainTabbedPane());
                }
                else if ((!switchObj.isChassisBased()) && (!SwitchView.isRightClickAction))
                {
                    setTabPreferences(portMainPanel.getMainTabbedPane());
                }
                else
                {
                    BladeView.isRightClickAction = false;
                    SwitchView.isRightClickAction = false;
                }
                window.setActivity("Initializing GUI Done.");
            }
            window.setActivity("Finalizing Port Admin.");
            // Puts the built panel in the centre of this container. It then registers this panel
            // for explorer refresh callbacks and the applet's module with the FC tab refresh
            // controller.
            setLayout(new BorderLayout());
            add(portMainPanel, BorderLayout.CENTER);
            logger.debug("Added Port Admin GUI to applet container.");
            SwitchExplorerRefreshListenerHandler.getInstance().
                    addSwitchExplorerRefreshListener(this);

            FCTabRefreshController.getInstance().addModule(parentApplet.getModule().getName());
            window.setActivity("Initialization Done");
            window.increaseProgress();
            window.stop();
        }
        catch (Exception ex)
        {
            logger.error("Exception thrown:", ex);
        }
        finally
        {
            // Runs after success or failure and publishes the panel's basic/advanced mode to the
            // action panel and status bar.
            mode = portMainPanel.isCurrentModeIsBasic();   
            SwitchActionPanel.setSelectedMode(mode);
            SwitchExplorerMainPanel.updateStatusBarMode(mode);
            ((SwitchExplorerApplet) parentApplet).setBusy(false);
        }
    }

    /**
     * The restored value has the form "index.title". Index and title must both still match, and
     * the tab must be enabled. For example, "3.Trunks" on a pane with 3 tabs (last index 2)
     * selects tab 0. "1.Ports" selects tab 1 only if that tab's title equals "Ports" ignoring case
     * and it is enabled. An empty value leaves the selection unchanged.
     */
    public void setTabPreferences(JTabbedPane tabbedPane)
    {
        String tabPreferences = WTPreferences.getInstance().restoreTab(tabbedPane, "port.maintab");
        if (!tabPreferences.equals(""))
        {
            String pref[] = tabPreferences.split("\\.");
            if (tabbedPane.getTabCount() - 1 < Integer.parseInt(pref[0]))
            {
                tabbedPane.setSelectedIndex(0);
            }
            else
            {
                int index = Integer.parseInt(pref[0]);
                String title = pref[1];

                if (tabbedPane.getTitleAt(index).equalsIgnoreCase(title) && (tabbedPane.isEnabledAt(index)))
                {
                    tabbedPane.setSelectedIndex(index);
                }
                else
                {
                    // On a mismatch, the first enabled tab is selected, or tab 0 if none is
                    // enabled.
                    index = 0;
                    Component[] tabs = tabbedPane.getComponents();
                    for (int i = 0; i < tabs.length; i++)
                    {
                        if (tabbedPane.isEnabledAt(i))
                        {
                            index = i;
                            break;
                        }
                    }
                }
                tabbedPane.setSelectedIndex(index);
            }
        }
    }

    /**
     * Accepts a null window. Each call shows the message and advances the progress by one step.
     */
    public void setActivity(String message, BProgressWindow window)
    {
        if (window != null)
        {
            window.setActivity(message);
            window.increaseProgress();
        }
    }

    /**
     * Builds an HTML message with a bold "Reason :" label. The reason is trimmed and placed
     * before the closing tags.
     */
    public static String getformatedErrorMessage(String initialMessage, String reason)
    {
        // For example, reason " Empty slot " gives the bold label, three non-breaking spaces and
        // "Empty slot", wrapped in html/body tags.
        initialMessage = "<html><body>"
                + initialMessage
                + "<br>" + "<b>Reason :</b>&nbsp;&nbsp;&nbsp;"
                + reason.trim()
                + "</body></html>";

        return initialMessage;
    }

    /**
     * Teardown runs before saving. It unregisters the name listener, clears the split-pane, table,
     * controller and adapter singletons, and stops all GigE refreshers. Preferences are saved only
     * if a panel was built. The keys "port.maintab" and "port.mode" are the ones read back by
     * setTabPreferences and launchPortAdminApplet.
     */
    public void savePortAdminPreferences()
    {
        SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
        PortSplitPane.clearInstance();
        FCIPSplitPane.clearInstance();
        ErrorDetailsTablePanel.clearInstance();
        LLDPNeighboursTablePanel.clearInstance();
        GigeErrorTablePanel.clearInstance();
        ErrorTabbedPane.clearInstance();
        PortController.clearInstance();
        ViewAdapterFactory.clearInstance();
        GigETabGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
        logger.debug("Stopped all refresh threads");
        if (portMainPanel != null)
        {
            WTPreferences.getInstance().saveTab(portMainPanel.getMainTabbedPane(), "port.maintab");
            WTPreferences.getInstance().save(portMainPanel, "port.mode");
            WTPreferences.getInstance().save("fcport.table");
            WTPreferences.getInstance().save("veport.table");
            WTPreferences.getInstance().save("iclport.table");
            WTPreferences.getInstance().save("gigeport.table");
            WTPreferences.getInstance().save("port.ipiftable");
            WTPreferences.getInstance().save("port.routetable");
            WTPreferences.getInstance().save("port.tunneltable");
            WTPreferences.getInstance().save("port.fcoetable");
            WTPreferences.getInstance().save("port.ceetable");
            WTPreferences.getInstance().save("port.inbandinterfacetable");
            WTPreferences.getInstance().save("port.inbandroutetable");
            WTPreferences.getInstance().save("port.errortable");
            WTPreferences.getInstance().save("port.gigeerrortable");
            WTPreferences.getInstance().save(portMainPanel.getAutoRefreshObject().getRefreshIntervalField(), "port.autointerval");
            WTPreferences.getInstance().save(portMainPanel.getAutoRefreshObject().getRefreshCheckBox(), "port.autointervalcb");

        }
    }

    /**
     * Name changes cause no update here. The registration made in initPAModule is removed in
     * savePortAdminPreferences.
     */
    public void switchNameChanged(String newName)
    {
    }

    /**
     * Delegates to the FC tab refresh controller singleton, so every refresher it manages is
     * stopped, not only this panel's.
     */
    public void stopRefresh()
    {
        FCTabRefreshController.getInstance().stopAllRefreshers();
    }

    /**
     * Pauses rather than stops the same controller's refreshers.
     */
    public void holdRefresh()
    {
        FCTabRefreshController.getInstance().holdAllRefreshers();
    }

    /**
     * Explorer refresh updates cause no action in this panel.
     */
    public void updateRefresh()
    {
    }

}
