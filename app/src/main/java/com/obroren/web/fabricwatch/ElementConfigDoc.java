/*
 * Keeps the alarm settings of fabric elements, grouped by class and then by area, in a table that
 * is built on first use. Each table slot holds an area's HashMap, whose KEY_ELEMLIST entry is an
 * ArrayList of AbstractFWElement. Callers first set a class, area and element index, which act as
 * a shared cursor. Every getter and setter then works on the area or element under that cursor.
 * When the cursor points nowhere, getters return -1, null or an empty array, and setters do
 * nothing. The class and area indexes must be set before setAreaData or any read, or the data is
 * not stored or not found.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Description: ElementConfigDoc interface abstracts element's alarm config
 * information storage, access and manipulation.  </p>
 */
public final class ElementConfigDoc
    extends Doc
    implements ChangeLoggable, FabricWatchConstants {

    /**
     * Keys for entries in an area's HashMap.
     */
    public static final String KEY_POSITION = "_position";
    public static final String KEY_MAXSLOTS = "_maxslots";
    public static final String KEY_ELEMLIST = "_elemlist";
    public static final String KEY_SWITCHTYPE = "_swtype";

    /**
     * The cursor starts at -1; getElementData treats a negative element index as no element.
     */
    private int currClassId = -1;
    private int currAreaId = -1;
    private int currElementIndex = -1;
    /**
     * Only stored and returned here; the panel sets it from its Update Flash checkbox before
     * writing attributes.
     */
    private boolean isUpdateFlash = false;

    // Area information stored in a Object[11] (11 classes) HashMap array
    // each HashMap contains a element list: _elemlist[]
    // Element information stored in a element list
    private Object[][] dataTable = null;

    /**
     * Returns null when FabricWatchUtil rejects the class/area pair. Otherwise it returns the
     * slot, which is still null until setAreaData has filled it.
     */
    private HashMap getAreaData() {
        // The id check comes before the array access, so an index of -1 never reaches the table.
        if (!FabricWatchUtil.isValidClassAreaId(getCurrentClassIndex(),
                                                getCurrentAreaIndex())) {
            return null;
        }
        return (HashMap) getTable()[getCurrentClassIndex()][
            getCurrentAreaIndex()];
    }

    /**
     * Returns 0 when the area is invalid, so callers can loop over elements without a null check.
     */
    public int getAttributeCount() {
        if (getElementDataList() == null) {
            return 0;
        }
        return getElementDataList().size();
    }

    public String getAttributeLabel(int attrIndex) {
        return ( (AbstractFWElement) getElementDataList().get(attrIndex)).toString();
    }

    public ArrayList getAttributes() {
        return getElementDataList();
    }

    public int getBehaviorType() {
        if (!isValidElement()) {
            return -1;
        }
        return getElementData().getBehaviorType();
    }

    public int getCurrentAreaIndex() {
        return currAreaId;
    }

    public int getCurrentClassIndex() {
        return currClassId;
    }

    public int getCurrentElementIndex() {
        return currElementIndex;
    }

    /**
     * Returns null when the area is invalid or when the current element index lies outside the
     * element list, such as -1 or an index past the end.
     */
    private AbstractFWElement getElementData() {
        if (!isValidArea()) {
            return null;
        }
        ArrayList list = (ArrayList) getAreaData().get(KEY_ELEMLIST);
        // With a list of 3 elements, indexes 0..2 pass, while 3 or -1 give null.
        if ( (getCurrentElementIndex() < 0) || (getCurrentElementIndex() >= list.size())) {
            return null;
        }
        return (AbstractFWElement) list.get(getCurrentElementIndex());
    }

    public ArrayList getElementDataList() {
        if (!isValidArea()) {
            return null;
        }
        return (ArrayList) getAreaData().get(KEY_ELEMLIST);
    }

    /**
     * Builds one display label per element, in list order, so position i in a chooser matches
     * element index i. With area name N, a generic element with id 4 gives "N 4". A port on blade
     * 0, port 5 gives "N 5", and blade 2, port 5 gives "N 2:5". Other element types get N alone.
     */
    public String[] getElementList() {
        if (!isValidArea()) {
            // An empty array rather than null, so callers can load it straight into a list model.
            return new String[0];
        }
        ArrayList elements = getElementDataList();
        String[] list = new String[elements.size()];
        String name = FabricWatchUtil.getElementName(getCurrentClassIndex(),
            getCurrentAreaIndex());
        for (int i = 0; i < list.length; i++) {
            if (elements.get(i) instanceof FWGenericElement) {
                list[i] = name + " " +
                    ( (FWGenericElement) elements.get(i)).getElementId();
            }
            else if (elements.get(i) instanceof FWPortElement) {
                FWPortElement pe = (FWPortElement) elements.get(i);
                if (pe.getBladeId() == 0) {
                    list[i] = name + " " + pe.getPortId();
                }
                else {
                    list[i] = name + " " + pe.getBladeId() + ":" + pe.getPortId();
                }
            }
            else {
                list[i] = name;
            }
        }
        return list;
    }

    /**
     * Produces a text block per element with its status, behavior type and interval, or a fixed
     * message for an invalid or empty area.
     */
    public String getReport() {
        ArrayList elements = getElementDataList();
        if ( (elements == null) || (elements.size() < 1)) {
            return "No element in the area" + "\n\n";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elements.size(); i++) {
            AbstractFWElement e = (AbstractFWElement) elements.get(i);
            String index = null;
            if (e instanceof FWGenericElement) {
                index = String.valueOf( ( (FWGenericElement) e).getElementId());
            }
            else if (e instanceof FWPortElement) {
                FWPortElement pe = (FWPortElement) e;
                if (pe.getBladeId() == 0) {
                    index = String.valueOf(pe.getPortId());
                }
                else {
                    index = pe.getBladeId() + ":" + pe.getPortId();
                }
            }
            sb.append( ("Begin Element " + index + "\n"));
            sb.append( ("   Being Enabled     = " +
                        ( (e.getStatus() == 1) ? "Enabled" : "Disabled") + "\n"));
            sb.append( ("   Behavior Type     = " +
                        ( (e.getBehaviorType() == 0) ? "Triggered" : "Continuous") +
                        "\n"));
            sb.append("   Time Interval     = " + e.getTimeInterval() + "\n");
            sb.append("End Element " + index + "\n\n");
        }
        return sb.toString();
    }

    public int getStatus() {
        if (!isValidElement()) {
            return -1;
        }
        return getElementData().getStatus();
    }

    /**
     * Builds the table on the first call with 11 rows, one per class. Row i gets as many area
     * slots as FabricWatchUtil.getClassAreaCount(i) reports. Every slot starts null until
     * setAreaData fills it.
     */
    private Object[][] getTable() {
        if (dataTable == null) {
            dataTable = new Object[11][];
            for (int i = 0; i <= 10; i++) {
                dataTable[i] = new HashMap[FabricWatchUtil.getClassAreaCount(i)];
            }
        }
        return dataTable;
    }

    public int getTimeInterval() {
        if (!isValidElement()) {
            return -1;
        }
        return getElementData().getTimeInterval();
    }

    public boolean isUpdateFlash() {
        return isUpdateFlash;
    }

    /**
     * An area can be valid yet hold an empty element list; only a missing slot or missing
     * KEY_ELEMLIST makes it invalid.
     */
    public boolean isValidArea() {
        return ( (getAreaData() != null) && (getAreaData().get(KEY_ELEMLIST) != null));
    }

    public boolean isValidElement() {
        return (getElementData() != null);
    }

    /**
     * If the current class/area pair is invalid, nothing is stored and the map is silently
     * dropped.
     */
    public void setAreaData(HashMap areadata) {
        if (FabricWatchUtil.isValidClassAreaId(getCurrentClassIndex(),
                                               getCurrentAreaIndex())) {
            getTable()[getCurrentClassIndex()][getCurrentAreaIndex()] =
                areadata;
        }
    }

    public void setAttributes(ArrayList elements) {
    }

    public void setBehaviorType(int behaviorType) {
        if (!isValidElement()) {
            return;
        }
        getElementData().setBehaviorType(behaviorType);
    }

    /**
     * elementSel is read in parallel with the element list and must be at least as long as it.
     * Element i changes only when elementSel[i] is true and the entry is non-null. The whole call
     * still does nothing unless the cursor's own element is valid.
     */
    public void setBehaviorType(int behaviorType, boolean[] elementSel) {
        if (!isValidElement()) {
            return;
        }
        ArrayList list = getElementDataList();
        for (int i = 0; i < list.size(); i++) {
            if (elementSel[i] && (list.get(i) != null)) {
                ( (AbstractFWElement) list.get(i)).setBehaviorType(behaviorType);
            }
        }
    }

    public void setCurrentAreaIndex(int areaid) {
        currAreaId = areaid;
    }

    public void setCurrentClassIndex(int classid) {
        currClassId = classid;
    }

    public void setCurrentElementIndex(int elementId) {
        currElementIndex = elementId;
    }

    public void setStatus(int status) {
        if (!isValidElement()) {
            return;
        }
        getElementData().setStatus(status);
    }

    /**
     * Same selection rules as the bulk setBehaviorType.
     */
    public void setStatus(int status, boolean[] elementSel) {
        if (!isValidElement()) {
            return;
        }
        ArrayList list = getElementDataList();
        for (int i = 0; i < list.size(); i++) {
            if (elementSel[i] && (list.get(i) != null)) {
                ( (AbstractFWElement) list.get(i)).setStatus(status);
            }
        }
    }

    public void setTimeInterval(int timeInterval) {
        if (!isValidElement()) {
            return;
        }
        getElementData().setTimeInterval(timeInterval);
    }

    /**
     * Same selection rules as the bulk setBehaviorType.
     */
    public void setTimeInterval(int timeInterval, boolean[] elementSel) {
        if (!isValidElement()) {
            return;
        }
        ArrayList list = getElementDataList();
        for (int i = 0; i < list.size(); i++) {
            if (elementSel[i] && (list.get(i) != null)) {
                ( (AbstractFWElement) list.get(i)).setTimeInterval(timeInterval);
            }
        }
    }

    public void setUpdateFlash(boolean updateFlash) {
        isUpdateFlash = updateFlash;
    }

    /**
     * Lists each class row number, then each area slot as "index=value". An unfilled slot prints
     * as null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getTable().length; i++) {
            sb.append(i + "\n");
            for (int j = 0; j < getTable()[i].length; j++) {
                sb.append(j + "=" + getTable()[i][j] + "\n");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public void validate() throws DataConflictException {

    }
}
