/*
 * Label that sends every name and text change through to a wrapped label, so writes to the adapter
 * show on the wrapped one.
 */
package com.obroren.web.fabric;

import javax.swing.JLabel;

/**
 * Label that forwards name and text changes to a wrapped label.
 */
public class JLabelAdapter extends JLabel {
    private JLabel m_impl;

    public JLabelAdapter(JLabel impl) {
        // The wrapped label is stored before the copy, so the copied name and text also pass back
        // to it.
        m_impl = impl;
        setName(m_impl.getName());
        setText(m_impl.getText());
    }
    public void setName(String name) {
        super.setName(name);
        // JLabel's constructor calls setText before m_impl is assigned, so the null checks are
        // needed for construction to succeed.
        if (m_impl != null) {
            m_impl.setName(name);
        }
    }
    public void setText(String text) {
        super.setText(text);
        if (m_impl != null) {
            m_impl.setText(text);
        }
    }
}
