package com.obroren.web.newfw;

/**
 * Some areas need NAMES instead of NUMBERS.
 * This container holds both the name and ID
 * of an area.  The toString method should be
 * called if/when the string name is needed.
 */
public class AreaItem {
    public int areaId;
    public String areaName;

    public AreaItem(String areaName, int areaId) {
        this.areaName = areaName;
        this.areaId = areaId;
    }

    /**
     * Returns the name, so lists and combo boxes show the name rather than the id.
     */
    public String toString() {
        return areaName;
    }
}
