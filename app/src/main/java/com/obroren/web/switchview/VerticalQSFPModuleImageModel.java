/*
 * Supplies a two-image table, a blank image and a QSFP port image, plus frame mask bounds, keeping
 * one model per calling thread in a synchronized shared table. loadImages records the download URL
 * and the name table, and getPortImage chooses between the two images by slot count.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class VerticalQSFPModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(PositronPortModuleImageModel.class);

	public static final int NO_PORT = 0;
	public static final int QSFP_PORT = 1;

	private URL m_imageUrl;

	private static int gid = 0;
	private static synchronized int getID() {return gid++;}
	private int id = getID();
		
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Positron Port Module Image Model";
	
	private VerticalQSFPModuleImageModel() {
		logger.debug("created UlyssesPortModuleImageModel "+id);
	}
	
	public static synchronized PortSFPImageModel getInstance() {
		Thread threadHashcode = Thread.currentThread();
		if (instances.containsKey(threadHashcode))
			return (VerticalQSFPModuleImageModel)instances.get(threadHashcode);
		VerticalQSFPModuleImageModel model = new VerticalQSFPModuleImageModel();
		instances.put(threadHashcode, model);
		return model;
	}
	
	public static synchronized void cleanUp() {
			Thread threadHashcode = Thread.currentThread();
			PortSFPImageModel model = VerticalQSFPModuleImageModel.getInstance();
			instances.remove(threadHashcode);
			if (model != null) model.purgeImage();
		}
	
	private static final String[] moduleImageNames = {
		"qsfp_blank_v_13x21.gif",
		"qsfp_v.gif"
	}; 
		
	public Image getPortImage(String slotcount, String portName) {
		// Returns null until loadImages has stored the name table.
		if (m_imageNames == null)
			return null;

		// slotcount must parse as an integer or a NumberFormatException is thrown; a count of 8
		// selects the blank image at index 0, and any other count selects the QSFP image at index
		// 1.
		if(Integer.parseInt(slotcount)==8) {
			m_image = loadSingleImage(m_imageNames[NO_PORT]);
		} else {
			m_image = loadSingleImage(m_imageNames[QSFP_PORT]);
		}
 
		return m_image;             
	}
	
	/*
	 * Mask boundaries (They are the same for all SFPs)
	 */
	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(0, 0, 12, 1),		// top
		new Rectangle(0, 0, 1, 24),		// left
		new Rectangle(0, 24, 12, 1),     // bottom
		new Rectangle(12, 0, 1, 24)     // right
	};
 
   	public String[] getSFPImageNames() {
		return moduleImageNames;
    }
    
	/**
	 * The strips mark a frame with edges at x 0 and 12 and at y 0 and 24.
	 */
	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}

	protected String getName() {
		return this.MODELNAME;
	}
	
	  protected synchronized Image loadSingleImage(String file) {	
		  return (m_imageUrl != null && file != null) ? ImageDownLoader.getSingleImage(m_imageUrl, file) : null;
	  }
	  
		public synchronized void loadImages(URL imageUrl) {	
			if (!m_loaded) {	
				m_imageUrl = imageUrl;
				m_imageNames = getSFPImageNames();
				// At least two names are required so that index QSFP_PORT is valid; otherwise the
				// model stays unloaded and a later call tries again.
				if (m_imageNames != null && m_imageNames.length > QSFP_PORT) {
					m_loaded = true;
				}
			}
		}
}
