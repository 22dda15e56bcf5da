package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Frame;

/**
 * OK/Cancel input dialog for a zone member that the user types in ("Add Other": a port, WWN, device or mixed
 * entry). The entered member is returned by getInputZoneMember() after showDialog() returned true.
 */
public abstract class ZoningOtherElementInputDialog extends ZoningInputDialog {
    public ZoningOtherElementInputDialog(Frame parent, String title) {
        super(parent, title);
    }

    public abstract ZoneMember getInputZoneMember();
}
