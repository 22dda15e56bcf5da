package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.cee.CeeAuthenticate;
import com.obroren.dm.cee.CeeAuthenticationFactory;
import com.obroren.dm.cee.FCoELoginFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.FCoEMgmt;
import com.obroren.dm.cee.FcoeManagement;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.VLAN;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.List;

/**
 * This utility Singleton class refers to the DAO-RI module as its interface to get the access to the persistent mechanism of CEE Interface and its VLAN.
 * It is expected to be very simple and thin so as to provide the interface close enough to WebPresentationTier and DMObjects.
 * 
 */
public class CEEController extends DomainObjectsUpdater {
	/** Controller class */
	private static CEEController controller = null;

	/** The backend DAO object to do data processing */
	DAO dao = null;

	/** The transaction state change handler **/
	private TransactionInProgressHandlerI handler;
	/**
	 * The transaction id used uniquely identifiy the transaction currently in progress.  This value being not-null means that there is one active transaction in operation in this 
	 * Controller.
	 */
	private String xid = null;

	/**
	 * Private constructor
	 */
	private CEEController() {
		// acquireTransaction binds the DAO again to the session context and URL current then.
		this.dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
		        new DefaultResponseFilter());
	}

	/**
	 * Public static interface to get the reference to CEEController
	 */
	public static synchronized CEEController getCEEController() {

		// The instance is created on the first call. Every later caller shares it, along with its
		// handler and its transaction id.
		if (controller == null) {
			controller = new CEEController();
		}

		return controller;
	}

	/**
	 * Method to the backend DAO reference VLAN DAO layer.
	 * 
	 * @param newVLAN -
	 *            The new VLAN to be added to the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the creation of VLAN fails in the back end
	 */
	public void createVLAN(VLAN newVLAN) throws DaoException {

		// Each call fetches the VLAN DAO with the current session context and a data source for
		// the current session URL, rather than using the dao field.
		VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(
		        newVLAN);

	}

	/**
	 * Method to the backend DAO reference VLAN DAO layer.
	 * 
	 * @param registerVLAN -
	 *            The new VLAN to be added to be updated in the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the updation of VLAN fails in the back end
	 */
	public void updateVLAN(VLAN registerVLAN) throws DaoException {

		VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .updateDomainObject(registerVLAN);

	}

	/**
	 * Method to the backend DAO reference VLAN DAO layer.
	 * 
	 * @param removedVLANList -
	 *            The previously added VLAN to be deleted from the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the deletion of VLAN fails in the back end
	 */
	public void deleteVLANs(List<VLAN> removedVLANList) throws DaoException {
		// The whole list is handed to the DAO in a single call.
		VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(
		        removedVLANList);
	}

	/**
	 * Method to the backend DAO reference LAG DAO layer.
	 * 
	 * @param newLAG -
	 *            The new LAG to be added to the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the creation of LAG fails in the back end
	 */
	public void createLAG(LAG newLAG) throws DaoException {

		LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(
		        newLAG);

	}

	/**
	 * Method to the backend DAO reference LAG DAO layer.
	 * 
	 * @param removedLAG -
	 *            The previously added LAG to be deleted from the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the deletion of LAG fails in the back end
	 */
	public void deleteLAG(List<LAG> removedLAG) throws DaoException {

		// This makes the same call as deleteLAGs. Both pass the list unchanged to
		// deleteDomainObjects.
		LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(
		        removedLAG);
	}

	/**
	 * Method to the backend DAO reference LAG DAO layer.
	 * 
	 * @param removedLAGList -
	 *            The previously added LAG to be deleted from the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the deletion of LAG fails in the back end
	 */
	public void deleteLAGs(List<LAG> removedLAGList) throws DaoException {

		LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(
		        removedLAGList);
	}

	/**
	 * Method to the backend DAO reference LAG DAO layer.
	 * 
	 * @param registerLAG -
	 *            The new LAG to be added to be updated in the back-end data base.
	 * 
	 * @return void
	 * 
	 * @throws DaoException -
	 *             if the updation of LAG fails in the back end
	 */
	public void updateLAG(LAG registerLAG) throws DaoException {
		LAGDaoImpl.getLAGDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(
		        registerLAG);

	}

	/**
	 * The LLDP create, update and delete methods follow the same per-call DAO lookup as the VLAN
	 * and LAG methods.
	 */
	public void createLLDP(LLDP newLLDP) throws DaoException {
		LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).createDomainObject(
		        newLLDP);
	}

	public void updateLLDP(LLDP registerLLDP) throws DaoException {
		LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).updateDomainObject(
		        registerLLDP);
	}

	public void deleteLLDPs(List<LLDP> removedLLDPList) throws DaoException {
		LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl())).deleteDomainObjects(
		        removedLLDPList);
	}

	public FCoEMgmt getFCoEMgmt(String bridgeId) throws DaoException {
		return FCoEMgmtDaoImpl.getFCoEMgmtDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .getFCoEMgmt(bridgeId);
	}

	/**
	 * This is static and delegates to the login factory. It never touches the singleton or its
	 * transaction id.
	 */
	public static List<FCoELoginGroup> getAllFcoeLogins() throws DaoException {
		return (FCoELoginFactory.getInstance().getAllFcoeLogins());
	}

	public static List<FCoELoginMember> getAllFcoeLoginActiveMember(String fcoeLoginName, String type) throws DaoException {
		return (FCoELoginFactory.getInstance().getAllFcoeLoginActiveMember(fcoeLoginName, type));
	}

	/**
	 * This is static like the login lookups. The result comes from the authentication factory.
	 */
	public static CeeAuthenticate isPasswordSet() throws DaoException {
		return (CeeAuthenticationFactory.getInstance().isPasswordSet());
	}
	
	public static CeeAuthenticate setPasswordSet(String oldPass) throws DaoException {
		return (CeeAuthenticationFactory.getInstance().setPasswordSet(oldPass));
	}


	public static List<FCoELoginMember> getAllFcoeLoginConflictMember(String fcoeLoginName, String type) throws DaoException {

		return (FCoELoginFactory.getInstance().getAllFcoeLoginConflictMember(fcoeLoginName, type));
	}

	public void createFCoELogin(FCoELoginGroup addGroup) throws DaoException {
		FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .createDomainObject(addGroup);

	}

	/**
	 * This removes the group through removeDomainObject. deleteFcoeLoginMember instead passes the
	 * group to deleteDomainObjects.
	 */
	public void deleteFcoeLogin(FCoELoginGroup deleteDomainObjects) throws DaoException {

		FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .removeDomainObject(deleteDomainObjects);

	}

	public void deleteFcoeLoginMember(FCoELoginGroup deleteDomainMemberObjects) throws DaoException {
		FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .deleteDomainObjects(deleteDomainMemberObjects);

	}

	public void renameDomainObject(FCoELoginGroup renameObj) throws DaoException {
		FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .renameDomainObject(renameObj);

	}

	/**
	 * Method to set the transaction in progress handler
	 * 
	 * @param aHandler
	 */
	public void setTransactionHandler(TransactionInProgressHandlerI aHandler) {
		// Set this before acquireTransaction, because the handler held at that moment is what is
		// passed to startTransaction.
		this.handler = aHandler;
	}

	/**
	 * Starts the FCoE login transaction and keeps its id until the transaction is committed or released.
	 * 
	 * @throws DaoException
	 */
	public void acquireTransaction() throws DaoException {
		try {
			// A second call overwrites xid, so the earlier id can no longer be committed or
			// released through this controller.
			this.dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
			        new DefaultResponseFilter());
			this.xid = this.dao.startTransaction(TransactionType.FCOELOGIN_TXN, handler);

		} catch (Exception e) {
			// Any failure is wrapped, and xid keeps whatever value it had before.
			throw new DaoException(e);
		}
	}

	/**
	 * After all FCoE login members related activities are over, the transaction is commited.
	 * 
	 * @throws DaoException
	 */
	public void commitTransaction() throws DaoException {
		try {
			// This ends the transaction whose id is held in xid, which is null if none was
			// acquired.
			this.dao.endTransaction(TransactionType.FCOELOGIN_TXN, this.xid, TransactionAction.COMMIT);
			// xid is cleared only after endTransaction returns. If the commit throws, the id is
			// kept so releaseTransaction can still abort it.
			this.xid = null;
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Aborts the current FCoE login transaction; a failure of the abort is ignored.
	 */
	public void releaseTransaction() {
		try {
			this.dao.endTransaction(TransactionType.FCOELOGIN_TXN, this.xid, TransactionAction.ABORT);
			// If the abort throws, xid is not cleared and getTransactionId still reports the id.
			this.xid = null;
		} catch (Exception ignore) {
			// No logging for this one. Just eat this up.
		}
	}

	/**
	 * Method to get the id of the transaction currently in progress
	 */
	public String getTransactionId() {
		// The value is non-null from a successful acquire until a successful commit or release.
		return this.xid;
	}

	public void createCosMap(QosCosMap addCosMap) throws DaoException {
		QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .createDomainObject(addCosMap);

	}

	public void updateCosMap(QosCosMap newCosMap) throws DaoException {
		QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .updateDomainObject(newCosMap);
	}

	public void deleteCosMaps(List<QosCosMap> removeCosMapList) throws DaoException {
		QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .deleteDomainObjects(removeCosMapList);
	}

	public void createCEEMap(QosCEEMap addCEEMap) throws DaoException {
		QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .createDomainObject(addCEEMap);

	}

	public void updateCEEMap(QosCEEMap newCEEMap) throws DaoException {
		QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .updateDomainObject(newCEEMap);
	}

	public void deleteCEEMaps(List<QosCEEMap> removeCEEMapList) throws DaoException {
		QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .deleteDomainObjects(removeCEEMapList);
	}

	/**
	 * No domain object is passed; the authentication DAO update is called without arguments.
	 */
	public void updateSaveConfig() throws DaoException {
		CEEAuthenticationDaoImpl.getCeeAuthenticationDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .updateDomainObject();
	}

	public void updateFcoeManagementConfig(FcoeManagement fcoeMgmtObj) throws DaoException {
		FcoeManagementDaoImpl.getFcoeManagamentDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()))
		        .updateDomainObject(fcoeMgmtObj);
	}

}
