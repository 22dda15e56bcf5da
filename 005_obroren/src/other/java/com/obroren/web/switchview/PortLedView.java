/*
 * Draws one switch port's LED as an image on a transparent panel and keeps the port's tooltip in
 * step with its status. A PortStatusModel attached through setPortStatusModel calls modelChanged,
 * which repaints. paintComponent then calls getDrawImage, which picks an image from the
 * LedImageModelIntf by LED state and also rebuilds the tooltip. Zoom changes come from the
 * ZoomChangeHandler singleton, which the constructor registers with, and rescale both the bounds
 * and the drawn image. Disabling display collapses the bounds to zero, while the last rectangle
 * passed to setBounds(Rectangle) is kept for restoring.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;

import javax.swing.JPanel;

public class PortLedView
    extends JPanel
    implements ModelChangeListener, ZoomChangeListener
{
    private static Logger logger = WTLoggerFactory.getLogger(PortLedView.class);
    BorderLayout borderLayout1 = new BorderLayout();
    private LedImageModelIntf ledImageModel;
    private PortStatusModel statusModel;
    /**
     * Starts true; modelChanged and paintComponent do nothing visible while it is false.
     */
    private boolean imageLoaded = true;
    /**
     * When false, paintComponent returns before drawing anything.
     */
    private boolean connected = true;

    // If disabled, the port is not displayed (its bounds are collapsed to zero)
    private boolean displayEnabled = true;
    /**
     * The last rectangle passed to setBounds(Rectangle); the zero-size collapse goes through
     * super.setBounds(int...) and so leaves it unchanged.
     */
    private Rectangle bounds;
    /**
     * Chooses the LED source and tooltip layout in getDrawImage; this is the id given to the
     * constructor, which can differ from statusModel.getBladeId().
     */
    protected int bladeId = 0;
    /**
     * When true the view shows only copper ("cu") GBIC ports; when false, copper ports are hidden
     * on switch types 83 and 178.
     */
    public boolean displayCopper;
    
    /**
     * The zoom factor, multiplying both the bounds in zoomfactorChanged and the image size in
     * paintComponent.
     */
    int scale = 1;

    /**
     * setBounds override to save state for enabling/disabling purposes
     * 
     * @param rect
     *            Rectangle
     */
    public void setBounds(Rectangle rect)
    {
        // Saving the rectangle lets setDisplayEnabled(true) restore it after a collapse.
        super.setBounds(rect);
        this.bounds = rect;
    }

    public void setDisplayEnabled(boolean b)
    {
        // Repeated calls with the same value do nothing, so enabling twice cannot overwrite the
        // saved bounds.
        if (displayEnabled != b)
        {
            displayEnabled = b;

            if (b)
            {
                super.setBounds(this.bounds);
            }
            else
            {
                super.setBounds(0, 0, 0, 0);
            }

        }
    }

    public boolean isDisplayEnabled()
    {
        return this.displayEnabled;
    }

    /**
     * Exceptions from setup are logged and not rethrown, so a partly built view can still be
     * returned.
     */
    public PortLedView(LedImageModelIntf model, int bladeId)
    {
        try
        {
            this.bladeId = bladeId;
            setLedImageModel(model);
            jbInit();
        }
        catch(Exception e)
        {
            logger.error("Error occurred while initializing the Port Led view", e);
        }
    }

    private void jbInit() throws Exception
    {
        this.setOpaque(false);
        // Registering here means every view receives zoomfactorChanged from the shared handler.
        ZoomChangeHandler.getInstance().addZoomChangeListener(this);
        this.setLayout(borderLayout1);
    }

    /**
     * A hook that does nothing here; subclasses can override it.
     */
    protected void displayPortId()
    {
        // nothing to do
    }

    public void setLedImageModel(LedImageModelIntf model)
    {
        if (ledImageModel == model)
        {
            return;
        }

        ledImageModel = model;
    }

    public LedImageModelIntf getLedImageModel()
    {
        return ledImageModel;
    }

    /**
     * The listener moves from the old model to the new one, so a replaced model stops triggering
     * repaints. A null model only detaches the old one.
     */
    public void setPortStatusModel(PortStatusModel model)
    {
        if (statusModel == model)
        {
            return;
        }

        if (statusModel != null)
        {
            statusModel.removeModelChangeListener(this);
        }

        if (model != null)
        {
            model.addModelChangeListener(this);
        }

        statusModel = model;
    }

    public PortStatusModel getPortStatusModel()
    {
        return statusModel;
    }

    /**
     * Returns null, drawing nothing, unless a status model is set, display is enabled, the 7500
     * upgrade license is present and the spike port is enabled.
     */
    protected Image getDrawImage()
    {
    	SwitchViewRBACPrivilegesFactory obj= SwitchViewRBACPrivilegesFactory.getInstance();
        if((statusModel!=null) && (isDisplayEnabled()) && (statusModel.has7500UpgradeLicense()) && (statusModel.isSpikePortEnable()))
        {
        	// With no braces, only the following GigE check depends on this test: a GigE port
        	// without the GigE license feature returns null only when the model reports blade 75
        	// at speed 10.
        	if((statusModel.getBladeId() == 75) && (statusModel.getPortSpeed() == 10))
        	
    		   if( ("GigE-Port".equalsIgnoreCase(statusModel.getPortType())) && 
    			(!statusModel.isGigELicenseFeature()))
    		{
       		 	return null;
    		}
        	
            // Copper filtering: for switch type 83 or 178, a copper port is hidden unless
            // displayCopper is true. On any switch, a non-copper port is hidden when displayCopper
            // is true. The tooltip is cleared in both cases.
            int switchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
            if((switchType == 83
                    || switchType == 178)
                    && (statusModel.getGbicType().equalsIgnoreCase("cu"))
                    && !displayCopper)
            {
                setToolTipText(null);
                return null;
            }
            else if (!(statusModel.getGbicType().equalsIgnoreCase("cu")) && displayCopper)
            {
                setToolTipText(null);
                return null;
            }
            Image image = null;
            String tooltiptext_ledstate = "";
            int ledState = statusModel.getLedState();
            // The order of these overrides matters: the USB power state and the link state are
            // applied after the inaccessible value 8, so they replace it.
            if (!statusModel.isAccessible())
            {
                ledState = 8;// falls to the solid black image in the code below.
            }
            if(statusModel.getPortType().equalsIgnoreCase("USB-Port"))
            {
            	ledState = statusModel.getUSBPowerLedState();
            }
            else if (bladeId == 52 || bladeId == 46 ||
            			bladeId == 98 || bladeId == 99
            			|| bladeId == 177 || bladeId == 176)
            {
            	ledState = statusModel.getLinkLedState();
            }
            
            // For blade 31 GigE ports, the tooltip text depends only on whether the LED state is
            // 3.
            if (bladeId == 31 
                && "GigE-Port".equalsIgnoreCase(this.statusModel.getPortType()))
            {
                switch (ledState)
                {
                    case 3:
                        tooltiptext_ledstate = "Link is established at 1 Gbps";
                    break;
                    default:
                        tooltiptext_ledstate = "Link is not established or blade powered off";
                }

            }

            // Any state without a case, including 8 and 9, shows solid black.
            switch (ledState)
            {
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

                case 11:
                    image = ledImageModel.getGreenAmber();
                    break;

                default:
                    image = ledImageModel.getSolidBlack();
            }
            String portType = this.statusModel.getPortType();
            // Ethernet ports get no tooltip update, but their image is still returned.
            if (!portType.equals("Ethernet"))
            {
                String statusTip = statusModel.getStatus().trim();
                HashMap slotsMap = AdvSwitchFactory.getInstance().getSwitch(false).getSlotsMap(); 
                boolean flag = false;
                // If any slot holds a CP_BLADE, the tooltip is just "Status: " plus the status,
                // and all port-numbered formatting below is skipped.
                for (Object slot : slotsMap.values())
                {
                    if (slot!=null && "CP_BLADE".equalsIgnoreCase(((Slot) slot).getBladeType()))
                    {
                        flag = true;
                        statusTip = "Status: " + statusTip;
                        break;
                    }
                }
                if (!flag)
                {
                	int portNumber = statusModel.getPortNumber();
            		String statusPortStr = "Port "+portNumber;
            		// GigE ports are numbered after the FC ports; for example, port 18 with 16 FC
            		// ports gives "GigE Port 2". On blade 75, local numbers 10 and 11 become "GigE
            		// Port xge0" and "xge1".
            		if (statusModel.getPortType().equalsIgnoreCase("GigE-Port"))
            		{
						portNumber = portNumber - statusModel.getFCPortCount();
						statusPortStr = "GigE Port " + (portNumber);
						if ((statusModel.getBladeId() == 75)
						        && ((portNumber == 10) || (portNumber == 11)))
						{
							statusPortStr = "GigE Port xge"+ (portNumber - 10);
						}
					}
					if ((bladeId == 31)
						&& (statusModel.getPortType().equalsIgnoreCase("GigE-Port")))
					{
						statusTip = statusPortStr + ", Status: " + tooltiptext_ledstate;
					}

            		// Blade 75 renumbers from the local number: 12 and 13 become "XGigE Port 0"
            		// and "1", and 15 becomes "GigE Port 1". Only non-GigE ports get the beacon
            		// suffix.
            		if (bladeId == 75)
            		{
            			statusTip = statusModel.getStatus().trim();
            			if (portNumber >= 12 && portNumber < 14)
            			{
            				statusPortStr = "XGigE Port " + (portNumber - 12);
            			}
            			else if (portNumber >= 14)
            			{
            				statusPortStr = "GigE Port " + (portNumber - 14);
            			}
            			if((!statusModel.getPortType().equalsIgnoreCase("GigE-Port")))
            			{
            				 statusPortStr = statusPortStr + ", Status: " +statusTip;
            				if (statusModel.isPortBeaconEnabled())
            				{
            					statusTip = statusPortStr +", Port Beaconing: Enabled";
            				}
            				else if (statusModel.isLCBEnabled())
            				{
            					statusTip = statusPortStr +", Port Peer Beacon: Enabled";
            				}
            				else
            				{
            					statusTip = statusPortStr +", Port Beaconing: Disabled";
            				}
            			}
					  	else
                        {
							  statusTip =  statusPortStr + ", Status: " +statusTip;
						}
            		}      			
            		else if (bladeId == 52 || bladeId == 46)
            		{
						statusTip = null;
					}
            		else if (this.statusModel.getPortType().equalsIgnoreCase("TE-Port"))
            		{
            			portNumber = portNumber - this.statusModel.getFCPortCount();
            			statusTip = "TE Port " + portNumber;
					}
					else if (bladeId == 99 || bladeId == 98
					         || bladeId == 177 || bladeId == 176)
					{
						statusTip = statusPortStr + ", Status: "+ statusModel.getFwHealth();
					}
            		else if ((!statusModel.getPortType().equalsIgnoreCase("GigE-Port")))
                    {
                        statusTip = statusPortStr + ", Status: "
                                + statusModel.getStatus().trim();
                     if (statusModel.isPortBeaconEnabled())
                        {
                            statusTip = statusTip + ", Port Beaconing: Enabled";
                        }
                        else if (statusModel.isLCBEnabled())
                        {
                            statusTip = statusTip + ", Port Peer Beacon: Enabled";
                        }
                        else
                        {
                            statusTip = statusTip + ", Port Beaconing: Disabled";
                        }
                    }
            		else if (bladeId != 31)
            		{
								statusTip =  statusPortStr + ", Status: " + statusModel.getStatus()
                                                .trim();
						}
                }
                
                if (!statusModel.isAccessible())
                {
                    statusTip = statusTip + " [No-Access]";
                }
                // USB ports never get a status tooltip.
                if (this.statusModel.getPortType().equalsIgnoreCase("USB-Port")
                    && !portType.equals("Ethernet"))
                {
                    statusTip = null;
                }           
                // The tooltip is applied only when a firmware health value exists or the port is a
                // TE port; otherwise the previous tooltip stays.
                if(this.statusModel.getFwHealth() != null
                            || this.statusModel.getPortType().equalsIgnoreCase("TE-Port"))
                    {
                            setToolTipText(statusTip);
                    }
              
                // Without read permission, the tooltip becomes a denial notice, except for a
                // non-USB port whose status is LASER_FAULT.
                if(!obj.isReadable(this.statusModel))
                {
                      if(!(statusModel.getStatus().equals("LASER_FAULT") && !statusModel.getPortType().equals("USB-Port")))
                        setToolTipText(" [RBAC Permission Denied] ");
                }
            }
            return image;
        }
        return null;
    }

    public void modelChanged(ModelChangeEvent event)
    {
        // Repaints when the model changes; paintComponent recomputes the image and tooltip.
        if (imageLoaded)
        {
            logger.debug("PortLedView modelchanged(parse) repaint for blade "
                    + this.statusModel.getBladeNumber() + " port "
                    + this.statusModel.getPortNumber());
            repaint();
        }
        else
        {
            logger
                    .debug("PortLedView modelchanged image not loaded for blade "
                            + this.statusModel.getBladeNumber()
                            + " port "
                            + this.statusModel.getPortNumber());
        }
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // Bilinear interpolation smooths the image when scale enlarges it.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        
        if (!isConnected())
        {
            logger.debug("PortLedView PaintComponent skipped not connected for blade "
                    + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            return;
        }

        if (!imageLoaded)
        {
            logger.debug("PortLedView PaintComponent skipped no image for blade "
                    + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            return;
        }

        // getDrawImage is called before the copper checks below, so the tooltip is still refreshed
        // for ports that end up not drawn.
        Image image = getDrawImage();

        int switchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
        if ((switchType == 83
                || switchType == 178)
                && (statusModel.getGbicType().equalsIgnoreCase("cu")) && !displayCopper)
        {
            return;
        }
        else if (!(statusModel.getGbicType().equalsIgnoreCase("cu")) && displayCopper)
        {
            return;
        }

        if (image != null)
        {
            Insets insets = getInsets();
            // The image is drawn inside the insets at scale times its natural size; for example, a
            // 6x6 image at scale 2 fills 12x12.
            g2d.drawImage(image, insets.left, insets.top, scale*
                    image.getWidth(this), scale*image.getHeight(this), this);
        }
        else
        {
            logger.debug("PortLedView PaintComponent has null image for blade "
                    + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
        }
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setCopperModule(boolean flag)
    {
        displayCopper = flag;
    }
    /**
     * Restores the saved bounds first so a disabled view is scaled from its real size and not from
     * zero; the collapse is applied again at the end.
     */
    public void zoomfactorChanged(int factor)
    {
      scale= factor;
      if (!displayEnabled && this.bounds != null)
      {
        super.setBounds(this.bounds);
      }
      Rectangle r = new Rectangle();
      // Factor 1 halves each bound with integer division before scaling; for example, (10, 20, 7,
      // 6) becomes (5, 10, 3, 3). Other factors multiply: at factor 2, (10, 20, 8, 6) becomes (20,
      // 40, 16, 12).
      if (factor == 1)
      {
        r.x = scale*(getBounds().x/2);
        r.y = scale*(getBounds().y/2);
        r.width = scale*(getBounds().width/2);
        r.height = scale*(getBounds().height/2);
        // setBounds(Rectangle) also stores the result, so the rescaled rectangle becomes the saved
        // bounds.
        setBounds(r);
      }
      else
      {
         Rectangle r1 = new Rectangle();
         r1.x = scale*getBounds().x;
         r1.y = scale*getBounds().y;
         r1.width = scale*getBounds().width;
         r1.height = scale*getBounds().height;
         setBounds(r1);
      }
      if (!displayEnabled)
      {
        super.setBounds(0, 0, 0, 0);
      }
      repaint();
    }
}
