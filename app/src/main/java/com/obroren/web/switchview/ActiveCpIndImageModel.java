/*
 * Keeps one active-CP indicator image model per thread, holding a left, a right and a none image.
 * loadImages must run first: it records the base URL and takes the image names from the DrawModel,
 * and marks the model loaded only when exactly three names arrive. Until then every getter returns
 * null; afterwards each getter downloads its image on first use and caches it. cleanUp drops the
 * calling thread's model and clears its cached images.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

// Holds the images used by the ActiveCpIndView,
// one instance per thread. Images are loaded lazily.
public class ActiveCpIndImageModel {

    /**
     * These serve both as indexes into imageNames and as the values ActiveCpIndView compares with
     * the switch's active CP index; ACTIVE_ELEMENT_COUNT is the required name count.
     */
    public static final int ACTIVE_LEFT = 0;
    public static final int ACTIVE_RIGHT = 1;
    public static final int ACTIVE_NONE = 2;

    public static final int ACTIVE_ELEMENT_COUNT = 3;

    // info to load the images from the server.
    private URL imageUrl;

    private String imageNames[];
    private boolean loaded = false;

    private Image left;
    private Image right;
    private Image none;


    private static int gid = 0;
    private int id = getID();
    /**
     * Synchronized on the class, so models built at the same time get distinct ids for the debug
     * log.
     */
    private static synchronized int getID() {return gid++;}
    // store instances for threads.
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Active CP Image Model";

    private ActiveCpIndImageModel() {

        Debug.print("created ActiveCpIndImageModel " + this.id);
    }

    /**
     * Instances are keyed by the current thread itself, so each thread keeps its own model
     * until cleanUp removes it.
     */
    public static synchronized ActiveCpIndImageModel getInstance() {

        Thread threadid = Thread.currentThread();
        if (instances.containsKey(threadid)) {
            ActiveCpIndImageModel model = (ActiveCpIndImageModel) instances.get(threadid);
            return model;
        } else {
            ActiveCpIndImageModel model = new ActiveCpIndImageModel();
            instances.put(threadid, model);
            return model;
        }
    }

    public static synchronized void cleanUp() {
        Thread threadid = Thread.currentThread();
        ActiveCpIndImageModel model = getInstance();
        instances.remove(threadid);
        if(model != null) {
            model.loaded = false;
            model.left = null;
            model.right = null;
            model.none = null;
        }
    }

    protected String getName() {
        return MODELNAME;
    }

    public Image getLeft() {

        // A null cache after loading means either not fetched yet or a download that returned
        // null, so a failed image is retried on every call.
        if(this.loaded && this.left == null)
              this.left = loadSingleImage(this.imageNames[this.ACTIVE_LEFT]);
        return left;
    }

    public Image getRight() {

        if(this.loaded && this.right == null)
              this.right = this.loadSingleImage(this.imageNames[this.ACTIVE_RIGHT]);
        return right;
    }

    public Image getNone() {

        if(this.loaded && this.none == null)
              this.none = this.loadSingleImage(this.imageNames[this.ACTIVE_NONE]);
        return none;
    }

    private synchronized Image loadSingleImage(String imageName) {

        if(imageUrl == null || imageName == null) {
            return null;
        }
        Image image = ImageDownLoader.getSingleImage(this.imageUrl, imageName);
        return image;
    }

    public synchronized void loadImages(URL url, DrawModel model) {

        // Once loaded, later calls are ignored until cleanUp clears the flag.
        if(loaded)
            return;

        this.imageUrl = url;
        if(model != null) {
              imageNames = model.getActiveCPIndImageNames();
              // A name array of any other length leaves the model unloaded, so a later call can
              // try again.
              if(imageNames != null && imageNames.length == ACTIVE_ELEMENT_COUNT) {
                  loaded=true;
              }
        }
    }
}
