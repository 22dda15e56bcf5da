package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

/**
 * This class is used to store different images belonging to different switches.
 * The respective subclass specifies the switch specific model.
 */

public abstract class PortSFPImageModel
{

    private static Logger logger = WTLoggerFactory
        .getLogger(PortSFPImageModel.class);


    // portImages and sfpImages contain references to the port/SFP image
    // names that are defined below

    public final static int  NO_PORT = 0;

    public final static int  F_PORT = NO_PORT + 1;

    public final static int  E_PORT = F_PORT + 1;    // M-to-M trunk
    public final static int  L_PORT = E_PORT + 1;    // Loop device

    public final static int  U_PORT = L_PORT + 1;    // Universal port
                                            // (port is capable of supporting
                                            // any device, but currently not
                                            // connected to another device)

    public final static int  G_PORT = U_PORT + 1;    // Generic Loop port
                                            // (port is connected to one or
                                            // more loop devices, but not
                                            // connected to a Fan or another
                                            // E_Port)
    public final static int  EX_PORT = G_PORT + 1;   // FC Router port on an
                                            // FC Router

    public final static int  E_PORT_L_PORT = EX_PORT + 1;    // A Obroren E_Port
                                                // that is also wrapped for
                                                // FL_Port use
    public final static int  FL_PORT = E_PORT_L_PORT + 1;

    public final static int  F_PORT_L_PORT = FL_PORT + 1;    // A Obroren F_Port
                                            // that is also wrapped for
                                            // FL_Port use
    public final static int GIGE_PORT = F_PORT_L_PORT + 1;  // GigE port

    /**
     * From here the no-SFP types repeat with SFP_ prefixes in the same order, so SFP_NO_PORT is
     * 11, the first 11 types shifted by 11. The lookups in getPortImage name each index directly
     * rather than adding this offset.
     */
    public final static int SFP_NO_PORT = GIGE_PORT + 1;

    public final static int  SFP_F_PORT = SFP_NO_PORT + 1;

    public final static int  SFP_E_PORT = SFP_F_PORT + 1;    // M-to-M trunk
    public final static int  SFP_L_PORT = SFP_E_PORT + 1;    // Loop device

    public final static int  SFP_U_PORT = SFP_L_PORT + 1;    // Universal port
                                            // (port is capable of supporting
                                            // any device, but currently not
                                            // connected to another device)

    public final static int  SFP_G_PORT = SFP_U_PORT + 1;    // Generic Loop port
                                            // (port is connected to one or
                                            // more loop devices, but not
                                            // connected to a Fan or another
                                            // E_Port)
    public final static int  SFP_EX_PORT = SFP_G_PORT + 1;   // FC Router port on an
                                            // FC Router

    public final static int  SFP_E_PORT_L_PORT = SFP_EX_PORT + 1;    // A Obroren E_Port
                                                // that is also wrapped for
                                                // FL_Port use
    public final static int  SFP_FL_PORT = SFP_E_PORT_L_PORT + 1;

    public final static int  SFP_F_PORT_L_PORT = SFP_FL_PORT + 1;    // A Obroren F_Port
                                            // that is also wrapped for
                                            // FL_Port use
    public final static int SFP_GIGE_PORT = SFP_F_PORT_L_PORT + 1;  // GigE port

    /**
     * Types from here on are appended one at a time, so the SFP and no-SFP variants are no longer
     * a fixed distance apart.
     */
    public final static int N_PORT = SFP_GIGE_PORT + 1;     // Any type of node port

    public final static int SFP_N_PORT = N_PORT + 1; // Any type of SFP node port

    public final static int SFP_LOOPBACK_PORT = SFP_N_PORT + 1;

    public final static int ICL_CONNECTOR_PORT = SFP_LOOPBACK_PORT + 1;
    public final static int USB_PORT = ICL_CONNECTOR_PORT + 1;
    public final static int USB_PIZZABOX_PORT = USB_PORT + 1;

    public final static int ICL_CONNECTOR_PORT_H = USB_PIZZABOX_PORT + 1;
    public final static int TE_PORT = ICL_CONNECTOR_PORT_H + 1;

