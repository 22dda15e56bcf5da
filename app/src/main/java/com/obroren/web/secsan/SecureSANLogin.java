/*
 * Runs an interactive login of up to three attempts against the shared SecureSANManager, showing a
 * reusable LoginDialog for credentials and a modal VerifyTask wait dialog while a worker thread
 * calls verifyAuthen. After each attempt the manager's error code or the worker's exception
 * decides what the next prompt shows. Outcomes include a retry message, a forced password change,
 * a lockout notice or an Admin Domain switch through the parent LoginApplet. A static busy flag
 * guarded by a shared lock lets only one login run at a time across all instances.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * SecureSANLogin provides various method to authenticate UI username/password
 * to the authentication server
 *
 */
public class SecureSANLogin implements SecureSANConstants {

    /**
     * Resolved when the object is built, so SecureSANManager must already be bound to a peer, or
     * getInstance() throws IllegalArgumentException.
     */
    private SecureSANManager smgr = SecureSANManager.getInstance();
    private Component parent;
    private LoginDialog loginDialog;
    static private boolean isDoingLogin = false;
    private static final String LOGIN_LOCK = "login_lock";
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";
    private static final int ERR_INVALID_AD = -1;
    /**
     * Only the exact string "1" makes isADCapable() true; any other value means false, and null
     * must not be set because isADCapable calls equals on it.
     */
    private String adCapable = "1";

    public SecureSANLogin (Component parent) {
        this.parent = parent;
    }

