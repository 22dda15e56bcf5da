/*
 * A menu item base class whose label and tool tip are looked up by key in the program's resource
 * bundle. Each item registers itself as its own action listener, so a subclass only has to supply
 * actionPerformed.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public abstract class ZoningActionMenuItem extends JMenuItem implements ActionListener{

    public ZoningActionMenuItem(String text, Icon icon, String tip, KeyStroke ks) {
        super(ProgramResource.getBundle().getString(text), icon);
        this.setToolTipText(ProgramResource.getBundle().getString(tip));
        this.addActionListener(this);
        setAccelerator(ks);
    }

    public ZoningActionMenuItem(String text, int mnemonic, String tip, KeyStroke ks) {
        super(ProgramResource.getBundle().getString(text),mnemonic);
        this.setToolTipText(ProgramResource.getBundle().getString(tip));
        this.addActionListener(this);
        // Only this constructor skips a null accelerator, and the three-argument form always
        // passes null here.
        if (ks!=null) setAccelerator(ks);
    }

    public ZoningActionMenuItem(String text, int mnemonic, String tip) {
        this(text,mnemonic,tip,null);
    }

}
