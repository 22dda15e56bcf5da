/*
 * Builds a TwoxThreexSwitchInfoPanel for a switch model using the same create-then-register steps
 * as the Fourx factory.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.gui.TwoxThreexSwitchInfoPanel;
import com.obroren.web.switchexplorer.model.SwitchModel;

public class  TwoxThreexSwitchFactory extends SwitchFactory {
	/* (non-Javadoc)
	 * @see com.obroren.web.switchexplorer.factory.SwitchFactory#getSwitchInfoPanel(com.obroren.web.switchexplorer.model.SwitchModel)
	 */
	public SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
		TwoxThreexSwitchInfoPanel panel = new TwoxThreexSwitchInfoPanel(switchModel);
		// Each call makes a new panel and adds it, so repeated calls on one model register several
		// listeners.
		switchModel.addSwitchModelListener(panel);
		return panel;
	}
}
