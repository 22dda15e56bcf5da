package com.obroren.dm.user;

import java.util.Collection;

/** A user account of the switch and the admin domains it may use. */
public class UserAccount {
    private String name;
    private Collection adList;

    public UserAccount(String name, Collection adList) {
        this.name = name;
        this.adList = adList;
    }

    public String getName() {
        return name;
    }

    public Collection getADList() {
        return adList;
    }

    public String toString() {
        return name + adList;
    }
}
