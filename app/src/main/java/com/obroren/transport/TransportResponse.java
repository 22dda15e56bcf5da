package com.obroren.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A parsed answer of the switch: one Result per operation of the request, and whether the
 * operation is done (an asynchronous operation answers "not done" until its last poll).
 */
public class TransportResponse {
    private boolean operationDone = true;
    private List<Result> results = new ArrayList<Result>();

    public boolean isOperationDone() {
        return operationDone;
    }

    public void setOperationDone(boolean operationDone) {
        this.operationDone = operationDone;
    }

    public List<Result> getResults() {
        return results;
    }

    public void addResult(Result result) {
        results.add(result);
    }

    /** The answer to one operation: the instances returned (class name, properties) and errors. */
    public static class Result {
        private String opcode;
        private String className;
        private String transactionId;
        private List<String> instanceClassNames = new ArrayList<String>();
        private List<Map<String, Property>> instances = new ArrayList<Map<String, Property>>();
        private List<OperationError> errors = new ArrayList<OperationError>();

        public Result(String opcode, String className, String transactionId) {
            this.opcode = opcode;
            this.className = className;
            this.transactionId = transactionId;
        }

        public String getOpcode() {
            return opcode;
        }

        public String getClassName() {
            return className;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void addInstance(String instanceClass, Map<String, Property> properties) {
            instanceClassNames.add(instanceClass);
            instances.add(properties);
        }

        public List<String> getInstanceClassNames() {
            return instanceClassNames;
        }

        public List<Map<String, Property>> getInstances() {
            return instances;
        }

        public void addError(OperationError error) {
            errors.add(error);
        }

        public List<OperationError> getErrors() {
            return errors;
        }
    }
}
