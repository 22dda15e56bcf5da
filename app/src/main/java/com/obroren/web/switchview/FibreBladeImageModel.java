/*
 * A single shared holder for three fibre blade images: absent, faulty and nominal. loadImages
 * starts one download through ImageDownLoader. The loader then calls imageFullyLoaded, which
 * stores the images and notifies listeners. A later loadImages, once loading is done, only
 * re-sends the notice on the Swing event thread, so new listeners get the stored images.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class FibreBladeImageModel implements ImageListener {
    private transient Vector fibreBladeImageListeners;
    private ImageDownLoader imageLoader;

    private boolean loaded   = false;
    private boolean loading  = false;
    private Image  absent;
    private Image  faulty;
    private Image  nominal;

    /**
     * Created lazily by getInstance. The private constructor makes it the only instance.
     */
    private static FibreBladeImageModel instance = null;

    private FibreBladeImageModel() {}

    /**
     * Copy-on-write: a clone gets the listener and replaces the field. Duplicates are ignored.
     */
    public synchronized void addFibreBladeImageListener(
                                     FibreBladeImageListener fibreBladeImageListener) {
        Vector v = fibreBladeImageListeners == null
                 ? new Vector(2) : (Vector)fibreBladeImageListeners.clone();
        if (!v.contains(fibreBladeImageListener)) {
            v.addElement(fibreBladeImageListener);
            fibreBladeImageListeners = v;
       }
    }

    /**
     * Runs on the thread that calls it: the loader's thread from imageFullyLoaded, or the Swing
     * event thread from loadImages.
     */
    protected void fireModelChanged(FibreBladeImageEvent fibreBladeImageEvent) {
            Vector listeners = fibreBladeImageListeners;

        if (fibreBladeImageListeners != null) {
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
                ((FibreBladeImageListener)listeners.elementAt(i)).modelChanged
                    (fibreBladeImageEvent);
            }
        }
    }

    public Image getAbsent() {
        return absent;
    }

    public Image getFaulty() {
        return faulty;
    }

    /**
     * Synchronized so two threads asking at once can't create two instances.
     */
    public static synchronized FibreBladeImageModel getInstance() {
        if (instance == null) {
            instance = new FibreBladeImageModel();
        }
        return instance;
    }

    public Image getNominal() {
        return nominal;
    }

    /**
     * Takes the first three images in the order the names were given. With names {a, b, c}, absent
     * is a's image, faulty is b's and nominal is c's. The images array must hold at least three
     * entries.
     */
    public void imageFullyLoaded(ImageEvent ie) {
        loaded = true;
        Image[] images = ie.getImages();
        absent = images[0];
        faulty = images[1];
        nominal = images[2];
        fireModelChanged(new FibreBladeImageEvent(this));
    }

    /**
     * It loads only when the draw model gives exactly three background names; any other count does
     * nothing and leaves loading false, so a later call can try again. While a load is running but
     * not finished, another call does nothing, and listeners get the notice from imageFullyLoaded
     * instead.
     */
    public void loadImages(URL codeBase, DrawModel drawModel) {
        if (!loading) {
            String[] names = drawModel.getBackgroundImageNames();
            if (names != null && names.length == 3) {
                loading = true;
                imageLoader = new ImageDownLoader(codeBase, this);
                imageLoader.addImageNames(names);
                imageLoader.loadImages();
            }
        }
        else if (loaded) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new FibreBladeImageEvent(FibreBladeImageModel.this));
                }
            });
        }
    }

    /**
     * A clone minus the listener replaces the field, so a notice already running is not disturbed.
     */
    public synchronized void removeFibreBladeImageListener(
                                          FibreBladeImageListener fibreBladeImageListener) {
        if (fibreBladeImageListeners != null
         && fibreBladeImageListeners.contains(fibreBladeImageListener)) {
            Vector v = (Vector)fibreBladeImageListeners.clone();
            v.removeElement(fibreBladeImageListener);
            fibreBladeImageListeners = v;
       }
    }
}
