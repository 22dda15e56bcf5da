/*
 * Shared constants for the secure SAN client: numeric error codes with a message table indexed by
 * code, user-facing strings for exceptions, waiting and login dialogs, two dialog fonts, and the
 * keys, markers and pages of the reply and session protocol. Classes pick them up by implementing
 * the interface, as SecureRequest does to use ERR_MSGS and the message strings unqualified. Every
 * field of an interface is implicitly public, static and final.
 */
package com.obroren.web.secsan;

import java.awt.Font;

import javax.swing.JLabel;

public interface SecureSANConstants {

    /**
     * Codes run 0 through 30 with no gaps, and each code is the index of its text in ERR_MSGS; for
     * example, ERR_MSGS[ERR_INVALID_SESSION] is ERR_MSGS[6], "Invalid session".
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
    
    /**
     * The password and admin-domain codes continue the same sequence from 15; the blank line
     * inside ERR_MSGS marks the same split.
     */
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
    
    /**
     * Equals the number of entries in ERR_MSGS, so a valid code satisfies 0 <= code < MAX_ERROR;
     * indexing with 31 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int MAX_ERROR = 31;
    
    /**
     * Order is significant: inserting or removing a message shifts the text for every later code,
     * so a new code belongs at the end with the next number and a matching MAX_ERROR.
     */
    public static final String ERR_MSGS[] = { 
        "No Error", 
        "Invalid request",
        "Missing authentication",
        "Invalid encryption data",
        "Invalid user",
        "Invalid access control level",
        "Invalid session",
        "Invalid authentication type",
        "Invalid password",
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
        "Your account is disabled. Please contact Administrator."
        
    }; 
    
    //Authentication Info
    public static final String AUTHENINFO_DaysToPwdExpiration = "DaysToPwdExpiration";

    // Exception messages
    public static final String MSG_SESSION_EXPIRE_EXP = "The login session expired.";   
    /**
     * Used alone when a login fails. It is joined by a newline with ERR_MSGS[ERR_INVALID_SESSION]
     * when a session cannot be renewed or a challenge arrives without any handler.
     */
    public static final String MSG_UNAUTH_EXP = "The user is not authenticated";
    public static final String MSG_LOGIN_BUSY_EXP = "Login function is busy.";
    public static final String MSG_AUTH_ERR_EXP = "The authentication process encounters errors.";
    public static final String MSG_AUTH_FAIL_EXP = "Authentication failed.";

    // Login processing messages.
    public static final String MSG_SECURE_AUTH_WAIT = "The secure switch is authenticating the user. Please wait ......";
    public static final String MSG_AUTH_WAIT = "The switch is authenticating the user. Please wait ......";
    public static final String MSG_WAIT_TITLE = "Please Wait";
    
    /**
     * Shown on the glass pane after the invalid-session text, so the user sees both messages
     * together.
     */
    public static final String MSG_CLOSE_WEBTOOLS = 
        "Please close current Web Tools and associated windows.\n"+
        "When you relaunch Web Tools, it will prompt you for login.";
    /**
     * The two halves surround a day count, with the trailing and leading spaces supplying the
     * gaps; 5 gives "Your password will expire in 5 days. Please change your password now before
     * it expires.".
     */
    public static final String MSG_PASSWORD_EXPIRED_WARNING1 = "Your password will expire in ";
    public static final String MSG_PASSWORD_EXPIRED_WARNING2 = " days. Please change your password now before it expires.";

    //Password policy messages
	public static final String MSG_LOCKOUT = "You have entered the invalid login information more than the allowed times. Please contact the system administrator for help.";

    public static final String MSG_AD_CHANGE = "The AD that you were working on has been modified, deleted, or deactivated."; 
    public static final String MSG_AD_CONTEXT_CHANGE = "You have decided to work in a different AD context. This window is no longer valid. Please close it manually.";

    // User pass login dialog.
    public static final String LOGIN_DLG_RESOURCE_LABEL = "Resource";
    public static final String LOGIN_DLG_REALM_LABEL = "Realm";
    public static final String LOGIN_DLG_USERNAME_LABEL = "User Name";
    public static final String LOGIN_DLG_PASSWORD_LABEL = "Password";
    public static final String LOGIN_DLG_LOGIN_MSG = "Please enter user name and password.";
    public static final String LOGIN_DLG_LOGIN_TITLE = "Please Login";
    public static final String LOGIN_DLG_SECURE_LOGIN_TITLE = "Secure Login";
    public static final String LOGIN_DLG_ERR_LABEL = "Error:";

    //Login dialog: change password.
    public static final String LOGIN_DLG_CURRENT_PASSWORD_LABEL = "Current Password";
    public static final String LOGIN_DLG_LOGIN_PWD_EXP_MSG = "Your password has expired. Please enter new password information.";
    public static final String LOGIN_DLG_LOGIN_PWD_EXP_TITLE = "Please Change Password and Login";
    public static final String LOGIN_DLG_SECURE_LOGIN_PWD_EXP_TITLE = "Please Change Password and Secure Login";
    
