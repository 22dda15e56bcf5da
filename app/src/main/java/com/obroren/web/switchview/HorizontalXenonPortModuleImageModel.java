package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * Caching image model for horizontal Xenon port modules.
 * 
 * @brief Caching image model for horizontal Xenon port modules
 */
public class HorizontalXenonPortModuleImageModel extends PortSFPImageModel
{
	/**
	 * Indices into moduleImageNames. U_PORT is 1 here, unlike the other module models. The plain
	 * and SFP entries name the same files, so only AE and AF have images of their own.
	 */
	public static final int NO_PORT = 0;
	public static final int U_PORT = 1;
	public static final int E_PORT = 2; 	
	public static final int SFP_NO_PORT = 3;
	public static final int SFP_E_PORT = 4;
	public static final int SFP_U_PORT = 5;
	public static final int SFP_AE_PORT = 6;
	public static final int SFP_AF_PORT = 7;
	/**
	 * Must equal moduleImageNames.length (8) or loadImages never marks the model loaded.
	 */
	public static final int SFP_ELEMENT_COUNT = 8;

	// Model name.
	private static final String MODELNAME = "Xenon Port Module Image Model";

	/**
	 * Base URL for every image load. It is null until loadImages runs, and while null
	 * loadSingleImage returns null.
	 */
	private URL m_imageUrl;

	// Instance holder. In addition, lock is provided.
	private static transient Hashtable instances = new Hashtable();

	/**
	 * Returns the per-thread instance of the module image model. The most
	 * distinguishing thing about this class is that it caches images.
	 * Therefore, with multiple windows, we need one of these for each
	 * window. For now, we do it on a thread-by-thread basis because images
	 * are drawn by the AWT event handler thread.
	 *
	 * @return instance of this module image model.
	 */
	public static synchronized PortSFPImageModel getInstance()
	{
		// There is one model per calling thread, keyed by the thread itself. The class lock
		// makes the lookup and the insert atomic.
		Thread threadID = Thread.currentThread();
		if (instances.containsKey(threadID))
		{
			return ((HorizontalXenonPortModuleImageModel)instances.get(threadID));
		} else
		{
			HorizontalXenonPortModuleImageModel model = new HorizontalXenonPortModuleImageModel();
			instances.put(threadID, model);
			return model;
		}
	}

	/**
	 * Purge the image for the current thread.
	 */
	public static synchronized void cleanUp()
	{
		Thread threadID = Thread.currentThread();
		// getInstance creates a model when this thread has none, so the entry removed below always
		// exists.
		PortSFPImageModel model = getInstance();
		instances.remove(threadID);
		if (model != null)
		{
			model.purgeImage();
		}
	}

	// Names of port images, indexed by the port type constants.
	private static final String[] moduleImageNames = {

		"sfp_blank_h_10G.gif",
		"sfp_u_port_h_10G.gif",
		"sfp_e_port_h_10G.gif",
		"sfp_blank_h_10G.gif",
		"sfp_e_port_h_10G.gif",
		"sfp_u_port_h_10G.gif",
		"sfp_ae_port_h_10G.gif",
		"sfp_af_port_h_10G.gif"
	};

	/********************************************************************
	 * Retrieve the correct image given the a particular state.
	 *
	 * @param portName	  State of the port.
	 * @param sfpStatus	State of the SFP.
	 * @return Correct image.
	 ********************************************************************/
	@Override
	public Image getPortImage(String portName, String sfpStatus)
	{		
		// Default image.
		m_image = loadSingleImage(m_imageNames[U_PORT]);

		// The U_PORT image loaded above is returned when the model is not loaded or no prefix
		// matches. Without an SFP, AE-Port and AF-Port fall to it as well.
		if (m_loaded)
		{
			if (sfpStatus.equals("--"))
			{
				// Ports here can be:
				// - Unknown
				// - U-Port
				// - E-Port
				if (portName.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				} else if (portName.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				} else if (portName.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				}
			} else
			{
				// AE-Port and AF-Port get their own images only here. Their prefixes cannot meet
				// the E-Port test since they begin with "A".
				if (portName.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				} else if (portName.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
				} else if (portName.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				} else if (portName.startsWith("AE-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_AE_PORT]);
				}
				else if (portName.startsWith("AF-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_AF_PORT]);
				}
			}
		}

		return m_image;
	}

	// Master list of module mask bounds rectangles. These are all the
	// parts of the module background that could ever be seen, for
	// purposes of calculating the module shape.
	private static final Rectangle[] moduleMaskBounds = {

		new Rectangle(1,
			  1,
			  23,
			  1),						// top
		new Rectangle(1,
			  2,
			  1,
			  23),		// left
		new Rectangle(1,
			  14,
			  24,
			  14),						// bottom
		new Rectangle(23,
			  12,
			  23,
			  13)		// right
	};

	/**************************************************************/
	/** * getSFPImageNames ** */
	/** * ** */
	/** * @return image names in SFP model. ** */
	/**************************************************************/
	@Override
	public String[] getSFPImageNames()
	{
		return moduleImageNames;
	}

	/**************************************************************/
	/** * getSFPMaskBounds ** */
	/** * ** */
	/** * @return mask bounds of the active part of the image that is ** */
	/** * unrelated to port number. It is used to figure out the module ** */
	/** * shape while it's empty, before we know its port type. ** */
	/**************************************************************/
	@Override
	public Rectangle[] getSFPMaskBounds()
	{
		return moduleMaskBounds;
	}

	/**************************************************************/
	/** * getName ** */
	/** **************************************************************/
	protected String getName()
	{
		return MODELNAME;
	}

	/**
	 * Load single image.
	 * This overridden method is an optimization.
	 *
	 * @param name Name of image to load.
	 */
	@Override
	protected synchronized Image loadSingleImage(String name)
	{
		// Returns null until loadImages has supplied a URL, and for a null name.
		if ((m_imageUrl == null) || (name == null))
		{
			return null;
		}

		return ImageDownLoader.getSingleImage(m_imageUrl, name);
	}

	/**************************************************************/
	/** * loadImages ** */
	/** * load the images. ** */
	/** **************************************************************/
	@Override
	public synchronized void loadImages(URL imgURL)
	{
		// Once loaded, later calls and their URLs are ignored. A count mismatch leaves m_loaded
		// false, so the next call retries with its own URL.
		if (!m_loaded)
		{
			m_imageUrl = imgURL;

			// We load the complete image array as a single step.
			m_imageNames = getSFPImageNames();
			if ((m_imageNames != null) &&
				(m_imageNames.length == SFP_ELEMENT_COUNT))
			{
			 	m_loaded = true;
			}
		}
	}
}
