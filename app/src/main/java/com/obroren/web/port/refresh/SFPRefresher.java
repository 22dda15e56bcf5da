/*
 * Runs the SFP tab's refresh, reparsing module data into the PortGbicModel it is bound to and then
 * telling that model's listeners it changed.
 */
package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

public class SFPRefresher extends AbstractRefresher {


    public void doRefreshTask() {
        PortGbicModel gbicModel = (PortGbicModel)getDomainObject();

        PortGbicParser gbicParser = new PortGbicParser(
            AdvSwitchFactory.getInstance().getCodeBase());
        gbicParser.setPortGbicModel(gbicModel);
        gbicParser.parseHtmlData(gbicModel);

        //fire that it's changed
        ModelChangeEvent mce = new ModelChangeEvent(gbicModel,
            ModelChangeEvent.EVENT_TYPE_CHANGED);
        // Fired after parsing, so listeners redraw from the new data.
        gbicModel.fireModelChange(mce);

    }
}
