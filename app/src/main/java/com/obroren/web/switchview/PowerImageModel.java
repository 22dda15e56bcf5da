package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Vector;

/** Power Supply Image Model
 *   Model Listener (PowerView) for changes to the Power Supply Image
 *   Singleton-Implementation
 */
public class PowerImageModel implements ImageListener {
   private transient Vector powerImageListeners;
   private ImageDownLoader imageLoader;
   private boolean loaded = false;
   private boolean loading = false;
   private Image absent;
   private Image faulty;
   private Image nominal;
   private static PowerImageModel instance = null;
   /**
   *Calls to add powerImage Listeners (i.e. PowerView) when model is changed
   */
   public synchronized void addPowerImageListener(PowerImageListener listener) {
      Vector v = (powerImageListeners == null) ? new Vector(2) : (Vector)powerImageListeners.clone();
      if (!v.contains(listener)) {
         v.addElement(listener);
         powerImageListeners = v;
      }
   }
   protected void fireModelChanged(PowerImageEvent event) {
      if (powerImageListeners != null) {
         Vector listeners = powerImageListeners;
         int count = listeners.size();
         for (int i = 0; i < count; i++) {
            ((PowerImageListener) listeners.elementAt(i)).modelChanged(event);
         }
      }
   }
   public Image getAbsent() {
      return absent;
   }
   public Image getFaulty() {
      return faulty;
   }
   private static synchronized PowerImageModel getInstance() {
      if (instance == null) {
         instance = new PowerImageModel();   //sync generation of Singleton instance
      }
      return instance;
   }
   /**
   * Releases the shared model and its images; the next use builds a new one.
   */
   public static synchronized void cleanUp() {
      instance = null;
   }
   public Image getNominal() {
      return nominal;
   }
   /**
   * Fires out a model event to inform views (e.g. PowerView)
   * that the loading of images is complete, and able to be drawn
   * @param event contains the array of newly loaded images
   */
   public void imageFullyLoaded(ImageEvent event) {
      loaded = true;
      Image[] images = event.getImages();
      absent = images[0];
      faulty = images[1];
      nominal = images[2];
      fireModelChanged(new PowerImageEvent(this));
   }
   /**
   * Creates an instance of ImageDownLoader to load images
   * on the Web Browser from the Server
   *@param urlCodeBase a default location for the URL
   @param aModel the DrawModel which contains the names of the images
   */
   public void loadImages(URL urlCodeBase,DrawModel aModel) {
      if (!loading) {
         String[] imageNames=(aModel.getPowerImageNames());
         if (imageNames==null || imageNames.length!=3) {
            if (SwitchApplet.isDebug) {
               System.err.print("PowerImageModel.loadImages: imageNames="+imageNames);
            }
            return;
         }
         loading = true;
         imageLoader = new ImageDownLoader(urlCodeBase, this);
         imageLoader.addImageNames(imageNames);
         imageLoader.loadImages();
      }      
   }
   /**
   * Remove a listener
	*/
   public synchronized void removePowerImageListener(PowerImageListener listener) {
      if ((powerImageListeners != null) && powerImageListeners.contains(listener)) {
         Vector v = (Vector) powerImageListeners.clone();
         v.removeElement(listener);
         powerImageListeners = v;
      }
   }
}