    public final static int TE_NO_SFP_PORT = TE_PORT + 1;
    public final static int GIGE_PORT_CP = TE_NO_SFP_PORT + 1;


    public final static int D_PORT = GIGE_PORT_CP + 1;
    public final static int SFP_D_PORT = D_PORT + 1;

    public final static int SIM_PORT = SFP_D_PORT +1;

    public final static int GIGE_PORT_COPPER = SIM_PORT +1;

    public final static int AE_PORT = GIGE_PORT_COPPER + 1;
    public final static int AF_PORT = AE_PORT + 1;
    public final static int SFP_AE_PORT = AF_PORT + 1;
    public final static int SFP_AF_PORT = SFP_AE_PORT + 1;
    public final static int GIGE_PORT_COPPER_VENATOR = SFP_AF_PORT + 1;

    public final static int GIGE_PORT_COPPER_ALLEGIANCE = GIGE_PORT_COPPER_VENATOR + 1;

    /**
     * One past the last index, so 42 slots (0 to 41). A new type must be added above this line,
     * and every getSFPImageNames() must return exactly this many names, or loadImages refuses to
     * mark the model loaded.
     */
    public final static int SFP_ELEMENT_COUNT = GIGE_PORT_COPPER_ALLEGIANCE + 1;  //42

    protected String[] m_imageNames;
    protected boolean  m_loaded  = false;
    protected Image    m_image   = null;  // current image

    private URL m_imageUrl;

    boolean isChassisBased;

    /**
     * If the chassis lookup throws, the error is only logged and isChassisBased stays false.
     */
    protected PortSFPImageModel()
    {
        Debug.setDebug(false);
        try
        {
            isChassisBased = SwitchHAMonitor.getHardwareCapWrapper()
                .isChassisBased();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:",e);
        }
    }


    /**
     * This method purges the image defined by the image name.
     */
    public void purgeImage()
    {
        Debug.log.println("purgeImage");
        m_loaded = false;      // image(s) can be loaded again
        m_image = null;        // current 'live' image; cease to exist, gc please
    }

    /**
     * Resolved once, when the instance is created and before the constructor body runs. The switch
     * type checks below all read this object.
     */
    Switch sw = AdvSwitchFactory.getInstance().getSwitch (false);
    /**
     * Only changes how GigE ports are drawn. Set through setCopperPotrs, and false until that is
     * called.
     */
    boolean copperPort=false; 

