package com.obroren.dm.access;

/**
 * The role of the signed-in user, as the switch names it (e.g. "admin", "user").
 */
public class UserRole {

    private final String name;

    public UserRole(String name) {
        this.name = name;
    }

    public String getStringValue() {
        return name;
    }

    public boolean equals(Object o) {
        return (o instanceof UserRole) && String.valueOf(name).equalsIgnoreCase(((UserRole) o).name);
    }

    public int hashCode() {
        return String.valueOf(name).toLowerCase().hashCode();
    }

    public String toString() {
        return name;
    }
}
