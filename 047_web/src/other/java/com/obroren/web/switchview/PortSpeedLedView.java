/*
 * Chooses the speed LED image and tooltip for one port, overriding getDrawImage from PortLedView.
 * Ethernet ports light solid green only at speed 100 and show the speed in M. Blade 31 shows link
 * activity instead of speed and gives no port-number tooltip. Other ports turn a speed LED state
 * code into green, amber or black and show the port number and speed in G.
 */
package com.obroren.web.switchview;

import java.awt.Image;

/**
 * PortSpeedLedView is to display port speed LED
 * associated with a port number
 */
public class PortSpeedLedView extends PortLedView
{
    /**Represents the blade Id.*/
    private int bladeId = 0;
    
    /**
     * Constructor.
     * 
     * @param newPortLedImageModel
     *            image model
     * @param bladeId
     *            The id of port blade.
     */
    public PortSpeedLedView(LedImageModelIntf newPortLedImageModel, int bladeId)
    {
        super(newPortLedImageModel, bladeId);
        this.bladeId = bladeId;
    }

    /**
     * Gets the Port Speed LED (Image) based on speed LED state
     * 
     * @return Image of Port Speed LED.
     */
    protected Image getDrawImage()
    {
        PortStatusModel statusModel = this.getPortStatusModel();

        if (statusModel != null && this.isDisplayEnabled())
        {
            Image drawImage = null;

            String portType = statusModel.getPortType();
            int speed;

            if (portType.equals("Ethernet"))
            {
                speed = statusModel.getPortSpeed();

                switch (speed)
                {
                    case 100:
                        drawImage = getLedImageModel().getSolidGreen();

                        break;

                    default:
                        drawImage = getLedImageModel().getSolidBlack();

                        break;
                }

                 // Math.abs shows the speed without its sign. For example, a speed of -100 leaves
                 // the LED black, since it is not 100, and shows "Speed 100M".
                 setToolTipText(new StringBuffer().append("Speed ").append(Math.abs(statusModel.getPortSpeed())).append("M").toString());
            }
            else
            {
            	if ( bladeId == 31 ) // this blade shows link activity instead of speed
            	{
            		int linkActivityLedState = statusModel.getLinkActivityLedState();
            		// Only state 0 counts as active; every other value shows a black LED and the
            		// offline tip.
            		switch (linkActivityLedState)
            		{
            		case 0:
            			drawImage = getLedImageModel().getFlickGreen();
            			setToolTipText("Link is active");
            			break;
            		default:
            			drawImage = getLedImageModel().getSolidBlack();
            			setToolTipText("Link is offline");
            			break;
            		}
            		
            		// no port-number tooltip for this blade's LED
            		return drawImage;
            	}
                speed = statusModel.getSpeedLedState();

                // Code 3 gives green and code 7 gives amber; every other code gives black.
                switch (speed)
                {
                    case 3: // Green

                        drawImage = getLedImageModel().getSolidGreen();

                        break;

                    case 7: // Amber
                        drawImage = getLedImageModel().getSolidAmber();

                        break;

                    default:
                        drawImage = getLedImageModel().getSolidBlack();

                        break;
                }

                int portNumber = statusModel.getPortNumber();
                String portNumberString = new StringBuffer().append("Port ").append(portNumber).toString();

                if (statusModel.getPortType().equalsIgnoreCase("GigE-Port"))
                {
                    // GigE ports are numbered after the FC ports. For example, port 34 with 32 FC
                    // ports shows "GigE Port 2, Speed …G".
                    portNumber -= statusModel.getFCPortCount();
                    portNumberString = new StringBuffer().append("GigE Port ").append(portNumber).toString();
                }
                
                setToolTipText(new StringBuffer().append(portNumberString).append(", Speed ").append(Math.abs(statusModel.getPortSpeed())).append("G").toString());
            }

            return drawImage;
        }

        return null;
    }
}
