/*
 * Holds the three integer settings shared by monitored elements (status, behavior type and
 * interval) and exposes them through accessors and as a positional list that lines up with a
 * static label table.
 */
package com.obroren.web.fabricwatch;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbstractFWElement implements Serializable {
    private static final String [] attrLabels = {
	"Status", "Behavior Type", "Behavior Interval"
    };
    protected int status;
    protected int behaType;
    protected int timeInterval;
    protected boolean isChanged = false;

    public static int getAttributeCount() {
	return attrLabels.length;
    }

    /**
     * There is no bounds check: any i outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public static String getAttributeLabel(int i) {
	return attrLabels[i];
    }

    /**
     * Builds a fresh list in label order, so element i pairs with getAttributeLabel(i): 0 is
     * status, 1 behavior type, 2 interval.
     */
    public ArrayList getAttributes() {
	ArrayList aList = new ArrayList();
	aList.add(new Integer(status));
	aList.add(new Integer(behaType));
	aList.add(new Integer(timeInterval));
	return aList;
    }

    public int getBehaviorType() {
        return behaType;
    }

    public int getStatus() {
	return status;
    }

    public int getTimeInterval() {
	return timeInterval;
    }

    public void setBehaviorType(int type) {
	behaType = type;
    }
    
    public void setStatus(int status) {
	this.status = status;
    }

    public void setTimeInterval(int timeInterval) {
	this.timeInterval = timeInterval;
    }
}
