/*
 * Holds the shared constants of the secure login and session layer: numeric error codes with their
 * display texts, fixed messages and labels for the login, password and wait dialogs, two fonts,
 * and the key names and page paths used for session data. The error codes and ERR_MSGS run in
 * step, so each code's text sits at the index equal to the code. Several messages are fragments
 * meant to be joined with a value, and several keys share their string with another constant under
 * a different name. No field holds mutable state.
 */
package com.obroren.web.secsan;

import java.awt.Font;

import javax.swing.JLabel;

public interface SecureSANConstants {
    /**
     * Codes run from 0 upward with no gaps, and each one's text sits at the same position in
     * ERR_MSGS. For example, ERR_PWD_EXPIRED is 15 and ERR_MSGS[15] is "Password expired.". A new
     * code therefore needs its text inserted at the matching index.
     */
    public static final int ERR_NONE = 0;
    public static final int ERR_INVALID_REQUEST = 1;
    public static final int ERR_MISSING_AUTHEN = 2;
    public static final int ERR_INVALID_ENCRYPT = 3;
    public static final int ERR_INVALID_USER = 4;
    public static final int ERR_INVALID_ACL = 5;
    public static final int ERR_INVALID_SESSION = 6;
    public static final int ERR_INVALID_AUTHTYPE = 7;
    public static final int ERR_INVALID_PWD = 8;
    public static final int ERR_INVALID_RANDOM = 9;
    public static final int ERR_INVALID_FORMAT = 10;
    public static final int ERR_NOT_AUTHEN = 11;
    public static final int ERR_NO_RADIUS_SERVER = 12;
    public static final int ERR_SESSION_EXCEEDED = 13;
    public static final int ERR_INVALID_SESSION_IP = 14;
    public static final int ERR_PWD_EXPIRED = 15;
    public static final int ERR_ACCOUNT_LOCKOUT = 16;
    public static final int ERR_PWS_PROMPTCHG = 17;
    public static final int ERR_PWERR_WARNING = 18;
    public static final int ERR_PWERR_LOWER = 19;
    public static final int ERR_PWERR_UPPER = 20;
    public static final int ERR_PWERR_DIGITS = 21;
    public static final int ERR_PWERR_PUNCT = 22;
    public static final int ERR_PWERR_MINLEN = 23;
    public static final int ERR_PWERR_HISTORY = 24;
    public static final int ERR_PWERR_POLICY_ENABLED = 25;
    public static final int ERR_PASSWD_ERROR = 26;
    public static final int ERR_NOT_AD_MEMBER = 27;
    public static final int ERR_INVALID_ADNAME = 28;
    public static final int ERR_ACCT_INVALID_AD = 29;
    public static final int ERR_ACCT_DISABLE = 30;
    public static final int ERR_INVALID_AUTHORIZATION = 31;
    public static final int ERR_AUTHEN_NONPREFERRED_IPADDR = 32;
    public static final int ERR_ACCT_INVALID_VF = 33;
    /**
     * MAX_ERROR is 34, one above the last named code (ERR_ACCT_INVALID_VF, 33). ERR_MSGS has 35
     * entries, so ERR_MSGS[MAX_ERROR] is the final text, the one about a blocked interface. Valid
     * indexes are 0 through 34; a larger or negative code throws ArrayIndexOutOfBoundsException.
     */
    public static final int MAX_ERROR = 34;

