package com.obroren.web.ad.model;

import com.obroren.dm.ad.ADMember;
import com.obroren.web.zoning.fabric.ZoningElement;

/**
 * A member typed in by hand (not picked from the fabric tree), carried like a fabric element until it
 * is converted back to its admin domain member.
 */
public class ManualMember extends ZoningElement {

    private final ADMember member;

    public ManualMember(ADMember member) {
        super(member.getDisplayName(), null);
        this.member = member;
    }

    public ADMember getMember() {
        return member;
    }
}
