/*
 * Contract for opening a document by string or URL, optionally naming a target window, and for
 * showing a status message.
 */
package com.obroren.gui;

import java.net.URL;

public interface Browser {

    public void showDocument(String url);
    public void showDocument(String url, String target);
    public void showDocument(URL url);
    public void showDocument(URL url, String target);
    public void showStatus(String msg);
}
