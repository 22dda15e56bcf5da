package com.obroren.dm;

/**
 * Switches DAO methods to their built-in test data. Off unless the system property
 * obroren.stubbed lists the method (its full name, e.g.
 * "com.obroren.dm.fcr.dao.LsanFabricDaoImpl.getAllLsanFabrics", or a prefix such as the class
 * name, comma separated); obroren.stubErrors lists the stubbed methods that fail on purpose.
 */
public class StubUtil {

    public static boolean isStubbed(String methodName) {
        return listed("obroren.stubbed", methodName);
    }

    public static boolean shouldIntroduceError(String methodName) {
        return listed("obroren.stubErrors", methodName);
    }

    private static boolean listed(String property, String methodName) {
        String list = System.getProperty(property);
        if (list == null || methodName == null) {
            return false;
        }
        for (String s : list.split(",")) {
            s = s.trim();
            if (!s.isEmpty() && methodName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }
}
