package com.obroren.da;

import com.obroren.transport.TransportResponse;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * DAO for asynchronous access.
 *
 * A first request is sent to the adapter, which answers with an AsyncResponse carrying an async id. The adapter is
 * then polled with a continuation request built from that id until the operation is done. Polling either blocks the
 * caller or runs in a worker thread that hands results to an AsyncDAOReceiver.
 *
 * Only one async access may run at a time. Transaction operations are not supported.
 */

public class AsyncDaoImpl extends DaoImpl implements AsyncDAO {
    /**
     * One permit stands for the single async access allowed at a time, and holding it means an
     * access is running. Semaphore permits have no owner, so a permit taken by the calling thread
     * can be given back by the worker thread, by abortAccess or by the polling loop. The semaphore
     * is not fair, so threads blocked waiting for it are not served in arrival order.
     */
    private final Semaphore accessRunning = new Semaphore(1, false);

    /**
     * Upper bound on continuation polls per access. With the defaults of 500 polls and 1000 ms
     * between them, an access that never finishes fails after roughly 500 seconds plus the
     * round-trip time of every poll. Zero or less fails at once without sending any continuation
     * request.
     */
    private int maxPollings = 500;

    /**
     * Pause between polls. It is not applied after the poll that reports the operation done. Zero
     * polls back to back, and a negative value makes Thread.sleep throw IllegalArgumentException
     * at the first pause.
     */
    private int pollingIntervalInMs = 1000; // 1 second

    public AsyncDaoImpl(SessionContext sessionContext, ObrorenTransport obrorenTransport) {
        super(sessionContext, obrorenTransport);
    }

    // AsyncDAO interface
    /**
     * Abort async access. If there is any asycn access running, it will be stopped.
     */
    public void abortAccess() {
        // Releasing the permit makes the polling loop's isAsyncRunning check fail. A running
        // access therefore stops before its next poll, at worst after the current request and
        // pause, and ends with a DaoException. When no access is running this does nothing.
        setAsyncRunning(false);
    }

    public int getMaxPollingTimes() {
        return maxPollings;
    }

    public int getPollingInterval() {
        return pollingIntervalInMs;
    }

    /**
     * Both limits are read again on every loop pass, so a change made during an access applies
     * from the next poll.
     */
    public void setMaxPollingTimes(int maxPollingTimes) {
        maxPollings = maxPollingTimes;
    }

    public void setPollingInterval(int interval) {
        pollingIntervalInMs = interval;
    }

    /**
     * The wrapper of sendAsyncRequestWithWait()
     *
     *@see sendAsyncRequestWithWait(DTO, OpCode, String[])
     */
    public List<DTO> getAllAssociatedInstances(DTO inputDto, String[] classNames) throws DaoException {
        WTLogger.getLogger(WTModule.DataAccess).debug(
            "getAllAssociations for instance from async request with wait:\n" + inputDto);
        return sendAsyncRequestWithWait(inputDto, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, classNames);
    }

    /**
     * The wrapper of sendAsyncRequestWithReceiver()
     *
     * @see sendAsyncRequestWithReceiver(DTO, OpCode, String[], AsyncDAOReceiver)
     */
    public void getAllAssociatedInstances(DTO inputDto, String[] classNames, AsyncDAOReceiver receiver) throws DaoException {
        WTLogger.getLogger(WTModule.DataAccess).debug(
            "getAllAssociations for instance from async request with receiver:\n" + inputDto);
        sendAsyncRequestWithReceiver(inputDto, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, classNames, receiver);
    }

