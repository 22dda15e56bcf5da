package com.obroren.wtcommon.access;

import com.obroren.dm.access.EMMode;

/**
 * Which modes are on, and which GUI parts the EGM licence governs: while Web Tools runs without
 * the EGM licence, every part does.
 */
public class ModeMatrix {

    private final SessionContext session;

    public ModeMatrix(SessionContext session) {
        this.session = session;
    }

    /**
     * A mode is on when the session says so (a key of the mode's name with a true value); Web
     * Tools runs without the EGM licence unless the session says the licence is there
     * (egmLicense).
     */
    public boolean isModeOn(EMMode.Type mode) {
        if (mode == EMMode.Type.WTWithoutEGMLicense) {
            Object egm = session.getAttribute("egmLicense");
            return !isTrue(egm);
        }
        return isTrue(session.getAttribute(mode.name()));
    }

    public boolean isEGMLicenseAware(String entityID) {
        return isModeOn(EMMode.Type.WTWithoutEGMLicense);
    }

    private static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return value != null && com.obroren.dm.datatypes.ObrorenBoolean.toBooleanValue(value.toString());
    }
}
