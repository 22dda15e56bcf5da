/*
 * Supplies nine port LED images, fetching each from a server when its getter is first called and
 * keeping it in a field afterwards. getInstance(URL) gives one ready model per calling thread,
 * while getInstance() gives one shared model whose getters return null until loadImages supplies a
 * URL. loadImages also posts a modelChanged event on the Swing thread so listeners can redraw, and
 * cleanUp drops the calling thread's model.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class PortLedImageModel implements LedImageModelIntf
{
	/**
	 * Add and remove swap in a changed clone under the lock, so fireModelChanged can walk the
	 * current Vector without locking.
	 */
	private transient Vector portLedImageListeners;
	private transient Runnable runnable;

	private URL imageUrl;
	private String[] imageNames;
	private boolean loaded = false;

	/**
	 * Filled by the getters on first use; null means not fetched yet or the last fetch gave null,
	 * and the next call tries again.
	 */
	protected Image flickGreen;
	protected Image fastGreen;
	protected Image yellowGreen;
	protected Image slowGreen;
	protected Image solidGreen;
	protected Image fastAmber;
	protected Image slowAmber;
	protected Image solidAmber;
	protected Image solidBlack;

	private static transient PortLedImageModel instance = null;

	/** The models of getInstance(URL), one per thread, keyed by the thread itself. */
	private static transient Hashtable instances = new Hashtable();

	/** The port LED images on the switch, in the index order of imageNames. */
	private static final String[] cylonImageNames = {
		"cylon_led_flick_green.gif",
		"cylon_led_fast_green.gif",
		"cylon_led_slow_green.gif",
		"cylon_led_solid_green.gif",
		"cylon_led_yellow_green.gif",
		"cylon_led_fast_amber.gif",
		"cylon_led_slow_amber.gif",
		"cylon_led_solid_amber.gif",
		"cylon_led_solid_black.gif"
	};

	private PortLedImageModel()
	{
		// Posted through invokeLater so listeners run on the Swing thread. The event source is
		// the model, not this Runnable.
		runnable = new Runnable()
		{
			public void run()
			{
				fireModelChanged(new PortLedImageEvent(PortLedImageModel.this));
			}
		};
	}

	/**
	 * A model that loads the port LED images from the given server as they are asked for.
	 */
	protected PortLedImageModel(URL imageUrl)
	{
		this();
		this.imageUrl = imageUrl;
		imageNames = cylonImageNames;
		// Loaded at once, so getters can fetch without any loadImages call.
		loaded = true;
	}

	/**
	 * The model of the calling thread; the URL is used on the thread's first call only.
	 */
	public static synchronized PortLedImageModel getInstance(URL imageUrl)
	{
		Thread key = Thread.currentThread();
		if (instances.containsKey(key))
			return (PortLedImageModel) instances.get(key);
		PortLedImageModel m = new PortLedImageModel(imageUrl);
		instances.put(key, m);
		return m;
	}

	/**
	 * Releases the model of the calling thread and its images.
	 */
	public static synchronized void cleanUp()
	{
		PortLedImageModel m = (PortLedImageModel) instances.remove(Thread.currentThread());
		if (m == null)
			return;
		// Whoever still holds the removed model can use it: loaded stays true, so its getters
		// would fetch the images again.
		m.flickGreen = null;
		m.fastGreen = null;
		m.yellowGreen = null;
		m.slowGreen = null;
		m.solidGreen = null;
		m.fastAmber = null;
		m.slowAmber = null;
		m.solidAmber = null;
		m.solidBlack = null;
	}

	public synchronized void addPortLedImageListener(PortLedImageListener l)
	{
		// Duplicates are ignored and the list is then left unreplaced.
		Vector v = portLedImageListeners == null ? new Vector(2) : (Vector) portLedImageListeners.clone();
		if (!v.contains(l))
		{
			v.addElement(l);
			portLedImageListeners = v;
		}
	}

	/**
	 *  Fire the modelChanged event to the listeners
	 */
	protected void fireModelChanged(PortLedImageEvent pce)
	{
		if (portLedImageListeners != null)
		{
			// The field is read once, so a listener added or removed during delivery does not
			// change this pass.
			Vector listeners = portLedImageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((PortLedImageListener) listeners.elementAt(i)).modelChanged(pce);
		}
	}

	public Image getFastAmber()
	{
		// Each getter's index must match the file order in cylonImageNames; here index 5 is the
		// fast amber file.
		if (loaded && fastAmber == null)
			fastAmber = loadSingleImage(imageNames[5]);
		return fastAmber;
	}

	public Image getFastGreen()
	{
		if (loaded && fastGreen == null)
			fastGreen = loadSingleImage(imageNames[1]);
		return fastGreen;
	}

	public Image getFlickGreen()
	{
		if (loaded && flickGreen == null)
			flickGreen = loadSingleImage(imageNames[0]);
		return flickGreen;
	}

	public synchronized static PortLedImageModel getInstance()
	{
		if (instance == null)
			instance = new PortLedImageModel();
		return instance;
	}

	public Image getSlowAmber()
	{
		if (loaded && slowAmber == null)
			slowAmber = loadSingleImage(imageNames[6]);
		return slowAmber;
	}

	public Image getSlowGreen()
	{
		if (loaded && slowGreen == null)
			slowGreen = loadSingleImage(imageNames[2]);
		return slowGreen;
	}

	public Image getSolidAmber()
	{
		if (loaded && solidAmber == null)
			solidAmber = loadSingleImage(imageNames[7]);
		return solidAmber;
	}

	public Image getSolidBlack()
	{
		if (loaded && solidBlack == null)
			solidBlack = loadSingleImage(imageNames[8]);
		return solidBlack;
	}

	public Image getSolidGreen()
	{
		if (loaded && solidGreen == null)
			solidGreen = loadSingleImage(imageNames[3]);
		return solidGreen;
	}

	public Image getYellowGreen()
	{
		if (loaded && yellowGreen == null)
			yellowGreen = loadSingleImage(imageNames[4]);
		return yellowGreen;
	}

	public synchronized void loadImages(URL imageUrl, DrawModel drawModel)
	{
		// The first call with a DrawModel sets URL and names, marks the model loaded and posts an
		// event, while a null DrawModel only records the URL. Later calls with a DrawModel post
		// the event again but keep the first URL.
		if (!loaded)
		{
			this.imageUrl = imageUrl;
			if (drawModel != null)
			{
				imageNames = cylonImageNames;
				if (imageNames != null && imageNames.length == 9)
				{
					loaded = true;
					// Listeners run later on the Swing event thread, not inside this synchronized
					// call.
					SwingUtilities.invokeLater(runnable);
				}
			}
		}
		else if (drawModel != null)
		{
			imageNames = cylonImageNames;
			if (imageNames != null && imageNames.length == 9)
				SwingUtilities.invokeLater(runnable);
		}
	}

	protected synchronized Image loadSingleImage(String imageName)
	{
		// A null URL or name returns null without a fetch, leaving the getter's field null for a
		// retry.
		if (imageUrl == null || imageName == null)
			return null;
		return ImageDownLoader.getSingleImage(imageUrl, imageName);
	}

	public synchronized void removePortLedImageListener(PortLedImageListener l)
	{
		if (portLedImageListeners != null && portLedImageListeners.contains(l))
		{
			Vector v = (Vector) portLedImageListeners.clone();
			v.removeElement(l);
			portLedImageListeners = v;
		}
	}
}
