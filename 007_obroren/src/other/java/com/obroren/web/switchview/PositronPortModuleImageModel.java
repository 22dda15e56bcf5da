/*
 * Picks the small port-module picture for one switch port from a text description and a status,
 * and hands out one instance of this model per thread. A caller gets its instance through
 * getInstance, calls loadImages with the base URL to set the URL and the 22-entry name table, then
 * calls getPortImage for each port, which fetches the chosen file by name through ImageDownLoader.
 * The int constants are indexes into that name table, with the non-SFP and SFP forms of each port
 * kind in separate slots. cleanUp drops the calling thread's instance and purges its image.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class PositronPortModuleImageModel extends PortSFPImageModel
{
    private static Logger logger = WTLoggerFactory.getLogger (PositronPortModuleImageModel.class);

    /**
     * Each constant is an index into moduleImageNames; for example FL_PORT 13 selects
     * "FL_port_11x15.gif" and SFP_FL_PORT 14 selects "FL_port_W_11x15.gif".
     */
    public static final int NO_PORT = 0;
    public static final int F_PORT = 1;
    public static final int E_PORT = 2;
    public static final int U_PORT = 3;
    public static final int G_PORT = 4;

    public static final int SFP_NO_PORT = 5;
    public static final int SFP_F_PORT = 6;
    public static final int SFP_E_PORT = 7;
    public static final int SFP_G_PORT = 8;
    public static final int SFP_LOOPBACK_PORT = 9;
    public static final int SFP_U_PORT = 10;
    /**
     * loadImages compares the table length with this count, so adding or removing a file name
     * without changing it leaves the model unloaded.
     */
    public static final int SFP_ELEMENT_COUNT = 22; // Size of above list of sfp states

    public static final int D_PORT = 11;
    public static final int SFP_D_PORT = 12;
    public static final int FL_PORT = 13;
    public static final int SFP_FL_PORT = 14;
    public static final int EX_PORT = 15;
    public static final int SFP_EX_PORT = 16;
    public static final int SIM_PORT = 17;
    public static final int AE_PORT = 18;
    public static final int AF_PORT = 19;
    public static final int SFP_AE_PORT = 20;
    public static final int SFP_AF_PORT = 21;

    /**
     * Base URL for every image fetch; it stays null until the first loadImages call, and
     * loadSingleImage returns null while it is null.
     */
    private URL m_imageUrl;
    /**
     * Counter shared by all instances; each new instance takes the next value as its id, which is
     * read only by the constructor's debug message.
     */
    private static int gid = 0;
    private int id = 0;
    {
        id = getID();
    }


    /**
     * Synchronized so instances built at the same time on different threads still get distinct
     * ids.
     */
    private static synchronized int getID ()
    {
        return gid++;
    }


    /**
     * Maps a key made from the calling thread's hash code to that thread's instance.
     */
    private static transient Hashtable instances = new Hashtable ();
    private static final String MODELNAME = "Positron Port Module Image Model";

    /**
     * Private so that instances come only from getInstance.
     */
    private PositronPortModuleImageModel ()
    {
        logger.debug ("created UlyssesPortModuleImageModel " + id);
    }


    /**
     * Synchronized on the class so the lookup and the insert happen as one step; the first call on
     * a thread creates the instance and later calls on that thread return it.
     */
    public static synchronized PortSFPImageModel getInstance ()
    {
        final Integer key = new Integer (Thread.currentThread ().hashCode ());

        if (instances.containsKey (key))
            return (PositronPortModuleImageModel)instances.get (key);
        else
        {
            PositronPortModuleImageModel instance = new PositronPortModuleImageModel ();
            instances.put (key, instance);
            return instance;
        }
    }


    /**
     * getInstance runs before the removal, so a thread that never had an instance gets a fresh
     * one, which is removed and purged at once; the next getInstance on this thread then starts a
     * new, unloaded instance.
     */
    public static synchronized void cleanUp ()
    {
        final Integer key = new Integer (Thread.currentThread ().hashCode ());
        PortSFPImageModel instance = getInstance ();
        instances.remove (key);
        if (instance != null)
        {
            instance.purgeImage ();
        }

    }


    //-------------------------------------------------------------------------------
    // Begin code for loading module image files
    //-------------------------------------------------------------------------------
    // The file names are placed in an array.
    private static final String[] moduleImageNames = {"blank_v_11.gif",
            "f_port_v_11.gif", "e_port_v_11.gif", "u_port_v_11.gif",
            "f_port_e_port_v_11.gif", "sfp_blank_v_11.gif",
            "sfp_f_port_v_11.gif", "sfp_e_port_v_11.gif",
            "sfp_u_port_v_11.gif", "sfp_LB_port_v_11.gif",
            "sfp_u_port_v_11.gif", "D_port_11x15.gif", "D_port_W_11x15.gif",
            "FL_port_11x15.gif", "FL_port_W_11x15.gif", "ex_port_v_15.gif",
            "sfp_ex_port_v_11.gif", "SIM_port_v_11.gif", "ae_port_v_11.gif",
            "af_port_v_11.gif", "sfp_ae_port_v_11.gif", "sfp_af_port_v_11.gif"};

   //----------------------------------------------------------------------
    /**
     * This walks through a few of the combination of the ASIC Type to initially
     * determine the basic image that should be used.
     */
    public Image getPortImage (String description, String status)
    {
        // The U-Port image is loaded first as the default, so a description matching none of the
        // prefixes below keeps it; for example "LB-Port" with status "--" has no branch and
        // returns "u_port_v_11.gif".
        m_image = loadSingleImage (m_imageNames[U_PORT]);

        if (m_loaded)
        {
            // Status "--" selects the non-SFP images; any other status string selects the SFP
            // forms in the else branch. A null status throws NullPointerException here.
            if (status.equals ("--"))
            {
                if (description.startsWith ("Unknown"))
                {   // Unknown...
                    m_image = loadSingleImage (m_imageNames[NO_PORT]);
                }
                // This covers the G_PORT and the one, weird F_PORT/E_PORT combo
                else if (description.startsWith ("G-Port") || description.startsWith ("F-Port/E-Port"))
                {   // G-Port...
                    // F-Port/E-Port shares the G-Port image, index 4 "f_port_e_port_v_11.gif";
                    // this test must come before the plain F-Port test, which would otherwise also
                    // match it.
                    m_image = loadSingleImage (m_imageNames[G_PORT]);
                }
                else if (description.startsWith ("F-Port") && !description.startsWith ("F-Port/L-Port"))
                {   // F-Port...
                    // Reached only for descriptions starting with "F-Port" that are neither
                    // "F-Port/E-Port" nor "F-Port/L-Port"; the latter is excluded here so it
                    // reaches the FL-Port branch below.
                    m_image = loadSingleImage (m_imageNames[F_PORT]);
                }
                else if (description.startsWith ("E-Port"))
                {   // E-Port...
                    m_image = loadSingleImage (m_imageNames[E_PORT]);
                }
                else if (description.startsWith ("U-Port"))
                {   // U-Port...
                    m_image = loadSingleImage (m_imageNames[U_PORT]);
                }
                // the "no sfp" variants of the D_PORT and FL_PORT
                else if (description.startsWith ("D-Port"))
                {   // D-Port...
                    m_image = loadSingleImage (m_imageNames[D_PORT]);
                }
                else if (description.startsWith ("F-Port/L-Port"))
                {   // FL-Port...
                    // Example: "F-Port/L-Port" with status "--" fails the G-Port and F-Port tests,
                    // passes here, and loads index 13 "FL_port_11x15.gif"; with any other status
                    // the else branch loads index 14 instead.
                    m_image = loadSingleImage (m_imageNames[FL_PORT]);
                }
                // the "no sfp" EX_PORT
                else if (description.startsWith ("EX-Port"))
                {   // EX-Port...
                    // "EX-Port" cannot match the E-Port test above, because its second character
                    // is 'X', not '-'.
                    m_image = loadSingleImage (m_imageNames[EX_PORT]);
                }
                // the "no sfp" SIM_PORT
                else if (description.startsWith ("SIM-Port"))
                {
                    m_image = loadSingleImage (m_imageNames[SIM_PORT]);
                }
                // the "no sfp" AE_PORT and AF_PORT
                else if (description.startsWith ("AE-Port"))
                {   // AE-Port
                    m_image = loadSingleImage (m_imageNames[AE_PORT]);
                }
                else if (description.startsWith ("AF-Port"))
                {   // AF-Port
                    m_image = loadSingleImage (m_imageNames[AF_PORT]);
                }
            }
            else
            {
                if (description.startsWith ("Unknown"))
                {   // Unknown...
                    m_image = loadSingleImage (m_imageNames[SFP_NO_PORT]);
                }
                else if (description.startsWith ("G-Port") || description.startsWith ("F-Port/E-Port"))
                {   // G-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_G_PORT]);
                }
                else if (description.startsWith ("F-Port") && !description.startsWith ("F-Port/L-Port"))
                {   // F-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_F_PORT]);
                }
                else if (description.startsWith ("E-Port"))
                {   // E-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_E_PORT]);
                }
                else if(description.startsWith("LB-Port"))
                {   // LOOPBACK-Port...
                    // LB-Port has a picture only in this SFP branch; with status "--" it keeps the
                    // U-Port default.
                    m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
                }
                else if (description.startsWith ("U-Port"))
                {   // U-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_U_PORT]);
                }
                // the SFP D_PORT and FL_PORT variants
                else if (description.startsWith ("D-Port"))
                {   // D-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_D_PORT]);
                }
                else if (description.startsWith ("F-Port/L-Port"))
                {   // FL-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_FL_PORT]);
                }
                // SFP EX_PORT
                else if (description.startsWith ("EX-Port"))
                {   // EX-Port...
                    m_image = loadSingleImage (m_imageNames[SFP_EX_PORT]);
                }
                // SFP SIM_PORT
                else if (description.startsWith ("SIM-Port"))
                {   // SIM-Port...
                    // SIM-Port uses the non-SFP SIM_PORT image in both branches, as no SFP SIM
                    // constant exists.
                    m_image = loadSingleImage (m_imageNames[SIM_PORT]);
                }
                // the SFP AE_PORT and AF_PORT
                else if (description.startsWith ("AE-Port"))
                {   // AE-Port
                    m_image = loadSingleImage (m_imageNames[SFP_AE_PORT]);
                }
                else if (description.startsWith ("AF-Port"))
                {   // AF-Port
                    m_image = loadSingleImage (m_imageNames[SFP_AF_PORT]);
                }
            }
        }

        // The result also stays in the inherited m_image field until the next call overwrites it.
        return m_image;
    }


    /**
     * Defines a host of "holes" either for the SFP panels or the top of the port
     * area or the bottom of the port area.
     */
    private static final Rectangle[] moduleMaskBounds = { new Rectangle (1, 1, 9, 1),
                                                         new Rectangle (1, 2, 1, 13),
                                                         new Rectangle (1, 14, 9, 1),
                                                         new Rectangle (9, 2, 1, 13) };

    /**
     * Returns the static array itself, shared by all instances, so a caller that writes into it
     * changes the names every instance uses.
     */
    public String[] getSFPImageNames ()
    {
        return moduleImageNames;
    }


    /**
     * The four rectangles trace a one-pixel outline: rows at y 1 and y 14 spanning x 1 to 9, and
     * columns at x 1 and x 9 spanning y 2 to 14.
     */
    public Rectangle[] getSFPMaskBounds ()
    {
        return moduleMaskBounds;
    }


    protected String getName ()
    {
        return MODELNAME;
    }


    /**
     * Load a single images
     *
     * @param imageName name of image
     * @return an image
     */
    protected synchronized Image loadSingleImage (String imageName)
    {

        // Returns null until loadImages has set the URL, and for a null name.
        if ((m_imageUrl == null) || (imageName == null))
            return null;

        return ImageDownLoader.getSingleImage (m_imageUrl,imageName);

    }


    /**
     * Loads port images
     * @param imageUrl URL for images
     */
    public synchronized void loadImages (URL imageUrl)
    {
        // Takes effect only while m_loaded is false, so once loading succeeds later calls are
        // ignored, even with a different URL.
        if (!m_loaded)
        {
            m_imageUrl = imageUrl;
            m_imageNames = getSFPImageNames ();

            // Exactly SFP_ELEMENT_COUNT names are required, and the built-in table has 22. On a
            // mismatch m_loaded stays false, getPortImage skips all its branches, and a later call
            // can try again.
            if ((m_imageNames != null) && (m_imageNames.length == SFP_ELEMENT_COUNT))
            {
                m_loaded = true;
            }
        }
    }
 }
