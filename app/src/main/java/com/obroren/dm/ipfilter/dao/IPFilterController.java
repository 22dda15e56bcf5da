package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Controller which will handle a transactional operation. Once user performs
 * same operation all the action code need to be carried out by this dao
 * controller. So it can ensure that all objectives should succeed else
 * terminate the same.
 */
public class IPFilterController {

	// dao controller static instance
	private static IPFilterController controller = null;
	// access to underlying transaction implementing api
	DAO dao = null;
	// allocated id for any operation
	private String xid;
	// handler for transaction which is synchronous when happened
	private TransactionInProgressHandlerI handler;

	/**
	 * Private constructor as singelton pattern
	 */
	private IPFilterController() {

		dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter());

	}

	/**
	 * Create method for the controller
	 */
	synchronized public static IPFilterController getIPFilterController() {
		// Synchronized so that concurrent first calls build only one controller.
		if (controller == null) {
			controller = new IPFilterController();
		}
		return controller;
	}

	/**
	 * Method to get the transaction id for the operation
	 */
	public String getTransactionId() {
		// Null before acquireTransaction and after a successful commit or abort.
		return xid;
	}

	/**
	 * Method to save the handler for future use
	 */
	public void setTransactionHandler(TransactionInProgressHandlerI handler) {
		// Read only when acquireTransaction starts a transaction, so it must be set before
		// acquiring.
		this.handler = handler;
	}

	/**
	 * Act transaction according to the operation being performed
	 *
	 * @throws DaoException
	 */
	public void acquireTransaction() throws DaoException {
		// Each acquire overwrites any previous id with the one returned for an IPFILTER
		// transaction. If no handler was set, null is passed.
		try {
			// alocate the transaction, with the DAO of the session context and URL current now
			dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()),
					new DefaultResponseFilter());
			this.xid = dao.startTransaction(TransactionType.IPFILTER_TXN,
					handler);
		} catch (Exception de) {
			de.printStackTrace();
			throw new DaoException(de);
		}
	}

	/**
	 * Commit the 'alloted' transaction
	 *
	 * @throws DaoException
	 */
	public void commitTransaction() throws DaoException {
		try {
			// xid is cleared only if endTransaction returns normally. After a failure it keeps its
			// value, so releaseTransaction can still abort it.
			dao.endTransaction(TransactionType.IPFILTER_TXN, xid,
					TransactionAction.COMMIT);
			// free the transaction for next time
			this.xid = null;
		} catch (Exception de) {
			throw new DaoException(de);
		}
	}

	/**
	 * Release the transaction if anything happens
	 */
	public void releaseTransaction() {
		// Exceptions are swallowed, so callers get no signal when the abort fails, and xid then
		// keeps its value.
		try {
			dao.endTransaction(TransactionType.IPFILTER_TXN, xid,
					TransactionAction.ABORT);
			this.xid = null;
		} catch (Exception de) {
		}
	}

	/**
	 * Create a policy transactionally
	 *
	 * @throws DaoException
	 */
	public void createPolicy(DomainObjectI policy) throws DaoException {
		// allocate the lock on txn
		acquireTransaction();
		// create a new access to policy through dao
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// create a new policy
		dao.createDomainObject(policy);
		// now commit the transaction
		commitTransaction();
	}

	/**
	 * Delete a list of policies
	 *
	 * @throws DaoException
	 */
	public void deletePolicies(ArrayList<DomainObjectI> policies)
			throws DaoException {
		// allocate the lock on txn
		acquireTransaction();
		// create a new access to policies through dao
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// delete the policies and commit the transaction
		dao.deletePolicies(policies);
		// Reached only if the DAO call returned normally. On an exception the transaction stays
		// open with xid set, and the caller must call releaseTransaction.
		commitTransaction();

	}

	/**
	 * Activates the policy if possible
	 *
	 * @param po
	 * @throws DaoException
	 */
	public void activatePolicy(DomainObjectI po) throws DaoException {
		// allocate lock on txn
		acquireTransaction();
		// get access to objects
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// activate that object and commit
		dao.activatePolicy(po);

		// As in the other transactional methods, a failure before this point skips the commit.
		commitTransaction();

	}

	/**
	 * Clones a policy under a new name
	 *
	 * @param oldName
	 * @param name
	 * @throws DaoException
	 */
	public void clonePolicy(String oldName, String name) throws DaoException {
		// allocate lock on txn
		acquireTransaction();
		// get access to objects
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// clone that object and commit
		dao.clonePolicy(oldName, name);

		// The clone is committed only if clonePolicy returned without an exception.
		commitTransaction();

	}

	/**
	 * Add the rule to a given policy specified by thought process. One that is
	 * available in PO is an indicator of that only
	 */
	public void createAssociatedPolicies(DomainObjectI po, Vector rules)
			throws DaoException {
		// allocate the transaction
		acquireTransaction();

		// get dao implementation
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// add the rules to policy
		dao.createAssociatedPolicyRule(po, rules);
		// if policy is active... then activate again by using the po as parameter
		IPFilterPolicy policy = (IPFilterPolicy) po;
		// activate the object as well
		if (IPFilterPolicy.POLICY_STATUS.Active.equals(policy
				.getIpFilterPolicyStatus())) {
			// po must be an IPFilterPolicy, or the cast above throws ClassCastException after the
			// rules were added and with the transaction still open. An active policy is activated
			// again inside the same transaction, so the rules and the activation are committed
			// together.
			dao.activatePolicy(policy);
		}

		// commit the changes
		commitTransaction();
	}

	/**
	 * Removes the rules from a given policy transactionally
	 */
	public void deleteAssociatedPolicies(DomainObjectI po, Vector rules)
			throws DaoException {
		// allocate the transaction
		acquireTransaction();

		// get dao handle
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// delete the rule
		dao.deleteAssociatedPolicyRule(po, rules);
		// if policy is active... then activate again
		IPFilterPolicy policy = (IPFilterPolicy) po;
		// Only policies in Active status are activated again; others just lose the rules.
		if (IPFilterPolicy.POLICY_STATUS.Active.equals(policy
				.getIpFilterPolicyStatus())) {
			dao.activatePolicy(policy);
		}

		// commit the changes
		commitTransaction();
	}

	/**
	 * Adds the rules to the policy without acquiring a transaction
	 */
	public void createAssociatedPolicy(DomainObjectI po, Vector rules)
			throws DaoException {
		// get the dao instance
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// add the rules to policy
		dao.createAssociatedPolicyRule(po, rules);
	}

	/**
	 * Removes the rules from the policy without acquiring a transaction
	 */
	public void deleteAssociatedPolicy(DomainObjectI po, Vector rules)
			throws DaoException {
		// get dao handle
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// delete the rule
		dao.deleteAssociatedPolicyRule(po, rules);
	}

	/**
	 * activate a policy and preserve the work done
	 *
	 * @param po
	 * @throws DaoException
	 */
	public void pureActivate(DomainObjectI po) throws DaoException {
		// get dao handle
		IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl
				.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		// if policy is active... then activate again
		IPFilterPolicy policy = (IPFilterPolicy) po;
		// activate the object as well
		if (IPFilterPolicy.POLICY_STATUS.Active.equals(policy
				.getIpFilterPolicyStatus())) {
			// No transaction is acquired or committed here; this runs inside whatever transaction
			// the caller has open, if any.
			dao.activatePolicy(policy);
		}
	}
}
