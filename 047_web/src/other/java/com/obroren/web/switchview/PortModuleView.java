/*
 * Draws one port's module picture inside a switch view and keeps its tooltip in step with a port
 * status model. setPortStatusModel attaches a model, registers this panel as its listener and
 * builds a first tooltip. After that, each modelChanged call rebuilds the tooltip and repaints.
 * paintComponent takes a base image from the image model by port type and module type, and swaps
 * in an iSCSI picture for GigE ports on a blade that supports it. It then draws one variant for no
 * access, buffer limited, unlicensed, offline or health, checked in that order. setConnected and
 * setDisplayEnabled change state that painting reads.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.util.debug.Debug;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;

public class PortModuleView extends JPanel implements ModelChangeListener
{
    BorderLayout borderLayout1 = new BorderLayout();
    private PortStatusModel statusModel;
    private PortSFPImageModel moduleImageModel;
    /**
     * When false, modelChanged skips the repaint and paintComponent stops after the background
     * steps; nothing shown here changes it from true.
     */
    private boolean imageLoaded = true;
    private boolean connected = true;
    /**
     * Holds the connect state from before the last real transition, so paintComponent can clear to
     * black once after a reconnect.
     */
    private boolean wasConnected = true;
    private boolean displayEnabled = true;
    /**
     * Last rectangle passed to setBounds, kept so setDisplayEnabled can restore it after
     * collapsing the panel.
     */
    private Rectangle bounds;
    /**
     * Start colour of the gradient behind a buffer-limited port; the gradient fades to white
     * toward the bottom-right corner.
     */
    private Color DEGRADED_COLOR = new Color(0, 0, 192);

    private MouseListener[] mouseListeners;

    public void setBounds(Rectangle newBounds)
    {
        super.setBounds(newBounds);
        bounds = newBounds;
    }

    /**
     * Hiding shrinks the panel to a 0×0 box at the origin instead of removing it, and showing puts
     * back the bounds last given to setBounds. While hidden, getPortSFPImage returns null. A call
     * with the current value does nothing, not even a revalidate.
     */
    public void setDisplayEnabled(boolean enabled)
    {
        if (displayEnabled != enabled)
        {
            displayEnabled = enabled;

            if (enabled)
            {
                super.setBounds(bounds);
            } else
            {
                super.setBounds(0, 0, 0, 0);
            }

            revalidate();
        }
    }

    public boolean isDisplayEnabled()
    {
        return displayEnabled;
    }

    /**
     * Constructor
     */
    public PortModuleView(PortSFPImageModel newPortModuleImageModel)
    {
        try
        {
            setModuleImageModel(newPortModuleImageModel);
            Debug
                    .setDebug(false);
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
    }

    /**
     * Gets the Port SFP image based on port type and gbic type
     * 
     * @return Image of port SFP.
     */
    private Image getPortSFPImage()
    {
        if (statusModel != null && isDisplayEnabled())
        {
            Image drawImage = null;

            String portType = statusModel.getPortType();
            String gbicType = statusModel.getGbicType();

            drawImage = moduleImageModel.getPortImage(portType, gbicType);

            return drawImage;
        }

        return null;
    }

    /**
     * Updates the tool tip and repaints when the port status changes.
     */
    public void modelChanged(ModelChangeEvent e)
    {
        String portTip = null;
        String strToolTipText = null;

        String degraded = statusModel.getDegradedPort();
        String licensed = statusModel.getLicensedPort();
        String health = statusModel.getFwHealth();

        // Only the first matching test sets the note: buffer limited, then unlicensed, then any
        // firmware health other than Unmonitored. Each test needs a value of at least two
        // characters, so null, empty or one-character values are ignored. For example, degraded
        // "Yes" gives "Buffer_Limited" even when the port is also unlicensed.
        if (degraded != null && degraded.length() > 1 && "Yes".equalsIgnoreCase(degraded))
        {
            portTip = "Buffer_Limited";
        } else if (licensed != null && licensed.length() > 1 && !"Yes".equalsIgnoreCase(licensed))
        {
            portTip = "No_License";
        } else if (health != null && health.length() > 1 && !health.equals("Unmonitored"))
        {
            portTip = health;
        }

        int portNumber = statusModel.getPortNumber();
        String portNumberString = "";

        // For GigE ports, the note chosen above is replaced by the port state, with ", " and the
        // status text added when the status is non-null.
        if (statusModel.getPortType().equalsIgnoreCase("GigE-Port"))
        {
            // GigE ports are numbered after the FC ports. For example, port number 34 with 32 FC
            // ports shows as "GigE Port 2".
            portNumber -= statusModel.getFCPortCount();
            portNumberString = new StringBuffer().append("GigE Port ").append(portNumber).toString();
            //append the port status for GigE port
            portTip = statusModel.getPortState();
            String gigeStatus = statusModel.getStatus();
            if (gigeStatus != null)
            {
                portTip = new StringBuffer().append(portTip).append(", ").append(gigeStatus).toString();
            }
        }
        else
        {
            portNumberString = new StringBuffer().append("Port ").append(portNumber).append(", Port Index: ").append(statusModel.getPortIndex()).toString();
        }

        if (statusModel.isAccessible())
        {
            strToolTipText = new StringBuffer().append(portNumberString).append(", ").toString();
            // The name section, with its trailing separator, is added only when the trimmed name
            // is non-empty.
            if (statusModel.getPortName().trim() != null && !statusModel.getPortName().trim().equals(""))
            {
                 strToolTipText = new StringBuffer().append(strToolTipText).append(statusModel.getPortName()).append(", ").toString();
            }
       
            strToolTipText = new StringBuffer().append(strToolTipText).append(statusModel.getPortType()).toString();
            if (portTip != null)
            {
                strToolTipText = new StringBuffer().append(strToolTipText).append(", ").append(portTip).toString();
            }
            strToolTipText = new StringBuffer().append(strToolTipText).append(", ").append(statusModel.getPhysicalState()).toString();
        }
        else
        {
            strToolTipText = new StringBuffer().append(portNumberString).append(" [No-Access]").toString();
        }

        setToolTipText(strToolTipText);
        // Skipping the repaint while no image is loaded still leaves the new tooltip in place.
        if (imageLoaded)
        {
            repaint();
        }
    }

    /**
     * Paints the disconnected background
     * 
     * @param g
     */
    private void paintDisconnectedBackground(Graphics g)
    {
        // Fills the whole component area with the shared alert background colour. Origin 0,0 is
        // used because the graphics context is in component coordinates.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        Rectangle r = getBounds();

        g.setColor(alertModel.getBackgroundColor());
        g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * Resets the background color
     * 
     * @param g
     */
    private void resetBackgroundColor(Graphics g)
    {
        Rectangle r = getBounds();

        g.setColor(Color.black);

        // reset background of switch image
        g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * Paints the port module image according to the port state.
     * 
     * @param g
     *            graphics context
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if (!connected)
        {
            paintDisconnectedBackground(g);

            // setConnected(true) after false leaves wasConnected false. The first paint after a
            // reconnect therefore clears to black and sets the flag, so later paints skip this
            // step.
            return;
        } else if (!wasConnected)
        {
            // Reset the background to black
            wasConnected = true; 
            resetBackgroundColor(g);
        }

        if (!imageLoaded)
            return;

        Image drawImage = getPortSFPImage();
        // When the switch has no slot for this blade number, iSCSI is treated as unsupported and
        // the normal image is kept.
        Slot slot =  AdvSwitchFactory.getInstance().getSwitch(false).getSlot(statusModel.getBladeNumber());
        boolean isIscsiSupported = false;
        if (slot != null)
        {
             isIscsiSupported = slot.isISCSISupported();
        }
        URL url = AdvSwitchFactory.getInstance().getCodeBase();
    	 
        if (isIscsiSupported && "GigE-Port".equalsIgnoreCase(statusModel.getPortType()))
        {
          String portImageName = "iscsi_port.gif";
          drawImage = ImageDownLoader.getSingleImage( url, portImageName);     	
        }

        if (drawImage != null)
        {
            Insets insets = getInsets();

            // Each of the first three states draws its own variant and returns, so a port with no
            // access never shows the buffer-limited, license or health look.
            if (!statusModel.isAccessible())
            {
                g.drawImage(getNoAccessImage(drawImage, getBounds()), insets.left, insets.top, this);
				return;
            }
            // check whether the port is buffer-limited or not
            String degraded = statusModel.getDegradedPort();
            if ("Yes".equalsIgnoreCase(degraded))
            {
                g.drawImage(getDegradedImage(drawImage, getBounds()), insets.left, insets.top, this);
				return;
            }
            // if not, check whether the port is licensed or not            
            String licensed = statusModel.getLicensedPort();
            // A null licensed value does not equal "Yes", so here it counts as unlicensed.
            if (!"Yes".equalsIgnoreCase(licensed))
            {
                g.drawImage(getNolicensedImage(drawImage, getBounds()), insets.left, insets.top, this);
				return;
            }
            // if not, reflect the port FW health
            Image img = drawImage;
            String health = statusModel.getFwHealth();
            // Offline draws the image at half opacity. Other health values look up two mask
            // colours by health name. A name with no colour entry gives null colours, and
            // getHealthImage then returns just a copy of the image.
            if (health != null && health.length() >= 1 && !health.equals("Unmonitored"))
            {
                if (health.equals("Offline"))
                {
                    img = getOfflineImage(drawImage, getBounds());
                }
                else
                {
                	Color[] maskColor = (Color[])PortStatusModel.FWHEALTH_COLORS.get(health);
                	Rectangle[] maskRects = moduleImageModel.getSFPMaskBounds();
                	
                	img = getHealthImage(drawImage, getBounds(), maskColor, maskRects, insets);
                }
            }

            g.drawImage(img, insets.left, insets.top, this);
        }
    }
    
    // get health image from the given image
    private BufferedImage getHealthImage(Image img, Rectangle rect, Color[] maskColor, Rectangle[] maskRects, Insets insets)
    {
        BufferedImage healthImg = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = healthImg.createGraphics();
        
        g2.drawImage(img, 0, 0, this);
        
        if (maskColor != null && maskRects != null)
        {
        	for ( int i = 0 ; i < maskRects.length ; i++)
        	{
        		if ( i == 0 || i == 1 )
        			g2.setColor(maskColor[0]);
        		else
        			g2.setColor(maskColor[1]);
        		
        		g2.fillRect(insets.left + maskRects[i].x, insets.top + maskRects[i].y, maskRects[i].width, maskRects[i].height);
        	}
        }
        
        g2.dispose();
        
        return healthImg;
    }

    // get offline image from the given image
    private BufferedImage getOfflineImage(Image img, Rectangle rect)
    {
        BufferedImage offlineImg = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = offlineImg.createGraphics();
        
        // SRC replaces the empty destination with the image pixels scaled to 50% alpha, which
        // gives a faded port.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
        g2.drawImage(img, 0, 0, this);
        
        g2.dispose();
        
        return offlineImg;
    }
    
    // get degraded image from the given image
    private BufferedImage getDegradedImage(Image img, Rectangle rect)
    {
        BufferedImage degradedImg = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = degradedImg.createGraphics();
        
        // Paints the gradient first, then draws the image over it at 30% opacity with SRC_OVER, so
        // the blue tint stays dominant.
        GradientPaint deColor = new GradientPaint(0.0f, 0.0f, DEGRADED_COLOR, rect.width, rect.height, Color.white);
        g2.setPaint(deColor);
        g2.fillRect(0, 0, rect.width, rect.height);
        
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g2.drawImage(img, 0, 0, this);
        
        g2.dispose();
        
        return degradedImg;
    }
    
    // get unlicensed image from the given image
    private BufferedImage getNolicensedImage(Image img, Rectangle rect)
    {
        BufferedImage nolicImg = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = nolicImg.createGraphics();
        
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, rect.width, rect.height);
        
        // The white fill is fully opaque, so SRC_IN keeps the image pixels at one fifth of their
        // alpha and drops the white wherever the image is drawn. The white stays only outside the
        // image's extent.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.2f));
        g2.drawImage(img, 0, 0, this);
        
        g2.dispose();
        
        return nolicImg;
    }

    // get no-access image from the given image
    private BufferedImage getNoAccessImage(Image img, Rectangle rect)
    {
        BufferedImage noAccessImg = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = noAccessImg.createGraphics();
        
        g2.setPaint(Color.gray);
        g2.fillRect(0, 0, rect.width, rect.height);

        g2.setPaint(Color.black);
        g2.fillRect(2, 2, rect.width - 4, rect.height - 4);

        g2.setPaint(Color.white);
        int y1 = rect.height / 2, y2 = y1;
        int x1 = 3, x2 = rect.width - 4;
        g2.drawLine(x1, y1, x2, y2);    
        
        g2.dispose();
        
        return noAccessImg;
    }

    /**
     * The model for the port status.
     * 
     * @param newStatusModel
     *            the new port status model
     */
    public void setPortStatusModel(PortStatusModel newStatusModel)
    {
        String strToolTipText = null;

        if (statusModel == newStatusModel)
            return;

        // The old model is detached only when a replacement is given, so a null argument leaves it
        // still notifying this panel.
        if (statusModel != null && newStatusModel != null)
        {
            statusModel.removeModelChangeListener(this);
        }

        // Passing null keeps the current model, its listener and the tooltip.
        if (newStatusModel != null)
        {
            statusModel = newStatusModel;
            statusModel.addModelChangeListener(this);

            String health = statusModel.getFwHealth();

            int portNumber = statusModel.getPortNumber();
            String portNumberString = "";

            if (statusModel.getPortType().equalsIgnoreCase("GigE-Port"))
            {
                portNumber -= statusModel.getFCPortCount();
                portNumberString = new StringBuffer().append("GigE Port ").append(portNumber).toString();
                //append the port status for GigE port
                String gigeStatus = statusModel.getStatus();
                if (gigeStatus != null)
                {
                    portNumberString = new StringBuffer().append(portNumberString).append(", ").append(gigeStatus).toString();
                }
            }
            else
            {
                portNumberString = new StringBuffer().append("Port ").append(portNumber).append(", Port Index: ").append(statusModel.getPortIndex()).toString();
            }

            if (statusModel.isAccessible())
            {
                strToolTipText = new StringBuffer().append(portNumberString).append(", ").toString();
                if (statusModel.getPortName().trim() != null && !statusModel.getPortName().trim().equals(""))
                {
                     strToolTipText = new StringBuffer().append(strToolTipText).append(statusModel.getPortName()).append(", ").toString();
                }
                strToolTipText = new StringBuffer().append( strToolTipText).append(statusModel.getPortType()).toString();
                // Any non-empty health other than Unmonitored adds the port state for GigE ports
                // and the health text for all others.
                if (health != null && health.length() > 0 && !health.equals("Unmonitored"))
                {
                    if (statusModel.getPortType().equalsIgnoreCase("GigE-Port"))
                    {
                        strToolTipText = new StringBuffer().append(strToolTipText).append(", ").append(statusModel.getPortState()).toString();
                    }
                    else
                    {
                        strToolTipText = new StringBuffer().append(strToolTipText).append(", ").append(health).toString();
                    }
                }

                strToolTipText = new StringBuffer().append(strToolTipText).append(", ").append(statusModel.getPhysicalState()).toString();
            }
            else
            {
                strToolTipText = new StringBuffer().append(portNumberString).append(" [No-Access]").toString(); 
            }

            setToolTipText(strToolTipText);
        }
    }

    /**
     * To get the port status model
     * 
     * @return port status model
     */
    public PortStatusModel getPortStatusModel()
    {
        return statusModel;
    }

    /**
     * The model for the port module image.
     * 
     * @param newModuleImageModel
     *            the new port module image model
     */
    public void setModuleImageModel(PortSFPImageModel newModuleImageModel)
    {
        if (moduleImageModel == newModuleImageModel)
            return;

        moduleImageModel = newModuleImageModel;
    }

    /**
     * To get the port module image model
     * 
     * @return module image model
     */
    public PortSFPImageModel getModuleImageModel()
    {
        return moduleImageModel;
    }

    /**
     * Set the connect status
     * 
     * @param newConnected
     */
    public void setConnected(boolean newConnected)
    {
        if (connected != newConnected)
            wasConnected = connected;

        connected = newConnected;
    }

    /**
     * Gets the connect status
     * 
     * @return connect status
     */
    public boolean isConnected()
    {
        return connected;
    }
}
// end of class
