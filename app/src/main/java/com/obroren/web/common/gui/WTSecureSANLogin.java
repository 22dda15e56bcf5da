/*
 * Runs an interactive login in which at most one login runs at a time across all instances,
 * enforced by a static flag guarded by a lock. Each of up to three passes shows a modal
 * LoginDialog and builds a username/password pair. It then verifies that pair on a background
 * thread while a modal VerifyTask wait dialog blocks the caller. Afterwards, the thrown exception
 * or the manager's error code decides what happens next: warn about password expiry, switch the
 * admin domain or virtual fabric through the parent, rebuild the dialog in change-password mode,
 * or show an error and retry. A finally block clears the busy flag and the dialog on every exit.
 */
package com.obroren.web.common.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;


/**
* This class provides means to authenticate users and provide access to 
* secured resources
*/
public class WTSecureSANLogin implements SecureSANConstants {
    //debug reference
    private static Logger logger = WTLoggerFactory.getLogger(WTSecureSANLogin.class);

    /**
     * Shared manager whose authenticated state ends the login loop and whose error code is read
     * after each verification.
     */
    private SecureSANManager smgr = SecureSANManager.getInstance();
    private LoginDialog loginDialog;
  
   	private WTLogin parent;  
   	private Frame rootFrame;
   	
    /**
     * Static so the busy guard covers every instance; it is read and written only while
     * synchronized on LOGIN_LOCK.
     */
    private static boolean isDoingLogin=false;
    private static final String LOGIN_LOCK="login_lock";
    private final String ACCOUNT_DAYTOEXP ="daysToPwdExpiration";
	private static final int ERR_INVALID_AD =-1;

    /**
     * isADCapable is true only for the exact string "1", and isVFEnabled uses
     * Boolean.parseBoolean, so only "true" in any letter case enables it.
     */
    private String adCapable = "1";
    private String vfEnabled = "false";
    /**
     * Captured from the first attempt only, when the error code is 15 or 17, and reused on every
     * later rebuilt change-password dialog.
     */
    private String oldPassword ="";

    /**
    * Base constructor
    */
    public WTSecureSANLogin(WTLogin parent) {
        super();
        this.parent = parent;
        // Owner frame for every dialog this class opens.
        rootFrame = this.parent.getRootFrame();
    }


    /**
    * Return the switch address for loginDialog
    */
    public String getSwitchAddress () {
        // loginDialog stays null until login() has created it, so this needs a prior login() call.
        return loginDialog.getSwitchAddress();
    }

