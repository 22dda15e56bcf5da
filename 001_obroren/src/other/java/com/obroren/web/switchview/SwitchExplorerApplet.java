/*
 * Applet entry point that wires session, security, switch time and HA monitoring into one main
 * panel, then passes the applet lifecycle calls on to that panel. init records the code base as
 * the session URL, applies the system look and feel, registers with the license handler, sets up
 * authentication, then starts the switch time service and builds the main panel inside a scroll
 * pane. stop also ends the time service and logs out, while destroy detaches the license listener
 * and tears down the refreshers. The layered pane is held in a static field so other code can
 * reach it without the applet.
 */
package com.obroren.web.switchview;

import com.obroren.da.SessionInfo;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.Dimension;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * <p>Title: SwitchExplorerApplet</p>
 * <p>Description:This is the main entry file responsible for the SwitchAdmin Applet.
 * It inherits from <code>JApplet</code>.</p> 
 * 
 *
 */

public class SwitchExplorerApplet extends JApplet implements  SwitchTimeInfoListener {

    /**
     * Instances created for the SwitchAdminApplet.
     */
    private static int instanceCounter = 0;

    /**
     * Stores the instance Id of the Applet.
     */
    private String instanceId = "-1";
    /*
     * Object of MainUpfrontPanel, the main panel of the applet.
     */
    private MainUpfrontPanel mainUpfrontPanelObj = null;

    /**
     * Holds the switch time.
     */
    private String switchTime = null;
    
    /**
     * When true, getParameter(key, def) reads system properties instead of applet parameters.
     */
    public static boolean isStandalone = false;
    
	/**
	 * Model of the switch.
	 */
	private SwitchModel switchModel = null;
	
	/**
	 * Handles the login component.
	 */
	private SecureSANLogin ssLogin;
	
	private String id = new Date().toString();

  @Override
	public void init() {
		
		SessionInfo.setSessionUrl(getCodeBase().toString());

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		   }

		getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
    
		LicenseHandler.getInstance().addWebLicenseListener(this);

		initSecurity();

        try 
        {
            SwitchTimeInfoHandler.init(getCodeBase());
            SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
            
            // Seeds the cached time with the current value, and later changes arrive through
            // switchTimeInfoChanged.
            switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
            
            mainUpfrontPanelObj = new MainUpfrontPanel(this);
            SwitchHAMonitor.init(this, "SwitchExplorerApplet");
            mainUpfrontPanelObj.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
            mainUpfrontPanelObj.showInitialDocument();
        } 
        catch (Exception e) 
        {
              Debug.printTrace(e);
              // A failure after the panel exists is only logged and init carries on, but a missing
              // panel aborts because the code below dereferences it.
              if (mainUpfrontPanelObj == null) {
                  throw new IllegalStateException("Main panel could not be created", e);
              }
        }

		// A fixed 1000x600 size lets the scroll pane show scrollbars when the applet area is
		// smaller.
		mainUpfrontPanelObj.setMinimumSize(new Dimension(1000, 600));
		mainUpfrontPanelObj.setPreferredSize(new Dimension(1000, 600));

		JScrollPane sPane = new JScrollPane(mainUpfrontPanelObj);
		getContentPane().add(sPane);

		setLayeredPane();

	}
	
	/**
	 * To know status of logout.
	 */
    public boolean isLogOutCalled() 
    {
        // Reads the same panel flag as isWarnDlgRequired, so it needs init to have built the
        // panel.
        return mainUpfrontPanelObj.isWarnDlgRequired();        
    }

	/**
	 * Sets the Switch Model.
	 * 
	 * @param switchModel Model of the switch.
	 */
	public void setSwitchModel(SwitchModel switchModel) {
		this.switchModel = switchModel;
	}

	/**
	 * Returns the Switch Model
	 * 
	 * @return switchModel Model of switch.
	 */
	public SwitchModel getSwitchModel() {
		return this.switchModel;
	}
	
    public void start() {
        mainUpfrontPanelObj.start();
    }


    public void stop() {
        mainUpfrontPanelObj.stop();
        // Stopping the time service and logging out happen on every stop, not only on destroy.
        SwitchTimeInfoHandler.getInstance().stopService();
        SecureSANManager.getInstance().logout();        
    }


    public void destroy() {
        
		Debug.print("Destroy SwitchAdminApplet " + this);

        LicenseHandler.getInstance().removeWebLicenseListener(this);
        Debug.print("Deregister SwitchAdminApplet from License Handler");

        // Both refresh controllers are shared singletons, so their refreshers are stopped here
        // rather than by the panel.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
        
		mainUpfrontPanelObj.destroy();

        super.destroy();
    }


    public String getAppletInfo() {
        return "SwitchExplorerApplet";
    }



    public synchronized String getAppInstanceId() {

        // "-1" marks an id not yet assigned, so the first call takes the next shared counter value
        // and later calls reuse it.
        if (instanceId.equals("-1")) {
            instanceId = getStaticInstanceId();
        }
        return instanceId;
    }



    private static synchronized String getStaticInstanceId() {
        // Post-increment returns the old value, so the first applet gets "0" and the next "1",
        // with class-level locking keeping the counter consistent.
        return "" + (instanceCounter++);
    }


    public String getParameter(String key, String def) {

        // For example, getParameter("token", "x") in standalone mode returns the system property
        // token or "x", and otherwise returns the applet parameter or "x" when it is absent.
        return
            isStandalone ? System.getProperty(key, def) : getParameter(key) != null ? getParameter(key) : def;
    }


    public void switchTimeInfoChanged(
        String switchTime,
        long switchTimeLong,
        TimeZone switchTimeZone)
    {
        // Only the formatted string is kept, and the numeric time and zone are ignored.
        this.switchTime = switchTime;        
    }
    
    public String getSwitchTime() {
        return switchTime;
    }
    
    public void initSecurity() {
        
        SecureSANManager.bindPeerName(getCodeBase().toString());
        
        String token = getParameter("token");
        
        // A missing or empty token skips initAuthen.
        if (token != null && token.length() > 0)
            SecureSANManager.getInstance().initAuthen(token);
        
        
        ssLogin = new SecureSANLogin(this);
        
    }
    
    public boolean isWarnDlgRequired() {
        return mainUpfrontPanelObj.isWarnDlgRequired();
    }
    
    private void setLayeredPane()
    {
    	// Static, so each applet that runs init overwrites it, and it stays null until the first
    	// init.
    	m_layeredPane = getLayeredPane();
    }
    
    private static JLayeredPane m_layeredPane;
    public static JLayeredPane getSwitchExplorerLayeredPane()
    {
    	return m_layeredPane;
    }
}
