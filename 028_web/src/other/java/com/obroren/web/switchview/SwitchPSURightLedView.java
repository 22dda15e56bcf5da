/*
 * Draws a switch's PSU right LED as one image, picked from a PortLedImageModel by the state code
 * that the attached SwitchModel reports. The panel registers as a SwitchListener, so each model
 * change triggers a repaint, and paintComponent then asks getDrawImage for the current image. It
 * also listens for zoom changes, and the zoom factor rescales both the panel's bounds and the size
 * of the drawn image. Hiding shrinks the panel to zero size while the last real rectangle is kept
 * in bounds, so setDisplayEnabled(true) can put it back.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel showing the PSU right LED of a switch.
 */
public class SwitchPSURightLedView extends JPanel implements SwitchListener, ZoomChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(SwitchPSURightLedView.class);
    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private SwitchModel switchModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Last rectangle passed to setBounds(Rectangle). It is kept so the panel can be restored after
     * setDisplayEnabled(false) collapses it to zero size, and zoomfactorChanged updates it while
     * the panel is hidden.
     */
    private Rectangle bounds;
    
    /**
     * Zoom factor last received by zoomfactorChanged. paintComponent multiplies the image's
     * natural width and height by it, so the default of 1 draws the image at its own size.
     */
    private int scale=1;

    public void setBounds(Rectangle rec) {
        // Component.setBounds(Rectangle) forwards to the int overload, which this class does not
        // override, so the zero-size call in setDisplayEnabled leaves the stored rectangle
        // untouched.
        super.setBounds(rec);
        bounds = rec;
    }

    public void setDisplayEnabled(boolean enable) {
        // Acts only on a real change, so repeated calls with the same value don't move the panel.
        if (displayEnabled != enable) {
            displayEnabled = enable;
            // Showing restores the stored rectangle. Hiding calls the int overload of
            // super.setBounds, so bounds keeps the old rectangle for the next restore.
            if (displayEnabled)
                super.setBounds(bounds);
            else
                super.setBounds(0, 0, 0, 0);
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    public SwitchPSURightLedView(PortLedImageModel ledImageModel) {
        // Any exception during setup is logged and swallowed, so the panel is still created but
        // may be left without its zoom registration or layout.
        try {
            setLedImageModel(ledImageModel);
            jbInit();
        } catch (Exception e) {
            logger.error(
               "Error occurred while initializing the PSU right led view",
               e);
        }
    }

    private void jbInit() throws Exception {
        this.setOpaque(false);
        // Registers with the shared ZoomChangeHandler, after which zoomfactorChanged is called on
        // this panel when the zoom changes.
        ZoomChangeHandler.getInstance().addZoomChangeListener(this);
        this.setLayout(borderLayout1);
    }

    public void setLedImageModel(PortLedImageModel ledImageModel) {
        if (this.ledImageModel == ledImageModel)
            return;
        this.ledImageModel = ledImageModel;
    }

    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    public void setSwitchModel(SwitchModel switchModel) {
        // Returning early on the same model keeps the panel from being added twice as a listener.
        // Otherwise the listener moves from the old model to the new one, and passing null just
        // detaches it, after which getDrawImage returns null.
        if (this.switchModel == switchModel)
            return;
        if (this.switchModel != null)
            this.switchModel.removeSwitchListener(this);
        if (switchModel != null)
            switchModel.addSwitchListener(this);
        this.switchModel = switchModel;
    }

    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    protected Image getDrawImage() {
        // Returns null while there is no switch model or the panel is hidden, and paintComponent
        // then draws nothing and only logs.
        if (switchModel == null || !isDisplayEnabled())
            return null;
        Image image = null;
        // Maps the PSU right LED state code to one image from the LED image model. For example,
        // state 3 selects getSolidGreen and state 7 getSolidAmber, and any code outside 0 to 7
        // falls to the solid black image.
        switch (switchModel.getPSURightLedState()) {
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
        return image;
    }

    /**
     * The repaint schedules paintComponent, which rereads the LED state through getDrawImage, so
     * the view shows the state as of painting rather than as of the event.
     */
    public void modelChanged(SwitchEvent event) {
        if (imageLoaded == false) {
            logger.debug(
               "SwitchPSURightLedView modelchanged image not loaded for switch ");
        } else {
            logger.debug(
               "SwitchPSURightLedView modelchanged(parse) repaint for switch ");
            repaint();
        }
    }

    public void paintComponent(Graphics g) {
        // The panel is not opaque, so the superclass leaves the background unfilled and the LED
        // image is drawn over whatever lies behind it.
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D)g;
        g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
           RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Drawing is skipped while disconnected or when imageLoaded is false, which leaves the
        // panel transparent.
        if (!isConnected()) {
            logger.debug(
               "SwitchPSURightLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if (imageLoaded == false) {
            logger.debug(
               "SwitchPSURightLedView PaintComponent skipped no image for switch ");
            return;
        }
        Image drawImage = getDrawImage();
        if (drawImage != null) {
            Insets insets = getInsets();
            // Draws at the inset origin, scaled by the zoom factor, so a 12x8 image at scale 2 is
            // drawn 24x16. Passing the panel as image observer lets AWT repaint it once the image
            // data arrives.
            g2D.drawImage(drawImage, insets.left, insets.top, scale * drawImage.getWidth(this), scale * drawImage.getHeight(this), this);
        } else {
            logger.debug(
               "SwitchPSURightLedView PaintComponent has null image for switch ");
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Works from the stored rectangle while hidden and from the panel's current bounds otherwise,
     * and the result also replaces the stored rectangle.
     */
    public void zoomfactorChanged(int zoomfactor) {        
        this.scale = zoomfactor;
        // While hidden, the panel's own bounds are zero-size, so the stored rectangle is the one
        // to scale. With no stored rectangle, the current bounds are used.
        Rectangle cur = (displayEnabled || bounds == null) ? this.getBounds() : bounds;
        Rectangle rec = new Rectangle();
        // Factor 1 halves the current rectangle with integer division, so a rectangle doubled at
        // factor 2 returns to its earlier size: (20,40,30,16) becomes (10,20,15,8). An odd value
        // loses its remainder, so 21 becomes 10.
        if (zoomfactor == 1) {
            rec.x = scale * (cur.x / 2);
            rec.y = scale * (cur.y / 2);
            rec.width = scale * (cur.width / 2);
            rec.height = scale * (cur.height / 2);
            // When visible, setBounds both applies and stores the result. When hidden, the result
            // is only stored, so the panel stays collapsed until setDisplayEnabled(true) applies
            // it.
            if (displayEnabled)
                this.setBounds(rec);
            else
                bounds = rec;
        } else {
            // Any other factor multiplies the current rectangle, so factor 2 turns (10,20,15,8)
            // into (20,40,30,16). The arithmetic is relative to the current size, so repeated
            // calls compound.
            Rectangle rect = new Rectangle();
            rect.x = scale * cur.x;
            rect.y = scale * cur.y;
            rect.width = scale * cur.width;
            rect.height = scale * cur.height;
            if (displayEnabled)
                this.setBounds(rect);
            else
                bounds = rect;
        }
        this.repaint();        
    }
}
