package com.obroren.web.admin;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;

/**
 * Applet entry point. The session URL and peer name are taken from the code base and set before
 * any panel is built.
 */
public class SwitchAdminApplet extends JApplet {
	MainPanel p;
	private SecureSANLogin ssLogin;
	private SessionKeeper	sessionKeeper;
	/**
	 * Static, so it is shared by every instance in the VM; the last init wins.
	 */
	private static JLayeredPane m_layeredPane = null;
	
	public void init() {
		SessionInfo.setSessionUrl(getCodeBase().toString());
		
		// Use the platform look and feel
		try {
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }
		// Root pane client property that turns off Swing's system event queue access check inside
		// the applet.
		getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		
		// Remember the applet's layered pane
		setSwitchAdminLayeredPane();

		/**
		 * We only implement single sign on when the user actually wants it.
		 * This is indicated by the presence of the token Applet parameter.
		 */
		SecureSANManager.bindPeerName(getCodeBase().toString());
		String token = getParameter("token");
		// Single sign-on is started only when a non-empty token parameter is given.
		if(token!=null&&token.length()>0)
			SecureSANManager.getInstance().initAuthen(token);
		
		ssLogin = new SecureSANLogin(this);

		// Initialize the Time Sync Service
		SwitchTimeInfoHandler.init( getCodeBase() );

		// Register for License Changes
		LicenseHandler.getInstance().addWebLicenseListener( this );

		p = new MainPanel(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);

  		GUIServices.getInstance().setTopLevelParent( SwitchAdminApplet.this );

  		//   add the status bar.
		getContentPane().add(StatusBar.getInstance().createGUI(), BorderLayout.SOUTH);
        
        SwitchHAMonitor.init(this, "Switch Admin");
        try{
            // If the platform lookup fails, it is logged and init continues without it.
            p.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
        }catch(Exception ex){
            Debug.printTrace(ex);
        }
	}

	public void start() {
		// Each start creates a new keeper thread, and stop interrupts it, so a restart never
		// reuses a finished thread.
		sessionKeeper = new SessionKeeper(this);
		sessionKeeper.start();

	}

	public void stop() {
		// p is created in init, so stop relies on init having run.
		p.finish();

		if (sessionKeeper != null && sessionKeeper.isAlive()) sessionKeeper.interrupt();
	}

	public void destroy()
	{
			// Stops services and clears the static singletons so a later load in the same VM
			// builds them again.
			Debug.print("Destroy SwitchAdminApplet " + this);
			//Stop time sync service
			SwitchTimeInfoHandler.getInstance().stopService();

			//Stop all refreshers
			FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();

			// Remove License Listener
			LicenseHandler.getInstance().removeWebLicenseListener(this);

			//Clear all singleton instances
			PortSplitPane.clearInstance();
			FCIPSplitPane.clearInstance();
			PortController.clearInstance();

			Debug.print("Deregister SwitchAdminApplet from License Handler");
	}

	/**
	 * Stores the applet's layered pane for later lookup.
	 */
	private void setSwitchAdminLayeredPane() 
	{
		m_layeredPane = getLayeredPane();
	}
	/**
	 * Returns the layered pane stored during init.
	 * 
	 * @return the stored layered pane, or null before init
	 */
	public static JLayeredPane getSwitchAdminLayeredPane()
	{
		return m_layeredPane;
	}

}
