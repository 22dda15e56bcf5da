/*
 * Shares one set of background images, downloaded once through ImageDownLoader, among every view
 * that registers as a listener. The first loadImages call that finds image names in the draw model
 * starts the download. The downloader later calls imageFullyLoaded, which stores the images and
 * notifies listeners. Later loadImages calls do not download again; once images are in, they
 * re-notify listeners on the Swing event thread. Listener lists are copy-on-write, so firing walks
 * a Vector that add and remove never change.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class BackgroundImageModel implements ImageListener {

  private transient Vector backgroundImageListeners;
  private ImageDownLoader imageLoader;
  private boolean loaded = false;
  private boolean loading = false;
  private Image[] images;
  private static BackgroundImageModel instance = null;

  private BackgroundImageModel() {
  }

  /**
   * Singleton accessor
   */

  public static synchronized BackgroundImageModel getInstance() {
    if (instance == null) {
      instance = new BackgroundImageModel();
    }
    return instance;
  }

  public synchronized void addBackgroundImageListener(BackgroundImageListener backgroundImageListener) {
    Vector v = (this.backgroundImageListeners == null) ? new Vector(2) : (Vector) this.backgroundImageListeners.clone();
      if (!v.contains(backgroundImageListener)) {
        v.addElement(backgroundImageListener);
        this.backgroundImageListeners = v;
      }
   }

  /**
   * Reads the current list reference without locking; because add and remove swap in a cloned
   * Vector rather than edit it, the loop sees a fixed snapshot.
   */
  protected void fireModelChanged(BackgroundImageEvent backgroundImageEvent) {
    Vector listeners;
    if (this.backgroundImageListeners != null) {
      listeners = this.backgroundImageListeners;
    }
    else {
      return;
    }
    int count = listeners.size();
    for (int i = 0; i < count; i++) {
      ((BackgroundImageListener) listeners.elementAt(i)).modelChanged(backgroundImageEvent);
    }
  }

  public Image getImageAt(int index) {
    // Out-of-range indexes, and any index before the images arrive, return null rather than
    // throwing.
    if ((images != null) && (index >= 0) && (index < images.length)) {
        return images[index];
    }
    else {
        return null;
    }
  }

  public void imageFullyLoaded(ImageEvent e) {
    loaded = true;
    images = e.getImages();

    // notify modelChanged listeners

    fireModelChanged(new BackgroundImageEvent(this));
  }

  public void loadImages(URL imageUrl, DrawModel drawModel) {
    // loading is set once and never cleared, so after the first download starts every call takes
    // the else branch. That branch does nothing until imageFullyLoaded has run.
    if (!loading) {
      String[] imageNames = drawModel.getBackgroundImageNames();
      if ((imageNames != null) && (imageNames.length > 0)) {
        loading = true;
        imageLoader = new ImageDownLoader(imageUrl, this);
        imageLoader.addImageNames(imageNames);
        imageLoader.loadImages();
      }
    }
    else {

      // images already loaded previously

      if (loaded) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            fireModelChanged(new BackgroundImageEvent(BackgroundImageModel.this));
          }
        });
      }
    }
  }

  public synchronized void removeBackgroundImageListener(BackgroundImageListener backgroundImageListener) {
    if ((this.backgroundImageListeners != null) && this.backgroundImageListeners.contains(backgroundImageListener)) {
      Vector v = (Vector) this.backgroundImageListeners.clone();
      v.removeElement(backgroundImageListener);
      this.backgroundImageListeners = v;
    }
  }

}
