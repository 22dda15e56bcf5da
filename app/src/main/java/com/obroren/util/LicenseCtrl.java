/*
 * Shows a modal license dialog when a server response reports a lost web license, and returns the
 * user's choice as an int code. checkWebLicense looks at the connection's "Weblicense" header or
 * requested file, then getOption creates one shared dialog under a lock, and a concurrent caller
 * gets S_WAIT instead of a second dialog. showDialog blocks in the modal setVisible until Retry or
 * Quit closes the window, then returns the stored option. Add License leaves the dialog open and
 * asks the applet context to open a helper page.
 */
package com.obroren.util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class LicenseCtrl extends JDialog implements ActionListener {

    /**
     * The dialog currently being shown; non-null means a check is in progress, and getOption
     * clears it after the dialog returns.
     */
    private static LicenseCtrl s_instance = null;

    private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";

    public static final int S_OK = 0;
    public static final int S_RETRY = 1;
    public static final int S_QUIT = 2;
    /**
     * Means another dialog is already up, so the caller got no answer from the user.
     */
    public static final int S_WAIT = 3;

    /**
     * Stays S_OK unless Retry or Quit is pressed, because closing by the window frame is disabled.
     */
    private int m_option = 0;
    private String m_url;
    private Applet m_applet;

    protected static int getOption(String url, Applet applet, String originModule) {
        int retValue = S_OK;
        // Only the test-and-create step is locked; the modal wait runs outside it, so the lock is
        // not held while the user decides.
        synchronized (NO_WEB_LICENSE_FILE_NAME) {
            if (s_instance == null) {
                s_instance = new LicenseCtrl(url, applet, originModule);
            } else {
                retValue = S_WAIT;
            }
        }
        if (retValue == S_OK) {
            retValue = s_instance.showDialog();
            // Clearing the instance lets a later lost-license response show a fresh dialog.
            s_instance = null;
        }
        return retValue;
    }


    protected LicenseCtrl(String url, Applet applet, String originModuleTitle) {
        // A null owner with modal set to true makes setVisible(true) block the calling thread
        // until the dialog is hidden.
        super((JFrame) null, true);
        String title = "";
        if ( originModuleTitle != null && originModuleTitle.length() > 0 ) {
            title = originModuleTitle + ": ";
        }
        setTitle(title + "WebTools License Dialog");

        this.m_url = url;
        this.m_applet = applet;
        initComponents();
    }


    private void initComponents() {

        // The frame's close button does nothing, so the user must leave through Retry or Quit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                //Don't do anything
            }
        });

        getContentPane().setLayout(new BorderLayout());
        JPanel msgPane = new JPanel(new GridLayout(MESSAGES.length, 1));
        for (int i = 0; i < MESSAGES.length; i++) {
            JLabel msgLabel = new JLabel(MESSAGES[i]);
            msgLabel.setPreferredSize(new Dimension(200, 20));
            msgLabel.setHorizontalAlignment(SwingConstants.CENTER);
            msgPane.add(msgLabel);
        }
        getContentPane().add(msgPane, BorderLayout.CENTER);

        JPanel cmdPane = new JPanel(new FlowLayout());
        // commands and cmdtips are parallel arrays: index i pairs a label with its tooltip, so
        // both must keep the same length.
        for (int i = 0; i < commands.length; i++) {
            cmdPane.add(getCmdButton(commands[i], cmdtips[i]));
        }
        cmdPane.setPreferredSize(new Dimension(480, 60));
        getContentPane().add(cmdPane, BorderLayout.SOUTH);

        pack();

        setResizable(false);
        setLocation(300, 200);
        this.toFront();
    }

    private JButton getCmdButton(String cmd, String tooltip) {
        JButton btn = new JButton(cmd);
        btn.setPreferredSize(new Dimension(120, 40));
        // The action command is the label itself, so renaming a label in commands needs the
        // matching string changed in actionPerformed.
        btn.setActionCommand(cmd);
        btn.setToolTipText(tooltip);
        btn.addActionListener(this);
        return btn;
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("Retry")) {
            m_option = S_RETRY;
            closeDialog();
        } else if (cmd.equals("Quit")) {
            m_option = S_QUIT;
            closeDialog();
        } else if (cmd.equals("Add License")) {


            try {
                URL url = new URL(m_applet.getCodeBase(), m_url);
                URL openWinUrl = new URL(m_applet.getCodeBase(),
                        "openwin.html?" +
                                "openurl=" + url.toString() +
                                ",wintitle=WebToolsLicense" +
                                ",resize=yes,width=400,height=200");
                m_applet.getAppletContext().showDocument(
                        openWinUrl, "tempwindow");
            } catch (Exception exc) {
                // A failure is only logged; the dialog stays open so the user can still Retry or
                // Quit.
                System.err.println(m_applet.getAppletInfo() + "  :  " +
                        "could not launch WebTools license check : " +
                        exc.getMessage());
            }

        }
    }

    private int showDialog() {

        // Guards against showing the same dialog twice.
        if (this.isVisible()) return S_WAIT;

        setVisible(true); //It modal, so we stuck here untill it closed!


        // Holds S_RETRY or S_QUIT, set by actionPerformed before it hid the dialog.
        return m_option;
    }


    public static int checkWebLicense(URLConnection con, Applet applet) {
        return checkWebLicense(con, applet, "");
    }

    public static int checkWebLicense(URLConnection con, Applet applet, String originModule) {


        int retValue = S_OK;
        // The header is checked first and must equal "Lost" exactly, with case counted.
        String weblicense = con.getHeaderField("Weblicense");
        if ((weblicense != null) && (weblicense.equals("Lost"))) {
            retValue = getOption(NO_WEB_LICENSE_FILE_NAME, applet, originModule);
        } else { // check file name
            // Fallback: the license page name anywhere in the connection URL's file part also
            // counts as a lost license.
            String urlFile = con.getURL().getFile();
            if ((urlFile != null) && ( urlFile.indexOf(NO_WEB_LICENSE_FILE_NAME) >= 0)) {
                retValue = getOption(NO_WEB_LICENSE_FILE_NAME, applet, originModule);
            }
        }
        // S_OK when neither check matches.
        return retValue;
    }

    private static final String[] commands = {"Retry", "Quit", "Add License"};
    private static final String[] cmdtips = {"resume your current work after license is recovered",
            "close the application",
            "add the license back"};
    /**
     * Each entry becomes one centered label in its own grid row.
     */
    private static final String[] MESSAGES = {
            "WebTools license is missing.",
            "Please click Add License to add the license back,",
            "click Retry to resume your work after license recovery,",
            "or click Quit to close the application."};

}
