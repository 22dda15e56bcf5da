/*
 * Holds an FRU area's alarm states and actions as two five-bit BitSets, which convert to and from
 * the integer masks the switch uses. The generic attribute methods expose the same two sets by
 * index for change logging, and getReport renders them as text. The BitSet setters store the given
 * set itself, so the caller and the document share it afterwards.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.BitSet;

public final class FRUConfigDoc extends Doc
                                       implements FabricWatchConstants, ChangeLoggable {

    public static final int FIELD_FRUSTATE = 0;
    public static final int FIELD_FRUACTION    = 1;

    /**
     * Index of the last field, one less than getAttributeCount.
     */
    public static final int MAX_FIELD      = 1;

    public static final String[] FIELD_NAMES = {
            "FRU Alarm State",
            "FRU Alarm Action",
    };

    private BitSet fruStates = new BitSet(5);
    private BitSet fruActions = new BitSet(5);

    /**
     * Copies bits 0 to 4 of the mask into the current set and ignores higher bits; 21 (binary
     * 10101) sets bits 0, 2 and 4 and clears 1 and 3. If a BitSet was stored earlier, that shared
     * set is the one modified.
     */
    public void setStates(int states) {
        for (int i = 0; i <= 4; i++) {
            if (((1 & (states >>> i))) == 1) {
                fruStates.set(i);
            } else {
                fruStates.clear(i);
            }
        }
    }

    public void setStates(BitSet states) {
        fruStates = states;
    }

    public BitSet getStates() {
        return fruStates;
    }

    /**
     * Walks from bit 4 down, setting the low bit and then shifting, so bit i lands at position i.
     * Bits 0 and 2 give 1, then 2, 4 and finally 5. Bits above 4 are dropped.
     */
    public int getStatesInt() {
        int states = 0;
        for (int i = 4; i >= 0; i--) {
            if (fruStates.get(i)) {
                states = states | 1;
            }
            if (i > 0) // don't shift for last time
                states = states << 1;
        }
        return states;
    }

    public void setActions(int actions) {
        for (int i = 0; i <= 4; i++) {
            if (((1 & (actions >>> i))) == 1) {
                fruActions.set(i);
            } else {
                fruActions.clear(i);
            }
        }
    }

    public void setActions(BitSet actions) {
        fruActions = actions;
    }

    public BitSet getActions() {
        return fruActions;
    }

    public int getActionsInt() {
        int actions = 0;
        for (int i = 4; i >= 0; i--) {
            if (fruActions.get(i)) {
                actions = actions | 1;
            }
            if (i > 0) // don't shift for last time
                actions = actions << 1;
        }
        return actions;
    }

    public final int getAttributeCount() {
        return 2;
    }

    /**
     * The list holds the document's live sets, not copies, in field order.
     */
    public ArrayList getAttributes() {
        ArrayList attrs = new ArrayList(getAttributeCount() );
        attrs.add(FIELD_FRUSTATE,getStates());
        attrs.add(FIELD_FRUACTION,getActions());
        return attrs;
    }

    /**
     * Requires exactly two entries with the state set first; a non-BitSet entry throws
     * ClassCastException.
     */
    public final void setAttributes(ArrayList attrs) {
        if (attrs.size() != getAttributeCount() ) {
            throw new IllegalArgumentException("Attributes do not match object" );
        }

        setStates((BitSet)attrs.get(FIELD_FRUSTATE));
        setActions((BitSet)attrs.get(FIELD_FRUACTION));

    }

    public final String getAttributeLabel(int index) {
        return FIELD_NAMES[index];
    }

    public String getReport() {
        StringBuffer sb = new StringBuffer();

        sb.append("Configuration for Class FRU\n");
        // Lists every state name but only actions 0 and 4, matching the checkboxes the panel
        // shows.
        String areaStr = FabricWatchUtil.getClassAreaName(13, getAreaId());
        sb.append("Begin " + areaStr + "\n");
        String preSpace = "     ";
        // states
        BitSet states = getStates();
        sb.append(preSpace + "Alarm States:\n");
        for (int k =0;k<FRUSTATE_NAMES.length;k++) {
          addTextWithFormat(sb, FRUSTATE_NAMES[k], String.valueOf(states.get(k)), preSpace);
        }
        // actions
        BitSet actions = getActions();
        sb.append(preSpace + "Alarm Actions:\n");
        addTextWithFormat(sb,EVENTLOG_NAMES[0], String.valueOf(actions.get(0)), preSpace);
        addTextWithFormat(sb,EVENTLOG_NAMES[4], String.valueOf(actions.get(4)), preSpace);

        sb.append("End " + areaStr + "\n\n");
        return sb.toString();
    }
}
