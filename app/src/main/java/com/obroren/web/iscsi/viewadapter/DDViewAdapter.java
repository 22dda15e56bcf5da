/*
 * Builds the Swing views of the discovery-domain screens on demand and keeps only the one built
 * last. A caller first passes the two caches through setModel. It then calls one of the get...
 * methods, which stores its view in component instead of returning it. It reads that view back
 * with getComponent and may call registerWithDomainObject, which acts on the same stored view.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.dd.DDDetailPanel;
import com.obroren.web.iscsi.views.dd.DDGeneralView;
import com.obroren.web.iscsi.views.dd.DDInfoPanel;
import com.obroren.web.iscsi.views.dd.DDSetPanel;
import com.obroren.web.iscsi.views.dd.DDSetsPanel;
import com.obroren.web.iscsi.views.dd.DDTreeView;

import java.util.Map;

import javax.swing.JComponent;

/**
 * The views of the DD tab over the DD and DD set caches: the DD tree, the DD info summary, all
 * DDs, one DD, all DD sets, one DD set. Its model is the map {"DDSetContainer", "DDContainer"}.
 * getComponent returns the view made last; registerWithDomainObject registers that view.
 */
public class DDViewAdapter implements ViewAdapter {

    private DDSetContainer ddSetContainer;
    private DDContainer ddContainer;
    /**
     * The view built by the latest get... call; it is null, and getComponent returns null, until
     * one of them runs.
     */
    private JComponent component;
    /**
     * The tree is built once and reused, so a later setModel does not reach a tree already made.
     */
    private DDTreeView treeView;

    public DDViewAdapter() {
    }

    /** The map {"DDSetContainer" -> DDSetContainer, "DDContainer" -> DDContainer}. */
    public void setModel(Object model) {
        // The model must be a Map; a missing key leaves the matching field null, and the views
        // below then receive that null.
        Map m = (Map) model;
        ddSetContainer = (DDSetContainer) m.get("DDSetContainer");
        ddContainer = (DDContainer) m.get("DDContainer");
    }

    public JComponent getComponent() {
        return component;
    }

    public void getDDTreeView() throws Exception {
        if (treeView == null) {
            treeView = new DDTreeView(ddSetContainer, ddContainer);
        }
        component = treeView;
    }

    /**
     * The info, general and sets panels use the containers passed in here, not the ones from
     * setModel; the DD container of the detail, sets and set panels still comes from setModel.
     */
    public void getDDInfoPanel(DDSetContainer ddSetContainer, DDContainer ddContainer) {
        component = new DDInfoPanel(ddSetContainer, ddContainer);
    }

    public void getDDGeneralPanel(DDContainer ddContainer) {
        component = new DDGeneralView(ddContainer);
    }

    public void getDDDetailViewPanel(DD dd) {
        component = new DDDetailPanel(dd, ddContainer);
    }

    public void getDDSetsPanel(DDSetContainer ddSetContainer) {
        component = new DDSetsPanel(ddSetContainer, ddContainer);
    }

    public void getDDSetPanel(DDSetContainer ddSetContainer, DDSet ddSet) {
        component = new DDSetPanel(ddSetContainer, ddSet, ddContainer);
    }

    public void registerWithDomainObject() {
        // Only one branch runs per call, chosen by the stored view's class; before any view is
        // built nothing is registered.
        if (component instanceof DDTreeView) {
            ((DDTreeView) component).registerWithDomainObject();
        } else if (component instanceof DDInfoPanel) {
            ((DDInfoPanel) component).registerWithDomainObject();
        } else if (component instanceof DDGeneralView) {
            ((DDGeneralView) component).registerWithDomainObject();
        } else if (component instanceof DDDetailPanel) {
            ((DDDetailPanel) component).registerWithDomainObject();
        } else if (component instanceof DDSetsPanel) {
            ((DDSetsPanel) component).registerWithDomainObject();
        } else if (component instanceof DDSetPanel) {
            ((DDSetPanel) component).registerWithDomainObject();
        }
    }
}
