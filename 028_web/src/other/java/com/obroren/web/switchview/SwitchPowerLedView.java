/*
 * Shows a switch's power LED as one image picked from a PortLedImageModel by the SwitchModel's
 * power LED state, and keeps the panel's tooltip set to the model's power status. Switch events
 * trigger a repaint, and each paint asks getDrawImage for the current image, which also refreshes
 * the tooltip. Zoom events rescale the panel's bounds and the drawn image size together. Hiding
 * shrinks the panel to zero size, while the stored rectangle is kept for restoring it.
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
 * Panel showing the power LED of a switch.
 */
public class SwitchPowerLedView extends JPanel implements SwitchListener, ZoomChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(SwitchPowerLedView.class);
    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private SwitchModel switchModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Rectangle from the last setBounds(Rectangle) call. It is the source for restoring the panel
     * after hiding and the base that zoomfactorChanged scales.
     */
    private Rectangle bounds;
    /**
     * Current zoom factor, applied as a multiplier to the image size when painting.
     */
    private int scale=1 ;    

    public void setBounds(Rectangle rec) {
        // Component.setBounds(Rectangle) forwards to the int form, so this override sees only
        // Rectangle calls, and the zero-size hide call does not overwrite the stored rectangle.
        super.setBounds(rec);
        bounds = rec;
    }

    public void setDisplayEnabled(boolean enable) {
        // Does nothing when the state is unchanged. Otherwise, showing reapplies the stored
        // rectangle and hiding collapses the panel to zero size at the origin.
        if (displayEnabled != enable) {
            displayEnabled = enable;
            if (displayEnabled)
                super.setBounds(bounds);
            else
                super.setBounds(0, 0, 0, 0);
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    public SwitchPowerLedView(PortLedImageModel ledImageModel) {
        // Setup failures are logged rather than thrown, so construction always completes.
        try {
            setLedImageModel(ledImageModel);
            jbInit();
        } catch (Exception e) {
            logger.error("Error while initializing the Power Led view ", e);
        }
    }

    private void jbInit() throws Exception {
        // Registers this panel with the shared zoom handler so it receives zoomfactorChanged
        // calls.
        ZoomChangeHandler.getInstance().addZoomChangeListener(this);
        this.setOpaque(false);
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
        // The same model needs no work, which avoids registering twice. Otherwise the panel
        // unregisters from the old model and registers with the new one, if there is one.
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
        // Returns null with no model or while hidden, which paintComponent treats as nothing to
        // draw.
        if (switchModel == null || !isDisplayEnabled())
            return null;
        Image image = null;
        // Power LED state codes 0 to 7 each select a named image (for example, 1 gives the fast
        // green image), and every other code gives solid black.
        switch (switchModel.getPowerLedState()) {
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
        // The tooltip is refreshed here, so it tracks the power status only as often as the panel
        // is painted.
        setToolTipText("Power Status: " +
           switchModel.getPowerStatus());
        return image;
    }

    /**
     * Repaints on every switch event while imageLoaded holds, and the new state is read later,
     * during painting.
     */
    public void modelChanged(SwitchEvent event) {
        if (imageLoaded == false) {
            logger.debug(
               "SwitchPowerLedView modelchanged image not loaded for switch ");
        } else {
            logger.debug(
               "SwitchPowerLedView modelchanged(parse) repaint for switch ");
            repaint();
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The cast to Graphics2D allows bilinear interpolation, which smooths the image when it is
        // drawn at a zoomed size.
        Graphics2D g2D = (Graphics2D)g;
        g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
           RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // A disconnected panel draws nothing, and because getDrawImage is not called, its tooltip
        // is not refreshed either.
        if (!isConnected()) {
            logger.debug(
               "SwitchPowerLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if (imageLoaded == false) {
            logger.debug(
               "SwitchPowerLedView PaintComponent skipped no image for switch ");
            return;
        }
        Image drawImage = getDrawImage();
        if (drawImage != null) {
            Insets insets = getInsets();
            // Width and height are the image's own size times scale, so a 10x10 image at scale 2
            // is drawn 20x20, with its top-left corner at the insets.
            g2D.drawImage(drawImage, insets.left, insets.top, scale * drawImage.getWidth(this), scale * drawImage.getHeight(this), this);
        } else {
            logger.debug(
               "SwitchPowerLedView PaintComponent has null image for switch ");
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Rescales from the stored rectangle rather than the current bounds, and setBounds stores the
     * result, so each call builds on the last one.
     */
    public void zoomfactorChanged(int zoomfactor) {        
        this.scale = zoomfactor;
        Rectangle rec = new Rectangle();
        // Factor 1 halves each value with integer division, so (30,50,20,20) becomes
        // (15,25,10,10). An odd value drops its remainder, so 31 becomes 15.
        if (zoomfactor == 1) {
            rec.x = scale * (this.bounds.x / 2);
            rec.y = scale * (this.bounds.y / 2);
            rec.width = scale * (this.bounds.width / 2);
            rec.height = scale * (this.bounds.height / 2);
            this.setBounds(rec);
        } else {
            // Any other factor multiplies the stored rectangle, so factor 2 takes (15,25,10,10) to
            // (30,50,20,20), and factor 3 would triple whatever the rectangle currently is.
            Rectangle rect = new Rectangle();
            rect.x = scale * this.bounds.x;
            rect.y = scale * this.bounds.y;
            rect.width = scale * this.bounds.width;
            rect.height = scale * this.bounds.height;
            this.setBounds(rect);
        }
        this.repaint();
    }
}
