package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * An LED View for one LED. This LED is driven from the status LED state of
 * the SwitchModel.
 */
public class SwitchStatusLedView extends JPanel implements SwitchListener {
	BorderLayout borderLayout1 = new BorderLayout();

    // Pointer to an ImageModel which maintains the images that can be drawn
    // on this
    // LED. This image model should have been loaded before the call to
    // setLedImageModel is issued.
    private PortLedImageModel ledImageModel;

    // Pointer to the SwitchModel object that contains all the
    // information to
    // control this LED
    private SwitchModel switchModel;

    // flag that keeps track of if the images associated with the ledImageModel
    // are loaded
    // or not
    private boolean imageLoaded = true;

    // Variable corresponding to the connection to the switch - if it is false,
    // the led
    // is not drawn
    private boolean connected = true;

    // flag that indicates if this led view should be displayed or not. If this
    // flag is false,
    // then this is view dimensions are set to all 0's and when it is true, the
    // view dimensions
    // are set to the bounds
    private boolean displayEnabled = true;

    // View dimensions for the Status Led View
    private Rectangle bounds;

    // Over-ridden method
    public void setBounds(Rectangle newBounds) {
        // Kept for setDisplayEnabled(true). Calls to the int overload of setBounds do not update
        // it, and the caller's Rectangle is held as is.
        super.setBounds(newBounds);
        bounds = newBounds;
    }

    // Display for this LED is now enabled if displayenable is set to true.
    // Otherwise, view
    // dimensions are set to all 0's and nothing gets drawn.
    public void setDisplayEnabled(boolean displayEnabled) {
        if (this.displayEnabled != displayEnabled) {
            this.displayEnabled = displayEnabled;
            // if displayEnabled is set to true, then set the bounds of this view to the
            // default value passed in
            if (displayEnabled) {
                super.setBounds(bounds);
            } else {
                // Zero width and height hide the LED, and getDrawImage returns null while
                // disabled.
                super.setBounds(0, 0, 0, 0);
            }
        }
    }

    // Check if this display is enabled or not. Display is enabled if
    // displayEnabled is set to true
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    // Constructor stores the image model and initializes the panel
    public SwitchStatusLedView(PortLedImageModel ledImageModel) {
        // A failure here is printed, not thrown, so construction always completes.
        try {
        	setLedImageModel(ledImageModel);
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        setLayout(borderLayout1);
    }

    // Method to set the Image Model for this LED.
    public void setLedImageModel(PortLedImageModel ledImageModel) {
    	if (this.ledImageModel == ledImageModel)
    		return;
        this.ledImageModel = ledImageModel;
    }

    // Method to get this LED's image model. This method would normally be used
    // during drawing to get the
    // right image that needs to be drawn.
    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    // Method to set the switch model for this LED. This view is moved from
    // the listeners of the old model to those of the new one.
    public void setSwitchModel(SwitchModel model) {
    	// Detaching from the previous model first keeps this view on at most one model's listener
    	// list. Null leaves it on none.
    	if (switchModel == model)
    		return;
    		
    	if (switchModel != null) {
    		switchModel.removeSwitchListener(this);
    	}
        if (model != null)
        	model.addSwitchListener(this);
        this.switchModel = model;
    }

    // Method to get the switch model for this LED.
    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    /**
     * Get a drawable image for this LED view
     */
    protected Image getDrawImage() {
        // No image without a model or while disabled. A model with no image model set cannot be
        // drawn.
        if (switchModel == null || !isDisplayEnabled())
            return null;
        
        Image image = null;

        // Reads the status LED state, not the power state. States 0 to 7 pick a distinct image; 8
        // and all others show solid black.
        switch (switchModel.getStatusLedState()) {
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

    // Over-ridden method from SwitchListener to repaint this SwitchStatusLedView
    // when the corresponding model is changed.

    /**
     * {@inheritDoc}
     */
    public void modelChanged(SwitchEvent e) {
        if (imageLoaded) {
            Debug.print("SwitchStatusLedView modelchanged(parse) repaint for switch ");
            // Queues a repaint. The image is picked from the model's status LED state when
            // painting happens.
            repaint();
        } else {
            Debug.print("SwitchStatusLedView modelchanged image not loaded for switch ");
        }
    }


    /* Override method for paintComponent */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Dont draw anything if no connection to the switch
        if (!isConnected()) {
            Debug
                    .print("SwitchStatusLedView PaintComponent skipped not connected for switch ");
            return;
        }

        // don't do anything unless the image has been loaded
        if (!imageLoaded) {
            Debug.print("SwitchStatusLedView PaintComponent skipped no image for switch ");
            return;
        }
        Image paintImage = getDrawImage();
        if (paintImage != null) {
            Insets insets = getInsets();
            // Image drawn at its own size, offset by the insets.
            g.drawImage(paintImage, insets.left, insets.top, this);
        } else {
            Debug.print("SwitchStatusLedView PaintComponent has null image for switch ");
        }
    }

    // Method that sets the connected variable to true if we have a connection
    // to the switch
    public void setConnected(boolean value) {
        connected = value;
    }

    // Method that returns true if we have a connection to the switch.
    public boolean isConnected() {
        return connected;
    }
}
