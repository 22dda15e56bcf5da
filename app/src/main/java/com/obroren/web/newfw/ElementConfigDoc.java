package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * Per-class/area Fabric Watch element data. The class and area come from getClassId()/getAreaId(),
 * and currElementIndex selects one element within that area.
 */
public final class ElementConfigDoc extends Doc implements ChangeLoggable,
        FabricWatchConstants {
	
	
    /**
     * Table to hold data needed by FabricWatch.<br>
     */
    private Object[][] dataTable = null;

    /**
     * The key to store the Element data list in ECB data
     */
    public static final String KEY_ELEMLIST = "_elemlist";

    /**
     * The type of the selected switch
     */
    public static final String KEY_SWITCHTYPE = "_swtype";

    /**
     * The slot position of the port area according to switch type
     */
    public static final String KEY_POSITION = "_position";

    /**
     * The max slot / port count of this class & area
     */
    public static final String KEY_MAXSLOTS = "_maxslots";

    /**
     * Index of element currently selected by the user.
     */
    private int currElementIndex = -1;

    /**
     * Update to flash.
     */
    private boolean isUpdateFlash = false;


    /**
     * Returns the number of elements for display in the current selected area.
     * 
     * @return The number of elements in current area.<br>
     */
    public int getAttributeCount() {
        // Returns 0 rather than failing when the area has no element list.
        if (getElementDataList() == null) {
            return 0;
        }

        return getElementDataList().size();
    }

    /**
     * Returns the name of element at the given index position.
     * 
     * @param label
     *            Element index.
     * @return Name of element at given index. The name is also the check box label.
     */
    public String getAttributeLabel(int label) {
        // Requires a valid area and a label within the list. Otherwise the list lookup throws.
        return ((AbstractFWElement) getElementDataList().get(label)).toString();
    }

    /**
     * Returns the list of elements in the current selected area.
     * 
     * @return List of elements. Might return an empty list.<br>
     */
    public ArrayList getAttributes() {
        // Returns the stored list itself, so changes made through it change the doc.
        if (getElementDataList() == null) {
            return new ArrayList();
        }

        return getElementDataList();
    }

    /**
     * This is a no-op since the list of elements is handled internally.
     * 
     * @param attributes
     *            Ignored.<br>
     */
    public void setAttributes(ArrayList attributes) {
        // nothing to do
    }

    /**
     * This is a no-op since there are no constraints that can be violated from
     * the validation page.
     * 
     * @exception DataConflictException
     *                In case of a constraint violation.<br>
     */
    public void validate() throws DataConflictException {
    }

    /**
     * Gets the current element index
     * 
     * @return int, the selected index in the array
     */
    public int getCurrentElementIndex() {
        return currElementIndex;
    }

    /**
     * To select an Element from the list of Element in the current selected
     * area.
     * 
     * @param selectedIndex
     *            Index of the element to select, -1 means no element is selected.<br>
     */
    public void setCurrentElementIndex(int selectedIndex) {
        currElementIndex = selectedIndex;
    }

    /**
     * Returns true if the current selected element has its valid attributes set
     * 
     * @return boolean, true means current selected element has valid configuration data
     */
    public boolean isValidElement() {
        return (getElementData() != null);
    }
    
    /**
     * Returns the currently selected Element.
     * 
     * @return AbstractFWElement, the currently selected element in current area data.<br>
     * 
     * @return null if the element list is invalid <br/>
     *         null if currElementIndex is out of the element list range. 
     */
    private AbstractFWElement getElementData() {
        // Returns null when the area is invalid or the index is outside the list. The index -1
        // ("none selected") falls in that case.
        if (!this.isValidArea()) {
            return null;
        }
        ArrayList alist = (ArrayList) getAreaData().get(KEY_ELEMLIST);
        int index = getCurrentElementIndex();
        if (index < 0 || index >= alist.size()) {
            return null;
        }
        return (AbstractFWElement) alist.get(index);
    }

    /**
     * Returns the element list in current selected area
     * @return ArrayList the list of current selected area's elements<br/>
     *         null if the area data is invalid 
     */
    public ArrayList getElementDataList() {
        if (!this.isValidArea()) {
            return null;
        }
        return (ArrayList) getAreaData().get(KEY_ELEMLIST);
    }

    /**
     * Returns true if the current selected area has data
     * @return boolean, true if the area data holds an element list
     */
    public boolean isValidArea() {
        // An area counts as valid only if it holds an element list. A port area with only
        // maxSlots/position is invalid.
        return (getAreaData() != null) && (getAreaData().get(KEY_ELEMLIST)!=null);
    }

    /**
     * Returns the Fabric Watch data for the current selected class and area indices.
     * 
     * @return Fabric Watch data for current selected class and area, might return null.<br>
     *         Hash table may contain the following key-value pairs:<br>
     *         <ul>
     *         <li>KEY_ELEMLIST: ArrayList</li>
     *         <li>KEY_MAXSLOTS: Integer</li>
     *         <li>KEY_POSITION: Integer</li>
     *         </ul>
     */
    private HashMap getAreaData() {
        // The ids are checked before they index the table.
        if (!FabricWatchUtil.isValidClassAreaId(getClassId(), getAreaId())) {
            return null;
        }

        return (HashMap) getTable()[getClassId()][getAreaId()];
    }

    /**
     * Sets the Fabric Watch data for the current selected class and area.
     * Does nothing if the class and area indices are invalid.
     * 
     * @param map
     *            Fabric Watch data for current selected class and area. Can be
     *            set to null to reset the class area.<br>
     *            Hash table may contain the following key-value pairs:<br>
     *            <ul>
     *            <li>KEY_ELEMLIST: ArrayList</li>
     *            <li>KEY_MAXSLOTS: Integer</li>
     *            <li>KEY_POSITION: Integer</li>
     *            </ul>
     */
    public void setAreaData(HashMap map) {
        // Invalid ids make this a silent no-op. Passing null clears the area.
        if (FabricWatchUtil.isValidClassAreaId(getClassId(), getAreaId())) {
            getTable()[getClassId()][getAreaId()] = map;
        }
    }

    /**
     * Returns the element table.<br>
     * 
     * @return All forms of Fabric Watch data.
     */
    private Object[][] getTable() {
        // Built lazily, with rows 0..13 and each row sized by getClassAreaCount. The rows are
        // HashMap[] at runtime, so each slot holds a HashMap or null.
        if (dataTable == null) {
            dataTable = new Object[14][];
            for (int clas = 0; clas <= 13; clas++) {
                dataTable[clas] = new HashMap[FabricWatchUtil
                        .getClassAreaCount(clas)];
            }
        }
        return dataTable;
    }

    /**
     * Returns the status attr of the currently selected element
     * 
     * @return int, the status value of selected element, return -1 if the given element is invalid
     */
    public int getStatus() {
    	// -1 means there is no valid selected element. The behavior-type and time-interval getters
    	// follow the same rule.
    	if (!isValidElement()) return -1;
        return getElementData().getStatus();
    }

    /**
     * Sets the status attr of the currently selected element
     * 
     * @param status
     *            int, the one to be set
     */
    public void setStatus(int status) {
    	if (!isValidElement()) return;
        getElementData().setStatus(status);
    }

    /**
     * Sets the status attr of the elements to the value given
     * 
     * @param status
     *            int, the status to be set
     * @param applySelects
     *            boolean[], the selection check box info
     */
    public void setStatus(int status, boolean applySelects[]) {
    	// The bulk setters still need a valid selected element, even though they change the
    	// checked ones. applySelects[i] matches list index i and must have at least as many
    	// entries as the list.
    	if (!isValidElement()) return;
        ArrayList alist = this.getElementDataList();
        for (int i = 0; i < alist.size(); i++) {
            if ((applySelects[i] == true) && alist.get(i) != null) {
                ((AbstractFWElement) alist.get(i)).setStatus(status);
            }
        }
    }

    /**
     * Gets the behavior type of currently selected element
     * 
     * @return int, the behavior type id
     */
    public int getBehaviorType() {
    	if (!isValidElement()) return -1;
        return getElementData().getBehaviorType();
    }

    /**
     * Sets the behavior type of the currently selected element
     * 
     * @param behaviorType
     *            int, the behavior type id to be set
     */
    public void setBehaviorType(int behaviorType) {
    	if (!isValidElement()) return;
        getElementData().setBehaviorType(behaviorType);
    }

    /**
     * Sets the behavior type of the selected elements
     * 
     * @param behaviorType
     *            int, the behavior type id to be set
     * @param applySelects
     *            boolean[], the selection check box info
     */
    public void setBehaviorType(int behaviorType, boolean applySelects[]) {
    	if (!isValidElement()) return;
        ArrayList alist = this.getElementDataList();
        for (int i = 0; i < alist.size(); i++) {
            if ((applySelects[i] == true) && alist.get(i) != null) {
                ((AbstractFWElement) alist.get(i))
                        .setBehaviorType(behaviorType);
            }
        }
    }

    /**
     * Gets the time intervals of current selected element
     * 
     * @return int the value of time interval
     */
    public int getTimeInterval() {
    	if (!isValidElement()) return -1;
        return getElementData().getTimeInterval();
    }

    /**
     * Sets the time interval of the current selected element
     * 
     * @param time
     *            int, the time interval value to be set
     */
    public void setTimeInterval(int time) {
    	if (!isValidElement()) return;
        getElementData().setTimeInterval(time);
    }

    /**
     * Sets the time interval for selected elements
     * 
     * @param time
     *            int, the time interval value to be set
     * @param applySelects
     *            boolean[], the selection check box info
     */
    public void setTimeInterval(int time, boolean applySelects[]) {
    	if (!isValidElement()) return;
        ArrayList alist = this.getElementDataList();
        for (int i = 0; i < alist.size(); i++) {
            if ((applySelects[i] == true) && alist.get(i) != null) {
                ((AbstractFWElement) alist.get(i)).setTimeInterval(time);
            }
        }
    }

    /**
     * Compares the given element with the elements of the selected area, then
     * returns a list of indexes in current element list that have the
     * difference with the given element
     * 
     * @param elem
     *            AbstractFWElement, the element used to compare with current
     *            selected area
     * @return
     *         <li> null if the current area is invalid <li> int[], the array of
     *         doc element indexes that are different from it
     */
    public int[] diffElements(AbstractFWElement elem) {
        if (!isValidArea())
            return null;
        // create a BitSet to record the diff position of the elements
        // in the selected area
        ArrayList alist = this.getElementDataList();
        // Uses two passes so the result is sized exactly. Example: with 4 elements where indexes 1
        // and 3 differ, the result is [1, 3]. elem must not be null.
        BitSet bits = new BitSet(alist.size());
        int bitCnt = 0;
        for (int i = 0; i < alist.size(); i++) {
            if (!elem.equals((AbstractFWElement) alist.get(i))) {
                bits.set(i);
                bitCnt++;
            }
        }
        // create the int[] element list, whose length equal to diff count
        int[] elemList = new int[bitCnt];
        for (int i = 0, k = 0; i < alist.size(); i++) {
            if (bits.get(i) == true) {
                elemList[k++] = i;
            }
        }
        return elemList;
    }

    /**
     * Returns the name array of all elements in the current selected area
     * @return String[], the name array of elements, in the element list order:<br>
     *         <li> For port elements: "&lt;element name&gt; port" or "&lt;element name&gt; blade:port",
     *              followed by " (portName)" if the port has a name
     *         <li> For generic elements: "&lt;element name&gt; id"<br>
     *         If the current area is invalid, return an empty array with zero length
     */
    public String[] getElementList() {
    	// Returns an empty array, never null, for an invalid area.
    	if (!isValidArea()) return new String[0];
    	
        ArrayList alist = this.getElementDataList();
        String[] names = new String[alist.size()];
        String namePrefix = FabricWatchUtil.getElementName(getClassId(), getAreaId());
        for (int i = 0; i < names.length; i++) {
            if (alist.get(i) instanceof FWGenericElement) {
                names[i] = namePrefix + " " + ((FWGenericElement)alist.get(i)).getElementId();
            } else if (alist.get(i) instanceof FWPortElement) {
                FWPortElement portElem = (FWPortElement) alist.get(i);
                // Blade 0 is shown as the port alone. Example: blade 0, port 7 gives "<prefix> 7",
                // and blade 2, port 7 named "x" gives "<prefix> 2:7 (x)".
                if (portElem.getBladeId() != 0) {
                    names[i] = namePrefix + " " + portElem.getBladeId() + ":" + portElem.getPortId();
                } else {
                    names[i] = namePrefix + " " + portElem.getPortId();
                }
                if (portElem.getPortName() != null && portElem.getPortName().length() > 0) {
                    names[i] = names[i] + " (" + portElem.getPortName() + ")";
                }
            } else {
                // An element of neither type is labeled with the prefix alone.
                names[i] = namePrefix;
            }
        }       
        return names;
    }

    /**
     * Return a printable report for this doc
     * @return String, the formatted status report
     */
    public String getReport () {
        /*
         * "Begin Element " + slot1/portId1
         * "   Status            = " + Enabled/Disabled
         * "   Behavior Type     = " + Triggered/Continuous
         * "   Time Interval     = " + intervalValue
         * "End Element " +  slot1/portId1 + eol
         */

        ArrayList elemList = getElementDataList();
        // A null list and an empty list give the same report.
        if (elemList == null || elemList.size() < 1) {
            return  "No element in the area" + "\n" + "\n";
        }
        StringBuffer sb = new StringBuffer();
        
        for (int i=0; i< elemList.size(); i++) {
            String args = null;
            AbstractFWElement elem = (AbstractFWElement) elemList.get(i);
            if (elem instanceof FWGenericElement) {
                args = String.valueOf(((FWGenericElement) elem).getElementId());
            } else if (elem instanceof FWPortElement) {
                FWPortElement portElem = (FWPortElement) elem;
                // Uses the same blade-0 rule as getElementList. For an element of neither type,
                // args stays null and the report prints "null".
                if (portElem.getBladeId() == 0) {
                    args = String.valueOf(portElem.getPortId());
                } else {
                    args = portElem.getBladeId() + ":" + portElem.getPortId();
                }
            }
            sb.append("Begin Element ").append(args).append("\n");
            // Status 1 is Enabled and any other value is Disabled. Behavior type 0 is Triggered
            // and any other value is Continuous.
            sb.append("   Status            = ").append(elem.getStatus() == 1 ? "Enabled" : "Disabled").append("\n");
            sb.append("   Behavior Type     = ").append(elem.getBehaviorType() == 0 ? "Triggered" : "Continuous").append("\n");
            sb.append("   Time Interval     = ").append(elem.getTimeInterval()).append("\n");
            sb.append("End Element ").append(args).append("\n").append("\n");
        }
        
        return sb.toString();
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Dumps every class and area slot, and creates the table if it does not exist yet.
        for (int i = 0; i <= 13; i++) {
            sb.append(i).append("\n");
            for (int j = 0; j < getTable()[i].length; j++) {
                sb.append(j).append("=").append(String.valueOf(getTable()[i][j]))
                        .append("\n");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
