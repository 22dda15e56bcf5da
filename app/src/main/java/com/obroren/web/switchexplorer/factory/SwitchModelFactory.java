package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * An interface used to defined functionalty all switch model factories must implement.
 * This interface is used to generate SwitchModels used by the switch explorer.
 *
 * @see SwitchModel
 */
public interface SwitchModelFactory {

    /**
     * Creates the Switch Model for switch at the given ip address.
     *
     * @param switchIP the ip address string of the switch to create a model for.
     *
     * @return a switch model representing configuration data on the switch
     * at the given ip address.
     */
    public SwitchModel createSwitchModel(String switchIP);

}
