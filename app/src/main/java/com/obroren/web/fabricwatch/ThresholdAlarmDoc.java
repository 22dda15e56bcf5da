/*
 * Keeps threshold alarm lists keyed by class/area pair, with the current pair chosen through the
 * index setters; getAttributes and setAttributes read and write only the list for the current
 * pair, so the indices must be set first.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThresholdAlarmDoc
	extends Doc
	implements ChangeLoggable
{

    /* VARIABLES */

    private int     currClassIndex;
    private int     currAreaIndex;
    /**
     * Maps each pair's key to its alarm list; a pair never stored gives null from getAttributes.
     */
    private HashMap alarmInfo;

    /* INSTANCE METHODS */

	public ThresholdAlarmDoc ()
	{
        currClassIndex = -1;
        currAreaIndex = -1;
        alarmInfo = new HashMap();
	}

    public int getAttributeCount()
    {
        return 1;
    }

    public final String getAttributeLabel(int i)
    {
        return null;
    }

    public ArrayList getAttributes()
    {
        // Alarms are stored per class/area pair; return those of the current one
        String key = FabricWatchUtil.getClassAreaId (currClassIndex, currAreaIndex);
        Debug.print ("key = " + key);
        Debug.print ("cls = " + currClassIndex + " area=" + currAreaIndex);
        return (ArrayList) this.alarmInfo.get (key);

    }

    public int getCurrentAreaIndex()
    {
        return currAreaIndex;
    }

    public int getCurrentClassIndex()
    {
        return currClassIndex;
    }

    public void setAttributes (ArrayList value)
    {
        String key = FabricWatchUtil.getClassAreaId (currClassIndex, currAreaIndex);
        this.alarmInfo.put (key, value);
    }

    public void setCurrentAreaIndex (int value)
    {
        currAreaIndex = value;
    }

    public void setCurrentClassIndex (int value)
    {
        currClassIndex = value;
    }

    /**
     * Stores under a caller-given key, bypassing the current pair, so getAttributes finds it only
     * if that key equals the one built for the current pair.
     */
    public void setThresholdAlarm (Object i, Object thresholdAlarmObjects)
    {
        this.alarmInfo.put (i, thresholdAlarmObjects);
    }

    public void validate()
    {
    }

}
