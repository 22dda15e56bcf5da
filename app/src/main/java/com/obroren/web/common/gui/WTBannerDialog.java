/*
 * Shows a message in a read-only, word-wrapped, scrolling text area above OK and Cancel buttons.
 * Pressing either button tells the WTLogin whether to show the login dialog (true only for OK),
 * then hides and disposes the frame. setMessage can replace the text later.
 */
package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The switch's security banner, shown before the login: OK goes on to the login dialog,
 * Cancel does not (as the login applet's banner panel does).
 */
public class WTBannerDialog extends JFrame implements ActionListener {
    private WTLogin login;
    private JTextArea text = new JTextArea();

    public WTBannerDialog(WTLogin login, String message) {
        super("Security Banner");
        this.login = login;
        text.setFont(new Font("Dialog", Font.BOLD, 12));
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setFocusable(false);
        JScrollPane scrollPane = new JScrollPane(text);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel buttons = new JPanel();
        JButton ok = new JButton("  OK  ");
        // The padded label differs from "OK", so actionPerformed compares this action command, not
        // the button text.
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton("Cancel");
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setMessage(message);
        setSize(500, 350);
    }

    public void setMessage(String message) {
        text.setText(message);
        // Moving the caret to 0 keeps the scroll pane showing the start of a long message.
        text.setCaretPosition(0);
    }

    public void actionPerformed(ActionEvent e) {
        // Any command other than "OK", including "Cancel", passes false.
        login.setShowLoginDialog("OK".equals(e.getActionCommand()));
        setVisible(false);
        dispose();
    }
}
