/*
 * Static helpers that load an image from the classpath by name and wait until it has finished
 * loading. createImage puts "/" in front of the name so getResource looks from the classpath root,
 * turning "icons/a.gif" into "/icons/a.gif". loadImage then blocks on a MediaTracker until that
 * image is loaded and wraps it in an ImageIcon.
 */
package com.obroren.web.common;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

// Image utility class
public class ImageUtil
{
    private ImageUtil()
    {
    }

    public static Image createImage(String imageName)
    {
        Image switchImg;
        Toolkit tk;
        tk = Toolkit.getDefaultToolkit();
        switchImg = null;
        Image image;
        try
        {
            switchImg = tk.createImage(instance.getClass().getResource((new StringBuffer()).append("/").append(imageName).toString()));
        }
        catch(NullPointerException e)
        {
            System.out.println((new StringBuffer()).append("fails to load image for ").append(imageName).toString());
            e.printStackTrace();
            throw e;
        }
        catch(Exception ex)
        {
            System.out.println((new StringBuffer()).append("fails to load image for ").append(imageName).toString());
            ex.printStackTrace();
            image = null;
            return image;
        }
        return switchImg;
    }

    public static ImageIcon loadImage(String imgName)
    {
        ImageIcon img = null;
        Image image = null;
        MediaTracker tracker = new MediaTracker(new JPanel());
        image = createImage(imgName);
        tracker.addImage(image, 0);
        try
        {
            tracker.waitForID(0);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            img = new ImageIcon(image);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            ImageIcon imageicon = null;
            return imageicon;
        }
        return img;
    }

	/**
	 * Used only for its getClass() in the resource lookup.
	 */
	static private ImageUtil instance = new ImageUtil();
}
