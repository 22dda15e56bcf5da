/*
 * Declares the services a Fabric Watch panel needs from its host: logging and quick help, document
 * display against the document and code bases, a key-value attribute store, class and area change
 * listeners, and requests naming a cgi string and URL that return an InputStream or throw any
 * Exception. Implementations decide how each call is carried out.
 */
package com.obroren.web.newfw;

import java.io.InputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

public interface FabricWatchContext {

    public static final String VERSION_3x = "3x";

    public static final String VERSION_4x = "4x";

    public void addLog(String s);

    public void showLog(String path);

    public void setQuickHelp(String area);

    public void setQuickHelp(JComponent component);

    public void close();

    public void showException(Object obj);

    public void showDocument(URL url);

    public void showDocument(URL url, String target);

    public URL getDocumentBase();

    public URL getCodeBase();

    public JApplet getApplet();

    public void setAttribute(Object key, Object value);

    public Object getAttribute(Object key);

    public boolean hasPostPrivilege();

    public Object[][] getThresholds();

    public void setBlockEnabled(boolean enabled);

    public void addClassChangeListener(ClassChangeListener l);

    public void removeClassChangeListener(ClassChangeListener l);

    public void addAreaChangeListener(AreaChangeListener l);

    public void removeAreaChangeListener(AreaChangeListener l);

    public void updateAreaList(int classId);

    public void setDateTime();

    /**
     * The three-argument overload sends no data string, while the four-argument overload adds one;
     * both take the same post flag.
     */
    public InputStream sendRequest(String cgi, URL url, boolean post)
            throws Exception;

    public InputStream sendRequest(String cgi, URL url, String data, boolean post)
            throws Exception;

}
