package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Supplies the triLED_up port LED images, each fetched on first request from the model's URL and
 * then cached.
 */
public class SkyboltTrianglePortLedImageModel
                                                 implements
                                                 LedImageModelIntf
{
    private static Logger                                                       logger     = WTLoggerFactory
                                                                                                   .getLogger(SkyboltTrianglePortLedImageModel.class);
    private URL                                                                 imageUrl;
    /**
     * The getters index this array by position, so the order of names is part of the contract; for
     * example getFastAmber reads index 5 and getSlowYellowGreen index 10.
     */
    private static final String                                                 imageNames[]  = {

    "triLED_up_flick_green.gif",
    "triLED_up_fast_green.gif",
    "triLED_up_slow_green.gif",
    "triLED_up_solid_green.gif",
    "triLED_up_1sec_yellow_green.gif",

    "triLED_up_fast_amber.gif",
    "triLED_up_slow_amber.gif",
    "triLED_up_solid_amber.gif",

    "triLED_up_solid_black.gif",

    "triLED_up_solid_blue.gif",
    "triLED_up_slow_yellow_green.gif",
    "triLED_up_1sec_green_amber_peer.gif"

                   };

    private Image                                                               flickGreen;
    private Image                                                               fastGreen;
    private Image                                                               slowGreen;
    private Image                                                               solidGreen;

    private Image                                                               fastAmber;
    private Image                                                               slowAmber;
    private Image                                                               solidAmber;

    private Image                                                               solidBlack;
    private Image                                                               solidBlue;

    private Image                                                               slowYellowGreen;
    private Image                                                               greenAmber;

    private static int                                                          gid        = 0;
    /**
     * Assigned before the constructor body runs, so the constructor's log line already shows it.
     */
    private int                                                                 id         = getID();

    /**
     * Synchronized static counter, so each model created gets a distinct id for logging.
     */
    private static synchronized int getID()
    {
        int retId = gid;
        gid++;
        return retId;
    }

    private static transient Hashtable instances = new Hashtable();

    private SkyboltTrianglePortLedImageModel(URL newImageUrl)
    {
        imageUrl = newImageUrl;
        logger.debug("created PortLedImageModel " + id);
    }

    /**
     * Returns one model per calling thread, keyed by the thread itself. The URL is used only
     * when this thread has no model yet. A later call with another URL still gets the existing
     * model until cleanUp runs on that thread.
     */
    public static synchronized SkyboltTrianglePortLedImageModel getInstance(URL imageUrl)
    {
        Thread hash = Thread.currentThread();
        SkyboltTrianglePortLedImageModel instance;

        if (instances.containsKey(hash))
        {
            instance = (SkyboltTrianglePortLedImageModel) instances.get(hash);
        }
        else
        {
            instance = new SkyboltTrianglePortLedImageModel(imageUrl);
            instances.put(hash, instance);
        }

        return instance;
    }

    /**
     * Removes the calling thread's model and nulls its cached images. A later getInstance on this
     * thread creates a fresh model. Anyone still holding the removed model reloads images lazily
     * from its retained URL.
     */
    public static synchronized void cleanUp()
    {
        // get the current instance
        Thread hash = Thread.currentThread();
        // if it doesn't exist, just return
        if (!instances.containsKey(hash))
            return;
        SkyboltTrianglePortLedImageModel model = (SkyboltTrianglePortLedImageModel) instances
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
        // The check and assignment run without a lock; only loadSingleImage is synchronized, so
        // concurrent callers on one model may load the same image twice.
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
        // Returns the blue image, cached apart from the black one.
        if (solidBlue == null)
        {
            // Uses its own solidBlue field, separate from getSolidBlack.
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
        // Uses the same slowYellowGreen field as getSlowYellowGreen, so the image is loaded once
        // for both.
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
     * Yields null without calling the downloader when the URL or the name is null. The calling
     * getter leaves its field null and retries the load each time.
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
