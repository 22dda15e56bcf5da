/*
 * Every operation follows one path. send or rename builds the request text, and sendRequest runs
 * it through the transport and the CAL-XML parser. getDaoResponses turns each result into DTOs or
 * collects its errors, and dtosOf flattens the answers into one list. Transactions get an id from
 * sendStart, add it to each request and close with endTransaction; doTransaction wraps that
 * sequence. The session context, transport and filter are fixed at construction and shared by all
 * calls.
 */
package com.obroren.da;

import com.obroren.da.xml.cal.CALXMLRequestFormatter;
import com.obroren.transport.OperationError;
import com.obroren.transport.TransportResponse;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The DAO over CAL-XML: each operation is written by the CALXMLRequestFormatter, sent through the
 * transport, and its answer read by the CAL-XML parser. Errors that the switch reports become
 * exceptions: a transaction conflict TransactionInProgressException, an error about one attribute
 * PropertyException, any other OperationException.
 */
public class DaoImpl implements DAO {
    /** Error code the switch gives when a transaction of the same type is already open. */
    public static final String TRANSACTION_IN_PROGRESS = "TransactionInProgress";

    protected SessionContext sessionContext;
    private ObrorenTransport transport;
    /**
     * Null keeps every DTO. Otherwise only accepted DTOs are returned, for single gets as well as
     * enumerations.
     */
    private ResponseFilter responseFilter;

    public DaoImpl(SessionContext sessionContext, ObrorenTransport transport) {
        this(sessionContext, transport, null);
    }

    public DaoImpl(SessionContext sessionContext, ObrorenTransport transport, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.transport = transport;
        this.responseFilter = responseFilter;
    }

    // ---- building, sending and reading requests

    public DataFormatter getFormatter(String className) {
        // The class name is ignored and a new formatter is made on each call. The rename and
        // transaction code casts the result to CALXMLRequestFormatter, so an override returning
        // another type makes those calls fail with ClassCastException.
        return new CALXMLRequestFormatter();
    }

    /**
     * Every request of this class, transaction control included, passes through this one call to
     * the transport.
     */
    public String sendNReceive(String request) throws DaoException {
        return transport.sendNReceive(request);
    }

    public TransportResponse parseResponse(Parser parser, String response) throws DaoException {
        return parser.parse(response);
    }

    /** One DaoResponse per operation result; errors in the answer are thrown. */
    public List getDaoResponses(TransportResponse trp) throws DaoException {
        // A LinkedHashMap keeps the errors in answer order, so toException looks at the first
        // failing result first.
        Map<String, Collection<OperationError>> errors = new LinkedHashMap<String, Collection<OperationError>>();
        List<DaoResponse> responses = new ArrayList<DaoResponse>();
        for (TransportResponse.Result r : trp.getResults()) {
            if (!r.getErrors().isEmpty()) {
                errors.put(r.getClassName(), r.getErrors());
                // A failed result adds no DaoResponse. The remaining results are still read, so
                // all errors are gathered before one exception is thrown.
                continue;
            }
            List<DTO> dtos = new ArrayList<DTO>();
            for (int i = 0; i < r.getInstances().size(); i++) {
                // Instances and their class names are parallel lists matched by index.
                DTO dto = new DtoImpl(r.getInstanceClassNames().get(i), r.getInstances().get(i));
                if (responseFilter == null || responseFilter.accept(dto)) {
                    dtos.add(dto);
                }
            }
            // A result whose DTOs were all filtered out still gives a DaoResponse, with an empty
            // list.
            responses.add(new DaoResponse(r.getOpcode(), dtos));
        }
        if (!errors.isEmpty()) {
            // If any result failed, the DTOs of the successful results are discarded and only the
            // exception reaches the caller.
            throw toException(errors);
        }
        return responses;
    }

