/*
 * Chooses the picture for a QSFP port module, either a blank module or a fitted one, and keeps one
 * instance per thread. A caller follows the same sequence as the other port models: getInstance
 * for the calling thread, then loadImages to set the base URL and the eight-name table, then
 * getPortImage, which fetches the file through ImageDownLoader. cleanUp removes the instance and
 * purges its image.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class QSFPPortModuleImageModel extends PortSFPImageModel
{
    private static Logger logger = WTLoggerFactory.getLogger (PositronPortModuleImageModel.class);

    /**
     * Indexes into moduleImageNames; for example SFP_G_PORT 7 names "qsfp_G_h_no.gif".
     * getPortImage itself reads only indexes 0 and 1.
     */
    public static final int NO_PORT = 0;
    public static final int QSFP_PORT = 1;
    public static final int U_PORT = 2;
    public static final int G_PORT = 3;

    public static final int SFP_NO_PORT = 4;
    public static final int SFP_E_PORT = 5;
    public static final int SFP_U_PORT = 6;
    public static final int SFP_G_PORT = 7;

    private URL m_imageUrl;
    private static int gid = 0;
    private int id = 0;
    {
        id = getID();
    }


    private static synchronized int getID ()
    {
        return gid++;
    }


    private static transient Hashtable instances = new Hashtable ();
    private static final String MODELNAME = "Positron Port Module Image Model";

    private QSFPPortModuleImageModel ()
    {
        logger.debug ("created UlyssesPortModuleImageModel " + id);
    }


    public static synchronized PortSFPImageModel getInstance ()
    {
        // The key is a new Integer built from the thread's hash code; Hashtable compares keys with
        // equals, so a fresh Integer of the same value finds the existing entry.
        final Integer key = new Integer (Thread.currentThread ().hashCode ());

        if (instances.containsKey (key))
            return (QSFPPortModuleImageModel)instances.get (key);
        else
        {
            QSFPPortModuleImageModel instance = new QSFPPortModuleImageModel ();
            instances.put (key, instance);
            return instance;
        }
    }


    public static synchronized void cleanUp ()
    {
        final Integer key = new Integer (Thread.currentThread ().hashCode ());
        // getInstance runs before the removal, so a thread with no instance gets one created, then
        // removed and purged at once.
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
    private static final String[] moduleImageNames =
    { "qsfp_blank_h_21x13.gif",
     "qsfp_h.gif",
     "qsfp_U_h.gif",
     "qsfp_G_h.gif",
    "qsfp_blank_h_no_21x13.gif",
     "qsfp_E_h_no.gif",
     "qsfp_U_h_no.gif",
     "qsfp_G_h_no.gif",
     };

   //----------------------------------------------------------------------
    /**
     * Changes image based on the port code.
     */
    public Image getPortImage (String portCode, String status)
    {
        // Returns null until names have been set, normally by loadImages, and the status argument
        // is never read. portCode must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException; "8" loads "qsfp_blank_h_21x13.gif", and any other number such as
        // "3" loads "qsfp_h.gif".
        if (m_imageNames == null)
            return null;

        // port code 8 gets the blank QSFP image
        if (Integer.parseInt(portCode) == 8)
        {
            // blank Q Sfp Image
           m_image = loadSingleImage (m_imageNames[0]);
        }
        else
        {
            // Q Sfp Image
            m_image = loadSingleImage (m_imageNames[1]);
        }

        // The chosen picture also stays in the inherited m_image field until the next call.
        return m_image;
    }


    /**
     * Defines a host of "holes" either for the SFP panels or the top of the port
     * area or the bottom of the port area.
     */
    private static final Rectangle[] moduleMaskBounds = { new Rectangle (0, 0, 24, 1),
                                                         new Rectangle (0, 0, 1, 12),
                                                         new Rectangle (0, 12, 24, 1),
                                                         new Rectangle (24, 0, 1, 13) };

    /**
     * Returns the static array itself, shared by all instances, not a copy.
     */
    public String[] getSFPImageNames ()
    {
        return moduleImageNames;
    }


    /**
     * The four rectangles trace a one-pixel outline: rows at y 0 and y 12 spanning x 0 to 23, a
     * left column at x 0 spanning y 0 to 11, and a right column at x 24 spanning y 0 to 12.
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
        // Takes effect only while m_loaded is false, so the first successful call fixes the URL
        // for this instance.
        if (!m_loaded)
        {
            m_imageUrl = imageUrl;
            m_imageNames = getSFPImageNames ();

            // Any table of two or more names is accepted, which covers the indexes 0 and 1 that
            // getPortImage reads; the built-in table has eight.
            if ((m_imageNames != null) && (m_imageNames.length > 1))
            {
                m_loaded = true;
            }
        }
    }
 }
