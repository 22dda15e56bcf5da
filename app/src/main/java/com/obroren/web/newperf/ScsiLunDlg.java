/*
 * Adds a row of eight two-digit hex fields to the data-entry dialog for entering a SCSI LUN, where
 * each field is switched on or off by a mouse press. setLunString loads an 18-character value into
 * the fields: eight byte pairs, then a mask byte marking the enabled bytes. isLunValid does the
 * reverse when OK is pressed, writing that same format into m_lunStr for getLunString. OK succeeds
 * only after the parent's port checks pass and the LUN check succeeds. It then disposes the dialog
 * and notifies plistener.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ScsiLunDlg extends PerfDataEntryDlg {

    /**
     * One field per LUN byte, index 0 leftmost; setLunString and isLunValid both assume exactly
     * eight entries.
     */
    private LunByte[] m_lun = new LunByte[8];
    /**
     * Last accepted LUN in 18-character form; null until isLunValid first succeeds.
     */
    private String    m_lunStr;

    public ScsiLunDlg(Frame p, PerfContext context, int wizardMode, boolean convert) throws Exception {
        super(p, context, wizardMode, convert);
        initLun();
    }

    public ScsiLunDlg(Dialog p, PerfContext context, int wizardMode, boolean convert) throws Exception {
        super(p, context, wizardMode, convert);
        initLun();
    }

    protected void initLun() {
        JLabel jl0 = new JLabel("Enter Lun number(Hex):");

        Debug.print("in init lun");
        jl0.setBounds(246, 82, 150, 24);
        getContentPane().add(jl0);
        setSize(480, 280);
        // Fields start at x=246 and sit 24 pixels apart, 22 wide, so byte i spans x=246+24i to
        // 268+24i; each starts disabled showing "00".
        for(int i=0; i<8; i++){
              m_lun[i] = new LunByte(this);
              getContentPane().add(m_lun[i]);
              m_lun[i].setBounds(246+i*24, 112, 22, 20);
              m_lun[i].setText("00");
              m_lun[i].setToolTipText("Enable/Disable the mask by clicking on it.");
              m_lun[i].addKeyListener(new KeyListenerImp(this));
        }
        // Only byte index 1 starts enabled; the rest stay disabled until clicked or loaded by
        // setLunString.
        m_lun[1].setByteEnabled(true);
    }

    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();

        if (command.equals("OK")) {
            // Short-circuit order matters: isLunValid, which fills m_lunStr, runs only after both
            // port checks pass.
            if ((!isPortValid()) || (!confirmPortType()) || (!isLunValid()))
                return;
            // Set before dispose and the listener call, so the listener runs with the dialog
            // already marked validated.
            m_validated = true;
            Debug.print("lun = "+m_lunStr);
            dispose();
            plistener.perfActionPerformed();
        }
        else
            super.actionPerformed(evt);
    }

    public String getLunString(){
        return m_lunStr;
    }

    public void setLunString(String newLunStr) {
        int i, j;
        int len = newLunStr.length();
        int powV = 1;

        // Any other length leaves every field as it was.
        if (len != 18) {
           return;
        }

        // the last byte is a bit mask telling which of the 8 lun bytes are enabled
        String lunMaskStr = newLunStr.substring(len - 2);
        int lunMask = PerfMonUtil.getInt(lunMaskStr, 16, 0);
        // Mask bits are read from the right: bit 0 (powV=1) belongs to byte 7 and bit 7 (0x80) to
        // byte 0. Example: mask "40" enables only byte 1, whose text is characters 2-3; every
        // disabled byte is reset to "00".
        for (i = 7; i >= 0; i--) {
           if ((lunMask & powV) != 0) {
               m_lun[i].setByteEnabled(true);
               m_lun[i].setText(newLunStr.substring(i*2, i*2+2));
           }
           else {
               m_lun[i].setByteEnabled(false);
               m_lun[i].setText("00");
           }
           powV <<= 1;
        }
    }

    /**
     * Concatenates all eight bytes, with "00" for disabled ones, and appends the mask. It returns
     * false after an error box when more bytes are enabled than the port's LUN filter limit, and
     * m_lunStr then keeps its previous value.
     */
    public boolean isLunValid() {
        int i;
        String lunStr = "";
        int temp = 1;
        int maskedLun = 0;
        int maskedLunValue = 0;
        for (i = 0; i < 8; i++) {
            if (m_lun[i].isByteEnabled()) {
                maskedLun++;
                String tString = m_lun[i].getText().trim();
                // Blank input becomes "00" and one digit is left-padded, so each byte always adds
                // two characters.
                if (tString.length() == 0)
                   tString = "00";
                else if(tString.length() == 1)
                   tString = "0" + tString;
                lunStr += tString;
                // Byte i sets bit 7-i, the order setLunString reads back; bytes 0 and 7 enabled
                // give 0x81.
                maskedLunValue |= (temp << (7 - i));
            } else {
                    lunStr += "00";
            }
        }
        if (maskedLun > m_port.getLunFilterLimit()) {
            JOptionPane.showMessageDialog(this,
                    "Please enable no more than " + m_port.getLunFilterLimit()
                            + " lun masks.\n", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // toHexString gives lowercase with no leading zero, so mask 0 yields "0", padded to "00",
        // and 0x81 stays "81".
        String lMaskTmp = Integer.toHexString(maskedLunValue);
        if (lMaskTmp.length() == 0)
           lMaskTmp = "00";
        else if(lMaskTmp.length() == 1)
           lMaskTmp = "0" + lMaskTmp;
        m_lunStr = lunStr + lMaskTmp;
        return true;
    }  

    /**
     * Field for one LUN byte that flips between enabled (editable, white) and disabled (read-only,
     * light gray) on each mouse press. It rolls back any edit longer than two characters.
     */
    static class LunByte extends FixedTextField implements MouseListener,
            KeyListener {
        boolean byteEnabled = false;
        boolean isInsertMode = false;
        String tempOldStr = null;
        int currPos = 0;
        int endPos = 0;
        Toolkit tk = null;
        private final ScsiLunDlg owner;

        public LunByte(ScsiLunDlg dlg) {
            super(3, 34816);
            owner = dlg;
            byteEnabled = false;
            setEditable(false);
            setAutoscrolls(false);
            setBackground(Color.lightGray);
            addMouseListener(this);
            addKeyListener(this);
            tk = getToolkit();
        }

        /**
         * Saves the caret and the text, if it has two or fewer characters, so keyReleased can
         * restore it after an over-long keystroke.
         */
        public void keyPressed(KeyEvent e) {
            try {
                e.getKeyCode();
                currPos = this.getCaretPosition();
                String cur = this.getText();
                if (cur != null && cur.length() <= 2)
                    tempOldStr = cur;
            } catch (Exception exc) {
                System.out.println("perfDataentry keyPressed Exception: ="
                        + exc);
            }
        }

        public void keyReleased(KeyEvent e) {
                e.getKeyCode();
                currPos = this.getCaretPosition();
                String ts = this.getText();
                // at most two hex digits per byte; restore the previous text otherwise
                if (ts.length() > 2) {
                    tk.beep();
                    this.setText(tempOldStr);
                    e.consume();
                    // Step the caret back over the rejected character, clamped at 0.
                    currPos--;
                    if (currPos < 0)
                        currPos = 0;
                    this.setCaretPosition(currPos);
                } else
                    tempOldStr = ts;
        }

        public void keyTyped(KeyEvent e) {
        }

        /**
         * Enabling takes focus and selects both characters so typed digits replace them; disabling
         * puts the text back to "00".
         */
        public void mousePressed(MouseEvent e) {
            if (byteEnabled == false) {
                byteEnabled = true;
                this.setEditable(true);
                this.setBackground(Color.white);
                requestFocus();
                setCaretPosition(0);
                moveCaretPosition(2);
            } else {
                byteEnabled = false;
                this.setEditable(false);
                this.setBackground(Color.lightGray);
                this.setText("00");
            }
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseMove(MouseEvent e) {
        }

        public boolean isByteEnabled() {
            return byteEnabled;
        }

        /**
         * Same visual switch as a mouse press, but disabling keeps the current text; enabling also
         * requests focus.
         */
        public void setByteEnabled(boolean en) {
            byteEnabled = en;
            if (byteEnabled == true) {
                this.setEditable(true);
                this.setBackground(Color.white);
                requestFocus();
                setCaretPosition(0);
                moveCaretPosition(2);
            } else {
                byteEnabled = false;
                this.setEditable(false);
                this.setBackground(Color.lightGray);
            }
        }
    }
}
