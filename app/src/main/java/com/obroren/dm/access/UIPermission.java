package com.obroren.dm.access;

import java.security.Permission;

/**
 * The permission that a GUI part is rendered with: its {@link PermissionType}, and whether the
 * switch holds the EGM licence.
 */
public class UIPermission extends Permission {

    private final PermissionType type;
    private final boolean egmLicensePresent;

    public UIPermission(PermissionType type) {
        this(type, true);
    }

    public UIPermission(PermissionType type, boolean egmLicensePresent) {
        super(type.name());
        this.type = type;
        this.egmLicensePresent = egmLicensePresent;
    }

    public PermissionType getType() {
        return type;
    }

    public boolean isFullAccess() {
        return type == PermissionType.FullAccess;
    }

    public boolean isReadOnly() {
        return type == PermissionType.ReadOnly;
    }

    public boolean isNoAccess() {
        return type == PermissionType.NoAccess;
    }

    /**
     * A part is enabled unless there is no access to it.
     */
    public boolean isEnable() {
        return type != PermissionType.NoAccess;
    }

    public boolean isWritable() {
        return type == PermissionType.FullAccess;
    }

    /**
     * Every part is shown; a part without access is shown disabled.
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * No permission asks for a filtered view.
     */
    public boolean isFilterNeeded() {
        return false;
    }

    public boolean isEGMLicensePresent() {
        return egmLicensePresent;
    }

    /**
     * A permission implies every permission of the same or a lesser type.
     */
    public boolean implies(Permission p) {
        return (p instanceof UIPermission) && ((UIPermission) p).type.ordinal() >= type.ordinal();
    }

    public boolean equals(Object o) {
        return (o instanceof UIPermission) && ((UIPermission) o).type == type
                && ((UIPermission) o).egmLicensePresent == egmLicensePresent;
    }

    public int hashCode() {
        return type.hashCode() + (egmLicensePresent ? 1 : 0);
    }

    public String getActions() {
        return "";
    }

    public String toString() {
        return type.name() + (egmLicensePresent ? "" : " (no EGM license)");
    }
}
