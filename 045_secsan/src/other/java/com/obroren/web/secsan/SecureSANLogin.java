/*
 * Runs an interactive login of at most three attempts against the manager returned by
 * SecureSANManager.getInstance(). Each attempt shows the LoginDialog and takes a username and
 * password from it, taking the change-password path when the dialog is in that mode. The
 * credential then goes to a modal VerifyTask dialog whose run method calls verifyAuthen on a
 * worker thread. The result is read back from the task's stored exception or from the manager's
 * error code, and that chooses the message or dialog shown before the next try. A static flag lets
 * only one login run at a time across all instances.
 */
package com.obroren.web.secsan;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SecureSANLogin implements SecureSANConstants
{
    /**
     * The initializer calls getInstance(), which throws IllegalArgumentException if no peer is
     * bound yet, so bindPeerName must run before any SecureSANLogin is constructed.
     */
    private SecureSANManager smgr = SecureSANManager.getInstance();

    private java.awt.Component parent;
    private LoginDialog loginDialog;

    /**
     * Every instance shares this flag, which is set under LOGIN_LOCK. A second overlapping login()
     * call throws IsBusyException instead of waiting.
     */
    private static boolean isDoingLogin = false;
    private static final String LOGIN_LOCK = "login_lock";

    /**
     * This key is passed to getAuthenInfo after an attempt with error code 0. A non-null answer
     * triggers the expiry warning.
     */
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    public SecureSANLogin(java.awt.Component parent)
    {
        this.parent = parent;

        loginDialog = new LoginDialog(this.parent);
    }

    public boolean login() throws IOException, SecureSANException
    {
        // The busy check sits before the try, so a rejected call never reaches the finally block
        // and cannot clear the flag owned by the login already running.
        synchronized(LOGIN_LOCK)
        {
            if (isDoingLogin)
            {
                throw new IsBusyException("Login function is busy.");
            }
            isDoingLogin = true;
        }

        Debug.print("==>Begin Login" + System.currentTimeMillis());
       
        try
        {
            String[] credential = new String[2];

            // The loop runs at most three passes, for example fail, fail, then a pass with error
            // code 0. It stops early once isAuthenticated reports true, and the method returns
            // that final isAuthenticated value rather than the last error code.
            for (int i = 0; i < 3 && !smgr.isAuthenticated(); i++)
            {
                loginDialog.update(smgr.getRealm(), smgr.getResource(), smgr.isSecurityEnabled());

                if(!loginDialog.showDialog())
                {
                    Debug.print("User cancelled login");

                    return false;
                }  
                // In change-password mode a successful change makes the new password the
                // credential. If the change fails, the current password is sent instead and the
                // dialog stays in that mode.
                if(loginDialog.getChangePwd())
                {
                    // This casts parent to LoginApplet, so this path requires the constructor's
                    // component to be one.
                    if(((LoginApplet)parent).changeExpiredPassword(loginDialog.getUsername(), loginDialog.getCurPassword(), loginDialog.getNewPassword()))
                    {
                        loginDialog.setChangePwd(false);
                        credential[0] =loginDialog.getUsername();
                        credential[1] =loginDialog.getNewPassword() ;
                    }    
                    else {
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getCurPassword();
                    }
                }else{   
                    credential[0] = loginDialog.getUsername();
                    credential[1] = loginDialog.getPassword();
                }  
               
                // The worker thread runs verifyAuthen while setVisible(true) on the modal
                // VerifyTask blocks this thread until finished() hides it. The exception and error
                // code below are therefore read only after verification has ended.
                VerifyTask verifyTask = new VerifyTask(this, credential);
                Thread worker = new Thread(verifyTask);
                worker.start();
                verifyTask.setVisible(true); // blocking

                Throwable t;
                int errCode;

                // An IOException or NoLicenseException leaves the method and ends all attempts.
                // Any other Throwable is shown as dialog text, and the loop tries again.
                if ((t = verifyTask.getException()) != null)
                {
                    if (t instanceof IOException)
                    {
                        throw (IOException)t;
                    }
                    if (t instanceof NoLicenseException)
                    {
                        throw (NoLicenseException)t;
                    }
                    else if (t instanceof SecureSANException)
                    {
                        Debug.printTrace(t);
                        loginDialog.setErrorMessage(t.getMessage());
                    }
                    else
                    {
                        Debug.printTrace(t);
                        loginDialog.setErrorMessage("The authentication process encounters errors.");
                    }
                }
                else if((errCode = smgr.getErrorCode()) == 0)
                {
                    Debug.print("Login with no error");
                    String dtoexp = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
					
					if(dtoexp!= null) {
						StringBuffer msg = new StringBuffer();
			
						msg.append("Password will expire in ");
						msg.append(dtoexp + " days. Please change your password soon.");
						JOptionPane.showMessageDialog(parent, msg.toString(), "Password Will Expire Soon", JOptionPane.WARNING_MESSAGE);
					}
                    // The continue skips the clearing at the end of the loop and returns to the
                    // loop condition, which re-checks isAuthenticated.
                    continue;
                }
                else
                {
                    if (errCode >= 0 && errCode < ERR_MSGS.length)
                    {
                        Debug.print("Login failed:" + ERR_MSGS[errCode]);
                    }
                    else
                    {
                        Debug.print("Login failed:" + errCode);
                    }

                    switch (errCode)
                    {
                        case 12:

                        case 6:

                            loginDialog.setErrorMessage(ERR_MSGS[errCode]);

                            break;

                        // For 15 and 17 the dialog is rebuilt with the same username and marked
                        // with setChangePwd(true). The getChangePwd check above reads that mark on
                        // the next pass.
                        case 15:

                        case 17:

                        loginDialog.setErrorMessage(ERR_MSGS[errCode]);

                        String username = loginDialog.getUsername();
                        loginDialog = null;
                        loginDialog = new LoginDialog(parent, true);
                        loginDialog.setUserName(username);
                        loginDialog.setChangePwd(true);

                        System.out.println("Password expired,loginDialog.getChangePwd()= "+loginDialog.getChangePwd());
                        
                        break;

                        // For 16 a separate message box is shown instead of dialog error text, and
                        // the loop goes on to its next attempt.
                        case 16:
                        {
                            String lockedUser = loginDialog.getUsername();
                            JOptionPane.showMessageDialog(parent, "Account [" + lockedUser + "] was locked out. Please contact your System Administrator.", "Login Failed.", JOptionPane.WARNING_MESSAGE);
                            break;
                        }

                        default:

                        loginDialog.setErrorMessage("Authentication failed.");

                        break;
                    }

                }

                if(loginDialog.getChangePwd()){
								loginDialog.clearPassword();
                }
                else
										loginDialog.clear();
            }
            						
            return smgr.isAuthenticated();
        }
        finally
        {
            // This runs on every exit, including cancel and rethrown exceptions, so a later
            // login() call is not rejected as busy.
            isDoingLogin = false;
            if(loginDialog != null)
            {
                loginDialog.clear();
            }
            Debug.print("==>End Login" + System.currentTimeMillis());
        }
    }

    /**
     * VerifyTask is both the modal wait dialog and the Runnable for the worker thread. run()
     * performs the verification and records any Throwable, and login() reads it after the dialog
     * closes.
     */
    static class VerifyTask extends JDialog implements Runnable
    {
        private Runnable task;
        private Thread taskThread;
        private JLabel label;
        private String[] credential;

        private Throwable exception;
        private final SecureSANLogin login;
        
        public VerifyTask(SecureSANLogin login, String[] credential)
        {
            // The true argument makes the dialog modal, which is why setVisible(true) in login()
            // blocks.
            super(AwtUtil.getParentFrame(login.parent), "Please Wait", true);
            this.login = login;
            task = null;
            taskThread = null;

            JPanel p = new JPanel(new GridBagLayout());
            label = new JLabel(login.smgr.isSecurityEnabled() ?
                "The secure switch is authenticating the user. Please wait ......":
                "The switch is authenticating the user. Please wait ......", SwingConstants.CENTER);

            p.add(new JLabel(" "),
                AwtUtil.getGBConstraints(
                    0, 0, 1.0, 1.0, 1, 1, true, true));
            p.add(label,
                AwtUtil.getGBConstraints(
                    1, 1, 1.0, 1.0, 1, 1, true, true));
            p.add(new JLabel(" "),
                AwtUtil.getGBConstraints(
                    2, 2, 1.0, 1.0, 1, 1, true, true));

            getContentPane().add(p);

            this.credential = credential;

            setLocationRelativeTo(login.parent);
            setSize(400, 150);
            setResizable(false);
            // The user cannot close the wait dialog, so only finished() hides it.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }

        public void run()
        {
            exception = null;

            // wait until the modal dialog is shown
            while (!this.isVisible())
            {
                try
                {
                    // Polling every 500 ms until the dialog is visible keeps finished() from
                    // queuing its hide before the modal show; otherwise setVisible(true) in
                    // login() would stay blocked.
                    Thread.currentThread().sleep(500);
                }
                catch (Throwable t)
                {
                }
            }

            try
            {
                // Any Throwable, checked or not, is stored rather than thrown, because nothing on
                // this worker thread would catch it. The finally block hides the dialog on both
                // paths.
                login.smgr.verifyAuthen(credential);
            }
            catch (Throwable t)
            {
                exception = t;
                return;
            }
            finally
            {
                finished();
            }
        }

        public Throwable getException()
        {
            return exception;
        }

        private void finished()
        {
            // The hide and dispose run on the event dispatch thread, as Swing requires, and they
            // release the blocked setVisible call in login().
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setVisible(false);
                    dispose();
                }
            });
        }
    }
}
