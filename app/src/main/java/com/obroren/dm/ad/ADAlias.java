/*
 * Keeps an alias's name, a duplicate-free member list and the admin domains that refer to it; the
 * name serves as key, display name and text. Member reads return copies or filtered lists, the
 * referring list is handed out as stored, and clone detaches the copy's members from the
 * original's.
 */
package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An AD alias: a named group of ports and devices that admin domains take as one member.
 */
public class ADAlias implements MemberTypeIntf, Cloneable {

    private String name;
    private List members = new ArrayList();
    private List referringADs = new ArrayList();

    public ADAlias(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addMember(ADMember member) {
        // Duplicates are judged by equals; for BaseADMember that means the same class and the same
        // key ignoring case, so a device "ab" added after a device "AB" is dropped.
        if (!members.contains(member)) {
            members.add(member);
        }
    }

    public void clearMembers() {
        members.clear();
    }

    public List getMembers() {
        return new ArrayList(members);
    }

    /** The members of one type (ADMemberType). */
    public List getMembers(int memberType) {
        List l = new ArrayList();
        for (Iterator i = members.iterator(); i.hasNext();) {
            ADMember m = (ADMember) i.next();
            if (m.getMemberType() == memberType) {
                l.add(m);
            }
        }
        return l;
    }

    public int getPortMembersCount() {
        return getMembers(ADMemberType.PORT).size();
    }

    public int getDeviceMembersCount() {
        return getMembers(ADMemberType.DEVICE).size();
    }

    /** The admin domains (AD) that have this alias as a member. */
    public List getReferringADs() {
        // The stored list itself, not a copy, so changes to it change the alias; the setter keeps
        // it from ever being null.
        return referringADs;
    }

    public void setReferringADs(List ads) {
        referringADs = ads == null ? new ArrayList() : ads;
    }

    public int getMemberType() {
        return ADMemberType.ALIAS;
    }

    public String getDisplayName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String toString() {
        return name;
    }

    public Object clone() {
        try {
            ADAlias a = (ADAlias) super.clone();
            // super.clone shares the field lists, so both are replaced: members are cloned one by
            // one, which needs each to be a BaseADMember, while the referring ADs get a new list
            // holding the same AD objects.
            a.members = new ArrayList();
            for (Iterator i = members.iterator(); i.hasNext();) {
                a.members.add(((BaseADMember) i.next()).clone());
            }
            a.referringADs = new ArrayList(referringADs);
            return a;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
