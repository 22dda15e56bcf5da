package com.obroren.wtcommon.access;

import com.obroren.dm.access.EMMode;

/**
 * The modes of the switch (interoperability, Web Tools without EGM licence).
 */
public class ModeContext extends AbstractContext {

    private final ModeMatrix matrix;

    public ModeContext(SessionContext session) {
        this.matrix = new ModeMatrix(session);
    }

    public String getName() {
        return "ModeContext";
    }

    public Object checkAccess(ContextAwareEntity entity) {
        return null;
    }

    public ModeMatrix getModeMatrix() {
        return matrix;
    }

    public boolean isModeOn(EMMode.Type mode) {
        return matrix.isModeOn(mode);
    }

    /**
     * Whether the fabric runs in one of the interoperability modes.
     */
    public boolean isInteropEnabled() {
        return isModeOn(EMMode.Type.McDATAFabric) || isModeOn(EMMode.Type.McDATAOpenFabric)
                || isModeOn(EMMode.Type.OpenFabric);
    }
}
