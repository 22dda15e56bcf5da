/*
 * Sorts integer blade IDs into groups: 1 and 5 count as CP, 2 and 4 as edge, and 0 as empty;
 * isValid accepts only these five values, so 3 or any other number is rejected.
 */
package com.obroren.web.common.hc;

/**
 * Utility class to report on blade ID values.
 */
public class BladeId {

    // known blade IDs
    public static final int EMPTY = 0;
    public static final int ULYSSES_CP = 1;
    public static final int STILETTO_EDGE = 2;
    public static final int METEOR_EDGE = 4;
    public static final int METEOR_CP = 5;

    public static boolean isCP(int id) {
        return (id == ULYSSES_CP || id == METEOR_CP);
    }

    public static boolean isEdge(int id) {
        return (id == STILETTO_EDGE || id == METEOR_EDGE);
    }

    public static boolean isEmpty(int id) {
        return (id == EMPTY);
    }

    public static boolean isValid(int id) {
        return (isCP(id) || isEdge(id) || isEmpty(id));
    }
}
