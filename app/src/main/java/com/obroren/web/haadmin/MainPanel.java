/*
 * Builds the main panel of an HA admin applet: a vertical split with the first standard document
 * panel from HaDocFactory on top and a read-only, colour-coded message log below, plus a status
 * bar along the bottom. After the first fetch, a 15-second Swing timer calls showContent on the
 * document panel again on each tick, while log lines are stamped with the switch time last
 * reported to the SwitchTimeInfoListener callback. The panel also serves its context interface by
 * reading applet parameters, keeping a lazily created session attribute map and turning exceptions
 * into titled dialogs on the applet's enclosing frame.
 */
package com.obroren.web.haadmin;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureSANLogin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MainPanel extends JPanel implements ActionListener, HaAdminContextIf, HaAdminConstantsIf, SwitchTimeInfoListener {
// private vars
    private JLabel swName, wwName, domainId, dateTime;
    /**
     * Created on the first setAttribute call, so getAttribute returns null for every key until
     * something has been stored.
     */
    private HashMap session;
    private JApplet context; 
    private DocPanel haDocPanel;
    private SecureSANLogin ssLogin;
    private JPopupMenu popup;
    private JTextPane pane;
    private HaDocFactory  df;
    JSplitPane jsp ;
    /**
     * Set by the panel's own resize listener and consumed by the listener on the split pane's
     * bottom component, which uses it to tell a window resize from a divider drag.
     */
    boolean mainWinResized = false;
    /**
     * Resolved against the applet's document base in close().
     */
    private final String closeURL = "closewin.html";
    private Timer clock ;
    private final String dateFormat = "EEE MMM d  yyyy, h:mm a";

    /**
     * Starts as "HTTP" and is only changed through setCurrentProtocol.
     */
    private String currentProtocol = "HTTP";

    private BStatusBar statusBar;

    /**
     * Seeded from the handler when the object is built and then replaced by switchTimeInfoChanged;
     * log headers use this string as it stands rather than reading a clock.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    
    /**
     * The order of steps matters: df must be set before getCenterPanel asks it for features, and
     * statusBar must exist before showInitialContent calls setQuickHelp.
     */
    public MainPanel(JApplet ctx) {
       	init();
        setLayout(new BorderLayout());
        context = ctx;
        df = (HaDocFactory) HaDocFactory.getInstance(this, true);
        add(getCenterPanel());
        swName = new JLabel();
        wwName = new JLabel();
        domainId = new JLabel();
        statusBar = new WTStatusBar(); 
        add(statusBar, BorderLayout.SOUTH);
        showInitialContent();

        addComponentListener(new ComponentAdapter() {
        	 public void componentResized(ComponentEvent event) {
        	 	mainWinResized = true;
        	 }
         });

        // A proportional divider location only takes effect once the split pane has a real size,
        // so this waits for the first showing change, removes itself so it runs once, and then
        // gives the top panel 90% of the height.
        addHierarchyListener(new HierarchyListener() {
        	public void hierarchyChanged(HierarchyEvent e) {
        	 	// Masks the change flags so that only the showing bit is tested and other
        	 	// hierarchy changes in the same event are ignored.
        	 	if (HierarchyEvent.SHOWING_CHANGED == (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED)) {
        	 		removeHierarchyListener(this);
        	 		jsp.setDividerLocation(0.9);
        	 	}
        	}
         });
    }
    
    /**
     * Registers for switch-time updates, which keep switchTime current for later log headers.
     */
    public void init() {
    	SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }
    
    /**
     * Only the formatted string is kept; the seconds value and the time zone are ignored.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
    	this.switchTime = switchTime;
    }
     
    /**
     * Only the first element of the standard feature list becomes haDocPanel, and an empty list
     * makes next() throw NoSuchElementException.
     */
    private JPanel getCenterPanel(){
        JPanel cp = new JPanel(new BorderLayout(), true);
        ArrayList fl = df.getStandardFeatures();
        Iterator sf = fl.iterator();
        haDocPanel = (DocPanel) sf.next();
        jsp = new JSplitPane();
        jsp.setToolTipText("Drag divider to resize display window");
        jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jsp.setTopComponent(haDocPanel);
        jsp.setBottomComponent(getMessagePanel());
        jsp.setDividerSize(6);
        jsp.setOneTouchExpandable(true);
        jsp.setContinuousLayout(true);
        cp.add(jsp);
       ((JComponent)jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
        	 public void componentResized(ComponentEvent event) {
        	 	if (mainWinResized) {
        	 		jsp.setDividerLocation(0.9);
        	 	}
        	 	mainWinResized = false;
        	 }
         });
        return cp;
    }

    /**
     * The status bar shows the fetching text while showContent runs and then the document panel's
     * tip; the timer starts only after this first fetch.
     */
    private void showInitialContent() {        
        setQuickHelp("Fetching switch data ...");
        haDocPanel.showContent();   
        setQuickHelp(haDocPanel.getTip());    
        // The panel itself is the timer's listener, so each 15000 ms tick reaches actionPerformed.
        clock = new Timer(15000, this);
        clock.start();
        showLog("[ HA Admin started: "+switchTime+" ]");
    }
    
    /**
     * The local jsp here is the scroll pane and hides the split-pane field of the same name.
     */
    private JScrollPane getMessagePanel() {
        JPanel mp = new JPanel(new BorderLayout());
        mp.setBorder(new EtchedBorder());
        pane = new JTextPane();
        pane.setToolTipText("Displays action performed on the Switch");
        pane.setEditable(false);
        mp.add(pane);
        JScrollPane jsp = new JScrollPane(mp);
        // The key listener is what later enables the trace popup on this pane.
        pane.addKeyListener(new menuKey(this));
        return jsp;
    }

    /**
     * The check box starts from the current Debug.debug value, and toggling it changes the flag
     * that also decides whether showResponse prints anything.
     */
    private void createPopup() {
        popup = new JPopupMenu();
        JMenuItem m1 = new JCheckBoxMenuItem("Show Trace", Debug.debug);
        m1.setAccelerator(KeyStroke.getKeyStroke('T', InputEvent.ALT_MASK));
        popup.add(m1);
        m1.addActionListener(new java.awt.event.ActionListener() {  
            public void actionPerformed(ActionEvent ae) {
               Debug.setDebug(((JCheckBoxMenuItem)ae.getSource()).isSelected());
            }
        });
    }

    /**
     * Both press and release are checked because, depending on the platform, either event can be
     * the popup trigger. It reads panel.popup directly, which is safe here only because menuKey
     * builds the popup before adding this listener.
     */
    private static class PopupListener extends MouseAdapter {
        private final MainPanel panel;

        private PopupListener(MainPanel panel) {
            this.panel = panel;
        }

        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                panel.popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Timer tick: the content is fetched again on the event thread, as a Swing Timer fires there.
     */
    public void actionPerformed(ActionEvent e) {
        haDocPanel.showContent();
    }
    
    /**
     * Example: with switchTime "T" and log "x", the text is "\nChanges to [ Ha ] Panel at:
     * T\nx\n", and showMsg adds one more newline, shown in black italics.
     */
    public void addLog(String log) {
        String currentTime= switchTime;
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("Changes to [ Ha ] Panel at: ");
		sb.append(currentTime+"\n");
		sb.append(log+"\n");
		SimpleAttributeSet attrs = new SimpleAttributeSet(); 
        StyleConstants.setForeground(attrs, Color.black);
        StyleConstants.setItalic(attrs, true);
		showMsg(sb.toString(),attrs);
    }

    public void showLog(String msg){
    	SimpleAttributeSet attrs = new SimpleAttributeSet();
    	StyleConstants.setForeground(attrs,Color.black);		
    	showMsg(msg, attrs);
    }

    /**
     * Errors are red with an "[Error]: " prefix, warnings orange with "[Warning]: ", plain logs
     * black.
     */
    public void showError(String msg){
    	SimpleAttributeSet attrs = new SimpleAttributeSet();
    	StyleConstants.setForeground(attrs,Color.red);    	
    	showMsg("[Error]: "+msg, attrs);
   }

   public void showWarning(String msg){
     	SimpleAttributeSet attrs = new SimpleAttributeSet();
     	StyleConstants.setForeground(attrs,Color.orange); 
     	showMsg("[Warning]: "+msg, attrs);
    }
    
    /**
     * Switch responses appear, in magenta, only while trace mode is on.
     */
    public void showResponse(String msg) {
        if (!Debug.debug) {
            return; 
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet();
     	StyleConstants.setForeground(attrs,Color.magenta);		
	   	showMsg(msg, attrs);        
	}

    /**
     * Null or whitespace-only messages are dropped; others go to the end of the document with a
     * trailing newline, and any insertion failure is silently ignored.
     */
    public void showMsg(String msg, AttributeSet attrs) {
        try {
            Document doc = pane.getDocument();
            if (msg != null && !msg.trim().equals("")) {
                msg = msg + "\n";
                doc.insertString(doc.getLength(), msg, attrs);
            }
        } catch (Exception e){}
    }

   public void setQuickHelp(String msg) {
    	statusBar.displayMessage(msg);
   }
   
   /**
    * Shows the component's tooltip text as the status message.
    */
   public void setQuickHelp(JComponent c) {   
       statusBar.displayMessage(c.getToolTipText());
    }
   
    public void setSwitchName(String name) {
       swName.setText("SwitchName: "+name); 
    }
    
    public void setWorldWideName(String wwn) {
        wwName.setText("    WWN: "+wwn); 
    }

    public void setDomainID(String id) {
        domainId.setText("    DomainId: "+id); 
    }
  
   /**
    * The type is kept in the session map under "switchType"; -1 means none was ever set.
    */
   public int getSwitchType() {
       Integer type = (Integer) getAttribute("switchType");
       return (type != null) ? type.intValue() : -1;
   }

   public void setSwitchType(int type) {
       setAttribute("switchType", new Integer(type));
   }

    /**
     * Asks the browser to load closewin.html relative to the applet's page; a malformed URL or
     * context failure is shown as an exception dialog.
     */
    public void close() {
        URL url = null;
        try {
            url = new URL(context.getDocumentBase(), closeURL);
            context.getAppletContext().showDocument(url);
        }
        catch (Exception e) {
            showException(e);
        }
   }

    public URL getDocumentBase() {
        return context.getDocumentBase();
    }
    
    public URL getCodeBase() {
        return context.getCodeBase();
    }

    /**
     * Only "rw", trimmed and ignoring case, grants post access; "r", a missing parameter or any
     * other value gives false.
     */
    public boolean hasPostPrivilege() {
        boolean access = false;
        String accessType = ""; 
        try {
            accessType = context.getParameter("accesstype");
            if (accessType != null && accessType.trim().equalsIgnoreCase("r")) {
                access = false;
            }
            else if (accessType != null && accessType.trim().equalsIgnoreCase("rw")) {
                access = true;
            }
        }
        catch (Exception e) {
            Debug.print("Exception in hasPostPrivilege method: " + e.getMessage());
        }
        return access;
    }

    /**
     * Boolean.valueOf is true only for "true" in any case, so "yes" or "1" still means not
     * simulating.
     */
    public boolean isSimulating() {
        boolean sim = false;
        String s = ""; 
        try {
            s = context.getParameter("simulation");
            if (s != null) {
                sim = Boolean.valueOf(s).booleanValue();
            }
        }
        catch (Exception e) {
            Debug.print("Exception in isSimulation method: "+s+"\n"+e.getMessage());
        }
        return sim;
    }

    /**
     * Returns null when the applet has no "simulationcontext" parameter, not the empty starting
     * value.
     */
    public String getSimulationContext() {
        String ctx = ""; 
        try {
            ctx = context.getParameter("simulationcontext");
        }
        catch (Exception e) {
            Debug.print("Exception in getSimulationContext method: "+ctx+"\n"+e.getMessage());
        }
        return ctx;
    }

    /**
     * Returns the raw "token" applet parameter, or null when it is absent.
     */
    public String getEncodedPassword() {
        String token ="";
        try {
            token= context.getParameter("token");
        } catch ( Exception e ) {
            Debug.print("Exception in getEncodedPassword method: "+e.getMessage());
        }
        return token;
    }

    public void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  
    public void setNormalCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void showDocument(URL url) {
        context.getAppletContext().showDocument(url);
    }

    public void showDocument(URL url, String target) {
        context.getAppletContext().showDocument(url, target);
    }

    public void addLicensedFeature(int docType) {
    }

    public void removeLicensedFeature(int docType) {
    }
    
    /**
     * A repeated key replaces the earlier value.
     */
    public void setAttribute(Object key, Object value) {
        if(session == null) {
            session = new HashMap();
        }
        session.put(key, value);    
    }
    
    public Object getAttribute(Object key) {
        Object o = null;
        if(session != null) {
            o = session.get(key);
        }
        return o;
    }
    
    /**
     * The specific exception types are tested before the generic Throwable branch, so their own
     * titles and severities are used. The title is the module name plus the exception's own title
     * or a default; for example, a DataFormatException with no title gives "HA Admin :  DataFormat
     * Exception".
     */
    public final void showException(Object e) {
        Object msg = null;
        String title = null;
        String tmpTitle = null;
        byte severity = 0;
        int type = 0;
        String MODULE_STR = getModuleName() + " :  ";
        title = MODULE_STR; 
        if (e instanceof SwitchException) {
            msg = ((Exception)e).getMessage();
            // A SwitchException whose message is "QUIT" is dropped without any dialog.
            if ("QUIT".equals(msg))
                return;
            tmpTitle = ((SwitchException)e).getTitle();
            if (tmpTitle == null) {
                title += "Switch Exception";
            }
            else {
                title += tmpTitle;
            }
            severity = 2; 
        }
        else if (e instanceof DataConflictException) {
            msg = ((Exception)e).getMessage();
            tmpTitle = ((DataConflictException)e).getTitle();
            if (tmpTitle == null) {
                title += "DataConflict Exception";
            }
            else {
                title += tmpTitle;
            }
            severity = ((DataConflictException)e).getSeverity();
        }
        else if (e instanceof DataFormatException) {
             msg = ((Exception)e).getMessage();
             tmpTitle = ((DataFormatException)e).getTitle();
             if (tmpTitle == null) {
                title += "DataFormat Exception";
            }
            else {
                title += tmpTitle;
            }
             severity = ((DataFormatException)e).getSeverity();
        }
        else if (e instanceof ChangesNotAppliedException) {
             msg = ((Exception)e).getMessage();
             tmpTitle = ((ChangesNotAppliedException)e).getTitle();
             if (tmpTitle == null) {
                 title += "Changes Not Applied";
             }
             else {
                title += tmpTitle;
             }
             severity = ((ChangesNotAppliedException)e).getSeverity();
        }
        else if (e instanceof SwitchClientException) {
             msg = ((Exception)e).getMessage();
             tmpTitle = ((SwitchClientException)e).getTitle();
             if (tmpTitle == null) {
                 title += "Switch Client Exception";
             }
             else {
                title += tmpTitle;
             }
             severity = ((SwitchClientException)e).getSeverity();
        }
        else if (e instanceof Throwable) {
            ((Throwable)e).printStackTrace();
            msg = e.toString();
            title += "Malfunction";
            severity = 2;
        }
        else if (e instanceof String) {
            msg = e;
            title += "Message";
            severity = 0;
        }
        else {
            // A null argument lands here and is reported with a fixed text.
            msg = (e != null) ? e.toString() : "Fatal: Null Pointer Exception" ;
            title += "Malfunction";
            severity = 2;
        } 
        // severity 0 = message, 1 = warning, 2 = error
        switch(severity) {
            case 0 :
                type = JOptionPane.INFORMATION_MESSAGE;
                break;
            case 1 :
                type = JOptionPane.WARNING_MESSAGE;
                break;
            case 2 : 
                type = JOptionPane.ERROR_MESSAGE;
                break;
            // A severity outside 0 to 2 leaves type at 0, which is the value of
            // JOptionPane.ERROR_MESSAGE, so such messages show the error icon.
            default :    
        }
        try {
            // No dialog appears when the applet is not inside a Frame.
            if (getAppletParentFrame() == null) return;
            JOptionPane.showMessageDialog(getAppletParentFrame(), msg, title, type); 
        }
        catch(RuntimeException re) {
            re.printStackTrace();
        }
    }
    
    /**
     * Walks up the parent chain from the applet until a Frame is found, returning null if the top
     * is reached first.
     */
    public Frame getAppletParentFrame() {
        Frame frame = null;
        Component parent = context.getParent();
        while((parent != null) && !(parent instanceof Frame)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            frame = (Frame) parent;
        }
        return frame;
    }
    
     public JApplet getApplet() {
         return context;
     }
    
     public String getModuleName() {
         return "HA Admin";
     }
     
     /**
      * Passes the enable state on to the document panel, if one was created.
      */
     public void setAllButtons(boolean b) {
         if (haDocPanel != null) {
             haDocPanel.setButtons(b);
         }
     }
     
     public SecureSANLogin getLogin() {
         return ssLogin;
     }
     
     public void setLogin(SecureSANLogin ssLogin) {
         this.ssLogin = ssLogin;
     }
     
     public boolean isSwitchEnabled() {
        return true;
     }     
     
     public void setSwitchInfo() {       
     }     
     
    
    /**
     * The clock is created in showInitialContent, so these timer calls work only after
     * construction has finished.
     */
    public void startTimer() {
        Debug.print("Start Timer");
        clock.start();
    }
    
    public void stopTimer() {
        Debug.print("Stop Timer");
        clock.stop();
    }

    // Alt + keypad plus enables the trace popup on the message pane
    private static class menuKey extends KeyAdapter {
        private final MainPanel panel;

        private menuKey(MainPanel panel) {
            this.panel = panel;
        }

        /**
         * Alt plus the keypad plus key creates the popup and attaches the mouse listener only on
         * the first press; later presses find popup set and add nothing, so the listener is never
         * attached twice.
         */
        public void keyPressed(KeyEvent ke) {
            if (ke.isAltDown() && ke.getKeyCode() == KeyEvent.VK_ADD) {
                if (panel.popup == null) {
                    panel.createPopup();
                    panel.pane.addMouseListener(new PopupListener(panel));
                    System.out.println("Trace show activated...");
                }
            }
        }
    }

    public String getCurrentProtocol() {
        return currentProtocol;
    }

    /**
     * The protocol value is stored as given, with no check.
     */
    public void setCurrentProtocol(String s) {
        currentProtocol = s;
    }

    protected void finalize() throws Throwable  {
        super.finalize();
    }
}
