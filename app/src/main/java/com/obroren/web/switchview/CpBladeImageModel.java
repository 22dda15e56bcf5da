package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;

import javax.swing.SwingUtilities;

public class CpBladeImageModel implements ImageListener {
	/**
	 * The list is replaced, never changed in place, so fireModelChanged can walk a snapshot
	 * without locking.
	 */
	private transient java.util.Vector cpBladeImageListeners;
	private ImageDownLoader imageLoader;
	private boolean loaded = false;
	private boolean loading = false;
	private Image absent;
	private Image faulty;
	private Image nominal;
	//Singleton
	static private CpBladeImageModel instance = null;

    private	CpBladeImageModel() {
	}

	public synchronized void addCpBladeImageListener(CpBladeImageListener listener) {
		java.util.Vector v = cpBladeImageListeners == null ? new java.util.Vector(2)
			: (java.util.Vector) cpBladeImageListeners.clone();
		// A listener already present is not added twice.
		if (!v.contains(listener)) {
			v.addElement(listener);
			cpBladeImageListeners = v;
		}
	}
	/**
	 *  Send CpBladeImageEvent to all registered CpBladeImageListeners.
	 */
	protected void fireModelChanged(CpBladeImageEvent event) {
		if (cpBladeImageListeners==null) return;
		// Read once, so a concurrent add or remove cannot change the list during the loop.
		java.util.Vector listeners = cpBladeImageListeners;
		int count = listeners.size();
		for (int i = 0; i < count; i++)
			((CpBladeImageListener)listeners.elementAt(i)).modelChanged(event);

	}
	/**
	 *  Get draw image for blade absent state.
	 */
	public Image getAbsent() {return absent;}
	/**
	 *  Get draw image for blade faulty state.
	 */
	public Image getFaulty() {return faulty;}
	/**
	 *  Gets Singleton instance of this model.  Model can only be created
	 *  from getInstance().  Instances of CpBladeImageModel may not be created by other classes.
	 */
	static public synchronized CpBladeImageModel getInstance() {
		// Created lazily under the class lock, so all callers share one instance.
		if (instance == null) {
			instance = new CpBladeImageModel();
		}
		return instance;
	}
	/**
	 *  Get draw image for blade nominal state.
	 */
	public Image getNominal() {return nominal;}

	/**
	 * Images arrive in background name order: absent, faulty, nominal. At least three are
	 * expected.
	 */
	public void imageFullyLoaded(ImageEvent imageEvent) {
		loaded = true;
		Image[] images = imageEvent.getImages();
		absent = images[0];
		faulty = images[1];
		nominal = images[2];
		CpBladeImageEvent cpBladeImageEvent = new CpBladeImageEvent(this);
		fireModelChanged(cpBladeImageEvent);
	}
	/**
	 *  Load the three blade background images from the code base, or notify
	 *  listeners again if they are already loaded.
	 */
	public void loadImages(URL urlCodeBase, DrawModel drawModel) {
		// Only the first call with exactly three background names starts a load. Any other count
		// leaves loading false, so nothing is ever fired.
		if (loading == false) {
			String[] imageNames = drawModel.getBackgroundImageNames();
			if (imageNames!= null) {
				if (imageNames.length==3) {
					loading = true;
					imageLoader = new ImageDownLoader(urlCodeBase, this);
					imageLoader.addImageNames(imageNames);
					imageLoader.loadImages();
				}
			}
		}else if (loaded == true) {
			//Cause an update to occur on the event dispatch thread
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					CpBladeImageEvent e = new CpBladeImageEvent(CpBladeImageModel.this);
					fireModelChanged(e);
				}
			});
		}
	}

	public synchronized void removeCpBladeImageListener(CpBladeImageListener listener) {
		if (cpBladeImageListeners != null && cpBladeImageListeners.contains(listener)) {
			java.util.Vector v = (java.util.Vector)cpBladeImageListeners.clone();
			v.removeElement(listener);
			cpBladeImageListeners = v;
		}
	}
}
