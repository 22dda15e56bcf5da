/*
 * A fixed-size window holding a configuration panel from the document factory, to which every
 * canvas operation is forwarded. The constructor builds the panel, makes this frame its parent and
 * fills the content pane with it. Later calls only delegate; update stores the new document and
 * then refreshes the panel from it.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class CanvasListFrame extends JFrame implements PerfConstants {

    private ConfigPanel m_cfgPanel;

    private PerfContext context;

    /***************************************************************************
     * Constructor for the CanvasList frame
     **************************************************************************/
    public CanvasListFrame(PerfContext pf) {
        // The title reads the switch name, so pf and its switch data must be non-null when the
        // frame is built.
        super("Canvas Configuration List for "
                + pf.getSwitchData().getSwitchName());
        context = pf;

        // construct configuration panel
        m_cfgPanel = (ConfigPanel) DocFactory.getInstance(pf).getDocPanel(
                16);
        m_cfgPanel.setParentFrame(this);
        // set layout
        Container cont = getContentPane();
        cont.setLayout(new BorderLayout());
        cont.add(m_cfgPanel, BorderLayout.CENTER);
        // The window opens at screen position 50,50 with a size of 470 by 430, and the size cannot
        // be changed.
        setBounds(50, 50, 470, 430);
        setResizable(false);

    }

    /***************************************************************************
     * show updated content into the canvas list
     **************************************************************************/

    public void showContentSync() throws Exception {
        // Any exception from the panel reaches the caller unchanged.
        m_cfgPanel.showContentSync();

    }

    /***************************************************************************
     * select the named canvas
     **************************************************************************/
    public void selectCanvas(String cfgname) {
        m_cfgPanel.selectCanvas(cfgname);
    }

    public int getCanvasCount() {
        return m_cfgPanel.getCanvasCount();
    }

    /***************************************************************************
     * update doc to the panel
     **************************************************************************/
    public void update(Doc doc) {
        Debug.print("update doc in canvaslistframe");
        m_cfgPanel.updateDoc(doc);
        // The panel is refreshed only after it holds the new doc.
        m_cfgPanel.setPanelFromDoc();
    }

}