    /**
     * invoke authenticate ui dialog and handle the authentication process
     */
    public boolean login ()
        throws IOException, SecureSANException
    {
        // The lock is a string literal, which Java interns, so every instance synchronizes on the
        // same object; together with the static flag, a second concurrent login gets
        // IsBusyException instead of waiting.
        synchronized (LOGIN_LOCK) {
            if (isDoingLogin) {
                throw new IsBusyException("Login function is busy.");
            }
            isDoingLogin = true;
        }
        Debug.print("==>Begin Login"+System.currentTimeMillis());
        try {
            String[] credential = new String[2];
            // At most three prompts; the loop stops early once the manager reports an
            // authenticated session, and the method's result is that state after the loop.
            for (int i=0 ; i<3 ; i++) {
                if (smgr.isAuthenticated())
                    break;
                // The dialog is built once and then refreshed; some error paths below replace it
                // with a fresh password-change dialog that the next attempt then reuses.
                if (loginDialog == null) {
                    loginDialog =
                    new LoginDialog(parent,smgr.getResource(),smgr.isSecurityEnabled(),false, isADCapable());
                    Debug.print("login, isADCapable()=" + isADCapable());
                } else
                    loginDialog.update(smgr.getResource(),smgr.isSecurityEnabled());
                if (!loginDialog.showDialog()) {
                    System.out.println("User cancelled login");
                    Debug.print("User cancelled login");
                    return false;
                }

                // parent must be a LoginApplet on this path. If the expired-password change
                // succeeds, verification uses the new password; otherwise it retries with the
                // current one.
                if (loginDialog.getChangePwd()) {
                    boolean rc = ((LoginApplet)parent).changeExpiredPassword(loginDialog.getUsername(),
                                                                             loginDialog.getCurPassword(),
                                                                             loginDialog.getNewPassword());
                    if (rc) {
                        loginDialog.setChangePwd(false);
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getNewPassword();
                    }
                    else {
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getCurPassword();
                    }
                } else {
                    credential[0] = loginDialog.getUsername();
                    credential[1] = loginDialog.getPassword();
                }

                // setVisible blocks here because the dialog is modal; it returns only after the
                // worker thread disposes it, so getException() is read after verification has
                // finished.
                VerifyTask task = new VerifyTask(this, credential);
                new Thread(task).start();
                task.setVisible(true);
                Throwable e;
                // IOException and NoLicenseException end the whole login by propagating; other
                // SecureSANExceptions show their message and allow another attempt, and any other
                // Throwable shows a generic message.
                if ((e = task.getException()) != null)  {
                    if (e instanceof IOException) {
                        throw (IOException) e;
                    };
                    if (e instanceof NoLicenseException) {
                        throw (NoLicenseException) e;
                    };
                    if (e instanceof SecureSANException) {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(e.getMessage());
                    }
                    else {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage("The authentication process encounters errors.");
                    }
                } else {
                    // A code of 0 is handled as success; any other value selects an error path in
                    // the switch below.
                    int errorCode = smgr.getErrorCode();
                    if (errorCode == 0) {
                        /** check to see if this session has to change AD
                         ** before it's returned to the user.
                         **/
                        Debug.print("Login with no error");
                        String days = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
                        // The warning appears only when the server supplied a days-to-expiration
                        // entry; with days "5" the text reads "Password will expire in 5 days.
                        // Please change your password soon."
                        if (days != null) {
                            StringBuffer msg = new StringBuffer();
                            msg.append("Password will expire in ");
                            msg.append(days+" days. Please change your password soon.");
                            JOptionPane.showMessageDialog(parent,
                                                          msg.toString(),
                                                          "Password Will Expire Soon",
                                                          JOptionPane.WARNING_MESSAGE);
                        }

                        // Check if AD needs to be switch.
                        if (!loginDialog.isHomeADSelected()) {
                            // User has specified target AD to work on.
                            int rc = ((LoginApplet)parent).switchADName(loginDialog.getADName());
                            Debug.print("rc from switchADName" + rc);

                            // On -1 the user picks a domain again via selectAD and gets one retry;
                            // any negative result from that retry shows an error and replaces the
                            // dialog.
                            if (rc == SecureSANLogin.ERR_INVALID_AD) {
                                // target AD specified is Invalid but we already connect to switch!
                                // allow user to select again
                                String adName = ((LoginApplet)parent).selectAD();
                                System.out.println("newADName="+adName);
                                rc = ((LoginApplet)parent).switchADName(adName);
                                if (rc < 0) {
                                    StringBuffer msg = new StringBuffer();
                                    msg.append("Cannot select Admin Domain[").append(adName).append("]");
                                    JOptionPane.showMessageDialog(parent,
                                            msg.toString(),
                                            "Select User Specified Admin Domain Failed.",
                                            JOptionPane.ERROR_MESSAGE);

                                    loginDialog.setErrorMessage(ERR_MSGS[1]);
                                    loginDialog.getUsername();
                                    loginDialog = null;
                                    loginDialog = new LoginDialog(parent, true);
                                } else {
                                    // A successful retry skips the dialog clearing at the bottom
                                    // and starts the next pass, whose first step checks
                                    // isAuthenticated.
                                    continue;
                                }
                            }
                        }
                        // Home AD is the default and no need to change.
                    } else {
                        // This bounds check guards the debug message.
                        if (errorCode >= 0 && errorCode < ERR_MSGS.length)
                            Debug.print("Login failed:" + ERR_MSGS[errorCode]);
                        else
                            Debug.print("Login failed:" + errorCode);
                        // Codes 15 and 17 rebuild the dialog in password-change mode with the
                        // username kept, so the next pass goes through changeExpiredPassword. Code
                        // 16 shows a lockout notice naming the account. Other codes show their
                        // message only when they fall inside ERR_MSGS.
                        switch (errorCode) {
                        case 12:
                        case 6:
                            loginDialog.setErrorMessage(ERR_MSGS[errorCode]);
                            break;
                        case 15:
                        case 17:
                            loginDialog.setErrorMessage(ERR_MSGS[errorCode]);
                            String username = loginDialog.getUsername();
                            loginDialog = null;
                            loginDialog = new LoginDialog(parent, true);
                            loginDialog.setUserName (username);
                            loginDialog.setChangePwd(true);
                            break;
                        case 16:
                            String user = loginDialog.getUsername();
                            StringBuffer msg = new StringBuffer();
                            msg.append("Account [").append(user).append("] was locked out. Please contact your System Administrator.");
                            JOptionPane.showMessageDialog(parent,
                                    msg.toString(),
                                    "Login Failed.",
                                    JOptionPane.WARNING_MESSAGE);
                            break;
                        default:
                            if (errorCode >= 0 && errorCode < ERR_MSGS.length)
                                loginDialog.setErrorMessage(ERR_MSGS[errorCode]);
                            else
                                loginDialog.setErrorMessage("The authentication process encounters errors.");
                        }
                    }
                }

                // In password-change mode only the password fields are cleared, so the
                // carried-over username stays for the next prompt.
                if (loginDialog.getChangePwd()) {
                    loginDialog.clearPassword();
                }
                else {
                    loginDialog.clear();
                }
            }
            Debug.setDebug(false);
            return smgr.isAuthenticated();
        } finally {
            // Reset in finally so a cancel or a thrown exception does not leave every later login
            // call failing with IsBusyException.
            isDoingLogin = false;
            // The reused dialog is cleared on every exit path, including cancel and exceptions.
            if (loginDialog != null)
                loginDialog.clear();

            Debug.print("==>End Login"+System.currentTimeMillis());
            Debug.setDebug(false);
        }
    }