    /**
     * ERR_NONE (0) also has an entry, "No Error". ERR_INVALID_USER (4) and ERR_INVALID_PWD (8) map
     * to identical text, so the message alone does not tell the two codes apart.
     */
    public static final String[] ERR_MSGS =  {
        "No Error",
        "Invalid request",
        "Missing authentication",
        "Invalid encryption data",
        "Invalid username or password",
        "Invalid access control level",
        "Invalid session",
        "Invalid authentication type",
        "Invalid username or password",
        "Invalid session random",
        "Invalid format",
        "Not authenticated",
        "RADIUS server connection failed",
        "Session is exceeded.",
        "Session accesses from invalid IP.",
        "Password expired.",
        "Account is locked out. Please contact Administrator.",
        "Password needs to be changed",
        "Invalid Password warning period",
        "Invalid number of lower case letter",
        "Invalid number of upper case letter",
        "Invalid number of digits",
        "Invalid number of puntuation characters",
        "Invalid number of minimum length",
        "Invalid password history",
        "Invalid password policy ",
        "Password has other errors",
        "User does not have access to the selected admin domain",
        "Invalid Admin Domain Name",
        "Cannot assign valid AD at the login session",
        "Your account is disabled. Please contact Administrator.",
        "User is not authorized to access this module.",
        "Authentication non preferred ip address.",
        "Cannot assign valid VF at the login session",
        "This Interface has been blocked by the administrator."
    };

    public static final String AUTHENINFO_DaysToPwdExpiration = "DaysToPwdExpiration";

    public static final String MSG_SESSION_EXPIRE_EXP = "The login session expired.";
    public static final String MSG_UNAUTH_EXP = "The user is not authenticated";
    public static final String MSG_ERR_NOT_AUTHORIZED = "User is not authorized to access this module.";
    public static final String MSG_LOGIN_BUSY_EXP = "Login function is busy.";
    public static final String MSG_AUTH_ERR_EXP = "The authentication process encounters errors.";
    public static final String MSG_AUTH_FAIL_EXP = "Authentication failed.";
    public static final String MSG_SECURE_AUTH_WAIT = "The secure switch is authenticating the user. Please wait ......";
    public static final String MSG_AUTH_WAIT = "The switch is authenticating the user. Please wait ......";
    public static final String MSG_WAIT_TITLE = "Please Wait";
    /**
     * The embedded newline gives two lines where the component breaks on "\n", as JOptionPane
     * does. A plain JLabel shows the text on a single line.
     */
    public static final String MSG_CLOSE_WEBTOOLS =
        "Please close current Web Tools and associated windows.\n"
      + "When you relaunch Web Tools, it will prompt you for login.";

    /**
     * WARNING1 and WARNING2 go on either side of a day count. For 5 days the result is "Your
     * password will expire in 5 days. Please change your password now before it expires.". The
     * spaces needed around the number are already part of the two fragments.
     */
    public static final String MSG_PASSWORD_EXPIRED_WARNING1 = "Your password will expire in ";
    public static final String MSG_PASSWORD_EXPIRED_WARNING2 = " days. Please change your password now before it expires.";
    public static final String MSG_LOCKOUT = "You have entered the invalid login information more than the allowed times. Please contact the system administrator for help.";
    public static final String MSG_AD_CHANGE = "The AD that you were working on has been modified, deleted, or deactivated.";
    public static final String MSG_AD_CONTEXT_CHANGE = "You have decided to work in a different AD context. This window is no longer valid. Please close it manually.";
    public static final String MSG_VF_CONTEXT_CHANGE = "You have decided to work in a different VF context. This window is no longer valid. Please close it manually.";
    public static final String MSG_VF_ENABLED_CHANGE = "VF Enabled state is changed. This window is no longer valid. Please close it manually.";
    public static final String LOGIN_DLG_RESOURCE_LABEL = "Resource";
    public static final String LOGIN_DLG_REALM_LABEL = "Realm";
    public static final String LOGIN_DLG_USERNAME_LABEL = "User Name";
    public static final String LOGIN_DLG_PASSWORD_LABEL = "Password";

    public static final String LOGIN_DLG_LOGIN_MSG = "Please enter user name and password.";
    public static final String LOGIN_DLG_LOGIN_TITLE = "Please Login";
    public static final String LOGIN_DLG_SECURE_LOGIN_TITLE = "Secure Login";
    public static final String LOGIN_DLG_ERR_LABEL = "Error:";

