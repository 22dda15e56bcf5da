/*
 * Lazily creates one shared instance and serves icons loaded from class path resources under
 * IMAGE_PATH. Each icon is cached by name after its first successful load, and getImage goes
 * through getIcon, so both use the same cache.
 */
package com.obroren.common.ui.resource;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Image manager for the images shared by all modules; they are class path resources under
 * /com/obroren/common/ui/resource/images/.
 */
public class CommonImageManager implements IImageManager {

    private static final String IMAGE_PATH = "/com/obroren/common/ui/resource/images/";

    private static CommonImageManager instance;

    private final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    private CommonImageManager() {
    }

    public static synchronized IImageManager getInstance() {
        if (instance == null) {
            instance = new CommonImageManager();
        }
        return instance;
    }

    public synchronized Icon getIcon(String name) {
        ImageIcon icon = icons.get(name);
        if (icon == null) {
            URL url = CommonImageManager.class.getResource(IMAGE_PATH + name);
            // A missing resource is not cached, so each later request looks it up again and again
            // returns null.
            if (url == null) {
                return null;
            }
            icon = new ImageIcon(url);
            icons.put(name, icon);
        }
        return icon;
    }

    public Image getImage(String name) {
        // The cast holds because getIcon returns only an ImageIcon or null.
        ImageIcon icon = (ImageIcon) getIcon(name);
        return icon == null ? null : icon.getImage();
    }
}
