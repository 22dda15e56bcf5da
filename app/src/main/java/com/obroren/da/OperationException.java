package com.obroren.da;

import com.obroren.transport.OperationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The switch reported errors for operations of a request. The map holds, per object (class name of
 * the operation), the collection of its OperationErrors.
 */
public class OperationException extends DaoException {
    private Map<String, Collection<OperationError>> operationErrors;

    public OperationException(Map<String, Collection<OperationError>> operationErrors) {
        super(describe(operationErrors));
        this.operationErrors = operationErrors;
    }

    public Map<String, Collection<OperationError>> getOperationErrors() {
        return operationErrors;
    }

    private static String describe(Map<String, Collection<OperationError>> errors) {
        StringBuffer sb = new StringBuffer();
        for (Iterator<Collection<OperationError>> it = errors.values().iterator(); it.hasNext();) {
            for (OperationError e : it.next()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(e.getDescription());
            }
        }
        return sb.toString();
    }
}
