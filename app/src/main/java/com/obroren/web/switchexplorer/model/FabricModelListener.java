package com.obroren.web.switchexplorer.model;

/**
 * Told when the fabric model changes: a switch joins or leaves, or the fabric data is updated.
 */
public interface FabricModelListener {
	public void fabricModelChanged(FabricModel fabricModel);

	public void switchAdded(SwitchInfo switchInfo);

	public void switchRemoved(SwitchInfo switchInfo);
}