    /**
     * Every transaction method throws the unchecked UnsupportedOperationException whatever its
     * arguments, and leaves the running state untouched.
     */
    public void abortTransaction(TransactionType transactionType, String transactionId, boolean deleteUnsavedObjectFiles)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void abortTransaction(TransactionType transactionType, String transactionId) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void commitTransaction(TransactionType transactionType, String transactionId) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse createAssociatedInstancesTransaction(String transactionId, DTO source, String assocName,
            List instancesToAdd) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse createObjectTransaction(String transactionId, DTO dto) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse deleteAssociatedInstancesTransaction(String transactionId, DTO source,
            String assocationClassName, List instancesToDelete) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse deleteObjectTransaction(String transactionId, DTO keys) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void doTransaction(TransactionType transactionType, List daoRequests,
            TransactionAction actionAfterStart, TransactionInProgressHandlerI transactionInProgrossHandler)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void doTransaction(TransactionType transactionType, List daoRequests, TransactionAction actionAfterStart)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void endTransaction(TransactionType transactionType, String transactionId, TransactionAction actionAfterEnd,
            boolean waitForCompletion) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }
    
    public void endTransaction(TransactionType transactionType, String transactionId, TransactionAction actionAfterEnd){
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse getAllAssociatedInstanceKeysTransaction(String transactionId, DTO source,
            String assocName) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse getAllAssociatedInstancesTransaction(String transactionId, DTO source, String assocName)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse getAllInstanceKeysTransaction(String transactionId, String className)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse getAllInstancesTransaction(String transactionId, String className) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse getObjectTransaction(String transactionId, DTO keys) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public List getTransactionResponseData(String transactionId, int tryDurationInSeconds) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse queryTransaction(String transactionId, int waitForTransactionInterval)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void renameObjectTransaction(String transactionId, DTO keys, HashMap newKeyProps) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void saveTransaction(TransactionType transactionType, String transactionId) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest requestToProcess,
            boolean allowFailures) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest requestToProcess)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse sendTransactionRequests(String transactionId, List requestsToProcess,
            boolean allowFailures) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse sendTransactionRequests(String transactionId, List requestsToProcess)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public TransactionResponse setObjectTransaction(String transactionId, DTO dto) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public String startTransaction(TransactionType transactionType, TransactionInProgressHandlerI transactionInProgressHandler)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public String startTransaction(TransactionType transactionType) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void waitForTransaction(TransactionType transactionType, String transactionId, int waitForTransactionInterval,
            TransactionAction actionAfterEnd, boolean wait) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void waitForTransaction(TransactionType transactionType, String transactionId,
            int waitForTransactionInterval, TransactionAction actionAfterEnd) throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    public void waitForTransaction(TransactionType transactionType, String transactionId, int waitForTransactionInterval)
        throws DaoException {
        throw new UnsupportedOperationException("Async does not support transcation operations");
    }

    /**
     * Format the Async getAsssociations request. A negative asyncId formats the first request, otherwise the
     * continuation request for that async id.
     */
    private String formatAsyncAssociationRequest(DTO dto, OpCode opcode, String[] classes, int asyncId)
        throws DataException {
        // An empty class list is rejected just like a null one.
        if ((dto == null) || (opcode == null) || (classes == null) || (classes.length == 0)) {
            throw new NullArgumentException();
        }

        String className = dto.getClassName();
        if (className == null) {
            throw new NullArgumentException("DTO class: " + dto);
        }
        // Delete associated instances is always rejected here, whatever the dto holds.
        if (opcode == OpCode.DELETE_ASSOCIATED_INSTANCES) {
            throw new NullArgumentException("Associated instances cannot be null for delete associated instances.");
        }

        DataFormatter capper = getFormatter(className);
        String request = null;
        // Any negative id selects the first-request form, and the callers pass -1. An id of zero
        // counts as a continuation id.
        if (asyncId < 0) {
            request =
                capper.format(sessionContext, true, opcode.getStringValue(), className, dto.getProperties(),
                    classes);
        } else {
            request =
                capper.format(sessionContext, asyncId, opcode.getStringValue(), className, dto.getProperties(),
                    classes);
        }

        WTLogger.getLogger(WTModule.DataAccess).trace("Async Associations Request=>" + request);
        return request;
    }

    /**
     * Send async request synchronously. The method will wait for all responses before return.
     *
     * The adapter must answer the first request with an AsyncResponse; its id is used to build the continuation
     * request, which is polled until the operation is done.
     *
     * @param inputDto dto instance to set values on target adapter side.
     * @param opcode opcode to describe the type of operation that will be performed.
     * @param classes association classes.
     * @return list of dtos to represent the resources that are associated with inputDto
     *
     * @throws DaoException if another async access is running, the adapter fails or the response is invalid.
     */
    private List<DTO> sendAsyncRequestWithWait(DTO inputDto, OpCode opcode, String[] classes) throws DaoException {
        // A second access fails here at once instead of queueing for the permit.
        if (!accessRunning.tryAcquire()) {
            // Throw exception if there is already a running access.
            throw new DaoException("Async request running conflict");
        }
        // Taking the permit marks the access as running. It is given back on every path, by the
        // polling once polling starts and by the finally below otherwise.
        boolean polling = false;
        try {
            String request = formatAsyncAssociationRequest(inputDto, opcode, classes, -1);
            WTLogger.getLogger(WTModule.DataAccess).debug("Async First Request=>" + request);
            // receive the individual response.
            List daoResps = sendRequest(request);
            // Only the first response to the first request is examined. It must be the
            // Obroren_AsyncResponse that carries the id.
            DaoResponse daoResp = (DaoResponse) daoResps.get(0);
            DTO dto = daoResp.getDto();

            try {
                // The class check runs before createAsyncResponse, so a regular reply is reported
                // by its class name rather than as an unparsable async response.
                if (!(dto.getClassName().equals("Obroren_AsyncResponse"))) {
                    throw new DaoException("Invalid response:" + dto.getClassName());
                }

                AsyncResponse rsp = null;
                rsp = AsyncResponseDao.createAsyncResponse(dto);

                // construct query request by passing asyncId
                String contRequest = formatAsyncAssociationRequest(inputDto, opcode, classes, rsp.getId());
                WTLogger.getLogger(WTModule.DataAccess).debug("Async Cont Request=>" + contRequest);

                // query request to poll for responses.
                polling = true;
                List<DTO> responses = waitForAllAsyncResponses(contRequest);

                return responses;
            } catch (DaoException daoExp) {
               throw daoExp;
            } catch (Exception parseExcp) {
                WTLogger.getLogger(WTModule.DataAccess).debug("Got exception from asycn response", parseExcp);
                throw new DaoException("Invalid async response:" + dto.getProperties());
            }

        } finally {
            // If the failure came before polling, this is the only release. Otherwise
            // retrieveAllAsyncResponses has already given the permit back.
            if (!polling) {
                setAsyncRunning(false);
            }
        }
    }

    /**
     * Send async request asynchronoulsy. Once this method returns, the operation is not necessarily finished yet. Users
     * should not rely on the returning of this method for the completion of the operation as argument receiver should
     * be monitored for completion.
     *
     * The adapter must answer the first request with an AsyncResponse; its id is used to build the continuation
     * request, which is then polled in a worker thread that passes the results to the receiver.
     *
     * @param dto dto instance to set values on target adapter side.
     * @param opcode opcode to describe the type of operation that will be performed.
     * @param classes association classes.
     * @param receiver data receiver that can be used to receive responses asynchronously and monitor the completion of
     *  the operation. It should not be null or the request will not proceed.
     *
     * @throws DaoException thrown if dto/opcode/assocclasses/receiver are null or the creation of request fails. In
     *  this case, working thread wont be created.
     */
    private void sendAsyncRequestWithReceiver(DTO dto, OpCode opcode, String[] classes, AsyncDAOReceiver receiver)
        throws DaoException {
        if (!accessRunning.tryAcquire()) {
            // Throw exception if there is already a running access.
            throw new DaoException("Async request running conflict");
        }
        // On success the permit stays held after this method returns, and the worker thread gives
        // it back when polling ends.

        try {
            String request = formatAsyncAssociationRequest(dto, opcode, classes, -1);
            WTLogger.getLogger(WTModule.DataAccess).debug("Async First Request=>" + request);
            // receive the individual response.
            List daoResps = sendRequest(request);
            DaoResponse daoResp = (DaoResponse) daoResps.get(0);
            DTO rspDto = daoResp.getDto();

            // Unlike sendAsyncRequestWithWait, every failure here is rewrapped as an invalid async
            // response. This includes the class-name check and a null receiver.
            try {
                if (!(rspDto.getClassName().equals("Obroren_AsyncResponse"))) {
                    throw new DaoException("Invalid response:" + rspDto.getClassName());
                }

                AsyncResponse rsp = null;
                rsp = AsyncResponseDao.createAsyncResponse(rspDto);

                // construct query request by passing asyncId
                String contRequest = formatAsyncAssociationRequest(dto, opcode, classes, rsp.getId());
                WTLogger.getLogger(WTModule.DataAccess).debug("Async Cont Request=>" + contRequest);

                // The working thread handles the rest of the operation and releases the running state.
                triggerAsyncResponsesWorker(contRequest, null, receiver);

            } catch (Exception parseExcp) {
                WTLogger.getLogger(WTModule.DataAccess).debug("sendAsyncRequestWithReceiver: ", parseExcp);
                throw new DaoException("Invalid async response:" + rspDto.getProperties());
            }
        } catch (RuntimeException runtimeExp) {
            setAsyncRunning(false);
            throw runtimeExp;
        } catch (DaoException daoExp) {
            setAsyncRunning(false);
            throw daoExp;
        }
    }

    /**
     * Helper method that internally calls retrieveAllAsyncResponses().
     *
     * @param contRequest continuation request carrying the async id
     * @return dtos of the final response
     * @throws DaoException if polling fails or times out
     */
    private List<DTO> waitForAllAsyncResponses(String contRequest) throws DaoException {
        // A null opcode means no dto is dropped from the poll results, and a null receiver makes
        // the final dtos be returned.
        return retrieveAllAsyncResponses(contRequest, null, null);
    }

    /**
     * Trigger the working thread to process on the requested async get operation without blocking sync access. The
     * receiver gets the latest dtos of each poll and is marked done when the thread ends; on failure its error flag
     * and exception are set.
     *
     * @param contRequest query request
     * @param opcode opcode of the request, or null
     * @param receiver data receiver to receive responses asynchronously and monitored for completion. It cannot be
     *  null or the request will not proceed.
     * @throws DaoException if the receiver is null.
     */
    private void triggerAsyncResponsesWorker(final String contRequest, final OpCode opcode, final AsyncDAOReceiver receiver) throws DaoException {
        // The check comes before the thread is created, so a null receiver leaves no worker
        // behind.
        if (receiver == null) {
            throw new NullArgumentException("Receiver cannot be null");
        }
        Thread worker = new Thread(new Runnable() {

            public void run() {
                try {
                    retrieveAllAsyncResponses(contRequest, opcode, receiver);
                } catch (Exception e) {
                    receiver.setError(true);
                    receiver.setException(e);
                } finally {
                    // Done is set on every exit, after any error has been recorded. The permit
                    // has already been released by the polling.
                    receiver.setAccessDone(true);
                    WTLogger.getLogger(WTModule.DataAccess).debug("trigger Asycn callback stopped:" + this);
                }
            }
        });
        worker.start();
        WTLogger.getLogger(WTModule.DataAccess).debug("trigger Asycn callback started:" + worker);
    }

    /**
     * Whether there is running access
     */
    private boolean isAsyncRunning() {
        // Zero available permits means the single permit is held, that is, an access is running.
        return (accessRunning.availablePermits() == 0) ? true : false;
    }

    /**
     * Set the running status of access.
     */
    private void setAsyncRunning(boolean running) {
        try {
            // To get permit for running, block this thread if not permitted otherwise set permit.
            if (running) {
                accessRunning.acquire();
            } else if (accessRunning.availablePermits() == 0) {
                // Only give back a held permit so repeated releases cannot raise the count above one.
                accessRunning.release();
            }
        } catch (InterruptedException intExp) {
            // interrupted while waiting for the permit; the access is not marked as running
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Polls the adapter with the continuation request until the operation is done, the maximum number of polls is
     * reached or the access is aborted. Always ends the running state.
     *
     * @param contRequest continuation request in xml format, must contain the async id
     * @param opcode opcode of the request, or null
     * @param receiver receiver for the results, or null to return them
     * @return dtos of the final response, or null if a receiver is given
     * @throws DaoException - delivery failure, timeout or interruption.
     */
    private List<DTO> retrieveAllAsyncResponses(String contRequest, OpCode opcode, AsyncDAOReceiver receiver) throws DaoException {
        try {
            // The request text must contain asyncId. Otherwise IllegalArgumentException is thrown
            // before any poll, and the finally still releases the permit.
            if ((contRequest == null) || (contRequest.indexOf("asyncId") < 0)) {
                throw new IllegalArgumentException("Invalid Asycn Cont Request:" + contRequest);
            }

            ParserFactory pf = ParserFactory.getInstance();
            String resp = null;
            Parser parser = null;
            try {
                parser = pf.getParser(0); // CAL-XML parser
            } catch (Exception e) {
                WTLogger.getLogger(WTModule.DataAccess).error(e);
                throw new DataException("Cannot get CAL-XML parser");
            }

            // At most getMaxPollingTimes() polls are sent, and the loop also stops as soon as the
            // permit is released, which is how abortAccess takes effect. Both limits end in the
            // same DaoException below.
            for(int i = 0; i < getMaxPollingTimes() && isAsyncRunning(); i++) { 
                // Each poll resends the same continuation request.
                resp =  sendNReceive(contRequest);
                WTLogger.getLogger(WTModule.DataAccess).debug("AsyncQueryRequest=>" + contRequest);
                if (resp == null) {
                    throw new DataException("Null response");
                }
                
                WTLogger.getLogger(WTModule.DataAccess).debug("AsyncQueryResponse=>" + resp);        
                TransportResponse trp = parseResponse(parser, resp);
                if (trp == null) {
                    throw new DataException("Null response");
                }

                // Get DTOs
                List dtos = getDTOsFromResponse(trp);
                // for enumAssociationInstances, remove the first dto from the returned list.
                if (dtos != null) {
                    // The first dto of each poll is dropped for this opcode. An empty list makes
                    // remove(0) throw IndexOutOfBoundsException.
                    if ((opcode != null) && (opcode == OpCode.ENUMERATE_ASSOCIATED_INSTANCES)) {
                        dtos.remove(0);
                    }
                }

                // Put results in receiver
                if (receiver != null) {
                    // The receiver gets the dtos of every poll, including the poll that reports
                    // done.
                    receiver.setLatestDtos(dtos);
                }

                // Only the done flag ends polling early. When returning to a caller, only the dtos
                // of this final poll are returned and earlier polls' dtos are not kept.
                if (trp.isOperationDone()) {
                    if (receiver != null) {
                        // Receiver done
                        receiver.setAccessDone(true);
                        return null;
                    } else {
                        return dtos;
                    }
                } 
                else {
                    // The sleep happens only between polls, so a finished operation returns
                    // without delay. An interrupt during the sleep leads to the
                    // InterruptedException catch below.
                    Thread.sleep(getPollingInterval());
                }                    	
            }
            // Reached both when the polls ran out and when the access was aborted, and the message
            // does not tell the two apart.
            throw new DaoException("Interrupted async access or access timeout");
        } catch (InterruptedException intExp) {
            throw new DaoException("Interrupted async access");
        } finally {
            // The permit is released on every exit, including success, so the caller does not
            // release it again afterwards.
            setAsyncRunning(false);
        }
    }

    private List<DTO> getDTOsFromResponse(TransportResponse trp) throws DaoException {
        // A fresh list, so removing an entry in the polling loop leaves the response's own list
        // untouched.
        List<DTO> convertedDTOList = new ArrayList<DTO>();

        List daoResps = getDaoResponses(trp);

    	// Only the first DaoResponse of the transport response is read.
    	DaoResponse daoResp = (DaoResponse) daoResps.get(0);
    	List<DTO> tempDTOList = daoResp.getDtos();
        	
        for (DTO dto:tempDTOList) {
        	convertedDTOList.add(dto);
        }
        return convertedDTOList;
    }
}
