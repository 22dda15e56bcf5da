/*
 * Serves as the single controller for the ACL view and sends edits to the back end. It writes
 * reject-distribution changes through a generic DTO and applies FWC, SCC and DCC policy create,
 * update and delete calls through the ACL policy DAO. It also manages one ACL transaction at a
 * time: acquireTransaction stores the id returned by the DAO in xid, and commitTransaction or
 * releaseTransaction ends that transaction and clears the id. activatePolicies wraps policy
 * activation in that acquire-then-commit sequence.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionCreationObserver;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * This is a controller of ACL view
 * 
 */
public class ACLController extends DomainObjectsUpdater
{
    /**
     * Holds the lazily created singleton instance that getACLController returns.
     */
    private static ACLController controller = null;

    /**
     * Built once in the constructor from the session context and URL current at that moment; in
     * the shown code only the transaction methods use it.
     */
    DAO dao = null;

    // keep the transaction id used for ACL transaction
    private String xid;

    /**
     * Remains null until setTransactionHandler is called, and is passed as-is to startTransaction.
     */
    private TransactionInProgressHandlerI handler;

    private ACLController()
    {
        DaoFactory factory = DaoFactory.getInstance();
        dao = factory.getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    public static ACLController getACLController()
    {
        // Only the first call constructs the controller, so every later call reuses the DAO
        // captured from the session at that time.
        if (controller == null)
        {
            controller = new ACLController();
        }

        return controller;
    }

    public String getTransactionId()
    {
        return xid;
    }

    public void setTransactionHandler(TransactionInProgressHandlerI handler)
    {
        this.handler = handler;
    }

    /**
     * <p>
     * Update the distribution setting of the ACL reject object identified by
     * the given WWN
     * </p>
     * 
     * @param wwn
     * @param type
     * @param value
     * @throws DaoException
     */
    public void updateDistribution(String wwn, String type, String value)
        throws DaoException
    {
        // Holds two properties: a Name property that identifies the reject object by WWN, and a
        // Distribution property that carries the change.
        Collection props = new ArrayList();

        // property to contain identifying info
        Property prop = new Property("Name");
        prop.setValue(wwn);
        props.add(prop);

        // property to store value change
        prop = new Property("Distribution");
        // Pairs the given type with its new value; the item count of 1 marks one entry in the map.
        ValueMap map = new ValueMap(type, value);
        prop.setValue(map);
        prop.setItemCount(1);
        props.add(prop);

        Map propertiesMap = Property.convertPropertyCollectionToMap(props);

        // The properties map is sent under the object class name "Obroren_ACLReject".
        DTO dto = new DtoImpl("Obroren_ACLReject", propertiesMap);
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            // Obtains a fresh DAO from the current session instead of using the dao field.
            DAO dao = factory.getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
            dao.setObject(dto);
            return;
        }
        catch (Exception ex)
        {
            // Every failure is printed and then wrapped in a DaoException, including a
            // DaoException thrown by setObject.
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    public void updateFWCPolicy(FWCPolicy fwcPolicy) throws DaoException
    {
        // Every policy method resolves the policy DAO again from the current session context and
        // URL, and then makes one call on it.
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.updateDomainObject(fwcPolicy);
    }

    public void deleteFWCPolicy(FWCPolicy fwcPolicy) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.removeDomainObject(fwcPolicy);
    }

    public void updateSCCPolicy(SCCPolicy sccPolicy) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.updateDomainObject(sccPolicy);
    }

    public void createSCCPolicy(SCCPolicy sccPolicy) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.createDomainObject(sccPolicy);
    }

    public void deleteSCCPolicy(SCCPolicy sccPolicy) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.removeDomainObject(sccPolicy);
    }

    public void updateDCCPolicies(ArrayList dccPolicies) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        // The whole list goes to the DAO in a single batch call.
        dao.updateDomainObjects(dccPolicies);
    }

    public void createDCCPolicies(ArrayList dccPolicies) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.createDomainObjects(dccPolicies);
    }

    public void deleteDCCPolicies(ArrayList dccPolicies) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.removeDomainObjects(dccPolicies);
    }

    public void activatePolicies() throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        // If dao.activatePolicies throws, commitTransaction is skipped and xid stays set, so
        // releaseTransaction can still abort that transaction.
        this.acquireTransaction();
        dao.activatePolicies();
        this.commitTransaction();
    }

    public void createLockDown(String type) throws DaoException
    {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
            SessionInfo.getSessionContext(), new UrlDataSource(
                SessionInfo.getSessionUrl()));
        dao.createLockDown(type);
    }

    public void acquireTransaction() throws DaoException
    {
        try
        {
            // Replaces any earlier xid without ending the transaction it named.
            xid = dao.startTransaction(TransactionType.ACL_TXN, handler);
        }
        catch (Exception e)
        {
            throw new DaoException(e);
        }
    }

    public void commitTransaction() throws DaoException
    {
        try
        {
            dao.endTransaction(TransactionType.ACL_TXN, xid,
                TransactionAction.COMMIT);
            // The id is cleared only after a successful commit; on failure the old xid stays in
            // place.
            xid = null;
        }
        catch (Exception e)
        {
            throw new DaoException(e);
        }
    }

    public void releaseTransaction()
    {
        try
        {
            dao.endTransaction(TransactionType.ACL_TXN, xid,
                TransactionAction.ABORT);
            // Abort errors are ignored, and if endTransaction throws, xid is not cleared.
            xid = null;
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Answers a transaction conflict by asking the user, through a modal OK/Cancel dialog, whether
     * to abort the existing transaction.
     */
    class GUITransactionControllerCallBack implements TransactionCreationObserver
    {
        /**
         * <p>
         * Filter the creation of a transaction
         * </p>
         * 
         * @param msg
         *            human readable string to display describing what
         *            transaction conflict occurred.
         * @return <code>true</code> go ahead and abort the pending transaction,
         *         <code>false</code> do nothing/ignore this callback attempt
         */
        public boolean abortValidation(String msg, String xid)
        {
            // A null parent places the dialog over a default frame; the message is followed by a
            // CRLF and then the question.
            int option = JOptionPane
                .showConfirmDialog(
                    null,
                    new StringBuffer()
                        .append(msg)
                        .append(
                            "\r\nDo you want to abort the exising Transaction?")
                        .toString(),
                    "Transaction Confirmation",
                    JOptionPane.OK_CANCEL_OPTION);
            // Only OK yields true; Cancel or closing the dialog yields false.
            return (JOptionPane.OK_OPTION == option);
        }

    };
}
