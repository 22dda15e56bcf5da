/*
 * Shows the power status as a button whose icon follows the state of a PowerIconModel. Each state
 * maps to a pair of images, one for the enabled icon and one for the disabled icon. Images are
 * fetched from the URL given to setImageUrl through ImageDownLoader and cached by index. The view
 * listens to its model and reloads the pair on each change. Clicks on the button are passed on to
 * the ActionListeners registered here.
 */
package com.obroren.web.switchview;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Displays the power status button.
 */
public class PowerIconView extends JPanel implements PowerIconListener {
    //~ Static fields/initializers ...........................................................................

    private final static String[] imageNames = { "button_power_ok.gif", "button_power_ok.gif",
						         "button_power_bad1.gif", "button_power_bad1.gif",
						         "button_power_bad2.gif", "button_power_bad2.gif",
						         "button_power_unmon.gif", "button_power_unmon.gif" };
    /**
     * Cache indexed like imageNames; an entry left null by a failed or URL-less load is tried
     * again on the next use.
     */
    private Image[] images = new Image[imageNames.length];
    private URL imageUrl = null;
    private PowerIconModel model = null;
    JButton jPower = new JButton();

    public javax.swing.AbstractButton getButton() {
        return jPower;
    }
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Copy-on-write list: add and remove swap in a changed clone, so a dispatch loop keeps walking
     * its own snapshot even if a listener changes the list.
     */
    private transient Vector actionListeners;

    /** Creates a new instance of PowerIconView */
    public PowerIconView() {
	// Starts with a fresh model; any exception from setup is printed and not rethrown.
	try {  
	    setModel(new PowerIconModel());
	    jbInit();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
    }
    public PowerIconView(PowerIconModel model) {
	try {  
	    setModel(model);
	    jbInit();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
    }
    /** Registers ActionListener to receive events.
	@param listener The listener to register.
    */
    public synchronized void addActionListener(ActionListener listener) {
	// Duplicates are ignored, and the field is replaced only when something was added.
	Vector v = (actionListeners == null) ? new Vector(2) : (Vector)actionListeners.clone();
	if (!v.contains(listener)) {
	    v.addElement(listener);
	    actionListeners = v;
	}
    }
    /**
       Notify all listeners that have registered interest for
       notification on this event type.
    */
    protected  void fireActionPerformed(ActionEvent event) {
	if (actionListeners != null) {
	    Vector listeners = actionListeners;
	    int count = listeners.size();
	    for (int i = 0; i < count; i++) {
		((ActionListener) listeners.elementAt(i)).actionPerformed(event); 
	    }
	}
    }
    /**
       Returns the model for the Power Icon
    */
    public PowerIconModel getModel() {
	return model;
    }
    /**
     * Passes the button's event on unchanged, so listeners see jPower as the source.
     */
    void jPower_actionPerformed(ActionEvent e) {
	fireActionPerformed(e);
    }
    void jPower_mouseEntered(MouseEvent e) {
	setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    void jPower_mouseExited(MouseEvent e) {
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    private void jbInit() throws Exception {
	jPower.setBorder(null);
	jPower.setMaximumSize(new Dimension(45, 45));
	jPower.setMinimumSize(new Dimension(45, 45));
	jPower.setPreferredSize(new Dimension(38, 38));
	jPower.setRequestFocusEnabled(false);
	jPower.setMargin(new Insets(0, 0, 0, 0));
	jPower.setToolTipText("Power Status");
	jPower.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    jPower_actionPerformed(e);
		}
	    });
	jPower.addMouseListener(new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
		    jPower_mouseEntered(e);
		}
		public void mouseExited(MouseEvent e) {
		    jPower_mouseExited(e);
		}
	    });
	setLayout(gridLayout1);
	add(jPower, null);
    }
    /**
       Load the Images, creates an Icon for buttons.
    */
    private void loadImages() {
	// With no model the normal pair (0, 1) is used; otherwise modelChanged picks the pair and
	// ignores the null event.
	if (model != null)
	    modelChanged(null);
	else
	    loadImagesToButtons(0,1);
    }
    /**
     * Sets the enabled and disabled icons from the image pair at the given indexes.
     */
    private void loadImagesToButtons(int i,int j) {
	// When an image cannot be loaded, the matching icon on the button is left as it was.
	if (images[i] == null)
	    images[i] = loadSingleImage(imageNames[i]);
	if (images[i] != null) {
	    jPower.setIcon (new ImageIcon(images[i]));
	}
	if (images[j] == null)
	    images[j] = loadSingleImage(imageNames[j]);
	if (images[j] != null) {
	    jPower.setDisabledIcon(new ImageIcon(images[j]));
	}

    }
    /**
     *
     * @param imageName name of image
     */
    private Image loadSingleImage(String imageName) {
	Image image = null;
	// Without a URL nothing is downloaded and null is returned.
	if (imageUrl != null)
	    image = ImageDownLoader.getSingleImage(imageUrl, imageName);	
	return image;
    }
    /**
     * Listens to model for changes.
     */
    public void  modelChanged(PowerIconEvent event) {
	// Example: STATE_WARNING selects pair 2 and 3, both button_power_bad1.gif; any state not
	// listed falls to the unmonitored pair 6 and 7.
	switch (model.getState()) {
	case PowerIconModel.STATE_NORMAL:
	    loadImagesToButtons(0,1);
	    break;
	case PowerIconModel.STATE_WARNING:
	    loadImagesToButtons(2,3);
	    break;
	case PowerIconModel.STATE_ALERT:
	    loadImagesToButtons(4,5);
	    break;
	default:
	    loadImagesToButtons(6,7);
	    break;
	}
	return;
    }
    /**
     * @param listener the listener to remove
     */
    public synchronized void removeActionListener(ActionListener listener) {
	// Does nothing when the listener is not registered.
	if ((actionListeners != null) && actionListeners.contains(listener)) {
	    Vector v = (Vector) actionListeners.clone();
	    v.removeElement(listener);
	    actionListeners = v;
	}
    }
    /**
     * Setting the URL loads the current state's icon at once.
     */
    public void setImageUrl(URL url) {
	imageUrl = url;
	loadImages();
    }
    /**
     * Leaves the old model before joining the new one, so only the current model's events reach
     * this view; the icon is not refreshed here but on the next model event or setImageUrl.
     */
    public void setModel(PowerIconModel model) {
	if (this.model != null)
	    this.model.removePowerIconListener(this);
	if (model != null)
	    model.addPowerIconListener(this);
	this.model = model;
    }
}
