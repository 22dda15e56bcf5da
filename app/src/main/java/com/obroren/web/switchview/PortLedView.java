package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Panel that draws one LED image, picked by the status model's LED state. It draws only once the
 * image model has reported its images as loaded.
 */
public class PortLedView extends JPanel implements PortLedImageListener, PortStatusListener {

	BorderLayout borderLayout1 = new BorderLayout();
	private LedImageModelIntf ledImageModel;
	private PortStatusModel statusModel;
	private boolean imageLoaded = false;
	private boolean connected = true;
	private boolean displayEnabled = true;
	
	private Rectangle bounds;
	
	/**
	 * Setup exceptions are printed, not thrown, so construction always returns a panel.
	 */
	public PortLedView(LedImageModelIntf model) {
		try {
		        setLedImageModel(model);
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void displayPortId(){}
	
	/**
	 * Returns null when there is no status model or display is disabled, so nothing is drawn. LED
	 * states 0 to 7 each map to their own image. Any other value shows solid black.
	 */
	protected Image getDrawImage() {
		if (statusModel == null || isDisplayEnabled() == false)
			return null;
		
		Image image = null;
		
		switch (statusModel.getLedState()) {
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

	public LedImageModelIntf getLedImageModel() {
		return ledImageModel;
	}
	
	public PortStatusModel getPortStatusModel() {
		return statusModel;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isDisplayEnabled() {
		return displayEnabled;
	}

	private void jbInit() throws Exception {
		setOpaque(false);
		this.setLayout(borderLayout1);
	}
	
	/**
	 * imageLoaded is set only while an image model is attached. Without one, the displayPortId
	 * hook runs instead. That hook does nothing here.
	 */
	public void modelChanged(PortLedImageEvent e) {
		if (ledImageModel == null) {
			displayPortId();
			return;
		}
		
		imageLoaded = true;
		
		// Notify associated objects, if any.
		repaint();
	}
	
	/**
	 * Status changes before the images load are ignored, since painting would draw nothing yet.
	 */
	public void modelChanged(PortStatusEvent e) {
		if (imageLoaded == false)
			return;
		
		repaint();
	}
	
	/**
	 * The background is painted first. Then the image is drawn at the inset origin, and only when
	 * connected and loaded.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g); // paint parent's background

		if (isConnected() == false)
			return;

		if (imageLoaded == false)
			return;

		Image image = getDrawImage();
		if (image != null) {
			Insets myInsets = getInsets();
			g.drawImage(image, myInsets.left, myInsets.top, this);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(java.awt.Rectangle)
	 */
	public void setBounds(Rectangle r) {
		super.setBounds(r);
		// This Rectangle overload and setDisplayEnabled(false) record the bounds.
		// setDisplayEnabled(true) restores this rectangle.
		bounds = r;
	}

	/**
	 * Does not repaint, so the change shows on the next paint.
	 */
	public void setConnected(boolean b) {
		connected = b;
	}

	/**
	 * Disabling records the current bounds, then shrinks the panel to zero size through the
	 * superclass. Enabling restores them.
	 */
	public void setDisplayEnabled(boolean b) {
		if (displayEnabled != b) {
			displayEnabled = b;
			if (b)
				super.setBounds(bounds);
			else {
				bounds = getBounds();
				super.setBounds(0,0,0,0);
			}
		}
	}

	public void setLedImageModel(LedImageModelIntf model) {
                // Returns early for the same model, so the listener is not removed and re-added.
                if (ledImageModel == model) return;
                
                // Remove interest in old model, if any.
                if (ledImageModel instanceof PortLedImageModel)
                        ((PortLedImageModel) ledImageModel).removePortLedImageListener(this);
                
                // Register interest in the new model, if any. A model loads its images as they
                // are asked for, so the view may draw from now on.
                if (model instanceof PortLedImageModel)
                        ((PortLedImageModel) model).addPortLedImageListener(this);
                imageLoaded = model != null;
                
                // Save the new model.
		ledImageModel = model;
	}

	public void setPortStatusModel(PortStatusModel model) {
                if (statusModel == model) return;
                
                // Remove interest in old model, if any.
                if (statusModel != null)
                        statusModel.removePortStatusListener(this);
                
                // Register interest in the new model, if any.        
                if (model != null)
                        model.addPortStatusListener(this);
                
                // Save the new model.
		statusModel = model;
	}

}
