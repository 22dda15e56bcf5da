package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

// Holds one instance per thread which loads the
// blade id images from the server and caches them
// by blade type.
public class BladeImageModel {

    public static final int BLADE_ABSENT = 0;

    // map of image objects, stored by type
    private HashMap imageMap = new HashMap();

    // base url codebase
    private URL urlCodeBase;

    private static int gid = 0;
    private int id = getID();
    private static synchronized int getID() {return gid++;}
    // store instances for threads.
    private static Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Blade Image Model";

    private BladeImageModel(URL urlCodeBase) {

        this.urlCodeBase = urlCodeBase;
        Debug.print("created BladeImageModel " + this.id);
    }

    /**
     * One model per thread; the URL is used only when this thread's model is first
     * created, and later calls ignore it.
     */
    public static synchronized BladeImageModel getInstance(URL urlCodeBase) {

        Thread threadid = Thread.currentThread();
        if (instances.containsKey(threadid)) {
            BladeImageModel model = (BladeImageModel) instances.get(threadid);
            return model;
        }
        BladeImageModel model = new BladeImageModel(urlCodeBase);
        instances.put(threadid, model);
        return model;
    }

    public static synchronized void cleanUp() {
        Thread threadid = Thread.currentThread();
        instances.remove(threadid);
    }

    /**
     * An absent slot uses type 0, loading bladeid_0.gif.
     */
    public synchronized Image getAbsent() {
        return getImage(BLADE_ABSENT);
    }

    /**
     * Only successful loads are cached, so a missing image is fetched again on every call.
     */
    public synchronized Image getImage(int typeInt) {

        Image image = (Image) imageMap.get(new Integer(typeInt));
        if(image == null) {
            image = loadImage(typeInt);
        }
        else {
            Debug.print("returning cached blade image for blade " + typeInt);
        }
        return (image);
    }

    public synchronized Image loadImage(int typeInt) {

        // Example: type 4 loads bladeid_4.gif.
        String fileName = "bladeid_"+ typeInt+".gif";
        Debug.print("loading blade image "+ fileName);
        Image image;

        image = ImageDownLoader.getSingleImage(this.urlCodeBase, fileName);
        if(image == null) {
             System.out.println("ERROR -- missing image " + fileName);
        }
        else {
            imageMap.put(new Integer(typeInt), image);
        }
        return image;
    }

    protected String getName() {
        return MODELNAME;
    }
}
