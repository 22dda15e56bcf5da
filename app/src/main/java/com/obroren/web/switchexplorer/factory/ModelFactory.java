package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.Hashtable;

/**
 * The parent class for all model factories. the class is responsible for
 * producing all remote data models used behind the switcg explorer UI.
 */
public class ModelFactory {

    /**
     * There is one ModelFactory per applet instance id. Hashtable rejects null keys, so a null id
     * throws.
     */
    private static Hashtable instances = new Hashtable();

    private SwitchModelFactory switchModelFactory = null;
    private FabricModelFactory fabricModelFactory = null;

    /**
     * The fields are always null here, so both defaults are always created. The setters replace
     * them afterwards.
     */
    protected ModelFactory(){
        if(switchModelFactory == null){
            switchModelFactory = new HTTPSwitchModelFactory();
        }

        if(fabricModelFactory == null){
            fabricModelFactory = new HTTPFabricModelFactory();
        }
    }

    public static synchronized ModelFactory getInstance(String id){
        ModelFactory mf = null;
        // The table may be null after destroy removed the last id, so it is rebuilt here.
        if(instances == null){
            instances = new Hashtable();
        }
        if(instances.containsKey(id)){
            mf = (ModelFactory)instances.get(id);
        }
        else{
            mf = new ModelFactory();
            instances.put(id, mf);
        }
        return mf;
    }

    /*Called to release state for a given instance of a model factory.
     *The caller is expected to pass the appinstance id same id as that passed while
     *creating the model instance.
     */
    public static synchronized void destroy(String id){
        if(instances == null){
            return;
        }
        instances.remove(id);
        // Dropping the table when it is empty lets getInstance start fresh on its next call.
        if(instances.isEmpty()){
            instances = null;
        }
    }

    public void setSwitchModelFactory(SwitchModelFactory factory){
        switchModelFactory = factory;
    }

    public void setFabricModelFactory(FabricModelFactory factory){
        fabricModelFactory = factory;
    }
    /**
    * Returns a switch model representing data from the switch represented
    * by the host of the given URL.
    *
    * @param switchURL the url of the switch to retrieve a switch model for.
    *
    * @return a switch model for the swich at the given url.
    *
    * @see SwitchModelFactory#createSwitchModel(String)
    */
    public synchronized SwitchModel getSwitchModel(URL switchURL){
		// Only the host part of the URL is used, so URLs differing in port or path map to the same
		// model.
		String hostIP = NetAdapter.getHostIP(switchURL.getHost());
		return getSwitchModel(hostIP);
					
    }
    /**
    * Returns a switch model representing data from the switch represented
    * by the given IP address.
    *
    * @param hostIP the IP adddress of the switch to retrieve a model for.
    *
    * @return a switch model for the swich at the given IP address.
    *
    * @see SwitchModelFactory#createSwitchModel(String)
    */
    public SwitchModel getSwitchModel(String hostIP){
            // Whether models are reused depends on the configured SwitchModelFactory.
            return switchModelFactory.createSwitchModel(hostIP);
    }

		public synchronized FabricModel getFabricModel(URL baseURL){
			FabricModel model = fabricModelFactory.createFabricModel(baseURL);
			// The model is given a back-reference to the factory that created it.
			model.setModelFactory(this);
			return model;
		}

}
