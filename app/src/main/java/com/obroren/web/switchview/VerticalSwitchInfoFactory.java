package com.obroren.web.switchview;

/**
 * Makes the switch information panel of the switches whose information is laid out vertically.
 */
public class VerticalSwitchInfoFactory extends InfoPanelFactory {
    public InfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
		// The panel both reads this model and listens to it, so later switch changes reach it.
		InfoPanel infoPanel = new VerticalSwitchInfoPanel(switchModel);
		switchModel.addSwitchListener(infoPanel);
		return infoPanel;
	}
}
