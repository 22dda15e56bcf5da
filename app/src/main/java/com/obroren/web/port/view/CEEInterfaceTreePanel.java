package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;

/**
 * Left-hand tree of the CEE Interfaces tab: the switch, its slots on chassis-based switches and
 * the CEE physical interfaces (view key CEETreeInfo). It is the interface tree that
 * LLDPNbrsTreePanel builds, under the CEE title.
 */
public class CEEInterfaceTreePanel extends LLDPNbrsTreePanel {

    public CEEInterfaceTreePanel() {
        super();
        if (getComponentCount() > 0 && getComponent(0) instanceof TitledPanel) {
            ((TitledPanel) getComponent(0)).setTitle("CEE Interfaces");
        }
    }

    public String toString() {
        return "CEE Interfaces";
    }
}
