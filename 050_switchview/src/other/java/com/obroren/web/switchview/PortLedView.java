/*
 * Draws one port's LED as an image picked from the port's status model, and sets the port's
 * tooltip as a side effect of picking that image. setPortStatusModel registers the view as a
 * listener, so each model change leads to modelChanged, then repaint, then paintComponent, which
 * calls getDrawImage to map the LED state to an image from the LED image model. The blade id given
 * to the constructor selects which state getter is read and how the tooltip is built. Hiding the
 * view shrinks it to zero bounds, and showing it again restores the last bounds recorded.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * This class displays port Led image
 */

public class PortLedView extends JPanel implements ModelChangeListener {
    BorderLayout borderLayout1 = new BorderLayout();

    private LedImageModelIntf ledImageModel;
    private PortStatusModel statusModel;
    /**
     * Starts true. When false, model changes only log, and painting stops after the background is
     * cleared.
     */
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;

    /**
     * These are the last bounds set through setBounds(Rectangle), kept so a re-enabled view
     * returns to them. The field stays null until that method is called or the view is first disabled.
     */
    private java.awt.Rectangle bounds;
    /**
     * Chooses the LED state source and the tooltip form in getDrawImage. The values 50, 52 and 31
     * get special handling there, and any other value uses the defaults.
     */
    protected int bladeId = 0;

    /**
     * Only this overload records the bounds. Calls through setBounds(int, int, int, int) are not
     * remembered for setDisplayEnabled.
     */
    public void setBounds(java.awt.Rectangle newBounds) {
        super.setBounds(newBounds);
        bounds = newBounds;
    }

    /**
     * Acts only on a real change, so repeated calls with the same value leave the bounds alone.
     * Disabling first captures the current bounds if none were recorded, which guarantees that a
     * later enable has bounds to put back.
     */
    public void setDisplayEnabled(boolean enabled) {
        if (displayEnabled != enabled) {
            displayEnabled = enabled;
            if (enabled) {
                super.setBounds(bounds);
            } else {
                if (bounds == null) {
                    bounds = getBounds();
                }
                super.setBounds(0, 0, 0, 0);
            }
        }
    }


    public boolean isDisplayEnabled() {
        return displayEnabled;
    }



