package com.obroren.web.admin.acl.util;

/** The texts that the ACL tabs show for the switch's distribution setting and policy scope. */
public class ACLStringConverter {
    private static final String[] SCOPES = {"Absent", "Tolerant", "Strict"};

    public static String getAcceptDistributionString(boolean acceptDistribution) {
        return acceptDistribution ? "Yes" : "No";
    }

    /** 0 Absent, 1 Tolerant, 2 Strict (the values of the fabric wide consistency policy). */
    public static String getPolicyScopeStringValue(int scope) {
        return scope >= 0 && scope < SCOPES.length ? SCOPES[scope] : "Absent";
    }
}
