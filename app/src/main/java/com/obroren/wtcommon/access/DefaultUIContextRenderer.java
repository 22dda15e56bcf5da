package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Renders a component, or a tab of a tabbed pane, enabled with full access and disabled with
 * read-only or no access; the tool tip tells the access.
 */
public class DefaultUIContextRenderer extends AbstractUIContextRenderer {

    public static final String FullAccess_Tip = "";
    public static final String ReadOnly_Tip = "Read-Only";
    public static final String NoAccess_Tip = "No-Access";

    private static final String BASE_TIP = "DefaultUIContextRenderer.baseToolTip";

    private final JTabbedPane tabbedPane;

    public DefaultUIContextRenderer(Component component, String entityID) {
        super(component, entityID);
        this.tabbedPane = null;
    }

    /**
     * Renders the tab of the tabbed pane that holds the component.
     */
    public DefaultUIContextRenderer(JTabbedPane tabbedPane, Component component, String entityID) {
        super(component, entityID);
        this.tabbedPane = tabbedPane;
    }

    /**
     * Adds the access text to the component's own tool tip (an empty text leaves the tool tip as
     * it was before any access text).
     */
    public static void attachPermissionInToolTip(JComponent component, String tip) {
        if (component == null) {
            return;
        }
        String base = (String) component.getClientProperty(BASE_TIP);
        if (base == null) {
            base = component.getToolTipText() == null ? "" : component.getToolTipText();
            component.putClientProperty(BASE_TIP, base);
        }
        if (tip == null || tip.length() == 0) {
            component.setToolTipText(base.length() == 0 ? null : base);
        } else {
            component.setToolTipText(base.length() == 0 ? tip : base + " (" + tip + ")");
        }
    }

    /**
     * Adds the text of this renderer's current access to another component's tool tip.
     */
    public void attachPermissionInToolTip(JComponent component) {
        UIPermission permission = getPermission();
        String tip = FullAccess_Tip;
        if (permission != null && permission.isReadOnly()) {
            tip = ReadOnly_Tip;
        } else if (permission != null && permission.isNoAccess()) {
            tip = NoAccess_Tip;
        }
        attachPermissionInToolTip(component, tip);
    }

    public void addStateChangeListener() {
    }

    public void removeStateChangeListener() {
    }

    public void renderFullAccessView() {
        renderView(true, FullAccess_Tip);
    }

    public void renderReadOnlyView() {
        renderView(false, ReadOnly_Tip);
    }

    public void renderNoAccessView() {
        renderView(false, NoAccess_Tip);
    }

    public void renderFilterNeededView() {
    }

    private void renderView(boolean enabled, String tip) {
        Component comp = getComponent();
        if (tabbedPane != null) {
            int index = tabbedPane.indexOfComponent(comp);
            if (index >= 0) {
                tabbedPane.setEnabledAt(index, enabled);
                tabbedPane.setToolTipTextAt(index, tip.length() == 0 ? null : tip);
            }
            return;
        }
        comp.setEnabled(enabled);
        if (comp instanceof JComponent) {
            attachPermissionInToolTip((JComponent) comp, tip);
        }
    }
}