    private static DaoException toException(Map<String, Collection<OperationError>> errors) {
        // The map always has at least one entry here, because the caller throws only when it is
        // not empty.
        Collection<OperationError> first = errors.values().iterator().next();
        // A specific exception is chosen only for exactly one error in one result. A lone
        // TransactionInProgress error becomes the TransactionInProgressException that
        // startTransaction catches, while two errors of any kind give OperationException with the
        // whole map.
        if (errors.size() == 1 && first.size() == 1) {
            OperationError e = first.iterator().next();
            if (TRANSACTION_IN_PROGRESS.equals(e.getCode())) {
                return new TransactionInProgressException(e.getDescription(), e.getTransactionId(), e.isAbortable());
            }
            if (e.getPropertyName() != null) {
                return new PropertyException(e.getPropertyName(), e.getDescription());
            }
        }
        return new OperationException(errors);
    }

    /** Sends a request text and reads its answer. */
    public List sendRequest(String request) throws DaoException {
        // The CAL-XML parser is fetched from the ParserFactory singleton on each request.
        Parser parser = ParserFactory.getInstance().getParser(ParserFactory.CAL_XML);
        return getDaoResponses(parseResponse(parser, sendNReceive(request)));
    }

    private List<DTO> send(String transactionId, OpCode opcode, DTO dto, String assocName, List instances)
        throws DaoException {
        // The class name picks the formatter and names the operation in the request, so it is
        // checked before formatting.
        if (dto == null || dto.getClassName() == null) {
            throw new NullArgumentException("DTO with a class name needed for " + opcode);
        }
        // The formatter takes association names as an array: one name becomes a one-element array,
        // and null passes through as null.
        String[] assoc = assocName == null ? null : new String[] { assocName };
        String request = getFormatter(dto.getClassName()).format(sessionContext, false, transactionId,
            opcode.getStringValue(), dto.getClassName(), dto.getProperties(), assoc, instances);
        // The DTOs of all results are flattened into one list, in result order.
        return dtosOf(sendRequest(request));
    }

    private static List<DTO> dtosOf(List responses) {
        List<DTO> dtos = new ArrayList<DTO>();
        for (Iterator it = responses.iterator(); it.hasNext();) {
            dtos.addAll(((DaoResponse) it.next()).getDtos());
        }
        return dtos;
    }

    // ---- plain operations

    public Collection getAllInstances(String className) throws DaoException {
        if (className == null) {
            throw new NullArgumentException("class name");
        }
        // Enumeration names only a class, so properties, associations and instances are all null.
        // This call does not go through send and its DTO check.
        String request = getFormatter(className).format(sessionContext, false, null,
            OpCode.ENUMERATE_INSTANCES_STRING, className, null, null, null);
        return dtosOf(sendRequest(request));
    }

    public DTO getObject(DTO keys) throws DaoException {
        List<DTO> dtos = send(null, OpCode.GET_INSTANCE, keys, null, null);
        // An empty answer, or one the filter rejected entirely, gives null rather than an
        // exception. DTOs after the first are ignored.
        return dtos.isEmpty() ? null : dtos.get(0);
    }

    public void setObject(DTO dto) throws DaoException {
        // set, create and delete discard the returned DTOs. Only errors reach the caller, as
        // exceptions from getDaoResponses.
        send(null, OpCode.SET_INSTANCE, dto, null, null);
    }

    public void createObject(DTO dto) throws DaoException {
        send(null, OpCode.CREATE_INSTANCE, dto, null, null);
    }

    public void deleteObject(DTO keys) throws DaoException {
        send(null, OpCode.DELETE_INSTANCE, keys, null, null);
    }

    public void renameObject(DTO keys, Map newKeyProps) throws DaoException {
        rename(null, keys, newKeyProps);
    }

    private List<DTO> rename(String transactionId, DTO keys, Map newKeyProps) throws DaoException {
        // Both the keys and the new key values are written into the request, so neither may be
        // null.
        if (keys == null || newKeyProps == null) {
            throw new NullArgumentException("rename needs keys and new keys");
        }
        CALXMLRequestFormatter f = (CALXMLRequestFormatter) getFormatter(keys.getClassName());
        return dtosOf(sendRequest(f.formatRename(sessionContext, transactionId, keys.getClassName(),
            keys.getProperties(), newKeyProps)));
    }

    public Collection getAllAssociatedInstances(DTO source, String assocName) throws DaoException {
        return send(null, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, source, assocName, null);
    }

