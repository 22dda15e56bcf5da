package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BTitledSeparator;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** A panel under a titled separator line, as the ACL tab lays out its policy members. */
public class SeperatorPanel extends JPanel {
    public SeperatorPanel(JPanel content, String title) {
        super(new BorderLayout());
        add(new BTitledSeparator(title), BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }
}
