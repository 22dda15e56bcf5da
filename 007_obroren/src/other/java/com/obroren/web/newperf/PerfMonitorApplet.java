/*
 * Hosts the performance monitor either as an applet or as a standalone application. init opens a
 * single TCP graph when the task parameter names the TCP graph task. Otherwise it runs initModule,
 * which builds the desktop, status bar and PerfFrame on a background SwingWorker behind a progress
 * window. In application mode the worker then sets the frame's icon, title, size and preferences.
 * On destroy each reference held in refsInUseSet is sent as a secure request, and switch name
 * changes retitle the parent frame.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.util.GeneralUtil;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class PerfMonitorApplet extends WTApplet implements SwitchNameChangeListener {
	private static Logger logger = WTLoggerFactory
	.getLogger(PerfMonitorApplet.class);

	


	private PerfFrame mainFrame = null;

	/**
	 * Holds the references passed to addRefToInUseSet. It is null before initialize and after
	 * destroy, so add and remove calls must fall between those two points.
	 */
	private HashSet refsInUseSet = null;
	/**
	 * Set to true when the "simulation" parameter equals "true", ignoring case; this class never
	 * sets it back to false.
	 */
	public static boolean simulated = false;
	
	private JDesktopPane desk;
	private BStatusBar bStatusBar;
	private JScrollPane jsp;

	private SwingWorker worker;
	private TCPGraph tcpGraph = null;

	private String task = "task";
	private String taskParameters = "taskParameters";
	private String tcpTaskName = "TcpPerfGraph";

	/**
	 * Static, so SESSION_LISTENER is registered once for all applet instances of this class.
	 */
	private static boolean sessionListenerAdded = false;

	// Every session event is ignored. The listener is static, so it holds no applet instance.
	private static final SessionEventListener SESSION_LISTENER = new SessionEventListener() {
		
		public void userADListChanged(SessionEvent e) {
		}
		
		public void sessionInvalid(SessionEvent event) {
		}

		public void adChanged(SessionEvent event) {
		}

		public void userVFListChanged(SessionEvent event) {
		}
		
		public void vfChanged(SessionEvent event) {
		}
		
		public void vfEnabledChanged(SessionEvent event){
		}
		
	};
	
	/**
         * The constructor of this class
         */
        public PerfMonitorApplet() {
        	super(WTModule.PerfMonitor);
        }

	/**
	 * Initializes the applet.
	 */
	public void init() {
		super.init();
		AdvSwitchFactory.getInstance().setCodeBase(this.getCodeBase());
		// taskParameters must then hold at least two comma-separated values, which are passed in
		// order to TCPGraph.
		if (getParameter(task) != null && getParameter(task).equals(tcpTaskName)){
			tcpGraph = new TCPGraph(getArguments()[0],getArguments()[1]);
			tcpGraph.setApplication(true);	
		}
		else {
			this.initModule();	
		}
	}
	
	public void initModule(){
		// Looked up once, so the worker's construct and finished steps both use the same frame.
		final Frame frame = getParentFrame(this);
		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
		worker = new SwingWorker() {
			public Object construct() {
				final BProgressWindow pw = new BProgressWindow("Please Wait",
						"Performance Monitor", frame);
				pw.start(8);
				
				try {
					// initialize catches its own exceptions and shows a dialog, so this catch sees
					// only failures from the progress window or validate.
					initialize(pw);
					pw.setActivity("Initialization... done");
					pw.setProgress(100);
					PerfMonitorApplet.this.validate();
				} catch (Exception ex) {
					javax.swing.JOptionPane.showMessageDialog(frame,ex.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
				}
				// The progress window is returned so that finished can stop it through get().
				return pw;
			}
			
			public void finished() {
				((BProgressWindow) get()).stop();
				if (isApplication()) {
					try {
						Class cl=this.getClass();
						URL iconURL = cl.getResource("/perf_monitor_16.gif");
										
						Image iconImage = Toolkit.getDefaultToolkit().getImage(iconURL);
						if (iconImage != null) 
							frame.setIconImage(iconImage);
						
						// In proxy mode the title uses the switch's Ethernet IP instead of the
						// result of getTitle.
						if(!WTApplet.isProxyModeEnabled()){
							String appTitle = getTitle(WTModule.PerfMonitor.getDescription());
							frame.setTitle(appTitle);
						}
						else{
							String switchTitle = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP();
							frame.setTitle(switchTitle+" - "+WTModule.PerfMonitor.getDescription());
						}
							
						frame.setSize(800, 630);
						frame.validate();
						
						// Preferences are restored after sizing and before the frame is made
						// visible.
						PerfMonitorApplet.this.restorePreferences();
						frame.setVisible(true);
					} catch (Exception ex) {
						logger.error("Error Occurred:", ex, new Object[0]);
					}
				} 
								
			}
		};
		worker.start();

		if (!sessionListenerAdded) {
			sessionListenerAdded = true;
			SecureSANManager.getInstance().addSessionEventListener(SESSION_LISTENER);
		}

	}
	

        /**
         * Builds the content pane with the status bar at the south and, in the centre, a scroll
         * pane around a desktop holding the PerfFrame. It runs on the worker thread started by
         * initModule. An exception is shown in an error dialog and leaves the later fields unset.
         */
        public void initialize(BProgressWindow pw) {
		try {
			desk = new JDesktopPane();
			getContentPane().setLayout(new BorderLayout());
			bStatusBar = new WTStatusBar();		
			getContentPane().add("South", bStatusBar);
			String simulationMode =  getParameter("simulation");
			
					if(null!=simulationMode && simulationMode.equalsIgnoreCase("true"))
						simulated = true;
			pw.increaseProgress();
			mainFrame = new PerfFrame(this,pw);
			refsInUseSet = new HashSet();		
			this.getRootPane().putClientProperty(
			"defeatSystemEventQueueCheck", Boolean.TRUE);
			
			desk.add(mainFrame);
			jsp = new JScrollPane();
			JViewport vp = new JViewport();	
			vp.setView(desk);
			jsp.setViewport(vp);
			this.getContentPane().add(jsp, BorderLayout.CENTER);
			
		} catch (Exception ex) {
			javax.swing.JOptionPane.showMessageDialog(this,ex.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
	


	
	public JScrollPane getDeskScrollPane() {
		return jsp;
	}
	
	public JDesktopPane getDesktopPane() {
		return desk;
	}

	
	public boolean confirmLogout() {
		return true;
	}
	
	/**
	 * Closes the monitor: ends the application, or shows the close page
	 * when running as an applet.
	 */
	public void close() {
		if(mainFrame!=null){
			mainFrame.dispose();
			mainFrame = null;
		}
	 	if(isApplication()){
			 // End the application
                   	 Frame parentFrame=getParentFrame(this);
                   	 parentFrame.setVisible(false);
                   	 parentFrame.dispose();
	                 this.destroy();
	         	 // System.exit runs only when this is not a submodule, so an application that
	         	 // embeds the monitor keeps running.
	         	 if(!isSubModule()){
	         	 System.exit(0);}
		} 
		else {
			 // The close page is resolved against the applet's document base.
			 String url = "closewin.html";
			 try {
				URL pageurl = new URL(this.getDocumentBase(),url);
				this.getAppletContext().showDocument(pageurl); 
			 } catch (MalformedURLException e) {
				logger.error("Error Occurred:", e, new Object[0]);
			 }
		 }
	}
	
	public void addRefToInUseSet(String ref) {
		refsInUseSet.add(ref);
	}
	
	public void removeRefFromInUseSet(String ref) {
		refsInUseSet.remove(ref);
	}
	
	/**
	 * Disposes the frame, then sends one SecureRequest with retry per held reference, and only
	 * then runs the superclass teardown and removes the name listener. When close calls this in
	 * application mode, mainFrame is already null, so the frame step is skipped.
	 */
	public void destroy() {
		if(mainFrame!=null){
			mainFrame.dispose();
			mainFrame = null;
		}
		if(refsInUseSet != null && !refsInUseSet.isEmpty()) {
			Iterator it = refsInUseSet.iterator();
			while(it.hasNext()) {
				String ref = (String) it.next();
				SecureRequest sr = new SecureRequest(ref, null);
				sr.sendWithRetry(this.getDocumentBase());
			}	
		}
		refsInUseSet = null; // Making it null, so that it becomes eligible for GC
		
		super.destroy();
		SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
	}
	
	private String[] getArguments(){
		String args = this.getParameter(taskParameters);
		// The taskParameters parameter must be present here; init checks only the task parameter.
		return args.split(",");
	}
	
	/**
	 * args[0] is used as the switch IP address. The default close action is disabled, so closing
	 * the window goes through the listener below, which destroys the applet and exits.
	 */
	public static void main(String[] args) throws Exception {
		 GeneralUtil.resetSystemProperties();
		 WTApplet.setLookAndFeel();
		
		final JFrame frame = new JFrame("Performance Monitor");
		final PerfMonitorApplet applet = new PerfMonitorApplet();
		applet.setParameter("ipAddress",args[0]);
		applet.setParameter("isResourceEditable","false");
		applet.setApplication(true);
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		 frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		 frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				 frame.setVisible(false);
				 applet.destroy();
				 frame.dispose();
				 System.exit(0);
			}
		 });
	}
	
	public void switchNameChanged(final String switchName){
		String hostName="";
		try{
		    hostName=getCodeBase().getHost();
		}catch(Exception e){
		    logger.error("WTApplet: Exception in getTitle", e, new Object[0]);
		}
		
		// Produces "host - switch name - module description"; the host part stays empty if the
		// code base lookup fails.
		getParentFrame(this).setTitle(hostName+" - "+switchName+" - "+WTModule.PerfMonitor.getDescription());
	}
}
