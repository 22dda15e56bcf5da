/*
 * Puts a switch web page behind a sign-in step before the page is opened. start() reads the
 * OriginalURL parameter, removes any Authorization parts, rejects a URL off the code base host,
 * and then either shows the security banner or calls loginDialogShow() at once. On a background
 * thread, loginDialogShow() asks SecureSANLogin for credentials at most once and, when
 * SecureSANManager reports an authenticated user, requests the page with an authorization
 * parameter and opens it in the same frame. init() must run before start(), because start() and
 * the message methods use the container and label it builds. changeExpiredPassword and
 * switchADName post key=value blocks through doSet and read ErrorCode, ErrorMessage and adId from
 * the parsed reply maps.
 */
package com.obroren.web.secsan;

import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Applet that authenticates the user before loading the original URL.
 */
public class LoginApplet extends JApplet
    implements SecureSANConstants  {
    /**
     * The applet's code base, set in start(). Every request and the same-host check are resolved
     * against it.
     */
    private URL baseUrl;
    /**
     * Page to open after sign-in, taken from the OriginalURL parameter with its Authorization
     * parts removed.
     */
    private String origUrlFile;
    /**
     * The shared manager, fetched in start() after the peer name is bound. The login thread reads
     * its authentication state and token.
     */
    private SecureSANManager smgr;
    private SecureSANLogin ssLogin;
    private FlexTextLabel flexLabel;
    private JApplet  applet;
    private Color bgColor;
    /**
     * The last Authorization part cut out of the URL. Here it is only written to debug output.
     */
    private String lastAuth = null;
    private BannerPanel bannerPanel;
    /**
     * Root panel built by initMain(). start() adds the banner panel to it, so init() must already
     * have run.
     */
    JPanel container = null;
    /**
     * Decoded banner text. When it is blank, start() goes straight to the login.
     */
    private String secureBannerText = "";
    /**
     * Put in front of the Cancel message so the text starts lower in the label.
     */
    private String twoEmptyLines = "\n\n";

    private final String ACCOUNT_NAME = "name";

    private final String ACCOUNT_DESCRIPTION = "description";
    private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";

    private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
    /**
     * ACCOUNT_BEGIN and ACCOUNT_END enclose the newline-terminated key=value lines that
     * changeExpiredPassword sends.
     */
    private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";

    private final String ACCOUNT_END = "--END ACCOUNT\n";

    private final String ACCOUNT = "ACCOUNT";
    private final String AD_NUM = "ad_num";
    private final String NEW_AD_NUM = "new_ad_num";
    private final String AD_NAME = "adName";
    private final String AD_PHYSICAL_FABRIC = "Physical Fabric";
    private final String SESSION_ID = "sessionId";
    private static final String SESSAPPLY_PAGE = "session.html";
    private static final String SESSAPPLY_PAGE_KEY = "Session";
    /**
     * SESSION_BEGIN and SESSION_END enclose the block that switchADName posts to session.html
     * under the "Session" key.
     */
    private static final String SESSION_BEGIN = "--BEGIN SESSION\n";

    private static final String SESSION_END = "--END SESSION\n";
    private static final String AD_CAPABLE = "adCapable";

    private final String HEADER = "USER_ADMIN";
    private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";
    private final String SECURED = "isFabricSecured";
    /**
     * Page and form key used for the expired-password change.
     */
    private String swHtml = "changePassword.html";
    private String setKey = "UserAdmin";
    private final String ACCOUNT_PASSWD = "passwd";
    private final String ACCOUNT_PASSWD1 = "newPasswd";
    private final String ACCOUNT_PASSWD2 = "confirmPasswd";
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    /**
     * When the system look and feel is GTK, init() installs the cross-platform one instead.
     */
    private static final String GTK_LOOK_AND_FEEL = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

    public void init() {
      getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
      UIManager.LookAndFeelInfo[] laf = UIManager.getInstalledLookAndFeels();
      // Holds the system look and feel class name. It is applied only if that class is among the
      // installed look and feels.
      String crossPlatformLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
      for(int i = 0; i < laf.length; i++) {
          if (crossPlatformLookAndFeelClassName.equals(laf[i].getClassName())) {
              try
              {
                  if (GTK_LOOK_AND_FEEL.equalsIgnoreCase(crossPlatformLookAndFeelClassName))
                  {
                      crossPlatformLookAndFeelClassName = UIManager.getCrossPlatformLookAndFeelClassName();
                  }
                  // If setting it throws, the trace is printed and the loop goes on, so the applet
                  // keeps the default look and feel.
                  UIManager.setLookAndFeel(crossPlatformLookAndFeelClassName);
                  break;
              } catch(Exception e) {
                  e.printStackTrace();
              }
          }
      }
      bgColor = SystemColor.control;
      setBackground(bgColor);
      // Builds the container and flexLabel that start(), showMessage and showWarnMessage depend
      // on.
      getContentPane().add(initMain());

      // The login thread reads the applet through this field for getParameter and
      // getAppletContext.
      applet = this;
    }

    public void start() {
        baseUrl = getCodeBase();

        // Can be null. The check below then sets i to -1, and the null test further down rejects
        // it.
        origUrlFile = getParameter("OriginalURL");
        com.obroren.web.net.Debug.print("orig URL==>" + origUrlFile);

        // Position of the first "?". The Authorization search and the trailing "?" trim both
        // depend on it.
        int i = origUrlFile == null ? -1 : origUrlFile.indexOf("?");

        if (i >= 0) {
          // The text "debug" anywhere in the URL turns on debug output for the rest of the
          // session.
          if (origUrlFile.indexOf("debug") >=0) {
            com.obroren.web.net.Debug.debug = true ;
            com.obroren.web.net.Debug.print("u1 "+ origUrlFile);
          }

          // Removes each Authorization part. The first search starts at the query, and later ones
          // start from index 0 of the shortened string. "page.html?a=1&Authorization=x&b=2" finds
          // it at 14 and the "&" at 29, which gives lastAuth "Authorization=x" and the URL
          // "page.html?a=1&b=2".
          for(int headerIndex = origUrlFile.indexOf("Authorization", i); headerIndex >= 0; headerIndex = origUrlFile.indexOf("Authorization")) {
              int k = origUrlFile.indexOf("&", headerIndex);
              if(k >= 0) {
                  lastAuth = origUrlFile.substring(headerIndex, k);
                  origUrlFile = origUrlFile.substring(0, headerIndex) + origUrlFile.substring(k + 1);
                  com.obroren.web.net.Debug.print("u2 "+ origUrlFile);
                  com.obroren.web.net.Debug.print("u3 "+ lastAuth);
              } else {
                  // With no "&" after it, the rest of the string is the header part.
                  // "page.html?Authorization=x" becomes "page.html?".
                  lastAuth = origUrlFile.substring(headerIndex);
                  origUrlFile = origUrlFile.substring(0, headerIndex);
                  com.obroren.web.net.Debug.print("u4 "+ origUrlFile);
                  com.obroren.web.net.Debug.print("u5 "+ lastAuth);
              }
          }

          // Cutting at i is valid because removals only happen after the "?", so "page.html?"
          // becomes "page.html". A trailing "&" stays as it is.
          if (origUrlFile.endsWith("?")) {
            origUrlFile =  origUrlFile.substring(0,i);
          }
        }

        com.obroren.web.net.Debug.print("u6 "+ origUrlFile);
        com.obroren.web.net.Debug.print("u7 "+ "baseUrl="+baseUrl);

        Response resp = null;
        Iterator it;
        Request  req;
        HashMap mp ;

        // The peer name is bound to the code base first, and getInstance() is called only after
        // that.
        SecureSANManager.bindPeerName(baseUrl.toString());
        smgr = SecureSANManager.getInstance();

        // These lines only write debug output. Any exception is printed, and start() goes on.
        try {
            com.obroren.web.net.Debug.print("smgr.isAuthen==>" + smgr.isAuthenticated());
            com.obroren.web.net.Debug.print("smgr.token==>" + smgr.getAuthenToken());
            com.obroren.web.net.Debug.print("smgr.errCode==>" + smgr.getErrorCode());
            com.obroren.web.net.Debug.print("lastAuth  ==>" + lastAuth);

	    com.obroren.web.net.Debug.print("CodeBase=>"+ getCodeBase());
            com.obroren.web.net.Debug.print("DocumentBase=>"+ getDocumentBase());

            com.obroren.web.net.Debug.print("OrigUrlFile=>"+ origUrlFile);

        } catch ( Exception de) {
            com.obroren.web.net.Debug.printTrace(de);
        }

        // A null, empty or off-host URL stops here with a warning, and no login is offered.
        if (origUrlFile == null || origUrlFile.length() <= 0 || !isOnCodeBaseHost(origUrlFile))
        {
            showWarnMessage("The URL is invalid. Please re-try.");
            return;
        }

        try {
            // Each reply map's "banner" value is Base64-decoded, and the last one wins. Any
            // failure leaves the text empty, so the login starts without a banner.
            String securebannerUrl = "securityBanner.html";

            req = new Request(securebannerUrl, null, null);
            resp = req.sendWithRetry(baseUrl);

            it = SwitchUtil.parseInputStream(resp.getData());
            if(it.hasNext()) {
                while(it.hasNext()) {
                    mp = (HashMap)it.next();
                    secureBannerText = new String(com.obroren.util.Base64.decode((String)mp.get("banner")));
                }
            }
        } catch(Exception e1) {
            System.out.println("exception while reading securebanner.htrml" + e1.getMessage());
        }

        // A non-blank banner is shown in the center, and the login waits for the banner's OK
        // button.
        if (secureBannerText != null && secureBannerText.trim().length() > 0)
        {
            if (bannerPanel == null)
                bannerPanel = new BannerPanel(this);

            container.add(bannerPanel, "Center");
            bannerPanel.setBannerMsg(secureBannerText);
        } else {
            loginDialogShow();
        }

    }

    /**
     * Returns true if the given URL, resolved against the code base,
     * points to the same protocol, host and port as the code base.
     */
    private boolean isOnCodeBaseHost(String file)
    {
        try {
            // A relative path resolves onto the code base and so always matches. An absolute URL
            // must have the same protocol, host and effective port.
            URL target = new URL(baseUrl, file);
            // A missing port counts as the protocol default, so on an https code base with no
            // port, a target with an explicit 443 still matches.
            int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
            int basePort = baseUrl.getPort() == -1 ? baseUrl.getDefaultPort() : baseUrl.getPort();
            return target.getProtocol().equalsIgnoreCase(baseUrl.getProtocol())
                && target.getHost().equalsIgnoreCase(baseUrl.getHost())
                && targetPort == basePort;
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed counts as off-host.
            return false;
        }
    }

    private void loginDialogShow()
    {
        // Runs on its own thread, so the requests and login() do not block the caller, which can
        // be the banner's OK handler on the event dispatch thread.
        new Thread(new Runnable() {
            public void run() {

                ssLogin = new SecureSANLogin(applet);

                System.out.println("(String)ap.getParameter(AD_CAPABLE)="+applet.getParameter(AD_CAPABLE));
                // The adCapable applet parameter is passed on as given, even when it is absent.
                ssLogin.setADCapable(applet.getParameter(AD_CAPABLE));
                // Allows exactly one call to login(). A second pass that still needs a login
                // throws.
                int loginCount = 1;

                try {
                    // Each pass first checks for an authenticated user and only then prompts. For
                    // example: not authenticated, login() succeeds, the count drops to 0, and the
                    // next pass sends the page request. If that still gets a challenge with an
                    // error code other than 5, the else branch below throws.
                    while (true) {
                        if (smgr.isAuthenticated()) {

                            com.obroren.web.net.Debug.print("start loading==>" + System.currentTimeMillis());

                            String authenStr;

                            try {
                                // The header name and the URL-encoded authorization data make one
                                // query parameter. If encoding throws, the raw data is used
                                // instead.
                                authenStr = (smgr.getAuthorizationHeader()
                                             + "="
                                             + URLEncoder.encode(smgr.getAuthorizationData(smgr.getAuthenToken())));
                            } catch ( Exception ue) {
                                com.obroren.web.net.Debug.printTrace(ue);

                                authenStr = (smgr.getAuthorizationHeader()
                                             + "="
                                             + smgr.getAuthorizationData(smgr.getAuthenToken()));
                            }


                            String url;
                            // An index above 0 means there is already a query, so "&" joins it.
                            // Otherwise "?" starts one.
                            if (origUrlFile.indexOf("?") > 0) {
                                url = origUrlFile + "&" + authenStr;
                            } else {
                                url = origUrlFile + "?" + authenStr;
                            }

                            com.obroren.web.net.Debug.print("lastAuth ==>" + lastAuth);
                            com.obroren.web.net.Debug.print("authenStr==>" + authenStr );

                            Request req = new Request(url, null, null);
                            Response resp = req.sendWithRetry(baseUrl);
                            com.obroren.web.net.Debug.print("resp data==>" + url + " " + resp.getData() );

                            // An exception carried in the response is rethrown and handled by the
                            // catch blocks below.
                            if (resp.getException() != null) {
                                throw (resp.getException());
                            } else if (!smgr.isChallengeResponse(resp)) {
                                req = new Request("isalive.html", null, null);

                                if (resp.getException() != null) {
                                    throw (resp.getException());
                                }
                                URL urlcont = new URL(baseUrl, url);
                                com.obroren.web.net.Debug.print("end  loading==>" + System.currentTimeMillis());

                                smgr.invalidAuthen(); // clear auto token

                                showMessage("Loading page ......");
                                applet.getAppletContext().showDocument(urlcont,"_self");
                                return;
                            } else
                                if (smgr.getErrorCode() == 5) {
                                    showWarnMessage("The user is not authenticated" +
                                                    "\n" + ERR_MSGS[5]);

                                    return;
                                }
                        }
                        // the user gets a single login attempt
                        if (loginCount>0 && ssLogin.login()) {
                            // Only a successful login() uses up the one attempt. A failed one
                            // throws at once.
                            loginCount--;
                        } else {
                            throw(new SecureSANException("The user is not authenticated"));
                        }
                    }
                } catch ( NoLicenseException ne) {
                    // With no license, the browser is sent to the license check page with the
                    // original URL. The warning below still follows.
                    URL urlcont;
                    try {
                        urlcont = new URL(baseUrl, "weblicchk.html?originalURL=" + origUrlFile);
                        applet.getAppletContext().showDocument(urlcont);
                    } catch(Exception e) {
                        com.obroren.web.net.Debug.printTrace(e);
                    }

                } catch ( IOException unexp) {
                    System.err.println("Network connection is interrupted");
                    unexp.printStackTrace();
                } catch ( SecureSANException sse) {
                    com.obroren.web.net.Debug.printTrace(sse);
                } catch ( Exception ex) {
                    ex.printStackTrace();
                }

                // Reached after any exception caught above. It warns the user and drops the
                // manager's token.
                showWarnMessage("Authentication required !!");
                smgr.invalidAuthen(); // clear auto token
            }
        }).start();
    }
    /**
     * Change the expired password.
     */
    public boolean changeExpiredPassword (String accountName, String pwd, String newPwd)
        throws SecureSANException,IOException {

        String str = null;
        Iterator iterator = null;
        com.obroren.util.Base64 b64 = new com.obroren.util.Base64();

        HashMap hashmap;

        com.obroren.web.net.Debug.print("Call LoginApplet.changeExpiredPassword...");

        try {
            StringBuffer strbuf = new StringBuffer();

            // Both passwords must be non-empty for a block to be built. Otherwise an empty value
            // is still posted under the UserAdmin key.
            if (pwd.length() > 0 && newPwd.length() > 0) {
                strbuf.append(ACCOUNT_BEGIN);
                strbuf.append(ACTION_CHGPWD);
                strbuf.append(ACCOUNT_NAME + "=" + accountName+"\n");

                com.obroren.web.net.Debug.print("pwd=***  ,newPwd=***");

                // With security enabled, each password goes through encodeCredential. Without it,
                // each is Base64 of its default-charset bytes, and encrypted=0 tells the switch
                // which form it got.
                if(smgr.isSecurityEnabled()) {
                    strbuf.append(ACCOUNT_ENCRYPTED);
                    if(pwd.length() > 0) {
                        String[] sa = {"", pwd};
                        com.obroren.web.net.Debug.print("s0="+ sa);
                        str = SecureSANManager.getInstance().encodeCredential(sa,"");
                        com.obroren.web.net.Debug.print("s1=***");
                        strbuf.append(ACCOUNT_PASSWD+"="+ str+"\n");
                    }
                    if(newPwd.length() > 0) {
                        String[] sa = {"", newPwd};
                        com.obroren.web.net.Debug.print("s2="+ sa);
                        str = SecureSANManager.getInstance().encodeCredential(sa,"");
                        com.obroren.web.net.Debug.print("s1=***");
                        strbuf.append(ACCOUNT_PASSWD1+"="+str+"\n");
                    }
                } else {
                    strbuf.append(ACCOUNT_NOTENCRYPTED);
                    if(pwd.length() > 0) {
                        strbuf.append(ACCOUNT_PASSWD+"="+b64.encode(pwd.getBytes())+"\n");
                    }
                    if(newPwd.length() > 0) {
                        strbuf.append(ACCOUNT_PASSWD1+"="+b64.encode(newPwd.getBytes())+"\n");
                    }
                    com.obroren.web.net.Debug.print("change password, not encrypted Curr=***");
                    com.obroren.web.net.Debug.print("change password, not encrypted New =***");
                }
                strbuf.append(ACCOUNT_END);
            }

            com.obroren.web.net.Debug.print("In login applet change password sb.length():"+ strbuf.length());
            // doSet URL-encodes the whole block as the value of the UserAdmin field and posts it
            // to changePassword.html.
            iterator = doSet(setKey, strbuf.toString(), swHtml);

            while (iterator != null && iterator.hasNext()) {
                hashmap = (HashMap) iterator.next();
                com.obroren.web.net.Debug.print("response:" + hashmap);
                com.obroren.web.net.Debug.print("response.getErrorCode="+ getErrorCode(hashmap));
                com.obroren.web.net.Debug.print("response.getErrorMessage="+ getErrorMessage(hashmap));
                // A negative ErrorCode in any reply map shows the message and fails. A missing or
                // non-numeric code counts as 0, which is success.
                if (getErrorCode(hashmap) < 0) {
                    javax.swing.JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this), getErrorMessage(hashmap), "Login Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                    com.obroren.web.net.Debug.setDebug(false);
                    return false;
                }
            }

        } catch (SwitchException e) {
            com.obroren.web.net.Debug.print("In login applet change password:"+ e.getMessage());
            com.obroren.web.net.Debug.printTrace(e);
            e.printStackTrace();
            com.obroren.web.net.Debug.setDebug(false);
            return false;
        } catch ( IOException unexp) {
            com.obroren.web.net.Debug.print("Network connection is interrupted");
            unexp.printStackTrace();
            com.obroren.web.net.Debug.setDebug(false);
            return false;
        }
        // Debug output is switched off on each return path of this method.
        com.obroren.web.net.Debug.setDebug(false);
        return true;
    }

    /**
     * Switches the session to the named admin domain and returns its id.
     */
    public int switchADName(String adName) throws SecureSANException,IOException {

        SecureSANManager.getInstance();


        Iterator iterator = null;
        HashMap hashmap = null;
        int adId = 0;

        com.obroren.web.net.Debug.print("Call LoginApplet.switchADName...");

        try {
            StringBuffer strbuf = new StringBuffer();

            strbuf.append(SESSION_BEGIN);
            strbuf.append("action=apply\n");
            // The posted block is "--BEGIN SESSION", "action=apply", "adName=" plus the name, and
            // "--END SESSION", one per line.
            strbuf.append(AD_NAME + "=" + adName + "\n");

            strbuf.append(SESSION_END);

            com.obroren.web.net.Debug.print("In login applet sb.toString():"+ strbuf.toString());
            System.out.println("In login applet sb.toString():"+ strbuf.toString());
            iterator = doSet(SESSAPPLY_PAGE_KEY, strbuf.toString(), SESSAPPLY_PAGE);

            while (iterator != null && iterator.hasNext()) {
                hashmap = (HashMap) iterator.next();
                com.obroren.web.net.Debug.print("response:" + hashmap);
                com.obroren.web.net.Debug.print("response.getErrorCode="+ getErrorCode(hashmap));
                com.obroren.web.net.Debug.print("response.getErrorMessage="+ getErrorMessage(hashmap));
                // Unlike the password change, an error here only shows a dialog, and the id is
                // still read afterwards.
                if (getErrorCode(hashmap) < 0) {
                    javax.swing.JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this), getErrorMessage(hashmap), "Login Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
            // Read from the last reply map. No replies give a null map and so 0. A SwitchException
            // also leaves 0.
            adId = getADID(hashmap);
            com.obroren.web.net.Debug.print("adId =" + adId);
        } catch (SwitchException e) {
            com.obroren.web.net.Debug.print("In login applet switch Admin Domain:"+ e.getMessage());
            com.obroren.web.net.Debug.printTrace(e);
            e.printStackTrace();
        }
        com.obroren.web.net.Debug.setDebug(false);
        return adId;
    }
    public String[] filterADList( String[] origADList)
    {
        String[] ret;
        int adIndx = 0;
        int len = 0;
        // Two passes: the first counts non-empty names to size the array exactly, and the second
        // copies them in order, so {"a","","b"} becomes {"a","b"}.
        for (int i=0;i<origADList.length;i++)
        {
            if ((origADList[i]).length()>0)
                len++;
        }
        ret = new String[len];
        for (int j=0;j<origADList.length;j++)
        {
            if ((origADList[j]).length()>0)
                ret[adIndx++] = origADList[j];
        }
       com.obroren.web.net.Debug.print("ret.length="+ ret.length);
        return ret;
    }
    public String selectAD() throws IOException, SecureSANException {
        String[] effectiveADList = null;
        // Debug output is on for this method and switched off before the choice is returned.
        com.obroren.web.net.Debug.setDebug(true);
        SessionHandler sHnd = new SessionHandler();
        Map hs = sHnd.getSessionParams();
        String currADName = (String)hs.get("currentAD");

        String allADString = (String)hs.get("adList");

        com.obroren.web.net.Debug.print("adString"+allADString);
        // The comma-separated list is split and its empty entries are dropped.
        String adStringList[] = allADString.split(",");
        String[] oneADList = filterADList(adStringList);
        com.obroren.web.net.Debug.print("ADList="+oneADList);
        String allEFString = (String)hs.get("effectiveADList");
        com.obroren.web.net.Debug.print("Effective AD List"+ allEFString );
        // Without an effective list, the only choice offered is the "No AD Available" placeholder.
        if (allEFString == null)
        {
            effectiveADList = new String[1];
            effectiveADList[0]="No AD Available";
        }
        else {
            // The effective list is only needed when the user's list starts with "ALL", so it is
            // filled only in that case.
            if (oneADList.length > 0 && oneADList[0].equalsIgnoreCase("ALL"))
            {
                StringBuffer fullADLString = new StringBuffer();
                String[] fullEffectiveADList = allEFString.split(",");
                effectiveADList = filterADList(fullEffectiveADList);
            }
        }
        String adName;
        // An "ALL" user picks from the effective list, with its first entry preselected. Other
        // users pick from their own list, with the current domain preselected.
        if (oneADList.length > 0 && oneADList[0].equalsIgnoreCase("ALL"))
        {
            adName = (String)JOptionPane.showInputDialog(null, "You have entered an invalid admin domain. Please select one of\n" +
                    "the domains listed below. If you click Cancel, you will login\n" +
                    "to HOME Domain.",
                    "Invalid Admin Domain",
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    effectiveADList,
                    effectiveADList[0]);

        } else
        {
            adName = (String)JOptionPane.showInputDialog(null, "You have entered an invalid admin domain. Please select one of\n" +
                "the domains listed below. If you click Cancel, you will login\n" +
                "to HOME Domain.",
                "Invalid Admin Domain",
                JOptionPane.PLAIN_MESSAGE,
                null,
                oneADList,
                currADName);
        }
        com.obroren.web.net.Debug.setDebug(false);
        // Cancel returns null, which becomes "", so callers get an empty string rather than null.
        if(adName!=null && adName.length() > 0) {
             return adName;
        } else {
              return "";
        }

    }

    public  Iterator doSet(String set, String value, String location) throws SwitchException {
       StringBuffer set1 = new StringBuffer();
       set1.append(set+"=");
       // The value is URL-encoded with the platform default charset, so newlines become "%0A" and
       // spaces "+", and "Session=" or "UserAdmin=" stays in front unencoded.
       set1.append(URLEncoder.encode(value));
       return doSet(set1.toString(),location);
    }

    public  Iterator doSet(String setStr, String location) throws SwitchException {

        SecureRequest request = null;
        Response response = null;
        java.net.URL urlcont = null;

        try {
            urlcont = getCodeBase();
            //Create a request.
            java.util.Hashtable hashtable = new java.util.Hashtable();
            hashtable.put("Content-Type", "application/x-www-form-urlencoded");
            // setStr is posted as a form-encoded body to the location, resolved against the code
            // base.
            request = new SecureRequest(location,hashtable,setStr, this);
            com.obroren.web.net.Debug.print("doSet, setStr length="+ (setStr != null ? setStr.length() : 0));
            System.out.println("doSet, setStr length="+ (setStr != null ? setStr.length() : 0));

            //Send request and get response.
            System.out.println("call sendWithRetry...urlContext=" + urlcont);
            response = request.sendWithRetry(urlcont);
            System.out.println("call sendWithRetry...response=" + response);
            // A negative status first triggers the HA status check and then ends the call with
            // QUIT.
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }

            // A reply without a web license also ends the call with QUIT.
            if (!LicenseHandler.getInstance().hasWebLicense(response)) {
                throw new SwitchException("QUIT");
            }

            System.out.println("response.getData()= " + response.getData());
            // The reply body is parsed into an iterator of key/value maps, which the callers walk.
            return SwitchUtil.parseInputStream(response.getData());

        } catch (InterruptionException e) {
            // An interruption becomes QUIT.
            throw new SwitchException("QUIT");
        } catch (Exception e1) {
            com.obroren.web.net.Debug.printTrace(e1);
            com.obroren.web.net.Debug.print(e1.getMessage());
            // The QUIT exceptions thrown above are also caught here and rethrown as a new
            // SwitchException with the same message.
            throw new SwitchException(e1.getMessage());
        }
    }
    public int getErrorCode(HashMap hashmap) {
        int errCode = 0;
        try {
            if (hashmap != null) {
                // A missing or non-numeric ErrorCode leaves 0, which callers treat as success.
                String s = (String) hashmap.get("ErrorCode");
                if (s != null) {
                    errCode = Integer.valueOf( s ).intValue();
                }
            }
        }
       catch (Exception e) { }
       return errCode;
    }
    public int getADID(HashMap hashmap) {
        int adId = 0;

        try {
            if (hashmap != null) {
                // Same parsing as the error code. A missing or bad adId gives 0.
                String s = (String) hashmap.get("adId");
                if (s != null) {
                    adId = Integer.valueOf( s ).intValue();
                }
            }
        }
       catch (Exception e) { }
       return adId;
    }
     public String getErrorMessage(HashMap hashmap) {
         StringBuffer sb = new StringBuffer("");
        try {
            if (hashmap != null) {
                String s = (String) hashmap.get("ErrorMessage");
                // Each ";"-separated part goes on its own line, so "a;b" becomes "a\nb\n". A
                // missing message makes the tokenizer throw, which is caught, and "" is returned.
                StringTokenizer st = new StringTokenizer(s,";");
                while(st.hasMoreTokens()){
                    sb.append(st.nextToken()+"\n");
                }
            }
        }
       catch (Exception e) { }
       return sb.toString();
    }
    private JPanel initMain()
    {
        container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBackground(bgColor);
        
        flexLabel = new FlexTextLabel(this);
        flexLabel.setBackground(bgColor);
        // to expand text label up to maximum width
        Dimension dim = getSize();
        container.setPreferredSize(dim);
        container.add(flexLabel,BorderLayout.NORTH);
        // The wide left inset indents the message text.
        container.setBorder(new EmptyBorder(4,30,4,4));
        
        return container;
    }

    /**
     * Shows a warning message in red in the main text label.
     */
    private void showWarnMessage(String msg)
    {
        // Off the event dispatch thread, the call is re-posted with invokeLater, so the login
        // thread can use it while Swing components are changed only on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            final String m = msg;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { showWarnMessage(m); }
            });
            return;
        }
        flexLabel.setForeground(Color.red);
        flexLabel.setFont(warnFont);
        flexLabel.setText(msg);
        validate();
    }
    /**
     * Shows a normal message in the main text label.
     */
    private void showMessage(String msg)
    {
        // Same thread hand-off as showWarnMessage.
        if (!SwingUtilities.isEventDispatchThread()) {
            final String m = msg;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { showMessage(m); }
            });
            return;
        }
        flexLabel.setForeground(Color.black);
        Font nor1Font = new Font("Dialog", Font.BOLD, 12);
        flexLabel.setFont(nor1Font);
        flexLabel.setText(msg);
        validate();
    }

    public static void main(String[] args) {
        // init() and start() are not called here, so the frame shows an empty applet.
        LoginApplet la = new LoginApplet();
        Frame f = new Frame();
        f.add(la);
        f.pack();
        f.setVisible(true);
    }
    /******************************************************************
    *   Flex JLabel
    ******************************************************************/
    public static class FlexTextLabel extends JLabel
    {
        private final LoginApplet loginApplet;
        public FlexTextLabel(LoginApplet loginApplet, String text)
        {
            super(text);
            this.loginApplet = loginApplet;
        }
       public FlexTextLabel(LoginApplet loginApplet)
        {
            super();
            this.loginApplet = loginApplet;
        }
        /**
         * Plain text is wrapped in html tags with newlines turned into <br>, so "a\nb" becomes
         * "<html>a<br>b</html>". A null value is ignored, and the label keeps its previous text.
         */
        public void setText(String info) {
            if (info != null) {
                // The check for "<html>" is case-sensitive, so "<HTML>" text is wrapped again.
                if (info.indexOf("<html>") <0 ){
                    info = "<html>"+info.replaceAll("\n","<br>")+"</html>";
                    super.setText(info);
                } else {
                    super.setText(info);
                }
            }
        }
    }
    static class BannerPanel extends JPanel implements ActionListener {
        // describes the textfield
        private JTextArea tf;
        
        private final LoginApplet loginApplet;
        // creates the banner panel
        public BannerPanel(LoginApplet loginApplet)
        {
            this.loginApplet = loginApplet;
            tf = new JTextArea();
            JPanel p2 = new JPanel();
            p2.setBackground(loginApplet.bgColor);
            // create the buttons and add them to the panel
            JButton loginButton = new JButton("  OK  ");
            loginButton.addActionListener(this);
            
            JButton cancelBtn = new JButton("Cancel");
            cancelBtn.addActionListener(this);
            p2.add(loginButton);
            p2.add(cancelBtn);

            this.setPreferredSize(this.getSize());

            this.setLayout(new BorderLayout());
            this.add(p2,BorderLayout.SOUTH);
            
            tf.setBackground(loginApplet.bgColor);
            Font norFont = new Font("Dialog", Font.BOLD, 12);
            tf.setFont(norFont);
            tf.setLineWrap(true);
            tf.setFocusable(false);
            // The banner can be read and scrolled but not edited or focused.
            tf.setEditable(false);
              
            JScrollPane scrollPane = new JScrollPane(tf);
            scrollPane.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
                 
            this.add(scrollPane, BorderLayout.CENTER);
            
        } // end of constructor

        public void setBannerMsg(String bannerMsg) {
            tf.setText(bannerMsg);
        } // end of setBannerMsg
        
        public void actionPerformed(ActionEvent evt) {
            if(evt == null) {
                return;
            }
            // called if the user clicks on OK
            if (evt.getActionCommand().trim().equals("OK")) {
                // OK starts the login thread and clears the message label.
                loginApplet.loginDialogShow();
                loginApplet.showMessage("");
              // called if the user clicks on Cancel
            }
            if (evt.getActionCommand().equals("Cancel")) {
            
                // Cancel starts no login. It only tells the user to close the window.
                loginApplet.showMessage(loginApplet.twoEmptyLines+ "Please close the window by clicking the cross button on top right or selecting the File->Close from menu.");
            }
            // The banner is hidden after either button.
            setVisible(false);
        } 
    }
}
