/*
 * Draws one port LED as an image on a transparent Swing panel and sets that port's tooltip. A
 * PortStatusModel supplies the LED state and port details, and this view registers as its change
 * listener, so a model change triggers a repaint while imageLoaded is set. paintComponent calls
 * getDrawImage, which picks an image from the LedImageModelIntf and builds the tooltip as a side
 * effect. No image is drawn until a status model has been set. Hiding the display shrinks the
 * panel to zero size, and showing it again restores the saved bounds.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

public class PortLedView extends JPanel implements ModelChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(PortLedView.class);

    BorderLayout borderLayout1 = new BorderLayout();

    private LedImageModelIntf ledImageModel;

    private PortStatusModel statusModel;

    /**
     * Starts true and nothing here clears it; when false, modelChanged and paintComponent skip
     * drawing and only log.
     */
    private boolean imageLoaded = true;

    /**
     * When false, paintComponent draws nothing; changed only through setConnected.
     */
    private boolean connected = true;

    private boolean displayEnabled = true;

    /**
     * Last rectangle passed to setBounds(Rectangle), used to restore the panel when display is
     * enabled again.
     */
    private Rectangle bounds;

    protected int bladeId = 0;

    /**
     * On switch type 83, true makes this view show only ports whose GBIC type is "cu", and false
     * shows only the other ports; a mismatched port gets no image and no tooltip.
     */
    public boolean displayCopper ;

    /**
     * This method will save the last set of bounds in the private variable
     * and call the super method. 
     */
    public void setBounds(Rectangle rect) {
        super.setBounds(rect);
        // Only this overload records bounds; the zero-size call in setDisplayEnabled goes through
        // the int overload, so the saved rectangle survives hiding.
        bounds = rect;
    }

    /**
     * This method will disable/enable display of the LED image 
     */
    public void setDisplayEnabled(boolean enabled) {
        // Acting only on a real change keeps a repeated disable from saving the zero-size bounds
        // over the real ones.
        if (this.displayEnabled != enabled) {
            this.displayEnabled = enabled;
            if (displayEnabled)
                super.setBounds(bounds);
            else {
                // If setBounds(Rectangle) was never called, the current bounds are captured first
                // so that enabling can restore them.
                if (bounds == null)
                    bounds = getBounds();
                // Zero size hides the LED while the component stays in its parent.
                super.setBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * This method will return the value of the display enabled flag.
     */

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }
    /**
     * Creates a new instance of PortLedView
     */
    public PortLedView(LedImageModelIntf ledImageModel, int bladeId) {

        // Setup failures are logged, not thrown, so the constructor always returns a view.
        try {
            this.bladeId = bladeId;
            setLedImageModel(ledImageModel);
            jbInit();
        } catch (Exception e) {
            logger.error("Error occurred while initializing the Port Led view",
                    e);
        }

    }

    private void jbInit() throws Exception {
        setOpaque(false);
        setLayout(borderLayout1);
    }

    protected void displayPortId() {
    }

    /**
     * Set LED images model 
     */
    public void setLedImageModel(LedImageModelIntf model) {
        if (ledImageModel == model)
            return;
        this.ledImageModel = model;
    }

    /**
     * Return LED images
     */
    public LedImageModelIntf getLedImageModel() {
        return ledImageModel;
    }

    /**
     * Set PortStatusModel interface object 
     */
    public void setPortStatusModel(PortStatusModel model) {
        // The old model stops notifying this view before the new one starts; passing null just
        // detaches.
        if (statusModel == model)
            return;
        if (statusModel != null)
            statusModel.removeModelChangeListener(this);
        if (model != null)
            model.addModelChangeListener(this);
        statusModel = model;
    }

    /**
     * Return PortStatusModel interface object
     */
    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    
    /**
     * Returns null, meaning nothing to draw, unless a status model is set, display is enabled and
     * both the upgrade license and spike port checks pass; it may also change the tooltip.
     */
    protected Image getDrawImage() {
            if (statusModel != null && isDisplayEnabled()
                    && statusModel.has7500UpgradeLicense() && statusModel.isSpikePortEnable()) 
        {
            // 75: Spike blade
            if (statusModel.getBladeId() == 75 && statusModel.getPortSpeed() == 10 &&
                "GigE-Port".equalsIgnoreCase(statusModel.getPortType()) && !statusModel.isGigELicenseFeature()) 
                {
               // A GigE port on blade 75 with speed 10 and no GigE license feature shows no LED.
               return null;
                }
                
                // On switch type 83, a port not matching the copper mode shows nothing and loses
                // its tooltip.
                if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()==83 &&
                   ((statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper) ||
                   (!statusModel.getGbicType().equalsIgnoreCase("cu") && displayCopper)))
                   {
                   
                   this.setToolTipText(null);
                   return null;
                   }
                   
                   
            int state;
            String toolTipText="";
            state = statusModel.getLedState();
            // State 8 has no case in the image switch and so ends as solid black, unless the USB
            // or blade 52/46 branch below replaces it.
            if (!statusModel.isAccessible())
                state = 8; // no access

            if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
               state = statusModel.getUSBPowerLedState();
            } else if (bladeId == 52 ||
                       bladeId == 46) {
               // For these blades the LED state is taken only from the link LED state.
               state = statusModel.getLinkLedState();
            }
                // On blade 31 a GigE port's tooltip follows the state: 3 gives the 1 Gbps text,
                // and every other state gives the not-established text.
                if(bladeId == 31 && "GigE-Port".equalsIgnoreCase(statusModel.getPortType()))
                {
                 switch (state) {
                    case 3: // solid green
                                  toolTipText = "Link is established at 1 Gbps";
                                  break;
                     default:
                              toolTipText = "Link is not established or blade powered off";
                              break;
                                  
                        }   
                  }


            Image image;
            // States 0 to 7 and 10 have their own images; any other value, such as 8 or 9, falls
            // to solid black.
            switch (state) {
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
            case 10:
                image = ledImageModel.getSlowYellowGreen();
                break;
            default:
                image = ledImageModel.getSolidBlack();
                break;
            }
            String portType = statusModel.getPortType();
            // Ethernet ports return before the tooltip step, so their tooltip stays unchanged.
            if (portType.equals("Ethernet"))
                return image;

            String tip = statusModel.getStatus().trim();
            HashMap slotsMap = AdvSwitchFactory.getInstance().getSwitch(false).getSlotsMap();
            boolean isCPBladeFound = false; 
            // If any slot holds a CP_BLADE, the tooltip is just "Status: " plus the status, and
            // the per-port naming below is skipped.
            for (Slot slot : (Collection<Slot>) slotsMap.values())
            {
             if ( slot != null ) {
                if ( "CP_BLADE".equalsIgnoreCase(slot.getBladeType()) ) {
                  tip = "Status: " + tip;
                  isCPBladeFound = true;
                  break;
                }
             }
            }
            if ( !isCPBladeFound ) {
                int portNo = statusModel.getPortNumber();
                String portText = "Port " + portNo;
                if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                    // GigE numbers are relative to the FC ports: port 20 with 16 FC ports becomes
                    // "GigE Port 4"; on blade 75 the results 10 and 11 become xge0 and xge1.
                    portNo -= statusModel.getFCPortCount();
                    portText = "GigE Port " + portNo;
                    if ( statusModel.getBladeId() == 75 &&
		             (portNo == 10 || portNo == 11)) { // 10G Ethernet ports xge0, xge1
                            portText = "GigE Port xge" + (portNo - 10);
                      }
                }
                if (bladeId == 31) {
                    if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")){
                        tip = portText + ", Status: " + toolTipText;
                    }
                }
                //For Spike portNo starts with 12
                //xge0 starts with 12, xge1 starts with 13 & Gigabit ports starts with 14
                if ( bladeId == 75 ) { 
                    // Uses portNo after any GigE offset: 13 gives "XGigE Port 1", 15 gives "GigE
                    // Port 1", and below 12 the earlier text is kept.
                    String status= statusModel.getStatus().trim();
                    if ( portNo >= 12 && portNo < 14)  {
                        portText = "XGigE Port " + (portNo - 12); 
                    }
                    else if ( portNo >= 14  ) { 
                      portText = "GigE Port " + (portNo - 14);
                    }
                    if ( !statusModel.getPortType().equalsIgnoreCase("GigE-Port") ) {
                       tip = portText + ", Status: " + status + ", Port Beaconing: "
                            + ( statusModel.isPortBeaconEnabled() ? "Enabled" : "Disabled");
                    }    
                    else {
                        tip = portText + ", Status: " + status;
		    }
                }
                else if ( bladeId == 52 ||
                          bladeId == 46 ) {
                    // These blades get a null tip, so the No-Access suffix below is skipped too.
                    tip = null;
                } 
               else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
                    portNo -= statusModel.getFCPortCount();
                    // TE ports show only the offset port number, with no status text.
                    tip = "TE Port " + portNo;
                } else {
                    if ( !statusModel.getPortType().equalsIgnoreCase("GigE-Port") ) {
                      tip = portText + ", Status: " + statusModel.getStatus().trim() + ", Port Beaconing: "
                            + ( statusModel.isPortBeaconEnabled() ? "Enabled" : "Disabled");
                    } else if (bladeId != 31) {
                        tip = portText + ", Status: " + statusModel.getStatus().trim();
		    }
                }
            }
            // A null tip stays null instead of becoming text with the suffix.
            if (!statusModel.isAccessible() && tip != null)
                tip += " [No-Access]";

            if(statusModel.getPortType().equalsIgnoreCase("USB-Port")){
               // USB Ethernet doesn't have any tooltip
               if (!portType.equals("Ethernet"))
                   tip=null;
            }
            // The tip is applied only when firmware health is present or the port is TE; otherwise
            // it is dropped and the previous tooltip stays.
            if (statusModel.getFwHealth() != null || statusModel.getPortType().equalsIgnoreCase("TE-Port") ) {
                this.setToolTipText(tip);
            }
            return image;
        }
        return null;
    }

    
    /**
     * Callback when model data changed
     */
    public void modelChanged(ModelChangeEvent ev) {
        // Every log call here reads statusModel, so the model must be set before change events
        // arrive.
        if (imageLoaded)
        {
            logger.debug("PortLedView modelchanged(parse) repaint for blade "+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
        repaint();
        }
        else
        {
            logger.debug("PortLedView modelchanged image not loaded for blade "+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
        }
    }

    /**
     * PortLedView painting. This doesn't display anything when switch disconnected  
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if(!isConnected()){
            logger.debug("PortLedView PaintComponent skipped not connected for blade "+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
            
            return;
        }
        if(!imageLoaded)
          {
            logger.debug("PortLedView PaintComponent skipped no image for blade "+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
             return;
          }   

        // Called on every paint even if the image is then skipped, because it also keeps the
        // tooltip current.
        Image image = getDrawImage();
        
            // Repeats the copper filter from getDrawImage, so a mismatched port draws nothing even
            // when it takes the path that returns an image.
            if(statusModel == null ||
               (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()==83 &&
               ((statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper) ||
               (!statusModel.getGbicType().equalsIgnoreCase("cu") && displayCopper))))
            return;
         
        if (image != null) {
            Insets insets = getInsets();
            // Drawn unscaled at the inset origin; passing this as ImageObserver repaints once an
            // image that loads later is ready.
            g.drawImage(image, insets.left, insets.top, this);
        } else {
            logger.debug("PortLedView PaintComponent has null image for blade "+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
        }
    }

    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Takes effect at the next paint; no repaint is requested here.
     */
    public void setCopperModule(boolean displayCopper) {
        this.displayCopper = displayCopper;
    }


}
