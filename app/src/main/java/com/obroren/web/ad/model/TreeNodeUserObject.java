package com.obroren.web.ad.model;

/**
 * User object of the folder nodes of the admin domain tree ("Admin Domains", "Aliases", the hidden
 * root): a display name, a key and a member type code.
 */
public class TreeNodeUserObject implements MemberTypeIntf {

    private final String displayName;
    private final String key;
    private final int type;

    public TreeNodeUserObject(String displayName, String key, int type) {
        this.displayName = displayName;
        this.key = key;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getMemberType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKey() {
        return key;
    }

    public String toString() {
        return displayName;
    }
}
