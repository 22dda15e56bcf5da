package com.obroren.web.common;

import com.obroren.util.CommonProgressBar;
import com.obroren.util.SwingWorker;
import com.obroren.web.common.change.SwitchChangeMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareCharCreationException;
import com.obroren.web.common.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.SWCommException;
import com.obroren.web.secsan.AwtUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog notifies the user that the switch HA status is checking after encountering exception.
 */
public class SwitchHAMonitor
    extends JDialog
    implements ActionListener, Runnable
    ,SwitchTimeInfoListener
{
    /** Singleton object */
    private static SwitchHAMonitor s_instance = null;

        private static final String HA_STATUS_FILE_NAME = "/HaCp.html";
    private static final String FICON_CUP_FILE_NAME = "ficonCup.html";
    private static final int SWITCH_ULYSSES = 10;
        private static final int SWITCH_TERMINATOR = 12;

        public static final int S_OK     = 0;
    public static final int S_CANCEL = 1;
    public static final int S_ERROR  = -1;

        // Option set by the OK and Cancel buttons.
        private int m_option = S_OK;

        private JTextArea m_msgArea = new JTextArea(8, 14);
        private JButton m_cmdButton = null;
        private CommonProgressBar m_progressBar = new CommonProgressBar();
    private JPanel m_progressPane = new JPanel();

    private String m_dialogTitle = "WebTools";
    private String m_origFirmware = null;   // Firmware version at the wrapper dialog startup.
    private String m_currFirmware = null;   // Firmware version on the switch after the IP connection resumed.
    private int m_swType = SWITCH_ULYSSES;
        Container m_container = null;

        /**  The HardwareCapWrapper representing the current switch */
    private HardwareCapWrapper m_hwcapWrapper = null;

    /**
     * If an error occurs while creating the HardwareCap during class initialization
     * a customized exception is saved in this object after being thrown
     * The caller should call getHardwareCapException() to determine whether this 
     * exception occured and to obtain a description of the exception for the users
     */
    private Exception m_hwcharException = null;
    
    private String retData = null;

    /** The polling thread of the current showing, or null once the dialog has closed. */
    private volatile Thread m_pollThread = null;

    // Text in message panel.
    private static final String MSG_CONNECTION_LOST =
        "The switch is not currently accessable. Your\n" +
        "request has failed due to network IP connection\n" +
        "loss or the switch not running at this moment.\n";

    private static final String MSG_CONNECTION_LOST_PART2 =
        " is trying to regain the\n" +
        "connection and check the switch status.\n" +
        "Click Cancel at any time if you want to cancel this\n" +
        "request and try again later.";
    private static final String MSG_CONNECTION_RESTORED =
        "\n\nSwitch connection is restored. You can now resubmit\n" +
        "your request.\n" +
        "Click OK to close this dialog and continue with\n";

    private static final String MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE =
        "\n\nSwitch connection is restored. The firmware version\n" +
        "you are running is not in sync with the version\n" +
        "currently on switch. Close your browser and\n" +
        "relaunch Webtools.\n";

    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime(); 
        
    /**
     * The base URL of the switch that this dialog is monitoring
     */
    static URL codeBase = null;
    
    /**
     * Creates or reuses the SwitchHAMonitor for the given applet, using the applet's code base.
     * @param applet the applet owning the dialog
     * @param originModuleTitle Webtools module title
     */
        public static SwitchHAMonitor init(JApplet applet,
                                                     String originModuleTitle) {
        return init(applet, applet.getCodeBase(), originModuleTitle);
    }

        
    /**
     * Creates or reuses the SwitchHAMonitor for the given container.
     * @param container used to show caller's dialog title next to "Switch Status Checking: "
     * @param codeBase The peer that this instance will be communicating with
     * @param originModuleTitle Webtools module title
     */
    public static SwitchHAMonitor init(Container container,
                                                   URL codeBase,
                                                   String originModuleTitle) {
        // Locks on the interned string literal, the same lock getHardwareCapWrapper takes, so a
        // reader never sees the singleton half-replaced. Any other code that synchronizes on the
        // same literal shares this lock.
        synchronized (HA_STATUS_FILE_NAME)
        {
            // Must run before a new instance is built, because the switchTime field initializer
            // asks SwitchTimeInfoHandler for the current time.
            SwitchTimeInfoHandler.init(codeBase);

            // Set before construction because the constructor already sends a request to codeBase
            // to read the firmware version.
            SwitchHAMonitor.codeBase = codeBase;

            if (s_instance == null)
            {
                s_instance = new SwitchHAMonitor(container, originModuleTitle);
            }
            else
            {

                // The instance is reused for the same container, or when it has no container. A
                // different container gets a fresh dialog and the old one is disposed.
                if (s_instance.m_container != null && s_instance.m_container != container )
                {
                    s_instance.dispose();
                    s_instance = null;    
                    s_instance = new SwitchHAMonitor(container, originModuleTitle);           
                }
            }

            // At this point s_instance is guaranteed to be of the correct m_container,
            // now initialize the HardwareCapWrapper
            try
            {
                // Called only so that a HardwareCapWrapper creation error recorded by the
                // constructor gets logged here. It does not stop init.
                getHardwareCapWrapper();
            }
            catch (Exception eBecauseReasonLogged)
            {
                Debug.printTrace(eBecauseReasonLogged);
            }

            // The change monitor watches an applet, reaching the switch through its code base.
            if (container instanceof JApplet)
                SwitchChangeMonitor.init((JApplet) container);

            return s_instance;
        }
    }

    /**
     * Notifies the SwitchChangeMonitor that the container is dropped.
     */
    public static void drop(Container container)
    {
        if (container instanceof JApplet)
            SwitchChangeMonitor.drop((JApplet) container);
    }

    public static URL getCodeBase() {
        return codeBase;
    }
    


    /**
     * registered switch time into this method
     * and switch time change will be updated into 
     * dialog
     * 
     */     
    public void switchTimeInfoChanged(
        String switchTime, long difInSeconds, TimeZone timeZone )
    {
        // Stored before the refresh because the queued runnable reads the field rather than the
        // argument.
        this.switchTime = switchTime;           
        updateSwitchTimeDisplay(switchTime);        
    }


    
    /**
     * update the switch time on dialog
     * sync the thread to UI components.
     * 
     * @param time
     */
    public void updateSwitchTimeDisplay(String time)
    {
        final String sTime = time;
        // Rebuilds the whole status message from the last HaCp.html data. haStatusRetrieved also
        // re-reads the firmware version, so every time change sends another request to the switch.
        Runnable t = new Runnable(){          
            public void run() {
                if( switchTime != "" && retData != null )
                    haStatusRetrieved(retData);
              }                       
          };
        new Thread(t).start();
    }
    
    
    
    /**
     * Asks the switch for the version on every call and keeps it in m_currFirmware. Needs init to
     * have run; otherwise getInstance() is null.
     */
    public static boolean isFirmwareVersionChanged() {
        getInstance().m_currFirmware = getInstance().getCurrentFirmwareVersion();
        return !getInstance().m_currFirmware.equals(getInstance().m_origFirmware);
    }
    
    static SwitchHAMonitor getInstance() {
        return s_instance;
    }
    
    private SwitchHAMonitor(Container container, String originModuleTitle)
    {
        // Modal dialog owned by the container's frame. A null or blank title falls back to
        // "Webtools".
        super(AwtUtil.getParentFrame(container), true);
        if (originModuleTitle == null || originModuleTitle.trim().length() == 0)
        {
			originModuleTitle = "Webtools";
        }
        setTitle( originModuleTitle + ": " + "Switch Status Checking");
        m_container = container;
        m_dialogTitle = originModuleTitle;
        // Blocking request made during construction. The version read here is the baseline that
        // later checks compare against; it is "Unknown" when the switch can't be read.
        m_origFirmware = getCurrentFirmwareVersion(true);
        initComponents();
    }

    private void initComponents()
    {
        // Closing the window is routed through the listener so it has the same effect as Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(
		new WindowAdapter()
		{
                    public void windowClosing(WindowEvent e)
                    {
                        // Sets S_CANCEL and closes exactly as the Cancel button does, but inside a
                        // SwingWorker.
                        final SwingWorker cancelAction =  new SwingWorker()
                        {
                            public Object construct()
                            {
                                m_option = S_CANCEL;
                                m_progressBar.stop();
                                closeDialog();
                                return null;
                            }
                        };
                        cancelAction.start();
                    }
		});
        getContentPane().setLayout(new BorderLayout());
        // The title is spliced between the two parts, giving for example "...moment.\nWebtools is
        // trying to regain the\nconnection...".
        String msg = MSG_CONNECTION_LOST + m_dialogTitle + MSG_CONNECTION_LOST_PART2;
        m_msgArea.setText(msg);
        m_msgArea.setBackground( Color.lightGray );
        m_msgArea.setEditable(false);
        m_msgArea.setLineWrap(true);
        getContentPane().add(new JScrollPane(m_msgArea),BorderLayout.NORTH);

        m_progressPane.add(m_progressBar);
        getContentPane().add(m_progressPane, BorderLayout.CENTER);

        JPanel cmdPane = new JPanel();
        m_cmdButton = getCmdButton("Cancel");
        cmdPane.add(m_cmdButton);
        cmdPane.setPreferredSize(new Dimension(375, 60));

        getContentPane().add(cmdPane, BorderLayout.SOUTH);
        pack();
        setResizable(false);
        setLocation(300,200);
    }

    /**
     * The singleton dialog is reused across checks, and a finished check leaves the button as OK
     * with the progress bar hidden, so both are put back before each showing.
     */
    private void resetComponents()
    {
        String msg = MSG_CONNECTION_LOST + m_dialogTitle + MSG_CONNECTION_LOST_PART2;
        m_msgArea.setText(msg);
        m_cmdButton.setActionCommand("Cancel");
        m_cmdButton.setText("Cancel");
        m_progressBar.setVisible(true);
        retData = null;
    }

    /**
     * Invoked when the switch new status is retrieved.
     * Verify its firmware version.
     */
    private void haStatusRetrieved(String statusData)
    {
        StringBuffer msgBuffer = new StringBuffer("Firmware version you are running: ");
        msgBuffer.append(m_origFirmware);
        try
        {
            m_currFirmware = getCurrentFirmwareVersion();
            msgBuffer.append("\nCurrent Firmware Version on the switch: ");
            msgBuffer.append(m_currFirmware);
            msgBuffer.append("\nCurrent switch time: ");                    
            msgBuffer.append(switchTime);
            try
            {
                String activeCPData = getTextBetween(statusData, "--BEGIN CP", "--END CP");
                // A key missing from the CP block stays null and is printed as "null". When a key
                // appears more than once, the last value wins.
                StringTokenizer stk2 = new StringTokenizer(activeCPData, "\n");
                String cpName = null;
                String cpStatus = null;
                String haEvent = null;
                String haEventTime = null;
                while (stk2.hasMoreTokens())
                {
                    String nvPair = stk2.nextToken();
                    if (nvPair.indexOf("cpName=") != -1)
                    {
                        cpName = getTextAfter(nvPair, "cpName=");
                    }
                    if (nvPair.indexOf("cpStatus=") != -1)
                    {
                        cpStatus = getTextAfter(nvPair, "cpStatus=");
                    }
                    if (nvPair.indexOf("haEvent=") != -1)
                    {
                        haEvent = getTextAfter(nvPair, "haEvent=");
                    }
                    if (nvPair.indexOf("haEventTime=") != -1)
                    {
                        haEventTime = getTextAfter(nvPair, "haEventTime=");
                    }
                }
                // Only this switch type shows the active CP name and status; other types show just
                // the HA event line.
                if (m_swType == SWITCH_ULYSSES)
                {
                    msgBuffer.append("\nCurrent Active CP: ");
                    msgBuffer.append(cpName);
                    msgBuffer.append(" (");
                    msgBuffer.append(cpStatus);
                    msgBuffer.append(")\nMost recent HA event: ");
                    msgBuffer.append(haEvent);
                    msgBuffer.append(" occurred at ");
                    msgBuffer.append(haEventTime);
                }
                else
                {
                    msgBuffer.append("\nMost recent ");
                    msgBuffer.append(haEvent);
                    msgBuffer.append(" occurred at ");
                    msgBuffer.append(haEventTime);
                }
            }
            catch (IllegalArgumentException iaex)
            {
            }
            // The text and closing advice differ depending on whether the switch firmware still
            // matches the version read at construction.
            if (m_currFirmware.equals(m_origFirmware))
            {
                msgBuffer.append(MSG_CONNECTION_RESTORED + m_dialogTitle + ".");
            }
            else
            {
                msgBuffer.append(MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE);
                msgBuffer.append("Click OK to close this dialog and immediately\n" +
                                 "quit " + m_dialogTitle + ".");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Never had a chance to get the Firmware version. Possibly the switch
            // response is still not ready.
            haStatusRetrieveFailed();
            return;
        }
        final String msg = msgBuffer.toString();
        // UI changes are posted to the event thread. The button becomes OK, so the next press
        // closes with S_OK.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_msgArea.setText(msg);
                    m_cmdButton.setActionCommand("OK");
                    m_cmdButton.setText("OK");
                    m_progressBar.stop();
                    m_progressBar.setVisible(false);
                    repaint();
                }
            });
    }

    /**
     * Connection restored but still not able to retrieve the switch status.
     */
    private void haStatusRetrieveFailed()
    {
        // Pressing OK here also goes through actionPerformed and so yields S_OK.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_msgArea.setText("Failed to retrieve the switch status.\n" +
                                      "Switch connection can not be resumed yet.\n" +
                                      "Please click OK to close this window and try again later.");
                    m_cmdButton.setActionCommand("OK");
                    m_cmdButton.setText("OK");
                    m_progressBar.stop();
                    m_progressBar.setVisible(false);
                }
            });
    }

    /**
     * The action command equals the label; actionPerformed dispatches on that text.
     */
    private JButton getCmdButton(String cmd)
    {
        JButton btn = new JButton(cmd);
        btn.setPreferredSize(new Dimension(120, 40));
        btn.setActionCommand(cmd);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * Hides the dialog first, then wakes any caller blocked in showDialog's wait on this monitor.
     * The listener is removed so time changes stop rebuilding the message.
     */
    private void closeDialog()
    {
        m_pollThread = null;
        setVisible(false);
        synchronized (this)
        {
            // Stop listening for switch time changes
            SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
            this.notifyAll();
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (cmd.equals("Cancel"))
        {
            m_option = S_CANCEL;
            m_progressBar.stop();
            closeDialog();
        }
        else if (cmd.equals("OK"))
        {
            m_option = S_OK;
            closeDialog();
        }

    }

    /**
     * This method reads the HaCp.html file from the switch
     * to detrmine whether a successful switch resposiveness
     * can be obtained
     */
    public void run()
    {
        // Status -1 or -2 retries every 5 seconds with no limit. -3 or a lost web license ends in
        // the failure message, and any other status is treated as a reply. Interrupts are ignored;
        // closing the dialog ends this loop.
        Response resp = null;
        Request req = new Request(HA_STATUS_FILE_NAME, null);
        resp = req.send(codeBase);
        do
        {
            if (Thread.currentThread() != m_pollThread)
            {
                return;
            }
            switch (resp.getStatus())
            {
            case -1:
            case -2:
                // No usable response yet: wait and retry
                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException ie)
                {
                    // ignore
                }
                resp = req.send(codeBase);
                if (resp.isWebLicenseLost())
                {         
                    haStatusRetrieveFailed();
                    return;
                }
                break;
            case -3:
                haStatusRetrieveFailed();
                return;
            default:
                // Kept so that later switch time changes can rebuild the message from the same
                // data.
                retData = resp.getData();
                m_option = S_OK;
                haStatusRetrieved(retData);
                return;
            }
        } while (true);
    }

    /**
     * Returns the option set by the OK or Cancel button, the window close, or the polling thread.
     * If the dialog is already visible, the caller waits until closeDialog notifies and then
     * returns the current option without showing the dialog again.
     */
    private int showDialog()
    {
        // Removed again in closeDialog.
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);        
        boolean everShowDialog = true;
        while (true)
        {
            if (isVisible() == false)
            {           
                // Show the dialog on the first pass; return once it has been closed
                if (everShowDialog && !isVisible())
                {           
                    resetComponents();
                    m_progressBar.start();
                    // The polling thread must start before setVisible, because a modal
                    // setVisible(true) blocks until the dialog is hidden.
                    m_pollThread = new Thread(this);
                    m_pollThread.start();
                    setVisible(true);
                }
                return m_option;
            }

            everShowDialog = false;
            // Wait until the dialog is dismissed.
            synchronized (this)
            {
                try
                {
                    this.wait();
                }
                catch (InterruptedException ie)
                {
                    // ignore
                }
                
            }
        }
    }


    /**
     * Checks with the switch to determine whether it's still up
     * This method shows as dialog which will only be dismisses
     * after the oeration of checking is complete
     * @returns -1 if the initialization of SwitchHAMonitor failed
     */
    public static int checkSwitchStatus()
    {
        // S_ERROR only when init has never created an instance.
        int retValue = S_CANCEL;
        if (getInstance() == null)
        {
            return S_ERROR;
        }
        // Instance exists.
        retValue = getInstance().showDialog();
        return retValue;
    }

    /**
     * Checks switch status representing by the passed response.
     * Created SwitchHAMonitor dialog if necessary.
     * 
     * @return S_OK (0) if the server return is fine
     * S_CANCEL (1) if the user canceld the exception
     * S_ERROR (-1) if the SwitchHAMonitor dialog can not be launched
     */
    public static int checkSwitchStatus(Response res)
    {
        return checkSwitchStatus(res, false);
    }    

    public static int checkSwitchStatus(Response res, boolean supressHAMonitorDialog)
    {
        return checkSwitchStatus(res, supressHAMonitorDialog, false);
    }

    /**
     * Checks switch status representing by the passed response.
     * @param res the response to test
     * @param supressHAMonitorDialog shows a failure message instead of the switch status dialog on connection failure
     * @param supressAllMessages no fail message will be shown to user, will only act based on response status
     * @return S_OK (0) if the server return is fine
     */
    public static int checkSwitchStatus(
        Response res, boolean supressHAMonitorDialog, boolean supressAllMessages)
    {
        // Any status >= 0 means S_OK. Every negative status except -4 returns S_CANCEL unless the
        // HA dialog is shown. All negative branches use getInstance(), so init must have run.
        int retValue = S_CANCEL;
        int status = res.getStatus();
        if ( status >= 0)
        {
            retValue = S_OK;
        }
        else
        {
            String errmsg = (res.getException() == null) ? "" : res.getException().getMessage();
            // Both flags false opens the monitor dialog and returns its result.
            // supressHAMonitorDialog alone shows a short error. Both flags true stays silent.
            // supressAllMessages alone still opens the monitor dialog.
            if ( status == -1)
            {        
                if (supressHAMonitorDialog && !supressAllMessages)
                {
                    JOptionPane.showMessageDialog(
                                                  AwtUtil.getParentFrame(getInstance().m_container),
                                                  "Failed to get switch response. " + errmsg + "\n" +
                                                  "Please verify the status of your last operation and try again if necessary.",
                                                  "Communication Failed", JOptionPane.ERROR_MESSAGE);
                }
                else if (!supressHAMonitorDialog)
                {
                    retValue = checkSwitchStatus();                    
                }
            }
            else if (status == -3)
            {                
                JOptionPane.showMessageDialog(
                                              AwtUtil.getParentFrame(getInstance().m_container),
                                              "Security fatal error: " + errmsg,
                                              "Communication Failed", JOptionPane.ERROR_MESSAGE);

                // Reloads only when the exception is an SWCommException and the container is an
                // Applet; showDocument with the document base reloads the current page.
                if (res.getException() instanceof SWCommException)
                {
                    try
                    {                    
                        // Only reload the page when running inside an applet.
                        Container c = getInstance().m_container;
                        if (c instanceof Applet)
                        {                    
                            Applet applet = (Applet) c;
                            applet.getAppletContext().showDocument(applet.getDocumentBase());
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
            else if ( status == -2)
            {                
                if (!supressAllMessages)
                {
                    errmsg = "Failed to get switch response. Please verify the status\n" +
                        "of your last operation and try again if necessary.";
                    JOptionPane.showMessageDialog(
                                                  AwtUtil.getParentFrame(getInstance().m_container),
                                                  errmsg,
                                                  "Communication Failed", JOptionPane.ERROR_MESSAGE);
                }
            }
            else if ( status == -4)
            {
                if (!supressAllMessages)
                {
                    // Status -4 requires a non-null exception. ';' separators become line breaks,
                    // so "a;b" is shown as "a\nb".
                    String errMsg = res.getException().getMessage();
                    errMsg = errMsg.replace(';', '\n');
                    errMsg = "Failed to process last operation.\n" + errMsg +
                        "\nPlease reset allegiance and try again if necessary";

                    // NO_OPTION is the second button, "Cancel", which returns S_OK without
                    // resetting. Closing the option dialog gives CLOSED_OPTION, which goes on to
                    // reset.
                    if( JOptionPane.NO_OPTION == 
                        JOptionPane.showOptionDialog(
                            AwtUtil.getParentFrame(getInstance().m_container),
                            errMsg,
                            "Ficon CUP Busy Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                            null, new String[]{"Reset Allegiance", "Cancel"},"Reset Allegiance") )
                    {
                        return S_OK;
                    }
                    // The worker is started before setVisible because the modal dialog blocks
                    // until the worker's finished() hides it. S_OK is returned whatever the reset
                    // outcome.
                    JDialog d = new JDialog(AwtUtil.getParentFrame(getInstance().m_container),
                        "Reset Allegiance",
                        true);
                    
                    d.getContentPane().add(new JLabel("Resetting Allegiance ..."));
                    final SwingWorker reset =  new ResetAllegianceWorker(d);
                    reset.start();
                    d.setSize(150,100);
                    d.setVisible(true);
                    retValue = S_OK;
                }
            }
            else                
            {
                if (!supressAllMessages)
                {
                    errmsg = "Failed to get switch response. " + errmsg;
                    JOptionPane.showMessageDialog(
                                                  AwtUtil.getParentFrame(getInstance().m_container),
                                                  errmsg,
                                                  "Communication Failed", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return retValue;
    }

    private String getCurrentFirmwareVersion()
    {
        return getCurrentFirmwareVersion(false);
    }

    /**
     * Retrieves the firmware version from the switch information page.
     * Returns "Unknown" if the version can't be read. Optionally creates
     * the HardwareCapWrapper from the same information.
     */
    private String getCurrentFirmwareVersion( boolean createHwChar)
    {
        Response resp = null;
        // Statuses -1, -2 and -3 leave "Unknown" and build no HardwareCapWrapper. A reply without
        // the switch information markers throws IllegalArgumentException to the caller.
        Request req = new Request("NewSwitch.html", null);
        String retVal = "Unknown";
        resp = req.sendWithRetry(codeBase);
        int status = resp.getStatus();
        if ( !( status == -1
            || status == -3
            || status == -2 ))
        {
            String retData = resp.getData();
            retData = getTextBetween(retData, "--BEGIN SWITCH INFORMATION", "--END SWITCH INFORMATION");
            // Splitting on both CR and LF handles either line ending; empty lines are skipped.
            StringTokenizer stk = new StringTokenizer(retData, "\r\n");
            // Defaults are "0" so that missing swType or swMode lines still parse; missing maxPort
            // or subSwitch stay null and are handled during creation.
            String sSwType = "0";
            String sSwMode = "0";
            String sMaxPort = null;
            String sSubSwitch = null;
            while (stk.hasMoreTokens())
            {
                String nvPair = stk.nextToken();

                if (nvPair.indexOf("swFWVersion=") != -1)
                {
                    retVal = getTextAfter(nvPair, "swFWVersion=").trim();
                }
                else if (nvPair.indexOf("swType=") != -1)
                {
                        try
                        {
                            sSwType = getTextAfter(nvPair, "swType=").trim();
                            // A non-numeric swType keeps the previous m_swType. The raw text still
                            // goes to createHardwareCapWrapper, which records "Invalid
                            // swType=...".
                            m_swType = Integer.valueOf(sSwType).intValue();
                            Debug.print("m_swType=" + m_swType + ",swMode=" + sSwMode);
                        }
                        catch (Exception e)
                        {
                        }
                }
                else if (nvPair.indexOf("swMode=") != -1) {
                    sSwMode = getTextAfter(nvPair, "swMode=").trim();
                }
                else if (nvPair.indexOf("maxPort=") != -1) {
                    sMaxPort = getTextAfter(nvPair, "maxPort=").trim();
                }
                else if (nvPair.indexOf("subSwitch=") != -1) {
                    sSubSwitch = getTextAfter(nvPair, "subSwitch=").trim();
                }
            }
            if (createHwChar)
            {
                createHardwareCapWrapper(sSwType, sMaxPort, sSubSwitch, sSwMode);
            }
        }
        return retVal;
    }

        /**
         * Every failure is stored in m_hwcharException instead of being thrown, and m_hwcapWrapper
         * stays null. A missing maxPort takes the per-type default, where -1 means there is none.
         * A bad swMode stores the NumberFormatException itself.
         */
        private void createHardwareCapWrapper(String sSwType, String sMaxPort, String sSubSwitch, String sSwMode)
    {
        try {
            int sMode;
            if(sSwType == null){
                throw new HardwareCharCreationException("Missing swType");
            }
            SwType swType = SwType.UNKNOWN;
            int iSwType = -1;
            try {
                iSwType = Integer.parseInt(sSwType);
                swType = SwType.getInstance(iSwType);
            }
            catch(NumberFormatException ne) {
                throw new HardwareCharCreationException("Invalid swType=" + sSwType);
            }

            int maxPort;
            if(sMaxPort == null){
                maxPort = HardwareCapabilityImpl.getDefaultMaxPort(swType);
                if(maxPort == -1){
                    throw new HardwareCharCreationException("Missing maxPort");
                }
            }
            else {
                try {
                    maxPort = Integer.parseInt(sMaxPort);
                }
                catch(NumberFormatException ne) {
                    throw new HardwareCharCreationException("Invalid maxPort=" + sMaxPort);
                }
            }

            if(sSubSwitch == null){
                throw new HardwareCharCreationException("Missing subSwitch");
            }
            int iSubSwitch = 3;
            SwitchPos pos = SwitchPos.NONE;
            try {
                iSubSwitch = Integer.parseInt(sSubSwitch);
                pos = SwitchPos.getInstance(iSubSwitch);
            }
            catch(NumberFormatException ne) {
                throw new HardwareCharCreationException("Invalid subSwitch=" + sSubSwitch);
            }
             sMode = Integer.parseInt(sSwMode);
             Debug.print("sMode="+sMode);
            m_hwcapWrapper = new HardwareCapWrapper(new HardwareCharImpl(swType, maxPort, pos, sMode));
        }
        catch (Exception e)
        {
            m_hwcharException = e;
        }
    }

    /**
     * Uses the first occurrence of each delimiter and does not trim. Example: "x--BEGIN
     * CP\na=1\n--END CP" gives "\na=1\n". If delim2 comes before delim1, substring throws
     * StringIndexOutOfBoundsException instead.
     */
    public static String getTextBetween(String data, String delim1, String delim2)
        throws IllegalArgumentException
    {
        int start = data.indexOf(delim1);
        int end = data.indexOf(delim2);
        if (start == -1 || end == -1)
        {
            throw new IllegalArgumentException("Delimiter not found");
        }
        return data.substring(start + delim1.length(), end);
    }

    /**
     * Everything after the first occurrence, trimmed; for example, "cpName= CP0 " gives "CP0".
     * Callers check indexOf first, so the exception does not arise there.
     */
    public static String getTextAfter(String data, String delim)
        throws IllegalArgumentException
    {
        int pos = data.indexOf(delim);
        if (pos == -1)
        {
            throw new IllegalArgumentException();
        }
        return data.substring(pos + delim.length()).trim();
    }

    /**
     * Everything before the first occurrence, trimmed; for example, "a=1" with "=" gives "a".
     */
    public static String getTextUpto(String data, String delim)
        throws IllegalArgumentException
    {
        int pos = data.indexOf(delim);
        if (pos == -1)
        {
            throw new IllegalArgumentException();
        }
        return data.substring(0, pos).trim();
    }

    /**
     * @return The JApplet, if this wrappers container is one
     */
    public static JApplet getApplet()
    {
        // Needs init to have run; s_instance is dereferenced directly.
        return s_instance.m_container instanceof JApplet ?
            (JApplet ) s_instance.m_container :
            null;
    }
    
    /**
     * Returns the HardwareCapWrapper that represents the current Switch
     * This will throw an exception if the HardwareCapWrapper could not be created
     * or if no SwitchHAMonitor instance has been initialized
     */
    public static HardwareCapWrapper getHardwareCapWrapper() throws Exception
    {
        // Same lock as init. It returns null with no exception when the switch information could
        // not be fetched at construction, because no error is recorded for statuses -1, -2 and -3.
        synchronized(HA_STATUS_FILE_NAME)
        {
            if (s_instance == null)
            {
                Exception e = new NullPointerException("No SwitchHAMonitor instance");
                
                e.printStackTrace();
                throw new NullPointerException("No SwitchHAMonitor instance");
            }            
            // The stored exception is rethrown on every call; nothing clears it for this instance.
            if (s_instance.m_hwcharException != null)
            {
                throw s_instance.m_hwcharException;
            }
            return s_instance.m_hwcapWrapper;
        }
    }


        /**
         * Returns the exception thrown during the creation of the HardwareCapWrapper
         * This exception should only be thrown when we are unable to identify switch
         * version correctly
         * @return the exception from the original creation error OR null if no error occured
         */
    public Exception getHardwareCapException()
    {
        return m_hwcharException;
    }

}
