package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Cursor;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;

/**
 * Applet that hosts the main upfront panel and keeps the latest switch time reported by
 * SwitchTimeInfoHandler.
 */
public class SwitchExplorerApplet extends WTApplet implements SwitchTimeInfoListener
{

	public SwitchExplorerApplet()
	{
		super(WTModule.SwitchExplorer);
	}

	public void init()
	{

        // Session callbacks. An AD list change refreshes the panel's AD list, and an invalid
        // session is passed on to the context as INVALID_SESSION_EVENT. adChanged events are
        // ignored.
        AppContext   appContext = new AppContext ()
        {
			public void adChanged(SessionEvent event)
			{
			}
			public void userADListChanged(SessionEvent e)
			{
				mainUpfrontPanelObj.updateADList(e.getSessionInfo());
			}
			public void sessionInvalid(SessionEvent e)
			{
				System.out.println("got session invalid");
				getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, e.getSessionInfo(), null));
			}
        } ;
		
		super.init(appContext);
		// Run as an application, the applet sits in the frame that startStandaloneApplet built.
		if (isApplication())
			frame = (JFrame) getParentFrame(this);
		
        AdvSwitchFactory.getInstance().setCodeBase( getCodeBase());
		try {
			SwitchTimeInfoHandler.init(getCodeBase());
			// The listener is registered before the current time is read, so later changes keep
			// switchTime up to date.
			SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
			switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
			mainUpfrontPanelObj = new MainUpfrontPanel(this);
			mainUpfrontPanelObj.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
			mainUpfrontPanelObj.showInitialDocument();
		} catch( Exception e) {
			Debug.printTrace(e);
			if (mainUpfrontPanelObj == null) {
				throw new IllegalStateException("Main panel could not be created", e);
			}
		}
                // Fixed 1000x600 minimum and preferred size. When the applet is smaller than that,
                // the scroll pane shows scroll bars.
                mainUpfrontPanelObj.setMinimumSize(new Dimension(1000,600));
                mainUpfrontPanelObj.setPreferredSize(new Dimension(1000,600));
                JScrollPane sPane=new JScrollPane(mainUpfrontPanelObj);
                getContentPane().add(sPane);
		// Stores the layered pane in a static field so getSwitchExplorerLayeredPane works without
		// an applet reference. The most recently initialised instance wins.
		setLayeredPane();
	}
	
	/**
	 * The warning dialog box is controlled by this function.
	 *
	 */
	public boolean isLogOutCalled() 
	{
		return mainUpfrontPanelObj.isWarnDlgRequired();
	}
	
	/**
	 * The applet's main panel (the upfront panel), for the screens that it hosts.
	 */
	public MainUpfrontPanel getMainPanelObj()
	{
		return mainUpfrontPanelObj;
	}

	/**
	 * The progress window of the port admin panel's first build, which stops it when done. It is
	 * created and shown on the first call.
	 */
	public BProgressWindow getProgressWindow()
	{
		if (progressWindow == null) {
			progressWindow = new BProgressWindow("Please Wait", "Port Admin", getParentFrame(this));
			progressWindow.start(16);
		}
		return progressWindow;
	}

	/** Busy mode shows the wait cursor over the applet. */
	public void setBusy(boolean busy)
	{
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The descriptions of the sub-modules that startStandaloneApplet opened in their own frames and
	 * that are still open (each frame is titled with its module's description).
	 */
	public Set getOpenModulesDesc()
	{
		Set openModulesDesc = new TreeSet();
		List frames = getSubModuleFrames();
		for (int i = 0; i < frames.size(); i++)
			openModulesDesc.add(((JFrame) frames.get(i)).getTitle());
		return openModulesDesc;
	}

	/**
	 * Stops and closes the sub-modules opened in their own frames.
	 */
	public void closeSubModules()
	{
		List frames = getSubModuleFrames();
		for (int i = 0; i < frames.size(); i++) {
			JFrame subFrame = (JFrame) frames.get(i);
			WTApplet applet = (WTApplet) subFrame.getContentPane().getComponent(0);
			applet.stop();
			applet.destroy();
			subFrame.setVisible(false);
			subFrame.dispose();
		}
	}

	/** The open frames whose content is another WTApplet, as startStandaloneApplet builds them. */
	private List getSubModuleFrames()
	{
		List frames = new ArrayList();
		Frame[] all = Frame.getFrames();
		for (int i = 0; i < all.length; i++) {
			if (!(all[i] instanceof JFrame) || !all[i].isDisplayable())
				continue;
			JFrame subFrame = (JFrame) all[i];
			if (subFrame.getContentPane().getComponentCount() == 0)
				continue;
			Component c = subFrame.getContentPane().getComponent(0);
			if (c instanceof WTApplet && c != this)
				frames.add(subFrame);
		}
		return frames;
	}

	public void setSwitchModel(SwitchModel switchModel)
	{
		this.switchModel = switchModel;
	}
	
	public SwitchModel getSwitchModel()
	{
		return switchModel;
	}
	
	public void start()
	{
		mainUpfrontPanelObj.start();
	}

	public void stop()
	{
		// Stopping also ends the time service and logs out of the secure session.
		mainUpfrontPanelObj.stop();
		if (SwitchTimeInfoHandler.getInstance() != null) {
			SwitchTimeInfoHandler.getInstance().stopService();
		}
		SecureSANManager.getInstance().logout();
	}
	
	public void destroy()
	{
		Debug.print("Destroy SwitchAdminApplet " + this);
		Debug.print("Deregister SwitchAdminApplet from License Handler");

		// All refreshers are stopped before the panel they update is destroyed.
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();		

		mainUpfrontPanelObj.destroy();
		super.destroy();
		
	}

	public String getAppletInfo() 
	{
		return "SwitchExplorerApplet";
	}
	
	/**
	 * "-1" marks an id not yet assigned. The first call takes the next shared counter value, so
	 * the first applet gets "0" and the second gets "1". Later calls keep returning that id.
	 */
	public synchronized String getAppInstanceId()
	{
		if (instanceId.equals("-1"))
			instanceId = getStaticInstanceId();
		return instanceId;		
	}
	
    private static synchronized String getStaticInstanceId()
	{
		return instanceCounter++ + "";
	}
   
	public void switchTimeInfoChanged(java.lang.String switchTime, long inSeconds, TimeZone timeZone)
	{
		this.switchTime = switchTime;
		
	}
	
	public String getSwitchTime()
	{
		return switchTime;
	}
	/**
	 * For showing warning dialog box 
	 *
	 */
	public boolean isWarnDlgRequired() 
	{
		return mainUpfrontPanelObj.isWarnDlgRequired();
	}

	private void setLayeredPane()
	{
		m_layeredPane = getLayeredPane();
	}
	
	public void  handleSwitchEvent(com.obroren.web.common.SwitchEvent event) {
		


		// Only AD_EFFECTIVE_EVENT is handled. It logs out and reloads the code base in the same
		// frame. Other events are ignored.
		if (event.getEventType() == SwitchEventType. AD_EFFECTIVE_EVENT) {
			WTLogger.getLogger(WTModule.Event).debug("Effective AD for the current AD has been modified. Logging out." + event);
			SecureSANManager.getInstance().logout();
			getAppletContext().showDocument(getCodeBase(), "_self");
		}
	}
	public static JLayeredPane getSwitchExplorerLayeredPane()
	{
		return m_layeredPane;
	}
	/** Set when the applet runs outside a browser: the panels then read settings from system properties. */
	public static boolean isStandalone = false;
	private static int instanceCounter = 0;
	private String instanceId = "-1";

	MainUpfrontPanel mainUpfrontPanelObj = null;
	private String      switchTime = null;
	private SwitchModel switchModel = null;
	private BProgressWindow progressWindow = null;
	/** The application frame; null when the applet runs in a browser page. */
	public JFrame frame = null;
	private static JLayeredPane m_layeredPane;
		
}
