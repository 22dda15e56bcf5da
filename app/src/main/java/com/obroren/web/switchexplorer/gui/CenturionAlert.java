/*
 * Keeps one non-modal alert dialog titled with the switch name, and each updateDisplay call shows,
 * updates or hides it from a SwitchModel. The model's isExceeded string is the message, and the
 * literal "false" means there is nothing to report. Each instance takes a slot from a shared
 * static counter, so alerts open at the screen centre shifted down twenty pixels per slot. The OK
 * button hides the dialog, while closing the window disposes it.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class CenturionAlert {

    private Frame parentComp;
    /**
     * Tells updateDisplay whether to open the alert or to update or hide the one already shown.
     */
    boolean windowShowing = false;
    private String switchName ="";
    private final int WAIT_INTERVAL = 4;
    private int increment = WAIT_INTERVAL;
    private final JDialog jd;
    final JTextArea lab = new JTextArea();
    private boolean isSolaris = false;
    private Point dialogCenterLocation;
    private int index = 0;
    private final int offSetY = 20;
    private static int counter = -1;
    
    public CenturionAlert(Frame parentComp){
    	this.parentComp = parentComp;
        // Taken once, so an instance keeps its vertical slot for its whole life.
        this.index = getCounter();
    
    	
	String osName = "";
	String osVersion = "";
        
	// If reading the properties throws, osName stays empty and the SunOS check below is false.
	try {
	    osName    = System.getProperty("os.name");
	    osVersion = System.getProperty("os.version");
	} catch(Exception e) {
	    System.out.println("getProperty Exception:"+e);
	}
    
		if ((osName.toUpperCase().indexOf("SUNOS", 0)) >= 0)
			isSolaris = true;
		
		jd =new JDialog(this.parentComp,switchName+" ALERT! ", false);

		JPanel panel = new JPanel(new BorderLayout());
		

		jd.setResizable(false);
		JScrollPane pane = new JScrollPane(lab);
	    	pane.setBorder(new EmptyBorder(-1,-1,-1,-1));

	    lab.setLineWrap(true);
	    lab.setWrapStyleWord(true);
	    lab.setEditable(false);
	    lab.setMargin(new Insets(10,10,10,10));
	    panel.add(pane, BorderLayout.CENTER);

	    lab.setBackground(SystemColor.control);

		JPanel buttonPanel = new JPanel(new FlowLayout());
	    buttonPanel.setBackground(SystemColor.control);
		final JButton button = new JButton("OK");
	    button.setBackground(SystemColor.control);
		buttonPanel.add(button);

	    button.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
				windowShowing = false;
			  	jd.setVisible(false);
			}
	    });

	    panel.add(buttonPanel, BorderLayout.SOUTH);
	    jd.getContentPane().add(panel);

	    jd.setSize(new Dimension(350,185));

	    Rectangle bounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
	    Dimension size = jd.getSize();
        
        int wp = bounds.width;
        int hp= bounds.height;
        
        // Centres the dialog on the screen. For example, a 1280x1024 screen and a 350x185 dialog
        // give (465, 419), since integer division drops the half pixel.
        int widthD = (wp - size.width)/2;
        int heightD = (hp - size.height)/2;
	    
	    int xp = bounds.x + widthD;
		    
	    int yp = bounds.y + heightD;
	    
	    dialogCenterLocation = new Point(xp,yp);
	    
	    jd.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				windowShowing = false;
				destroy();
			}
	    });
	    
     }
    
	 // Cycles through a small set of slots so that several alerts are stacked with a vertical offset
	 public synchronized static int getCounter() {
		// Yields 0 to 4. Once the counter has reached 4, the next call resets it to -1 and returns
		// 0, so the largest offset is 80 pixels.
		if (counter>3) {
			CenturionAlert.resetCounter();
		}
		
	   return ++counter;
	 }

	 /**
	  * The next getCounter call then hands out slot 0 again.
	  */
	 public static void resetCounter() {
	    counter = -1;
	 }    
    
    /**
     * The window-closing handler calls this.
     */
    public void destroy(){
    
	    	jd.dispose();
    }
    
    public void hideDialog() {
        
	    if (jd != null) {
		jd.setVisible(false);
	        windowShowing = false;	    
	    }
    }
    
    /**
     * A message other than "false" opens the dialog when it is hidden, or replaces its text when
     * it is shown and the message differs. "false" hides a shown dialog; while the dialog is
     * hidden, "false" does nothing.
     */
    public void updateDisplay(SwitchModel s){
    	String isExceeded = s.getIsExceeded();
    	
    	String sn = s.getSwitchName();
    	
    	// The title is rebuilt only when the name differs from the last one seen.
    	if (!sn.equals(switchName)) {
    		switchName = sn;
    		jd.setTitle(switchName+" ALERT! ");
    	}

    	String msg = isExceeded;
    	
        if (!windowShowing){
        	if (!msg.equals("false")){
        		if (increment>=WAIT_INTERVAL){

    	    SwingUtilities.invokeLater(new Runnable(){
	      		public void run(){	
    	    
	        	// The flag is set inside the queued task, so it stays false until the event thread
	        	// runs it.
	        	windowShowing = true;
	        	lab.setText(msg);

		    // Slot 2, for example, opens 40 pixels below the centre.
		    jd.setLocation(dialogCenterLocation.x , dialogCenterLocation.y + (index*offSetY) );
	        	jd.show();
	        }        	
    	    }
    	    );
    	    
        		} else {
        			increment++;
        		}
        	}
        }else{
        	// While the dialog is shown, repeating the same message leaves the text area
        	// untouched.
        	if (!msg.equals("false")&&!msg.equals(lab.getText())){
		    lab.setText(msg);
		}
		else {
		    // Resetting increment to its full value lets the next alert open at once.
		    if (msg.equals("false")) {
			windowShowing = false;
			increment = WAIT_INTERVAL;
			jd.setVisible(false);
		    }
		}
        }
    }
}
