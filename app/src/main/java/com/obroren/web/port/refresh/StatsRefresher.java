/*
 * Runs the statistics tab's refresh, reparsing port statistics into the bound PortStatisticModel
 * with a parser built from the switch code base.
 */
package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

public class StatsRefresher extends AbstractRefresher {


  public void doRefreshTask() {
      PortStatisticModel statsModel = (PortStatisticModel)getDomainObject();

      PortStatisticParser statsParser = new PortStatisticParser(
          AdvSwitchFactory.getInstance().getCodeBase());
      statsParser.setPortStatisticModel(statsModel);
      statsParser.parseHtmlData(statsModel);

      //fire that it's changed
      ModelChangeEvent mce = new ModelChangeEvent(statsModel,
          ModelChangeEvent.EVENT_TYPE_CHANGED);
      // Fired after parsing completes, so listeners handling it read the new values.
      statsModel.fireModelChange(mce);

  }

}
