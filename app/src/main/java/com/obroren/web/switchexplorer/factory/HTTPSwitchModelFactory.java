package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.HashMap;

/*
* A switch model factory generates the switch models used by the UI used behind the
* switch explorer to propogate data to the interested listeners.
*/
public class HTTPSwitchModelFactory implements SwitchModelFactory {

    private URL proxyUrl = null;
    /**
     * Models are cached by IP string, so each address gets one SwitchModel per factory instance.
     */
    private HashMap switchModels = new HashMap();
	
	public void setProxyUrl(URL url){
	        proxyUrl = url;
	}

    /**
    * Creates a switch model for representing Switch data from the switch at
    * the given IP address.
    *
    * @param switchIP the ip address of the switch to retrieve the switch model
    * for.
    *
    * @return A switch model object representing data from the switch at the
    * specified IP address.
    */
    public synchronized SwitchModel createSwitchModel(String switchIP){
    	// Synchronization ensures concurrent callers for the same IP share one model instead of
    	// creating two.
    	SwitchModel switchModel = null;
    	if (switchModels.containsKey(switchIP)) {
    		switchModel = (SwitchModel) switchModels.get(switchIP);
    	}
    	else {
    		switchModel = new SwitchModel(switchIP);
    		switchModels.put(switchIP, switchModel);
    	}
        return switchModel;
    }

}
