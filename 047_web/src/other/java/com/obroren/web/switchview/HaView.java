/*
 * Shows an HA model's status as one image button, which passes clicks to listeners on the panel
 * only while an active image is shown. Each model change reads getStatus and, depending on
 * isAuthenticated, loads an active or inactive image from the URL set by setImageUrl, caching each
 * image once it loads. Showing an inactive image detaches the internal button listener, so clicks
 * stop reaching the panel; an active image reattaches it. Clicks then reach the panel's own
 * copy-on-write listener list.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This panel displays the switch's aggregate HA status. 
 */	

public class HaView extends JPanel implements ModelChangeListener {

    /**
     * Even indices are the active images, and each following odd index is the inactive form of the
     * same status; loadEnabledImages uses 0, 2 and 4, and loadDisabledImages uses 1, 3 and 5.
     */
    private static final String[] imageNames = {"button_ha_ok.gif",
                                                "button_ha_ok_inactive.gif",                         
                                                "button_ha_bad1.gif",
                                                "button_ha_bad1_inactive.gif",
                                                "button_ha_bad2.gif",
                                                "button_ha_bad2_inactive.gif"};
    /**
     * Cache parallel to imageNames; a slot stays null until a load returns an image, so a failed
     * or URL-less load is retried on the next call.
     */
    private Image[] images = new Image[imageNames.length];

    private HaModel	model;
    private URL imageUrl = null;		
    JButton	   jStatus    = new JButton ();
    GridLayout	   gridLayout1 = new GridLayout();
    /**
     * Chooses between the active and inactive image sets and controls the hand cursor; it starts
     * true, and nothing here changes it.
     */
    private boolean isAuthenticated = true;
    /**
     * Kept in a field so loadImagesToButtons can detach and reattach the same instance.
     */
    ButtonActionListener buttonListener = null;

    // Construct the panel with a new HaModel
    public HaView() {
	try {
	    // Observes a new HaModel; any exception during setup is only printed.
	    setModel(new HaModel());
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace ();
	}
    }
	
    public AbstractButton getButton() { return jStatus; }

    private void jbInit() throws Exception {  
	jStatus.addMouseListener(new MouseAdapter() {
	    public void mouseEntered(MouseEvent e) {
		jStatus_mouseEntered(e);
	    }
	    public void mouseExited(MouseEvent e) {
		jStatus_mouseExited(e);
	    }
	});
	
	jStatus.setMargin(new Insets(0, 0, 0, 0));

	jStatus.setToolTipText(ToolTipUtil.formatToolTip("HA", "Status"));
	jStatus.setRequestFocusEnabled(false);
	jStatus.setMaximumSize(new Dimension(45, 45));
	jStatus.setMinimumSize(new Dimension(45, 45));
	jStatus.setPreferredSize(new Dimension(38, 38));
	jStatus.setBorder(null);
	buttonListener = new ButtonActionListener();
    // Registered here so clicks work before any status image is loaded; loadImagesToButtons may
    // remove it later.
    jStatus.addActionListener(buttonListener);
		
	setLayout (gridLayout1);
	add (jStatus, null);
    }
    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            jStatus_actionPerformed (ae);
        }
    }

    /**
     * Shows the status 1 image of the current set; the image for the real status arrives with the
     * next modelChanged.
     */
    private void loadImages() {
        if(isAuthenticated) {
            loadImagesToButtons(0);
        } else {
            loadImagesToButtons(1);
        }
    }

    private Image loadSingleImage(String imageName) {
        if(imageUrl != null) {
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        return null;
    }

    public void setImageUrl(URL newImageUrl) {
        imageUrl = newImageUrl;
        loadImages();
    }

    // Odd indices are the inactive images; the button reacts only to active ones.
    private void loadImagesToButtons(int index) {
        if(images[index] == null) {
            images[index] = loadSingleImage(imageNames[index]);
        }
        // Only the normal icon is set, so if the load yields null the previous icon stays.
        if(images[index] != null) {
            jStatus.setIcon(new ImageIcon(images[index]));
        }
        if((index%2)!=0)
        	jStatus.removeActionListener(buttonListener);
        else {
        	// Removing before adding keeps the listener registered at most once, because Swing
        	// buttons accept the same listener twice and would then fire it twice. For example,
        	// index 4 leaves exactly one registration, while index 3 leaves none, so clicks never
        	// reach fireActionPerformed.
        	jStatus.removeActionListener(buttonListener);
        	jStatus.addActionListener(buttonListener);
        }
    }
    
    public void modelChanged (ModelChangeEvent e) {
    	if(isAuthenticated){         
            loadEnabledImages();
        } else {
            loadDisabledImages();
        }
    }
    
    public void loadEnabledImages () {
    	int status = model.getStatus();
        // Status 1, 2 and 3 map to indices 0, 2 and 4; any other status keeps the current icon and
        // listener state.
        switch (status) {
        case 1:
            loadImagesToButtons(0);
            break;
        case 2:
            loadImagesToButtons(2);
            break;
        case 3:
            loadImagesToButtons(4);
            break;
		default:
			break;
        }
    }
    
    public void loadDisabledImages () {
    	int status = model.getStatus();
    	// Status 1, 2 and 3 map to the inactive indices 1, 3 and 5; any other status changes
    	// nothing.
    	switch (status) {
        case 1:
            loadImagesToButtons(1);
            break;
        case 2:
            loadImagesToButtons(3);
            break;
        case 3:
            loadImagesToButtons(5); 
            break;
		default:
			break;
        }
    }

    /**
     * Moves the change registration from the old model to the new one; passing null registers with
     * nothing.
     */
    public void setModel(HaModel newModel) {
    	if(model != null) {
            model.removeModelChangeListener(this);
        }
        if(newModel != null) {
            newModel.addModelChangeListener(this);
        }
        model = newModel;
    }
	
    public HaModel getModel() {
	return model;
    }

    void jStatus_actionPerformed(ActionEvent e){
	fireActionPerformed(e);
    }
    
    /**
     * Copy-on-write list: add and remove swap in a modified clone under the lock, so
     * fireActionPerformed iterates a snapshot without locking.
     */
    transient private Vector actionListeners;
    
    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }
    
    public synchronized void addActionListener(ActionListener l) {
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }
    
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

    void jStatus_mouseEntered(MouseEvent e) {
        // The hand cursor appears only when authenticated; leaving the button always restores the
        // default cursor.
        if(isAuthenticated){         
            setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }
   void jStatus_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
