/*
 * Defines three fixed session event types with codes 0, 1 and 2 and a description each. The
 * constructor is private, so these constants are the only instances. getTypes() and
 * getSupportedEnums() both return the same shared array.
 */
package com.obroren.web.secsan;

import com.obroren.da.ObrorenEnum;

/**
 * Defines the Event Type for SessionEventListeners <br>
 * (Strongly type enumeration)
 */
public class SessionEventType extends ObrorenEnum {

    /** Private Constructor. */
    private SessionEventType(int value,String description) {
      super(value,value,description);
    }

    public static final int INVALID_SESSION_EVENT_VALUE = 0;
    public static final SessionEventType INVALID_SESSION_EVENT =
            new SessionEventType(INVALID_SESSION_EVENT_VALUE,
            "Invalid Session");

    public static final int AD_CHANGE_EVENT_VALUE = 1;
    public static final SessionEventType AD_CHANGE_EVENT =
            new SessionEventType(AD_CHANGE_EVENT_VALUE,"AD Changed");

    public static final int USER_AD_LIST_CHANGE_EVENT_VALUE = 2;
    public static final SessionEventType USER_AD_LIST_CHANGE_EVENT =
            new SessionEventType(USER_AD_LIST_CHANGE_EVENT_VALUE,
            "USER AD List Changed");

    /**
     * Listed in code order, so types[code] gives the constant for codes 0 to 2. The array itself
     * is returned, not a copy, so callers share it.
     */
    private static final SessionEventType[] types = {
        INVALID_SESSION_EVENT,
        AD_CHANGE_EVENT,
        USER_AD_LIST_CHANGE_EVENT};

    public ObrorenEnum[] getSupportedEnums() { return types; }

    public static SessionEventType[] getTypes() { return types; }

}
