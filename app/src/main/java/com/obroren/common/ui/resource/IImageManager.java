package com.obroren.common.ui.resource;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Gives the program's icons and images by name, for example "badges/status/failed.gif".
 */
public interface IImageManager {

    /** The icon of that name (an ImageIcon), null if there is none. */
    Icon getIcon(String name);

    /** The image of that name, null if there is none. */
    Image getImage(String name);
}
