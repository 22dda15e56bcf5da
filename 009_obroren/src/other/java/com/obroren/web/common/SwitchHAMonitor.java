package com.obroren.web.common;

import com.obroren.util.CommonProgressBar;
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
 * Monitors switch status when it is down, e.g. due to HA/CP failover.
 * A single instance is kept; getInstance() returns the current
 * instance of this class.
 */
public class SwitchHAMonitor extends JDialog implements ActionListener, Runnable,
              SwitchTimeInfoListener {
    /**
     * The single shared instance. init() and getHardwareCapWrapper() change or read it only while
     * holding the lock on HA_STATUS_FILE_NAME. getInstance() reads it without that lock.
     */
    private static SwitchHAMonitor s_instance = null;
    
    /**
     * File name to test switch status.
     */
    private static final String HA_STATUS_FILE_NAME = "/HaCp.html";
    /**
     * File name for FICON CUP requests.
     */
    private static final String FICON_CUP_FILE_NAME = "ficonCup.html";

    /**
     * SWITCH_ULYSSES type.
     */
    private static final int SWITCH_ULYSSES = 10;
    /**
     * SWITCH_TERMINATOR type.
     */
    private static final int SWITCH_TERMINATOR = 12;
    
    /**
     * Return codes of the checkSwitchStatus methods. S_ERROR comes only from checkSwitchStatus()
     * when no instance exists.
     */
    public static final int S_OK = 0;
    public static final int S_CANCEL = 1;
    public static final int S_ERROR = -1;
    
    /**
     * Set by the OK/Cancel buttons and by run() on a successful poll, and returned by showDialog()
     * once the dialog closes.
     */
    private int m_option = S_OK;
    private JTextArea m_msgArea = new JTextArea(8, 14);
    private JButton m_cmdButton = null;
    private CommonProgressBar m_progressBar = new CommonProgressBar();
    private JPanel m_progressPane = new JPanel();
    private String m_dialogTitle = "WebTools";
    /**
     * Firmware version user was logon to switch.
     */
    private String m_origFirmware = null;
    private String m_currFirmware = null;
    /**
     * Keeps its default until a swType line parses as an integer. It selects the CP message layout
     * in haStatusRetrieved().
     */
    private int m_swType = SWITCH_ULYSSES;
    
    /**
     * Container associated with this HA monitor, can be either a JApplet or a
     * JFrame depending which GUI consumes this class. It is used to get first
     * level parent component to construct a dialog.
     */
    Container m_container = null;
    
    /**
     * HardwareCapWrapper returned from response file.
     */
    private HardwareCapWrapper m_hwcapWrapper = null;
    
    /**
     * Exception caught creating HardwareCharacteristics.
     */
    private Exception m_hwcharException = null;
    
    /**
     * Data from the last successful poll, kept so the message can be rebuilt when the switch time
     * changes. It stays null until a poll succeeds.
     */
    private String retData = null;
    
    /**
     * The polling thread of the current dialog show, or null once the dialog has closed.
     */
    private volatile Thread m_pollThread = null;
    
    private static final String MSG_CONNECTION_LOST = "The switch is not currently accessable. Your\n"
    + "request has failed due to network IP connection\n"
    + "loss or the switch not running at this moment.\n";
    
	private static final String MSG_CONNECTION_LOST_PART2 = " is trying to regain the\n"
	+ "connection and check the switch status.\n"
	+ "Click Cancel at any time if you want to cancel this\n"
	+ "request and try again later.";
    
    private static final String MSG_CONNECTION_RESTORED = "\n\nSwitch connection is restored. You can now resubmit\n"
    + "your request.\n"
    + "Click OK to close this dialog and continue with\n";
    private static final String MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE = "\n\nSwitch connection is restored. The firmware version\n"
        + "you are running is not in sync with the version\n"
        + "currently on switch. Close your browser and\n"
        + "relaunch Webtools.\n";
    
    /**
     * This initializer calls SwitchTimeInfoHandler.getInstance(), so SwitchTimeInfoHandler.init()
     * must run before any instance is built.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    /**
     * Shared by every request in this class and by ResetAllegianceWorker. Each init() call
     * overwrites it.
     */
    static URL codeBase = null;

    /**
     * Init switch HA monitor and return an instance. 
     * <br>Note that it may create a new instance.
     * @param applet the top level container of main GUI.
     * @param dialogTitle specifies the custom dialog title, if any. Default is
     * <code>"Webtools"</code> if this argument is <code>null<code>.
     */
    public static SwitchHAMonitor init(JApplet applet, String dialogTitle) {
    	return init(applet, applet.getCodeBase(), dialogTitle);
    }
    
    /**
     * Init switch HA monitor and return an instance. 
     * <br>Note that it may create a new instance.
     * @param container the top level container of main GUI.
     * @param dialogTitle specifies the custom dialog title, if any. Default is
     * <code>"Webtools"</code> if this argument is <code>null<code>.
     */    
    public static SwitchHAMonitor init(Container container, URL url, String dialogTitle) {
    	// A string literal is one shared object, so this lock is the same one
    	// getHardwareCapWrapper() takes. It acts as a class-wide lock.
    	synchronized(HA_STATUS_FILE_NAME) {
            SwitchTimeInfoHandler.init(url);        
            // Must be set before the constructor runs, because the constructor sends
            // NewSwitch.html to codeBase.
            SwitchHAMonitor.codeBase = url;
            if(s_instance == null) {
                s_instance = new SwitchHAMonitor(container, dialogTitle);
            }
            else if(s_instance.m_container != null){
                if(s_instance.m_container != container) {
                    s_instance.dispose();
                    s_instance = null;
                    s_instance = new SwitchHAMonitor(container, dialogTitle);
                }
            }
            try {
                // Called only to surface and log a stored hardware-characteristics creation
                // failure. The returned wrapper is not used here.
                getHardwareCapWrapper();
            }
            catch(Exception ex) {
                Debug.printTrace(ex);
            }

        	SwitchChangeMonitor.init(container, url);
        	
            return s_instance;
        }
    }
    
    /**
     * Call this method when a GUI is being destroyed a singleton 
     * SwitchHAMonitor instance should be kept alive for other GUIs.
     */
    public static void drop(Container container) {
    	// Only the SwitchChangeMonitor registration is dropped; the singleton stays alive.
    	SwitchChangeMonitor.drop(container);
    }
    
    /**
     * @return applet codebase.
     */
    public static URL getCodeBase() {
    	return codeBase;
    }
    
    public void switchTimeInfoChanged(String newSwitchTime, long switchTimeMillis, TimeZone newTimeZone) {
    	switchTime = newSwitchTime;
    	updateSwitchTimeDisplay(newSwitchTime);
    }
    
    
    /**
     * Refreshes the status message with the current switch time.
     * 
     * @param newSwitchTime
     */
    public void updateSwitchTimeDisplay(final String newSwitchTime) {    
    	
    	// Rebuilds the whole message from the last polled data and the switchTime field. It is
    	// skipped while the switch time is an empty string.
    	new Thread(new Runnable() {
    		public void run() {
    			if(!"".equals(switchTime) && retData != null)
            		haStatusRetrieved(retData);
    	    }   	
    	    
    	}).start();
    }
    
    /**
     * Check and return a boolean value whether current firmware version is
     * same as the time when user logs on the switch.
     * 
     */
    public static boolean isFirmwareVersionChanged() {
        // Sends a NewSwitch.html request on every call and needs an existing instance. A failed
        // request yields "Unknown", which counts as changed unless the logon version was also
        // "Unknown".
        getInstance().m_currFirmware = getInstance().getCurrentFirmwareVersion();      
        return !getInstance().m_currFirmware.equals(getInstance().m_origFirmware);
    }
    
    /**
     * Return current SwitchHAMonitor instance or null if none.
     */
    static SwitchHAMonitor getInstance() {
        return s_instance;
    }
    
    /**
     * This is a singleton.
     */
    private SwitchHAMonitor(Container container, String dialogTitle) {
        // Modal, so showDialog()'s setVisible(true) blocks the caller until closeDialog() hides
        // the dialog.
        super(AwtUtil.getParentFrame(container), true);
        if(dialogTitle == null || dialogTitle.trim().length() == 0) {
            dialogTitle = "Webtools";
        }
        setTitle(dialogTitle + ": Switch Status Checking");
        m_container = container;
        m_dialogTitle = dialogTitle;
        // The logon firmware version is captured once per instance. This is the only call that
        // also builds the hardware-capability wrapper.
        m_origFirmware = getCurrentFirmwareVersion(true);
        
        initComponents();
    }
    
    private void initComponents() {
        // Closing the window is routed through closeDialog(), so threads waiting in showDialog()
        // are woken and the time listener is removed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                if("Cancel".equals(m_cmdButton.getActionCommand())) {
                    m_option = S_CANCEL;
                    m_progressBar.stop();
                }
                closeDialog();
            }
        });    
        
        // set up message area
        getContentPane().setLayout(new BorderLayout());
        // The same text is restored by resetComponents() each time the dialog is reused.
        String msg = MSG_CONNECTION_LOST + m_dialogTitle
        + MSG_CONNECTION_LOST_PART2;
        m_msgArea.setText(msg);
        m_msgArea.setBackground(Color.lightGray);
        m_msgArea.setEditable(false);
        m_msgArea.setLineWrap(true);
        JScrollPane msgScrollPane = new JScrollPane(m_msgArea);
        getContentPane().add(msgScrollPane, BorderLayout.NORTH);
        // add progress bar pane to center
        m_progressPane.add(m_progressBar);
        getContentPane().add(m_progressPane, BorderLayout.CENTER);


        // add cancel button to south
        JPanel cmdPane = new JPanel();
        // The button's action command toggles between "Cancel" while polling and "OK" once a
        // result is shown.
        m_cmdButton = getCmdButton("Cancel");
        cmdPane.add(m_cmdButton);
        cmdPane.setPreferredSize(new Dimension(375,60));
        getContentPane().add(cmdPane, BorderLayout.SOUTH);
        
        pack();
        setResizable(false);
        
        setLocation(300, 200);
    }    
    
    
    /**
     * Clears up all components values when do re-used.
     */
    private void resetComponents() {
        String msg = MSG_CONNECTION_LOST + m_dialogTitle
                     + MSG_CONNECTION_LOST_PART2;
        m_msgArea.setText(msg);
        // The previous check leaves the button as "OK", so it must be returned to "Cancel" before
        // polling again.
        m_cmdButton.setActionCommand("Cancel");
        m_cmdButton.setText("Cancel");
        m_progressBar.setVisible(true);
        retData = null;
    }
    
  
    
    /**
     * Shows the HA/CP status from the retrieved data. 
     * @param data the contents desired.
     */
    private void haStatusRetrieved(String data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Firmware version you are running: ");
        buffer.append(m_origFirmware);
        try {
            // Sends a new request. If it fails, the current version shows as "Unknown".
            m_currFirmware = getCurrentFirmwareVersion();

            buffer.append("\nCurrent Firmware Version on the switch: ");
            buffer.append(m_currFirmware);
            buffer.append("\nCurrent switch time: ");
            buffer.append(switchTime); 
    
            try {
                // The CP block is optional. If either marker is missing, IllegalArgumentException
                // skips only the CP lines. Keys that are absent print as "null".
                String cps = getTextBetween(data,
                                                         "--BEGIN CP", "--END CP");
                StringTokenizer tokens = new StringTokenizer(cps,"\n");
                String cpName=null, cpStatus=null,haEvent=null, haEventTime=null;
                while(tokens.hasMoreTokens()) {
                    String tk = tokens.nextToken();
                    if (tk.indexOf("cpName=") != -1) {
                        cpName = getTextAfter(tk, "cpName=");
                    }
                    if (tk.indexOf("cpStatus=") != -1) {
                        cpStatus = getTextAfter(tk, "cpStatus=");
                    }
                    if (tk.indexOf("haEvent=") != -1) {
                        haEvent = getTextAfter(tk, "haEvent=");
                    }
                    if (tk.indexOf("haEventTime=") != -1) {
                        haEventTime = getTextAfter(tk, "haEventTime=");
                    }
                }
   
                // Only this switch type shows the active CP name and status; other types show just
                // the event and its time.
                if(m_swType == SWITCH_ULYSSES) {
                    buffer.append("\nCurrent Active CP: ");
                    buffer.append(cpName);
                    buffer.append(" (");
                    buffer.append(cpStatus);
                    buffer.append(")\nMost recent HA event: ");
                    buffer.append(haEvent);
                    buffer.append(" occurred at ");
                    buffer.append(haEventTime);
                } else {
                    buffer.append("\nMost recent ");
                    buffer.append(haEvent);
                    buffer.append(" occurred at ");
                    buffer.append(haEventTime);
                }
            }catch(IllegalArgumentException ex) {
                // do nothing, cp info won't be shown
            }
            
            // Any version mismatch, including "Unknown", tells the user to quit instead of
            // resubmitting.
            if(m_currFirmware.equals(m_origFirmware)) {
                buffer.append(MSG_CONNECTION_RESTORED + m_dialogTitle + ".");
            } else {
                buffer.append(MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE);
                buffer.append("Click OK to close this dialog and immediately\n"
                		      + "quit " + m_dialogTitle + ".");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            haStatusRetrieveFailed();
            return;
        }

        final String msg = buffer.toString();
        // Called from the polling thread, so the Swing updates are posted to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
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
     * Display an error when request fails.
     */
    private void haStatusRetrieveFailed() {
        // May be called from the polling thread, so the UI change is posted to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_msgArea.setText(
                    "Failed to retrieve the switch status.\n"
                    + "Switch connection can not be resumed yet.\n"
                    + "Please click OK to close this window and try again later."
                );
                m_cmdButton.setActionCommand("OK");
                m_cmdButton.setText("OK");
                m_progressBar.stop();
                m_progressBar.setVisible(false);                
            }
        });
    }    
    
    private JButton getCmdButton(String label) {
        JButton button = new JButton(label);
        button.setPreferredSize(new Dimension(120,40));
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }    
    
    private void closeDialog() {
        m_pollThread = null;
        setVisible(false);
        // notifyAll() requires holding this monitor, the same one showDialog() waits on.
        synchronized(this) {
        	SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
            this.notifyAll();
        }
    }

    /**
     * Performs the cancel or ok button action.
     */
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        // Cancel hides the dialog and ends the polling thread started by showDialog().
        if(command.equals("Cancel")) {
            m_option = S_CANCEL;
            m_progressBar.stop();
            closeDialog();
        } else if(command.equals("OK")) {
            m_option = S_OK;
            closeDialog();
        }
    }

    /**
     * Implementation of checking switch status.
     */
    public void run() {
        // Polls HaCp.html until the switch answers. Status -1 or -2 means still unreachable, -3
        // means failure, and any other status counts as recovered.
        Request request = new Request(HA_STATUS_FILE_NAME, null);
        Response response = request.send(codeBase);
        
        while(true) {
            if(Thread.currentThread() != m_pollThread) {
                return;
            }
            int status = response.getStatus();
            if(status != -1 && status != -2) { // connection is recovered
                if(status == -3) {
                    haStatusRetrieveFailed();
                }
                else {
                    retData = response.getData();
                    m_option = S_OK;
                    haStatusRetrieved(retData);
                }
                return;
            }
            // call switch again
            else {
                try {
                    // Sleeps 5 seconds between retries. An interrupt only shortens the wait.
                    Thread.sleep(5000);
                } catch (InterruptedException ignInt) {
                }
                response = request.send(codeBase);
                // stop retrying once the web session is lost
                if(response.isWebLicenseLost()) {
                	haStatusRetrieveFailed();
                	return;
                }
            }
        }
    }

    /**
     * Display HA status dialog.
     */
    private int showDialog() {
    	// Registered on each show and removed in closeDialog(), so time updates refresh the
    	// message only while the dialog is up.
    	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    	
        boolean viewable = true;
        // If another caller already has the dialog up, this caller waits for it to close and
        // returns the shared m_option without starting a new poll. The isVisible() loop also
        // absorbs spurious wakeups.
        while(isVisible()) {
            viewable = false;
            synchronized(this) {
                try {
                    wait();
                } catch (InterruptedException ignInt) { 
                }
            }
        }

        // The progress bar starts and the polling thread launches before setVisible(true), because
        // the modal show blocks until the dialog is closed.
        if(viewable && !isVisible()) {
            resetComponents();
            m_progressBar.start();          
            m_pollThread = new Thread(this);
            m_pollThread.start();
            setVisible(true);
        }
        
        return m_option;
    }
    
    /**
     * Check switch status by popping up a dialog.
     * @return an int value indicating user actions to the dialog:
     * <li><code>S_OK</code> user resumes connection</li>
     * <li><code>S_CANCEL</code> user cancels dialog</li>
     * <li><code>S_ERROR</code> if no instance exists and no dialog shows up</li>
     */
    public static int checkSwitchStatus() {
        boolean success = true;
        if(getInstance() == null) {
            success = false;
        }
        
        // Returns S_ERROR without showing anything when init() was never called.
        return success? getInstance().showDialog() : S_ERROR;
    }
    
    /**
     * If the response is error, install pop up a switch Ha Monitor dialog. 
     * <br>Applies to most of the situtions.
     * @param response switch response returned.
     * @return <code>S_OK</code> user resumes and <code>S_CANCEL</code> user
     * cancels.
     */
    public static int checkSwitchStatus(Response response) {
        return checkSwitchStatus(response, false, false);
    }
    
    /**
     * Check switch status and response the same time. If response is error,
     * install a pop up dialog (depending on reportOnly). This is used for 
     * applications that needs the response also.
     * <br>Applies to most of the situtions.
     * @param response switch response returned.
     * @return <code>S_OK</code> user resumes and <code>S_CANCEL</code> user
     * cancels.
     */
    public static int checkSwitchStatus(Response response, boolean reportOnly) {
        return checkSwitchStatus(response, reportOnly, false);
    }
    
    /**
     * Check switch status and response the same time. If response is error,
     * install a pop up dialog (depending on reportOnly). This is used for 
     * applications that needs the response also.
     * @param response switch response returned.
     * @param reportOnly weather to pop up a fail message dialog only or install
     * a HA monitor when response error occurs.
     * @return <code>S_OK</code> user resumes and <code>S_CANCEL</code> user
     * cancels.
     */
    public static int checkSwitchStatus(Response response, boolean reportOnly, boolean argSilentMode) {
        int status = S_CANCEL;
        int stat = response.getStatus();
        // Non-negative status means success. Negative codes are handled below, and any that fall
        // through return S_CANCEL.
        if(stat >= 0) { // no error, just return
            return S_OK;
        }
        
        // stat is error
        
        String errMsg = (response.getException() == null ? ""
                                                : response.getException().getMessage()); 
        // webtools failed cases
        if(stat == -1) {
            // Status -1: with reportOnly, only a message is shown, and none at all in silent mode.
            // Without reportOnly, the blocking monitor dialog opens even in silent mode.
            if(reportOnly && !argSilentMode) {
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(getInstance().m_container),
                "Failed to get switch response. " + errMsg + "\n"
                + "Please verify the status of your last operation and try again if necessary.",
                "Communication Failed", JOptionPane.ERROR_MESSAGE);
            }
            else if(!reportOnly) {
                status = checkSwitchStatus();
            }

        }
        else if(stat == -3) {
            // Status -3 always shows a message, whatever the silent flag, and returns S_CANCEL.
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(getInstance().m_container),
                "Security fatal error: " + errMsg,
                "Communication Failed", JOptionPane.ERROR_MESSAGE);
            // Only an SWCommException inside an applet reloads the document page. Failures of that
            // reload are only logged.
            if(response.getException() instanceof SWCommException) {
                try {
                    Container c = getInstance().m_container;
                    // reload the page to show the login page
                    if(c instanceof Applet) {
                        Applet applet = (Applet)c;
                        applet.getAppletContext().showDocument(applet.getDocumentBase());
                    }
                } catch (Exception ignex) { ignex.printStackTrace(); }
                
            }
            
        }
        else if(stat == -2) {
            // Status -2 never opens the monitor dialog; it returns S_CANCEL.
            if(!argSilentMode)
                JOptionPane.showMessageDialog(AwtUtil.getParentFrame(getInstance().m_container),
                    "Failed to get switch response. Please verify the status\n"
                  + "of your last operation and try again if necessary.",
                  "Communication Failed", JOptionPane.ERROR_MESSAGE);

     }
        else if(stat == -4) {
            // Status -4 is the FICON CUP busy case. In silent mode it shows nothing and returns
            // S_CANCEL.
            if(!argSilentMode) {                                                    
                errMsg = response.getException().getMessage();
    		    errMsg = errMsg.replace(';','\n');
            
                String theMessage = "Failed to process last operation.\n"
                                    + errMsg
                                    + "\nPlease reset allegiance and try again if necessary";
                String[] options = {"Reset Allegiance", "Cancel"};
                int no = JOptionPane.showOptionDialog(AwtUtil.getParentFrame(getInstance().m_container),
                        theMessage, "Ficon CUP Busy Error",
                        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                        options, options[0]);
                // Only index 1, "Cancel", skips the reset. Closing the option dialog returns
                // JOptionPane.CLOSED_OPTION (-1), which goes on to reset like "Reset Allegiance".
                if(no == 1) {
                    return S_OK;
                }
                                                
                // The modal dialog blocks this caller at setVisible(true) until
                // ResetAllegianceWorker.finished() hides it. The result is S_OK whether or not the
                // reset worked.
                JDialog dialog = new JDialog(AwtUtil.getParentFrame(getInstance().m_container),
                                             "Reset Allegiance",
                                             true
                                            );    
                dialog.getContentPane().add(new JLabel("Resetting Allegiance ..."));
                new ResetAllegianceWorker(dialog).start();
                
                dialog.setSize(150,100);
                dialog.setVisible(true);
                return S_OK;
            }
        }
        else {  // unexpected failed cases
            if(!argSilentMode)
                JOptionPane.showMessageDialog(AwtUtil.getParentFrame(getInstance().m_container),
                    "Failed to get switch response. " + errMsg,
                    "Communication Failed", JOptionPane.ERROR_MESSAGE);
        }

        return status;
    }
    /**
     * Gets the current firmware version on the switch.
     */
    private String getCurrentFirmwareVersion() {
        return getCurrentFirmwareVersion(false);
    }

    /**
     * Gets the current firmware version on the switch.
     * @param createWrapper creates the HardwareCapWrapper from the response
     * only if this argument is true.
     */
    private String getCurrentFirmwareVersion(boolean createWrapper) {
        String data = null;
        Request request = new Request("NewSwitch.html", null);
        // Returned when the request fails or no swFWVersion line is present.
        String retFirmwareVer = "Unknown";

        Response response = request.sendWithRetry(codeBase);

        int rc = response.getStatus();
        // Statuses -1, -2 and -3 count as failure. When the request fails, the wrapper is never
        // built and no exception is recorded.
        if(rc != -1 && rc != -3 && rc != -2) {
            data = response.getData();
            String hwCharData = getTextBetween(data, "--BEGIN SWITCH INFORMATION", "--END SWITCH INFORMATION");
            // Throws IllegalArgumentException out of this method when a successful response lacks
            // the SWITCH INFORMATION markers. Each line matches only the first key in this else-if
            // chain.
            StringTokenizer tokens = new StringTokenizer(hwCharData,"\r\n");
            String swType="0", swMode = "0", maxPort=null, subSwitch=null;
            while(tokens.hasMoreTokens()) {
                String tk = tokens.nextToken();
                if (tk.indexOf("swFWVersion=") != -1) {
                    retFirmwareVer = getTextAfter(tk, "swFWVersion=").trim();
                }
                else if (tk.indexOf("swType=") != -1) {
                    try {
	                	swType = getTextAfter(tk, "swType=").trim();
	                    // An unparsable swType leaves m_swType unchanged. The raw text is still
	                    // passed on and fails again when the wrapper is built.
	                    m_swType = new Integer(swType).intValue();
	                    Debug.print("m_swType="+m_swType+",swMode="+swMode);
                    }catch(Exception ex){
                    	
                    }                   
                }
                else if (tk.indexOf("swMode=") != -1) {
                    swMode = getTextAfter(tk, "swMode=").trim();
                }
                else if (tk.indexOf("maxPort=") != -1) {
                    maxPort = getTextAfter(tk, "maxPort=").trim();
                }
                else if (tk.indexOf("subSwitch=") != -1) {
                    subSwitch = getTextAfter(tk, "subSwitch=").trim();
                }
            }
            // When false, only the firmware version and m_swType are refreshed.
            if(createWrapper) {
                createHardwareCapWrapper(swType, maxPort, subSwitch, swMode);
            }
        }
       
        return retFirmwareVer;
    }

    private void createHardwareCapWrapper(String swType, String maxPort,
            String subSwitch, String sMode) {
        try {
            // No creation failure is thrown from here. Each one is stored in m_hwcharException and
            // rethrown by getHardwareCapWrapper(). m_hwcapWrapper is set only on full success.
            if (swType == null) {
                throw new HardwareCharCreationException("Missing swType");
            }
            SwType sType = SwType.UNKNOWN;
            int tmpSwType = -1;
            try {
                sType = SwType.getInstance(Integer.parseInt(swType));
            } catch (NumberFormatException ne) {
                throw new HardwareCharCreationException("Invalid swType="
                        + swType);
            }

            int tMaxPort;
            if (maxPort == null) {
                // With no maxPort line, the default for the switch type is used. A default of -1
                // means there is none, which is an error.
                tMaxPort = HardwareCapabilityImpl.getDefaultMaxPort(sType);
                if (tMaxPort == -1) {
                    throw new HardwareCharCreationException("Missing maxPort");
                }
            } else {
                try {
                    tMaxPort = Integer.parseInt(maxPort);
                } catch (NumberFormatException ne) {
                    throw new HardwareCharCreationException(
                            "Invalid maxPort=" + maxPort);
                }
            }

            if (subSwitch == null) {
                throw new HardwareCharCreationException("Missing subSwitch");
            }
            int tSubSwitch = 3;
            SwitchPos position = SwitchPos.NONE;
            try {
                position = SwitchPos.getInstance(Integer.parseInt(subSwitch));
            } catch (NumberFormatException ne) {
                throw new HardwareCharCreationException("Invalid subSwitch="
                        + subSwitch);
            }
            // A non-numeric swMode raises NumberFormatException, which is stored like the other
            // failures.
            int sm = Integer.parseInt(sMode);
            Debug.print("sMode=" + sm);

            m_hwcapWrapper = new HardwareCapWrapper(new HardwareCharImpl(sType,
                    tMaxPort, position, sm));
        } catch (Exception cx) {
            m_hwcharException = cx;
        }
    }

    /**
     * Returns a substring between the <code>start</code> and <code>end</code> token. 
     * @exception IllegalArgumentException if the <code>start</code> or
     * <code>end</code> token not found in the response message.
     */
    public static String getTextBetween(String data, String start, String end) 
            throws IllegalArgumentException {
        // Uses the first occurrence of each marker. The result is not trimmed. For example,
        // getTextBetween("x[A]ab[B]", "[A]", "[B]") returns "ab".
        int begin = data.indexOf(start);
        int fini = data.indexOf(end);
        if(begin == -1 || fini == -1) {
            throw new IllegalArgumentException("Delimiter not found");
        }
        // If the end marker comes before the start marker, substring throws
        // StringIndexOutOfBoundsException instead of IllegalArgumentException.
        return data.substring(begin + start.length(), fini);
    }

    /**
     * Returns a substring after the <code>start</code> token. 
     * @exception IllegalArgumentException if the <code>start</code> token not 
     * found in the response message.
     */
    public static String getTextAfter(String data, String start) 
            throws IllegalArgumentException {
        // Takes everything after the first match and trims it. For example, getTextAfter("cpName=
        // CP0 \r", "cpName=") returns "CP0".
        int begin = data.indexOf(start);
        if(begin == -1) {
            throw new IllegalArgumentException();
        }
        return data.substring(begin + start.length()).trim();
    }

    /**
     * Returns a substring upto the <code>start</code> token. 
     * @exception IllegalArgumentException if the  <code>start</code> token not 
     * found in the response message.
     */
    public static String getTextUpto(String data, String start) 
            throws IllegalArgumentException {
        // Takes everything before the first match and trims it. For example, getTextUpto(" abc=1",
        // "=") returns "abc".
        int begin = data.indexOf(start);
        if(begin == -1) {
            throw new IllegalArgumentException();
        }
        return data.substring(0, begin).trim();
    }

    public static JApplet getApplet() {
        // Needs an existing instance. Returns null when the GUI container is not a JApplet.
        if(s_instance.m_container instanceof JApplet)
            return (JApplet)s_instance.m_container;
        return null;
    }

    /**
     * Returns hardware characteristics for the Switch.
     * The switch response to this query is a file called NewSwitch.html
     */
    public static HardwareCapWrapper getHardwareCapWrapper() throws Exception {
        synchronized(HA_STATUS_FILE_NAME) {
            // Takes the same lock as init(), so it never sees an instance while init() is
            // replacing it.
            if(s_instance == null) {
                new NullPointerException("No SwitchHAMonitor instance").printStackTrace();
                throw new NullPointerException("No SwitchHAMonitor instance");
            }
            // A creation failure is rethrown on every call, because the wrapper is built only once
            // per instance.
            if(s_instance.m_hwcharException != null) {
                throw s_instance.m_hwcharException;
            }
            // May be null when the NewSwitch.html request failed during construction, since then
            // neither a wrapper nor an exception was recorded.
            return s_instance.m_hwcapWrapper;
        }
    }
    
    public Exception getHardwareCapException() { return m_hwcharException; }
}
