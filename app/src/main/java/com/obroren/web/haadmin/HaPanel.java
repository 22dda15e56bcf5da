package com.obroren.web.haadmin;

import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A tab of the HA document panel (services, CPs). HaDocPanel hands every tab the new doc
 * through updatePanel after each change.
 */
public abstract class HaPanel extends JPanel {

    /**
     * Shows the doc's data in this tab.
     */
    public abstract void updatePanel(HaDoc doc);

    /**
     * The tab's title.
     */
    public abstract String getDisplayName();

    /**
     * The tab's tool tip.
     */
    public abstract String getTip();

    /**
     * The empty border around a tab's content.
     */
    protected final EmptyBorder getTabPanelBorder() {
        return new EmptyBorder(new Insets(12, 12, 12, 12));
    }
}
