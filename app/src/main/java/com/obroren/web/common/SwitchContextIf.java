package com.obroren.web.common;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JApplet;

/**
 * The services a tool's panels and clients call on the applet that hosts them.
 */
public interface SwitchContextIf {
    /**
     * Whether switch administration is supported on this platform, and the message shown
     * where it is not.
     */
    boolean swSupported = true;
    String swUnsupportedMsg = "Switch administration is not supported on this platform.";

    JApplet getApplet();

    URL getDocumentBase();

    URL getCodeBase();

    void showDocument(URL url);

    void showDocument(URL url, String target);

    void showLog(String str);

    void setAttribute(Object name, Object value);

    Object getAttribute(Object name);

    Frame getAppletParentFrame();

    void setQuickHelp(String str);

    void addLog(String str);

    void showError(String str);

    void showWarning(String str);

    void showException(Object object);

    boolean hasPostPrivilege();

    void setWaitCursor();

    void setNormalCursor();

    boolean isSimulating();

    String getSimulationContext();

    void setSwitchInfo();

    void close();

    boolean isSwitchEnabled();
}
