package com.obroren.web.switchexplorer.model;

/**
 * A switch whose events the fabric event pollers read: the switch model it stands for.
 */
public class SwitchEventModel {
	private SwitchModel switchModel = null;

	public SwitchEventModel(SwitchModel switchModel) {
		this.switchModel = switchModel;
	}

	public SwitchModel getSwitchModel() {
		return switchModel;
	}

	public String getConnectionIP() {
		return switchModel.getConnectionIP();
	}

	public String getSwitchName() {
		return switchModel.getSwitchName();
	}

	public String getWWN() {
		return switchModel.getWorldName();
	}

	public boolean isSwitchUnreachable() {
		return switchModel.isSwitchUnreachable();
	}
}
