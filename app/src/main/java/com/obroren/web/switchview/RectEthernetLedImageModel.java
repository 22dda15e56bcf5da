/*
 * Supplies the images for a rectangular Ethernet port LED, with one model kept per calling thread
 * and each image fetched from a base URL only when first asked for. getInstance creates or returns
 * the current thread's model. Each getter fills its image field through loadSingleImage, which
 * calls ImageDownLoader, and then reuses it. cleanUp drops the calling thread's model and clears
 * its image fields. The instance table and the id counter are static, shared by all threads, and
 * used only inside static synchronized methods.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Rectangular Ethernet Port Led Image Model
 */
public class RectEthernetLedImageModel implements LedImageModelIntf {
    //image repository
    private URL imageUrl;

    /**
     * Order matters: each getter reads a fixed index, so inserting or reordering names changes
     * which image a getter returns; for example, index 5 is read by getFastAmber and index 9 by
     * getSolidBlue.
     */
    private static final String[] imageNames = {
        "ethernet_led_flick_green.gif", //0
        "ethernet_led_fast_green.gif",
        "ethernet_led_slow_green.gif",
        "ethernet_led_solid_green.gif",
        "ethernet_led_yellow_green.gif",
        "ethernet_led_fast_amber.gif",
        "ethernet_led_slow_amber.gif",
        "ethernet_led_solid_amber.gif",
        "ethernet_led_solid_black.gif",
        "ethernet_led_solid_blue.gif"
    };

    /**
     * Each image field stays null until its getter first loads it, and is null again after
     * cleanUp; if a load returns null, the field stays null and the next call tries again.
     */
    private Image flickGreen;
    private Image fastGreen;
    private Image yellowGreen;
    private Image slowGreen;
    private Image solidGreen;
    private Image fastAmber;
    private Image slowAmber;
    private Image solidAmber;
    private Image solidBlack;
    private Image solidBlue;

    //generate image model id
    private static int gid = 0;
    /**
     * Runs during construction, so ids count up from 0 across every model of every thread; the id
     * appears only in the debug message.
     */
    private int id = getID();

    //one instance per thread
    private static transient Hashtable instances = new Hashtable();

    /**
     * Synchronized on the class, so two models built at the same time cannot get the same id.
     */
    private static synchronized int getID() {
        return gid++;
    }

    private static final String MODELNAME = "Ethernet Led Image Model";

    /* Constructor */
    private RectEthernetLedImageModel(URL url) {
        imageUrl = url;
        Debug.print("created RectEthernetLedImageModel " + id);
    }

    /**
     * Keeps one model per thread, keyed by the thread itself. The url is used only when a
     * thread first asks; later calls return the existing model with its original url.
     */
    public static synchronized RectEthernetLedImageModel getInstance(URL url) {
        Thread key = Thread.currentThread();
        // Entries are keyed by Thread and stay in the table until that same thread calls cleanUp.
        if (instances.containsKey(key)) {
            return (RectEthernetLedImageModel)instances.get(key);
        }
        else {
            RectEthernetLedImageModel model = new RectEthernetLedImageModel(url);
            instances.put(key, model);
            return model;
        }
    }

    /**
     * Removes only the calling thread's model. Code still holding that model keeps imageUrl, so
     * its getters download the images again on next use.
     */
    public static synchronized void cleanUp() {
        Thread key = Thread.currentThread();
        if (!instances.containsKey(key)) {
            return; // No model created yet
        }
        RectEthernetLedImageModel model = (RectEthernetLedImageModel)instances.get(key);
        instances.remove(key);
        // Dereference all of my images
        if (model != null) {
            model.flickGreen = null;
            model.fastGreen = null;
            model.yellowGreen = null;
            model.slowGreen = null;
            model.solidGreen = null;
            model.fastAmber = null;
            model.slowAmber = null;
            model.solidAmber = null;
            model.solidBlack = null;
            model.solidBlue = null;
        }
    }

    public Image getFastAmber() {
        if (fastAmber == null) {
            fastAmber = loadSingleImage(imageNames[5]);
        }
        return fastAmber;
    }

    public Image getFastGreen() {
        if (fastGreen == null) {
            fastGreen = loadSingleImage(imageNames[1]);
        }
        return fastGreen;
    }

    public Image getFlickGreen() {
        if (flickGreen == null) {
            flickGreen = loadSingleImage(imageNames[0]);
        }
        return flickGreen;
    }

    public Image getSlowAmber() {
        if (slowAmber == null) {
            slowAmber = loadSingleImage(imageNames[6]);
        }
        return slowAmber;
    }

    public Image getSlowGreen() {
        if (slowGreen == null) {
            slowGreen = loadSingleImage(imageNames[2]);
        }
        return slowGreen;
    }

    public Image getSolidAmber() {
        if (solidAmber == null) {
            solidAmber = loadSingleImage(imageNames[7]);
        }
        return solidAmber;
    }

    public Image getSolidBlack() {
        if (solidBlack == null) {
            solidBlack = loadSingleImage(imageNames[8]);
        }
        return solidBlack;
    }

    public Image getSolidBlue() {
        if (solidBlue == null) {
            solidBlue = loadSingleImage(imageNames[9]);
        }
        return solidBlue;
    }

    public Image getSolidGreen() {
        if (solidGreen == null) {
            solidGreen = loadSingleImage(imageNames[3]);
        }
        return solidGreen;
    }

    public Image getYellowGreen() {
        if (yellowGreen == null) {
            yellowGreen = loadSingleImage(imageNames[4]);
        }
        return yellowGreen;
    }

    /* Load one single image */
    private synchronized Image loadSingleImage(String name) {
        // With no base URL, nothing is downloaded and every getter returns null.
        if (imageUrl == null || name == null)
            return null;
        return ImageDownLoader.getSingleImage(imageUrl, name);
    }

    /**
     * Returns the same fixed label for every instance.
     */
    protected String getName() {
        return MODELNAME;
    }

}
