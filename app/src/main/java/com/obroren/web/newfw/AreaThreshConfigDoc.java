package com.obroren.web.newfw;

import java.util.ArrayList;

/**
  * AreaThreshConfg is a representation of the Localized Threshold Configuration and
  * the specific area thresh object holding the attributes of one area
  * 
  */
public final class AreaThreshConfigDoc extends Doc implements FabricWatchConstants, ChangeLoggable {

    /** index of the custom unit field */
    public static final int FIELD_UNIT = 0;
    /** index of the custom time base field */
    public static final int FIELD_TIMEBASE = 1;
    /** index of the custom low field */
    public static final int FIELD_LOW = 2;
    /** index of the custom high field */
    public static final int FIELD_HIGH = 3;
    /** index of the custom buffer size field */
    public static final int FIELD_BZ = 4;
    /** index of the custom activate level field */
    public static final int FIELD_ACTIVATE = 5;
    /** highest field index of the attributes relevant for change logging */
    public static final int MAX_FIELD = 5;
    /** a string array mapping between field index number and string */
    public static final String[] FIELD_NAMES = new String[] {
        "Unit",
            "Time Base",
            "Low Boundary",
            "High Boundary",
            "Buffer Size",
            "Activate Level"
    };
    private boolean isUpdateFlash = false;
    private FWAreaThresh customThresh;
    /**
     * Defaults are cached per doc, indexed by [classId][areaId]. The array is built on first use.
     */
    private FWAreaThresh[][] defaultCache = null;
    /**
     * A value other than 1 or 2 prints no activate level line in the report.
     */
    private int activateLevel = -1; //-1 means invalid
    // Doc should have at least a default constructor
    // We use the default constructor in this Doc class

    /**
     * Set the default threshold object of the specified area
     * @param thresh the default threshold object of the specified area
     */
    public void setDefaultThresh(FWAreaThresh thresh) {
        // Each default is stored under the current class and area. After the ids change, defaults
        // loaded for the earlier area stay cached, and the client skips refetching any area whose
        // slot is non-null.
        storeDefault(thresh);
    }
    /**
     * Get the default threshold object of the specified area
     * @return the default threshold object of the specified area
     */
    public FWAreaThresh getDefaultThresh() {
        // The class and area ids must be valid indexes into the cache. -1 or an id past the area
        // count throws ArrayIndexOutOfBoundsException.
        return retrieveDefault();
    }
    /**
     * Set the modified threshold object of the specified area
     * @param thresh the modified threshold object of the specified area
     */
    public void setCustomThresh(FWAreaThresh thresh) {
        customThresh=thresh;
    }
    /**
     * Get the modified threshold object of the specified area
     * @return the modified threshold object of the specified area
     */
    public FWAreaThresh getCustomThresh() {
        return customThresh;
    }

    public void setActivateLevel(int level) {
        activateLevel = level;
    }

    public int getActivateLevel() {
        return activateLevel;
    }
    // Following are the methods wrapping FWAreaThresh methods


    /**
     * Set new unit for the custom threshold
     * @param unit the new unit
     */
    public void setCustomUnit(String unit) {
        // Every custom wrapper below throws NullPointerException until setCustomThresh has been
        // given a non-null value.
        getCustomThresh().setUnit(unit);
    }
    /** get the unit for the custom threshold 
     * @return the unit for the custom threshold 
     */
    public String getCustomUnit() {
        return getCustomThresh().getUnit();
    }
    /** get the unit for the default threshold 
     *  @return the unit for the default threshold 
     */
    public String getDefaultUnit() {
        // Every default wrapper below throws NullPointerException until a default has been stored
        // for the current class and area.
        return getDefaultThresh().getUnit();
    }

    /**
     * Set new timebase for the custom threshold
     * @param timebase the new timebase
     */
    public void setCustomTimeBase(int timebase) {
        getCustomThresh().setTimeBase(timebase);
    }