    /**
    * Starts the login sequence, allowing up to three attempts.
    * @return <code>true</code> if the authentication succeeds; <code>false</code> otherwise
    */
    public boolean login() throws IOException, SecureSANException {

        // Check and set happen under one lock, so a second concurrent caller gets IsBusyException
        // instead of waiting.
        synchronized(LOGIN_LOCK) {
            if (isDoingLogin) {
                throw new IsBusyException("Login function is busy.");
            }
            isDoingLogin = true;
        }

        logger.debug("==>Begin Login :{0}",System.currentTimeMillis());
        try {
       	
       	int retry=0;
        String userArray[]= new String[2];
        // Each pass adds one to retry, either at the bottom or in the domain-switch branch, so at
        // most three passes run; an authenticated manager ends the loop early.
        while (retry <3 && !smgr.isAuthenticated()){
           	// Created on the first pass; later passes refresh the resource and security flag on
           	// the existing or rebuilt dialog.
           	if (loginDialog == null){
            	loginDialog = new LoginDialog(rootFrame,smgr.getResource(),smgr.isSecurityEnabled(),false
						,isADCapable(),isVFEnabled());
            	logger.debug("login, isADCapable()={0}",isADCapable());
            	logger.debug("login, isVFEnabled()={0}",isVFEnabled());
         	}else {
            	loginDialog.update(smgr.getResource(),smgr.isSecurityEnabled());
			}         
       
       	ModalFrameUtil.showAsModal(loginDialog, rootFrame);
        // exit if the dialog was cancelled
            if (!loginDialog.canProceedWithAuthentication()){
            	logger.debug("User cancelled login", new Object[0]);
               	logger.debug("User cancelled login");
               	return false;
            }
	       	//set username and password
			if (loginDialog.getChangePwd()) {
				if (parent.changeExpiredPassword(loginDialog.getUsername(),loginDialog.getCurPassword(),loginDialog.getNewPassword())) {
					loginDialog.setChangePwd(false);
					userArray[0] = loginDialog.getUsername();
					userArray[1] = loginDialog.getNewPassword();
				}else {
					userArray[0] = loginDialog.getUsername();
               		userArray[1] = loginDialog.getCurPassword();
				}
			}else {
				userArray[0] = loginDialog.getUsername();
               	userArray[1] = loginDialog.getPassword();
			}
		
			// The modal setVisible(true) blocks this thread until finished() hides the wait dialog
			// from the verification thread.
			final VerifyTask verifyTask = new VerifyTask(userArray);
			Thread ttt = new Thread (verifyTask);
			ttt.start();
			verifyTask.setVisible(true);
		
			Throwable t = null;
			// IOException and NoLicenseException leave login entirely, while other
			// SecureSANException messages are shown in the dialog and the loop goes on.
			if ((t = verifyTask.getException()) != null) {
			    if (t instanceof IOException) {
			        throw (IOException) t;
			    } else if (t instanceof NoLicenseException) {
			        throw (NoLicenseException) t;
			    } else if (t instanceof SecureSANException) {
			        logger.error("Error: ", t);
			        loginDialog.setErrorMessage(t.getMessage());
			    } else {
			        logger.error("Error: ",t);
			        loginDialog.setErrorMessage("The authentication process encounters errors." );
			    }
			}else {
				int rc = smgr.getErrorCode();        	
				if (rc == 0) {
				   	logger.debug("Login with no error", new Object[0]);
					//check Days to pwd expiration
					String daysToPwdExpiration = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
	                if (daysToPwdExpiration != null) {
	                	StringBuffer strBuf = new StringBuffer();
						strBuf.append("Password will expire in ");
	                	strBuf.append(daysToPwdExpiration+" days. Please change your password soon.");
						JOptionPane.showMessageDialog(
	                		rootFrame,
	                		strBuf.toString(), 
							"Password Will Expire Soon",
                        JOptionPane.WARNING_MESSAGE);
					}
					// A non-home selection switches the VF context when VF is enabled, otherwise
					// the admin domain; a result of ERR_INVALID_AD (-1) falls back to asking the
					// parent for a new selection.
					if (!loginDialog.isHomeADSelected()) {
						int nrc = ERR_INVALID_AD;
						if (isVFEnabled())
							nrc = parent.switchVFContext(loginDialog.getADName());
						else
							nrc = parent.switchADName(loginDialog.getADName());
						logger.debug("rc from switchADName:{0}",nrc);
						if (nrc == ERR_INVALID_AD) {
							String msg ="";
							String title = "";
							String newADName = "";
							if (isVFEnabled()) {
								newADName= parent.selectVF(); 
								System.out.println("newVFId=" + newADName);
								nrc = parent.switchVFContext(newADName);
								title = "Select User Specified Virtual Fabric Failed.";
								msg = "Cannot select Virtual Fabric["+newADName+"]";
							}else {
								newADName = parent.selectAD(); 
								System.out.println("newADName=" + newADName);
								nrc = parent.switchADName(newADName);
								title = "Select User Specified Admin Domain Failed.";
								msg = "Cannot select Admin Domain["+newADName+"]";
							}
							// If the fallback switch fails with a negative code, an error is shown
							// and a fresh dialog is built for the next pass. On success the pass
							// skips the clearing below and the loop condition is checked again.
							if ( nrc < 0) {
								JOptionPane.showMessageDialog(
									rootFrame, 
									msg,
									title, 
									JOptionPane.ERROR_MESSAGE);
								//Relogin
								loginDialog.getUsername();
								loginDialog = null;
								loginDialog = new LoginDialog(rootFrame,true,smgr.getResource());
								loginDialog.setErrorMessage(ERR_MSGS[1]);
							}else {
								retry++;
								continue;
							}
						   }
					}
	            }else {
	            	// Guards the ERR_MSGS index so out-of-range codes are logged as numbers.
	            	if (rc >= 0 && rc < ERR_MSGS.length ) {
	            		logger.debug("Login failed:{0}", ERR_MSGS[rc]);
	            	}else {
	            		logger.debug("Login failed:{0}", rc);
					}
					 if (rc == 12 || rc == 6) {
							loginDialog.setErrorMessage(ERR_MSGS[rc]);
					 }else if (rc == 15 || rc == 17){
							// The dialog is rebuilt in change-password mode, prefilled with the
							// username and the old password. For example, a first attempt with "a"
							// then a second with "b" both prefill "a".
							String userName = loginDialog.getUsername();
							
							String pwd = loginDialog.getPassword();
							if (retry ==0) oldPassword = pwd;
							loginDialog = null;
							loginDialog = new LoginDialog(rootFrame,true,smgr.getResource());
							loginDialog.setUserName(userName);
							loginDialog.setOldPassword(oldPassword);
							loginDialog.setChangePwd(true);
							loginDialog.setErrorMessage(ERR_MSGS[rc]);
					 }else if (rc == 16) {
						JOptionPane.showMessageDialog(
						rootFrame, 
						"Account ["+loginDialog.getUsername()+"] was locked out. Please contact your System Administrator.",
						"Login Failed.", 
						JOptionPane.WARNING_MESSAGE);
					 }else {
						// Codes outside ERR_MSGS get a generic text; with VF enabled, code 29's
						// message has "AD" replaced by "VF".
						String errorMsg = (rc >= 0 && rc < ERR_MSGS.length) ? ERR_MSGS[rc]
							: "The authentication process encounters errors.";
						if (isVFEnabled() && rc == 29)	{
							errorMsg = errorMsg.replace("AD","VF");
						}
						loginDialog.setErrorMessage(errorMsg);
					 }					
				}
			}
			// Change-password mode keeps the prefilled fields and clears only the password.
			if (loginDialog.getChangePwd())
				loginDialog.clearPassword();
			else			
				loginDialog.clear();
			retry++;
    	}
    	// Reports the manager's state, so three unsuccessful passes return false.
    	return smgr.isAuthenticated();
        }finally {
            // Reset under the same lock so the next login() call can start.
            synchronized(LOGIN_LOCK) {
                isDoingLogin=false;
            }
            if (loginDialog != null ) {
            	loginDialog.clear();
            }
            logger.debug("==>End Login{0}",System.currentTimeMillis());
        }
    }

