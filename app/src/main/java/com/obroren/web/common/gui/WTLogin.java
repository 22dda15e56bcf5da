/*
 * Runs the desktop login to a switch's web interface. A constructor starts the session from a
 * token or a two-element credential, or showDialog loops a login dialog until the security manager
 * reports the user authenticated and authorized. Once a token is obtained, showDialog shows the
 * switch's security banner and then, based on a password bitmap read from the switch, a
 * default-password warning. The other public methods post URL-encoded BEGIN/END blocks through
 * doSet to change an expired password or move the session to an admin domain or logical fabric.
 * They then read error codes and ids back from the parsed response maps. State shared across calls
 * includes smgr (bound in every constructor), token, the bannerDialog reused for both messages,
 * and the default-password flags derived from defaultbitDecimal.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.Base64;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionHandler;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This is the main class that handles Login
 */
public class WTLogin implements SecureSANConstants {
	private static Logger logger = WTLoggerFactory.getLogger(WTLogin.class);
	/**
	 * Parent for every modal dialog and message pane; a new JFrame stands in when the caller
	 * passes null, so this is never null after construction.
	 */
	private Frame rootFrame;
	private WTBannerDialog bannerDialog;
	private String adCapable;
	private boolean showLoginDialog;
	/**
	 * Token that showDialog hands back; it comes from the token constructor, from smgr after a
	 * credential or dialog login, or stays null when login fails.
	 */
	private String token;
	private URL baseUrl;
	private SecureSANManager smgr;
	private WTSecureSANLogin ssLogin;
	private String lastAuth = null;
	/**
	 * Decoded banner text; it stays empty when the banner fetch fails, and showBanner then skips
	 * the dialog.
	 */
	private String secureBannerText = "";
	/**
	 * Bitmap parsed from SecInfo.html; verifyDefaultUsers reads bits 7, 6, 5 and 4 as root,
	 * factory, admin and user still having their default password.
	 */
	private int defaultbitDecimal=0;
	/**
	 * Copy of a caller's two-element credential array; null unless exactly two elements were
	 * given.
	 */
	private String[] credential = null;
	private String adName=null;
	/**
	 * The init methods skip the admin-domain change when this is -1.
	 */
	private int adId;
	/**
	 * Set by the init methods; when true, showDialog returns the existing token without showing
	 * any dialog.
	 */
	private boolean isAuthenticated=false;
	private String  isVFEnabled;

	private String twoEmptyLines = "\n\n";
	private final String ACCOUNT_NAME = "name";
	private final String ACCOUNT_DESCRIPTION = "description";
	private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
	private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
	/**
	 * Request bodies take the form of a BEGIN marker line, key=value lines and an END marker line,
	 * all newline-terminated.
	 */
	private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
	private final String ACCOUNT_END = "--END ACCOUNT\n";
	private final String ACCOUNT = "ACCOUNT";
	private final String AD_NUM = "ad_num";
	private final String NEW_AD_NUM = "new_ad_num";
	private final String AD_NAME = "adName";
	private final String AD_PHYSICAL_FABRIC = "Physical Fabric";
	private final String SESSION_ID = "sessionId";
	/**
	 * switchADName and switchVFContext post their session blocks to this page under the form key
	 * "Session".
	 */
	private static final String SESSAPPLY_PAGE = "session.html";
	private static final String SESSAPPLY_PAGE_KEY = "Session";
	private static final String SESSION_BEGIN = "--BEGIN SESSION\n";;
	private static final String SESSION_END = "--END SESSION\n";;
	private static final String AD_CAPABLE = "adCapable";
	private final String HEADER = "USER_ADMIN";
	private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";
	private final String SECURED = "isFabricSecured";
	/**
	 * Page and form key used by changeExpiredPassword.
	 */
	private String swHtml = "changePassword.html";
	private String setKey = "UserAdmin";
	private final String ACCOUNT_PASSWD = "passwd";
	private final String ACCOUNT_PASSWD1 = "newPasswd";
	private final String ACCOUNT_PASSWD2 = "confirmPasswd";
	private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";
	private static final String GTK_LOOK_AND_FEEL = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

	/**
	 * Wrap width passed to MultiLineOptionPane in the three message helpers.
	 */
	private static final int MAX_CHARS_PER_LINE = 80;
	private static final String WARNING = "Warning";
	private static final String INFORMATION = "Information";
	private static final String ERROR = "Error";

	  /**
	   * The (String) cast picks the token constructor; a bare null would be ambiguous between
	   * String and String[]. With a null token, initWithToken does nothing, so showDialog shows
	   * the login dialog.
	   */
	  public WTLogin(Frame rootFrame, URL baseUrl) {
	        this(rootFrame, baseUrl, (String)null, null, 0);
	    }


	public WTLogin(Frame rootFrame, URL baseUrl, String[] credentials,
			String adName, int adId) {
		if (rootFrame != null)
			this.rootFrame = rootFrame;
		else
			this.rootFrame = new JFrame();
		this.baseUrl = baseUrl;

		// Any array length other than 2 leaves credential null, so initWithCredential does nothing
		// and showDialog falls through to the interactive login.
		if (credentials != null && credentials.length == 2) {
			credential = new String[2];
			credential[0] = credentials[0];
			credential[1] = credentials[1];
		}

		this.adName = adName;
		this.adId = adId;

		// Must run before initWithCredential, which uses smgr.
		bindSecureSANManager();
		initWithCredential();
	}

