/*
 * Draws a single LED image showing whether a fan is present, based on the fan model's LED state,
 * on a transparent panel that repaints on each model change. A zoom listener registered at
 * construction rescales the bounds, and paintComponent draws the chosen image at the insets,
 * scaled by the zoom factor. Hiding the view collapses it to a zero rectangle but keeps the saved
 * bounds so they can be restored.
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

public class FanLedView extends JPanel implements ModelChangeListener,ZoomChangeListener {
	private static Logger logger= WTLoggerFactory.getLogger(FanLedView.class);
    BorderLayout borderLayout1 = new BorderLayout();
    private LedImageModelIntf ledImageModel;
    private FanModel fanModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Saved by setBounds(Rectangle) and used both for zoom scaling and for restoring the view
     * after it is re-enabled.
     */
    private Rectangle bounds;
    private int scale = 1;

	public void setBounds(Rectangle r) {
		super.setBounds(r);
		bounds = r;
	}

    public void setDisplayEnabled(boolean displayEnabled) {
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

    public FanLedView(LedImageModelIntf model) {
	super();
		// Exceptions from setting the image model or from zoom registration are logged and
		// swallowed.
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
     * Swaps listener registration between the old and the new FanModel; with null the view is
     * detached, getDrawImage returns null and nothing is painted.
     */
    public void setSwitchModel(FanModel model) {
	if(this.fanModel == model) return;
	if(this.fanModel != null) {
	    this.fanModel.removeModelChangeListener(this);
	} 
	
	if(model != null) {
	    model.addModelChangeListener(this);
	}
	
	this.fanModel = model;
    }
    
    public FanModel getFanModel() {
	return fanModel;
    }
    
    protected Image getDrawImage() {
    	if((fanModel != null) && isDisplayEnabled()) {
    		Image img = null;
    		// Only state 3 shows green with the tooltip "Fan present"; every other value, such as
    		// 8 or 7, shows black with "No Fan". ledImageModel must be non-null here.
    		int state = fanModel.getFanLedState();
    		String text = "No Fan";
    		// LED state 3 means the fan is present
    		switch(state) {
    		case 3 : 
    			img = ledImageModel.getSolidGreen();
    			break;
    		default : 
    			img = ledImageModel.getSolidBlack();
    			break;
    		}
    		if(state==3) {
    			text = "Fan present";
    		}
    		setToolTipText("Fan Status: " + text);
    		return img;
    	}
    	return null;
    }
    
    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D g2 = (Graphics2D)g;
	g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	// The checks run in order: a disconnected view or an unloaded image skips drawing, and a null
	// image, from a missing model or a hidden view, is only logged.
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

	public void zoomfactorChanged(int factor) {
		scale = factor;
		Rectangle r = new Rectangle();
		// Needs bounds from an earlier setBounds call. Factor 1 halves the saved bounds and any
		// other factor multiplies them; for example, width 8 becomes 16 at factor 2 and returns to
		// 8 at factor 1. Each result is stored as the new bounds.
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
