package com.obroren.dm.ad;

/**
 * An AD alias as a member of an admin domain, named by the alias name.
 */
public class AliasMember extends BaseADMember {

    private final String name;
    private ADAlias alias;

    public AliasMember(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ADAlias getAlias() {
        return alias;
    }

    public void setAlias(ADAlias alias) {
        this.alias = alias;
    }

    public int getMemberType() {
        return ADMemberType.ALIAS;
    }

    public String getKey() {
        return name;
    }
}
