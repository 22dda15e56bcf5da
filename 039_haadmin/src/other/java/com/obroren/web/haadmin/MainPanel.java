/*
 * Top-level panel of the HA Admin applet: a vertical split pane with the first standard feature
 * panel from HaDocFactory on top and a read-only, styled message log below, plus a status bar at
 * the bottom. The constructor registers for switch time updates and builds the panels. It then
 * shows the first content and starts a 15-second Swing timer whose ticks call showContent on the
 * document panel again. All logging methods go through showMsg, which appends to the log pane.
 * Applet parameters supply the token, access level and simulation settings, and a lazily created
 * session map holds attributes such as the switch type.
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
import com.obroren.web.common.gui.WTApplet;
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

	private JLabel swName = new JLabel(), wwName = new JLabel(), domainId = new JLabel(), dateTime;
	/**
	 * Created on the first setAttribute call; until then getAttribute returns null for every key.
	 */
	private HashMap session;
	private JApplet context;
    private DocPanel haDocPanel;

	private SecureSANLogin ssLogin;

	private JPopupMenu popup;
	private JTextPane pane;
	private HaDocFactory df;
	private JSplitPane jsp;
	/**
	 * Set by this panel's own resize listener and cleared by the bottom component's resize
	 * listener. The divider snaps back to 90% only after the whole panel was resized, not after
	 * the user drags the divider.
	 */
	private boolean mainWinResized = false;
	private final String closeURL = "closewin.html";
	private Timer clock;
	private final String dateFormat = "EEE MMM d  yyyy, h:mm a";
	private String currentProtocol = "HTTP";
	
	private BStatusBar statusBar;
	
	
	/**
	 * Read from the singleton when the panel is built and replaced by switchTimeInfoChanged; used
	 * as the timestamp in the startup line and in addLog headers.
	 */
	private String switchTime =
			SwitchTimeInfoHandler.getInstance().getSwitchTime();
	
	public MainPanel(JApplet ctx) {
                // Registers this panel for switch time changes before any UI is built.
                init();
		setLayout(new BorderLayout());
		context = ctx;
		// Must come before getCenterPanel, which reads the standard features from df.
		df = (HaDocFactory) HaDocFactory.getInstance(this, true);
        add(getCenterPanel());
        swName = new JLabel();
        wwName = new JLabel();
        domainId = new JLabel();
        // The status bar must exist before showInitialContent, because setQuickHelp writes to it.
        statusBar = new WTStatusBar();
        this.add(statusBar, BorderLayout.SOUTH);
		showInitialContent();

		addComponentListener(new ComponentAdapter() {
						    public void componentResized(ComponentEvent e) {
							mainWinResized = true;
						    }
		});

		// once the panel is first shown, place the JSplitPane divider at 90%
              	addHierarchyListener(new HierarchyListener() {
		    // setDividerLocation(double) needs the split pane to have a size, so placement waits
		    // for the first change in showing state.
		    public void hierarchyChanged(HierarchyEvent e) {
			if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 
														HierarchyEvent.SHOWING_CHANGED) {
			    // Removing the listener makes the 90% placement happen once; later divider
			    // positions come from the resize handling in getCenterPanel.
			    removeHierarchyListener(this);
			    jsp.setDividerLocation(0.9);
                        }
		    }
		});

	}
        /** This method is included for initializing all relevant listener such as:
         *  switch time information change.
         */
        public void init() {
                SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
        }

        /** This method will be called by the SwitchTimeInfoListener interface, when there is any switch time change.
         * @param switchTime - switch time information changed.
         * @param inSeconds - switch time information value in seconds.
         * @param timeZone - switch time zone.
         */
        public void switchTimeInfoChanged(String switchTime,long inSeconds, TimeZone timeZone) {
                this.switchTime=switchTime;
        }

	private JPanel getCenterPanel() {
		JPanel cp = new JPanel(new BorderLayout(), true);
		ArrayList fl = df.getStandardFeatures();
		Iterator sf = fl.iterator();
		// Only the first standard feature is shown; an empty list would make next() throw
		// NoSuchElementException.
		haDocPanel = (DocPanel)sf.next();
		jsp = new JSplitPane();
		jsp.setToolTipText("Drag divider to resize display window");
		jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jsp.setTopComponent(haDocPanel);
		// getMessagePanel also creates the log pane used by showMsg, so this must run before any
		// message is shown.
		jsp.setBottomComponent(getMessagePanel());
		jsp.setDividerSize(6);
		jsp.setOneTouchExpandable(true);
		jsp.setContinuousLayout(true);
		cp.add(jsp);
		((JComponent)jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
		    public void  componentResized(ComponentEvent e) {
				// The flag is cleared on every resize of the bottom component, whatever its value,
				// so a divider drag alone never resets the split.
				if(mainWinResized) {
				    jsp.setDividerLocation(0.9);
				}
				mainWinResized = false;
		    }
		});
		return cp;
	}
	private void showInitialContent() {
		// The first showContent runs on the calling thread before the timer exists, and the
		// panel's tip then replaces the "Fetching" text.
		setQuickHelp("Fetching switch data ...");
		haDocPanel.showContent();
		setQuickHelp(haDocPanel.getTip());
    	// Every 15000 ms the timer calls this panel's actionPerformed, which refreshes the
    	// document panel.
    	clock = new Timer(15000, this);
		clock.start();
		showLog("[ HA Admin started: " + switchTime + " ]");	
	}

	private JScrollPane getMessagePanel() {
		JPanel mp = new JPanel(new BorderLayout());
		mp.setBorder(new EtchedBorder());
		pane = new JTextPane();
		pane.setToolTipText("Displays action performed on the Switch");
		pane.setEditable(false);
		mp.add(pane);
		// This local split-free scroll pane shadows the jsp field; the returned component becomes
		// the bottom half of the split.
		JScrollPane jsp = new JScrollPane(mp);
		// This key listener is the only way the trace popup gets created (see menuKey).
		pane.addKeyListener(new menuKey());

		return jsp;
	}

	private void createPopup() {
	    popup = new JPopupMenu();
	    // The check box starts in the current Debug.debug state, and toggling it calls
	    // Debug.setDebug with the new selection.
	    JMenuItem m1 = new JCheckBoxMenuItem("Show Trace", Debug.debug);

	    m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
				     ActionEvent.ALT_MASK));
	    popup.add(m1);
	    m1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    Debug.setDebug(((JCheckBoxMenuItem)ae.getSource()).isSelected());
		}
	    });
	}

        private class PopupListener  extends MouseAdapter  {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        /**
         * The check runs on both press and release because platforms differ on which of the two
         * events is the popup trigger.
         */
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(),
                           e.getX(), e.getY());
            }
        }
	}

	public void actionPerformed(ActionEvent e) {
		haDocPanel.showContent();//get the latest infromation from the Switch
	}

	// Display Messages here
	public void addLog( String msg ) {
		// For example, addLog("x") with switchTime "T" writes a blank line, "Changes to [ Ha ]
		// Panel at: T", then "x" in italic black, and showMsg adds one more newline.
		StringBuffer sb= new StringBuffer();
		sb.append("\n");
		sb.append( "Changes to [ Ha ] Panel at: ");
		sb.append( switchTime +"\n");
		sb.append( msg +"\n");
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.black);
		StyleConstants.setItalic(attrs, true);
		showMsg( sb.toString(),attrs);
	}

	public void showLog( String  msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.black);
		showMsg( msg,attrs);
	}
	public void showError(String msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.red);
		showMsg("[Error]: " + msg, attrs);
	}
	public void showWarning(String msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.orange);
		showMsg("[Warning]: " + msg, attrs);
	}

	public void showResponse(String msg) {
		// Responses are shown only while tracing is on; otherwise the call does nothing.
		if(!Debug.debug) return;   //do this, no need of the followings when Debug is false
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.magenta);
		showMsg(msg, attrs);
	}

	public void showMsg(String msg, AttributeSet attrs) {
		try{
		    Document doc=pane.getDocument();

		    // Null or whitespace-only messages are dropped. Each other message gets a trailing
		    // newline and is appended at the end of the document. Any exception from the insert is
		    // swallowed.
		    if((msg!=null)&&(!msg.trim().equals("")))
			{
				msg+="\n";

				doc.insertString(doc.getLength(),msg,attrs);
			}
		} catch (Exception e) {
		}
	}

	public void setQuickHelp(String msg) {
			statusBar.displayMessage(msg);
	}
        /**
         * Shows the component's tooltip text as the status help.
         */
        public void setQuickHelp(JComponent c) {
			statusBar.displayMessage(c.getToolTipText());
        }
	public void setSwitchName(String name) {
		swName.setText("SwitchName: " + name);
	}

	public void setWorldWideName(String wwn) {
		wwName.setText("    WWN: " + wwn);
	}

	public void setDomainID(String id) {
		domainId.setText("    DomainId: " + id);
	}

	public int  getSwitchType() {
		// The switch type lives in the session map; -1 means it was never set.
		Integer type=(Integer)getAttribute("switchType");
		return (type!=null?type.intValue():-1);
	}

	public void setSwitchType(int type) {
		setAttribute("switchType", (new Integer(type)));
	}

	public void close() {
	    URL url=null;
            boolean isApplication=false;

            // Only a WTApplet that reports itself as an application takes the application path.
            // Any other context is treated as a browser applet and navigates to closewin.html
            // relative to its document base.
            if(this.context instanceof com.obroren.web.common.gui.WTApplet) {
                WTApplet wtApplet=((WTApplet)this.context);
                isApplication=wtApplet.isApplication();
            }

	    if(!isApplication) {
		try{
		    url=new URL(context.getDocumentBase(), closeURL);
		    context.getAppletContext().showDocument(url);
		}catch (Exception e) { showException(e);}
	    }else { // application
                if(this.context instanceof com.obroren.web.common.gui.WTApplet) {
                    WTApplet app=((WTApplet)this.context);
                    // In application mode the applet is destroyed before its frame is hidden;
                    // nothing happens if no parent frame is found.
                    Frame frame=(Frame)(app.getParentFrame(this));
                    if ( frame != null ) {
                    	((WTApplet)this.context).destroy();
                            
                        frame.setVisible(false);
                        frame = null;
                    }
                }
	    }
	}

	public URL getDocumentBase() {
		return context.getDocumentBase();

	}

	public URL getCodeBase() {

		return context.getCodeBase();

	}

	public String getEncodedPassword() {
		String token = "";
		try{
			// Applet.getParameter returns null when the parameter is absent, so the result is null
			// in that case and "" only if the call throws.
			token = context.getParameter("token");
		} catch(Exception e) {
		    Debug.print("Exception in getEncodedPassword method: " +
				    e.getMessage());
		}
		return token;
	}

	public boolean hasPostPrivilege() {

		boolean access = false;
		String accessType = "";
		try {
			accessType = context.getParameter("accesstype");
			// Only a trimmed, case-insensitive "rw" grants post access; "r", a missing value and
			// anything else return false.
			if(accessType != null && accessType.trim().equalsIgnoreCase("r"))
			{
				access = false;
			}
			else if ((accessType != null) && accessType.trim().equalsIgnoreCase("rw")){
				access = true;
			}

		} catch(Exception e) {

		    Debug.print("Exception in hasPostPrivilege method: " + e.getMessage());

		}
		return access;
	}

	public boolean isSimulating() {
		boolean sim = false;
		String s = "";
		try {
			s = context.getParameter("simulation");
			if(s != null){
				// Boolean.valueOf yields true only for "true" in any letter case; any other value,
				// or no parameter, means no simulation.
				sim = Boolean.valueOf(s).booleanValue();
			}
		} catch(Exception e) {
		    Debug.print("Exception in isSimulation method: " + s + "\n" +
				    e.getMessage());
		}
		return sim;
	}

	public String getSimulationContext() {
		String ctx = "";
		try {
			ctx = context.getParameter("simulationcontext");
		} catch(Exception e) {
		    Debug.print("Exception in getSimulationContext method: " +
				    ctx + "\n" + e.getMessage());
		}
		return ctx;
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

	/**
	 * Licensed features are not tracked by this panel; both methods do nothing.
	 */
	public void addLicensedFeature(int docType) {
	}
	public void removeLicensedFeature(int docType) {
	}
	public void setAttribute(Object key, Object value) {
		if(session==null) {
			session=new HashMap();
		}
		session.put(key, value);
	}

	public Object getAttribute(Object key) {
		Object o=null;
		if(session !=null) {
			o=session.get(key);
		}

		return o;
	}

        /**
         * Displays errors thrown in this module by popping up a dialog with
         * appropriate details.
         * @param e A String, SwitchException or Throwable type object.
         */
        public final void showException(Object e) {
            Object msg = null;
            String title = null;
            String tmpTitle = null;
            int severity = 0;
            int type = 0;
            // Every dialog title starts with "HA Admin :  ".
            String MODULE_STR = getModuleName()+ " :  ";
            title = MODULE_STR;
            if(e instanceof com.obroren.web.common.SwitchException) {
		msg = ((Exception)e).getMessage();
		// A SwitchException whose message is "QUIT" shows no dialog at all.
		if("QUIT".equals(msg)) {
		    return;
		}
		tmpTitle = ((SwitchException)e).getTitle();
		if(tmpTitle==null) {
		    title += "Switch Exception";
		} else {
		    title += tmpTitle;
		}
		// Severity 0, 1 and 2 map to information, warning and error dialogs. Any other severity
		// leaves type at 0, which is JOptionPane.ERROR_MESSAGE.
		severity = 2;
            } else if(e instanceof com.obroren.web.common.DataConflictException) {
		msg = ((Exception)e).getMessage();
		tmpTitle=((DataConflictException)e).getTitle();
		if(tmpTitle==null) {
		    title += "DataConflict Exception";
		} else {
		    title += tmpTitle;
		}
		severity = ((DataConflictException)e).getSeverity();
            } else if(e instanceof com.obroren.web.common.DataFormatException) {
		msg = ((Exception)e).getMessage();
		tmpTitle=((DataFormatException)e).getTitle();
		if(tmpTitle==null) {
		    title += "DataFormat Exception";
		} else {
		    title += tmpTitle;
		}
		severity = ((DataFormatException)e).getSeverity();
            } else if(e instanceof com.obroren.web.common.ChangesNotAppliedException) {
		msg = ((Exception)e).getMessage();
		tmpTitle=((ChangesNotAppliedException)e).getTitle();
		if(tmpTitle==null) {
		    title += "Changes Not Applied";
		} else {
		    title += tmpTitle;
		}
		severity = ((ChangesNotAppliedException)e).getSeverity();
            } else if(e instanceof com.obroren.web.common.SwitchClientException) {
		msg = ((Exception)e).getMessage();
		tmpTitle=((SwitchClientException)e).getTitle();
		if(tmpTitle==null) {
		    title += "Switch Client Exception";
		} else {
		    title += tmpTitle;
		}
		severity = ((SwitchClientException)e).getSeverity();
            } else if(e instanceof Throwable) {
		((Throwable)e).printStackTrace();
		msg = e.toString();
		title += "Malfunction";
		severity = 2;
            } else if(e instanceof String) {
		msg = e;
		title += "Message";
		severity = 0;
            } else {
				// A null argument is reported as an error with a fixed text instead of throwing.
				msg = (e != null) ? e.toString() : "Fatal: Null Pointer Exception";
		title += "Malfunction";
                severity = 2;
            }
            switch (severity) {
		case 0:
		type=JOptionPane.INFORMATION_MESSAGE;
		break;
		case 1:
		type= JOptionPane.WARNING_MESSAGE;
		break;
		case 2:
		type= JOptionPane.ERROR_MESSAGE;
		break;
            }
	    try {
		// No dialog is shown when the applet has no enclosing Frame; runtime errors from the
		// dialog are only printed.
		if(getAppletParentFrame()==null) return;
				JOptionPane.showMessageDialog(getAppletParentFrame(), msg,
								title, type);
	    } catch (RuntimeException re) {
		re.printStackTrace();
	    }
        }

	public Frame getAppletParentFrame(){
            // Starts from the applet's parent and climbs the container hierarchy until a Frame or
            // the top is reached.
            Component parent=context.getParent();
            Frame frame=null;
            //walk up to the enclosing Frame
            while ((parent != null) && (!(parent instanceof Frame))) parent = parent.getParent();
            if ( parent != null ) {
                frame = (Frame) parent;
            }

            return frame;
	}

	public JApplet getApplet() {
            return context;
	}

	public String getModuleName( ) {
            return "HA Admin" ;
	}

	public void setAllButtons(boolean b) {
        // haDocPanel is set during construction, so this check only matters if the call comes
        // before getCenterPanel has run.
        if (this.haDocPanel != null) {
            haDocPanel.setButtons(b);
        }
	}
		public SecureSANLogin getLogin() {
		return this.ssLogin;
	}

	public void setLogin(SecureSANLogin ssLogin) {
		this.ssLogin = ssLogin;
	}
	/**
	 * This panel always reports the switch as enabled.
	 */
	public boolean isSwitchEnabled() {
		return true;
	}

	public void setSwitchInfo() {

	}

	public void startTimer() {
		Debug.print("Start Timer");
		// clock is created by showInitialContent in the constructor, so both timer methods assume
		// construction has finished.
		clock.start();
	}

	public void stopTimer() {
		Debug.print("Stop Timer");
		clock.stop();
	}

        private class menuKey extends KeyAdapter {
                public void keyPressed(KeyEvent ke) {
                        // Alt with the keypad plus key creates the trace popup once; because popup
                        // is then non-null, later presses add no further mouse listeners.
                        if(ke.isAltDown() && ke.getKeyCode()==KeyEvent.VK_ADD && popup==null) {
                                createPopup();
                                pane.addMouseListener(new PopupListener());
                                System.out.println("Trace show activated...");
                        }
                }
        }

        /**
         * Defaults to "HTTP"; this panel only stores the value and hands it back.
         */
        public String getCurrentProtocol() {
        	return currentProtocol;
        }
        
        public void setCurrentProtocol(String protoc) {
        	this.currentProtocol = protoc;
        }
        
	protected void finalize() throws Throwable {
		super.finalize();
	}
        
}
