/*
 * Shows one borderless button whose icon follows the state of a PowerIconModel, and passes the
 * button's clicks on to action listeners registered on this panel. A constructor first attaches
 * the view to a model and then builds the button. No icon can appear until setImageUrl supplies a
 * base URL. After that, each model change picks a pair of entries in imageNames, fetches any image
 * not yet cached in images, and sets the pair as the normal and disabled icons. Listener lists are
 * replaced rather than edited, so firing an event walks a fixed snapshot.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/*
 * Button showing the power supply status of a switch.
 */
public class PowerIconView extends JPanel implements ModelChangeListener {


    /**
     * Entries come in pairs, normal then disabled, and each pair repeats one file name, so the
     * button looks the same when disabled; modelChanged selects pair 0-1, 2-3, 4-5 or 6-7.
     */
    private static final String[] imageNames = {
        "button_power_ok.gif",
        "button_power_ok.gif",
        "button_power_bad1.gif",
        "button_power_bad1.gif",
        "button_power_bad2.gif",
        "button_power_bad2.gif",
        "button_power_unmon.gif",
        "button_power_unmon.gif"
    };

    /**
     * Cache that matches imageNames by index; a null slot was either never fetched or its fetch
     * returned null, and it is fetched again the next time that slot is needed.
     */
    private Image[] images = new Image[imageNames.length];
    private URL imageUrl = null;
    private PowerIconModel model = null;


    JButton jPower = new JButton();
    GridLayout gridLayout1 = new GridLayout();

    // fields used for event handling
    private transient Vector actionListeners;

    /**
     * Any exception during setup is printed and then ignored, which can leave a partly built
     * panel.
     */
    public PowerIconView() {
        try {
            setModel(new PowerIconModel());
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public PowerIconView(PowerIconModel newPowerIconModel ) {
        try {
            setModel(newPowerIconModel);
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the inner button itself, so listeners added to it directly bypass this view's own
     * listener list.
     */
    public javax.swing.AbstractButton getButton() {
        return jPower;
    }

    //Component initialization
    private void jbInit() throws Exception {
        jPower.setBorder(null);
        jPower.setMaximumSize(new Dimension(45, 45));
        jPower.setMinimumSize(new Dimension(45, 45));
        jPower.setPreferredSize(new Dimension(38, 38));
        jPower.setRequestFocusEnabled(false);
        jPower.setMargin(new Insets(0, 0, 0, 0));
        jPower.setToolTipText(ToolTipUtil.formatToolTip("Power", "Status"));
        // Each click goes through jPower_actionPerformed to fireActionPerformed, so this panel's
        // listeners get the button's event unchanged, with the button as its source.
        jPower.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PowerIconView.this.jPower_actionPerformed(e);
            }
        });

        // Only enter and exit are handled, and they swap the cursor; the other callbacks stay
        // empty because MouseListener requires them.
        jPower.addMouseListener(new MouseListener() {
            public void mouseClicked(java.awt.event.MouseEvent e) {}
            public void mouseEntered(java.awt.event.MouseEvent e) {
                jPower_mouseEntered(e);
            }
            public void mouseExited(java.awt.event.MouseEvent e) {
                jPower_mouseExited(e);
            }
            public void mousePressed(java.awt.event.MouseEvent e) {}
            public void mouseReleased(java.awt.event.MouseEvent e) {}
        });

        this.setLayout(gridLayout1);
        this.add(jPower, null);
    }

    private void loadImages() {
        loadImagesToButtons(0, 1);
    }

    /**
     * For each slot, a missing image is fetched first and then applied; if the fetch returns null,
     * the button keeps its previous icon. Example: state 2 calls this with 2 and 3, which loads
     * button_power_bad1.gif into both slots and sets it as both the icon and the disabled icon.
     */
    private void loadImagesToButtons(int normal, int disabled) {
        // first load needed images
        if (images[normal] == null)
            images[normal] = loadSingleImage(imageNames[normal]);

        // then set these images to the buttons
        if (images[normal] != null)
            jPower.setIcon(new ImageIcon(images[normal]));

        // first load needed images
        if (images[disabled] == null)
            images[disabled] = loadSingleImage(imageNames[disabled]);

        // then set these images to the buttons
        if (images[disabled] != null)
            jPower.setDisabledIcon(new ImageIcon(images[disabled]));
    }

    /**
     * Returns null until setImageUrl supplies a base URL, so icons requested before then are
     * simply not set.
     */
    private Image loadSingleImage(String imageName) {
        if (imageUrl != null)
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        else
            return null;
    }

    /**
     * Applies pair 0-1 at once, whatever the model's current state; an icon for that state appears
     * only after the next model change.
     */
    public void setImageUrl(URL newImageUrl) {
        this.imageUrl = newImageUrl;
        loadImages();
    }


    /**
     * The event itself is not read; the state comes from the current model. States 1, 2 and 3 map
     * to pairs 0-1, 2-3 and 4-5, and any other value, such as 0 or 9, falls to 6-7.
     */
    public void modelChanged(ModelChangeEvent e) {
        switch (model.getState()) {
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
     * Detaches from the old model before attaching to the new one; the icons are not refreshed
     * here and change only on the new model's next event.
     */
    public void setModel(PowerIconModel newModel) {
        if (model != null) // remove this as listener of old model
            model.removeModelChangeListener(this);
        if (newModel != null) // add this as listener to new model
            newModel.addModelChangeListener(this);
        this.model = newModel;
    }

    public PowerIconModel getModel() {
        return model;
    }

    void jPower_actionPerformed(ActionEvent e) {
        this.fireActionPerformed(e);
    }


    /**
       Removes a listener for action events fired when the button is clicked.
    */
    public synchronized void removeActionListener(ActionListener l) {
        // Copy-on-write: the vector is cloned, edited and swapped in, so a dispatch already in
        // progress keeps iterating the old vector; removing an absent listener changes nothing.
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }

    }

    /**
       Adds a listener for action events fired when the button is clicked.
    */
    public synchronized void addActionListener(ActionListener l) {
        // Adding a listener that is already present is ignored; the first add allocates a vector
        // of capacity 2.
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }


    /**
       Passes the ActionEvent on to all registered listeners.
    */
    protected void fireActionPerformed(ActionEvent e) {

        // Not synchronized: it reads the field once, and because add and remove never change a
        // vector after it is published, the loop's size stays fixed even if a listener adds or
        // removes others during dispatch.
        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }


    void jPower_mouseEntered(MouseEvent e) {
        // The cursor is set on the panel, not on the button; the button shows it as long as it has
        // no cursor of its own.
        this.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    }

    void jPower_mouseExited(MouseEvent e) {
        this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }
}