	/**
	 * Verifies the stored credential with the manager; on success it records the token and, when
	 * an AD name and an id other than -1 were given, switches the session to that domain.
	 */
	private void initWithCredential() {
		try {
			if (credential != null) {
				smgr.verifyAuthen(credential);
				this.isAuthenticated = smgr.isAuthenticated();
				if (isAuthenticated) {
					token = smgr.getAuthenToken();
					if (adName != null && adId != -1) {
						smgr.changeADContext(adName, adId);
					}
				}
			}
		} catch (IOException ioe) {
			this.isAuthenticated = false;
		} catch (SecureSANException se) {
			this.isAuthenticated = false;
		}
	}

	public WTLogin(Frame rootFrame, URL baseUrl,
			String token, String adName, int adId) {
		if (rootFrame != null)
			this.rootFrame = rootFrame;
		else
			this.rootFrame = new JFrame();
		this.baseUrl = baseUrl;
		this.token = token;
		this.adName = adName;
		this.adId = adId;
		bindSecureSANManager();
		initWithToken();
	}

	/**
	 * A null or blank token leaves isAuthenticated false; otherwise the manager is seeded with the
	 * token and asked whether it is authenticated.
	 */
	private void initWithToken() {
		if (token != null && token.trim().length() > 0) {
			smgr.initAuthen(token);
			this.isAuthenticated = smgr.isAuthenticated();
			if (isAuthenticated && adName != null) {
				try {
					if (adName != null && adId != -1) {
						smgr.changeADContext(adName, adId);
					}
				} catch (SecureSANException se) {
					// A failed domain switch counts as not authenticated, which forces the login
					// dialog later.
					isAuthenticated = false;
				}
			}
		}
	}

	/**
	 * Sets the peer name from baseUrl before getInstance, so baseUrl must be non-null here; the
	 * debug calls are wrapped so that a failing getter is only logged.
	 */
	private void bindSecureSANManager() {
		SecureSANManager.bindPeerName(baseUrl.toString());
		smgr = SecureSANManager.getInstance();
		try {
			logger.debug("smgr.isAuthen==>{0}",smgr.isAuthenticated());
			logger.debug("smgr.errCode==>{0}",smgr.getErrorCode());
			logger.debug("lastAuth  ==>{0}"+ this.lastAuth);
		} catch (Exception e) {
			logger.error("Error while binding to the secure san manager",e);
		}
	}

