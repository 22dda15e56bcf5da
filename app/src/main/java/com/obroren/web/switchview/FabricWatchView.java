/*
 * A one-button panel that opens the fabric watch window only when the feature is licensed. It
 * listens to its own FabricWatchModel. On each change it enables or disables the button and sets
 * or clears the icon and tooltip. Clicks reach this panel's own ActionListeners only while
 * licensed. The icon is downloaded once from imageUrl and cached.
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

public class FabricWatchView extends JPanel implements FabricWatchListener {
    private static final String[] imageNames = {
        "button_watch.gif"
    };
    /**
     * One cached image per name, filled on first need and reused.
     */
    private Image[] images = new Image[imageNames.length];
    private FabricWatchModel model;
    private URL imageUrl = null;
    JButton jbtnWatch = new JButton();
    GridLayout gridLayout1 = new GridLayout();
    /**
     * Copy-on-write list, like the model's, so fireActionPerformed iterates a stable snapshot.
     */
    private transient Vector actionListeners;

    /**
     * Starts with a fresh, unlicensed model. An exception during setup is printed and the panel is
     * left partly built.
     */
    public FabricWatchView() {
        try {
            this.setModel(new FabricWatchModel());
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public synchronized void addActionListener(ActionListener actionListener) {
        Vector v = actionListeners == null
                 ? new Vector(2) : (Vector)actionListeners.clone();
        if (!v.contains(actionListener)) {
            v.addElement(actionListener);
            actionListeners = v;
        }
    }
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

    public FabricWatchModel getModel() {
        return model;
    }

    /**
     * The 38 by 38 size and zero margin and border let the icon fill the button. The mouse
     * handlers swap the cursor, and clicks route through jbtnWatch_actionPerformed.
     */
    private void jbInit() throws Exception {
        jbtnWatch.setMargin(new Insets(0, 0, 0, 0));
        jbtnWatch.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jbtnWatch_mouseEntered(e);
            }
            public void mouseExited(MouseEvent e) {
                jbtnWatch_mouseExited(e);
            }
        });
        jbtnWatch.setRequestFocusEnabled(false);
        jbtnWatch.setPreferredSize(new Dimension(38, 38));
        jbtnWatch.setBorder(null);
        jbtnWatch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbtnWatch_actionPerformed(e);
            }
        });
        this.setLayout(gridLayout1);
        this.add(jbtnWatch, null);
    }

    /**
     * Clicks are dropped while unlicensed, so listeners never open the window for an unlicensed
     * switch.
     */
    void jbtnWatch_actionPerformed(ActionEvent e) {
        if (model.isLicensed()) {
            fireActionPerformed(e);
        }
    }
    void jbtnWatch_mouseEntered(MouseEvent e) {
        if (model.isLicensed()) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }
    void jbtnWatch_mouseExited(MouseEvent e) {
        if (model.isLicensed()) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    /**
     * Unlicensed: the icon and tooltip are cleared. Licensed: the image is fetched only if not
     * cached and imageUrl is set. If the URL is missing or the download gives null, the icon stays
     * as it was and the fetch is tried again on the next call.
     */
    private void loadImages() {
        if (!model.isLicensed()) {
            jbtnWatch.setIcon(null);
            jbtnWatch.setToolTipText(null);
        }
        else {
            jbtnWatch.setToolTipText("Display a Fabric Watch Window");

            if (images[0] == null && imageUrl != null) {
                images[0] = ImageDownLoader.getSingleImage(imageUrl, imageNames[0]);
            }
            if (images[0] != null) {
                jbtnWatch.setIcon(new ImageIcon(images[0]));
            }
        }
    }
    /**
     * Called on the Swing event thread, since the model posts its notice with invokeLater.
     */
    public void modelChanged(FabricWatchEvent event) {
        boolean licensed = model.isLicensed();

        jbtnWatch.setEnabled(licensed);
        loadImages();
    }
    public synchronized void removeActionListener(ActionListener actionListener) {
        if (actionListeners != null && actionListeners.contains(actionListener)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(actionListener);
            actionListeners = v;
        }
    }
    /**
     * Loads the icon at once if the model is already licensed; otherwise it clears it.
     */
    public void setImageUrl(URL imageUrl) {
        this.imageUrl = imageUrl;
        loadImages();
    }

    /**
     * Moves this view's listener from the old model to the new one. The button is not refreshed
     * here; that waits for the next modelChanged or setImageUrl.
     */
    public void setModel(FabricWatchModel model) {
        if (this.model != null) {
            this.model.removeFabricWatchListener(this);
        }
        if (model != null) {
            model.addFabricWatchListener(this);
        }

        this.model = model;
    }
}
