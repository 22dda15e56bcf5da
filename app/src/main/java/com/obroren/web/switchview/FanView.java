/*
 * A one-button panel that shows a fan's health as an icon and passes clicks on to its own
 * ActionListeners. It listens to a FanModel. On each change it picks an image pair by state: the
 * even index becomes the normal icon and the odd index the disabled icon. Images come from
 * imageUrl and are cached per index.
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

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FanView extends JPanel implements FanListener {
    /**
     * Pairs by index: 0 and 1 for OK, 2 and 3 for warning, 4 and 5 for alert, and 6 and 7
     * otherwise. Each pair names one file, so the disabled look matches the enabled one.
     */
    private static final String[] imageNames = {
        "button_fan_ok.gif",
        "button_fan_ok.gif",
        "button_fan_bad1.gif",
        "button_fan_bad1.gif",
        "button_fan_bad2.gif",
        "button_fan_bad2.gif",
        "button_fan_unmon.gif",
        "button_fan_unmon.gif"
    };

    /**
     * Each slot is cached on its own, so a file listed twice is fetched once for each slot.
     */
    private Image[] images = new Image[imageNames.length];
    private URL imageUrl = null;
    private FanModel model;
    JButton jFan = new JButton();

    /**
     * Exposes the inner button so callers can act on it directly.
     */
    public AbstractButton getButton() { return jFan; }
    GridLayout gridLayout1 = new GridLayout();
    private transient Vector actionListeners;

    /**
     * Uses a model numbered 0 when none is given. A setup exception is printed and the panel is
     * left partly built.
     */
    public FanView() {
        try {
            this.setModel(new FanModel(0));
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public FanView(FanModel model) {
        try {
            this.setModel(model);
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy-on-write: a clone gets the listener and replaces the field. Duplicates are ignored.
     */
    public synchronized void addActionListener(ActionListener actionListener) {
        Vector v = actionListeners == null
                 ? new Vector(2) : (Vector)actionListeners.clone();
        if (!v.contains(actionListener)) {
            v.addElement(actionListener);
            actionListeners = v;
        }
    }

    /**
     * Iterates the local snapshot, so changes made during delivery don't disturb the loop.
     */
    protected void fireActionPerformed(ActionEvent actionEvent) {
        Vector listeners = actionListeners;

        if (actionListeners != null) {
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
                ((ActionListener)listeners.elementAt(i)).actionPerformed
                    (actionEvent);
            }
        }
    }

    public FanModel getModel() {
        return model;
    }
    /**
     * Unlike FabricWatchView, every click is forwarded, whatever the fan's state.
     */
    void jFan_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }
    void jFan_mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    void jFan_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The 45 pixel maximum and minimum sizes differ from the 38 pixel preferred size; under
     * GridLayout the button fills its cell.
     */
    private void jbInit() throws Exception {
        jFan.setBorder(null);
        jFan.setMaximumSize(new Dimension(45, 45));
        jFan.setMinimumSize(new Dimension(45, 45));
        jFan.setPreferredSize(new Dimension(38, 38));
        jFan.setRequestFocusEnabled(false);
        jFan.setMargin(new Insets(0, 0, 0, 0));
        jFan.setToolTipText("Fan Status");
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
        this.setLayout(gridLayout1);
        this.add(jFan, null);
    }

    /**
     * Always shows the OK pair, whatever the model's state, until the next modelChanged picks the
     * pair for the current state.
     */
    private void loadImages() {
        loadImagesToButtons(0, 1);
    }

    /**
     * A slot whose download returns null stays null and is tried again on the next call. In the
     * meantime the button keeps its previous icon for that role.
     */
    private void loadImagesToButtons(int btnUnSelIndex, int btnSelIndex) {
        if (images[btnUnSelIndex] == null) {
            images[btnUnSelIndex] = loadSingleImage(imageNames[btnUnSelIndex]);
        }
        if (images[btnUnSelIndex] != null) {
            jFan.setIcon(new ImageIcon(images[btnUnSelIndex]));
        }

        if (images[btnSelIndex] == null) {
            images[btnSelIndex] = loadSingleImage(imageNames[btnSelIndex]);
        }
        if (images[btnSelIndex] != null) {
            jFan.setDisabledIcon(new ImageIcon(images[btnSelIndex]));
        }
    }

    /**
     * Returns null until setImageUrl supplies a URL.
     */
    private Image loadSingleImage(String imageName) {
        if (imageUrl != null) {
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        else {
            return null;
        }
    }

    /**
     * Example: STATE_ALERT (3) calls loadImagesToButtons(4, 5), so both the normal and the
     * disabled icon become button_fan_bad2.gif.
     */
    public void modelChanged(FanEvent event) {
        switch (model.getState()) {
        case FanModel.STATE_OK:
            loadImagesToButtons(0, 1);
            break;
        case FanModel.STATE_WARNING:
            loadImagesToButtons(2, 3);
            break;
        case FanModel.STATE_ALERT:
            loadImagesToButtons(4, 5);
            break;
        default:
            loadImagesToButtons(6, 7);
            break;
        }
    }
    public synchronized void removeActionListener(ActionListener actionListener) {
        if (actionListeners != null && actionListeners.contains(actionListener)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(actionListener);
            actionListeners = v;
        }
    }
    public void setImageUrl(URL imageUrl) {
        this.imageUrl = imageUrl;
        loadImages();
    }
    /**
     * Moves the view's listener from the old model to the new one. The icon is not refreshed until
     * the new model next notifies or setImageUrl is called.
     */
    public void setModel(FanModel model) {
        if (this.model != null) {
            this.model.removeFanListener(this);
        }
        if (model != null) {
            model.addFanListener(this);
        }

        this.model = model;

    }
}
