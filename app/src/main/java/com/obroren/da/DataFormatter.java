package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

import java.util.List;
import java.util.Map;

/** Writes request texts for the switch. */
public interface DataFormatter {
    /**
     * First request of an asynchronous operation.
     *
     * @param first true for the first request of the session's exchange
     */
    String format(SessionContext ctx, boolean first, String opcode, String className, Map properties,
            String[] assocClasses) throws DataException;

    /** Continuation request of the asynchronous operation with this id. */
    String format(SessionContext ctx, int asyncId, String opcode, String className, Map properties,
            String[] assocClasses) throws DataException;

    /**
     * A plain (synchronous) request of one operation.
     *
     * @param transactionId the transaction the operation belongs to, or null
     * @param instances DTOs to add or remove for the associated-instance operations, or null
     */
    String format(SessionContext ctx, boolean first, String transactionId, String opcode, String className,
            Map properties, String[] assocClasses, List instances) throws DataException;
}
