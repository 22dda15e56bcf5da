/*
 * Gives read-only access to the configuration report doc: getDoc fails if it is uninitialized, and
 * putDoc always throws.
 */
package com.obroren.web.newfw;

public class ConfigReportClient extends DocClient {
	private static final String swHtml = "FWAreaCfg.html";
  
	public Doc getDoc() throws SwitchException {
		ConfigReportDoc ecd = (ConfigReportDoc)getDocInstance();
		if (ecd==null) {
			throw new SwitchException("Invalid operation: object is not initialized");
		}
		return ecd;
	}

	public Object putDoc(Doc doc) throws SwitchException {
		throw new UnsupportedOperationException("Invalid operation: should not call this function");
	}
}
