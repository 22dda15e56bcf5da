package com.obroren.da;

/** The kinds of switch transaction; the switch keeps at most one open transaction of each kind. */
public class TransactionType extends ObrorenEnum {
    public static final TransactionType ACL_TXN = new TransactionType(0, "ACL_TXN");
    public static final TransactionType IPFILTER_TXN = new TransactionType(1, "IPFILTER_TXN");
    public static final TransactionType FCOELOGIN_TXN = new TransactionType(2, "FCOELOGIN_TXN");
    public static final TransactionType ISCSI_TXN = new TransactionType(3, "ISCSI_TXN");

    private static final TransactionType[] types = { ACL_TXN, IPFILTER_TXN, FCOELOGIN_TXN, ISCSI_TXN };

    private TransactionType(int value, String name) {
        super(value, value, name);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return types;
    }
}
