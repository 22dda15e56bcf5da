/*
 * Swing panel that paints one LED image for a blade, chosen from the blade model's active LED
 * state. It registers as a listener on the model given to setBladeModel and repaints on each
 * change. paintComponent then asks getDrawImage for the image, which comes from the
 * PortLedImageModel passed to the constructor. Drawing is skipped while the view is marked
 * disconnected, and setDisplayEnabled(false) shrinks the bounds to zero while keeping the last
 * bounds for restoring.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/*
 * Displays the active CP LED of a blade.
 */
public class ActiveCPLedView extends JPanel implements ModelChangeListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private BladeModel bladeModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Last bounds passed to setBounds(Rectangle); setDisplayEnabled(true) puts them back after
     * hiding.
     */
    private Rectangle bounds;


    public void setBounds(Rectangle rect) {

        super.setBounds(rect);
        this.bounds = rect;
    }

   public void setDisplayEnabled(boolean value) {

       // Only a real change of value moves the panel, so repeated calls with the same value leave
       // the current bounds alone.
       if (displayEnabled != value) {
           displayEnabled = value;
           if (displayEnabled)
                super.setBounds(this.bounds);
           else
                super.setBounds(0,0,0,0);
       }
   }

    public boolean isDisplayEnabled() {
        return this.displayEnabled;
    }

    public ActiveCPLedView(PortLedImageModel aLedImageModel) {
        try {
            setLedImageModel(aLedImageModel);
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {

        this.setOpaque(false);
        this.setLayout(borderLayout1);

    }

    protected void displayBladeId() {
    }

    public void setLedImageModel(PortLedImageModel aLedImageModel) {

        if(ledImageModel == aLedImageModel)
            return;
        ledImageModel = aLedImageModel;
    }

    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    public void setBladeModel(BladeModel aBladeModel) {
        if(bladeModel == aBladeModel)
            return;
        // Detaches from the old model before attaching to the new one, so this view stops hearing
        // events from a blade it no longer shows.
        if(bladeModel != null) {
            bladeModel.removeModelChangeListener(this);
        }
        if(aBladeModel != null) {
            aBladeModel.addModelChangeListener(this);
        }
        bladeModel = aBladeModel;
    }

    public BladeModel getBladeModel() {
        return bladeModel;
    }

    protected Image getDrawImage() {

        Image image = null;
        // Without a blade model, or while hidden, no image is chosen, and paintComponent only logs
        // the null.
        if(bladeModel == null || !isDisplayEnabled())
            return image;

        int ledState = bladeModel.getActiveLedState();
            // state 9 is solid blue, everything else is shown as black
            switch(ledState) {

                case 9:
                    image = ledImageModel.getSolidBlue();
                break;
                default:
                 image = ledImageModel.getSolidBlack();
            }
       return image;
    }

    /**
     * Any event leads to a repaint; the event itself is not read, because getDrawImage fetches the
     * current LED state at paint time.
     */
    public void modelChanged(ModelChangeEvent event) {

        if(imageLoaded) {
            Debug.print("PortLedView modelchanged(parse) repaint for blade " + bladeModel.getBladeNum());
            repaint();
        }
        else {
            Debug.print("PortLedView modelchanged image not loaded for blade " + bladeModel.getBladeNum());
        }
    }

    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        if(!isConnected() )    {
            Debug.print("ActiveCPLedView PaintComponent skipped not connected for blade " + bladeModel.getBladeNum());
            return;
        }

        if(!imageLoaded) {
            Debug.print("ActiveCPLedView PaintComponent skipped no image for blade " + bladeModel.getBladeNum());
            return;
        }

        Image image = getDrawImage();
        if(image != null) {
            // Draws at the image's own size at the top-left inside the border insets; the panel's
            // layout does not position it.
            Insets insets = getInsets();
            g.drawImage(image,insets.left,insets.top,this);
        }
        else {
            Debug.print("ActiveCPLedView PaintComponent has null image for blade " + (bladeModel == null ? "none" : bladeModel.getBladeNum()));
        }
    }
    /**
     * Only sets the flag; it does not repaint, so the change shows at the next paint.
     */
    public void setConnected(boolean val) {
        connected = val;
    }
    public boolean isConnected() {
        return connected;
    }
}
