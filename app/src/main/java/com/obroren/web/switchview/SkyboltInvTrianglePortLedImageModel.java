package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Supplies the triLED_dn port LED images, loading each one lazily from the model's URL and caching
 * it.
 */
public class SkyboltInvTrianglePortLedImageModel
                                                implements
                                                LedImageModelIntf
{
    private static Logger                                                      logger     = WTLoggerFactory
                                                                                                  .getLogger(SkyboltInvTrianglePortLedImageModel.class);
    private URL                                                                imageUrl;
    /**
     * Getters pick entries by position, so inserting or reordering names here changes which file
     * each getter loads; for example getSolidAmber reads index 7 and getGreenAmber index 11.
     */
    private static final String                                                imageNames[]  = {

    "triLED_dn_flick_green.gif",
    "triLED_dn_fast_green.gif",
    "triLED_dn_slow_green.gif",
    "triLED_dn_solid_green.gif",
    "triLED_dn_1sec_yellow_green.gif",

    "triLED_dn_fast_amber.gif",
    "triLED_dn_slow_amber.gif",
    "triLED_dn_solid_amber.gif",

    "triLED_dn_solid_black.gif",

    "triLED_dn_solid_blue.gif",
    "triLED_dn_slow_yellow_green.gif",
    "triLED_dn_1sec_green_amber_peer.gif"

                  };

    private Image                                                              flickGreen;
    private Image                                                              fastGreen;
    private Image                                                              slowGreen;
    private Image                                                              solidGreen;

    private Image                                                              fastAmber;
    private Image                                                              slowAmber;
    private Image                                                              solidAmber;

    private Image                                                              solidBlack;
    private Image                                                              solidBlue;

    private Image                                                              slowYellowGreen;
    private Image                                                              greenAmber;

    private static int                                                         gid        = 0;
    /**
     * Field initializers run before the constructor body, so the id is already set when the
     * constructor logs it.
     */
    private int                                                                id         = getID();

    /**
     * Synchronized so models created on different threads still get distinct ids for the debug
     * log.
     */
    private static synchronized int getID()
    {
        int retId = gid;
        gid++;
        return retId;
    }

    private static transient Hashtable instances = new Hashtable();

    private SkyboltInvTrianglePortLedImageModel(URL newImageUrl)
    {
        imageUrl = newImageUrl;
        logger.debug("created PortLedImageModel " + id);
    }

    /**
     * Returns one model per calling thread, keyed by the thread itself. The URL is used only
     * when this thread has no model yet. Later calls return the cached model and ignore a
     * different URL until cleanUp runs on the same thread.
     */
    public static synchronized SkyboltInvTrianglePortLedImageModel getInstance(URL imageUrl)
    {
        Thread hash = Thread.currentThread();
        SkyboltInvTrianglePortLedImageModel instance;

        if (instances.containsKey(hash))
        {
            instance = (SkyboltInvTrianglePortLedImageModel) instances.get(hash);
        }
        else
        {
            instance = new SkyboltInvTrianglePortLedImageModel(imageUrl);
            instances.put(hash, instance);
        }

        return instance;
    }

    /**
     * Drops the calling thread's model from the table and clears its cached images. The next
     * getInstance on this thread builds a new model with the URL given then. A caller still
     * holding the old model gets its images reloaded on demand, since that model keeps its URL.
     */
    public static synchronized void cleanUp()
    {
        // get the current instance
        Thread hash = Thread.currentThread();
        // if it doesn't exist, just return
        if (!instances.containsKey(hash))
            return;
        SkyboltInvTrianglePortLedImageModel model = (SkyboltInvTrianglePortLedImageModel) instances
                .get(hash);
        // remove from the hashtable
        instances.remove(hash);

        if (model != null)
        // should always be true
        {
            model.flickGreen = null;
            model.fastGreen = null;
            model.slowGreen = null;
            model.solidGreen = null;

            model.fastAmber = null;
            model.slowAmber = null;
            model.solidAmber = null;

            model.solidBlack = null;
            model.solidBlue = null;

            model.slowYellowGreen = null;
            model.greenAmber = null;
        }
    }

    /**
     * Get image for fast flashing amber
     * 
     * @return fast flashing amber image
     */
    public Image getFastAmber()
    {
        // Only the load itself is synchronized; this null check and assignment are not, so two
        // threads using one model may each load the image once.
        if (fastAmber == null)
        {
            fastAmber = loadSingleImage(imageNames[5]);
        }
        return fastAmber;
    }

    /**
     * Get image for fast flashing green
     * 
     * @return fast flashing green image
     */
    public Image getFastGreen()
    {
        if (fastGreen == null)
        {
            fastGreen = loadSingleImage(imageNames[1]);
        }
        return fastGreen;
    }

    /**
     * Get image for flicker flashing green
     * 
     * @return flick flashing green image
     */
    public Image getFlickGreen()
    {
        if (flickGreen == null)
        {
            flickGreen = loadSingleImage(imageNames[0]);
        }
        return flickGreen;
    }

    /**
     * Get image for slow flashing amber
     * 
     * @return slow flashing amber image
     */
    public Image getSlowAmber()
    {
        if (slowAmber == null)
        {
            slowAmber = loadSingleImage(imageNames[6]);
        }
        return slowAmber;
    }

    /**
     * Get image for slow flashing green
     * 
     * @return slow flashing green image
     */
    public Image getSlowGreen()
    {
        if (slowGreen == null)
        {
            slowGreen = loadSingleImage(imageNames[2]);
        }
        return slowGreen;
    }

    /**
     * Get image for solid amber
     * 
     * @return solid amber image
     */
    public Image getSolidAmber()
    {
        if (solidAmber == null)
        {
            solidAmber = loadSingleImage(imageNames[7]);
        }
        return solidAmber;
    }

    /**
     * Get image for solid black
     * 
     * @return solid black image
     */
    public Image getSolidBlack()
    {
        if (solidBlack == null)
        {
            solidBlack = loadSingleImage(imageNames[8]);
        }
        return solidBlack;
    }

    /**
     * Get image for solid blue
     * 
     * @return solid blue image
     */
    public Image getSolidBlue()
    {
        if (solidBlue == null)
        {
            solidBlue = loadSingleImage(imageNames[9]);
        }
        return solidBlue;
    }

    /**
     * Get image for solid green
     * 
     * @return solid green image
     */
    public Image getSolidGreen()
    {
        if (solidGreen == null)
        {
            solidGreen = loadSingleImage(imageNames[3]);
        }
        return solidGreen;
    }

    /**
     * Get image for slow yellow/green
     * 
     * @return slow yellow/green image
     */
    public Image getYellowGreen()
    {
        // Shares the slowYellowGreen cache with getSlowYellowGreen, so both return the same loaded
        // image.
        if (slowYellowGreen == null)
        {
            slowYellowGreen = loadSingleImage(imageNames[10]);
        }
        return slowYellowGreen;
    }

    /**
     * Get image for slow yellow/green
     * 
     * @return slow yellow/green image
     */
    public Image getSlowYellowGreen()
    {
        if (slowYellowGreen == null)
        {
            slowYellowGreen = loadSingleImage(imageNames[10]);
        }
        return slowYellowGreen;
    }

    /**
     * Get image for flashing green/amber peer
     * 
     * @return flashing green/amber peer image
     */
    public Image getGreenAmber()
    {
        if (greenAmber == null)
        {
            greenAmber = loadSingleImage(imageNames[11]);
        }
        return greenAmber;
    }

    /**
     * Returns null when the model has no URL or the name is null, and the downloader is not
     * called. The getters then keep a null field and try the load again on every call.
     */
    private synchronized Image loadSingleImage(String whichImage)
    {
        Image newImage = null;
        if ((imageUrl != null) && (whichImage != null))
        {
            newImage = ImageDownLoader.getSingleImage(imageUrl, whichImage);
        }
        return newImage;
    }

    private static final String MODELNAME = "Port Led Image Model";

    protected String getName()
    {
        return MODELNAME;
    }
}