    public static final String LOGIN_DLG_EXPIRATIONWARNING_LABLE = "expirationWaringDays";

    // Password change page.
    public static final String LOGIN_DLG_NEW_PASSWORD_LABEL = "New Password";
    public static final String LOGIN_DLG_CONFIRM_PASSWORD_LABEL = "Confirm Password";
    public static final String LOGIN_DLG_CHANGE_PASSWORD_MSG = "Your password has expired. Please change your password before continuing.";

    /**
     * ERR_MSGS and the two fonts are not compile-time constants. Reading any of them therefore
     * initializes the interface, which runs both font initializers and builds a Swing label to
     * take its default font.
     */
    public static Font plainFont = new JLabel("").getFont();
    public static Font warnFont = new Font("Dialog",Font.BOLD,18);

    public static final String MSG_URL_ERR = "The URL is invalid. Please re-try.";
    
    public static final String MSG_LOAD_PAGE = "Loading page ......";
    
    public static final String MSG_REQ_AUTH = "Authentication required !!";
    
    public static final String MSG_BANNER_REJ_CLOSE = 
        "Please close the window by clicking the cross button on top right "+
        "or selecting the File->Close from menu.";


    //WL protocol constants
    public static final String ERRORMSG = "ErrorMessage";
    /**
     * An entry holding a value under this key is treated as an error when a reply is parsed into a
     * list.
     */
    public static final String ERRORCODE = "ErrorCode";
    /**
     * SESSION_BEGIN and SESSION_END below are these markers followed by " SESSION", the same word
     * as SESSION_BLOCK_ID.
     */
    public static final String BEGIN_BLOCK = "--BEGIN";
    public static final String END_BLOCK = "--END";
    public static final String KEY_VALUE_DELIM = "=";
    public static final String BLOCK_ID_ATTR = "BLOCK_ID";
    

    public static final String SESSION_CHANGE_AD_NAME = "adName";
    public static final String SESSION_CHANGE_AD_ID = "adId";

    /**
     * Same values as SESSION_CHANGE_CURRENT_AD_NAME and SESSION_CHANGE_CURRENT_AD_ID, so either
     * pair names the same keys.
     */
    public static final String SESSION_CURRENT_AD_NAME = "currentAD";
    public static final String SESSION_CURRENT_AD_ID = "currentADId";

    public static final String SESSION_USER = "user";

    public static final String SESSION_ROLE = "userRole";
    public static final String SESSION_IP_ADR = "sessionIp";

    public static final String SESSION_USER_PF_ADMIN = "pfAdmin";
    public static final String SESSION_USER_AD_LIST = "adList";
        
    public static final String SESSION_EFFECTIVE_AD_LIST = "effectiveADList";
    
    public static final String SESSION_AD_CAPABLE = "adCapable";
    public static final String SESSION_TRUE_AD_ENVIRONMENT = "trueADEnvironment";
    public static final String SESSION_SWITCH_IS_MEMBER = "switchIsMember";
        
    public static final String SESSION_USER_HOME_AD = "homeAD";

    public static final String SESSION_ID = "sessionId";
    
    public static final String SESSION_APPLY_ACTION = "apply";
    
    public static final String SESSION_ACTION = "action";
    public static final String SESSION_CHANGE_CURRENT_AD_NAME = "currentAD";
    public static final String SESSION_CHANGE_CURRENT_AD_ID = "currentADId";
    public static final String SESSION_CHANGE_RC = "rc";
    public static final String SESSION_CHANGE_ERROR = "err";
    
    /**
     * Both action pages are SESSION_PAGE with a query parameter whose name matches SESSION_ACTION.
     */
    public static final String SESSION_RENEW_PAGE = "session.html?action=renew";
    public static final String SESSION_PAGE = "session.html";
    
    public static final String SESSION_STATUS_PAGE = "session.html?action=query";
    
    public static final String SESSION_BEGIN = "--BEGIN SESSION";
    public static final String SESSION_END = "--END SESSION";
    
    /**
     * Differs only in case from ERRORCODE; string map keys are case-sensitive, so the two never
     * match each other.
     */
    public static final String ERR_CODE = "errorCode";
    public static final String SESSION_VALID = "valid";
    
    
    public static final String SESSION_POST_KEY = "Session";
    public static final String SESSION_PEER_URL = "PeerUrl";
    public static final String SESSION_USER_EFFECTIVE_AD_LIST = "userEffectiveADList";
    public static final String SESSION_BLOCK_ID = "SESSION";
    
    /**
     * Duplicates of ERRORMSG and ERRORCODE with identical values, so either name reads the same
     * entry.
     */
    public static final String ERROR_MSG = "ErrorMessage";
    public static final String ERROR_CODE = "ErrorCode";
    

}
