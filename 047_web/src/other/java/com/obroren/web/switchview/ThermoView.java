/*
 * Shows one borderless button whose icon reflects a ThermoModel's state, and passes the button's
 * clicks on to listeners registered on this panel. The view registers itself as the model's change
 * listener, and each change maps the model state to a pair of indexes into imageNames, then
 * installs the normal and disabled icons. Images are fetched lazily from the URL given to
 * setImageUrl and cached in the parallel images array, so no icon appears before that URL is set.
 * Clicks go through fireActionPerformed to a copy-on-write listener list, and hovering switches
 * the panel's cursor to a hand.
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
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/** Handles display & interaction of cumulative thermal status graphics. */
//-------------------------------------------------------------------------
public class ThermoView extends JPanel implements ModelChangeListener {
  //-------------------------------------------------------
  private static final String[] imageNames = {
    "button_temp_ok.gif",      "button_temp_ok.gif",
    "button_temp_bad1.gif",    "button_temp_bad1.gif",
    "button_temp_bad2.gif",    "button_temp_bad2.gif",
    "button_temp_unmon.gif",   "button_temp_unmon.gif"
  };
  //-------------------------------------------------------
  private Image []images = new Image[imageNames.length];
  /**
   * Base location for image downloads; while it is null, every load returns null and no icon is
   * set.
   */
  private URL imageUrl = null;
  private ThermoModel model = null;

   //Construct the view
   public ThermoView() {
     try {
       // The view is attached as a listener to a new model before the button is built; an
       // exception from either step is only printed, which can leave a partly built view.
       this.setModel(new ThermoModel(0));
       jbInit();
     }
     catch (Exception e) {
       e.printStackTrace();
     }
   }

   public ThermoView(ThermoModel model) {
     try {
       this.setModel(model);
       jbInit();
     }
     catch (Exception e) {
       e.printStackTrace();
     }
   }

   public AbstractButton getButton() {
      return jThermo;
   }

   //Component initialization
   private void jbInit() throws Exception  {

      jThermo.setBorder(null);
      jThermo.setMaximumSize(new Dimension(45, 45));
      jThermo.setMinimumSize(new Dimension(45, 45));
      jThermo.setPreferredSize(new Dimension(38, 38));
      jThermo.setRequestFocusEnabled(false);
      jThermo.setMargin(new Insets(0, 0, 0, 0));
      jThermo.setToolTipText(ToolTipUtil.formatToolTip("Temp", "Status"));
      // Button clicks are relayed to this panel's own actionListeners vector, which
      // addActionListener and removeActionListener manage.
      jThermo.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jThermo_actionPerformed(e);
         }
      });

      jThermo.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
             jThermo_mouseEntered(e);
          }
          public void mouseExited(MouseEvent e) {
             jThermo_mouseExited(e);
          }

       });
      // A default GridLayout has one row and one column, so the single button fills the panel.
      this.setLayout(gridLayout1);
      add(jThermo, null);
   }
   JButton jThermo = new JButton();
   GridLayout gridLayout1 = new GridLayout();

  //--------------------------------------------------------------------------
  private final void loadImages() {
      // With a model, the state mapping in modelChanged picks the images; without one, the first
      // pair (indexes 0 and 1) is used.
      if (model != null) {
        modelChanged(null);
      }
      else {
        loadImagesToButtons(0, 1);
      }
  }
  //------------------------------------------------------------------------
  private final void loadImagesToButtons(int normal, int disabled) {

    // A slot is downloaded only while it is null, so a successful load is reused; a failed load
    // stays null and is tried again on the next call.
    if (images[normal] == null) {
      images[normal] = loadSingleImage(imageNames[normal]);
    }
    if (images[normal] != null) {
      jThermo.setIcon(new ImageIcon(images[normal]));
    }

    if (images[disabled] == null) {
      images[disabled] = loadSingleImage(imageNames[disabled]);
    }
    if (images[disabled] != null) {
      jThermo.setDisabledIcon(new ImageIcon(images[disabled]));
    }
  }

  //--------------------------------------------------------------------------
  private final Image loadSingleImage(String imageName) {
    if (imageUrl != null) {
      return ImageDownLoader.getSingleImage(imageUrl, imageName);
    }
    else {
      return null;
    }
  }
  //--------------------------------------------------------------------------
  public void setImageUrl(URL newImageUrl) {
    imageUrl = newImageUrl;
    loadImages();
  }

  //--------------------------------------------------------------------------
  public void modelChanged(ModelChangeEvent event) {
    // Requires a non-null model; the event argument is not read. For example, state 2 gives
    // indexes 2 and 3, so both icons come from button_temp_bad1.gif; any state other than 1 to 3,
    // including 0, uses indexes 6 and 7.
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

  //--------------------------------------------------------------------------
  public void setModel(ThermoModel newModel) {
     // The old model is detached first so it stops notifying this view; passing null only
     // detaches. Icons are not refreshed here.
     if (model != null) {
        model.removeModelChangeListener(this);
     }
     if (newModel != null) {
        newModel.addModelChangeListener(this);
     }
     model = newModel;
  }

  //--------------------------------------------------------------------------
  public ThermoModel getModel() {
     return model;
  }


  //--------------------------------------------------------------------------
   void jThermo_actionPerformed(ActionEvent e) {
     fireActionPerformed(e);
   }

  //--------------------------------------------------------------------------

  transient private Vector actionListeners;
  //-------------------------------------------------------
  synchronized public void removeActionListener(ActionListener l) {
    // Copy-on-write: a new vector replaces the field, so a loop in fireActionPerformed keeps
    // walking the old one unchanged.
    if (actionListeners != null && actionListeners.contains(l)) {
        Vector v = (Vector) actionListeners.clone();
        v.removeElement(l);
        actionListeners = v;
    }
  }
  //-------------------------------------------------------
  synchronized public void addActionListener(ActionListener l) {
    // A listener already present is ignored; the first add creates a vector with room for two.
    Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      actionListeners = v;
    } 
  }
  //-------------------------------------------------------
  protected void fireActionPerformed(ActionEvent e) {
    if (actionListeners != null) {
      // The field is read once into a local, so a replacement made during dispatch does not change
      // the list being walked.
      Vector listeners = actionListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
      }
    }
  }

  //--------------------------------------------------------------------------
  void jThermo_mouseEntered(MouseEvent e) {
     // The cursor is set on the panel, which the button fills.
     this.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  //--------------------------------------------------------------------------
  void jThermo_mouseExited(MouseEvent e) {
     this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }


}
