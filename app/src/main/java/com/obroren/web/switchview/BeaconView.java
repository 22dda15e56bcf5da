/*
 * Shows a beacon as one image toggle button and keeps it in step with a BeaconModel, which the
 * view creates for itself and listens to. On a model change, modelChanged selects or deselects the
 * button. Each button item event, from a click or from that call, is re-posted on the Swing event
 * thread to the ItemListeners registered on this view. Icons are fetched from the base URL given
 * to setImageUrl and cached per index.
 */
package com.obroren.web.switchview;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class BeaconView extends JPanel implements BeaconListener {

  /**
   * Index 0 is the unselected icon and index 1 the selected icon, as loadImages passes them.
   */
  private static final String[] imageNames =  {
    "button_beacon_off.gif",
    "button_beacon_on.gif"
  };
  private Image[] images = new Image[imageNames.length];
  private URL imageUrl;
  private BeaconModel model = null;
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JToggleButton jtglBeacon = new JToggleButton();
  private transient Vector itemListeners;

  private transient Runnable runnable;
  private ItemListener buttonStatusListener;

  /**
   * Setup errors are printed rather than thrown, so construction always returns a view.
   */
  public BeaconView() {
    try {
      setModel(new BeaconModel());
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A beacon view for the whole chassis; the name tells it from the switch beacon.
   */
  public BeaconView(String name) {
    this();
    setName(name);
  }

  public AbstractButton getButton() {
    return jtglBeacon;
  }

  /**
   * Returns the same toggle button as getButton.
   */
  public AbstractButton getChassisButton() {
    return jtglBeacon;
  }

  public ItemListener getButtonStatusListener(){
    return buttonStatusListener;
  }

  public synchronized void addItemListener(ItemListener il) {
    Vector v = (itemListeners == null) ? new Vector(2) : (Vector) itemListeners.clone();
    if (!v.contains(il)) {
      v.addElement(il);
      itemListeners = v;
    }
  }

  /**
   * Walks the Vector current at entry; add and remove replace rather than edit it, so registration
   * during dispatch does not disturb the loop.
   */
  protected void fireItemStateChanged(ItemEvent e) {
    Vector listeners;
    if (itemListeners != null) {
      listeners = this.itemListeners;
    }
    else {
      return;
    }
    int count = listeners.size();
    for (int i = 0; i < count; i++) {
      ((ItemListener) listeners.elementAt(i)).itemStateChanged(e);
    }
  }

  public BeaconModel getModel() {
    return model;
  }

  private void jbInit() throws Exception {
    setLayout(gridLayout1);
    jPanel1.setLayout(gridLayout2);
    // The listener is kept in a field so getButtonStatusListener can hand it out, for example to
    // remove it from the button.
    jtglBeacon.addItemListener(buttonStatusListener = new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jtglBeacon_itemStateChanged(e);
      }
    });
    jtglBeacon.setMargin(new Insets(0, 0, 0, 0));
    jtglBeacon.setRequestFocusEnabled(false);
    jtglBeacon.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        jtglBeacon_mouseEntered(e);
      }
      public void mouseExited(MouseEvent e) {
        jtglBeacon_mouseExited(e);
      }
    });
    // Zero margin, no border and a fixed 38x38 size leave the button showing just its icon.
    jtglBeacon.setPreferredSize(new Dimension(38, 38));
    jtglBeacon.setToolTipText("Toggle Beacon on a Switch");
    jtglBeacon.setBorder(null);
    add(jPanel1, null);
    jPanel1.add(jtglBeacon, null);
  }

  void jtglBeacon_itemStateChanged(ItemEvent e) {
    // invokeLater defers delivery, so the view's listeners run after the current event finishes,
    // in posting order.
    SwingUtilities.invokeLater(new ItemStateChange(this, e));
  }

  void jtglBeacon_mouseEntered(MouseEvent e) {
    setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  void jtglBeacon_mouseExited(MouseEvent e) {
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  private void loadImages() {
    loadImagesToButtons(0, 1);
  }

  private void loadImagesToButtons(int beaconOffIndex, int beaconOnIndex) {
    // Only empty slots are loaded, so a repeat call keeps cached images. A slot whose load
    // returned null stays empty and is retried next time. An icon is set only when its image
    // arrived.
    if (images[beaconOffIndex] == null) {
      images[beaconOffIndex] = loadSingleImage(imageNames[beaconOffIndex]);
      if (images[beaconOffIndex] != null) {
        jtglBeacon.setIcon(new ImageIcon(images[beaconOffIndex]));
      }
    }
    if (images[beaconOnIndex] == null) {
      images[beaconOnIndex] = loadSingleImage(imageNames[beaconOnIndex]);
      if (images[beaconOnIndex] != null) {
        jtglBeacon.setSelectedIcon(new ImageIcon(images[beaconOnIndex]));
      }
    }

    jtglBeacon.repaint();
  }

  private Image loadSingleImage(String fileName) {
    // Without a base URL no download is tried and the slot stays null.
    if (imageUrl != null) {
      return ImageDownLoader.getSingleImage(imageUrl, fileName);
    }
    else {
      return null;
    }
  }

  /**
   * @see BeaconListener#modelChanged(BeaconEvent)
   */
  public void modelChanged(BeaconEvent evt) {
    // setSelected on a JToggleButton fires an ItemEvent when the selection changes, so a model
    // update also reaches this view's item listeners through jtglBeacon_itemStateChanged.
    int state = model.getState();
    if (state == BeaconModel.STATE_ON) {
      if (!jtglBeacon.isSelected()) {
        jtglBeacon.setSelected(true);
      }
    }
    else if (state == BeaconModel.STATE_OFF) {
      if (jtglBeacon.isSelected()) {
        jtglBeacon.setSelected(false);
      }
    }
  }

  public synchronized void removeItemListener(ItemListener il) {
    if ((itemListeners != null) && itemListeners.contains(il)) {
      Vector v = (Vector) itemListeners.clone();
      v.removeElement(il);
      itemListeners = v;
    }
  }

  public void setImageUrl(URL imageUrl) {
    this.imageUrl = imageUrl;
    loadImages();
  }

  public void setModel(BeaconModel model) {
    // Detaching from the old model first stops one view from hearing two models; passing null
    // leaves the view detached.
    if (this.model != null) {
      this.model.removeBeaconListener(this);
    }
    if (model != null) {
      model.addBeaconListener(this);
    }
    this.model = model;
  }

  /**
   * Carries one ItemEvent to the event thread and re-fires it from the view.
   */
  class ItemStateChange implements Runnable {

    private BeaconView view;
    private ItemEvent event;

    public ItemStateChange(BeaconView beaconView, ItemEvent itemEvent) {
      this.view = beaconView;
      this.event = itemEvent;
    }

    public void run() {
      view.fireItemStateChanged(event);
    }
  }
}
