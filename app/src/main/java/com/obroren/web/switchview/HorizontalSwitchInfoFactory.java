/*
 * Creates a horizontal info panel for a switch model and subscribes it to that model's switch
 * events, so the returned panel already receives updates.
 */
package com.obroren.web.switchview;

public class HorizontalSwitchInfoFactory extends InfoPanelFactory {
    public InfoPanel getSwitchInfoPanel(SwitchModel switchModel) {
		InfoPanel infoPanel = new HorizontalSwitchInfoPanel(switchModel);
		switchModel.addSwitchListener(infoPanel);
		return infoPanel;
	}
}
