/*
 * Applet entry point for the high-availability admin screen: it registers under the HiAvail
 * module, then on init builds a MainPanel, hands it the login object and places it in the content
 * pane.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.wtcommon.debug.WTModule;

public class HaAdminApplet extends WTApplet {

	// fields
	MainPanel mainPanel;
	SecureSANLogin ssLogin = null;
	
	// constructor
	public HaAdminApplet() {
		super(WTModule.HiAvail);
	}

	// WTApplet process methods
	public void init(){
		super.init();

		mainPanel = new MainPanel(this);
		mainPanel.setLogin(ssLogin);
		this.getContentPane().add(mainPanel);
	}


	/**
	 * Runs the same init outside a browser.
	 */
	public static void main(String[] argv){
		HaAdminApplet myapplet = new HaAdminApplet();
		myapplet.init();
	}

}
