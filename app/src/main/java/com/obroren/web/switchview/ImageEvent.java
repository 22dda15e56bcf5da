package com.obroren.web.switchview;

import java.awt.Image;
import java.util.EventObject;

/**
 * Fired by ImageDownLoader when its images are loaded; carries the images in the order of their names.
 */
public class ImageEvent extends EventObject {
    private Image[] images;

    public ImageEvent(Object source) {
        super(source);
    }

    public Image[] getImages() {
        return images;
    }

    public void setImages(Image[] images) {
        this.images = images;
    }
}