    /**
     * Errors are printed and swallowed, so the panel still exists. No status model is set here,
     * and getDrawImage returns null until setPortStatusModel is called.
     */
    public PortLedView(LedImageModelIntf newPortLedImageModel, int bladeId) {
        try {
            this.bladeId = bladeId;
            setLedImageModel(newPortLedImageModel);
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }

    protected void displayPortId() {
    }

    /**
     * Only stores the model and registers no listener, so a replacement shows only at the next
     * paint.
     */
    public void setLedImageModel(LedImageModelIntf newledImageModel) {
        if (ledImageModel == newledImageModel) {
            return;
        }
        ledImageModel = newledImageModel;
    }

    public LedImageModelIntf getLedImageModel() {
        return ledImageModel;
    }

    /**
     * Moves the listener registration from the old model to the new one, so only the current model
     * drives repaints. Passing null detaches the view.
     */
    public void setPortStatusModel(PortStatusModel newStatusModel) {
        if (statusModel == newStatusModel) {
            return;
        }
        if (statusModel != null) {
            statusModel.removeModelChangeListener(this);
        }
        if (newStatusModel != null) {
            newStatusModel.addModelChangeListener(this);
        }
        statusModel = newStatusModel;
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    /**
     * The LED state comes from getLedState, except that blade 50 reads getUSBPowerLedState and
     * blade 52 reads getLinkLedState. States 0 to 7 pick the green and amber images, and any other
     * value picks solid black. For non-Ethernet ports the tooltip is rebuilt here on every paint.
     */
    protected Image getDrawImage() {
        if (statusModel != null && isDisplayEnabled()) {
            Image drawImage = null;
            String linkStatus = "";
            int state = statusModel.getLedState();
            if (bladeId == 50) {
                state = statusModel.getUSBPowerLedState();
            } else if (bladeId == 52) {
                state = statusModel.getLinkLedState();
            }

            // For blade 31 GigE ports the tooltip text comes from the LED state instead of the
            // model's status: state 3 gives the 1 Gbps link text, and anything else gives the
            // not-established text.
            if ((bladeId == 31) && ("GigE-Port".equalsIgnoreCase(statusModel.getPortType()))) {
                switch (state) {
                    case 3:
                        linkStatus = "Link is established at 1 Gbps";
                    break;
                    default:
                    linkStatus = "Link is not established or blade powered off";
            }
            }

            switch (state) {
                case 0:
                    drawImage = ledImageModel.getFlickGreen();
                break;
                case 1:
                    drawImage = ledImageModel.getFastGreen();
                break;
                case 2:
                    drawImage = ledImageModel.getSlowGreen();
                break;
                case 3:
                    drawImage = ledImageModel.getSolidGreen();
                break;
                case 4:
                    drawImage = ledImageModel.getYellowGreen();
                break;
                case 5:
                    drawImage = ledImageModel.getFastAmber();
                break;
                case 6:
                    drawImage = ledImageModel.getSlowAmber();
                break;
                case 7:
                    drawImage = ledImageModel.getSolidAmber();
                break;
                default:
                    drawImage = ledImageModel.getSolidBlack();
                break;
            }

            //SetTooltip and when it should be set.
            String portType =  statusModel.getPortType();
            // Ethernet ports keep their existing tooltip, but the image is still returned.
            if(!portType.equals("Ethernet")){
              String strTooltip = statusModel.getStatus();

           // If any slot has blade type CP_BLADE, the tooltip becomes the status prefixed with
           // Status:, and the port-number forms below are skipped.
           Switch switc = AdvSwitchFactory.getInstance().getSwitch(false);
           HashMap slots = switc.getSlotsMap();
           boolean isCP = false;
           for (Iterator iter = slots.values().iterator(); iter.hasNext();) {
                        Slot element = (Slot) iter.next();
                        if (element != null) {
                            if("CP_BLADE".equalsIgnoreCase(element.getBladeType())){
                              strTooltip = "Status: " + strTooltip;
                              isCP = true;
                              break;
                            }
                        }                
           }

           if(!isCP){
            int portNumber = statusModel.getPortNumber();
              String portNumberString = "Port " +  portNumber;
	      // GigE ports are numbered after the FC ports. For example, port 34 with 32 FC ports
	      // gives GigE Port 2.
	      if(statusModel.getPortType().equalsIgnoreCase("GigE-Port")){
          		portNumber = portNumber - statusModel.getFCPortCount();
                  portNumberString = "GigE Port " +  portNumber;
	      }
            if( bladeId == 31 && statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                strTooltip = portNumberString + ", Status: " + linkStatus;
            } else if (bladeId == 52) {
                strTooltip = null;

            }else {
                strTooltip = portNumberString + ", Status: " + statusModel.getStatus();
            }
           }

            // Blade 50 always ends with no tooltip, overriding both the CP form and the
            // port-number form.
            if(bladeId == 50 && !portType.equals("Ethernet")) {
                strTooltip = null;
            }
            setToolTipText(strTooltip);

            return drawImage;
        }else{

            return drawImage;
        }
        }
        return null;
    }

    public void modelChanged(ModelChangeEvent e) {
        if (imageLoaded) {
            Debug.print("PortLedView modelchanged(parse) repaint for blade " + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            repaint();
        } else {
            Debug.print("PortLedView modelchanged image not loaded for blade " + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
        }
    }

    /**
     * The image is drawn inside the border insets at its own size. Passing this as the observer
     * makes the panel repaint when an image that is still loading finishes.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g); // If this is not done, then when the container class paints, the ones below it will not be erased, leaving trails.
        if (!isConnected()) {
            Debug.print("PortLedView PaintComponent skipped not connected for blade " + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            return;
        }
        if (!imageLoaded) {
            Debug.print("PortLedView PaintComponent skipped no image for blade " + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            return;
        }

        Image drawImage = getDrawImage();
        if (drawImage != null) {
            Insets insets = getInsets();
            g.drawImage(drawImage, insets.left, insets.top, this);
        } else if (statusModel != null) {
            Debug.print("PortLedView PaintComponent has null image for blade " + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
        }
    }

    /**
     * Only gates painting and does not repaint, so the change shows at the next paint.
     */
    public void setConnected(boolean newConnected) {
        connected = newConnected;
    }

    public boolean isConnected() {
        return connected;
    }
}
