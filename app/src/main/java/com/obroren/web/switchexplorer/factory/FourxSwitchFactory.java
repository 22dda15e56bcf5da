/*
 * Supplies the SwitchFactory panel for a switch model by creating a FourxSwitchInfoPanel bound to
 * that model and registering it as the model's listener.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.FourxSwitchInfoPanel;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.model.SwitchModel;

public class FourxSwitchFactory extends SwitchFactory {
	/* (non-Javadoc)
	 * @see com.obroren.web.switchexplorer.factory.SwitchFactory#getSwitchInfoPanel(com.obroren.web.switchexplorer.model.SwitchModel)
	 */
	public SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
		FourxSwitchInfoPanel panel = new FourxSwitchInfoPanel(switchModel);
		// Registering before returning hands callers a panel already subscribed to the model.
		switchModel.addSwitchModelListener(panel);
		return panel;
	}
}