    public List getEnumerateSelectedInstance(DTO match) throws DaoException {
        return send(null, OpCode.ENUMERATE_SELECTED_INSTANCE_OPCODE, match, null, null);
    }

    public List sendRequest(DaoRequest request) throws DaoException {
        return send(null, request.getOpCode(), request.getDto(), request.getAssociationName(),
            request.getInstances());
    }

    public List sendRequests(List daoRequests) throws DaoException {
        List<DTO> all = new ArrayList<DTO>();
        for (Iterator it = daoRequests.iterator(); it.hasNext();) {
            // Each request is sent and answered separately. If one fails, the earlier requests
            // have already been sent, and their DTOs are lost with the thrown exception.
            all.addAll(sendRequest((DaoRequest) it.next()));
        }
        return all;
    }

    // ---- transactions

    public String startTransaction(TransactionType transactionType) throws DaoException {
        return startTransaction(transactionType, null);
    }

    public String startTransaction(TransactionType transactionType, TransactionInProgressHandlerI handler)
        throws DaoException {
        try {
            // A conflicting open transaction shows up here as the TransactionInProgressException
            // thrown by getDaoResponses.
            return sendStart(transactionType);
        } catch (TransactionInProgressException e) {
            // The conflict is rethrown unless there is a handler, the switch marks the pending
            // transaction abortable, and the handler agrees. The handler is never asked about a
            // transaction that cannot be aborted.
            if (handler == null || !e.isAbortable() || !handler.shouldAbort(e)) {
                throw e;
            }
            // The pending transaction is aborted by the id the switch reported, then one retry is
            // made. A second conflict on the retry is thrown, not handled again.
            endTransaction(transactionType, e.getPendingTransactionId(), TransactionAction.ABORT);
            return sendStart(transactionType);
        }
    }

    private String sendStart(TransactionType transactionType) throws DaoException {
        CALXMLRequestFormatter f = (CALXMLRequestFormatter) getFormatter(null);
        String request = f.formatTransaction(sessionContext, CALXMLRequestFormatter.START_TRANSACTION,
            transactionType.getStringValue(), null, null);
        Parser parser = ParserFactory.getInstance().getParser(ParserFactory.CAL_XML);
        TransportResponse trp = parseResponse(parser, sendNReceive(request));
        // Called only for its error check, which throws a conflict or other failure; its responses
        // are not needed.
        getDaoResponses(trp);
        // The id is read from the first result of the answer.
        String id = trp.getResults().isEmpty() ? null : trp.getResults().get(0).getTransactionId();
        if (id == null) {
            throw new DataException("Switch gave no transaction id");
        }
        return id;
    }

    public void endTransaction(TransactionType transactionType, String transactionId,
            TransactionAction actionAfterEnd) throws DaoException {
        // The id is written into the end request, so it is required. Commit and abort both come
        // through here.
        if (transactionId == null) {
            throw new NullArgumentException("transaction id");
        }
        CALXMLRequestFormatter f = (CALXMLRequestFormatter) getFormatter(null);
        sendRequest(f.formatTransaction(sessionContext, CALXMLRequestFormatter.END_TRANSACTION,
            transactionType.getStringValue(), transactionId, actionAfterEnd.getStringValue()));
    }

    public void commitTransaction(TransactionType transactionType, String transactionId) throws DaoException {
        endTransaction(transactionType, transactionId, TransactionAction.COMMIT);
    }

    public void abortTransaction(TransactionType transactionType, String transactionId) throws DaoException {
        endTransaction(transactionType, transactionId, TransactionAction.ABORT);
    }

    private TransactionResponse inTransaction(String transactionId, OpCode opcode, DTO dto, String assocName,
            List instances) throws DaoException {
        // Each operation inside a transaction requires the id, then takes the same send path as
        // the plain operations. The returned DTOs are wrapped together with that id.
        if (transactionId == null) {
            throw new NullArgumentException("transaction id");
        }
        return new TransactionResponse(transactionId, send(transactionId, opcode, dto, assocName, instances));
    }

