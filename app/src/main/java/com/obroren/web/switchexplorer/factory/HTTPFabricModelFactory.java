package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;

/**
 * A Factory class to create Fabric Models (Remote browsing using HTTP)
 */
public class HTTPFabricModelFactory implements FabricModelFactory {
	/**
	 * Returns a new FabricModel on every call, with no caching.
	 */
	public FabricModel createFabricModel(URL context) {
		return new FabricModel(context);
	}
}
