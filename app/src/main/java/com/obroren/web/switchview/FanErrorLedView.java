/*
 * Draws a single LED image showing a fan's error LED state on a transparent panel. It listens to
 * the attached FanModel and repaints on each change event. At construction it registers with
 * ZoomChangeHandler, so zoom changes rescale both its bounds and the drawn image. getDrawImage
 * picks the image and tooltip from the model, and paintComponent draws that image at the insets,
 * multiplied by the current zoom factor.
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

public class FanErrorLedView extends JPanel implements ModelChangeListener,ZoomChangeListener {
	private static Logger logger= WTLoggerFactory.getLogger(FanErrorLedView.class);
    BorderLayout borderLayout1 = new BorderLayout();
    private LedImageModelIntf ledImageModel;
    private FanModel fanModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Last bounds given through setBounds(Rectangle); zoom changes compute from it, and
     * setDisplayEnabled restores it.
     */
    private Rectangle bounds;
    /**
     * Current zoom factor; it multiplies the image size in paintComponent.
     */
    private int scale = 1;

	public void setBounds(Rectangle r) {
		super.setBounds(r);
		bounds = r;
	}

    public void setDisplayEnabled(boolean displayEnabled) {
		// Uses super.setBounds so that hiding to a zero rectangle does not overwrite the saved
		// bounds that re-enabling restores.
		if(this.displayEnabled != displayEnabled) {
			this.displayEnabled = displayEnabled;
			if(displayEnabled) {
				super.setBounds(bounds);
			} else {
				super.setBounds(0, 0, 0, 0);
			}
		}
	}
    public boolean isDisplayEnabled() {
		return displayEnabled;
	}

    public FanErrorLedView(LedImageModelIntf model) {
	super();
		// Failures here are only logged, so the panel may exist without zoom registration.
		try {
		    setLedImageModel(model); 
		    jbInit();
		} catch (Exception ex) {
		    logger.error("Error Occurred:",ex,new Object[0]);
		}
    }

    private void jbInit() throws Exception {
		setOpaque(false);
		ZoomChangeHandler.getInstance().addZoomChangeListener(this);
		this.setLayout(borderLayout1);
    }
    
    public void setLedImageModel(LedImageModelIntf ledImageModel) {
	if(this.ledImageModel == ledImageModel) return;    
	this.ledImageModel =  ledImageModel;
    }
    
    public LedImageModelIntf getLedImageModel() {
	return ledImageModel;
    }
    
    /**
     * Moves the listener from the old model to the new one, so only the current model triggers
     * repaints; passing null detaches without attaching.
     */
    public void setFanModel(FanModel model) {
	if(this.fanModel == model) return;
	if(this.fanModel != null) {
	    this.fanModel.removeModelChangeListener(this);
	} 
	
	if(model != null) {
	    model.addModelChangeListener(this);
	}
	
	this.fanModel = model;
    }
    
    public FanModel getSwitchModel() {
	return fanModel;
    }
    
    protected Image getDrawImage() {
    	if((fanModel != null) && isDisplayEnabled()) {
    		Image img = null;
    		String text = "";
    		// LED state 3 is solid on, 7 signals a fan fault
    		switch(fanModel.getFanErrorLedState()) {
    		case 3 : 
    			text = "Fan rotation is good";
    			img = ledImageModel.getSolidGreen();
    			break;
    		case 7 : 
    			text = "FAN speed may be zero or FAN is broken";
    			img = ledImageModel.getSolidAmber();
    			break;
    		default : 
    			text = "FAN operation is good";
    			img = ledImageModel.getSolidBlack();
    			break;
    		}
    		setToolTipText("Fan Error: " + text);
    		return img;
    	}
    	return null;
    }
    
    public void modelChanged(SwitchEvent e) {
	if(imageLoaded) {
		logger.debug("SwitchFanLedView modelchanged(parse) repaint for switch ",new Object[0]);
		repaint();
	} else {
		logger.debug("SwitchFanLedView modelchanged image not loaded for switch ",new Object[0]);
	}
    }
    
    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D g2 = (Graphics2D)g;
	g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	if(!isConnected()) {
		logger.debug("SwitchFanLedView PaintComponent skipped not connected for switch ",new Object[0]);
		return;
	} else if(!imageLoaded){
		logger.debug("SwitchFanLedView PaintComponent skipped no image for switch ",new Object[0]);
		return;
	} else {
	    Image img = getDrawImage();
	    if(img != null) {
		Insets insets = getInsets();
		// Passing this as the image observer lets AWT repaint once a still-loading image becomes
		// available; the drawn size is the image's own size times scale.
		g2.drawImage(img, insets.left, insets.top, scale*img.getWidth(this), scale*img.getHeight(this), this);
	    } else {
			logger.debug("SwitchFanLedView PaintComponent has null image for switch ",new Object[0]);
	    }
	}
    }
    
    public void setConnected(boolean connected) {
	this.connected = connected;
    }
    
    public boolean isConnected() {
	return connected;
    }

	/**
	 * bounds must be set before the first zoom event. A factor other than 1 multiplies the saved
	 * bounds and factor 1 halves them: bounds (10,20,8,8) at factor 2 become (20,40,16,16), and
	 * factor 1 then gives (10,20,8,8). setBounds records each result, so the next change starts
	 * from it.
	 */
	public void zoomfactorChanged(int factor) {
		scale = factor;
		Rectangle r = new Rectangle();
		if(scale == 1){				
			r.x = scale * (bounds.x/2);
			r.y = scale * (bounds.y/2);
			r.width = scale * (bounds.width/2);
			r.height = scale * (bounds.height/2);
			setBounds(r);
		} else {
			r = new Rectangle();
			r.x = scale * bounds.x;
			r.y = scale * bounds.y;
			r.width = scale * bounds.width;
			r.height = scale * bounds.height;
			setBounds(r);
		}
		repaint();	
	}

	public void modelChanged(ModelChangeEvent e) {
		if(imageLoaded) {
			logger.debug("SwitchFanLedView modelchanged(parse) repaint for switch ",new Object[0]);
			repaint();
		} else {
			logger.debug("SwitchFanLedView modelchanged image not loaded for switch ",new Object[0]);
		}
	}

}
