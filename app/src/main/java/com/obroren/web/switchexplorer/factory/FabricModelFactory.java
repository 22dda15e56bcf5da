package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;

/**
 * Creates the fabric model of the switch at the given address.
 */
public interface FabricModelFactory {
	public FabricModel createFabricModel(URL context);
}
