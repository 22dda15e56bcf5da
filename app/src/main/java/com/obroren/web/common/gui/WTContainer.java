package com.obroren.web.common.gui;

/**
 * Marks a container of Web Tools (an applet built on WTApplet).
 */
public interface WTContainer {
}