    public TransactionResponse createObjectTransaction(String transactionId, DTO dto) throws DaoException {
        return inTransaction(transactionId, OpCode.CREATE_INSTANCE, dto, null, null);
    }

    public TransactionResponse setObjectTransaction(String transactionId, DTO dto) throws DaoException {
        return inTransaction(transactionId, OpCode.SET_INSTANCE, dto, null, null);
    }

    public TransactionResponse deleteObjectTransaction(String transactionId, DTO keys) throws DaoException {
        return inTransaction(transactionId, OpCode.DELETE_INSTANCE, keys, null, null);
    }

    public TransactionResponse getObjectTransaction(String transactionId, DTO keys) throws DaoException {
        return inTransaction(transactionId, OpCode.GET_INSTANCE, keys, null, null);
    }

    public TransactionResponse getAllInstancesTransaction(String transactionId, String className)
        throws DaoException {
        // The class name is wrapped in a DTO without properties so enumeration can go through
        // send. A null class name therefore fails there with NullArgumentException.
        return inTransaction(transactionId, OpCode.ENUMERATE_INSTANCES, new DtoImpl(className, null), null, null);
    }

    public TransactionResponse getAllAssociatedInstancesTransaction(String transactionId, DTO source,
            String assocName) throws DaoException {
        return inTransaction(transactionId, OpCode.ENUMERATE_ASSOCIATED_INSTANCES, source, assocName, null);
    }

    public TransactionResponse createAssociatedInstancesTransaction(String transactionId, DTO source,
            String assocName, List instancesToAdd) throws DaoException {
        return inTransaction(transactionId, OpCode.CREATE_ASSOCIATED_INSTANCES, source, assocName, instancesToAdd);
    }

    public TransactionResponse deleteAssociatedInstancesTransaction(String transactionId, DTO source,
            String assocName, List instancesToDelete) throws DaoException {
        return inTransaction(transactionId, OpCode.DELETE_ASSOCIATED_INSTANCES, source, assocName,
            instancesToDelete);
    }

    public void renameObjectTransaction(String transactionId, DTO keys, Map newKeyProps) throws DaoException {
        if (transactionId == null) {
            throw new NullArgumentException("transaction id");
        }
        // The id is checked here because rename itself accepts null for plain renames.
        rename(transactionId, keys, newKeyProps);
    }

    public TransactionResponse sendTransactionRequest(String transactionId, DaoRequest request)
        throws DaoException {
        return inTransaction(transactionId, request.getOpCode(), request.getDto(), request.getAssociationName(),
            request.getInstances());
    }

    public TransactionResponse sendTransactionRequests(String transactionId, List requestsToProcess)
        throws DaoException {
        // DTOs of all requests are gathered in order under the shared id. The first failing
        // request ends the loop with its exception.
        List<DTO> all = new ArrayList<DTO>();
        for (Iterator it = requestsToProcess.iterator(); it.hasNext();) {
            all.addAll(sendTransactionRequest(transactionId, (DaoRequest) it.next()).getDtos());
        }
        return new TransactionResponse(transactionId, all);
    }

    public void doTransaction(TransactionType transactionType, List daoRequests, TransactionAction actionAfterStart)
        throws DaoException {
        doTransaction(transactionType, daoRequests, actionAfterStart, null);
    }

    /** A failing request aborts the transaction and is thrown. */
    public void doTransaction(TransactionType transactionType, List daoRequests, TransactionAction actionAfterStart,
            TransactionInProgressHandlerI transactionInProgressHandler) throws DaoException {
        // The handler is used only for starting. If starting fails, no transaction is open and
        // nothing is ended.
        String id = startTransaction(transactionType, transactionInProgressHandler);
        try {
            sendTransactionRequests(id, daoRequests);
        } catch (DaoException e) {
            // On a request failure the transaction is aborted before the original exception is
            // rethrown. If the abort itself throws, that exception propagates instead of the
            // original.
            endTransaction(transactionType, id, TransactionAction.ABORT);
            throw e;
        }
        // Reached only when every request succeeded. The caller's action, for example commit, ends
        // the transaction.
        endTransaction(transactionType, id, actionAfterStart);
    }
}
