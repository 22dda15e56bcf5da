package com.obroren.wtcommon.gui;

import javax.swing.JLabel;

/**
 * A label whose text may run over several lines: plain text is shown as HTML, each line break
 * starting a new line.
 */
public class FlexTextLabel extends JLabel {

    public FlexTextLabel() {
        super();
    }

    public FlexTextLabel(String text) {
        super(text);
    }

    public void setText(String info) {
        if (info != null && info.indexOf("<html>") < 0) {
            info = "<html>" + info.replaceAll("\n", "<br>") + "</html>";
        }
        super.setText(info);
    }
}
