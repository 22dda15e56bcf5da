package com.obroren.web.fcr;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;

public class  FCRController  extends DomainObjectsUpdater {	
  /**
   * Saves the fabric through a DAO bound to the current session, then refreshes the LSAN fabrics
   * at once. A DaoException from the update skips the refresh.
   */
  public void updateBackBoneFabricID(LsanFabric backbonefabric) throws DaoException {
    LsanFabricDaoImpl lsanFabricDaoImpl = new LsanFabricDaoImpl (SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
    lsanFabricDaoImpl.updateDomainObject(backbonefabric);
    
	// Refresh the LSAN fabrics through the FCR GUI refresher
    FCRGuiRefreshController.getInstance().runImmediately("com.obroren.dm.fcr.refresh.LsanFabricsRefresher",null);
  } 
  
}