    public static final String LOGIN_DLG_CURRENT_PASSWORD_LABEL = "Current Password";
    public static final String LOGIN_DLG_LOGIN_PWD_EXP_MSG = "Your password has expired. Please enter new password information.";
    public static final String LOGIN_DLG_LOGIN_PWD_EXP_TITLE = "Please Change Password and Login";
    public static final String LOGIN_DLG_SECURE_LOGIN_PWD_EXP_TITLE = "Please Change Password and Secure Login";
    public static final String LOGIN_DLG_EXPIRATIONWARNING_LABLE = "expirationWaringDays";
    public static final String LOGIN_DLG_NEW_PASSWORD_LABEL = "New Password";
    public static final String LOGIN_DLG_CONFIRM_PASSWORD_LABEL = "Confirm Password";
    public static final String LOGIN_DLG_CHANGE_PASSWORD_MSG = "Your password has expired. Please change your password before continuing.";

    /**
     * This font is read from a freshly built JLabel, so it is the look-and-feel's default label
     * font at the moment the interface is initialised. That happens on the first read of plainFont
     * or warnFont. The String and int constants are compile-time constants that get inlined, so
     * reading them does not trigger initialisation.
     */
    public static final Font plainFont = (new JLabel("")).getFont();
    /**
     * "Dialog" is one of Java's logical font names, which the runtime maps to a physical font on
     * every platform. This gives an 18-point bold face whatever fonts are installed.
     */
    public static final Font warnFont = new Font("Dialog", Font.BOLD, 18);
    public static final String MSG_URL_ERR = "The URL is invalid. Please re-try.";
    public static final String MSG_LOAD_PAGE = "Loading page ......";
    public static final String MSG_REQ_AUTH = "Authentication required !!";
    public static final String MSG_BANNER_REJ_CLOSE = "Please close the window by clicking the cross button on top right or selecting the File->Close from menu.";

    /**
     * ERRORMSG and ERRORCODE hold the same strings as ERROR_MSG and ERROR_CODE further down, so
     * either name yields the same key. ERR_CODE ("errorCode") differs only in case and is a
     * different string wherever keys are compared case-sensitively.
     */
    public static final String ERRORMSG = "ErrorMessage";
    public static final String ERRORCODE = "ErrorCode";
    /**
     * SESSION_BEGIN and SESSION_END further down equal these two markers followed by a space and
     * SESSION_BLOCK_ID. If either marker or SESSION_BLOCK_ID changes, the session pair must be
     * updated by hand.
     */
    public static final String BEGIN_BLOCK = "--BEGIN";
    public static final String END_BLOCK = "--END";
    public static final String KEY_VALUE_DELIM = "=";
    public static final String BLOCK_ID_ATTR = "BLOCK_ID";
    public static final String SESSION_CHANGE_AD_NAME = "adName";
    public static final String SESSION_CHANGE_AD_ID = "adId";
    /**
     * These two share their strings with SESSION_CHANGE_CURRENT_AD_NAME and
     * SESSION_CHANGE_CURRENT_AD_ID below. Editing one pair's values without the other makes
     * constants that today name the same key diverge.
     */
    public static final String SESSION_CURRENT_AD_NAME = "currentAD";
    public static final String SESSION_CURRENT_AD_ID = "currentADId";
    public static final String SESSION_USER = "user";
    public static final String SESSION_ROLE = "userRole";
    public static final String SESSION_IP_ADR = "sessionIp";
    public static final String SESSION_USER_PF_ADMIN  = "pfAdmin";
    public static final String SESSION_USER_AD_LIST = "adList";
    public static final String SESSION_EFFECTIVE_AD_LIST = "effectiveADList";
    public static final String SESSION_AD_CAPABLE = "adCapable";
	public static final String SESSION_TRUE_AD_ENVIRONMENT = "trueADEnvironment";
	public static final String SESSION_SWITCH_IS_MEMBER = "switchIsMember";
    public static final String SESSION_USER_HOME_AD = "homeAD";
    public static final String SESSION_ID = "sessionId";
    public static final String SESSION_APPLY_ACTION = "apply";
    public static final String SESSION_ACTION = "action"; // used in session.html
    public static final String SESSION_CHANGE_CURRENT_AD_NAME = "currentAD";
    public static final String SESSION_CHANGE_CURRENT_AD_ID = "currentADId";
    public static final String SESSION_CHANGE_RC = "rc";
    public static final String SESSION_CHANGE_ERROR = "err";
    /**
     * The three page constants are SESSION_PAGE plus a query whose parameter name matches
     * SESSION_ACTION, with the values renew, query and VFList. They are written out in full, so
     * changing SESSION_PAGE or SESSION_ACTION does not carry over to them.
     */
    public static final String SESSION_RENEW_PAGE = "session.html?action=renew";
    public static final String SESSION_PAGE = "session.html";
    public static final String SESSION_STATUS_PAGE = "session.html?action=query";
	public static final String SESSION_STATUS_LF_SWITCH_NAME = "session.html?action=VFList";
	/**
	 * The value equals BEGIN_BLOCK + " " + SESSION_BLOCK_ID, and SESSION_END equals END_BLOCK + "
	 * " + SESSION_BLOCK_ID.
	 */
	public static final String SESSION_BEGIN = "--BEGIN SESSION";
    public static final String SESSION_END = "--END SESSION";
    public static final String ERR_CODE = "errorCode";
    public static final String SESSION_VALID = "valid";

