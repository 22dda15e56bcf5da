package com.obroren.dm.access;

/**
 * How far a user may use a part of the GUI.
 */
public enum PermissionType {
    FullAccess, ReadOnly, NoAccess
}