    public void setADCapable(String isCapable) {
        System.out.println("set adCapable = " + isCapable);
        this.adCapable = isCapable;
    }

    public boolean isADCapable() {
        if (adCapable.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * A modal wait dialog that is also the Runnable for the worker thread. The worker holds the
     * verification result, and login() reads it after the dialog closes.
     */
    static class VerifyTask extends JDialog implements Runnable {
        private Runnable task;
        private Thread taskThread;
        private JLabel label;
        private String[] credential;
        private Throwable exception;
        private final SecureSANLogin login;

        public VerifyTask (SecureSANLogin login, String[] credential) {
            super(AwtUtil.getParentFrame(login.parent), "Please Wait", true);
            this.login = login;
            this.task = null;
            this.taskThread = null;
            JPanel panel = new JPanel(new GridBagLayout());
            String s = ((login.smgr.isSecurityEnabled()) ?
                        "The secure switch is authenticating the user. Please wait ......" :
                        "The switch is authenticating the user. Please wait ......");
            label = new JLabel(s, SwingConstants.CENTER);
            panel.add(new JLabel(" "),AwtUtil.getGBConstraints(0,0,1.0,1.0,1,1,true,true));
            panel.add(label, AwtUtil.getGBConstraints(1,1,1.0,1.0,1,1,true,true));
            panel.add(new JLabel(" "),AwtUtil.getGBConstraints(2,2,1.0,1.0,1,1,true,true));
            this.getContentPane().add(panel);
            this.credential = credential;
            setLocationRelativeTo(login.parent);
            setSize(400,150);
            setResizable(false);
            // The user cannot dismiss the wait dialog; only finished() closes it, so login() stays
            // blocked until verification ends.
            setDefaultCloseOperation(
                DO_NOTHING_ON_CLOSE);
        }

        public void run () {
            exception = null;
            // Waits, in 500 ms steps, until the dialog is showing. If dispose ran before login()
            // called setVisible(true), that later call would open a dialog nothing closes.
            while (!isVisible()) {
                try {
                    Thread.currentThread().sleep(500);
                }
                catch (Throwable e) {}
            };

            try {
                login.smgr.verifyAuthen(credential);
            }
            catch (Throwable e) {
                exception = e;
            }
            finally {
                // Runs on success and failure alike, so the blocked setVisible call in login()
                // always returns.
                finished();
            }
        }

        public Throwable getException() {
            return exception;
        }

        private void finished() {
            // dispose is posted to the Swing event thread instead of being called from the worker
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run () {
                    VerifyTask.this.dispose();
                }
            });
        }
    } // End of VerifyTask
}
