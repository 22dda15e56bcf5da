/*
 * Draws a blade's chassis beacon LED as a single image on a transparent panel. It listens to a
 * BladeModel and repaints whenever the model reports a change, and it listens to the shared
 * ZoomChangeHandler to rescale its bounds and image on each zoom. At paint time getDrawImage reads
 * the blade's chassis beacon state, picks the white or black LED image from the PortLedImageModel
 * and sets the tooltip to match. A blade model and an LED image model must be in place before
 * anything is drawn. Hiding the view collapses it to zero size while the last bounds are kept for
 * restoring.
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

public class ChassisBeaconLedView extends JPanel implements ModelChangeListener, ZoomChangeListener {
    private static Logger logger = WTLoggerFactory.getLogger(ChassisBeaconLedView.class);

    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private BladeModel bladeModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Last bounds given through setBounds, kept so the view can be restored after
     * setDisplayEnabled(false) has shrunk it.
     */
    private Rectangle bounds;
    /**
     * Zoom factor, also multiplied into the drawn image size; at 1 the image is drawn at its own
     * size.
     */
    int scale = 1;
    
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        bounds = r;
    }

    /**
     * Calls super.setBounds directly so the zero rectangle does not overwrite the saved bounds. A
     * repeat call with the current value does nothing.
     */
    public void setDisplayEnabled(boolean enable){
        if (displayEnabled != enable) {
            displayEnabled = enable;
            if (enable) {
                super.setBounds(bounds);
            } else {
                super.setBounds(0,0,0,0);
            }
        } 
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }
    
    /**
     * Any exception from setup is logged, not thrown.
     */
    public ChassisBeaconLedView(PortLedImageModel ledImageModel) {
        try {
            setLedImageModel(ledImageModel);
            jbInit();
        } catch (Exception e) {
            logger.error("Error occurred while initializing the Active CP Led View", e);
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        ZoomChangeHandler.getInstance().addZoomChangeListener(this);
        this.setLayout(borderLayout1);
    }
    
    protected void displayBladeId() {
    }
    
    public void setLedImageModel(PortLedImageModel model) {
        if (ledImageModel == model) return;
        ledImageModel = model;
    }

    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    /**
     * Moves this view's listener from the old model to the new one, so it hears changes only from
     * the current blade; passing null detaches it.
     */
    public void setBladeModel(BladeModel bm) {
        if (bladeModel == bm) return;
        
        if (bladeModel != null) {
            bladeModel.removeModelChangeListener(this);
        }
        if (bm != null) {
            bm.addModelChangeListener(this);
        }
        bladeModel = bm;
    
    }

    public BladeModel getBladeModel() {
        return bladeModel;
    }

    protected Image getDrawImage() {
        if ((bladeModel == null) || !isDisplayEnabled()){
            return null;
        }
        Image img = null;
        // State 12 gives the white LED and every other value gives the solid black one. The
        // tooltip text is set here as a side effect of each paint.
        switch (bladeModel.getChassisBeaconState()) {
            case 12: // beacon on
                img = ledImageModel.getWhiteLED();
                setToolTipText("Chassis beacon: Enabled");
                break;
            default:
                img = ledImageModel.getSolidBlack();
                setToolTipText("Chassis beacon: Disabled");
                break;
        }
        return img;
    }

    public void modelChanged(ModelChangeEvent evt) {
        if (imageLoaded) {
            logger.debug("PortLedView modelchanged(parse) repaint for blade " + bladeModel.getBladeNum());
            this.repaint();
        } else {
            logger.debug("PortLedView modelchanged image not loaded for blade " + bladeModel.getBladeNum());
        }
    }
    
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D)graphics;
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    
        if (!isConnected()) {
            logger.debug("ActiveCPLedView PaintComponent skipped not connected for blade " + bladeModel.getBladeNum());
            return;
        }

        if (imageLoaded == false) {
            logger.debug("ActiveCPLedView PaintComponent skipped no image for blade " + bladeModel.getBladeNum());
            return;
        }
        
        Image drawImage = getDrawImage();

        if (drawImage != null) {
            Insets ins = getInsets();
            // Draws at the insets' top-left corner, with width and height scaled by the zoom
            // factor; for example, a 10 by 8 image at scale 2 is drawn 20 by 16.
            g.drawImage(drawImage, ins.left, ins.top, scale*drawImage.getWidth(this), scale*drawImage.getHeight(this), this);
        } else if (bladeModel != null) {
            logger.debug("ActiveCPLedView PaintComponent has null image for blade " + bladeModel.getBladeNum());
        }
     }

    public void setConnected(boolean connected){
        this.connected = connected;
    }

    public boolean isConnected(){
        return connected;
    }

    /**
     * Factor 1 halves the current bounds with integer division (x=61 becomes 30); other factors
     * multiply them (30 at factor 2 becomes 60). The restore bounds follow the zoom too; while
     * the display is disabled only the restore bounds are scaled.
     */
    public void zoomfactorChanged(int zoomfactor) {
        scale = zoomfactor;
        // While hidden, the panel's own bounds are the zero rectangle, so the saved bounds are
        // scaled instead. If no bounds have been saved yet, the current ones are used.
        Rectangle b = (displayEnabled || bounds == null) ? this.getBounds() : bounds;
        Rectangle r = new Rectangle();
        if (zoomfactor == 1) {
            r.x = scale*(b.x/2);
            r.y = scale*(b.y/2);
            r.width = scale*(b.width/2);
            r.height = scale*(b.height/2);
            applyBounds(r);
        }
        else {
            Rectangle r1 = new Rectangle();
            r1.x = scale*(b.x);
            r1.y = scale*(b.y);
            r1.width = scale*(b.width);
            r1.height = scale*(b.height);
            applyBounds(r1);
        }
        repaint();
    }

    /**
     * A shown view goes through the overriding setBounds, which moves the panel and updates the
     * saved bounds. A hidden view updates only the saved bounds and stays zero size until it is
     * re-enabled.
     */
    private void applyBounds(Rectangle r) {
        if (displayEnabled) {
            setBounds(r);
        } else {
            bounds = r;
        }
    }
}
