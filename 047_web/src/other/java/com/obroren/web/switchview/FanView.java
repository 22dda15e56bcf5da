/*
 * Shows a fan model's aggregate state as a single image button and passes its clicks on to
 * listeners registered on the panel. The view registers with its FanModel, and each model change
 * reads getState to choose a normal and disabled icon pair. Images are loaded lazily from the URL
 * given to setImageUrl and cached. Icons stay unset until a URL is set and an image loads. Button
 * clicks pass through jFan_actionPerformed to a copy-on-write listener list on the panel, and
 * hovering switches to a hand cursor.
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
 * This class displays and updates the aggregate fan status.
 * The status indicator changes based on the fan status.
 */

public class FanView extends JPanel implements ModelChangeListener {
    /**
     * Entries come in pairs: the normal icon sits at an even index and the disabled icon at the
     * next odd index, and each pair here names the same file twice.
     */
    private static final String[] imageNames = {"button_fan_ok.gif",
                                                "button_fan_ok.gif",
                                                "button_fan_bad1.gif",
                                                "button_fan_bad1.gif",
                                                "button_fan_bad2.gif",
                                                "button_fan_bad2.gif",
                                                "button_fan_unmon.gif",
                                                "button_fan_unmon.gif"};
    /**
     * Cache parallel to imageNames; a slot stays null until its image loads, and a null load
     * result leaves it null so a later call tries again.
     */
    private Image[] images = new Image[imageNames.length];
    private URL imageUrl = null;

    private FanModel     model;
    JButton        jFan       = new JButton();
    GridLayout     gridLayout1 = new GridLayout();

    // Construct the panel with a default FanModel
    public FanView() {
	try {
            // Starts observing a FanModel built with 0; an exception from either step is only
            // printed, which can leave a partly built panel.
            setModel(new FanModel(0));
	    jbInit();
	}
	catch(Exception ex) {
	    ex.printStackTrace();
	}
    }

    public FanView(FanModel newFanModel) {
        try {
            setModel(newFanModel);
	    jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public AbstractButton getButton() { return jFan; }

    private void jbInit() throws Exception {
	jFan.setBorder(null);
	jFan.setMaximumSize(new Dimension(45, 45));
	jFan.setMinimumSize(new Dimension(45, 45));
	jFan.setPreferredSize(new Dimension(38, 38));
	jFan.setRequestFocusEnabled(false);
	jFan.setMargin(new Insets(0, 0, 0, 0));
	jFan.setToolTipText(ToolTipUtil.formatToolTip("Fan", "Status"));
	jFan.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		jFan_actionPerformed(e);
	    }
	});

	jFan.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
		jFan_mouseEntered(e);
            }
            public void mouseExited(MouseEvent e) {
		jFan_mouseExited(e);
            }
        });

        setLayout(gridLayout1);
	add(jFan, null);
    }

    /**
     * Shows the state 1 pair whatever the model's current state is; the state-specific pair
     * appears on the next modelChanged.
     */
    private void loadImages() {
        loadImagesToButtons(0, 1);
    }

    private Image loadSingleImage(String imageName) {
        // With no URL set nothing is fetched, and the caller's cache slot stays empty.
        if(imageUrl != null) {
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        return null;
    }

    public void setImageUrl(URL newImageUrl) {
        imageUrl = newImageUrl;
        loadImages();
    }

    private void loadImagesToButtons(int normal, int disabled) {
        if(images[normal] == null) {
            images[normal] = loadSingleImage(imageNames[normal]);
        }
        if(images[normal] != null) {
            jFan.setIcon(new ImageIcon(images[normal]));
        }
        if(images[disabled] == null) {
            images[disabled] = loadSingleImage(imageNames[disabled]);
        }
        if(images[disabled] != null) {
            jFan.setDisabledIcon(new ImageIcon(images[disabled]));
        }
    }

    public void modelChanged(ModelChangeEvent e) {
        // State 1 maps to pair 0/1, 2 to 2/3 and 3 to 4/5; any other value, such as the 0 passed
        // by the default constructor, shows the pair at 6/7.
        switch(model.getState()) {
        case 1:
            loadImagesToButtons(0, 1);
            break;
        case 2:
            loadImagesToButtons(2, 3);
            break;
        case 3:
            loadImagesToButtons(4, 5);
            break;
        default:
            loadImagesToButtons(6, 7);
            break;
        }
    }

    /**
     * Moves this view's registration from the old model to the new one, so only the current
     * model's changes reach modelChanged; passing null registers with nothing.
     */
    public void setModel(FanModel newModel) {
        if(model != null) {
            model.removeModelChangeListener(this);
        }
        if(newModel != null) {
            newModel.addModelChangeListener(this);
        }
        model = newModel;
    }

    public FanModel getModel() {
        return model;
    }

    /**
     * Button clicks are re-fired with the original event to listeners added to this panel, not to
     * the button.
     */
    void jFan_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }
    
    /**
     * Copy-on-write list: add and remove replace the whole Vector under the lock, so
     * fireActionPerformed can walk the reference it read without locking.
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
        // A listener that is already present is not added again.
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

    void jFan_mouseEntered(MouseEvent e) {
        // The cursor is set on the panel, and the button shows it while it has no cursor of its
        // own.
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jFan_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
