/*
 * Holds the nine pictures for a port module slot and downloads each one from a base URL the first
 * time it is asked for. loadImages records the URL and the names from getModuleImageNames, which
 * this base class leaves null, so only a model that supplies exactly nine names ever loads; until
 * then every getter returns null. Once names are accepted, listeners are told through one shared
 * Runnable posted to the Swing event thread. purgeImages drops only the cached pictures, so the
 * next getter call downloads again.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class PortModuleImageModel
{
	private transient Vector portModuleImageListeners;
	/**
	 * Built once in the constructor and reused for every notice.
	 */
	private transient Runnable runnable;
	private URL imageUrl;
	/**
	 * Index order used by the getters: 0 no port, 1 no GBIC, 2 cu, 3 sw, 4 lw, 5 id cu, 6 id sw, 7
	 * id lw, 8 the Eclipse picture.
	 */
	private String[] imageNames;
	/**
	 * The getters read imageNames only when this is true, which keeps them from indexing a null
	 * array.
	 */
	private boolean loaded = false;

	private Image cuGbic;
	private Image cuidGbic;
	private Image lwGbic;
	private Image lwidGbic;
	private Image swGbic;
	private Image swidGbic;
	private Image noGbic;
	private Image noPort;
	private Image swGbicEclipse;

	private static PortModuleImageModel instance = null;

	protected PortModuleImageModel()
	{
	    runnable = new Runnable() {
	    	public void run() {
	    		// Here "this" is the Runnable, not the model, so the model is named as the source.
	    		fireModelChanged(new PortModuleImageEvent(PortModuleImageModel.this));
	    	}
	    };
	}

	public synchronized void addPortModuleImageListener(
		PortModuleImageListener l)
	{
		Vector v = (portModuleImageListeners == null) ?
			new Vector(2) : (Vector)portModuleImageListeners.clone();
		if(!v.contains(l))
		{
			v.addElement(l);
			portModuleImageListeners = v;
		}
	}

	protected void fireModelChanged(PortModuleImageEvent e)
	{
		if(portModuleImageListeners != null)
		{
			Vector listeners = portModuleImageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((PortModuleImageListener)listeners.elementAt(i)).
					modelChanged(e);
			}
		}
	}

	/**
	 * Lazy: the first call after loading downloads imageNames[2] and caches it; a download that
	 * returns null leaves the cache empty, so the next call tries again. The other getters follow
	 * the same pattern with their own index.
	 */
	public Image getCuGbic()
	{
		if(loaded && cuGbic == null)
		{
			cuGbic = loadSingleImage(imageNames[2]);
		}
		return cuGbic;
	}

	public Image getIdCuGbic()
	{
		if(loaded && cuidGbic == null)
		{
			cuidGbic = loadSingleImage(imageNames[5]);
		}
		return cuidGbic;
	}

	public Image getIdLwGbic()
	{
		if(loaded && lwidGbic == null)
		{
			lwidGbic = loadSingleImage(imageNames[7]);
		}
		return lwidGbic;
	}

	public Image getIdSwGbic()
	{
		if(loaded && swidGbic == null)
		{
			swidGbic = loadSingleImage(imageNames[6]);
		}
		return swidGbic;
	}

	/**
	 * Synchronized on the class so that racing callers cannot create two instances; the instance
	 * has this base type, whose getModuleImageNames is null.
	 */
	public static synchronized PortModuleImageModel getInstance()
	{
		if(instance == null)
		{
			instance = new PortModuleImageModel();
		}
		return instance;
	}

	public Image getLwGbic()
	{
		if(loaded && lwGbic == null)
		{
			lwGbic = loadSingleImage(imageNames[4]);
		}
		return lwGbic;
	}

	public Image getNoGbic()
	{
		if(loaded && noGbic == null)
		{
			noGbic = loadSingleImage(imageNames[1]);
		}
		return noGbic;
	}

	public Image getNoPort()
	{
		if(loaded && noPort == null)
		{
			noPort = loadSingleImage(imageNames[0]);
		}
		return noPort;
	}

	public Image getSwGbic()
	{
		if(loaded && swGbic == null)
		{
			swGbic = loadSingleImage(imageNames[3]);
		}
		return swGbic;
	}

	public Image getSwGbicEclipse()
	{
		if(loaded && swGbicEclipse == null)
		{
			swGbicEclipse = loadSingleImage(imageNames[8]);
		}
		return swGbicEclipse;
	}

	public synchronized void loadImages(URL imageUrl, DrawModel drawModel)
	{
		// The first accepted call stores the URL and sets loaded; later calls keep that URL and
		// only refresh the names and notify again.
		if(loaded)
		{
			if(getModuleImageNames() != null)
			{
				imageNames = getModuleImageNames();
				if(imageNames != null && imageNames.length == 9)
				{
					// invokeLater runs the listeners, which repaint Swing components, on the event
					// thread whatever thread called loadImages.
					SwingUtilities.invokeLater(runnable);
				}
			}
		}
		else
		{
			this.imageUrl = imageUrl;
			if(getModuleImageNames() != null)
			{
				imageNames = getModuleImageNames();
				// Names of any length other than nine leave loaded false and send no notice.
				if(imageNames != null && imageNames.length == 9)
				{
					loaded = true;
					SwingUtilities.invokeLater(runnable);
				}
			}
		}
	}

	/**
	 * Loads this model's own module images from the given server.
	 */
	public void loadImages(URL imageUrl)
	{
		loadImages(imageUrl, null);
	}

	/**
	 * The nine module image names, in the index order of imageNames; the kinds of port module
	 * override it. This plain model has none.
	 */
	public String[] getModuleImageNames()
	{
		return null;
	}

	protected String getName()
	{
		return "Port Module Image Model";
	}

	/**
	 * Drops the images, so that they can be garbage collected.
	 */
	public synchronized void purgeImages()
	{
		cuGbic = null;
		cuidGbic = null;
		lwGbic = null;
		lwidGbic = null;
		swGbic = null;
		swidGbic = null;
		noGbic = null;
		noPort = null;
		swGbicEclipse = null;
	}

	private synchronized Image loadSingleImage(String name)
	{
		Image image = null;
		// A missing URL or name gives null without a download; the method is synchronized, so a
		// download blocks loadImages and purgeImages on this model until it ends.
		if(imageUrl != null && name != null)
		{
			image = ImageDownLoader.getSingleImage(imageUrl, name);
		}
		return image;
	}

	public synchronized void removePortModuleImageListener(
		PortModuleImageListener l)
	{
		if (portModuleImageListeners != null &&
			portModuleImageListeners.contains(l))
		{
			Vector v = (Vector)portModuleImageListeners.clone();
			v.removeElement(l);
			portModuleImageListeners = v;
		}
	}
}
