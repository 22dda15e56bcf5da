package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told when an ImageDownLoader has loaded its images.
 */
public interface ImageListener extends EventListener {
    public void imageFullyLoaded(ImageEvent e);
}
