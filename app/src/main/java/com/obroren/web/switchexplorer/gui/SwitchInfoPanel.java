package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import javax.swing.JPanel;

/**
 * Abstract base class for switch information Panels. 
 */
public abstract class SwitchInfoPanel extends JPanel 
									implements SwitchModelListener {
								
	/**
	 * Change the values in the ui from the values in model.
	 * @param switchModel
	 */
	abstract protected void setValuesFromModel(SwitchModel switchModel);	
	

	/**
	 * Set the zone config.
	 * @param zone
	 */
	public abstract void setCurrentZone(String zone);
}
