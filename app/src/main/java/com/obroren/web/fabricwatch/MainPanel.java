package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

//////////////////////////////////////////////////////////////////////////////////////
//  Description:
//      The outer panel contains panels for two classes one for the upper
//      level classes the other for the type of element.
//////////////////////////////////////////////////////////////////////////////////////

//*******************************************************************************
//  class MainPanel
//*******************************************************************************

public class MainPanel extends JPanel
{
    private JApplet context;
    BorderLayout borderLayout1 = new BorderLayout();
    NewJSplitPane jSplitPane = new NewJSplitPane();
    ClassPanel classPanel = new ClassPanel();
    OperationPanel opPanel; 

    //*******************************************************************************
    //  Function:       MainPanel()
    //  Description:    Class constructor
    //*******************************************************************************

    public MainPanel(JApplet context)
    {
        try
        {
            this.context = context;
            // opPanel is built here, not at the field, because it needs the applet context. If
            // anything throws, the trace is printed and the panel may be only partly set up.
            opPanel = new OperationPanel(context);
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    //*******************************************************************************
    //  Function:       classPanel_valueChanged()
    //  Description:    Callback function called when the selection in the lft side
    //                  pane (list of available classes) changes.
    //*******************************************************************************

    public void classPanel_valueChanged(TreeSelectionEvent e)
    {
        opPanel.setClassIndex(classPanel.getClassIndex());
    }

    //*******************************************************************************
    //  Function:       jbInit()
    //  Description:    Initializations for this panel that includes posiioning the left
    //                  and right component.
    //*******************************************************************************

    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.add(jSplitPane, BorderLayout.CENTER);
        // LEFT and RIGHT are JSplitPane placement constraints; the class list sits on the left and
        // the operations on the right.
        jSplitPane.add(classPanel, JSplitPane.LEFT);
        jSplitPane.add(opPanel, JSplitPane.RIGHT);
        // Places the divider 170 pixels from the left edge and makes it 1 pixel wide.
        jSplitPane.setDividerLocation(170);
        jSplitPane.setDividerSize(1);
        classPanel.addTreeSelectionListener(
            new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent event)
            {
                // Any selection change in the class tree pushes the new class index to the
                // operation panel.
                classPanel_valueChanged(event);
            }
        }
        );

        // Syncs the operation panel with the initial tree selection, since no selection event has
        // fired yet.
        opPanel.setClassIndex(classPanel.getClassIndex());
        
    }

    public void opPanel_stateChanged(ChangeEvent e)
    {
    }
    
    public void start()
    {
        // Forwarded to both child panels, class panel first; stop follows the same order.
        classPanel.start();
        opPanel.start();
    }
    
    public void stop()
    {
        classPanel.stop();
        opPanel.stop();
    }
}
