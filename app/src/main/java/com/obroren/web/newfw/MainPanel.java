package com.obroren.web.newfw;

import com.obroren.web.common.GlassPane;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The MainPanel class is a Swing component.
 * The MainPanel is the main user interface of the Fabric Watch applet. It integrates the navigation panel and operation panel.
 */
public class MainPanel extends JPanel implements FabricWatchConstants, FabricWatchContext, SwitchTimeInfoListener{

    private final String dateFormat = "MMM d  yyyy, h:mm:ss a zzz";


    private final String closeURL = "closewin.html";
    /**
     * The applet.
     */
    private JApplet context;
    /**
     * The applet glass pane which will be blocked during command execution.
     */
    private GlassPane glassPane;
    /**
     * The Fabric Watch thresholds.
     */
    private Object[][] fwThresholds;
    /**
     * The version of Fabric Watch.
     */
    private String version;
    /**
     * The navigation panel.
     */
    private NavigationPanel navPanel;
    /**
     * The operation panel.
     */
    private OperationPanel opPanel;
    /**
     * The status area.
     */
    private JLabel statusBar;
    /**
     * The date and time area.
     */
    private JLabel dateTime;
    /**
     * The area list #1.
     */
    private final AreaList areaList1 = new AreaList(this);
    /**
     * The area list #2.
     */
    private final AreaList areaList2 = new AreaList(this);
    /**
     * The buffered log information.
     */

    private StringBuffer swLog = new StringBuffer();
    private HashMap session;
    /**
     * The display starts from the time the handler holds when this panel is created.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();


    
    /**
     * Construct the main panel.
     * @param a the applet
     */
    public MainPanel(JApplet a) {
        context = a;

        Component p = a.getGlassPane();

        // The applet's glass pane is reused only when it is already a GlassPane. Otherwise a new
        // one is created for this applet.
        if ((p == null) || !(p instanceof GlassPane)) {
            glassPane = new GlassPane(a);
        }
        else {
            glassPane = (GlassPane) p;
        }

        setAttribute("AlarmAreaList", areaList1);
        setAttribute("ThreshmAreaList", areaList2);
        // The two lists listen to each other so a selection in one is mirrored in the other. The
        // fireEvent flag stops the mirrored selection from bouncing back.
        areaList1.addAreaChangeListener(areaList2);
        areaList2.addAreaChangeListener(areaList1);
        // The applet must be a VersionBase. The thresholds and the area lists are set up before
        // initComponents builds the panels, so both are already available while the panels are
        // constructed.
        fwThresholds = ((VersionBase)a).initThresholds();
        initComponents();
	init();
    }

      public void init() {
	// Registering here means switchTimeInfoChanged can run as soon as the constructor finishes.
	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

  
    public void switchTimeInfoChanged(String switchTime,long inSeconds, TimeZone timeZone) {
	this.switchTime=switchTime;
	updateSwitchTimeDisplay(switchTime);
    }

	
    public void updateSwitchTimeDisplay(String time) {
	final String sTime = time;
	// Time updates may arrive from any thread, so the label is changed on the event dispatch
	// thread.
	Runnable t = new Runnable() {
		public void run() {
		    dateTime.setText("View Updated: "+sTime);
		}
	    };
	SwingUtilities.invokeLater(t);
    }
        
    /**
     * Initialize the components.
     */
    private void initComponents() {
	
	
        setLayout(new java.awt.BorderLayout());

        
        statusBar = new JLabel("Status", JLabel.LEFT);
        statusBar.setName("StatusBar");
        statusBar.setMinimumSize(new java.awt.Dimension(50, 20));
        statusBar.setMaximumSize(new java.awt.Dimension(java.lang.Integer.MAX_VALUE, 20));
        statusBar.setPreferredSize(new java.awt.Dimension(200, 20));
        statusBar.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.SoftBevelBorder.LOWERED));
        
