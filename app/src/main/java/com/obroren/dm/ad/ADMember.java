package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

/**
 * A member of an admin domain or of an AD alias: a switch, a port, a device or an alias.
 */
public interface ADMember extends MemberTypeIntf {

    /** True when the member is only implied (through an alias, or an automatic member of AD0). */
    boolean isImplicit();

    /** True once the member's display fields were filled from the fabric. */
    boolean isPopulated();

    void setPopulated(boolean populated);

    String getDisplayText();

    void setDisplayText(String text);
}