    /**
     * This method loads the different images belonging to different ports.
     *
     * @param portName image for the speficied port type
     * @param sfpCopperFlag "--" when no SFP is present on the port
     *
     * @return an image of a particular type
     */
    public Image getPortImage(String portName,String sfpCopperFlag)
    {
        // default for when in doubt
        m_image = loadSingleImage(m_imageNames[U_PORT]);

        // When not loaded (for example after purgeImage), only the U_PORT default is returned.
        if (m_loaded)
        {
            // Set the image for the Port based on its type

            if (!sfpCopperFlag.equals("--"))
            {
                // Tests are by prefix, so order matters. "E-Port/L-Port" must come before
                // "E-Port", and "F-Port/E-Port" and "F-Port/L-Port" before "F-Port", or the
                // combined names would take the plain image.
                if (portName.startsWith("Unknown"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
                }
                else if(portName.startsWith("E-Port/L-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_E_PORT_L_PORT]);

                }
                else if(portName.startsWith("G-Port") || portName.startsWith("F-Port/E-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
                }
                else if(portName.startsWith("F-Port/L-Port"))
                {
                    // F_PORT connected to some device
                    m_image = loadSingleImage(m_imageNames[SFP_F_PORT_L_PORT]);

                }
                else if(portName.startsWith("F-Port"))
                {
                    // F_PORT connected to some device
                    m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);

                }
                else if(portName.startsWith("E-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
                }
                else if(portName.startsWith("AE-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_AE_PORT]);
                }
                else if(portName.startsWith("AF-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_AF_PORT]);
                }
                else if(portName.startsWith("L-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);

                }
                else if(portName.startsWith("U-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);

                }
                else if(portName.startsWith("EX-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);

                }
                else if(portName.startsWith("FL-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);

                }
                else if(portName.startsWith("GigE-Port") && copperPort)
                {
                    // Switch types 83, 165 and 166 each have their own copper image; all other
                    // types share GIGE_PORT_COPPER.
                    if(sw.getSwitchType()==83)
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_CP]);
                    }
                    else if (sw.getSwitchType() == 165)
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_COPPER_VENATOR]);
                    }
                    else if (sw.getSwitchType() == 166)
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_COPPER_ALLEGIANCE]);
                    }
                    else
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_COPPER]);
                    }
                }
                else if(portName.startsWith("GigE-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_GIGE_PORT]);
                }
                else if(portName.startsWith("N-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_N_PORT]);
                }
                else if(portName.startsWith("LB-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
                }
                else if(portName.startsWith("ICL-Port") && (sw.getSwitchType()==77))
                {
                    m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT_H]);
                }
                else if(portName.startsWith("ICL-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
                }
                else if(portName.startsWith("USB-Port"))
                {
                    loadUSBImage();
                }
                else if(portName.startsWith("TE-Port"))
                {
                    // TE ports use TE_PORT with an SFP and TE_NO_SFP_PORT without one.
                    m_image = loadSingleImage(m_imageNames[TE_PORT]);
                }
                else if(portName.startsWith("D-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
                }
                else if(portName.startsWith("SIM-Port"))
                {
                    // SIM ports use the same image whether or not an SFP is present.
                    m_image = loadSingleImage(m_imageNames[SIM_PORT]);
                }
            }
            else
            {
                if (portName.startsWith("Unknown"))
                {
                    m_image = loadSingleImage(m_imageNames[NO_PORT]);
                }
                else if(portName.startsWith("E-Port/L-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[E_PORT_L_PORT]);
                }
                else if(portName.startsWith("G-Port") || portName.startsWith("F-Port/E-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[G_PORT]);
                }
                else if(portName.startsWith("F-Port/L-Port"))
                {
                    // F_PORT connected to some device
                    m_image = loadSingleImage(m_imageNames[F_PORT_L_PORT]);
                }
                else if(portName.startsWith("F-Port"))
                {
                    // F_PORT connected to some device
                    m_image = loadSingleImage(m_imageNames[F_PORT]);
                }
                else if(portName.startsWith("AE-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[AE_PORT]);
                }
                else if(portName.startsWith("AF-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[AF_PORT]);
                }
                else if(portName.startsWith("E-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[E_PORT]);
                }
                else if(portName.startsWith("L-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[L_PORT]);
                }
                else if(portName.startsWith("U-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[U_PORT]);
                }
                else if(portName.startsWith("EX-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[EX_PORT]);
                }
                else if(portName.startsWith("FL-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[FL_PORT]);
                }
                else if(portName.startsWith("GigE-Port") && copperPort)
                {
                    if(sw.getSwitchType()==83)
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_CP]);
                    }
                    else if (sw.getSwitchType() == 165)
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_COPPER_VENATOR]);
                    }
                    else if (sw.getSwitchType() == 166)
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_COPPER_ALLEGIANCE]);
                    }
                    else
                    {
                        m_image = loadSingleImage(m_imageNames[GIGE_PORT_COPPER]);
                    }
                }
                else if(portName.startsWith("GigE-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[GIGE_PORT]);
                }
                else if(portName.startsWith("N-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[N_PORT]);
                }
                else if(portName.startsWith("ICL-Port") && (sw.getSwitchType()==77))
                {
                    m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT_H]);
                }
                else if(portName.startsWith("ICL-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
                }
                else if(portName.startsWith("USB-Port"))
                {
                    loadUSBImage();
                }
                else if(portName.startsWith("TE-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[TE_NO_SFP_PORT]);
                }
                else if(portName.startsWith("D-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[D_PORT]);
                }
                else if(portName.startsWith("SIM-Port"))
                {
                    m_image = loadSingleImage(m_imageNames[SIM_PORT]);
                }
            }
        }
        return m_image;
    }

    /**
     * The listed switch types use USB_PORT; every other type uses USB_PIZZABOX_PORT.
     */
    private void loadUSBImage()
    {
        int stype = sw.getSwitchType(); 
        if(stype==62||stype==109||stype==118||stype==133||stype==148||stype==141||stype==162||stype==166)
        {
            m_image = loadSingleImage(m_imageNames[USB_PORT]);
        }
        else
        {
            m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
        }
    }


    /**
     * This method loads the image defined by the image name.
     *
     * @param imageName name of the image to be loaded
     * @return null if no image URL or image name is available.
     */
    protected synchronized Image loadSingleImage (String imageName)
    {
        // Returns null until loadImages has stored a URL, and for a null slot in the names array.
        if (null==m_imageUrl || null == imageName)
            return null;
        return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
    }


    /**
     * This methods returns the images to be displayed for the respective port
     * type.
     *
     * @return image names
     */
    public abstract String[] getSFPImageNames();


    /**
     * This methods returns the bounds of the port mask for the respective port
     * type.
     *
     * @return array of bounds names
     */
    public abstract Rectangle[] getSFPMaskBounds();

    /**
     * This function loads different images.
     *
     */
    public synchronized void loadImages (URL imageUrl)
    {
        if (m_loaded == false)
        {
            // The URL and names are stored before validation. A rejected array still stays in
            // m_imageNames, and getPortImage then returns only its U_PORT entry, which fails if
            // the array is null or has 4 or fewer entries.
            m_imageUrl = imageUrl;
            m_imageNames = getSFPImageNames();

            if (m_imageNames == null ||
                m_imageNames.length != SFP_ELEMENT_COUNT) {

                // no additional error logging required,
                // since if the names array is null, it will automatically
                // run out of bounds elsewhere and throw us appropriate
                // messages

                return; // do not load, something ain't right
            }

            m_loaded = true;
        }
    }


    /**
     * Each set is four strips, top, left, bottom and right, that outline one connector. Here that
     * is 17x2 strips at y=1 and y=50 and 2x50 strips at x=1 and x=17, about an 18x51 frame.
     */
    private static final Rectangle[] iclModuleMaskBounds = {
        new Rectangle(1, 1, 17, 2), new Rectangle(1, 1, 2, 50),
        new Rectangle(1, 50, 17, 2), new Rectangle(17, 1, 2, 50)
    };
    /**
     * A wide outline for switch type 77: 49x2 strips at the top and bottom, and 2x18 strips at the
     * sides.
     */
    private static final Rectangle[] iclModuleMaskBoundsHorizontal = {
        new Rectangle(0, 0, 49, 2), new Rectangle(0, 1, 2, 18),
        new Rectangle(1, 17, 49, 2), new Rectangle(49, 0, 2, 18)
    };
    private static final Rectangle[] iclModuleMaskBoundsAllegiance = {
        new Rectangle(1, 1, 12, 2), new Rectangle(1, 1, 2, 24),
            new Rectangle(1, 24, 12, 2), new Rectangle(12, 1, 2, 24)
    };
    private static final Rectangle[] iclModuleMaskBoundsVenator = {
        new Rectangle(0, 0, 24, 2), new Rectangle(0, 1, 2, 18),
        new Rectangle(1, 12, 24, 2), new Rectangle(24, 0, 2, 18)
    };

    /**
     * Get the mask bounds for the ICL connectors 
     *
     * @return array of bounds names
     */
    public Rectangle[] getICLMaskBounds() {
        // Type 77 gets the horizontal outline, matching the horizontal ICL image chosen in
        // getPortImage.
        if(sw.getSwitchType()==77) {
            return iclModuleMaskBoundsHorizontal;
        }
        else if(sw.getSwitchType()==165) {
            return iclModuleMaskBoundsVenator;
        }
        else if(sw.getSwitchType()==166) {
            return iclModuleMaskBoundsAllegiance;
        }
        else {
            return iclModuleMaskBounds;
        }
    }

    /**
     * Takes effect on the next getPortImage call for a "GigE-Port" name.
     */
    public void setCopperPotrs(boolean copperFlag)
    {
        this.copperPort =copperFlag;
    }

}