	private void showBanner() {
		/* Fetch security banner from the switch */
		try {
			SecureRequest request = new SecureRequest("securityBanner.html",
					new Hashtable(), null);
			logger.debug("Request object created");

			// The fetch and the display are separate try blocks, so a failed fetch still reaches
			// the display step with whatever text was already held.
			Response response = request.sendWithRetry(baseUrl);
			logger.debug("Response obtained");
			// Each parsed record is a HashMap; its "banner" value is Base64-decoded, and when
			// there are several records the last one wins.
			for (Iterator i = SwitchUtil
					.parseInputStream(response.getData()); i.hasNext();) {
				do {
					if (!i.hasNext())
						break;
					HashMap hashmap = (HashMap) i.next();
					secureBannerText = new String(Base64.decode((String) hashmap.get("banner")));
				} while (true);
			}
			logger.debug("Got the security banner");
		}catch(Exception e){
			logger.error("exception while reading securebanner.html:",e);
		}

		/* Display security banner */
		try {
			// An empty banner shows nothing and only sets showLoginDialog to true.
			if (secureBannerText != null && secureBannerText.trim().length() > 0) {
				logger.debug("Security banner is set");
				// One dialog instance is reused for the banner and for the later default-user
				// message, with only its text replaced.
				if (bannerDialog == null)
					bannerDialog = new WTBannerDialog(this, secureBannerText);
				else
					bannerDialog.setMessage(secureBannerText);
				// The dialog is shown on the event dispatch thread; from any other thread,
				// invokeAndWait runs it there and blocks until the call returns.
				if (SwingUtilities.isEventDispatchThread())
					ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
				else {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
						}
					});
				}
			}else
				this.showLoginDialog = true;
		} catch(Exception e) {
            this.showLoginDialog = true;
		}
	}

	/**
	 * Returns the constructor's token at once when already authenticated. Otherwise it runs
	 * loginDialogShow on the event dispatch thread, then re-initialises from the new token and
	 * shows the banner and the default-user status. It returns null when login fails or is
	 * cancelled.
	 */
	public String showDialog(String adCapable, String isVFEnabled, boolean secure) throws SecureSANException {
		if (isAuthenticated) {
			smgr.invalidAuthen();
			return token;
		}

		// Cleared so that only a successful pass through loginDialogShow can set it.
		token = null;
		this.adCapable = adCapable;
		this.isVFEnabled = isVFEnabled;

		logger.debug("u7 baseUrl="+baseUrl);
		showLoginDialog = true;
		if (showLoginDialog) {
			logger.debug("Showing login dialog");
			if (SwingUtilities.isEventDispatchThread()) {
				loginDialogShow();
			} else {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							// Exceptions thrown inside the Runnable cannot propagate out of
							// invokeAndWait as checked exceptions, so they are reported here and
							// the token is dropped.
							try {
								loginDialogShow();
							} catch (SecureSANException e) {
								logger.error("Error:",e);
								JOptionPane.showMessageDialog(null,"Login Failed. " + e.getMessage(),
										"Login Error", JOptionPane.ERROR_MESSAGE);
								token = null;
							}
						}
					});
				} catch (InterruptedException e) {
					logger.error("Error:",e);
				} catch (InvocationTargetException e) {
					logger.error("Error:",e);
				}
			}
		}
		// loginDialogShow calls invalidAuthen right after reading the token, so initAuthen sets
		// authentication up again before the banner and SecInfo requests are sent.
		if (token != null) {
			smgr.initAuthen(token);
			showBanner();
			showDefaultUserStatus();
		}
		return token;

	}

	/**
	 * Shows the default password warning message to the user
	 */
	private void showDefaultUserStatus() {
		/* Fetch security status from the switch */
		SecureRequest request = new SecureRequest("SecInfo.html",
				new Hashtable(), null);
		logger.debug("Request object created");

		// Sends the same kind of GET-style request as the banner fetch, to SecInfo.html.
		Response response = request.sendWithRetry(baseUrl);
		logger.debug("Response obtained");
		for (Iterator i = SwitchUtil
				.parseInputStream(response.getData()); i.hasNext();) {
			do {
				if (!i.hasNext())
					break;
				HashMap hashmap = (HashMap) i.next();
				try{
					// A missing or non-numeric bitmap value ends the method without any warning.
					defaultbitDecimal=Integer.parseInt(((String) hashmap.get("DefaultPasswdBitmap ")).trim());
				}catch(Exception e){
					logger.error("Cannot able to default password status",e);
					return;
				}
			} while (true);
		}

		SecureSANManager instance = SecureSANManager.getInstance();

		String user=null,userRole=null;;

		try {
			// If the session is reported invalid, the thrown exception is caught just below, so
			// user and userRole stay null.
			Map info = instance.getSessionInfo();
			Boolean valid = (Boolean) info.get("valid");


			if(valid == null || !valid){
				logger.error("Session is invalid");
				throw new SecureSANException("Session is invalid");
			}

			user = (String) info.get("user");
			userRole = (String) info.get("userRole");

		} catch (SecureSANException e) {
			logger.error("Error while getting session info",e);
		}

		// The flags are only ever set to true, never back to false, so they accumulate across
		// calls on one instance.
		verifyDefaultUsers();

		/* A plain user is only warned when its own password is still the default. */
		if("user".equals(user) && !isUserDefault)
			return;

		// Root qualifies whenever getDefaultUserStatus finds any bit set. Example: root with
		// bitmap 64 gets a warning naming Factory, while user "admin" with the same bitmap gets
		// none.
		if(("root".equals(user) || isAdminDefault ||  isUserDefault)){

			if(!getDefaultUserStatus())
				return;

			/* Display default user status message */
			String defaultmessage=getDefaultUsers();

			SessionInfo.setSessionUrl(baseUrl.toString());

			try {
				// Users outside the four names accepted by isValidRole, or with a null role, get
				// no dialog and only set showLoginDialog to true.
				if (defaultmessage==null || defaultmessage.trim().length() <=0  || !isValidRole(userRole,user)) {
					this.showLoginDialog = true;
					return;
				}

				logger.debug("Default users in switch "+ defaultmessage);

			// A plain "user" login is told only about its own account, replacing the list built by
			// getDefaultUsers.
			if( user!=null && user.equals("user") && isUserDefault)
				defaultmessage="Please change the default password for the switch accounts "
						+ "User"
						+ " through user tab in Switch Admin ";


			if (bannerDialog == null)
				bannerDialog = new WTBannerDialog(this, defaultmessage);
			else
				bannerDialog.setMessage(defaultmessage);

			// The shared dialog keeps this title for later uses too.
			bannerDialog.setTitle("Default Users");

			if (SwingUtilities.isEventDispatchThread())
				ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
			else {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
					}
				});
			}
		} catch(Exception e) {
            this.showLoginDialog = true;
    	}

		}
	}

	/**
	 * Only checks that the role is non-null and that the user name is root, factory, admin or
	 * user; the role's value is not examined.
	 */
	private boolean isValidRole(String userRole,String user){

		if(userRole==null || user==null)
			return false;

		if((!user.equals("root")&& !user.equals("factory")&& !user.equals("admin") && !user.equals("user")))
			return false;

		return true;
	}

	/**
	 * Delegates to the login dialog helper, which is created in loginDialogShow; it can be called
	 * only after that has run.
	 */
	public String getSwitchAddress(){
		return ssLogin.getSwitchAddress();

	}


	private void loginDialogShow() throws SecureSANException {
		ssLogin = new WTSecureSANLogin(this);
		ssLogin.setADCapable(adCapable);
		ssLogin.setVFEnabled(isVFEnabled);
		// Starts true so that the first pass reaches ssLogin.login().
		boolean login_again = true;
		try {
			do {
				// Authenticated and authorized ends the loop with the token. Authenticated but
				// unauthorized shows an error, drops the session and loops back to the dialog.
				if (smgr.isAuthenticated()) {
					if (smgr.isAuthorized()) {
						token = smgr.getAuthenToken();
						smgr.invalidAuthen();
						return;
					} else {
						showErrorMessage("User is not authorized to access this module.");
						smgr.invalidAuthen();
						login_again = true;
					}
				}
				// A successful login() counts only if the manager reports authentication on the
				// next pass; if it does not, this throws and ends the loop.
				if (!login_again) {
					throw new SecureSANException(
							"The user is not authenticated");
				}
				// A failed or cancelled login throws and leaves the loop through the handlers
				// below.
				if (ssLogin.login())
					login_again = false;
				else {
					throw new SecureSANException(
							"The user is not authenticated");
				}
			} while (true);

		} catch (NoLicenseException e) {
			// Every failure path leaves the token null, because it is set only on the authorized
			// return above.
			logger.error("Error:",e);
		} catch (IOException e) {
			logger.error("Error:",e);
		} catch (SecureSANException e) {
			logger.error("Error:",e);
		} catch (Exception e) {
			logger.error("Error:",e);
		}

		// A cancelled dialog closes silently; any other failure tells the user that authentication
		// is required.
		if (!ssLogin.loginCancelled()) {
			showErrorMessage("Authentication required !!");
		}

		smgr.invalidAuthen();

	}

	/**
	 * ChangePassword to change the password : the operation will change in
	 * switch
	 *
	 * @param name : name of the user
	 * @param currentPwd : current password of the user
	 * @param newPwd : new password user want to change
	 * @return false if the switch reported an error, true otherwise
	 */
	public boolean changeExpiredPassword(String name, String currentPwd,
			String newPwd) throws SecureSANException, IOException {
		StringBuffer sb = null;

		Base64 b64 = new Base64();
		logger.debug("Call WTLogin.changeExpiredPassword...");
		try {
            sb = new StringBuffer();

			// If either password is empty, sb stays empty and doSet still posts the key with an
			// empty value. Example body: "--BEGIN
			// ACCOUNT\naction=changeExpiredPwd\nname=bob\nencrypted=1\npasswd=<enc>\nnewPasswd=<enc>\n--END
			// ACCOUNT\n".
			if (currentPwd.length() > 0 && newPwd.length() > 0) {
				sb.append(ACCOUNT_BEGIN);
				sb.append(ACTION_CHGPWD);
				sb.append(ACCOUNT_NAME + "=" + name + "\n");

				// With security on, each password goes through encodeCredential with an empty
				// first element and an empty second argument. Otherwise each is Base64 of its
				// platform-default bytes, marked encrypted=0.
				if (smgr.isSecurityEnabled()) {
					sb.append(ACCOUNT_ENCRYPTED);
					if (currentPwd.length() > 0) {
						String[] s0 = { "", currentPwd };
						String ss0 = SecureSANManager.getInstance().encodeCredential(
								s0, "");

						sb.append(ACCOUNT_PASSWD + "=" + ss0 + "\n");
					}

					if (newPwd.length() > 0) {
						String[] s2 = { "", newPwd };
						String ss2 = SecureSANManager.getInstance().encodeCredential(
								s2, "");

						sb.append(ACCOUNT_PASSWD1 + "=" + ss2 + "\n");
					}
				} else {
					sb.append(ACCOUNT_NOTENCRYPTED);
					if (currentPwd.length() > 0) {
						sb.append(ACCOUNT_PASSWD + "="
								+ b64.encode(currentPwd.getBytes()) + "\n");
					}
					if (newPwd.length() > 0) {
						sb.append(ACCOUNT_PASSWD1 + "="
								+ b64.encode(newPwd.getBytes()) + "\n");
					}

				}
				sb.append(ACCOUNT_END);
			}

			// The first record with a negative ErrorCode shows its message and returns false;
			// records without a code count as 0 and pass.
			Iterator i = doSet(setKey, sb.toString(), swHtml);
			if (i != null) {
				while (i.hasNext()) {
					HashMap hashmap1 = (HashMap) i.next();
					logger.debug("response:{0}",hashmap1);
					logger.debug("response.getErrorCode={0}",
							getErrorCode(hashmap1));
					logger.debug("response.getErrorMessage={0}",
							getErrorMessage(hashmap1));
					if (getErrorCode(hashmap1) < 0) {
						showErrorMessage(getErrorMessage(hashmap1));
						return false;
					}
				}
			}

			return true;

		}catch(com.obroren.web.common.SwitchException e1) {
            logger.debug("In login applet change password:",e1);
            return false;
        } catch (java.io.IOException e2) {
        	logger.error("Network connection is interrupted",e2);
			return false;
		}
	}

	/**
	 * Switch Administrative Domain : the operation change session to a specific
	 * domain
	 *
	 * @param adName name of the admin domain
	 * @return the admin domain id reported by the switch
	 */
	public int switchADName(String adName) throws SecureSANException,
			IOException {

		StringBuffer sb = null;
		Iterator i = null;
		int adId = 0;
		HashMap hashmap1 = null;
		logger.debug("Call LoginApplet.switchADName...");

		try {
			sb = new StringBuffer();
			// Example body: "--BEGIN SESSION\naction=apply\nadName=AD3\n--END SESSION\n".
			sb.append(SESSION_BEGIN);
			sb.append("action=apply\n");
			sb.append(AD_NAME + "=" + adName + "\n");
			sb.append(SESSION_END);

			logger.debug("In login applet sb.toString():{0}",
				sb.toString());
			logger.debug("In login applet sb.toString():{0}",
					sb.toString());
			i = doSet(SESSAPPLY_PAGE_KEY, sb.toString(), SESSAPPLY_PAGE);
			if (i != null) {
				while (i.hasNext()) {
					hashmap1 = (HashMap) i.next();
					logger.debug("response:{0}",hashmap1);
					logger.debug("response.getErrorCode={0}",
							getErrorCode(hashmap1));
					logger.debug("response.getErrorMessage={0}",
							getErrorMessage(hashmap1));
					// Error records are shown, but the loop keeps going, and the domain id is read
					// from the last record.
					if (getErrorCode(hashmap1) < 0) {
						showErrorMessage(getErrorMessage(hashmap1));
					}

				}
			}
			// Returns 0 when the last record has no parseable adId, when there were no records, or
			// when doSet threw SwitchException.
			adId = getADID(hashmap1);
			logger.debug("adId ={0}",adId);

		} catch (SwitchException e) {
			logger.error("In login applet switch Admin Domain:",e);
		}
		return adId;
	}

	/**
	 * Makes two passes, first counting the non-empty entries to size the result and then copying
	 * them. Entries must be non-null. Example: {"a","","b"} gives {"a","b"}, and "".split(",")
	 * gives an empty array.
	 */
	public static String[] filterADList(String[] adlist) {
		// Empty entries are dropped
		String t = null;
		int num = 0;
		for (int i = 0; i < adlist.length; i++) {
			t = adlist[i];
			if (t.length() > 0) {
				num = num + 1;
			}
		}
		String[] ret = new String[num];

		int j = 0;
		for (int i = 0; i < adlist.length; i++) {
			t = adlist[i];
			if (t.length() > 0) {
				ret[j++] = t.toString();
			}
		}
		logger.debug("ret.length=" + ret.length);
        return ret;
	}

	// Keeps the entries of adlistNew that also appear in adlistOld
	private String[] filterADList(String[] adlistOld, String[] adlistNew) {
		// Order follows adlistNew, null entries are skipped, and duplicates in adlistNew are kept
		// each time. Example: old {"1","2"} and new {"2","3","2"} give {"2","2"}.
		ArrayList arrayList = new ArrayList();
		int count = 0;
		int k = 0;
		for (int i = 0; i < adlistNew.length; i++) {
			k = 0;
			if (adlistNew[i] != null) {
				for (int j = 0; j < adlistOld.length; j++) {
					if (adlistOld[j] == null)
						continue;

					if (adlistNew[i].equals(adlistOld[j])) {
						k = 1;
						break;
					}
				}
			}
			if (k == 1)
                arrayList.add(adlistNew[i]);
        }

		count = arrayList.size();
		String[] adStringArray = new String[count];

		for(int i=0; i<count; i++)
			adStringArray[i] = (String)arrayList.get(i);

		return adStringArray;
	}

	// Asks the user to pick one of the admin domains available to the session
		public String selectAD() throws IOException, SecureSANException {
			String[] adListInOption = null;
			Map sinfo = (new SessionHandler()).getSessionParams();
			String adList = null, cad = (String) sinfo.get("currentAD");

			//get complete AD list
			adList = (String)sinfo.get("adList");
			logger.debug("adString :{0}",adList);
			String[] adListInString = adList.split(",");
            adListInString = filterADList(adListInString);
            logger.debug("ADList={0}",adListInString);

			//get effective AD list
			adList = (String)sinfo.get("effectiveADList");
			logger.debug("Effective AD List"+adList);

			if (adList!=null){

				//Get AD list as string[]
				String[] effectAdListInString = adList.split(",");
				effectAdListInString = filterADList(effectAdListInString);

				//Filter out the effective AD list.
				//For this user will have AD "ALL".
				if(adListInString[0].equalsIgnoreCase("ALL"))
					adListInOption = effectAdListInString;
				else
					adListInOption = filterADList(adListInString, effectAdListInString);

			}
			else {
			// With no effective list, the only choice is this placeholder text, which is returned
			// as-is if picked.
			adListInOption =  new String[1];
			adListInOption[0] = "No AD Available";
			}

			String message =
				"You have entered an invalid admin domain. Please select one of\n"
					+ "the domains listed below. If you click Cancel, you will login\n"
					+ "to HOME Domain.";

			Object preSelectAD = adListInOption[0];

			preSelectAD = JOptionPane.showInputDialog(null,
											message,
											"Invalid Admin Domain",
											JOptionPane.PLAIN_MESSAGE,
											null,
											adListInOption,
											preSelectAD);
			// Cancel or an empty pick returns "", which the message tells the user means the home
			// domain.
			if (preSelectAD==null || preSelectAD.toString().length() ==0)
				return "";

			return preSelectAD.toString();
		}

	/**
	 * Switch Virtual Fabric : the operation change session to a specific
	 * Logical Fabric
	 *
	 * @param vfID logical fabric id
	 * @return the logical fabric id of the session, or -1 for invalid input
	 */
	public int switchVFContext(String vfID) throws SecureSANException,
			IOException {

		StringBuffer sb = null;
		Iterator i = null;
		int vfIname = 0;
		String msgfirst = "Invalid Logical Fabric Id. It should be a number between 1 and 128.";
		String msgsecond = "Invalid Logical Fabric context name.";
		HashMap hashmap1 = null;

		try {
			// The id must parse as an int from 1 to 128 after trimming. Example: " 5 " passes,
			// "129" shows the range message, "abc" shows the name message, and both of those
			// return -1.
			int vfid = Integer.parseInt(vfID.trim());
			if (vfid < 1 || vfid >128) {
				JOptionPane.showMessageDialog(rootFrame, msgfirst,
						"Invalid Fabric Id", JOptionPane.ERROR_MESSAGE);
				return -1;
			}
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(rootFrame, msgsecond,
					"Invalid Fabric Context Name", JOptionPane.ERROR_MESSAGE);
			return -1;
		}

		try {
			sb = new StringBuffer();
			sb.append(SESSION_BEGIN);
			sb.append("action=apply\n");
			// Example body: "--BEGIN SESSION\naction=apply\nLFId=5\n--END SESSION\n".
			sb.append("LFId" + "=" + vfID.trim() + "\n");
			sb.append(SESSION_END);

			logger.debug("In WTLogin.switchVFContext() sb.toString():{0}",
					sb.toString());
			i = doSet(SESSAPPLY_PAGE_KEY, sb.toString(), SESSAPPLY_PAGE);
			if (i != null) {
				while (i.hasNext()) {
					hashmap1 = (HashMap) i.next();
					logger.debug("response:{0}",hashmap1);
					logger.debug("response.getErrorCode={0}",
							getErrorCode(hashmap1));
					logger.debug("response.getErrorMessage={0}",
							getErrorMessage(hashmap1));
					if (getErrorCode(hashmap1) < 0) {
						showErrorMessage(getErrorMessage(hashmap1));

					}

				}
			}
			// The fabric id comes from the last response record's sessionLFId, or 0 when it is
			// missing or when any exception occurred before this line.
			vfIname = getVFId(hashmap1);
			logger.debug("In WTLogin.switchVFContext(), VFId ={0}",vfIname);

		} catch (Exception e2) {
			logger.error("In WTLogin.switchVFContext():{0}",e2);
		}

		return vfIname;
	}

	/*
	 * Asks the user to pick one of the logical fabrics the user can access;
	 * falls back to the home logical fabric on cancel.
	 */
	public String selectVF() throws IOException, SecureSANException {

		Map sinfo = (new SessionHandler()).getSessionParams();
		Map vfSinfo = (new SessionHandler()).getVFSwitchName();
		String vfSwitchNameList = (String) vfSinfo.get("activeLfName");
		String activeLFList = (String) vfSinfo.get("activeLFList");
		String configuredBaseSwitchId = (String) vfSinfo.get("BaseSwitchId");
		// activeLFList and activeLfName are parallel comma lists, so id k is paired with name k.
		// Example: ids "1,5", names "sw1,sw5" and BaseSwitchId "5" give 1→sw1 and 5→sw5(Base).
		String[] activeLFListInString = activeLFList.trim().split(",");

		activeLFListInString = filterADList(activeLFListInString);
		String[] vfListInNString = vfSwitchNameList.trim().split(",");
		vfListInNString = filterADList(vfListInNString);
		HashMap vHnsMap = new HashMap();
		for (int k = 0; k < activeLFListInString.length; k++) {
			if (activeLFListInString[k]
					.equals(configuredBaseSwitchId)) {
							vHnsMap.put(activeLFListInString[k],
									vfListInNString[k] + "(Base)");
						} else {
							vHnsMap.put(activeLFListInString[k],
									vfListInNString[k]);
						}
					}

				String vfId = (String) sinfo.get("HomeVF");

				String afList=(String) sinfo.get("activeLFList");
				String ualfl=(String) sinfo.get("userAccessibleLFList");
				String uarlfl=(String) sinfo.get("userAccessibleLFRoleList");
				String[] afListS=afList.trim().split(",");
				afListS =filterADList(afListS);
				Integer [] afListI=new Integer [afListS.length];

				String[] ualfl1=ualfl.trim().split(",");
				ualfl1=filterADList(ualfl1);
				Integer[] ualfl2=new Integer [ualfl1.length];

				String[] uarlfl1=uarlfl.trim().split(",");
				uarlfl1=filterADList(uarlfl1);

				HashMap vidMap = new HashMap();

				// Accessible ids are paired by position with the role list to label each option.
				for(int i=0;i<ualfl1.length;i++){
					vidMap.put(ualfl1[i],uarlfl1[i]);
				}

		        try {
		        	for (int i=0;i<afListS.length;i++){
		        		 afListI[i] = Integer.parseInt(afListS[i]);
		        	    }
		        	for (int i=0;i<ualfl1.length;i++){
		        		ualfl2[i] = Integer.parseInt(ualfl1[i]);
		        	}
		        	// Sorting afListI is what makes the binarySearch in the cancel branch valid.
		        	Arrays.sort(afListI);
		        	Arrays.sort(ualfl2);

				} catch (Exception e) {
					logger.error("In WTLogin.selectVF():",e);
				}

				// The TreeSet keeps only ids that are both accessible and active, in ascending
				// order.
				Set<Integer> s=getIntersection(ualfl2, afListI);

				String vfListInOption[]=new String[s.size()];
				int count=0;
				for(Integer sval:s){
					// Example option: "5 - sw5(Base) (Role: admin)".
					vfListInOption[count++]=sval + " - " +
									(String) vHnsMap.get
									(sval.toString())+
									" (Role: "+ (String) vidMap.get
									(sval.toString()) +")";
				}

				String message =
					"You have entered an invalid Logical Fabric ID/Context Name. Please select one of\n"
							+ "the Logical Fabric IDs/Context Names listed below. If you click Cancel, you will\n"
							+ "login to HOME Logical Fabric.";

				Object preSelectVF = vfListInOption[0];
				preSelectVF = JOptionPane.showInputDialog(rootFrame,
											message,
											"Invalid Logical Fabric ID/Context Name",
											JOptionPane.PLAIN_MESSAGE,
											null,
											vfListInOption,
											preSelectVF);

				// On cancel, the home fabric is kept if it appears in the active list; otherwise
				// the smallest active id is returned.
				if (preSelectVF == null || preSelectVF.toString().length() == 0) {
					if (vfId == null || vfId.length() == 0
							|| Arrays.binarySearch(afListI,
									Integer.parseInt(vfId)) < 0) {
						vfId = String.valueOf(afListI[0]);
					}
					return vfId;
				}

		// Returns the id before " -", so "5 - sw5(Base) (Role: admin)" gives "5".
		return preSelectVF.toString().substring(0, preSelectVF.toString().indexOf(" -"));
	}

	/**
	 * Method to call doSet in SecureRequest and parse result object.
	 *
	 * @param key
	 *            key of the set data
	 * @param setStrCont
	 *            set data, URL-encoded before sending
	 * @param page
	 *            page to send the data to
	 * @return list of name-Value tuple
	 * @throws SwitchException
	 */
	public Iterator doSet(String key, String setStrCont, String page)
			throws SwitchException {
		StringBuffer sb = new StringBuffer();
		// The whole block is URL-encoded into one form value, so its newlines and '=' signs travel
		// inside "key=value"; URLEncoder.encode(String) uses the platform default encoding.
		sb.append(key + "=" + URLEncoder.encode(setStrCont));
		return doSet(sb.toString(), page);
	}

	/**
	 * Method to call doSet in SecureRequest and parse result object.
	 *
	 * @param setStr
	 *            set data
	 * @param page
	 *            page to send the data to
	 * @return list of name-Value tuple
	 * @throws SwitchException
	 *             if error occurred.
	 */
	public Iterator doSet(String setStr, String page) throws SwitchException {
		Response response = null;
		String headers = null;
		Hashtable headerTable = null;

		try {
			headers = "Content-Type";
			headerTable = new Hashtable();
			// The body is sent as form data, which is why the single-argument doSet encodes the
			// value first.
			headerTable.put(headers, "application/x-www-form-urlencoded");
			SecureRequest request = new SecureRequest(page, headerTable, setStr,
					rootFrame);
			logger
					.debug("call sendWithRetry...baseUrl={0}",baseUrl);
			response = request.sendWithRetry(baseUrl);
			logger.debug("call sendWithRetry...response="+response);
			// A negative status triggers the HA monitor check and aborts with "QUIT"; a missing
			// web licence aborts the same way.
			if (response.getStatus()< 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}

			if(!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new SwitchException("QUIT");
			}
			logger.debug("response.getData()= {0}",response.getData());
			return SwitchUtil.parseInputStream(response.getData());
		} catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		} catch (Exception e) {
			logger.error("Error:",e);
			throw new SwitchException(e.getMessage());
		}
	}

	// get the error code
	public int getErrorCode(HashMap hashmap) {
		String errTxt = null;
		int err = 0;
		try {
			if (hashmap != null) {
				errTxt = (String) hashmap.get("ErrorCode");
				if (errTxt != null) {
					err = Integer.valueOf(errTxt).intValue();
				}
			}
		} catch (Exception e) {
		}
		return err;
	}

	// get the adID
	public int getADID(HashMap hashmap) {
		String errTxt = null;
		int adid = 0;
		try {
			if (hashmap != null) {
				errTxt = (String) hashmap.get("adId");
				if (errTxt != null) {
					adid = Integer.valueOf(errTxt).intValue();
				}
			}
		} catch (Exception e) {
		}
		return adid;
	}
	/**
	 * Same parsing again for "sessionLFId", except that parse failures are logged.
	 */
	public int getVFId(HashMap hashmap) {
		String errTxt = null;
		int lfid = 0;
		try {
			if (hashmap != null) {
				errTxt = (String) hashmap.get("sessionLFId");
				if (errTxt != null) {
					lfid = Integer.valueOf(errTxt).intValue();
				}
			}
		} catch (Exception e) {
			logger.error("Error:",e);
		}
		return lfid;
	}

	/**
	 * Method to convert message string to user readable string.
	 *
	 * @param hashmap
	 *            the hashtable to get message
	 * @return formmatted message
	 */
	public String getErrorMessage(HashMap hashmap) {
		// Each ';'-separated part becomes its own line, so "a;b" gives "a\nb\n". A missing
		// ErrorMessage makes the tokenizer throw, which is swallowed, leaving "".
		StringBuffer sb = new StringBuffer("");
		try {
			if (hashmap != null) {

				String msg = (String) hashmap.get("ErrorMessage");

				StringTokenizer msgs = new StringTokenizer(msg, ";");

				while (msgs.hasMoreTokens()) {

					String s = msgs.nextToken() + "\n";

					sb.append(s);
				}
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/*
	 * utility method to get the intersection between 2 arrays.
	 */
	@SuppressWarnings("unchecked")
	private <T> Set <T> getIntersection(T[] arr1, T[] arr2)
	{
	    // TreeSets drop duplicates and order the result naturally, so elements must be Comparable
	    // and non-null. Example: {3,1,5} and {5,1} give {1,5}.
	    Set <T> set1 = new TreeSet<T>(Arrays.asList(arr1));
	    Set <T> set2 = new TreeSet<T>(Arrays.asList(arr2));
	    set1.retainAll(set2);

	    return set1;
	}

	// Warning dialog:
	private void showWarnMessage(String errTitle) {
		/* Display warning message */
		JOptionPane pane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		pane.setMessage(errTitle);
		pane.setMessageType(JOptionPane.WARNING_MESSAGE);
		// createDialog builds a modal dialog, so setVisible blocks the caller until the user
		// closes it.
		pane.createDialog(rootFrame, WARNING).setVisible(true);
	}

	// Information
	private void showMessage(String errTitle) {
		/* Display information message */
		JOptionPane pane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		pane.setMessage(errTitle);
		pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		pane.createDialog(rootFrame, INFORMATION).setVisible(true);
	}

	private void showErrorMessage(String errTitle) {
		/* Display error message */
		JOptionPane pane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		pane.setMessage(errTitle);
		pane.setMessageType(JOptionPane.ERROR_MESSAGE);
		pane.createDialog(rootFrame, ERROR).setVisible(true);
	}

	public boolean isShowLoginDialog() {
		return showLoginDialog;
	}

	/**
	 * Setting false logs the user out when the session is still valid and isVFEnabled parses as
	 * "true", ignoring case.
	 */
	public void setShowLoginDialog(boolean showLoginDialog) {
		this.showLoginDialog = showLoginDialog;
		if(!showLoginDialog)
			if(smgr!=null && smgr.isSessionValid() && Boolean.parseBoolean(this.isVFEnabled)){
				smgr.logout();
				logger.debug("Logged out user from Logical Switch on cancelling Banner dialog");
			}
	}

	public Frame getRootFrame() {
		return rootFrame;
	}

	public URL getBaseUrl(){
		return this.baseUrl;
	}

	/* used to know whether admin,root users are with default password */
	private boolean isAdminDefault = false;
	private boolean isUserDefault = false;
	private boolean isRootDefault = false;
	private boolean isFactoryDefault = false;

	private void verifyDefaultUsers() {

		// Each mask test compares against the mask's own value. Example: bitmap 160 (128+32) sets
		// the root and admin flags.
		if ((defaultbitDecimal & (1 << 7)) == 128) {
			isRootDefault = true;
		}
		if ((defaultbitDecimal & (1 << 6)) == 64) {
			isFactoryDefault = true;
		}
		if ((defaultbitDecimal & (1 << 5)) == 32) {
			isAdminDefault = true;
		}
		if ((defaultbitDecimal & (1 << 4)) == 16) {
			isUserDefault = true;
		}
	}

	/**
	 * Root is told about Root and Factory, any user other than "user" about Admin, and everyone
	 * about User. Names are comma-joined between a fixed prefix and suffix, so the result is never
	 * empty.
	 */
	private String getDefaultUsers() {

		String loggedInName=null;;
		StringBuffer sb=new StringBuffer();
		Vector<String> list=new Vector<String>();
		sb.append("Please change the default password for the switch accounts ");
		SecureSANManager instance = SecureSANManager.getInstance();
		try {
			loggedInName = (String) instance.getSessionInfo().get("user");
		} catch (SecureSANException e) {
			logger.error("Error while getting session info",e);
		}

		if ((loggedInName!=null && loggedInName.equals("root")) && isRootDefault) {
				list.add(" Root ");
		}
		if ((loggedInName!=null && loggedInName.equals("root")) && isFactoryDefault) {
			list.add(" Factory ");
		}
		if ((loggedInName!=null && !loggedInName.equals("user")) && isAdminDefault) {
			list.add(" Admin ");
		}
		if (isUserDefault) {
			list.add(" User ");
		}
		// Example: root with bitmap 176 (128+32+16) gets " Root , Admin , User " between the
		// prefix and suffix.
		for(Iterator<String> itr=list.iterator();itr.hasNext();){
			sb.append(itr.next());
			if(itr.hasNext()){
				sb.append(",");
			}
		}
		sb.append(" through user tab in Switch Admin ");

		return sb.toString();
	}

	/*
	 *Returns true if any userAdmin is with default password
	 *else returns false
	 */

	private boolean getDefaultUserStatus(){
		// Refreshes the flags from the bitmap, then reports whether any of the four
		// default-password bits is set.
		boolean status=false;

		verifyDefaultUsers();
		if(isAdminDefault ||  isRootDefault || isUserDefault || isFactoryDefault){
			status= true;
		}
		return status;
	}
}