    /** get the timebase for the custom threshold 
     * @return the timebase for the custom threshold 
     */
    public int getCustomTimeBase() {
        return getCustomThresh().getTimeBase();
    }
    /** get the timebase for the default threshold 
     * @return the timebase for the default threshold 
     */
    public int getDefaultTimeBase() {
        return getDefaultThresh().getTimeBase();
    }

    /**
     * Set new Low boudary for the custom threshold
     * @param low the new low boundary
     */
    public void setCustomLow(int low) {
        getCustomThresh().setLow(low);
    }
    /** get the low boudary for the custom threshold 
     * @return the low boudary for the custom threshold
     */
    public int getCustomLow() {
        return getCustomThresh().getLow();
    }
    /** get the low boudary for the default threshold 
     * @return the low boudary for the default threshold
     */
    public int getDefaultLow() {
        return getDefaultThresh().getLow();
    }

    /**
     * Set new High boudary for the custom threshold
     * @param high the new high boundary
     */
    public void setCustomHigh(int high) {
        getCustomThresh().setHigh(high);
    }
    /** get the high boudary for the custom threshold 
     * @return the high boudary for the custom threshold
     */
    public int getCustomHigh() {
        return getCustomThresh().getHigh();
    }
    /** get the high boudary for the default threshold 
     * @return the high boudary for the default threshold
     */
    public int getDefaultHigh() {
        return getDefaultThresh().getHigh();
    }

    /**
     * Set new Buffer Size for the custom threshold
     * @param bz the new buffer size
     */
    public void setCustomBufferSize(int bz) {
        getCustomThresh().setBufferSize(bz);
    }

    /** get the buffer size for the custom threshold 
     * @return the buffer size for the custom threshold 
     */
    public int getCustomBufferSize() {
        return getCustomThresh().getBufferSize();
    }

    /** get the buffer size for the defaultthreshold 
     * @return the buffer size for the default threshold 
     */
    public int getDefaultBufferSize() {
        return getDefaultThresh().getBufferSize();
    }

    /**
     * Check if the AreaThreshConfigDoc holds valid data, which
     * means the threshold data is correctly retrieved
     * @return true if the AreaThreshConfigDoc holds valid data otherwise false
     */
    public boolean hasValidData() {
        return (getCustomThresh() != null) && (getDefaultThresh() != null);
    }


    private FWAreaThresh[][] getDefaultCache() {
        if (defaultCache == null) {
            // There is one row for each class index from 0 to 13. Each row is sized by that
            // class's area count, so an area id must stay below it.
            defaultCache = new FWAreaThresh[14][];
            for (int i = 0; i <= 13; i++)
                defaultCache[i] = new FWAreaThresh[FabricWatchUtil.getClassAreaCount(i)];
        }
        return defaultCache;
    }

    private void storeDefault(FWAreaThresh thresh) {
        getDefaultCache()[getClassId()][getAreaId()] = thresh;
    }

    private FWAreaThresh retrieveDefault() {
        return getDefaultCache()[getClassId()][getAreaId()];
    }

    /** Set flag to update to flash */
    public void setUpdateFlash(boolean isUpdateFlash) {
        this.isUpdateFlash = isUpdateFlash;
    }

    /** If update to flash */
    public boolean isUpdateFlash() {
        return isUpdateFlash;
    }

    /**
     * This is six attributes, matching field indexes 0 to 5.
     */
    public final int getAttributeCount() {
        return MAX_FIELD+1;
    }

    public final ArrayList getAttributes() {
        if (getCustomThresh() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }
        ArrayList attrs = new ArrayList(getAttributeCount());
        // Positional add only works when indexes are added in ascending order. The FIELD constants
        // must stay consecutive from 0.
        attrs.add(FIELD_UNIT, getCustomUnit());
        attrs.add(FIELD_TIMEBASE, new Integer(getCustomTimeBase()));
        attrs.add(FIELD_LOW, new Integer(getCustomLow()));
        attrs.add(FIELD_HIGH, new Integer(getCustomHigh()));
        attrs.add(FIELD_BZ, new Integer(getCustomBufferSize()));
        attrs.add(FIELD_ACTIVATE, new Integer(getActivateLevel()));
        return attrs;
    }

