/*
 * Holds one class and area's alarm action settings: the custom FWAreaAction being edited, the
 * activate level, and default actions kept in a per-instance table indexed by class and area.
 * getAttributes and setAttributes flatten the custom actions into one BitSet per event position up
 * to the highest valid event, followed by the activate level as an Integer, and getReport renders
 * defaults and custom actions as text. The class and area ids must be set before default actions
 * are stored or read.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.BitSet;

public final class AreaActionConfigDoc extends Doc implements FabricWatchConstants, ChangeLoggable {

    private boolean isUpdateFlash = false;
    private FWAreaAction customAction;
    private FWAreaAction[][] defaultCache = null;
    /**
     * -1 means no level has been loaded; getReport prints a level line only for 1 or 2.
     */
    private int activateLevel = -1;

    public void setDefaultAction(FWAreaAction action) {
        storeDefault(action);
    }

    public FWAreaAction getDefaultAction() {
        return retrieveDefault();
    }

    public void setCustomAction(FWAreaAction action) {
        this.customAction = action;
    }

    public FWAreaAction getCustomAction() {
        return customAction;
    }

    public void setCustomEventAction(int eventId, BitSet action) {
        getCustomAction().setActions(eventId, action);
    }

    public BitSet getCustomEventAction(int eventId) {
        return getCustomAction().getActions(eventId);
    }

    public BitSet getDefaultEventAction(int eventId) {
        return getDefaultAction().getActions(eventId);
    }

    public void setActivateLevel(int level) {
        activateLevel = level;
    }

    public int getActivateLevel() {
        return activateLevel;
    }

    public BitSet getValidEvents() {
        return getCustomAction().getValidEvents();
    }

    public BitSet getValidLogs() {
        return getCustomAction().getValidLogs();
    }

    /**
     * Both actions must be present; the default one is looked up for the current class and area.
     */
    public boolean hasValidData() {
        return (getCustomAction() != null && getDefaultAction() != null);
    }

    // default actions cached per class (0..13) and area
    private FWAreaAction[][] getDefaultCache() {
        if (defaultCache == null) {
            // Built on first use with 14 rows for classes 0..13, each sized by that class's area
            // count; ids outside these bounds throw ArrayIndexOutOfBoundsException.
            defaultCache = new FWAreaAction[14][];
            for (int i = 0; i <= 13; i++) {
                defaultCache[i] = new FWAreaAction[FabricWatchUtil.getClassAreaCount(i)];
            }
        }

        return defaultCache;
    }

    private void storeDefault(FWAreaAction action) {
        getDefaultCache()[getClassId()][getAreaId()] = action;
    }

    private FWAreaAction retrieveDefault() {
        // Returns null until a default has been stored for the current class and area.
        return getDefaultCache()[getClassId()][getAreaId()];
    }

    public void setUpdateFlash(boolean isUpdateFlash) {
        this.isUpdateFlash = isUpdateFlash;
    }

    public boolean isUpdateFlash() {
        return isUpdateFlash;
    }

    public final int getAttributeCount() {
        // BitSet.length is one past the highest set bit, so valid events {1, 3} give 4 event
        // positions plus the activate level, a count of 5.
        return getValidEvents().length() + 1;
    }

    public ArrayList getAttributes() {
        if (getCustomAction() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }

        ArrayList attrs = new ArrayList();

        BitSet bits = getValidEvents();
        for (int i = 0; i < bits.length(); i++) {
            // Invalid positions get an empty BitSet so every index lines up with
            // getAttributeLabel; for {1, 3} the list is empty, action 1, empty, action 3, level.
            if (bits.get(i)) {
                attrs.add(i, getCustomEventAction(i));
            } else {
                attrs.add(i, new BitSet());
            }
        }

        attrs.add(bits.length(), new Integer(getActivateLevel()));

        return attrs;
    }

    public void setAttributes(ArrayList attrs) {
        if (getCustomAction() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }

        // The list must have exactly the shape getAttributes produces, with an Integer last.
        if (attrs.size() != getAttributeCount()) {
            throw new IllegalArgumentException("Invalid operation: attributes do not match");
        }

        BitSet bits = getValidEvents();
        for (int i = 0; i < bits.length(); i++) {
            if (bits.get(i)) {
                // Invalid positions are cleared to an empty BitSet whatever the list holds there.
                setCustomEventAction(i, (BitSet) attrs.get(i));
            } else {
                setCustomEventAction(i, new BitSet());
            }
        }

        setActivateLevel(((Integer) attrs.get(bits.length())).intValue());
    }

    public final String getAttributeLabel(int index) {
        BitSet bits = getValidEvents();
        // Every position below BitSet.length is named by event, even for events that are not
        // valid; the last position is the activate level.
        if (index < bits.length()) {
            return FabricWatchConstants.EVENT_NAMES[index];
        } else {
            return "Activate Level";
        }
    }

    public String getReport() {
        FWAreaAction defaultAt = getDefaultAction();
        FWAreaAction customAt = getCustomAction();
        if (customAt == null || defaultAt == null) {
            return "No alarm action configuration data in the area";
        }

        StringBuffer sb = new StringBuffer();
        String area = FabricWatchUtil.getClassAreaName(getClassId(), getAreaId());

        sb.append("Action Configuration for Class: " + AGENT_NAMES[getClassId()] + "\n");
        sb.append("Begin Area " + area + "\n");
        String preSpace = "     ";

        //print activate level
        switch (getActivateLevel()) {
            case 1:
                Doc.addTextWithFormat(sb, "Activate Level", "System Default", preSpace);
                break;
            case 2:
                Doc.addTextWithFormat(sb, "Activate Level", "Custom Defined", preSpace);
                break;
            default:
        }

        //print action section
        sb.append("\n" + preSpace + "System Default" + ":\n");
        // Events 0..5 are listed only when valid in the custom action, and the same set drives the
        // default section so both line up; an empty action string prints as None.
        for (int i = 0; i <= 5; i++) {
            if (customAt.isValidEvent(i)) {
                String actionStr = defaultAt.getActionsString(i);
                if (actionStr == null || actionStr.length() == 0) {
                    actionStr = "None";
                }
                Doc.addTextWithFormat(sb, FabricWatchConstants.EVENT_NAMES[i], actionStr, preSpace);
            }
        }

        //print action section
        sb.append("\n" + preSpace + "Custom Defined" + ":\n");
        for (int i = 0; i <= 5; i++) {
            if (customAt.isValidEvent(i)) {
                String actionStr = customAt.getActionsString(i);
                if (actionStr == null || actionStr.length() == 0) {
                    actionStr = "None";
                }
                Doc.addTextWithFormat(sb, FabricWatchConstants.EVENT_NAMES[i], actionStr, preSpace);
            }
        }

        sb.append("End Area " + area + "\n\n");
        return sb.toString();
    }
}
