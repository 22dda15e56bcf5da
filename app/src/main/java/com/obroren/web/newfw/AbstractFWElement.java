/*
 * Holds three integer settings of an element (status, behavior type and time interval) and exposes
 * them through getters and setters and as an ordered attribute list whose positions match the
 * static labels.
 */
package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.ArrayList;

public class AbstractFWElement implements Serializable {

    /**
     * Label order matches getAttributes: index 0 is status, 1 behavior type, 2 interval;
     * getAttributeLabel throws ArrayIndexOutOfBoundsException for any index outside 0..2.
     */
    private static final String[] attrLabels = {"Status", "Behavior Type", "Behavior Interval"};
    protected int status;
    protected int behaType;
    protected int timeInterval;
    protected boolean isChanged = false;

    public AbstractFWElement() {
    }

    public AbstractFWElement(int status, int behaType, int interval) {
        this.status = status;
        this.behaType = behaType;
        this.timeInterval = interval;
    }

    public static String getAttributeLabel(int i) {
        return attrLabels[i];
    }

    public static int getAttributeCount() {
        return attrLabels.length;
    }

    public ArrayList getAttributes() {
        ArrayList alist = new ArrayList();
        alist.add(new Integer(status));
        alist.add(new Integer(behaType));
        alist.add(new Integer(timeInterval));
        return alist;
    }

    /**
     * Two elements are equal when all three integers match; the isChanged flag is not compared.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AbstractFWElement) {
            AbstractFWElement elem = (AbstractFWElement) obj;
            return (status == elem.getStatus()) &&
                    (behaType == elem.getBehaviorType()) &&
                    (timeInterval == elem.getTimeInterval());
        }

        return false;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setBehaviorType(int behaType) {
        this.behaType = behaType;
    }

    public int getBehaviorType() {
        return behaType;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
