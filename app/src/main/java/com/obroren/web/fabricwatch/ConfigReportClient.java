/*
 * Loads the configuration report document once on first request and then returns that cached copy;
 * putDoc sends nothing back.
 */
package com.obroren.web.fabricwatch;

public class ConfigReportClient extends DocClient {
    private ConfigReportDoc doc ;

    public Doc getDoc() throws SwitchException {
        if ( doc == null ) {
            doc = ( ConfigReportDoc ) getDocInstance() ;
        }
        return ( doc ) ;
    }

    public Object putDoc( Doc d ) throws SwitchException {
        return null ;
    }
}
