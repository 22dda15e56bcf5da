package com.obroren.da;

/** What ends a transaction: its changes are committed to the switch or dropped. */
public class TransactionAction extends ObrorenEnum {
    public static final TransactionAction COMMIT = new TransactionAction(0, "COMMIT");
    public static final TransactionAction ABORT = new TransactionAction(1, "ABORT");

    private static final TransactionAction[] actions = { COMMIT, ABORT };

    private TransactionAction(int value, String name) {
        super(value, value, name);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return actions;
    }
}