	/**
	 * Returns true if the login process is cancelled
	 */
	public boolean loginCancelled() {
		// Needs loginDialog to exist, so login() must have run first.
		if (!loginDialog.canProceedWithAuthentication())
			return true;
		return false;
	}

   public void setADCapable(String adCapable){
       this.adCapable = adCapable;
   }

   public boolean isADCapable(){
       if (adCapable.equals("1"))
           return true;
       return false;
   }

   public void setVFEnabled(String vfEnabled){
       this.vfEnabled = vfEnabled;
   }

   public boolean isVFEnabled(){
       return Boolean.parseBoolean(vfEnabled);
   }

   /**
    * Serves both as the modal wait dialog and as the Runnable that performs verification on its
    * own thread.
    */
   class VerifyTask extends JDialog implements Runnable {
	   private Runnable task = null;
	   private Thread taskThread = null;
	   private JLabel label;
	   private String[] credential;
	   private Throwable exception;

       public VerifyTask(String[] userArray) {
       		super(rootFrame,"Please wait", true);
			JPanel panel = new JPanel(new GridBagLayout());
			label =new JLabel(
					smgr.isSecurityEnabled()?"Secure authentication":
                            "Authentication in progress. Please wait ...",
							SwingConstants.LEFT);
			JProgressBar bar = new JProgressBar();
 			bar.setIndeterminate(true);
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1;
			c.insets = new Insets(2,0,2,0);
			panel.add(Box.createHorizontalGlue(),c);
			panel.add(label,c);
			panel.add(Box.createHorizontalGlue(),c);
			JPanel pp = new JPanel(new BorderLayout());
			pp.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
			pp.add(bar);
			panel.add(pp,c);
			panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			getContentPane().add(panel);
			// Keeps the caller's array itself, not a copy.
			credential = userArray;
			setSize(400,150);
			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension ss = tk.getScreenSize();
			Dimension d = getSize();
			// Centres the dialog on screen: a 1920x1080 screen and a 400x150 dialog give (760,
			// 465).
			setLocation ((ss.width - d.width)/2, (ss.height - d.height)/2);
			setResizable(false);
			// Closing from the window frame does nothing, so only finished() can hide the dialog.
			this.setDefaultCloseOperation(
				WindowConstants.DO_NOTHING_ON_CLOSE);
       }
       public void run() {
       		//wait until the dialog is shown, then verify the credentials
			exception =null;
			// Polls every 500 ms until the modal dialog is visible, so finished() cannot run
			// before the dialog shows; interruptions are ignored.
			while (!isVisible()) {
				try {
	          		Thread.currentThread().sleep(500);
	         	}
	         	catch (Throwable t) {
	         	}
			}	
       	    try {
       	    	smgr.verifyAuthen(credential);
       	    }
			catch (Throwable t) {
				// Stored for login() to read once setVisible returns; the finally block still
				// closes the dialog.
				exception = t;
				return;
			}finally {
	          		//Close the dialog
	          		finished();
				}				
       }
	   public Throwable getException () {
	   		return exception;
	   }

       private void finished() {
       		// Hides and disposes the dialog on the event dispatch thread, which releases the modal
       		// setVisible call in login().
       		SwingUtilities.invokeLater(
	            new Runnable() {
	           		public void run() {
	               		VerifyTask.this.setVisible(false);
	               		VerifyTask.this.dispose();
	           		}
	        	});
       }
   }
}
