package com.obroren.web.ad.model;

/**
 * What the admin domain trees show of an object: its member type code (1 admin domain, 2 the admin
 * domain folder, 3 alias, 4 the alias folder, 5/7/9 switch, port and device members, their folders
 * one more), the text to show, and the key it is found by.
 */
public interface MemberTypeIntf {

    int getMemberType();

    String getDisplayName();

    String getKey();
}
