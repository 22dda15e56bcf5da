/*
 * Shows a StatusModel's status as one borderless button and passes the button's clicks on to
 * action listeners registered on this panel. The constructor creates its own StatusModel,
 * subscribes to it, then builds the button. Images stay absent until setImageUrl gives a base URL.
 * After that, each model change selects a pair of entries in imageNames, fetches any not yet
 * cached in images, and applies them as the normal and disabled icons. Registering a listener
 * copies the vector before each change, so dispatch reads a fixed snapshot.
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

public class StatusView extends JPanel implements ModelChangeListener
{

    /**
     * Read in pairs, normal then disabled, with both entries naming one file; status 1, 2, 3 and
     * any other value choose pairs 0-1, 2-3, 4-5 and 6-7.
     */
    private static final String[] imageNames = {
        "button_status_ok.gif",
        "button_status_ok.gif",
        "button_status_bad1.gif",
        "button_status_bad1.gif",
        "button_status_bad2.gif",
        "button_status_bad2.gif",
        "button_status_unmon.gif",
        "button_status_unmon.gif"
    };

    /**
     * Filled lazily by index; a slot whose fetch returned null stays null and is fetched again on
     * the next request.
     */
    private Image[] images = new Image[imageNames.length];

    private StatusModel model;

    private URL imageUrl = null;

    JButton jStatus = new JButton();
    GridLayout gridLayout1 = new GridLayout();

    // fields used for event handling
    private transient Vector actionListeners;

    /**
     * Any exception during setup is printed and otherwise ignored.
     */
    public StatusView() {
        try {
           setModel(new StatusModel());
           jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

   /**
    * Returns the real button; listeners attached to it directly are not kept in this view's list.
    */
   public javax.swing.AbstractButton getButton() {
        return jStatus;
    }

    //Component initialization
    private void jbInit() throws Exception  {

        // Hovering turns the panel's cursor into a hand and exiting restores the default; the
        // unused callbacks are empty.
        jStatus.addMouseListener(new MouseListener() {
                public void mouseClicked(java.awt.event.MouseEvent e) {}
                public void mouseEntered(java.awt.event.MouseEvent e) {
                   jStatus_mouseEntered(e);
                   }
                public void mouseExited(java.awt.event.MouseEvent e) {

                  jStatus_mouseExited(e);

                }
                public void mousePressed(java.awt.event.MouseEvent e) {}
                public void mouseReleased(java.awt.event.MouseEvent e) {}
            });
        jStatus.setMargin(new Insets(0, 0, 0, 0));
        jStatus.setToolTipText(ToolTipUtil.formatToolTip("Display Switch", "Status"));
        jStatus.setRequestFocusEnabled(false);
        jStatus.setMaximumSize(new Dimension(45, 45));
        jStatus.setMinimumSize(new Dimension(45, 45));
        jStatus.setPreferredSize(new Dimension(38, 38));
        jStatus.setBorder(null);
        // Clicks go to jStatus_actionPerformed and then to fireActionPerformed, which hands the
        // same event to this view's listeners.
        jStatus.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   jStatus_actionPerformed(e);
                }
            });
        this.setLayout(gridLayout1);
        this.add(jStatus, null);
    }

    private void loadImages() {
        loadImagesToButtons(0, 1);
    }

    /**
     * Without a base URL this returns null and nothing is fetched.
     */
    private Image loadSingleImage(String imageName) {
        if (imageUrl != null)
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        else
            return null;
    }

    /**
     * Applies the first pair immediately, whatever the current status; an icon for that status
     * needs a later model change.
     */
    public void setImageUrl(URL newImageUrl) {
        this.imageUrl = newImageUrl;
        loadImages();
    }

    /**
     * Example: status 3 passes 4 and 5, so button_status_bad2.gif is fetched if not cached and
     * used for both icons; if a fetch returns null, that icon is left as it was.
     */
    private void loadImagesToButtons(int normal, int disabled) {
        // first load needed images
        if (images[normal] == null)
            images[normal] = loadSingleImage(imageNames[normal]);

        // then set these images to the buttons
        if (images[normal] != null)
            jStatus.setIcon(new ImageIcon(images[normal]));

        // first load needed images
        if (images[disabled] == null)
            images[disabled] = loadSingleImage(imageNames[disabled]);

        // then set these images to the buttons
        if (images[disabled] != null)
            jStatus.setDisabledIcon(new ImageIcon(images[disabled]));
    }

    /**
     * The event is not read; getStatus decides, and for example status 0 or 7 falls through to the
     * default pair 6-7.
     */
    public void modelChanged(ModelChangeEvent e) {
        switch (model.getStatus()) {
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
     * Unsubscribes from the old model before subscribing to the new one; the icons are not redrawn
     * until the new model fires.
     */
    public void setModel(StatusModel newModel) {
        if (model != null) // remove this as listener of old model
            this.model.removeModelChangeListener(this);
        if (newModel != null) // add this as listener to new model
            newModel.addModelChangeListener(this);
        this.model = newModel;
    }

    public StatusModel getModel() {
        return model;
    }

    void jStatus_actionPerformed(ActionEvent e) {
        this.fireActionPerformed(e);
    }


        /**
           Removes a listener for action events fired when the button is clicked.
         */
        public synchronized void removeActionListener(ActionListener l) {
           // Removal builds an edited copy and swaps it in, so a dispatch already running is
           // unaffected; an unknown listener is ignored.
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
            // A listener is stored at most once; the first add creates a vector of capacity 2.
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

           // The field is read once into a local; published vectors are never changed, so this
           // unsynchronized loop sees a stable list.
           if (actionListeners != null) {
              Vector listeners = actionListeners;
              int count = listeners.size();
              for (int i = 0; i < count; i++) {
              ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
              }
           }
        }       


    void jStatus_mouseEntered(MouseEvent e) {
      // The cursor is set on this panel, and the button shows it while it has no cursor of its
      // own.
      this.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    }

    void jStatus_mouseExited(MouseEvent e) {
      this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }


}