    public static final String SESSION_POST_KEY = "Session";
    public static final String SESSION_PEER_URL = "PeerUrl";
    public static final String SESSION_USER_EFFECTIVE_AD_LIST = "userEffectiveADList";
    public static final String SESSION_BLOCK_ID = "SESSION";

    /**
     * LF Support
     */
    public static final String SESSION_CHANGE_VF_ID = "LFId";
    /**
     * Several of these VF-named fields carry LF in their value ("LFId", "sessionLFId",
     * "activeLFList", "userAccessibleLFList" and more). The string value, not the field name, is
     * the key that has to match.
     */
    public static final String SESSION_VF_ENABLED = "vfEnabled";
    public static final String SESSION_VF_SUPPORTED = "vfSupported";
    public static final String SESSION_CURRENT_SESSION_VF_ID = "sessionLFId";
    public static final String SESSION_DEFINED_VF_LIST = "activeLFList";
    public static final String SESSION_EFFECTIVE_VF_LIST = "userAccessibleLFList";
    public static final String SESSION_EFFECTIVE_VF_ROLE_LIST = "userAccessibleLFRoleList";
    public static final String SESSION_VF_CHASSIS_ACCESS = "ChassisAccess";
    public static final String SESSION_USER_HOME_VF = "HomeVF";
    public static final String SESSION_ACTIVE_VF_NAME = "activeLfName";
    public static final String SESSION_BASE_SWITCH = "BaseSwitchId";
    public static final String ERROR_MSG = "ErrorMessage";
    public static final String ERROR_CODE = "ErrorCode";
    /**
     * The value equals DEFAULT_USER_ERROR + "User" + DEFAULT_USER_ERROR_END. The two fragments
     * below build the same sentence for any account name, and their spaces are already included.
     */
    public static final String USER_ERROR_MSG = "Please change the default password for the switch accounts User through user tab in Switch Admin ";
    /**
     * The trailing space is part of the value, so a key compared with equals() must include it.
     */
    public static final String DEFAULT_PASSWORD = "DefaultPasswdBitmap ";
    public static final String DEFAULT_USER_ERROR = "Please change the default password for the switch accounts ";
    public static final String DEFAULT_USER_ERROR_END = " through user tab in Switch Admin ";
}
