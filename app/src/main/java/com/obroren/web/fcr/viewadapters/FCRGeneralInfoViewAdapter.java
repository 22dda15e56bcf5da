package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRGeneralInfoPanel;

import javax.swing.JComponent;

/**
 * Implementation of the ViewAdapter interface for FCR General Information.
 */

public class FCRGeneralInfoViewAdapter
  implements ViewAdapter {

    private Switch m_Switch = null;
   /**
     * Constructor
     */
    public FCRGeneralInfoViewAdapter() {
    }

    /**
     * Returns a new FCR general information panel.
     * @return the FCR general information panel.
     */
    public JComponent getComponent() {
	// A new panel is built on every call. The switch passed to setModel is not given to it.
	FCRGeneralInfoPanel fcrGeneralinfo = new FCRGeneralInfoPanel ();
        
        return fcrGeneralinfo;
    }

    /**
     * Associates a domain model with this view adapter.
     * @param obj the switch (domain model)
     */
    public void setModel(Object obj) {
	// A non-Switch object throws ClassCastException. Null is accepted.
	m_Switch = (Switch) obj;
    }

}
