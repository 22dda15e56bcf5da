package com.obroren.da;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Access to the switch's managed objects. Objects travel as DTOs named by their CAL class; the
 * properties of a DTO passed in name the object (its keys) and, for set and create, its values.
 */
public interface DAO {
    Collection getAllInstances(String className) throws DaoException;

    DTO getObject(DTO keys) throws DaoException;

    void setObject(DTO dto) throws DaoException;

    void createObject(DTO dto) throws DaoException;

    void deleteObject(DTO keys) throws DaoException;

    /** Gives the object named by keys the key values of newKeyProps (property name to new value). */
    void renameObject(DTO keys, Map newKeyProps) throws DaoException;

    /** The instances associated with source under the association (or class) name. */
    Collection getAllAssociatedInstances(DTO source, String assocName) throws DaoException;

    /** The instances of match's class whose properties equal all properties of match. */
    List getEnumerateSelectedInstance(DTO match) throws DaoException;

    /** Sends one operation; returns the DTOs of its answer. */
    List sendRequest(DaoRequest request) throws DaoException;

    /** Sends the operations in order; returns the DTOs of all answers. */
    List sendRequests(List daoRequests) throws DaoException;

    String startTransaction(TransactionType transactionType) throws DaoException;

    /**
     * Starts a transaction. When another of the same type is open, the handler (if any) is asked
     * whether to abort it; otherwise, or when it says no, TransactionInProgressException is thrown.
     */
    String startTransaction(TransactionType transactionType, TransactionInProgressHandlerI handler)
        throws DaoException;

    void endTransaction(TransactionType transactionType, String transactionId, TransactionAction actionAfterEnd)
        throws DaoException;

    void commitTransaction(TransactionType transactionType, String transactionId) throws DaoException;

    void abortTransaction(TransactionType transactionType, String transactionId) throws DaoException;

    TransactionResponse createObjectTransaction(String transactionId, DTO dto) throws DaoException;

    TransactionResponse setObjectTransaction(String transactionId, DTO dto) throws DaoException;

    TransactionResponse deleteObjectTransaction(String transactionId, DTO keys) throws DaoException;

    TransactionResponse getObjectTransaction(String transactionId, DTO keys) throws DaoException;

    TransactionResponse getAllInstancesTransaction(String transactionId, String className) throws DaoException;

    TransactionResponse getAllAssociatedInstancesTransaction(String transactionId, DTO source, String assocName)
        throws DaoException;

    TransactionResponse createAssociatedInstancesTransaction(String transactionId, DTO source, String assocName,
            List instancesToAdd) throws DaoException;

    TransactionResponse deleteAssociatedInstancesTransaction(String transactionId, DTO source,
            String assocName, List instancesToDelete) throws DaoException;

    void renameObjectTransaction(String transactionId, DTO keys, Map newKeyProps) throws DaoException;

    TransactionResponse sendTransactionRequest(String transactionId, DaoRequest requestToProcess)
        throws DaoException;

    TransactionResponse sendTransactionRequests(String transactionId, List requestsToProcess) throws DaoException;

    /** Starts a transaction, sends the requests in it and ends it with the given action. */
    void doTransaction(TransactionType transactionType, List daoRequests, TransactionAction actionAfterStart)
        throws DaoException;

    void doTransaction(TransactionType transactionType, List daoRequests, TransactionAction actionAfterStart,
            TransactionInProgressHandlerI transactionInProgressHandler) throws DaoException;
}