        dateTime = new JLabel("Time", JLabel.LEFT);
        dateTime.setName("Time");
        dateTime.setMinimumSize(new java.awt.Dimension(120, 20));
        dateTime.setMaximumSize(new java.awt.Dimension(120, 20));
        dateTime.setPreferredSize(new java.awt.Dimension(120, 20));
        dateTime.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.SoftBevelBorder.LOWERED));
        // triple click enables the debugger, five clicks disable it
        dateTime.addMouseListener(new MouseAdapter() {
                // Counts grow within one click sequence, so five quick clicks pass through count 3
                // first: they enable debugging and then disable it. Count 4 does nothing.
                public void mouseClicked(MouseEvent me) {
                    int cnt = me.getClickCount();
                    
                    if (cnt == 3) {
                        Debug.debug = true;
                        System.err.println("Enable Fabric Watch debugger ...");
                    }
                    else if (cnt == 5) {
                        Debug.debug = false;
                        System.err.println("Disable Fabric Watch debugger ...");
                    }
                }
            });
        
        JPanel statusArea = new JPanel(new GridBagLayout());
        statusArea.add(statusBar,
                AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, true, true));
        // The time label has a weight of 0.5, but its fixed 120-pixel maximum keeps it narrow. The
        // status bar takes the remaining width.
        statusArea.add(dateTime,
                AwtUtil.getGBConstraints(1, 0, 0.5, 1.0, 1, 1, true, true));
        
        navPanel = new NavigationPanel(this);
        opPanel = new OperationPanel(this);
        
        NewJSplitPane splitPane = new NewJSplitPane(this);
        splitPane.add(navPanel, JSplitPane.LEFT);
        splitPane.add(opPanel, JSplitPane.RIGHT);
        // The navigation tree starts 170 pixels wide, and the divider is 1 pixel.
        splitPane.setDividerLocation(170);
        splitPane.setDividerSize(1);
        
        
        add(splitPane, BorderLayout.CENTER);
        add(statusArea, BorderLayout.SOUTH);
    }
    
    /**
     * Set the status text.
     * @param msg the status text
     */
    public void setStatus(String msg) {
        Debug.print("[Status] " + msg);
        statusBar.setText(msg);
    }
    
    /**
     * Handler to start the applet.
     */
    public void start() {
        opPanel.start();
        navPanel.initClassSelection();
    }
    
    /**
     * Handler to stop the applet.
     */
    public void stop() {
        opPanel.stop();
    }
    
    /**
     * Set the date and time information.
     */
    
    public void setDateTime() {
        if (dateTime!=null) {

	    // This reads the latest time from the handler, which can differ from the value last pushed
	    // through switchTimeInfoChanged.
	    switchTime =  SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
	    dateTime.setText("View Updated: "+switchTime);
	}
	
    }
    
    
    /**
     * Add a log information.
     * @param msg the log
     */
    public void addLog(String msg) {
    }
    
    /**
     * Append a log information to the buffered log.
     * @param msg the log
     */
    public void showLog(String msg) {
        // Null or blank messages are dropped. Each message is stored with a newline before and
        // after it, for example "a" becomes "\na\n".
        if ((msg != null) && !msg.trim().equals("")) {
            swLog.append(new StringBuffer().append("\n").append(msg).append("\n").toString());
        }
    }
    
    /**
     * Set the quick help.
     * @param msg the help message
     */
    public void setQuickHelp(String msg) {
        setStatus(msg);
    }
    
    /**
     * Set the quick help.
     * @param c the JComponent
     */
    public void setQuickHelp(JComponent c) {
        // A component without a tooltip passes null, which clears the status bar.
        setStatus(c.getToolTipText());
    }
    
    /**
     * Close the applet.
     */
    public void close() {
        URL url = null;
        try {
            // The close page is resolved relative to the document base. Any failure is only
            // printed, and the applet stays open.
            url = new URL(context.getDocumentBase(), closeURL);
            context.getAppletContext().showDocument(url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Show the exception.
     * @param e the exception
     */
    public final void showException(Object e) {
        if (e instanceof Exception) {
            Debug.printTrace((Exception) e);
        }
        
        Object msg = null;
        String title = null;
        byte severity = 0;
        int type = JOptionPane.ERROR_MESSAGE;
        boolean reload = false;
        
        // Exit and interrupt exceptions end quietly with no dialog. The specific exception types
        // must stay above the Throwable branch, or they would be shown as "Malfunction".
        if (e instanceof ExitException) {
            System.err.println("FabricWatch Applet will be closed by user");
            return;
        }
        else if (e instanceof SwitchInterruptedException) {
            Debug.print("Switch has interrupted");
            return;
        }
        else if (e instanceof SwitchException) {
            msg = ((Exception) e).getMessage();
            title = "Switch Exception";
            severity = 2;
        }
        else if (e instanceof DataConflictException) {
            msg = ((Exception) e).getMessage();
            title = "DataConflict Exception";
            severity = ((DataConflictException) e).getSeverity();
        }
        else if (e instanceof DataFormatException) {
            msg = ((Exception) e).getMessage();
            title = "DataFormat Exception";
            severity = ((DataFormatException) e).getSeverity();
        }
        else if (e instanceof SwitchClientException) {
            msg = ((Exception) e).getMessage();
            title = "Switch Client Exception";
            severity = ((SwitchClientException) e).getSeverity();
        }
        else if (e instanceof Throwable) {
            Debug.printTrace((Throwable) e);
            msg = e.toString();
            title = "Malfunction";
            severity = 2;
        }
        else if (e instanceof String) {
            msg = e;
            title = "Message";
            severity = 0;
        }
        else {
            msg = e.toString();
            title = "Malfunction";
            severity = 2;
        }
        
        // Every branch above leaves a String or null in msg; null is replaced by the exception's
        // text before this cast. A message containing "403" or "401" anywhere is replaced by an
        // authentication dialog, and the applet reloads after that dialog is closed.
        if (msg == null) {
            msg = e.toString();
        }
        if ((((String) msg).indexOf("403")>=0) || (((String) msg).indexOf("401")>=0)) {
            reload = true;
            msg = "Authentication failed.\nClick OK to reload the current application.";
            title = "Authentication Error";
            severity = 2;
            
        }
        else if (((String) msg).indexOf("Quit")>=0) {
            close();
        }
        
        // Severity 0, 1 and 2 map to info, warning and error. Any other value keeps the
        // ERROR_MESSAGE default.
        switch (severity) {
        case 0:
            type = JOptionPane.INFORMATION_MESSAGE;
            break;
        case 1:
            type = JOptionPane.WARNING_MESSAGE;
            break;
        case 2:
            type = JOptionPane.ERROR_MESSAGE;
            break;
        default:
            break;
        }
        
        // A failure to show the dialog is only printed, so a pending reload still runs.
        try {
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(context.getParent()), msg, title,
                type);
        }
        catch (RuntimeException re) {
            re.printStackTrace();
        }
        
        if (reload) {
            ((VersionBase)getApplet()).reload();
        }
    }
    
    /**
     * Show the document in the browser.
     * @param url the URL of the document
     */
    public void showDocument(URL url) {
        context.getAppletContext().showDocument(url);
    }
    
    /**
     * Show the document in the browser.
     * @param url the URL of the document
     * @param target the target window's name
     */
    public void showDocument(URL url, String target) {
        context.getAppletContext().showDocument(url, target);
    }
    
    /**
     * Get the code base of this applet.
     * @return the base URL
     */
    public URL getCodeBase() {
        return context.getCodeBase();
    }
    
    /**
     * Get the document base of this applet.
     * @return the base URL
     */
    public URL getDocumentBase() {
        return context.getDocumentBase();
    }
    
    /**
     * Get the applet.
     * @return the applet
     */
    public JApplet getApplet() {
        return context;
		
    }
    
    /**
     * Set an object into the cache.
     * @param key the key map to the object
     * @param value the object
     */
    public void setAttribute(Object key, Object value) {
        // The map is created on first use. getAttribute returns null both before any set and for
        // an absent key.
        if (session == null) {
            session = new HashMap();
        }
        session.put(key, value);
    }
    
    /**
     * Get an object from the cache.
     * @param key the key map to the object
     * @return the object, or <code>null</code> if not existing
     */
    public Object getAttribute(Object key) {
        Object o = null;
        
        if (session != null) {
            o = session.get(key);
        }
        
        return o;
    }

	public boolean hasPostPrivilege() {

		boolean access = false;
		String accessType = "";
		
		try {
		   // A missing parameter throws inside the try, so access stays false. Only "r" and "rw"
		   // are recognised, ignoring case and surrounding spaces, and any other value also gives
		   // false.
		   accessType = context.getParameter("accesstype");
		   if(accessType.trim().equalsIgnoreCase("r")) {
		      access = false;
		   }else if(accessType.trim().equalsIgnoreCase("rw")) {
                      access = true;
                   }

		   Debug.print("accessType: "+accessType);
		}catch(Exception e) {

			Debug.print("Exception in hasPostPrivilege method: "+e.getMessage());	
		}
		 
		 return access;


	}
	
	
    
    /**
     * Get the thresholds.
     * @return the thresholds
     */
    public Object[][] getThresholds() {
        return fwThresholds;
    }
    
    /**
     * Set the block status. When blocked, the applet glass pane will be screened.
     * @param block <code>true</code> to block the applet, otherwise unblock it
     */
    public void setBlockEnabled(boolean block) {
        ((GlassPane)context.getGlassPane()).setVisible(0, block);
    }
    
    /**
     * Add a class change listener on the left tree.
     * @param l the listener
     */
    public void addClassChangeListener(ClassChangeListener l) {
        navPanel.addClassChangeListener(l);
    }
    
    /**
     * Remove a class change listener on the left tree.
     * @param l the listener
     */
    public void removeClassChangeListener(ClassChangeListener l) {
        navPanel.removeClassChangeListener(l);
    }
    
    /**
     * Add an area change listener with in the pages.
     * @param l the listener
     */
    public void addAreaChangeListener(AreaChangeListener l) {
        // Listeners are added only to areaList1. A change in areaList2 still reaches them, because
        // areaList1 mirrors that change and then fires to its own non-peer listeners.
        areaList1.addAreaChangeListener(l);
    }
    
    /**
     * Remove an area change listener with in the pages.
     * @param l the listener
     */
    public void removeAreaChangeListener(AreaChangeListener l) {
        areaList1.removeAreaChangeListener(l);
    }
    
    /**
     * Update the area list when a new class has been selected.
     * @param classId the class ID
     */
    public void updateAreaList(int classId) {
        areaList1.updateAreaList(classId);
        areaList2.updateAreaList(classId);
    }
    
    /**
     * Send a HTML request to the switch.
     * @param html the HTML request
     * @param baseUrl the base URL
     * @param hasAuth the authentication flag
     * @return the input stream
     * @exception Exception if an exception has occurred.
     */
    public InputStream sendRequest(String html, URL baseUrl, boolean hasAuth)
    throws Exception {
        return ((VersionBase)getApplet()).sendRequest(html, baseUrl ,hasAuth);
    }
    
    /**
     * Send a HTML request to the switch.
     * @param html the HTML request
     * @param baseUrl the base URL
     * @param postData set this to POST request
     * @param hasAuth the authentication flag
     * @return the input stream
     * @exception Exception if an exception has occurred.
     */
    public InputStream sendRequest(String html, URL baseUrl, String postData,
    boolean hasAuth)
    throws Exception {
        return ((VersionBase)getApplet()).sendRequest(html, baseUrl, postData, hasAuth);
    }
    
    /**
     * The MainPanel.NewJSplitPane is the multiple component visual split pane. This class
     * implements the expanded UI.
     */
    static class NewJSplitPane extends JSplitPane {
        private final MainPanel mainPanel;
        
        NewJSplitPane(MainPanel mainPanel) {
            this.mainPanel = mainPanel;
        }
        /**
         * The UI passed in is ignored, and BasicSplitPaneUI is always installed. A look-and-feel
         * change therefore reinstalls the basic UI instead of the new one. Passing the current UI
         * again does nothing.
         */
        public void setUI(SplitPaneUI ui) {
            if ((SplitPaneUI)this.ui != ui) {
                super.setUI((SplitPaneUI)BasicSplitPaneUI.createUI(this));
                revalidate();
            }
        }
        
    }
    
    /**
     * This AreaList class implements the combo box with the areas to select.
     */
    static class AreaList extends JComboBox implements ActionListener, AreaChangeListener {
        /**
         * The current class ID.
         */
        private int curClassId;
        /**
         * The previous selected AreaItem's area ID.
         */
        private int oldAreaId;
        /**
         * The list to maintain the AreaChangeListener.
         */
        private transient Vector listenerList;
        /**
         * The flag to enable or disable whether to fire an event.
         */
        private transient boolean fireEvent;
        private final MainPanel mainPanel;
        
        /**
         * Constructs a list.
         * @param mainPanel the main panel instance
         */
        public AreaList(MainPanel mainPanel) {
            this.mainPanel = mainPanel;
            curClassId = -1;
            oldAreaId = -1;
            listenerList = new Vector();
            fireEvent = true;
            setToolTipText("Select Fabric Watch area");
            setPreferredSize(FabricWatchConstants.DEFAULT_COMBO_SIZE);
            addActionListener(this);
        }
        
        /**
         * Updates the list.
         * @param classId the class ID
         */
        public void updateAreaList(int classId) {
            // Selecting the same class again keeps the current model and selection.
            if (curClassId == classId) {
                return;
            }
            
            Debug.traceTask("Update area list for class " + classId);
            curClassId = classId;
            
            // classId indexes the threshold table directly, so it must be between 0 and the row
            // count minus one. Every element of the row must be an AreaItem.
            Object[] objs = mainPanel.getThresholds()[curClassId];
            
            AreaItem[] areas = new AreaItem[objs.length];
            
            for (int i = 0; i < objs.length; i++) {
                areas[i] = (AreaItem) objs[i];
            }
            
            setModel(new DefaultComboBoxModel(areas));
            setMaximumRowCount(areas.length);
            repaint();
            
            // oldAreaId is reset so that selecting index 0 fires an event even when the first area
            // has the same ID as the last selection. The row for the class must not be empty, or
            // setSelectedIndex(0) throws.
            oldAreaId = -1;
            setSelectedIndex(0);
        }
        
        /**
         * The handler for selection actions. Every time when the selected item is changed, this listener
         * will fire an area event if the event flag is enabled.
         * @param e the ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            int newAreaId = ((AreaItem)getSelectedItem()).areaId;
            Debug.traceTask("Update area selection " + newAreaId);
            
            // Area ID -1 never fires an event. oldAreaId is updated only after firing, so
            // listeners receive the previous ID in the event.
            if ((newAreaId != -1) && (newAreaId != oldAreaId)) {
                // fire the event to all AreaChangeListener
                fireAreaChange(new AreaChangeEvent(this, curClassId, oldAreaId, newAreaId));
                // Only a new, valid area ID replaces the previous one.
                oldAreaId = newAreaId;
            }
            
            fireEvent = true;
        }
        
        /**
         * Handler when an area has been selected. If the event type can match this object, this listener
         * will disable the fire event flag and the selected item in the combo box will be changed.
         * @param ae the area change event.
         */
        public void areaChanged(AreaChangeEvent ae) {
            Debug.traceTask("Notify peer area selection " + ae);
            // disable fire event
            fireEvent = false;
            
            Object[] items = mainPanel.getThresholds()[ae.getClassId()];
            AreaItem area = null;
            
            for (int i = 0; i < items.length; i++) {
                if (((AreaItem)items[i]).areaId == ae.getNewAreaId()) {
                    area = (AreaItem) items[i];
                    break;
                }
            }
            
            // If no area in the class has the new ID, the selection is left unchanged.
            if (area != null) {
                setSelectedItem(area);
            }
        }
        
        /**
         * Add a AreaChangeListener.
         * @param l the listener
         */
        public synchronized void addAreaChangeListener(AreaChangeListener l) {
            Debug.traceTask("Add area listener " + l);
            
            // Duplicate registrations are ignored, so each listener is called once per event.
            if (!listenerList.contains(l)) {
                listenerList.add(l);
            }
        }
        
        /**
         * Remove a AreaChangeListener.
         * @param l the listener
         */
        public synchronized void removeAreaChangeListener(AreaChangeListener l) {
            Debug.traceTask("Remove area listener " + l);
            
            // Null is ignored on removal.
            if (l == null) {
                return;
            }
            
            listenerList.remove(l);
        }
        
		/**
		 * Return an array of all the AreaChangeListeners added with addAreaChangeListener().
		 * @return an array of all the AreaChangeListeners
		 */
        protected synchronized AreaChangeListener[] getAreaChangeListeners() {
            // Listeners are copied while the lock is held, so a listener may add or remove
            // listeners during dispatch without changing the array being walked.
            Object[] objs = listenerList.toArray();
            AreaChangeListener[] list = new AreaChangeListener[objs.length];
            
            for (int i = 0; i < objs.length; i++) {
                list[i] = (AreaChangeListener) objs[i];
            }
            
            return list;
        }
        
        /**
         * Notify all listeners within the category of area change.
         * @param event the area change event
         */
        protected void fireAreaChange(AreaChangeEvent event) {
            AreaChangeListener[] listeners = getAreaChangeListeners();
            
            for(int i = 0; i < listeners.length; i++) {
                if(!fireEvent && (listeners[i] instanceof AreaList)) {
                    Debug.traceTask("Not fire area event to peer area list");
                }
                else {
                    listeners[i].areaChanged(event);
                }
            }
        }
    }
}