    /**
     * The list must hold six entries: a String unit, then five Integers in field order, or a
     * ClassCastException is thrown. Fields are set in order, so a bad entry leaves the earlier
     * ones already changed.
     */
    public final void setAttributes(ArrayList attrs) {
        if (getCustomThresh() == null) {
            throw new IllegalStateException("Invalid operation: object is not initialized");
        }
        if (attrs.size() != getAttributeCount()) {
            throw new IllegalArgumentException("Invalid operation: attributes do not match");
        }
        setCustomUnit((String)attrs.get(FIELD_UNIT));
        setCustomTimeBase(((Integer)attrs.get(FIELD_TIMEBASE)).intValue());
        setCustomLow(((Integer)attrs.get(FIELD_LOW)).intValue());
        setCustomHigh(((Integer)attrs.get(FIELD_HIGH)).intValue());
        setCustomBufferSize(((Integer)attrs.get(FIELD_BZ)).intValue());
        setActivateLevel(((Integer)attrs.get(FIELD_ACTIVATE)).intValue());
    }

    /**
     * An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
        return FIELD_NAMES[index];
    }

    public String getReport() {
        FWAreaThresh defaultTh = getDefaultThresh();
        FWAreaThresh customTh = getCustomThresh();
        if ((customTh == null) || (defaultTh == null)) {
            return "No traits configuration data in the area";
        }
        StringBuffer sb = new StringBuffer();
        String area = FabricWatchUtil.getClassAreaName(getClassId(), getAreaId());
        // The class id must be a valid index into AGENT_NAMES.
        sb.append("Threshold Configuration for Class: "+FabricWatchConstants.AGENT_NAMES[getClassId()]+"\n");
        sb.append("Begin Area "+area+"\n");
        String preSpace = "     ";
        // activate level 1 is the system default, 2 is custom defined
        switch (getActivateLevel()) {
            case 1:
                addTextWithFormat(sb, "Activate Level", "System Default", preSpace);
                break;
            case 2:
                addTextWithFormat(sb, "Activate Level","Custom Defined", preSpace);
                break;
            default:
                break;
        }

        sb.append("\n"+preSpace+"System Default"+":\n");
        addTextWithFormat(sb, "Unit", String.valueOf(defaultTh.getUnit()), preSpace);
        // The time base is used as an index into TIMEBASES, so it must be in range for both the
        // default and the custom threshold.
        addTextWithFormat(sb, "Time Base", TIMEBASES[defaultTh.getTimeBase()], preSpace);
        addTextWithFormat(sb, "Low Boundary", String.valueOf(defaultTh.getLow()), preSpace);
        addTextWithFormat(sb, "High Boundary", String.valueOf(defaultTh.getHigh()), preSpace);
        addTextWithFormat(sb, "Buffer Size", String.valueOf(defaultTh.getBufferSize()), preSpace);
   
        sb.append("\n"+preSpace+"Custom Defined"+":\n");
        addTextWithFormat(sb, "Unit", String.valueOf(customTh.getUnit()), preSpace);
        addTextWithFormat(sb, "Time Base", TIMEBASES[customTh.getTimeBase()], preSpace);
        addTextWithFormat(sb, "Low Boundary", String.valueOf(customTh.getLow()), preSpace);
        addTextWithFormat(sb, "High Boundary", String.valueOf(customTh.getHigh()), preSpace);
        addTextWithFormat(sb, "Buffer Size", String.valueOf(customTh.getBufferSize()), preSpace);
   
        sb.append("End Area "+area+"\n\n");
        return sb.toString();
    }

}
