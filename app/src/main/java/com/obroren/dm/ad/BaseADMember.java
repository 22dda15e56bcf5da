package com.obroren.dm.ad;

/**
 * Common state of the admin domain members: the flags the switch reports for each member
 * (controllable, direct, implicit, online) and the text shown for it.
 */
public abstract class BaseADMember implements ADMember, Comparable, Cloneable {

    private boolean controllable = true;
    private boolean direct = true;
    private boolean implicit;
    private boolean online = true;
    private boolean populated;
    private String displayText;

    protected BaseADMember() {
    }

    protected BaseADMember(boolean controllable, boolean direct, boolean implicit, boolean online) {
        this.controllable = controllable;
        this.direct = direct;
        this.implicit = implicit;
        this.online = online;
    }

    public boolean isControllable() {
        return controllable;
    }

    public void setControllable(boolean controllable) {
        this.controllable = controllable;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean isImplicit() {
        return implicit;
    }

    public void setImplicit(boolean implicit) {
        this.implicit = implicit;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isPopulated() {
        return populated;
    }

    public void setPopulated(boolean populated) {
        this.populated = populated;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String text) {
        this.displayText = text;
    }

    /** The member as the switch names it, e.g. "1,4" for port 4 of domain 1. */
    public abstract String getKey();

    /** The display text where the fabric gave one, else the member's key. */
    public String getDisplayName() {
        return displayText != null && displayText.length() > 0 ? displayText : getKey();
    }

    public String toString() {
        return getDisplayName();
    }

    /** Members are the same when they are of one type and name the same thing. */
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getKey().equalsIgnoreCase(((BaseADMember) o).getKey());
    }

    public int hashCode() {
        return getKey().toLowerCase().hashCode();
    }

    public int compareTo(Object o) {
        return getKey().compareToIgnoreCase(((BaseADMember) o).getKey());
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
