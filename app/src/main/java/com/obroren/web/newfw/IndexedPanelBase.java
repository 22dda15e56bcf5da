package com.obroren.web.newfw;

/**
 * A page of the applet's tab and card panels: its tab title and tip, and whether its content is the
 * one shown (a page shown again refreshes its content), and whether it may be left (a page may keep
 * the selection while it holds changes not applied).
 */
public interface IndexedPanelBase {

    public String getDisplayName();

    public String getTip();

    public void setContentVisible(boolean visible);

    public boolean allowUpdate();
}
