/*
 * Swing panel for entering an IPv4 address as four three-column numeric fields split by gray
 * delimiter labels. Each field gets a BoundedNumberDocument built with a minimum and maximum, 1 to
 * 255 for the first and 0 to 255 for the others, and setRange swaps in a new one. In the first
 * three fields, typing the delimiter at the end moves focus on, and Ctrl+V is routed as a "paste"
 * action to actionPerformed, which reads the system clipboard and splits it through setText. The
 * panel also serves as a string Transferable whose data is getText().
 */
package com.obroren.web.common;

import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.text.Document;

public class IPAddressPanel extends BrcdJPanel
    implements ClipboardOwner, Transferable, ActionListener
{

    public IPAddressPanel()
    {
        delimter = '.';
        initFields();
        initLayout();
    }

    protected void initFields()
    {
        // The first part's lower bound is 1 rather than 0. field3 gets no delimiter listener, so
        // the delimiter key does not move focus there and Ctrl+C/Ctrl+V there are not forwarded.
        field0 = createBoundedField(new Integer(1), new Integer(255));
        registerDelimterListener(field0, delimter);
        field1 = createBoundedField(new Integer(0), new Integer(255));
        registerDelimterListener(field1, delimter);
        field2 = createBoundedField(new Integer(0), new Integer(255));
        registerDelimterListener(field2, delimter);
        field3 = createBoundedField(new Integer(0), new Integer(255));
    }

    protected void registerDelimterListener(BrcdJTextField fld, char delimter)
    {
        fld.addKeyListener(new FocusTransferListener(fld, delimter, this));
    }

    // Moves focus to the next field when the delimiter is typed at the end of a field,
    // and forwards Ctrl+C / Ctrl+V as "copy" / "paste" actions.
    class FocusTransferListener implements KeyListener
    {
        private BrcdJTextField field;
        private char delimter;
        ActionListener listener;

        public FocusTransferListener(BrcdJTextField field, char delimter, ActionListener listener)
        {
            this.field = field;
            this.listener = listener;
            this.delimter = delimter;
        }

        public void keyReleased(KeyEvent e)
        {
        }

        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown())
                listener.actionPerformed(new ActionEvent(this, 0, "copy"));
            else
            if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown())
                listener.actionPerformed(new ActionEvent(this, 0, "paste"));
        }

        /**
         * A Swing document's end position is one past its length, so offset minus one is the
         * length; with "19" typed, the end offset is 3 and the caret must be at 2 for the jump.
         */
        public void keyTyped(KeyEvent e)
        {
            // caret sits at the end of the text
            if (e.getKeyChar() == delimter && field.getDocument().getEndPosition().getOffset() - 1 == field.getCaretPosition())
                field.transferFocus();
        }
    }

    public IPAddressPanel(String ip[])
    {
        // Expects at least four elements; each string goes into its field unchanged.
        this();
        field0.setText(ip[0]);
        field1.setText(ip[1]);
        field2.setText(ip[2]);
        field3.setText(ip[3]);
    }

    protected void initLayout()
    {
        setLayout(new GridBagLayout());
        setBackground(Color.white);
        setBorder(BorderFactory.createLoweredBevelBorder());
        GridBagConstraints gc = new GridBagConstraints();
        // layoutText and layoutDelimter both increment gridx before adding, so the four fields and
        // three labels take columns 1 through 7 in one row.
        gc.gridx = 0;
        gc.ipadx = 0;
        layoutText(field0, gc);
        layoutDelimter(gc);
        layoutText(field1, gc);
        layoutDelimter(gc);
        layoutText(field2, gc);
        layoutDelimter(gc);
        layoutText(field3, gc);
    }

    protected void layoutText(BrcdJTextField fld, GridBagConstraints gc)
    {
        fld.setBorder(null);
        gc.gridx++;
        add(fld, gc);
    }

    protected void layoutDelimter(GridBagConstraints gc)
    {
        JLabel c = new JLabel(String.valueOf(delimter));
        Dimension dim = c.getPreferredSize();
        // Width is the delimiter glyph plus one pixel, used for both minimum and maximum so the
        // separator stays narrow.
        int width = c.getFontMetrics(c.getFont()).charWidth(delimter);
        dim.setSize(width + 1, dim.getHeight());
        c.setMaximumSize(dim);
        c.setMinimumSize(dim);
        c.setBorder(null);
        c.setBackground(Color.white);
        c.setForeground(Color.gray);
        c.setOpaque(true);
        gc.gridx++;
        add(c, gc);
    }

    public BrcdJTextField createBoundedField(Number minimum, Number maximum)
    {
        Document doc = new BoundedNumberDocument(minimum, maximum);
        BrcdJTextField field = new BrcdJTextField(doc, "", 3);
        // 4 is SwingConstants.RIGHT, right-aligning the digits.
        field.setHorizontalAlignment(4);
        return field;
    }

    public void setRange(int fieldId, int min, int max)
    {
        BrcdJTextField field = null;
        switch (fieldId)
        {
        case 0:
            field = field0;
            break;

        case 1:
            field = field1;
            break;

        case 2:
            field = field2;
            break;

        case 3:
            field = field3;
            break;

        default:
            // nothing to do here
            break;
        }
        // Ids outside 0 to 3 are ignored. The new document starts empty, so the field's current
        // text is cleared; the key listener stays, since it is attached to the field and reads
        // getDocument() on each key.
        if (field != null)
        {
            Document doc = new BoundedNumberDocument(new Integer(min), new Integer(max));
            field.setDocument(doc);
        }
    }

    public String getText()
    {
        // Each part is trimmed and null becomes empty. Partial input keeps its dots, e.g. fields
        // "10", "", "5", "" give "10..5.", but all-empty fields give "..." and that is turned into
        // "".
        StringBuffer sb = new StringBuffer();
        String data = null;
        data = field0.getText();
        data = data != null ? data.trim() : "";
        sb.append((new StringBuffer()).append(data).append(".").toString());
        data = field1.getText();
        data = data != null ? data.trim() : "";
        sb.append((new StringBuffer()).append(data).append(".").toString());
        data = field2.getText();
        data = data != null ? data.trim() : "";
        sb.append((new StringBuffer()).append(data).append(".").toString());
        data = field3.getText();
        data = data != null ? data.trim() : "";
        sb.append(data);
        if (sb.toString().equals("..."))
            sb = new StringBuffer("");
        return sb.toString();
    }

    public int[] getIpInArray()
    {
        // Parts are parsed in order and parsing stops at the first empty or non-numeric field;
        // fields 10, 0, empty, 7 give {10, 0, 255, 0}, since the last two keep these starting
        // values. Text is not trimmed here.
        int ip[] = {
            255, 255, 255, 0
        };
        try
        {
            ip[0] = Integer.parseInt(field0.getText());
            ip[1] = Integer.parseInt(field1.getText());
            ip[2] = Integer.parseInt(field2.getText());
            ip[3] = Integer.parseInt(field3.getText());
        }
        catch (NumberFormatException e) { }
        return ip;
    }

    public String[] getIpInString()
    {
        String ip[] = {
            "", "", "", ""
        };
        // Raw, untrimmed text of each field.
        ip[0] = field0.getText();
        ip[1] = field1.getText();
        ip[2] = field2.getText();
        ip[3] = field3.getText();
        return ip;
    }

    public void setText(String ipStr)
    {
        if (ipStr == null || ipStr.equals(""))
        {
            field0.setText("");
            field1.setText("");
            field2.setText("");
            field3.setText("");
            return;
        }
        // Splits on '.' whatever the delimter field holds; StringTokenizer skips empty tokens, so
        // "10..5" puts 10 in field0 and 5 in field1, then stops, and field2 and field3 keep their
        // previous text.
        StringTokenizer stk = new StringTokenizer(ipStr, ".");
        try
        {
            String fieldData = null;
            fieldData = stk.nextToken();
            field0.setText(fieldData);
            fieldData = stk.nextToken();
            field1.setText(fieldData);
            fieldData = stk.nextToken();
            field2.setText(fieldData);
            fieldData = stk.nextToken();
            field3.setText(fieldData);
        }
        catch (NoSuchElementException e) { }
    }

    public void setText(int fieldId, int num)
    {
        setText(fieldId, Integer.toString(num));
    }

    /**
     * fieldId selects field0 to field3; setText(int, int) converts the number with
     * Integer.toString before calling here.
     */
    public void setText(int fieldId, String numStr)
    {
        BrcdJTextField field = null;
        switch (fieldId)
        {
        case 0:
            field = field0;
            break;

        case 1:
            field = field1;
            break;

        case 2:
            field = field2;
            break;

        case 3:
            field = field3;
            break;

        default:
            // nothing to do here
            break;
        }
        field.setText(numStr);
    }

    public InetAddress getAddress()
        throws UnknownHostException
    {
        // Unlike getText, parts are not trimmed, and an empty panel yields "..." rather than "",
        // which is handed to InetAddress.getByName as is.
        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer()).append(field0.getText()).append(".").toString());
        sb.append((new StringBuffer()).append(field1.getText()).append(".").toString());
        sb.append((new StringBuffer()).append(field2.getText()).append(".").toString());
        sb.append(field3.getText());
        return InetAddress.getByName(sb.toString());
    }

    public void setEnabled(int fieldId, boolean flag)
    {
        // Changes the panel itself plus only the matching field; the other fields keep their
        // state, and an id outside 0 to 3 changes just the panel.
        super.setEnabled(flag);
        if (fieldId == 0)
            field0.setEnabled(flag);
        if (fieldId == 1)
            field1.setEnabled(flag);
        if (fieldId == 2)
            field2.setEnabled(flag);
        if (fieldId == 3)
            field3.setEnabled(flag);
    }

    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        field0.setEnabled(flag);
        field1.setEnabled(flag);
        field2.setEnabled(flag);
        field3.setEnabled(flag);
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        DataFlavor df[] = {
            DataFlavor.stringFlavor
        };
        return df;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Only plain string flavor is offered; its data is getText(), so an empty panel gives "".
        return flavor.equals(DataFlavor.stringFlavor);
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        if (flavor.equals(DataFlavor.stringFlavor))
            return getText();
        else
            return null;
    }

    private void paste()
    {
        try
        {
            // Only the first line of clipboard text is used. Any failure, such as non-text
            // contents or a read error, is swallowed and the fields stay as they were.
            Clipboard c = getToolkit().getSystemClipboard();
            Transferable t = c.getContents(this);
            if (t != null)
            {
                Reader rd = DataFlavor.stringFlavor.getReaderForText(t);
                if (rd != null)
                {
                    BufferedReader brd = new BufferedReader(rd);
                    String str = brd.readLine();
                    if (str != null)
                        setText(str);
                }
            }
        }
        catch (Exception e) { }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Commands come from FocusTransferListener.keyPressed; of the two, only "paste" starts any
        // work.
        String cmd = e.getActionCommand();
        if (cmd.equals("copy"))
            ;
        else
        if (cmd.equals("paste"))
            paste();
    }


    //Request focus to the first field.
    public void requestFocus() {
    	field0.requestFocus();
    }

    protected BrcdJTextField field0;
    protected BrcdJTextField field1;
    protected BrcdJTextField field2;
    protected BrcdJTextField field3;
    /**
     * Set in the constructor before initFields, which hands this value to the key listeners and to
     * the separator labels built in initLayout.
     */
    protected char delimter;
    protected static final char DOT_CHAR = 46;
}
