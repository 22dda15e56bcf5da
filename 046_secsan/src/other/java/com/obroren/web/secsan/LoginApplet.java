/*
 * Hosts a browser login page that, once authenticated, opens a requested same-origin page on the
 * applet's own server. start() cleans the OriginalURL parameter, binds the shared SecureSANManager
 * to the code base and fetches an optional security banner. With a banner, the user must press OK
 * on BannerPanel before loginDialogShow() runs; without one, login starts at once. The login
 * thread sends the page request with the token appended and, if the server accepts it, makes the
 * browser load it. All text shown to the user goes through FlexTextLabel, via showMessage or
 * showWarnMessage.
 */
package com.obroren.web.secsan;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Debug;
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
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class LoginApplet
	extends JApplet
	implements SecureSANConstants {

    private URL baseUrl;   
    private String origUrlFile; 
    private SecureSANManager smgr; 
    private SecureSANLogin ssLogin;
    private FlexTextLabel flexLabel;
 
    private JApplet ap;
    
    private Color bgColor;

	/**
	 * Holds the last Authorization parameter removed from OriginalURL; it is only ever logged,
	 * masked.
	 */
	private String lastAuth = null;

	private BannerPanel bannerPanel;

	/**
	 * Set by initMain(); start() later adds the banner panel to its CENTER area.
	 */
	JPanel container = null;
    
	

	
    private String secureBannerText = "";
    /**
     * Prefix that FlexTextLabel turns into two <br> breaks, pushing banner and cancel text below
     * the top of the label.
     */
    private String twoEmptyLines = "\n\n";

    // initialize the applet
    public void init() {
		// The property is set on the root pane before any Swing content is added.
		getRootPane().putClientProperty("defeatSystemEventQueueCheck", 
										Boolean.TRUE);

	// set look and feel to system default
	
        UIManager.LookAndFeelInfo[] lf = UIManager.getInstalledLookAndFeels();
        String systemLF = UIManager.getSystemLookAndFeelClassName();
        // The look and feel is set only if the system class is among the installed ones; a failure
        // is printed and the default stays.
        for(int i=0;i<lf.length;i++ ) {
            if(systemLF.equals(lf[i].getClassName())) {
                try {
                    UIManager.setLookAndFeel(systemLF);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

		bgColor = SystemColor.control;
		setBackground(bgColor);	
        getContentPane().add(initMain());
        ap = this;
	}
       
    public void start() {

        // Every later request and the same-origin check resolve against the code base, not the
        // document base.
        baseUrl = getCodeBase();
		origUrlFile = getParameter("OriginalURL");
		
		Debug.print("orig URL==>" + origUrlFile);

		int qidx = (origUrlFile != null) ? origUrlFile.indexOf("?") : -1;
		
		if(qidx >= 0) {

			// Removes the first "debug" substring anywhere in the URL and turns on debug output,
			// e.g. "a.html?debug" becomes "a.html?".
			int didx = origUrlFile.indexOf("debug");
			if(didx >= 0) {
				Debug.debug = true;
				origUrlFile = origUrlFile.substring(0,didx) + origUrlFile.substring(didx + 5);
				Debug.print("u1 " + origUrlFile);
			}


			int hidx = origUrlFile.indexOf("Authorization",qidx);

			// Removes each "Authorization..." segment together with its trailing '&', keeping the
			// last one seen. For example, "a.html?x=1&Authorization=t&y=2" becomes
			// "a.html?x=1&y=2" and lastAuth becomes "Authorization=t".
			while(hidx >= 0) {
				int aidx = origUrlFile.indexOf("&",hidx);
				if(aidx >= 0) {
					lastAuth = origUrlFile.substring(hidx,aidx);
					origUrlFile = origUrlFile.substring(0,hidx) +  origUrlFile.substring(aidx + 1);
					Debug.print("u2 " + origUrlFile);
					Debug.print("u3 " + (lastAuth != null ? "****" : null));
				} else {
					lastAuth = origUrlFile.substring(hidx);
					origUrlFile = origUrlFile.substring(0,hidx);
					Debug.print("u4 " + origUrlFile);
					Debug.print("u5 " + (lastAuth != null ? "****" : null));
				}

				hidx = origUrlFile.indexOf("Authorization");	

			}
			
			// Drops a query left empty by the stripping, e.g. "a.html?Authorization=t" becomes
			// "a.html?" and then "a.html". qidx is still valid here because only text after it was
			// removed.
			if(origUrlFile.endsWith("?")) {
				origUrlFile = origUrlFile.substring(0,qidx);
			}

		}
		Debug.print("u6 " + origUrlFile);
		// Only the first bind in the JVM takes effect, so getInstance() returns the manager for
		// whichever code base bound first.
		SecureSANManager.bindPeerName(baseUrl.toString());
		smgr = SecureSANManager.getInstance();

		try {
			Debug.print("smgr.isAuthen==>" + smgr.isAuthenticated());
			Debug.print("smgr.token==>" + (smgr.getAuthenToken() != null ? "****" : null));
			Debug.print("smgr.errCode==>" + smgr.getErrorCode());
			Debug.print("lastAuth  ==>" + (lastAuth != null ? "****" : null));
			Debug.print("CodeBase=>" + getCodeBase());
			Debug.print("DocumentBase=>" + getDocumentBase());
			Debug.print("OrigUrlFile=>" + origUrlFile);

		} catch (Exception e) {
			Debug.printTrace(e);
		}

		// diaplay banner,if any, before rendering the login dialog
		if (origUrlFile == null || origUrlFile.length() < 1) {
		    showWarnMessage("The URL is invalid. Please re-try.");
		} else {
		    
		    try {
			// read and display the banner
			Request request = new Request("securityBanner.html", null, null);
			Response response = request.sendWithRetry(baseUrl);
			// Each parsed record's "banner" value is Base64-decoded, and the last record wins; any
			// failure is printed and leaves the banner empty, so login starts directly.
			Iterator sbIterator = SwitchUtil.parseInputStream(response.getData());
			if (sbIterator.hasNext()) {
			    while (sbIterator.hasNext()) {
				HashMap m = (HashMap) sbIterator.next();
				secureBannerText = 
				    new String(com.obroren.util.Base64.decode((String) m.get("banner")));
			    }
			}
		    } catch(Exception ex) {
			System.out.println("exception while reading securebanner.htrml" +
					   ex.getMessage());
		    }
		    
		    if (secureBannerText != null && secureBannerText.trim().length() > 0) {
			if (bannerPanel == null) {
			    bannerPanel = new BannerPanel(this);
			}
			// The banner's OK button starts login; Cancel shows instructions for closing the
			// window.
			container.add(bannerPanel, BorderLayout.CENTER);
					
			secureBannerText = twoEmptyLines + secureBannerText;
			showMessage(secureBannerText);
		    } else {
			loginDialogShow();
		    }           
		}
    }

    private void loginDialogShow() {
	// Runs on its own thread so that network calls and the login prompt do not block the event
	// thread. UI updates are queued back to that thread by showMessage and showWarnMessage.
	Thread th = new Thread(new Runnable() {
		// entry point
		public void run() {

		    ssLogin = new SecureSANLogin(ap);

		    String authenStr;					

		    Response response = null;
		    String reqFile = null;
			
		    boolean notLogin = true;
		    try {

			// The loop allows exactly one interactive login. Pass one tries any existing token; if
			// it is missing or challenged, login() runs. A second unauthenticated or challenged
			// pass throws.
			while(true) { 
				
			    if(smgr.isAuthenticated()) { 
				
				Debug.print("start loading==>" + System.currentTimeMillis());			
				
				try {
				    // Builds a query parameter "header=data". If URL encoding throws, the raw data
				    // is used instead.
				    authenStr = smgr.getAuthorizationHeader() 
					+ "=" + URLEncoder.encode(smgr.getAuthorizationData(smgr.getAuthenToken()));
				} catch (Exception e) { 
				    Debug.printTrace(e);
				    authenStr = smgr.getAuthorizationHeader() 
					+ "=" + smgr.getAuthorizationData(smgr.getAuthenToken());
				}

				// The stripped URL is resolved against the code base, and navigation only proceeds
				// if the protocol, host and port match it.
				if(!sameOrigin(baseUrl, new URL(baseUrl, origUrlFile))) {
				    throw new SecureSANException("The URL is invalid");
				}

				// Appends with '&' when a query already exists, otherwise starts one with '?'.
				if(origUrlFile.indexOf("?") > 0) {
				    reqFile = origUrlFile + "&" + authenStr;
				} else {
				    reqFile = origUrlFile + "?" + authenStr;
				}
				    
				Debug.print("lastAuth ==>" + (lastAuth != null ? "****" : null));
				Debug.print("authenStr==>" + smgr.getAuthorizationHeader() + "=****");

					 
				Request request = new Request(reqFile, null, null);
				response = 
				    request.sendWithRetry(baseUrl);					

									
				Debug.print("resp data==>" + origUrlFile + " " + response.getData());

				if(response.getException() != null) {
				    throw response.getException();
				} 

				// When the response is not a challenge, the token is accepted. The manager's token
				// is then invalidated and the browser loads the same URL, with the token
				// parameter, in this frame.
				if(!smgr.isChallengeResponse(response)) {
					
				    request = new Request("isalive.html", null, null);
				    if(response.getException() != null) {
					throw response.getException();
				    }  
												
				    URL url = new URL(baseUrl, reqFile);
						
				    Debug.print("end  loading==>" + System.currentTimeMillis());
					
				    smgr.invalidAuthen();  
				    showMessage("Loading page ......");
				    ap.getAppletContext().showDocument(url, "_self");
																			
				    return;
				}

				// Error code 5 ends the attempt with that message instead of prompting again.
				if(smgr.getErrorCode() == 5) {
						
				    showWarnMessage("The user is not authenticated\n" + ERR_MSGS[5]);
				    return;
				} 
			    } 
				
			    if(notLogin) {
					
				if(ssLogin.login()) { 
				    notLogin = false;
							
				} else {    
				    throw  new SecureSANException("The user is not authenticated");
				}					
			    } else {
				throw  new SecureSANException("The user is not authenticated"); 
			    }			
								
			}    
				
				
		    } catch (NoLicenseException e) {
			try {
			    // A license failure sends the browser to the license-check page, carrying the
			    // original URL.
			    ap.getAppletContext().showDocument(new URL(baseUrl, "weblicchk.html?originalURL=" + origUrlFile));

			} catch (Exception e1) {
			    Debug.printTrace(e1);
			}

		    } catch (IOException e) {
			System.err.println("Network connection is interrupted");
			e.printStackTrace();

		    } catch (SecureSANException e) {
			Debug.printTrace(e);
		    } catch (Exception e) { 
			e.printStackTrace();
		    }    
		    
		    // Reached after every caught exception, including the license redirect; only the two
		    // successful-exit returns skip it.
		    showWarnMessage("Authentication required !!");
		}
	    }); // thread ends

	th.start();
    
	
    }
    /**
     * Initialize main panel
     */
    private JPanel initMain() {

	// The label sits in NORTH so that a banner panel added later to CENTER appears below the
	// message text.
	container = new JPanel();
	container.setLayout(new BorderLayout());
	container.setBackground(bgColor);

	flexLabel = new FlexTextLabel(this);
	flexLabel.setBackground(bgColor);


	Dimension d = getSize();
	container.setPreferredSize(d);

	container.add(flexLabel, BorderLayout.NORTH);

	container.setBorder(new javax.swing.border.EmptyBorder(4,30,4,4));

	return container;
    } 
    
    private static boolean sameOrigin(URL a, URL b) {
	int pa = (a.getPort() >= 0) ? a.getPort() : a.getDefaultPort();
	int pb = (b.getPort() >= 0) ? b.getPort() : b.getDefaultPort();
	return a.getProtocol().equalsIgnoreCase(b.getProtocol())
	    && a.getHost().equalsIgnoreCase(b.getHost()) && pa == pb;
    }

    /**
     * Show warning message
     */
    private void showWarnMessage(String msg) {
        // When called off the event thread, the method re-posts itself with invokeLater and
        // returns, so the label is only touched on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            final String m = msg;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { showWarnMessage(m); }
            });
            return;
        }
        flexLabel.setForeground(Color.red);
		// warnFont comes from the implemented SecureSANConstants interface.
		flexLabel.setFont(warnFont);
		flexLabel.setText(msg);
        validate();
    }

    /**
     * Show regular message
     */
    private void showMessage(String msg) {
        if (!SwingUtilities.isEventDispatchThread()) {
            final String m = msg;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { showMessage(m); }
            });
            return;
        }
        flexLabel.setForeground(Color.black);
		Font font = new Font("Dialog", Font.BOLD, 12);
		flexLabel.setFont(font);
		flexLabel.setText(msg);
        validate();
    }

    
    /**
     *
     * Main method for testing
     */
    public static void main(String[] args)  {
		// The frame only holds the applet; init() and start() are never called here.
		LoginApplet applet = new LoginApplet();
		Frame f = new Frame();
		f.add(applet);
		f.pack();
		f.setVisible(true);
	}



    /*
     *  CLASS: FlexTextLabel
     */
    public static class FlexTextLabel extends JLabel {
		private final LoginApplet applet;

		public FlexTextLabel(LoginApplet applet, String text) {
	    	super(text);
	    	this.applet = applet;
		}

		public FlexTextLabel(LoginApplet applet) {
	    	this.applet = applet;
		}

		/**
		 * Null text is ignored, so the label keeps its previous text. Plain text is wrapped in
		 * <html> with newlines turned into breaks, e.g. "\n\nHi" becomes
		 * "<html><br><br>Hi</html>"; text that already contains "<html>" passes through unchanged.
		 */
		public void setText(String text) {
		    if (text != null) {
			int idx = text.indexOf("<html>");
			if (idx < 0) { // no html tag
			    String newstr = "<html>" + text.replaceAll("\n","<br>") + "</html>";
			    super.setText(newstr);
			} else {
			    super.setText(text);
			}
		    }
		}
    }
    /*
     * Class - BannerPanel
     */
    static 	class BannerPanel extends JPanel implements ActionListener {
		private final LoginApplet applet;

		// constructor 
		public BannerPanel(LoginApplet applet) {
	    	this.applet = applet;
	    	JPanel buttonPanel = new JPanel();
	    	// The padded label becomes the action command, which is why actionPerformed trims
	    	// before comparing with "OK".
	    	JButton okButton = new JButton("  OK  ");
	    	okButton.addActionListener(this);
	    	JButton cancelButton = new JButton("Cancel");
	    	cancelButton.addActionListener(this);
	    	buttonPanel.add(okButton);
	    	buttonPanel.add(cancelButton);
	    
	    	Dimension d = getSize();
	    	setPreferredSize(d);

	    	setLayout(new BorderLayout());

	    	add(buttonPanel, BorderLayout.SOUTH);
		}

		// listen to OK and Cancel buttons
		public void actionPerformed(ActionEvent ae) {
	    	if ( ae == null) {
			return;
	    	}
			if (ae.getActionCommand().trim().equals("OK")) {

		    	// display login dialog
		    	applet.loginDialogShow();
		    	applet.showMessage(""); 
			}

			if (ae.getActionCommand().equals("Cancel")) {  
				
		    	applet.showMessage(applet.twoEmptyLines + "Please close the window " +
							   "by clicking the cross button on top right " +  
							   "or selecting the File->Close from menu." );
			}
			// Either button hides the banner panel.
			setVisible(false);
	
		}       
    }

}
