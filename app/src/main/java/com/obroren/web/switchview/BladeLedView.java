/*
 * Paints one LED of a blade, its power or its attention LED, as an image chosen by the blade's
 * reported LED state. It listens to two models. The PortLedImageModel's first notification marks
 * the images as ready. The BladeModel's later changes then trigger repaints. Nothing is drawn
 * while the view is disconnected, the display is disabled, no blade model is set, or the blade is
 * not nominal; the panel is non-opaque, so whatever lies behind shows through.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class BladeLedView extends JPanel implements PortLedImageListener, BladeListener {
  BorderLayout borderLayout1 = new BorderLayout();
  private PortLedImageModel ledImageModel;
  private BladeModel statusModel;
  private int bladeId;
  private int ledType;
  private boolean connected = true;
  private boolean imageLoaded = false;

  /**
   * bounds holds the rectangle in place when the display was disabled, so re-enabling it can
   * restore it.
   */
  private boolean displayEnabled =  true;
  private Rectangle bounds;

  public final static int LED_TYPE_POWER = 0;
  public final static int LED_TYPE_ATTN = 1;

  /**
   * Registers with the image model before layout setup; exceptions are printed, not thrown.
   */
  public BladeLedView(final PortLedImageModel imageModel, int bladeId, int ledType) {
    try {
      this.bladeId = bladeId;
      this.ledType = ledType;
      setLedImageModel(imageModel);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public BladeModel getBladeModel() {
    return statusModel;
  }

  protected Image getDrawImage() {
    if ((statusModel != null) && isDisplayEnabled()) {
      Image image = null;
      if (statusModel.getBladeState() == BladeModel.STATE_NOMINAL) {
          // The power state is read first and replaced by the attention state when ledType is
          // LED_TYPE_ATTN; any other ledType shows the power LED.
          int ledState = statusModel.getPowerLedState();
          if (ledType == LED_TYPE_ATTN) {
              ledState = statusModel.getAttnLedState();
          }
          // States 0 to 7 pick a lit image; anything else, including 8, BladeModel's starting
          // attention state, shows solid black. For example, a new blade model has power state 3,
          // so its power LED draws solid green.
          switch (ledState) {
            case 0:
              image = ledImageModel.getFlickGreen();
              break;
            case 1:
              image = ledImageModel.getFastGreen();
              break;
            case 2:
              image = ledImageModel.getSlowGreen();
              break;
            case 3:
              image = ledImageModel.getSolidGreen();
              break;
            case 4:
              image = ledImageModel.getYellowGreen();
              break;
            case 5:
              image = ledImageModel.getFastAmber();
              break;
            case 6:
              image = ledImageModel.getSlowAmber();
              break;
            case 7:
              image = ledImageModel.getSolidAmber();
              break;
            default:
              image = ledImageModel.getSolidBlack();
              break;
            }          
      }
      return image;
    }
    else {
      return null;
    }
  }

  public PortLedImageModel getLedImageModel() {
    return ledImageModel;
  }

  public boolean isConnected() {
    return connected;
  }

  public boolean isDisplayEnabled() {
    return displayEnabled;
  }

  private void jbInit() throws Exception {
    setOpaque(false);
    setLayout(borderLayout1);
  }

  /**
   * @see BladeListener#modelChanged(BladeEvent)
   */
  public void modelChanged(BladeEvent evt) {
    // Before the LED images have arrived there is nothing to draw, so blade changes are ignored.
    if (imageLoaded) {
      repaint();
    }
  }

  /**
   * @see PortLedImageListener#modelChanged(PortLedImageEvent)
   */
  public void modelChanged(PortLedImageEvent evt) {
    if (ledImageModel == null) {
      return;
    }

    imageLoaded = true;

    // repaint

    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (!isConnected()) {
      return;
    }

    if (!imageLoaded) {
      return;
    }

    // paint images based on models.

    Image image = getDrawImage();
    if (image != null) {
      Insets insets = getInsets();
      // Drawn at its natural size from the inset origin, without scaling to the panel.
      g.drawImage(image, insets.left, insets.top, this);
    }
  }

  public void setBladeModel(BladeModel model) {
    // A repeated call with the same model returns early, skipping the remove-and-add pair.
    if (statusModel == model) {
      return;
    }

    if (statusModel != null) {
      statusModel.removeBladeListener(this);
    }

    if (model != null) {
      model.addBladeListener(this);
    }

    statusModel = model;
  }

  public void setBounds(Rectangle rect) {
    super.setBounds(rect);
    // This overload and setDisplayEnabled(false) record bounds; setBounds(int, int, int, int)
    // leaves it unchanged.
    this.bounds = rect;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public void setDisplayEnabled(boolean displayEnabled) {
    if (this.displayEnabled == displayEnabled) {
      return;
    }

    this.displayEnabled = displayEnabled;
    // Enabling restores the rectangle saved on disable; the display starts enabled, so bounds has
    // been stored by then. Disabling shrinks the panel to zero size rather than hiding it.
    if (displayEnabled) {
      super.setBounds(bounds);
    }
    else {
      bounds = getBounds();
      super.setBounds(0, 0, 0, 0);
    }

  }

  public void setLedImageModel(PortLedImageModel imageModel) {
    if (ledImageModel == imageModel) {
      return;
    }

    if (ledImageModel != null) {
      ledImageModel.removePortLedImageListener(this);
    }

    if (imageModel != null) {
      imageModel.addPortLedImageListener(this);
    }

    ledImageModel = imageModel;
  }

}
