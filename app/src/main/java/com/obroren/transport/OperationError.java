package com.obroren.transport;

/**
 * An error that the switch reports for one operation of a request: its code, severity and text.
 */
public class OperationError {
    private String code;
    private int severity;
    private String severityDescription;
    private String description;
    private String propertyName;
    private String transactionId;
    private boolean abortable;

    /**
     * @param propertyName the attribute the error is about, or null
     * @param transactionId for a transaction conflict, the id of the open transaction, else null
     * @param abortable for a transaction conflict, whether the open transaction may be aborted
     */
    public OperationError(String code, int severity, String severityDescription, String description,
            String propertyName, String transactionId, boolean abortable) {
        this.code = code;
        this.severity = severity;
        this.severityDescription = severityDescription;
        this.description = description;
        this.propertyName = propertyName;
        this.transactionId = transactionId;
        this.abortable = abortable;
    }

    public String getCode() {
        return code;
    }

    public int getSeverity() {
        return severity;
    }

    public String getSeverityDescription() {
        return severityDescription;
    }

    public String getDescription() {
        return description;
    }

    /** The attribute the error is about, or null when it concerns the whole operation. */
    public String getPropertyName() {
        return propertyName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isAbortable() {
        return abortable;
    }

    public String toString() {
        return severityDescription + ": " + description;
    }
}
