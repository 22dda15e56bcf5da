package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The class <B>ImageDownLoader</B> can be used either directly via
 *
 * public static Image getSingleImage(URL base, String fileName)
 * public static Image[] getImages(URL base, String[] fileNames)
 *
 * or instantiated and used with a <B>ImageListener</B> listening for the
 * <B>ImageEvent</B>.
 *
 * Used with Listener:<BR><BR>
 *
 * <B>ImageDownLoader</B> loader = new ImageDownLoader();<BR>
 * loader.addImageNames(new String[] {"image1.gif","image2.gif"});<BR>
 * loader.loadImages(this.getCodeBase(), myImageListener);<BR><BR>
 *
 * The event is delivered asynchronously on the event dispatch thread
 * once the images have been loaded by a separate thread.<BR>
 *
 *
 * Used without Listener:<BR><BR>
 *
 * Image[] imageArray = null;
 * imageArray = <B>ImageDownLoader</B>.getImages(this.getCodeBase(), new String[] {"image1.gif","image2.gif"});<BR><BR>
 *
 */
public class ImageDownLoader implements Runnable {
	private ImageEvent imageEvent;
	private URL url;
	private Thread thread;
	private boolean imageDownloaded = false;
	transient private Vector imageListeners;
	transient private Vector imageNames;
	transient private Runnable runnable;

	//Construct an empty ImageDownLoader
	public ImageDownLoader() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	//Construct an ImageDownLoader with a single ImageListener and
	//a URL from which the location of the image files is derived
	public ImageDownLoader(URL _url, ImageListener _imageListener) {
		try {
			url = _url;
			addImageListener(_imageListener);
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/* Add a new ImageListener to the ImageDownLoader */
	public synchronized void addImageListener(ImageListener l) {
		// Copy-on-write: the list is replaced, never changed in place, so firing can use a
		// snapshot without the lock. A listener already present is not added twice.
		Vector v = (imageListeners == null) ? new Vector(2) : (Vector)imageListeners.clone();
		if(!v.contains(l)) {
			v.addElement(l);
			imageListeners = v;
		}
	}

	/* Add a new image fileName to the ImageDownLoader's images */
	public synchronized void addImageName(String s) {
		// getImages sizes its array once, so names added after the load has started may be left
		// out.
		imageNames.add(s);
	}

	/* Add new image fileNames to the ImageDownLoader's images */
	public synchronized void addImageNames(String[] s) {
		for(int i = 0; i < s.length; i++)
			imageNames.add(s[i]);
	}

	/* Fire ImageFullyLoaded(ImageEvent e) to ImageListeners  */
	protected void fireImageFullyLoaded(ImageEvent e) {
		// The snapshot is taken under the lock, but callbacks run outside it. A listener can then
		// add or remove listeners during the callback.
		Vector l = null;
		synchronized(this) {
			if(imageListeners != null) {
				l = (Vector)imageListeners.clone();
			}
		}
		if(l != null) {
			int size = l.size();
			for(int i = 0; i < size; i++) {
				((ImageListener)l.elementAt(i)).imageFullyLoaded(e);
			}
		}
	}

	/* Get the images from the server */
	private void getImages() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// One slot per name, in order. A null or empty name, or one that fails to form a URL,
		// leaves a null slot.
		Image[] images = new Image[imageNames.size()];
		for (int j = 0; j < images.length; j++) {
			try {
				String name = ((String)(imageNames.elementAt(j)));
				if(name != null && name.length() > 0) {
					// createImage does not share the Toolkit image cache that getImage uses.
					images[j] = toolkit.createImage(new URL(url, name));
				}
				else {
					images[j] = null;
				}
			}
			catch (Exception e) {
				images[j] = null;
			}
		}
		// Listeners read the result from the event.
		imageEvent.setImages(images);
	}

	/* This static utility method gets the images specified by an array of image file names */
	public static Image[] getImages(URL url, String[] fileNames) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The result matches fileNames index by index, with null for a bad name. Toolkit.getImage
		// returns at once, and pixels may still be loading.
		Image[] images = new Image[fileNames.length];
		for (int j = 0; j < images.length; j++) {
			try {
				images[j] = toolkit.getImage(new URL(url, fileNames[j]));
			}
			catch (Exception e) {
				images[j] = null;
			}
		}
		return images;
	}

	/* This static utility method gets a single image specified by an image file name */
	static public synchronized Image getSingleImage(URL url, String fileName) {
		try {
			return Toolkit.getDefaultToolkit().getImage(new URL(url, fileName));
		}
		catch(Exception e) {
			return null;
		}
	}

	/* Default initialization */
	private void jbInit() throws Exception {
		// Must run before any name is added or a load starts, since it creates imageNames and
		// imageEvent.
		imageEvent = new ImageEvent(this);
		imageNames = new Vector();
		runnable = new Runnable() {
			public void run() {
				fireImageFullyLoaded(imageEvent);
			}
		};
	}

	/* Get the images on the calling thread and tell the listeners before returning */
	public void loadImagesSync() {
		getImages();
		synchronized(this){
			imageDownloaded = true;
		}
		fireImageFullyLoaded(imageEvent);
	}

	/* Start the image load calling run() */
	public synchronized void loadImages() {
		// Only one load thread runs per instance. A later call posts the event again only when the
		// download has finished; otherwise the running thread will post it.
		if(thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		else {
			if(imageDownloaded)
				SwingUtilities.invokeLater(runnable);
		}
	}

	/* Start the image load calling run() */
	public synchronized void loadImages(URL _url, ImageListener _imageListener) {
		addImageListener(_imageListener);
		if(thread == null) {
			// The URL is taken only for the first load. A later call's URL is ignored, but its
			// listener is still added and notified.
			url = _url;
			thread = new Thread(this);
			thread.start();
		}
		else {
			if(imageDownloaded)
				SwingUtilities.invokeLater(runnable);
		}
	}

	/* Remove an ImageListener from the ImageDownLoader */
	public synchronized void removeImageListener(ImageListener l) {
		if(imageListeners != null && imageListeners.contains(l)) {
			Vector v = (Vector)imageListeners.clone();
			v.removeElement(l);
			imageListeners = v;
		}
	}

	/* Get the images from the server and fire the listeners when completed */
	public void run() {
		getImages();
		synchronized(this){
			// Set under the lock that loadImages holds. A caller that sees false is covered by the
			// post below; one that sees true posts its own.
			imageDownloaded = true;
		}
		// Listeners are called on the event dispatch thread.
		SwingUtilities.invokeLater(runnable);
	}

}
