package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 *    Displays the Power Supply state image
 *    Listens (PowerView) to Power Supply model (PowerModel) for changes
 *
 */
public class PowerView extends JPanel implements PowerListener, PowerImageListener{

   BorderLayout borderLayout1 = new BorderLayout();

   private boolean connected = true;
   private boolean imageLoaded=false;
   private Image drawImage = null;
   private PowerImageModel powerImageModel;
   private PowerModel model;

   /**
   *Constructor using a PowerImageModel (need to do image lookups on)
   */
   public PowerView(PowerImageModel aPowerImageModel ) {
      try {  
         setPowerImageModel(aPowerImageModel);
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
   /**
   * Get the image from the image model
   */
   private Image getDrawImage() {
      if (model == null) {
         return null;
      }
      Image image=null;

      switch(model.getState()) {
         case PowerModel.STATE_FAULTY:
         image = powerImageModel.getFaulty();
         break;
         case PowerModel.STATE_NOMINAL:
         image = powerImageModel.getNominal();
         break;
         case PowerModel.STATE_ABSENT:
         default:
         image = powerImageModel.getAbsent();
         break;
      }
      return image;
   }
   public PowerModel getModel() {
      return model;
    }
    public PowerImageModel getPowerImageModel() {
		return powerImageModel;
    }
    public boolean isConnected() {
      return connected;
    }
    private void jbInit() throws Exception {
      setOpaque(false);
      setLayout(borderLayout1);
      setBackground(Color.black);
    }
    /**
 	* Invoke repaint to redraw the power supply model information when the model is changed.
 	*/
	public void modelChanged(PowerEvent event) {
    	if (!imageLoaded) {
			return;
      }
		drawImage = getDrawImage();
		repaint();
	}
	public void modelChanged(PowerImageEvent event) {
      if (powerImageModel == null) {
         return;
      }

      imageLoaded = true;
      drawImage = getDrawImage();
      repaint();
   }
    /**
	* Paint the icon in the bounds. 
	*@param graphics Graphics context for drawing
 	*/
	public void paintComponent(Graphics graphics) {
		if (!isConnected()) {
			return;
      }
      if (!imageLoaded) {
        return;
      }      
      if (drawImage != null) {
			super.paintComponent(graphics); 
			Insets insets = getInsets();
			graphics.drawImage(drawImage, insets.left, insets.top, this);
		}
	}
     /**
  	* Sets whether the Power View is connected; nothing is painted when it is not
  	 *@param value true if connected
  	 */
    public void setConnected(boolean value) {
      connected = value;
    }
    /**
    * Set the power supply model to represent
    */
	public void setModel(PowerModel model) {
    	if (this.model == model) {
    		return;
        }
        
		if (this.model != null) {
			this.model.removePowerListener(this);
      }
		if (model != null) {
			model.addPowerListener(this);
      }
		this.model = model;
	}
    /**
 	* Set the images to represent the model 
 	*/
    public void setPowerImageModel(PowerImageModel value) {
      if (powerImageModel == value) {
         return;
      }
      if (powerImageModel != null) {
         powerImageModel.removePowerImageListener(this);
      }
      if (value != null) {
         value.addPowerImageListener(this);
      }
      powerImageModel = value;
   }
}
