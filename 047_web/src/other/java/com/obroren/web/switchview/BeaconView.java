/*
 * A Swing panel with one 38x38 toggle button that shows and changes a beacon's on/off state. The
 * view registers with a BeaconModel and moves the button's selection to match the model's state 1
 * or 0. Each button item change is re-posted with invokeLater and then passed to the listeners
 * registered through addItemListener, so model-driven selection changes reach them too. Icons load
 * only after setImageUrl supplies a base URL, and a separate adapter class switches the cursor on
 * mouse enter and exit.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class BeaconView extends JPanel implements ModelChangeListener {
    /**
     * Index 0 is the off image, used as the normal icon, and index 1 is the on image, used as the
     * selected icon.
     */
    private static final String[] imageNames = {"button_beacon_off.gif", "button_beacon_on.gif"};

    /**
     * Cache parallel to imageNames, where null means not loaded yet; a loaded entry is kept, so a
     * later setImageUrl with a different URL does not replace it.
     */
    private Image[] images = new Image[imageNames.length];

    private BeaconModel model = null;

    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JToggleButton jtglBeacon = new JToggleButton();

    /**
     * Copy-on-write list: add and remove swap in a modified clone, so fireItemStateChanged can
     * walk the current reference without holding the lock.
     */
    private transient Vector itemListeners;
    private transient Runnable runnable;
    private URL imageUrl;
    private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private ItemListener buttonStatusListener;

    public BeaconView() {
        try {
            // The model is attached before the button is built, and any exception from either step
            // is printed and swallowed, leaving a partly built view.
            setModel(new BeaconModel());
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public AbstractButton getButton() {
      return jtglBeacon;
    }

    //Component initialization
    private void jbInit() throws Exception  {
        setLayout(gridLayout1);

        jPanel1.setLayout(gridLayout2);
        // The listener is kept in a field so getButtonStatusListener can hand it out, for example
        // to detach it from the button.
        jtglBeacon.addItemListener(buttonStatusListener = new ItemListener(){
          public void itemStateChanged(java.awt.event.ItemEvent e) {
            System.err.println("bbbeee==>" +e);
            jtglBeacon_itemStateChanged(e);
          }
        });
        jtglBeacon.setMargin(new Insets(0, 0, 0, 0));
        jtglBeacon.setRequestFocusEnabled(false);
        jtglBeacon.addMouseListener(new BeaconView_jtglBeacon_mouseAdapter(this));
        jtglBeacon.setPreferredSize(new Dimension(38, 38));
        jtglBeacon.setToolTipText(ToolTipUtil.formatToolTip("Toggle Beacon", "on a Switch"));
        jtglBeacon.setBorder(null);
        add(jPanel1, null);
        jPanel1.add(jtglBeacon, null);
    }

    public ItemListener getButtonStatusListener(){
      return buttonStatusListener;
    }

    public void setModel(BeaconModel newModel) {
      // Detaching from the old model first means the view only reacts to events from the model it
      // currently holds; passing null leaves it attached to none.
      if (this.model != null)
        this.model.removeModelChangeListener(this);

      if (newModel != null)
        newModel.addModelChangeListener(this);

      this.model = newModel;
    }

    public BeaconModel getModel() {
      return this.model;
    }

    private void loadImages() {
      loadImagesToButtons(0, 1);

    }

    /**
     * Loads the normal and selected button images if not loaded yet.
     */
    private void loadImagesToButtons(int normal, int disabled) {
      // An image is fetched only while its slot is null, so a failed fetch sets no icon and is
      // retried on the next call.
      if (images[normal] == null) {
        images[normal] = loadSingleImage(imageNames[normal]);
        if (images[normal] != null) {
          this.jtglBeacon.setIcon(new ImageIcon(images[normal]));
        }
      }
      if (images[disabled] == null) {
        images[disabled] = loadSingleImage(imageNames[disabled]);
        if (images[disabled] != null) {
          this.jtglBeacon.setSelectedIcon(new ImageIcon(images[disabled]));
        }
      }
      this.jtglBeacon.repaint();
    }

    private Image loadSingleImage(String imageName) {
      // With no base URL set yet, no download is attempted and the caller gets null.
      if (imageUrl != null) {
        return ImageDownLoader.getSingleImage(imageUrl, imageName);
      }
      return null;
    }

    public void setImageUrl(URL newImageUrl) {
      this.imageUrl = newImageUrl;
      loadImages();
    }

    public void modelChanged(ModelChangeEvent e) {
      int newState = this.model.getState();
      // Only states 1 and 0 are mapped; any other state value leaves the button as it is. Calling
      // setSelected here makes the button fire an item event, which then reaches the registered
      // listeners.
      if (newState == 1) {
          if (!this.jtglBeacon.isSelected())
              this.jtglBeacon.setSelected(true);
      }
      else if (newState == 0) {
          if (this.jtglBeacon.isSelected())
              this.jtglBeacon.setSelected(false);
      }
    }

    void jtglBeacon_itemStateChanged(ItemEvent e) {
      // Delivery is deferred to a later event-dispatch cycle, so listeners run after the current
      // button event has finished.
      SwingUtilities.invokeLater(new ItemStateChange(this, e));
    }

    public synchronized void removeItemListener(ItemListener l) {
      // Removing a listener that is not registered returns early and keeps the current vector.
      if (itemListeners == null || !itemListeners.contains(l)) return;

      Vector v = (Vector) itemListeners.clone();
      v.removeElement(l);
      itemListeners = v;
    }

    public synchronized void addItemListener(ItemListener l) {
      // The first add creates a vector of capacity 2, and adding a listener that is already
      // present changes nothing.
      Vector v = (itemListeners == null) ? new Vector(2) : (Vector) itemListeners.clone();
      if (!v.contains(l)) {
        v.addElement(l);
        itemListeners = v;
      }
    }

    protected void fireItemStateChanged(ItemEvent e) {
      System.err.println("Fire EE==>" +e);
      if (itemListeners != null) {
        // Local snapshot: listeners added or removed during dispatch replace the field, so they do
        // not change this round's list.
        Vector listeners = itemListeners;
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
          ItemListener il = (ItemListener) listeners.elementAt(i);
          il.itemStateChanged(e);

        }
      }
    }

    /**
     * Carries one view and one event so the call to fireItemStateChanged can run later from the
     * event queue.
     */
    class ItemStateChange implements Runnable {
      private BeaconView view;
      private ItemEvent event;

      public ItemStateChange(BeaconView view, ItemEvent event) {
        this.view = view;
        this.event = event;
      }

      public void run() {
        view.fireItemStateChanged(event);
      }
    }

    void jtglBeacon_mouseEntered(MouseEvent e) {
      // The hand cursor shows only while the button is enabled, and a disabled button keeps the
      // default cursor.
      if (getButton().isEnabled()) {
        setCursor(handCursor);
      } else {
        setCursor(defaultCursor);
      }
    }

    void jtglBeacon_mouseExited(MouseEvent e) {
      setCursor(defaultCursor);
    }
}

/**
 * Forwards mouse enter and exit from the toggle button to the owning view's cursor handlers.
 */
class BeaconView_jtglBeacon_mouseAdapter extends java.awt.event.MouseAdapter {
  BeaconView adaptee;

  BeaconView_jtglBeacon_mouseAdapter(BeaconView adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jtglBeacon_mouseEntered(e);
  }
  public void mouseExited(MouseEvent e) {
    adaptee.jtglBeacon_mouseExited(e);
  }

}
