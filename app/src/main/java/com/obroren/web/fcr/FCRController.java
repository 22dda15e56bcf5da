package com.obroren.web.fcr;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.dao.LsanFabricDaoImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.DefaultResponseFilter;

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
  

  /**
   * Sets the router port cost of an EX-port (RouterPortCostDlg): the cost goes with the port's
   * other changes to Obroren_SwitchFCPort through the EX-port DAO.
   */
  public static void setFCRRouterPortCost(int portCost, Port port) throws DaoException {
    ExPortProperties exPortProperties = port.getExPortProperties(false);
    exPortProperties.setFCRRouterPortCost(portCost, true);
    new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
        new DefaultResponseFilter()).updateDomainObject(port);
  }
}
