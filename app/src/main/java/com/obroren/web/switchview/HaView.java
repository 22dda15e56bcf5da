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

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Single HA status button. Its icon follows the HaModel status, and its clicks are forwarded to
 * registered ActionListeners.
 */
public class HaView extends JPanel implements HaListener{

    private HaModel model;
    
    public HaView() {
        try {
            setModel(new HaModel());
            jbInit();
        }
        catch(Exception e) {
            // A setup failure is only printed, and the panel stays as far as it got.
            e.printStackTrace();
        }
    }

    /**
     * Add an ActionListener to this class.
     * @param l The ActionListener to add.
     */
    public synchronized void addActionListener(ActionListener l) {
        // Copy-on-write as in HaModel: fireActionPerformed iterates a snapshot without locking.
        Vector v = (actionListeners == null) ? 
                   new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /**
     * Fire an action event to the registered ActionListeners.
     * @param e The ActionEvent to fire.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
        	Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }
    
    /**
     * Gets the data model for this button.
     */
    public HaModel getModel() {
        return model;
    }
    
    public AbstractButton getButton() { return jStatus; }
    
    void jStatus_actionPerformed(ActionEvent e) {
        // action on the Status button has been triggered. 
        fireActionPerformed(e);
    }

    private URL imageUrl = null;
        
    JButton jStatus = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    
    void jStatus_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jStatus_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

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
        jStatus.setToolTipText("HA Status");
        jStatus.setRequestFocusEnabled(false);
        jStatus.setMaximumSize(new Dimension(45, 45));
        jStatus.setMinimumSize(new Dimension(45, 45));
        jStatus.setPreferredSize(new Dimension(38, 38));
        jStatus.setBorder(null);
        jStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jStatus_actionPerformed(e);
            }
        });
        this.setLayout(gridLayout1);
        this.add(jStatus, null);
    }

    /**
     * preload image to jButtons.
     */
    private void loadImages() {
        loadImagesToButtons(HA_GREEN, HA_GREEN_DISABLED);
    }
    
    /**
     * preload image of specified index to both normal & disabled buttons.
     * @param nromalNo the index of normal image to be preloaded.
     * @param disableNo the index of disabled image to be preloaded.
     */
    private void loadImagesToButtons(int nromalNo, int disableNo) {
        //Loads the normal Image to the button
        if(images[nromalNo] == null) {
            images[nromalNo] = loadSingleImage(imageNames[nromalNo]);
        }
        if (images[nromalNo] != null) {
            jStatus.setIcon(new ImageIcon(images[nromalNo]));
        }

        if(images[disableNo] == null) {
            images[disableNo] = loadSingleImage(imageNames[disableNo]);
        }
        if (images[disableNo] != null) {
            jStatus.setDisabledIcon(new ImageIcon(images[disableNo]));
        }
    }

    /**
     * load a single image through imageLoader.
     * @param name the name of the image to be loaded
     * @return the image loaded
     */
    private Image loadSingleImage(String name) {
        Image image = null;
        // Without an image URL nothing is loaded.
        if (imageUrl != null) {
            image = ImageDownLoader.getSingleImage(imageUrl, name);
        }
        return image;
    }
    
    public void modelChanged(HaEvent event) {
        // STATUS_UNKNOWN and STATUS_UNMONITORED have no case, so the last icon stays.
        switch(model.getStatus()) {
            case HaModel.STATUS_HEALTHY :
                loadImagesToButtons(HA_GREEN, HA_GREEN_DISABLED);
                break;
            case HaModel.STATUS_MARGINAL :
                loadImagesToButtons(HA_BAD1, HA_BAD1_DISABLED);
                break;
            case HaModel.STATUS_DOWN:
                loadImagesToButtons(HA_BAD2, HA_BAD2_DISABLED);
                break;
        }
    }

    /**
     * Remove an ActionListener from this class.
     * @param l The ActionListener to remove.
     */
    public synchronized void removeActionListener(ActionListener l) {
        if ((actionListeners != null) && actionListeners.contains(l)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    /**
     * Sets the source URL for the images for the buttons.
     * @param url The URL of the root path.
     */
    public void setImageUrl(URL url) {
        imageUrl = url;
        // Icons load only after an image URL is set. The first load shows the healthy icon, then
        // the icon for the current model status, if any.
        loadImages();
        if (model != null) {
            modelChanged(null);
        }
    }
    
    /**
     * Sets the data model for this button.
     * @param m the new data model
     */
    public void setModel(HaModel m) {
            // Disconnect from a previous model.
            if (model != null) {
                model.removeHaListener(this);
            }
        
            // Set up the new model.
            if (m != null) {
                m.addHaListener(this);
            }
            // A null model is accepted. The view then listens to nothing, and getModel returns
            // null.
            model = m;
    }

    /* Transient vector of ActionListeners */
    private transient Vector actionListeners;

    /**
     * Normal and disabled entries share one file. Indices must match the HA_* constants below.
     */
    private static final String[] imageNames = {
        ("button_ha.gif"),
		("button_ha.gif"),
		("button_ha_bad1.gif"),
		("button_ha_bad1.gif"),
		("button_ha_bad2.gif"),
		("button_ha_bad2.gif")
    };

    /**
     * Each even index is a normal icon, and the following odd index is its disabled icon.
     */
    private static final int HA_GREEN = 0;
    private static final int HA_GREEN_DISABLED = 1;
    private static final int HA_BAD1 = 2;
    private static final int HA_BAD1_DISABLED = 3;
    private static final int HA_BAD2 = 4;
    private static final int HA_BAD2_DISABLED = 5;

    private Image[] images = new Image[imageNames.length];     
}
