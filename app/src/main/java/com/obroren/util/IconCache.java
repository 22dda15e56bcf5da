package com.obroren.util;

import com.obroren.web.eventview.Debug;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class is intended to allow images to be cached. It places the ImageIcon
 * in a WeakReference which is stored in a synchronized Map. The Map provides
 * the synchronization for the cache. If multiple users ask for the same image,
 * they will all get the Icon that is returned first. What this does is prevent
 * multiple loads of the image into different data structures and thus
 * conserving the amount of memory required for multiple images.
 * 
 */
public class IconCache
{
    public IconCache()
    {
        // Keys are URLs. Values are WeakReferences, so a cached icon can be collected once no
        // caller holds it.
        m_map = Collections.synchronizedMap(new HashMap());
    }

    /**
     * @see com.obroren.util.IconCache#get(java.net.URL)
     */
    public Icon get(String loc)
    {
        URL url = null;
        try
        {
            // A malformed string is logged and yields null instead of an exception, so callers
            // must handle null.
            url = new URL(loc);
            return get(url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace(Debug.log);
            return null;
        }
    }

    /**
     * This method will return an ImageIcon for the URL given. If an ImageIcon
     * is already in the cache, then that image is returned.
     * 
     * @param loc The image location.
     * @return The ImageIcon of the image in the URL.
     */
    public synchronized ImageIcon get(URL loc)
    {
        try
        {
            Object o = m_map.get(loc);
            if (o != null)
            {
                WeakReference wr = (WeakReference) o;
                // A cleared reference means the icon was collected. It is reloaded and the map
                // entry is replaced.
                ImageIcon image = (ImageIcon) wr.get();
                if (image != null)
                {
                    return (image);
                }
                // Garbage collected
                return getNew(loc);

            }
            // Cache Miss - get image
            return getNew(loc);

        }
        catch (ClassCastException e)
        {
            e.printStackTrace(Debug.log);
            // Any value that is not a WeakReference holding an ImageIcon is logged and overwritten
            // by a fresh load.
            return getNew(loc);
        }
    }

    /**
     * Same as get except it takes a relative path to
     * the location specified in getStandardLocation.
     * @param loc The relative path.
     * @return The images as an ImageIcon.
     */
    public ImageIcon getFromStandard(String loc)
    {
        // setStandardLocation should be called first. A malformed relative path makes
        // getStandardLocation return null.
        URL url = getStandardLocation(loc);
        return url == null ? null : get(url);
    }

    /**
     * This method creates a new Image based upon the path given. It downloads
     * the image from the resources it is stored on and actually creates the 
     * ImageIcon.
     * @param loc Either the absolute or relative path to the image to be
     * loaded.
     * @return The newly created ImageIcon.
     */
    private ImageIcon getNew(URL loc)
    {
        // The icon is cached even if the image failed to load, so later gets return the same
        // failed icon.
        ImageIcon image = new ImageIcon(loc);
        if (image != null)
        {
            m_map.put(loc, new WeakReference(image));
        }
        return image;
    }

    /**
     * Resolves a relative path against the standard location.
     * @param loc The relative path.
     * @return The resolved URL, or null if it is malformed.
     */
    public URL getStandardLocation(String loc)
    {
        try
        {
            // Resolution follows URL(URL, String). A base ".../img/" with "a.gif" gives
            // ".../img/a.gif", but a base ".../img" gives ".../a.gif". With a null base, loc must
            // be absolute.
            return new URL(m_standardURL, loc);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace(Debug.log);
            return null;
        }
    }

    /**
     * This method is used in the most common cases so that it is not necessary
     * to specify an absolute path for an Icon.
     * @param standardURL The standard URL to use as the base.
     */
    public void setStandardLocation(URL standardURL)
    {
        m_standardURL = standardURL;
    }
    /**
     * The Map that serves as the cache.
     */
    private Map m_map = null;
    /**
     * The standard URL for locations of ImageIcons referenced by relative path.
     */
    private URL m_standardURL = null;
}
